/*
 * Declares row-indexed access to an array-like control's values, read and written per row and
 * optionally per named column, plus clearing and a row count.
 */
package com.garlevel.formApplet.Controls;

public interface IArrayControl
{
	public void clear();
	public int getRowCount();
	public String getElementValue(int index, String pColumnInfo);
	public String getElementValue(int index);
	public void setElementValue(int arrayIndex, String columnName, String cellValue);
	public void setElementValue(int arrayIndex, String cellValue);
	public boolean isArray();
}
