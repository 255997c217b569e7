/*
 * Holds the text of a duration spinner and limits edits to its digit runs. While validation is on,
 * an insert or removal is accepted only when the changed text and its neighbours are digits or
 * blanks. Each accepted change fires a "CHANGE" event on the spinner. With validation off, text is
 * stored as given. Digits are checked in English form and stored in the national form of the
 * spinner's locale.
 */
package com.garlevel.formApplet.model;

import com.garlevel.formApplet.Controls.NGDuration;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.util.NGDigitConverter;

import java.awt.Toolkit;

import javax.swing.JSpinner;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DurationDoc extends PlainDocument{

    //when false, text is changed without validation or change events
    private boolean _bValidate = true;
    private NGDuration _ctrlSpinner;
    private NGDigitConverter _objConvert;
  
    public DurationDoc(JSpinner spinner) {
        _ctrlSpinner=(NGDuration)spinner;
        _objConvert=new NGDigitConverter(_ctrlSpinner.getLocale());
    }
   
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str != null) {
            TextInfo objInfo = (TextInfo)_ctrlSpinner.getObjInfo();
            // Case is forced before any check, even when validation is off.
            if(objInfo.getCharCase().equalsIgnoreCase("U")){
                 str=str.toUpperCase();
            }	else if(objInfo.getCharCase().equalsIgnoreCase("L")){
                 str=str.toLowerCase();
            }    
            if(_bValidate){
                try{
                    if(CheckString(str)) {
                        // The character at the insert point and the one before it must both be
                        // digits or blank, so typing inside a unit word is refused.
                        String strChar = getText(offs, 1);
                        if(!CheckString(strChar))
                            return;
                        if(offs != 0) {
                            strChar = getText(offs-1, 1);
                            if(!CheckString(strChar))
                                return;
                        }
                        str=_objConvert.ConvertToNational(str);
                        // Only accepted inserts reach here; a failed read beeps and drops the
                        // insert, while non-digit input is dropped without a beep.
                        super.insertString(offs,str,a);
                        //fire change event
                        _ctrlSpinner.ProcessEvent("CHANGE");
                    }
                }catch(Exception ex) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
            } else
                super.insertString(offs,str,a);
        }
    }

    public void remove(int offs, int len) throws BadLocationException {
        if (_bValidate){			
            // Nothing at the start of the text can be removed while validating.
            if(offs==0)
                return;
           
            String strChar = getText(offs, len);
            if(strChar.trim().length() == 0)
                return;
            if(!CheckString(strChar))
                return;			
            if(offs-1 >= 0){
                // The same length of text shifted one position left must also be digits, so a
                // delete that would touch a unit word is refused.
                strChar = getText(offs-1, len);
                if(strChar.trim().length() == 0)
                    return;
                if(!CheckString(strChar))
                    return;
            }
        }
        super.remove(offs,len);
        if (_bValidate){
            //fire change event
            _ctrlSpinner.ProcessEvent("CHANGE");
        }
    }		
    
    public void setValidate(boolean pValue) {
        _bValidate = pValue;
    }

    /**
     * Blank text passes; otherwise national digits are converted first, so "12" passes and "1h"
     * fails.
     */
    private boolean CheckString(String pText) {
        if(pText.trim().length()==0)
            return true;
        pText = _objConvert.ConvertToEnglish(pText);
        try {			
            return pText.matches("\\d*");
        }catch(Exception ex) {
            return false;
        }
    }

}
