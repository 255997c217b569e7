/*
 * Preview panel that draws one page image on white, moved to the imageable origin, with an
 * optional margin rectangle. Its size is fixed to the page size plus the border. scalePage swaps
 * the drawn image for a shrunken copy of the source, and PageScaleable calls it on each preview.
 */
package com.garlevel.formApplet.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

public class PagePreview extends JPanel {

    protected int _iX, _iY, _iRight, _iBottom, _iPageWidth, _iPageHeight;
    protected BufferedImage _imgSource;
    protected Image _imgImage;
    private PageFormat _objPageFormat;
    private boolean _bDrawMarginBoder;

    /**
     * r and b are absolute right and bottom edges, taken as the imageable origin plus the imageable
     * size. Example: x 72 with imageable width 468 gives r 540 and a margin rectangle 468 wide.
     */
    public PagePreview(PageFormat pPgFrmt, BufferedImage source) {
        _objPageFormat = pPgFrmt;
        _imgSource = source;
        _imgImage = source;
        setBackground(Color.white);
        setBorder(new MatteBorder(1, 1, 2, 2, Color.black));

        int x = (int) _objPageFormat.getImageableX(),
        y = (int) _objPageFormat.getImageableY(),
        w = (int) _objPageFormat.getWidth(),
        h = (int) _objPageFormat.getHeight();
        setScaledSize(x, y, (int) (_objPageFormat.getImageableX() + _objPageFormat.getImageableWidth()),
        (int) (_objPageFormat.getImageableY() + _objPageFormat.getImageableHeight()), w, h);
        _bDrawMarginBoder = true;
    }

    /**
     * Without a page format, r and b become w - x and h - y, and no margin is drawn unless it is
     * switched on, in which case it is w - 2x wide; for example, x 20 and w 600 give 560.
     * scalePage modes 1 to 3 need the other constructor's page format.
     */
    public PagePreview(int x, int y, int w, int h, BufferedImage source) {
        _imgSource = source;
        _imgImage = source;
        setScaledSize(x, y, w - x, h - y, w, h);
        setBackground(Color.white);
        setBorder(new MatteBorder(1, 1, 2, 2, Color.black));
    }

    public void setScaledSize(int x, int y, int r, int b, int w, int h) {
        _iX = x;
        _iY = y;
        _iPageWidth = w;
        _iPageHeight = h;
        _iRight = r;
        _iBottom = b;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        Insets ins = getInsets();
        return new Dimension(_iPageWidth + ins.left + ins.right, _iPageHeight + ins.top + ins.bottom);
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Refills the panel and repaints the border over whatever super.paint drew. g then stays moved
     * to the imageable origin, so the image and the margin are drawn from there.
     */
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        paintBorder(g);

        Graphics2D g2 = (Graphics2D) g;
        g2.translate(_iX, _iY);
        g.drawImage(_imgImage, 0, 0, this);

        g.setColor(Color.BLACK);
        if (_bDrawMarginBoder) {
            g.drawRect(0, 0, _iRight - _iX, _iBottom - _iY);
        }
    }

    public void setDrawMarginBoder(boolean pValue) {
        _bDrawMarginBoder = pValue;
    }

    /**
     * Every mode scales from the untouched source, so repeated calls do not compound; factors are
     * capped at 1, and mode 3 takes the smaller one. Example: a 1000 by 800 source in a 468 by 648
     * area gives 0.468 (468 by 374) in modes 1 and 3. Other values keep the current image.
     */
    public void scalePage(int pScale) {
        // 0: no scaling, 1: fit width, 2: fit height, 3: fit whole page
        double dXScale = 1, dYScale = 1;
        switch (pScale) {
            case 0:
                _imgImage = _imgSource;
                break;
            case 1:
                dXScale = _objPageFormat.getImageableWidth() / _imgSource.getWidth();
                dXScale = (dXScale < 1 ? dXScale : 1);
                _imgImage = _imgSource.getScaledInstance((int) (_imgSource.getWidth() * dXScale),
                (int) (_imgSource.getHeight() * dXScale),
                Image.SCALE_SMOOTH);
                break;
            case 2:
                dYScale = _objPageFormat.getImageableHeight() / _imgSource.getHeight();
                dYScale = (dYScale < 1 ? dYScale : 1);
                _imgImage = _imgSource.getScaledInstance((int) (_imgSource.getWidth() * dYScale),
                (int) (_imgSource.getHeight() * dYScale),
                Image.SCALE_SMOOTH);
                break;
            case 3:
                dXScale = _objPageFormat.getImageableWidth() / _imgSource.getWidth();
                dXScale = (dXScale < 1 ? dXScale : 1);
                dYScale = _objPageFormat.getImageableHeight() / _imgSource.getHeight();
                dYScale = (dYScale < 1 ? dYScale : 1);
                double dScale = (dXScale < dYScale ? dXScale : dYScale);
                _imgImage = _imgSource.getScaledInstance((int) (_imgSource.getWidth() * dScale),
                (int) (_imgSource.getHeight() * dScale),
                Image.SCALE_SMOOTH);

                break;
            default:
                break;
        }
    }
}
