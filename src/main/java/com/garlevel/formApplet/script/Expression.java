package com.garlevel.formApplet.script;

/**
 * This interface represents a conditional Expression for a rule.
 */

public interface Expression {
    /**
     * Must store its result in the given context with this expression as the key. Rule reads the
     * result back that way.
     */
    public void interpret(Context pContext);
}
