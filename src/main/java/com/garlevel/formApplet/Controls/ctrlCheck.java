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
import java.util.Locale;

import javax.swing.JCheckBox;

/**
 * This class creates a checkbox component with label.
 * 
 */
public class ctrlCheck extends JCheckBox
				implements 	ctrlFieldValueInterface,
							ngfCommandInterface,
							ngfZoneInterface,
							ctrlObjPropInterface,
							ctrlEnableLogicInterface
{
	/**
	 * Hashtable containing Registered command information 
	 */	
	private Hashtable CommandInfo ;
	
	/**
	 * name of the Zone attached to the component
	 */
	private String sZoneName;
	
	/**
	 * object which contains properties of the component
	 */
	private ObjInfo objInfo;
	
	/**
	 * object for supporting enable logic
	 */
	private ctrlEnableLogic objEnableLogic;
	
	/**
	 * Object of ngFrm which creates this instance of component
	 */
	private ngfrmbld ngfInstance;
	
	/**
	 * constructor of this class for creating a checkbox component
	 * @param CheckInfo object containing the properties of the component
	 * @param ngfInstance instance of ngFrm 
	 */
	public ctrlCheck(CheckRadioInfo CheckInfo, ngfrmbld ngfInstance)
	{
		// The caption goes through the overridden setText below, so it must not be null; '&' marks
		// the mnemonic and is never shown.
		super();
		this.ngfInstance = ngfInstance;
		
		setText(CheckInfo.getCaption());
		
		sZoneName = CheckInfo.getZone();
		
		this.setSelected(CheckInfo.getValue());
		
		objInfo = CheckInfo;
		
		this.addActionListener(this.ngfInstance.getActionListener());

		// setEnabled relies on this object; a call before this line would throw inside setEnabled
		// and be ignored there.
		this.objEnableLogic = new ctrlEnableLogic(this);

		addFocusListener(this.ngfInstance.getFocusListener());
		addKeyListener(this.ngfInstance.getKeyListener());
		
		// Orientation follows the component locale, so right-to-left locales mirror the box and
		// caption.
		setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
	}
	
	/**
	 * Sets the caption, using the character after the last '&' as mnemonic
	 * and removing all '&' characters from the displayed text.
	 */
	public void setText(String text)
    {
	    // Example: "Sa&ve" sets mnemonic 'v' and shows "Save"; "A&B&C" uses the last '&', giving
	    // 'C' and "ABC".
	    int iPos = text.lastIndexOf('&');
	    // A trailing '&', as in "Save&", sets no mnemonic because no character follows it.
	    if(iPos <(text.length()-1) && iPos != -1){
	    	this.setMnemonic(text.charAt(iPos+1));
	        
	    }
	    StringBuffer stempStr =  new StringBuffer();
	    // Every '&' is dropped, so a doubled "&&" shows no ampersand at all.
	    while (text.indexOf('&') != -1){
	    	stempStr.append(text.substring(0,text.indexOf('&')));
	    	text = text.substring(text.indexOf('&')+1);
	    }
	    stempStr.append(text);
	    super.setText(stempStr.toString());	
	    
	}
	/**
	 * Get the value of the top for the object.
	 * @return int Value of the property 'top'.
	 */
	public int getTop()
	{
		return objInfo.getTop();
	}
	
	/**
	 * Returns the value of the left for the object.
	 * @return int Value of the property 'left'.
	 */
	public int getLeft()
	{
		return objInfo.getLeft();
	}	
	
	/**
	 * Sets the value of the left for the object.
	 * @return void.
	 */
	public void setLeft(int value)
	{
		objInfo.setLeft(value);
	}	
	
	/**
	 * Sets the value of the top for the object.
	 * @return void.
	 */
	public void setTop(int value)
	{
		objInfo.setTop(value);
	}	
	
	/**
	 * Sets the value of the paramete 'height' for the object.
	 * @param value value of the parameter 'height'.
	 * @return void.
	 */
	public void setHeight(int value)
	{
		objInfo.setHeight(value);
	}
	
	/**
	 * Sets the value of the paramete 'width' for the object.
	 * @param value value of the parameter 'width'.
	 * @return void.
	 */
	public void setWidth(int value)
	{
		objInfo.setWidth(value);
	}
	
	/**
	 * Returns the value of the component
	 * @return FieldValue object containing the value of the component
	 */
	public FieldValue getFieldValue()
	{
		FieldValue fieldValue = new FieldValue();
		// The value is always "true" or "false".
		fieldValue.setSelectedValue(new Boolean(isSelected()).toString());
		return fieldValue;
	}
	
	/**
	 * Sets the value of the component
	 * @param fieldValue object containing the value of the component
	 * @return void
	 */
	public void setFieldValue(FieldValue fieldValue)
	{
		if(fieldValue !=null)
		{
				// A null fieldValue is ignored, but its selected value must not be null. Only
				// "true", ignoring case and surrounding spaces, checks the box; any other text
				// clears it.
				setSelected(fieldValue.getSelectedValue().trim().equalsIgnoreCase("true"));
		}
	}	
	
	/**
	 * Sets the Hastable containing all the registered commands information with the control
	 * Implementation of ngfComandInterface
	 * @param CommandInfoTable Hastable containing all the registered commands information
	 * @return void
	 */
	public void SetRegisteredCommands(Hashtable CommandInfoTable)
	{
		CommandInfo = CommandInfoTable;
	}
	
	/**
	 * Returns the specified property of the component
	 * Implementation of ngfComandInterface
	 * @param iProperty specifying the property required
	 * @return String value of required property
	 */	
	public String getValueUserCommand(int iProperty)
	{
		// Property 0 is the checked state as "true" or "false"; every other property gives null.
		if(iProperty == 0)
			return new Boolean(isSelected()).toString();
		else
			return null;
	}
	
	/**
	 * Sets value of the specified property of the control
	 * Implementation of ngfComandInterface
	 * @param Value value to be applied to specified property of the control
	 * @param iProperty specifying the property to be set
	 * @return void
	 */
	public void setValueUserCommand(String Value,int iProperty)
	{
		// Value must not be null and is not trimmed, so " true" clears the box. Other properties
		// are ignored.
		if(iProperty == 0)
			setSelected(Value.equalsIgnoreCase("true"));
	}
	/**
	 * Execute DBOperations and registered command attached with the checkbox control for this event
	 * Implementation of ngfComandInterface
	 * @param sEventName Name of event raised for which machine scripts/registered command is to be executed
	 * @return void
	 */	
	public void ProcessEvent(String sEventName)
	{
		// The script key is the name and event joined by a dot and upper-cased in English, e.g.
		// "chk1" and "Click" give "CHK1.CLICK". English avoids locale case rules such as the
		// Turkish dotted i. The registered command below is looked up by the unchanged event name.
		ngfInstance.ExecuteDBOperations(new StringBuffer().append(objInfo.getName()).append(".").append(sEventName).toString().toUpperCase(Locale.ENGLISH));
		if(CommandInfo != null)
		{	
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo)CommandInfo.get(sEventName);
			if(RegCommandInfo != null)
				ngfInstance.ExecuteExternalCommand(RegCommandInfo);
		}
		
	}
	
	/**
	 * Notifies the form that the attached zone got focus
	 * Implementation of ngfZoneInterface
	 * @return boolean result of the zone focus handling, true if no zone is attached
	 */
	public boolean ProcessZoneGotEvent()
	{
		// The control name is stored on the form before the call so the zone handler knows which
		// control raised it. A null or empty zone skips this.
		if(this.sZoneName!=null && !this.sZoneName.equals(""))
		{
			ngfInstance.sZoneControlName = objInfo.getName();
			return ngfInstance.ZoneGotGocus(sZoneName);
			
		}
		// Without a zone the result is always true.
		return true;
	}
	
	/**
	 * Notifies the form that the attached zone lost focus
	 * Implementation of ngfZoneInterface
	 * @return void
	 */
	public void ProcessZoneLostEvent()
	{
		if(this.sZoneName!=null && !this.sZoneName.equals(""))
		{
			ngfInstance.sZoneControlName = objInfo.getName();
			ngfInstance.ZoneLostFocus();
		}
	}
	
	/**
	 * Assign Zone name
	 * Implementation of ngfZoneInterface
	 * @param pZoneName Name of the Zone to be assigned
	 * @return void
	 */
	public void MapZone(String pZoneName)
	{
		this.sZoneName = pZoneName;
	}

	/**
	 * Returns information about the componnet in object of ObjInfo
	 * Implementation of ctrlObjPropInterface
	 * @return objInfo object containg the information
	 */	public ObjInfo getObjInfo()
	{
		return objInfo;
	}
	
	public void setEnabled(boolean enabled)
	{
		try {
				// The enable logic decides the effective state; if it throws, the call has no
				// effect.
				super.setEnabled(this.objEnableLogic.setEnabled(enabled));
		}catch (Exception ex) {
		
		}
	}

	public ctrlEnableLogic getEnableLogicObject() {
		return objEnableLogic;
	}
	
}
