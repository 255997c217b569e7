/*
 * Sends every text document change to its owning control as a "CHANGE" event, unless the form is
 * validating. The control comes from the document property "Underlying_TextControl". Documents
 * without that property are ignored. AutoCompute controls then notify their observers.
 * setConsumeEvent(true) makes exactly one later removal event pass without being processed.
 */
package com.garlevel.formApplet.event;

import com.garlevel.formApplet.Controls.AutoCompute;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ngfrmbld;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ngfCommandListenerDocument implements  DocumentListener, ngfCommandConstants 
{
	private ngfrmbld ngfInstance;
	/**
	 * Reset by the first removeUpdate it swallows, so each call to setConsumeEvent(true) skips one
	 * removal only.
	 */
	private boolean _bConsume = false;
	
	public void setConsumeEvent(boolean pValue)
	{
		_bConsume = pValue;
	}
	
	public ngfCommandListenerDocument(ngfrmbld ngfInstance)
	{
		this.ngfInstance = ngfInstance;
	}
	
	public void insertUpdate(DocumentEvent e)
	{
		processEvent(e);
	}
	public void removeUpdate(DocumentEvent e)
	{
		// swallow a single removal when asked to
		if(_bConsume){
			_bConsume = false;
			return;
		}
		processEvent(e);
	}
	public void changedUpdate(DocumentEvent e)
	{
		processEvent(e);
	}
	
	private void processEvent(DocumentEvent e)
	{
		if(!ngfInstance.isValidating())
		{
			JComponent jComponent = (JComponent)e.getDocument().getProperty("Underlying_TextControl");
			if(jComponent != null)
			{
				ngfInstance.setSourceForRepeater(jComponent);
				((ngfCommandInterface)jComponent).ProcessEvent("CHANGE");
				// Observers are notified after the control has handled CHANGE.
				if(jComponent instanceof AutoCompute)
				{
					((AutoCompute)jComponent).notifyAllObservers();
				}
				
			}
		}
	}
}
