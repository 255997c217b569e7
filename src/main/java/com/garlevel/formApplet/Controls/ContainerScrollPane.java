/*
 * Scroll pane that wraps a form's scrolling controls; it has a rounded border, 20-pixel scroll
 * steps and enable logic bound to its viewport.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Controls.borders.BorderFactory;

import java.awt.Graphics;

import javax.swing.JScrollPane;

public class ContainerScrollPane extends JScrollPane implements ctrlEnableLogicInterface {
    ctrlEnableLogic objEnableLogic = new ctrlEnableLogic(this.getViewport());

    public ContainerScrollPane() {
        setOpaque(false);
        setBorder(BorderFactory.createRoundedBorder(1));
        getHorizontalScrollBar().setUnitIncrement(20);
        getVerticalScrollBar().setUnitIncrement(20);
    }

    public void setEnabled(boolean enabled) {
        boolean bEnabledNew = objEnableLogic.setEnabled(enabled);
        boolean bEnabledOld = isEnabled();

        super.setEnabled(bEnabledNew);
        // Children are touched only when the effective state actually changes.
        if (bEnabledOld != bEnabledNew)
            objEnableLogic.setEnabledChildren(bEnabledNew);
    }

    public ctrlEnableLogic getEnableLogicObject(){
        return objEnableLogic;
    }

    public void print(Graphics g) {
        // Lays out first so the viewport and scroll bars have current sizes even when the pane is
        // printed without being shown.
        doLayout();
        super.print(g);
    }
}
