/*
 * Turns a single click on a list view's column header into a "COLUMNCLICK" form event. The event
 * carries the list view's name and the clicked column's model index as text. A click outside every
 * column produces no event.
 */
package com.garlevel.formApplet.event;

import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class NGFColumnHeaderListenerMouse extends MouseAdapter implements ngfCommandConstants
{
	private ngfrmbld ngfInstance;
	
	public NGFColumnHeaderListenerMouse(ngfrmbld ngfInstance)
	{
		this.ngfInstance = ngfInstance;
	}
	
	public void mouseClicked(MouseEvent e)
	{
		if(e.getClickCount()==1)
		{//trigger Event for Applet
			JTableHeader header = (JTableHeader)e.getSource();
			TableColumnModel columnModel = header.getColumnModel();
			JTable table = header.getTable();
			
			// getColumnIndexAtX returns -1 when x is past the last column.
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			if (viewColumn != -1)
			{
				// Converted to the model index, so the number sent stays stable when the user
				// reorders columns.
				int columnIndex = columnModel.getColumn(viewColumn) .getModelIndex();
				String columnStr = null;
				// Assumes the header belongs to an NGListView. Any other table type fails this
				// cast.
				ngfInstance.processEvent(((NGListView)table).getObjInfo().getName(), "COLUMNCLICK", columnIndex+""); 
			}
		}	
	}
}
