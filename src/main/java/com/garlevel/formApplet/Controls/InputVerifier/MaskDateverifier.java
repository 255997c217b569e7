/*
 * Verifies masked text controls whose MaskInfo marks them as dates: the text must have every mask
 * slot filled and must parse fully with the control's date format, unless it equals the control's
 * null-date text. After that, and for masked controls of other types, the form's user validation
 * hook runs. shouldYieldFocus shows the stored message in a dialog and returns focus with the text
 * selected.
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
    public static boolean _bEventFired=false;
	
    public MaskDateverifier(ngfrmbld ngfInstance)
    {
        this.ngfInstance = ngfInstance;
    }

	String sErrorMessage;
	public boolean verify(JComponent input)
	{	
		MaskInfo objCtrlMask = (MaskInfo)((ctrlMask)input).getObjInfo();
        ctrlMask objMaskCtrl = (ctrlMask)input;
		String strText	=	objMaskCtrl.getText();
		// Text equal to the configured null-date text counts as empty and skips the date checks.
		if(objCtrlMask.getTypeofVal()==MASK_DATATYPE_DATE && !strText.equals(objCtrlMask.getDateNullText()))
		{
			// Any '_' left in the text means the mask is only partly filled.
			if(strText.indexOf('_') != -1)
			{
				sErrorMessage ="Enter valid date.";
				return false;
			}

			String sDateFormat = objMaskCtrl.getDateFormat();
			SimpleDateFormat sdf = new SimpleDateFormat(sDateFormat);
			ParsePosition pp = new ParsePosition(0);
			
			sdf.setLenient(false);
            Date date = sdf.parse(strText, pp);

			// A non-lenient parse must consume the whole text, so trailing characters after a
			// valid date fail.
			if(date==null || pp.getIndex() != strText.length())
			{
				sErrorMessage ="Enter valid date.";
				return false;
			}
        }
		try
		{
			 if(input instanceof NGTextComponent)
				 ngfInstance.ngfUser_Validation((NGTextComponent)input);
			
			return true;
		}
		catch(Exception ex)
		{
			 sErrorMessage = ex.getMessage();
			 return false;
		}  
	}
	
    public boolean shouldYieldFocus(JComponent input)
    {   
        boolean bVerify = verify(input);
        
        if(!bVerify)
        {
			// This class has its own static _bEventFired, separate from the one in DataVerifier;
			// when set, it suppresses one dialog and is then cleared.
			if(!_bEventFired)
			{
                JOptionPane.showMessageDialog(input, sErrorMessage, "Form Applet", JOptionPane.INFORMATION_MESSAGE);
			}				
			else
				_bEventFired = false;
    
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
