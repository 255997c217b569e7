/*
 * Holds settings shared by list box and combo box controls on top of ObjInfo, and marks each new
 * instance read-only through the inherited setReadOnly in its constructor. Values are stored and
 * returned as given, except that setDefaultItem ignores null or empty input.
 */
package com.garlevel.formApplet.Structures;

/**
 * This class stores information related to ListBox and ComboBox both
 */
public class ListComboInfo extends ObjInfo
{
    /**
     * Codes for the value type kept by setDataType; a new instance holds 0, which equals
     * LISTCOMBO_DATATYPE_TEXT.
     */
    public static int LISTCOMBO_DATATYPE_BOOLEAN = 1; //value is boolean
	public static int LISTCOMBO_DATATYPE_TEXT = 0; //value is Text

    private int iSelListId;

	private String sList;

	private String sZone;

    private int iTypeOfValue;

    private boolean _bLocked = false;

    /**
     * Stays null until setDefaultItem receives a non-empty value.
     */
    private String _strDefaultItem = null;

    private int _iSortingOrder = 0;

    private boolean _bMultiSelect = false;

    private boolean _bItemWithValue = false;

    public boolean isItemWithValue(){ return _bItemWithValue; }

    public void setItemWithValue(boolean pValue){ _bItemWithValue = pValue; }

    public ListComboInfo()
    {
        setReadOnly(true);
    }

    public void setMultiSelect(boolean pValue){ _bMultiSelect = pValue; }

    public boolean isMultiSelect(){ return _bMultiSelect;}

    public void setSortingOrder(int pOrder){ _iSortingOrder = pOrder; }

    public int getSortingOrder(){ return _iSortingOrder; }

    /**
     * A null or empty value leaves the earlier default in place; for example setDefaultItem("A")
     * then setDefaultItem("") keeps "A".
     */
    public void setDefaultItem(String pValue)
    {
        if(pValue != null && pValue.length()!=0)
            _strDefaultItem = pValue;
    }

    public String getDefaultItem(){ return _strDefaultItem; }

    public void setLocked(boolean pValue){ _bLocked = pValue; }

    public boolean isLocked(){ return _bLocked; }

    public void setDataType(int DataType){ iTypeOfValue = DataType;}

    public int getDataType(){return iTypeOfValue;}

	public int getSelListId(){ return iSelListId; }

	public void setSelListId( int iSelListId ){ this.iSelListId = iSelListId; }

	public String getList(){ return sList; }

	public void setList( String sList ){ this.sList = sList; }

	public String getZone(){ return sZone; }

	public void setZone( String sZone ){ this.sZone = sZone; }
}
