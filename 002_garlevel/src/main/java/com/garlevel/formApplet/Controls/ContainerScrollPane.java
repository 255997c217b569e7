/*
 * Provides the scroll pane that ContainerPanel wraps around list-like controls: transparent, with
 * a rounded border. Enabling goes through a ctrlEnableLogic tied to the viewport, and children are
 * updated only when the state actually changes. Printing lays the pane out first.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Controls.borders.BorderFactory;

import java.awt.Graphics;

import javax.swing.JScrollPane;

public class ContainerScrollPane extends JScrollPane implements ctrlEnableLogicInterface{
    /**
     * Field initializers run after JScrollPane's constructor has created the viewport, so
     * getViewport() here is not null.
     */
    ctrlEnableLogic objEnableLogic = new ctrlEnableLogic(this.getViewport());
    
    public ContainerScrollPane() {
        super();
        setOpaque(false);
        setBorder(BorderFactory.createRoundedBorder(1));
    }
    
     @Override
    public void setEnabled(boolean enabled) {
        boolean bEnabledNew = this.objEnableLogic.setEnabled(enabled);
        boolean bEnabledOld = isEnabled();       
        super.setEnabled(bEnabledNew);
        // Children are updated only when the effective state changes, so repeating the same
        // setEnabled call does not touch them again.
        if (bEnabledOld != bEnabledNew) {
            objEnableLogic.setEnabledChildren(bEnabledNew);
        }       
    }

     /**
     * This function returns the object member of type ctrlEnableLogic
     * @return objEnableLogic
     */

    public ctrlEnableLogic getEnableLogicObject() {       
       return this.objEnableLogic;
    }
    
    public void print(Graphics g)
	{
		// Layout runs before printing so the viewport and scroll bars have their positions even if
		// the pane was never shown.
		doLayout();
		super.print(g);
	}
  
}
