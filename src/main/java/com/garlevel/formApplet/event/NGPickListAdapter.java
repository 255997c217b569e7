/*
 * Gives empty bodies for all seven pick list callbacks, so subclasses override only the events
 * they handle.
 */
package com.garlevel.formApplet.event;

public class NGPickListAdapter implements NGPickListListener
{
	public void NGPickList_Loading(NGEvent e){}
	public void tblPickList_SelectionChanged(NGEvent e){}
    public void btnNext_Clicked(NGEvent e){}
    public void btnPrev_Clicked(NGEvent e){}
    public void btnOk_Clicked(NGEvent e){}
    public void btnCancel_Clicked(NGEvent e){}
    public void btnSearch_Clicked(NGEvent e){}
}
