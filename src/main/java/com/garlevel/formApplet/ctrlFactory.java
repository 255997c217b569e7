/*
 * Turns parsed control descriptions into configured Swing controls and converts stored VB-style
 * values into Java ones. getControl picks a control class from the type code, then applies shared
 * settings in a fixed order: bounds, visibility, enabled state, colors, font, tooltip, name,
 * border and preferred size. getColor and MapColor translate stored color integers. getFont builds
 * fonts scaled from points to screen pixels unless the static HTML flag is set.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGDuration;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.borders.BorderFactory;
import com.garlevel.formApplet.Controls.ctrlButton;
import com.garlevel.formApplet.Controls.ctrlCheck;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlForm;
import com.garlevel.formApplet.Controls.ctrlLabel;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlMask;
import com.garlevel.formApplet.Controls.ctrlMultiText;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlPicture;
import com.garlevel.formApplet.Controls.ctrlRadio;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Controls.ctrlText;
import com.garlevel.formApplet.Structures.CheckRadioInfo;
import com.garlevel.formApplet.Structures.LVWInfo;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.MaskInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PanelInfo;
import com.garlevel.formApplet.Structures.PictureInfo;
import com.garlevel.formApplet.Structures.TabInfo;
import com.garlevel.formApplet.Structures.TextInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;

//ctrlFactory class will be used to get the control according to controls type specified
public class ctrlFactory implements Constants{

    /**
     * Read once when the class loads; getFont scales font sizes by it.
     */
    private static int _iScreenRes = Toolkit.getDefaultToolkit().getScreenResolution();
    /**
     * Static, so one setting applies to every form built in this JVM until it is changed.
     */
    private static boolean _bHtmForm = false;
    public ctrlFactory() {
    }

    /**
     *
     * @param objInfo ObjInfo
     * @param ngfInstance ngfrmbld
     * @return JComponent
     * This method is used to get the control from list of controls on the FORM according to
     * input Control Information
     */
    public static JComponent getControl(ObjInfo objInfo,ngfrmbld ngfInstance){
        JComponent ctrl = null;
        // The type must be one with a case below; any other type leaves ctrl null when the shared
        // setup runs.
        int iCtrlType = objInfo.getControlType();

        switch(iCtrlType){

            case CONTROL_FORM:
                ctrl = new ctrlForm(objInfo,ngfInstance);
                ctrl.setLayout(null);
                break;

            case CONTROL_LABEL:
                ctrl = new ctrlLabel(objInfo,ngfInstance);
                break;

            case CONTROL_TEXT:
                // Multi-line text becomes a ctrlMultiText, which ContainerPanel.add later wraps in
                // a scroll pane.
                if(((TextInfo)objInfo).getMultiLine()){
                   ctrl = new ctrlMultiText((TextInfo)objInfo,ngfInstance);
               }else{
                   ctrl = new ctrlText((TextInfo)objInfo,ngfInstance);
               }
               break;

            case CONTROL_MASK:
                 ctrl = new ctrlMask((MaskInfo)objInfo,ngfInstance);
                 break;

            case CONTROL_COMBO:
                ctrl = new ctrlCombo((ListComboInfo)objInfo,ngfInstance);
                break;

            case CONTROL_COMMAND:
                ctrl = new ctrlButton(objInfo,ngfInstance);
                // -1 means no color was stored; the shared color step further down skips JButton
                // instances.
                if(objInfo.getBackColor()!=-1)
                   ctrl.setBackground(getColor(objInfo.getBackColor()));
                if(objInfo.getForeColor()!=-1)
                   ctrl.setForeground(getColor(objInfo.getForeColor()));
                break;

            case CONTROL_LIST:
                ctrl = new ctrlList((ListComboInfo)objInfo,ngfInstance);
                break;

            case CONTROL_PICT:
                ctrl = new ctrlPicture((PictureInfo)objInfo,ngfInstance);
                break;

            case CONTROL_CHECK:
                ctrl = new ctrlCheck((CheckRadioInfo)objInfo,ngfInstance);
                break;

            case CONTROL_RADIO:
                 ctrl = new ctrlRadio((CheckRadioInfo)objInfo,ngfInstance);
                 break;

            case CONTROL_LVW:
                 ctrl = new NGListView((LVWInfo)objInfo,ngfInstance);
                 break;

            case CONTROL_FRAME:
                 // A repeater frame gets its own control class; a plain frame uses a null layout
                 // so its children keep their absolute bounds.
                 if (((PanelInfo)objInfo).isRepeator())
                     ctrl = new ctrlRepeater(objInfo,ngfInstance);
                 else {
                     ctrl = new ctrlPanel(objInfo,ngfInstance);
                     ctrl.setLayout(null);
                 }
                 break;

            case CONTROL_TAB:
                 ctrl = new ctrlTab((TabInfo)objInfo,ngfInstance);
                 break;

            case CONTROL_DPKR:
                ctrl = new NGDatePicker((MaskInfo)objInfo, ngfInstance);
                break;

            case CONTROL_DUR:
                ctrl = new NGDuration(objInfo, ngfInstance);
                break;

        }

        // Every other control takes its stored position; the form itself sits at the origin, and
        // only its size and background are applied.
        if(iCtrlType!=CONTROL_FORM){
            ctrl.setBounds(objInfo.getLeft(),objInfo.getTop(),objInfo.getWidth(),objInfo.getHeight());
            ctrl.setVisible(objInfo.getVisible());
            ctrl.setEnabled(objInfo.getEnabled());
            // Tables, buttons and pictures keep whatever colors their constructors or the button
            // case gave them.
            if (!(ctrl instanceof JTable) && !(ctrl instanceof JButton) && !(ctrl instanceof ctrlPicture)) {
                ctrl.setBackground(getColor(objInfo.getBackColor()));
                ctrl.setForeground(getColor(objInfo.getForeColor()));
            }
        }else {
            ctrl.setBounds(0,0,objInfo.getWidth(),objInfo.getHeight());
            ctrl.setBackground(getColor(objInfo.getBackColor()));
        }

        // Pictures keep their default font.
        if(iCtrlType!=CONTROL_PICT)
           ctrl.setFont(objInfo.getFont());

        if(objInfo.isCustomToolTip())
           ctrl.setToolTipText(objInfo.getCustomToolTip());

        ctrl.setName(objInfo.getName());
        if (iCtrlType == CONTROL_TEXT || iCtrlType == CONTROL_COMMAND
            || iCtrlType == CONTROL_COMBO || iCtrlType == CONTROL_DUR
            || iCtrlType == CONTROL_DPKR || iCtrlType == CONTROL_FRAME || iCtrlType == CONTROL_MASK) {
            // These types get the same rounded border that scroll panes use.
            ctrl.setBorder(BorderFactory.createRoundedBorder(1));
        }
        // Preferred size is fixed to the stored size, except for text areas, tables, lists and
        // repeaters.
        if (!(ctrl instanceof JTextArea) && !(ctrl instanceof JTable) && !(ctrl instanceof JList)
            && !(ctrl instanceof ctrlRepeater))
            ctrl.setPreferredSize(new Dimension(objInfo.getWidth(), objInfo.getHeight()));
        return ctrl;
    }

    /**
     * A color whose top byte is zero is read as VB order 0x00BBGGRR and gets its red and blue
     * bytes swapped; any other value is returned unchanged. For example, 0x000000FF becomes
     * 0x00FF0000, so red stays red.
     */
    public static int MapColor(int iColor) {
        int iTempColor = (iColor & 0xFF000000);
        if (iTempColor == 0) {
            iColor = (iColor & 0x00FFFFFF);
            // Shifting left by 16 moves the low byte to the top of the 24 bits, the middle mask
            // keeps green, the unsigned right shift brings the high byte down, and the final mask
            // drops bits pushed above bit 23.
            iTempColor = ((iColor << 16) | (iColor & 0x0000FF00) | (iColor >>> 16)) & 0x00FFFFFF;
            return iTempColor;
        }
        return iColor;

    }

    /**
     *
     * @param iColor int
     * @return Color
     * This method will return the java color after converting it from VB color
     */
    public static Color getColor(int iColor){
        // Black, white and light gray return the shared Color constants, and white and light gray
        // read the same in either byte order. Everything else goes through MapColor, and new
        // Color(int) keeps only the low 24 bits, so -1 comes out white.
        switch(iColor){
            case CONST_COL_BLACK_CODE:
            case 0:
                return Color.black;

            case CONST_COL_WHITE_CODE:
                return Color.white;

            case CONST_COL_LGRAY_CODE:
                return Color.lightGray;

            default:
                return new Color(MapColor(iColor));
        }
    }

    /**
     * Converts a point size to pixels unless the form is HTML. Size 10 at 120 dpi gives
     * round(13.33) = 13 pixels at 96 dpi, then floor(13*120/96) = 16. A non-numeric size makes
     * parseInt throw NumberFormatException.
     */
    public static Font getFont(String strName,String strSize,String strBold,String strItalic,String strUnderline){
        int iFontSize = Integer.parseInt(strSize);
        if(!_bHtmForm){
            iFontSize = (int)Math.floor(Math.round(iFontSize * 96/72.0) * _iScreenRes/96.0);
        }
        int iStyle = 0;

        // Boolean.valueOf is true only for "true" in any letter case, so any other string leaves
        // that style off.
        iStyle |= Boolean.valueOf(strBold).booleanValue() ? Font.BOLD : iStyle;
        iStyle |= Boolean.valueOf(strItalic).booleanValue() ? Font.ITALIC : iStyle;

        Font font =  new Font(strName,iStyle,iFontSize);
        // Underline has no style bit, so it is added through the font's attribute map and a
        // derived font.
        if(Boolean.valueOf(strUnderline)){
           Map attributes = font.getAttributes();
           attributes.put(TextAttribute.UNDERLINE,TextAttribute.UNDERLINE_ON);
           font = font.deriveFont(attributes);
        }
        return font;
    }

    /**
     * Must be set before getFont is called for it to change font scaling.
     */
    public static void setFormTypeHtml(boolean pValue){
        _bHtmForm = pValue;
    }

    public static boolean getFormTypeHtml(){
        return _bHtmForm;
    }
 }
