/*
 * Turns two int colours and a font description string into an AWT foreground colour, background
 * colour and Font for one row. All the work is done in the constructor; the three getters only
 * return its results.
 */
package com.garlevel.formApplet.Structures;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.util.Map;
import java.util.StringTokenizer;

/*
This class provides style related details for a row.
*/

public class RowStyleInfo {

    private Color _colForeColor;
    private Color _colBackColor;
    private Font _objFont;

    public Color getBackColor() {
        return _colBackColor;
    }

    public Color getForeColor() {
        return _colForeColor;
    }

    public Font getFont() {
        return _objFont;
    }

    public RowStyleInfo(int pForeCol, int pBackCol, String pFont) {
        // new Color(int) reads the low 24 bits as RGB and makes the colour fully opaque.
        _colForeColor = new Color(pForeCol);
        _colBackColor = new Color(pBackCol);

        // Splits on commas and equals signs. The first token is the font name and the second is
        // the point size with "pt" removed, as in "Serif,12pt".
        StringTokenizer stFontTokens = new StringTokenizer(pFont, ",=");
        String strFontName = stFontTokens.nextToken();
        int iFontSize = (int) Double.parseDouble(stFontTokens.nextToken().replaceAll("pt", "").trim());
        int iScreenRes = Toolkit.getDefaultToolkit().getScreenResolution();

        // Converts points to pixels at the screen resolution. For example, 12pt at 96 dpi gives
        // 12*96/72 = 16. A fractional size was already cut off above, so 10.5 becomes 10.
        iFontSize = (int) Math.round(iFontSize * iScreenRes / 72.0);
        int iStyle = 0;
        // "Bold" and "Italic" are matched case-sensitively anywhere in the whole string.
        iStyle |= pFont.indexOf("Bold") > -1 ? Font.BOLD : 0;
        iStyle |= pFont.indexOf("Italic") > -1 ? Font.ITALIC : 0;
        _objFont = new Font(strFontName,iStyle, iFontSize);

        if (stFontTokens.hasMoreTokens()) {
            // The third token is skipped. Each token after it that matches "Underline" or
            // "Strikeout", ignoring case, adds that attribute, and the font is rebuilt from the
            // attribute map.
            stFontTokens.nextToken();
            Map attributes = _objFont.getAttributes();
            while (stFontTokens.hasMoreTokens()) {
                String strToken = stFontTokens.nextToken().trim();
                if (strToken.equalsIgnoreCase("Underline"))
                    attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
                else if (strToken.equalsIgnoreCase("Strikeout"))
                    attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            }
            _objFont = new Font(attributes);
        }
    }
}
