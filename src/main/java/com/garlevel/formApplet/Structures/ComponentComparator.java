package com.garlevel.formApplet.Structures;

import java.util.Comparator;

/**
 * This Class implements Comparator i.e. implements compare(Object o1, Object o2)
 */
class ComponentComparator implements Comparator
{
    /**
     * This method compares two Objects which may be ObjInfo
     * and returns int depending on their top property.
     */
    public int compare(Object o1, Object o2)
    {
        // Orders by top only. Equal tops or non-ObjInfo arguments compare as equal, so a stable
        // sort keeps them in input order.
        if (o1 instanceof ObjInfo && o2 instanceof ObjInfo)
        {
            ObjInfo comp1 = (ObjInfo) o1;
            ObjInfo comp2 = (ObjInfo) o2;
            if (comp1.getTop() < comp2.getTop())
                return -1;
            else if (comp1.getTop() > comp2.getTop())
                return 1;
        }
        return 0;
    }
}
