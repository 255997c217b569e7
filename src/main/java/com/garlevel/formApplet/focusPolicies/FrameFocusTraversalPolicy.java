package com.garlevel.formApplet.focusPolicies;

import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.Locale;

/**
This class extends <code> FragFocusTraversalPolicy </code>. The purpose of this class is to provide focus traversal on a Main Frame.
The focus order is given by the list of control names passed to the constructor; the controls are looked up by name through the form instance.
 */
public class FrameFocusTraversalPolicy extends FragFocusTraversalPolicy
{
	/**
	 * The focus order is the list of control names, looked up through the form instance. The
	 * focusCycleRoot passed in is not used to build the order.
	 */
	private ngfrmbld _objNgfInstance;
	private List 	_lsCtrlList;

	public FrameFocusTraversalPolicy(ngfrmbld pNgfInst, List pCtrls)
	{
		_objNgfInstance = pNgfInst;
		_lsCtrlList = pCtrls;
	}
	protected int getComponentIndex(Container focusCycleRoot, Component aComponent)
	{
		if(aComponent.getParent() instanceof NGDatePicker)
			aComponent = aComponent.getParent();

		String strName = aComponent.getName();
		if(strName == null)
			return -1;
		// An exact name match is tried first, then the upper-cased name. Locale.ENGLISH keeps
		// upper-casing independent of the default locale. Neither matching gives -1, which
		// getComponentAfter turns into the first control.
		int iIndx = _lsCtrlList.indexOf(strName);
		if(iIndx == -1)
			iIndx = _lsCtrlList.indexOf(strName.toUpperCase(Locale.ENGLISH));
		return iIndx;
	}
	 /**
	  * Returns the Component from the control list.
	  * Control list is the sequential order of the control names. Null names and missing controls are skipped, and an index past the end wraps to the first control.
	  *
	  * @param	iIndx  Index is passed by which component is accepted from the list
	  * @return	Component according to the Index passed.
	  */
	protected Component getComponent(int iIndx)
	{
		return getComponent(iIndx, 1, 0);
	}
	private Component getComponent(int iIndx, int iStep, int iTried)
	{
		if(_lsCtrlList.isEmpty() || iTried > _lsCtrlList.size())
			return null;
		// An index at or past the end wraps to 0; for example, with 5 names, index 5 gives index
		// 0.
		if(_lsCtrlList.size() <= iIndx)
			return getComponent(0, iStep, iTried+1);
		if(iIndx < 0)
			return getComponent(_lsCtrlList.size()-1, iStep, iTried+1);
		// Null names are skipped by moving to the next index (the previous one when searching back).
		if(_lsCtrlList.get(iIndx)==null)
		{
			System.out.println("Control name can't be null in control list."+"Control Index="+iIndx);
			System.out.println("Searching next control.");
			iIndx += iStep;
			return getComponent(iIndx, iStep, iTried+1);
		}
		String strCtrlName = _lsCtrlList.get(iIndx).toString();
		Component comp =  _objNgfInstance.getAppletControl(strCtrlName);
		// Names with no matching control are reported through showErrorDialog and skipped the same
		// way.
		if(comp == null)
		{
			_objNgfInstance.showErrorDialog(strCtrlName);
			System.out.println("Searching next control.");
			 iIndx += iStep;
			return getComponent(iIndx, iStep, iTried+1);
		}
		return _objNgfInstance.getAppletControl(_lsCtrlList.get(iIndx).toString());
	}
	 /**
	* Returns the size of <code> _lsCtrlList </code> .
	*
	* @return	Return the integer value providing the size of List
	*/

	protected int getCycleSize()
	{
		return _lsCtrlList.size();
	}

 	 /**
 	 * Returns the first component of the control list.
 	 *
 	 * @param 	focusCycleRoot  The focus cycle root container.
 	 * @return Component
	 */

	public Component getFirstComponent(Container focusCycleRoot)
	{
		return getComponent(0);
	}
  	/**
	 * Returns the last component of the control list.
	 *
	 * @param 	focusCycleRoot  The focus cycle root container.
	 * @return Component
	 */
	public Component getLastComponent(Container focusCycleRoot)
	{
		return getComponent(getCycleSize()-1, -1, 0);
	}

}
