/*
 * Text field editor for a duration spinner that lets the spinner arrows change the number under
 * the caret. The spinner model serves only as a step. On each change, the model value minus one is
 * added to the space-bounded number at the caret, the model is put back to 1, and the spinner
 * fires "CHANGE". Text set from code goes through DurationDoc with validation off, so it skips the
 * digit checks and fires no change.
 */
package com.garlevel.formApplet.model;

import com.garlevel.formApplet.Controls.NGDuration;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.util.NGDigitConverter;

import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DurationEditor extends JTextField implements ChangeListener{

    private NGDigitConverter _objConvert;
    public DurationEditor(JSpinner spinner) {
        setOpaque(true);
        NGDuration ctrlDuration = (NGDuration)spinner;
        _objConvert=new NGDigitConverter(ctrlDuration.getLocale());
        //first registering the change listener
        spinner.addChangeListener(this);
        setDocument(new DurationDoc(spinner));
        //initializing with the spinner value(duration)
        setText(ctrlDuration.getDuration());

        //align text
        TextInfo textInfo = (TextInfo)ctrlDuration.getObjInfo();
        if(textInfo.getTextAlignment()!=-1) {
            // Alignment codes 0, 1 and 2 map to left, right and center; any other code leaves the
            // default.
            switch(textInfo.getTextAlignment()) {
                case 0 : setHorizontalAlignment(JTextField.LEFT);
                         break;
                case 1 : setHorizontalAlignment(JTextField.RIGHT);
                         break;
                case 2 : setHorizontalAlignment(JTextField.CENTER);
                         break;
            }
        }
        setEditable(!textInfo.isReadOnly());
    }

    public void stateChanged(ChangeEvent e) {
        JSpinner mySpinner = (JSpinner)e.getSource();
        if(!((NGDuration)mySpinner).isReadOnly()){
            SpinnerNumberModel myModel = (SpinnerNumberModel)mySpinner.getModel();
            int iModelVal = ((Integer)myModel.getValue()).intValue();
            try{
                //get duration string
                String strText=getText();
                int iCaretPosition=getCaretPosition();
                int iStartIndex, iEndIndex;
                // The number lies between the space before the caret and the next space. With "3 d
                // 4 h" and the caret at 5, start is 3 and end is 5, so " 4" is read as 4; a model
                // value of 2 makes it 5, giving "3 d 5 h".
                if(iCaretPosition<=1)
                    iStartIndex=0;
                else
                    iStartIndex=Math.max(strText.lastIndexOf(" ",iCaretPosition-1),0);
                iEndIndex=strText.indexOf(" ",iCaretPosition);
                // Throws when the caret is not on a number or no space follows it; the catch
                // leaves the text as is, but the model is still reset and the event still fires.
                long iVal=Long.parseLong(strText.substring(iStartIndex,iEndIndex).trim());
                iVal+=(iModelVal-1);
                // A result below zero leaves the text unchanged.
                if(iVal>=0){
                    StringBuffer sbVal=new StringBuffer(strText.substring(0,iStartIndex));
                    // The space before the number was included in the cut, so it is put back.
                    if(iCaretPosition>1 && strText.charAt(iStartIndex)==' ')
                        sbVal.append(" ");
                    sbVal.append(iVal);
                    sbVal.append(strText.substring(iEndIndex));
                    setText(sbVal.toString());
                    setCaretPosition(iCaretPosition);
                }
            }catch(Exception ex){

            }
            // Resetting to 1 makes the next model value again a step relative to 1.
            myModel.setValue(new Integer(1));
            //fire change event
            ((NGDuration)mySpinner).ProcessEvent("CHANGE");
        }
    }
    //this will not fire any change event
    public void setText(String pText) {
        DurationDoc doc=(DurationDoc)getDocument();
        // Validation is off so that JTextField's text replacement goes through unchecked and
        // without a change event; it is switched back on afterwards.
        doc.setValidate(false);
        pText=_objConvert.ConvertToNational(pText);
        super.setText(pText);
        doc.setValidate(true);
    }
    //JTextField does not have this method present
    public void setReadOnly(boolean pValue) {
        setEditable(!pValue);
    }
    public boolean isReadOnly() {
        return !isEditable();
    }
}
