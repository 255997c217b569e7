/*
 * Wraps JLabel text into several lines that fit the label's width, then lays out and paints them.
 * layoutCL stores the label and its font metrics, splits the text into cached lines and sizes the
 * text rectangle from them. The paint hooks then either use the default single-line painting or
 * draw each line one font height lower. All of this state lives in instance fields and getUI hands
 * out one shared instance, so a label must be laid out before its text is painted, and the fields
 * hold whichever label was laid out last.
 */
package com.garlevel.formApplet.plaf.formx;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicLabelUI;

public class ctrlLabelUI extends javax.swing.plaf.basic.BasicLabelUI
{
        private JLabel _objLabel;
        private FontMetrics _fmFontMetrics;
        private String _strText;
        private String [] _strLines;
        private int _iLineWidth;
        private static BasicLabelUI sharedLabelUI;
        /**
         * These match the SwingConstants alignment and position codes; layoutCompoundLabel
         * compares against the bare numbers.
         */
        static final int LEADING = 10;
        static final int TRAILING = 11;
        static final int LEFT = 2;
        static final int RIGHT = 4;
        static final int TOP = 1;
        static final int CENTER = 0;

	static {
		sharedLabelUI = new ctrlLabelUI();
	}

	public static BasicLabelUI getUI() {
		return sharedLabelUI;
	}

        /**
         * The text is split first so the text rectangle covers every line. layoutCompoundLabel
         * always returns an empty string, so the original text is what gets painted.
         */
        protected String layoutCL(JLabel label, FontMetrics fontMetrics, String text, Icon icon, Rectangle viewR, Rectangle iconR, Rectangle textR) {
            _objLabel = label;
            _fmFontMetrics = fontMetrics;
            splitStringByLines(text);

            String s = layoutCompoundLabel(label, fontMetrics, _strLines, icon, label.getVerticalAlignment(), label.getHorizontalAlignment(),
            label.getVerticalTextPosition(), label.getHorizontalTextPosition(), viewR, iconR, textR, label.getIconTextGap());
            if (s.equals("")) {
                return text;
            } else {
                return s;
            }
        }


    /**
     * Resolves LEADING (10) and TRAILING (11), for both alignment and text position, into LEFT (2)
     * or RIGHT (4) by the component's orientation. For example, TRAILING in a right-to-left label
     * becomes LEFT; a null component counts as left-to-right.
     */
    public static String layoutCompoundLabel(JComponent c, FontMetrics fm, String[] text, Icon icon, int verticalAlignment, int horizontalAlignment, int verticalTextPosition, int horizontalTextPosition, Rectangle viewR, Rectangle iconR, Rectangle textR, int textIconGap) {
        boolean orientationIsLeftToRight = true;
        int hAlign = horizontalAlignment;
        int hTextPos = horizontalTextPosition;
        if(c != null)       if(!c.getComponentOrientation().isLeftToRight())
            orientationIsLeftToRight = false;
        switch(horizontalAlignment)
        {
        case 10:
            hAlign = orientationIsLeftToRight ? 2 : 4;
            break;

        case 11:
            hAlign = orientationIsLeftToRight ? 4 : 2;
            break;
        }
        switch(horizontalTextPosition)
        {
        case 10:
            hTextPos = orientationIsLeftToRight ? 2 : 4;
            break;

        case 11:
            hTextPos = orientationIsLeftToRight ? 4 : 2;
            break;
        }
        return layoutCompoundLabel(fm, text, icon, verticalAlignment, hAlign, verticalTextPosition, hTextPos, viewR, iconR, textR, textIconGap);
    }

