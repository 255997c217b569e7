/*
 * A Swing label whose caption comes from an ObjInfo, with '&' markers turned into a keyboard
 * mnemonic and stripped from the shown text. When ObjInfo carries a hyperlink, the constructor
 * resolves the URL, underlines the stored font and attaches the form's shared mouse listener, so
 * clicks are handled by ngfrmbld. Position and size setters write into the shared ObjInfo rather
 * than the component, text moves in and out through user commands and FieldValue, and named events
 * run the commands registered through SetRegisteredCommands.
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
import java.awt.Font;
import java.awt.event.MouseListener;
import java.awt.font.TextAttribute;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JLabel;

public class ctrlLabel extends JLabel implements ngfCommandInterface, ctrlObjPropInterface,ctrlEnableLogicInterface, ctrlFieldValueInterface
{
	private ngfrmbld ngfInstance;
	private Hashtable CommandInfo;
	private ObjInfo objInfo;
	private ctrlEnableLogic objEnableLogic;

	/* Hyper link related variable */
	private String _strUrl="";

	public ctrlLabel(ObjInfo objInfo,ngfrmbld ngfInstance)
	{
		// Must be set before setHyperlinkUrl below, which reads the server path and mouse listener
		// from it.
		this.ngfInstance=ngfInstance;
		this.setOpaque(true);
		this.setText(objInfo.getCaption());
		this.objInfo = objInfo;

		// A null or whitespace-only hyperlink leaves the label plain.
		if (objInfo.getHyperLink() != null && objInfo.getHyperLink().trim().length() > 0)
		{
			this.setHyperlinkUrl(objInfo.getHyperLink());
			Font objFont = objInfo.getFont();
			// The underlined font is written back into objInfo, not applied to this label
			// directly.
			Map attributes = objFont.getAttributes();
			attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
			objInfo.setFont(objFont.deriveFont(attributes));
			objInfo.setForeColor(16711680);
		}

		objEnableLogic = new ctrlEnableLogic(this);
		this.setComponentOrientation(ComponentOrientation.getOrientation(this.getLocale()));
		this.setUI(ctrlLabelUI.getUI());
	}

	public ctrlLabel()
	{
		this.setOpaque(true);
		this.setComponentOrientation(ComponentOrientation.getOrientation(this.getLocale()));
		this.setUI(new ctrlLabelUI());
		objEnableLogic = new ctrlEnableLogic(this);
	}

	/**
	 * The last '&' picks the mnemonic and every '&' is removed; text must not be null. Examples:
	 * "&File" shows "File" with mnemonic 'F'; "A&&B" shows "AB" with 'B'; "Save&" shows "Save"
	 * with no mnemonic because nothing follows the '&'.
	 */
	public void setText(String text)
	{
		int iPos = text.lastIndexOf('&');

		if (iPos < text.length()-1 && iPos != -1)
			this.setDisplayedMnemonic(text.charAt(iPos + 1));

		StringBuffer stempStr=new StringBuffer();

		while(text.indexOf('&') != -1)
		{
			stempStr.append(text.substring(0,text.indexOf('&')));
			text=text.substring(text.indexOf('&')+1);
		}
		stempStr.append(text);
		super.setText(stempStr.toString());
    }

    public void SetRegisteredCommands(Hashtable CommandInfoTable)
    {
        CommandInfo=CommandInfoTable;
    }

    /**
     * Only property 0 (the caption) is readable; any other number yields null.
     */
    public String getValueUserCommand(int iProperty)
    {
        if(iProperty==0)
		{
           return this.getText();
		}
		else
             return null;
    }

    public void setValueUserCommand(String Value,int iProperty)
    {
        if(iProperty==0)
		{
			this.setText(Value);
        }
    }

    /**
     * Runs the command registered under the exact event name, and does nothing if no table was set
     * or the name has no entry.
     */
    public void ProcessEvent(String sEventName)
    {
        if(CommandInfo!=null)
        {
            RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo)CommandInfo.get(sEventName);
            if(RegCommandInfo != null)
            {
                ngfInstance.ExecuteExternalCommand(RegCommandInfo);
            }
        }
    }

    public ObjInfo getObjInfo() {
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

    public void setLeft(int value)
    {
        objInfo.setLeft(value);
    }


    public void setTop(int value)
    {
        objInfo.setTop(value);
    }

    public void setHeight(int value)
    {
       objInfo.setHeight(value);
    }

    public void setWidth(int value)
    {
       objInfo.setWidth(value);
    }

    /**
     * The state passed to JLabel is whatever objEnableLogic returns for the request; if it throws,
     * the current state is kept.
     */
    public void setEnabled(boolean enabled)
    {
        try
        {
            super.setEnabled(objEnableLogic.setEnabled(enabled));
        }
        catch (Exception ex)
        {
        }
    }

	public ctrlEnableLogic getEnableLogicObject()
	{
		return objEnableLogic;
	}

	/**
	 * A path starting with "/" is made absolute by prefixing the server path, so "/help.html"
	 * becomes getServerPath()+"/help.html". Calling this again updates the URL and tooltip, but
	 * the listener check below keeps the shared mouse listener from being added twice.
	 */
	public void setHyperlinkUrl(String pUrl)
	{
		if(pUrl.startsWith("/"))
		pUrl = ngfInstance.getServerPath()+pUrl;

		this._strUrl=pUrl;


		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.setToolTipText(pUrl);
		MouseListener[] objListeners=this.getMouseListeners();
		int iIndex;
		for(iIndex=0;iIndex<objListeners.length;iIndex++)
		{
			if(objListeners[iIndex].equals(ngfInstance.getMouseListener()))
			{
				return;
			}
		}
		this.addMouseListener(ngfInstance.getMouseListener());
	}

	public String getHyperlinkUrl()
	{
		return _strUrl;
	}

	/**
	 * The caption goes out as the selected value with zero list values.
	 */
	public FieldValue getFieldValue()
	{
		String value=getText();
		FieldValue fieldValue = new FieldValue();
		fieldValue.setSelectedValue(value);
		fieldValue.setNoOfListValues((short)0);
		return fieldValue;
	}

	public void setFieldValue(FieldValue fieldValue)
	{
		if(fieldValue !=null)
		{
			setText(fieldValue.getSelectedValue());
		}
	}
}
