/*
 * A Swing list built from a ListComboInfo, holding display texts in ValueVector and, for the
 * boolean data type, a parallel MappedValues list pairing each text with "True", "False" or
 * "null". getFieldValue and setFieldValue move the selection through FieldValue: a plain value
 * plus the full list for text lists, XOM elements for array lists, or the mapped value for boolean
 * lists. The constructor registers the form's shared selection, mouse, focus and key listeners, so
 * ngfrmbld sees user actions. Events go first to the form's database operations and then to any
 * command registered for that event name, and zone focus changes are reported to the form with
 * this control's name.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfZoneInterface;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.ComponentOrientation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Nodes;

public class ctrlList extends JList implements ctrlFieldValueInterface, ngfCommandInterface, ngfZoneInterface, Constants, ctrlObjPropInterface, ctrlEnableLogicInterface,IArrayControl
{
	private ngfrmbld ngfInstance;
	private Hashtable CommandInfo;
	/**
	 * Shown directly by the list model, since setListData(Vector) makes a model that reads this
	 * vector, so changing it in place changes what the list shows.
	 */
	public Vector ValueVector=new Vector();
	private String sZoneName;
	private ObjInfo objInfo;
	private ctrlEnableLogic objEnableLogic;
	public static int LIST_DATATYPE_TEXT=0;
	public static int LIST_DATATYPE_BOOLEAN=1;
	public ArrayList MappedValues;

	/**
	 * "1" becomes "True", "0" becomes "False", "-1" becomes the text "null", and any other input
	 * gives a null reference.
	 */
	public String MapBoolValues(String strBoolString)
	{
		String strMappedValue=null;
		if(strBoolString.equalsIgnoreCase("1"))
		{
			strMappedValue="True";
		}
		else if(strBoolString.equalsIgnoreCase("-1"))
		{
            strMappedValue="null";
		}
		else if(strBoolString.equalsIgnoreCase("0"))
		{
            strMappedValue="False";
		}
		return strMappedValue;
	}

	public ctrlList(ListComboInfo listInfo, ngfrmbld ngfInstance)
	{
		this.ngfInstance=ngfInstance;
		// Installed while still empty; the items added below appear through the same vector
		// without another setListData.
		setListData(ValueVector);
		MappedValues=new ArrayList(5);

		if(!listInfo.getList().equals(""))
		{
			StringTokenizer st=new StringTokenizer(listInfo.getList(),Constants.CONST_LIST_SEPARATOR);
			while(st.hasMoreTokens())
			{

				if(listInfo.getDataType() == LIST_DATATYPE_TEXT)
				{
					// Only the first part of each item is kept, so "Red" followed by a script
					// separator and "R" shows as "Red".
					StringTokenizer stItemValue=new StringTokenizer(st.nextToken(),Constants.CONST_SCRIPT_SEPARATOR);
					ValueVector.add(stItemValue.nextToken());
				}
				else
				{
					int i = 0;
					String strItemAndValue=st.nextToken();
					StringTokenizer stItemValue=new StringTokenizer(strItemAndValue,Constants.CONST_SCRIPT_SEPARATOR);
					// Parts are read in text/value pairs, so an item with an odd number of parts
					// makes the second nextToken throw.
					while(stItemValue.hasMoreTokens())
					{
						String strItemText=stItemValue.nextToken();
						String strItemValue=stItemValue.nextToken();
						MappedValues.add(new ListComboItem(strItemText,MapBoolValues(strItemValue)));
						ValueVector.add(strItemText);
						i++;
					}
				}
			}//while(st.hasMoreTokens())
			// 1 sorts ascending and 2 descending. Only ValueVector is reordered; boolean lookups
			// match MappedValues by text, so its order does not matter.
			if(listInfo.getSortingOrder() == 1)
				Collections.sort(ValueVector);
			else if(listInfo.getSortingOrder() == 2)
				Collections.sort(ValueVector,Collections.reverseOrder());
		}//if(!listInfo.getList().equals(""))

		if(listInfo.isMultiSelect())
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);



		// The stored index is applied only when there are items and it is not negative.
		if(ValueVector.size()>0 && listInfo.getSelListId()>-1)
			setSelectedIndex(listInfo.getSelListId());

		sZoneName=listInfo.getZone();
		objInfo=listInfo;
		addListSelectionListener(this.ngfInstance.getListSelectionListener());
		addMouseListener(this.ngfInstance.getMouseListener());
		objEnableLogic=new ctrlEnableLogic(this);
		addFocusListener(this.ngfInstance.getFocusListener());
		addKeyListener(this.ngfInstance.getKeyListener());
		setComponentOrientation(ComponentOrientation.getOrientation(this.getLocale()));
	}


	public FieldValue getFieldValue()
	{
		FieldValue fieldValue = new FieldValue();
		int iNoofItems;
		iNoofItems=this.getVector().size();
		ListComboInfo objListInfo=(ListComboInfo)getObjInfo();
		if (iNoofItems>0)
		{
			if(objListInfo.getDataType() == LIST_DATATYPE_TEXT)
			{
				if(objListInfo.isArray())
				{
					int iIndecs[] = getSelectedIndices();
					if(iIndecs != null && iIndecs.length > 0)
					{
						// The tag is the control name minus the class string and one separator,
						// cut after its last dot: name "FRM.grp.city" with class string "FRM"
						// gives "grp.city", then "city".
						String strTag=getName().substring(ngfInstance.getNGClassString().length()+1);
						int iIndex=strTag.lastIndexOf(".");
						if(iIndex != -1)
							strTag=strTag.substring(iIndex+1);
						Nodes objNodes=new Nodes();
						for(int iCount=0;iCount<iIndecs.length;iCount++)
						{
							try
							{
		                        // Each selected item becomes an element such as <city
		                        // Unbounded="Y">Paris</city>; one that fails to build is skipped.
		                        Element objItem=new Element(strTag);
		                        Attribute atrUnbounded=new Attribute("Unbounded","Y");
		                        objItem.addAttribute(atrUnbounded);
								objItem.appendChild(ValueVector.get(iIndecs[iCount]).toString());
								objNodes.append(objItem);
							}
							catch(Exception ex)
							{
							}
						}
						fieldValue.setArrayData(objNodes);
					}
				}
				else
				{
					try
					{
						// With nothing selected getSelectedValue returns null, the call throws and
						// the selected value stays unset, but the full list is still returned.
						fieldValue.setSelectedValue(this.getSelectedValue().toString());
					}
					catch(Exception ex){}
					fieldValue.setListValues(this.ValueVector);
					fieldValue.setNoOfListValues((short)iNoofItems);
				}
			}
			else if (objListInfo.getDataType() == LIST_DATATYPE_BOOLEAN)
			{
				if(this.getSelectedIndex() != -1)
				{
					for(int i = 0;i<this.getVector().size();i ++)
					{
						ListComboItem Item=(ListComboItem)MappedValues.get(i);

						// The selected text is matched against each pair, and a mapped "null" is
						// sent as an empty string.
						String strSelectedText = this.getSelectedValue().toString();
						if(Item.getItemText().equalsIgnoreCase(strSelectedText))
						{
							if(!Item.getItemValue().equalsIgnoreCase("null"))
							{
								fieldValue.setSelectedValue(Item.getItemValue());
							}
							else
								fieldValue.setSelectedValue("");
						}
					}
				}
				else if(this.getSelectedIndex() == -1)
				{
                    fieldValue.setSelectedValue("");
				}

            	// Boolean lists return only the selected value, never the item list.
            	fieldValue.setListValues(null);
							iNoofItems=0;
            	fieldValue.setNoOfListValues((short)0);
			}
		}
		// An empty boolean list still reports an empty selected value.
		if(this.getVector().size() <= 0 && objListInfo.getDataType() == LIST_DATATYPE_BOOLEAN)
		{
             fieldValue.setSelectedValue("");
		}
		return fieldValue;
	}

	public void setFieldValue(FieldValue fieldValue)
	{
		ListComboInfo objListInfo=(ListComboInfo)getObjInfo();
		if(objListInfo.getDataType() == LIST_DATATYPE_TEXT)
		{
			if(fieldValue.getListValues() != null)
			{
				// The incoming vector replaces ValueVector and is shown at once; sorting it
				// afterwards still shows because the model reads the same vector.
				ValueVector=fieldValue.getListValues();
				setListData(ValueVector);
				if(objListInfo.getSortingOrder()==1)
					Collections.sort(ValueVector);
				else if(objListInfo.getSortingOrder()==2)
					Collections.sort(ValueVector,Collections.reverseOrder());
			}

			if(objListInfo.isArray())
			{
				Nodes nodeRows=fieldValue.getArrayData();
				if(nodeRows==null)
					return;
				int iRowCount=nodeRows.size();
				int iIndex,iRows;
				for(iRows=0;iRows<iRowCount;iRows++)
				{
					// Each row's text selects the matching item; rows with no match are ignored
					// and the current selection is added to, not cleared.
					iIndex=ValueVector.indexOf(nodeRows.get(iRows).getValue());
					if(iIndex != -1)
						this.addSelectionInterval(iIndex,iIndex);
				}
			}
			else
			{
    	        setSelectedValue(fieldValue.getSelectedValue(),true);
			}
		}//end of if(objListInfo.getDataType() == LIST_DATATYPE_TEXT)
		else if(objListInfo.getDataType() == LIST_DATATYPE_BOOLEAN && this.getVector().size() > 0)
		{
			// Selects the item whose mapped value equals the incoming value, ignoring case, so
			// "true" selects the text paired with "True".
			String strFieldValue = fieldValue.getSelectedValue();
			for(int i = 0;i<this.getVector().size();i ++)
			{
				ListComboItem item = (ListComboItem)MappedValues.get(i);
				if(item.getItemValue().equalsIgnoreCase(strFieldValue))
				{
					setSelectedValue(item.getItemText(),true);
				}
			}
		}
	}

	public void SetRegisteredCommands(Hashtable CommandInfoTable)
	{
		CommandInfo=CommandInfoTable;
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
	/**
	 * Property 1 returns every item followed by 'µ', so items A and B give "AµBµ"; property 2
	 * returns the selected index, "-1" when none; others return null.
	 */
	public String getValueUserCommand(int iProperty)
	{
		StringBuffer sList;

		switch(iProperty)
		{
			case 1:
				sList=new StringBuffer();
				for(int iCount=0;iCount<getModel().getSize();iCount++)
				{
					sList.append(getModel().getElementAt(iCount).toString());
					sList.append('µ');
				}
				return sList.toString();

			case 2:
				return new Integer(this.getSelectedIndex()).toString();

			default:
				return null;
		}
	}

	public void setValueUserCommand(String Value,int iProperty)
	{
		StringTokenizer st;
		Vector ValueVector;

		switch(iProperty)
		{
			case 1:

				// Property 1 rebuilds the items from a list split on AutoCompute.SplitChar;
				// property 2 selects by index and throws NumberFormatException on non-numeric
				// text.
				st=new StringTokenizer(Value,AutoCompute.SplitChar);
				removeAll();
				ValueVector=new Vector();
				while(st.hasMoreTokens())
				{
					ValueVector.add(st.nextToken());
				}
				this.ValueVector=ValueVector;
				setListData(ValueVector);
			break;

			case 2:
				setSelectedIndex(Integer.parseInt(Value));
			break;
		}
	}

	public void ProcessEvent(String sEventName)
	{
		// The database key is the control name and event in upper case under the English locale,
		// so "lstCity" and "Click" give "LSTCITY.CLICK" in any default locale.
		ngfInstance.ExecuteDBOperations((this.objInfo.getName()+"."+sEventName).toUpperCase(Locale.ENGLISH));

		if(CommandInfo!=null)
		{
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo)CommandInfo.get(sEventName);
			if(RegCommandInfo != null)
			{
				ngfInstance.ExecuteExternalCommand(RegCommandInfo);
			}
		}
	}

	/**
	 * The control name is stored on the form before the zone is told it gained focus; without a
	 * zone the focus change is always allowed.
	 */
	public boolean ProcessZoneGotEvent()
	{
		if(sZoneName!=null && !sZoneName.equals(""))
		{
			ngfInstance.sZoneControlName=objInfo.getName(); 
			return ngfInstance.ZoneGotGocus(sZoneName);
		}
		else
			return true;
	}

	public void ProcessZoneLostEvent()
	{
		if(sZoneName!=null && !sZoneName.equals(""))
		{
			ngfInstance.sZoneControlName=objInfo.getName(); 
			ngfInstance.ZoneLostFocus();
		}
	}

	public void MapZone(String pZoneName)
	{
		sZoneName=pZoneName;
	}

	public ObjInfo getObjInfo() {
		return objInfo;
	}

	public void setEnabled(boolean enabled)
	{
		try
		{
			super.setEnabled(objEnableLogic.setEnabled(enabled));
		}
		catch (Exception ex)
		{
		}
	}

	public Vector getVector()
	{
        return ValueVector;
	}

	public ctrlEnableLogic getEnableLogicObject()
	{
	    return objEnableLogic;
	}

	/**
	 * Also shows or hides the container two levels up, such as a scroll pane around its viewport,
	 * so the list is not left with a visible frame around it.
	 */
	public void setVisible(boolean bVisible)
	{
		super.setVisible(bVisible);
		if(this.getParent()!=null)
		{
			this.getParent().getParent().setVisible(bVisible);
		}
	}

	/**
	 * Empties the shared vector in place and rebinds it, so the items and anything holding
	 * getVector() become empty.
	 */
	public void clear()
	{
		ValueVector.clear();
        setListData(ValueVector);
	}

	/**
	 * Returns null when nothing is selected; an entry whose index fails stays null.
	 */
	public String[] getSelectedItems()
	{
		int iIndecs[] = this.getSelectedIndices();
		if(iIndecs != null && iIndecs.length > 0)
		{
			String[] strValues = new String[iIndecs.length];
			for(int iCount=0;iCount<iIndecs.length;iCount++)
			{
				try
				{
	    			strValues[iCount] = ValueVector.get(iIndecs[iCount]).toString();
				}
				catch(Exception ex)
				{
				}
			}
            return strValues;
		}
		return null;
	}

	public int getRowCount()
	{
		return ValueVector.size();
	}

	/**
	 * The element name is ignored, since each row holds a single text.
	 */
	public String getElementValue(int pRow, String pElement)
	{
		return getElementValue(pRow);
	}

	public String getElementValue(int pRow)
	{
		return ValueVector.get(pRow).toString();
	}

	/**
	 * Changes the vector in place; no list-change event is fired.
	 */
	public void setElementValue(int pRow, String pValue)
	{
		ValueVector.set(pRow,pValue);
	}

	public void setElementValue(int pRow, String pElement, String pValue)
	{
        setElementValue(pRow, pValue);
	}

	public boolean isArray()
	{
		return ((ListComboInfo)this.objInfo).isArray();
	}
}
