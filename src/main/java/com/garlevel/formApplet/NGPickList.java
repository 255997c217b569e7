/*
 * Defines the operations of a pick-list window: filling it with data, showing it, selecting rows
 * and reading values.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.event.NGPickListListener;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;

public interface NGPickList{
	 void setVisible(boolean flag);
	 void setBackColor(Color bColor);
	 void setPreferredSize(int width,int height);
	 void addPickListListener(NGPickListListener listener);
	 void removePickListListener(NGPickListListener listener);
	 void enableButton(String bText,boolean flag);
	 void setStatus(String Msg);
	 int getRecordFetchedInBatch();
	 String getValueAt(int row,int col);
	 ArrayList getSelectedData();
	 void setMultiSelect(boolean flag);
	 /**
	  * Data can be loaded either as a column string with a column count or as a Collection; both
	  * return a boolean status.
	  */
	 boolean populateData(String ColumnSets, int ColumnCount);
	 boolean populateData(Collection cList);
	 void setTitle(String Title);
	 void setColumnWidth(int Column,int Width);
	 void setCacheEnable(boolean flag);
	 void setModal(boolean mFlag);
	 void setCellSelectionEnabled(boolean flag);
	 void setButtonHotKey(String BtnName,int MnemonicKey);
	 void setSearchEnable(boolean flag);
	 /**
	  * Returns the filter text when search is enabled.
	  */
	 String getSearchFilterValue();
	 void clearData();
}
