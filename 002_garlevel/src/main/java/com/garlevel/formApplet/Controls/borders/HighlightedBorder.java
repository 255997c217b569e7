/*
 * Supplies a raised rounded etched border whose shadow and highlight colors are both dark gray, so
 * both outlines paint in one color.
 */
package com.garlevel.formApplet.Controls.borders;

import java.awt.Color;
import java.awt.Component;

/**
 * It is called internally by BorderFactory class
 */
public class HighlightedBorder extends RoundedBorder
{
  HighlightedBorder()
  {
    super(RAISED);
  }

  public Color getShadowColor(Component c)
  {
    return Color.DARK_GRAY;
  }

  public Color getHighlightColor(Component c)
  {
    return Color.DARK_GRAY;
  }
}
