/*
 * A Swing text field for a generated form that holds typed values (plain text, numbers, dates,
 * times), turns between locale display text and a locale-free stored form, and can compute its own
 * value from other controls. The TextInfo constructor reads the value type, range, digit settings
 * and an optional calculated-field expression, which is split into tokens once. computeMe resolves
 * each token through ngfrmbld.getControl and getValueReCompute, sets the result, then calls
 * computeMe on every observer added through addObserver, so dependent fields recompute in a chain.
 * getFieldValue and setFieldValue move values between displayed text and stored form. Focus, key,
 * document and mouse listeners are shared objects taken from the ngfrmbld instance.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.InputVerifier.DataValidationInterface;
import com.garlevel.formApplet.Controls.InputVerifier.DataVerifier;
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
import com.garlevel.formApplet.util.NGDigitConverter;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextField;

public class ctrlText extends JTextField implements AutoCompute,
		ctrlFieldValueInterface, ngfCommandInterface, ngfZoneInterface,
		DataValidationInterface, ctrlObjPropInterface,
		ctrlEnableLogicInterface,NGTextComponent {
	
	private ngfrmbld ngfInstance;

	/**
	 * AutoCompute controls recomputed after this one changes, in the order added; duplicates are
	 * not filtered, so a control added twice recomputes twice.
	 */
	Vector observer = new Vector();

	/**
	 * Tokens of the calculated-field expression, or null when there is none, which makes computeMe
	 * do nothing; type 0 holds '+'-separated operands, numeric types hold postfix tokens.
	 */
	String[] ComputedExpressionBroken;

	/**
	 * Event name to RegisteredCommandInfo, set by SetRegisteredCommands; while null, ProcessEvent
	 * only runs database operations.
	 */
	private Hashtable CommandInfo;

	/**
	 * Value type code that selects parsing, display formatting, default alignment and tooltip; the
	 * tooltip keys map 0 string, 1 integer, 2 date, 3 long, 4 float, 5 time, 6 bool.
	 */
	private short iTypeofVal;

	/**
	 * For numeric types this is both the range bound and, when non-zero, the digit count after the
	 * decimal point.
	 */
	private int iMinVal;

	private int iMaxVal;

	private String sDateFormat = null;

	private String strTimeFormat = null;

	private String sZoneName;

	private ObjInfo objInfo;

	private ctrlEnableLogic objEnableLogic;
	
	private int _iDigitBeforeDecimal ;
	private int _iDigitAfterDecimal = 2;
	private boolean _bDigitGroupSettings;

	/**
	 * Both stay null unless the type is 4, since only the constructor and SetFloatFormat build
	 * them, and only for that type.
	 */
	private NumberFormat _objNumberFormatter ;
	private DecimalFormat _objNumberParser ;
	
	/**
	 * Forces type 2 and installs no document, listeners or enable logic, so setEnabled passes
	 * straight through for controls made this way.
	 */
	public ctrlText(ObjInfo textInfo, ngfrmbld ngfInstance) {
		objInfo = textInfo;
		this.ngfInstance = ngfInstance;
		iTypeofVal = 2;
		_bDigitGroupSettings = false;
		setToolTipText(getToolTip(iTypeofVal, 0, 0,0));
		this
				.setComponentOrientation(ComponentOrientation
						.getOrientation(getLocale()));
		this.setBorder(null);

	}

	public ctrlText(TextInfo textInfo, ngfrmbld ngfInstance) {
		setOpaque(false);
		this.ngfInstance = ngfInstance;
		objInfo = textInfo;
		iTypeofVal = textInfo.getTypeofVal();
		sZoneName = textInfo.getZone();
		iMinVal = textInfo.getMinVal();
		iMaxVal = textInfo.getMaxVal();
		// Example: min 2 and max 10 give 2 digits after the decimal and 8 before; a zero min keeps
		// the default 2 after, a zero max leaves 0 before.
		if(iMinVal != 0)
		{
			_iDigitAfterDecimal = iMinVal ;
		}
		if(iMaxVal !=  0)
		{
			_iDigitBeforeDecimal = iMaxVal - iMinVal ;	
		}
		if (!textInfo.getCalculatedField().equals("")) {
			convertExprPostfix(textInfo.getCalculatedField());
		}

		// The length limit comes from TextInfo.getMaxLength and lives in the DocMaxLength
		// document, which every later document call in this constructor uses.
		setDocument(new DocMaxLength(textInfo.getMaxLength(), this, ngfInstance));
		// Numeric types default to right alignment; an explicit TextInfo alignment below replaces
		// it only in left-to-right orientation.
		if (iTypeofVal == 1
				|| iTypeofVal == 4
				|| iTypeofVal == 3) {
			setHorizontalAlignment(RIGHT);
		}
		// Must be read before getFormatString runs for type 4, because the pattern includes
		// grouping only when this flag is set.
		this._bDigitGroupSettings = textInfo.isDigitGrouping();
		setText(textInfo.getCaption());
		setToolTipText(getToolTip(iTypeofVal, iMinVal, iMaxVal,textInfo.getMaxLength()));
		if (ComponentOrientation.getOrientation((getLocale()))
				.isLeftToRight()) {
			// Alignment code 0 is left, 1 right, 2 center; -1 or any other value keeps the current
			// alignment.
			if (textInfo.getTextAlignment() != -1) {
				switch (textInfo.getTextAlignment()) {
				case 0:
					setHorizontalAlignment(LEFT);
					break;
				case 1:
					setHorizontalAlignment(RIGHT);
					break;
				case 2:
					setHorizontalAlignment(CENTER);
					break;
				}
			}
		}
		if(iTypeofVal == 4)
		{
			_objNumberFormatter = new DecimalFormat(this.getFormatString());
			createNumberParser();
		}
		if (textInfo.getDisabledColor() != -1) {
			setDisabledTextColor(ctrlFactory.getColor(textInfo
					.getDisabledColor()));
		}

		addFocusListener(ngfInstance.getFocusListener());
		addKeyListener(ngfInstance.getKeyListener());
		// Stores this control as a document property so the shared document listener can find
		// which field a change came from.
		getDocument().putProperty("Underlying_TextControl", this);
		getDocument().addDocumentListener(ngfInstance.getDocumentListener());
		addMouseListener(ngfInstance.getMouseListener());
		setEditable(!textInfo.isReadOnly());

		// Created last; until then setEnabled skips the enable logic because this field is still
		// null.
		objEnableLogic = new ctrlEnableLogic(this);
		this
				.setComponentOrientation(ComponentOrientation
						.getOrientation(getLocale()));
	}

	/**
	 * Called on the source control for each control whose expression names it, so this control's
	 * computeMe reaches it through notifyAllObservers.
	 */
	public void addObserver(AutoCompute autoCompute) {
		observer.add(autoCompute);
	}

	public void computeMe() {
		Stack PostFixStack = new Stack();
		BigDecimal ft1, ft2;
		String strTemp;
		int iCount;
		StringBuffer sResult = new StringBuffer();
		if (ComputedExpressionBroken != null) {
			switch (iTypeofVal) {
			case 0:
				// Operands that name a control contribute its current value; other operands are
				// literals with single quotes turned to spaces and trimmed, so 'Mr. ' contributes
				// Mr. without the trailing space.
				for (iCount = 0; iCount < ComputedExpressionBroken.length; iCount++) {
					if (ngfInstance
							.getControl(ComputedExpressionBroken[iCount]) != null) {
						sResult
								.append(ngfInstance.getControl(
										ComputedExpressionBroken[iCount])
										.getValueReCompute());
					} else {
						sResult.append(ComputedExpressionBroken[iCount]
								.replace('\'', ' ').trim());
					}
				}
				setText(sResult.toString());
				notifyAllObservers();
				break;

			case 1:
			case 3:
			case 4:
				// Postfix evaluation: the first pop is the right operand, so subtraction and
				// division use ft2 op ft1. Example: tokens 10, 4, - push 10 and 4, then pop ft1 =
				// 4 and ft2 = 10, giving 6.
				for (iCount = 0; iCount < ComputedExpressionBroken.length; iCount++) {
					if (ComputedExpressionBroken[iCount].equals("+")
							|| ComputedExpressionBroken[iCount].equals("-")
							|| ComputedExpressionBroken[iCount].equals("*")
							|| ComputedExpressionBroken[iCount].equals("/")) {

						try {
							// An operand that is not a number counts as 0 instead of stopping the
							// computation.
							ft1 = new BigDecimal((PostFixStack.pop()
									.toString()));
						} catch (NumberFormatException ex) {
							ft1 = new BigDecimal("0");
						}
						try {
							ft2 = new BigDecimal((PostFixStack.pop()
									.toString()));
						} catch (NumberFormatException ex) {
							ft2 = new BigDecimal("0");
						}

						if (ComputedExpressionBroken[iCount].equals("+")) {
							ft1 = ft1.add(ft2);
						}
						if (ComputedExpressionBroken[iCount].equals("-")) {
							ft1 = ft2.subtract(ft1);
						}
						if (ComputedExpressionBroken[iCount].equals("*")) {
							ft1 = ft1.multiply(ft2);
						}
						if (ComputedExpressionBroken[iCount].equals("/")) {
							try {
								// The quotient keeps the dividend's scale with half-down rounding:
								// 10 / 4 gives 2.5 at scale 0, which rounds to 2. Division by zero
								// leaves ft1 as the zero divisor, so 0 is pushed.
								ft1 = ft2.divide(ft1, BigDecimal.ROUND_HALF_DOWN);
							} catch (ArithmeticException ex) {
								
							}
						}
						PostFixStack.push(ft1.toString());
					} else {
						if (ngfInstance
								.getControl(ComputedExpressionBroken[iCount]) != null) {
							PostFixStack
									.push(ngfInstance.getControl(
											ComputedExpressionBroken[iCount])
											.getValueReCompute());
						} else {
							// Literals are pushed as strings unparsed; they only become BigDecimal
							// when an operator pops them, where non-numbers turn into 0.
							try {
								PostFixStack
										.push(ComputedExpressionBroken[iCount]);
							} catch (NumberFormatException ex) {
								PostFixStack.push("0");
							}
						}
					}
				}
				try {
					strTemp = (PostFixStack.pop().toString());
					// The result uses '.' internally and is shown with the default locale's
					// decimal separator, matching what getFieldValue turns back to '.'.
					setText(strTemp.replace('.', ((DecimalFormat) NumberFormat
							.getNumberInstance()).getDecimalFormatSymbols()
							.getDecimalSeparator()));
					// The verifier runs with the flag set so it can tell a computed value from
					// user input; a rejected result becomes 0. Any exception here, including no
					// verifier installed, also leaves 0.
					DataVerifier._bEventFired = true;
					DataVerifier objVerifier = (DataVerifier) getInputVerifier();
					if (!objVerifier.shouldYieldFocus(this)) {
						setText("0");
					}
					DataVerifier._bEventFired = false;
				} catch (Exception ex) {
					setText("0");
				}
				// Observers are notified even when the result was reset to 0, so dependent fields
				// always recompute.
				notifyAllObservers();
				break;
			}
			PostFixStack = new Stack();
		}
	}

	// This method converts the recieved expression into POSTFIX format.
	private void convertExprPostfix(String expr) {
		int iCount = 0;
		StringTokenizer st;

		switch (iTypeofVal) {
		case 0:
			// Type 0 splits only on '+', so a plus sign inside a quoted literal also splits it.
			st = new StringTokenizer(expr, "+");
			ComputedExpressionBroken = new String[st.countTokens()];
			while(st.hasMoreTokens())
			{
				ComputedExpressionBroken[iCount] = st.nextToken();
				iCount++;
			}
			break;

		case 1:
		case 3:
		case 4:
			// Numeric expressions are turned to postfix first, then split on SplitChar, giving the
			// order computeMe evaluates. Types 2, 5 and 6 leave the token array null.
			st = new StringTokenizer(InfixToPostFix.ConvertExpression(expr),
					SplitChar);
			ComputedExpressionBroken = new String[st.countTokens()];
			while(st.hasMoreTokens())
			{
				ComputedExpressionBroken[iCount] = st.nextToken();
				iCount++;
			}
			break;
		}
	}

	public FieldValue getFieldValue() {
		String value = getText();
		SimpleDateFormat dtFormat = null;
		if (sDateFormat != null)
			dtFormat = new SimpleDateFormat(sDateFormat);
		// Dates are parsed with this control's format, or the form's if none, and written as
		// "yyyy-MM-dd" for short dates or full timestamps otherwise; a parse failure gives an
		// empty string, and any other failure keeps the typed text.
		if (iTypeofVal == 2
				&& !value.trim().equals("")) {
			try {
				String strOutFormat;
				String strInFormat;

				if (((TextInfo) objInfo).isShortDate())
					strOutFormat = "yyyy-MM-dd";
				else
					strOutFormat = "yyyy-MM-dd HH:mm:ss.SSS";

				if (sDateFormat != null)
					strInFormat = sDateFormat;
				else
					strInFormat = ngfInstance.getDateFormat();

				value = ApplyDateFormatting(value, strOutFormat, strInFormat,
						1);
			} catch (Exception e) {

			}
		} else if (iTypeofVal == 1
				|| iTypeofVal == 3
				|| iTypeofVal == 4) {
			// Locale digits are turned into English digits first, so the separator handling and
			// BigDecimal parsing downstream see 0-9.
			if(value.trim().length()!=0 && getInputContext() != null)
			{
				NGDigitConverter objConvert = new NGDigitConverter(
						getInputContext().getLocale());
				value = objConvert.ConvertToEnglish(value);
			}
						
			DecimalFormatSymbols objSysmbol = ((DecimalFormat) NumberFormat
					.getInstance()).getDecimalFormatSymbols();
			// With ',' grouping and '.' decimal, "1,234.5" becomes "1234.5"; with '.' grouping and
			// ',' decimal, "1.234,5" becomes "1234,5" here and "1234.5" after the next step. The
			// backslash escapes the separator for the regex.
			if (_bDigitGroupSettings || value.indexOf(objSysmbol.getGroupingSeparator())!=-1) {
				value = value.replaceAll("\\"+objSysmbol.getGroupingSeparator(),
						"");
			}				
			if (iTypeofVal == 4 || value.indexOf(objSysmbol.getDecimalSeparator())!=-1) {
				value = value.replace(objSysmbol.getDecimalSeparator(),
						'.');
			}
		} 
		
		else if (iTypeofVal == 5) {
			// Unlike numbers, time text is digit-converted even when empty, then reformatted to
			// HH:mm:ss only if a time format is set.
			if (getInputContext() != null) {
				NGDigitConverter objConvert = new NGDigitConverter(
						getInputContext().getLocale());
				value = objConvert.ConvertToEnglish(value);
			}
			if (strTimeFormat != null) {
				value = ApplyDateFormatting(value, "HH:mm:ss",
						strTimeFormat, 1);
			}
		}
		FieldValue fieldValue = new FieldValue();
		fieldValue.setSelectedValue(value);
		fieldValue.setNoOfListValues((short) 0);
		return fieldValue;
	}

	public void setFieldValue(FieldValue fieldValue) {
		String strInFormat;
		String strOutFormat;
		// A null value is ignored; a blank value is set as-is, which clears the field.
		if (fieldValue != null && (fieldValue.getSelectedValue() != null)) {
			if (fieldValue.getSelectedValue().trim().length() > 0) {
				if (iTypeofVal == 2) {
					try {
						String strfieldValue = fieldValue.getSelectedValue();
						// A value with no '.' gets ".000" so it fits the milliseconds pattern; for
						// short dates the suffix is ignored because parsing stops once the pattern
						// is matched.
						if (strfieldValue.indexOf(".") < 0) {
							strfieldValue += ".000";
						}
						if (!strfieldValue.equalsIgnoreCase(".000")) {
							if (((TextInfo) objInfo).isShortDate())
								strInFormat = "yyyy-MM-dd";
							else
								strInFormat = "yyyy-MM-dd HH:mm:ss.SSS";

							if (sDateFormat != null)
								strOutFormat = sDateFormat;
							else
								strOutFormat = ngfInstance.getDateFormat();
							// Flag 0 parses the stored value in English and displays it in the
							// default locale, the reverse of getFieldValue.
							setText(ApplyDateFormatting(strfieldValue,
									strOutFormat, strInFormat,
									0));
						}
					} catch (Exception ex) {
						System.out.println(NGResourceMgr.getResourceString(
								"INVALID_DATE_VALUE", ngfInstance));
					}
				} else if (iTypeofVal == 1
						|| iTypeofVal == 3
						|| iTypeofVal == 4
						|| iTypeofVal == 6) {
					// The stored '.' becomes the locale separator; the verifier runs with the flag
					// cleared and a rejected value empties the field.
					setText(fieldValue.getSelectedValue().replace(
							'.',
							((DecimalFormat) NumberFormat.getNumberInstance())
									.getDecimalFormatSymbols()
									.getDecimalSeparator()));
					DataVerifier._bEventFired = false;
					DataVerifier objVerifier = (DataVerifier) getInputVerifier();
					if (!objVerifier.shouldYieldFocus(this)) {
						setText("");
					}
				}
				 else if (iTypeofVal == 5) {
					try {
						if (strTimeFormat != null) {
							setText(ApplyDateFormatting(fieldValue
									.getSelectedValue(), strTimeFormat,
									"HH:mm:ss", 0));
						} else {
							setText(fieldValue.getSelectedValue());
						}
					} catch (Exception exception) {
						exception.printStackTrace();
						System.out.println(NGResourceMgr.getResourceString(
								"INVALID_TIME_VALUE", ngfInstance));
					}
				} else {
					setText(fieldValue.getSelectedValue());
				}
			} else {
				setText(fieldValue.getSelectedValue());
			}
		}

	}

	// This method applies the specified format on the recieved date
	private String ApplyDateFormatting(String pData, String pOutFormat,
			String pInputFormat, int pInOutLocale) {
		String strFormattedData = "";
		Date dtParsed = null;
		try {
			SimpleDateFormat Formatter = new SimpleDateFormat();
			if (pInOutLocale == 0) {
				Formatter = new SimpleDateFormat(pInputFormat, Locale.ENGLISH);
			} else {
				Formatter = new SimpleDateFormat(pInputFormat);
			}
			dtParsed = Formatter.parse(pData);

			if (iTypeofVal == 2
					&& !((TextInfo) objInfo).isShortDate()) {
				if (pInOutLocale == 0) {
					dtParsed = ngfInstance.modifyTimeZoneDiff(dtParsed, true);
				} else {
					dtParsed = ngfInstance.modifyTimeZoneDiff(dtParsed, false);
				}
			}
			if (pInOutLocale == 0) {
				Formatter = new SimpleDateFormat(pOutFormat);
			} else {
				Formatter = new SimpleDateFormat(pOutFormat, Locale.ENGLISH);
			}
			strFormattedData = Formatter.format(dtParsed);
		} catch (ParseException ex) {
			// Dont do anything
		}
		return strFormattedData;
	}

	// This method returns the current value of control to computeMe method.
	public String getValueReCompute() {
		// Numeric types hand back the stored form, with English digits, no grouping and '.'
		// decimals, so computeMe's BigDecimal parsing works in any locale.
		if(iTypeofVal == 4
				|| iTypeofVal == 3
				|| iTypeofVal == 1){
		  return getFieldValue().getSelectedValue();
		}
		return getText();
	}

	// Calls computeMe on each registered observer.
	public void notifyAllObservers() {
		for (int iCount = 0; iCount < observer.size(); iCount++) {
			((AutoCompute) observer.elementAt(iCount)).computeMe();
		}
	}

	/**
	 * Returns the internal token array itself, so changes made by a caller affect later
	 * computations.
	 */
	public String[] getComputedExpression() {
		return ComputedExpressionBroken;
	}

	public int getTop() {
		return objInfo.getTop();
	}

	public int getLeft() {
		return objInfo.getLeft();
	}

	/**
	 * These setters only update the ObjInfo record; the Swing bounds are not changed here.
	 */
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

	public void SetRegisteredCommands(Hashtable CommandInfoTable) {
		CommandInfo = CommandInfoTable;
	}

	/**
	 * Property 0 is the text; any other id reads null and writes are ignored.
	 */
	public String getValueUserCommand(int iProperty) {
		if (iProperty == 0) {
			return (getText());
		}
		return (null);
	}

	public void setValueUserCommand(String Value, int iProperty) {
		if (iProperty == 0) {
			setText(Value);
		}
	}

	public void ProcessEvent(String sEventName) {
		// The database operation key is the upper-cased control and event name, so control txtAge
		// with event gotFocus runs TXTAGE.GOTFOCUS; the registered-command lookup uses the event
		// name exactly as passed.
		if(sEventName.equalsIgnoreCase("GOTFOCUS")){
			selectAll();
		}
		ngfInstance.ExecuteDBOperations(
				(objInfo.getName() + "." + sEventName).toUpperCase());
		if (CommandInfo != null) {
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo) CommandInfo
					.get(sEventName);
			if (RegCommandInfo != null)
				ngfInstance.ExecuteExternalCommand(RegCommandInfo);
		}
	}

	public boolean ProcessZoneGotEvent() {
		// The form's current zone control is set before ZoneGotGocus runs; a control with no zone
		// returns true.
		if (sZoneName != null && !sZoneName.equals("")) {
			ngfInstance.sZoneControlName = objInfo.getName();
			return (ngfInstance.ZoneGotGocus(sZoneName));
		}
		return (true);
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
	 * Unknown type codes give an empty tooltip. A non-zero min or max switches integer and long to
	 * the range text, with min and max joined by CONST_SEPARATOR as the token.
	 */
	private String getToolTip(int iTypeOfVal, int iMinVal, int iMaxVal,int iMaxLength) {
		String sToolTip = "";
		switch (iTypeOfVal) {
		case 0:
			sToolTip = NGResourceMgr.getResourceString("TOOLTIP_STRING", ngfInstance);
			if(iMaxLength>0){
				sToolTip = sToolTip + ", " + iMaxLength;
			}
			break;
		
		case 1:
			if (iMaxVal == iMinVal && iMinVal == 0) {
				sToolTip = NGResourceMgr.getResourceString("TOOLTIP_INTEGER", ngfInstance);
			} else {
				sToolTip = NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString(
						"TOOLTIP_INTEGER_RANGE", ngfInstance),iMinVal+Constants.CONST_SEPARATOR+iMaxVal);
			}
			break;

		case 4:
			sToolTip = NGResourceMgr.getResourceString("TOOLTIP_FLOAT", ngfInstance);
			break;

		case 2:
			sToolTip = NGResourceMgr.getResourceString("TOOLTIP_DATE", ngfInstance)+","+ngfInstance.getDateFormat();
			break;

		case 6:
			sToolTip = NGResourceMgr.getResourceString("TOOLTIP_BOOL", ngfInstance);
			break;
		case 3:
			if (iMaxVal == iMinVal && iMinVal == 0) {
				sToolTip = NGResourceMgr.getResourceString("TOOLTIP_LONG", ngfInstance);
			}
			else
			{
				sToolTip = NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("TOOLTIP_LONG_RANGE",ngfInstance),iMinVal+Constants.CONST_SEPARATOR+iMaxVal);
			}
			break;
		case 5:
			sToolTip = NGResourceMgr.getResourceString("TOOLTIP_TIME", ngfInstance)+","+ngfInstance.getSTimeFormat();
			break;
			
		}
		return sToolTip;
	}

	public ObjInfo getObjInfo() {
		return objInfo;
	}

	/**
	 * When present, the enable logic decides the effective state. If it throws, the state is left as it was.
	 */
	public void setEnabled(boolean enabled) {
		// Also covers calls made before the enable logic is built and all calls on controls from
		// the ObjInfo constructor.
		if (objEnableLogic == null) {
			super.setEnabled(enabled);
			return;
		}
		try {
			super.setEnabled(objEnableLogic.setEnabled(enabled));
		} catch (Exception ex) {
		}
	}

	public ctrlEnableLogic getEnableLogicObject() {
		return objEnableLogic;
	}

	public void setDateFormat(String value) {
		sDateFormat = value;
	}

	public String getDateFormat() {
		return sDateFormat;
	}

	
	/**
	 * Example: 10 digits with 3 after the decimal give 7 before and the pattern "0.000"; other
	 * types ignore the call. SetDigitGrouping and setRoundOff do not rebuild the formatters, so
	 * call this afterwards for them to apply.
	 */
	public void SetFloatFormat(int pDigits,int pDigitAfterDecimal)
	{
		if(iTypeofVal == 4){
		_iDigitBeforeDecimal = pDigits - pDigitAfterDecimal;
		_iDigitAfterDecimal = pDigitAfterDecimal ;		
		_objNumberFormatter = new DecimalFormat(this.getFormatString());
		createNumberParser();
		}
	}
	
	public void SetDigitGrouping(boolean pValue)
	{
		_bDigitGroupSettings =   pValue;
	}
	
	public boolean GetDigitGrouping()
	{
		return _bDigitGroupSettings;
	}
	
	public void SetTextHorizontalAlignment(String pAlignment)
	{
		// Matching is case-insensitive; unrecognised names leave alignment unchanged.
		if(pAlignment.equalsIgnoreCase("RIGHT")){
			setHorizontalAlignment(RIGHT);
		}else if(pAlignment.equalsIgnoreCase("LEFT")){
			setHorizontalAlignment(LEFT);
		}else if(pAlignment.equalsIgnoreCase("CENTER")){
			setHorizontalAlignment(CENTER);
		}
	}
	
	public boolean isRoundOff()
	{
		return ((TextInfo)objInfo).isRoundOff();
	}
	
	public void setRoundOff(boolean pValue)
	{
		((TextInfo)objInfo).setRoundOff(pValue);
	}
	
	public void setText(String pText)
	{
		((ngfCommandListenerDocument)ngfInstance.getDocumentListener()).setConsumeEvent(true);
		super.setText(pText);
	}
	
	public String getStrTimeFormat() {
		return strTimeFormat;
	}

	public void setStrTimeFormat(String sTimeFormat) {
		strTimeFormat = sTimeFormat;
	}
	
	public NumberFormat getNumberFormatter()
	{
		return _objNumberFormatter;
	}
	
	private String getFormatString()
	{
		// With grouping and a group size of 3, two decimals give "#,##0.00"; without grouping they
		// give "0.00".
		String strDigit = "#";
		StringBuffer sbFormat = new StringBuffer();
		if(this.GetDigitGrouping()){
			sbFormat.append(strDigit);
			DecimalFormat formatterDefault = (DecimalFormat) NumberFormat.getInstance();
			sbFormat.append(",");
			for(int i=0;i<formatterDefault.getGroupingSize()-1;i++){
				sbFormat.append(strDigit);
			}
		}
		sbFormat.append("0.");
		for(int i=0;i<_iDigitAfterDecimal;i++){
			sbFormat.append(0);	
		}
			
		return sbFormat.toString();
	}
	public DecimalFormat getNumberParser()
	{
		return _objNumberParser;
	}
	
	private static Class decimalFormatClass;
	private void createNumberParser()
	{
		// Starts from the default-locale parser. With 1 to 17 digits before the decimal and
		// round-off on it stays as is; otherwise BigDecimal parsing is switched on by reflection,
		// and a missing method silently leaves it unchanged.
		_objNumberParser = (DecimalFormat) NumberFormat.getInstance();
		if (_iDigitBeforeDecimal != 0 && _iDigitBeforeDecimal <= 17 && isRoundOff()) {
			return;
		}

		try {
			// The DecimalFormat class is looked up once and kept in the static field for later
			// parsers.
			Method objDFormatMeth = (decimalFormatClass == null ? decimalFormatClass = classForName("java.text.DecimalFormat") : decimalFormatClass)
					.getMethod("setParseBigDecimal", new Class[] { Boolean.TYPE });
			objDFormatMeth.invoke(_objNumberParser, new Object[] { Boolean.TRUE });
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {

		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
	
	public int getDigitBeforeDecimal()
	{
		return _iDigitBeforeDecimal;
	}
	public int getDigitAfterDecimal()
	{
		return _iDigitAfterDecimal;
	}
	public void paintComponent( Graphics g )
	{
		// The background is drawn as a rounded rectangle inset by one pixel before the text
		// paints; the TextInfo constructor makes the field non-opaque so this shape is the only
		// background drawn.
		g.setColor(getBackground());	
		g.fillRoundRect(1, 1, getWidth()-3, getHeight()-3, 8,8);
		super.paintComponent(g);
	}

	static Class classForName(String className)
    {
        try
        {
            // A ClassNotFoundException becomes an unchecked NoClassDefFoundError, so callers need
            // no catch clause.
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
