package com.garlevel.formApplet.User;

public interface ngfZoneInterface
{
	//Call to this method is made when the control lost focus
	public void ProcessZoneLostEvent();
	//User will make a call to this function in order to map the event to a visible
	//control. The Event for the Paint of the control will not fire to developer. Developer
	//need to write code for Showing/Hiding the zone explicitly
	public void MapZone(String strControlName);
	//Call to this method is made when the control got focus
	public boolean ProcessZoneGotEvent();
}
