package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.ContainerPanel;
import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGDuration;
import com.garlevel.formApplet.Controls.NGRepeater;
import com.garlevel.formApplet.Controls.NGTableColumn;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlFieldValueInterface;
import com.garlevel.formApplet.Controls.ctrlForm;
import com.garlevel.formApplet.Controls.ctrlObjPropInterface;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PanelInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.focusPolicies.TabFocusTraversalPolicy;
import com.garlevel.formApplet.util.NGResourceMgr;
import com.garlevel.formApplet.wsclient.WSManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;
import nu.xom.Nodes;

/*
 * Excerpt: this file shows one section of the larger ngfrmbld class. This section
 * handles form-level and control-level utilities: copy/paste enablement, sub-form
 * retrieval and validation, frame locking, list-view column mapping, localisation
 * of captions, query checks, tooltip timing, cursor handling, clearing and
 * re-enabling controls, and tab focus traversal.
 *
 * Members used here but declared elsewhere in the class:
 *   public Object getAppletObject()
 *   public String getNGValue(String sControlName)
 *   public void NGMakeFormReadOnly()
 *   public JSObject getJSObject()
 *   private String ValidateDataSQL(String pData)
 *   public boolean isFormReadOnly()
 *   public SubForm getNGSubForm(String pFolderName, String pFileName)
 *   public JComponent getTargetControl(String pCtrlName)
 *   public void fetchFragment(String pFrameName, String pFragmentName, String pField)
 */
