/*
 * A multi-line text field for the form that shows a caption, edits text and can compute its value
 * from other controls. The constructor splits any calculated expression into tokens once, and
 * computeMe rebuilds the text from them when the control it observes tells it to. computeMe then
 * recomputes this field's own observers, so changes ripple along the chain. getFieldValue and
 * setFieldValue exchange text with the form; for date fields they convert between the display
 * format and a fixed "yyyy-MM-dd HH:mm:ss.SSS" form. Focus, zone and command events are passed on
 * to the shared ngfrmbld instance.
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
import java.awt.KeyboardFocusManager;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

public class ctrlMultiText extends JTextArea implements AutoCompute,ctrlFieldValueInterface,ngfCommandInterface,ngfZoneInterface,DataValidationInterface,ctrlObjPropInterface,ctrlEnableLogicInterface,NGTextComponent{


	private ngfrmbld ngfInstance = null; // Instance of ngfrmbld 
	private Vector observer = new Vector();
	/**
	 * Holds the calculated expression's tokens: postfix tokens for types 1, 3 and 4, '+'-separated
	 * parts for type 0. It stays null for any other type, and then computeMe does nothing.
	 */
	private String[] ComputedExpressionBroken; // Instance of the calculated Expression 
	
	private String sZoneName;	
	private Hashtable CommandInfo;
	private short iTypeofVal;// type of value
	private int iMinVal;// minimum value, used for tooltip
	private int iMaxVal;// Maximum, used for tooltip
	private String sDateFormat = null;
	private ObjInfo objInfo;
	private ctrlEnableLogic objEnableLogic;
	
	public ctrlMultiText(TextInfo textInfo,ngfrmbld ngfInstance)
	{
		super();		
		// Text runs right to left or left to right according to the component's locale.
		this.setComponentOrientation(ComponentOrientation.getOrientation(this.getLocale()));
		this.ngfInstance = ngfInstance;
		this.objInfo = textInfo;
		// iTypeofVal must be set before convertExprPostfix runs, because that method picks its
		// split rule by type.
		iTypeofVal=textInfo.getTypeofVal();
		iMinVal=textInfo.getMinVal();
		iMaxVal=textInfo.getMaxVal();
		sZoneName = textInfo.getZone();
		if(!textInfo.getCalculatedField().equals(""))
		{
			/* split the calculated expression into its operands */
			convertExprPostfix(textInfo.getCalculatedField());			
		}
		
		// The length-limited document is installed before the caption is set, so the caption is
		// held to the same maximum length.
		setDocument(new DocMaxLength(textInfo.getMaxLength(),this,ngfInstance));
		this.setText(textInfo.getCaption());
		this.setToolTipText(getToolTip(iTypeofVal,iMinVal,iMaxVal,textInfo.getMaxLength())); 
		super.setLineWrap(true);
		this.setWrapStyleWord(true);
		 
		if(textInfo.getDisabledColor()!=-1){
			this.setDisabledTextColor(ctrlFactory.getColor(textInfo.getDisabledColor()));
		}
		addFocusListener(this.ngfInstance.getFocusListener());
		addKeyListener(this.ngfInstance.getKeyListener());
		// Stored on the document so that code holding only the document can find this control.
		getDocument().putProperty("Underlying_TextControl",this);
		// The shared document listener is added after the caption is set, so it does not receive
		// the events from the initial text.
		getDocument().addDocumentListener(this.ngfInstance.getDocumentListener());
		this.addMouseListener(this.ngfInstance.getMouseListener());
		setEditable(!textInfo.isReadOnly());
		this.objEnableLogic = new ctrlEnableLogic(this);
		new UndoRedoCtrl(this);
		// With focus key 1, plain TAB and shift TAB are added to the focus keys, so they move
		// focus out of the area. By default a JTextArea inserts a tab character instead.
		if(textInfo.getFocusKey()==1)
		{
			Set objFocusKeySet = new HashSet(super.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
			objFocusKeySet.add(KeyStroke.getKeyStroke("TAB"));
			super.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,objFocusKeySet);
			objFocusKeySet = new HashSet(super.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
			objFocusKeySet.add(KeyStroke.getKeyStroke("shift TAB"));
			super.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,objFocusKeySet);
		}
	}
	
	
	/* methods for interfaces */
	public void addObserver(AutoCompute autoCompute)
	{		
		// Observers are fields whose expressions use this one; notifyAllObservers recomputes them
		// in the order they were added.
		observer.add(autoCompute);
	}

	
	/**
	 * Rebuilds this field's text from its operands. A string field (type 0) joins them: a token
	 * that names a form control contributes that control's current value, and any other token is
	 * a literal with single quotes turned into spaces and trimmed, e.g. "'-'" becomes "-". A
	 * numeric field evaluates its postfix form as ctrlText does, an operand that is not a number
	 * counting as 0. Observers are then recomputed, so dependent fields update in turn.
	 */
	public void computeMe()
	{
		Stack PostFixStack = new Stack();
		StringBuffer sResult = new StringBuffer();
		if (ComputedExpressionBroken != null) {
			for (int iCount = 0; iCount < ComputedExpressionBroken.length; iCount++ ) {
				String sToken = ComputedExpressionBroken[iCount];
				if (iTypeofVal != 0 && sToken.length() == 1 && "+-*/".indexOf(sToken) != -1) {
					// Operands come off the stack in reverse: ft1 is the right one and ft2 the left.
					BigDecimal ft1 = toDecimal(PostFixStack.pop()), ft2 = toDecimal(PostFixStack.pop());
					if (sToken.equals("+")) ft1 = ft2.add(ft1);
					if (sToken.equals("-")) ft1 = ft2.subtract(ft1);
					if (sToken.equals("*")) ft1 = ft2.multiply(ft1);
					if (sToken.equals("/")) {
						try {
							// The quotient keeps the dividend's scale, so 7 / 2 with scale 0 gives
							// 3.5, which rounds half down to 3.
							ft1 = ft2.divide(ft1, BigDecimal.ROUND_HALF_DOWN);
						} catch (ArithmeticException ex) {
						}
					}
					PostFixStack.push(ft1.toString());
				}
				else if (iTypeofVal != 0) {
					// A token that names a control pushes that control's current text. Any other
					// token is pushed as it stands and is read by toDecimal only when an operator
					// uses it.
					PostFixStack.push(ngfInstance.getControl(sToken) != null ? ngfInstance.getControl(sToken).getValueReCompute() : sToken);
				}
				else if ((ngfInstance.getControl(ComputedExpressionBroken[iCount])) != null) {
					sResult.append(ngfInstance.getControl(ComputedExpressionBroken[iCount]).getValueReCompute());
				}
				else sResult.append(ComputedExpressionBroken[iCount].replace('\'', ' ').trim());
			}
			// After a well-formed postfix run, the single value left on the stack is the result.
			if (iTypeofVal != 0 && !PostFixStack.empty())
				sResult.append(PostFixStack.pop());
			
			this.setText(sResult.toString());
			notifyAllObservers();
			/* clearning Stack for GC**/
			PostFixStack = new Stack();
		}
	}	
	

	/**
	 * Any operand that BigDecimal cannot parse, such as "" or "abc", becomes 0, so empty source
	 * fields count as zero.
	 */
	private static BigDecimal toDecimal(Object pOperand)
	{
		try {
			return new BigDecimal(pOperand.toString());
		} catch (NumberFormatException ex) {
			return new BigDecimal("0");
		}
	}

	/*
	 * Splits the calculated expression: string fields on '+',
	 * numeric fields after conversion to postfix.
	 */
	private void convertExprPostfix(String expr)
	{
		int iCount = 0;
		StringTokenizer st;
		switch (iTypeofVal) {
		case 1:
		case 3:
		case 4:
			// Example: under type 0, "A+'-'+B" splits into A, '-' and B. Numeric types are first
			// converted to postfix and then split on AutoCompute.SplitChar.
			st = new StringTokenizer(InfixToPostFix.ConvertExpression(expr),AutoCompute.SplitChar);
			ComputedExpressionBroken = new String[st.countTokens()];
			while(st.hasMoreTokens())
			{
				ComputedExpressionBroken[iCount] = (String)st.nextToken();
				iCount++;
			}
			break;
		case 0: st = new StringTokenizer(expr,"+");
		ComputedExpressionBroken = new String[st.countTokens()];
		while(st.hasMoreTokens())
		{
			ComputedExpressionBroken[iCount] = (String)st.nextToken();
			iCount++;
		}
		break;
		default:break;
		}
		
	}
	
	/**
	 * For a non-empty date field (type 2), the text is parsed with this control's own date format,
	 * or the form's format if none is set. It is then sent on in the fixed server form. If parsing
	 * fails, the stack trace is printed and the raw text is sent instead.
	 */
	public FieldValue getFieldValue()
	{  
		String value = getText();
		SimpleDateFormat dtFormat = null;
		if(sDateFormat!=null)
			dtFormat = new SimpleDateFormat(sDateFormat); 
		if(iTypeofVal == 2 && !value.trim().equals(""))
		{
			try
			{
				if(dtFormat==null)
					dtFormat = new SimpleDateFormat(this.ngfInstance.getDateFormat());
				SimpleDateFormat srvrdtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.ENGLISH);
				Date date = dtFormat.parse(value);
				value = srvrdtFormat.format(date);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}		
		}
				
		FieldValue fieldValue = new FieldValue(); 
		fieldValue.setSelectedValue(value);
		fieldValue.setNoOfListValues((short) 0);
		return fieldValue;
	}
	
	/**
	 * A null value is ignored and leaves the text unchanged. For a date field, a server-form value
	 * is reformatted for display. If parsing fails, the old text stays.
	 */
	public void setFieldValue(FieldValue fieldValue)
	{	
		if(fieldValue==null || fieldValue.getSelectedValue()==null) return;
		else
		{
			if(iTypeofVal == 2 && fieldValue.getSelectedValue().trim().length()>0)
			{
				SimpleDateFormat dtFormat = null;
				if(sDateFormat!=null)
					dtFormat = new SimpleDateFormat(sDateFormat);
				if(dtFormat==null)
					dtFormat = new SimpleDateFormat(this.ngfInstance.getDateFormat());
				SimpleDateFormat srvrdtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.ENGLISH);
				try{
					if(fieldValue!=null)
					{
						String strfieldValue = fieldValue.getSelectedValue();
						Date serverdate = srvrdtFormat.parse(strfieldValue);
						this.setText(dtFormat.format(serverdate));
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
			}
			else this.setText(fieldValue.getSelectedValue());
		}
			
	}
	
	/**
	 * Returns the raw displayed text, not the server-form date, so expressions see what the user
	 * sees.
	 */
	public String getValueReCompute()	
	{						
		return getText();
	}
	
	public void notifyAllObservers()
	{		
		for(int iCount =0 ; iCount < observer.size() ; iCount ++)
		{
			((AutoCompute)observer.elementAt(iCount)).computeMe();
		}
	}

	public String[] getComputedExpression()
	{		
		return ComputedExpressionBroken;
	}
	
	public void SetRegisteredCommands(Hashtable CommandInfo)
	{
			this.CommandInfo = CommandInfo;		
	}
	
	/**
	 * Only property 0, the text, can be read or written; any other property reads as null and
	 * writes are ignored.
	 */
	public String getValueUserCommand(int iProperty)
	{  
		if(iProperty==0)
			return this.getText();
		else return null;
	}
	
	public void setValueUserCommand(String Value,int iProperty)
	{
		if(iProperty==0)
			this.setText(Value);
	}
	
	/**
	 * GOTFOCUS also selects the whole text. Database operations are keyed by NAME.EVENT in upper
	 * case under English rules, while registered commands are looked up by the event name exactly
	 * as passed in.
	 */
	public void ProcessEvent(String sEventName)
	{
		if(sEventName.equalsIgnoreCase("GOTFOCUS")) selectAll();
		ngfInstance.ExecuteDBOperations((this.objInfo.getName() +"." +sEventName).toUpperCase(Locale.ENGLISH));
		
		if(this.CommandInfo != null)
		{
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo)this.CommandInfo.get(sEventName);
			if(RegCommandInfo != null){
				ngfInstance.ExecuteExternalCommand(RegCommandInfo);
			}
		}
	}	
	
	/**
	 * Stores this control's name on the shared instance before the zone call, so the zone code
	 * knows which control caused it. Returns the zone's answer, or true when the control has no
	 * zone.
	 */
	public boolean ProcessZoneGotEvent()
	{
		/* if the control belongs to a zone, tell the zone it got focus */
		if (sZoneName!= null && !sZoneName.equals(""))
		{
			ngfInstance.sZoneControlName = this.objInfo.getName();
			return ngfInstance.ZoneGotGocus(sZoneName);
		}
		else return true;
	}
	
	
	public void ProcessZoneLostEvent()
	{
		/* if the control belongs to a zone, tell the zone it lost focus */
		if (sZoneName!= null && !sZoneName.equals(""))
		{			
			ngfInstance.sZoneControlName = this.objInfo.getName();
			ngfInstance.ZoneLostFocus();
		}
	}
	
	public void MapZone(String pZoneName)
	{
		sZoneName = pZoneName;
	}

	public short getTypeOfVal(){
		return iTypeofVal;
	}
	
	public int getMinValue(){
		return iMinVal;
	}
	
	public int getMaxValue(){
		return iMaxVal;
	}
	
	/**
	 * Types 1 and 3 show a range only when min and max are not both 0. Type 0 appends the maximum
	 * length when it is positive. Types 2 and 5 append the form's date or time format. Unknown
	 * types get an empty tooltip.
	 */
	private String getToolTip(int iTypeOfVal, int iMinVal, int iMaxVal,int iMaxLength){
		String sToolTip ="";
		
		switch(iTypeOfVal){
		case 0:
			sToolTip = NGResourceMgr.getResourceString("TOOLTIP_STRING" ,ngfInstance);
			if(iMaxLength > 0) sToolTip = sToolTip  + ", " + iMaxLength;
			break;
		case 1:
			if (iMaxVal==iMinVal && iMinVal==0) 
				sToolTip = NGResourceMgr.getResourceString("TOOLTIP_INTEGER" ,ngfInstance);
			else {
		sToolTip = NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("TOOLTIP_INTEGER_RANGE" ,ngfInstance),iMinVal + Constants.CONST_SEPARATOR + iMaxVal);
			}
			break;
		case 3:
			if (iMaxVal==iMinVal && iMinVal==0) 
				sToolTip = NGResourceMgr.getResourceString("TOOLTIP_LONG",ngfInstance);
			else {
				sToolTip = NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("TOOLTIP_LONG_RANGE" ,ngfInstance),iMinVal + Constants.CONST_SEPARATOR + iMaxVal);
			}
			break;
		case 4:
			sToolTip = NGResourceMgr.getResourceString("TOOLTIP_FLOAT",ngfInstance);
			break;
		case 6: sToolTip =NGResourceMgr.getResourceString("TOOLTIP_BOOL" ,ngfInstance);
		break;
		case 2:
			sToolTip = NGResourceMgr.getResourceString("TOOLTIP_DATE" ,ngfInstance)+"," + this.ngfInstance.getDateFormat();
			break;
		case 5:
			sToolTip = NGResourceMgr.getResourceString("TOOLTIP_TIME" ,ngfInstance)+"," + this.ngfInstance.getSTimeFormat();
			break;
		default: break;
		}
		return sToolTip;		
	}
	
	public ObjInfo getObjInfo()
	{
		return objInfo;
	}
	
	/**
	 * The enable logic decides the state that is actually applied. objEnableLogic is null until
	 * late in the constructor, so an earlier call raises an exception, which is swallowed, leaving
	 * the state unchanged.
	 */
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
		return this.objEnableLogic;
	}
	
	/**
	 * Also shows or hides the grandparent container, not just this area, whenever a parent exists.
	 */
	public void setVisible(boolean bVisible)
	{
		super.setVisible(bVisible);
		
		if (this.getParent()!=null) {
			this.getParent().getParent().setVisible(bVisible);
		}
	}
	
	/**
	 * Any border set on this area is discarded.
	 */
	public void setBorder(Border border)	{	}		
	
	public void setDateFormat(String value)
	{
		sDateFormat = value;
	}
	
	public String getDateFormat()
	{
		return sDateFormat;
	}
	
	public int getTop(){
		return this.objInfo.getTop();
	}
	
	public int getLeft(){
		return this.objInfo.getLeft();
	}
	
	/**
	 * These setters change only the stored ObjInfo geometry, not the component's current bounds.
	 */
	public void setLeft(int value){
		this.objInfo.setLeft(value);
	}
	
	public void setTop(int value){
		this.objInfo.setTop(value);
	}
	
	public void setHeight(int value){
		this.objInfo.setHeight(value);
	}	
	
	public void setWidth(int value){
		this.objInfo.setWidth(value);
	}

	/**
	 * The shared document listener is flagged before every programmatic change, including those
	 * made by computeMe and setFieldValue.
	 */
	public void setText(String pText) {
		((ngfCommandListenerDocument)ngfInstance.getDocumentListener()).setConsumeEvent(true);
		super.setText(pText);
	}
	
	/**
	 * Copy and cut need both the form-wide copy flag and this control's own copy flag; paste does
	 * the same with the paste flags.
	 */
	public void copy()
	{
		if(ngfInstance.isNGFormCopyEnable() && this.objInfo.isCopyEnabled())
			super.copy();
		else return;
	}
	public void cut()
	{
		if(ngfInstance.isNGFormCopyEnable() && this.objInfo.isCopyEnabled())
			super.cut();
		else return;
	}
	public void paste()
	{
		if(ngfInstance.isNGFormPasteEnable() && this.objInfo.isPasteEnabled())
			super.paste();
		else return;
	}
}
