/*
 * Swing input verifiers for form text controls, driven by a type code, a numeric range and a date
 * format that shouldYieldFocus copies from the control before each check. verify checks the text
 * by type (whole number, date, boolean, decimal, time), sometimes rewrites it in normalized form,
 * then checks any custom regex pattern and finally calls the form's user validation hook. Each
 * failure stores a localized message in sErrorMessage. shouldYieldFocus shows that message in a
 * dialog and puts focus back on the field with its text selected.
 */
package com.garlevel.formApplet.Controls.InputVerifier;

import com.garlevel.formApplet.Controls.ContainerPanel;
import com.garlevel.formApplet.Controls.ctrlObjPropInterface;
import com.garlevel.formApplet.Controls.ctrlText;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.TextInfo;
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
import java.util.regex.Matcher;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

public class DataVerifier extends InputVerifier
{
    private boolean _bValidtionEnabled = true;
    /**
     * Type code read in shouldYieldFocus: 1 and 3 are whole numbers, 2 date, 4 decimal, 5 time, 6
     * boolean; 0 or any other value skips the type checks.
     */
    private short iTypeOfVal;
    private int iMaxVal, iMinVal;
    /**
     * True only while shouldYieldFocus shows its error dialog, so any verify call made during that
     * dialog passes at once instead of opening another one.
     */
    private boolean bFlag = false;
    private JTextComponent jText;
    private String sErrorMessage,sDateFormat;
    /**
     * Static and shared by every instance; when set, the next failed shouldYieldFocus skips the
     * dialog and clears the flag.
     */
    public static boolean _bEventFired=false;
    private ngfrmbld ngfInstance;
	
    public DataVerifier(ngfrmbld ngfInstance)
    {
        this.ngfInstance = ngfInstance ;
    }
    
