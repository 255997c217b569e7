/*
 * Shared constants: event name strings for click, change, double click, focus changes, form load,
 * column click and key presses (plain and F1 to F12), plus integer ids 1 to 5 for cut, copy,
 * paste, delete and select all.
 */
package com.garlevel.formApplet.User;

public interface ngfCommandConstants
{
	String EVENT_CLICK = "CLICK";
	String EVENT_CHANGE = "CHANGE";
	String EVENT_DBLCLICK = "DBLCLICK";
	String EVENT_GOTFOCUS = "GOTFOCUS";
	String EVENT_LOSTFOCUS = "LOSTFOCUS";
	
	String EVENT_KEYPRESS_F1= "KEYPRESS(F1)";
	String EVENT_KEYPRESS_F2= "KEYPRESS(F2)";
	String EVENT_KEYPRESS_F3= "KEYPRESS(F3)";
	String EVENT_KEYPRESS_F4= "KEYPRESS(F4)";
	String EVENT_KEYPRESS_F5= "KEYPRESS(F5)";
	String EVENT_KEYPRESS_F6= "KEYPRESS(F6)";
	String EVENT_KEYPRESS_F7= "KEYPRESS(F7)";
	String EVENT_KEYPRESS_F8= "KEYPRESS(F8)";
	String EVENT_KEYPRESS_F9= "KEYPRESS(F9)";
	String EVENT_KEYPRESS_F10= "KEYPRESS(F10)";
	String EVENT_KEYPRESS_F11= "KEYPRESS(F11)";
	String EVENT_KEYPRESS_F12= "KEYPRESS(F12)";
	String EVENT_FORMLOAD = "LOAD";
	String EVENT_COLUMNCLICK = "COLUMNCLICK";
	String EVENT_KEYPRESS = "KEYPRESS";
	
	
	/**
	 * Interface fields are implicitly public static final, so implementers use these ids directly.
	 */
	int CUT_ACTION = 1;
    int COPY_ACTION = 2;
    int PASTE_ACTION = 3;
    int DELETE_ACTION = 4;
    int SELECT_ALL_ACTION = 5;
}
