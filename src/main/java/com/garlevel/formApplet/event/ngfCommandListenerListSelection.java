/*
 * Turns a finished selection change into a CLICK event: list view models refresh the table's
 * mapped controls and report the selected row to the builder, while other sources raise CLICK
 * themselves.
 */
package com.garlevel.formApplet.event;

import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.model.NGListSelectionModel;
import com.garlevel.formApplet.ngfrmbld;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A listener for ListSelection event
 */
public class ngfCommandListenerListSelection implements
		ListSelectionListener, ngfCommandConstants {
	private ngfrmbld ngfInstance;

	/**
	 * Constructs a ngfInstance 
	 * @param ngfrm ngfrmbld
	 */
	public ngfCommandListenerListSelection(ngfrmbld ngfrm) {
		ngfInstance = ngfrm;
	}

	/**
	 * Called whenever the value of the selection changes.
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events while the selection is still changing, so one gesture raises
		// one CLICK.
		if (e.getValueIsAdjusting())
			return;

		if (e.getSource() instanceof JComponent) {
			JComponent jcomSource = (JComponent) e.getSource();
			ngfInstance.setSourceForRepeater(jcomSource);
		}
		if (e.getSource() instanceof NGListSelectionModel) {
			NGListSelectionModel mdlSelected = (NGListSelectionModel) e
					.getSource();
			JTable table = mdlSelected.getTable();
			// -1 when the selection was cleared, passed on as "-1"; the model is not a JComponent,
			// so no repeater source is recorded for it.
			int rowIndex = table.getSelectedRow();
			NGListView ctrlListView = (NGListView) table;
			ctrlListView.populateMappedControls("CLICK");
			ngfInstance.processEvent(((NGListView) table).getObjInfo()
					.getName(), "CLICK", rowIndex + "");
		} else {
			((ngfCommandInterface) e.getSource()).ProcessEvent("CLICK");
		}
	}
}
