/*
 * Declares the operations a grid-style control gives the form: values, controls, edit, enable and
 * focus state for one cell addressed by row index and column name, plus adding rows, showing or
 * enabling a whole row or column by index, column width, refresh and clear.
 */
package com.garlevel.formApplet.Controls;

import javax.swing.JComponent;

public interface NGRepeater
{
	public int getColumnCount();
	public int getRowCount();
	public JComponent getControl(int pRow, String pColumn);
	public String getValue(int pRow, String pColumn);
	public void setValue(int pRow, String pColumn, String pValue);
	public boolean isEditable(int pRow, String pColumn);
	public void setEditable(int pRow, String pColumn, boolean pValue);
	public void setFocus(int pRow, String pColumn);
	public boolean isEnabled(int pRow, String pColumn);
	public void setEnabled(int pRow, String pColumn, boolean pValue);
	public void addRow();
	public void setRowVisible(int pRow, boolean pValue);
	public void setColumnVisible(int pColumn, boolean pValue);
	public void setRowEnable(int pRow, boolean pValue);
	public void setColumnEnable(int pColumn, boolean pValue);
	public void refresh();
	public void clear();
	public void setColumnWidth(int pCol, int iWidth);

}
