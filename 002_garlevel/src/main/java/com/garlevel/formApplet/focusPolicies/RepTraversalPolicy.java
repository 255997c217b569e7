package com.garlevel.formApplet.focusPolicies;

import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlMultiText;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Controls.layout.TableLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * The Focus Traversal Policy declared for the ctrlRepeater to impose tab sequence based on row major order.
 */
public class RepTraversalPolicy extends FocusTraversalPolicy{

	private HashMap _hmControls;
	private TableLayout _objTableLayout;
	private ctrlRepeater _objRepeater;

	public RepTraversalPolicy(ctrlRepeater pCtrl,TableLayout pLayout,HashMap pCtrlMap){
		_objRepeater = pCtrl;
		_objTableLayout = pLayout;
		_hmControls = pCtrlMap;
	}

	/**
	 * Returns first component of first row
	 */
	public Component getFirstComponent(Container focusCycleRoot) {
		return (Component) _hmControls.get("0,0");
	}

	/**
	 * Returns first component of first row
	 */
	public Component getDefaultComponent(Container focusCycleRoot) {
		return (Component) _hmControls.get("0,0");
	}

	/**returns last component of the last row in repeater
	  */
	public Component getLastComponent(Container focusCycleRoot) {
		return (Component) _hmControls.get(
		_objRepeater.getKey(_objRepeater.getRowCount() - 1,
		 _objRepeater.getColumnCount() -1 ));
	}

	/** Returns component before the passed component in the row major order*/
	public Component getComponentBefore(Container focusCycleRoot,
		Component aComponent) {

		if (aComponent.getParent() instanceof NGDatePicker)
		aComponent = (JComponent) aComponent.getParent();

		int iCol = _objRepeater.getControlIndex(aComponent.getName());

		if(aComponent instanceof ctrlMultiText ||
		aComponent instanceof ctrlList){
			aComponent = aComponent.getParent().getParent();
		}

		int iRow =  _objTableLayout.getConstraints(aComponent).row1 /
			_objRepeater.getRowOffset();

		//Having reached the left most column, wrap to the last column of the previous row.
		if(iCol == 0){	
			iCol = _objRepeater.getColumnCount() - 1;
			if(iRow == 0){
				//Reached the first component of the repeater.
				//Pass back to the enclosing focus cycle root.
				try{
					Container compParent = focusCycleRoot.getParent();
					while(!compParent.isFocusCycleRoot()){
						compParent = compParent.getParent();
					}
					return compParent.getFocusTraversalPolicy().
					getComponentBefore(compParent,focusCycleRoot);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}else iRow--;
		}else iCol--;

		aComponent = (Component) _hmControls.get(_objRepeater.getKey(iRow,iCol));
		if(aComponent == null) return null;

		if(!aComponent.isEnabled() || !aComponent.isVisible())
		aComponent = getComponentBefore(focusCycleRoot,aComponent);

		if(aComponent instanceof ctrlRepeater && 
		((Container)aComponent).isFocusCycleRoot()){
			aComponent = ((Container)aComponent).getFocusTraversalPolicy().
			getLastComponent((Container)aComponent);
		}
		return aComponent;
	}

	/** Returns component after the passed component in the row major order*/

	public Component getComponentAfter(Container focusCycleRoot,
		Component aComponent) {
		if (aComponent.getParent() instanceof NGDatePicker)
		aComponent = (JComponent) aComponent.getParent();

		int iCol = _objRepeater.getControlIndex(aComponent.getName());

		if(aComponent instanceof ctrlMultiText ||
		aComponent instanceof ctrlList){
			aComponent = aComponent.getParent().getParent();
		}

		int iRow =  _objTableLayout.getConstraints(aComponent).row1 /
			_objRepeater.getRowOffset();

		//Having reached the right most column, wrap to the first column of the next row.
		if(iCol == _objRepeater.getColumnCount() - 1){	
			iCol = 0;
			if(iRow == _objRepeater.getRowCount() - 1){
				//Reached the last component of the repeater.
				//Pass back to the enclosing focus cycle root.
				try{
					Container compParent = focusCycleRoot.getParent();
					while(!compParent.isFocusCycleRoot()){
						compParent = compParent.getParent();
					}
					return compParent.getFocusTraversalPolicy().
					getComponentAfter(compParent,focusCycleRoot);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}else iRow ++;
		}else iCol ++;

		aComponent = (Component) _hmControls.get(_objRepeater.getKey(iRow,iCol));
		if(aComponent == null) return null;

		if(!aComponent.isEnabled() || !aComponent.isVisible())
		aComponent = getComponentAfter(focusCycleRoot,aComponent);//Calling the function recursively
			if(aComponent instanceof ctrlRepeater && 
		((Container)aComponent).isFocusCycleRoot()){
			aComponent = ((Container)aComponent).getFocusTraversalPolicy().
			getFirstComponent((Container)aComponent);
		}
		return aComponent;
	}
}
