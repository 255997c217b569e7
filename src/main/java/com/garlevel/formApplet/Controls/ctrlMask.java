/*
 * A Swing formatted text field for form input that can install a mask formatter and, for
 * date-typed fields, converts between a display pattern and a fixed server format. When a date
 * field has no mask, the constructor derives a mask, display pattern and blank placeholder text
 * from the default locale's short date pattern, once, into static buffers shared by every
 * instance. getFieldValue and setFieldValue translate the text to and from "yyyy-MM-dd" or a
 * millisecond timestamp, shifting non-short timestamps by time zone through the form instance.
 * Events, zone focus and enable state go through the owning form instance, and clipboard actions
 * are gated by form-wide and per-control flags.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Controls.InputVerifier.NGTextComponent;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.MaskInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfZoneInterface;
import com.garlevel.formApplet.ctrlFactory;
import com.garlevel.formApplet.model.ngfMaskFormatter;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JFormattedTextField;

public class ctrlMask extends JFormattedTextField implements ctrlFieldValueInterface
																																		,ngfCommandInterface
																																		,ngfZoneInterface
																																		,ctrlObjPropInterface
																																		,ctrlEnableLogicInterface
																																		,NGTextComponent
{

	private ngfrmbld ngfInstance = null;
	private Hashtable CommandInfo = null;
	private String sZoneName;
	private ObjInfo objInfo;
	private ctrlEnableLogic objEnableLogic;
	private String sMask = "";
	private String sDateFormat="";
	private String sDateNullText="";
	/**
	 * Shared by all instances; getMaskAndFormat appends to these buffers and bMaskgot marks them
	 * as filled so later date fields reuse them.
	 */
	private static StringBuffer formatFinal = new StringBuffer();
	private static StringBuffer Maskfinal = new StringBuffer();
	private static StringBuffer dateNullText = new StringBuffer();
	private static boolean bMaskgot = false;

	/**
	 * Values of MaskInfo.getTypeofVal(); elsewhere the literal 1 is compared, which equals the
	 * date type.
	 */
	public static int MASKTEXTBOX_DATATYPE_TEXT = 0;
	public static int MASKTEXTBOX_DATATYPE_DATE = 1;
	public ctrlMask(MaskInfo maskInfo,ngfrmbld ngfInstance)
	{
		// Non-opaque so the superclass does not paint a rectangular background over the rounded
		// one drawn in paintComponent.
		this.setOpaque(false);
		this.ngfInstance=ngfInstance;
		objInfo = maskInfo;
		objEnableLogic=new ctrlEnableLogic(this);

		setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));

		sMask = maskInfo.getMask();
		sDateFormat=maskInfo.getFormat();
		sDateNullText=maskInfo.getDateNullText();
		ngfMaskFormatter mft = null;

		// Only date fields with a blank mask take the locale-derived mask; an explicit mask keeps
		// the format and null text from MaskInfo.
		if(maskInfo.getTypeofVal()==1 && maskInfo.getMask().trim().equals(""))
		{
			if(bMaskgot){
				sMask=Maskfinal.toString();
				sDateFormat=formatFinal.toString();
				sDateNullText=dateNullText.toString();
			}else{
				new SimpleDateFormat();
				// Short date pattern of the default locale, for example "M/d/yy", which
				// getMaskAndFormat widens to fixed-width fields.
				String format=((SimpleDateFormat)  SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT)).toPattern();
				getMaskAndFormat(format);
				sMask=Maskfinal.toString();
				sDateFormat=formatFinal.toString();
				sDateNullText=dateNullText.toString();
			}
		}
		if(maskInfo.getTypeofVal()==1)
			{
				setToolTipText(sDateFormat);   
			}


		sZoneName = maskInfo.getZone();

		// With an empty mask no formatter is installed, and a ParseException from a bad mask is
		// ignored, so the field stays plain text.
		if(!sMask.equals(""))
		{
			try {
				mft = new ngfMaskFormatter(sMask);
				// Underscore placeholders match the underscores used for the generated null text,
				// so an untouched date field equals getDateNullText().
				mft.setPlaceholderCharacter('_');
				mft.install(this);
			} catch (ParseException ex) {}
		}
		new UndoRedoCtrl(this);
		if(maskInfo.getDisabledColor()!=-1)
			setDisabledTextColor(ctrlFactory.getColor(maskInfo.getDisabledColor()));

		addFocusListener(this.ngfInstance.getFocusListener());
		addKeyListener(this.ngfInstance.getKeyListener());

		// Lets the shared document listener find this control from the document it receives.
		getDocument().putProperty("Underlying_TextControl", this);
		getDocument().addDocumentListener(this.ngfInstance.getDocumentListener());

		if(maskInfo.isReadOnly())
			setEditable(false);
	}

	public String getMask() {
		return sMask;
	}

	public void setMask(String sMask) {
		this.sMask = sMask;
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

	public FieldValue getFieldValue() {
        FieldValue fieldValue = new FieldValue();

		if(((MaskInfo)objInfo).getTypeofVal()==1)
			{
				String sValue="";
				// Text equal to the placeholder null text means no date was entered, so an empty
				// value is sent.
				if (getText().trim().equalsIgnoreCase(getDateNullText()))
					sValue="";
				
				else{
				Date date = null;
				SimpleDateFormat sdf = new SimpleDateFormat(sDateFormat);
				ParsePosition pp = new ParsePosition(0);
				// Non-lenient parsing rejects out-of-range fields instead of rolling them over; on
				// failure parse returns null and the value becomes empty.
				sdf.setLenient(false);
				date = sdf.parse(getText(), pp);

				if (date == null)
						sValue = "";
				else
				{	
					String strServerFormat;
					// Short dates are sent as a plain day with no zone shift; full timestamps are
					// shifted by modifyTimeZoneDiff with false, the reverse of setFieldValue.
					if(((MaskInfo)objInfo).isShortDate())
					{
						strServerFormat= "yyyy-MM-dd";
					}
					else
					{
						strServerFormat= "yyyy-MM-dd HH:mm:ss.SSS";
						date = ngfInstance.modifyTimeZoneDiff(date,false);
					}
					// Locale.ENGLISH keeps the server string independent of the default locale.
					sdf = new SimpleDateFormat(strServerFormat,Locale.ENGLISH);
					sValue = sdf.format(date);
				}
				}
				fieldValue.setSelectedValue(sValue);
			}
		else
			fieldValue.setSelectedValue(this.getText());

        return fieldValue;
    }

    public void setFieldValue(FieldValue fieldValue) {

		if(fieldValue!=null){
			if(((MaskInfo)objInfo).getTypeofVal()==MASKTEXTBOX_DATATYPE_DATE)
				{
				String sValue="";
				// A null or blank incoming value clears the field to empty text.
				if((fieldValue.getSelectedValue()!=null)&&(fieldValue.getSelectedValue().trim().length()>0)){
				StringBuffer sbfieldValue= new StringBuffer(fieldValue.getSelectedValue());
				Date date = null;

				String strServerFormat;
				if(((MaskInfo)objInfo).isShortDate())
				{
					strServerFormat= "yyyy-MM-dd";
				}
				else
				{
					strServerFormat= "yyyy-MM-dd HH:mm:ss.SSS";
					// Adds a zero fraction so strict parsing against the .SSS pattern accepts
					// timestamps sent without milliseconds.
					if(sbfieldValue.toString().indexOf(".")<0){
						sbfieldValue.append(".000");    // timestamps without milliseconds
					}
				}

				SimpleDateFormat sdf = new SimpleDateFormat(strServerFormat,Locale.ENGLISH);
				ParsePosition pp = new ParsePosition(0);

				sdf.setLenient(false);
						
				date = sdf.parse(sbfieldValue.toString(), pp);
				
				if(!((MaskInfo)objInfo).isShortDate())
				{
					date = ngfInstance.modifyTimeZoneDiff(date,true);
				}

				// An unparseable value leaves sValue empty, which clears the field.
				if(date!=null){
					sdf = new SimpleDateFormat(getDateFormat());
					sValue = sdf.format(date);
				}
				}
				setText(sValue);
			}
			else
				setText(fieldValue.getSelectedValue());
		}
	}


	public void SetRegisteredCommands(Hashtable CommandInfoTable)
	{
		this.CommandInfo = CommandInfoTable;
	}

	public String getValueUserCommand (int iProperty)
	{
		if(iProperty == 0)
			return getText();

		return null;
	}
	public void setValueUserCommand(String Value,int iProperty)
	{
		if(iProperty == 0)
			this.setText(Value);
	}

	public void ProcessEvent(String sEventName)
	{
		// Selects all text on focus so typing replaces the whole masked value.
		if(sEventName.equalsIgnoreCase("GOTFOCUS"))
			selectAll();
		// Builds the key as NAME.EVENT uppercased with English rules, so the key does not depend
		// on default-locale casing.
		ngfInstance.ExecuteDBOperations((objInfo.getName()+"."+sEventName).toUpperCase(Locale.ENGLISH));

		if(CommandInfo != null)
		{
			// Registered commands are looked up by the event name as passed, which is
			// case-sensitive unlike the uppercased key above.
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo)CommandInfo.get(sEventName);
			if(RegCommandInfo != null)
			{
				ngfInstance.ExecuteExternalCommand(RegCommandInfo);
			}
		}
	}

	public boolean ProcessZoneGotEvent()
	{
		// Controls without a zone allow focus by returning true; otherwise the control name is
		// recorded before the form decides.
		if( sZoneName != null && !sZoneName.equals(""))
		{
			ngfInstance.sZoneControlName = this.objInfo.getName();
		   return  ngfInstance.ZoneGotGocus(this.sZoneName);
		}

		return true ;
	}

		public void ProcessZoneLostEvent()
	{
		if( sZoneName != null && !sZoneName.equals(""))
		{
			ngfInstance.sZoneControlName = this.objInfo.getName();
			ngfInstance.ZoneLostFocus();
		}
	}
	public void MapZone(String pZoneName)
	{
		this.sZoneName = pZoneName;
	}

	// Builds the shared mask, date format and null text from a locale date pattern
	private static void getMaskAndFormat(String format)
	{
		StringTokenizer st = new StringTokenizer(format,"Mdy");
		String sep1 = st.nextToken();
		int iPos = 0;
		int iLen = 0;
		int iMonthCount = 0;
		int iCount = 0;

		while(true)
		{
			if(format.equals(""))
			{

					// A month of three or more letters, as in "MMM", has its first three mask
					// characters at the month position replaced with "???".
					if(iMonthCount > 2)
					{
						iPos = formatFinal.indexOf("M");
						Maskfinal = Maskfinal.replace(0, Maskfinal.length(), Maskfinal.substring(0, iPos) + "???" + Maskfinal.substring(iPos + 3));
					}
					Maskfinal.deleteCharAt(Maskfinal.length() -1);
					formatFinal.deleteCharAt(formatFinal.length() -1);
					dateNullText.deleteCharAt(dateNullText.length() -1);
					bMaskgot = true;
					return ;
			}
			switch(format.charAt(0))
			{
				case 'M':
				case 'd':
					iPos = format.indexOf(sep1);
					iLen = (iPos==0?format.length():iPos);
					iLen = (iLen<2?2:iLen);
					for(iCount=0;iCount < iLen;iCount++)
					{
						Maskfinal.append("#");
						formatFinal.append(format.charAt(0));
						dateNullText.append("_");
					}
					Maskfinal.append(sep1);
					formatFinal.append(sep1);
					dateNullText.append(sep1);
					if(format.charAt(0)=='M')
						iMonthCount = iLen;
					format = (iPos < 0?"":format.substring(iPos+sep1.length()));
					break;
				case 'y':
					iPos = format.indexOf(sep1);

					for(iCount=0;iCount < 4;iCount++)
					{
						Maskfinal.append("#");
						formatFinal.append(format.charAt(0));
						dateNullText.append("_");

					}
					Maskfinal.append(sep1);
					formatFinal.append(sep1);
					dateNullText.append(sep1);
					format = (iPos < 0?"":format.substring(iPos+sep1.length()));
					break;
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
	public ObjInfo getObjInfo()
	{
		return objInfo;
	}
	public void setEnabled(boolean enabled)
	{
		try{
		// The enable logic object decides the actual state from the requested one; any exception
		// it throws is swallowed and the state is left unchanged.
		super.setEnabled(objEnableLogic.setEnabled(enabled));
		}
		catch(Exception e)
		{}
	}

	public ctrlEnableLogic getEnableLogicObject()
	{
		return objEnableLogic;	
	}


	public void paintComponent(Graphics g)
	{
		// Fills a rounded rectangle inset by one pixel with an 8-pixel arc, then lets the
		// superclass draw text and caret on top.
		g.setColor(getBackground());
		g.fillRoundRect(1, 1, this.getWidth() - 3, this.getHeight() - 3, 8, 8);   
		super.paintComponent(g);
	}

	public void copy()
	{
		// Copy and cut need both the form-wide and the control's copy flag; paste checks its own
		// pair of flags.
		if(ngfInstance.isNGFormCopyEnable() && objInfo.isCopyEnabled())
				super.copy();
	}  

	public void cut()
	{
		if(ngfInstance.isNGFormCopyEnable() && objInfo.isCopyEnabled())
			super.cut();
	}

	public void paste()
	{
		if(ngfInstance.isNGFormPasteEnable() && objInfo.isPasteEnabled())
			super.paste();
	}
}
