package com.garlevel.formApplet.focusPolicies;

import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlForm;
import com.garlevel.formApplet.Controls.ctrlObjPropInterface;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlPicture;
import com.garlevel.formApplet.Controls.ctrlTab;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
This class extends <code> FocusTraversalPolicy </code> class. The purpose of this class is to provide focus traversal on Main Frame.
This class contains <code>_objComparator</code>, which is used for providing the logic for sorting the controls.
It also overrides <code> getComponentIndex </code> method accepting the Container and returning the ComponentIndex in the List.
The class enumerates the controls to assist in decesion mechanism.

 <p>
 Cycle refers to the order in which focus would pass as tab would press.
 */
public class FormFocusTraversalPolicy extends FocusTraversalPolicy
{

	/**
	 * Built lazily on first use by getComponentIndex, getFirstComponent or getLastComponent, and
	 * never rebuilt, so controls added later are not in the order.
	 */
	private Comparator _objComparator;
	private List	_lsCtrlCycle;

	public FormFocusTraversalPolicy()
	{
		_objComparator = new TabIndexComparator();

	}
	/**
 	 * Enumerate the List for the specified Container containing sequential object of controls and assign to the List. Here recursive calls are made for traversing all the components inside the the main Container.
 	 @param container Container parent Container
 	 @param cycle List Container containing sequential list of order
	 */

	private void enumerateCycle(Container container, List cycle)
	{


		// Depth first: each container comes before its children. A child that is a focus cycle
		// root is added but not entered, so its own children stay with its own policy.
		cycle.add(container);
		Component comps[] = container.getComponents();
		for (int i = 0; i < comps.length; i++) {
		    Component comp = comps[i];
		    if (comp instanceof Container && ! ((Container)comp).isFocusCycleRoot()) {
			// Search on non-container and non-root-container of container
			enumerateCycle((Container)comp, cycle);
		    } else {
			cycle.add(comp);
		    }
		}
	}

	/**
 	 * Enumerate and sort the list of controls data. Here <code> enumerateCycle() </code> is called for enumerating the parent Container along with its children. Then the components not accepted by this policy are removed, and sorting is done using Sort method of Collections class which takes List and Comparator as parameter.
 	 @param focusCycleRoot Container parent Container
 	 @param cycle List Container containing sequential list of order
	 */
	private void enumerateAndSortCycle(Container focusCycleRoot, List cycle)
	{
		// If the root is not showing, the list stays empty. The caller has already assigned it, so
		// it is not enumerated again later.
		if (!focusCycleRoot.isShowing()) {
		  return;
		}
		enumerateCycle(focusCycleRoot, cycle);

		//Remove the unwanted components
    	    Iterator iter = cycle.iterator();
    	    // Filtering happens before sorting, so the comparator only ever sees accepted
    	    // ctrlObjPropInterface controls.
    	    while (iter.hasNext()) {
    		Component comp = (Component)iter.next();
    		if (!accept(comp)) {
    		    iter.remove();
    		}
    	    }

    	   Collections.sort(cycle, _objComparator);
    	}

	 /**
	 * Return the index of the Component specified.
	 @param focusCycleRoot The focus cycle root container.
	 @param  aComponent -  The component to be index.
	*
	 */

	protected int getComponentIndex(Container focusCycleRoot, Component aComponent)
	{
		if (_lsCtrlCycle == null) {
			_lsCtrlCycle = new ArrayList(focusCycleRoot.getComponentCount());
			enumerateAndSortCycle(focusCycleRoot,_lsCtrlCycle );
		}
		try{
			// The cycle holds the date picker itself, never its children, so a child is looked up
			// through the picker.
			if(aComponent.getParent() instanceof NGDatePicker)
				aComponent = aComponent.getParent();
			// Gives -1 when the component is not in the cycle; the callers map this to the first
			// or last component.
			return _lsCtrlCycle.indexOf(aComponent);
		}catch(ClassCastException e){
			e.printStackTrace();
		}
		// Reached only after a ClassCastException, and it then reports the first position.
		return 0;
	}

	 /**
	 * Returns whether <code>aComponent</code> is accepted by this policy.
	 *
	 * @param aComponent The component to be considered.
	 * @return Booloan returns true or false according to condition a component is accepted by this policy.
	 */

	protected boolean accept(Component aComponent)
	{
			// Labels, forms and pictures never take focus through this policy. Children of a date
			// picker are dropped so that the picker holds a single place.
			if((aComponent instanceof JLabel)||(aComponent instanceof ctrlForm)||(aComponent instanceof ctrlPicture))
			{

				return false;
			}
			else if(aComponent.getParent() instanceof NGDatePicker)
				return false;
			else if(aComponent instanceof ctrlObjPropInterface)
			{
				return true;
			}
			return false;

	}

