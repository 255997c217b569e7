/*
 * Reacts to mouse clicks on form controls; the checks run one after another and are not exclusive,
 * so one click can trigger several. Table clicks refresh the list view's mapped controls, right
 * clicks on text components open an edit popup, double clicks raise DBLCLICK, and label clicks
 * open the label's hyperlink URL.
 */
package com.garlevel.formApplet.event;

import com.garlevel.formApplet.Controls.InputVerifier.DataVerifier;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.ctrlLabel;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Listener for a control mouse click event
 *
 */
public class ngfCommandListenerMouse extends MouseAdapter implements
		ngfCommandConstants {
	private ngfrmbld ngfInstance;

	/**
	 * Constructs a ngfInstance 
	 * @param ngfrm ngfrmbld
	 */
	public ngfCommandListenerMouse(ngfrmbld ngfrm) {
		ngfInstance = ngfrm;
	}

	/**
	 * Invoked when the mouse button has been clicked (pressed and released) on
	 * a component.
	 */
	public void mouseClicked(MouseEvent e) {
		// The source must be a JComponent; it is recorded with the builder before any other
		// handling.
		JComponent jcomSource = (JComponent) e.getSource();
		ngfInstance.setSourceForRepeater(jcomSource);

		if (e.getSource() instanceof JTable) {
			JTable table = (JTable) e.getSource();
			table.getSelectedRow();
			// Every JTable using this listener must be an NGListView.
			NGListView ctrlListView = (NGListView) table;
			ctrlListView.populateMappedControls("CLICK");
		}

		if (SwingUtilities.isRightMouseButton(e)
				&& e.getSource() instanceof JTextComponent) {
			final JTextComponent jcom = (JTextComponent) e.getSource();

			DataVerifier objDataVerifier = (DataVerifier) jcom
					.getInputVerifier();

			// The text component must carry a DataVerifier; its validation stays off while the
			// popup is built and shown.
			objDataVerifier.enableValiation(false);
			try {
				JMenuItem itm;
				// Action codes 1 to 5 stand for cut, copy, paste, delete and select all, each
				// labelled by a resource key and styled the same.
				final JPopupMenu menu = new JPopupMenu();
				Font f = new Font("Tahoma", Font.PLAIN, 11);

				/* Cut Option- Start */
				itm = menu.add(new NGMenuAction(jcom, 1,
						NGResourceMgr.getResourceString("CUT", ngfInstance)));
				itm.setFont(f);
				itm.setForeground(Color.black);
				itm.setBackground(Color.white);
				/* Cut Option- End */

				/* Copy Option- Start */
				itm = menu.add(new NGMenuAction(jcom, 2,
						NGResourceMgr.getResourceString("COPY", ngfInstance)));
				itm.setFont(f);
				itm.setForeground(Color.black);
				itm.setBackground(Color.white);
				/* Copy Option- End */

				/* Paste Option- Start */
				itm = menu.add(new NGMenuAction(jcom, 3,
						NGResourceMgr.getResourceString("PASTE", ngfInstance)));
				itm.setFont(f);
				itm.setForeground(Color.black);
				itm.setBackground(Color.white);
				/* Paste Option- End */

				/* Delete Option- Start */
				itm = menu.add(new NGMenuAction(jcom, 4,
						NGResourceMgr.getResourceString("DEL", ngfInstance)));
				itm.setFont(f);
				itm.setForeground(Color.black);
				itm.setBackground(Color.white);
				/* Delete Option- End */

				menu.addSeparator();

				/* Select All Option- Start */
				itm = menu
						.add(new NGMenuAction(jcom, 5,
								NGResourceMgr.getResourceString("SEL_ALL",
										ngfInstance)));
				itm.setFont(f);
				itm.setForeground(Color.black);
				itm.setBackground(Color.white);
				/* Select All Option- End */
				Point pt = SwingUtilities.convertPoint(e.getComponent(), e
						.getPoint(), jcom);

				menu.show(jcom, pt.x, pt.y);
			} catch (Exception ex) {
				ex.printStackTrace();

			}
			// Still reached if building the menu throws; JPopupMenu.show does not block, so
			// validation is back on while the menu is open.
			objDataVerifier.enableValiation(true);
		}
		// For a table the selected row goes as text, e.g. row 4 as "4", or "-1" with no selection;
		// other sources must implement ngfCommandInterface.
		if (e.getClickCount() == 2) {
			if (e.getSource() instanceof JTable) {
				JTable table = (JTable) e.getSource();
				int rowIndex = table.getSelectedRow();
				ngfInstance.processEvent(((NGListView) table).getObjInfo()
						.getName(), "DBLCLICK", rowIndex + "");
			} else {
				((ngfCommandInterface) e.getSource()).ProcessEvent("DBLCLICK");
			}
		}
		// Every JLabel here must be a ctrlLabel; its URL goes to the JS object's open call, then
		// the label is recoloured.
		if (e.getSource() instanceof JLabel) {
			ctrlLabel control = (ctrlLabel) e.getSource();
			String url = control.getHyperlinkUrl();
			ngfInstance.getJSObject().call("open", new String[] { url });
			control.setForeground(new Color(85, 26, 139));
		}
	}
}
