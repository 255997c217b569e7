package com.garlevel.formApplet.model;

import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.NGTableColumn;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Sorts the rows of a list view's model by one column, as the column's data type orders them
 * (0 text, 1 date in the column's format, 2 number). Blank cells come first in ascending order.
 * The row tags move with their rows, and the column header shows the new order.
 */
public class NGTableSorter
{
	private NGTableModel _objModel;
	private NGListView _ctrlListview;

	public NGTableSorter(NGTableModel pModel, NGListView pListview)
	{
		_objModel = pModel;
		_ctrlListview = pListview;
	}

	public void sort(final int pColumn, final boolean pAscending)
	{
		NGTableColumn objColumn = (NGTableColumn) _ctrlListview.getColumnModel().getColumn(pColumn);
		final int iDataType = objColumn.getDataType();
		final String strFormat = objColumn.getDataFormat();
		final Vector vecRows = _objModel.getDataVector();

		List lsOrder = new ArrayList(vecRows.size());
		for (int i = 0; i < vecRows.size(); i++)
			lsOrder.add(new Object[] { vecRows.get(i), i < _objModel.tagVector.size() ? _objModel.tagVector.get(i) : null,
				key(((Vector) vecRows.get(i)).get(pColumn), iDataType, strFormat) });

		Collections.sort(lsOrder, new Comparator() {
			public int compare(Object o1, Object o2)
			{
				int iResult = compareKeys(((Object[]) o1)[2], ((Object[]) o2)[2]);
				return pAscending ? iResult : -iResult;
			}
		});

		boolean bTags = _objModel.tagVector.size() == vecRows.size();
		for (int i = 0; i < lsOrder.size(); i++)
		{
			Object[] objRow = (Object[]) lsOrder.get(i);
			vecRows.set(i, objRow[0]);
			if (bTags)
				_objModel.tagVector.set(i, objRow[1]);
		}

		Object objRenderer = objColumn.getHeaderRenderer();
		if (objRenderer instanceof NGHeaderRenderer)
		{
			((NGHeaderRenderer) objRenderer).setState(pColumn, pAscending ? "ASC" : "DESC");
			((NGHeaderRenderer) objRenderer).setSelectedColumn(pColumn);
		}
		_objModel.fireTableDataChanged();
	}

	/** the value a cell sorts by: null for a blank cell, a number, a date or the text */
	private Object key(Object pCell, int pDataType, String pFormat)
	{
		String strValue = pCell == null ? "" : pCell.toString().trim();
		if (strValue.length() == 0)
			return null;
		try
		{
			if (pDataType == 2)
				return new BigDecimal(_objModel.RemoveNumberFormatting(strValue));
			if (pDataType == 1 && pFormat != null && pFormat.trim().length() > 0)
			{
				Date dtValue = new SimpleDateFormat(pFormat, Locale.ENGLISH).parse(strValue, new ParsePosition(0));
				if (dtValue != null)
					return dtValue;
			}
		}
		catch (Exception ex)
		{
			// a value that does not read as its type sorts as text
		}
		return strValue;
	}

	private static int compareKeys(Object pKey1, Object pKey2)
	{
		if (pKey1 == null || pKey2 == null)
			return pKey1 == null ? (pKey2 == null ? 0 : -1) : 1;
		if (pKey1 instanceof String || pKey2 instanceof String)
			return pKey1.toString().compareToIgnoreCase(pKey2.toString());
		return ((Comparable) pKey1).compareTo(pKey2);
	}
}
