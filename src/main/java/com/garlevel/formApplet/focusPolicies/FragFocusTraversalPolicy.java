package com.garlevel.formApplet.focusPolicies;

import java.awt.Component;
import java.awt.Container;

/**
 * The focus traversal policy to impose the tab sequence based on the tabIndex value for nested fragments;
 * at the ends of the cycle focus passes to the enclosing focus cycle root.
 */

public class FragFocusTraversalPolicy extends FormFocusTraversalPolicy{

	protected Component getNextCycleComponent(Container focusCycleRoot){
		Container compParent = focusCycleRoot.getParent();
		while(!compParent.isFocusCycleRoot()){
			compParent = compParent.getParent();
		}
		return compParent.getFocusTraversalPolicy().
			getComponentAfter(compParent,focusCycleRoot);
	}

	protected Component getPrevCycleComponent(Container focusCycleRoot){
		Container compParent = focusCycleRoot.getParent();
		while(!compParent.isFocusCycleRoot()){
			compParent = compParent.getParent();
		}
		return compParent.getFocusTraversalPolicy().
		getComponentBefore(compParent,focusCycleRoot);
	}

	/**
	 *Excludes nested focus cycle roots from this cycle.
	 */
	protected boolean accept(Component aComponent){
		if((aComponent instanceof Container) && (((Container)aComponent).isFocusCycleRoot()))
		return false;
		return super.accept(aComponent);
	}

}
