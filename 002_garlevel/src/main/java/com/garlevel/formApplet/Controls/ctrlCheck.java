/*
 * A JCheckBox bound to the form engine whose field value is the text "true" or "false". Its
 * caption gets the same '&' mnemonic handling as the button, and is wrapped in HTML underline tags
 * when the font info asks for underline. A non-empty zone name makes focus changes notify the
 * form. Rule events and registered commands run through ngfrmbld, and enablement goes through
 * ctrlEnableLogic.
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

import javax.swing.JCheckBox;

public class ctrlCheck extends JCheckBox implements ctrlFieldValueInterface, ngfCommandInterface, ngfZoneInterface, ctrlObjPropInterface, ctrlEnableLogicInterface {
	
	private Hashtable CommandInfo;
	private String sZoneName;
	private ObjInfo objInfo;
	private ctrlEnableLogic objEnableLogic;
	private ngfrmbld ngfInstance;				// Reference to NGF Instance
		
	public ctrlCheck(CheckRadioInfo CheckInfo, ngfrmbld ngfInstance) {
		
		this.ngfInstance = ngfInstance;
		
		String Scaption = CheckInfo.getCaption();
		
		// The HTML-wrapped caption is written back into CheckInfo, so the shared info object keeps
		// the markup after this constructor.
		if(CheckInfo.getfontInfo().getFontUnderline() == true)
		{
			String sValue = "<html><u>" + Scaption + "</u></html>";
			CheckInfo.setCaption(sValue);
		}
		
		this.setText(CheckInfo.getCaption());
		this.sZoneName = CheckInfo.getZone();
		// objInfo refers to the same CheckRadioInfo object, not a copy, so the position setters
		// below change it.
		this.objInfo = CheckInfo;
		this.addActionListener(this.ngfInstance.getActionListener());
		objEnableLogic = new ctrlEnableLogic(this);		
		this.addFocusListener(this.ngfInstance.getFocusListener());
		this.addKeyListener(this.ngfInstance.getKeyListener());
		
		// Set the component orientation depending on the Locale
		this.setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
	}

	public void setText(String text) {
		int iPos = text.lastIndexOf('&');
		if (iPos < text.length() - 1 && iPos != -1) {
			setMnemonic(text.charAt(iPos + 1));
		}
		StringBuffer stempStr = new StringBuffer();
		while (text.indexOf('&') != -1) {
			stempStr.append(text.substring(0, text.indexOf('&')));
			text = text.substring(text.indexOf('&') + 1);
		}
		stempStr.append(text);
		super.setText(stempStr.toString());
	}

	public int getTop() {
		return objInfo.getTop();
	}

	public int getLeft() {
		return objInfo.getLeft();
	}
	
	public void setLeft(int value) {
		objInfo.setLeft(value);
	}
	
	public void setTop(int value) {
		objInfo.setTop(value);
	}

	public void setHeight(int value) {
		objInfo.setHeight(value);
	}
	
	public void setWidth(int value) {
 		objInfo.setWidth(value);
	}

	public FieldValue getFieldValue() {
		FieldValue fieldValue = new FieldValue();
		fieldValue.setSelectedValue((new Boolean(isSelected())).toString());
		return fieldValue;
	}

	/**
	 * A null FieldValue leaves the box unchanged. The text is trimmed and compared ignoring case,
	 * so " TRUE " checks the box and any other text unchecks it. A null selected value throws
	 * NullPointerException.
	 */
	public void setFieldValue(FieldValue fieldValue) {
        if(fieldValue != null) 
            setSelected(fieldValue.getSelectedValue().trim().equalsIgnoreCase("true"));
	}
	
	public void SetRegisteredCommands(Hashtable CommandInfoTable) {
		CommandInfo = CommandInfoTable;
	}

	public String getValueUserCommand(int iProperty) {
		if (iProperty == 0)
			return (new Boolean(isSelected())).toString();
		else
			return null;
	}

	/**
	 * Unlike setFieldValue there is no trim here, so " true" unchecks the box, and a null Value
	 * throws.
	 */
	public void setValueUserCommand(String Value, int iProperty) {
		if (iProperty == 0)
			setSelected(Value.equalsIgnoreCase("true"));
	}

	/**
	 * The rule event is "NAME.EVENT" upper-cased, then any command registered under the event name
	 * as given is run.
	 */
	public void ProcessEvent(String sEventName) {
		// Execute rule based event
		ngfInstance.ExecuteDBOperations((objInfo.getName()
				+ "." + sEventName).toUpperCase());

		if (CommandInfo != null) {
			// Excute external registered commands
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo) CommandInfo
					.get(sEventName);
			if (RegCommandInfo != null) {
				ngfInstance.ExecuteExternalCommand(RegCommandInfo);
			}
		}
	}

	/**
	 * Without a zone name the method returns true and the form is not told.
	 */
	public boolean ProcessZoneGotEvent() {
		if ((sZoneName != null) && !sZoneName.equals("")) {
			ngfInstance.sZoneControlName = objInfo.getName();
			return ngfInstance.ZoneGotGocus(sZoneName);
		} else
			return true;
	}

	public void ProcessZoneLostEvent() {
		if ((sZoneName != null) && !sZoneName.equals("")) {
			ngfInstance.sZoneControlName = objInfo.getName();
			ngfInstance.ZoneLostFocus();
		}
	}

	public void MapZone(String pZoneName) {
		sZoneName = pZoneName;
	}
	
	public ObjInfo getObjInfo() {
		return objInfo;
	}

	/**
	 * A thrown exception from ctrlEnableLogic is dropped, leaving the enabled state unchanged.
	 */
	public void setEnabled(boolean enabled) {
		try {
			super.setEnabled(objEnableLogic.setEnabled(enabled));
		} catch (Exception ex) {
		}
	}

	public ctrlEnableLogic getEnableLogicObject() {
		return objEnableLogic;
	}

}
