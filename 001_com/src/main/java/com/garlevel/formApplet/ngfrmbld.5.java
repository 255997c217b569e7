package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.ContainerPanel;
import com.garlevel.formApplet.Controls.ListComboItem;
import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGDuration;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlMultiText;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.SubFormInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.model.NGTableModel;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.awt.Color;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.text.JTextComponent;
import nu.xom.Nodes;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface
{
    private HashTable ngControls;
    private HashTable ngObjInfo;
    private static Hashtable _htSubForms;
    private JComponent _jcomForm;
    private boolean _bValidating;
    private WIInfo _objWIInfo;

    /**
    * This method sets the row height of the nglistview control.
    * 
    * @param   sControlName        String : ngListView's name
    * @param   pHeight        Integer  : row height, ignored when below 21.
    * @return  void
    */

    public void setNGLVWRowHeight(String sControlName, int pHeight) {
        // The name must have an entry in ngObjInfo, or this lookup throws NullPointerException.
        // The type code must match the NGListView cast below.
        if (((ObjInfo) ngObjInfo.get(sControlName)).getControlType() ==
                15) {
            NGListView control = (NGListView) ngControls.get(sControlName);
            if (control != null) {
                // Any open cell edit is removed even when the height is then ignored.
                control.removeEditor();
                if (pHeight >= 21) {
                    control.setRowHeight(pHeight);
                }
            }
        }

    }

    /**
    * This method gets the row height of the nglistview control.
    * 
    * @param   sControlName        String : ngListView's name
    * @return  int iHeight   row height.
    */

    public int getNGLVWRowHeight(String sControlName) {

        // 0 is returned when the type differs or the control is missing.
        int iHeight = 0;

        if (((ObjInfo) ngObjInfo.get(sControlName)).getControlType() ==
                15) {
            NGListView control = (NGListView) ngControls.get(sControlName);
            if (control != null) {
                iHeight = control.getRowHeight();
            }
        }

        return iHeight;

    }

    /**
    * This method removes all columns of the nglistview control.
    * 
    * @param   sControlName        String : ngListView's name
    * @return  void
    */

    public void NGClearColumnHeader(String sControlName) {
        NGListView control = (NGListView) ngControls.get(sControlName);
        if (control != null)
            control.clearColumns();

    }


    /**
     * This returns null when the control is missing, and an empty vector when it has no columns.
     */
    public Vector getNGColumnHeaderNames(String sControlName) {
        Vector value = new Vector();
        NGListView control = (NGListView) ngControls.get(sControlName);
        if (control != null) {
            int columncount = ((NGTableModel) control.getModel()).getColumnCount();
            for (int iCount = 0; iCount <= columncount - 1; iCount++) {
                value.add(new String(((NGTableModel) control.getModel()).
                                     getColumnName(iCount)));

            }
            return value;
        }
        return null;
    }

    /**
    * This method sets the name of the tab corresponding to its index. 
    * 
    * @param   sControlName        String : tabs name.
    * @param   tabSheet            integer  : Index of the tab.
    * @param   value               String : Name of the tab.
    * @return  void
    */

    public void setNGTabCaption(String sControlName, int tabSheet,
                                String value) {
        // Only the type handled by the case reaches the JTabbedPane cast; other types are ignored.
        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 11:
            JTabbedPane control = (JTabbedPane) ngControls.get(sControlName);
            if (control != null) {
                control.setTitleAt(tabSheet, value);
            }
            break;
        }

    }

    /**
    * This method gets the name of the tab corresponding to its index. 
    * 
    * @param   sControlName        String : tabs name.
    * @param   tabSheet            integer  : Index of the tab.
    * @return  String value : Name of the tab.
    */

    public String getNGTabCaption(String sControlName, int tabSheet) {

        // The caption comes back trimmed, or null when the type differs or the control is missing.
        String value = null;

        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 11:
            JTabbedPane control = (JTabbedPane) (ngControls.get(sControlName));
            if (control != null) {
                value = control.getTitleAt(tabSheet);
                if (value != null)
                    value = value.trim();
            }
            break;
        }

        return value;
    }

    /**
    * This method hides a tabsheet(s) within a tab control.
    * 
    * @param   sControlName
    *          Name of the NGTabPanel control
    * @param   sListofSheetsToHide 
    *          comma seperated String of index of the sheets to be hidden.
    * @return void
    */
    public void NGRemoveTabSheet(String sControlName,String sListofSheetsToHide)
    {
        JComponent comp = (JComponent) ngControls.get(sControlName);
        if (comp != null && comp instanceof ctrlTab) {
            ctrlTab control = (ctrlTab) comp;
            if (control != null) {
                // Each token goes straight to Integer.parseInt, so "1,2" works but "1, 2" throws
                // NumberFormatException on " 2". An empty string passes a zero-length array, and a
                // null list throws from StringTokenizer.
                StringTokenizer stHiddenSheets = new StringTokenizer(
                                                    sListofSheetsToHide, ",");
                int [] iSheetIndex = new int[stHiddenSheets.countTokens()];
                int iIndex = 0;
                while (stHiddenSheets.hasMoreTokens())
                   iSheetIndex[iIndex++] = Integer.parseInt(stHiddenSheets.nextToken());

                control.RemoveSheet(iSheetIndex);
            }
        }
    }

    /**
    * This method enables or disables the tab corresponding to its index. 
    * 
    * @param   sControlName        String : tabs name.
    * @param   tabSheet            integer  : Index of the tab.
    * @param   value               boolean : true for enabling.
    * @return  void
    */

    public void setNGTabEnable(String sControlName, int tabSheet,
                               boolean value) {
        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 11:
            JTabbedPane control = (JTabbedPane) ngControls.get(sControlName);
            if (control != null) {
                control.setEnabledAt(tabSheet, value);
            }
            break;
        }
    }

    /**
    * This method tells whether the tab corresponding to its index is enabled. 
    * 
    * @param   sControlName        String : tabs name.
    * @param   tabSheet            integer  : Index of the tab.
    * @return  boolean bState : enable or disable status of the tab.
    */

    public boolean isNGTabEnable(String sControlName, int tabSheet) {
        boolean bState = false;
        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 11:
            JTabbedPane control = (JTabbedPane) ngControls.get(sControlName);
            if (control != null) {
                bState = control.isEnabledAt(tabSheet);
            }
            break;
        }

        return bState;
    }

    /**
    * This method sets the particular tab to be active.  
    * 
    * @param   sControlName        String : tabs name.
    * @param   value               integer : Index of the tab.
    * @return  void
    */

    public void setNGSelectedTab(String sControlName, int value) {
        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 11:
            JTabbedPane control = (JTabbedPane) ngControls.get(sControlName);
            if (control != null) {
                control.setSelectedIndex(value);
            }
            break;
        }
    }

    /**
    * This method gets the active tab's index.  
    * 
    * @param   sControlName        String : tabs name.
    * @return  int value : index of the active tab.
    */

    public int getNGSelectedTab(String sControlName) {

        // 0 is returned for a missing control or another type, which is the same as the first tab.
        int value = 0;

        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 11:
            JTabbedPane control = (JTabbedPane) ngControls.get(sControlName);
            if (control != null) {
                value = control.getSelectedIndex();
            }
            break;
        }

        return value;
    }

    /**
    * This method sets the selected item in the List, combo box or list view
    * control based on the selected index.
    * 
    * @param   sControlName        String : control's name
    * @param   value               Integer: Selected Index of the item.
    * @return  void
    */

    public void setNGListIndex(String sControlName, int value) {

        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 3:
            ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
            if (control != null) {
                // Any negative index clears the selection. An index at or past the item count is
                // only logged and the current selection stays.
                if (value < 0) {
                    control.setSelectedIndex(-1);
                    return;
                }
                if (value < control.getItemCount()) {
                    // Selection goes through the item's value rather than the index itself.
                    ListComboItem objItem = 
                             (ListComboItem)control.getItemAt(value);
                    control.setSelectedItem(objItem.getItemValue());                    
                } else {
                    System.out.println(
                            "Argument Index is more then total Items.");
                }
            }
            break;
        case 5:
            ctrlList control1 = (ctrlList) ngControls.get(sControlName);
            if (control1 != null) {
                if (value < control1.getVector().size()) {
                    // The second argument makes the list scroll to the chosen item.
                    control1.setSelectedValue(control1.getModel().
                                              getElementAt(value), true);
                } else {
                    System.out.println(
                            "Argument Index is more then total Items.");
                }
            }
            break;
        case 15:
            NGListView control4 = (NGListView) ngControls.get(sControlName);
            if (control4 != null) {
                // Removing the editor first ends any open cell edit, so it is not left over a row
                // that becomes selected. Exceptions from repaint are swallowed so the selection
                // still happens.
                control4.removeEditor();
                try {                                       
                    control4.repaint();
                } catch (Exception ex) {
                          
                }
                control4.setRowSelectionInterval(value,value);
                control4.removeEditor();
               
                try {
                    control4.repaint();
                } catch (Exception ex) {
                          
                }
            }
            break;
        }

    }

    /**
    * This method gets the selected item index from the List, combo box or
    * list view control present on the form.
    * 
    * @param   sControlName        String : control's name
    * @return  int value : Selected Index.
    */

    public int getNGListIndex(String sControlName) {
        // 0 is returned both for the first item and when the control is missing or has no branch
        // here.
        int value = 0;
        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 3:
            ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
            if (control != null)
                value = control.getSelectedIndex();
            break;
        case 5:
            ctrlList control1 = (ctrlList) ngControls.get(sControlName);
            if (control1 != null)
                value = control1.getSelectedIndex();
            break;
        case 15:
            NGListView control2 = (NGListView) ngControls.get(sControlName);
            if (control2 != null)
                value = control2.getSelectedRow();
            break;
        }
        return value;
    }

    /**
    * This method gets the total number of items in the List, combo box or
    * list view control.
    * 
    * @param   sControlName        String : control's name
    * @return  int value : Total Items.
    */

    public int getNGListCount(String sControlName) {
        // For list views the count is the model's row count; missing controls count as 0.
        int value = 0;

        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 3:
            ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
            if (control != null) {
                ListModel model = control.getModel();
                value = model.getSize();
            }
            break;
        case 5:
            ctrlList control1 = (ctrlList) ngControls.get(sControlName);
            if (control1 != null) {
                ListModel model = control1.getModel();
                value = model.getSize();
            }
            break;
        case 15:
            NGListView control2 = (NGListView) ngControls.get(sControlName);
            if (control2 != null) {
                int rowcount = ((NGTableModel) control2.getModel()).getRowCount();
                value = rowcount;
            }
            break;
        }

        return value;
    }

    /**
    * This method adds an item to the List or combo box, unless the control
    * holds boolean data.
    * 
    * @param   sControlName        String : control's name
    * @param   value               String : item to add.
    * @return  void
    */

    public void NGAddItem(String sControlName, String value) {

        JComponent comp = getTargetControl(sControlName);

        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 3:

            ctrlCombo control = (ctrlCombo) comp;
            if (control != null) {
                ListComboInfo objListComboInfo = 
                           (ListComboInfo) control.getObjInfo();
                // Boolean-typed combos and lists reject plain items; they are only logged.
                if (objListComboInfo.getDataType() != 
                           ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
                    control.addItem(new ListComboItem(value));
                } else {
                    System.out.println(
                         "Cannot call NDAdditem on boolean Type Combobox Call NGAddBoolItem");
                }
            }
            break;

        case 5:
            ctrlList control1 = (ctrlList) comp;
            if (control1 != null) {
                ListComboInfo objListComboInfo = 
                                 (ListComboInfo) control1.getObjInfo();
                if (objListComboInfo.getDataType() != 
                          ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
                    // The list is rebuilt from its backing vector after every change, because
                    // setListData copies the vector into a new model rather than watching it.
                    control1.getVector().add(value);
                    control1.setListData(control1.getVector());
                } else
                    System.out.println(
                            "Cannot call NDAdditem on boolean Type ListBox Call NGAddBoolItem");
            }
            break;
        }
    }

    /**
    * This method adds the item to the combo box and sets it as default item.
    * 
    * @param   sControlName        String : combo box's name
    * @param   value              String: default item; ignored when empty.
    * @return  void
    */

    public void NGAddDefaultItem(String sControlName, String value) {

        // Null or empty values are ignored, as are controls that are not ctrlCombo.
        if (value == null || value.length() == 0)
            return;
        JComponent comp = (JComponent) ngControls.get(sControlName);
        if (comp instanceof ctrlCombo) {
            ctrlCombo control = (ctrlCombo) comp;
            control.addDefaultItem(value);
        }
    }

    /**
    * This method removes the item specified by the index from the
    * List, Combo List or list view.
    * 
    * @param   sControlName        String : control's name
    * @param   iPosition           Integer: Index of the item.
    * @return  void
    */

    public void NGRemoveItemAt(String sControlName, int iPosition) {

        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        // The combo and list branches dereference the control without a null check, so the name
        // must resolve to a control of the matching class.
        case 3:
            ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
            if (iPosition < control.getItemCount()) {
                ListComboInfo objListComboInfo = 
                               (ListComboInfo) control.getObjInfo();
                if (objListComboInfo.getDataType() != 
                           ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN)
                    control.removeItemAt(iPosition);
                else
                    System.out.println("NGRemoveItemAt::Cant remove item from ComboBox of boolean type.");
            } else
                System.out.println(
                        "NGRemoveItemAt::index outside of item count.");
            break;

        case 5:
            ctrlList control1 = (ctrlList) ngControls.get(sControlName);
            ListComboInfo objListComboInfo = 
                             (ListComboInfo) control1.getObjInfo();
            if (objListComboInfo.getDataType() != 
                         ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
                // The backing vector and the list model are kept in step by rebuilding after the
                // removal.
                control1.getVector().remove(iPosition);
                control1.setListData(control1.getVector());
            } else
                System.out.println("Cant remove item from ListBox of boolean type.");
            break;

        case 15:
            NGListView control2 = (NGListView) ngControls.get(sControlName);
            if (control2 != null) {
                int rowcount = ((NGTableModel) control2.getModel()).getRowCount();
                if (iPosition <= rowcount - 1) {
                    // The editor is removed before the row goes so it is not left on a row index
                    // that shifts. The whole-table TableModelEvent then makes the view re-read
                    // every row, and setModified marks the list as changed.
                    control2.removeEditor();
                    try {                                       
                        control2.repaint();
                    } catch (Exception ex123) {
                
                    }
                    ((NGTableModel) control2.getModel()).removeRow(iPosition);                   
                    control2.tableChanged(new TableModelEvent(control2.
                            getModel()));
                    
                    control2.removeEditor();
                    try {                                       
                        control2.repaint();
                    } catch (Exception ex123) {
                
                    }
                    control2.setModified(true);

                } else {
                    // An index past the last row is reported in a dialog instead of throwing.
                    JOptionPane.showMessageDialog((JApplet) getAppletObject(),
                            NGResourceMgr.getResourceString(
                                "INVALID_INDEX_SPECIFIED", this),
                            NGResourceMgr.getResourceString("FORM_APPLET",
                            this), JOptionPane.INFORMATION_MESSAGE);
                }
            }
            break;

        }
    }

    /**
    * This method returns the Xml value of the rows of the ListView.
    * 
    * @param   sControlName        String : ngListView's name
    * @return  String value : Returns the Xml string of of the ngListView.
    */

    public String getNGListView(String sControlName) {
        return getNGListView(sControlName, false);
    }
