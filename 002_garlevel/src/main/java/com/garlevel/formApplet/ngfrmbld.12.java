/*
 * Builds and adjusts a form's Swing controls by name, looking them up in shared name-to-control
 * and name-to-info tables and then acting on lists, combos, list views, repeaters and panels. The
 * largest path, fetchFragment, downloads a fragment description from the server and renames its
 * objects with a field-specific prefix while the fragment class and prefix fields are set. It then
 * paints the fragment into an existing panel, grows the panel's ancestors, links labels and fills
 * the newly mapped controls with values returned by a page script. Printing points the form field
 * at the chosen container, collects page images and restores the field afterwards. The remaining
 * methods read workitem details from _objWIInfo or hold a listener, a subform and flags.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.ContainerPanel;
import com.garlevel.formApplet.Controls.ListComboItem;
import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.NGRepeater;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlForm;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlObjPropInterface;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PanelInfo;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.event.ngfCommandListenerTabClick;
import com.garlevel.formApplet.focusPolicies.FragFocusTraversalPolicy;
import com.garlevel.formApplet.focusPolicies.FrameFocusTraversalPolicy;
import com.garlevel.formApplet.focusPolicies.TabIndexComparator;
import com.garlevel.formApplet.model.NGHeaderRenderer;
import com.garlevel.formApplet.model.NGTableModel;
import com.garlevel.formApplet.print.PrintDialog;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.xml.parsers.SAXParserFactory;

import netscape.javascript.JSObject;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface
{
	/**
	 * Zone table passed to each formReader that fetchFragment creates.
	 */
	private Hashtable zoneInfo;
	/**
	 * Page script object; fetchFragment calls its fetchFragmentData function to get the values for
	 * a fragment's controls.
	 */
	private JSObject javaScriptObject;
	
	/**
	 * Control name to component. Most lookups here read it directly, and clearFragContainer drops
	 * the entries of components it removes.
	 */
	private HashTable ngControls = new HashTable();
	/**
	 * Control name to its ObjInfo, read by the mandatory and input-pattern setters.
	 */
	private HashTable ngObjInfo = new HashTable();
	
	/**
	 * Component used for focus traversal keys and printing; printNGContainer replaces it for the
	 * duration of a print and then restores it.
	 */
	private JComponent _jcomForm;
	
	/**
	 * Page images gathered for printing; cleared once the print dialog has been shown.
	 */
	private ArrayList _alImages = new ArrayList(); 
	/**
	 * Mapped controls in insertion order; fetchFragment records its size before painting so that
	 * later entries are known to belong to the new fragment.
	 */
	private ArrayList _alMappedControls = new ArrayList(20);
	/**
	 * Leading part of the prefix given to fragment object names.
	 */
	private String _strControlPrefix = null;
  /**
   * True only while printNGContainer is switching tabs to capture their images.
   */
  private boolean _bValidating = false;
  
  /**
   * Id to ObjInfo table of the fragment last read by fetchFragment.
   */
  private Hashtable _htObjInfoId = null;
  private WIInfo _objWIInfo;
  
  //Fragment class and prefix, set while a fragment is being built
  private String _strFragClass;
  /**
   * Replacement for _strFragClass in fragment names; like it, non-null only while a fragment is
   * being built.
   */
  private String _strFragPrefix;
  
  private SubForm _objParentSubForm;
  
  /**
   * Created on first request by getTabClickListener and reused afterwards.
   */
  private ngfCommandListenerTabClick _objTabClickListener;
  
  private boolean _bSysFVB;

    /**
     * Copies the source date and modifies it with timezone
     */
    public Date modifyTimeZoneDiff(Date pDate, boolean pAdd)
    {
      // The difference is in minutes and is added when pAdd is true, subtracted otherwise; e.g.
      // 330 with pAdd false moves the time back 5.5 hours. With a zero difference the passed Date
      // object itself is returned, otherwise Calendar.getTime yields a new one.
      int iTimeZoneDiff = _objWIInfo.getTimeZoneDiff();
      
      if(iTimeZoneDiff != 0)
      {
        Calendar objCal = Calendar.getInstance();
        objCal.setTime(pDate);
        
        if(pAdd)
        {
          objCal.add(Calendar.MINUTE, iTimeZoneDiff);
        }
        else
        {
          objCal.add(Calendar.MINUTE, -iTimeZoneDiff);
        }
        
        pDate = objCal.getTime();
      }
      
      return pDate;
    }
    
    public int[] getNGSelectedIndices(String pControlName)
    {
      // Returns null when the name is unknown or the control is not a ctrlList.
      JComponent comp = (JComponent)ngControls.get(pControlName);
      if(comp != null)
      {
        if(comp instanceof ctrlList)
            return ((ctrlList)comp).getSelectedIndices();
      }
      
      return null;
    }
    
    public String[] getNGSelectedValues(String pControlName)
    {
      JComponent comp = (JComponent)ngControls.get(pControlName);
      if(comp != null)
      {
        if(comp instanceof ctrlList)
            return ((ctrlList)comp).getSelectedItems();
      }
      
      return null;
    }

    /**
     * Returns the control with the given name; if the control lies
     * inside a repeater, returns the repeater's cell control for it
     */
    private JComponent getTargetControl(String pCtrlName)
    {
      // Two parent shapes count as being inside a repeater: a direct child of a ctrlRepeater, or a
      // component whose grandparent is a JScrollPane inside a ctrlRepeater; the scroll-pane shape
      // wins if both match. The repeater is itself resolved through this method, so a repeater
      // inside another repeater resolves as well.
      JComponent comp = (JComponent)ngControls.get(pCtrlName);
      if(comp != null)
      {
        if(comp.getParent() != null)
        {
          String strParent = null;
          
          if (comp.getParent() instanceof ctrlRepeater)
          {
            strParent = comp.getParent().getName();
          }
          
          if(comp.getParent().getParent() instanceof JScrollPane && 
             comp.getParent().getParent().getParent() instanceof ctrlRepeater)
          {
            strParent = comp.getParent().getParent().getParent().getName();
          }
          
          if(strParent != null && strParent.trim().length() > 0)
          {
            return ((ctrlRepeater)getTargetControl(strParent)).getCellControl(pCtrlName);
          }
        }
      }
      
      return comp;
    }

    /**
     * Sets the source of repeater to the control passed
     */
    public void setSourceForRepeater(JComponent pComp)
    {
      // Controls without a parent are ignored. A date picker's inner control is replaced by the
      // picker, so the picker becomes the source; in the scroll-pane shape the JScrollPane, not
      // the control, is handed to the repeater.
      if(pComp.getParent() != null)
      {
        //If the control is a calendar control
        if(pComp.getParent() instanceof NGDatePicker)
          pComp = (JComponent)pComp.getParent();
        
        if(pComp.getParent() instanceof ctrlRepeater)
        {
          ((ctrlRepeater)pComp.getParent()).setSourceControl(pComp);
        }
        else if(pComp.getParent().getParent() instanceof JScrollPane && 
                pComp.getParent().getParent().getParent() instanceof ctrlRepeater) 
        {
          ((ctrlRepeater)pComp.getParent().getParent().getParent()).
                                setSourceControl((JComponent)pComp.getParent().getParent());
        }
      }
    }
    
    /**
     * Sets the global date format
     */
    public void setGlobalDateFormat(String pDateFormat)
    {
      _objWIInfo.setDateFormat(pDateFormat);
    }

    /**
     * Adds the item to a combo control
     */
    public void NGAddItem(String pCtrlName, String pItemText, String pItemValue)
    {
      // Resolved through getTargetControl so that a control inside a repeater receives the item in
      // its cell control; names that are not combos are ignored.
      JComponent comp = getTargetControl(pCtrlName);
      if(comp != null)
      {
        if(comp instanceof ctrlCombo)
        {
          ListComboItem objItem = new ListComboItem(pItemText, pItemValue);
          ((ctrlCombo)comp).addItem(objItem);
        }
      }
    }
    
    /**
     * Gets the selected item text in a combo
     */
    public String getNGSelectedItemText(String pCtrlName)
    {
      // Returns null when the control is missing, is not a combo or has no selection.
      JComponent comp = (JComponent)ngControls.get(pCtrlName);
      
      if(comp != null)
      {
        if(comp instanceof ctrlCombo)
        {
          ListComboItem objItem = (ListComboItem)((ctrlCombo)comp).getSelectedItem();
          if(objItem != null)
            return objItem.getItemText();
        }
      }
      
      return null;
    }
    
    /**
     * Get the text of an item in combo
     */
    public String getNGItemText(String pCtrlName, int pIndex)
    {
      JComponent comp = (JComponent)ngControls.get(pCtrlName);
      
      if (comp != null)
      {
        if(comp instanceof ctrlCombo)
        {
          ctrlCombo control = ((ctrlCombo)comp);
          // Indices at or past the item count give null.
          if(pIndex < control.getItemCount())
          {
            ListComboItem objItem = (ListComboItem)((ctrlCombo)comp).getItemAt(pIndex);
            return objItem.getItemText();
          }
        }
      }
      
      return null;
    }

    /**
     * Gets the Repeator object from the control
     */
    public NGRepeater getNGRepeater(String pCtrlName)
    {
      // Null is returned for unknown names and for controls that are not repeaters.
      JComponent comp = (JComponent)ngControls.get(pCtrlName);
      
      if (comp instanceof NGRepeater)
      {
        return (NGRepeater)comp;
      }
      
      return null;
    }

    /**
     * Selects multiples rows in the list
     */
    public void setNGSelectedIndices(String pControlName, int[] pIndices)
    {
      // Does nothing for unknown names or controls that are not ctrlList.
      JComponent comp = (JComponent)ngControls.get(pControlName);
      if(comp != null)
      {
        if(comp instanceof ctrlList)
            ((ctrlList)comp).setSelectedIndices(pIndices);
      }
    }

    public void setNGFocusTraversalKeys(int pDirection, int pKeyCode, int pModifiers)
    {
      // The set from getFocusTraversalKeys is unmodifiable, so it is copied before the new
      // keystroke is added; the existing keys stay, and the copy replaces the set for that
      // direction.
      Set objKeysSet = _jcomForm.getFocusTraversalKeys(pDirection);
      
      if(objKeysSet != null)
      {
        objKeysSet = new HashSet(objKeysSet);
        objKeysSet.add(KeyStroke.getKeyStroke(pKeyCode, pModifiers));
        _jcomForm.setFocusTraversalKeys(pDirection, objKeysSet);
      }
    }
    
    /**
     * Sets the layout manager of the frame
     */
    public void setNGFrameLayout(String pFrameName, LayoutManager pLayout)
    {
      JComponent comp = (JComponent)ngControls.get(pFrameName);
      if(comp != null)
      {
        // Repeaters are also ctrlPanels but are excluded, so their layout is never replaced here.
        if(comp instanceof ctrlPanel && !(comp instanceof ctrlRepeater))
          comp.setLayout(pLayout);
      }
    }
    
    /**
     * Sets the control mandatory or not
     */
    public void setNGMandatoryControl(String pControlName, boolean pValue)
    {
      // Unknown names are ignored.
      ObjInfo objInfo = (ObjInfo)ngObjInfo.get(pControlName);
      if(objInfo != null)
      {
        objInfo.setMandatory(pValue);
      }
    }
    
    /**
     * Returns the fragment class if we are inside fragment else
     * returns null
     */
    public String getFragmentClass()
    {
      return _strFragClass;
    }
    
    /**
     * Updates the input string with actual fragment prefix
     */
    public String updateFragmentPrefix(String pInput)
    {
      //If we are in fragment
      if(pInput != null && _strFragClass != null &&
         pInput.toUpperCase().startsWith(_strFragClass.toUpperCase()))
      {
        // The class part is matched without regard to case and swapped for the actual prefix; e.g.
        // class "Addr_Addr.", prefix "frmpanel1.", input "ADDR_ADDR.txtCity" gives
        // "frmpanel1.txtCity". Inputs that do not start with the class come back unchanged.
        StringBuffer sbOut = new StringBuffer(30);
        sbOut.append(_strFragPrefix).append(pInput.substring(_strFragClass.length()));
        return sbOut.toString();
      }
      else
      {
        return pInput;
      }
    }
    
    /**
     * Modifies the fragment prefix to actual fragment name
     */
    private String updateRepeaterXml(String pXml)
    {
      // Rewrites the N attribute of each Ctrl element directly under the root through
      // updateFragmentPrefix. Any failure, including a Ctrl without an N attribute, is printed and
      // the input XML is returned unchanged; on success only the root element is serialized, so an
      // XML declaration is not part of the result.
      try
      {
        //Parser that does not resolve external entities
        SAXParserFactory objFactory = SAXParserFactory.newInstance();
        objFactory.setNamespaceAware(true);
        objFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        objFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Builder objBuilder = new Builder(objFactory.newSAXParser().getXMLReader());
        Document docFIeldValueBag = objBuilder.build(new StringReader(pXml));
        Element rootNode = docFIeldValueBag.getRootElement();
        Elements lstNodes = rootNode.getChildElements("Ctrl");
        
        if(lstNodes != null)
        {
          Attribute objName;
          int iCount = 0;
          
          for(iCount=0; iCount<lstNodes.size(); iCount++)
          {
            objName = lstNodes.get(iCount).getAttribute("N");
            objName.setValue(updateFragmentPrefix(objName.getValue()));
          }
        }
        
        return rootNode.toXML();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      
      return pXml;
    }

    /**
     * Walks depth-first, removes each component's name mapping only when the table maps that name
     * to this very component, so a different control registered under the same name stays mapped,
     * and then empties every non-empty container.
     */
    private void clearFragContainer(Container pCont)
    {
      if(pCont.getComponentCount() > 0)
      {
        Component comp;
        Component compTemp;
        for(int iCount=0; iCount<pCont.getComponentCount(); iCount++)
        {
          comp = pCont.getComponent(iCount);
          if(comp instanceof Container)
          {
            clearFragContainer(((Container)comp));
          }
          
          if(comp.getName() != null)
          {
            compTemp = (Component)ngControls.get(comp.getName());
            if(compTemp == comp)
            {
              ngControls.remove(comp.getName());
              _alMappedControls.remove(comp);
            }
          }
        }
        
        pCont.removeAll();
      }
    }
    
    /**
     * After a tab-index sort, each JLabel that also implements ctrlObjPropInterface is linked to
     * the component that follows it; the last element has no successor and is never linked.
     */
    private void setFragLabelForControl(Container pCont, TabIndexComparator pCompar)
    {
      List lsCtrlList = new ArrayList(20);

      createFragChildList(pCont, lsCtrlList);
      
      //Sort by tab-index
      Collections.sort(lsCtrlList, pCompar);
      
      Component comp;
      JLabel lblComp;
      int iSize = lsCtrlList.size();
      int iCount;
      for(iCount=0; iCount<iSize-1; iCount++)
      {
        comp = (Component)lsCtrlList.get(iCount);
        if(comp instanceof ctrlObjPropInterface)
        {
          if(comp instanceof JLabel)
          {
            lblComp = (JLabel)comp;
            lblComp.setLabelFor((Component)lsCtrlList.get(iCount+1));
          }
        }
      }
    }
    
    /**
     * Descendants are added before their own container, so nested panels also take part in the
     * tab-order sort.
     */
    private void createFragChildList(Container pCont, List pCtrlList)
    {
      Component[] components = pCont.getComponents();
      Component comp;
      int i;
      for(i=0; i<components.length; i++)
      {
        comp = components[i];
        
        if(comp instanceof Container)
        {
          createFragChildList((Container)comp, pCtrlList);
        }
        
        pCtrlList.add(comp);
      }
    }
    
    public void fetchFragment(String pFrameName, String pFragmentName, String pField)
    {
      try
      {
        ObjInfo objFragRoot = null;
        
        //Fetch from server
        StringBuffer sbTemp = new StringBuffer(70);
        // The session id is appended straight after the servlet path, before the query string.
        sbTemp.append(_objWIInfo.getServerPath()).append("/servlet/fetchForm");
        String strJSession = _objWIInfo.getJSessionId(); 
        if(strJSession != null)
        {
          sbTemp.append(strJSession);
        }
        sbTemp.append("?Option=Fragment").append("&").append("FormFragmentName=").
                    append(pFragmentName).append("&ProcessDefId=").append(_objWIInfo.getProcessDefId()).
                    append("&ActivityId=").append(_objWIInfo.getActivityId());
        
        URL objServletUrl = new URL(sbTemp.toString());
        byte[] yFragBuf =  deCompress(objServletUrl.openConnection().getInputStream(),true);
        formReader objReader = new formReader(zoneInfo);
        objFragRoot = objReader.getRoot_ByteReader(yFragBuf);
        
        sbTemp = new StringBuffer(50);
        // The fragment class is the reader's class name doubled with a dot; e.g. "Addr" gives
        // "Addr_Addr.", and the prefix is the control prefix, the field and a dot.
        sbTemp.append(objReader.getClassName()).append("_").append(objReader.getClassName()).
                                                append(".");
        _strFragClass = sbTemp.toString();
        sbTemp = new StringBuffer(50);
        sbTemp.append(_strControlPrefix).append(pField).append(".");
        _strFragPrefix = sbTemp.toString();
        
        //Rename the fragment objects and update the XML of repeaters
        _htObjInfoId = objReader.getObjInfoId();
        
        // ObjInfo names and repeater templates are rewritten before paintObj reads them, which is
        // why the fragment fields are set first.
        ObjInfo obj;
        Enumeration enumKeys = _htObjInfoId.keys();
        while(enumKeys.hasMoreElements())
        {
          obj = (ObjInfo)_htObjInfoId.get(enumKeys.nextElement());
          
          if(obj != null)
          {
            obj.setName(updateFragmentPrefix(obj.getName()));
            
            if(obj instanceof PanelInfo)
            {
              PanelInfo objPnlInfo = (PanelInfo)obj;
              if(((PanelInfo)obj).isRepeator())
              {
                objPnlInfo.setTemplateXml(updateRepeaterXml(objPnlInfo.getTemplateXml()));
              }
            }
          }
        }
        
        // Controls of a previously loaded fragment in this frame are removed and unregistered
        // before painting.
        ctrlPanel objPanel = (ctrlPanel)ngControls.get(pFrameName);
        
        //If we have existing controls we have to remove them first
        clearFragContainer(objPanel);
        
        // Mapped controls added after this index belong to the fragment being painted.
        int iIndex = _alMappedControls.size();

        // The fragment root takes the panel's name so that it stands for the existing panel.
        objFragRoot.setName(objPanel.getName());
        objPanel.setBackground(ctrlFactory.getColor(objFragRoot.getBackColor()));
        
        Vector vectChilds = objFragRoot.getSortedChildControls();
        int iChild=0;
        for(iChild=0; iChild<vectChilds.size(); iChild++)
        {
          objPanel.add(paintObj((ObjInfo)vectChilds.get(iChild)));
        }
        
        SecondPass(objFragRoot);
        objPanel.validate();
        
        //Fragment is built, leave fragment mode
        _strFragClass = null;
        _strFragPrefix = null;
        
        objPanel.ProcessEvent("LOAD");
        
        //Set the height & width of container on the base coordinate of root layout
        resizeContainer(objPanel, objFragRoot.getHeight());
        // resizeContainer needs the panel's old height to compute the offset, so the panel's own
        // bounds are set only after it.
        objPanel.setBounds(objPanel.getX(), objPanel.getY(), objFragRoot.getWidth(), objFragRoot.getHeight());
        
        //Set the label of control 
        TabIndexComparator objCompar = new TabIndexComparator();
        setFragLabelForControl(objPanel, objCompar);
        

        if(iIndex < _alMappedControls.size())//Check if any new control is added to mapped controls list after paintObj
        {//Temporary trailing element, removed once the values are set
          // The subList view ends before the trailing null, so it covers exactly the new controls;
          // sorting the view reorders those entries inside _alMappedControls itself, and the view
          // is not used after the null is removed.
          _alMappedControls.add(null);
          List lsFragCtrls = _alMappedControls.subList(iIndex, _alMappedControls.size()-1);
          Collections.sort(lsFragCtrls, objCompar);
          
          try
          {
            // A script or value failure is caught here so the focus policy below is still
            // installed.
            String strFieldValueBag = javaScriptObject.call("fetchFragmentData", new String[] {pField}).toString();
            setFieldValueBag(lsFragCtrls, strFieldValueBag);
          }
          catch(Exception ex)
          {
            ex.printStackTrace();
          }
          
          _alMappedControls.remove(_alMappedControls.size()-1);
        }
        
        objPanel.setFocusTraversalPolicy(new FragFocusTraversalPolicy());
        objPanel.setFocusCycleRoot(true);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
    }
    
    /**
     * Resizes the container panel and if this panel is not the form panel
     * then it continues and resizes all the ancestors
     */
    public void resizeContainer(JComponent pComp, int pNewHeight)
    {
      // Offset is the new height minus the current one; e.g. 200 growing to 260 shifts later
      // siblings down 60 at each level and adds 60 to every ancestor up to the form, whose height
      // goes through setNGFormHeight. The loop ends at a ctrlForm or at a missing parent, and
      // pComp's own height is left to the caller.
      int iOffset = pNewHeight-pComp.getHeight();
      JComponent objParent;
      
      while(!(pComp instanceof ctrlForm))
      {
        objParent = (JComponent)pComp.getParent();
        
        if(objParent == null)
          break;
        
        moveChilds(pComp, iOffset);
        
        if(objParent instanceof ctrlForm)
        {
          setNGFormHeight(getNGFormHeight()+iOffset);
        }
        else
        {
          objParent.setBounds(objParent.getX(), objParent.getY(), objParent.getWidth(), objParent.getHeight()+iOffset);
        }
        
        pComp = objParent;
      }
    }
    
    public void moveChilds(JComponent pComp, int pOffset)
    {
      // Only siblings listed after pComp in a ContainerPanel's child list move; under any other
      // parent nothing moves.
      JComponent objParent = (JComponent)pComp.getParent();
      
      if(objParent instanceof ContainerPanel)
      {
        ArrayList alChilds = ((ContainerPanel)objParent).getChildList();
        
        int iIndex = alChilds.indexOf(pComp);
        if(iIndex >= 0)
        {
          JComponent compChild;
          
          for(iIndex++; iIndex<alChilds.size(); iIndex++)
          {
            compChild = (JComponent)alChilds.get(iIndex);
            compChild.setBounds(compChild.getX(), compChild.getY()+pOffset, compChild.getWidth(), compChild.getHeight());
          }
        }
      }
    }

    
    //Sets the input pattern of the control
    public void setNGInputPattern(String pCtrlName, String pPattern)
    {
      // Only text controls hold an input pattern; other names are ignored.
      ObjInfo objInfo = (ObjInfo)ngObjInfo.get(pCtrlName);
      if(objInfo != null && objInfo instanceof TextInfo)
      {
        ((TextInfo)objInfo).setInputPattern(pPattern);
      }
    }
    
    //Prints the screen on which user is working
    public void printScreen()
    {
      PrintDialog objPrintDialog = new  PrintDialog();
      // Captures the whole current form as a single page.
      objPrintDialog.setPage(getComponentImage(_jcomForm));
      objPrintDialog.setVisible(true);
    }
    
    //Prints the given container
    public void printNGContainer(String pControl)
    {
      printNGContainer(pControl, false);
    }
    
    //Prints the given container, or only its selected tab page
    public void printNGContainer(String pControl, boolean pSelected)
    {
      // With pSelected on a tabbed pane only the visible tab page is printed, and a minimized
      // panel is expanded first so that its contents appear.
      JComponent comp = (JComponent)ngControls.get(pControl);
      if(comp != null)
      {
        JComponent objForm = _jcomForm;
        
        if(pSelected && comp instanceof JTabbedPane)
        {
          comp = (JComponent)((JTabbedPane)comp).getSelectedComponent();
        }

        _jcomForm = comp;
        
        if(_jcomForm instanceof ctrlPanel)
        {
          ctrlPanel objPanel = (ctrlPanel)_jcomForm;
          if(objPanel.isMinimized())
          {
            objPanel.toggleState();
          }
        }

        getBitmaps();
        
        // Adds a page image for each tab, if container is a tabbed pane
        if(comp instanceof JTabbedPane) 
        {
          // Each tab is selected in turn and captured; add(i, ...) puts these images at the front
          // of the list, ahead of any entries already there, and the user's tab is reselected
          // afterwards.
          _bValidating = true;
          
          JTabbedPane objTab = (JTabbedPane)comp;
          _alImages.ensureCapacity(_alImages.size()+objTab.getTabCount());
          int iUserIndex = objTab.getSelectedIndex();
          for(int i=0; i<objTab.getTabCount(); i++)
          {
            objTab.setSelectedIndex(i);
  
            _alImages.add(i, getComponentImage(comp));
          }
          
          objTab.setSelectedIndex(iUserIndex);
          _bValidating = false;
        }
        
        PrintDialog objPrintDialog = new  PrintDialog();
        // Without any collected image a single image of the component is printed.
        if (_alImages.size() != 0) 
        {
          objPrintDialog.setPages(_alImages);
        }
        else
        {
          objPrintDialog.setPage(getComponentImage(comp));
        }
        objPrintDialog.setVisible(true);
        
        // The form field is restored and the image list emptied, so the next print starts clean.
        _jcomForm = objForm;
        _alImages.clear();
      }
    }
    
    public void setNGSelectionMode(String pControl, char pSelMode)
    {
      JComponent comp = (JComponent)ngControls.get(pControl);
      if(comp != null)
      {
        if(comp instanceof NGListView)
        {
          // 'R' or 'r' turns on row selection and 'C' or 'c' cell selection; any other character
          // changes nothing.
          if(pSelMode == 'R' || pSelMode == 'r')
            ((NGListView)comp).setRowSelectionAllowed(true);
          else if(pSelMode == 'C' || pSelMode == 'c')
            ((NGListView)comp).setCellSelectionEnabled(true);
        }
      }
    }
    
    public void sortNGListview(String pControl, String pColumn, boolean pAscending)
    {
      JComponent comp = (JComponent)ngControls.get(pControl);
      if(comp != null)
      {
        if(comp instanceof NGListView)
        {
          NGListView objListview = (NGListView)comp;
          // The column is found by its identifier through JTable.getColumn, which throws
          // IllegalArgumentException for an unknown one, and its model index is used.
          int iColIndex = objListview.getColumn(pColumn).getModelIndex();
          
          sortNGListview(objListview, iColIndex, pAscending);
        }
      }
    }
    
    public void sortNGListview(String pControl, int pColIndex, boolean pAscending)
    {
      JComponent comp = (JComponent)ngControls.get(pControl);
      if(comp != null)
      {
        if(comp instanceof NGListView)
        {
          sortNGListview(((NGListView)comp), pColIndex, pAscending);
        }
      }
    }
    
    private void sortNGListview(NGListView pControl, int pColIndex, boolean pAscending)
    {
      // The column's header renderer must be an NGHeaderRenderer; its state and selected column
      // are updated before the model sorts, and both the header and the table are repainted to
      // show the change.
      NGHeaderRenderer objHeadRend = (NGHeaderRenderer)pControl.getColumnModel().
                                              getColumn(pColIndex).getHeaderRenderer();
      
      if(pAscending)
      {
        objHeadRend.setState(pColIndex, "ASC");
      }
      else
      {
        objHeadRend.setState(pColIndex, "DESC");
      }
      
      objHeadRend.setSelectedColumn(pColIndex);
      
      ((NGTableModel)pControl.getModel()).sortByColumn(pColIndex, pAscending);
      
      pControl.getTableHeader().repaint();
      pControl.repaint();
    }
    
    public String getWFDBType()
    {
      // These getters read the workitem details straight from _objWIInfo.
      return _objWIInfo.getDBType();
    }
    public String getWFActivityId()
    {
      return _objWIInfo.getActivityId();
    }
    public String getWFEngineName()
    {
      return _objWIInfo.getEngineName();
    }
    public String getWFSessionId()
    {
      return _objWIInfo.getSessionId();
    }
    public String getWFServerUrl()
    {
      return _objWIInfo.getServerPath();
    }
    
    public void setNGSubForm(SubForm pSubForm)
    {
      _objParentSubForm = pSubForm;
    }
    
    public SubForm getNGSubForm()
    {
      return _objParentSubForm;
    }
    
    public ngfCommandListenerTabClick getTabClickListener()
    {
      // Created on first request and shared by every later caller.
      if(_objTabClickListener == null)
      {
        _objTabClickListener = new ngfCommandListenerTabClick(this);
      }
      
      return _objTabClickListener;
    }
    
    public void setSystemFVB(boolean pValue)
    {
      _bSysFVB = pValue;
    }
    
    public boolean isSystemFVB()
    {
      return _bSysFVB;
    }
    
    public void setNGFrameFocusTraversal(String pFrame, List pCtrlList)
    {
      // A null or empty list leaves the frame's focus policy unchanged.
      if(pCtrlList == null || pCtrlList.size() == 0)
        return;
      
      // Resolved through getTargetControl so a frame inside a repeater is found; the frame becomes
      // a focus cycle root so traversal stays inside it.
      JComponent comp = getTargetControl(pFrame);

      if (comp instanceof ctrlPanel)
      {
        ctrlPanel objPanel = (ctrlPanel) comp;

        objPanel.setFocusTraversalPolicy(new FrameFocusTraversalPolicy(this, pCtrlList));
        objPanel.setFocusCycleRoot(true);
      }
    }
}
