package com.garlevel.formApplet.script;

import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Structures.RowStyleInfo;

import java.awt.Component;

/**
 * This class implements the <code>Action</code> interface and represents the action to change the style   <code>RowStyleInfo</code> of a particular row of a NGListView. 
 */

public class StyleAction implements Action {
    private RowStyleInfo _objStyle;
    private NGListView   _ctrlListview;

    public StyleAction(RowStyleInfo pStyle, NGListView pLVW) {
        _objStyle = pStyle;
        _ctrlListview = pLVW;
    }

    /**
     * Restyles the renderer of the list view's current cell.
     */
    public void execute() {
        int iCurrRow = _ctrlListview.getCurrentRow();
        int iCurrCol = _ctrlListview.getCurrentCol();

        Component comp = (Component) _ctrlListview.getCellRenderer(iCurrRow, iCurrCol);
        // On a selected row the colours are left as they are. The font is applied to every row.
        if (!_ctrlListview.isRowSelected(iCurrRow)) {
            comp.setBackground(_objStyle.getBackColor());
            comp.setForeground(_objStyle.getForeColor());
        }
        comp.setFont(_objStyle.getFont());
    }

}
