package com.garlevel.formApplet.model;

import com.garlevel.formApplet.Controls.InputVerifier.DataValidationInterface;
import com.garlevel.formApplet.Controls.ctrlObjPropInterface;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.util.NGDigitConverter;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.regex.Matcher;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * 
 * A PlainDocument that limits the total length of the content (as specified in the
 * constructor) and prevents the user from entering invalid input.
 */
public class DocMaxLength extends PlainDocument {

    int iMaxLength;
    private JTextComponent _txtCtrl;
    private TextInfo _objTxtInfo;
    private JComponent _objPic;
    private ngfrmbld ngfInstance;
    DecimalFormatSymbols dfsSymbols;
    NGDigitConverter _objConvert;

    /**
     * Creates a new DocMaxLength object. During construction a reference to the
     *  JTextComponent is required in order to know which characters to prevent.
     */
    public DocMaxLength(int iMaxLength, JTextComponent pCtrl) {

        super();
        this.iMaxLength = iMaxLength;
        _txtCtrl = pCtrl;
        // pCtrl must implement ctrlObjPropInterface and hold a TextInfo.
        _objTxtInfo = (TextInfo) ((ctrlObjPropInterface) pCtrl).getObjInfo();
        // Separators come from the control's locale once, here; later locale changes are not
        // picked up.
        dfsSymbols = (DecimalFormatSymbols) (((DecimalFormat)NumberFormat.getNumberInstance(_txtCtrl.getLocale())).getDecimalFormatSymbols());
    }

    /**
     * Only this constructor sets ngfInstance. Without it, rejected input beeps but shows no error
     * marker.
     */
    public DocMaxLength(int iMaxLength, JTextComponent pCtrl, ngfrmbld ngfInstance) {
        this(iMaxLength, pCtrl);
        this.ngfInstance = ngfInstance;
    }

    /**
     * Method for intercepting keytyped events in order to validate input and
     * length.  The standard Swing Document object triggers events to a method
     * called insertString() when text is entered into the JTextComponent.  This
     * method determines if the event should be allowed or discarded.
     *
     * @param offs The position in the model at which the insert is to occur.
     * @param str The string to insert; does nothing with null strings.
     * @param a Any attributes for inserted content.
     */
    @Override
    public void insertString(int offs, String str, javax.swing.text.AttributeSet a) throws BadLocationException {

        if (str == null)
            return;

        // For value types 1, 3 and 4, separators are removed before pattern checks. A decimal
        // separator or minus sign is removed only when the field has none yet, so a second one is
        // left in and checked against the pattern. Grouping separators are removed only when digit
        // grouping is on.
        if(_objTxtInfo.getTypeofVal() != 1 &&
                _objTxtInfo.getTypeofVal() != 4 &&
                _objTxtInfo.getTypeofVal() != 3){
            // Case is converted before validation, so the pattern sees the text that will be
            // stored.
            if (_objTxtInfo.getCharCase().equalsIgnoreCase("U")){
                str = str.toUpperCase();
            }else if (_objTxtInfo.getCharCase().equalsIgnoreCase("L")){
                str = str.toLowerCase();
            }
            if(!isValidInput(str)) {

                Toolkit.getDefaultToolkit().beep();
                showErrorImage();
                return;
            }
        } else {
            String strTemp = str;
            if(_objTxtInfo.isDigitGrouping()) {
                // The backslash makes the separator match literally in the regex, e.g. '.'.
                strTemp = strTemp.replaceAll("\\" + dfsSymbols.getGroupingSeparator(), "");
            }
            if(_txtCtrl.getText().indexOf(dfsSymbols.getDecimalSeparator()) == -1) {
                strTemp = strTemp.replaceFirst("\\" + dfsSymbols.getDecimalSeparator(), "");
            }
            if(_txtCtrl.getText().indexOf(dfsSymbols.getMinusSign()) == -1) {
                strTemp = strTemp.replaceFirst("\\" + dfsSymbols.getMinusSign(), "");
            }
            if(!isValidInput(strTemp)) {

                Toolkit.getDefaultToolkit().beep();
                showErrorImage();
                return;
            }
        }

        if(_txtCtrl.getInputContext() != null) { // converting to national digits only when an input context exists

            short iTypeofValue = ((DataValidationInterface) _txtCtrl).getTypeOfVal();

            if(iTypeofValue == 1 || iTypeofValue == 4 || iTypeofValue == 3) {

                if(_objConvert == null) {

                    _objConvert = new NGDigitConverter(_txtCtrl);
                }

                // Converts the original str, not the separator-stripped copy used for validation.
                str = _objConvert.ConvertToNational(str);
            }
        }

        // Zero or negative means no length limit.
        if( iMaxLength > 0 )// This restricts length only when max length is greater than zero else treats as a normal Plain document
        {
            // A line break counts as two characters against the limit, so "ab\ncd" counts 6. It is
            // turned back into "\n" before insertion.
            str = str.replaceAll("\n", "\r\n");
            int iLength = 0;
            int iLengthToBeEntered = 0;
            String strTemp = getText(0, getLength());

            strTemp = strTemp.replaceAll("\n", "\r\n");

            // For types 1 and 3, minus, grouping and decimal separators do not count. For example,
            // "-1,234.5" counts as 5.
            if(_objTxtInfo.getTypeofVal() == 1 ||
                    _objTxtInfo.getTypeofVal() == 3) {

                strTemp = strTemp.replaceAll("\\" + dfsSymbols.getMinusSign(), "");
                strTemp = strTemp.replaceAll("\\" + dfsSymbols.getGroupingSeparator(), "").replaceAll("\\" + dfsSymbols.getDecimalSeparator(), "");
                iLengthToBeEntered = str.replaceAll("\\" + dfsSymbols.getGroupingSeparator(), "").replaceAll("\\" + dfsSymbols.getDecimalSeparator(), "").replaceAll("\\" + dfsSymbols.getMinusSign(), "").length();
            }
            else if(_objTxtInfo.getTypeofVal() == 4) {

                int iIndex = strTemp.indexOf(String.valueOf(dfsSymbols.getDecimalSeparator()));

                // For type 4 the limit covers only the integer part. Inserting after an existing
                // decimal separator skips the length check entirely.
                if(iIndex != -1 && iIndex < offs) {

                    super.insertString(offs, str, a);

                    return;
                }

                if(iIndex != -1) {

                    strTemp = strTemp.substring(0, iIndex);
                }

                strTemp = strTemp.replaceAll("\\" + dfsSymbols.getGroupingSeparator(), "");

                strTemp = strTemp.replaceAll("\\" + dfsSymbols.getMinusSign(), "");

                // Only the part of the inserted text before its decimal separator counts.
                iIndex = str.indexOf(String.valueOf(dfsSymbols.getDecimalSeparator()));

                if(iIndex != -1) {

                    iLengthToBeEntered = str.substring(0, iIndex).replaceAll("\\" + dfsSymbols.getGroupingSeparator(), "").replaceAll("\\" + dfsSymbols.getMinusSign(), "").length();
                }
                else {

                    iLengthToBeEntered = str.replaceAll("\\" + dfsSymbols.getGroupingSeparator(), "").replaceAll("\\" + dfsSymbols.getMinusSign(), "").length();
                }
            }
            else {

                iLengthToBeEntered = str.length();
            }

            iLength = strTemp.length();

            if( iLength + iLengthToBeEntered <= iMaxLength )
            {
                super.insertString(offs, str.replaceAll("\r\n", "\n"), a);
            }
            else
            {
                // On overflow, a lone line break is dropped silently. Other text keeps only its
                // first iMaxLength - iLength characters: with a limit of 10 and 8 present, pasting
                // "12345" inserts "12" and beeps.
                if( ! str.equalsIgnoreCase("\r\n")) { 
                str = str.substring(0,Math.max(0, iMaxLength-iLength));
                super.insertString(offs, str.replaceAll("\r\n", "\n"), a);
                Toolkit.getDefaultToolkit().beep ();
                showErrorImage();
            }
        }
        }
        else
        {
            super.insertString(offs, str, a);
            // insert as usual
        }

    }

