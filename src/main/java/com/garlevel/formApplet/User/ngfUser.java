package com.garlevel.formApplet.User;

import com.garlevel.formApplet.Controls.InputVerifier.NGTextComponent;
import com.garlevel.formApplet.ngfrmbld;

import java.util.Vector;

/**
 * The program's default user object. A form's own user class, built under this name, takes its
 * place. This one keeps the applet and the form, approves what the form asks it to approve, lets
 * saving go on, leaves messages to the resource bundle and adds nothing to events, scripts and
 * commands.
 */
public class ngfUser implements ngfUserInterface
{
	private Object _objApplet;
	private ngfrmbld _objForm;

	public void setAppletObject(Object pApplet)
	{
		_objApplet = pApplet;
	}

	public void setFormObject(ngfrmbld pForm)
	{
		_objForm = pForm;
	}

	public boolean ngfUser_Validation(String pEvent)
	{
		return true;
	}

	public void ngfUser_Validation(NGTextComponent pCtrl) throws Exception
	{
	}

	public void ngfUser_Validation(Vector pRows)
	{
	}

	public String fieldValueBagSet()
	{
		return "";
	}

	public void executeEvent(String pEventXml)
	{
	}

	public void executeScript(String pScriptXml)
	{
	}

	public String executeCommand(String pCommandXml)
	{
		return "";
	}

	public boolean beginDBLinkingExecution(String pControl, String pEvent, String pQuery)
	{
		return true;
	}

	public boolean beginWebserviceExecution(String pControl, String pEvent, String pService, String pOperation)
	{
		return true;
	}

	public void NGF_EventHandler(String pEvent, String pControl, String pValue, String pEventInfo)
	{
	}

	public int NGF_SaveNGFData(String pEvent)
	{
		return 1;
	}

	public int NGF_SaveNGFData()
	{
		return 1;
	}

	public String NGF_GetMsgString(String pKey)
	{
		return null;
	}
}
