/*
 * Builds a tabbed pane with one ContainerPanel per sheet described by TabInfo, stripping '&' from
 * the captions and using it to set tab mnemonics. Three collections track the sheets. _alTabSheets
 * holds the visible panels in tab order, so its positions match the pane's tab indexes.
 * _hmTabSheets maps original sheet numbers to visible panels, and _hmHiddenTabSheets maps them to
 * hidden ones. Each selection change, including those fired by setVisibleAt, disables and hides
 * every sheet except the selected one. RemoveSheet, AddComponentOnSheet and setEditableAt take tab
 * positions, while setVisibleAt takes original sheet numbers, and the two agree only while no
 * sheet is hidden.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.Structures.TabInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.plaf.formx.ctrlTabUI;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ctrlTab extends JTabbedPane implements ngfCommandInterface,ctrlObjPropInterface, ctrlEnableLogicInterface,ChangeListener
{
  private ngfrmbld ngfInstance;
  private String           sName;
  private Hashtable        CommandInfo;
  private ObjInfo          objInfo;
	private ctrlEnableLogic objEnableLogic;
  /**
   * Kept as given by TabInfo and returned by getSheetAttributes, with no parsing here.
   */
  private String _strSheetAttributes=null;
  private ArrayList _alTabSheets;
  private HashMap _hmHiddenTabSheets;
  private HashMap _hmTabSheets;
  
  public ctrlTab(TabInfo tabInfo, ngfrmbld ngfInstance)
  {
    super();
    
    this.ngfInstance=ngfInstance;
    objInfo=tabInfo;
    objEnableLogic=new ctrlEnableLogic(this);
    // Scroll layout is the default; it is switched to wrap layout only after the tabs are added,
    // and only for multi-line tabs.
    this.setTabLayoutPolicy(SCROLL_TAB_LAYOUT);
    int iSheetCount=tabInfo.getSheetCount();
    sName=tabInfo.getName();
    _alTabSheets = new ArrayList();
    _hmHiddenTabSheets = new HashMap();
    _hmTabSheets = new HashMap();
    StringBuffer stempStr=new StringBuffer(20);
    //***********************Accelerator key idea***********************
    String text="";
    // For "Fi&le" the loop appends "Fi", leaves "le" and records 2; the caption becomes "File" and
    // the mnemonic index is 4 - 2 = 2, i.e. 'l'. With several '&' the last one wins, and with none
    // the index stays -1, so no mnemonic is set.
    for(int iCount=0;iCount<iSheetCount;iCount++)
    {
      int mnemonicIndex = -1;
      text=tabInfo.getSheetCaption(iCount);
      while(text.indexOf('&')!= -1)
      {
        stempStr.append(text.substring(0,text.indexOf('&')));
        text=text.substring(text.indexOf('&')+1);
        mnemonicIndex = text.length();
      }
      stempStr.append(text);
      
      if(mnemonicIndex!=-1)
        mnemonicIndex=stempStr.length()-mnemonicIndex;
      ContainerPanel ContentPanel=new ContainerPanel();
      // The panel sits inside the tab border, e.g. a 300x200 tab gives a 296x175 panel at (2,22).
      ContentPanel.setBounds(2,22,objInfo.getWidth()-4,objInfo.getHeight()-25);
      ContentPanel.setLayout(null);
      _alTabSheets.add(ContentPanel);
      _hmTabSheets.put(new Integer(iCount),ContentPanel);
      addTab(stempStr.toString(),ContentPanel);
      setComponentAt(iCount,ContentPanel);
      setDisplayedMnemonicIndexAt(iCount,mnemonicIndex);
      if(mnemonicIndex >= 0)
      {
        setMnemonicAt(iCount, stempStr.charAt(mnemonicIndex));
      }
      // Clears the buffer so the next sheet's caption starts empty.
      stempStr.setLength(0);
    }
     
    setUI(new ctrlTabUI());
    
    if(tabInfo.isMultiLine())
      this.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
    
    // The form's tab click listener is added before this control's own stateChanged.
    addChangeListener(ngfInstance.getTabClickListener());
    addChangeListener(this);
    addFocusListener(this.ngfInstance.getFocusListener());
    addKeyListener(this.ngfInstance.getKeyListener());
    setComponentOrientation(ComponentOrientation.getOrientation( getLocale() ));
    _strSheetAttributes=tabInfo.getSheetAttributes();
  }
  public void AddComponentOnSheet(int iSheet, JComponent component)
  {
    // iSheet is a tab position in _alTabSheets, not the original sheet number.
    ContainerPanel cpTabSheet=(ContainerPanel)_alTabSheets.get(iSheet);
    cpTabSheet.add(component);
  }
  public void SetRegisteredCommands(Hashtable CommandInfoTable)
  {
    CommandInfo=CommandInfoTable;
  }
  
  public String getValueUserCommand(int iProperty) 
  {
    return null;
  }
  
  public void setValueUserCommand(String Value, int iProperty) 
  {
    
  }
  
  public void ProcessEvent(String sEventName)
  {
    if(CommandInfo!=null)
    {
      RegisteredCommandInfo RegCommandInfo=(RegisteredCommandInfo)CommandInfo.get(sEventName);
      if(RegCommandInfo!=null)
        ngfInstance.ExecuteExternalCommand(RegCommandInfo);
    }
  }
  
  public void setBackground(Color bg)
  {
    // Sheets get the same colour as the pane; the null check makes calls made before the list
    // exists affect only the pane.
    if(_alTabSheets !=null && _alTabSheets.size()>0)
    {
      for(int iCount=0;iCount< _alTabSheets.size();iCount++)
      {
        ContainerPanel cpTabSheet=(ContainerPanel)_alTabSheets.get(iCount);
        cpTabSheet.setBackground(bg);
      }
    }
    super.setBackground(bg);
  }
  
  /**
   * Returns the name from TabInfo, not the name stored by Component.
   */
  public String getName()
  {
    return sName;
  }
  
  public int getTop()
  {
    return objInfo.getTop();
  }
  
  public int getLeft()
  {
    return objInfo.getLeft();
  }
  
  public void setLeft(int value)
  {
    objInfo.setLeft(value);
  }
  
  public void setTop(int value)
  {
    objInfo.setTop(value);
  }
  
  public void setHeight(int value)
  {
    objInfo.setHeight(value);
  }
  
  public void setWidth(int value)
  {
    objInfo.setWidth(value);
  }
  
  public ObjInfo getObjInfo()
  {
    return objInfo;
  }
  
  public void setEnabled(boolean enabled)
	{
  	try
  	{
  		// The old state is read before super.setEnabled, so the children are updated only when the
  		// effective state actually changes.
  		boolean bEnabledNew=objEnableLogic.setEnabled(enabled);
  		boolean bEnabledOld=isEnabled();
  		super.setEnabled(bEnabledNew);
  		if(bEnabledOld!=bEnabledNew)
  			objEnableLogic.setEnabledChildren(bEnabledNew);
  	}
  	catch(Exception e)
  	{
  	}
	}

	public ctrlEnableLogic getEnableLogicObject()
	{
		return objEnableLogic;
	}
	public void stateChanged(ChangeEvent e) 
	{
		ContainerPanel cpTabSheet=null;
		// Every sheet before the selected tab is disabled and hidden; with no selection (-1) this
		// loop does nothing.
		for(int iCount=0;iCount< ((ctrlTab)e.getSource()).getSelectedIndex();iCount++)
		{
			cpTabSheet=(ContainerPanel)_alTabSheets.get(iCount);
			if(cpTabSheet.isEnabled())
		    cpTabSheet.setEnabled(false);
      if(cpTabSheet.isVisible())
        cpTabSheet.setVisible(false);
		}
    // Sheets after the selected one are disabled and hidden too; with no selection this loop
    // starts at 0 and hides them all before the early return.
    for(int iCount=((ctrlTab)e.getSource()).getSelectedIndex()+1;iCount < ((ctrlTab)e.getSource()).getTabCount() && iCount < _alTabSheets.size(); iCount++)
		{
			cpTabSheet=(ContainerPanel)_alTabSheets.get(iCount);
			if(cpTabSheet.isEnabled())
		    cpTabSheet.setEnabled(false);
      if(cpTabSheet.isVisible())
        cpTabSheet.setVisible(false);
		}
    if(((ctrlTab)e.getSource()).getSelectedIndex()<0)
      return;
    cpTabSheet=(ContainerPanel)_alTabSheets.get(((ctrlTab)e.getSource()).getSelectedIndex());

    // Only the selected sheet is enabled and shown, and then its selected control is shown.
    cpTabSheet.setEnabled(true);
    cpTabSheet.setVisible(true);
    cpTabSheet.ShowSelectedControl();
  }
  
  //Returns the attributes of the Sheet
  public String getSheetAttributes()
  {
    return _strSheetAttributes;
  }
  
  public void RemoveSheet(int[] pIndex)
  {
    // Sorts the caller's array in place, then removes from the highest position down so earlier
    // removals don't shift later ones; [1,3] removes 3 first, then 1.
    Arrays.sort(pIndex);
    for (int i=pIndex.length-1;i>=0;i--)
    {
      // Removing through values() deletes the map entry whose panel is the one removed.
      _hmTabSheets.values().remove(_alTabSheets.get(pIndex[i]));
      _alTabSheets.remove(pIndex[i]); 
      remove(pIndex[i]);
    }
  }
  
  public void print(Graphics g)
  {
    // When the form is hidden, wrap layout lays out every tab title for printing. The previous
    // layout is restored afterwards.
    int iOldPolicy=this.getTabLayoutPolicy();
    if(ngfInstance.isHidden())
      this.setTabLayoutPolicy(this.WRAP_TAB_LAYOUT);
    
    super.print(g);
    
    // Restores the saved layout only when it was switched above.
    if(ngfInstance.isHidden())
      this.setTabLayoutPolicy(iOldPolicy);
    
  }
  
  /**
   * pIndex is the original sheet number from the constructor; showing a sheet that isn't hidden,
   * or hiding one that isn't visible, only fires a change.
   */
  public void setVisibleAt(int pIndex, boolean pValue)
  {
    ContainerPanel cpTabSheet=null;
    Integer intIndex = new Integer(pIndex);
    if (pValue)
    {
      cpTabSheet = (ContainerPanel)_hmHiddenTabSheets.get(intIndex);
      
      if (cpTabSheet!=null)
      {
        _hmTabSheets.put(intIndex,cpTabSheet);
        _hmHiddenTabSheets.remove(intIndex);
        
        // The sorted visible keys give the insert position. With sheets 0 to 3 and sheet 1 hidden,
        // showing 1 gives keys [0,1,2,3], so it goes back in at position 1.
        Integer[] iKeys = (Integer[])_hmTabSheets.keySet().toArray(new Integer[_hmTabSheets.size()]);
        
        Arrays.sort(iKeys);
        
        int iIndex = Arrays.binarySearch(iKeys, intIndex);
        
        if (iIndex>-1)
        {
          _alTabSheets.add(iIndex,cpTabSheet);
          
          insertTab(cpTabSheet.getSheetCaption(),null,cpTabSheet,cpTabSheet.getSheetCaption(),iIndex);
        }
      }
    } else
    {
      cpTabSheet = (ContainerPanel)_hmTabSheets.get(intIndex);
      
      if (cpTabSheet!=null)
      {
        int iIndexOnTab = _alTabSheets.indexOf(cpTabSheet);

        // The current title is saved on the panel because the pane forgets it once the tab is
        // removed, and it is needed when the tab is inserted again.
        cpTabSheet.setSheetCaption(getTitleAt(iIndexOnTab));
        
        _hmHiddenTabSheets.put(intIndex,cpTabSheet);
        
        _hmTabSheets.remove(intIndex);

        _alTabSheets.remove(iIndexOnTab);
        
        remove(iIndexOnTab);
      }
    }
    
    // Fires stateChanged so the enabled and visible flags of the sheets are set again for the new
    // selection.
    fireStateChanged();
  }
  
  // Method for setting all the Sheets of tab editable under the container
  public void setEditable(boolean pValue)
  {
    // Only visible sheets are changed; hidden ones keep their previous editable state.
    for(int i=0;i<_alTabSheets.size();i++)
    {
      ContainerPanel cpTabSheet = (ContainerPanel)_alTabSheets.get(i);
      cpTabSheet.setEditable(pValue);
    }
  }
  
  // Method for setting selected Sheets of tab editable under the container
  public void setEditableAt(int pIndex, boolean pValue)
  {
    // Positions past the end of the visible sheets are ignored.
    if (pIndex<_alTabSheets.size())
    {
      ContainerPanel cpTabSheet=(ContainerPanel)_alTabSheets.get(pIndex);
      if (cpTabSheet!=null)
        cpTabSheet.setEditable(pValue);
    }
  }
}
