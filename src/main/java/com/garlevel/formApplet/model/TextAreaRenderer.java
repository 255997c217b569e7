/*
 * Renders table cells as wrapped, styled text and grows each row to fit its tallest cell. For each
 * cell it lets a stock renderer set colors, border, font and text, then copies them onto this
 * pane. It fixes the pane's width to the column, measures the preferred height, records it in a
 * static map keyed by table, row and column, and sets the row to the largest height recorded for
 * that row. Recorded heights stay until clearMap is called.
 */
package com.garlevel.formApplet.model;

import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Implements text area renderer in table
 */
public class TextAreaRenderer extends JTextPane implements TableCellRenderer
{
	private final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
	/**
	 * Maps table to row-index string, then to column-index string, then to height string; being
	 * static, it is shared by every renderer instance.
	 */
	private static final Map tablecellSizes = new HashMap();
	
	Vector _vecKeys = new Vector(10);
	/**
	 * Clears the stored cell sizes
	 */
	public static void clearMap()
	{
		if(tablecellSizes!=null)
			tablecellSizes.clear();
	}
		
	/**
	 * Implements the renderer function
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,	boolean isSelected, boolean hasFocus, int row, int column)
	{
		
		// The stock renderer applies selection and focus colors and turns the value into text;
		// this pane only copies its results.
		renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setForeground(renderer.getForeground());
		setBackground(renderer.getBackground());
		setBorder(renderer.getBorder());
		setFont(renderer.getFont());
		setText(renderer.getText());

		TableColumnModel columnModel = table.getColumnModel();
		int iWidth=columnModel.getColumn(column).getWidth();
		if(iWidth > 0)
		{
			// Fixing the width to the column makes getPreferredSize report the wrapped height; 21
			// is only a starting height.
			setSize(iWidth, 21);
			
			int height_wanted = (int) getPreferredSize().getHeight();
			addSize(table, row, column, height_wanted);
			// Takes the row's maximum so a short cell never shrinks a row a taller neighbor needs;
			// for example, cells of 18 and 36 in one row give 36.
			height_wanted = findMaximumRowSize(table, row);
			// Calling setRowHeight only on a change means the repaint it causes renders the same
			// height and does not change it again.
			if (height_wanted != table.getRowHeight(row))
			{
				table.setRowHeight(row, height_wanted);
			}
		}
		return this;
	}

	/**
	 * Adds size of a cell in map of cellsizes
	 * @param table Table in which this renderer is used
	 * @param row Row of cell
	 * @param column Column of cell
	 * @param height Cell height
	 */
	private void addSize(JTable table, int row, int column, int height) {
			Map rowsMap = (Map) tablecellSizes.get(table);
			if (rowsMap == null) {
				rowsMap = new HashMap();
				tablecellSizes.put(table, rowsMap);
			}
			Map rowheightsMap = (Map) rowsMap.get(String.valueOf(row));
			if (rowheightsMap == null){
				rowheightsMap = new HashMap();
				rowsMap.put(String.valueOf(row), rowheightsMap);
			}
			rowheightsMap.put(String.valueOf(column), String.valueOf(height));
	}

	private int findMaximumRowSize(JTable table, int row) {
		Map rows = (Map) tablecellSizes.get(table);
	    // Returns 0 when nothing is recorded for the table or row.
	    if (rows == null)
	    	return 0;

	    HashMap rowheights = (HashMap)rows.get(String.valueOf(row));
	    if (rowheights == null)
		    return 0;

	    int maximum_height = 0;
	    String strKey;
	    int iLength;
	    // _vecKeys is per-instance scratch space, refilled on each call; sorting the keys does not
	    // change the maximum.
	    _vecKeys.clear();
	    _vecKeys.addAll(rowheights.keySet());
	    Collections.sort(_vecKeys);
	    iLength = _vecKeys.size();
	    for(int i = 0 ; i < iLength ; i++)
	    {
	    	strKey = _vecKeys.get(i).toString();
	        int cellHeight = Integer.parseInt(rowheights.get(strKey).toString());
	        maximum_height = Math.max(maximum_height, cellHeight);
	    }
	    return maximum_height;
	}

	/**
	 * Sets font for this text pane
	 * @param pFont Font object to map to this text pane
	 */
	public void setFont(Font pFont)
	{
		// Any exception, such as a null font failing at getFamily, is swallowed and leaves the
		// attributes partly applied.
		try
		{
			super.setFont(pFont);
			MutableAttributeSet objMutAttribs = this.getInputAttributes();
			StyleConstants.setFontFamily(objMutAttribs,pFont.getFamily());
			StyleConstants.setFontSize(objMutAttribs,pFont.getSize());
			StyleConstants.setItalic(objMutAttribs,pFont.isItalic());
			StyleConstants.setBold(objMutAttribs,pFont.isBold());

			// Underline and strikethrough are reset first because the same pane is reused for
			// every cell, so one cell's decoration must not carry over to the next.
			StyleConstants.setUnderline(objMutAttribs,false);
			StyleConstants.setStrikeThrough(objMutAttribs,false);

			Map objFontAttibs = pFont.getAttributes();

			if(objFontAttibs.get(TextAttribute.UNDERLINE)!=null && objFontAttibs.get(TextAttribute.UNDERLINE).equals(TextAttribute.UNDERLINE_ON))
					StyleConstants.setUnderline(objMutAttribs,true);

			if(objFontAttibs.get(TextAttribute.STRIKETHROUGH)!=null && objFontAttibs.get(TextAttribute.STRIKETHROUGH).equals(TextAttribute.STRIKETHROUGH_ON))
					StyleConstants.setStrikeThrough(objMutAttribs,true);

			StyleConstants.setForeground(objMutAttribs,this.getForeground());
			this.setParagraphAttributes(objMutAttribs,true);
		}
		catch(Exception ex)	{}
	}
}
