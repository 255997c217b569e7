/*
 * Validates a form field's text by value type when Swing asks whether the field may lose focus.
 * Whole numbers are parsed, range-checked and rewritten rounded; dates and floats are checked and
 * rewritten in their format; times and booleans are only checked. shouldYieldFocus first copies
 * the type, range and date format from the field (which must implement DataValidationInterface)
 * into fields, then calls verify, which reads them and leaves a message in sErrorMessage when it
 * fails. After the type check, fields that are NGTextComponent also go through ngfUser_Validation.
 * On failure a dialog shows the message, unless the shared _bEventFired flag suppresses it once,
 * and focus returns to the field with its text selected.
 */
package com.garlevel.formApplet.Controls.InputVerifier;

import com.garlevel.formApplet.Controls.ContainerPanel;
import com.garlevel.formApplet.Controls.ctrlText;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.util.NGDigitConverter;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

public class DataVerifier extends InputVerifier {
	private boolean _bValidtionEnabled = true;
    private short iTypeOfVal;
    private int iMaxVal;
    private int iMinVal;
    /**
     * True only while shouldYieldFocus shows its error dialog; verify calls made meanwhile on
     * non-empty typed fields pass at once without checking again.
     */
    private boolean bFlag = false;
    private JTextComponent jText;
    private String sErrorMessage;
    private String sDateFormat;
    /**
     * Shared by every DataVerifier: when set, the next failed check skips its dialog and clears
     * the flag.
     */
    public static boolean _bEventFired = false;
    private ngfrmbld ngfInstance;
    public DataVerifier(ngfrmbld ngfInstance) {
        this.ngfInstance = ngfInstance;
    }