    /**
     * Validates the string input against the control's input pattern, if any.
     *
     * @param  pInput  The string to test for validity.
     */
    private boolean isValidInput(String pInput) {

        // A custom pattern, or no pattern at all, accepts any input. matches() requires the whole
        // string to match.
        if(_objTxtInfo.isCustompattern()) {

            return true;
        }

        if(_objTxtInfo.getInputPattern() != null) {

            Matcher objMatcher = _objTxtInfo.getInputPattern().matcher(pInput);

            return objMatcher.matches();
        }

        return true;
    }

    private void setErrorVisible(boolean pFlag) {

        _objPic.setVisible(pFlag);
    }

    private void pickErrorImage() {

        if(_objPic == null) {

            _objPic = ngfInstance.getErrorImage();
        }

        // The 20x20 marker sits just right of the control, using the TextInfo coordinates.
        _objPic.setBounds(_objTxtInfo.getLeft() + _objTxtInfo.getWidth(), _objTxtInfo.getTop(), 20, 20);
        Container contParent = _txtCtrl.getParent();
        if(_txtCtrl instanceof JTextArea) { // a text area sits inside a scroll pane's viewport
            // Viewport, then scroll pane, then the container that holds the scroll pane.
            contParent = contParent.getParent().getParent();
        }
        if(_objPic.getParent() != contParent) {
            contParent.add(_objPic);
        }
    }

    private void showErrorImage() {

        if(ngfInstance == null || !ngfInstance.isErrorAlert()) {

            return;
        }

        if(_txtCtrl.isFocusOwner() && _txtCtrl.getParent() != null) {

            pickErrorImage();

            setErrorVisible(true);

            // A single-shot timer hides the marker after 100 ms on the event thread.
            Timer t = new Timer(100, new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    setErrorVisible(false);
                }
            });

            t.setRepeats(false);

            t.start();
        }
    }

    public void setMaxLength(int pMaxLength)  {
        iMaxLength = pMaxLength;
    }
}
