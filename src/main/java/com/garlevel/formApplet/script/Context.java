package com.garlevel.formApplet.script;

import java.util.HashMap;

/**
 * This class holds the values of all the variables used in the conditional Expressions for a particular Rule. 
 */

public class Context {

    /**
     * Each expression stores its result with itself as the key, so a result is read back through
     * that same expression instance.
     */
    private HashMap _hmValueHolder = new HashMap();

    public Object get(Object Name){
        return _hmValueHolder.get(Name);
    }

    public void addVariable(Object Name, Object Value) {
        _hmValueHolder.put(Name , Value);
    }
}