    /**
     * Reads the fields set by shouldYieldFocus, so it must run after them; a failing step returns
     * false at once and leaves its message in sErrorMessage.
     */
    public boolean verify(JComponent input)
    {
        jText = (JTextComponent)input;
        sErrorMessage = "";

        DecimalFormat oDF = (DecimalFormat)NumberFormat.getNumberInstance(input.getLocale());
        DecimalFormatSymbols dfsSymbols = oDF.getDecimalFormatSymbols();

        // Type checks run only for non-blank ctrlText input with a type code set; otherwise
        // control drops straight to the pattern and user checks.
        if( (input instanceof ctrlText) && (jText.getText().trim().length()) > 0 && (iTypeOfVal != 0))
        {
            if(bFlag) return true;
            
            switch(iTypeOfVal)
            {
            case 1:
            case 3:
                long lValue;
                String strTemp = null;
                try
                {
                    ParsePosition ppPos = new ParsePosition(0);
                    // Parses with the default-locale NumberFormat and then requires that nothing
                    // but blanks follows the parsed part, so "12abc" fails while "12.6" is rounded
                    // to 13.
                    Number nParsed = NumberFormat.getInstance().parse(jText.getText(), ppPos);
                    if(nParsed == null || jText.getText().substring(ppPos.getIndex()).trim().length() != 0)
                        throw new ParseException(jText.getText(), ppPos.getIndex());
                    lValue = Math.round(nParsed.doubleValue());
                    strTemp = String.valueOf(lValue);

					// With digit grouping on, the rounded value is written back with separators,
					// for example 1234567 as "1,234,567" in an English default locale.
					if(((ctrlText)jText).GetDigitGrouping())
						{
							java.text.NumberFormat formatter;
							formatter = NumberFormat.getInstance();
							formatter.setGroupingUsed(true);
							strTemp = (formatter.format(lValue));
						}
                }
                catch(ParseException ex)
                {
                    if(iTypeOfVal == 1)
                        sErrorMessage = NGResourceMgr.getResourceString("INVALID_INTEGER_VALUE", ngfInstance);
                    else
                        sErrorMessage = NGResourceMgr.getResourceString("INVALID_LONG_VALUE", ngfInstance);
                    return false;
                }

                if(jText.getText().trim().length() > 0)
                {
                    // Min and max both 0 means no range; otherwise the rounded value must lie
                    // within [iMinVal, iMaxVal], so 13 fails for min 1 and max 10.
                    if((iMinVal != iMaxVal || iMinVal != 0))
                        if((lValue < iMinVal) || (lValue > iMaxVal))
                        {
                            sErrorMessage = NGResourceMgr.getResourceString("INVALID_VALUE_RANGE", ngfInstance);
                            return false;
                        }
                }

                jText.setText(strTemp);
                break;
                
            case 2:
                Date dValue;
                String sFormat;
                
                // A date format set on the control takes precedence over the form-wide format.
                if(sDateFormat !=null)   
                    sFormat = sDateFormat;
                else
                    sFormat =  ngfInstance.getDateFormat();
                
                SimpleDateFormat sdf = null;
                
                try
                {
            
                    // First pass appends a " d" field to the format and " 1" to the text; a
                    // ParseException here rejects the input before the plain parse.
                    sdf = new SimpleDateFormat(sFormat + " d" );
                    sdf.setLenient(false);
					dValue = sdf.parse(jText.getText().trim() + " 1");
					
					sdf = new SimpleDateFormat(sFormat );
                    sdf.setLenient(false);
                    dValue = sdf.parse(jText.getText().trim());

                    String strValue = sdf.format(dValue);
                    
					// Parsing accepts input such as "1/2/2024" for dd/MM/yyyy, so the field is
					// rewritten as "01/02/2024" whenever the text differs from the formatted date,
					// ignoring case.
					if (!jText.getText().trim().equalsIgnoreCase(strValue))
                    {
					    jText.setText(sdf.format(dValue));
					}
                    
                }
				catch (IllegalArgumentException x) {
				    /*
				    * This is thrown if sFormat is improper.
				    */
				    sErrorMessage = NGResourceMgr.getResourceString("INVALID_DATEFORMAT", ngfInstance);
                    return false;    
				    
				}
				catch(ParseException ex) {
                   /*
				   * An invalid date results in a ParseException.
				   */
                   sErrorMessage = NGResourceMgr.getResourceString("INVALID_DATE_VALUE", ngfInstance);
                   return false;
                   
                } catch(Exception e) {
                    return false;
                }

                break;
            case 6:
            {
                String strValue = jText.getText().trim();

                // Accepts only "true" or "false" in any letter case, after trimming.
                if(!strValue.equalsIgnoreCase("true") && !strValue.equalsIgnoreCase("false"))
                {
                    sErrorMessage = NGResourceMgr.getResourceString("INVALID_BOOL_VALUE", ngfInstance);
                    return false;
                }
                break;
            }

			case 4:

                try
                {
                    ctrlText objTextBox = (ctrlText)jText;
                    // The parsed Number's string can be in exponent form, such as "1.0E10";
                    // BigDecimal turns it into plain digits, "10000000000", before the float
                    // parse.
                    String strText = String.valueOf(objTextBox.getNumberParser().parse(jText.getText()));
                    if(strText.indexOf('E') != -1)
                        strText = new BigDecimal(strText).toPlainString();
                    // The minus sign is removed first, so the range test compares the magnitude
                    // with Float.MAX_VALUE.
                    float fValue = Float.parseFloat(strText.replaceAll("\\" + dfsSymbols.getMinusSign(), ""));

                    if(fValue < 0 || fValue > Float.MAX_VALUE)
                    {
                        sErrorMessage = NGResourceMgr.getResourceString("INVALID_VALUE_RANGE", ngfInstance);
                        return false;
                    }

                    int iDigitsAfterDecimal = objTextBox.getDigitAfterDecimal();

                    if (!((ctrlText)jText).isRoundOff())
                    {
                        // Without round-off, a zero goes in right after the allowed fraction
                        // digits, so 2.567 with 2 digits becomes "2.5607"; a formatter that rounds
                        // at that digit then gives 2.56 instead of 2.57.
                        strText = insertZero(strText, iDigitsAfterDecimal);
                    }

                    NumberFormat formatter = objTextBox.getNumberFormatter();
                    strText = formatter.format(new BigDecimal(strText));
	                int iDigitsBeforeDecimal = objTextBox.getDigitBeforeDecimal();
                    if(iDigitsBeforeDecimal > 0) {
                        // Drops the decimal separator and fraction digits, then the grouping and
                        // minus signs, to count the integer digits: "12,345.67" with 2 fraction
                        // digits leaves "12345", which fails a limit of 4. The
                        // NumberFormatException thrown on failure reports an invalid float.
                        String strValue = strText.substring(0,strText.length() - (objTextBox.getDigitAfterDecimal() + 1));
                        strValue = strValue.replaceAll("\\" + dfsSymbols.getGroupingSeparator(), "");
                        strValue = strValue.replaceAll("\\" + dfsSymbols.getMinusSign(), "");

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
				
			case 5:
				
				String strTimeValue = jText.getText().trim();
				String strTimeFormat = ((ctrlText)jText).getStrTimeFormat();
		
				// Falls back to 24-hour HH:mm:ss when the control has no time format.
				if(strTimeFormat == null)
					strTimeFormat = "HH:mm:ss";
				
                if (!ValidateTime(strTimeValue,strTimeFormat))
				{
					sErrorMessage = NGResourceMgr.getResourceString("INVALID_TIME_VALUE", ngfInstance);
					return false;
				}
				break;

            default:
                return true;
            }
        }

        // Reached after any type check that ends in break, or when type checks are skipped; the
        // default case returns earlier and skips this and the user hook.
        ObjInfo objInfoCtrl = ((ctrlObjPropInterface) input ).getObjInfo();
        if(objInfoCtrl instanceof TextInfo)
        {
            TextInfo objInfo = (TextInfo)objInfoCtrl;
            if(objInfo.isCustompattern())
                if(jText.getText().trim().length() > 0)
                {
                    // matches() needs the whole untrimmed text to fit the control's pattern, not
                    // just part of it.
                    Matcher objMatcher = objInfo.getInputPattern().matcher(jText.getText());
        
                    if(!objMatcher.matches() )
                    {
                        sErrorMessage = NGResourceMgr.getResourceString("INVALID_VALUE", ngfInstance);
                        return false;
                    }
                }
         }

         try
         {
            
              // Any exception from the form's user validation fails the check and its message
              // becomes the error text.
              if(jText instanceof NGTextComponent)
                    ngfInstance.ngfUser_Validation((NGTextComponent)jText);
              
              return true;    
         }
         catch(Exception ex)
         {
                sErrorMessage = ex.getMessage();
                return false;
         }
    }

    /**
     * Inserts the digit 0 at index (position of '.') + pIndex + 1, but only when that index is
     * inside the text; text without '.' or with no more than pIndex fraction digits is returned
     * unchanged.
     */
    private String insertZero(String pText, int pIndex)
        {
            if((pText.indexOf(".") != -1) )
            {
                StringBuffer sbtext = new StringBuffer(pText) ;
                int iOffset = pText.indexOf(".") + pIndex + 1;

                if( iOffset< pText.length())
                    sbtext.insert(iOffset , 0);
				
                return sbtext.toString() ;
            }
            else
            {
              return pText;
            }
    }
    
	public boolean ValidateTime(String strTime,String strTimeFormat)
	{
		boolean Valid = false;
		try
		{
			// Non-lenient, so an out-of-range field value such as hour 25 in HH fails instead of
			// rolling over.
			SimpleDateFormat sdf = new SimpleDateFormat(strTimeFormat);
			sdf.setLenient(false);
			sdf.parse(strTime);
			Valid = true;
		}catch(ParseException ex)
		{
			Valid = false;
		}
		return Valid;
	} 
    
    public boolean shouldYieldFocus(JComponent input)
    {   
    
        // With validation turned off through enableValiation(false), focus is always released
        // without any check.
        if(!_bValidtionEnabled)
                return true;
        
        // Copies the control's validation settings into the fields that verify reads; this must
        // happen before the verify call below.
        iTypeOfVal = ((DataValidationInterface)input).getTypeOfVal();
        iMinVal = ((DataValidationInterface)input).getMinValue();
        iMaxVal = ((DataValidationInterface)input).getMaxValue();
        sDateFormat = ((DataValidationInterface)input).getDateFormat();
        
        boolean bVerify = verify(input);
        
        if(!bVerify)
        {
			if(!_bEventFired)
			{
				// Makes the failing control the selected one in its ContainerPanel before the
				// dialog appears.
				if(input.getParent() instanceof ContainerPanel)
					((ContainerPanel)input.getParent()).setSelectedControl(input);

				bFlag = true;
				// The form is marked as validating only while the modal dialog is open, and bFlag
				// is set at the same time.
				ngfInstance.setValidating(true);
				JOptionPane.showMessageDialog(input,
							sErrorMessage,
							NGResourceMgr.getResourceString("FORM_APPLET", ngfInstance),
							JOptionPane.INFORMATION_MESSAGE);
				ngfInstance.setValidating(false);
				bFlag = false;
			}
			else
				_bEventFired = false;

            // Focus goes back to the field by name, and the caret selects all its text so the user
            // can type over it.
            ngfInstance.NGFocus(((NGTextComponent)input).getName());
            ((JTextComponent)input).getCaret().setDot(0);
            ((JTextComponent)input).getCaret().moveDot(((JTextComponent)input).getText().length());
            
			return false;
        }
        else
        {
            return true;
        }
        
    }
    
    private String ConvertToEnglish(String pInput)
    {
        if( jText.getInputContext( )!= null) {
      
            NGDigitConverter objConvert  =  new NGDigitConverter(jText.getInputContext().getLocale());
            pInput = objConvert.ConvertToEnglish (pInput);


        }

        return pInput ;

    }
    
    public void enableValiation(boolean pValue)
    {
        _bValidtionEnabled = pValue;
    }
    
    public void setErrorMsg(String pMsg)
    {
        sErrorMessage =  pMsg;
    }
}
