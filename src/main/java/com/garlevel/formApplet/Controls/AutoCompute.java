package com.garlevel.formApplet.Controls;

/**
 * This interface provides the auto compute functionality which is used 
 * in those Controls which can have AutoCompute functionality like Text Box,
 * labels etc.
 */
public interface AutoCompute {
    /**
     * This is the delimiter used in calc expression
     */
    public final static String SplitChar = new String(new char[] {0xb5});
    /**
     * This is the implementation function called by the client
     */
    public void computeMe();
    /**
     * This function is called by the control in order to register itself as 
     * observer for auto compute
     */    
    public void addObserver(AutoCompute pObserver);
    /**
     * This function is called by the control in order to notify all its observers.
     */
    public void notifyAllObservers();
    /**
     * This function returns that strings from where the control will get values 
     * for auto compute.
     */
    public String[] getComputedExpression();
    /**
     * This function will give the re-compute value of expressions
     */
    public String getValueReCompute();
}