    /**
     * Places the icon and the block of lines relative to each other, then shifts both by one
     * offset so their union is aligned in viewR. iconR keeps its incoming x and y and only gets
     * its size, zero without an icon.
     */
    public static String layoutCompoundLabel(FontMetrics fm, String[] text, Icon icon, int verticalAlignment, int horizontalAlignment, int verticalTextPosition, int horizontalTextPosition, Rectangle viewR, Rectangle iconR, Rectangle textR, int textIconGap)
    {
        if(icon != null)
        {
            iconR.width = icon.getIconWidth();
            iconR.height = icon.getIconHeight();
        } else
        {
            iconR.height = iconR.width = 0;
        }
        // A null or empty array, or a single null or empty line, counts as no text; the gap below
        // then drops to 0 as well.
        boolean textIsEmpty = text == null || text.length == 0 || text.length == 1 && (text[0] == null || text[0].equals(""));
        String rettext = "";
        if(textIsEmpty)
        {
            textR.height = textR.width = 0;
        } else
        {
            Dimension dim = computeMultiLineDimension(fm, text);
            textR.width = dim.width;
            textR.height = dim.height;
        }
        int gap = textIsEmpty || icon == null ? 0 : textIconGap;
        // TOP (1) aligns text and icon tops, or puts the text a gap above a horizontally centered
        // icon; CENTER (0) centers the text on the icon; anything else aligns bottoms or puts the
        // text a gap below. Example: a 16-high icon with two 12-high lines (24 in all) under
        // CENTER gives y = 8 - 12 = -4.
        if(verticalTextPosition == 1)
        {
            if(horizontalTextPosition != 0)
                textR.y = 0;
            else
                textR.y = -(textR.height + gap);
        } else
        if(verticalTextPosition == 0)
            textR.y = iconR.height / 2 - textR.height / 2;
        else
        if(horizontalTextPosition != 0)
            textR.y = iconR.height - textR.height;
        else
            textR.y = iconR.height + gap;
        // LEFT (2) puts the text a gap left of the icon, CENTER (0) centers it on the icon, and
        // any other value puts it a gap to the right.
        if(horizontalTextPosition == 2)
            textR.x = -(textR.width + gap);
        else
        if(horizontalTextPosition == 0)
            textR.x = iconR.width / 2 - textR.width / 2;
        else
            textR.x = iconR.width + gap;
        int labelR_x = Math.min(iconR.x, textR.x);
        int labelR_width = Math.max(iconR.x + iconR.width, textR.x + textR.width) - labelR_x;
        int labelR_y = Math.min(iconR.y, textR.y);
        int labelR_height = Math.max(iconR.y + iconR.height, textR.y + textR.height) - labelR_y;
        int dy;
        // Example for vertical CENTER: viewR y 0 and height 100 with a box at y -4 and height 24
        // give dy = 50 - 8 = 42.
        if(verticalAlignment == 1)
            dy = viewR.y - labelR_y;
        else
        if(verticalAlignment == 0)
            dy = viewR.y + viewR.height / 2 - (labelR_y + labelR_height / 2);
        else
            dy = (viewR.y + viewR.height) - (labelR_y + labelR_height);
        int dx;
        // LEFT (2) and RIGHT (4) pin the box to viewR's edges; any other value centers it.
        if(horizontalAlignment == 2)
            dx = viewR.x - labelR_x;
        else
        if(horizontalAlignment == 4)
            dx = (viewR.x + viewR.width) - (labelR_x + labelR_width);
        else
            dx = viewR.x + viewR.width / 2 - (labelR_x + labelR_width / 2);
        textR.x += dx;
        textR.y += dy;
        iconR.x += dx;
        iconR.y += dy;
        return rettext;
    }

    /**
     * Measures the whole text with the metrics cached by layoutCL. Text narrower than the label
     * uses the default single-line painting; wider text is drawn wrapped by drawString.
     */
    protected void paintEnabledText(JLabel pLabel, Graphics g, String pText, int pTextX, int pTextY) {
        int iWidth = _fmFontMetrics.stringWidth(pText);
        if (iWidth < pLabel.getWidth()) {
            super.paintEnabledText(pLabel, g, pText, pTextX, pTextY);
            return;
        }

        int iAccChar = pLabel.getDisplayedMnemonic();
        g.setColor(pLabel.getForeground());

        drawString(g, pText, iAccChar, pTextX, pTextY);
    }

    protected void paintDisabledText(JLabel pLabel, Graphics g, String pText,
    int pTextX, int pTextY) {
        int iWidth = _fmFontMetrics.stringWidth(pText);
        if (iWidth < pLabel.getWidth()) {
            super.paintDisabledText(pLabel, g, pText, pTextX, pTextY);
            return;
        }
        int iAccChar = pLabel.getDisplayedMnemonic();
        g.setColor(pLabel.getForeground());

        drawString(g, pText, iAccChar, pTextX, pTextY);
    }

