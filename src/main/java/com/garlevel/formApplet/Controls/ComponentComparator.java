/*
 * Orders Swing components in reading order by their current position, top to bottom and then left
 * to right; ContainerPanel uses it to sort its children.
 */
package com.garlevel.formApplet.Controls;

import java.util.Comparator;

import javax.swing.JComponent;

class ComponentComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            if (o1 instanceof JComponent && o2 instanceof JComponent) {
                JComponent comp1 = (JComponent) o1;
                JComponent comp2 = (JComponent) o2;

                // Y decides first, so a control at x 300, y 10 sorts before one at x 5, y 20;
                // objects that are not JComponents compare as equal.
                if (comp1.getY() < comp2.getY()) {
                    return -1;
                } else if (comp1.getY() > comp2.getY()) {
                    return 1;
                } else {
                    if (comp1.getX() < comp2.getX()) {
                        return -1;
                    } else if (comp1.getX() > comp2.getX()) {
                        return 1;
                    }
                }
            }
            return 0;
        }
    }
