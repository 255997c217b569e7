/*
 * Checks masked date fields when they try to lose focus: the text must parse strictly and
 * completely against the field's date format, unless it equals the field's date-null text, and
 * then the form's ngfUser_Validation runs. On failure shouldYieldFocus shows the message unless
 * the static _bEventFired flag suppresses it once. It then returns focus to the field by its info
 * name and selects all its text.
 */
package com.garlevel.formApplet.Controls.InputVerifier;

import com.garlevel.formApplet.Controls.ctrlMask;
import com.garlevel.formApplet.Structures.MaskInfo;
import com.garlevel.formApplet.ngfrmbld;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;

public class MaskDateverifier extends InputVerifier {
    private ngfrmbld ngfInstance;
    private static int MASK_DATATYPE_TEXT = 0;
    
    private static int MASK_DATATYPE_DATE = 1;
    public static boolean _bEventFired = false;
    String sErrorMessage;
    public MaskDateverifier(ngfrmbld ngfInstance) {
        this.ngfInstance = ngfInstance;
    }

    /**
     * Fields whose mask type is not date, and date fields showing their null text, skip the date
     * check but still get user validation.
     */
    public boolean verify(JComponent input){
    	
        MaskInfo objCtrlMask = (MaskInfo)((ctrlMask)input).getObjInfo();
        if(objCtrlMask.getTypeofVal() == MASK_DATATYPE_DATE && !(((ctrlMask)input).getText().equals(((ctrlMask)input).getDateNullText())))
        {
            SimpleDateFormat sdf = null;
            
            String sDateFormat = ((ctrlMask)input).getDateFormat();
            sdf = new SimpleDateFormat(sDateFormat);  
            
            // With a ParsePosition, parse returns null instead of throwing. Text after a valid
            // date is rejected.
            ParsePosition pp = new ParsePosition(0);
            sdf.setLenient(false);
            Date date = sdf.parse(((ctrlMask)input).getText(), pp);
            if (date == null || pp.getIndex() != ((ctrlMask)input).getText().length()){
            	sErrorMessage = "Enter valid date.";
            	return false;
            }
        }
        
        try
        {
            if(input instanceof NGTextComponent)
            	ngfInstance.ngfUser_Validation((NGTextComponent)input);
        }
        catch(Exception ex)
        {
            sErrorMessage = ex.getMessage();
            return false;
        }
        
        return true;
    }

    /**
     * There is no enable switch or reentry flag here, so each call verifies again.
     */
    public boolean shouldYieldFocus(JComponent input)
    {
        boolean bVerify = verify(input);

        if(!bVerify)
        {
            if(!_bEventFired)
            {
                JOptionPane.showMessageDialog(input,
                		sErrorMessage,
						"Form Applet", JOptionPane.INFORMATION_MESSAGE);

                
            } else
            {
                // Clears the one-shot suppression so the next failure shows its dialog again.
                _bEventFired = false;
            }
            ngfInstance.NGFocus(((ctrlMask)input).getObjInfo().getName());
            ((JFormattedTextField)input).getCaret().setDot(0);
            ((JFormattedTextField)input).getCaret().moveDot(((JFormattedTextField)input).getText().length());
            return false;
        } 
        else
        {
        	return true;
        }
    }
}
