package com.garlevel.formApplet.Controls.borders;

import java.awt.Color;
import java.awt.Component;

/**
 * The rounded border of a list-view cell, drawn in one colour with a small corner arc.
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

	public Color getShadowColor(Component c)
	{
		return _colBorder;
	}

	public Color getHighlightColor(Component c)
	{
		return _colBorder;
	}
}
