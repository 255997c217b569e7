/*
 * A formatted text field that installs an input mask and, for date-type controls, converts between
 * the displayed local date format and a fixed server format. When a date control has no mask, a
 * default mask, pattern and placeholder text are derived once from the locale's short date pattern
 * and kept in static buffers shared by every instance. getFieldValue and setFieldValue perform the
 * conversion and apply ngfrmbld's time zone adjustment for full timestamps. Events, zones and
 * enabling are passed on to ngfrmbld and a ctrlEnableLogic, as in the other controls.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Controls.InputVerifier.NGTextComponent;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.MaskInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfZoneInterface;
import com.garlevel.formApplet.ctrlFactory;
import com.garlevel.formApplet.model.ngfMaskFormatter;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JFormattedTextField;

/**This class represents the Mask textbox Control.
 */
public class ctrlMask
        extends JFormattedTextField
        implements ctrlFieldValueInterface, ngfCommandInterface, ngfZoneInterface,
		   ctrlObjPropInterface,ctrlEnableLogicInterface,NGTextComponent
{

/** Variable of ngfrmbld  */
	private ngfrmbld ngfInstance;
/**Variable for User Commands */
	private Hashtable CommandInfo;
 /** Variable For ZoneName*/
    private String sZoneName;
    /** Variable For Object Information */
    private com.garlevel.formApplet.Structures.ObjInfo objInfo;
    /**Object of ctrlEnableLogic */
    private ctrlEnableLogic objEnableLogic;
    /** Variable For Mask*/
	private String sMask="";
    /** Variable for DateFormat*/
    private String sDateFormat="";
    /** Variable For NullValue of Date*/
    private String sDateNullText="";
	/**
	 * The three buffers are static, so the default date mask, pattern and null text are built once
	 * and then copied by every later date control.
	 */
	private static StringBuffer formatFinal = new StringBuffer();
	private static StringBuffer Maskfinal = new StringBuffer();
	private static StringBuffer dateNullText = new StringBuffer();
         /**Set once the default date mask and format have been built */
	private static boolean bMaskgot = false;
        /**Variables of Datatypes*/
	public static int MASKTEXTBOX_DATATYPE_TEXT=0;
	/**
	 * Public static and not final; getFieldValue compares the type against the literal 1, which
	 * equals this value.
	 */
	public static int MASKTEXTBOX_DATATYPE_DATE=1;

/**Constructor to initialize the Mask Object*/
	public ctrlMask(com.garlevel.formApplet.Structures.MaskInfo maskInfo,
		         ngfrmbld ngfInstance)
	{
		// The field is made non-opaque so that paintComponent can draw its own rounded background.
		setOpaque(false);;
		this.ngfInstance=ngfInstance;
		objInfo=maskInfo;
		objEnableLogic=new ctrlEnableLogic(this);
		this.setComponentOrientation(ComponentOrientation.getOrientation(this.getLocale()));

			sMask = maskInfo.getMask();
			sDateFormat = maskInfo.getFormat();
			sDateNullText = maskInfo.getDateNullText();

		ngfMaskFormatter mft=null;
		// Type 1 is a date; with a blank mask the default date mask is used, and it is built only
		// on the first such control.
		if(maskInfo.getTypeofVal() == 1 && maskInfo.getMask().trim().equals(""))
		{
			if(bMaskgot)
			{
				sMask=Maskfinal.toString();
				sDateFormat=formatFinal.toString();
				sDateNullText=dateNullText.toString();
			}
			else
			{
				SimpleDateFormat sdf = new SimpleDateFormat();
				String format = ((SimpleDateFormat)SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT)).toPattern();
				// getMaskAndFormat fills the static buffers from the locale's short date pattern
				// and sets bMaskgot.
				getMaskAndFormat(format);
				sMask=Maskfinal.toString();
				sDateFormat=formatFinal.toString();
				sDateNullText=dateNullText.toString();
			}
		}
		if(maskInfo.getTypeofVal() == 1)
		{
			// Date fields show the display pattern as their tooltip.
			setToolTipText(sDateFormat);
		}
		sZoneName=maskInfo.getZone();
		if(!sMask.equals("")){
			try {
				// The mask uses '_' for unfilled positions; a mask that cannot be parsed is
				// ignored and the field stays a plain formatted text field.
				mft = new ngfMaskFormatter(sMask);
				mft.setPlaceholderCharacter('_');
				mft.install(this);
			} catch (java.text.ParseException ex) {}
		}
		if(maskInfo.getDisabledColor()!=-1)
			setDisabledTextColor(ctrlFactory.getColor(maskInfo.getDisabledColor()));
		addFocusListener(this.ngfInstance.getFocusListener());
		addKeyListener(this.ngfInstance.getKeyListener());
		// Stores this control on its document, so code that holds only the document, such as the
		// shared document listener, can reach the control.
		getDocument().putProperty("Underlying_TextControl", this);
            getDocument().addDocumentListener(ngfInstance.getDocumentListener());
            if(maskInfo.isReadOnly())
		{
			setEditable(false);
		}
	}

    public String getMask()
    {
        return sMask;
    }
    public void setMask(String sMask)
    {
       this.sMask=sMask;
    }
    public int getTop()
    {
      	return objInfo.getTop();
   }

   public int getLeft()
    {
        return objInfo.getLeft();
    }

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

	/** This Menthod gets the current State of Mask textbox Control */
	public FieldValue getFieldValue()
	{
		FieldValue fieldValue=new FieldValue();

		if((((MaskInfo)objInfo).getTypeofVal())==1)
		{
			String sValue="";

			// Text equal to the placeholder text, for example "__/__/____", counts as no date and
			// is sent as an empty string.
			if(getText().trim().equalsIgnoreCase(getDateNullText()))
				sValue="";
			else
			{
				Date date=null;
				SimpleDateFormat sdf=new SimpleDateFormat(sDateFormat );
				ParsePosition pp=new ParsePosition(0);
				// Strict parsing rejects impossible dates; parse then returns null and the value
				// stays empty.
				sdf.setLenient(false);
				date=sdf.parse(getText(),pp);
				if(date!=null)
				{
					String strServerFormat;
					if(((MaskInfo)objInfo).isShortDate())
						strServerFormat ="yyyy-MM-dd";
					else
					{
						// Full timestamps are shifted by ngfrmbld's time zone adjustment before
						// formatting; short dates are formatted without it.
						strServerFormat ="yyyy-MM-dd HH:mm:ss.SSS";
						date=ngfInstance.modifyTimeZoneDiff(date,false);
					}
					// The server text is formatted with the English locale so the fixed pattern
					// does not depend on the user's locale.
					sdf=new SimpleDateFormat(strServerFormat,Locale.ENGLISH);
					sValue=sdf.format(date);
				}
			}
			fieldValue.setSelectedValue(sValue);  
		}
		else
		    fieldValue.setSelectedValue(this.getText());

               return fieldValue;
	}
        /** This Menthod Sets the current State of Mask textbox Control */
	public void setFieldValue(FieldValue fieldValue)
	{
            if(fieldValue != null)
            {
                if(((MaskInfo)objInfo).getTypeofVal()==MASKTEXTBOX_DATATYPE_DATE)
		{
			String sValue="";
			if(fieldValue.getSelectedValue()!=null && fieldValue.getSelectedValue().trim().length()>0)
			{
				StringBuffer sbfieldValue = new StringBuffer(fieldValue.getSelectedValue());
				String strServerFormat;
				Date date=null;
				if(((MaskInfo)objInfo).isShortDate())
					strServerFormat = "yyyy-MM-dd";
				else
				{
					strServerFormat = "yyyy-MM-dd HH:mm:ss.SSS";
					// A server timestamp without milliseconds gets ".000" appended so that it
					// matches the strict pattern, which requires them.
					if(sbfieldValue.toString().indexOf(".") < 0)
							sbfieldValue.append(".000");
				}
				SimpleDateFormat sdf = new SimpleDateFormat(strServerFormat,Locale.ENGLISH);
				ParsePosition pp=new ParsePosition(0);
				sdf.setLenient(false);
				date=sdf.parse(sbfieldValue.toString(),pp);
				if(!((MaskInfo)objInfo).isShortDate())
					date=ngfInstance.modifyTimeZoneDiff(date,true);

				if(date!=null)
				{
					sdf=new SimpleDateFormat(getDateFormat());
					// The parsed date is shown in the control's own display pattern; an empty or
					// unparsable server value leaves the field empty.
					sValue=sdf.format(date);
				}
			}
			setText(sValue);
                }
		else
                	setText(fieldValue.getSelectedValue());
                }
	}

    /**This Menthod is used to set the User Commands */
	public void SetRegisteredCommands(Hashtable CommandInfoTable)
	{
		CommandInfo=CommandInfoTable;
	}

    /**This Menthod gives the user command*/
	public String getValueUserCommand(int iProperty)
	{
		// Only property 0, the field text, is supported; other property numbers return null.
		if(iProperty==0)
		{
			return getText();
		}
		return null;
	}
	/**This Menthod sets the user command */
	public void setValueUserCommand(String Value,int iProperty)
	{
		if(iProperty==0)
		{
			setText(Value);
		}
	}
	/** This method is used to process the events*/
	public void ProcessEvent(String sEventName)
	{
		// On GOTFOCUS the whole text is selected before the event is handled, ignoring case.
		if(sEventName.equalsIgnoreCase("GOTFOCUS"))
		{selectAll();}
             // The DB operation key is the control name and event name joined by a dot and
             // upper-cased.
             ngfInstance.ExecuteDBOperations((objInfo.getName() + "." + sEventName).toUpperCase());
		if(CommandInfo!=null)
		{
			RegisteredCommandInfo RegCommandInfo=
			(RegisteredCommandInfo)CommandInfo.get(sEventName);
			if(RegCommandInfo!=null)
			ngfInstance.ExecuteExternalCommand(RegCommandInfo);
		}
	}
