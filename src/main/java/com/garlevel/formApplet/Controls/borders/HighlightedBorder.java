/*
 * Raised rounded border that draws both rings dark gray on screen; while printing, the inner ring
 * takes the component's background color, so only one outline shows.
 */
package com.garlevel.formApplet.Controls.borders;

import java.awt.Color;
import java.awt.Component;

public class HighlightedBorder extends RoundedBorder
{
	HighlightedBorder()
	{
		super(RoundedBorder.RAISED);
	}
	
	public Color getShadowColor(Component c)
	{
		if(isPrinting())
			return c.getBackground();
		else
			return Color.DARK_GRAY;
	}
	
	public Color getHighlightColor(Component c)
	{
		return Color.DARK_GRAY;
	}
}
