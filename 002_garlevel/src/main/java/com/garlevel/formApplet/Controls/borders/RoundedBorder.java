package com.garlevel.formApplet.Controls.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EtchedBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.JTextComponent;

/**
 * This Class implements RoundedBorder which is an EtchedBorder
 * It is called internally by BorderFactory class
 */

public class RoundedBorder extends EtchedBorder
{
    private int _iArcRadius = 8;

    /**
     * This flag is shared by every instance. While it is true, all outer rings are drawn dark
     * gray.
     */
    private static boolean _bPrinting = false;

    public static void setPrinting(boolean pvalue)
    {
        _bPrinting = pvalue;
    }

    /**
     * The default arc is 8, the same as the field initializer.
     */
    RoundedBorder(int pEtchType)
    {
        this(pEtchType, 8);
    }

    /**
     * Parametrized Constructor: with RoundedBorder and arc radius supplied
     * @param    pEtchType - Type of EtchedBorder
     * @param    pArcRadius - arc radius of RoundedBorder
     */
    RoundedBorder(int pEtchType, int pArcRadius)
    {
        super(pEtchType);
        _iArcRadius = pArcRadius;
    }

    /**
     * Override paintBorder method of AbstractBorder class.
     * It paints the border on called Component with given measures
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        int w = width;
        int h = height;

        // Drawing is done at 0,0 after this translate, and the translate back at the end restores
        // the caller's origin.
        g.translate(x, y);

        if (_bPrinting == true)
        {
            g.setColor(Color.DARK_GRAY);
        }
        else
        {
            g.setColor(etchType == EtchedBorder.LOWERED ? (getShadowColor(c)) : (getHighlightColor(c)));
        }

        // The outer ring fills the whole box. Using w - 1 keeps the right stroke inside it, so a
        // width of 100 draws from 0 to 99.
        g.drawRoundRect(0, 0, w - 1, h - 1,_iArcRadius ,_iArcRadius );

        // The inner ring sits one pixel in and uses the opposite color, so the pair looks etched.
        // Printing mode does not change this ring.
        g.setColor(etchType ==EtchedBorder.LOWERED ? (getHighlightColor(c)) : (getShadowColor(c)));
        g.drawRoundRect( 1, 1, w - 3, h - 3, _iArcRadius, _iArcRadius);

        g.translate( -x, -y);
    }

    /**
     * Override getShadowColor method of EtchedBorder class
     * It returns ControlShadow color of MetalLookAndFeel
     * if the current component is disabled or a non-editable text component,
     * otherwise it creates another one depending on the supplied component
     */
    public Color getShadowColor(Component c)
    {
        // The normal etched colors apply only when the component is enabled and is either not a
        // text component or is editable. Anything else gets flat colors.
        if (c.isEnabled() == true && (((c instanceof JTextComponent) == false) || (((JTextComponent)c).isEditable() == true)))
        {
            return super.getShadowColor(c);
        }
        else
        {
            return MetalLookAndFeel.getControlShadow();
        }
    }

    /**
     * Override getHighlightColor method of EtchedBorder class
     * It returns the background color of the component
     * if the current component is disabled or a non-editable text component,
     * otherwise it creates
     * another one depending on the supplied component
     */
    public Color getHighlightColor(Component c)
    {
        if (c.isEnabled() == true && (((c instanceof JTextComponent) == false) || (((JTextComponent)c).isEditable() == true)))
        {
            return super.getHighlightColor(c);
        }
        else
        {
            return c.getBackground();
        }
    }
}