/** This Method is used to know Zone Got event*/
	public boolean ProcessZoneGotEvent()
	{
			// With no zone the focus change is allowed; otherwise ngfrmbld records this control's
			// name and decides.
			if(sZoneName!=null && !sZoneName.equals(""))
			{
				ngfInstance.sZoneControlName=objInfo.getName();
				return ngfInstance.ZoneGotGocus(sZoneName);
			}
	return true;
	}
 /** This Method is used to know Zone Lost event*/
	public void ProcessZoneLostEvent()
	{
			if(sZoneName!=null && !sZoneName.equals(""))
		{
			ngfInstance.sZoneControlName=objInfo.getName();
			ngfInstance.ZoneLostFocus();
		}
	}
 /** This Menthod is used to set the name of Zone*/
	public void MapZone(String pZoneName)
	{
		sZoneName=pZoneName;
	}

	/** Builds the default date mask, format and null text from the locale's short date pattern */
	private static void getMaskAndFormat(String format)
	{

		// The first token between pattern letters is taken as the separator, for example "/" for
		// "M/d/yy".
		StringTokenizer st = new StringTokenizer(format,"Mdy");
		String sep1 = st.nextToken();
		int iPos = 0;
		int iLen = 0;
		int iMonthCount=0;

		while(true)
		{
			// At the end, a month of more than two letters replaces the three mask characters at
			// the month's position with "???", and the trailing separator is removed from all
			// three buffers.
			if(format.equals(""))
			{
				if(iMonthCount>2)
				{
					iPos=formatFinal.indexOf("M");
					Maskfinal=Maskfinal.replace(0,Maskfinal.length(),Maskfinal.substring(0,iPos)+"???"+Maskfinal.substring(iPos+3));
				}

				Maskfinal.deleteCharAt(Maskfinal.length()-1);
				formatFinal.deleteCharAt(formatFinal.length()-1);
				dateNullText.deleteCharAt(dateNullText.length()-1);
				bMaskgot=true;
				break;
			}
			// Tracing "M/d/yy": "M" becomes "##/", "MM/", "__/", then "d" becomes "##/", "dd/",
			// "__/", then "yy" becomes "####", "yyyy", "____" plus a separator that is removed at
			// the end, giving "##/##/####" and "MM/dd/yyyy".
			switch(format.charAt(0))
			{
				case 'd':
				case 'M':
				{
					iPos = format.indexOf(sep1);
					// The field runs up to the next separator, or to the end when the separator is
					// not found, and is widened to at least two characters.
					iLen = (iPos == 0 ? format.length() : iPos);
					iLen = (iLen < 2 ? 2 : iLen);

					for(int iCount = 0;iCount < iLen;iCount++)
					{
						Maskfinal.append("#");
						formatFinal.append(format.charAt(0));
						dateNullText.append("_");
					}
					Maskfinal.append(sep1);
					formatFinal.append(sep1);
					dateNullText.append(sep1);

					if(format.charAt(0) == 'M')
						iMonthCount = iLen;
					format = (iPos < 0) ? "" : format.substring(iPos + sep1.length());
					break;
				}
				case 'y':
				{
					iPos = format.indexOf(sep1);

					// Years always get four positions, whatever the pattern's year length.
					for(int iCount=0; iCount<4; iCount++)
					{
						Maskfinal.append("#");
						formatFinal.append(format.charAt(0));
						dateNullText.append("_");
					}
					Maskfinal.append(sep1);
					formatFinal.append(sep1);
					dateNullText.append(sep1);

					format = (iPos < 0) ? "" : format.substring(iPos + sep1.length());
					break;
				}
			}
		}
	}

	public String getDateFormat()
	{
		return sDateFormat;
	}

	public String getDateNullText()
	{
		return sDateNullText;
	}

   	/** This method is used to know the Object Information*/
	public com.garlevel.formApplet.Structures.ObjInfo getObjInfo ()
	{
		return objInfo;
	}
    /** This Method is used to set the object as Enabled */
    public void setEnabled(boolean enabled)
	{
        try
        {
            super.setEnabled(objEnableLogic.setEnabled(enabled));
        }
        catch(Exception ex){}
    }

    public ctrlEnableLogic getEnableLogicObject()
    {
        return objEnableLogic;
    }


    public void paintComponent (Graphics g)
    {
        g.setColor( getBackground() );
        // Fills a rounded rectangle inset by one pixel in the background colour, then lets the
        // superclass draw the text on top of it.
        g.fillRoundRect(1,1,getWidth()-3,getHeight()-3, 8, 8);
        super.paintComponent (g);
    }
}
