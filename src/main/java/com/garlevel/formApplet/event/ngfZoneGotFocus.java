package com.garlevel.formApplet.event;

import com.garlevel.formApplet.User.ngfZoneInterface;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

/**
 * A Listener for a Non-control got focus event
 */

public class ngfZoneGotFocus extends FocusAdapter {

	/**
	 * The zone that last accepted a got-focus event. It is null before any zone accepts and again
	 * after its lost event.
	 */
	JComponent _jcomSource;

	/**
	 * Invoked when a component loses the keyboard focus.
	 */
	public void focusLost(FocusEvent e) {
		// Temporary focus losses, such as to a popup or another window, are ignored so the zone
		// stays active.
		if (e.isTemporary())
			return;
		try {
			// A lost event is sent only after a got event returned true.
			if (_jcomSource != null) {

				((ngfZoneInterface) e.getSource()).ProcessZoneLostEvent();
				_jcomSource=null;
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Invoked when a component gains the keyboard focus.
	 */
	public void focusGained(FocusEvent e) {

		// Handle the case if it is a temporary focus event
		// Do nothing else
		if (e.isTemporary())
			return;

		boolean bRetVal;
		try {
			// Regaining focus on the same zone sends nothing. The zone is recorded only if
			// ProcessZoneGotEvent returns true, and exceptions leave the state unchanged.
			if (_jcomSource != e.getSource()) {
				bRetVal = ((ngfZoneInterface) e.getSource()).ProcessZoneGotEvent();
				if (bRetVal == true)
					_jcomSource = (JComponent) e.getSource();

			}
		} catch (Exception ex) {
		}

	}
}
