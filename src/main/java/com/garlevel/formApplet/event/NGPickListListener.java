/*
 * Callbacks for pick list loading, row selection and the Next, Previous, OK, Cancel and Search
 * buttons. Each callback receives the event raised by the pick list.
 */
package com.garlevel.formApplet.event;

import java.util.EventListener;

public interface NGPickListListener extends EventListener {
    void NGPickList_Loading(NGEvent e);
    void tblPickList_SelectionChanged(NGEvent e);
    void btnNext_Clicked(NGEvent e);
    void btnPrev_Clicked(NGEvent e);
    void btnOk_Clicked(NGEvent e);
    void btnCancel_Clicked(NGEvent e);
    void btnSearch_Clicked(NGEvent e);
}
