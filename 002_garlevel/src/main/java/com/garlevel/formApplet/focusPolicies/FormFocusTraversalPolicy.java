package com.garlevel.formApplet.focusPolicies;

import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.ctrlForm;
import com.garlevel.formApplet.Controls.ctrlObjPropInterface;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlPicture;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

/**
 * The focus traversal policy to impose the tab sequence based on the tabIndex value as determined at design time.
 */
public class FormFocusTraversalPolicy extends FocusTraversalPolicy {
	private Comparator _objComparator = new TabIndexComparator();
	private List _lsCtrlCycle;

	/**
	 * Adds the components in the focus cycle to List in a recursive manner. Traverses the component hierarchy through passed container and adds all the
	 * components to the List. Does not descend into containers that are focus cycle roots themselves. Unwanted components that get added are
	 * filtered out later by the accept method.
	 */
	private void enumerateCycle(Container container, List cycle){
		cycle.add(container);

		Component[] components = container.getComponents();

		for (int i = 0; i < components.length; i++) {
			Component comp = components[i];
			if (comp instanceof Container && !(((Container) comp).isFocusCycleRoot())){
				//Delegating call to enumerateCycle for traversing the component hierarchy
				enumerateCycle((Container) comp, cycle);
			}else{
				cycle.add(comp);
			}
		}
	}

	/**
	 * This function passes the control to enumerateCycle function and then filters and sorts the obtained components according to tabIndex using
	 * method accept() and TabIndexComparator object.
	 */
	private void enumerateAndSortCycle(Container focusCycleRoot, List cycle){
		if(!focusCycleRoot.isShowing())
		return;
		//Puts components enumerated by enumerateCycle() in cycle.
		enumerateCycle(focusCycleRoot, cycle);

		Iterator iter = cycle.iterator();

		while (iter.hasNext()) {
			Component comp = (Component) iter.next();
			//Removing all the components that do not need to be focusable.
			if (!accept(comp)) {
				iter.remove();
			}
		}
		//Sorting the components [those that remain after being filtered by function accept()] in cycle using _objComparator.
		Collections.sort(cycle, _objComparator);
	}

	/**
	 * Returns the position of aComponent in this focus traversal cycle.
	 * aComponent is found by calling equals() on comonents in focus cycle.
	 * If component is not found then returns -ve value.
	 */
	protected int getComponentIndex(Container focusCycleRoot, Component aComponent) {
		if(_lsCtrlCycle == null){
			_lsCtrlCycle = new ArrayList(focusCycleRoot.getComponentCount());
			enumerateAndSortCycle(focusCycleRoot, _lsCtrlCycle);
		}
		try{
			if(aComponent.getParent() instanceof NGDatePicker)
			aComponent = aComponent.getParent();
			return _lsCtrlCycle.indexOf(aComponent);
		}catch(ClassCastException e){
			e.printStackTrace();
			return 0;
		}
	}

	/** 
	 * Returns true if aComponent is a ctrlObjPropInterface control that is not a JLabel,
	 * ctrlForm or ctrlPicture and is not inside an NGDatePicker, else returns false 
	 */
	protected boolean accept(Component aComponent) {
		if((aComponent instanceof JLabel) || (aComponent instanceof ctrlForm) || (aComponent instanceof ctrlPicture))
		return false;
		if(aComponent.getParent() instanceof NGDatePicker)
		return  false;
		if (aComponent instanceof ctrlObjPropInterface)
		return true;
		return false;
	}

	/**It is expected that once a next component is not found, call to this function is made
	* Control is expected to go to the next focus cyle root.
	*/
	protected Component getNextCycleComponent(Container focusCycleRoot){
		return getFirstComponent(focusCycleRoot);
	}

	/**It is expected that once a previous component is not found, call to this function is made
	* Control is expected to go to the previous focus cycle root.
	*/
	protected Component getPrevCycleComponent(Container focusCycleRoot){
		return getLastComponent(focusCycleRoot);	
	}

	/**Function to get the next focusable component
	 * @return component that is focus cycle just after the specified component.
	 * If aComponent is a focus cycle root itself then the first focusable component
	 * in the cycle is returned.
	 */