    /**
     * Returns false with sErrorMessage set on the first failed check. Blank text, text-type fields
     * and components that are not ctrlText skip the type switch but still reach user validation.
     * Uses iTypeOfVal, iMinVal, iMaxVal and sDateFormat as last set by shouldYieldFocus.
     */
    public boolean verify(JComponent input) {
        jText = (JTextComponent)input;
        sErrorMessage = "";
        // Minus and grouping symbols of the field's locale, used only by the float case to strip
        // them.
        DecimalFormatSymbols dfsSymbols = ((DecimalFormat)NumberFormat.getNumberInstance(input.getLocale())).getDecimalFormatSymbols();
        if(input instanceof ctrlText && jText.getText().trim().length() > 0 && iTypeOfVal !=  DataValidationInterface.VALUE_TYPE_TEXT)
        {
        	if(bFlag)
        	{
        		return true;
        	}
            switch(iTypeOfVal)
            {
	            // Integer and long: the default-locale parse must consume everything but trailing
	            // blanks, and the value is rounded to the nearest long, so "12.6" becomes 13. That
	            // text replaces the field content once the range check passes.
	            case 1: // '\001'
	            case 3: // '\003'
	                String strTemp = null;
	                long lValue = 0L;
	                try
	                {
	                    ParsePosition ppPos = new ParsePosition(0);
	                    Number nParsed = NumberFormat.getInstance().parse(jText.getText(), ppPos);
	                    if(nParsed == null || jText.getText().substring(ppPos.getIndex()).trim().length() != 0)
	                        throw new ParseException(jText.getText(), ppPos.getIndex());
	                    lValue = Math.round(nParsed.doubleValue());
	                    strTemp = String.valueOf(lValue);
	                    if(((ctrlText)jText).GetDigitGrouping())
	                    {
	                        NumberFormat formatter = NumberFormat.getInstance();
	                        formatter.setGroupingUsed(true);
	                        strTemp = formatter.format(lValue);
	                    }
	                }
	
	                catch(ParseException ex)
	                {
	                    if(iTypeOfVal == DataValidationInterface.VALUE_TYPE_INTEGER)
	                        sErrorMessage = NGResourceMgr.getResourceString("INVALID_INTEGER_VALUE", ngfInstance);
	                    else
	                        sErrorMessage = NGResourceMgr.getResourceString("INVALID_LONG_VALUE", ngfInstance);
	                    return false;
	                }
	                // A range of 0 to 0 means no limit; otherwise both bounds are inclusive, so
	                // min 1 and max 10 reject 11.
	                if(jText.getText().trim().length() > 0 && (iMinVal != iMaxVal || iMinVal != 0))
	                if(lValue < (long)iMinVal || lValue > (long)iMaxVal)
	                {
	                    sErrorMessage = NGResourceMgr.getResourceString("INVALID_VALUE_RANGE", ngfInstance);
	                    return false;
	                }
	                jText.setText(strTemp);
	                break;
	
	            // Dates use the field's own format when it has one, else the form-wide format.
	            case 2: // '\002'
	                String sFormat;
	                if(sDateFormat != null)
	                    sFormat = sDateFormat;
	                else
	                    sFormat = ngfInstance.getDateFormat();
	                SimpleDateFormat sdf = null;
	                try
	                {
	                    // This first parse only has to succeed: the text followed by " 1" must
	                    // strictly match the format followed by a day-of-month field, and its
	                    // result is overwritten below.
	                    sdf = new SimpleDateFormat((new StringBuffer()).append(sFormat).append(" d").toString());
	                    sdf.setLenient(false);
	                    java.util.Date dValue = sdf.parse((new StringBuffer()).append(jText.getText().trim()).append(" 1").toString());
	                    sdf = new SimpleDateFormat(sFormat);
	                    sdf.setLenient(false);
	                    dValue = sdf.parse(jText.getText().trim());
	                    // Rewrites the field when reformatting changes more than letter case; for
	                    // example "1/2/2020" under dd/MM/yyyy becomes "01/02/2020".
	                    String strValue = sdf.format(dValue);
	                    if(!jText.getText().trim().equalsIgnoreCase(strValue))
	                        jText.setText(sdf.format(dValue));
	                }
	
	                catch(IllegalArgumentException x)
	                {
	                    sErrorMessage = NGResourceMgr.getResourceString("INVALID_DATEFORMAT", ngfInstance);
	                    return false;
	                }
	                catch(ParseException ex)
	                {
	                    sErrorMessage = NGResourceMgr.getResourceString("INVALID_DATE_VALUE", ngfInstance);
	                    return false;
	                }
	                catch(Exception e)
	                {
	                    return false;
	                }
	                break;
	
	            case 4: // '\004'
	                
	                try
	                {
	                    ctrlText objTextBox = (ctrlText)jText;
	                    // String.valueOf may give scientific notation such as "1.0E10"; BigDecimal
	                    // turns it back into plain digits before the later steps.
	                    String strText = String.valueOf(objTextBox.getNumberParser().parse(jText.getText()));
	                    if(strText.indexOf('E') != -1)
	                        strText = new BigDecimal(strText).toPlainString();
	                    // The minus sign is removed before parseFloat, so the bound check applies
	                    // to the magnitude, up to Float.MAX_VALUE.
	                    float fValue = Float.parseFloat(strText.replaceAll((new StringBuffer()).append("\\").append(dfsSymbols.getMinusSign()).toString(), ""));
	                    if(fValue < 0.0F || fValue > 3.4028235E+038F)
	                    {
	                        sErrorMessage = NGResourceMgr.getResourceString("INVALID_VALUE_RANGE", ngfInstance);
	                        return false;
	                    }
	                    int iDigitsAfterDecimal = objTextBox.getDigitAfterDecimal();
	                    // Without round-off, insertZero puts a 0 right after the kept fraction
	                    // digits, so a formatter limited to those digits drops the rest instead of
	                    // rounding up.
	                    if(!((ctrlText)jText).isRoundOff())
	                        strText = insertZero(strText, iDigitsAfterDecimal);
	                    NumberFormat formatter = objTextBox.getNumberFormatter();
	                    strText = formatter.format(new BigDecimal(strText));
	                    int iDigitsBeforeDecimal = objTextBox.getDigitBeforeDecimal();
	                    if(iDigitsBeforeDecimal > 0)
	                    {
	                        // Cuts the separator and getDigitAfterDecimal fraction digits off the
	                        // formatted text, then strips grouping and minus signs. For example
	                        // "12,345.67" with 2 fraction digits leaves "12345", and more digits
	                        // than the limit is reported as an invalid float.
	                        String strValue = strText.substring(0, strText.length() - (objTextBox.getDigitAfterDecimal() + 1));
	                        strValue = strValue.replaceAll((new StringBuffer()).append("\\").append(dfsSymbols.getGroupingSeparator()).toString(), "");
	                        strValue = strValue.replaceAll((new StringBuffer()).append("\\").append(dfsSymbols.getMinusSign()).toString(), "");
	                        if(strValue.length() > iDigitsBeforeDecimal)
	                            throw new NumberFormatException("");
	                    }
	                    jText.setText(strText);
	                }
	
	                catch(ParseException ex)
	                {
	                    sErrorMessage = NGResourceMgr.getResourceString("INVALID_FLOAT_VALUE", ngfInstance);
	                    return false;
	                }
	                
	                catch(NumberFormatException ex)
	                {
	                    sErrorMessage = NGResourceMgr.getResourceString("INVALID_FLOAT_VALUE", ngfInstance);
	                    return false;
	                }
	                break;
	
	            case 5: // '\005'
	                // Time text is checked strictly against the field's time format, or HH:mm:ss
	                // if none is set; the text itself is left unchanged.
	                String strTimeValue = jText.getText().trim();
	                String strTimeFormat = ((ctrlText)jText).getStrTimeFormat();
	                if(strTimeFormat == null)
	                    strTimeFormat = "HH:mm:ss";
	                if(!ValidateTime(strTimeValue, strTimeFormat))
	                {
	                    sErrorMessage = NGResourceMgr.getResourceString("INVALID_TIME_VALUE", ngfInstance);
	                    return false;
	                }
	                break;
	
	            case 6: // '\006'
	                String strValue = jText.getText().trim();
	                // Accepts only true or false, in any letter case, without rewriting the text.
	                if(!strValue.equalsIgnoreCase("true") && !strValue.equalsIgnoreCase("false"))
	                {
	                    sErrorMessage = NGResourceMgr.getResourceString("INVALID_BOOL_VALUE", ngfInstance);
	                    return false;
	                }
	                break;
	
	            default:
	                // Unknown type codes pass at once and skip user validation.
	                return true;
            }
        }
        try
        {
        	
            // Form-level validation runs after the type checks, and any exception it throws fails
            // the field with the exception's message.
            if(jText instanceof NGTextComponent)
            	ngfInstance.ngfUser_Validation((NGTextComponent)jText);
        }
        catch(Exception ex)
        {
            sErrorMessage = ex.getMessage();
            return false;
        }
        
        
        return true;
    }

