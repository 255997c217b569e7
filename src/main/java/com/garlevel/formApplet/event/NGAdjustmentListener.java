package com.garlevel.formApplet.event;

import com.garlevel.formApplet.Controls.ctrlObjPropInterface;

import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.List;

import javax.swing.JComponent;

/*
	This class is responsible for implementing the <code> AdjustmentListener </code> event.
	It moves the floatable objects according to the roll of the ScrollBar. If the orientation is horizontal only the left of the objects is modified, if it is vertical only the top is modified. Using <code> setLocation </code> method position of the object is changed.
 */
public class NGAdjustmentListener implements AdjustmentListener
{
	
	
	/**
	 * Every element must be a JComponent that also implements ctrlObjPropInterface, or the casts
	 * in adjustmentValueChanged fail.
	 */
	private List _lsFloatableConts;

	public NGAdjustmentListener(List pConts)
	{
			_lsFloatableConts= pConts;

	}


	/**
	 * for implementing the AdjustmentListener for Scroll bar.
 	 See description in java.awt.event.AdjustmentListener interface
 	 @param e AdjustmentEvent instance .
	 */
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		int iSize = _lsFloatableConts.size();
		int iIndex;
		int iLeft;
		int iTop;
		switch(e.getAdjustable().getOrientation())
		{

			case Adjustable.HORIZONTAL:
			JComponent comp;

			for(iIndex = 0;iIndex<iSize;iIndex++)
			{
				comp = (JComponent)_lsFloatableConts.get(iIndex);
				iLeft = ((ctrlObjPropInterface)comp).getObjInfo().getLeft();
				// The new left is the control's stored left plus the scroll value, not its current
				// x, so repeated events do not add up. For example, a stored left of 100 and a
				// value of 30 place it at 130.
				comp.setLocation(iLeft+e.getValue(),comp.getY());

			}
			break;
			case Adjustable.VERTICAL:
			for(iIndex = 0;iIndex<iSize;iIndex++)
			{
				comp = (JComponent)_lsFloatableConts.get(iIndex);
				iTop = ((ctrlObjPropInterface)comp).getObjInfo().getTop();
				// As in the horizontal case, the stored top is the base, and only y changes.
				comp.setLocation(comp.getX(),iTop+e.getValue());
			}
			break;
			default:
		}
	}
}
