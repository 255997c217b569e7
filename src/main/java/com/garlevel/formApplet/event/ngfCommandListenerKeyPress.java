/*
 * Maps key presses on form controls to form builder events. Alt+S and Alt+D raise WFSave and
 * WFDone, Ctrl+M and Alt+W raise ToggleFocus with F or W after recording the control's name, and
 * each of these returns at once. Other keys fall through: Enter on a button raises CLICK, F1 to
 * F12 raise KEYPRESS(Fn) on the source, and every NGTextComponent then also gets the generic
 * KEYPRESS handler with an XML key description.
 */
package com.garlevel.formApplet.event;

import com.garlevel.formApplet.Controls.InputVerifier.NGTextComponent;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * A listener for a control KeyPress event
 * 
 */

public class ngfCommandListenerKeyPress extends KeyAdapter implements
		ngfCommandConstants {
	
	private ngfrmbld ngfInstance;

	/**
	 * Constructs a ngfInstance 
	 * @param ngfrm ngfrmbld
	 */
	public ngfCommandListenerKeyPress(ngfrmbld ngfrm) {
		ngfInstance = ngfrm;
	}

	public void keyPressed(KeyEvent e) {
		JComponent jcomSource = (JComponent) e.getSource();
		ngfInstance.setSourceForRepeater(jcomSource);
		// Set only by the F-key cases, to the event name passed on.
		String sEventName = null;
		// Modifiers are compared with ==, so only the exact mask matches: Alt+Shift+S is not
		// treated as Alt+S.
		if (e.getModifiers() == InputEvent.ALT_MASK
				&& e.getKeyCode() == KeyEvent.VK_S) {
			ngfInstance.RaiseEvent("WFSave");// Alt+S
			return;
		}
		if (e.getModifiers() == InputEvent.ALT_MASK
				&& e.getKeyCode() == KeyEvent.VK_D) {
			ngfInstance.RaiseEvent("WFDone"); // Alt+D
			return;
		}
		// Ctrl+Space on a radio button sets its value to false and raises CLICK, but does not
		// return, so the switch and the text component step below still run.
		if (jcomSource instanceof JRadioButton
				&& e.getModifiers() == InputEvent.CTRL_MASK
				&& e.getKeyCode() == KeyEvent.VK_SPACE) {
			ngfInstance.setNGValue(jcomSource.getName(),"false");
			((ngfCommandInterface) e.getSource()).ProcessEvent("CLICK");
		} else if (e.getModifiers() == InputEvent.CTRL_MASK // Ctrl+M
				&& e.getKeyCode() == KeyEvent.VK_M) {
			ngfInstance.setLastFocusedControl(jcomSource.getName());
			ngfInstance.RaiseEvent("ToggleFocus", new String[] { "F" });
			return;
		} 
		else if (e.getModifiers() == InputEvent.ALT_MASK	&& e.getKeyCode() == KeyEvent.VK_W) {
			ngfInstance.setLastFocusedControl(jcomSource.getName());
			ngfInstance.RaiseEvent("ToggleFocus", new String[] { "W" });
			return;
		}
		// No modifier check here, so Shift+F5 still raises KEYPRESS(F5); any component receiving
		// an F key must implement ngfCommandInterface.
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			// Enter on anything but a JButton does nothing in this switch.
			if (jcomSource instanceof JButton) {
				((ngfCommandInterface) jcomSource).ProcessEvent("CLICK");
			}
			break;
		case KeyEvent.VK_F1:
			sEventName = "KEYPRESS(F1)";
			((ngfCommandInterface) jcomSource).ProcessEvent(sEventName);
			break;
		case KeyEvent.VK_F2:
			sEventName = "KEYPRESS(F2)";
			((ngfCommandInterface) jcomSource).ProcessEvent(sEventName);
			break;
		case KeyEvent.VK_F3:
			sEventName = "KEYPRESS(F3)";
			((ngfCommandInterface) jcomSource).ProcessEvent(sEventName);
			break;
		case KeyEvent.VK_F4:
			sEventName = "KEYPRESS(F4)";
			((ngfCommandInterface) jcomSource).ProcessEvent(sEventName);
			break;
		case KeyEvent.VK_F5:
			sEventName = "KEYPRESS(F5)";
			((ngfCommandInterface) jcomSource).ProcessEvent(sEventName);
			break;
		case KeyEvent.VK_F6:
			sEventName = "KEYPRESS(F6)";
			((ngfCommandInterface) jcomSource).ProcessEvent(sEventName);
			break;
		case KeyEvent.VK_F7:
			sEventName = "KEYPRESS(F7)";
			((ngfCommandInterface) jcomSource).ProcessEvent(sEventName);
			break;
		case KeyEvent.VK_F8:
			sEventName = "KEYPRESS(F8)";
			((ngfCommandInterface) jcomSource).ProcessEvent(sEventName);
			break;
		case KeyEvent.VK_F9:
			sEventName = "KEYPRESS(F9)";
			((ngfCommandInterface) jcomSource).ProcessEvent(sEventName);
			break;
		case KeyEvent.VK_F10:
			sEventName = "KEYPRESS(F10)";
			((ngfCommandInterface) jcomSource).ProcessEvent(sEventName);
			break;
		case KeyEvent.VK_F11:
			sEventName = "KEYPRESS(F11)";
			((ngfCommandInterface) jcomSource).ProcessEvent(sEventName);
			break;
		case KeyEvent.VK_F12:
			sEventName = "KEYPRESS(F12)";
			((ngfCommandInterface) jcomSource).ProcessEvent(sEventName);
			break;
		default:
			break;
		}

		// Text components also get the generic KEYPRESS handler
		if(jcomSource instanceof NGTextComponent)
			ngfInstance.executeEventHandler("KEYPRESS",((NGTextComponent)jcomSource).getName(),getKeyInfoXml(e));
	}

	// Function to return Key Press Info
	private String getKeyInfoXml(KeyEvent e)
	{
		// Builds one self-closing element, e.g. F5 with Ctrl gives KeyPress with KeyCode="116" and
		// KeyModifiers holding the text KeyEvent.getKeyModifiersText returns for the Ctrl mask; 60
		// is only the starting capacity.
		StringBuffer sbKeyInfo = new StringBuffer(60);
		sbKeyInfo.append("<KeyPress");
		sbKeyInfo.append(" KeyCode=\"");
		sbKeyInfo.append(e.getKeyCode());
		sbKeyInfo.append("\"");
		
		sbKeyInfo.append(" KeyModifiers=\"");
		sbKeyInfo.append(KeyEvent.getKeyModifiersText(e.getModifiers()));
		sbKeyInfo.append("\"");

		sbKeyInfo.append(" />");		
		return sbKeyInfo.toString();
	}
}