	public Component getComponentAfter(Container focusCycleRoot,
		Component aComponent) {

		if(focusCycleRoot == null || aComponent == null) throw new IllegalArgumentException("focusCycleRoot and aComponent cannot be null");
		if(!aComponent.isFocusCycleRoot(focusCycleRoot))
		throw new IllegalArgumentException("focusCycleRoot is not a focus cyle root of aComponent");

		int iIndex = getComponentIndex(focusCycleRoot,aComponent);

		if(iIndex <0)
		iIndex = -iIndex -2;

		iIndex++;//Moving to the component next to the previous one

		if(iIndex >= getCycleSize()){
			aComponent = getNextCycleComponent(focusCycleRoot);
		}else
		aComponent = getComponent(iIndex);

		if(aComponent == null)
		return null;

		if(!aComponent.isVisible() || !aComponent.isDisplayable() || !aComponent.isFocusable()
		|| !aComponent.isEnabled() || !aComponent.isShowing()){
			if(!hasTraversableComponent())
			return null;
			return getComponentAfter(focusCycleRoot,aComponent);
		}else{
			if (aComponent instanceof ctrlPanel) {
				ctrlPanel objFrag = (ctrlPanel) aComponent;
				if(objFrag.isFocusCycleRoot()){
					aComponent = objFrag.getFocusTraversalPolicy().getFirstComponent(objFrag);

					if(aComponent != null)return aComponent;

					//if the fragment has no first component then it is quite probable that 
					//no component within the fragment is focusable,
					//so traversal continues past the fragment itself.
					aComponent = objFrag;
				}
				return getComponentAfter(focusCycleRoot,aComponent);
			}else return aComponent;
		}
	}

	public Component getComponentBefore(Container focusCycleRoot,
		Component aComponent) {

		if(focusCycleRoot == null || aComponent == null) 
		throw new IllegalArgumentException("focusCycleRoot and aComponent cannot be null");
		if(!aComponent.isFocusCycleRoot(focusCycleRoot))
		throw new IllegalArgumentException("focusCycleRoot is not a focus cyle root of aComponent");

		int iIndex = getComponentIndex(focusCycleRoot,aComponent);
		if(iIndex <0)
		iIndex = -iIndex -2;
		else iIndex--;

		if(iIndex <0){
			aComponent = getPrevCycleComponent(focusCycleRoot);
		}else
		aComponent = getComponent(iIndex);

		if(aComponent == null)
		return null;

		if(!aComponent.isVisible() || !aComponent.isDisplayable() || !aComponent.isFocusable()
		|| !aComponent.isEnabled() || !aComponent.isShowing()){
			if(!hasTraversableComponent())
			return null;
			return getComponentBefore(focusCycleRoot,aComponent);
		}else{
			if (aComponent instanceof ctrlPanel) {
				ctrlPanel objFrag = (ctrlPanel) aComponent;
				if(objFrag.isFocusCycleRoot()){
					aComponent = objFrag.getFocusTraversalPolicy().getLastComponent(objFrag);
					if(aComponent != null)return aComponent;
					//if the fragment has no last component then it is quite probable that 
					//no component within the fragment is focusable,
					//so traversal continues past the fragment itself.
					aComponent = objFrag;
				}
				return getComponentBefore(focusCycleRoot,aComponent);
			}else return aComponent;
		}
		
	}

	public Component getFirstComponent(Container focusCycleRoot) {
		if(_lsCtrlCycle == null){
			_lsCtrlCycle = new ArrayList(focusCycleRoot.getComponentCount());
			enumerateAndSortCycle(focusCycleRoot, _lsCtrlCycle);
		}
		int iSize = _lsCtrlCycle.size();
		if(iSize ==0)
		return null;
		return (Component)_lsCtrlCycle.get(0);
	}

	public Component getLastComponent(Container focusCycleRoot) {
		if(_lsCtrlCycle == null ){
			_lsCtrlCycle = new ArrayList(focusCycleRoot.getComponentCount());
			enumerateAndSortCycle(focusCycleRoot, _lsCtrlCycle);
		}
		int iSize = _lsCtrlCycle.size();
		if(iSize ==0)
		return null;
		return (Component)_lsCtrlCycle.get(iSize-1);
	}

	public Component getDefaultComponent(Container focusCycleRoot) {
		return getFirstComponent(focusCycleRoot);
	}

	/**will always be invoked after a call to getComponentIndex
	* has been made.i.e. _lsCtrlCycle has already bean populated */
	protected Component getComponent(int pIndex){
		return (Component) _lsCtrlCycle.get(pIndex);
	}

	protected int getCycleSize(){
		return _lsCtrlCycle.size();
	}

	/** Returns true if at least one component in the cycle can currently receive focus. */
	private boolean hasTraversableComponent(){
		for (int i = 0; i < getCycleSize(); i++) {
			Component comp = getComponent(i);
			if (comp.isVisible() && comp.isDisplayable() && comp.isFocusable()
			&& comp.isEnabled() && comp.isShowing())
			return true;
		}
		return false;
	}
}
