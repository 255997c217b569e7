package com.garlevel.formApplet.model;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the column headers of a list view as buttons. The sorted column shows an arrow for its
 * order (up: ascending, down: descending); the column under the mouse is drawn pressed.
 */
public class NGHeaderRenderer extends JButton implements TableCellRenderer
{
	public static final int NONE = 0;
	public static final int ASCENDING = 1;
	public static final int DESCENDING = 2;

	private Hashtable _htState = new Hashtable();
	private int _iPressedColumn = -1;

	public NGHeaderRenderer()
	{
		setMargin(new java.awt.Insets(0, 0, 0, 0));
		setHorizontalTextPosition(SwingConstants.LEFT);
	}

	public Component getTableCellRendererComponent(JTable pTable, Object pValue, boolean pSelected,
			boolean pFocused, int pRow, int pColumn)
	{
		setText(pValue == null ? "" : pValue.toString());
		int iState = getState(pColumn);
		if (iState == ASCENDING)
			setIcon(new NGSortArrowIcon(NGSortArrowIcon.UP, true, false));
		else if (iState == DESCENDING)
			setIcon(new NGSortArrowIcon(NGSortArrowIcon.DOWN, true, false));
		else
			setIcon(null);
		boolean bPressed = pColumn == _iPressedColumn;
		getModel().setPressed(bPressed);
		getModel().setArmed(bPressed);
		return this;
	}

	/** pOrder "ASC" or "DESC" (the case ignored); anything else clears the column's order */
	public void setState(int pColumn, String pOrder)
	{
		Integer objKey = new Integer(pColumn);
		if ("ASC".equalsIgnoreCase(pOrder))
			_htState.put(objKey, new Integer(ASCENDING));
		else if ("DESC".equalsIgnoreCase(pOrder))
			_htState.put(objKey, new Integer(DESCENDING));
		else
			_htState.remove(objKey);
	}

	public int getState(int pColumn)
	{
		Integer objState = (Integer) _htState.get(new Integer(pColumn));
		return objState == null ? NONE : objState.intValue();
	}

	public void setPressedColumn(int pColumn)
	{
		_iPressedColumn = pColumn;
	}

	/** the rows are sorted by one column at a time: the other columns lose their order */
	public void setSelectedColumn(int pColumn)
	{
		if (pColumn < 0)
			return;
		Object objState = _htState.get(new Integer(pColumn));
		_htState.clear();
		if (objState != null)
			_htState.put(new Integer(pColumn), objState);
	}
}