	 /**
	 * Returns the first component in the cycle of the active window when a focus traversal occurs in a forward direction.
	 *
	 * @param focusCycleRoot The focus cycle root container.
	 *
	 * @return Component
	 */

	protected Component getNextCycleComponent(Container focusCycleRoot )
	{
			return  getFirstComponent(focusCycleRoot);
	}

	 /**
	 * Returns the last component in the cycle of the active window when a focus traversal occurs in the reverse direction.
	 *
	 * @param focusCycleRoot The focus cycle root container.
	 *
	 * @return Component
	 */

	protected Component getPrevCycleComponent(Container focusCycleRoot )
	{

			return   getLastComponent(focusCycleRoot);
	}

	/**
	 * Returns the Component that should receive the focus after aComponent. Here <code>getComponentIndex()</code> method is called for finding an index of <code>aComponent</code>. After getting the index, the next component of the list enumerated in <code> enumerateAndSortCycle()</code> method is returned, wrapping to the first component at the end of the cycle.
	 *
	 * @param focusCycleRoot The focus cycle root container.
	 * @param aComponent The component to find the component after.
	 * @return Component
	 */


	public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
	{
		if (focusCycleRoot == null || aComponent == null) {
		    throw new IllegalArgumentException("focusCycleRoot and aComponent cannot be null");
		}
		// aComponent must be a focus cycle root under focusCycleRoot or already be in the cycle.
		if (!aComponent.isFocusCycleRoot(focusCycleRoot) && !_lsCtrlCycle.contains(aComponent))
		{
		    throw new IllegalArgumentException(focusCycleRoot.getName() +
		                                       " is not a focus cyle root of " + aComponent.getName());
		}
		// A tab's child hands focus to its JTabbedPane. A combo's inner child is replaced by the
		// combo so that the combo's place in the cycle is used.
		if(aComponent.getParent() instanceof JTabbedPane)
			return aComponent.getParent();
		else if(aComponent.getParent() instanceof ctrlCombo)
			aComponent =  aComponent.getParent();

		int iIndx = getComponentIndex(focusCycleRoot, aComponent);
		if (iIndx < 0) {
		    // Not found gives -1, and -(-1)-2 is -1. The increment then makes it 0, so an unknown
		    // component moves to the first one.
		    iIndx = -iIndx-2;
		  }
		  iIndx++;
		  // Past the end wraps to the first component.
		  if (iIndx >= getCycleSize()) {
		     aComponent = getNextCycleComponent(focusCycleRoot);
		  } else {
		     aComponent = getComponent(iIndx);
		  }
		  if(aComponent == null)
			 return null;
		  // A component that cannot take focus is skipped by searching again from its own
		  // position.
		  if(!isTakeable(aComponent))
		  {
			 if(!hasTakeableComponent())
				return null;
			 return getComponentAfter(focusCycleRoot,aComponent);
		  }

		  // A panel that is its own focus cycle root is entered at the first component of its
		  // policy. If it has none, or is not a root, traversal moves past it, so a ctrlPanel is
		  // never returned.
		  if(aComponent instanceof ctrlPanel)
		  {
			ctrlPanel objFrag = (ctrlPanel)aComponent;
			if(objFrag.isFocusCycleRoot())
			{
				aComponent = objFrag.getFocusTraversalPolicy().getFirstComponent(objFrag);
				if(aComponent != null)
					return aComponent;
				aComponent = objFrag;
			}
			 return getComponentAfter(focusCycleRoot,aComponent);
		  }
		  // The same entry rule applies to tabs that are their own focus cycle root.
		  if(aComponent instanceof ctrlTab)
		  {
			ctrlTab objTab = (ctrlTab)aComponent;
			if(objTab.isFocusCycleRoot())
			{
				aComponent = objTab.getFocusTraversalPolicy().getFirstComponent(objTab);
				if(aComponent != null)
					return aComponent;
				aComponent = objTab;
			}
			 return getComponentAfter(focusCycleRoot,aComponent);
		  }

		return aComponent;


	}

	/**
	 * Returns the Component that should receive the focus before aComponent. Here <code>getComponentIndex()</code> method is called for finding an index of <code>aComponent</code>. After getting the index, the previous component of the list enumerated in <code> enumerateAndSortCycle()</code> method is returned, wrapping to the last component at the start of the cycle.
	 *
	 * @param focusCycleRoot The focus cycle root container.
	 * @param aComponent The component to find the component before.
	 * @return Component
	 */

