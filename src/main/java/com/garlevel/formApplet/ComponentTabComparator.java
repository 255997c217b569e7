/*
 * Orders form controls by tab index, for sorting into focus order. A ContainerScrollPane is first
 * replaced by the first component in its viewport. If either side does not implement
 * ctrlObjPropInterface, the pair compares as equal.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Controls.ContainerScrollPane;
import com.garlevel.formApplet.Controls.ctrlObjPropInterface;

import java.util.Comparator;

class ComponentTabComparator implements Comparator {
    public int compare(Object p_objOne, Object p_objTwo) {
        if (p_objOne instanceof ContainerScrollPane) {
            p_objOne = ((ContainerScrollPane) p_objOne).getViewport().getComponent(0);
        }
        if (p_objTwo instanceof ContainerScrollPane) {
            p_objTwo = ((ContainerScrollPane) p_objTwo).getViewport().getComponent(0);
        }

        if (p_objOne instanceof ctrlObjPropInterface
                && p_objTwo instanceof ctrlObjPropInterface) {
            int iTab1 = ((ctrlObjPropInterface) p_objOne).getObjInfo().getTabIndex();
            int iTab2 = ((ctrlObjPropInterface) p_objTwo).getObjInfo().getTabIndex();

            // For example, tab indexes 3 and 7 give -1, so the control with index 3 sorts first.
            if (iTab1 < iTab2) {
                return -1;
            }
            else if (iTab1 == iTab2) {
                return 0;
            }
            else {
                return 1;
            }

        }

        return 0;
    }
}