	/**
	 * Inserts "0" right after the first pIndex digits past the '.', but only if more digits
	 * follow. "1.239" with pIndex 2 gives "1.2309", while "1.23", or text without '.', is returned
	 * unchanged.
	 */
	private String insertZero(String pText, int pIndex)
    {
        if(pText.indexOf(".") != -1)
        {
            StringBuffer sbtext = new StringBuffer(pText);
            int iOffset = pText.indexOf(".") + pIndex + 1;
            if(iOffset < pText.length())
                sbtext.insert(iOffset, 0);
            return sbtext.toString();
        } else
        {
            return pText;
        }
    }

    /**
     * Strict, non-lenient parse with the given pattern: a ParseException gives false, while a bad
     * pattern throws IllegalArgumentException to the caller.
     */
    public boolean ValidateTime(String strTime, String strTimeFormat)
    {
        boolean Valid = false;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(strTimeFormat);
            sdf.setLenient(false);
            sdf.parse(strTime);
            Valid = true;
        }
        catch(ParseException ex)
        {
            Valid = false;
        }
        return Valid;
    }

    /**
     * Called by Swing before focus leaves the field; returns true at once while validation is
     * disabled. The copies made here must come before verify, which reads them.
     */
    public boolean shouldYieldFocus(JComponent input)
    {
    	if(!_bValidtionEnabled)
    		return true;
        iTypeOfVal = ((DataValidationInterface)input).getTypeOfVal();
        iMinVal = ((DataValidationInterface)input).getMinValue();
        iMaxVal = ((DataValidationInterface)input).getMaxValue();
        sDateFormat = ((DataValidationInterface)input).getDateFormat();
        boolean bVerify = verify(input);
        if(!bVerify)
        {
            if(!_bEventFired)
            {

                // Marks the failing field as selected in its ContainerPanel, if it sits in one.
                if(input.getParent() instanceof ContainerPanel)
                    ((ContainerPanel)input.getParent()).setSelectedControl(input);
                // bFlag and the form's validating state are set only while the modal dialog is
                // open; message type 1 is INFORMATION_MESSAGE.
                bFlag = true;
                ngfInstance.setValidating(true);
                JOptionPane.showMessageDialog(input, sErrorMessage, NGResourceMgr.getResourceString("FORM_APPLET", ngfInstance), 1);
                ngfInstance.setValidating(false);
                bFlag = false;
            } else
            {
                // Suppresses one dialog and re-arms the dialog for the next failure.
                _bEventFired = false;
            }
            // Focus goes back to the field by name, and setDot followed by moveDot selects all of
            // its text; returning false keeps focus there.
            ngfInstance.NGFocus(((NGTextComponent)input).getName());
            ((JTextComponent)input).getCaret().setDot(0);
            ((JTextComponent)input).getCaret().moveDot(((JTextComponent)input).getText().length());
            return false;
        } else
        {
            return true;
        }
    }

    private String ConvertToEnglish(String pInput)
    {
        // Passes the text through NGDigitConverter for the input context's locale; with no input
        // context the text is returned as is.
        if(jText.getInputContext() != null)
        {
            NGDigitConverter objConvert = new NGDigitConverter(jText.getInputContext().getLocale());
            pInput = objConvert.ConvertToEnglish(pInput);
        }
        return pInput;
    }
    /**
     * Turns off, or back on, every check made through shouldYieldFocus for this verifier.
     */
    public void enableValiation(boolean pValue)
    {
    	_bValidtionEnabled = pValue;
    }


}