    /**
     * Paints each cached line with the base single-line code, one font height of g lower per line;
     * for example, height 14 puts the third line at pTextY + 28. In right-to-left labels each line
     * is instead right-aligned to the label width, clamped at x 0.
     */
    private void drawString(Graphics g, String pText, int pAccChar, int pTextX, int pTextY) {
        splitStringByLines(pText);
        int iHeight = g.getFontMetrics().getHeight();
        boolean bLeftOrientation = true;
        if (_strLines == null || _strLines.length <= 0) {
            return;
        }
        bLeftOrientation = _objLabel.getComponentOrientation().isLeftToRight();
        for (int i = 0; i < _strLines.length; i++) {
            if(!bLeftOrientation) {
                pTextX = _objLabel.getWidth() - _fmFontMetrics.stringWidth(_strLines[i]);
                if(pTextX < 0) {
                    pTextX = 0;
                }
            }

            if (_objLabel.isEnabled()) {
                super.paintEnabledText(_objLabel, g, _strLines[i], pTextX, pTextY + (iHeight * i));
            } else {
                super.paintDisabledText(_objLabel, g, _strLines[i], pTextX, pTextY + (iHeight * i));
            }
        }
    }

    private static Dimension computeMultiLineDimension(FontMetrics fm, String[] strs) {
        int iLineIndex = 0;

        int iWidth = 0;
        for (iLineIndex = 0; iLineIndex < strs.length; iLineIndex++) {
            iWidth = Math.max(iWidth, SwingUtilities.computeStringWidth(fm,strs[iLineIndex]));
        }
        return new Dimension(iWidth, fm.getHeight() * strs.length);
    }

    /**
     * Lines are rebuilt only when the text or label width differs from the cached values. A null
     * text gives no lines.
     */
    private void splitStringByLines(String pText) {
        if (pText == null) {
            _strText = null;
            _strLines = null;
            return;
        }
        if (pText.equals(_strText) && _objLabel.getWidth() == _iLineWidth) {
            return;
        }
        
        _strText = pText;
        _iLineWidth = _objLabel.getWidth();
        StringBuffer sbLine = new StringBuffer(100);
        
        // Keeps any whitespace before the first word at the start of the first line, because the
        // space tokenizer below drops it.
        Pattern ptnPattern = Pattern.compile("\\s*(?=\\w+)");
        Matcher mMatcher = ptnPattern.matcher(pText);
        if (mMatcher.find() && mMatcher.start() == 0) {
            sbLine.append(pText.substring(mMatcher.start(), mMatcher.end()));
        }
        ArrayList alLines = new ArrayList(5);
        // Greedy wrap on spaces: a line is closed once its width plus the next word reaches the
        // label width. Example: a label 100 wide, the line "alpha beta " 72 wide and a word 35
        // wide give 107, so the line is stored and the word starts a new one. A word wider than
        // the label gets a line of its own and is never broken.
        StringTokenizer stWords = new StringTokenizer(pText, " ");
        while (stWords.hasMoreTokens()) {
            String strToken = stWords.nextToken();
            String strLine = sbLine.toString();
            if ((!strLine.equalsIgnoreCase(""))
            && (_fmFontMetrics.stringWidth(strLine)
            + _fmFontMetrics.stringWidth(strToken)) >= _objLabel.getWidth()) {
                alLines.add(strLine);
                sbLine = new StringBuffer(100);
            }
            sbLine.append(strToken);
            sbLine.append(" ");

            // The last line is stored when the tokens run out, unless it is only whitespace, so
            // whitespace-only text gives an empty array.
            if (!stWords.hasMoreTokens() && sbLine.toString().trim().length() > 0) {
                alLines.add(sbLine.toString());
            }
        }
        _strLines = (String[]) alLines.toArray(new String[alLines.size()]);
    }

    /**
     * An opaque label whose background matches its parent's is made non-opaque for good, so the
     * parent shows through. Any other opaque label passes its brightened background, its
     * background and its full size to GradientPainter before the content is painted. An opaque
     * label must have a parent here.
     */
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            if (c.getBackground().equals(c.getParent().getBackground())) {
                c.setOpaque(false);
            } else {
                GradientPainter.getPainter().drawGradient((Graphics2D) g,
                c.getBackground().brighter(), c.getBackground(),
                 c.getWidth(), c.getHeight());
            }
        }
        paint(g, c);
    }
}
