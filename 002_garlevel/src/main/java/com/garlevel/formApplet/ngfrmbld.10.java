/*
 * Keeps a form's controls, their metadata and its named zones in three tables keyed by name.
 * Public methods look up a control by name and change its font, caption, tab layout, items,
 * tooltip, rounding or values, and some loop over every registered control. Zones go into zoneInfo
 * through NGCreateZone before NGMapZones can bind them to controls, which then share one focus
 * listener. Data comes from a query, a pick-list dialog, or a chosen CSV or XLS file and is
 * written into list views or field controls, with the applet showing a wait cursor while it loads.
 * The read-only flag, batch size and server path all come from _objWIInfo, which must be set
 * before those calls.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.InputVerifier.NGTextComponent;
import com.garlevel.formApplet.Controls.ListComboItem;
import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGDuration;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.ctrlCheck;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlFieldValueInterface;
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
import com.garlevel.formApplet.User.ngfUserInterface;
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
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface {
    /**
     * Zone name in upper case to ZoneInfo; both NGCreateZone and NGMapZones upper-case the name,
     * so zone lookup ignores case.
     */
    private Hashtable zoneInfo = new Hashtable();
    /**
     * Control name to Swing component, matched with exact case; setNGFont, setNGDisableRoundOff
     * and removeNGTooltip walk every entry.
     */
    private HashTable ngControls = new HashTable();
    /**
     * Control name to ObjInfo, whose control type passed through getControlType picks the branch
     * in several methods.
     */
    private HashTable ngObjInfo = new HashTable();
    /**
     * One listener instance shared by every zone-mapped control; NGMapZones checks for this type
     * so a control never gets it twice.
     */
    private ngfZoneGotFocus ZoneEvent = new ngfZoneGotFocus();

    /**
     * Cast to FormApplet only to switch the cursor; each cast sits in its own try, so if this is
     * null or another type the cursor stays as it is and loading still runs.
     */
    private Object appletObject = null;
    /**
     * Parent component for the PickList dialog and the invalid-file message.
     */
    private JComponent _jcomForm;
    private boolean _bHiddenMode = false;
    /**
     * Source of the read-only flag, workflow batch size and server path; if it is null,
     * isFormReadOnly, getWFBatchSize and readExcelFile throw NullPointerException.
     */
    private WIInfo _objWIInfo;

    /**
     * Switches a tab control between wrapped (multiline) and scrolling tab layout.
     *
     * @param pCtrlName name of the tab control
     * @param pValue    true for wrapped tabs, false for scrolling tabs
     */
    public void setNGMultilineTab(String pCtrlName, boolean pValue) {
        ObjInfo objInfo = null;

        // The name must be in ngObjInfo; otherwise objInfo is null and the next check throws
        // NullPointerException.
        objInfo = (ObjInfo) ngObjInfo.get(pCtrlName);
        ctrlTab jtpCtrl = null;

        // Only type code 11 is handled, as a ctrlTab; any other type leaves the call without
        // effect.
        if (getControlType(objInfo.getControlType()) == 11) {
            jtpCtrl = (ctrlTab) ngControls.get(pCtrlName);
            if (pValue) {
                jtpCtrl.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
            } else {
                jtpCtrl.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
            }
        }

    }

    /**
     * @param strCtrlName Name of the Control to set String Array to
     * @param strListItemArray to be set as <Item,Mapped Value> pair
     */
    public void NGAddBoolItem(String strCtrlName, String[] strListItemArray) {
        // Accepts exactly 4 or 6 entries, meaning 2 or 3 pairs; any other length only prints a
        // message and changes nothing.
        if (strListItemArray.length != 4 && strListItemArray.length != 6) {
            System.out.println("Invalid String array as boolean Item");
        } else {
            // Number of pairs, e.g. 6 entries give 3.
            int MappedValueArrLength = strListItemArray.length / 2;
            // Type code 3 is filled as a ctrlCombo and code 5 as a ctrlList; any other type falls
            // through and nothing changes.
            if (getControlType(((ObjInfo) ngObjInfo.get(strCtrlName)).getControlType()) == 3) {
                ctrlCombo ctrlComboBox = (ctrlCombo) getAppletControl(strCtrlName);
                // Old items are removed so the new pairs replace them instead of being appended.
                ctrlComboBox.removeAllItems();
                // i steps through the array two at a time (0, 2, 4) while j counts pairs;
                // {"Yes","Y","No","N"} builds items from ("Yes","Y") and ("No","N").
                for (int i = 0, j = 0; j < MappedValueArrLength; j++) {
                    ListComboItem item = new ListComboItem(strListItemArray[i], strListItemArray[i + 1]);
                    ctrlComboBox.addItem(item);
                    i += 2;
                }
                // The first pair is selected after filling.
                ctrlComboBox.setSelectedIndex(0);
                return;
            } else if (getControlType(((ObjInfo) ngObjInfo.get(strCtrlName)).getControlType()) == 5) {
                ctrlList ctrlListBox = (ctrlList) getAppletControl(strCtrlName);
                // The display vector and MappedValues are both cleared so that index j refers to
                // the same pair in each.
                ctrlListBox.getVector().clear();
                ctrlListBox.MappedValues.clear();
                ctrlListBox.MappedValues.ensureCapacity(MappedValueArrLength);
                for (int i = 0, j = 0; j < MappedValueArrLength; j++) {
                    ListComboItem item = new ListComboItem(strListItemArray[i], strListItemArray[i + 1]);
                    ctrlListBox.MappedValues.add(item);
                    // The list shows each item's text, taken back from MappedValues at the same
                    // index j.
                    ctrlListBox.getVector().add(((ListComboItem) ctrlListBox.MappedValues.get(j)).getItemText());
                    // The list data is reset after every pair; the visible result equals that
                    // after the last pair.
                    ctrlListBox.setListData(ctrlListBox.getVector());
                    i += 2;
                }
                // The first pair is selected, as in the combo branch.
                ctrlListBox.setSelectedIndex(0);
                return;
            }
        }
    }

    /**
     * Applies the font to every registered control; each control's exception is swallowed, so one
     * failing control does not stop the rest.
     */
    public void setNGFont(String pFontName, int pFontSize, boolean pBold, boolean pItalic) {
        String strControlName;
        Enumeration keys = ngControls.keys();
        while (keys.hasMoreElements()) {
            strControlName = keys.nextElement().toString();
            try {
                setNGControlFont(strControlName, pFontName, pFontSize, pBold, pItalic);
            } catch (Exception ex) {
            }
        }
    }

    public void setNGFont(String pFontName, int pFontSize) {
        setNGFont(pFontName, pFontSize, false, false);
    }

    /**
     * -1 tells setNGControlFont to keep each control's current size.
     */
    public void setNGFont(String pFontName) {
        setNGFont(pFontName, -1, false, false);
    }

    public void setNGControlFont(final String pCtrlName, final String pFontName, final int pFontSize, final boolean pBold, final boolean pItalic) {
        // An unknown name gives null here and getFont or setFont throws; setNGFont ignores that.
        JComponent control = (JComponent) ngControls.get(pCtrlName);
        int screenRes = Toolkit.getDefaultToolkit().getScreenResolution();
        int ifontSize = 0;
        if (pFontSize != -1) {
            // Converts points to pixels at the screen resolution: 10 pt at 96 dpi gives 10*96/72 =
            // 13.33, rounded to 13.
            ifontSize = (int) Math.round((pFontSize * screenRes) / 72.0);
        } else {
            // The current size is already in pixels, so it is reused without conversion.
            ifontSize = control.getFont().getSize();
        }

        // Style bits are OR'd: bold and italic give Font.BOLD | Font.ITALIC, neither gives plain
        // style 0.
        int iStyle = 0;
        iStyle |= (pBold ? Font.BOLD : 0);
        iStyle |= (pItalic ? Font.ITALIC : 0);
        Font font = new Font(pFontName, iStyle, ifontSize);
        control.setFont(font);
    }

    public void setNGControlFont(final String pCtrlName, final String pFontName, final int pFontSize) {
        setNGControlFont(pCtrlName, pFontName, pFontSize, false, false);
    }

    public void setNGControlCaption(final String sControlName, final String sCaption) {
        JComponent control = null;
        // Only type codes 7 (ctrlCheck) and 8 (ctrlRadio) take a caption; other types are ignored,
        // and a name missing from ngObjInfo throws NullPointerException here.
        switch (getControlType(((ObjInfo) (ngObjInfo.get(sControlName))).getControlType())) {
            case 7:
                control = (ctrlCheck) (ngControls.get(sControlName));
                if (control != null) {
                    ((ctrlCheck) control).setText(sCaption);
                }
                break;
            case 8:
                control = (ctrlRadio) (ngControls.get(sControlName));
                if (control != null) {
                    ((ctrlRadio) control).setText(sCaption);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets whether the form is in hidden mode.
     *
     * @param pMode the hidden mode state
     */
    public void setHiddenMode(final boolean pMode) {
        _bHiddenMode = pMode;
    }

    /**
     * This method returns a boolean value indicating
     * whether the form is currently in hidden mode or not.
     *
     * @return hidden mode state
     */
    public boolean isHidden() {
        return _bHiddenMode;
    }

    /**
     * Maps a set of zones to a specified set of controls
     * and adds the zone focus listener to each mapped control.
     *
     * @param pContrls The controls to be mapped
     * @param pZones   The Zones to be mapped
     */
    public void NGMapZones(final String pContrls, final String pZones) {
        // Arrays to store controls and zones
        String[] strControls;
        String[] strZones;

        int iLength;

        // Split the control names and the zonenames
        strControls = pContrls.split(";");
        // Both lists are semicolon separated and paired by position.
        strZones = pZones.split(";");

        // Find out which length of the arrays is more,
        // and store the smaller one in iLength
        iLength = (strControls.length <= strZones.length ? strControls.length : strZones.length);
        for (int i = 0; i < iLength; i++) {
            // First check if the zone in specified index is valid
            if (zoneInfo.containsKey(strZones[i].toUpperCase())) {
                Object objControl = ngControls.get(strControls[i]);
                // Now check if the control in specified index is valid
                if (objControl != null && objControl instanceof ngfZoneInterface) {
                    ngfZoneInterface objCtrl = (ngfZoneInterface) objControl;
                    // Map the zone
                    objCtrl.MapZone(strZones[i]);

                    // Add the zone focus listener only once
                    JComponent comp = (JComponent) objCtrl;
                    // Any listener of this type already attached means the control was mapped
                    // before, so remapping it to another zone adds no second listener.
                    FocusListener[] listeners = comp.getFocusListeners();
                    boolean bAdd = true;
                    for (int j = 0; j < listeners.length; j++) {
                        if (listeners[j] instanceof ngfZoneGotFocus) {
                            bAdd = false;
                            break;
                        }
                    }
                    if (bAdd) {
                        comp.addFocusListener(ZoneEvent);
                    }
                }
            }
        }
    }

    /**
     * This method allows the developers to dynamically create zones on their forms.
     * Zones are rectangular regions on a form.
     *
     * @param pZoneName is the name of the zone
     * @param pLeft     left offset of the zone
     * @param pTop      top offset of the zone
     * @param pWidth    width of the zone
     * @param pHeight   height of the zone
     */
    public void NGCreateZone(final String pZoneName, final int pLeft, final int pTop, final int pWidth, final int pHeight) {
        // A null or blank zone name is ignored.
        if (pZoneName != null && pZoneName.trim().length() > 0) {
            ZoneInfo objZone = new ZoneInfo();
            objZone.setZoneName(pZoneName);
            objZone.setZoneLeft(pLeft);
            objZone.setZoneTop(pTop);
            objZone.setZoneWidth(pWidth);
            objZone.setZoneHeight(pHeight);

            // The key is upper-cased, so "zone1" and "ZONE1" are one zone and the later call
            // replaces the earlier one.
            zoneInfo.put(pZoneName.toUpperCase(), objZone);
        }
    }

    /**
     * Additional method for NGCreateZone(String,int,int,int,int).
     * <p/>
     * Coords should be in the following sequence: 'left,top,width,height'
     *
     * @param pZoneName is the name of the zone
     * @param pCords    is a comma separated string denoting a rectangle coords
     */
    public void NGCreateZone(final String pZoneName, final String pCords) {
        // "10,20,100,50" gives left 10, top 20, width 100, height 50; a count other than four is
        // ignored, and parts with spaces or other non-digits throw NumberFormatException.
        String[] strCords = pCords.split(",");
        if (strCords.length == 4) {
            NGCreateZone(pZoneName, Integer.parseInt(strCords[0]), Integer.parseInt(strCords[1]), Integer.parseInt(strCords[2]), Integer.parseInt(strCords[3]));
        }
    }

    /**
     * Check whether the form is readonly
     */
    public boolean isFormReadOnly() {
        return _objWIInfo.isReadOnly();
    }

    /**
     * Sets the selection background colour of a tab control.
     *
     * @param controlName name of the tab control
     * @param pBackCol    selection background colour
     */
    public void setNGTabSelectionColor(String controlName, Color pBackCol) {
        // Delegates with no foreground colour given.
        setNGTabSelectionColor(controlName, pBackCol, (Color) null);
    }

    /**
     * Sets the selection background and foreground colours of a tab control.
     *
     * @param controlName name of the tab control
     * @param pBackCol    selection background colour
     * @param pForeCol    selection foreground colour
     */
    public void setNGTabSelectionColor(String controlName, Color pBackCol, Color pForeCol) {
        JComponent control = (JComponent) ngControls.get(controlName);
        // Anything other than a registered tab pane is ignored.
        if (control != null && control instanceof JTabbedPane) {
            // Assumes the tab pane's UI delegate is a ctrlTabUI; any other UI throws
            // ClassCastException.
            ctrlTabUI objTabUI = (ctrlTabUI) ((JTabbedPane) control).getUI();
            objTabUI.setSelectionColor(pBackCol, pForeCol);
        }
    }

    /**
     * The flag is inverted: true turns rounding off, calling setRoundOff(false) on every ctrlText.
     */
    public void setNGDisableRoundOff(boolean pValue) {
        Enumeration keys = ngControls.keys();
        JComponent control = null;
        while (keys.hasMoreElements()) {
            control = (JComponent) ngControls.get(keys.nextElement());
            if (control instanceof ctrlText) {
                ((ctrlText) control).setRoundOff(!pValue);
            }
        }
    }

    public void removeNGTooltip() {
        Enumeration keys = ngControls.keys();
        JComponent control = null;
        while (keys.hasMoreElements()) {
            control = (JComponent) ngControls.get(keys.nextElement());
            // Only text components, date pickers and duration controls lose their tooltip; other
            // controls keep theirs.
            if ((control instanceof JTextComponent) || (control instanceof NGDatePicker) || (control instanceof NGDuration)) {
                control.setToolTipText(null);
            }
        }
    }

    public void getNGDataFromDataSource(String pQuery, int pColumnCount, String pListView, String pColSequence) {
        try {
            ((FormApplet) appletObject).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } catch (Exception ex) {
        }
        try {
            // The query rows are fetched before the target list view is checked, so the query runs
            // even when the name is wrong.
            Vector vectData = ExecuteSelectQuery(pQuery);

            JComponent comp = (JComponent) ngControls.get(pListView);
            if (comp != null && comp instanceof NGListView) {
                NGListView ctrlSourceLVW = (NGListView) comp;
                int[] iColIndexes = null;
                // A sequence such as "2,0,1" becomes {2,0,1} and overrides the list view's column
                // order for this load; null or blank keeps the current order.
                if (pColSequence != null && pColSequence.trim().length() > 0) {
                    StringTokenizer stColumns = new StringTokenizer(pColSequence, ",");
                    iColIndexes = new int[stColumns.countTokens()];
                    int iCount = 0;
                    while (stColumns.hasMoreTokens()) {
                        iColIndexes[iCount] = Integer.parseInt(stColumns.nextToken());
                        iCount++;
                    }
                }
                // The list view's own indexes are saved so they can be put back after loading.
                int[] iTempIndexes = ctrlSourceLVW.getColumnIndexes();
                if (iColIndexes != null) {
                    ctrlSourceLVW.setColumnIndexes(iColIndexes);
                }
                // The list view always gets offset 0 here.
                populateData(comp, vectData, 0);
                // Restores the saved indexes so the override lasts only for this load.
                ctrlSourceLVW.setColumnIndexes(iTempIndexes);
            }
        } catch (Exception ex) {
            // Errors are printed, and the cursor is still reset because that happens in a separate
            // try below.
            ex.printStackTrace();
        }
        try {
            ((FormApplet) appletObject).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (Exception ex) {
        }
    }

    /**
     * @param pQuery        Query to find list of data from db
     * @param pColumnCount  No. of columns
     * @param pControls     Controls to display the data from db
     */
    public void getNGDataFromDataSource(String pQuery, int pColumnCount, String pControls) {
        try {
            ((FormApplet) appletObject).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } catch (Exception ex) {
        }
        try {
            Vector vectData = ExecuteSelectQuery(pQuery);
            // Control names are semicolon separated; StringTokenizer skips empty tokens, so ";;"
            // adds no position.
            StringTokenizer stControls = new StringTokenizer(pControls, ";");
            JComponent comp = null;
            int iCount = 0;
            while (stControls.hasMoreTokens()) {
                comp = getTargetControl(stControls.nextToken());
                // A control that is missing or is a JTable gets nothing, but its position still
                // counts.
                if (comp != null && !(comp instanceof JTable)) {
                    populateData(comp, vectData, iCount);
                }
                // The counter grows for every token, so with "txtA;tblX;txtB" txtA receives 0 and
                // txtB receives 2.
                iCount++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            ((FormApplet) appletObject).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (Exception ex) {
        }
    }

    public void getNGSelectedDataFromDataSource(String pQuery, int pColumnCount, String pColumn, String pHeaders, String pControls) {
        PickList frmSelection = new PickList(_jcomForm, pQuery, pColumnCount, pColumn, pHeaders, this);

        // Controls are filled only when the dialog reports OK, and only from the first selected
        // row.
        if (frmSelection.isOkPressed()) {
            ArrayList alSelectedRows = frmSelection.getSelectedData();
            if (alSelectedRows != null && alSelectedRows.size() > 0 && pControls != null) {
                JComponent comp = null;
                ArrayList alSelectedData = (ArrayList) alSelectedRows.get(0);
                StringTokenizer stControls = new StringTokenizer(pControls, ";");
                // Columns and control names advance together and stop at whichever runs out first:
                // row cells, pColumnCount or names.
                for (int iCol = 0; iCol < alSelectedData.size() && iCol < pColumnCount && stControls.hasMoreTokens(); iCol++) {
                    comp = (JComponent) ngControls.get(stControls.nextToken());
                    // A field-value control gets the cell's text, and a null cell becomes an empty
                    // string.
                    if (comp != null && !(comp instanceof JTable) && comp instanceof ctrlFieldValueInterface) {
                        try {
                            ctrlFieldValueInterface ctrl = (ctrlFieldValueInterface) comp;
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
                    } else if (comp instanceof NGListView) {
                        NGListView ctrlSourceLVW = (NGListView) comp;
                        NGTableModel model = (NGTableModel) ctrlSourceLVW.getModel();
                        Vector rowData = new Vector();
                        model.addRowFromDB(rowData);
                        model.addTagValue("");
                        // This inner loop moves iCol forward, so after a row [a,b,c] with
                        // "txt;lvw", txt gets a, the new list row gets b at column 1 and c at
                        // column 2, and the outer loop then ends.
                        for (; iCol < alSelectedData.size() && iCol < ctrlSourceLVW.getColumnCount(); iCol++) {
                            ctrlSourceLVW.setAndformatValueDBAt(alSelectedData.get(iCol), model.getRowCount() - 1, iCol);
                        }
                    }
                }
            }
            // The OK event fires after the controls are filled; a cancelled dialog fires
            // Cancel_Click and fills nothing.
            processEvent("NGPickList", "OK_Click");
        } else {
            processEvent("NGPickList", "Cancel_Click");
        }
        // The dialog is disposed whichever button was used.
        frmSelection.dispose();
    }

    public String getNGValue(String pListview, int pRow, int pCol) {
        JComponent comp = (JComponent) ngControls.get(pListview);
        if (comp != null && comp instanceof NGListView) {
            try {
                NGListView ctrlListView = (NGListView) comp;
                // A bad row or column, or a null cell, raises an exception that is swallowed, and
                // null is returned.
                return ctrlListView.getUnformattedValueAt(pRow, pCol).toString();
            } catch (Exception ex) {
            }
        }
        return null;
    }

    public void setNGCharCase(String pControl, char pCase) {
        JComponent comp = (JComponent) ngControls.get(pControl);
        // The control must be both a text component and expose its ObjInfo, which is cast to
        // TextInfo.
        if (comp != null && comp instanceof JTextComponent && comp instanceof ctrlObjPropInterface) {
            ctrlObjPropInterface txtComp = (ctrlObjPropInterface) comp;
            TextInfo objInfo = (TextInfo) txtComp.getObjInfo();
            // The character is stored as a one-character string.
            objInfo.setCharCase(String.valueOf(pCase));
        }
    }

    public void setNGColumnTotal(final String pListview, final int pColumn, final String pControl) {
        JComponent comp = (JComponent) ngControls.get(pListview);
        if (comp != null && comp instanceof NGListView) {
            NGListView ctrlListView = (NGListView) comp;
            // The list view stores which control shows the total of the given column.
            ctrlListView.setColumnTotalControl(pControl, pColumn);
        }
    }

    public void setNGTabVisible(String controlName, int tabSheet, boolean value) {
        JComponent comp = (JComponent) ngControls.get(controlName);
        if (comp != null && comp instanceof ctrlTab) {
            ctrlTab tabControl = (ctrlTab) comp;
            // Shows or hides the tab sheet at the given index.
            tabControl.setVisibleAt(tabSheet, value);
        }
    }

    public int getWFBatchSize() {
        return _objWIInfo.getWFBatchSize();
    }

    /**
     * Lets the user pick a CSV or XLS file and adds its rows to the given list view.
     */
    public void getNGDataFromFile(String pControls) {
        try {
            ((FormApplet) appletObject).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } catch (Exception ex) {
        }
        try {
            JFileChooser dlgOpen = new JFileChooser();
            dlgOpen.setDialogType(JFileChooser.OPEN_DIALOG);
            /**
             * Changes the look and feel of the dialog
             */
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            SwingUtilities.updateComponentTreeUI(dlgOpen);

            // Only the CSV and XLS filters are offered, with no all-files option.
            dlgOpen.setAcceptAllFileFilterUsed(false);
            dlgOpen.addChoosableFileFilter(new NGFileFilter("csv", NGResourceMgr.getResourceString("DESC_CSV", this)));
            dlgOpen.addChoosableFileFilter(new NGFileFilter("xls", NGResourceMgr.getResourceString("DESC_XLS", this)));
            // A temporary frame serves as the dialog parent and is disposed even if the dialog
            // throws.
            JFrame frmParent = new JFrame();
            int iRetVal;
            try {
                iRetVal = dlgOpen.showOpenDialog(frmParent);
            } finally {
                frmParent.dispose();
            }
            if (iRetVal == JFileChooser.APPROVE_OPTION) {
                // readDataFile returns null for an unsupported extension, and then nothing else
                // happens.
                Vector vecRows = readDataFile(dlgOpen.getSelectedFile());
                if (vecRows != null) {
                    ngfUserInterface objNgfUser = getNgfUserObject();
                    if (objNgfUser != null) {
                        // The user hook gets the row vector before any row is added; the size
                        // check comes after it.
                        objNgfUser.ngfUser_Validation(vecRows);
                    }
                    if (vecRows.size() > 0) {
                        // pControls is a single list-view name here, not a semicolon list.
                        JComponent comp = (JComponent) ngControls.get(pControls);
                        if (comp != null && comp instanceof NGListView) {
                            NGListView ctrlSourceLVW = (NGListView) comp;
                            NGTableModel model = (NGTableModel) ctrlSourceLVW.getModel();
                            for (int i = 0; i < vecRows.size(); i++) {
                                // Each row is a Vector of cell strings appended as a new model
                                // row.
                                model.addRow((Vector) vecRows.get(i));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                ((FormApplet) appletObject).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } catch (Exception ex) {
            }
            try {
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            } catch (Exception ex) {
            }
        }
    }

    private Vector readDataFile(File pFile) throws Exception {
        Vector vecRows = null;
        String strName = pFile.getName();
        // Find file extention
        String strExt = strName.substring(strName.lastIndexOf('.') + 1).toLowerCase();
        String strFile = null, str = null;
        BufferedReader in = null;
        // A name ending in a dot gives an empty extension, and null is returned without any
        // message.
        if (strExt != null && strExt.trim().length() > 0) {
            strFile = pFile.getAbsolutePath();
            if (strExt.equals("csv")) {
                in = new BufferedReader(new FileReader(strFile));
                vecRows = new Vector();
                try {
                    while ((str = in.readLine()) != null) {
                        // Fields are split on every comma with no quote handling; "a,b,c" gives
                        // [a,b,c], trailing empty fields are dropped by split, and an empty line
                        // gives one empty cell.
                        String[] strData = str.split(",");
                        if (strData != null && strData.length > 0) {
                            Vector vecRow = new Vector();
                            for (int i = 0; i < strData.length; i++) {
                                vecRow.add(strData[i]);
                            }
                            vecRows.add(vecRow);
                        }
                    }
                } finally {
                    // The reader is closed even when reading fails.
                    in.close();
                }
                return vecRows;
            } else if (strExt.equals("xls")) {
                // XLS files are parsed by the server, not locally.
                vecRows = readExcelFile(pFile);
            } else {
                // Any other extension shows a message and returns null.
                JOptionPane.showMessageDialog(_jcomForm, NGResourceMgr.getResourceString("INVALID_FILE_FORMAT", this),
                        NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        return vecRows;
    }

    private Vector readExcelFile(File pFile) throws Exception {
        Vector vecRows = null;
        URLConnection urlConnection = null;
        try {
            // The servlet address is built from the work item's server path.
            URL url = new URL(_objWIInfo.getServerPath() + "/" + "servlet" + "/" + "NGReadExcelServlet");
            urlConnection = url.openConnection();
            // Only HTTP connections, including HTTPS, can be used; any other scheme throws.
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).setRequestMethod("POST");
            } else {
                throw new Exception("this connection is NOT an HttpUrlConnection connection");
            }
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
            // The whole file is read into memory in 10 KB chunks before anything is sent.
            BufferedInputStream bisFileStream = new BufferedInputStream(new FileInputStream(pFile));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] ba = new byte[10240];
            int iByteRead = 0;
            try {
                while ((iByteRead = bisFileStream.read(ba, 0, ba.length)) != -1) {
                    baos.write(ba, 0, iByteRead);
                }
                baos.flush();
            } finally {
                bisFileStream.close();
            }
            // The buffered bytes are posted as the raw request body.
            baos.writeTo(urlConnection.getOutputStream());
            baos.close();
            baos = null;
            if (urlConnection.getInputStream() != null) {
                // The response must be a Java-serialized Vector of rows; any other object type
                // throws ClassCastException at the cast.
                ObjectInputStream in = new ObjectInputStream(urlConnection.getInputStream());
                vecRows = (Vector) in.readObject();
                in.close();
                in = null;
            }
        } catch (Exception ex) {
            // Failures go back to getNGDataFromFile, which prints them.
            throw ex;
        } finally {
            // The HTTP connection is disconnected whether the request succeeded or failed.
            if (urlConnection != null && urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).disconnect();
                urlConnection = null;
            }
        }
        return vecRows;
    }

    public NGTextComponent getNGTextComponent(String pControl) {
        JComponent comp = (JComponent) ngControls.get(pControl);
        // Returns null for names that are not registered or for controls that are not
        // NGTextComponent.
        if (comp != null && comp instanceof NGTextComponent) {
            return (NGTextComponent) comp;
        }
        return null;
    }
}
