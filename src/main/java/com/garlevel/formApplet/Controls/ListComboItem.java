package com.garlevel.formApplet.Controls;

/**
 * This class implements the ListItem for the Control ctrlCombo.
 */
public class ListComboItem implements Comparable {
    private String _strItemText;
    private String _strItemValue;
    /**
     * Text and value are the same string.
     */
    public ListComboItem(String pItem) {
        _strItemText = pItem;
        _strItemValue = pItem;
    }
    public ListComboItem(String pItemText, String pItemValue) {
        _strItemText = pItemText;
        _strItemValue = pItemValue;
    }
    public String getItemText(){
       return _strItemText;
    }   
    public String getItemValue(){
       return _strItemValue;
    }
    /**
     * Sorting uses the displayed text, while equals uses the value. Two items can therefore be
     * equal yet compare non-zero.
     */
    public int compareTo(Object o) {
        return this.getItemText().compareTo(((ListComboItem)o).getItemText());
    }
    public String toString(){
        return _strItemText;
    }
    /**
     * This function returns whether two items are equals.
     * This function is overriden to check for the item 
     * value.
     * @param pObj
     * @return
     */
    public boolean equals(Object pObj) {
    	// Equality depends only on the value; the text is ignored. The other object must also be a
    	// ListComboItem.
    	if (pObj instanceof ListComboItem && this._strItemValue.equals(((ListComboItem)pObj).getItemValue()))
    		return true;
    	else
    		return false;
    }
    /**
     * Method to get whether item is valid or not
     * @return
     */
    public boolean isValidItem() {
    	// An item is valid only when both text and value are non-null and contain a non-whitespace
    	// character.
    	if(_strItemText != null && _strItemText.trim().length() > 0 
    			&& _strItemValue != null && _strItemValue.trim().length() > 0)
    		return true;
    	else
    		return false;
    }
}
