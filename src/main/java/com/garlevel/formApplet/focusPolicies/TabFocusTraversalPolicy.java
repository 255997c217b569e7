/*
 * Moves keyboard focus across the sheets of a tabbed pane, switching the selected tab when
 * traversal runs off the end of a sheet. The constructor gives each listed sheet its own policy,
 * built from a comma-separated list of control names, and makes that sheet a focus cycle root so
 * traversal inside it is handled there. Tab switches go through activateTab, which sets
 * _bTabActivating around setSelectedIndex; while the flag is set, the traversal methods neither
 * switch tabs nor look inside sheets.
 */
package com.garlevel.formApplet.focusPolicies;

import com.garlevel.formApplet.Controls.ContainerPanel;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;

public class TabFocusTraversalPolicy extends FragFocusTraversalPolicy {

    private final JTabbedPane     _objTab;

    /**
     * Set only while activateTab changes the selection, so traversal calls made on the same thread
     * during that change fall back to plain behaviour instead of switching tabs again.
     */
    private boolean         _bTabActivating = false;

    public TabFocusTraversalPolicy(JTabbedPane pTab, List pCtrlList, ngfrmbld pNgfIns) {

        _objTab = pTab;

        int iTabCount = _objTab.getTabCount();

        String strCtrls;
        Component objComp;
        ContainerPanel objSheet;

        for(int iSheet=0; iSheet<iTabCount; iSheet++) {

            // pCtrlList is read by tab index, so it must hold at least one entry per tab, each a
            // String or null; a null or blank entry leaves that sheet's policy unchanged.
            strCtrls = (String) pCtrlList.get(iSheet);

            if(strCtrls != null && strCtrls.trim().length() != 0) {

                objComp = _objTab.getComponentAt(iSheet);

                if(objComp instanceof ContainerPanel) {

                    objSheet = (ContainerPanel) objComp;

                    objSheet.setFocusTraversalPolicy(new FrameFocusTraversalPolicy(pNgfIns, Arrays.asList(strCtrls.split(","))));
                    objSheet.setFocusCycleRoot(true);
                }
            }
        }
    }

    public Component getComponentAfter(Container pContainer, Component pComponent) {

        // A Container as the current component means traversal has left a sheet's cycle root. The
        // next tab is selected and its first component returned; past the last tab, control goes
        // to getNextCycleComponent.
        if(!_bTabActivating && pComponent instanceof Container) {

            // Uses the pane's selected index, as getComponentBefore does.
            if(activateTab(_objTab.getSelectedIndex() + 1)) {

                Component fc = getFirstComponentInCurrentTab();

                return fc;
            }

            return getNextCycleComponent(_objTab);
        }

        return super.getComponentAfter(pContainer, pComponent);
    }

    public Component getFirstComponent(Container pContainer) {

        // Selects tab 0 first. If a ctrlTab found there is its own cycle root, traversal enters it
        // and returns its first component, or the ctrlTab itself when its policy returns null.
        activateTab(0);
        Component objComp = getFirstComponentInTab(0);

        if(objComp instanceof ctrlTab) {

            ctrlTab objTab = (ctrlTab) objComp;

            if(objTab.isFocusCycleRoot()) {

                objComp = objTab.getFocusTraversalPolicy().getFirstComponent(objTab);

                if(objComp != null) {

                    return objComp;
                }
                else {

                    objComp = objTab;
                }
            }
        }

        return objComp;
    }

    private Component getFirstComponentInCurrentTab() {

        int iTabIndex = _objTab.getSelectedIndex();

        return getFirstComponentInTab(iTabIndex);
    }

    private Component getFirstComponentInTab(int pTabIndex) {

        Component objComp = _objTab.getComponentAt(pTabIndex);

        if(!_bTabActivating && objComp instanceof Container) {

            ContainerPanel objSheet = (ContainerPanel) objComp;

            return objSheet.getFocusTraversalPolicy().getFirstComponent(objSheet);
        }

        return objComp;
    }

    public Component getComponentBefore(Container pContainer, Component pComponent) {

        if(!_bTabActivating && pComponent instanceof Container) {

            // Mirrors getComponentAfter: it returns the previous tab's last component, or calls
            // getPrevCycleComponent before the first tab.
            if(activateTab(_objTab.getSelectedIndex() - 1)) {

                Component fc = getLastComponentInCurrentTab();

                return fc;
            }

            return getPrevCycleComponent(_objTab);
        }

        return super.getComponentBefore(pContainer, pComponent);
    }

    public Component getLastComponent(Container pContainer) {

        activateTab(_objTab.getTabCount() - 1);
        Component objComp = getLastComponentInCurrentTab();

        if(objComp instanceof ctrlTab) {

            ctrlTab objTab = (ctrlTab) objComp;

            if(objTab.isFocusCycleRoot()) {

                objComp = objTab.getFocusTraversalPolicy().getLastComponent(objTab);

                if(objComp != null) {

                    return objComp;
                }
                else {

                    objComp = objTab;
                }
            }
        }

        return objComp;
    }

    private Component getLastComponentInCurrentTab() {

        Component objComp = _objTab.getComponentAt(_objTab.getSelectedIndex());

        if(!_bTabActivating && objComp instanceof Container) {

            ContainerPanel objSheet = (ContainerPanel) objComp;

            return objSheet.getFocusTraversalPolicy().getLastComponent(objSheet);
        }

        return objComp;
    }

    private boolean activateTab(int pIndex) {

        // Out-of-range indexes change nothing and return false, which is how callers detect the
        // ends. With three tabs and index 2 selected, index 3 is rejected; with no selection,
        // getSelectedIndex gives -1, so +1 selects tab 0.
        if(pIndex < 0 || pIndex >= _objTab.getTabCount()) return false;

        _bTabActivating = true;
        _objTab.setSelectedIndex(pIndex);
        _bTabActivating = false;

        return true;
    }
}
