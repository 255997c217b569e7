/*
 * Reads and changes the state of named form controls. Each control is registered under one name in
 * two tables: one holds the Swing component and the other holds its descriptor object. Most
 * methods look up the component by name, then choose what to do from the numeric type that
 * getControlType returns for the descriptor's control type. Controls whose component sits directly
 * in a ctrlRepeater are sent to the repeater's cell instead. List view rows travel in and out as
 * XML text made of ListItem elements, each holding one Tag and one SubItem per column.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.ListComboItem;
import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGDuration;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.NGTableColumn;
import com.garlevel.formApplet.Controls.ctrlButton;
import com.garlevel.formApplet.Controls.ctrlCheck;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlLabel;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlMask;
import com.garlevel.formApplet.Controls.ctrlMultiText;
import com.garlevel.formApplet.Controls.ctrlObjPropInterface;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlPicture;
import com.garlevel.formApplet.Controls.ctrlRadio;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Controls.ctrlText;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.LVWInfo;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.model.NGTableModel;
import com.garlevel.formApplet.util.NGResourceMgr;
import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.text.JTextComponent;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface
{
    /**
     * Used as the parent component of the invalid-index message dialog in NGModifyListViewAt.
     */
    private JComponent                        _jcomForm;
    /**
     * Maps a control name to its Swing component; every public method starts from a lookup here.
     */
    private HashTable                         ngControls             = new HashTable();
    /**
     * Maps the same names to descriptor objects, cast as ObjInfo, TextInfo or LVWInfo; many
     * methods cast the lookup result without a null check, so a name must be in both tables.
     */
    private HashTable                         ngObjInfo              = new HashTable();

    /**
     * Returns the control's current value as text, or null when no case sets one. A
     * NullPointerException anywhere in the lookup, for example from an unregistered name, is
     * caught; the error dialog is shown and whatever value was set so far is returned, usually
     * null.
     */
    public String getNGValue(String sControlName)
    {
        String              value = null;
        ctrlLabel           ctrlNGLabel;
        ctrlText            ctrlNGText;
        ctrlButton          ctrlNGButton;
        ctrlCheck           ctrlNGCheck;
        ctrlCombo           ctrlNGComboBox;
        ctrlPicture         ctrlNGPicture;
        ctrlRadio           ctrlNGRadioButton;
        ctrlPanel           ctrlNGPanel;
        ctrlMask            ctrlNGMask;
        ListComboItem       selectedItem;   
        JTextComponent      ctrlNGText1     = null;
        ctrlList            ctrlNGList;
        NGListView          ctrlNGListView;
        StringBuffer        sXMLOUT         = null;
        NGDatePicker        ctrlNGDatePicker;
        NGDuration          ctrlNGDuration;
        
        try
        {
            JComponent control = (JComponent)ngControls.get(sControlName);

            // Multiline text and list controls sit two levels inside their outer component
            if ((control instanceof ctrlMultiText)||(control instanceof ctrlList))
            {
                // For these two types, the repeater check below is made on the outer component,
                // while the type cases look the inner component up again by name.
                control = (JComponent)control.getParent().getParent();
            }
            
            // A control placed in a repeater takes its value from the repeater's cell, and the
            // type switch is skipped. The repeater is found by its own component name.
            if (control.getParent() instanceof ctrlRepeater) 
        	{
        		return ((ctrlRepeater)getTargetControl(control.getParent().getName())).getCellValue(sControlName);        		
        	}
            
            // Type numbers with no case here, such as 11 used for tabs elsewhere in this class,
            // leave value null.
            switch (getControlType(((ObjInfo)ngObjInfo.get(sControlName)).getControlType()))
            {
                case 1: // label
                    ctrlNGLabel = (ctrlLabel)ngControls.get(sControlName);

                    if (ctrlNGLabel != null)
                    {
                        // Both branches return the same text, so an HTML label keeps its markup in
                        // the result.
                        if (ctrlNGLabel.getText().startsWith("<html>"))
                        {
                            value = ctrlNGLabel.getText();
                            break;
                        }                        
                        value = ctrlNGLabel.getText();
                    }

                    break;

                case 2: // text box
                    // Looked up again by name so that a multiline control yields its inner text
                    // component rather than the outer component chosen above.
                    ctrlNGText1 = (JTextComponent)ngControls.get(sControlName);

                    if (ctrlNGText1 != null)
                    {
                        value = ctrlNGText1.getText();
                                
                        // Multiline text is returned as typed; only single-line fields go on to
                        // numeric normalization.
                        if (!((TextInfo)ngObjInfo.get(sControlName)).getMultiLine())
                        {
                            ctrlNGText = (ctrlText)ctrlNGText1;
                        }
                        else
                        {
                            break;
                        }


                        // Numeric values are returned without grouping and with '.' as decimal separator
                        if ((ctrlNGText.getTypeOfVal() == 1)||(ctrlNGText.getTypeOfVal()==3)||(ctrlNGText.getTypeOfVal()==4))
                        {
                            // Removes every grouping separator of the default locale, escaped so
                            // that a '.' separator matches literally in the regular expression;
                            // with ',' grouping, "1,234,567" becomes "1234567".
                            if(ctrlNGText.GetDigitGrouping())
                            {
                                DecimalFormat format = (DecimalFormat)NumberFormat.getInstance();
                                DecimalFormatSymbols dfs = format.getDecimalFormatSymbols();
                                char thousandsSeperator = dfs.getGroupingSeparator();
                                value = ((String)value).replaceAll("\\" + thousandsSeperator +"","");
                            }
                            // Only type 4 has its decimal separator rewritten. The order matters:
                            // with a '.' grouping and ',' decimal locale, "1.234,5" first becomes
                            // "1234,5" and then "1234.5".
                            if(ctrlNGText.getTypeOfVal()==4)
                            {
                                DecimalFormat format = (DecimalFormat)NumberFormat.getInstance();
                                DecimalFormatSymbols dfs = format.getDecimalFormatSymbols();
                                char decimalSeperator = dfs.getDecimalSeparator();
                                value = ((String)value).replaceAll("\\" + decimalSeperator +"",".");
                            }
                        }

                    }
                    break;
                case 3: // combo box
                    ctrlNGComboBox = (ctrlCombo)ngControls.get(sControlName);

                    if (ctrlNGComboBox != null)
                    {
                        // With no selection the result stays null; otherwise it is the item's
                        // stored value, not its display text.
                        if (ctrlNGComboBox.getSelectedItem() != null)
                        {
                            selectedItem = (ListComboItem)ctrlNGComboBox.getSelectedItem();
                            value = selectedItem.getItemValue();
                        }
                    }

                    break;
                case 4: // button
                    ctrlNGButton = (ctrlButton)ngControls.get(sControlName);

                    if (ctrlNGButton != null)
                    {
                        value = ctrlNGButton.getText();
                    }

                    break;
                case 8: // radio button
                    ctrlNGRadioButton = (ctrlRadio)ngControls.get(sControlName);

                    if (ctrlNGRadioButton != null)
                    {
                        // Radio buttons and check boxes report their state as the strings "True"
                        // or "False".
                        if (ctrlNGRadioButton.isSelected())
                        {
                            value = "True";
                        }
                        else
                        {
                            value = "False";
                        }
                    }

                    break;
                case 7: // check box
                    ctrlNGCheck = (ctrlCheck)ngControls.get(sControlName);

                    if (ctrlNGCheck != null)
                    {
                        if (ctrlNGCheck.isSelected())
                        {
                            value = "True";
                        }
                        else
                        {
                            value = "False";
                        }
                    }

                    break;
                case 5: // list
                    ctrlNGList = (ctrlList)ngControls.get(sControlName);

                    if (ctrlNGList != null)
                    {
                    	ListComboInfo ObjListComboInfo=(ListComboInfo)ctrlNGList.getObjInfo();
                    	// Boolean lists map the selected index through MappedValues. An item whose
                    	// value is "null", in any letter case, gives "", and so does having no
                    	// selection.
                    	if(ObjListComboInfo.getDataType()==ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN)
                    	{
                    		if(ctrlNGList.getSelectedIndex()!=-1)
                    		{
                    			ListComboItem Item=(ListComboItem)(ctrlNGList.MappedValues.get(ctrlNGList.getSelectedIndex()));
                    			if(!Item.getItemValue().equalsIgnoreCase("null"))
                    				value=Item.getItemValue();
                    			else
                    				value="";
                    		}
                    		else
                    		{
                    			value="";
                    		}
                    	}
                    	else
                    	{
                    		// Other lists return the displayed model element at the selection. An
                    		// empty list or no selection leaves null rather than "".
                    		if(ctrlNGList.getVector().size()>0)
                    		{
                    			ListModel model=ctrlNGList.getModel();
                    			int test=ctrlNGList.getSelectedIndex();
                    			if(test!=-1)
                    			{
                    				String obj=(String)model.getElementAt(test);
                    				value=obj;
                    			}
                    		}
                    	}
                    }

                    break;
                case 14: // masked text
                    ctrlNGMask = (ctrlMask)ngControls.get(sControlName);

                    if (ctrlNGMask != null)
                    {
                    	value = ctrlNGMask.getText();
                	   	// The control shows each '#' of its mask as '_', so text equal to that
                	   	// pattern means nothing was entered. For example, mask "##/##" and text
                	   	// "__/__" give "".
                	   	String strNullValue=ctrlNGMask.getMask().replaceAll("#","_");
      	                
               	    	if(value.equals(strNullValue))
               	    		value="";
                    }

                    break;
                case 9: // panel
                    ctrlNGPanel = (ctrlPanel)ngControls.get(sControlName);

                    if (ctrlNGPanel != null)
                    {
                    	// Returns at once; for a panel the value is its text.
                    	return ctrlNGPanel.getText();
                    }

                    break;
                case 6: // picture
                    ctrlNGPicture = (ctrlPicture)ngControls.get(sControlName);

                    if (ctrlNGPicture != null)
                    {
                        // Pictures have no text value, so the result is always null.
                        value = null;
                    }

                    break;

                case 15: // list view
                    ctrlNGListView = (NGListView)ngControls.get(sControlName);
                    sXMLOUT = new StringBuffer();

                    // Single selection gives one element, such as
                    // "<ListItem><Tag>t</Tag><SubItem>a</SubItem><SubItem>b</SubItem></ListItem>",
                    // built from the selected row's tag and each column's value. Any exception
                    // while building it, for example with no row selected, gives "".
                    if (!((LVWInfo)ngObjInfo.get(sControlName)).getMultiSelect())
                    {
                        try
                        {
                            if (ctrlNGListView != null)
                            {
                                int column_count = ctrlNGListView.getColumnCount();
                                sXMLOUT.append("<ListItem>");
                                sXMLOUT.append("<Tag>");
                                sXMLOUT.append(((NGTableModel)ctrlNGListView.getModel()).getTagValue(ctrlNGListView.getSelectedRow()));
                                sXMLOUT.append("</Tag>");

                                for (int icounter = 0;icounter <= column_count - 1;icounter++)
                                {
                                    sXMLOUT.append("<SubItem>");
                                    sXMLOUT.append(ctrlNGListView.getValueDBLinkingAt(ctrlNGListView.getSelectedRow(),icounter));
                                    sXMLOUT.append("</SubItem>");
                                }

                                sXMLOUT.append("</ListItem>");
                                value = sXMLOUT.toString();
                            }
                        }
                        catch (Exception ex)
                        {
                            value = "";
                        }
                    }
                    else
                    {
						// to fetch all the selected rows and elements from table inorder to generate XML

                        int[] selectedrows = ctrlNGListView.getSelectedRows();

                        for (int iCountSelected = 0;iCountSelected < Array.getLength(selectedrows);iCountSelected++)
                        {
                            if (ctrlNGListView != null)
                            {
                                int column_count = ctrlNGListView.getColumnCount();
                                sXMLOUT.append("<ListItem>");
                                sXMLOUT.append("<Tag>");
                                sXMLOUT.append(((NGTableModel)ctrlNGListView.getModel()).getTagValue(selectedrows[iCountSelected]));
                                sXMLOUT.append("</Tag>");

                                for (int icounter = 0;icounter <= column_count - 1;icounter++)
                                {
                                    sXMLOUT.append("<SubItem>");
                                    sXMLOUT.append(ctrlNGListView.getValueDBLinkingAt(selectedrows[iCountSelected],icounter));
                                    sXMLOUT.append("</SubItem>");
                                }

                                sXMLOUT.append("</ListItem>");
                            }
                        }
                        value = sXMLOUT.toString();
                    }

                    break;

                case 16: // date picker
                    ctrlNGDatePicker = (NGDatePicker)ngControls.get(sControlName);

                    if (ctrlNGDatePicker != null)
                    {
                        value = ctrlNGDatePicker.getText();
                    }

                    break;

                case 17: // duration
                    ctrlNGDuration = (NGDuration)ngControls.get(sControlName);

                    if (ctrlNGDuration != null)
                    {
                        FieldValue fieldValue=ctrlNGDuration.getFieldValue();
                        // Returns at once with the duration field's selected value.
                        return fieldValue.getSelectedValue();
                    }

                    break;
            }
        }
        catch (NullPointerException ex)
        {
            this.showErrorDialog(sControlName);
        }

        return value;
    }
    
   
    /**
     * Reports the enabled flag kept in the descriptor, not the component's own isEnabled. For a
     * repeater control the flag comes from the cell control's descriptor, and it is false when the
     * cell does not implement ctrlObjPropInterface. An unregistered name gives false.
     */
    public boolean isNGEnable(String sControlName)
    {
        ObjInfo        objInfo;
        boolean             bState  = false;

        JComponent control = (JComponent)ngControls.get(sControlName);

        if (control != null)
        {
            if ((control instanceof ctrlMultiText)||(control instanceof ctrlList))
            {
                control = (JComponent)control.getParent().getParent();
            }
            
            if(control.getParent() instanceof ctrlRepeater)
            {
            	JComponent comp = ((ctrlRepeater)getTargetControl(control.getParent().getName())).getCellControl(sControlName);
            	if(comp != null && comp instanceof ctrlObjPropInterface)
            	{
            		bState = ((ctrlObjPropInterface)comp).getObjInfo().getEnabled();
            	}
            }
            else
            {
            	objInfo = (ObjInfo)ngObjInfo.get(sControlName);
                if (objInfo != null)
                {
                    bState = objInfo.getEnabled();
                }
            }
        }

        return bState;
    }
    
    /**
     * Updates both the component and its descriptor flag so that isNGEnable reports the new state.
     */
    public void setNGEnable(String sControlName,
                            boolean        value)
    {
        JComponent control=(JComponent)ngControls.get(sControlName);

        if (control != null)
        {
            JComponent ctrlNGText = control;
            			
            if ((ctrlNGText instanceof ctrlMultiText)||(ctrlNGText instanceof ctrlList))
            {
                ctrlNGText = (JComponent)ctrlNGText.getParent().getParent();
            }
            
            if(ctrlNGText.getParent() instanceof ctrlRepeater)
            {
            	// In a repeater only the cell control and its descriptor change; the registered
            	// component is left as it is.
            	ctrlNGText = ((ctrlRepeater)getTargetControl(ctrlNGText.getParent().getName())).getCellControl(sControlName);
            	if(ctrlNGText != null)
            	{
            		ctrlNGText.setEnabled(value);
            		if(ctrlNGText instanceof ctrlObjPropInterface)
            		{
            			((ctrlObjPropInterface)ctrlNGText).getObjInfo().setEnabled(value);
            		}
            	}
            }
            else
            {
            	// This enables the component registered under the name, which for multiline text
            	// and lists is the inner one, not the outer component used for the repeater check.
            	control.setEnabled(value);
                ((ObjInfo)ngObjInfo.get(sControlName)).setEnabled(value);
            }
        }
    }
    
    /**
     * Unlike the enabled state, visibility keeps no descriptor flag; it is read from the component
     * that getTargetControl finds, and false is returned when none is found.
     */
    public boolean isNGVisible(String sControlName)
    {
        boolean             bState  = false;
        JComponent          control = getTargetControl(sControlName);

        if (control != null)
        {
            bState = control.isVisible();
        }

        return bState;
    }

    public void setNGVisible(String sControlName,
                             boolean        value)
    {
        JComponent control = getTargetControl(sControlName);

        if (control != null)
        {
            control.setVisible(value);
        }
    }

    //To add headers in the list view.....
    public void NGAddColumnHeader(String sControlName,
                                  String ColumnText)
    {
        // Width 0 makes the new column hidden (see the width check below), and alignment defaults
        // to 0.
        NGAddColumnHeader(sControlName,ColumnText,0,0);
    }

    public void NGAddColumnHeader(String sControlName,
                                  String ColumnText,
                                  int    iwidth)
    {
        NGAddColumnHeader(sControlName,ColumnText,iwidth,0);
    }

    //To add columns in the list view.....
    public void NGAddColumnHeader(String sControlName,
                                  String ColumnText,
                                  int    iwidth,
                                  int    TextAlign)
    {
        NGListView ctrlNGListView = (NGListView)ngControls.get(sControlName);

        if (ctrlNGListView != null)
        {
            // The new column's model index is the current column count, so columns added in order
            // map to model columns 0, 1, 2 and so on.
            NGTableColumn objColumn = new NGTableColumn(ctrlNGListView.getColumnCount());
            objColumn.setHeaderValue(ColumnText);
            objColumn.setMinWidth(iwidth);

            // A zero width also pins the maximum width to 0, so the column cannot be widened. A
            // non-zero width only sets the minimum and preferred size.
            if (iwidth == 0)
            {
                objColumn.setMaxWidth(0);
            }

            objColumn.setPreferredWidth(iwidth);
            objColumn.setTextAlignment(TextAlign);
            ctrlNGListView.addColumn(objColumn);
        }
    }

    /**
     * Overwrites row index with the SubItems of the first ListItem in the XML, writing them to
     * columns 0, 1 and so on in order. Later ListItems and the Tag are ignored, and an index at or
     * past the row count only shows a message.
     */
    public void NGModifyListViewAt(String sControlName, int index,
                                   String sXMLString)
    {
        // it modify the List View at the specified index.

        NGListView ctrlNGListView = (NGListView)ngControls.get(sControlName);

        if (ctrlNGListView != null)
        {
            XMLParser xmlParser = new XMLParser();
            XMLParser ListParser = new XMLParser();
            xmlParser.setInputXML(sXMLString);

            int irowcount = ((NGTableModel)ctrlNGListView.getModel()).getRowCount();

            if (index < irowcount)
            {
                ListParser.setInputXML(xmlParser.getFirstValueOf("ListItem"));

                int isubitemCount = ListParser.getNoOfFields("SubItem");

                for (int isubCount = 0;isubCount < isubitemCount;isubCount++)
                {
                    // The first SubItem is read with getFirstValueOf and the rest with
                    // getNextValueOf, so the parser advances one element per column. Each cell
                    // write fires a whole-table change event and discards any cell editor in
                    // progress. Errors from repaint are ignored.
                    if (isubCount == 0)
                    {
                        ctrlNGListView.setAndformatValueDBAt(ListParser.getFirstValueOf("SubItem"),index,isubCount);
                        ctrlNGListView.tableChanged(new TableModelEvent(ctrlNGListView.getModel()));
                        ctrlNGListView.removeEditor();

                        try
                        {
                            ctrlNGListView.repaint();
                        }
                        catch (Exception e)
                        {}
                    }
                    else
                    {
                        ctrlNGListView.setAndformatValueDBAt(ListParser.getNextValueOf("SubItem"),index,
                                                        isubCount);
                        ctrlNGListView.tableChanged(new TableModelEvent(ctrlNGListView.getModel()));
                        ctrlNGListView.removeEditor();

                        try
                        {
                            ctrlNGListView.repaint();
                        }
                        catch (Exception e)
                        {}
                    }
                }

                // Set once after all cells of the row are written.
                ctrlNGListView.setModified(true);
            }
            else
            {
                // Both the message and the dialog title come from the resource manager.
                JOptionPane.showMessageDialog(this._jcomForm,
                        NGResourceMgr.getResourceString("INVALID_INDEX_SPECIFIED",this),
                        NGResourceMgr.getResourceString("FORM_APPLET",this),
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    //To add data in the list view as listitem ......
    public void NGAddListItem(String sControlName,
                              String sXMLString)
    {
        // Appends one row for each ListItem in the XML, for example
        // "<ListItem><Tag>7</Tag><SubItem>a</SubItem></ListItem>" adds row ["a"] with tag "7".
        // Each tag is added in the same step as its row, so the tag list and the rows stay aligned
        // by index; getNGValue relies on this when it reads a row's tag.
        Vector              rowData;
        NGListView          ctrlNGListView;
        String              tagValue;
        int                 iListItemCount     = 0;
        int                 isubitemCount      = 0;
        int                 iCount;
        int                 isubCount;

        rowData = null;
        tagValue = null;
        ctrlNGListView = (NGListView)ngControls.get(sControlName);

        if (ctrlNGListView != null)
        {
            XMLParser xmlParser = new XMLParser();
            XMLParser ListParser = new XMLParser();
            xmlParser.setInputXML(sXMLString);

            iListItemCount = xmlParser.getNoOfFields("ListItem");

            for (iCount = 0;iCount < iListItemCount;iCount++)
            {
                rowData = new Vector<Object>();
                tagValue = new String();

                // ListItems are taken in document order: the first with getFirstValueOf and the
                // others with getNextValueOf on the outer parser.
                if (iCount == 0)
                {
                    ListParser.setInputXML(xmlParser.getFirstValueOf("ListItem"));
                }
                else
                {
                    ListParser.setInputXML(xmlParser.getNextValueOf("ListItem"));
                }

                // The parser result replaces the empty string assigned above.
                tagValue = ListParser.getFirstValueOf("Tag");

                isubitemCount = ListParser.getNoOfFields("SubItem");

                // SubItems become the row's cells in document order; a ListItem with none adds an
                // empty row.
                for (isubCount = 0;isubCount < isubitemCount;isubCount++)
                {
                    if (isubCount == 0)
                    {
                        rowData.add(ListParser.getFirstValueOf("SubItem"));
                    }
                    else
                    {
                        rowData.add(ListParser.getNextValueOf("SubItem"));
                    }
                }

                ((NGTableModel)ctrlNGListView.getModel()).addTagValue(tagValue.toString());
                ((NGTableModel)ctrlNGListView.getModel()).addRowFromDB(rowData);
                ctrlNGListView.tableChanged(new TableModelEvent(ctrlNGListView.getModel()));
                ctrlNGListView.removeEditor();

                try
                {
                    ctrlNGListView.repaint();
                }
                catch (Exception e)
                {}
            }

            // Marked modified even when the XML held no ListItem.
            ctrlNGListView.setModified(true);
        }
    }

    /**
     * Each index is added to the current selection, which is not cleared first; passing {0, 2}
     * adds rows 0 and 2 to any rows already selected. Controls that are not list views are
     * ignored.
     */
    public void setNGLVWSelectedRows(String sControlName,
                                     int[]          value)
    {
        switch (getControlType(((ObjInfo)ngObjInfo.get(sControlName)).getControlType()))
        {
            case 15: // list view
            {
                NGListView ctrlNGListView = (NGListView)ngControls.get(sControlName);

                if (ctrlNGListView != null)
                {
                    for (int i = 0;i < value.length;i++)
                    {
                        ctrlNGListView.addRowSelectionInterval(value[i],value[i]);
                    }
                }
            }
            break;
        }
    }
    
    /**
     * Returns the selected row indices, or null when the control is not a list view or is not
     * registered.
     */
    public int[] getNGLVWSelectedRows(String sControlName)
    {
        int[] value1 = null;
        
        switch (getControlType(((ObjInfo)ngObjInfo.get(sControlName)).getControlType()))
        {
            case 15: // list view
                NGListView ctrlNGListView = (NGListView)ngControls.get(sControlName);

                if (ctrlNGListView != null)
                {
                    value1 = ctrlNGListView.getSelectedRows();
                }

                break;
        }
        return value1;
    }

    /**
     * Heights below 21 are ignored without notice, though any cell editor in progress is still
     * discarded.
     */
    public void setNGLVWRowHeight(String sControlName,
                                  int            pHeight)
    {
        switch (getControlType(((ObjInfo)ngObjInfo.get(sControlName)).getControlType()))
        {
            case 15: // list view
            {
                NGListView ctrlNGListView = (NGListView)ngControls.get(sControlName);

                if (ctrlNGListView != null)
                {
                    ctrlNGListView.removeEditor();

                    if (pHeight >= 21)
                    {
                        ctrlNGListView.setRowHeight(pHeight);
                    }
                }
            }
            break;
        }
    }

    /**
     * Returns 0 for a control that is not a list view.
     */
    public int getNGLVWRowHeight(String sControlName)
    {
        int                 iHeight     = 0;
        NGListView ctrlNGListView;

        switch (getControlType(((ObjInfo)ngObjInfo.get(sControlName)).getControlType()))
        {
            case 15: // list view
                ctrlNGListView = (NGListView)ngControls.get(sControlName);

                if (ctrlNGListView != null)
                {
                    iHeight = ctrlNGListView.getRowHeight();
                }

                break;
        }

        return iHeight;
    }

    public void NGClearColumnHeader(String sControlName)
    {
        NGListView ctrlNGListView = (NGListView)ngControls.get(sControlName);

        if (ctrlNGListView != null)
        {
            ctrlNGListView.clearColumns();
        }
    }
    
    /**
     * Returns the model's column names in column order; an unregistered name gives null rather
     * than an empty vector.
     */
    public Vector getNGColumnHeaderNames(String sControlName)
    {
        Vector              value            = new Vector();
        NGListView ctrlNGListView   = (NGListView)ngControls.get(sControlName);

        if (ctrlNGListView != null)
        {
            int column_count = ((NGTableModel)ctrlNGListView.getModel()).getColumnCount();

            for (int icounter = 0;icounter <= column_count - 1;icounter++)
            {
                value.add(new String(((NGTableModel)ctrlNGListView.getModel()).getColumnName(icounter)));
            }
        }
        else
        {
            value = null;
        }

        return value;
    }

    /**
     * The sheet index goes straight to JTabbedPane, which rejects indices outside the existing
     * tabs.
     */
    public void setNGTabCaption(String sControlName,
                                int            tabSheet,
                                String sCaption)
    {
        JTabbedPane jtbctrlNG;

        switch (getControlType(((ObjInfo)ngObjInfo.get(sControlName)).getControlType()))
        {
            case 11: // tab
                jtbctrlNG = (JTabbedPane)ngControls.get(sControlName);

                if (jtbctrlNG != null)
                {
                    jtbctrlNG.setTitleAt(tabSheet,sCaption);
                }

                break;
        }
    }

    /**
     * The caption is returned trimmed of surrounding whitespace; a control that is not a tab gives
     * null.
     */
    public String getNGTabCaption(String sControlName,
                                  int            tabSheet)
    {
        String              value            = null;
        JTabbedPane         jtbctrlNG = null;

        switch (getControlType(((ObjInfo)ngObjInfo.get(sControlName)).getControlType()))
        {
            case 11: // tab
                jtbctrlNG = (JTabbedPane)ngControls.get(sControlName);

                if (jtbctrlNG != null)
                {
                    value = jtbctrlNG.getTitleAt(tabSheet);
 
                    if (value != null)
                    {
                        value = value.trim();
                    }
                }

                break;
        }

        return value;
    }
    
    /**
     * The list holds comma-separated sheet indices; "0,2" becomes {0, 2}. StringTokenizer skips
     * empty tokens, so "0,,2" gives the same result, while a non-numeric token throws
     * NumberFormatException. Names that are not tab controls are ignored.
     */
    public void NGRemoveTabSheet(String sControlName, String sListofSheetsToHide)
    {
    	JComponent comp = (JComponent)ngControls.get(sControlName);
        ctrlTab ctrlTab = null;
        if(comp != null && comp instanceof ctrlTab)
        {
        	ctrlTab=(ctrlTab)comp;
        }
        int[] iSheetIndex;
    	if (ctrlTab != null)
        {
    		StringTokenizer stHiddenSheets = new StringTokenizer(sListofSheetsToHide,",");
    		iSheetIndex = new int[stHiddenSheets.countTokens()];
    		int iIndex = 0;
    		while(stHiddenSheets.hasMoreTokens())
    		{
    			iSheetIndex[iIndex++] = Integer.parseInt(stHiddenSheets.nextToken());
    		}
    		ctrlTab.RemoveSheet(iSheetIndex);
        }
    }

    /**
     * Enables or disables one sheet of a tab control; other control types are ignored.
     */
    public void setNGTabEnable(String sControlName,
                               int            tabSheet,
                               boolean        value)
    {

        JTabbedPane jtbctrlNG;
        switch (getControlType(((ObjInfo)ngObjInfo.get(sControlName)).getControlType()))

        {
            case 11: // tab
                jtbctrlNG = (JTabbedPane)ngControls.get(sControlName);
                if (jtbctrlNG != null)
                {
                    jtbctrlNG.setEnabledAt(tabSheet,value);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Returns false for a control that is not a tab.
     */
    public boolean isNGTabEnable(String sControlName,
                                 int            tabSheet)
    {
        boolean             bState = false;
        JTabbedPane         jtbctrlNG;

        switch (getControlType(((ObjInfo)ngObjInfo.get(sControlName)).getControlType()))
        {
            case 11: // tab
                jtbctrlNG = (JTabbedPane)ngControls.get(sControlName);

                if (jtbctrlNG != null)
                {
                    bState = jtbctrlNG.isEnabledAt(tabSheet);
                }

                break;

            default:
                break;
        }

        return bState;
    }

    /**
     * Selects the sheet at the given index; other control types are ignored.
     */
    public void setNGSelectedTab(String sControlName,
                                 int            value)
    {
        switch (getControlType(((ObjInfo)ngObjInfo.get(sControlName)).getControlType()))
        {
            case 11: // tab
                JTabbedPane jtbctrlNG = (JTabbedPane)ngControls.get(sControlName);

                if (jtbctrlNG != null)
                {
                    jtbctrlNG.setSelectedIndex(value);
                }

                break;
        }
    }
    
    /**
     * Returns 0 when the control is not a tab, and -1 when the tab control has no selected sheet.
     */
    public int getNGSelectedTab(String sControlName)
    {
        int                 value = 0;

        switch (getControlType(((ObjInfo)ngObjInfo.get(sControlName)).getControlType()))
        {
            case 11: // tab
                JTabbedPane jtbctrlNG = (JTabbedPane)ngControls.get(sControlName);

                if (jtbctrlNG != null)
                {
                    value = jtbctrlNG.getSelectedIndex();
                }

                break;
        }

        return value;
    }
}
