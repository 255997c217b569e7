package com.garlevel.formApplet.focusPolicies;

import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlMultiText;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Controls.layout.TableLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JComponent;

/**
This class extends <code>FocusTraversalPolicy</code> class. This class uses the <code>getControlIndex()</code> methods of <code>ctrlRepeater</code> class
and <code>TableLayout</code>, which is used for finding the index of a control and constraints of Row and columns.
 */
public class RepTraversalPolicy extends FocusTraversalPolicy
{
	/**
	 * Cells are addressed by repeater row and column. Rows before getInitialRowIndex are never
	 * traversed.
	 */
	private TableLayout _objTableLayout;
	private ctrlRepeater _objRepeater;

	public RepTraversalPolicy(ctrlRepeater pCtrl,TableLayout pLayout)
	{
			_objRepeater = pCtrl;
			_objTableLayout = pLayout;

	}

	/**
 	 * Returns the first component of the repeater, found at the initial row index and the first column.
 	 @param focusCycleRoot  Parent controls of the repeater is provided
 	 @return	Component First control of the Repeater
	 */
	public Component getFirstComponent(Container focusCycleRoot)
	{
		return getDefaultComponent(focusCycleRoot);
	}

	 /**
 	 * Here Default Component of the repeater is called according to the initial row index.
 	 * Calls <code> getCellControl() </code> of <code> ctrlRepeater class</code>
 	 @param focusCycleRoot  Parent controls of the repeater is provided
 	 @return Component	First Tab component.
	 */
	public Component getDefaultComponent(Container focusCycleRoot)
	{
			return _objRepeater.getCellControl(_objRepeater.getInitialRowIndex(),0);
	}

	 /**
 	 * Here Last Component of the repeater is returned: the control of the last row and last column, or null if there are no rows after the initial row index. Calls <code> getCellControl() </code> of <code> ctrlRepeater class</code>
 	 @param focusCycleRoot  Parent controls of the repeater is provided
 	 @return Component Last Tab component.
	 */
	public Component getLastComponent(Container focusCycleRoot)
	{
			// No rows at or after the initial row gives null.
			if(_objRepeater.getRowCount() == _objRepeater.getInitialRowIndex())
				return null;
			return  _objRepeater.getCellControl(_objRepeater.getRowCount()-1,_objRepeater.getColumnCount()-1);
	}
	/**
	* In this method provides previous component before the provided <code> Component</code> .
	* The row and column of the component are found; at the first cell of the repeater the focus moves to the component before the repeater in the parent focus cycle root, otherwise the previous cell control is returned.
	@param focusCycleRoot  Parent controls of the repeater is provided
	@param aComponent Component before which we want to know component.
	@return Component Previous Tab component comes perivious of the one provided.
	*/

	public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
	{
			// The date picker's inner component is replaced by the picker so that its name is the
			// one looked up.
			if(aComponent.getParent() instanceof NGDatePicker)
				aComponent = (JComponent)aComponent.getParent();
			// The column comes from the name before the swap below. Multi-line text and list
			// controls are looked up in the layout through their grandparent.
			int iCol = _objRepeater.getControlIndex(aComponent.getName());
			if (aComponent instanceof ctrlMultiText || aComponent instanceof ctrlList)
				aComponent = aComponent.getParent().getParent();
			// The layout row divided by the row offset gives the repeater row; for example, row1 6
			// with offset 2 is row 3.
			int iRow = _objTableLayout.getConstraints(aComponent).row1 /_objRepeater.getRowOffset();
			if (iCol == 0)
			{
				iCol = _objRepeater.getColumnCount()-1;
				// At the first cell of the first row, focus leaves the repeater for the component
				// before it in the nearest ancestor focus cycle root. If that throws, the last
				// cell of the same row is used.
				if (iRow == _objRepeater.getInitialRowIndex())
				{
					try{
						Container cnt = focusCycleRoot.getParent();
						while (!cnt.isFocusCycleRoot())
						{
							cnt = cnt.getParent();
						}
						return cnt.getFocusTraversalPolicy().getComponentBefore(cnt,focusCycleRoot);
					}catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
				else
					iRow--;
			}
			else
				iCol--;
			aComponent = _objRepeater.getCellControl(iRow,iCol);
			// No control at that cell gives null.
			if (aComponent==null) return null;
			// A disabled or hidden cell is skipped by searching again from that cell.
			if (!aComponent.isEnabled() || !aComponent.isVisible())
				aComponent = getComponentBefore(focusCycleRoot,aComponent);
			// A nested repeater that is its own focus cycle root is entered at its last component.
			if (aComponent instanceof ctrlRepeater &&  ((Container)aComponent).isFocusCycleRoot())
			{
				Container objCon = (Container)aComponent;
				aComponent = objCon.getFocusTraversalPolicy().getLastComponent(objCon);
			}
			return aComponent;
	}
	 /**
	    * In this method provides next component after the provided <code> Component</code> .
	    * The row and column of the component are found; at the last cell of the repeater the focus moves to the component after the repeater in the parent focus cycle root, otherwise the next cell control is returned.
	    @param focusCycleRoot Parent controls of the repeater is provided
	    @param aComponent  Component according to which we want to know the next component.
	    @return Component Next TabComponent after the one provided.
	 */
	public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
	{
		if(aComponent.getParent() instanceof NGDatePicker)
			aComponent = (JComponent)aComponent.getParent();
		int iCol = _objRepeater.getControlIndex(aComponent.getName());
		if (aComponent instanceof ctrlMultiText || aComponent instanceof ctrlList)
			aComponent = aComponent.getParent().getParent();

		int iRow = _objTableLayout.getConstraints(aComponent).row1 / _objRepeater.getRowOffset();
		// After the last column, focus moves to column 0 of the next row. After the last row, it
		// leaves the repeater for the component after it in the nearest ancestor focus cycle root;
		// if that throws, column 0 of the same row is used.
		if (iCol+1 == _objRepeater.getColumnCount())
		{
			iCol = 0;
			if (iRow == _objRepeater.getRowCount()-1)
			{
				try
				{
					Container cnt = focusCycleRoot.getParent();
					while (!cnt.isFocusCycleRoot())
					{
						cnt= cnt.getParent();
					}
					return cnt.getFocusTraversalPolicy().getComponentAfter(cnt,focusCycleRoot);
				}catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
			else
				iRow++;
		}
		else
		{
			iCol++;
		}
		aComponent = _objRepeater.getCellControl(iRow,iCol);
		// No control at that cell gives null.
		if (aComponent==null) return null;
		if (!aComponent.isEnabled() || !aComponent.isVisible())
			aComponent = getComponentAfter(focusCycleRoot,aComponent);
		// A nested repeater that is its own focus cycle root is entered at its first component.
		if (aComponent instanceof ctrlRepeater && ((Container)aComponent).isFocusCycleRoot())
		{
			Container objCon = (Container)aComponent;
			aComponent = objCon.getFocusTraversalPolicy().getFirstComponent(objCon);
		}
		return aComponent;
	}
}
