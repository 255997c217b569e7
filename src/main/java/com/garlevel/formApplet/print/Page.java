/*
 * Holds one printable sheet: a tab index in a tabbed pane and, optionally, the outer tabbed pane
 * that contains it.
 */
package com.garlevel.formApplet.print;

import javax.swing.JTabbedPane;

public class Page {

    private JTabbedPane _objTab, _objParentTab;
    private int _iSheet;

    public int getSheet() {
        return (_iSheet);
    }

    public void setSheet(int pSheet) {
        _iSheet = pSheet;
    }

    public JTabbedPane getTabControl() {
        return (_objTab);
    }

    public void setTabControl(JTabbedPane pTab) {
        _objTab = pTab;
    }

    public JTabbedPane getParentTabControl() {
        return (_objParentTab);
    }

    public void setParentTabControl(JTabbedPane pTab) {
        _objParentTab = pTab;
    }

    /**
     * The outer pane first switches to the tab whose content is this pane's parent, then this pane
     * selects the sheet, so a nested tab becomes visible.
     */
    public void renderPage() {
        if (_objParentTab != null) {
            _objParentTab.setSelectedComponent(_objTab.getParent());
        }
        _objTab.setSelectedIndex(_iSheet);
    }
}
