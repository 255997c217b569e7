/*
 * A wrapping multi-line text area that serves as a typed form field, built from a TextInfo and
 * able to compute its own text from an expression over other controls. The constructor tokenizes
 * any calculated expression once into ComputedExpressionBroken. computeMe later walks those
 * tokens, reading other controls' text through the form's getControl, then sets the result and
 * calls computeMe on each registered observer, so dependents recalculate in a chain. Date fields
 * (type 2) convert between a display pattern and a fixed server pattern in getFieldValue and
 * setFieldValue. Events go to the form as NAME.EVENT database operations and, when registered, as
 * external commands.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.InputVerifier.DataValidationInterface;
import com.garlevel.formApplet.Controls.InputVerifier.NGTextComponent;
import com.garlevel.formApplet.InfixToPostFix;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfZoneInterface;
import com.garlevel.formApplet.ctrlFactory;
import com.garlevel.formApplet.event.ngfCommandListenerDocument;
import com.garlevel.formApplet.model.DocMaxLength;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.awt.ComponentOrientation;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextArea;

public class ctrlMultiText
		extends JTextArea implements AutoCompute, ctrlFieldValueInterface, ngfCommandInterface, ngfZoneInterface, DataValidationInterface, ctrlObjPropInterface, ctrlEnableLogicInterface,NGTextComponent {

	private ngfrmbld ngfInstance;
	/**
	 * AutoCompute controls recomputed after this one's text is computed; addObserver keeps
	 * duplicates, so a control added twice recomputes twice.
	 */
	private Vector observer = new Vector();
	/**
	 * Null when there is no expression. Type 0 holds the raw '+'-separated pieces; types 1, 3 and
	 * 4 hold the postfix form split on AutoCompute.SplitChar; any other type leaves it null.
	 */
	private String ComputedExpressionBroken[];
	private String sZoneName;
	private Hashtable CommandInfo;
	/**
	 * Value type code used for tokenizing, computing, the tooltip and date handling; the tooltip
	 * keys show 0 string, 1 integer, 2 date, 3 long, 4 float, 5 time, 6 bool.
	 */
	private short iTypeofVal;
	private int iMinVal, iMaxVal;
	/**
	 * Per-field date pattern; while null, the form's getDateFormat pattern is used.
	 */
	private String sDateFormat = null;
	private ObjInfo objInfo;
	private ctrlEnableLogic objEnableLogic;

	public ctrlMultiText(TextInfo textInfo, ngfrmbld ngfInstance) {
		super();
		setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
		this.ngfInstance = ngfInstance;
		objInfo = textInfo;
		iTypeofVal = textInfo.getTypeofVal();
		iMinVal = textInfo.getMinVal();
		iMaxVal = textInfo.getMaxVal();
		sZoneName = textInfo.getZone();
		// iTypeofVal must already be set here, because convertExprPostfix switches on it.
		if (!textInfo.getCalculatedField().equals(""))// Process Calculated Expression
			this.convertExprPostfix(textInfo.getCalculatedField());

		// The document is replaced before the listeners below are attached, so getDocument in
		// those calls returns this new document.
		setDocument(new DocMaxLength(textInfo.getMaxLength(), this));
		// Goes through the setText override, so the consume flag is set; the form's document
		// listener is only added further down.
		setText(textInfo.getCaption());
		setToolTipText(getToolTip(this.iTypeofVal, this.iMinVal, this.iMaxVal, textInfo.getMaxLength()));

		super.setLineWrap(true);
		super.setWrapStyleWord(true);
		if (textInfo.getDisabledColor() != -1)
			super.setDisabledTextColor(ctrlFactory.getColor(textInfo.getDisabledColor()));
		super.addFocusListener(this.ngfInstance.getFocusListener());
		super.addKeyListener(this.ngfInstance.getKeyListener());
		// Storing the control as a document property lets code holding only the document reach
		// this control.
		getDocument().putProperty("Underlying_TextControl", this);
		super.getDocument().addDocumentListener(this.ngfInstance.getDocumentListener());
		super.addMouseListener(this.ngfInstance.getMouseListener());
		super.setEditable(!textInfo.isReadOnly());

		// setEnabled sends every call through this object, so it has to exist before enabling
		// changes.
		objEnableLogic = new ctrlEnableLogic(this);
	}

	public void addObserver(AutoCompute autoCompute) {
		observer.add(autoCompute);
	}

	/**
	 * A string field (type 0) builds the text by concatenating the operands in order. A token
	 * naming a control contributes that control's current text. Any other token is a literal with
	 * quotes turned to spaces and trimmed. For example, 'ab'+X with X holding "cd" gives "abcd". A
	 * numeric field evaluates its postfix form, an operand that is not a number counting as 0.
	 * With no expression this does nothing.
	 */
	public void computeMe() {
		Stack PostFixStack = new Stack();
		StringBuffer sResult = new StringBuffer();
		int iCount = 0;

		if (ComputedExpressionBroken != null) {
			for (iCount = 0; iCount < ComputedExpressionBroken.length; iCount++) {
				String sToken = ComputedExpressionBroken[iCount];
				// A '+' never reaches this test for a string field, since type 0 tokenizing splits
				// on it and drops it.
				if (iTypeofVal != 0 && sToken.length() == 1 && "+-*/".indexOf(sToken) != -1) {
					// Operands come off the stack in reverse: ft1 is the right one and ft2 the left.
					BigDecimal ft1 = toDecimal(PostFixStack.pop()), ft2 = toDecimal(PostFixStack.pop());
					if (sToken.equals("+")) ft1 = ft2.add(ft1);
					if (sToken.equals("-")) ft1 = ft2.subtract(ft1);
					if (sToken.equals("*")) ft1 = ft2.multiply(ft1);
					if (sToken.equals("/")) {
						try {
							// The result keeps the dividend's scale with half-down rounding: "7"
							// divided by "2" gives 3.5, rounded to 3. On division by zero the
							// catch leaves ft1 as the divisor, so 0 is pushed.
							ft1 = ft2.divide(ft1, BigDecimal.ROUND_HALF_DOWN);
						} catch (ArithmeticException ex) {
						}
					}
					PostFixStack.push(ft1.toString());
				} else if (iTypeofVal != 0)
					PostFixStack.push(ngfInstance.getControl(sToken) != null ? ngfInstance.getControl(sToken).getValueReCompute() : sToken);
				else if (ngfInstance.getControl(ComputedExpressionBroken[iCount]) != null)
					sResult.append(ngfInstance.getControl(ComputedExpressionBroken[iCount]).getValueReCompute());
				else
					// literal operand: quotes are stripped
					sResult.append(ComputedExpressionBroken[iCount].replace('\'', ' ').trim());
			}
			// The last stack entry is the result; an empty stack leaves the text empty.
			if (iTypeofVal != 0 && !PostFixStack.empty())
				sResult.append(PostFixStack.pop());
			setText(sResult.toString());
			// The text is set first so observers read the new value through getValueReCompute.
			notifyAllObservers();
			PostFixStack = new Stack();
			return;
		}
	}

	/**
	 * Parses the operand's string form: "12.50" gives 12.50, "abc" gives 0.
	 */
	private static BigDecimal toDecimal(Object pOperand) {
		try {
			return new BigDecimal(pOperand.toString());
		} catch (NumberFormatException ex) {
			return new BigDecimal("0");
		}
	}

	/**
	 * StringTokenizer drops empty tokens, so "A++B" yields two tokens.
	 */
	private void convertExprPostfix(String expr) {
		int iCount = 0;
		StringTokenizer st;
		switch (iTypeofVal) {
		case 0:
			st = new StringTokenizer(expr, "+");
			ComputedExpressionBroken = new String[st.countTokens()];
			while (st.hasMoreTokens()) {
				ComputedExpressionBroken[iCount] = st.nextToken();
				iCount++;
			}
			break;
		case 1:
		case 3:
		case 4:
			st = new StringTokenizer(InfixToPostFix.ConvertExpression(expr), AutoCompute.SplitChar);
			ComputedExpressionBroken = new String[st.countTokens()];
			while (st.hasMoreTokens()) {
				ComputedExpressionBroken[iCount] = st.nextToken();
				iCount++;
			}
			break;
		}

	}

	/**
	 * A date that fails to parse is logged and the raw text returned. Blank text skips conversion.
	 */
	public FieldValue getFieldValue() {

		String value = this.getText();
		SimpleDateFormat dtFormat = null;

		if (sDateFormat != null)
			dtFormat = new SimpleDateFormat(sDateFormat);

		if (iTypeofVal == 2 && !value.trim().equals("")) {
			try {
				if (dtFormat == null)
					dtFormat = new SimpleDateFormat(ngfInstance.getDateFormat());
				// The English locale keeps the server string independent of the user's locale.
				SimpleDateFormat srvrdtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
				Date date = dtFormat.parse(value);
				value = srvrdtFormat.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		FieldValue fieldValue = new FieldValue();
		fieldValue.setSelectedValue(value);
		// A text field carries one value and no list entries.
		fieldValue.setNoOfListValues((short) 0);
		return fieldValue;
	}

	/**
	 * A null value or null selected value leaves the text unchanged, as does a date that fails to
	 * parse; a blank date is set as is.
	 */
	public void setFieldValue(FieldValue fieldValue) {
		if (fieldValue == null || fieldValue.getSelectedValue() == null)
			return;

		if (iTypeofVal == 2 && fieldValue.getSelectedValue().trim().length() > 0) {

			SimpleDateFormat dtFormat = null;

			if (sDateFormat != null)
				dtFormat = new SimpleDateFormat(sDateFormat);
			if (dtFormat == null)
				dtFormat = new SimpleDateFormat(ngfInstance.getDateFormat());

			SimpleDateFormat srvrdtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
			if (fieldValue != null) {
				try {
					String strfieldValue = fieldValue.getSelectedValue();
					Date serverdate = srvrdtFormat.parse(strfieldValue);
					setText(dtFormat.format(serverdate));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else
			setText(fieldValue.getSelectedValue());
	}

	public String getValueReCompute() {
		return this.getText();
	}

	/**
	 * Each observer's computeMe notifies its own observers, so dependents must not form a cycle.
	 */
	public void notifyAllObservers() {
		int iCount = 0;
		for (iCount = 0; iCount < observer.size(); iCount++) {
			((AutoCompute) observer.elementAt(iCount)).computeMe();
		}
	}

	public String[] getComputedExpression() {
		return ComputedExpressionBroken;
	}

	public void SetRegisteredCommands(Hashtable CommandInfoTable) {
		CommandInfo = CommandInfoTable;
	}

	/**
	 * Only property 0, the text, is supported; other numbers return null and are ignored by the
	 * setter.
	 */
	public String getValueUserCommand(int iProperty) {
		if (iProperty == 0)
			return this.getText();
		else
			return null;
	}

	public void setValueUserCommand(String Value, int iProperty) {
		if (iProperty == 0)
			this.setText(Value);
	}

	/**
	 * GOTFOCUS selects all text before handlers run. For a control named txtA and event GotFocus
	 * the operation key is "TXTA.GOTFOCUS", while the command table is looked up with the event
	 * name exactly as given.
	 */
	public void ProcessEvent(String sEventName) {

		if (sEventName.equalsIgnoreCase("GOTFOCUS"))
			selectAll();
		ngfInstance.ExecuteDBOperations((objInfo.getName() + "." + sEventName).toUpperCase());

		if (CommandInfo != null) {
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo) CommandInfo.get(sEventName);
			if (RegCommandInfo != null)
				ngfInstance.ExecuteExternalCommand(RegCommandInfo);
		}
	}

	/**
	 * Records this control's name on the form before the zone call so the form knows the source;
	 * with no zone, true is returned.
	 */
	public boolean ProcessZoneGotEvent() {
		if (sZoneName != null && !sZoneName.equals("")) {
			ngfInstance.sZoneControlName = objInfo.getName();
			return ngfInstance.ZoneGotGocus(sZoneName);
		}
		return true;
	}

	public void ProcessZoneLostEvent() {
		if (sZoneName != null && !sZoneName.equals("")) {
			ngfInstance.sZoneControlName = objInfo.getName();
			ngfInstance.ZoneLostFocus();
		}
	}
	
	public void MapZone(String pZoneName) {
		sZoneName = pZoneName;
	}

	public short getTypeOfVal() {
		return iTypeofVal;
	}

	public int getMinValue() {
		return iMinVal;
	}

	public int getMaxValue() {
		return iMaxVal;
	}

	/**
	 * Integer and long tips show a range unless both bounds are 0: min 1, max 10 passes "1",
	 * CONST_SEPARATOR and "10" into the range string.
	 */
	private String getToolTip(int iTypeOfVal, int iMinVal, int iMaxVal, int iMaxLength) {
		String sToolTip = "";

		switch (iTypeOfVal) {
		case 0:
			sToolTip = NGResourceMgr.getResourceString("TOOLTIP_STRING", ngfInstance);
			if (iMaxLength > 0)
				sToolTip = sToolTip + ", " + iMaxLength;
			break;
		case 1:
			if (iMaxVal == iMinVal && iMinVal == 0)
				sToolTip = NGResourceMgr.getResourceString("TOOLTIP_INTEGER", ngfInstance);
			else
				sToolTip = NGResourceMgr.getResourcetokenaddedString(
						NGResourceMgr.getResourceString("TOOLTIP_INTEGER_RANGE", ngfInstance),
						iMinVal + Constants.CONST_SEPARATOR + iMaxVal);
			break;
		case 2:
			sToolTip = NGResourceMgr.getResourceString("TOOLTIP_DATE", ngfInstance) + ","
					+ ngfInstance.getDateFormat();
			break;
		case 3:
			if (iMaxVal == iMinVal && iMinVal == 0)
				sToolTip = NGResourceMgr.getResourceString("TOOLTIP_LONG", ngfInstance);
			else
				sToolTip = NGResourceMgr.getResourcetokenaddedString(
						NGResourceMgr.getResourceString("TOOLTIP_LONG_RANGE", ngfInstance),
						iMinVal + Constants.CONST_SEPARATOR + iMaxVal);
			break;
		case 4:
			sToolTip = NGResourceMgr.getResourceString("TOOLTIP_FLOAT", ngfInstance);
			break;
		case 5:
			sToolTip = NGResourceMgr.getResourceString("TOOLTIP_TIME", ngfInstance) + ","
					+ ngfInstance.getSTimeFormat();
			break;
		case 6:
			sToolTip = NGResourceMgr.getResourceString("TOOLTIP_BOOL", ngfInstance);
			break;
		}
		return sToolTip;
	}

	public ObjInfo getObjInfo() {
		return objInfo;
	}

	/**
	 * The value applied is what objEnableLogic returns, not necessarily the requested one; an
	 * exception leaves the enabled state as it was.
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

	/**
	 * Also shows or hides the parent's parent, so the wrapper around the area follows it.
	 */
	public void setVisible(boolean bVisible) {
		super.setVisible(bVisible);
		if (this.getParent() != null)
			this.getParent().getParent().setVisible(bVisible);
	}

	public void setDateFormat(String value) {
		sDateFormat = value;
	}

	public String getDateFormat() {
		return sDateFormat;
	}
	/**
	 * Position and size accessors read and write objInfo, not the Swing bounds.
	 */
	@Override
	public int getTop() {
		return objInfo.getTop();
	}
	@Override
	public int getLeft() {
		return objInfo.getLeft();
	}
	@Override
	public void setLeft(int value) {
		objInfo.setLeft(value);		
	}
	@Override
	public void setTop(int value) {
		objInfo.setTop(value);		
	}
	@Override
	public void setHeight(int value) {
		this.objInfo.setHeight(value);
		
	}
	@Override
	public void setWidth(int value) {
		objInfo.setWidth(value);
	}
	/**
	 * Every programmatic change, including computeMe and setFieldValue, sets the consume flag
	 * first; the form's document listener must be an ngfCommandListenerDocument or the cast fails.
	 */
	public void setText(String pText) {
		((ngfCommandListenerDocument) ngfInstance.getDocumentListener()).setConsumeEvent(true);
		super.setText(pText);
	}
}
