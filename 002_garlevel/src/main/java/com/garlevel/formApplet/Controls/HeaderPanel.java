/*
 * Draws a clickable title strip for a ctrlPanel. A click starts a daemon thread that toggles the
 * parent between minimized and open, then repaints. Painting draws a vertical gradient, an arrow
 * showing the parent's state and the title text, which is vertically centred. In right-to-left
 * orientation the arrow and title swap sides.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Controls.borders.BorderFactory;
import com.garlevel.formApplet.plaf.formx.GradientPainter;

import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import javax.swing.JPanel;

public class HeaderPanel extends JPanel {
    private String _strTitle;
    private Thread _objTogglerThread;
    private final int OFFSET = 10;
    /**
     * PAD places the arrow's edge 12 pixels in from the panel edge. OFFSET is the title's margin.
     */
    private final int PAD = OFFSET + 2;
    private ctrlPanel _objParPanel = null;

    public HeaderPanel(ctrlPanel pParent, String pText) {
        setOpaque(false);
        setName("Header_" + pText);
        setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
        _strTitle = pText;
        _objParPanel = pParent;
        setBorder(BorderFactory.createRoundedBorder(1));
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A click that arrives while an earlier toggle is still running is ignored, so
                // toggles cannot overlap.
                if(_objTogglerThread != null && _objTogglerThread.isAlive())
                    return;

                // The toggle runs on its own daemon thread, not on the event thread that delivers
                // the click. Being a daemon, it does not keep the program alive.
                _objTogglerThread = new Thread() {
                    public void run() {
                        toggleState();
                    }
                };
                _objTogglerThread.setDaemon(true);
                _objTogglerThread.start();
            }
        });
    }
    
    public void toggleState() {
         requestFocus(); 
        // The parent does the real work. The repaint then redraws the arrow to match the parent's
        // new state.
        _objParPanel.toggleState();
        repaint();
    }
    
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;
        GradientPainter.getPainter().drawVerticalGradient(g2, 0.2f, 0.08f, getBackground().brighter(),getBackground().brighter().brighter(), getBackground(), getWidth(), getHeight());

        int iSize = 6;
        boolean bRightToLeft = !getComponentOrientation().isLeftToRight();
        try
        {
            // For a panel 200 wide and 24 high, the arrow sits at x 188 and y (24-6)/2 = 9. In
            // right-to-left orientation x becomes 12.
            int iImgX = getWidth()-PAD;
            int iImgY = (getHeight() - iSize)/ 2;
            if (bRightToLeft)
            {
                 iImgX = PAD;
       
            }
            g2.setColor(getBackground().darker());
            // A minimized parent shows a down arrow. An open one shows an up arrow anchored iSize
            // lower, at y 15 in the example above.
            if (_objParPanel.isMinimized()) {
                 GradientPainter.getPainter().drawDownArrow(iImgX, iImgY, iSize,g2);
            }else {
                GradientPainter.getPainter().drawUpArrow(iImgX, iImgY+iSize,iSize,g2);
            }
        }catch(Exception ex)
        {
        }
        // The title takes the parent's font and foreground, not this panel's own.
        g2.setFont(getParent().getFont());
        g2.setColor(getParent().getForeground());
        FontRenderContext frc = g2.getFontRenderContext();
        LineMetrics lm = getParent().getFont().getLineMetrics(_strTitle, frc);
        float height = lm.getAscent() + lm.getDescent();

        // The baseline puts the text box in the vertical centre. With height 24, ascent 11 and
        // descent 3: (24+14)/2 - 3 = 16.
        float x = OFFSET, y = (getHeight() + height) / 2 - lm.getDescent();

        // In right-to-left orientation the title is right-aligned, keeping the same OFFSET margin
        // from the right edge.
        if (bRightToLeft)
            x = getWidth()- OFFSET - g2.getFontMetrics().stringWidth(_strTitle);

        g2.drawString(_strTitle, x, y);
    }
    
    /**
     * Only stores the text, without repainting. The new title appears on the next paint.
     */
    public void setTitle(String pTitle) {
       _strTitle = pTitle;
    }    
}
