package com.garlevel.formApplet.event;

import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.ngfrmbld;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A listener for ChangeEvent messages
 *
 */
public class ngfCommandListenerTabClick implements ChangeListener
{

	private ngfrmbld ngfInstance;

	/**
	 * Constructs a ngfInstance 
	 * @param ngfrm ngfrmbld
	 */
	public ngfCommandListenerTabClick(ngfrmbld ngfrm) {
		ngfInstance = ngfrm;
	}

	/**
	 * Invoked when the target of the listener has changed its state.
	 */
	public void stateChanged(ChangeEvent e) {
		// Tab changes during validation are ignored. Otherwise the source must be a ctrlTab.
		if (ngfInstance.isValidating())
			return;

		ngfInstance.ExecuteTabClick((ctrlTab) e.getSource());
	}
}