	public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
	{
		if (focusCycleRoot == null || aComponent == null) {
		    throw new IllegalArgumentException("focusCycleRoot and aComponent cannot be null");
		}
		if (!aComponent.isFocusCycleRoot(focusCycleRoot) && !_lsCtrlCycle.contains(aComponent))
		{
		    throw new IllegalArgumentException(focusCycleRoot.getName() +
		                                       " is not a focus cyle root of " + aComponent.getName());
		}
		if(aComponent.getParent() instanceof JTabbedPane)
			return  aComponent.getParent();
		else if(aComponent.getParent() instanceof ctrlCombo)
			aComponent =  aComponent.getParent();

		int iIdx = getComponentIndex(focusCycleRoot, aComponent);
		// We did not find anything in the cycle
		if (iIdx < 0) {
		    // Not found gives -1, and -(-1)-2 is -1, so an unknown component wraps to the last
		    // component.
		    iIdx = -iIdx - 2;
		} else {
		    iIdx--;
		}
		// Before the first component wraps to the last.
		if (iIdx < 0) {
		     aComponent = getPrevCycleComponent(focusCycleRoot);
		} else {
		     aComponent = getComponent(iIdx);
		}

		if(aComponent == null)
			return null;

		if(!isTakeable(aComponent))
		{
			 if(!hasTakeableComponent())
				return null;
			 return getComponentBefore(focusCycleRoot,aComponent);
		}


		// Going backwards, a panel that is a focus cycle root is entered at its last component.
		if(aComponent instanceof ctrlPanel)
		{
			ctrlPanel objFrag = (ctrlPanel)aComponent;
			if(objFrag.isFocusCycleRoot())
			{
				aComponent = objFrag.getFocusTraversalPolicy().getLastComponent(objFrag);
				if(aComponent != null)
					return aComponent;
				aComponent = objFrag;
			}

			return getComponentBefore(focusCycleRoot,aComponent);
		}
		return aComponent;
	}
	 /**
 	 * Returns the first component of the cycle.
 	 * If the size of the List is zero then null is returned, else the first component of the list.
 	 *
 	 * @param focusCycleRoot  The focus cycle root container whose controls are enumerated.
 	 * @return Component
	 */
	public Component getFirstComponent(Container focusCycleRoot)
	{

			if (_lsCtrlCycle == null) {
	    			_lsCtrlCycle = new ArrayList(focusCycleRoot.getComponentCount());
	    			enumerateAndSortCycle(focusCycleRoot,_lsCtrlCycle );
			}
			int iCycleSize = _lsCtrlCycle.size();
			// An empty cycle, for example one built while the root was hidden, gives null.
			if (iCycleSize == 0) {
			    return null;
			}
				return (Component)_lsCtrlCycle.get(0);
	}
	 /**
	  * Returns the last component of the cycle, or null if the cycle is empty.
	  *
	  * @param 	focusCycleRoot  It gives the information of the parent container.
	  * @return 	Component is last Component of the List
	  */

	public Component getLastComponent(Container focusCycleRoot)
	{
			if (_lsCtrlCycle == null) {
	    			_lsCtrlCycle = new ArrayList(focusCycleRoot.getComponentCount());
	    			enumerateAndSortCycle(focusCycleRoot,_lsCtrlCycle );
			}
			int iCycleSize = _lsCtrlCycle.size();
			if (iCycleSize == 0) {
			    return null;
			}
				return (Component)_lsCtrlCycle.get(iCycleSize - 1);
	}

	/**
	 * Returns the default component, which is the one returned by <code> getFirstComponent() </code>.
	 *
	 * @param focusCycleRoot  It gives the information of the parent container.
	 * @return Component is first component which is added in the focus policy
	 */

	public Component getDefaultComponent(Container focusCycleRoot)
	{
			return  getFirstComponent(focusCycleRoot);
	}
  	/**
	* Here component of index pIndx is accepted by <code> getComponent() </code> method from the enumerated cycle <code> _lsCtrlCycle </code>.
	*
	* @param	pIndx  Index is passed by which component is accepted from the list
	* @return	Component according to the Index passed.
	*
	*/

	protected Component getComponent(int pIndx)
	{

		return (Component)_lsCtrlCycle.get(pIndx);
	}

	/** Returns the Cycle size: size of List used for storing sequential list of controls.
	 *
	 * @return int	gives the size of the List
	 */

	protected int getCycleSize()
	{
		return _lsCtrlCycle.size();
	}

	private boolean hasTakeableComponent()
	{
		for (int i = 0; i < getCycleSize(); i++) {
			if (isTakeable(getComponent(i)))
				return true;
		}
		return false;
	}

	private static boolean isTakeable(Component pComponent)
	{
		return pComponent.isVisible()&&pComponent.isDisplayable()&&pComponent.isFocusable()&&pComponent.isEnabled()&&pComponent.isShowing();
	}
}
