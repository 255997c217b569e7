/*
 * Swing icon that paints a string in its host component's font and foreground color, either on one
 * line or, in vertical layout, as one character per row with each character centered horizontally.
 * calculateIconDimensions measures the text with the component's font metrics and caches the
 * width, the height and, for vertical layout, the per-character strings and widths that paintIcon
 * reads back. setText triggers a recalculation, but setPadding and font changes do not, so the
 * size stays stale until calculateIconDimensions is called again. A layout value other than
 * HORIZONTAL or VERTICAL leaves the size at zero and paints nothing.
 */
package com.garlevel.formApplet.Icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class TextIcon implements Icon
{
	private JComponent _objComponent;
	private int _iLayout;
	private String _strTabTitle;
	/**
	 * Padding is added on both sides along the text direction only; vertical layout uses its own
	 * horizontal margin.
	 */
	private int _iPadding = 2;
	private int _iIconWidth;
	private int _iIconHeight;
	private String _strTitles[];
	private int _iWidths[];
	
	public TextIcon(JComponent pComponent, String pStrText)
	{
		this(pComponent, pStrText, SwingConstants.HORIZONTAL);
	}
	
	public TextIcon(JComponent pComponent, String pStrText, int pLayout)
	{
		super();
		_objComponent = pComponent;
		_iLayout = pLayout;
		// setText stores the text and already computes the size, and the component must be
		// assigned before this call because the measurement reads its font.
		setText(pStrText);
		calculateIconDimensions();
	}
	
	public int getLayout()
	{
		return _iLayout;
	}
	
	public String getText()
	{
		return _strTabTitle;
	}
	
	public void setText(String pStrText)
	{
		_strTabTitle = pStrText;
		calculateIconDimensions();
	}
	
	public Font getFont()
	{
		return _objComponent.getFont();
	}
	
	public Color getForeground()
	{
		return _objComponent.getForeground();
	}
	
	public void setForeground(Color pForeground)
	{
		// The color lives on the host component, so this also recolors any other text that
		// component draws.
		_objComponent.setForeground(pForeground);
		_objComponent.repaint();
	}
	
	public int getPadding()
	{
		return _iPadding;
	}
	
	public void setPadding(int pPadding)
	{
		_iPadding = pPadding;
	}
	
	public void calculateIconDimensions()
	{
		Font objFont = getFont();
		FontMetrics fm = _objComponent.getFontMetrics(objFont);
		
		if(_iLayout == SwingConstants.HORIZONTAL)
		{
			// For example, text measuring 40 pixels with padding 2 gives an icon width of 44.
			_iIconWidth = fm.stringWidth(_strTabTitle) + (_iPadding * 2);
			_iIconHeight = fm.getHeight();
		}		
		else if(_iLayout == SwingConstants.VERTICAL)
		{
			int iMaxWidth = 0;	
			// A null text throws here; an empty string yields empty arrays, a width of
			// (leading+2)*2 and a height of only 2*padding.
			_strTitles = new String[_strTabTitle.length()];
			_iWidths = new int[_strTabTitle.length()];
			for(int i=0; i<_strTabTitle.length(); ++i)
			{
				_strTitles[i] = _strTabTitle.substring(i, (i + 1));
				_iWidths[i] = fm.stringWidth(_strTitles[i]);
				iMaxWidth = Math.max(iMaxWidth, _iWidths[i]);
			}
			// The horizontal margin is leading plus 2 on each side; a widest character of 8 with
			// leading 0 gives a width of 12.
			_iIconWidth = iMaxWidth + ((fm.getLeading() + 2) * 2);
			// Rows are stacked at font height minus descent, so with height 16 and descent 4, five
			// characters give 60, then 64 after padding 2.
			_iIconHeight = (fm.getHeight() - fm.getDescent()) * _strTabTitle.length();
			_iIconHeight += (_iPadding * 2);			
		}
		// Asks the host component to lay out again so it picks up the new icon size.
		_objComponent.revalidate();
	}
	
	public int getIconWidth() 
	{
        return _iIconWidth;
	}

	public int getIconHeight() 
	{
        return _iIconHeight;
	}
	
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// Works on a copy so the anti-aliasing hint, font and translation do not leak into the
		// caller's Graphics; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setFont(getFont());
        g2.setColor(getForeground());
        FontMetrics fm = g2.getFontMetrics();
        if(_iLayout == SwingConstants.HORIZONTAL)
        {
        	// Moves the origin to the baseline, because drawString places text on its baseline and
        	// not at its top edge.
        	g2.translate(x, y + fm.getAscent());
            g2.drawString(_strTabTitle, _iPadding, 0);
        }
        else if(_iLayout == SwingConstants.VERTICAL)
        {
        	// The first baseline sits at ascent minus descent below the top, plus padding,
        	// matching the row pitch used in the height calculation.
        	int offsetY = fm.getAscent() - fm.getDescent() + _iPadding;
            int incrementY = fm.getHeight() - fm.getDescent();
            for (int i = 0; i < _strTabTitle.length(); ++i) 
            {
                // Centers each character in the cached icon width; width 12 and a character width
                // of 7 give round(2.5) = 3.
                int offsetX = Math.round((getIconWidth() - _iWidths[i]) / 2.0f);
                g2.drawString(_strTitles[i], (x + offsetX), (y + offsetY));
                offsetY += incrementY;
            }
        }
        g2.dispose();
	}
}
