/*
 * Creates the rounded borders used by controls; rounded and cell borders are new on each call,
 * while one lazily created highlighted border is shared by every caller.
 */
package com.garlevel.formApplet.Controls.borders;

import java.awt.Color;

import javax.swing.border.Border;

public class BorderFactory
{
    private static Border _objHighBord;

    public static Border createRoundedBorder(int pEtchType)
    {
      return new RoundedBorder(pEtchType);
    }

    public static Border createRoundedCellBorder(Color pCol)
    {
        return new RoundedCellBorder(pCol);
    }

    public static Border getHighlightedBorder()
    {
      if(_objHighBord == null) {
        _objHighBord = new HighlightedBorder();
      }

      return (_objHighBord);
    }
}
