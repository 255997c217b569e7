/*
 * List or combo box description extending the common control attributes with a list source string,
 * a selected list id, a zone, a value data type, a default item, a sorting order and flags for
 * lock, multi-select, items paired with values, and array binding. Unlike the base class,
 * instances start read-only.
 */
package com.garlevel.formApplet.Structures;

public class ListComboInfo extends ObjInfo
{
	/**
	 * The data type codes are 1 for boolean and 0 for text and are compared against getDataType;
	 * they are static but not final, so assignment elsewhere would change them for every instance.
	 */
	public static int LISTCOMBO_DATATYPE_BOOLEAN  = 1;
	public static int LISTCOMBO_DATATYPE_TEXT  = 0;
	private int iSelListId;
	private String sList;
	private String sZone;
	/**
	 * Defaults to 0, which equals the text data type code.
	 */
	private int iTypeOfValue;
	private boolean _bLocked = false;
	private String _strDefaultItem = null;
	/**
	 * Sorting order starts at 0 until setSortingOrder is called.
	 */
	private int _iSortingOrder = 0;
	private boolean _bMultiSelect = false;
	private boolean _bItemWithValue = false;
	private boolean _bArray;
	
	public boolean isArray()
	{
		return _bArray;
	}
	
	public void setArray(boolean pArray)
	{
		_bArray = pArray;
	}
	
	public boolean isItemWithValue()
	{
		return _bItemWithValue;
	}
	
	public void setItemWithValue(boolean pValue)
	{
		_bItemWithValue = pValue;
	}
	
	/**
	 * Overrides the base default of false, so a list or combo counts as read-only unless
	 * setReadOnly(false) is called later.
	 */
	public ListComboInfo()
	{
		setReadOnly(true);
	}
	
	public void setMultiSelect(boolean pValue)
	{
		_bMultiSelect = pValue;
	}
	
	public boolean isMultiSelect()
	{
		return _bMultiSelect;
	}
	
	public void setSortingOrder(int pOrder)
	{
		_iSortingOrder = pOrder;
	}
	
	public int getSortingOrder()
	{
		return _iSortingOrder;
	}
	
	/**
	 * A null or empty value is ignored and the previous default is kept, so once a default item is
	 * set this method cannot clear it; a string of spaces has nonzero length and is accepted.
	 */
	public void setDefaultItem(String pValue)
	{
		if(pValue != null && pValue.length() != 0)
			_strDefaultItem = pValue;
	}
	
	public String getDefaultItem()
	{
		return _strDefaultItem;
	}
	
	public void setLocked(boolean pValue)
	{
		_bLocked = pValue;
	}
	
	public boolean isLocked()
	{
		return _bLocked;
	}
	
	public void setDataType(int DataType)
	{
		iTypeOfValue = DataType; 
	}
	 
	public int getDataType()
	{
		return iTypeOfValue;
	}
	
	public int getSelListId() 
	{
		return iSelListId;
	}

	public void setSelListId(int iSelListId) 
	{
		this.iSelListId = iSelListId;
	}

	public String getList() 
	{
		return sList;
	}

	public void setList(String sList) 
	{
		this.sList = sList;
	}

	public String getZone() 
	{
		return sZone;
	}

	public void setZone(String sZone) 
	{
		this.sZone = sZone;
	}
}
