/*
 * Holds list view display and selection settings on top of the shared ObjInfo data as plain
 * properties, each stored and returned unchanged by its getter and setter pair. No setter checks
 * or derives anything, so callers always get back exactly what was last set.
 */
package com.garlevel.formApplet.Structures;

/**
 * This class stores the information regarding ListView
 */
public class LVWInfo extends ObjInfo
{
    private String sZone;

    /**
     * Kept as one raw string; nothing here splits it into separate columns.
     */
    private String sColumnString;

    private boolean bMultiSelect;

    private boolean bHideClnHeader;

    private boolean bGridLine;

    /**
     * Starts false, so a list view is not treated as an array until setArray(true) is called.
     */
    private boolean _bIsArray = false;

    private boolean _bAutoSort = false;

    /**
     * Stays null until setFormatXml is called; the text is only stored, never parsed here.
     */
    private String _strFormatXml;

    /**
     * Starts false until setLinkedLVW(true) is called.
     */
    private boolean _bLinkedLVW = false;

    public boolean isLinkedLVW()
    {
        return _bLinkedLVW;
    }

    public void setLinkedLVW(boolean pValue)
    {
        _bLinkedLVW = pValue;
    }

    public String getFormatXml()
    {
        return _strFormatXml;
    }

    public void setFormatXml(String pXml)
    {
        _strFormatXml = pXml;
    }

    public boolean isAutoSort()
    {
        return _bAutoSort;
    }

    public void setAutoSort(boolean pValue)
    {
        _bAutoSort = pValue;
    }

    public String getZone()
    {
        return sZone;
    }

    public void setZone( String sZone )
    {
        this.sZone = sZone;
    }

    public boolean getMultiSelect()
    {
        return bMultiSelect;
    }

    public void setMultiSelect( boolean bMultiSelect )
    {
        this.bMultiSelect = bMultiSelect;
    }

    public boolean getGridLine()
    {
        return bGridLine;
    }

    public void setGridLine( boolean bGridLine )
    {
        this.bGridLine = bGridLine;
    }

    public boolean getHideClnHeader()
    {
        return bHideClnHeader;
    }

    public void setHideClnHeader( boolean bHideClnHeader )
    {
        this.bHideClnHeader = bHideClnHeader;
    }

    public String getColumnString()
    {
        return sColumnString;
    }

    public void setColumnString( String sColumnString )
    {
        this.sColumnString = sColumnString;
    }

    public void setArray(boolean pVal)
    {
        _bIsArray = pVal;
    }

    public boolean isArray()
    {
        return _bIsArray;
    }
}
