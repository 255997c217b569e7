package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.ContainerScrollPane;
import com.garlevel.formApplet.Controls.InputVerifier.NGTextComponent;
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
import com.garlevel.formApplet.User.ngfUserInterface;
import com.garlevel.formApplet.model.NGTableModel;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface {
    private HashTable ngControls;                                                   //controls of this frame, looked up by name

    private String _strControlPrefix;                                               //this is control prefix for this Frame
     
    private boolean _bValidating;                                                //Set to true while validation is in progress
    private int _iFromCache;
    private WIInfo _objWIInfo;

    public void getNGDataFromFile(String pControls) {
        changeCursor(Cursor.WAIT_CURSOR);
        try {
            //Create a file chooser
            JFileChooser dlgOpen = new JFileChooser();

            dlgOpen.setDialogType(JFileChooser.OPEN_DIALOG);

            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            SwingUtilities.updateComponentTreeUI(dlgOpen);
            dlgOpen.setAcceptAllFileFilterUsed(false);
            dlgOpen.addChoosableFileFilter(new NGFileFilter("csv", NGResourceMgr.getResourceString("DESC_CSV",this)));
            dlgOpen.addChoosableFileFilter(new NGFileFilter("xls", NGResourceMgr.getResourceString("DESC_XLS",this)));

            int iRetVal = dlgOpen.showOpenDialog(new JFrame());
            if (iRetVal == JFileChooser.APPROVE_OPTION) {
            
                Vector vecRows = readDataFile(dlgOpen.getSelectedFile());
                if (vecRows != null) {
                    ngfUserInterface objNgfUser = getNgfUserObject();
                    if (objNgfUser != null)
                        objNgfUser.ngfUser_Validation(vecRows);

                    if (vecRows.size() > 0) {
                        JComponent comp = (JComponent) ngControls.get(pControls);
                                if (comp != null && comp instanceof NGListView) {
                                        NGListView ctrlSourceLVW = (NGListView) comp;
                                    NGTableModel model = (NGTableModel) ctrlSourceLVW.getModel();
                            for(int i=0;i<vecRows.size();i++) {
                                model.addRow((Vector) vecRows.get(i));
                            }
                        }
                    }
                }
            }
            changeCursor(Cursor.DEFAULT_CURSOR);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            //switch back to the default L&F.
            try {
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            }
            catch (Exception ex) {}
        }
    }
    private Vector readDataFile(File pFile) throws Exception {
        Vector vecRows = null; 
        String strName = pFile.getName();
        String strExt = strName.substring(strName.lastIndexOf('.') +1).toLowerCase();
        String strFile = null;
        if (strExt != null && strExt.trim().length() > 0) {
            strFile = pFile.getAbsolutePath();
            if (strExt.equals("csv")) {
                BufferedReader in = new BufferedReader(new FileReader(strFile));
                String str = null;
                vecRows = new Vector();
                while ((str = in.readLine()) != null) {
                    String[] strData = str.split(",");        
                    if (strData != null&& strData.length>0) {
                    Vector vecRow = new Vector();
                        for (int i = 0; i < strData.length; i++) {
                            vecRow.add(strData[i]);
                        }
                        vecRows.add(vecRow);
                    }
                }
                in.close();
                return vecRows;
            }
            else if (strExt.equals("xls")) {
                vecRows = readExcelFile(pFile);
            }
            else {
                JOptionPane.showMessageDialog((JApplet)getAppletObject(),  NGResourceMgr.getResourceString("INVALID_FILE_FORMAT",this), NGResourceMgr.getResourceString("FORM_APPLET",this), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        return vecRows;
    }

    private Vector readExcelFile(File pFile) throws Exception {

        Vector vecRows = null; 
        URLConnection urlConnection = null;
        try {
            URL url = new URL(_objWIInfo.getServerPath() + "/servlet/NGReadExcelServlet");
            urlConnection = url.openConnection();
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection)urlConnection).setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
                BufferedInputStream bisFileStream = new BufferedInputStream(new FileInputStream(pFile));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] ba = new byte[1024* 10];
                int iByteRead = 0;
                while ((iByteRead = bisFileStream.read(ba,0,ba.length)) != -1)
                    baos.write(ba,0, iByteRead);

                baos.flush();
                bisFileStream.close();
                baos.writeTo(urlConnection.getOutputStream());
                baos.close();
                if (urlConnection.getInputStream() != null) {
                    ObjectInputStream in = new ObjectInputStream(urlConnection.getInputStream()) {
                        protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            if (!isExpectedDataClass(desc.getName()))
                                throw new InvalidClassException(desc.getName(), "Unexpected class in excel data response");
                            return super.resolveClass(desc);
                        }
                    };
                    vecRows = (Vector) in.readObject();
                    in.close();
                    in = null;
                }
            }
            else {
                throw new Exception("this connection is NOT an HttpUrlConnection connection");
            }
        }  catch (Exception ex) {
            throw ex;
        }
        finally {
            if ((urlConnection != null) && (urlConnection instanceof HttpURLConnection)) {
                    ((HttpURLConnection)urlConnection).disconnect(); }
        }
        return vecRows;
    }

    private static boolean isExpectedDataClass(String pClassName) {
        String strClass = pClassName;
        int iDims = 0;
        while (iDims < strClass.length() && strClass.charAt(iDims) == '[')
            iDims++;
        if (iDims > 0) {
            if (iDims >= strClass.length() || strClass.charAt(iDims) != 'L')
                return true;
            strClass = strClass.substring(iDims + 1, strClass.length() - 1);
        }
        int iDot = strClass.lastIndexOf('.');
        if (iDot < 0)
            return false;
        String strPackage = strClass.substring(0, iDot);
        return strPackage.equals("java.lang") || strPackage.equals("java.util");
    }
    
    public NGTextComponent getNGTextComponent(String pControl) {
        JComponent comp = getTargetControl(pControl);
        if (comp != null && comp instanceof NGTextComponent)
            return (NGTextComponent)comp;
        return null;
    }
    
    public boolean saveNGDataIntoDataSource(String pControls, String pTable, String pColumns, String pCondition) {
        StringBuffer sbQuery = new StringBuffer();
        if (pCondition == null || pColumns.trim().length() <= 0) {
            sbQuery.append("INSERT INTO ");
            sbQuery.append(pTable);
            sbQuery.append("(");
            sbQuery.append(pColumns);
            sbQuery.append(")");
            sbQuery.append(" VALUES(");
            StringTokenizer stControls  = new StringTokenizer(pControls, ";");
            while (stControls.hasMoreTokens()) {
                sbQuery.append("N'");
                sbQuery.append(ValidateDataSQL(getNGValue(stControls.nextToken())));
                sbQuery.append("'");
                if (stControls.hasMoreTokens())
                    sbQuery.append(",");
            }
            sbQuery.append(")");
        }
        else {
            sbQuery.append("UPDATE ");
            sbQuery.append(pTable);
            sbQuery.append(" SET ");
            StringTokenizer stColumns  = new StringTokenizer(pColumns, ",");
            StringTokenizer stControls  = new StringTokenizer(pControls, ";");
            while (stColumns.hasMoreTokens() && stControls.hasMoreTokens()) {
                sbQuery.append(stColumns.nextToken());
                sbQuery.append(" = N'");
                sbQuery.append(ValidateDataSQL(getNGValue(stControls.nextToken())));
                sbQuery.append("'");
                if (stColumns.hasMoreTokens() && stControls.hasMoreTokens())
                    sbQuery.append(",");
            }
            sbQuery.append(" Where ");
            sbQuery.append(pCondition);

        }
        return saveNGDataIntoDataSource(sbQuery.toString());
    }
    
    public boolean saveNGDataIntoDataSource(ArrayList pQueries) {
        if (pQueries != null && pQueries.size() > 0) {
            String[] strQuerys =  (String[]) pQueries.toArray(new String[pQueries.size()]);
            
            String strOutput = ExecuteInsertDeleteQuery(strQuerys);
            try {
                Builder objBuilder = new Builder();
            Document docOut = objBuilder.build(new StringReader(strOutput));
            Element rootNode = docOut.getRootElement();
            Element nodeExp = rootNode.getFirstChildElement("Exception");
            if (nodeExp != null  && nodeExp.getFirstChildElement("MainCode").getValue().equals("0"))
                return true;
            return false;
            }
            catch (Exception ex) {
                return false;
            }
        }
        return false;
    }
    
    public boolean saveNGDataIntoDataSource(String pQuery) {
        ArrayList alQuery = new ArrayList();
        alQuery.add(pQuery);
        return saveNGDataIntoDataSource(alQuery);
    }
    
    public void setNGToolTip(String pListView, int pRow, int pCol, String pText) {
        JComponent comp = (JComponent) ngControls.get(pListView);
        if (comp != null && comp instanceof JTable) {
            JTable ctrlSourceLVW = (JTable) comp;
            NGTableModel model = (NGTableModel) ctrlSourceLVW.getModel();

                      model.setToolTip(pRow, pCol,  pText);
        }
    }

	public void setNGBackColor(String controlName, Color pColor){
		JComponent control = getTargetControl(controlName);
		if(control != null)
			control.setBackground(pColor);
	}
	public void setNGForeColor(String controlName, Color pColor){
		JComponent control = getTargetControl(controlName);
		if(control != null)
			control.setForeground(pColor);
	}
    public NGPickList getNGPickList(String pParentCtrl, String pHeaders, boolean pBatchingReq) {
            
            JComponent control = (JComponent) ngControls.get(pParentCtrl);
            PickList frmSelection = null;
            if (control != null)
                frmSelection = new PickList(control, pHeaders, pBatchingReq, this);
            else
                showErrorDialog(pParentCtrl);
            return frmSelection;
    }
    public void showErrorDialog(String pCtrl) {
        String strMsg = NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("CTRL_NOT_FOUND",this), pCtrl);
        System.out.println(strMsg);
    
    }

    public ArrayList getNGDataFromDataSource(String pQuery, int pColumnCount) {
        ArrayList alRows = null;
        try {
            Vector vectData = ExecuteSelectQuery(pQuery);
            if (vectData != null && vectData.size() > 0) {
                alRows = new ArrayList(vectData.size());
                for(int i=0; i<vectData.size();i++) {
                    ArrayList al = new ArrayList((Vector) vectData.get(i));
                    alRows.add(al);
                }
                return alRows;
            }
            
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return alRows;
    }
    public ArrayList getNGDataFromDataCache(String pQuery, int pColumnCount) {
        try {
            _iFromCache = 1;
            return getNGDataFromDataSource(pQuery,  pColumnCount);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void getNGDataFromDataCache(String pQuery, int pColumnCount, String pControls) {
        try {
            _iFromCache = 1;
            getNGDataFromDataSource(pQuery,  pColumnCount, pControls);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void getNGDataFromDataCache(String pQuery, int pColumnCount, String pListView, String pColSequence) {
        try {
            _iFromCache = 1;
            getNGDataFromDataSource(pQuery,  pColumnCount, pListView,  pColSequence);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void setCacheFlag(int pValue) {
            _iFromCache = pValue;

    }
    public boolean ValidateMandatoryControls(JComponent pRoot) {
        

        Component[] compChilds = pRoot.getComponents();
        Arrays.sort(compChilds, new ComponentTabComparator());
        
        for (int iCount=0; iCount < compChilds.length; iCount++){
            //Validate visible controls and their child controls
            if (compChilds[iCount].isVisible() == true) {
                if (compChilds[iCount] instanceof  ctrlPanel) {
                    if (ValidateMandatoryControls((JComponent) compChilds[iCount]) == false)
                        return false;
                }
                else {
                    if (compChilds[iCount] instanceof  ctrlTab) {
                        ctrlTab objTab = (ctrlTab) compChilds[iCount];
                        for (int iSheet=0; iSheet < objTab.getTabCount(); iSheet++) {
                            if (ValidateMandatoryControls(objTab.getTabSheet(iSheet)) == false)
                                return false;
                        }
                    }
                    else {
                        if (compChilds[iCount] instanceof ContainerScrollPane) {
                            if (ValidateMandatoryControls(((ContainerScrollPane) compChilds[iCount]).getViewport()) == false)
                                return false;
                        }
                        else{
                            if (compChilds[iCount] instanceof  ctrlObjPropInterface) {
                                boolean bFailed = false;
                                JComponent control = (JComponent) compChilds[iCount];

                                ObjInfo objInfo = ((ctrlObjPropInterface) control).getObjInfo();
                                String strControlName = control.getName();

                                if (objInfo.isMandatory() && objInfo.getEnabled()) {
                                          setSourceForRepeater(control );
                                    if (control instanceof ctrlCombo) {
                                        ctrlCombo cmbComp = (ctrlCombo) control;
                                         // fail if nothing or only the default item is selected in the combo
                                        if(cmbComp.getSelectedIndex() == -1)
                                        	 bFailed = true;
                                        else if(cmbComp.getSelectedItem() != null && cmbComp.getSelectedItem().toString().equals(cmbComp.getDefaultItem()))
                                        	bFailed = true;
                                        
                                    }
                                    else{
                                        if (control instanceof JTextComponent) {
                                            JTextComponent txtComp = (JTextComponent) control;
                                            if (txtComp.getText() == null)
                                                bFailed = true;
                                            else
                                            {
                                                if (txtComp.getText().trim().length() == 0)
                                                    bFailed = true;
                                                else
                                                {
                                                    if (txtComp instanceof ctrlMask) {
                                                        String strNullValue = ((ctrlMask) txtComp).getMask().replaceAll("#", "_");
                                                        if (txtComp.getText().equals(strNullValue))
                                                            bFailed = true;
                                                    }
                                                }
                                            }
                                        }
                                        else {
                                            if (control instanceof NGDatePicker) {
                                                NGDatePicker dpkrComp = (NGDatePicker) control;
                                                if (dpkrComp.getText() == null)
                                                    bFailed = true;
                                                else if (dpkrComp.getText().trim().length() == 0)
                                                        bFailed = true;
                                            }
                                            else {
                                                if (control instanceof NGListView) {
                                                    NGListView lvwComp = (NGListView) control;
                                                    if (lvwComp.getRowCount() == 0)
                                                        bFailed = true;
                                                }
                                                else {
                                                    if (control instanceof ctrlList) {
                                                        ctrlList lstComp = (ctrlList) control;
                                                        if (lstComp.getSelectedIndex() == -1)
                                                            bFailed = true;
                                                    }
                                                    else {
                                                            if (control instanceof NGDuration) {
                                                                NGDuration durComp = (NGDuration) control;
                                                                if (durComp.getFieldValue().getSelectedValue().equalsIgnoreCase("P0Y0M0DT0H0M0S"))
                                                                    bFailed = true;
                                                            }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (bFailed) {

                                        _bValidating = true;
                                        String strErrorMessage = null;
                                        try {
                                            strErrorMessage = NGResourceMgr.getResourceString(strControlName + "_ERROR_MANDATORY",this);
                                        }
                                        catch (Exception ex) { //we will have to generate the error message 
                                            strErrorMessage = NGResourceMgr.getResourceString("ERROR_MANDATORY", this);
                                            String strFieldName = strControlName;
                                            if (strFieldName.toUpperCase(Locale.ENGLISH).startsWith(_strControlPrefix.toUpperCase(Locale.ENGLISH)))
                                                strFieldName = strFieldName.substring(_strControlPrefix.length());
                                           
                                            strErrorMessage = NGResourceMgr.getResourcetokenaddedString(strErrorMessage,"'"+strFieldName + "'");
                                        }
                                        JOptionPane.showMessageDialog ((JApplet)getAppletObject(), strErrorMessage, NGResourceMgr.getResourceString("FORM_APPLET",this), JOptionPane.INFORMATION_MESSAGE);
                                        NGFocus(strControlName);
                                        _bValidating = false;
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        
        return true;
    }
    
    private boolean populateData(JComponent pComp, Vector pData, int pDataindex){
        try {
            
            if (pComp instanceof ctrlCombo){
                ctrlCombo combo = (ctrlCombo)pComp;

                combo.removeAllItems(); 
                
                if (pData != null && pData.size() > 0 ) {
                         for (int iCount=0; iCount<pData.size(); iCount++) {
                            Vector vectRow = (Vector) pData.get(iCount);

                            if (combo.isItemWithValue() && !ctrlFactory.getFormTypeHtml()) {
                                    if ((pDataindex+1) < vectRow.size())
                                            combo.addItem(new ListComboItem(vectRow.get(pDataindex).toString(), vectRow.get(pDataindex+1).toString()));
                            }
                                else {
                                    if (pDataindex < vectRow.size())
                                    combo.addItem(new ListComboItem(vectRow.get(pDataindex).toString()));
                                }
                        }
                }
                if (combo.getSelectedIndex() == -1 && combo.getItemCount() > 0) {
                    ListComboItem objItem = (ListComboItem) combo.getItemAt(0);
                    combo.setSelectedItem(objItem.getItemValue());
                }
            }
            else{
                if (pComp instanceof  ctrlList) {
                    ((ctrlList) pComp).clear();

                    FieldValue fieldValue = new FieldValue();
                    fieldValue.setSelectedValue("");
                    Vector ValueList = new Vector();
                    if (pData != null && pData.size()> 0) {
                        for (int iCount=0; iCount< pData.size(); iCount++) {
                            Vector vectRow = (Vector) pData.get(iCount);
							if (pDataindex < vectRow.size()) {
								if(vectRow.get(pDataindex).toString().trim().length() > 0 )
                                    ValueList.add(vectRow.get(pDataindex));
                            } 
                        }
                         fieldValue.setListValues(ValueList);
                        ctrlFieldValueInterface ctrlInterface = (ctrlFieldValueInterface) pComp;
                        ctrlInterface.setFieldValue(fieldValue);
                        return true;
                    }
                }
                else {
                    if (pComp instanceof NGListView) {


                        NGListView ctrlSourceLVW = (NGListView) pComp;
                        ctrlSourceLVW.clear();
                        if (pData != null && pData.size() > 0) {
                            int[] iColIndexes = ctrlSourceLVW.getColumnIndexes();
                            NGTableModel model = (NGTableModel) ctrlSourceLVW.getModel();
                            int iColums = ctrlSourceLVW.getColumnCount();
                            for (int iRow = 0; iRow < pData.size(); iRow++) {
                                model.addTagValue("");
                                Vector vectRow = (Vector) pData.get(iRow);
                                 Vector vectRowData = new Vector(iColums);
                                 vectRowData.setSize(iColums);
                                 int iSize = vectRow.size() - pDataindex;
                                for (int iCol = 0; (iCol < iSize && iCol < iColums); iCol++) {
                                    vectRowData.set(iColIndexes[iCol], vectRow.get(pDataindex + iCol));
                                }
                 model.addRowFromDB(vectRowData);
                            }

                            return true;
                        }
                    } else {
                    if (pComp instanceof JTextComponent || pComp instanceof NGDatePicker || pComp instanceof NGDuration) {
                            FieldValue fieldValue = new FieldValue();
                             if (pData != null && pData.size() > 0) {
                                Vector vectRow = (Vector) pData.get(0);
                                if (pDataindex < vectRow.size()) {
                                    fieldValue.setSelectedValue(vectRow.get(pDataindex).toString());
                                }
                            }
                            else
                                fieldValue.setSelectedValue("");
                            ctrlFieldValueInterface ctrl = (ctrlFieldValueInterface) pComp;
                            ctrl.setFieldValue(fieldValue);
                    } else {
                    if (pComp instanceof ctrlRepeater) {
                        ((ctrlRepeater) pComp).clear();
                        ((ctrlRepeater)pComp).populateDBData(pData);
                         }
                        }

                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
        return true;
    }
    
    public void NGClearSelection(String pControlName) {
    	JComponent comp = (JComponent) ngControls.get(pControlName);
		if (comp != null &&  comp instanceof NGListView) {
			NGListView control =(NGListView)comp;
			control.clearSelection();
		}
    }
    
}