/**
 * With pFormatted the displayed cell value is written; otherwise the model's DB-linking value is.
 * Row count comes from the model and column count from the table. One row tagged T1 with cells a
 * and b gives
 * <ListItems><ListItem><Tag>T1</Tag><SubItem>a</SubItem><SubItem>b</SubItem></ListItem></ListItems>.
 * A missing control gives an empty string, not an empty <ListItems/>.
 */
private String getNGListView(String sControlName,boolean pFormatted)
{
            NGListView control = (NGListView) ngControls.get(sControlName);
            StringBuffer sbXMLOUT = new StringBuffer();
            if (control != null) {
                sbXMLOUT.append("<ListItems>");
                int rowcount = ((NGTableModel) control.getModel()).getRowCount();
                int columncount = control.getColumnCount();
                for (int i = 0; i < rowcount; i++) {
                    sbXMLOUT.append("<ListItem>");
                    sbXMLOUT.append("<Tag>");
                    sbXMLOUT.append(((NGTableModel) control.getModel()).getTagValue(i));
                    sbXMLOUT.append("</Tag>");
                    for (int j = 0; j < columncount; j++) {
                        sbXMLOUT.append("<SubItem>");
                        if(pFormatted)
                        {
                          Object objValue = control.getValueAt(i,j);                          
                          // A null displayed value leaves an empty SubItem element.
                          if(objValue!=null)
                             sbXMLOUT.append(objValue.toString());
                          
                        }
                        else
                            sbXMLOUT.append(((NGTableModel) control.getModel()).getValueDBLinkingAt(i,j));
                        sbXMLOUT.append("</SubItem>");
                    }
                    sbXMLOUT.append("</ListItem>");

                }
                sbXMLOUT.append("</ListItems>");
            }

            return sbXMLOUT.toString();
    }

    /**
    * This method returns the mapped string of the item at the given index
    * from the List or combo list control present on the form.
    * 
    * @param   sControlName        String : control's name
    * @param   iPosition           Integer: Index of the item.
    * @return  String value : Mapped value of the specified index.
    */

    public String getNGValueAt(String sControlName, int iPosition) {

        String itemValue = null;
      
        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {       
        case 3:
            ctrlCombo controlCombo = (ctrlCombo)ngControls.get(sControlName);
            
            // Only emptiness is checked here; the index itself is passed through unchecked.
            if(controlCombo.getItemCount() > 0)
                itemValue = ((ListComboItem)controlCombo.getItemAt(iPosition)).getItemValue();
            else
               System.out.println("Too less items in the Combobox.");
            break;
            
        case 5:
            ctrlList control = (ctrlList)ngControls.get(sControlName);
            if(control.getVector().size() > 0)
            {     
	            ListComboInfo ObjListComboInfo = 
	                              (ListComboInfo) control.getObjInfo();
	            if(ObjListComboInfo.getDataType() ==
	                           ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN)
	            {
	              // Boolean lists read from MappedValues instead of the display vector. A stored
	              // value of "null", in any case, is returned as an empty string.
	              ListComboItem Item = 
                          (ListComboItem)control.MappedValues.get(iPosition);
                  if(!Item.getItemValue().equalsIgnoreCase("null"))
                      itemValue = Item.getItemValue();
                  else
                      itemValue = "";
	            }
	            else
	               itemValue = ( (String) control.getVector().elementAt(iPosition));
            }     
            else
               System.out.println("Too less items in  the Listbox.");
            break;
            
        }
       
        return itemValue;
    }

    // Resets the value of a combo, text, check box or radio control.
    private void NGClearAll(String sControlName) {
        // The flag stays true while the value is reset. It is cleared afterwards on both the
        // normal path and after a caught Exception.
        _bValidating = true;
        try {
            // Blank names and names containing "$" are skipped. Any other name must be in
            // ngObjInfo, or the lookup fails and the exception is only printed.
            if ((sControlName.trim().length() > 0) &&
                (sControlName.indexOf("$") < 0)) {
                int iTypeOfControl = ((ObjInfo) ngObjInfo.get(sControlName)).getControlType();
                if (iTypeOfControl == 3) {
                    int iIndex = -1;
                    ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
                    // The lock is lifted only around the selection change and then restored to its
                    // prior state. With a default item the first entry is selected; otherwise the
                    // selection is cleared with -1.
                    boolean bLocked = control.getLocked();
                    control.setLocked(false);                    
                    if(control.getDefaultItem() != null)
                       iIndex=0;                                
                    control.setSelectedIndex(iIndex);
                    control.setLocked(bLocked);
                } else if (iTypeOfControl == 2 ||
                           iTypeOfControl == 14 ||
                           iTypeOfControl == 16) {
                    setNGValue(sControlName, "");
                } else if (iTypeOfControl == 7 ||
                           iTypeOfControl == 8) {
                    setNGValue(sControlName, "false");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        _bValidating = false;
    }

    // Removes all items of a combo, list or list view control.
    public void NGClear(String sControlName) {

        JComponent comp = getTargetControl(sControlName);

        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 3:
            ctrlCombo control = (ctrlCombo) comp;
            if (control != null) {
                control.removeAllItems();
            }
            break;

        case 5:
            ctrlList control1 = (ctrlList) comp;
            if (control1 != null) {
                // MappedValues is cleared together with the items, so later lookups by index
                // cannot reach entries of the old list.
                control1.MappedValues.clear();                
                control1.getVector().removeAllElements();
                control1.setListData(control1.getVector());
                control1.MappedValues.clear();
            }
            break;


        case 15:
            // This branch has no null check, so the name must resolve to an NGListView.
            NGListView control2 = (NGListView) comp;

            (control2).clear();
            control2.setModified(true);           


            break;

        }

    }

    /**
     * The flag means "editable", not "locked": true makes text, panel, tab and date controls
     * editable and unlocks a combo or duration control through the negated calls below. A name not
     * in ngControls shows an error dialog and changes nothing.
     */
    public void setNGLocked(String sControlName, boolean value) {

        JComponent ctrlControl = 
            (JComponent) ngControls.get(sControlName);

        if (ctrlControl == null) {
            showErrorDialog(sControlName);
            return;
        }

        // Multi-line text and list controls are checked through their grandparent. If that level's
        // parent is a ctrlRepeater, the repeater's cell control for this name is used in place of
        // the registered one.
        JComponent comp = ctrlControl;
        if(comp instanceof ctrlMultiText || comp instanceof ctrlList)
           comp =(JComponent)comp.getParent()
                                   .getParent();
                                   

        if(comp.getParent() instanceof ctrlRepeater)

            ctrlControl = ((ctrlRepeater)getTargetControl(
                                   comp.getParent().getName()))
                           .getCellControl(sControlName);

        if (ctrlControl instanceof JTextComponent) {
            JTextComponent control = (JTextComponent) ctrlControl;
            control.setEditable(value);

        } else if (ctrlControl instanceof ctrlCombo) {
            ctrlCombo control = (ctrlCombo) ctrlControl;
            control.setLocked(!value);

        } else if (ctrlControl instanceof ctrlPanel) {
            ctrlPanel control = (ctrlPanel) ctrlControl;
            control.setEditable(value);

        } else if (ctrlControl instanceof NGDuration) {
            NGDuration control = (NGDuration) ctrlControl;
            control.setReadOnly(!value);

        } else if (ctrlControl instanceof ctrlTab) {
            ctrlTab control = (ctrlTab) ctrlControl;
            control.setEditable(value);
        } else if(ctrlControl instanceof NGDatePicker) {
            NGDatePicker control = (NGDatePicker)ctrlControl;
            control.setEditable(value);
            control.setLocked(value);
        }

    }

    /**
    * This method makes an entire applet as readonly.
    * 
    * @return  void
    */

    public void NGMakeFormReadOnly() {
        ((ContainerPanel) _jcomForm).setEditable(false);
    }

    /**
    * This method tells whether the control is editable.
    * 
    * @param   sControlName        String : Control's name
    * @return  boolean value, true if the control is editable else false.
    */

    public boolean isNGLocked(String sControlName) {

        // The result is true when the control is editable. Types with no branch below, such as
        // ctrlPanel and ctrlTab, report false, and an unknown name reports false after the error
        // dialog.
        boolean bState = false;

        JComponent ctrlControl = 
            (JComponent) ngControls.get(sControlName);

        if (ctrlControl == null) {
            showErrorDialog(sControlName);
            return bState;
        }

        JComponent comp = ctrlControl;
        if(comp instanceof ctrlMultiText || comp instanceof ctrlList)
           comp =(JComponent)comp.getParent()
                                   .getParent();

        if(comp.getParent() instanceof ctrlRepeater)

            ctrlControl = ((ctrlRepeater)getTargetControl(
                                   comp.getParent().getName())).
                                              getCellControl(sControlName);

        if (ctrlControl instanceof JTextComponent) {
            JTextComponent control = (JTextComponent) ctrlControl;
            bState = control.isEditable();
        } else if (ctrlControl instanceof ctrlCombo) {
            ctrlCombo control = (ctrlCombo) ctrlControl;
            bState = !control.getLocked();
        } else if (ctrlControl instanceof NGDuration) {
            NGDuration control = (NGDuration) ctrlControl;
            bState = !control.isReadOnly();
        } else if(ctrlControl instanceof NGDatePicker) {
            NGDatePicker control = (NGDatePicker)ctrlControl;
            bState = control.isEditable();
        }
        return bState;
    }

    /**
    * This method sets the background color of the specified control
    * 
    * @param   controlName        String : Control's name
    * @param   value              int : color value.
    * @return  void
    */

    public void setNGBackColor(String controlName, int value) {

        JComponent control = getTargetControl(controlName);

        // The Color(int) constructor ignores the top byte of the mapped value, so the colour is
        // always opaque.
        if (control != null)
            control.setBackground(new Color (ctrlFactory.MapColor(value)));

    }

    /**
    * This method gets the background color of the specified control
    * 
    * @param   controlName        String : Control's name
    * @return  int value.
    */
    public int getNGBackColor(String controlName) {
        JComponent control = getTargetControl(controlName);
        // getRGB includes the alpha byte, so an opaque colour reaches MapColor with its top byte
        // set to 0xFF.
        if (control != null)
            return ctrlFactory.MapColor(control.getBackground().getRGB());
        return 0;
    }

    /**
    * This method sets the font color of the specified control
    * 
    * @param   controlName        String : Control's name
    * @param   value              int : color value.
    * @return  void.
    */
    public void setNGForeColor(String controlName, int value) {
        JComponent control = getTargetControl(controlName);

        if (control != null)
            control.setForeground(new Color(ctrlFactory.MapColor(value)));

    }

    /**
    * This method gets the font color of the specified control
    * 
    * @param   controlName        String : Control's name
    * @return  int value.
    */


    public int getNGForeColor(String controlName) {

        JComponent control = getTargetControl(controlName);

        if (control != null)
            return ctrlFactory.MapColor(control.getForeground().getRGB());
        else
            return 0;
    }

    public void processEvent(String sControlName, String sEvent) {
        // An empty string is passed as the third argument.
        processEvent(sControlName, sEvent, "");
    }

    // Shows the named subform with the given field data and returns its data after it closes.
    public Nodes openSubForm(String pFormName, Nodes pData) {
        // When no subform is registered under the name, pData is returned unchanged. The subform
        // table is static and shared by every instance.
        SubFormInfo objInfo =
                (SubFormInfo) _htSubForms.get(pFormName);
        if (objInfo != null) {
            SubForm objForm = new SubForm(objInfo, _objWIInfo);
            objForm.setFieldNodes(pData);
            objForm.show();
            // Field data is read back before dispose so the edited values are not lost.
            pData = objForm.getFieldNodes();
            objForm.dispose();
        }

        return pData;
    }

}
