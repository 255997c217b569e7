/*
 * Spinner control that holds a duration as six digit strings for years, months, days, hours,
 * minutes and seconds. setFieldValue parses a PnYnMnDTnHnMnS string into those fields and shows
 * them in the DurationEditor as "n Yrs n Mons ..." text. getFieldValue reads that text back by
 * splitting it on spaces and rebuilds the P...S string through the digit converter. Zone focus
 * events, registered commands and DB operations are forwarded to the form builder instance, while
 * position and size setters write to the ObjInfo.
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
import java.util.Locale;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The Duration control.
 */
public class NGDuration extends JSpinner implements ctrlFieldValueInterface, ngfCommandInterface, ngfZoneInterface,
	ctrlObjPropInterface, ctrlEnableLogicInterface
{

	/**
	 * The six parts start at "0" and are the state shared by parsing (setFieldValue), display text
	 * (getDuration) and rebuilding (getFieldValue).
	 */
	private String _strYears = "0";
	private String _strMons = "0";
	private String _strDays = "0";
	private String _strHours = "0";
	private String _strMins = "0";
	private String _strSecs = "0";

	private ngfrmbld _ngfInstance; // Instance of the form builder
	private ctrlEnableLogic _objEnableLogic; // Instance of enable logic
	private ObjInfo _objInfo; // Instance of the properties info
	private Hashtable _htCommandInfo; // Hashtable object for command info
	/**
	 * A null or empty zone name means zone focus events are not forwarded.
	 */
	private String _strZoneName; // Zone name to which this control is mapped
	private boolean _bReadOnly = false;
	private NGDigitConverter _objConvert;

	/**
	 * Method NGDuration Construct a Duration control
	 * @param pInfo
	 * @param pNgf
	 */
	public NGDuration(ObjInfo pInfo, ngfrmbld pNgf)
	{
		_objInfo = pInfo;
		_ngfInstance = pNgf;
		setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
		_objConvert = new NGDigitConverter(getLocale());
		_objEnableLogic = new ctrlEnableLogic(this);

		// JSpinner needs a model, but the duration itself lives in the string fields and the
		// editor text, not in this model's value.
		setModel(new SpinnerNumberModel(1, 0, 2, 1));

		// The editor must be installed before any method casts getEditor() to DurationEditor.
		setEditor(new DurationEditor(this));

		addFocusListener(_ngfInstance.getFocusListener());
		// The cast assumes pInfo is a TextInfo; any other ObjInfo type throws ClassCastException
		// here.
		_strZoneName = ((TextInfo) pInfo).getZone();

		setToolTipText(NGResourceMgr.getResourceString("TOOLTIP_DURATION", _ngfInstance));
	}

	@Override
	public FieldValue getFieldValue()
	{
		// Example: editor text "1 Yrs 2 Mons 3 Days 4 Hrs 5 Mins 6 Secs " gives "P1Y2M3DT4H5M6S".
		FieldValue fieldValue = new FieldValue();

		// Values are taken from DurationEditor and putting in the global
		// variable
		setDurationValues(((DurationEditor) getEditor()).getText());

		// Building the value in the PnYnMnDTnHnMnS form
		StringBuffer sbDuration = new StringBuffer();
		sbDuration.append("P");
		sbDuration.append(_strYears);
		sbDuration.append("Y");
		sbDuration.append(_strMons);
		sbDuration.append("M");
		sbDuration.append(_strDays);
		sbDuration.append("D");
		// The T separator is what lets setFieldValue tell months from minutes when it reads the M
		// letters back.
		sbDuration.append("T");
		sbDuration.append(_strHours);
		sbDuration.append("H");
		sbDuration.append(_strMins);
		sbDuration.append("M");
		sbDuration.append(_strSecs);
		sbDuration.append("S");

		fieldValue.setSelectedValue(_objConvert.ConvertToEnglish(sbDuration.toString()));

		return fieldValue;
	}

	@Override
	public void setFieldValue(FieldValue fieldValue)
	{
		try
		{
			/**
			 * Values for the XML are fetched and splitted to get the years,
			 * months,days, time and their respective values
			 */
			boolean bMins = false;
			// Characters are read one at a time; non-letters collect in sbVal until a unit letter
			// assigns them. Example "P1Y2M3DT4H5M6S": Y sets years 1, the M before T sets months
			// 2, D sets 3, T sets bMins, H sets 4, the next M sets minutes 5, and S sets 6. Parts
			// missing from the input keep their earlier values.
			StringReader srValue = new StringReader(fieldValue.getSelectedValue());
			char[] ch = new char[1];
			StringBuffer sbVal = new StringBuffer();

			// read returns -1 at end of input, which ends the loop; text after the last unit
			// letter is dropped.
			while (srValue.read(ch) == 1)
			{
				switch (ch[0])
				{
					case 'D':
						_strDays = getNumber(sbVal.toString());
						sbVal = new StringBuffer();
						break;

					case 'H':
						_strHours = getNumber(sbVal.toString());
						sbVal = new StringBuffer();
						break;

					case 'M':
						// Value of months and minutes are set according to bMins
						if (bMins)
							_strMins = getNumber(sbVal.toString());
						else
							_strMons = getNumber(sbVal.toString());

						sbVal = new StringBuffer();
						break;

					case 'P':
						break;

					case 'S':
						_strSecs = getNumber(sbVal.toString());
						sbVal = new StringBuffer();
						break;

					case 'T':
						bMins = true;
						break;

					case 'Y':
						_strYears = getNumber(sbVal.toString());
						sbVal = new StringBuffer();
						break;

					// Digits and any other characters are collected unchecked; getNumber turns
					// anything other than pure digits into "0".
					default:
						sbVal.append(ch[0]);
				}
			}
		}
		catch (Exception ex)
		{
			// On an exception, such as a null selected value reaching StringReader, the parts
			// parsed so far are kept and the editor is still updated below.
			ex.printStackTrace();
		}

		// For a read-only form the flag is cleared before writing the editor text and set again
		// afterwards.
		if (_ngfInstance.isFormReadOnly()) // Form level RO , this control has to
											// be editable to set value
			_bReadOnly = false;

		((DurationEditor) getEditor()).setText(getDuration());

		if (_ngfInstance.isFormReadOnly())
			_bReadOnly = true;
	}

	/**
	 * Method getNumber returns the input if it consists only of digits,
	 * otherwise "0".
	 * @param pInput
	 * @return
	 */
	private String getNumber(String pInput)
	{
		// The pattern needs at least one ASCII digit, so "" and "-3" both give "0", while "12"
		// stays "12".
		if (pInput.matches("\\d+"))
		{
			return pInput;
		}

		return "0";
	}

	@Override
	public boolean ProcessZoneGotEvent()
	{
		if ((_strZoneName != null) && (_strZoneName.length() != 0))
		{
			// The control's name is recorded on the builder before the zone call.
			_ngfInstance.sZoneControlName = _objInfo.getName();
			return _ngfInstance.ZoneGotGocus(_strZoneName);
		}
		else
			return true;
	}

	@Override
	public void ProcessZoneLostEvent()
	{
		if ((_strZoneName != null) && (_strZoneName.length() != 0))
		{
			_ngfInstance.sZoneControlName = _objInfo.getName();
			_ngfInstance.ZoneLostFocus();
		}

	}

	@Override
	public void MapZone(String pZoneName)
	{
		_strZoneName = pZoneName;
	}

	@Override
	public void SetRegisteredCommands(Hashtable CommandInfoTable)
	{
		_htCommandInfo = CommandInfoTable;
	}

	@Override
	public String getValueUserCommand(int iProperty)
	{
		// No property is exposed, so this returns null for every index, and setValueUserCommand
		// ignores all writes.
		return null;
	}

	@Override
	public void setValueUserCommand(String Value, int iProperty)
	{

	}

	@Override
	public void ProcessEvent(String sEventName)
	{
		// The DB operation key is "<name>.<event>" upper-cased with the English locale, so the
		// user's locale case rules cannot alter it; the registered-command lookup below uses the
		// event name unchanged.
		_ngfInstance.ExecuteDBOperations((_objInfo.getName() + "." + sEventName).toUpperCase(Locale.ENGLISH));

		if (_htCommandInfo != null)
		{
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo) _htCommandInfo.get(sEventName);

			if (RegCommandInfo != null)
				_ngfInstance.ExecuteExternalCommand(RegCommandInfo);
		}

	}

	@Override
	public void setEnabled(boolean enabled)
	{
		try
		{
			// The enable logic decides the effective state; if it throws, the current state stays
			// as it is.
			super.setEnabled(_objEnableLogic.setEnabled(enabled));
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Position and size accessors go to the ObjInfo, not to the component's bounds.
	 */
	public int getTop()
	{
		return _objInfo.getTop();
	}

	public int getLeft()
	{
		return _objInfo.getLeft();
	}

	public void setLeft(int value)
	{
		_objInfo.setLeft(value);
	}

	public void setTop(int value)
	{
		_objInfo.setTop(value);
	}

	public void setHeight(int value)
	{
		_objInfo.setHeight(value);
	}

	public void setWidth(int value)
	{
		_objInfo.setWidth(value);
	}

	public void setBackground(Color pBackColor)
	{
		super.setBackground(pBackColor);
	}

	public void setForeground(Color pForeColor)
	{
		super.setForeground(pForeColor);
	}

	public void setFont(Font pFont)
	{
		// The font is applied only to the editor.
		getEditor().setFont(pFont);
	}

	public ObjInfo getObjInfo()
	{
		return _objInfo;
	}

	public ctrlEnableLogic getEnableLogicObject()
	{
		return _objEnableLogic;
	}

	/**
	 * Method getDuration. Values are joined and passed respectively
	 * @return
	 */
	public String getDuration()
	{
		// Produces "n Yrs n Mons n Days n Hrs n Mins n Secs " with a trailing space; splitting on
		// single spaces puts the values at indexes 0, 2, 4, 6, 8 and 10.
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
	 * Method setDurationValues
	 * @param pValue
	 */
	private void setDurationValues(String pValue)
	{
		try
		{
			// Splitting the duration control to get the values
			String[] strDuration = pValue.split(" ");
			_strYears = strDuration[0];
			_strMons = strDuration[2];
			_strDays = strDuration[4];
			_strHours = strDuration[6];
			_strMins = strDuration[8];
			_strSecs = strDuration[10];
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Sizes the editor to the control before printing.
	 */
	public void print(Graphics g)
	{
		// The editor is sized to the whole control so that the printed output shows it fully.
		getEditor().setSize(getSize());
		super.print(g);
	}
	
	/** setReadOnly.
	 * @param pValue
	 */
	public void setReadOnly(boolean pValue)
	{
		((DurationEditor) getEditor()).setReadOnly(pValue);
	}
	
	/** isReadOnly.
	 * @return
	 */
	public boolean isReadOnly()
	{
		// The read-only state is kept by the editor, not by the _bReadOnly field.
		return ((DurationEditor) getEditor()).isReadOnly();
	}
	
	public void setToolTipText(String pText)
	{
		super.setToolTipText(pText);
		// The tooltip is copied to the editor so that it also appears when hovering the editor
		// area.
		getEditor().setToolTipText(pText);
	}
}
