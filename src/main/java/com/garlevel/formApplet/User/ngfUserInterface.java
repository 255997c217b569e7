package com.garlevel.formApplet.User;

import com.garlevel.formApplet.Controls.InputVerifier.NGTextComponent;
import com.garlevel.formApplet.ngfrmbld;

import java.util.Vector;

/**
 * The user object of a form: loaded by name (com.garlevel.formApplet.User.ngfUser) and called by
 * the form for validation, user commands, scripts, events, DB linking, web services, saving and
 * messages.
 */
public interface ngfUserInterface
{
	void setAppletObject(Object pApplet);
	void setFormObject(ngfrmbld pForm);

	/** false stops the validation of the form for the event */
	boolean ngfUser_Validation(String pEvent);
	/** an exception rejects the value; its message is shown as the field's error */
	void ngfUser_Validation(NGTextComponent pCtrl) throws Exception;
	/** called with the rows read from a file before they are added to a list view */
	void ngfUser_Validation(Vector pRows);

	/** control XML applied after a field-value bag is set */
	String fieldValueBagSet();

	void executeEvent(String pEventXml);
	void executeScript(String pScriptXml);
	/** runs a user (U) command; the reply holds Status, Error and ReturnValueList */
	String executeCommand(String pCommandXml);

	/** false skips the DB command */
	boolean beginDBLinkingExecution(String pControl, String pEvent, String pQuery);
	/** false skips the web service */
	boolean beginWebserviceExecution(String pControl, String pEvent, String pService, String pOperation);

	void NGF_EventHandler(String pEvent, String pControl, String pValue, String pEventInfo);

	/** 1 goes on to save the form's own data */
	int NGF_SaveNGFData(String pEvent);
	int NGF_SaveNGFData();

	/** a message for the key, or null to take the one of the resource bundle */
	String NGF_GetMsgString(String pKey);
}
