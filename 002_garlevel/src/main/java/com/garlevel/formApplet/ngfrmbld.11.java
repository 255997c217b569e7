/*
 * Connects named form controls to server-side data, page scripting and printing. Most methods look
 * a control up by name in ngControls, check its concrete type and then read, fill, restyle or
 * validate it. Saving turns control values into INSERT or UPDATE text and passes the query list to
 * ExecuteInsertDeleteQuery, judging success from its XML reply; reads go through
 * ExecuteSelectQuery, and the cache variants set _iFromCache to 1 before delegating. Printing
 * posts URL-encoded control values to a server page and hands the reply to a page script through
 * javaScriptObject, while mandatory checks walk the component tree in tab order.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.ContainerScrollPane;
import com.garlevel.formApplet.Controls.ListComboItem;
import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGDuration;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlFieldValueInterface;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlMask;
import com.garlevel.formApplet.Controls.ctrlObjPropInterface;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.model.NGTableModel;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import netscape.javascript.JSObject;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface {

    /**
     * Handle to the page's script context; printOnJSP calls openFBDTemplate on it, so it must be
     * set before any template is printed.
     */
    private JSObject javaScriptObject;
    /**
     * Registry of controls keyed by control name; every lookup here casts the stored value to
     * JComponent and then tests its type.
     */
    private HashTable ngControls = new HashTable();
    /**
     * Parent component for the mandatory-field message dialog in ValidateMandatoryControls.
     */
    private javax.swing.JComponent _jcomForm;
    /**
     * True only while the mandatory-field dialog is shown and focus is being moved to the failing
     * control, then reset to false.
     */
    private boolean _bValidating = false;
    /**
     * The cache variants of getNGDataFromDataCache set this to 1 and leave it at 1; setCacheFlag
     * can assign any value.
     */
    private int _iFromCache = 0;
    /**
     * Supplies the server path used for sub-form, template and ServerPath values, plus the
     * workflow assignment type.
     */
    private WIInfo _objWIInfo;

    /**
     * pControls holds control names separated by ";" and pColumns holds column names separated by
     * ",". With controls "c1;c2", columns "A,B", table T and no condition this builds INSERT INTO
     * T(A,B) VALUES(N'v1',N'v2'); with condition "ID=5" it builds UPDATE T SET A = N'v1',B = N'v2'
     * Where ID=5.
     */
    public boolean saveNGDataIntoDataSource(String pControls, String pTable, String pColumns, String pCondition) {
        StringBuffer sbQuery = new StringBuffer();
        // A null or whitespace-only condition selects INSERT; any other condition selects UPDATE.
        if (pCondition == null || pCondition.trim().length() <= 0) {
            //INSERT INTO JSPFRM(col1,col2, BBB) VALUES(ctrl1,ctrl2,ctrl3)
            sbQuery.append("INSERT INTO ");
            sbQuery.append(pTable);
            sbQuery.append("(");
            // The column list is copied as given, so its count must match the number of control
            // names or the statement fails only when it runs.
            sbQuery.append(pColumns);
            sbQuery.append(")");
            sbQuery.append(" VALUES(");
            StringTokenizer stControls = new StringTokenizer(pControls, ";");
            while (stControls.hasMoreTokens()) {
                // Each control value goes through getNGValue and ValidateDataSQL and is then
                // wrapped as an N'...' Unicode string literal.
                sbQuery.append("N'");
                sbQuery.append(ValidateDataSQL(getNGValue(stControls.nextToken())));
                sbQuery.append("'");
                // The comma is written only when another control follows, so there is no trailing
                // comma.
                if (stControls.hasMoreTokens()) {
                    sbQuery.append(",");
                }
            }
            sbQuery.append(")");
        } else {
            //UPDATE JSPFRM SET col1=ctrl1,col2 = ctrl2,BBB=ctrl3 Where column=value
            sbQuery.append("UPDATE ");
            sbQuery.append(pTable);
            sbQuery.append(" SET ");
            StringTokenizer stColumns = new StringTokenizer(pColumns, ",");
            StringTokenizer stControls = new StringTokenizer(pControls, ";");
            // Columns and controls are paired in order and pairing stops at the shorter list, so
            // any extra names on either side are dropped.
            while (stColumns.hasMoreTokens() && stControls.hasMoreTokens()) {
                sbQuery.append(stColumns.nextToken());
                sbQuery.append(" = N'");
                sbQuery.append(ValidateDataSQL(getNGValue(stControls.nextToken())));
                sbQuery.append("'");
                // Checks the same two conditions as the loop, so a comma appears only when another
                // pair will be written.
                if (stColumns.hasMoreTokens() && stControls.hasMoreTokens()) {
                    sbQuery.append(",");
                }
            }
            sbQuery.append(" Where ");
            // The condition text is appended as given after "Where".
            sbQuery.append(pCondition);
        }
        // The single-query overload wraps the text in a one-element list and sends it on.
        return saveNGDataIntoDataSource(sbQuery.toString());
    }

    /**
     * Executes the queries and reports success only when the result carries MainCode 0.
     */
    public boolean saveNGDataIntoDataSource(ArrayList pQueries) {
        String strQuerys[];

        // A null or empty list returns false without running anything.
        if (pQueries != null && pQueries.size() > 0) {
            strQuerys = (String[]) pQueries.toArray(new String[pQueries.size()]);
            // All queries go out in one call and come back as a single XML string.
            String strOutput = ExecuteInsertDeleteQuery(strQuerys);
            try {
                nu.xom.Builder objBuilder = new nu.xom.Builder();
                // The reply is parsed with XOM; malformed XML lands in the catch and yields false.
                nu.xom.Document docOut = objBuilder.build(new java.io.StringReader(strOutput));
                nu.xom.Element rootNode = docOut.getRootElement();
                // Success needs an Exception child of the root whose MainCode is exactly "0", as
                // in <r><Exception><MainCode>0</MainCode></Exception></r>. A missing Exception
                // element gives false, and a missing MainCode raises an exception that is caught
                // as false.
                nu.xom.Element nodeExp = rootNode.getFirstChildElement("Exception");
                if (nodeExp != null) {
                    if (nodeExp.getFirstChildElement("MainCode").getValue().equals("0")) {
                        return true;
                    }
                }
                return false;
            } catch (Exception ex) {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean saveNGDataIntoDataSource(String pQuery) {
        // Lets a single statement reuse the list-based execution and XML result check.
        ArrayList alQuery = new ArrayList();
        alQuery.add(pQuery);
        return saveNGDataIntoDataSource(alQuery);
    }

    public void setNGToolTip(String pListView, int pRow, int pCol, String pText) {
        JTable ctrlSourceLVW;
        NGTableModel model;
        JComponent comp;

        // Only a JTable control is affected, and its model is cast to NGTableModel to store the
        // tooltip for one cell.
        comp = (JComponent) ngControls.get(pListView);
        if (comp != null) {
            if (comp instanceof JTable) {
                ctrlSourceLVW = (JTable) comp;
                model = (NGTableModel) ctrlSourceLVW.getModel();
                model.setToolTip(pRow, pCol, pText);
            }
        }
    }

    public void setNGBackColor(String controlName, Color pColor) {
        JComponent control;
        // getTargetControl resolves the name; a null result leaves everything unchanged, and the
        // fore-color setter below follows the same rule.
        control = getTargetControl(controlName);
        if (control != null) {
            control.setBackground(pColor);
        }
    }

    public void setNGForeColor(String controlName, Color pColor) {
        JComponent control;
        control = getTargetControl(controlName);
        if (control != null) {
            control.setForeground(pColor);
        }
    }

    /**
     * Returns a PickList anchored to the named control and given this builder, or null after
     * printing a message when the name is not registered.
     */
    public NGPickList getNGPickList(String pParentCtrl, String pHeaders, boolean pBatchingReq) {
        JComponent control;
        PickList frmSelection = null;
        control = (JComponent) ngControls.get(pParentCtrl);
        if (control != null) {
            frmSelection = new PickList(control, pHeaders, pBatchingReq, this);
        } else {
            showErrorDialog(pParentCtrl);
        }
        return frmSelection;
    }

    /**
     * Builds the message from the CTRL_NOT_FOUND resource with the control name inserted and
     * writes it to standard output rather than showing a dialog.
     */
    public void showErrorDialog(String pCtrl) {
        String strMsg = NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("CTRL_NOT_FOUND", this), pCtrl);
        System.out.println(strMsg);
    }

    public ArrayList getNGDataFromDataSource(String pQuery, int pColumnCount) {
        // Stays null when the query returns no rows or throws, so callers must check for null
        // instead of an empty list.
        ArrayList alRows = null;
        try {
            ArrayList alRow;
            Vector vectData = ExecuteSelectQuery(pQuery);
            if (vectData != null && vectData.size() > 0) {
                alRows = new ArrayList(vectData.size());
                for (int i = 0; i < vectData.size(); i++) {
                    // Each row Vector is copied into an ArrayList, so the result holds lists of
                    // lists in query row order.
                    alRow = new ArrayList((Vector) vectData.get(i));
                    alRows.add(alRow);
                }
                return alRows;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return alRows;
        }
        return alRows;
    }

    public ArrayList getNGDataFromDataCache(String pQuery, int pColumnCount) {
        try {
            // Sets the cache flag before delegating, and the flag stays 1 after the call returns.
            _iFromCache = 1;
            return getNGDataFromDataSource(pQuery, pColumnCount);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void getNGDataFromDataCache(String pQuery, int pColumnCount, String pControls) {
        try {
            // Same pattern for the overload that fills the named controls; any exception is
            // printed rather than thrown.
            _iFromCache = 1;
            getNGDataFromDataSource(pQuery, pColumnCount, pControls);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getNGDataFromDataCache(String pQuery, int pColumnCount, String pListView, String pColSequence) {
        try {
            // Same pattern for the overload that fills a list view in the given column sequence.
            _iFromCache = 1;
            getNGDataFromDataSource(pQuery, pColumnCount, pListView, pColSequence);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setCacheFlag(int pValue) {
        // The only way shown to clear the flag that the cache variants set.
        _iFromCache = pValue;
    }

    /**
     * Walks the visible controls in tab order; on the first empty mandatory control
     * shows a message, focuses it and returns false.
     */
    public boolean ValidateMandatoryControls(JComponent pRoot) {
        // Handles one container level and recurses into panels, tab sheets and scroll viewports,
        // so a call on the form root covers every nested control.
        Component[] compChilds = pRoot.getComponents();
        JComponent control;
        ctrlTab objTab;
        ctrlCombo cmbComp;
        JTextComponent txtComp;
        NGDatePicker dpkrComp;
        NGListView lvwComp;
        ctrlList lstComp;
        NGDuration durComp;
        // Sorting by ComponentTabComparator makes the first reported failure the first empty
        // control in tab order.
        java.util.Arrays.sort(compChilds, new ComponentTabComparator());
        for (int iCount = 0; iCount < compChilds.length; iCount++) {
            // Hidden components are skipped, and for containers that also skips everything inside
            // them.
            if (!compChilds[iCount].isVisible()) {
                continue;
            }
            if (compChilds[iCount] instanceof ctrlPanel) {
                // A failure deeper in the tree returns false at once, so only one message is shown
                // per call.
                if (!ValidateMandatoryControls((JComponent) compChilds[iCount])) {
                    return false;
                }
            } else if (compChilds[iCount] instanceof ctrlTab) {
                objTab = (ctrlTab) compChilds[iCount];
                // Every sheet is checked by index, including sheets that are not currently
                // selected.
                for (int iSheet = 0; iSheet < objTab.getTabCount(); iSheet++) {
                    if (!ValidateMandatoryControls((JComponent) objTab.getComponent(iSheet))) {
                        return false;
                    }
                }
            } else if (compChilds[iCount] instanceof ContainerScrollPane) {
                if (!ValidateMandatoryControls(((ContainerScrollPane) compChilds[iCount]).getViewport())) {
                    return false;
                }
            } else if (compChilds[iCount] instanceof ctrlObjPropInterface) {
                boolean bFailed = false;
                control = (JComponent) compChilds[iCount];

                // Only mandatory and enabled controls are checked.
                ObjInfo objInfo = ((ctrlObjPropInterface) control).getObjInfo();

                String strControlName = control.getName();
                if (objInfo.isMandatory() && objInfo.getEnabled()) {
                    // Called for each mandatory, enabled control before its value is examined.
                    setSourceForRepeater(control);
                    if (control instanceof ctrlCombo) {
                        cmbComp = (ctrlCombo) control;
                        // A combo fails when nothing is selected or when the selected item's text
                        // equals its default item.
                        if (cmbComp.getSelectedIndex() == -1) {
                            bFailed = true;
                        } else if (cmbComp.getSelectedItem() != null) {
                            if (cmbComp.getSelectedItem().toString().equals(cmbComp.getDefaultItem())) {
                                bFailed = true;
                            }
                        }
                    } else if (control instanceof JTextComponent) {
                        txtComp = (JTextComponent) control;
                        // Text fails when null or blank; for a masked field, a mask such as
                        // "##/##" becomes "__/__", and text equal to that counts as empty.
                        if (txtComp.getText() == null) {
                            bFailed = true;
                        } else if (txtComp.getText().trim().length() == 0) {
                            bFailed = true;
                        } else if (txtComp instanceof ctrlMask) {
                            String strNullValue = ((ctrlMask) txtComp).getMask().replaceAll("#", "_");
                            if (txtComp.getText().equals(strNullValue)) {
                                bFailed = true;
                            }
                        }
                    } else if (control instanceof NGDatePicker) {
                        dpkrComp = (NGDatePicker) control;
                        // A date picker fails on null or blank text.
                        if (dpkrComp.getText() == null) {
                            bFailed = true;
                        } else if (dpkrComp.getText().trim().length() == 0) {
                            bFailed = true;
                        }
                    } else if (control instanceof NGListView) {
                        lvwComp = (NGListView) control;
                        // A list view counts as filled only when it has at least one row.
                        if (lvwComp.getRowCount() == 0) {
                            bFailed = true;
                        }
                    } else if (control instanceof ctrlList) {
                        lstComp = (ctrlList) control;
                        // A list box needs a selected entry.
                        if (lstComp.getSelectedIndex() == -1) {
                            bFailed = true;
                        }
                    } else if (control instanceof NGDuration) {
                        durComp = (NGDuration) control;
                        // The all-zero duration P0Y0M0DT0H0M0S, compared without regard to case,
                        // counts as empty.
                        if (durComp.getFieldValue().getSelectedValue().equalsIgnoreCase("P0Y0M0DT0H0M0S")) {
                            bFailed = true;
                        }
                    }
                    if (bFailed) {
                        // The flag marks the span of the dialog and the focus change.
                        _bValidating = true;
                        String strErrorMessage = null;
                        try {
                            // A control-specific key, such as "txtName_ERROR_MANDATORY", is tried
                            // first; if that lookup throws, the generic ERROR_MANDATORY text is
                            // used.
                            strErrorMessage = NGResourceMgr.getResourceString(strControlName + "_ERROR_MANDATORY", this);
                        } catch (Exception ex) {
                            strErrorMessage = NGResourceMgr.getResourceString("ERROR_MANDATORY", this);
                        }
                        JOptionPane.showMessageDialog(_jcomForm, strErrorMessage, NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);
                        // Focus moves to the failing control by name after the modal dialog
                        // closes.
                        NGFocus(strControlName);
                        _bValidating = false;
                        return false;
                    }
                }
            }
        }
        // Reached only when every visible, mandatory and enabled control at this level and below
        // passed its check.
        return true;
    }

    /**
     * Fills one control from query rows, reading from column pDataindex onward; it returns false
     * only when an exception is caught, and true otherwise, including for unmatched types.
     */
    private boolean populateData(JComponent pComp, Vector pData, int pDataindex) {
        //Default values to be set before populating the data.
        // a. For COMBO box set the first item in the combo list
        // b. For LIST box and LISTVIEW set it to empty string
        // c. For Rest of the controls set it to empty string.
        try {
            //Determine the control type.
            if (pComp instanceof ctrlCombo) {
                ctrlCombo combo = (ctrlCombo) pComp;
                // Old items are removed first, so the combo holds only the new rows.
                combo.removeAllItems();
                if (pData != null && pData.size() > 0) {
                    Vector vectRow;
                    for (int iCount = 0; iCount < pData.size(); iCount++) {
                        vectRow = (Vector) pData.get(iCount);
                        // With values, each item takes columns pDataindex and pDataindex+1, and
                        // rows too short for both are skipped; with pDataindex 1, the row [x, "A",
                        // "a"] builds an item from "A" and "a".
                        if (combo.isItemWithValue()) {
                            if (pDataindex + 1 < vectRow.size()) {
                                combo.addItem(new ListComboItem(vectRow.get(pDataindex).toString(), vectRow.get(pDataindex + 1).toString()));
                            }
                        } else {
                            if (pDataindex < vectRow.size()) {
                                combo.addItem(new ListComboItem(vectRow.get(pDataindex).toString()));
                            }
                        }
                    }
                }
                // When nothing ends up selected, the first item is selected by its item value; an
                // empty combo stays unselected.
                if (combo.getSelectedIndex() == -1) {
                    // Select the first item
                    if (combo.getItemCount() > 0) {
                        ListComboItem objItem = (ListComboItem) combo.getItemAt(0);
                        combo.setSelectedItem(objItem.getItemValue());
                    }
                }
            } else if (pComp instanceof ctrlList) {
                ((ctrlList) pComp).clear();
                FieldValue fieldValue = new FieldValue();
                fieldValue.setSelectedValue("");
                Vector ValueList = new Vector();
                if (pData != null && pData.size() > 0) {
                    Vector vectRow;
                    for (int iCount = 0; iCount < pData.size(); iCount++) {
                        vectRow = (Vector) pData.get(iCount);
                        // Only non-blank values from the given column are kept; with no data the
                        // list stays cleared and control falls through to return true.
                        if (pDataindex < vectRow.size() && (vectRow.get(pDataindex).toString().trim().length() > 0)) {
                            ValueList.add(vectRow.get(pDataindex));
                        }

                    }
                    fieldValue.setListValues(ValueList);
                    ctrlFieldValueInterface ctrlInterface;
                    ctrlInterface = (ctrlFieldValueInterface) pComp;
                    ctrlInterface.setFieldValue(fieldValue);
                    return true;
                }
            } else if (pComp instanceof NGListView) {

                // The view is cleared first, and each data row then adds an empty model row and an
                // empty tag value before its cells are set.
                NGListView ctrlSourceLVW = (NGListView) pComp;
                ctrlSourceLVW.clear();
                if (pData != null && pData.size() > 0) {
                    Vector vectRow;
                    int iColIndexes[] = ctrlSourceLVW.getColumnIndexes();
                    NGTableModel model = (NGTableModel) ctrlSourceLVW.getModel();
                    for (int iRow = 0; iRow < pData.size(); iRow++) {
                        model.addRowFromDB(new Vector());
                        model.addTagValue("");

                        vectRow = (Vector) pData.get(iRow);
                        // Data column iCol goes to view column iColIndexes[iCol], stopping at the
                        // row length or the view's column count; with pDataindex 0, a 3-value row
                        // and a 2-column view, only values 0 and 1 are placed.
                        for (int iCol = pDataindex; iCol < vectRow.size() && iCol < ctrlSourceLVW.getColumnCount(); iCol++) {
                            ctrlSourceLVW.setAndformatValueDBAt(vectRow.get(iCol), iRow, iColIndexes[iCol]);
                        }
                    }
                    return true;
                }

            } else if (pComp instanceof JTextComponent || pComp instanceof NGDatePicker || pComp instanceof NGDuration) {
                // Single-value controls take only the first row. If that row is too short, the
                // FieldValue is applied without a selected value set, and empty data sets "".
                FieldValue fieldValue = new FieldValue();
                if (pData != null && pData.size() > 0) {
                    Vector vectRow = (Vector) pData.get(0);
                    if (pDataindex < vectRow.size()) {
                        fieldValue.setSelectedValue(vectRow.get(pDataindex).toString());
                    }
                } else {
                    fieldValue.setSelectedValue("");
                }
                ctrlFieldValueInterface ctrl = (ctrlFieldValueInterface) pComp;
                ctrl.setFieldValue(fieldValue);
            } else if (pComp instanceof ctrlRepeater) {
                ((ctrlRepeater) pComp).clear();
                ((ctrlRepeater) pComp).populateDBData(pData);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void NGClearSelection(String pControlName) {
        JComponent comp;
        NGListView control;
        comp = (JComponent) ngControls.get(pControlName);
        // Only NGListView controls have their selection cleared; other types and unknown names are
        // ignored.
        if (comp != null && comp instanceof NGListView) {
            control = (NGListView) comp;
            control.clearSelection();
        }
    }

    public SubForm getNGSubForm(String pFolderName, String pFileName) {
        // Fetches the sub-form without initial field data.
        return getNGSubForm(pFolderName, pFileName, null);
    }

    public SubForm getNGSubForm(String pFolderName, String pFileName, String pFormData) {
        try {
            // Folder and file names are appended to the fetchForm query as given, with
            // CustomNG=true.
            URL urlFetchForm = new URL(_objWIInfo.getServerPath() + "/servlet/fetchForm" + "?CustomNG=true&FormDir=" + pFolderName + "&FormName=" + pFileName);
            SubForm objForm = new SubForm(urlFetchForm, true, _objWIInfo);
            // The sub-form gets this builder as its parent, and non-null form data is loaded into
            // its field value bag. Any failure, including a malformed URL, returns null.
            objForm.setParentFormObject(this);
            if (pFormData != null) {
                objForm.setFieldValueBag(pFormData);
            }
            return objForm;
        } catch (Exception ex) {
            return null;
        }
    }

    public String getWFAssignmentType() {
        return _objWIInfo.getWFAssignmentType();
    }

    public void setNGColumnWidth(String pControlName, int pColIndex, int pWidth) {
        NGListView control;
        TableColumn column;
        JComponent comp;
        comp = (JComponent) ngControls.get(pControlName);
        if (comp != null) {
            if (comp instanceof NGListView) {
                control = (NGListView) comp;
                // Indexes outside the view's column range are ignored.
                if (pColIndex >= 0 && pColIndex < control.getColumnCount()) {
                    column = control.getColumnModel().getColumn(pColIndex);
                    // A hidden column has max width 0, so that cap is lifted to Integer.MAX_VALUE
                    // before a positive width is set; width 80 on a hidden column gives max
                    // MAX_VALUE, min 80 and preferred 80.
                    if (pWidth > 0 && column.getMaxWidth() == 0) {
                        column.setMaxWidth(Integer.MAX_VALUE);
                    }
                    column.setMinWidth(pWidth);
                    // Width 0 sets min and then max to 0, which hides the column.
                    if (pWidth == 0) {
                        column.setMaxWidth(0);
                    }
                    column.setPreferredWidth(pWidth);
                }
            }
        }
    }

    public void printTemplate(String strTemplatePath, String pParamCtrlMap) {
        // Prints with no extra raw parameters.
        printOnJSP(strTemplatePath, pParamCtrlMap, null);
    }

    public void printTemplate(String strTemplatePath, String pParamCtrlMap, String pParams) {
        printOnJSP(strTemplatePath, pParamCtrlMap, pParams);
    }

    /**
     * Builds a URL-encoded query from "param,control;..." pairs, followed by the server path
     * and the raw extra parameters.
     */
    private String encodeParameters(String pParamCtrlMap, String pParams) {
        // Turns "param,control;..." pairs into a form-encoded body. For example,
        // "name,txtName;items,lvw1" gives name=<value>&items=<list view text>&ServerPath=<path>,
        // followed by &extra when pParams is given.
        StringBuffer sbEncodedParams = new StringBuffer(100);
        if (pParamCtrlMap != null && pParamCtrlMap.trim().length() > 0) {
            StringTokenizer stParam = new StringTokenizer(pParamCtrlMap, ";");
            while (stParam.hasMoreTokens()) {
                try {
                    // An exception inside one pair is caught, and processing moves on to the next
                    // pair.
                    StringTokenizer stPair = new StringTokenizer(stParam.nextToken(), ",");

                    sbEncodedParams.append(java.net.URLEncoder.encode(stPair.nextToken(), "UTF-8"));
                    sbEncodedParams.append("=");
                    String strCtrlName = stPair.nextToken();
                    String strValue = "";
                    JComponent comp;

                    comp = (JComponent) ngControls.get(strCtrlName);
                    if (comp != null) {
                        if (comp instanceof NGListView) {
                            // List views contribute their text from getNGListView(name, true);
                            // other controls use getNGValue.
                            strValue = getNGListView(strCtrlName, true);
                        } else {
                            strValue = getNGValue(strCtrlName);
                        }
                    }

                    // An unregistered control leaves the value empty, giving "param=&".
                    if (strValue != null) {
                        // Newlines become <br/> before encoding so line breaks reach the template
                        // page.
                        strValue = strValue.replaceAll("\n", "<br/>");
                        sbEncodedParams.append(java.net.URLEncoder.encode(strValue, "UTF-8"));
                    }
                    sbEncodedParams.append("&");
                } catch (Exception ex) {
                }
            }
        }
        try {
            // ServerPath comes after all the pairs and holds the encoded server path.
            sbEncodedParams.append(java.net.URLEncoder.encode("ServerPath", "UTF-8"));
            sbEncodedParams.append("=");
            sbEncodedParams.append(java.net.URLEncoder.encode(_objWIInfo.getServerPath(), "UTF-8"));
            if (pParams != null && pParams.trim().length() > 0) {
                sbEncodedParams.append("&");
                // Extra parameters are appended raw, so callers must pass text that is already
                // encoded.
                sbEncodedParams.append(pParams);
            }
        } catch (Exception ex) {
        }
        return sbEncodedParams.toString();
    }

    /**
     * Posts the parameters to the template page and hands the response to the page's
     * openFBDTemplate script function.
     */
    private void printOnJSP(String strTemplatePath, String pParamCtrlMap, String pParams) {
        java.net.URLConnection urlConnection = null;
        try {
            // The URL is the server path plus strTemplatePath, and the body is sent as a UTF-8
            // form-encoded POST.
            String strInputParams = encodeParameters(pParamCtrlMap, pParams);
            java.net.URL url = new URL(_objWIInfo.getServerPath() + strTemplatePath);
            urlConnection = url.openConnection();
            // A non-HTTP connection is rejected by an exception that the catch below prints.
            if (!(urlConnection instanceof java.net.HttpURLConnection)) {
                throw new Exception("this connection is NOT an HttpUrlConnection connection");
            }
            java.net.HttpURLConnection httpConn = (java.net.HttpURLConnection) urlConnection;
            httpConn.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            java.io.BufferedWriter os = new java.io.BufferedWriter(new java.io.OutputStreamWriter(urlConnection.getOutputStream(),
                    "UTF-8"));
            // The body must be fully written and the stream closed before the response is read.
            os.write(strInputParams, 0, strInputParams.length());
            os.close();
            os = null;

            java.io.ByteArrayOutputStream baos = null;
            java.io.InputStream is = null;
            if (urlConnection.getInputStream() != null) {
                is = urlConnection.getInputStream();
                baos = new java.io.ByteArrayOutputStream();
                byte[] ba = new byte[1024];
                int iByteRead = 0;
                // The response is read in 1 KB chunks until end of stream, then decoded as UTF-8.
                while ((iByteRead = is.read(ba, 0, ba.length)) != -1) {
                    baos.write(ba, 0, iByteRead);
                }
                baos.flush();
                is.close();
                String strContent = new String(baos.toByteArray(), "UTF-8");
                is = null;
                baos.close();
                baos = null;
                // The whole response text is passed as the single argument to the page's
                // openFBDTemplate function.
                javaScriptObject.call("openFBDTemplate", new String[]{strContent});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The HTTP connection is disconnected whether the request succeeded or failed.
            if (urlConnection != null) {
                if (urlConnection instanceof java.net.HttpURLConnection) {
                    java.net.HttpURLConnection httpConn = (java.net.HttpURLConnection) urlConnection;
                    httpConn.disconnect();
                    httpConn = null;
                    urlConnection = null;
                }
            }
        }
    }

    public void setNGComboEditable(String pControlName, boolean pValue) {
        JComponent comp;
        comp = (JComponent) ngControls.get(pControlName);
        // Only ctrlCombo controls change; other types and unknown names are ignored.
        if (comp != null && comp instanceof ctrlCombo) {
            ((ctrlCombo) comp).setEditable(pValue);
        }
    }

    public String getServerPath() {
        return _objWIInfo.getServerPath();
    }

    public void setNGTabReadOnly(String pControlName, int pTabSheet, boolean pValue) {
        ctrlTab tabControl;
        JComponent comp;

        comp = (JComponent) ngControls.get(pControlName);
        if (comp != null) {
            if (comp instanceof ctrlTab) {
                tabControl = (ctrlTab) comp;
                // Read-only is the inverse of editable, so pValue true disables editing of sheet
                // pTabSheet.
                tabControl.setEditableAt(pTabSheet, !pValue);
            }
        }
    }
}
