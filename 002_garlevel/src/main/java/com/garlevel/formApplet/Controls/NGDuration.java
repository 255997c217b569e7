/*
 * A Swing spinner control that holds a duration as six digit strings (years, months, days, hours,
 * minutes, seconds) and moves them between an ISO 8601 style "PnYnMnDTnHnMnS" field value and the
 * spaced text shown in its DurationEditor. setFieldValue parses the incoming value into the six
 * fields and writes the display text built by getDuration. getFieldValue first reads the editor
 * text back through setDurationValues, then rebuilds the P...S string and passes it through the
 * locale's NGDigitConverter. Zone focus, rule events and registered commands all go through the
 * shared ngfrmbld instance, and enablement is decided by ctrlEnableLogic.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfZoneInterface;
import com.garlevel.formApplet.model.DurationEditor;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.util.NGDigitConverter;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Graphics;
import java.io.StringReader;
import java.util.Hashtable;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class NGDuration extends JSpinner implements ctrlFieldValueInterface,
		ngfCommandInterface, ngfZoneInterface, ctrlObjPropInterface,
		ctrlEnableLogicInterface 
{
	/**
	 * Every unit starts at "0", so a unit missing from the first parsed value, or a display made
	 * before any value is set, shows zero.
	 */
	private String _strYears = "0";
	private String _strMons = "0";
	private String _strDays = "0";
	private String _strHours = "0";
	private String _strMins = "0";
	private String _strSecs = "0";
	private ngfrmbld _ngfInstance;
	private ctrlEnableLogic _objEnableLogic;
	private ObjInfo _objInfo;
	private Hashtable _htCommandInfo;
	private String _strZoneName;
	private boolean _bReadOnly = false;
	private NGDigitConverter _objConvert;

	public NGDuration(ObjInfo pInfo, ngfrmbld pNgf) {
		_objInfo = pInfo;
		_ngfInstance = pNgf;

		// Set the component orientation depending on the Locale
		setComponentOrientation(ComponentOrientation
				.getOrientation(getLocale()));

		_objConvert = new NGDigitConverter(getLocale());

		_objEnableLogic = new ctrlEnableLogic(this);

		// The shown methods never read this model's number; the duration lives in the six string
		// fields and the editor text.
		setModel(new SpinnerNumberModel(1, 0, 2, 1));
		// The editor must stay a DurationEditor, because the value, read-only and text methods all
		// cast getEditor() to that type.
		setEditor(new DurationEditor(this));

		addFocusListener(_ngfInstance.getFocusListener());

		// The cast assumes the info is a TextInfo; any other ObjInfo subtype throws
		// ClassCastException here.
		_strZoneName = ((TextInfo) pInfo).getZone();

		setToolTipText(NGResourceMgr.getResourceString("TOOLTIP_DURATION",
				_ngfInstance));
	}

	public FieldValue getFieldValue() {
		FieldValue fieldValue = new FieldValue();

		// Reading the editor first makes the result include the user's typing, not just the last
		// value set. For example, "1 Yrs 2 Mons 0 Days 3 Hrs 0 Mins 5 Secs " becomes
		// "P1Y2M0DT3H0M5S" before digit conversion.
		setDurationValues(((DurationEditor) getEditor()).getText());

		StringBuffer sbDuration = new StringBuffer();
		sbDuration.append("P");
		sbDuration.append(_strYears);
		sbDuration.append("Y");
		sbDuration.append(_strMons);
		sbDuration.append("M");
		sbDuration.append(_strDays);
		sbDuration.append("D");
		sbDuration.append("T");
		sbDuration.append(_strHours);
		sbDuration.append("H");
		sbDuration.append(_strMins);
		sbDuration.append("M");
		sbDuration.append(_strSecs);
		sbDuration.append("S");

		fieldValue.setSelectedValue(_objConvert.ConvertToEnglish(sbDuration
				.toString()));

		return fieldValue;
	}

	/**
	 * Digits collect in sbVal until a unit letter stores them. 'M' means months before the 'T' and
	 * minutes after it, so "P1Y2M3DT4H5M6S" sets 1, 2, 3, 4, 5, 6 in order. Units absent from the
	 * value keep their previous strings and are not reset. A null selected value makes the
	 * StringReader throw; the exception is printed and the editor shows the old values.
	 */
	public void setFieldValue(FieldValue fieldValue) {
		try {
			StringReader srValue = new StringReader(fieldValue
					.getSelectedValue());
			char[] ch = new char[1];
			StringBuffer sbVal = new StringBuffer();
			boolean bMins = false;

			while (srValue.read(ch) == 1) {
				switch (ch[0]) {
				case 'P':
					continue;
				case 'Y':
					this._strYears = getNumber(sbVal.toString());
					sbVal = new StringBuffer();
					break;
				case 'M':
					if (bMins)
						this._strMins = getNumber(sbVal.toString());
					else
						this._strMons = getNumber(sbVal.toString());
					sbVal = new StringBuffer();
					break;
				case 'D':
					this._strDays = getNumber(sbVal.toString());
					sbVal = new StringBuffer();
					break;
				case 'T':
					bMins = true;
					break;
				case 'H':
					this._strHours = getNumber(sbVal.toString());
					sbVal = new StringBuffer();
					break;
				case 'S':
					this._strSecs = getNumber(sbVal.toString());
					sbVal = new StringBuffer();
					break;
				default:
					sbVal.append(ch[0]);
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// On a read-only form _bReadOnly ends up true after this call; on an editable form the
		// field is left as it was.
		if (_ngfInstance.isFormReadOnly()) {
			_bReadOnly = false;
		}
		((DurationEditor) getEditor()).setText(getDuration());
		if (_ngfInstance.isFormReadOnly()) {
			_bReadOnly = true;
		}
	}

	/**
	 * The whole string must be one or more ASCII digits, so "12" is kept while "", "-3" or "1.5"
	 * become "0".
	 */
	private String getNumber(String pInput) {
		if (pInput.matches("\\d+")) {
			return pInput;
		}
		return "0";
	}

	/**
	 * Only a control with a non-empty zone name notifies the form, and it records its own name as
	 * the zone control first; the result then comes from ZoneGotGocus.
	 */
	public boolean ProcessZoneGotEvent() {
		if ((_strZoneName != null) && !_strZoneName.equals("")) {
			_ngfInstance.sZoneControlName = _objInfo.getName();
			return _ngfInstance.ZoneGotGocus(_strZoneName);
		} else

			return true;
	}

	public void ProcessZoneLostEvent() {
		if ((_strZoneName != null) && !_strZoneName.equals("")) {
			_ngfInstance.sZoneControlName = _objInfo.getName();
			_ngfInstance.ZoneLostFocus();
		}
	}

	public void MapZone(String pZoneName) {
		_strZoneName = pZoneName;
	}

	public void SetRegisteredCommands(Hashtable CommandInfoTable) {
		_htCommandInfo = CommandInfoTable;
	}

	public String getValueUserCommand(int iProperty) {
		return null;
	}

	public void setValueUserCommand(String Value, int iProperty) {

	}

	/**
	 * The rule event name is the control name and event joined by a dot and upper-cased, so "dur1"
	 * with "Changed" runs "DUR1.CHANGED". The registered command is looked up by the event name
	 * with its case kept.
	 */
	public void ProcessEvent(String sEventName) {
		// Execute rule based event
		_ngfInstance.ExecuteDBOperations((_objInfo.getName() + "." + sEventName)
				.toUpperCase());

		if (_htCommandInfo != null) {
			// Excute external registered commands
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo) _htCommandInfo
					.get(sEventName);
			if (RegCommandInfo != null) {
				_ngfInstance.ExecuteExternalCommand(RegCommandInfo);
			}
		}
	}

	/**
	 * ctrlEnableLogic decides the actual state; if it throws, the exception is dropped and the
	 * Swing enabled state stays unchanged.
	 */
	public void setEnabled(boolean enabled) {
		try {
			super.setEnabled(_objEnableLogic.setEnabled(enabled));
		} catch (Exception ex) {
		}
	}

	/**
	 * These position and size accessors touch only the ObjInfo record, not the component's Swing
	 * bounds.
	 */
	public int getTop() {
		return _objInfo.getTop();
	}

	public int getLeft() {
		return _objInfo.getLeft();
	}

	public void setLeft(int value) {
		_objInfo.setLeft(value);
	}

	public void setTop(int value) {
		_objInfo.setTop(value);
	}

	public void setHeight(int value) {
		_objInfo.setHeight(value);
	}

	public void setWidth(int value) {
		_objInfo.setWidth(value);
	}

	public void setBackground(Color pBackColor) {
		super.setBackground(pBackColor);
	}

	public void setForeground(Color pForeColor) {
		super.setForeground(pForeColor);
	}

	/**
	 * The font goes to the editor, which draws the text, rather than to the spinner itself.
	 */
	public void setFont(Font pFont) {
		getEditor().setFont(pFont);
	}

	public ObjInfo getObjInfo() {
		return _objInfo;
	}

	public ctrlEnableLogic getEnableLogicObject() {
		return _objEnableLogic;
	}

	/**
	 * Each number is followed by its unit word, with single spaces and a trailing space, e.g. "1
	 * Yrs 2 Mons 3 Days 4 Hrs 5 Mins 6 Secs ". setDurationValues depends on the numbers landing at
	 * even token indexes 0 to 10.
	 */
	public String getDuration() {
		StringBuffer sbDuration = new StringBuffer();
		sbDuration.append(_strYears);
		sbDuration.append(" Yrs ");
		sbDuration.append(_strMons);
		sbDuration.append(" Mons ");
		sbDuration.append(_strDays);
		sbDuration.append(" Days ");
		sbDuration.append(_strHours);
		sbDuration.append(" Hrs ");
		sbDuration.append(_strMins);
		sbDuration.append(" Mins ");
		sbDuration.append(_strSecs);
		sbDuration.append(" Secs ");

		return sbDuration.toString();
	}

	/**
	 * Tokens are taken without the getNumber check. Text with fewer than eleven tokens throws
	 * after the earlier fields are assigned, so those change while the rest keep old values.
	 * Doubled spaces create empty tokens and shift every later position.
	 */
	private void setDurationValues(String pValue) {
		try {
			String[] strDuration = pValue.split(" ");
			_strYears = strDuration[0];
			_strMons = strDuration[2];
			_strDays = strDuration[4];
			_strHours = strDuration[6];
			_strMins = strDuration[8];
			_strSecs = strDuration[10];
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Before printing, the editor is sized to match the spinner.
	 */
	public void print(Graphics g) {
		this.getEditor().setSize(this.getSize());

		super.print(g);
	}

	public void setReadOnly(boolean pValue) {
		((DurationEditor) getEditor()).setReadOnly(pValue);
	}
	
	public boolean isReadOnly() {
		return ((DurationEditor) getEditor()).isReadOnly();
	}

	/**
	 * The editor is a separate child component, so it gets the same tip for the pointer to show it
	 * over the text area.
	 */
	public void setToolTipText(String pText) {
		super.setToolTipText(pText);

		getEditor().setToolTipText(pText);
	}

}
