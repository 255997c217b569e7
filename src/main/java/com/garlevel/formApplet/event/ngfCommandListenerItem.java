package com.garlevel.formApplet.event;

import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

/**
* A listener for ItemEvent messages
*/
public class ngfCommandListenerItem implements ItemListener,
		ngfCommandConstants {
	private ngfrmbld ngfInstance;

	/**
	 * Constructs a ngfInstance 
	 * @param ngfrm ngfrmbld
	 */
	public ngfCommandListenerItem(ngfrmbld ngfrm) {
		ngfInstance = ngfrm;
	}

	/**
	 * Called when an item has been selected. 
	 */
	public void itemStateChanged(ItemEvent e) {

		// While the form is validating, item changes are dropped, so no CLICK reaches the control.
		if (ngfInstance.isValidating())
			return;
		// Only SELECTED fires CLICK. The DESELECTED half of a toggle is ignored, so switching
		// items yields a single CLICK.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			JComponent jcomSource = (JComponent) e.getSource();
			ngfInstance.setSourceForRepeater(jcomSource);
			((ngfCommandInterface) e.getSource()).ProcessEvent("CLICK");
		}
	}
}
