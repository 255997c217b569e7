package com.garlevel.formApplet.script;

/**
 * This interface represents the action to be performed for a rule.
 */

public interface Action {
    /**
     * Runs the action. Rule also implements this, so a rule can be used as an action inside
     * another rule.
     */
    public void execute();

}
