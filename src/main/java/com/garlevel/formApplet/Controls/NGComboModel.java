/*
 * Provides a combo model that ignores selection changes while locked. It also presents any
 * selected item that is not a ListComboItem as a ListComboItem whose text and value are both its
 * toString().
 */
package com.garlevel.formApplet.Controls;

import javax.swing.DefaultComboBoxModel;

class NGComboModel extends DefaultComboBoxModel {
  private boolean _bLocked = false;
  public void setLocked(boolean pvalue) {
      _bLocked = pvalue;
  }
  public boolean isLocked() {
      return _bLocked;
  }
  public void setSelectedItem(Object anObject) {
      // While locked, the call returns before the superclass, so the current selection stays and
      // no change event fires.
      if (isLocked())
          return;
      super.setSelectedItem(anObject);
  }
  
  public Object getSelectedItem() {
      Object objItem = super.getSelectedItem();
      if (objItem != null && !(objItem instanceof ListComboItem))
          return new ListComboItem(objItem.toString());
      else
          return objItem;
  }
}
