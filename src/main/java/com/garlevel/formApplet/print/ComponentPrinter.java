/*
 * Prints a component once per page, where each page is one tab of a tabbed pane found in the
 * component's tree. The constructor walks the tree and builds one Page per tab. print selects that
 * page's tab, then draws the whole component moved to the imageable area and scaled by the factors
 * from setScale. setScale modes 1 to 3 read the page format, so setPageFormat must come first.
 */
package com.garlevel.formApplet.print;

import com.garlevel.formApplet.Controls.ContainerPanel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.RepaintManager;

public class ComponentPrinter implements Printable {

    private double _dXScale, _dYScale;
    private PageFormat _objPageFormat;
    private Component _objComp;
    private int _iPageCount, _iPrintMode;
    private ArrayList _alPages;

    public ComponentPrinter(Component pComp, int pMode) {
        _objComp = pComp;
        _iPrintMode = pMode;
        _alPages = new ArrayList(10);
        // In mode 1, or when no tabbed pane is found, the list stays empty and the count is raised
        // to 1.
        calculatePageCount((JComponent) _objComp);
        _iPageCount = (_iPageCount == 0) ? 1 : _iPageCount;
        setScale(0);
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        if (pageIndex >= _iPageCount) {
            return Printable.NO_SUCH_PAGE;
        }

        // When no Page exists at this index, the component is printed as it currently stands.
        try {
            ((Page) _alPages.get(pageIndex)).renderPage();
        } catch (IndexOutOfBoundsException ex) {
        }
        Graphics2D g2d = (Graphics2D) graphics;

        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2d.scale(_dXScale, _dYScale);

        //Print without Double Buffering
        setDoubleBuffering(false);

        // Double buffering is switched off for the whole repaint manager while printing and
        // switched back on afterwards, whatever its earlier setting.
        _objComp.print(g2d);

        setDoubleBuffering(true);

        return Printable.PAGE_EXISTS;
    }

    private void setDoubleBuffering(boolean pValue) {
        RepaintManager currentManager = RepaintManager.currentManager(_objComp);
        currentManager.setDoubleBufferingEnabled(pValue);
    }

    /**
     * Factors are capped at 1, so content is only shrunk; mode 3 uses the smaller factor on both
     * axes to keep the aspect ratio. Example: imageable width 468 with component width 936 gives
     * 0.5, and width 300 gives 1. Other values leave the scale as it was.
     */
    public void setScale(int pScale) {
        // 0: no scaling, 1: fit width, 2: fit height, 3: fit whole page
        switch (pScale) {
            case 0:
                _dXScale = 1;
                _dYScale = 1;

                break;
            case 1:
                _dXScale = _objPageFormat.getImageableWidth() / _objComp.getWidth();
                _dXScale = (_dXScale < 1 ? _dXScale : 1);
                _dYScale = _dXScale;

                break;
            case 2:
                _dYScale = _objPageFormat.getImageableHeight() / _objComp.getHeight();
                _dYScale = (_dYScale < 1 ? _dYScale : 1);
                _dXScale = _dYScale;

                break;
            case 3:
                double dScale;
                _dXScale = _objPageFormat.getImageableWidth() / _objComp.getWidth();
                _dXScale = (_dXScale < 1 ? _dXScale : 1);
                _dYScale = _objPageFormat.getImageableHeight() / _objComp.getHeight();
                _dYScale = (_dYScale < 1 ? _dYScale : 1);
                dScale = (_dXScale < _dYScale ? _dXScale : _dYScale);
                _dXScale = dScale;
                _dYScale = dScale;

                break;
            default:
                break;
        }
    }

    public PageFormat getPageFormat() {
        return (_objPageFormat);
    }

    public void setPageFormat(PageFormat pFormat) {
        _objPageFormat = pFormat;
    }

    /**
     * Every tabbed pane adds one Page per tab. In mode 0, a pane nested in another pane's tab
     * skips its own selected tab and records the outer pane. Only ContainerPanel and JTabbedPane
     * children are searched. Example: an outer pane with 3 tabs, one a ContainerPanel holding a
     * 2-tab pane, gives 3 + 1 = 4 pages in mode 0 and 5 otherwise.
     */
    private void calculatePageCount(JComponent pCtrl) {
        if (_iPrintMode == 1) {
            _iPageCount = 1;
            return;
        }
        if (pCtrl instanceof JTabbedPane) {
            int iSelIndex = -1;
            JTabbedPane jTab = (JTabbedPane) pCtrl;
            JTabbedPane jParentTab = null;
            int iTabCount = jTab.getTabCount();
            if ((_iPrintMode == 0) && (jTab.getParent().getParent() instanceof JTabbedPane)) {
                jParentTab = (JTabbedPane) jTab.getParent().getParent();
                iTabCount--;
                iSelIndex = jTab.getSelectedIndex();
            }
            for (int j = 0; j < jTab.getTabCount(); j++) {
                if (j != iSelIndex) {
                    Page objPage = new Page();
                    objPage.setTabControl(jTab);
                    objPage.setSheet(j);
                    objPage.setParentTabControl(jParentTab);
                    _alPages.add(objPage);
                }
            }
            _iPageCount += iTabCount;
        }
        int iChildrenCount = pCtrl.getComponentCount();
        Component[] ChildComponents = pCtrl.getComponents();

        for (int i = 0; i < iChildrenCount; i++) {
            if (ChildComponents[i] instanceof ContainerPanel || ChildComponents[i] instanceof JTabbedPane) {
                calculatePageCount((JComponent) ChildComponents[i]);
            }
        }
    }
}
