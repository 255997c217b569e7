package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.ContainerPanel;
import com.garlevel.formApplet.Controls.InputVerifier.DataValidationInterface;
import com.garlevel.formApplet.Controls.InputVerifier.DataVerifier;
import com.garlevel.formApplet.Controls.InputVerifier.MaskDateverifier;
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.event.TableModelEvent;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface {

    private HashTable ngControls;

    private HashTable ngObjInfo;

    private DataVerifier dataVerifier = new DataVerifier(this); 
    
    public void setNGValue(String sControlName, String value) {
        
        ObjInfo objInfo = null;

        try {
            JComponent comp = (JComponent) ngControls.get(sControlName);

            // Multi-line text and list controls sit two levels below the component that is placed
            // on the form. The repeater test below must look at the parent of that outer
            // component.
            if (comp instanceof ctrlMultiText || comp instanceof ctrlList)
                comp = (JComponent) comp.getParent().getParent();

            // Controls inside a repeater are addressed through the repeater's cells by name.
            // Neither ngObjInfo nor the control's type is consulted on this path.
            if (comp.getParent() instanceof ctrlRepeater) {
                ctrlRepeater _ctrlRepeater = (ctrlRepeater) getTargetControl(comp.getParent().getName());
                _ctrlRepeater.setCellValue(sControlName, value);
            } else {
                objInfo = (ObjInfo) ngObjInfo.get(sControlName);

                switch (objInfo.getControlType()) {
                case 1:
                    ctrlLabel control = (ctrlLabel) ngControls.get(sControlName);
                    if (control != null)
                        control.setText(value);
                    break;
                case 2:
                	javax.swing.text.JTextComponent ctrlobjtext=(javax.swing.text.JTextComponent)ngControls.get(sControlName);

                	if (ctrlobjtext != null) {
                		// decimal values are shown with the locale's decimal separator
                		if(((DataValidationInterface)ctrlobjtext).getTypeOfVal()==4)
                		{
                			// Every '.' in the value is replaced with the locale's decimal
                			// separator. The replacement is prefixed with a backslash because
                			// replaceAll treats '\' and '$' specially in replacement text. For
                			// example, "12.5" becomes "12,5" where the separator is ','.
                			String regFindPattern = "\\.";
                			String regReplacePattern = "\\";
                			DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance();
                			DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
                			regReplacePattern = regReplacePattern + decimalFormatSymbols.getDecimalSeparator();
                			value =  value.replaceAll(regFindPattern, regReplacePattern);
                		}
                		String strPrevVal = ctrlobjtext.getText();
                		ctrlobjtext.setText(value);
                		// This flag is static, so clearing it affects every DataVerifier. It is
                		// reset before each programmatic check so the check runs for this value.
                		DataVerifier._bEventFired = false;
                		boolean bVarify = false;
                		// If the verifier rejects the new text, the previous text is restored and
                		// the method returns. A rejected value is never left in the control.
                		bVarify = dataVerifier.shouldYieldFocus(ctrlobjtext);
                		if(bVarify==false)
                		{
                			ctrlobjtext.setText(strPrevVal);
                			return;
                		}               		
                	}
                	break;
                case 3:
                    ctrlCombo acontrol = (ctrlCombo) ngControls.get(sControlName);
                    
                    int flag = 0;
                    if (acontrol != null) {
                        acontrol.setSelectedItem(value);
                    }
                    break;
                case 4:
                    ctrlButton control1 = (ctrlButton) ngControls.get(sControlName);
                    
                    if (control1 != null)
                        control1.setText(value);
                    break;
                case 5:
                    ctrlList ctrList = (ctrlList)ngControls.get(sControlName);
                    ListComboInfo ObjListComboInfo =  (ListComboInfo)ctrList.getObjInfo();
                    
                    // Boolean lists match the value case-insensitively against the item values,
                    // then select by item text. An empty or blank value is mapped to the item
                    // value "null". The loop bound comes from getVector() while items are read
                    // from MappedValues, so both must have the same length.
                    if (ObjListComboInfo.getDataType() == ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
                        if (value.trim().length() == 0)
                            value =  "null";
                        for (int i=0;i < ctrList.getVector().size();i++){
                            ListComboItem Item = (ListComboItem) ctrList.MappedValues.get(i);
                            if (( Item.getItemValue()).equalsIgnoreCase(value)) {
                                ctrList.setSelectedValue(Item.getItemText(),true);
                                break;
                            }
                        }
                    } else {
                        ctrlList list = (ctrlList)ngControls.get(sControlName);
                        ListModel model;
                        if (list != null) {
                            model = list.getModel();
                            int cnt = model.getSize();
                            // Non-boolean lists match the displayed element exactly with equals.
                            // If nothing matches, the current selection is left unchanged.
                            for (int i = 0; i <= cnt-1; i++) {
                                if (model.getElementAt(i).equals(value)) {
                                    list.setSelectedIndex(i);
                                    break;
                                } 
                            } 
                        }
                    }
                    break;
              
                case 7:
                    ctrlCheck ctrlCk = (ctrlCheck) ngControls.get(sControlName);
                    if (ctrlCk != null) {
                        // Any value other than "True" (in any case) clears the check box,
                        // including an empty value.
                        if (value.equalsIgnoreCase("True"))
                            ctrlCk.setSelected(true);
                        else
                            ctrlCk.setSelected(false);
                    }
                    break;
                case 8:
                    ctrlRadio ctrlRd = (ctrlRadio) ngControls.get(sControlName);
                    if (ctrlRd != null) {
                        // Any value other than "True" selects the default button of the enclosing
                        // ContainerPanel instead of clearing this radio button. The parent must
                        // therefore be a ContainerPanel.
                        if (value.equalsIgnoreCase("True")) {
                            ctrlRd.setSelected(true);
                        } else {
                            ((ContainerPanel) ctrlRd.getParent()).getDefButton().setSelected(true);
                        }
                    }
                    break;
                case 9:
                    ctrlPanel ctrlLp = (ctrlPanel) ngControls.get(sControlName);
                    if (ctrlLp != null) {
                        ctrlLp.setText(value);
                    }
                    break;
                case 14:
                    ctrlMask ctrlMsk =(ctrlMask)ngControls.get(sControlName);
                    if (ctrlMsk != null) {
                    	String strPrevVal = ctrlMsk.getText();
                		ctrlMsk.setText(value);
                		// A new verifier is created for each call, and its static flag is cleared
                		// first, just as for text controls.
                		MaskDateverifier._bEventFired = false;
                		MaskDateverifier objVerifier = new MaskDateverifier(this);
                		boolean bVarify = objVerifier.shouldYieldFocus(ctrlMsk);
                		if(bVarify==false)
                		{
                			ctrlMsk.setText(strPrevVal);
                			return;
                		}           		
                    }
                    break;
                case 16:
                    NGDatePicker dtControl = (NGDatePicker)ngControls.get(sControlName);
                    if (dtControl != null) {
                    	String strPrevVal = dtControl.getText();
                    	
        				String sCurDate="";
        				// IllegalArgumentException must be caught before Exception so that a bad
        				// format and a bad date get different messages. sCurDate stays empty only
        				// when setText succeeds.
        				try
        				{
        					dtControl.setText(value);
        				}
        				catch(IllegalArgumentException ex)
        				{
        					sCurDate = NGResourceMgr.getResourceString("INVALID_DATEFORMAT", this);
        				}
        				catch(Exception ex)
        				{
        					sCurDate = NGResourceMgr.getResourceString("INVALID_DATE_VALUE", this);
        				}
        				if(sCurDate.trim().length()!=0)
        				{
        					// Restoring the old text is best effort. A failure here is ignored so
        					// that the message is still shown.
        					try
        					{
        						dtControl.setText(strPrevVal);
        					}
        					catch(Exception ex)
        					{
        					}
        					JOptionPane.showMessageDialog((JApplet)getAppletObject(), sCurDate, NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);
        					return;
        				}
                    	
                    }
                    break;
                case 17:
                	NGDuration dlControl = (NGDuration)ngControls.get(sControlName);
                    if (dlControl != null) {
                    	// The duration control takes its value through a new FieldValue and not as
                    	// plain text.
                    	FieldValue fieldValue = new FieldValue();
                        fieldValue.setSelectedValue(value);
                    	dlControl.setFieldValue(fieldValue);
                    }
                    break;                
                }
            }
        } catch (NullPointerException nex) {
            nex.printStackTrace();
            showErrorDialog(sControlName);
        }
    }

    

    public String getNGValue(String sControlName) {
        String value = null;
        JComponent comp = null;
        try {
            comp = (JComponent) ngControls.get(sControlName);
            if(comp instanceof ctrlMultiText || comp instanceof ctrlList)
                comp = (JComponent)comp.getParent().getParent();
            if(comp.getParent() instanceof ctrlRepeater) {
                ctrlRepeater _ctrlRepeater = (ctrlRepeater)getTargetControl(comp.getParent().getName());
                value = _ctrlRepeater.getCellValue(sControlName);
                return value;
            } else {
                switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
                case 1:
                    ctrlLabel control = (ctrlLabel) ngControls.get(sControlName);
                    if (control != null) {
                        if(control.getText().startsWith("<html>"))
                            value=control.getText();
                        else    
                            value=control.getText();
                    }
                    break;
                case 2:
                    javax.swing.text.JTextComponent ctrlobjtext=(javax.swing.text.JTextComponent)ngControls.get(sControlName);
                    if (ctrlobjtext != null) {
                        value = ctrlobjtext.getText();
                        // Multi-line text is returned as typed, without any numeric normalisation.
                        if(((TextInfo)ngObjInfo.get(sControlName)).getMultiLine())
                            return value;
                        else {
                            ctrlText ctrlNGText;
                            // A single-line text field is assumed to be a ctrlText. Any other
                            // JTextComponent would throw a ClassCastException here.
                            ctrlNGText = (ctrlText)ctrlobjtext;
                            // numeric values are returned without grouping and with '.' as decimal separator
                            if((ctrlNGText.getTypeOfVal()==1) ||
                               (ctrlNGText.getTypeOfVal()==3)||
                               (ctrlNGText.getTypeOfVal()==4) ) {
                                // The locale's grouping separator is removed, and the backslash
                                // makes replaceAll match it literally. For example, "1,234.50" in
                                // an English locale becomes "1234.50".
                                if(ctrlNGText.GetDigitGrouping()){
                                    String regFindPattern = "\\";
                                    String regReplacePattern = "";
                                    DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance();
                                    DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
                                    regFindPattern = regFindPattern + decimalFormatSymbols.getGroupingSeparator();
                                    regFindPattern = regFindPattern + "";
                                    
                                    value =  value.replaceAll(regFindPattern, regReplacePattern);
                                }
                                // Grouping separators are stripped before the decimal separator is
                                // converted. In a locale whose grouping separator is '.', doing it
                                // the other way round would delete the converted decimal point.
                                if(ctrlNGText.getTypeOfVal()==4)
                                {
                                	// The locale decimal separator becomes '.', so callers always
                                	// get the same form. For example, "1234,5" in a German locale
                                	// becomes "1234.5".
                                	String regFindPattern = "\\";
                                	String regReplacePattern = ".";
                                	DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance();
                                	DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
                                    regFindPattern = regFindPattern + decimalFormatSymbols.getDecimalSeparator();
                                    regFindPattern = regFindPattern  + "";
                                    value =  value.replaceAll(regFindPattern, regReplacePattern);
                                }                              
                                return value;
                            }
                            else
                                return value;
                        }
                    }
                    break;
                case 3:
                    ctrlCombo acontrol = (ctrlCombo) ngControls.get(sControlName);
                    if (acontrol != null) {
                        if (acontrol.getSelectedItem()!=null) {
                            value = ((ListComboItem)acontrol.getSelectedItem()).getItemValue();
                        }
                    }
                    break;
                case 4:
                    ctrlButton control1 = (ctrlButton) ngControls.get(sControlName);
                    
                    if (control1 != null)
                        value = control1.getText();
                    break;
                case 5:
                    ctrlList ctrList = (ctrlList)ngControls.get(sControlName);
                    if (ctrList != null) {
                        ListComboInfo ObjListComboInfo =  (ListComboInfo)ctrList.getObjInfo();
                        
                        if (ObjListComboInfo.getDataType() == ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
                            if(ctrList.getSelectedIndex() != -1) {
                                ListComboItem Item = (ListComboItem) ctrList.MappedValues.get(ctrList.getSelectedIndex());
                                if(!(((ListComboItem)Item).getItemValue()).equalsIgnoreCase("null")) {
                                    value = Item.getItemValue();
                                } else {
                                    value = "";
                                }
                            } else {
                                value = "";
                            }
                        } else {
                            if (ctrList.getVector().size() > 0) {
                                ListModel model = ctrList.getModel();
                                int index=ctrList.getSelectedIndex();
                                if(index !=-1)
                                    value =(String)model.getElementAt(index);
                            }
                        }
                    }
                    break;
                case 6:
                    // A picture control has no value, so this always returns null.
                    ctrlPicture ctrlP = (ctrlPicture) ngControls.get(sControlName);
                    if (ctrlP != null) {
                        return value;
                    }
                    break;
                case 7:
                    ctrlCheck ctrlCk = (ctrlCheck) ngControls.get(sControlName);
                    if (ctrlCk != null) {
                        if (ctrlCk.isSelected()) {
                            value = "True";
                        }
                        else {
                            value = "False";
                        }
                    }
                    break;
                case 8:
                    ctrlRadio ctrlRd = (ctrlRadio) ngControls.get(sControlName);
                    if (ctrlRd != null) {
                        if (ctrlRd.isSelected()) {
                            value = "True";
                        }
                        else {
                            value = "False";
                        }
                    }
                    break;
                case 9:
                    ctrlPanel ctrlLp = (ctrlPanel) ngControls.get(sControlName);
                    if (ctrlLp != null) {
                        value = ctrlLp.getText();
                    }
                    break;
                case 14:
                    ctrlMask ctrlMsk =(ctrlMask)ngControls.get(sControlName);
                    if (ctrlMsk != null) {
                        value = ctrlMsk.getText();
                        // An unfilled mask shows the mask with each '#' as '_'. That text is
                        // reported as empty. For example, mask "##/##" with display "__/__"
                        // returns "".
                        String strNullValue  = (ctrlMsk.getMask()).replaceAll("#","_");
                        if(value.equals(strNullValue))
                            value = "";
                    }
                    break;
                case 15:
                    NGListView ctrLV = (NGListView)ngControls.get(sControlName);
                    StringBuffer sXMLOUT = new StringBuffer();
                    // Single selection yields one <ListItem> holding a <Tag> and one <SubItem> per
                    // column for the selected row. Any exception, for example when no row is
                    // selected, makes the value "".
                    if(!((LVWInfo) ngObjInfo.get(sControlName)).getMultiSelect()) {
                        
                        try {
                            if(ctrLV != null) {
                                int columncount = ctrLV.getColumnCount();
                                sXMLOUT.append("<ListItem>");
                                sXMLOUT.append("<Tag>");
                                
                                sXMLOUT.append(((NGTableModel) ((NGListView)ctrLV).getModel()).getTagValue(ctrLV.getSelectedRow()));                                        
                                
                                sXMLOUT.append("</Tag>");
                                for(int i=0;i<=columncount-1;i++){
                                    sXMLOUT.append("<SubItem>");
                                    sXMLOUT.append(ctrLV.getValueDBLinkingAt(ctrLV.getSelectedRow(),i));
                                    sXMLOUT.append("</SubItem>");                                        
                                }
                                sXMLOUT.append("</ListItem>");
                                value = sXMLOUT.toString();
                            }
                        } catch (Exception ex) {
                            value = "";                
                        }
                    } else {
                        // Multi-selection yields one <ListItem> per selected row, in selection
                        // order. With no selection, the value is "".
                        int selectedrows[] = ctrLV.getSelectedRows();
                        for(int i=0;i<java.lang.reflect.Array.getLength(selectedrows);i++) {
                            if(ctrLV != null) {
                                int columncount = ctrLV.getColumnCount();
                                sXMLOUT.append("<ListItem>");
                                sXMLOUT.append("<Tag>");
                                sXMLOUT.append(((NGTableModel) ((NGListView)ctrLV).getModel()).getTagValue(selectedrows[i]));
                                sXMLOUT.append("</Tag>");
                                for(int j=0;j<=columncount-1;j++){
                                    sXMLOUT.append("<SubItem>");
                                    sXMLOUT.append(ctrLV.getValueDBLinkingAt(selectedrows[i],j));
                                    sXMLOUT.append("</SubItem>");                                        
                                }
                                sXMLOUT.append("</ListItem>");
                            }
                        }
                        value = sXMLOUT.toString();
                    }
                    break;
                case 16:
                    NGDatePicker dtControl = (NGDatePicker)ngControls.get(sControlName); 
                    if (dtControl != null) {
                    	value = dtControl.getText();
                    }
                    break;
                case 17:
                	NGDuration dlControl = (NGDuration)ngControls.get(sControlName);
                    if (dlControl != null) {
                    	FieldValue fieldValue = dlControl.getFieldValue();
                    	value = fieldValue.getSelectedValue();
                    }
                    break;
                }
            }
        }catch(NullPointerException nex) {
            // After a NullPointerException the error dialog is shown and null is returned.
            showErrorDialog(sControlName);
        }
        
        return value;
    }
    
    /**
     * Outside a repeater, the answer comes from the stored ObjInfo flag and not from the component
     * itself. An unknown name gives false.
     */
    public boolean isNGEnable(String sControlName) {
        JComponent control;
        boolean bState = false;
        ObjInfo objInfo = null;
        
        control = (JComponent)ngControls.get(sControlName);
        if (control != null) {
            
            if(control instanceof ctrlMultiText || control instanceof ctrlList)
                control = (JComponent)control.getParent().getParent();
            if(control.getParent() instanceof ctrlRepeater) {
                JComponent comp = null;
                ctrlRepeater _ctrlRepeater = (ctrlRepeater)getTargetControl(control.getParent().getName());
                comp = _ctrlRepeater.getCellControl(sControlName);
                if(comp != null) {
                    if(comp instanceof ctrlObjPropInterface)
                        bState = ((ctrlObjPropInterface)comp).getObjInfo().getEnabled();
                }
            } else {
                objInfo =(ObjInfo) ngObjInfo.get(sControlName);
                if(objInfo != null)
                    bState = objInfo.getEnabled();
            }
        }
        return bState;
    }

    
    public void setNGEnable(String sControlName, boolean value) {
        JComponent control;
        ObjInfo objInfo = null;
        JComponent comp = null;
        control = (JComponent)ngControls.get(sControlName);
        if (control != null) {
            comp = control;
            if(comp instanceof ctrlMultiText || comp instanceof ctrlList) {
                comp = (JComponent)comp.getParent().getParent();
            }
            // Inside a repeater, the cell control is enabled and not the registered control.
            if(comp.getParent() instanceof ctrlRepeater) {
                ctrlRepeater _ctrlRepeater = (ctrlRepeater)getTargetControl(comp.getParent().getName());
                comp = _ctrlRepeater.getCellControl(sControlName);
                if(comp != null) {
                    comp.setEnabled(value);
                    if(comp instanceof ctrlObjPropInterface) {
                        ((ctrlObjPropInterface)comp).getObjInfo().setEnabled(value);
                    }
                }
            } else {
                // The component and its ObjInfo are updated together so that isNGEnable reports
                // the same state. A missing ObjInfo throws here.
                control.setEnabled(value);
                objInfo =(ObjInfo) ngObjInfo.get(sControlName);
                objInfo.setEnabled(value);
            }
        }
    }

    /**
     * The control is looked up through getTargetControl. An unknown name gives false.
     */
    public boolean isNGVisible(String sControlName) {
        JComponent control;
        boolean bState = false;
        
        control = getTargetControl(sControlName);
        if (control != null) {
            bState = control.isVisible();
        } 
        
        return bState;
    }
    
    public void setNGVisible(String sControlName, boolean value) {
        JComponent control;
        control = getTargetControl(sControlName);
        if (control != null) {
            control.setVisible(value);
        }
    }

    /**
     * The default width is 0, which makes the column hidden. The default alignment is 0.
     */
    public void NGAddColumnHeader(String sControlName, String ColumnText) {
        NGAddColumnHeader(sControlName,ColumnText,0,0);
    }

    public void NGAddColumnHeader(String sControlName, String ColumnText ,int iwidth) {
        NGAddColumnHeader(sControlName,ColumnText,iwidth,0);
    }

    public void NGAddColumnHeader(String sControlName, String ColumnText ,int iwidth , int iTextAlign) {
        NGListView ListView = (NGListView)ngControls.get(sControlName);
        if (ListView != null) {
            // The new column takes the current column count as its model index, so columns must be
            // added in data order.
            NGTableColumn objColumn = new NGTableColumn(ListView.getColumnCount());
            objColumn.setHeaderValue(ColumnText);
            objColumn.setMinWidth(iwidth);
            // With a width of 0 the maximum width is also pinned to 0, so the column cannot be
            // widened and stays hidden.
            if(iwidth==0)
                objColumn.setMaxWidth(0);
            objColumn.setPreferredWidth(iwidth); 
            objColumn.setTextAlignment(iTextAlign);
            ListView.addColumn(objColumn);
        }
    }
    
    public void NGModifyListViewAt(String sControlName ,int index ,String sXMLString) {
        
        
        NGListView ListView = (NGListView)ngControls.get(sControlName);
        
        if(ListView != null) {
            XMLParser xmlParser = new XMLParser();
            XMLParser ListParser = new XMLParser();
            
            xmlParser.setInputXML(sXMLString);
            
            // Only the first <ListItem> of the XML is used. Its SubItems overwrite columns 0, 1,
            // 2, … of the row at index.
            int rowcount = ((NGTableModel) ((NGListView)ListView).getModel()).getRowCount();
            if (index < rowcount ) {
                ListParser.setInputXML(xmlParser.getFirstValueOf("ListItem"));
                
                
                int isubitemCount = ListParser.getNoOfFields("SubItem");
                for(int isubCount=0;isubCount<isubitemCount;isubCount++) {
                    
                    // The first SubItem is read with getFirstValueOf and each later one with
                    // getNextValueOf, so the parser cursor advances one column at a time.
                    if(isubCount == 0) {
                        ListView.setAndformatValueDBAt(ListParser.getFirstValueOf("SubItem"),index,isubCount); 
                        // Each cell write fires a full tableChanged and drops any open editor. An
                        // editor left open could write a stale value over the new one.
                        ListView.tableChanged(new TableModelEvent(ListView.getModel()));               
                        ListView.removeEditor();
                        // Repaint failures are ignored so that the remaining columns are still
                        // written.
                        try {
                            ListView.repaint();
                        } catch (Exception ex) {
                        }                        
                    } else {

                        ListView.setAndformatValueDBAt(ListParser.getNextValueOf("SubItem"),index,isubCount);     
                        ListView.tableChanged(new TableModelEvent(ListView.getModel()));  
                        ListView.removeEditor();
                        try {
                            ListView.repaint();
                        } catch (Exception ex) {
                        }
                    }
                }
                ListView.setModified(true);
                return;
                
            } else {
                // An index at or past the row count changes nothing and only shows a message.
                JOptionPane.showMessageDialog((JApplet)getAppletObject(), NGResourceMgr.getResourceString("INVALID_INDEX_SPECIFIED", this), NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);

                return;
            }
        }
    }


    public void NGAddListItem(String sControlName, String sXMLString) {
        
        int iListItemCount = 0; 
        
        Vector rowData = null;
        String tagValue = null;
        
        NGListView ListView = (NGListView)ngControls.get(sControlName);
        if (ListView != null) {
            XMLParser xmlParser = new XMLParser();
            XMLParser ListParser = new XMLParser();
                        
            xmlParser.setInputXML(sXMLString);
            // Each <ListItem> becomes one new row. Its <SubItem> values become the row's cells in
            // order, and its <Tag> is stored alongside the row.
            iListItemCount = xmlParser.getNoOfFields("ListItem");
            for(int iCount = 0;iCount<iListItemCount;iCount++) {
                rowData = new Vector();
                tagValue = new String();
                
                // The first ListItem is read with getFirstValueOf and the rest with
                // getNextValueOf, so xmlParser must not be reused inside the loop.
                if(iCount == 0) {
                    ListParser.setInputXML(xmlParser.getFirstValueOf("ListItem"));
                }   else {
                    ListParser.setInputXML(xmlParser.getNextValueOf("ListItem"));
                }
                
                tagValue= ListParser.getFirstValueOf("Tag");
                int isubitemCount = ListParser.getNoOfFields("SubItem");
                
                for(int isubCount=0;isubCount<isubitemCount;isubCount++) {
                    
                    if(isubCount == 0) 
                        rowData.add(ListParser.getFirstValueOf("SubItem"));
                    else
                        rowData.add(ListParser.getNextValueOf("SubItem"));
                }
                
                ((NGTableModel)ListView.getModel()).addTagValue(tagValue.toString());
                ((NGTableModel)ListView.getModel()).addRowFromDB(rowData); 
                ListView.tableChanged(new TableModelEvent(ListView.getModel()));               
                ListView.removeEditor();
                try
                {
                    ListView.repaint();
                }
                catch(Exception ex)
                {
                }
            }
            // The modified flag is set once, after all rows are added. XML without a ListItem
            // still sets it.
            ListView.setModified(true);
            return;
        } 
    }
    
    public void setNGLVWSelectedRows(String sControlName ,int[] value) {
        // An unknown name makes objInfo null and throws. Only list views (type 15) are acted on,
        // and other control types are ignored.
        ObjInfo objInfo=(ObjInfo)ngObjInfo.get(sControlName);
        if (objInfo.getControlType() == 15) {
            NGListView ctrLV = (NGListView)ngControls.get(sControlName);
            if (ctrLV != null) {
                // Each index is added to the existing selection. Rows selected earlier are not
                // cleared.
                for(int i =0;i<value.length;i++) {
                    ctrLV.addRowSelectionInterval(value[i],value[i]);
                }
            } else {
                return;
            }
        }
    }

    /**
     * This returns null when the control is not a list view or is not registered. Callers must
     * handle null as well as an empty array.
     */
    public int[] getNGLVWSelectedRows(String sControlName) {
        int[] value=null;
        
        ObjInfo objInfo=(ObjInfo)ngObjInfo.get(sControlName);
        if (objInfo.getControlType() == 15) {
            NGListView ctrLV = (NGListView)ngControls.get(sControlName);
            if (ctrLV!=null) {
                value = ctrLV.getSelectedRows();
            }
        }
        return value;
    }
    
    
}
