/*
 * Orders components from top to bottom by their Y coordinate. ContainerPanel.getChildList uses
 * this ordering. Any pair that is not two JComponents compares as equal.
 */
package com.garlevel.formApplet.Controls;

import java.util.Comparator;

import javax.swing.JComponent;

/**
 * This class compares two components based upon their Y-ordinates
 */
class ComponentComparator implements Comparator {
    public int compare(Object o1, Object o2) {
       if (o1 instanceof JComponent && o2 instanceof JComponent) {
           JComponent comp1 = (JComponent)o1;
           JComponent comp2 = (JComponent)o2;
           if (comp1.getY() < comp2.getY()) {
               return -1;
           } else if (comp1.getY() > comp2.getY()) {
               return 1;
           }else {
               return 0;
           }
       } else {
           // Non-JComponent arguments count as equal, so a sort leaves them where they are
           // relative to each other.
           return 0;
       }
    }
}
