package com.garlevel.formApplet.event;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/**
 * Defines an <code>Action</code> object
 * that is work for menu item
 *
 */
class NGMenuAction extends AbstractAction {

	private JTextComponent comp;
	private int _iActionType;

    /**
     * Creates this object with the appropriate identifier.
     * @param pCaption the name to be displayed on the menu item
     */
    public NGMenuAction(JTextComponent comp, int pActionType, String pCaption) {
        super(pCaption);
        _iActionType = pActionType;
        this.comp = comp;
    }

    /**
     * Performed action on our behalf.
     * @param e the event
     */
    public void actionPerformed(ActionEvent e) {
        switch(_iActionType)
        {
        	case 1: comp.cut(); break;
            case 2: comp.copy(); break;
            case 3: comp.paste(); break;
            case 4: comp.replaceSelection(null); break;
            case 5: comp.selectAll(); break;
        }
    }

    /**
     * <p>Tells whether the action can be applied to the
     * current state of the text component.
     *
     * @return <b>true</b>, if all the conditions are satisfied
     *         <b>false</b>, otherwise
     */
    public boolean isEnabled() 
    {
    	boolean bEnabled = true;
        switch(_iActionType)
        {
        	case 1: bEnabled = comp.isEditable() && comp.isEnabled() && (comp.getSelectedText() != null); break;
            case 2: bEnabled = comp.isEnabled() && comp.getSelectedText() != null; break;
            case 3: 
            	if(comp.isEditable() && comp.isEnabled()){
            	Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
            	bEnabled = contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
            	}
            	else bEnabled  = false;
            break;
            case 4: bEnabled = comp.isEditable() && comp.isEnabled() && comp.getSelectedText() != null; break;
            case 5: bEnabled = comp.isEnabled() && (comp.getText().length() > 0); break;
        }
    	return bEnabled;
    }

}
