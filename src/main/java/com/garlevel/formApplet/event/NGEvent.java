package com.garlevel.formApplet.event;

import com.garlevel.formApplet.NGPickList;

import java.awt.AWTEvent;

/**
 * All event-state object shall derive from this class.
 */

public class NGEvent extends AWTEvent
{
    /**
     * Creates an instance of <code>NGEvent</code> class with the specified
     * source Control and ID.
     *
     * @param pSource     The Control that originated the event
     * @param id          The specified ID of the event
     */
    public NGEvent(NGPickList pSource, int id)
    {
        super(pSource, id);
    }

}
