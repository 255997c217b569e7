/*
 * Declares a grid of rows and named columns of controls: per-cell access to values, editability,
 * enablement and focus; row and column visibility and enablement; and adding, removing, selecting
 * and refreshing rows. Cells are addressed by row index and column name, while column-wide
 * settings take a column index.
 */
package com.garlevel.formApplet.Controls;

import javax.swing.JComponent;

/**
 * Interface which defines repeater functions
 */
public interface NGRepeater
{
	public int getColumnCount();

	public int getRowCount();

	public JComponent getControl(int row, String columnName);

	public String getValue(int row, String columnName);

	public void setValue(int row, String columnName, String value);

	public boolean isEditable(int row, String columnName);

	public void setEditable(int row, String columnName, boolean flag);

	public void setFocus(int row, String columnName);

	public boolean isEnabled(int row, String columnName);

	public void setEnabled(int row, String columnName, boolean flag);

	public void addRow();

	public void setRowVisible(int row, boolean flag);
	public void setColumnVisible(int column, boolean flag);
	
	public void setRowEnable(int row, boolean flag);
	public void setColumnEnable(int column, boolean flag);
	
	public void refresh();
	public void clear();
	
	public void setColumnWidth(int iCol,int iHeaderWidth);
	
	public void removeRow(int row);
	public int getSelectedRowIndex();
	public void setRowSelectionAllowed(boolean flag);
}
