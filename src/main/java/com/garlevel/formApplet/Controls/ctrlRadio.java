/*
 * A radio button, built from a CheckRadioInfo, that reports its selection as the text "true" or
 * "false" to field-value and user-command callers. Each event first runs the database operations
 * keyed by control name and event, then any registered external command. Focus entering or leaving
 * a zone is reported to the form along with this control's name. Position setters update only the
 * stored ObjInfo.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Structures.CheckRadioInfo;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfZoneInterface;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.ComponentOrientation;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.JRadioButton;

public class ctrlRadio extends JRadioButton implements ctrlFieldValueInterface,
        ngfCommandInterface, ngfZoneInterface, ctrlObjPropInterface,
        ctrlEnableLogicInterface {
    private ngfrmbld ngfInstance;
    private Hashtable CommandInfo;
    private String sZoneName;
    private ObjInfo objInfo;
    private ctrlEnableLogic objEnableLogic;

    public ctrlRadio(CheckRadioInfo radioInfo, ngfrmbld ngfInstance) {
        this.ngfInstance = ngfInstance;
        this.setText(radioInfo.getCaption());
        sZoneName = radioInfo.getZone();
        this.setSelected(radioInfo.getValue());
        objInfo = radioInfo;
        addActionListener(this.ngfInstance.getActionListener());
        objEnableLogic = new ctrlEnableLogic(this);
        addFocusListener(this.ngfInstance.getFocusListener());
        addKeyListener(this.ngfInstance.getKeyListener());
        this.setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));

    }

    public void setText(String text) {
        // The character after the last '&' becomes the mnemonic, and every '&' is dropped from the
        // shown text. "&Yes" shows "Yes" with mnemonic 'Y', and "A&&B" shows "AB" with mnemonic
        // 'B'. A trailing '&' gives no mnemonic.
        int iPos = text.lastIndexOf('&');
        if (iPos < text.length() - 1 && iPos != -1)
            setMnemonic(text.charAt(iPos + 1));
        StringBuffer stempStr = new StringBuffer();
        while (text.indexOf('&') != -1) {
            stempStr.append(text.substring(0, text.indexOf('&')));
            text = text.substring(text.indexOf('&') + 1);
        }
        stempStr.append(text);
        super.setText(stempStr.toString());
    }

    public FieldValue getFieldValue() {
        FieldValue fieldValue = new FieldValue();
        // Marking a Boolean field as Selected
        fieldValue.setSelectedValue((new Boolean(isSelected())).toString());
        fieldValue.setNoOfListValues((short) 0);
        return fieldValue;
    }

    public void setFieldValue(FieldValue fieldValue) {
        if (fieldValue != null)
            setSelected(fieldValue.getSelectedValue().trim().equalsIgnoreCase("true"));
    }

    public void SetRegisteredCommands(Hashtable CommandInfoTable) {
        CommandInfo = CommandInfoTable;
    }

    public String getValueUserCommand(int iProperty) {
        // Property 0 is the selection; every other property reads as null and is ignored when set.
        if (iProperty == 0)
            return (new Boolean(isSelected())).toString();
        return null;
    }

    public void setValueUserCommand(String Value, int iProperty) {
        if (iProperty == 0)
            setSelected(Value.equalsIgnoreCase("true"));
    }

    public void ProcessEvent(String sEventName) {
        // The key is upper-cased with the English locale, so the result does not depend on the
        // default locale. For example, name "opt1" and event "Click" give "OPT1.CLICK". Database
        // operations run before the external command lookup.
        ngfInstance.ExecuteDBOperations((objInfo.getName() + "." + sEventName).toUpperCase(Locale.ENGLISH));
        if (CommandInfo != null) {
            RegisteredCommandInfo RegCommandInfo;
            RegCommandInfo = (RegisteredCommandInfo) CommandInfo.get(sEventName);
            if (RegCommandInfo != null) {
                ngfInstance.ExecuteExternalCommand(RegCommandInfo);
            }
        }

    }

    public boolean ProcessZoneGotEvent() {
        if ((sZoneName != null) && (!sZoneName.equals(""))) {
             // The form learns which control entered the zone before it is asked whether focus may
             // go there. With no zone, the answer is always true.
             ngfInstance.sZoneControlName = objInfo.getName();
             return ngfInstance.ZoneGotGocus(sZoneName);
        }
        return true;
    }

    public void ProcessZoneLostEvent() {
        if ((sZoneName != null) && (!sZoneName.equals(""))) {
             // As on entry, the control name is stored before the form is told the zone lost
             // focus.
             ngfInstance.sZoneControlName = objInfo.getName();
             ngfInstance.ZoneLostFocus();
        }
    }

    public void MapZone(String pZoneName) {
        sZoneName = pZoneName;
    }

    public ObjInfo getObjInfo() {
        return objInfo;
    }

    //Implement EnableState Logic
    public void setEnabled(boolean enabled) {
        try {
            super.setEnabled(objEnableLogic.setEnabled(enabled));
        } catch (Exception ex) {
        }
    }

    public ctrlEnableLogic getEnableLogicObject() {
        return objEnableLogic;
    }

    public int getTop() {
        return objInfo.getTop();
    }

    public int getLeft() {
        return objInfo.getLeft();
    }

    /**
     * These setters change only the stored layout data; they do not move the component's on-screen
     * bounds.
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
}
