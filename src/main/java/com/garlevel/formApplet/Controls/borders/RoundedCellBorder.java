package com.garlevel.formApplet.Controls.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * The rounded border of a list-view cell: one ring in one colour with a small corner arc, one
 * pixel wide, as wide as the border the renderer measures the row height with.
 * It is created by BorderFactory.
 */
public class RoundedCellBorder extends RoundedBorder
{
	private Color _colBorder;

	RoundedCellBorder(Color pColor)
	{
		super(RoundedBorder.RAISED, 4);
		_colBorder = pColor;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		g.setColor(_colBorder);
		g.drawRoundRect(x, y, width - 1, height - 1, 4, 4);
	}

	public Insets getBorderInsets(Component c, Insets pInsets)
	{
		pInsets.set(1, 1, 1, 1);
		return pInsets;
	}
}
