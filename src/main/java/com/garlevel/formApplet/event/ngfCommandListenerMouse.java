/*
 * Routes mouse clicks on form controls to the form instance. Every click first records its source
 * for the repeater. The later checks are independent, so one click can hit several branches: a
 * table reports CLICK or DBLCLICK with the selected row, a right click on a text component opens
 * an edit popup, a double click on other command controls reports DBLCLICK, and a label click
 * opens its hyperlink.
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

/*
	This Class is responsible for implementing the <code> MouseListener </code> event.
	Class <code> MouseAdapter </code> is used only for implementing <code> MouseListener </code>.
	It handles clicks on list views, shows the edit popup menu on a right click in text components,
	processes double clicks and launches the hyperlink of clicked labels.
 */
public class ngfCommandListenerMouse extends MouseAdapter implements ngfCommandConstants
{
	/**
	 * Form instance that receives the events and supplies the localized menu labels.
	 */
	private ngfrmbld ngfInstance;

	public ngfCommandListenerMouse(ngfrmbld ngfInstance)
	{
			this.ngfInstance = ngfInstance;
	}

	/**
	 * See description in java.awt.event.MouseListener interface
 	 @param e MouseEvent instance
	 */

	public void mouseClicked(MouseEvent e)
	{
		// Every source this listener is attached to must be a JComponent, or this cast throws
		// ClassCastException.
		JComponent comp = (JComponent)e.getSource();
		ngfInstance.setSourceForRepeater(comp);
		if(e.getSource() instanceof JTable)
		{
			JTable table = (JTable)e.getSource();
			// getSelectedRow returns -1 when no row is selected, so "-1" can be sent as the row.
			int rowIndex = table.getSelectedRow();
			// Mapped controls are refreshed on every click, including the second click of a double
			// click, but CLICK is reported only when the click count is 1.
			NGListView ctrlListView = (NGListView)table;
			ctrlListView.populateMappedControls("CLICK");
			if(e.getClickCount() == 1)
				ngfInstance.processEvent(ctrlListView.getName(), "CLICK", String.valueOf(rowIndex));
		}		
		
		if(SwingUtilities.isRightMouseButton(e))
		{
			if(e.getSource() instanceof JTextComponent)
			{
				JTextComponent jComponent = (JTextComponent)e.getSource();
				// Any installed verifier must be a DataVerifier. Validation is turned off while
				// the popup is built and shown, and it is turned back on even if that fails,
				// because the exception is caught first.
				DataVerifier objDataVerifier =  (DataVerifier)jComponent.getInputVerifier();
				if(objDataVerifier!=null)
					objDataVerifier.enableValiation(false);
				try{
				JPopupMenu menu = new JPopupMenu();
				JMenuItem itm;
				Font f = new Font("Tahoma",Font.PLAIN,11);

				// The number given to each NGMenuAction is paired with its label key: 1 CUT, 2
				// COPY, 3 PASTE, 4 DEL, 5 SEL_ALL.
				itm = menu.add(new NGMenuAction(jComponent,1,NGResourceMgr.getResourceString("CUT",ngfInstance)));
				itm.setFont(f);
				itm.setForeground(Color.black); itm.setBackground(Color.white);

				itm = menu.add(new NGMenuAction(jComponent,2,NGResourceMgr.getResourceString("COPY",ngfInstance)));
				itm.setFont(f);
				itm.setForeground(Color.black); itm.setBackground(Color.white);

				itm = menu.add(new NGMenuAction(jComponent,3,NGResourceMgr.getResourceString("PASTE",ngfInstance)));
				itm.setFont(f);
				itm.setForeground(Color.black); itm.setBackground(Color.white);

				itm = menu.add(new NGMenuAction(jComponent,4,NGResourceMgr.getResourceString("DEL",ngfInstance)));
				itm.setFont(f);
				itm.setForeground(Color.black); itm.setBackground(Color.white);

				menu.addSeparator();

				itm = menu.add(new NGMenuAction(jComponent,5,NGResourceMgr.getResourceString("SEL_ALL",ngfInstance)));
				itm.setFont(f);
				itm.setForeground(Color.black); itm.setBackground(Color.white);
				// Converts the click point into the text component's coordinates so the menu opens
				// at the pointer.
				Point pt = SwingUtilities.convertPoint(e.getComponent(),e.getPoint(),jComponent);
				menu.show(jComponent,pt.x,pt.y);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				if(objDataVerifier!=null)
					objDataVerifier.enableValiation(true);
			}

		}
		if (e.getClickCount() == 2)
		{
			//Process Double Click Events
			if(e.getSource() instanceof JTable)
			{
				JTable table = (JTable)e.getSource();
				int rowIndex = table.getSelectedRow();
				// This name comes from the object info, while the single-click event uses
				// getName().
				ngfInstance.processEvent(((NGListView)table).getObjInfo().getName(),"DBLCLICK",rowIndex+"");
			}
			else if(e.getSource() instanceof ngfCommandInterface)
			{
				((ngfCommandInterface)e.getSource()).ProcessEvent("DBLCLICK");
			}
		}
		if(e.getSource() instanceof JLabel)
		{
			// Any JLabel source is assumed to be a ctrlLabel. The URL and control name are passed
			// together, then the label is recolored to mark the link as visited.
			ctrlLabel control = ((ctrlLabel)e.getSource());
			ngfInstance.NGLaunchURL(new String[]{control.getHyperlinkUrl(),control.getName()});
			// mark the link as visited
			((ctrlLabel)e.getSource()).setForeground(new Color(85,26,139));
		}
	}

}
