/*
 * List item that pairs a display value with a tooltip; the tooltip starts as the value itself and
 * can be replaced later.
 */
package com.garlevel.formApplet.model;

class NGItem {
    private String _strItemValue;
    private String _strTooltip;
    
    public NGItem(String pValue){
        _strItemValue=pValue;
        _strTooltip=pValue;
    }
    
    //method required to get the string associated with this object
    public String toString(){
        // The value is the text the renderer shows in the cell.
        return _strItemValue;
    }
    
    public void setTooltip(String pTooltip){
        _strTooltip=pTooltip;
    }
    
    public String getTooltip(){
        return _strTooltip;
    }
    
    /**
     * Only the values are compared; tooltips are ignored.
     */
    public boolean equals(Object pObj){
        if(pObj!=null){
            if(pObj instanceof NGItem){
                if(_strItemValue.equals(((NGItem)pObj).toString()))
                    return true;
                else
                    return false;
            }
        }
        return false;
    }
}
