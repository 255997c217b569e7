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
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Combo Component specializing JComboBox with support of scripting/zones etc
 * 
 */

public class ctrlCombo extends 	JComboBox	
						implements 	ctrlFieldValueInterface,
									ngfCommandInterface,
									ngfZoneInterface,
									ctrlObjPropInterface,
									ctrlEnableLogicInterface							
{
	/**
	 * Hashtable containing Registered command information 
	 */
	private Hashtable CommandInfo = null;
	
	/**
	 * name of the Zone attached to the component
	 */
	private String sZoneName;
	
	/**
	 * object which contains properties of the component
	 */
	private ObjInfo objInfo;
	
	/**
	 * object for supporting enable logic
	 */
	private ctrlEnableLogic objEnableLogic;
	/**
	 * Object of ngFrm which creates this instance of component
	 */
	private ngfrmbld ngfInstance;
	/**
	 * Data types of the combo list.
	 */
	public static final int COMBO_DATATYPE_TEXT = 0;
	/**
	 * Data type 1 lists text and flag pairs whose flag goes through MapBoolValues.
	 */
	public static final int COMBO_DATATYPE_BOOLEAN = 1;
	/**
	 * Widest item text plus a margin, in pixels, used by getPopupWidth. It only grows, even when
	 * items are removed.
	 */
	public int _iPopUpSize = 0;
	/**
	 * Copy of the items in sorted order, kept only when the sorting order is not 0; the default
	 * item is not in it.
	 */
	ArrayList _alItems = new ArrayList(10);

	/*
	 * To handle True/False/Null states
	 * For Boolean Combo in List Items there would be three values one is text displayed in the Combo 
	 * and others are Boolean Value that corresponds to the text in the combo.
	 * It can have three values one is 1 that corresponds to Boolean value =True, -1 that corresponds to
	 * null value, 0 corresponds to False value
	 */
	public String MapBoolValues( String strBoolString )
	{
		// "1" gives "True", "0" gives "False", "-1" gives the text "null"; anything else gives a
		// null reference. A null argument throws.
		String strMappedValue = null;
		
		if( strBoolString.equalsIgnoreCase("1") )
			strMappedValue = "True";
		else if( strBoolString.equalsIgnoreCase("-1") )
			strMappedValue = "null";
		else if( strBoolString.equalsIgnoreCase("0") )
			strMappedValue = "False";
		return strMappedValue;
	}

	/**
	 * Constructor of this class for creating a combo component
	 * @param comboInfo object containing the properties of the component
	 * @param ngfInstance instance of ngFrm
	 */
	public ctrlCombo(ListComboInfo comboInfo, ngfrmbld ngfInstance)
	{
		// Locking and selection below cast the model to NGComboModel, so it must remain the model.
		super( new NGComboModel() );
		
		setOpaque(false);//background is painted in paintComponent

		this.ngfInstance = ngfInstance;
		
		this.sZoneName = comboInfo.getZone();
		
		this.objInfo = comboInfo;

		// Editing is only switched on; a read-only combo keeps the default non-editable state.
		boolean bEditable = !this.objInfo.isReadOnly();
		if(bEditable)
			setEditable(bEditable);
	
		objEnableLogic = new ctrlEnableLogic(this);

		setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
		
		// updateUI sets this UI again, so a look-and-feel change keeps it.
		setUI( new ctrlComboUI() );
	}

	/**
	 * Returns the value of the combo component
	 * @return FieldValue containing the value of the selected item
	 */
	public FieldValue getFieldValue()
	{
		FieldValue fieldValue = new FieldValue();
		int iNoofItems = 0;

		iNoofItems = getItemCount();
		ListComboInfo objInfo = (ListComboInfo )getObjInfo();
		
		// An empty combo or no selection gives an empty FieldValue. The cast expects
		// ListComboItem; a plain string item throws, the trace is printed and the value stays
		// empty.
		if(iNoofItems>0)
		{
			try{
					if(getSelectedItem()!=null )
					{
						fieldValue.setSelectedValue( ((ListComboItem)getSelectedItem()).getItemValue());
					}
			} 
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		
		}
		return fieldValue;
	
	}
	
	/**
	 * Sets the fieldValue provided to the control.
	 * For a text combo the items are replaced by the list values of the field value
	 * and the selected value is added if it is not in the list.
	 * The item representing the selected value is then selected.
	 * */
	public void setFieldValue(FieldValue fieldValue)
	{
		ListComboInfo objInfo = (ListComboInfo)getObjInfo();
		if(objInfo.getDataType()==COMBO_DATATYPE_TEXT)
		{
			// List values replace all items; removeAllItems puts the default item back first.
			if (fieldValue.getListValues() != null)
			{
                removeAllItems();
                for(int iCount = 0;iCount<fieldValue.getListValues().size();iCount++)
                    addItem(new ListComboItem(fieldValue.getListValues().elementAt(iCount).toString()));
            }
            //IN case of dynamic list dont add option for default select but view select list as it is
				if(objInfo.getDefaultItem()!=null && this.getItemCount()==1)
			{
				if( !(objInfo.getDefaultItem().equalsIgnoreCase(fieldValue.getSelectedValue())) )
					addItem(new ListComboItem(fieldValue.getSelectedValue()));
			}
			else if(this.getItemCount()==0)
			{
					addItem(new ListComboItem(fieldValue.getSelectedValue()));
				
			}
		}
		// Selects by a ListComboItem built from the text; non-text combos get no items added
		// first.
		setSelectedItem(fieldValue.getSelectedValue());
		
		try
		{
			repaint();	
		}catch (Exception ex) {
		
		}
	}
	
	/**
	 * Get the value of the top for the object.
	 * @return int Value of the property 'top'.
	 */
	public int getTop()
	{
		return objInfo.getTop();
	}
	
	/**
	 * Returns the value of the left for the object.
	 * @return int Value of the property 'left'.
	 */
	public int getLeft()
	{
		return objInfo.getLeft();
	}	
	
	/**
	 * Sets the value of the left for the object.
	 * @return void.
	 */
	public void setLeft(int value)
	{
		objInfo.setLeft(value);
	}	
	
	/**
	 * Sets the value of the top for the object.
	 * @return void.
	 */
	public void setTop(int value)
	{
		objInfo.setTop(value);
	}	
	
	/**
	 * Sets the value of the paramete 'height' for the object.
	 * @param value value of the parameter 'height'.
	 * @return void.
	 */
	public void setHeight(int value)
	{
		objInfo.setHeight(value);
	}
	
	/**
	 * Sets the value of the paramete 'width' for the object.
	 * @param value value of the parameter 'width'.
	 * @return void.
	 */
	public void setWidth(int value)
	{
		objInfo.setWidth(value);
	}	
	
	/**
	 * Sets the Hastable containing all the registered commands information with the control
	 * Implementation of ngfComandInterface
	 * @param CommandInfoTable Hastable containing all the registered commands information
	 * @return void
	 */
	public void SetRegisteredCommands(Hashtable CommandInfoTable)
	{
		CommandInfo = CommandInfoTable;
	}
	
	/**
	 * Returns the value of the component for the command specified by iProperty
	 * Implementation of ngfComandInterface
	 * @param iProperty specifying the property required
	 * @return String value of required property
	 */
	public String getValueUserCommand(int iProperty)
	{
		StringBuffer sList = new StringBuffer();
		switch (iProperty) {
			// Property 1 gives every item text followed by char 181, the last one included, e.g.
			// "A", "B" give A, 181, B, 181. Property 2 gives the selected index, "-1" when nothing
			// is selected.
			case 1:
				for( int iCount = 0; iCount < getItemCount(); iCount ++)
				{
					sList.append( getItemAt(iCount).toString() );
					sList.append( (char)181 );
				}
				return sList.toString();
				
			case 2:
				return new Integer(getSelectedIndex()).toString();
				
			default:
				return null;
		}
		
	}
	
	/**
	 * Sets the value of the component for the command specified by iProperty
	 * Implementation of ngfComandInterface
	 * @param Value value of the property to be set
	 * @param iProperty specifying the property to be set
	 * @return void
	 */
	public void setValueUserCommand(String Value,int iProperty)
	{
		switch (iProperty) {
			case 1:
				// Empty tokens are skipped. Each token is wrapped in a ListComboItem, so
				// addItem(ListComboItem) applies sorting, validity checks and popup width.
				// removeAllItems re-adds the default item first.
				StringTokenizer st = new StringTokenizer(Value,AutoCompute.SplitChar);
				this.removeAllItems();
				while (st.hasMoreTokens()) {
					addItem(new ListComboItem(st.nextToken()));
				}
				break;
				
			case 2:
				// Non-numeric text throws NumberFormatException.
				setSelectedIndex(Integer.parseInt(Value));
				break;
			default:
				break;
		}
	}
	
	/**
	 * Execute DBOperations and registered command attached with the control for this event
	 * Implementation of ngfComandInterface
	 * @param sEventName Name of event raised for which machine scripts/registered command is to be executed
	 * @return void
	 */
	public void ProcessEvent(String sEventName)
	{
		// The tooltip follows the current selection.
		if( getSelectedItem() != null )
			setToolTipText( getSelectedItem().toString() );
		ngfInstance.ExecuteDBOperations(new StringBuffer().append(objInfo.getName()).append(".").append(sEventName).toString().toUpperCase(Locale.ENGLISH));
		if(CommandInfo != null)
		{	
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo)CommandInfo.get(sEventName);
	
			if(RegCommandInfo != null)
				ngfInstance.ExecuteExternalCommand(RegCommandInfo);
			
		}
	
	}
	
	/**
	 * Notifies the form that the attached zone got focus
	 * Implementation of ngfZoneInterface
	 * @return boolean result of the zone focus handling, true if no zone is attached
	 */
	public boolean ProcessZoneGotEvent()
	{
		if(this.sZoneName!=null && !this.sZoneName.equals(""))
		{
			ngfInstance.sZoneControlName = objInfo.getName();
			return ngfInstance.ZoneGotGocus(sZoneName);
		}
		return true;
	}
	
	/**
	 * Notifies the form that the attached zone lost focus
	 * Implementation of ngfZoneInterface
	 * @return void
	 */
	public void ProcessZoneLostEvent()
	{
		if(this.sZoneName!=null && !this.sZoneName.equals(""))
		{
			ngfInstance.sZoneControlName = objInfo.getName();
			ngfInstance.ZoneLostFocus();
		}
	}
	
	/**
	 * Assign Zone name
	 * Implementation of ngfZoneInterface
	 * @param pZoneName Name of the Zone to be assigned
	 * @return void
	 */
	public void MapZone(String pZoneName)
	{
		this.sZoneName = pZoneName;
	}
	
	/**
	 * Returns information about the componnet in object of ObjInfo
	 * Implementation of ctrlObjPropInterface
	 * @return objInfo object containg the information
	 */
	public ObjInfo getObjInfo()
	{
		return objInfo;
	}

	public void setEnabled(boolean enabled)
	{
		try {
				super.setEnabled(objEnableLogic.setEnabled(enabled));
		}catch (Exception ex) {
		
		}
	}
	
	public ctrlEnableLogic getEnableLogicObject() {
		return objEnableLogic;
	}
	
	public void setLocked(boolean pvalue) {
		NGComboModel model = (NGComboModel)getModel() ;
		model.setLocked(pvalue);	
	}
	
	public boolean getLocked() {
		NGComboModel model = (NGComboModel)getModel() ;
		return model.isLocked();	
	}
	
    /** Adds the item, at its sorted position if the combo is sorted.
	 * 
	 */
	public void addItem(ListComboItem pItem)
	{
		// Null or invalid items are ignored. Order 0 appends. Order 1 sorts ascending and order 2
		// descending, using ListComboItem's ordering; other values insert at the item's unsorted
		// position.
		if( pItem == null || !pItem.isValidItem() )
			return;
		ListComboInfo comboInfo = (ListComboInfo)objInfo;
		if( comboInfo.getSortingOrder() == 0 )
		{
			super.addItem(pItem);
		}
		else
		{
			_alItems.add(pItem);
			if( comboInfo.getSortingOrder() == 1 )
				Collections.sort(_alItems);
			else if( comboInfo.getSortingOrder() == 2 )
				Collections.sort(_alItems, Collections.reverseOrder() );
			// The default item holds slot 0, so positions shift by one. Example: default "Select"
			// with B, D; adding C gives B, C, D, index 1, inserted at 2.
			int iIndex = _alItems.indexOf(pItem);
			if( comboInfo.getDefaultItem() != null )
				iIndex+=1;
			super.insertItemAt(pItem,iIndex);
		}
		
		FontMetrics fm = getFontMetrics( getFont() );
		int iItemSize = fm.stringWidth( pItem.getItemText() );
		//extra width of five average characters
		iItemSize += (iItemSize/pItem.getItemText().length())*5;
		if( _iPopUpSize < iItemSize )
			_iPopUpSize = iItemSize;
	}
	
	public void removeItemAt(int pIndex)
	{
		super.removeItemAt( pIndex );
		ListComboInfo comboInfo = (ListComboInfo)objInfo;
		// The matching position, one lower when the default item holds slot 0, is removed from the sorted copy.
		if( comboInfo.getSortingOrder() != 0 )
		{
			int iIndex = pIndex;
			if( comboInfo.getDefaultItem() != null )
				iIndex-=1;
			if( iIndex >= 0 )
				_alItems.remove(iIndex);
		}
	}
	
	/**
	 * Places the default item at the top of the list,
	 * replacing a default item already present there
	 */
	public void addDefaultItem( String pItem )
	{
		ListComboInfo comboInfo = (ListComboInfo)objInfo;
		// Slot 0 is taken to hold the previous default. The super calls skip sorting and validity
		// checks, and the default item has an empty value.
		if( comboInfo.getDefaultItem() != null && getItemCount() > 0 )
			super.removeItemAt(0);
		comboInfo.setDefaultItem( pItem );
		super.insertItemAt( new ListComboItem(pItem,""),0 );
	}
	
	public int getPopupWidth()
	{
		// Never narrower than the combo itself.
		return _iPopUpSize > getWidth() ? _iPopUpSize:getWidth();
	}
	
	public void populateItems()
	{
		ListComboInfo comboInfo = (ListComboInfo)objInfo;
		
		// The default item goes in first so sorted items are placed after it.
		if( comboInfo.getDataType() == COMBO_DATATYPE_TEXT && comboInfo.getDefaultItem() != null )
			addDefaultItem( comboInfo.getDefaultItem() );
		
		// The list must not be null; a blank list adds no items.
		if( comboInfo.getList().trim().length() > 0 )
		{
			StringTokenizer st = new StringTokenizer(
										comboInfo.getList(),Constants.CONST_LIST_SEPARATOR);
			boolean bItemWithValue = isItemWithValue();
			while( st.hasMoreTokens() )
			{
				ListComboItem objItem = null;
				switch( comboInfo.getDataType() )
				{
				case	COMBO_DATATYPE_TEXT:
						if( bItemWithValue )
						{
							StringTokenizer seprateItem = 
									new StringTokenizer(st.nextToken(),Constants.CONST_SCRIPT_SEPARATOR); 
							// An entry that does not split into exactly text and value gives a
							// null item, which addItem skips.
							if( seprateItem.countTokens() == 2 )
								objItem = new ListComboItem(
										seprateItem.nextToken(),seprateItem.nextToken() );
						}
						else
							objItem = new ListComboItem(st.nextToken());
						break;
				case	COMBO_DATATYPE_BOOLEAN :
						// Boolean entries need both parts; a missing second part throws
						// NoSuchElementException.
						StringTokenizer seprateItem = 
							new StringTokenizer(st.nextToken(),Constants.CONST_SCRIPT_SEPARATOR); 
						objItem = new ListComboItem( seprateItem.nextToken()
													,MapBoolValues(seprateItem.nextToken()) );
						
						break;
				}
				
				addItem(objItem);
			}
		}
		// A negative stored index becomes 0, the first item.
		if( comboInfo.getSelListId() < 0 )
			comboInfo.setSelListId(0);
		if(getItemCount() > 0 )
			setSelectedIndex(comboInfo.getSelListId());
		NGComboModel model = (NGComboModel)getModel() ;
		
		model.setLocked( comboInfo.isLocked() );
		
		// Form listeners are attached last, so filling and the initial selection raise no item
		// events to the form.
		addFocusListener(ngfInstance.getFocusListener());
		addKeyListener(ngfInstance.getKeyListener());
		addItemListener(ngfInstance.getItemListener());
		
	}

	public void removeAllItems()
	{
		super.removeAllItems();
		// The sorted copy is reset, and text combos get the default item back in slot 0.
		_alItems = new ArrayList(10);
		ListComboInfo comboInfo = (ListComboInfo)objInfo;
		if( comboInfo.getDataType() == COMBO_DATATYPE_TEXT && comboInfo.getDefaultItem() != null )
			addDefaultItem( comboInfo.getDefaultItem() );
	}
	
	public void updateUI()
	{
		super.updateUI();
		setUI( new ctrlComboUI() );
	}
	
	public void setSelectedIndex( int pIndex )
	{
		NGComboModel model = (NGComboModel)getModel() ;
		boolean bFlag = model.isLocked();
		// A locked model is unlocked only to clear the selection with -1, and the lock is restored
		// afterwards.
		if( bFlag && pIndex == -1)
			model.setLocked(false);
		super.setSelectedIndex( pIndex );
		//Restore it
		model.setLocked( bFlag );
	}
	
	/**
	 * Selects the item matching the given text, unlocking the model while selecting
	 */
	public void setSelectedItem( String pObject )
	{
		NGComboModel model = (NGComboModel)getModel() ;
		boolean bFlag = model.isLocked();
		// Any selection by text unlocks the model, then the previous lock is restored.
		if( bFlag )
			model.setLocked(false);
		super.setSelectedItem( new ListComboItem(pObject) );
		//Restore it
		model.setLocked( bFlag );
	}
	
	/**
	 * Returns the default item of the combo
	 */
	public String getDefaultItem()
	{
		ListComboInfo comboInfo = (ListComboInfo)objInfo;
		return comboInfo.getDefaultItem();
	}
	
	/**
	 * To handle printing of component in hiding cases
	 */
	public void print(Graphics g)
	{
		// While the form is hidden, an empty text field and a 20-pixel arrow button in the combo's
		// bounds are printed instead, so the selected text is not printed.
		if( ngfInstance.isHidden() )
		{
			JPanel pnlFakeCombo = new JPanel();
			pnlFakeCombo.setLayout(null);
			pnlFakeCombo.setBounds( getLeft(),getTop(),getWidth(),getHeight() );
			JTextField tbxCombo = new JTextField();
			tbxCombo.setBounds(0,0,getWidth()-20,getHeight());
			tbxCombo.setBackground( getBackground() );
			pnlFakeCombo.add(tbxCombo);
			
			JButton btnDrop = new JButton();
			btnDrop.setBounds(getWidth()-20,0,20,getHeight());
			btnDrop.setBackground( getBackground() );
			btnDrop.setIcon(
				new NGSortArrowIcon(Color.black, Color.black, Color.black, 7, 1) );
			pnlFakeCombo.add(btnDrop);
			
			pnlFakeCombo.print(g);
		}
		else
		{
			super.print(g);
		}
	}
	
	/** Fills a rounded background in the background color
	 * before the default painting
	 */
	public void paintComponent(Graphics g)
	{
        g.setColor(this.getBackground());
        // The combo is not opaque, so this rounded fill, inset one pixel with 8-pixel corners, is
        // its only background.
        g.fillRoundRect( 1,1,getWidth()-3,getHeight()-3,8,8 );
        super.paintComponent(g);
	}
	
	/**
	 * Identifies whether the combox is having value along with item 
	 * @return true if the combox is having value along with item,false otherwise
	 */
	public boolean isItemWithValue()
	{
		return ( (ListComboInfo)objInfo ).isItemWithValue();
	}
}
