/*
 * Metal tabbed-pane look that lets callers set the selected tab's background and text colors, and
 * makes icon tabs on the left or right only as wide as the icon plus the gap.
 */
package com.garlevel.formApplet.plaf.formx;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

public class ctrlTabUI extends MetalTabbedPaneUI {
    private Color _colText;

    public ctrlTabUI() {
        super();
        _colText = Color.black;
    }

    /**
     * The foreground is set after the base painting, so a new color shows from the tab's next
     * repaint. Unselected tabs are reset to the pane's foreground, and a null text color leaves
     * the selected tab unchanged.
     */
    protected void paintTab(Graphics g, int tabPlacement,
    Rectangle[] rects, int tabIndex,
    Rectangle iconRect, Rectangle textRect) {
        super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);

        int selectedIndex = tabPane.getSelectedIndex();
        boolean isSelected = false;
        if (selectedIndex == tabIndex) {
            isSelected = true;
            if (_colText != null) {
                tabPane.setForegroundAt(selectedIndex, _colText);
            }
        } else {
            tabPane.setForegroundAt(tabIndex, tabPane.getForeground());
        }
    }

    public void setSelectionColor(Color pBackCol, Color pForeCol) {
        selectColor = pBackCol;
        _colText = pForeCol;
    }

    /**
     * For LEFT or RIGHT placement, a tab with an icon ignores its text width: an icon 16 wide with
     * a gap of 4 gives 20.
     */
    protected int calculateTabWidth(int pTabPlacement, int pTabIndex, FontMetrics pMetrics) {
        int iWidth = super.calculateTabWidth(pTabPlacement, pTabIndex, pMetrics);

        Icon objIcon = getIconForTab(pTabIndex);
        if (objIcon != null
        && ((pTabPlacement == JTabbedPane.RIGHT) || (pTabPlacement == JTabbedPane.LEFT))) {
            iWidth = objIcon.getIconWidth() + textIconGap;
        }

        return iWidth;
    }
}
