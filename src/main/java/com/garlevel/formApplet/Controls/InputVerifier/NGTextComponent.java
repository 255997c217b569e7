/*
 * Text, name, caret and selection accessors for a form field. The verifiers hand such fields to
 * ngfUser_Validation, and DataVerifier uses getName to move focus back.
 */
package com.garlevel.formApplet.Controls.InputVerifier;

public interface NGTextComponent{
	public abstract String getText();	
	public abstract void setText(String pText);
	public abstract String getName();
	public abstract int getCaretPosition();
	public abstract void setCaretPosition(int pValue);
	public abstract String getSelectedText();
	public abstract int getSelectionEnd();
	public abstract void setSelectionEnd(int pValue);
	public abstract int getSelectionStart();
	public abstract void setSelectionStart(int pValue);
}
