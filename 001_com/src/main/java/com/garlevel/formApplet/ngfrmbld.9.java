package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.ListComboItem;
import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGDuration;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.ctrlCheck;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlFieldValueInterface;
import com.garlevel.formApplet.Controls.ctrlLabel;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlObjPropInterface;
import com.garlevel.formApplet.Controls.ctrlRadio;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Controls.ctrlText;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.Structures.ZoneInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfZoneInterface;
import com.garlevel.formApplet.event.ngfZoneGotFocus;
import com.garlevel.formApplet.model.NGTableModel;
import com.garlevel.formApplet.plaf.formx.ctrlTabUI;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.FocusListener;
import java.awt.font.TextAttribute;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface {
    private Hashtable zoneInfo;
    private HashTable ngControls;
    private HashTable ngObjInfo;

    private boolean bAutoClear = true;
    private JComponent _jcomForm;
    private boolean _bHiddenMode;
    private WIInfo _objWIInfo;
    private ArrayList _alTransLVW;

    public boolean SaveCustomData() {
        if (_alTransLVW == null) {
            return true;
        }

        String strControlName = "";
        String[] strQuerys = null;
        String strDBDetails = "";
        ArrayList alQueries = new ArrayList();
        NGListView control = null;
        StringBuffer sbQuery = null;
        int iSize = _alTransLVW.size();

        for (int iCount = 0; iCount < iSize; iCount++) {
            control = (NGListView) _alTransLVW.get(iCount);
            if (control != null) {
                if (control.getModified()) {
                    strDBDetails = control.getDBDetails();
                    boolean bAppendItemIndex = false;
                    if (strDBDetails.indexOf("ItemIndex,ItemType") != -1) {
                        bAppendItemIndex = true;
                    }
                    sbQuery = new StringBuffer("Delete from ");
                    sbQuery.append(control.getTableName());
                    sbQuery.append(" Where ");
                    sbQuery.append(control.getTableCondition());
                    alQueries.add(sbQuery.toString());

                    if (control.getRowCount() > 0) {
                        int[] iColIndexes = control.getColumnIndexes();
                        sbQuery = new StringBuffer("Insert into ");
                        sbQuery.append(strDBDetails);

                        for (int i = 0; i < control.getRowCount(); i++) {
                            sbQuery.append(" Select ");
                            for (int j = 0; j < iColIndexes.length; j++) {
                                sbQuery.append("N\'");
                                sbQuery.append(ValidateDataSQL(String.valueOf(control.getValueDBLinkingAt(i, iColIndexes[j]))));
                                sbQuery.append("\',");
                            }
                            if (bAppendItemIndex) {
                                sbQuery.append("\'");
                                sbQuery.append(_objWIInfo.getWFFolderId());
                                sbQuery.append("\',\'");
                                sbQuery.append(_objWIInfo.getItemType());
                                sbQuery.append("\'");
                            } else {
                                //To remove the last ','
                                sbQuery.deleteCharAt(sbQuery.length() - 1);
                            }
                            if (_objWIInfo.getDBType().equalsIgnoreCase("oracle")) {//Oracle needs a FROM clause
                                sbQuery.append(" from dual ");
                            }
                            sbQuery.append(" Union All");
                        }
                        //To remove the last 'Union All'
                        sbQuery.delete(sbQuery.toString().lastIndexOf(" Union All"), sbQuery.length());
                        alQueries.add(sbQuery.toString());
                    }
                    control.setModified(false);
                }
            }
        }

        if (alQueries.size() > 0) {
            strQuerys = (String[]) alQueries.toArray(new String[alQueries.size()]);
            String strOutput = ExecuteInsertDeleteQuery(strQuerys);
            try {
                Builder objBuilder = new Builder();
                Document docOut = objBuilder.build(new StringReader(strOutput));
                Element rootNode = docOut.getRootElement();
                Element nodeExp = rootNode.getFirstChildElement("Exception");
                if (nodeExp != null) {
                    // A MainCode of 0 means the queries ran without errors.
                    if (nodeExp.getFirstChildElement("MainCode").getValue().equals("0")) {
                        return true;
                    }
                }
            } catch (Exception ex) {
            }
            return false;
        }
        return true;
    }

    private String ValidateDataSQL(String pData) {
        if (pData == null) {
            return "";
        }
        if (pData.indexOf("\'") != -1) {
            return pData.replaceAll("\'", "\'\'");
        }
        return pData;
    }

    public void NGModifyColumnHeader(String pCtrl, int iColumnIndex, String strNewName) {
        NGListView control;
        if (((ObjInfo) ngObjInfo.get(pCtrl)).getControlType() == 15) {
            control = ((NGListView) ngControls.get(pCtrl));
            if (iColumnIndex < control.getColumnCount()) {
                TableColumn col = control.getColumnModel().getColumn(iColumnIndex);
                col.setHeaderValue(strNewName);
            } else {
                JOptionPane.showMessageDialog((JApplet) getAppletObject(),
                        NGResourceMgr.getResourceString("INVALID_COLUMN_INDEX", this) + iColumnIndex,
                        NGResourceMgr.getResourceString("FORM_APPLET", this),
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * This function sets the AutoSort property of the NGListView component.
     */
    public void setNGLVWAutoSort(String pCtrlName, boolean pValue) {
        NGListView control;
        if (((ObjInfo) ngObjInfo.get(pCtrlName)).getControlType() == 15) {
            control = ((NGListView) ngControls.get(pCtrlName));
            control.setAutoSort(pValue);
        }
    }

    /**
     * This function sets the custom sort property for the NGListView
     * component.
     */
    public void setNGLVWCustomSort(String pCtrlName, boolean pValue) {
        NGListView control;

        if (((ObjInfo) ngObjInfo.get(pCtrlName)).getControlType() == 15) {
            control = ((NGListView) ngControls.get(pCtrlName));
            control.setCustomSort(pValue);
        }
    }

    public void setNGLVWCustomSort(String pCtrlName, boolean pValue, String pColName, String pOrder) {
        NGListView control;

        if (((ObjInfo) ngObjInfo.get(pCtrlName)).getControlType() == 15) {
            control = ((NGListView) ngControls.get(pCtrlName));
            control.setCustomSort(pValue, pColName, pOrder);
        }
    }

    /**
     * This function directly sets the auto clear flag.
     */
    public void setNGAutoClear(boolean pClear) {
        bAutoClear = pClear;
    }

    /**
     * This Function turns a label into a hyperlink to the target Url.
     * The method type is not used.
     */
    public void NGLabelHyperLink(String pCtrlName, String pLinkedUrl, String pMethodType) {
        if (((ObjInfo) ngObjInfo.get(pCtrlName)).getControlType() == 1) {
            ctrlLabel control = (ctrlLabel) getTargetControl(pCtrlName);
            control.setHyperlinkUrl(pLinkedUrl);
            control.setForeground(Color.BLUE);
            Font objFont = control.getFont();
            Map attributes = objFont.getAttributes();
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            objFont = new Font(attributes);
            control.setFont(objFont);
        }
    }

    public void NGLabelHyperLink(String pCtrlName, String pLinkedUrl) {
        NGLabelHyperLink(pCtrlName, pLinkedUrl, "");
    }

    /**
     * This function sets the tabulation mode: wrapped tab rows or a single scrolling row.
     */
    public void setNGMultilineTab(String pCtrlName, boolean pValue) {
        ctrlTab control;
        if (((ObjInfo) ngObjInfo.get(pCtrlName)).getControlType() == 11) {
            control = ((ctrlTab) ngControls.get(pCtrlName));
            if (pValue) {
                control.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
            } else {
                control.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
            }
        }
    }

    /** This Function is used to add boolean items to any combo or a list
    control at Run-Time. You have to send 2 parameters while calling this function
    like NGAddBoolItem("combo1",ArrayName) or NGAddBoolItem("list1",ArrayName)
    for example : NGAddBoolItem("combo1",new String[]{"0","No","1","Yes"})

    *  This function removes the Existing Items in Combo or a List and the Items
    *  which you have filled will be displayed. The array must hold 4 or 6 entries.
    */
    public void NGAddBoolItem(String strCtrlName, String[] strListItemArray) {
        if (strListItemArray.length != 4 && strListItemArray.length != 6) {
            // Only two or three value/text pairs are accepted
            System.out.println("Invalid String array as boolean Item");
        } else {
            int MappedValueArrLength = strListItemArray.length / 2; // storing half of the actual length of arr

            if (((ObjInfo) ngObjInfo.get(strCtrlName)).getControlType() == 3) {
                ctrlCombo ctrlComboBox = (ctrlCombo) getAppletControl(strCtrlName);
                ctrlComboBox.removeAllItems();
                for (int i = 0, j = 0; j < MappedValueArrLength; j++) {
                    ListComboItem item = new ListComboItem(strListItemArray[i], strListItemArray[i + 1]);
                    ctrlComboBox.addItem(item);
                    i += 2;
                }
                ctrlComboBox.setSelectedIndex(0);
                return;
            }


            if (((ObjInfo) ngObjInfo.get(strCtrlName)).getControlType() == 5) {
                ctrlList ctrlListBox = (ctrlList) getAppletControl(strCtrlName);
                ctrlListBox.getVector().clear();
                ctrlListBox.MappedValues.clear();
                ctrlListBox.MappedValues.ensureCapacity(MappedValueArrLength);

                for (int i = 0, j = 0; j < MappedValueArrLength; j++) {
                    ListComboItem item = new ListComboItem(strListItemArray[i], strListItemArray[i + 1]);
                    ctrlListBox.MappedValues.add(item);
                    ctrlListBox.getVector().add(((ListComboItem) ctrlListBox.MappedValues.get(j)).getItemText());
                    ctrlListBox.setListData(ctrlListBox.getVector());
                    i += 2;
                }
                ctrlListBox.setSelectedIndex(0);
            }
        }
    }

    /**
     * This method sets font of all the controls.
     */
    public void setNGFont(String pFontName, int pFontSize, boolean pBold, boolean pItalic) {
        Enumeration keys = ngControls.keys();
        String strControlName;
        while (keys.hasMoreElements()) {
            strControlName = keys.nextElement().toString();
            try {
                setNGControlFont(strControlName, pFontName, pFontSize, pBold, pItalic);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * This method sets font of all the controls.
     */
    public void setNGFont(String pFontName, int pFontSize) {
        setNGFont(pFontName, pFontSize, false, false);
    }

    /**
     * This method sets font of all the controls.
     */
    public void setNGFont(String pFontName) {
        setNGFont(pFontName, -1, false, false);
    }

    /**
     * This method sets the font of a particular control.
     */
    public void setNGControlFont(String pCtrlName, String pFontName, int pFontSize, boolean pBold, boolean pItalic) {
        JComponent control = (JComponent) ngControls.get(pCtrlName);

        int screenRes = Toolkit.getDefaultToolkit().getScreenResolution();
        int ifontSize;
        if (pFontSize != -1) {
            ifontSize = (int) Math.round(((double) pFontSize * screenRes / 72));
        } else {
            ifontSize = control.getFont().getSize();
        }


        int iStyle = Font.PLAIN;
        iStyle |= pBold ? Font.BOLD : 0;
        iStyle |= pItalic ? Font.ITALIC : 0;
        Font font = new Font(pFontName, iStyle, ifontSize);
        control.setFont(font);
    }

    /**
     * This method sets the font of a particular control.
     */
    public void setNGControlFont(String pCtrlName, String pFontName, int pFontSize) {
        setNGControlFont(pCtrlName, pFontName, pFontSize, false, false);
    }

    public void setNGControlCaption(String sControlName, String sCaption) {
        ctrlCheck control;
        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
            case 7:
                control = (ctrlCheck) ngControls.get(sControlName);
                if (control != null) {
                    control.setText(sCaption);
                }
                break;
            case 8:
                ctrlRadio objRadio = (ctrlRadio) ngControls.get(sControlName);
                if (objRadio != null) {
                    objRadio.setText(sCaption);
                }
                break;
        }
    }

    public void setHiddenMode(boolean pMode) {
        this._bHiddenMode = pMode;
    }

    public boolean isHidden() {
        return _bHiddenMode;
    }

    public void NGMapZones(String pContrls, String pZones) {
        String[] strControls = pContrls.split(";"); //NOTRANS
        String[] strZones = pZones.split(";"); //NOTRANS
        int iLength = strControls.length <= strZones.length ? strControls.length : strZones.length;
        for (int i = 0; i < iLength; i++) {
            if (zoneInfo.containsKey(strZones[i].toUpperCase(Locale.ENGLISH))) {
                Object objControl = ngControls.get(strControls[i]);
                if (objControl != null && objControl instanceof ngfZoneInterface) {
                    ngfZoneInterface objCtrl = (ngfZoneInterface) objControl;
                    objCtrl.MapZone(strZones[i]);

                    JComponent comp = (JComponent) objCtrl;
                    FocusListener[] listeners = comp.getFocusListeners();
                    boolean bAdd = true;
                    for (int j = 0; j < listeners.length; j++) {
                        if (listeners[j] instanceof ngfZoneGotFocus) {
                            bAdd = false;
                            break;
                        }
                    }

                    if (bAdd) {
                        comp.addFocusListener(getZoneListener());
                    }
                }
            }
        }
    }

    public void NGCreateZone(String pZoneName, int pLeft, int pTop, int pWidth, int pHeight) {
        if (pZoneName == null || pZoneName.trim().length() <= 0) {
            return;
        }

        ZoneInfo objZone = new ZoneInfo();
        objZone.setZoneName(pZoneName);
        objZone.setZoneLeft(pLeft);
        objZone.setZoneTop(pTop);
        objZone.setZoneWidth(pWidth);
        objZone.setZoneHeight(pHeight);
        zoneInfo.put(pZoneName.toUpperCase(Locale.ENGLISH), objZone);
    }

    public void NGCreateZone(String pZoneName, String pCords) {
        String[] strCords = pCords.split(","); //NOTRANS
        if (strCords.length == 4) {
            NGCreateZone(pZoneName, Integer.parseInt(strCords[0]), Integer.parseInt(strCords[1]),
                    Integer.parseInt(strCords[2]), Integer.parseInt(strCords[3]));
        }
    }

    public boolean isFormReadOnly() {
        return this._objWIInfo.isReadOnly();
    }

    public void setNGTabSelectionColor(String controlName, Color pBackCol) {
        setNGTabSelectionColor(controlName, pBackCol, null);
    }

    public void setNGTabSelectionColor(String controlName, Color pBackCol, Color pForeCol) {
        JComponent control = (JComponent) ngControls.get(controlName);
        ctrlTabUI objTabUI;
        if (control != null && control instanceof JTabbedPane) {
            objTabUI = (ctrlTabUI) ((JTabbedPane) control).getUI();
            objTabUI.setSelectionColor(pBackCol, pForeCol);
        }
    }

    public void setNGDisableRoundOff(boolean pValue) {
        Enumeration keys = ngControls.keys();
        JComponent control;

        while (keys.hasMoreElements()) {
            control = (JComponent) ngControls.get(keys.nextElement());
            if (control instanceof ctrlText) {
                ((ctrlText) control).setRoundOff(!pValue);
            }
            control = null;
        }
    }

    /**
     * This function is used to remove the tool tips of text boxes, date picker
     * and duration control.
     */
    public void removeNGTooltip() {
        Enumeration keys = ngControls.keys();
        JComponent control;
        while (keys.hasMoreElements()) {
            control = (JComponent) ngControls.get(keys.nextElement());
            if (control instanceof JTextComponent || control instanceof NGDatePicker || control instanceof NGDuration) {
                control.setToolTipText(null);
            }
            control = null;
        }
    }

    public void getNGDataFromDataSource(String pQuery, int pColumnCount, String pListView, String pColSequence) {
        changeCursor(Cursor.WAIT_CURSOR);
        try {
            Vector vectData = ExecuteSelectQuery(pQuery);
            JComponent comp = (JComponent) ngControls.get(pListView);
            if (comp != null && comp instanceof NGListView) {
                NGListView ctrlSourceLVW = (NGListView) comp;
                int[] iColIndexes = null;
                if (pColSequence != null && pColSequence.trim().length() > 0) {
                    StringTokenizer stColumns = new StringTokenizer(pColSequence, ",");
                    iColIndexes = new int[stColumns.countTokens()];
                    int iCount = 0;
                    while (stColumns.hasMoreTokens()) {
                        iColIndexes[iCount] = Integer.parseInt(stColumns.nextToken());
                        iCount++;
                    }
                }
                //Temp store the Column sequence.
                int[] iTempIndexes = ctrlSourceLVW.getColumnIndexes();
                if (iColIndexes != null) {
                    ctrlSourceLVW.setColumnIndexes(iColIndexes);
                }

                populateData(comp, vectData, 0);
                ctrlSourceLVW.setColumnIndexes(iTempIndexes);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        changeCursor(Cursor.DEFAULT_CURSOR);
    }

    public void getNGDataFromDataSource(String pQuery, int pColumnCount, String pControls) {
        changeCursor(Cursor.WAIT_CURSOR);
        try {
            Vector vectData = ExecuteSelectQuery(pQuery);
            StringTokenizer stControls = new StringTokenizer(pControls, ";");

            int iCount = 0;
            JComponent comp;
            while (stControls.hasMoreTokens()) {
                comp = getTargetControl(stControls.nextToken());
                if (comp == null || comp instanceof JTable) {
                    iCount++;
                    continue;
                }
                populateData(comp, vectData, iCount);
                iCount++;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        changeCursor(Cursor.DEFAULT_CURSOR);
    }

    public void getNGSelectedDataFromDataSource(String pQuery, int pColumnCount, String pColumn, String pHeaders, String pControls) {

        PickList frmSelection = new PickList(_jcomForm, pQuery, pColumnCount, pColumn, pHeaders, this);

        if (frmSelection.isOkPressed()) {
            ArrayList alSelectedRows = frmSelection.getSelectedData();

            if (alSelectedRows != null && alSelectedRows.size() > 0 && pControls != null) {
                ArrayList alSelectedData = (ArrayList) alSelectedRows.get(0);
                StringTokenizer stControls = new StringTokenizer(pControls, ";");
                int iCol = 0;
                JComponent comp;
                ctrlFieldValueInterface ctrl;

                while (iCol < alSelectedData.size() && iCol < pColumnCount && stControls.hasMoreTokens()) {
                    comp = (JComponent) ngControls.get(stControls.nextToken());
                    if (comp == null || comp instanceof JTable || !(comp instanceof ctrlFieldValueInterface)) {
                        // A list view receives the remaining columns as a new row
                        NGListView ctrlSourceLVW = (NGListView) comp;
                        NGTableModel model = (NGTableModel) ctrlSourceLVW.getModel();
                        Vector rowData = new Vector();
                        model.addRowFromDB(rowData);
                        model.addTagValue("");
                        while (iCol < alSelectedData.size() && iCol < ctrlSourceLVW.getColumnCount()) {
                            ctrlSourceLVW.setAndformatValueDBAt(alSelectedData.get(iCol), model.getRowCount() - 1,
                                    iCol);
                            iCol += 1;
                        }
                    } else {
                        try {
                            ctrl = (ctrlFieldValueInterface) comp;
                            FieldValue fieldValue = new FieldValue();
                            if (alSelectedData.get(iCol) != null) {
                                fieldValue.setSelectedValue(alSelectedData.get(iCol).toString());
                            } else {
                                fieldValue.setSelectedValue("");
                            }
                            ctrl.setFieldValue(fieldValue);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    iCol++;
                }
            }
            processEvent("NGPickList", "OK_Click"); //NOTRANS
        } else {
            processEvent("NGPickList", "Cancel_Click"); //NOTRANS
        }
        frmSelection.dispose();
    }

    public String getNGValue(String pListview, int pRow, int pCol) {
        JComponent comp = (JComponent) ngControls.get(pListview);
        if (comp == null || !(comp instanceof NGListView)) {
            return null;
        }
        try {
            NGListView ctrlListView = (NGListView) comp;
            return ctrlListView.getUnformattedValueAt(pRow, pCol).toString();
        } catch (Exception ex) {
            return null;
        }
    }

    public void setNGCharCase(String pControl, char pCase) {
        JComponent comp = (JComponent) ngControls.get(pControl);
        if (comp == null || !(comp instanceof JTextComponent) || !(comp instanceof ctrlObjPropInterface)) {
            return;
        }
        ctrlObjPropInterface txtComp = (ctrlObjPropInterface) comp;
        TextInfo objInfo = (TextInfo) txtComp.getObjInfo();
        objInfo.setCharCase(String.valueOf(pCase));
    }

    public void setNGColumnTotal(String pListview, int pColumn, String pControl) {
        JComponent comp = (JComponent) ngControls.get(pListview);
        if (comp == null || !(comp instanceof NGListView)) {
            return;
        }
        NGListView ctrlListView = (NGListView) comp;
        ctrlListView.setColumnTotalControl(pControl, pColumn);
    }

    public void setNGTabVisible(String controlName, int tabSheet, boolean value) {
        JComponent comp = (JComponent) ngControls.get(controlName);
        if (comp == null || !(comp instanceof ctrlTab)) {
            return;
        }
        ctrlTab tabControl = (ctrlTab) comp;
        tabControl.setVisibleAt(tabSheet, value);
    }

    public int getWFBatchSize() {
        return _objWIInfo.getWFBatchSize();
    }
}
