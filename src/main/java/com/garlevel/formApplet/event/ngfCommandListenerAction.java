/*
 * Turns a button or radio button action into a "CLICK" event on the source control, unless the
 * form is validating. The source is recorded as the current repeater source before the event runs.
 * A Ctrl+click on a radio button first sets its value to "false", and "CLICK" is still sent
 * afterwards.
 */
package com.garlevel.formApplet.event;

import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class ngfCommandListenerAction implements ActionListener, ngfCommandConstants
{
	
	private ngfrmbld ngfInstance;
	
	public ngfCommandListenerAction(ngfrmbld ngfInstance)
	{
		this.ngfInstance = ngfInstance;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(!ngfInstance.isValidating())
		{
			// The source must be a JComponent that also implements ngfCommandInterface, because
			// both casts depend on it.
			JComponent jComponent = (JComponent)e.getSource();
			ngfInstance.setSourceForRepeater(jComponent);
			// Ctrl+click on a radio button clears it
			if(jComponent instanceof JRadioButton && ((e.getModifiers() & InputEvent.CTRL_MASK) != 0))
				ngfInstance.setNGValue(jComponent.getName(), "false");
			((ngfCommandInterface)e.getSource()).ProcessEvent("CLICK");
		}
	}
}
