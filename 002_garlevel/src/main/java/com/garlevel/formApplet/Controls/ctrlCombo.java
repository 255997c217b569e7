/*
 * A Swing combo box for form fields, configured from a ListComboInfo and backed by an NGComboModel
 * that can be locked. populateItems fills it from the info's separator-delimited list, either
 * plain text or text/value pairs mapped by MapBoolValues. It then selects the stored index and
 * only after that attaches the form's focus, key and item listeners. With sorting order 1 or 2,
 * addItem keeps _alItems as a sorted copy of the items except the default item at combo index 0,
 * and removeItemAt and removeAllItems keep that copy aligned. Events go to the ngfrmbld instance
 * as DB operations and registered commands.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfZoneInterface;
import com.garlevel.formApplet.model.NGSortArrowIcon;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.plaf.formx.ctrlComboUI;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ctrlCombo extends JComboBox
    implements ctrlFieldValueInterface, ngfCommandInterface, ngfZoneInterface, ctrlObjPropInterface, ctrlEnableLogicInterface
{
	/**
	 * Maps event names to RegisteredCommandInfo; it stays null until SetRegisteredCommands is
	 * called, and ProcessEvent then skips registered commands.
	 */
	private Hashtable CommandInfo = null;
	private String sZoneName;
    private ObjInfo objInfo;
    private ctrlEnableLogic objEnableLogic;
    private ngfrmbld ngfInstance;
    /**
     * Data type codes compared with ListComboInfo.getDataType(): text combos get the default item
     * and list rebuilding, boolean combos get text/value pairs.
     */
    public static int COMBO_DATATYPE_TEXT = 0;
    public static int COMBO_DATATYPE_BOOLEAN = 1;
    /**
     * Widest item width measured by addItem; it only ever grows, since removals don't shrink it,
     * and getPopupWidth takes the larger of it and the combo width.
     */
    public int _iPopUpSize = 0;
    /**
     * For sorted combos, the items in sorted order without the default item; when a default
     * exists, an index here is the combo index minus one.
     */
    ArrayList _alItems = new ArrayList(10);

    
    /**
     * Maps "1" to "True", "0" to "False" and "-1" to the text "null"; any other input gives a null
     * reference.
     */
    public String MapBoolValues(String strBoolString)
    {
    	    	
    	String strMappedValue = null;
    	if(strBoolString.equalsIgnoreCase("1"))
    		strMappedValue = "True";
    	else if(strBoolString.equalsIgnoreCase("-1"))
    		strMappedValue = "null";
    	else if(strBoolString.equalsIgnoreCase("0"))
    		strMappedValue = "False";
		return strMappedValue;
    }
    
    public ctrlCombo(ListComboInfo comboInfo, ngfrmbld ngfInstance)
    {
        // Not opaque, so the rounded fill in paintComponent supplies the background.
        setOpaque(false);
        this.ngfInstance = ngfInstance;
		sZoneName = comboInfo.getZone();
		objInfo = comboInfo;
        setEditable(!objInfo.isReadOnly());
        objEnableLogic = new ctrlEnableLogic(this);
        setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
        setUI(new ctrlComboUI());
        // The model is replaced after the UI is installed; setLocked, getLocked, setSelectedIndex,
        // setSelectedItem and populateItems all cast the model to NGComboModel, so it must stay
        // that type.
        setModel(new NGComboModel());
    }

    /**
     * Reports the selected item's value, not its display text; with no items or no selection the
     * FieldValue stays as newly built. A selected item that isn't a ListComboItem is printed as a
     * stack trace rather than thrown.
     */
    public FieldValue getFieldValue()
    {
        FieldValue fieldValue = new FieldValue();
        int iNoofItems = 0;
        iNoofItems = getItemCount();
        ListComboInfo objInfo = (ListComboInfo)getObjInfo();
        if(iNoofItems > 0)
        {
            try
            {
                if(getSelectedItem() != null)
                    fieldValue.setSelectedValue(((ListComboItem)getSelectedItem()).getItemValue());
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return fieldValue;
    }

    /**
     * For text combos a non-null list replaces the items, and removeAllItems re-inserts the
     * default. Example: default "Select", selected value "Red" and no list leaves one item, so
     * "Red" is added before being selected. An empty combo likewise gets the selected value as its
     * only item. Boolean combos only change the selection.
     */
    public void setFieldValue(FieldValue fieldValue)
    {
        ListComboInfo objInfo = (ListComboInfo)getObjInfo();
        if(objInfo.getDataType() == COMBO_DATATYPE_TEXT)
        {
            if(fieldValue.getListValues() != null)
            {
                removeAllItems();
                for(int iCount = 0; iCount < fieldValue.getListValues().size(); iCount++)
                    addItem(new ListComboItem(fieldValue.getListValues().elementAt(iCount).toString()));

            }
            if(objInfo.getDefaultItem() != null && getItemCount() == 1 && !objInfo.getDefaultItem().equalsIgnoreCase(fieldValue.getSelectedValue()))
            {
                addItem(new ListComboItem(fieldValue.getSelectedValue()));
            } else
            if(getItemCount() == 0)
                addItem(new ListComboItem(fieldValue.getSelectedValue()));
        }
        // Resolves to the String overload, which wraps the value in a ListComboItem and bypasses
        // the model lock.
        setSelectedItem(fieldValue.getSelectedValue());
        try
        {
               repaint();
        }
        catch(Exception ex) { }
    }

    /**
     * Geometry accessors read and write the ObjInfo, not the component's bounds.
     */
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

    public void SetRegisteredCommands(Hashtable CommandInfoTable)
  	{
  		CommandInfo	=	CommandInfoTable;
  	}

    /**
     * Property 1 returns every item's text, each followed by the '\265' separator, so the result
     * ends with one too. Property 2 returns the selected index as text, -1 when none; other
     * properties give null.
     */
    public String getValueUserCommand(int iProperty)
	{
		StringBuffer sList	=	new StringBuffer();
		switch(iProperty){
			case 1 :    for(int iCount	=	0; iCount < this.getItemCount(); iCount++)
						{
    					    sList.append(this.getItemAt(iCount).toString());
                            sList.append('\265');
			            }
    					return sList.toString();
			case 2 :	return  new Integer(this.getSelectedIndex()).toString();
			default: return null;
		}
	}

	public void setValueUserCommand(String Value,int iProperty)
	{		
		switch(iProperty){
			// Each token is wrapped in a ListComboItem, so addItem(ListComboItem) applies the
			// sorting, validity check and popup width. Empty tokens are dropped by StringTokenizer.
			case 1 :    StringTokenizer st = new StringTokenizer(Value,AutoCompute.SplitChar);
						this.removeAllItems();
    					while (st.hasMoreTokens())				{
					            		this.addItem(new ListComboItem(st.nextToken()));
					        		}
    					break;
			// A non-numeric value throws NumberFormatException to the caller.
			case 2 :	this.setSelectedIndex(Integer.parseInt(Value));
						break;
		}
	}

	/**
	 * Sets the tooltip to the selected text, then runs DB operations keyed by the upper-cased
	 * "name.event": control "cboCity" with event "Change" gives "CBOCITY.CHANGE". Finally it runs
	 * the command registered under the event name as given.
	 */
	public void ProcessEvent(String sEventName)
	{
		if ( this.getSelectedItem() != null )
			this.setToolTipText( this.getSelectedItem().toString() );

		ngfInstance.ExecuteDBOperations(	(objInfo.getName() + "." + sEventName).toUpperCase());
		
		if(CommandInfo != null)
  		{
            RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo)CommandInfo.get(sEventName);
            if(RegCommandInfo != null)
			    ngfInstance.ExecuteExternalCommand(RegCommandInfo);
	    }
    }

	/**
	 * With a zone mapped, stores this control's name on the form instance before delegating, so
	 * the zone handler can tell which control gained focus, and returns its result; without a zone
	 * it returns true.
	 */
	public boolean ProcessZoneGotEvent()
	{
        if(sZoneName != null && !sZoneName.equals(""))
        {
            ngfInstance.sZoneControlName = objInfo.getName();            
            return ngfInstance.ZoneGotGocus(sZoneName);
        }
        return true;
    }

	public void ProcessZoneLostEvent()
	{
	    if(sZoneName != null && !sZoneName.equals(""))
	    {
            ngfInstance.sZoneControlName = objInfo.getName();                        
            ngfInstance.ZoneLostFocus();
        }
    }

    public void MapZone(String pZoneName)
    {
        sZoneName = pZoneName;
    }

    public ObjInfo getObjInfo()
    {
        return objInfo;
    }

    /**
     * The enable logic can turn an enable request into false while the parent is disabled; an
     * exception from it, such as with no parent yet, leaves the state unchanged.
     */
    public void setEnabled(boolean enabled)
    {
        try
        {
            super.setEnabled(objEnableLogic.setEnabled(enabled));
        }
        catch(Exception ex) { }
    }

    public ctrlEnableLogic getEnableLogicObject()
    {
        return objEnableLogic;
    }

    public void setLocked(boolean pvalue)
    {
        NGComboModel model = (NGComboModel)getModel();
        model.setLocked(pvalue);
    }

    public boolean getLocked()
    {
        NGComboModel model = (NGComboModel)getModel();
        return model.isLocked();
    }
    
    /**
     * Null or invalid items are ignored. Sorting order 0 appends; 1 and 2 add to _alItems, sort it
     * ascending or descending by the items' natural order, and insert the item at its sorted
     * position.
     */
    public void addItem(ListComboItem pItem)
    {    	
        if (pItem != null && pItem.isValidItem())
        {
        	ListComboInfo comboInfo = (ListComboInfo)objInfo;
        	if(comboInfo.getSortingOrder() == 0)
        		super.addItem(pItem);
        	else
        	{
        		_alItems.add(pItem);
        		if(comboInfo.getSortingOrder() == 1)
        			Collections.sort(_alItems);
        		else if(comboInfo.getSortingOrder() == 2)
        			Collections.sort(_alItems,Collections.reverseOrder());
        		
        		// the default item occupies index 0 of the combo but is not in _alItems
        		int iIndex = _alItems.indexOf(pItem);
        		if(comboInfo.getDefaultItem()!= null)
        		    iIndex++;
        		super.insertItemAt(pItem, iIndex);
        	}
            FontMetrics fm =  getFontMetrics( getFont());
            int iItemSize = fm.stringWidth(pItem.getItemText());
            // Pads by five average character widths: text 60 px wide with 6 characters averages 10
            // px, giving 60 + 10*5 = 110 px.
            iItemSize = iItemSize + (  (iItemSize/pItem.getItemText().length() ) * 5);
            if (_iPopUpSize < iItemSize)
            {
                _iPopUpSize = iItemSize ;
            }
        }
    }

    /**
     * For sorted combos the matching _alItems entry is removed too; removing index 0 while a
     * default exists maps to -1, so _alItems is left untouched.
     */
    public void removeItemAt(int pIndex)
    {
    	super.removeItemAt(pIndex);
    	ListComboInfo comboInfo = (ListComboInfo)objInfo;
    	if(comboInfo.getSortingOrder() != 0)
    	{
    		// the default item occupies index 0 of the combo but is not in _alItems
    		int iIndex = pIndex;
    		if(comboInfo.getDefaultItem()!= null)
    		    iIndex--;
    		if(iIndex >= 0)
    		    _alItems.remove(iIndex);
    	}
    }

    /**
     * Drops whatever sits at index 0 when a default was already set, then stores and inserts the
     * new one with an empty value. It uses the super methods, so the default stays out of _alItems
     * and out of sorting.
     */
    public void addDefaultItem(String pItem)
    {
        ListComboInfo comboInfo = (ListComboInfo)objInfo;
        if(comboInfo.getDefaultItem()!= null && this.getItemCount()>0)
        {
        	super.removeItemAt(0);
        }        
        comboInfo.setDefaultItem(pItem);        
        super.insertItemAt(new ListComboItem(pItem,""), 0);
    }

    public int getPopupWidth()
    {
        return _iPopUpSize > this.getWidth() ? _iPopUpSize : this.getWidth();
    }
    
    public void populateItems()
    {
        ListComboInfo comboInfo = (ListComboInfo)objInfo;
        // The default goes in first so that sorted inserts already count it at index 0.
        if(comboInfo.getDataType() == COMBO_DATATYPE_TEXT && comboInfo.getDefaultItem()!= null)
        	addDefaultItem(comboInfo.getDefaultItem());

        if(!comboInfo.getList().equals(""))
        {
            StringTokenizer st = new StringTokenizer(comboInfo.getList(), Constants.CONST_LIST_SEPARATOR);
            int i = 0;
            while(st.hasMoreTokens()) 
            {
            	if(comboInfo.getDataType() == COMBO_DATATYPE_TEXT)
            	{                
            		ListComboItem pItem = new ListComboItem(st.nextToken());
            		addItem(pItem);            		
            	}
            	else if(comboInfo.getDataType() == COMBO_DATATYPE_BOOLEAN)
            	{
            		String strItemAndValue = st.nextToken(); 
            		// Each boolean entry is split again into alternating text and value tokens,
            		// one item per pair; "Yes" with "1" gives an item whose value is "True".
            		StringTokenizer seprateItem = 	new StringTokenizer(strItemAndValue, Constants.CONST_SCRIPT_SEPARATOR);
            		while(seprateItem.hasMoreTokens())
            		{
            			String ItemText = seprateItem.nextToken();
            			String ItemValue = seprateItem.nextToken();
            			ListComboItem pItem = new ListComboItem(ItemText,MapBoolValues(ItemValue));
            			addItem(pItem);
            		}            		
            	}
            	                
            }
        }
        // A negative stored index is clamped to 0 before selecting.
        if(comboInfo.getSelListId() < 0)
            comboInfo.setSelListId(0);
		
        if(getItemCount() > 0)
            setSelectedIndex(comboInfo.getSelListId());
        // The stored lock state is applied only after the initial selection has been made.
        NGComboModel model = (NGComboModel)getModel();
        model.setLocked(comboInfo.isLocked());
        // Listeners are attached last, so item events fired while items are added and selected
        // above never reach the form's handlers.
        addFocusListener(ngfInstance.getFocusListener());
		addKeyListener(ngfInstance.getKeyListener());
		addItemListener(ngfInstance.getItemListener());
    }

    /**
     * Clears both the combo and _alItems, then re-inserts the default item for text combos, so a
     * cleared text combo with a default still holds one item.
     */
    public void removeAllItems()
    {
        super.removeAllItems();
        _alItems = new ArrayList(10);
        ListComboInfo comboInfo = (ListComboInfo)objInfo;
        if(comboInfo.getDataType() == COMBO_DATATYPE_TEXT && comboInfo.getDefaultItem()!= null)
        	addDefaultItem(comboInfo.getDefaultItem());
        
    }

    /**
     * Reinstalls ctrlComboUI after each look-and-feel update, which would otherwise leave the
     * default UI in place.
     */
    public void updateUI()
    {
    	super.updateUI();
        setUI(new ctrlComboUI());
    }

    /**
     * When locked, the model is unlocked only for clearing (index -1); other indexes are set with
     * the lock in place. The previous lock state is restored either way.
     */
    public void setSelectedIndex(int pIndex)
    {
        NGComboModel model = (NGComboModel)getModel();
        boolean bFlag = model.isLocked();
        if(bFlag && pIndex == -1)
            model.setLocked(false);
        super.setSelectedIndex(pIndex);
        model.setLocked(bFlag);
    }

    /**
     * Unlocks for any value, hands the model the text wrapped in a ListComboItem, then restores
     * the previous lock state.
     */
    public void setSelectedItem(String pObject)
    {
        NGComboModel model = (NGComboModel)getModel();
        boolean bFlag = model.isLocked();
        if(bFlag)
            model.setLocked(false);
        super.setSelectedItem(new ListComboItem(pObject));
        model.setLocked(bFlag);
    }

    public String getDefaultItem()
	{
    	ListComboInfo comboInfo = (ListComboInfo)objInfo;
		return comboInfo.getDefaultItem();
	}

    /**
     * While the form instance reports hidden, prints a throwaway panel of the same bounds in place
     * of the combo: a text field plus a 20 px drop button, both in the combo's background colour.
     */
    public void print(Graphics g)
    {
        if(ngfInstance.isHidden())
        {
            // paint a stand-in text field and drop button in place of the combo
            JPanel pnlFakeCombo = new JPanel();
            pnlFakeCombo.setLayout(null);
            pnlFakeCombo.setBounds(getLeft(), getTop(), getWidth(), getHeight());
            JTextField tbxCombo = new JTextField();
            tbxCombo.setBounds(0, 0, getWidth() - 20, getHeight());
            tbxCombo.setBackground(getBackground());
            pnlFakeCombo.add(tbxCombo);
            JButton btnDrop = new JButton();
            btnDrop.setBounds(getWidth() - 20, 0, 20, getHeight());
            btnDrop.setBackground(getBackground());
            btnDrop.setIcon(new NGSortArrowIcon(Color.black, Color.black, Color.black, 7, 1));
            pnlFakeCombo.add(btnDrop);
            pnlFakeCombo.print(g);
            return;
        } else
        {
            super.print(g);
            return;
        }
    }
    public void paintComponent(Graphics g)
    {
        // Fills a rounded rectangle with 8 px arcs, inset by 1 px, in the background colour before
        // the UI paints.
        g.setColor(getBackground());
        g.fillRoundRect(1, 1, getWidth() - 3, getHeight() - 3, 8, 8);
        super.paintComponent(g);
    }
    
    public boolean isItemWithValue()
    {
    	return ((ListComboInfo) objInfo).isItemWithValue();
    }

}
