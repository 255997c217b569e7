/*
 * Makes a radio group that always includes a hidden, disabled button. Selecting that button
 * deselects every visible button in the group.
 */
package com.garlevel.formApplet.Controls;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class NGButtonGroup extends ButtonGroup {
    private JRadioButton _objDefbut = new JRadioButton();
    public NGButtonGroup() {
        super();
        _objDefbut.setVisible(false);
        _objDefbut.setEnabled(false);
        this.add(_objDefbut);
    }
    
    public JRadioButton getDefButton() {
       return _objDefbut;
    }
}
