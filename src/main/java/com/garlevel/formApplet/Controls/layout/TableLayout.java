package com.garlevel.formApplet.Controls.layout;

import com.garlevel.formApplet.Controls.ctrlRepeater;

import java.awt.Graphics;

/**
 * The repeater's layout: rows and columns of cells, as info.clearthought's TableLayout places
 * them. An expandable repeater holds its header in row 0, which has no cell lines.
 */
public class TableLayout extends info.clearthought.layout.TableLayout implements TableLayoutConstants
{
	private boolean _bExpandable;

	public void setExpandable(boolean pValue)
	{
		_bExpandable = pValue;
	}

	/**
	 * Draws the lines around the cells of the columns whose flag is set, in the repeater's
	 * foreground colour. Call it after the layout has run.
	 */
	public void drawGrid(ctrlRepeater pRepeater, Graphics g, boolean[] pCellBorders)
	{
		if (crOffset == null || crSize == null)
			return;
		g.setColor(pRepeater.getForeground());
		for (int iRow = _bExpandable ? 1 : 0; iRow < crSize[R].length; iRow++)
		{
			if (crSize[R][iRow] <= 0)
				continue;
			for (int iCol = 0; iCol < crSize[C].length; iCol++)
			{
				if (pCellBorders != null && iCol < pCellBorders.length && !pCellBorders[iCol])
					continue;
				g.drawRect(crOffset[C][iCol], crOffset[R][iRow], crSize[C][iCol] - 1, crSize[R][iRow] - 1);
			}
		}
	}
}
