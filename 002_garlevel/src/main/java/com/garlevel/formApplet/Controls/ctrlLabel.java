/*
 * A form label showing an ObjInfo caption with '&' mnemonic markup and optional hyperlink
 * behaviour. A non-empty hyperlink makes the label a link: a relative path gets the server path
 * prefixed, the ObjInfo is set to underline and a fixed fore colour, and clicks go to the form
 * instance's mouse listener. Its text is exposed as user-command property 0 and as a FieldValue.
 * Events run only the commands registered for them.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.plaf.formx.ctrlLabelUI;

import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.util.Hashtable;

import javax.swing.JLabel;

public class ctrlLabel extends JLabel
    implements ngfCommandInterface, ctrlObjPropInterface, ctrlEnableLogicInterface,  ctrlFieldValueInterface
{
    private ngfrmbld ngfInstance;
    private Hashtable CommandInfo;
    private ObjInfo objInfo;
    private ctrlEnableLogic objEnableLogic;
    private String _strUrl ="";

    public ctrlLabel(ObjInfo objInfo, ngfrmbld ngfInstance)
    {
        this.ngfInstance = ngfInstance;
        setOpaque(true);
        setText(objInfo.getCaption());
        this.objInfo = objInfo;
        // Changes the passed ObjInfo itself, so the rewritten link, underline and colour stay in
        // it.
        if(objInfo.getHyperLink() != null && objInfo.getHyperLink().trim().length() > 0)
        {
        	// A link starting with "/" is made absolute: "/help" becomes the server path followed
        	// by "/help".
        	if(objInfo.getHyperLink().startsWith("/"))
        		objInfo.setHyperLink(this.ngfInstance.getServerPath()+objInfo.getHyperLink());
            setHyperlinkUrl(objInfo.getHyperLink());
            objInfo.getfontInfo().setFontUnderline(true);
            objInfo.setForeColor(16711680);
        }
        objEnableLogic = new ctrlEnableLogic(this);
        setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
        setUI(new ctrlLabelUI());
    }

    /**
     * Leaves objInfo, ngfInstance and the enable logic unset.
     */
    public ctrlLabel()
    {
        setOpaque(true);
        setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
        setUI(new ctrlLabelUI());
    }

    /**
     * "&File" shows "File" with mnemonic 'F'; "Go&" shows "Go" and sets no mnemonic because
     * nothing follows the last '&'.
     */
    public void setText(String text)
    {
        // the character after the last '&' is the mnemonic; all '&' are stripped from the shown text
        int iPos = text.lastIndexOf('&');
        if(iPos < text.length() - 1 && iPos != -1)
            setDisplayedMnemonic(text.charAt(iPos + 1));
        StringBuffer stempStr = new StringBuffer();
        while(text.indexOf('&') != -1) 
        {
            stempStr.append(text.substring(0, text.indexOf('&')));
            text = text.substring(text.indexOf('&') + 1);
        }
        stempStr.append(text);
        super.setText(stempStr.toString());
    }

    public void SetRegisteredCommands(Hashtable CommandInfoTable)
    {
        CommandInfo = CommandInfoTable;
    }

    public String getValueUserCommand(int iProperty)
    {
        if(iProperty == 0)
            return getText();
        else
            return null;
    }

    public void setValueUserCommand(String Value, int iProperty)
    {
        if(iProperty == 0)
            setText(Value);
    }

    /**
     * Unlike the combo, runs no DB operations, only the command registered under the event name.
     */
    public void ProcessEvent(String sEventName)
    {
        if(CommandInfo != null)
        {
            RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo)CommandInfo.get(sEventName);
            if(RegCommandInfo != null)
                ngfInstance.ExecuteExternalCommand(RegCommandInfo);
        }
    }

    public ObjInfo getObjInfo()
    {
        return objInfo;
    }

    public int getTop()
    {
        return objInfo.getTop();
    }

    public int getLeft()
    {
        return objInfo.getLeft();
    }

    public  void setLeft(int value)
    {
        objInfo.setLeft(value);
    }

    public  void setTop(int value)
    {
        objInfo.setTop(value);
    }

    public  void setHeight(int value)
    {
        objInfo.setHeight(value);
    }

    public  void setWidth(int value)
    {
        objInfo.setWidth(value);
    }

    /**
     * The enable logic can defer an enable request while the parent is disabled; an exception from
     * it leaves the state unchanged.
     */
    public void setEnabled(boolean enabled)
    {
        try
        {
            super.setEnabled(objEnableLogic.setEnabled(enabled));
        }
        catch(Exception ex) { }
    }

    public ctrlEnableLogic getEnableLogicObject()
    {
        return objEnableLogic;
    }

    /**
     * Uses predefined cursor 12 (Cursor.HAND_CURSOR) and the URL as tooltip, and adds the form's
     * mouse listener again on every call.
     */
    public void setHyperlinkUrl(String pUrl)
    {
    	_strUrl = pUrl;
        setCursor(Cursor.getPredefinedCursor(12));
        setToolTipText(pUrl);
        addMouseListener(ngfInstance.getMouseListener());
    }

    public String getHyperlinkUrl()
    {
        return _strUrl;
    }

    /**
     * Reports the label text as the selected value with zero list values; setFieldValue ignores a
     * null FieldValue.
     */
    public FieldValue getFieldValue()
    {        
        String value  = getText();
        FieldValue fieldValue = new FieldValue();
        fieldValue.setSelectedValue(value);
        fieldValue.setNoOfListValues((short)0);
        return fieldValue;
        
    }

    public void setFieldValue(FieldValue fieldValue)
    {
        if(fieldValue != null)
            setText(fieldValue.getSelectedValue());      
    }
}
