package com.garlevel.formApplet.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

/**
 * Component to preview pages. It displays exactly a page, with margins
 * and so on.
 * In this panel you can't select any text or hot area. This is a
 * simple preview.
 */
public class PagePreview extends JPanel
{
	// Image to preview
	protected BufferedImage _imgSource;
	
	// manage posiz on display. Useful to scale a component
	// (X, Y) is the zero(up_left) for the printer
	protected int _iX, _iY, _iRight, _iBottom, _iPageWidth, _iPageHeight;
	/**	Used to obtain margins and paper dimension.*/
	private PageFormat _objPageFormat;

	/**
	 * Stays false in the coordinate constructor, so only pages built from a PageFormat show the
	 * margin box by default.
	 */
	private boolean _bDrawMarginBoder;
	
	/**
	* Initialize the component with the specified page attributes.
	* @param pPgFrmt The PageFormat to preview
	* @param source The image to be drawed
	*/
	public PagePreview(PageFormat pPgFrmt, BufferedImage source)
	{
		_objPageFormat = pPgFrmt;
		// initialize image source
		_imgSource = source;
		// default appearance of a page is the same of a sheet of paper
		setBackground(Color.white);
		setBorder(new MatteBorder(1, 1, 2, 2, Color.black));
		int x = (int)_objPageFormat.getImageableX();
		int y = (int)_objPageFormat.getImageableY();
		int w = (int)_objPageFormat.getWidth();
		int h = (int)_objPageFormat.getHeight();
		// Right and bottom edges are taken as the imageable origin plus the imageable size.
		// Example: x 36 with imageable width 540 gives a right edge of 576.
		setScaledSize(x, y, (int)(_objPageFormat.getImageableX() + _objPageFormat.getImageableWidth()),
			(int)(_objPageFormat.getImageableY() + _objPageFormat.getImageableHeight()), w, h);
		
		 _bDrawMarginBoder = true;
	}

	/**
	* Constructs a PagePreview object
	* @param x x-coordinate of the zero point
	* @param y y-coordinate of the zero point
	* @param w width of the paper
	* @param h height of the paper
	* @param source The image to be drawed
	*/
	public PagePreview(int x, int y, int w, int h, BufferedImage source)
	{
		_imgSource = source;
		
		setScaledSize(x, y, w-x, h-y, w, h);
		// default appearance of a page is the same of a sheet of paper
		setBackground(Color.white);
		setBorder(new MatteBorder(1, 1, 2, 2, Color.black));
	}

	/**	Used to obtain zoom effect (zoom = xpixel/xpoint).
	* @param x x-coordinate of the zero point
	* @param y y-coordinate of the zero point
	* @param r right edge of the printable area
	* @param b bottom edge of the printable area
	* @param w width of the paper
	* @param h height of the paper
	* @see #getPreferredSize()
	*/
	public void setScaledSize(int x, int y, int r, int b, int w, int h)
	{
		_iX = x;
		_iY = y;
		_iPageWidth = w; 
		_iPageHeight = h;
		_iRight = r;
		_iBottom = b;
		// force to re-paint
		repaint();
	}

	/**	Return the scaled page size.
	* @see #setScaledSize(int, int, int, int, int, int)
	*/
	public Dimension getPreferredSize()
	{
		Insets ins = getInsets();
		// Paper size plus the border insets, so the 1,1,2,2 matte border makes a 612 x 792 page
		// ask for 615 x 795.
		return new Dimension(_iPageWidth + ins.left+ins.right,
			_iPageHeight + ins.top + ins.bottom);
	}
	
	/** Force to maintain the preffered size.
	 * @see #getPreferredSize()
	 */
	public Dimension getMaximumSize()
	{
		// Minimum and maximum equal the preferred size so a layout never stretches or squeezes a
		// page.
		return getPreferredSize();
	}
	
	/** Force to maintain the preffered size.
	 * @see #getPreferredSize()
	 */
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/** Repaint the component.
	 * @param g Graphics object used to call paint method on it.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		
		// to repaint then border(only in some conditions)
		g.setColor(getBackground());
		// This fill paints over whatever super.paint drew, so the border has to be painted again
		// next.
		g.fillRect(0, 0, getWidth(), getHeight());
		// using swing:  paintComponent(g) and paintBorder(g)
		paintBorder(g);
		
		// g2 is the same object as g, so this translation also moves the drawImage and drawRect
		// done through g. The image is drawn at its own pixel size, not scaled.
		Graphics2D g2 = (Graphics2D)g;
		// for logical convertions
		g2.translate(_iX, _iY);
		// it draw the image way AWT (the page is already scaled). 
		g.drawImage(_imgSource, 0, 0, this);
		
		g.setColor(Color.BLACK);
		// during the print, we don't need this marging boder
		if (_bDrawMarginBoder) {			
			// Box from the imageable origin to the right and bottom edges; with x 36 and right 576
			// it is 540 wide.
			g.drawRect(0, 0, _iRight-_iX, _iBottom-_iY);
		}
	} 

	/** Set the draw margin boder property.<br>
	 * Set this property to false, when this component is used for the Print function. It is used to
	 * eliminate a black-line box normally displayed	bordering a printable area. <br>
	 * Set the vale as true, to display thourgh the screen.<br>
	 * @param pValue Intended value.
	 */
	public void setDrawMarginBoder(boolean pValue) {
		_bDrawMarginBoder = pValue;
	}
}
