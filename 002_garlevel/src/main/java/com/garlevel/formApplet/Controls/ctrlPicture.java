/*
 * Shows one picture on a white panel and runs the form's commands for its events. The image is
 * decoded from a byte buffer through NIPLJ or set directly, and painted at the top-left corner.
 * The form is never told to repaint here, so a new image shows on the next paint. The command
 * table must be supplied through SetRegisteredCommands before events can run anything. Enabling
 * goes through the shared ctrlEnableLogic, which decides the state actually applied.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PictureInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.DecodeParam;
import com.garlevel.niplj.io.RandomInputStreamSource;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.border.Border;

public class ctrlPicture extends JPanel implements ngfCommandInterface,ctrlObjPropInterface, ctrlEnableLogicInterface
{
	private ngfrmbld	 	ngfInstance	;
	private Hashtable 	CommandInfo	;
	private Image      	imageData	  ;
	private ObjInfo	   objInfo ;
	/**
	 * Built in the field initializer, so both constructors get the same enable logic bound to this
	 * panel.
	 */
	private ctrlEnableLogic objEnableLogic = new ctrlEnableLogic(this);
	
	public ctrlPicture(ngfrmbld ngfInstance)
	{
	  super();
		setBackground(Color.white);
		this.ngfInstance=ngfInstance;
		addFocusListener(this.ngfInstance.getFocusListener());
	  addKeyListener(this.ngfInstance.getKeyListener());
	  setComponentOrientation(ComponentOrientation.getOrientation( getLocale() ));
	}
	
	public ctrlPicture(PictureInfo picInfo, ngfrmbld ngfInstance)
	{
		super();
		setBackground(Color.white);
		this.ngfInstance=ngfInstance;
		objInfo = picInfo;
		addFocusListener(this.ngfInstance.getFocusListener());
	  addKeyListener(this.ngfInstance.getKeyListener());
	  setComponentOrientation(ComponentOrientation.getOrientation( getLocale() ));
	}
	
	
  public void SetRegisteredCommands(Hashtable CommandInfoTable)
  {
  	CommandInfo=CommandInfoTable;
  }
  
	public String getValueUserCommand(int iProperty) 
	{
		return null;
	}

	public void setValueUserCommand(String Value, int iProperty) 
	{
		
	}
	
	public void ProcessEvent(String sEventName)
	{
		// Until SetRegisteredCommands supplies a table, every event is dropped; an event name with
		// no entry is dropped as well.
		if(CommandInfo!=null)
			{
			RegisteredCommandInfo RegCommandInfo=(RegisteredCommandInfo)CommandInfo.get(sEventName);
			if(RegCommandInfo!=null)
				ngfInstance.ExecuteExternalCommand(RegCommandInfo);
			}
	}
	
	
  public void paintComponent(Graphics graphics)
  {
    super.paintComponent(graphics);
    // With no image yet, only the white background set in the constructor is painted.
    if(imageData!=null)
      graphics.drawImage(imageData, 0, 0, this);
  }

  
  /**
   * The empty loop waits until the image is fully loaded, or its status has ERROR or ABORT set,
   * before printing, so the printout is not missing parts still loading.
   */
  public void print(Graphics g)
  {
    while(!prepareImage(imageData,this) && (checkImage(imageData,this) & (ERROR | ABORT)) == 0);
      super.print(g);
  }
  
	// Decodes the given part of the buffer into the displayed image
	public void setImageData(byte  pImageData[], int pOffset, int pLength) 
	{
	  // Declared outside the try so the finally block can close it; it stays null when the whole
	  // array is decoded.
	  ByteArrayOutputStream baosImagebuf=null;
	  // Any decode or I/O failure is printed and swallowed, leaving the previously shown image in
	  // place.
	  try
	    {
	      RandomInputStreamSource risImage=null;
	      // The whole array is used as is; a slice is copied first, e.g. offset 10 and length 200
	      // copy bytes 10 to 209 into a new 200-byte array.
	      if(pOffset==0 && pLength==pImageData.length)
	      {
	        risImage = new RandomInputStreamSource(	pImageData);
	      }
	      else
	      {
	        baosImagebuf = new ByteArrayOutputStream(pLength);
	        baosImagebuf.write(pImageData, pOffset, pLength);
	        risImage = new RandomInputStreamSource(	baosImagebuf.toByteArray());
	      }
	      DecodeParam decode = new DecodeParam(1, 128); 
	      imageData=NIPLJ.decodeToImage(risImage, decode);
	    }
	  catch(com.garlevel.niplj.generic.NGIMException ngimExcepWS)
	  {
	        ngimExcepWS.printStackTrace();
	  }
	  catch(java.io.FileNotFoundException FNFEWS)
	  {
	    FNFEWS.printStackTrace();
	  }
	  catch(java.io.IOException IOEWS)
	  {
	    IOEWS.printStackTrace();
	  }
	  catch(Exception Ex)
	  {
	    Ex.printStackTrace();
	  }
	  finally
	  {
	    if(baosImagebuf!=null)
	    {
	      try
	      {
	        baosImagebuf.close();
	      }
	      catch(IOException ioEx)
	      {
	        ioEx.printStackTrace();
	      }
	    }      
	  }
	  
	}
	
  /**
   * Replaces the image without decoding; it appears on the next paint.
   */
  public void setImageData(Image imageData)
  {
  	this.imageData = imageData;
  }
  
  public ObjInfo getObjInfo()
  {
  	return objInfo;
  }
  
  public void setEnabled(boolean enabled)
	{
  	try
  	{
  		// The enable logic returns the state to apply, which may differ from the one requested; if
  		// it throws, the current state is kept.
  		super.setEnabled(objEnableLogic.setEnabled(enabled));
  	}
  	catch(Exception e)
  	{
  	}
	}

	public ctrlEnableLogic getEnableLogicObject()
	{
		return objEnableLogic;
	}
	
	public void setBorder(Border pBorder)
	{
		//Don't allow to set border on Picture Component
	}
}
