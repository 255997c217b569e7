/*
 * Shared constants that name form events by text strings such as CLICK, CHANGE, LOAD and
 * KEYPRESS(F1), and number the edit actions cut, copy, paste, delete and select all from 1 to 5.
 * As interface fields all are implicitly public, static and final, so implementing classes can use
 * them without qualification.
 */
package com.garlevel.formApplet.User;

public interface ngfCommandConstants {
    public String EVENT_CLICK = "CLICK";
    public String EVENT_CHANGE = "CHANGE";
    public String EVENT_DBLCLICK = "DBLCLICK";
    public String EVENT_GOTFOCUS = "GOTFOCUS";
    public String EVENT_LOSTFOCUS = "LOSTFOCUS";
    /**
     * Each function key from F1 to F12 has its own event string, KEYPRESS followed by the key name
     * in parentheses, kept apart from the plain KEYPRESS value.
     */
    public String EVENT_KEYPRESS_F1 = "KEYPRESS(F1)";
    public String EVENT_KEYPRESS_F2 = "KEYPRESS(F2)";
    public String EVENT_KEYPRESS_F3 = "KEYPRESS(F3)";
    public String EVENT_KEYPRESS_F4 = "KEYPRESS(F4)";
    public String EVENT_KEYPRESS_F5 = "KEYPRESS(F5)";
    public String EVENT_KEYPRESS_F6 = "KEYPRESS(F6)";
    public String EVENT_KEYPRESS_F7 = "KEYPRESS(F7)";
    public String EVENT_KEYPRESS_F8 = "KEYPRESS(F8)";
    public String EVENT_KEYPRESS_F9 = "KEYPRESS(F9)";
    public String EVENT_KEYPRESS_F10 = "KEYPRESS(F10)";
    public String EVENT_KEYPRESS_F11 = "KEYPRESS(F11)";
    public String EVENT_KEYPRESS_F12 = "KEYPRESS(F12)";
    public String EVENT_FORMLOAD = "LOAD";
    public String EVENT_COLUMNCLICK = "COLUMNCLICK";
    public String EVENT_KEYPRESS = "KEYPRESS";      
    public static final int CUT_ACTION = 1;
    public static final int COPY_ACTION = 2;
    public static final int PASTE_ACTION = 3;
    public static final int DELETE_ACTION = 4;
    public static final int SELECT_ALL_ACTION = 5;
    public String EVENT_FIELDVALUEBAGSET = "FIELDVALUEBAGSET";
    public String EVENT_COLLAPSED="COLLAPSED";
    public String EVENT_EXPANDED="EXPANDED";
}
