/*
 * Shows a form radio button whose caption, underline and accelerator come from its CheckRadioInfo,
 * and links it to the form instance for actions, focus, keys, zones and commands. Its value moves
 * as the strings "true" and "false", both through FieldValue and through user-command property 0.
 * Each event first runs the form's database operations for NAME.EVENT and then any registered
 * external command. Zone focus changes reach the form only when a zone name is mapped. The
 * position and size setters write only into the shared ObjInfo, not into the button's bounds.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Structures.CheckRadioInfo;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfZoneInterface;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.ComponentOrientation;
import java.util.Hashtable;

import javax.swing.JRadioButton;

public class ctrlRadio extends JRadioButton implements ctrlFieldValueInterface,ngfCommandInterface,ngfZoneInterface,ctrlObjPropInterface, ctrlEnableLogicInterface
{
  
    private ngfrmbld          ngfInstance;
    private Hashtable         CommandInfo;
    private String            sZoneName;
    private ObjInfo    objInfo;
	private ctrlEnableLogic objEnableLogic; 
  public ctrlRadio(CheckRadioInfo radioInfo, ngfrmbld ngfInstance)
  {
  	super();
    
    this.ngfInstance =ngfInstance;
    
    //if underline is true, put <html><u> ... </u></html> in caption
    String Scaption = radioInfo.getCaption();
    // Writes the HTML-wrapped caption back into radioInfo, so the shared info object keeps it,
    // e.g. "&Yes" becomes "<html><u>&Yes</u></html>" before the '&' is stripped.
    if(radioInfo.getfontInfo().getFontUnderline())
    {
    	String sValue = "<html>" + "<u>" + Scaption + "</u>" + "</html>";
    	radioInfo.setCaption(sValue);
    }
    
    setText(radioInfo.getCaption());
  	sZoneName=radioInfo.getZone();
  	objInfo=radioInfo;
    addActionListener(this.ngfInstance.getActionListener());
    objEnableLogic=new ctrlEnableLogic(this);
    addFocusListener(this.ngfInstance.getFocusListener());
	addKeyListener(this.ngfInstance.getKeyListener());
	setComponentOrientation(ComponentOrientation.getOrientation( getLocale() ));
  }
  
  // this method is for handling accelerator key
  public void setText(String text)
  {
    // The last '&' picks the mnemonic; a trailing '&' or none sets no mnemonic. For "A&&B" the
    // mnemonic is 'B'.
    int iPos=text.lastIndexOf('&');
    if(iPos!=text.length()-1 && iPos!=-1)
        setMnemonic(text.charAt(iPos+1));
    StringBuffer stempStr=new StringBuffer();
    // Removes every '&', so "&&" is not an escape: "A&&B" is shown as "AB".
    while(text.indexOf('&')!=-1)
    {
      stempStr.append(text.substring(0,text.indexOf('&')));
      text=text.substring(text.indexOf('&')+1);
    }
    stempStr.append(text);
    super.setText(stempStr.toString());
  }
  
  public FieldValue getFieldValue()
  {
  	FieldValue fieldValue = new FieldValue();
    // The selection is sent as "true" or "false", with no list values.
    fieldValue.setSelectedValue(new Boolean(isSelected()).toString());
    fieldValue.setNoOfListValues((short)0);
    return fieldValue;
  }
  public void setFieldValue(FieldValue fieldValue)
  {
  	// A null value is ignored; after trimming, any text other than "true" in any case clears the
  	// selection.
  	if(fieldValue!=null)
     this.setSelected(fieldValue.getSelectedValue().trim().equalsIgnoreCase("true"));
  }
  
  public void SetRegisteredCommands(Hashtable CommandInfoTable)
  {
  	CommandInfo=CommandInfoTable;
  }
  
	public String getValueUserCommand(int iProperty) 
	{
		String Result=null;
		// Only property 0, the selection, is supported; other properties read as null and writes
		// to them are ignored.
		if(iProperty==0)
      Result=new Boolean(isSelected()).toString();
		return Result;
	}
	
	public void setValueUserCommand(String Value, int iProperty) 
	{
		if(iProperty==0)
      this.setSelected(Value.equalsIgnoreCase("true"));
	}
	
  public void ProcessEvent(String sEventName)
  {
    // Runs even when no commands are registered, and before them; a control named "optA" with
    // event "Click" gives the key "OPTA.CLICK".
    ngfInstance.ExecuteDBOperations((objInfo.getName()+"."+sEventName).toUpperCase());
    
    if(CommandInfo!=null)
      {
      RegisteredCommandInfo RegCommandInfo=(RegisteredCommandInfo)CommandInfo.get(sEventName);
      if(RegCommandInfo!=null)
        ngfInstance.ExecuteExternalCommand(RegCommandInfo);
      }
  
  }
  public boolean ProcessZoneGotEvent()
  {
  	// Without a zone, focus is always allowed; otherwise the control's name is recorded on the
  	// form before the form's zone check decides.
  	if(sZoneName==null || sZoneName.equals(""))
			return true;
		else
			{
			ngfInstance.sZoneControlName=objInfo.getName();
			return ngfInstance.ZoneGotGocus(sZoneName);
			}
  }
  
  public void ProcessZoneLostEvent()
  {
  	// Nothing is reported when no zone is mapped; otherwise the control's name must be set before
  	// ZoneLostFocus reads it.
  	if(sZoneName!=null && !sZoneName.equals(""))
  		{
			ngfInstance.sZoneControlName=objInfo.getName();
			ngfInstance.ZoneLostFocus();
			}
  }
  
  public void MapZone(String pZoneName)
  {
  	sZoneName=pZoneName;
  }
  
  public ObjInfo getObjInfo()
  {
  	return objInfo;
  }

  public void setEnabled(boolean enabled)
	{
  	try
  	{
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
	
	public int getTop()
	{
		return objInfo.getTop();
	}
	
	public int getLeft()
	{
		return objInfo.getLeft();
	}
                
    /**
     * These setters change only the stored layout in objInfo; the button itself is not moved or
     * resized here.
     */
    public void setLeft(int value)
	{
		objInfo.setLeft(value);
	}
                
    public void setTop(int value)
	{
		objInfo.setTop(value);
	}
	
	public void setHeight(int value)
	{
		objInfo.setHeight(value);
	}
	
	public void setWidth(int value)
	{
		objInfo.setWidth(value);
	}
}
