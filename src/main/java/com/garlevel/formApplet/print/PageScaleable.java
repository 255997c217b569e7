/*
 * Rescales every PagePreview in the dialog's preview container to the dialog's current scale, with
 * a wait cursor shown meanwhile. It then lays out the container again and validates its
 * grandparent when the container has a parent.
 */
package com.garlevel.formApplet.print;

import java.awt.Component;
import java.awt.Cursor;

public class PageScaleable implements Runnable {

    private PrintDialog _objPrintDialog;

    public PageScaleable(PrintDialog pContainer) {
        _objPrintDialog = pContainer;
    }

    public void run() {
        _objPrintDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        int iScale = _objPrintDialog.getScale();
        Component[] comps = _objPrintDialog.getPreviewContainer().getComponents();

        // Only PagePreview children are rescaled; other components are left untouched.
        for (int k = 0; k < comps.length; k++) {
            if (comps[k] instanceof PagePreview) {
                PagePreview pPage = (PagePreview) comps[k];
                pPage.scalePage(iScale);
                pPage.repaint();
            }
        }

        _objPrintDialog.getPreviewContainer().doLayout();
        if (_objPrintDialog.getPreviewContainer().getParent() != null) {
            _objPrintDialog.getPreviewContainer().getParent().getParent().validate();
        }
        _objPrintDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
