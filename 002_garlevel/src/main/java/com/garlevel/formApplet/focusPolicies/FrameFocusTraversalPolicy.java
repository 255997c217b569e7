/*
 * Sets the tab order from a list of control names instead of design-time tab indexes. The
 * traversal logic inherited from FormFocusTraversalPolicy calls the overridden getComponentIndex,
 * getComponent and getCycleSize, so positions are list positions, and each name is turned into a
 * component through the ngfrmbld instance only when it is needed.
 */
package com.garlevel.formApplet.focusPolicies;

import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

/**
 * The focus traversal policy to impose the tab sequence based on the list of control names passed to the constructor.
 */
public class FrameFocusTraversalPolicy extends FragFocusTraversalPolicy{

	private ngfrmbld _objNgfInstance;
	private List _lsCtrlList;

	public FrameFocusTraversalPolicy(ngfrmbld pNgfInst,List pCtrls){
		_objNgfInstance = pNgfInst;
		_lsCtrlList = pCtrls;
	}

	/**
	 * Returns position of aComponent in list of Controls passed to constructor. 
	 */
	protected int getComponentIndex(Container focusCycleRoot, Component aComponent) {
		// A child of an NGDatePicker is looked up by the picker's name, so the picker takes one
		// slot in the list.
		if(aComponent.getParent() instanceof NGDatePicker)
		aComponent = aComponent.getParent();
		String strName = aComponent.getName();
		if(strName == null) return -1;
		int iIndex = _lsCtrlList.indexOf(strName);

		// Tries the exact name first, then its upper-case form; -1 from both makes the inherited
		// getComponentAfter start at index 0 (-(-1)-2 = -1, then +1).
		if(iIndex == -1) iIndex = _lsCtrlList.indexOf(strName.toUpperCase());

		return iIndex;
	}

	/**
	 * returns Component coorespoding to passed index.i.e. component position in List passed to the constructor.
	 */
	protected Component getComponent(int pIndex){
		return findComponent(pIndex, 1, 0);
	}

	/**
	 * Walks the list from pIndex in direction pStep, skipping entries that are null or name no
	 * control; pTried counts those skips, so a list with no resolvable name returns null after
	 * size attempts instead of recursing forever.
	 */
	private Component findComponent(int pIndex, int pStep, int pTried){
		if(pTried >= _lsCtrlList.size())
		return null;
		// Out-of-range indexes wrap without counting as a try: with 3 names, index 3 goes to 0 and
		// index -1 goes to 2.
		if(_lsCtrlList.size() <= pIndex)
		return findComponent(0, pStep, pTried);
		if(pIndex < 0)
		return findComponent(_lsCtrlList.size()-1, pStep, pTried);

		if(_lsCtrlList.get(pIndex) == null){
			System.out.println("Control name can't be null in control list.Control Index="+pIndex);
			System.out.println("Searching next control.");
			pIndex += pStep;
			return findComponent(pIndex, pStep, pTried + 1);
		}

		String strCtrlName = _lsCtrlList.get(pIndex).toString();

		Component comp = _objNgfInstance.getAppletControl(strCtrlName);

		if(comp == null){
			_objNgfInstance.showErrorDialog(strCtrlName);
			System.out.println("Searching next control.");
			pIndex += pStep;
			return findComponent(pIndex, pStep, pTried + 1);
		}

		return _objNgfInstance.getAppletControl(
			_lsCtrlList.get(pIndex).toString());
	}

	protected int getCycleSize(){
		return _lsCtrlList.size();
	}

	public Component getFirstComponent(Container focusCycleRoot) {
		return getComponent(0);
	}

	public Component getLastComponent(Container focusCycleRoot) {
		// Starts at the last name and steps backward, so unresolvable names at the end are skipped
		// toward the front.
		return findComponent(getCycleSize()-1, -1, 0);
	}
}
