/*
 * Orders controls by ascending tab index taken from their getObjInfo(), for sorting a focus cycle.
 */
package com.garlevel.formApplet.focusPolicies;

import com.garlevel.formApplet.Controls.ctrlObjPropInterface;

import java.util.Comparator;

public class TabIndexComparator implements Comparator{

	/** Compares the tabIndex of two objects */
	public int compare(Object o1, Object o2) {
		int iTabIndex1 = getTabIndex(o1);
		int iTabIndex2 = getTabIndex(o2);

		if(iTabIndex1<iTabIndex2)
		return -1;
		else if(iTabIndex1 > iTabIndex2) return 1;
		return 0;
	}

	/** Gets the tab index of passed object */
	private int getTabIndex(Object pObj){
		if(pObj instanceof ctrlObjPropInterface && ((ctrlObjPropInterface)pObj).getObjInfo() != null){
			return ((ctrlObjPropInterface)pObj).getObjInfo().getTabIndex();
		}
		// Objects without that interface or without object info get -1, so they sort before every
		// control whose tab index is zero or more.
		return -1;
	}
}
