/*
 * Etched border drawn as two nested rounded rectangles, one pixel apart. The etch type decides
 * which ring takes the highlight color and which takes the shadow color. A static printing flag,
 * shared by every instance and toggled through setPrinting, forces the outer ring to dark gray.
 * Disabled components, and text components that are not editable, get a Metal control-shadow color
 * and their own background instead of the etched defaults.
 */
package com.garlevel.formApplet.Controls.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EtchedBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.JTextComponent;

public class RoundedBorder extends EtchedBorder
{
	private int _iArcRadius;
	/**
	 * Static, so a single setPrinting call changes how every rounded border and subclass paints
	 * until it is set back.
	 */
	private static boolean _bPrinting = false;
	
	public static void setPrinting(boolean pvalue)
	{
		_bPrinting = pvalue;
	}
	
	public static boolean isPrinting()
	{
		return _bPrinting;
	}
	
	RoundedBorder(int pEtchType) 
	{
	    // Uses a default arc diameter of 8 for both corner axes.
	    this(pEtchType, 8);		
	}
	
	RoundedBorder(int pEtchType, int pArcRadius)
	{
		super(pEtchType);
		_iArcRadius = pArcRadius;
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		int w = width;
        int h = height;
        	
		g.translate(x, y);

		if(_bPrinting)
			g.setColor(Color.DARK_GRAY);
		else
			g.setColor(etchType == LOWERED ? getShadowColor(c) : getHighlightColor(c));
		// The outer ring spans w-1 by h-1 so its one-pixel stroke stays inside the bounds; the
		// inner ring starts at 1,1 with w-3 by h-3, giving a 10x10 area rings of 9x9 and 7x7.
		g.drawRoundRect( 0, 0, w-1, h-1, _iArcRadius, _iArcRadius );

		g.setColor(etchType == LOWERED ? getHighlightColor(c) : getShadowColor(c));
		g.drawRoundRect( 1, 1, w-3, h-3, _iArcRadius, _iArcRadius );
		g.translate(-x, -y);
	}
	
	public Color getShadowColor(Component c)
	{
		// A component that is enabled but is a read-only text component takes this muted branch
		// too.
		if( !c.isEnabled() || (c instanceof JTextComponent && !((JTextComponent)c).isEditable()))
			return MetalLookAndFeel.getControlShadow();
		else
			return super.getShadowColor(c);
	}
	
	public Color getHighlightColor(Component c)
	{
		if( !c.isEnabled() ||(c instanceof JTextComponent && !((JTextComponent)c).isEditable()))
			return c.getBackground();
		else
			return super.getHighlightColor(c);
	}
}