public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface {
          
       public void setNGFormCopyEnable(boolean pValue)
        {
            root.enableCopy(pValue);
        }

        public boolean isNGFormCopyEnable()
        {
            return root.isCopyEnabled();
        }

        public void setNGCopyEnable(String pCtrl, boolean pValue)
        {
            ObjInfo objInfo = (ObjInfo)ngObjInfo.get(pCtrl);
            // An unknown control name is ignored.
            if(objInfo != null)
                objInfo.enableCopy(pValue);
        }

        public boolean isNGCopyEnable(String pCtrl)
        {
            ObjInfo objInfo = (ObjInfo)ngObjInfo.get(pCtrl);
            // An unknown control reports copy as disabled.
            if(objInfo != null)
                return objInfo.isCopyEnabled();
            else
                return false;
        }

        public void setNGFormPasteEnable(boolean pValue)
        {
            root.enablePaste(pValue);
        }

        public boolean isNGFormPasteEnable()
        {
            return root.isPasteEnabled();
        }

        public void setNGPasteEnable(String pCtrl, boolean pValue)
        {
            ObjInfo objInfo = (ObjInfo)ngObjInfo.get(pCtrl);
            if(objInfo != null)
                objInfo.enablePaste(pValue);
        }

        public boolean isNGPasteEnable(String pCtrl)
        {
            ObjInfo objInfo = (ObjInfo)ngObjInfo.get(pCtrl);
            // An unknown control reports paste as disabled.
            if(objInfo != null)
                return objInfo.isPasteEnabled();
            else
                return false;
        }        
        private ObjInfo root;
        private HashTable ngControls;
        private HashTable ngObjInfo;
        private Object appletObject;
        private JComponent _jcomForm;
        private WIInfo _objWIInfo;
        private ArrayList _alFragments;
        private Pattern _ptnPattern;
        StringBuffer _sbQuery;
        private boolean _bFormLoaded;
        private boolean _bDoneClicked;

        private static final String EVENT_LOAD = "LOAD";
        private List _lsFloatableCont;
        private  List _lsSubFomrs;
        private HashMap _hmSubFormData;        
    
        private SubForm getNGSubForm(String pParams[])
        {
            SubForm objSubForm = getNGSubForm(pParams[0], pParams[1]);
            if(objSubForm == null)
                return null;

            // Entries hold [folder, file, modal flag, close operation]. Modal is on only for the
            // exact text "True". A non-numeric close operation makes parseInt throw
            // NumberFormatException.
            objSubForm.setModal(pParams[2].equals("True"));
            objSubForm.setDefaultCloseOperation(Integer.parseInt(pParams[3]));
            if(_hmSubFormData == null)
                _hmSubFormData = new HashMap();

            // The key is the folder name followed directly by the file name ("A" and "B" give
            // "AB"). The subform gets it through setDataKey and must pass the same key to
            // setSubFormData.
            String strKey = new StringBuffer().append(pParams[0]).append(pParams[1]).toString();
            Nodes childNode = (Nodes)_hmSubFormData.get(strKey);
            // Cached nodes take priority. Without them the data is fetched through the page's
            // fetchFieldValueBag script function.
            if(childNode == null)//data is not available
                objSubForm.setFieldValueBag(getJSObject().call("fetchFieldValueBag", null).toString());
            else//set data
                objSubForm.setFieldNodes(childNode);

            objSubForm.setDataKey(strKey);
            return objSubForm;
        }

        protected void setSubFormData(String pKey, Nodes pFields)
        {
            // The map is created only by getNGSubForm(String[]), so data stored before the first
            // such call is dropped.
            if(_hmSubFormData == null)
                return;

            _hmSubFormData.put(pKey, pFields);
        }

        public Dimension getNGPreferredSize(String pCtrl)
        {
            JComponent comp = getTargetControl(pCtrl);
            if(comp == null)
                return null;

            if(comp instanceof ContainerPanel)
            {
                Component objChildComp[] = ((ContainerPanel)comp).getSortedComponent();
                // Scans back from the last entry but stops at index 0 without testing it, so the
                // test below checks that entry again. An empty container leaves the index at -1
                // and gets 1x1.
                int iLastIndex = objChildComp.length;
                while(--iLastIndex > 0 && !objChildComp[iLastIndex].isVisible())
                    continue;
                
                if(iLastIndex < 0 || !objChildComp[iLastIndex].isVisible())
                    return new Dimension(1, 1);
                else
                {
                    // Width stays as it is. Height runs to the bottom of the last visible child in
                    // getSortedComponent order plus a 5 pixel margin: a child at y=120 with height
                    // 30 gives 155.
                    return new Dimension(comp.getWidth(), objChildComp[iLastIndex].getY() + objChildComp[iLastIndex].getHeight() + 5);
                }
            }

            return comp.getPreferredSize();
        }
        
        private boolean validateSubForms(String pEvent)
        {
            if(_lsSubFomrs == null)
                return true;

            int iSize = _lsSubFomrs.size();
            String strParams[] = null;
            SubForm objForm = null;
            for(int iIndex = 0; iIndex < iSize; iIndex++)
            {
                strParams = (String[])_lsSubFomrs.get(iIndex);
                objForm = getNGSubForm(strParams);
                // Each entry is opened again through getNGSubForm, which reapplies its modality
                // and cached data. Validation stops at the first subform that fails. Entries whose
                // subform cannot be found are skipped.
                if(objForm != null && !objForm.validateForm(pEvent))
                    return false;
            }
            return true;
        }
      
      
        public void setNGLockFrameState(String pFrame, boolean pLock)
        {
            JComponent comp = getTargetControl(pFrame);
            if(comp == null)
                return;
            
            // Only frames can be locked. Other controls are ignored and report false.
            if(comp instanceof ctrlPanel)
                ((ctrlPanel)comp).setLockState(pLock);
        }

        public boolean isNGLockFrameState(String pFrame)
        {
            JComponent comp = getTargetControl(pFrame);
            if(comp == null)
                return false;
            
            if(comp instanceof ctrlPanel)
                return ((ctrlPanel)comp).isLockState();
            else
                return false;
        }

        public List getFloatableConts()
        {
            return _lsFloatableCont;
        }

        public void setNGAssociatedControls(String pListView, Map pColControlMap)
        {
            if(pColControlMap == null || pColControlMap.isEmpty())
                return;

            JComponent comp = getTargetControl(pListView);
            if(comp == null || !(comp instanceof JTable))
                return;

            JTable objListView = (JTable)comp;
            Set objEntries = pColControlMap.entrySet();
            Iterator itrEntry = objEntries.iterator();
            Map.Entry objEntry = null;
            String strCol = null;
            String strControl = null;
            while(itrEntry.hasNext())
            {
                objEntry = (Map.Entry)itrEntry.next();
                strCol = objEntry.getKey().toString();
                // Values must be Strings or the cast throws. Keys may be any object and are used
                // through toString.
                strControl = (String)objEntry.getValue();
                setAssociatedControl(objListView, strCol, strControl);
            }
        }

        public void setNGAssociatedControls(String pListView, String pControls[])
        {
            if(pControls == null || pControls.length == 0)
                return;

            JComponent comp = getTargetControl(pListView);
            if(comp == null || !(comp instanceof JTable))
                return;

            JTable objListView = (JTable)comp;
            int iColCount = objListView.getColumnCount();

            // Columns are mapped by position up to the shorter of the column count and the array.
            // Extra names are ignored.
            for(int iCol = 0; iCol < iColCount && iCol < pControls.length; iCol++)
                setAssociatedControl(objListView, objListView.getColumnName(iCol), pControls[iCol]);
        }

        public void setNGAssociatedControl(String pListView, String pColumn, String pControl)
        {
            JComponent comp = getTargetControl(pListView);
            if(comp == null || !(comp instanceof JTable))
                return;
            
            setAssociatedControl((JTable)comp, pColumn, pControl);
        }

        public void setNGAssociatedControl(String pListView, int pColIndex, String pControl)
        {
            JComponent comp = getTargetControl(pListView);
            if(comp == null || !(comp instanceof JTable))
                return;

            JTable objListView = (JTable)comp;
            // An index outside the column range makes getColumnName throw.
            setAssociatedControl(objListView, objListView.getColumnName(pColIndex), pControl);
        }
        
        private void setAssociatedControl(JTable pListView, String pColumn, String pControl)
        {
            // JTable.getColumn looks the column up by identifier and throws
            // IllegalArgumentException when none matches, so an unknown column reaches the caller
            // rather than this null check. Every column must be an NGTableColumn for the cast to
            // succeed.
            NGTableColumn objColumn = (NGTableColumn)pListView.getColumn(pColumn);
            if(objColumn == null)
                return;
            objColumn.setMappedControl(pControl);
        }
        
      private void localizeForm()
        {
            try
            {
                // The bundle is named after the form's root control. Its keys are control names,
                // and keys that match no control are ignored. A missing bundle ends in the catch
                // below with captions unchanged.
                ResourceBundle objResources = PropertyResourceBundle.getBundle("com.garlevel.formApplet.User.properties." + root.getName());
                Enumeration bundleKeys = objResources.getKeys();
                String strName = null;
                ObjInfo objInfo = null;
                String strLocalCap = null;

                while(bundleKeys.hasMoreElements())
                {
                    strName = (String)bundleKeys.nextElement();
                    objInfo = (ObjInfo)ngObjInfo.get(strName);

                    if(objInfo == null)
                        continue;

                    //localize the caption
                    strLocalCap = objResources.getString(strName);
                    // Control types not listed here keep their design-time captions.
                    switch(objInfo.getControlType())
                    {
                        case 1: // label
                            ((JLabel)ngControls.get(strName)).setText(strLocalCap);
                            break;

                        case 4: // button-like controls
                        case 7:
                        case 8:
                            ((AbstractButton)ngControls.get(strName)).setText(strLocalCap);
                            break;

                        case 9: // frame
                            ((ctrlPanel)ngControls.get(strName)).setText(strLocalCap);
                            break;

                        case 11: // tabbed pane: caption holds ";"-separated keys of the sheet titles
                        {
                            JTabbedPane objTab = (JTabbedPane)ngControls.get(strName);
                            int iTabs = objTab.getTabCount();
                            String strSheetConts[] = strLocalCap.split(";");
                            // The key list must have one entry per tab, e.g. "k1;k2;k3" for three
                            // tabs. Otherwise this control keeps its titles.
                            if(strSheetConts.length != iTabs)
                                break;

                            // A missing sheet key makes getString throw. The catch below then ends
                            // localisation of all remaining keys, and captions already changed
                            // stay changed.
                            for(int iTab = 0; iTab < iTabs; iTab++)
                                objTab.setTitleAt(iTab, objResources.getString(strSheetConts[iTab]));
                            break;
                        }

                        case 15: // list view: caption holds ";"-separated keys of the column headers
                        {
                            JTable objListview = (JTable)ngControls.get(strName);
                            int iColumns = objListview.getColumnCount();
                            String strColConsts[] = strLocalCap.split(";");
                            // One key per column is required. On a count mismatch the headers are
                            // left unchanged.
                            if(strColConsts.length != iColumns)
                                break;

                            TableColumnModel objModel = objListview.getColumnModel();
                            for(int iCol = 0; iCol < iColumns; iCol++)
                                objModel.getColumn(iCol).setHeaderValue(objResources.getString(strColConsts[iCol]));
                            break;
                        }
                    }
                }
            }
            catch(MissingResourceException mrExp)
            {
            }
        }
    
       private boolean isQueryCondValid(String pQuery)
        {
            if(_ptnPattern == null)
            {
                // Matches one or more word-then-dot segments followed by "value" in any letter
                // case, such as "txtName.Value" or "a.b.VALUE". It is compiled once, on the first
                // call.
                _ptnPattern = Pattern.compile("(\\w+\\.)+[Vv][Aa][Ll][Uu][Ee]");
                _sbQuery = new StringBuffer(50);
            }

            Matcher mMatcher = _ptnPattern.matcher(pQuery);
            String strControl = null;
            String strValue = null;
            while(mMatcher.find())
            {
                if(mMatcher.start() > 0 && mMatcher.end() > 0)
                {
                    // A match that starts at index 0 of the query is skipped. For
                    // "frm.txtName.Value" the text before the last dot, "frm.txtName", is taken as
                    // the control name.
                    strControl = pQuery.substring(mMatcher.start(), mMatcher.end());
                    strControl = strControl.substring(0, strControl.lastIndexOf('.'));
                    strValue = ValidateDataSQL(getNGValue(strControl));
                    // Fails on the first referenced control whose SQL-checked value is null or
                    // blank. A query with no matches is valid.
                    if(strValue == null || strValue.trim().length() == 0)
                        return false;
                }
            }

            return true;
        }

        public void setNGToolTipDismissDelay(int pTime)
        {
            // The shared ToolTipManager is used, so these delays, in milliseconds, apply to every
            // tooltip in the application.
            ToolTipManager.sharedInstance().setDismissDelay(pTime);
        }

        public void setNGToolTipInitialDelay(int pTime)
        {
            ToolTipManager.sharedInstance().setInitialDelay(pTime);
        }

        public void setNGToolTipReshowDelay(int pTime)
        {
            ToolTipManager.sharedInstance().setReshowDelay(pTime);
        }

        public void setNGToolTipDelays(int pInitial, int pDismiss, int pReshow)
        {
            ToolTipManager objManager = ToolTipManager.sharedInstance();
            objManager.setInitialDelay(pInitial);
            objManager.setDismissDelay(pDismiss);
            objManager.setReshowDelay(pReshow);
        }

        public void setNGToolTipBackColor(Color pCol)
        {
           // Stored as a ColorUIResource so it is treated as a look-and-feel default, and it
           // applies to all tooltips.
           UIManager.put("ToolTip.background", new ColorUIResource(pCol)); 
        }
       
        public boolean isDefaultUI()
        {
            return _objWIInfo.isDefaultUI();
        }

        public void executeWebservice(String pControlName, String pEvent, String pServName, String pOperation)
        {
            StringBuffer sbEvent = new StringBuffer(50);
            sbEvent.append(pControlName).append(".").append(pEvent).toString();
            // The event id has the form "control.event", e.g. "btnSave.Click".
            WSManager.getManager().executeWebService(sbEvent.toString(), pServName, pOperation, this);
        }

        public String[] getNGControlNames()
        {
            String strControls[] = null;
            ArrayList aList = new ArrayList();

            if(!ngObjInfo.isEmpty())
            {
                Enumeration enumControls = ngObjInfo.elements();
                ObjInfo obinfo;
                while (enumControls.hasMoreElements())
                {
                    obinfo = (ObjInfo)enumControls.nextElement();
                    // Names come from each ObjInfo, not from the map keys. An empty map gives a
                    // zero-length array, never null.
                    aList.add(obinfo.getName());
                }
            }
            strControls = (String[])aList.toArray(new String[aList.size()]);
            return strControls;
        }

        public void setNGDateRange(String pControlName, Date pMinDate, Date pMaxDate)
        {
            // The range is checked before the control is looked up, so an inverted range is
            // reported even for an unknown control. Equal dates are allowed, and a null bound
            // skips the check.
            if(pMinDate != null && pMaxDate != null && pMinDate.after(pMaxDate))
            {
                String sErrorMessage = NGResourceMgr.getResourceString("MIN_MAX_DATE_RANGE", this);
                JOptionPane.showMessageDialog((JApplet)getAppletObject(), sErrorMessage, NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            JComponent comp = getTargetControl(pControlName);
            if(comp == null || !(comp instanceof NGDatePicker))
                return;
            
            ((NGDatePicker)comp).setDateRange(pMinDate, pMaxDate);
        }
          
        public void fireLoadEvent()
        {
            if(_alFragments != null)
            {
                PanelInfo objPanel;
                for(int i = 0; i < _alFragments.size(); i++)
                {
                    objPanel = (PanelInfo)_alFragments.get(i);
                    // Fragments are requested before the LOAD event is dispatched.
                    fetchFragment(objPanel.getName(), objPanel.getFragmentName(), objPanel.getFragField());
                }
            }
            
            if(_jcomForm instanceof ngfCommandInterface)
                ((ngfCommandInterface)_jcomForm).ProcessEvent(EVENT_LOAD);      
            // Set only after the LOAD handler returns, so code checking it during that handler
            // sees false.
            _bFormLoaded = true;
        }

        public boolean isNGFragContainer(String pFrameName)
        {
            JComponent comp = getTargetControl(pFrameName);
            // A frame counts as a fragment container only when it is a focus cycle root.
            return comp instanceof ctrlPanel && comp.isFocusCycleRoot();
        }
        
        private void changeCursor(int pCursor)
        {
            // The cursor is left alone once done has been clicked or when there is no applet.
            if(appletObject != null && !_bDoneClicked)
                ((FormApplet)appletObject).setCursor(Cursor.getPredefinedCursor(pCursor));
        }
    
        public void clearForm(boolean pPrevReadOnly)
        {
            Enumeration enumControls = ngControls.elements();

            while (enumControls.hasMoreElements())
            {
                try
                {
                    Object objControl = enumControls.nextElement();
                    if(objControl instanceof JLabel)
                    {
                        continue;
                    }
                    else if(objControl instanceof JList)
                    {
                        ((JList)objControl).clearSelection();
                    }
                    else if(objControl instanceof JRadioButton)
                    {
                        // A parent that is not a ContainerPanel throws ClassCastException. Each
                        // control has its own try, so it is logged and the remaining controls are
                        // still cleared.
                        ContainerPanel objParent = (ContainerPanel)((JRadioButton)objControl).getParent();
                        if(objParent == null || objParent.getDefButton() == null)
                            continue;
                        objParent.getDefButton().setSelected(true);
                    }
                    else if(objControl instanceof ctrlCombo)
                    {
                        // Tested before ctrlFieldValueInterface, so a control matching both is
                        // reset by selection only.
                        ctrlCombo objCombo = (ctrlCombo)objControl;
                        if(objCombo.getItemCount() > 0)
                        {
                            // Index 0 is selected whenever a default item exists. Without a
                            // default the combo is left with no selection. An empty combo is not
                            // touched.
                            if(objCombo.getDefaultItem() == null)
                                objCombo.setSelectedIndex(-1);
                            else
                                objCombo.setSelectedIndex(0);
                        }
                    }
                    else if(objControl instanceof ctrlFieldValueInterface)
                    {
                        FieldValue objValue = new FieldValue();
                        objValue.setSelectedValue("");
                        ((ctrlFieldValueInterface)objControl).setFieldValue(objValue);
                    }
                    else if(objControl instanceof NGRepeater)
                    {
                        ((NGRepeater)objControl).clear();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            // pPrevReadOnly is the read-only state before clearing. The form is switched only when
            // that state differs from the current one.
            if(!pPrevReadOnly && isFormReadOnly())
                NGMakeFormReadOnly();

            if(pPrevReadOnly && !isFormReadOnly())
                NGMakeFormEditable();
        }

        public void NGMakeFormEditable()
        {
            Enumeration enumControls = ngControls.elements();
            while (enumControls.hasMoreElements())
            {
                try
                {
                    Object objControl = enumControls.nextElement();
                    if(objControl instanceof ctrlCombo)//restore the combo's lock state from its info
                    {
                        ctrlCombo objCombo = (ctrlCombo)objControl;
                        // Editing is restored from each control's own info, so controls designed
                        // as locked, read-only or disabled stay that way.
                        objCombo.setLocked(((ListComboInfo)objCombo.getObjInfo()).isLocked());
                    }
                    else if(objControl instanceof JTextComponent)//restore the text's editability from its info
                    {
                        // A text component that does not implement ctrlObjPropInterface throws
                        // here. The exception is caught and logged, and the component keeps its
                        // current editability.
                        ObjInfo objText = ((ctrlObjPropInterface)objControl).getObjInfo();
                        ((JTextComponent)objControl).setEditable(!objText.isReadOnly());
                    }
                    else if(objControl instanceof NGDuration)//restore the Duration's read only state from its info
                    {
                        NGDuration objDuration = (NGDuration)objControl;
                        objDuration.setReadOnly(objDuration.getObjInfo().isReadOnly());
                    }
                    else if(objControl instanceof ctrlForm)
                    {
                    }
                    else if(objControl instanceof ctrlObjPropInterface)//all other controls get their enabled state from their info
                    {
                        // ctrlForm is matched above only to keep it out of this generic enable
                        // branch.
                        ObjInfo objInfo = ((ctrlObjPropInterface)objControl).getObjInfo();
                        ((JComponent)objControl).setEnabled(objInfo.getEnabled());
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }     
        
        public void setNGTabFocusTraversal(String pTab, List pCtrls)
        {
            JComponent objComp = getTargetControl(pTab);
            // A null or non-tab control is ignored.
            if(!(objComp instanceof ctrlTab))
                return;

            //set the cycle root
            ctrlTab objTab = (ctrlTab)objComp;
            // Swing consults the traversal policy of the focus cycle root, so the tab must be a
            // root for the policy to apply inside it.
            objTab.setFocusCycleRoot(true);

            //set traversal policy
            TabFocusTraversalPolicy objPolicy = new TabFocusTraversalPolicy(objTab, pCtrls, (NGFPropInterface)this);
            objTab.setFocusTraversalPolicy(objPolicy);
        }
        
}
