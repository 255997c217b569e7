/*
 * Handles mouse presses and releases on a list view header to sort rows and update the header's
 * sort and pressed indicators. It acts only when the list view has auto or custom sort turned on.
 * Only auto sort reorders the model. Custom sort updates the renderer and repaints, leaving the
 * rows unchanged. Press marks the column as pressed, and release clears that mark.
 */
package com.garlevel.formApplet.event;

import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.model.NGHeaderRenderer;
import com.garlevel.formApplet.model.NGTableModel;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * 
 *  Sorts a <code>NGListView</code> by the clicked column header and updates the header indicators
 */

public class NGFColumnHeaderSortAction extends MouseAdapter{
	
	
	JTableHeader header;
	NGHeaderRenderer renderer;
	
	public NGFColumnHeaderSortAction(JTableHeader header, NGHeaderRenderer renderer){
		this.header=header;
		this.renderer=renderer;
	}
	
	/**
    * Redraw the <code>NGListView</code> column
    * header to indicate a sort has happened for this header
    * @param e Mouse click event
    */
	
	public void mousePressed(MouseEvent e){
		
		NGListView ctrlLVW=(NGListView)header.getTable();
		
		// When neither sort mode is on, the click is ignored completely.
		if(ctrlLVW.getAutoSort() || ctrlLVW.getCustomSort())
		{
			
			boolean isAscent=true;
			header.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			
			//returns the Column For Event
			int col =header.columnAtPoint(e.getPoint());
			// The renderer tracks the view column, while the model is sorted by the model index.
			// The two differ once columns are moved.
			int sortCol	=ctrlLVW.convertColumnIndexToModel(col);
			renderer.setPressedColumn(col);
	        renderer.setSelectedColumn(col);
	        try
	        {
	        	header.repaint();
	        }
	        catch(Exception exception)
	        {
	        	System.out.println("Caught repaint exception  inside mousePressed");
	        }
		
			//StopCellediting
				
			   if (ctrlLVW.isEditing()) 
		       {
		           // A pending edit is stopped before sorting, so the edited value is not left on
		           // a row that is then moved.
		           ctrlLVW.getCellEditor().stopCellEditing();
		       }
	        
	        
	        // state 1: column is currently sorted ascending
	        if( 1==renderer.getState(col))
	        {
	        	// A column already sorted ascending flips to descending. Any other state sorts
	        	// ascending.
	        	isAscent=false;
	        }
	        
	        if(ctrlLVW.getAutoSort())
	        {
	        	// The wait cursor is set around the sort and then reset to the hand cursor.
	        	header.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        	((NGTableModel)header.getTable().getModel()).sortByColumn(sortCol, isAscent);
	        	header.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	        }
	        
	        try
	        {
	        	ctrlLVW.repaint();
	        }
	        catch(Exception exception)
	        {
	        	System.out.println("Caught repaint exception inside mousePressed");
	        }	
		}
	}
	
	public void mouseReleased(MouseEvent e)
	{
		if(((NGListView)header.getTable()).getAutoSort() || ((NGListView)header.getTable()).getCustomSort())
		{
			int col = header.columnAtPoint(e.getPoint());
	        // -1 clears the pressed mark on every column.
	        renderer.setPressedColumn(-1);
	        try
	        {
	        	header.repaint();
	        }
	        catch(Exception exception)
	        {
	        	System.out.println("Caught repaint exception inside mouseReleased");
	        }	
	        
		}
	}
	
}
