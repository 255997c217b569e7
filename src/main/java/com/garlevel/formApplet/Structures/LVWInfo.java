/*
 * List-view control description extending the common control attributes with a zone, a column
 * definition string, multi-select, header-hiding and grid-line flags, auto-sort, a linked-list
 * flag, a selection mode and a raw format XML string. Each value is simply held until read.
 * Callers fill it through the setters and read it back through the matching getters.
 */
package com.garlevel.formApplet.Structures;

public class LVWInfo extends ObjInfo
{
	private String sZone;
	/**
	 * Column layout is kept as one unparsed string; splitting it into columns is left to whatever
	 * reads it.
	 */
	private String sColumnString;
	private boolean bMultiSelect;
	private boolean bHideClnHeader;
	private boolean bGridLine;
	/**
	 * Array, auto-sort and linked flags start false, and the selection mode starts at 0, until
	 * their setters are called.
	 */
	private boolean _bIsArray = false;
	private boolean _bAutoSort = false;
	/**
	 * The format definition is held as raw XML text, not as a parsed document.
	 */
	private String _strFormatXml;
	private boolean _bLinkedLVW = false;
	private int _iSlectionMode = 0;
	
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

	public void setZone(String sZone) 
	{
		this.sZone = sZone;
	}

	/**
	 * The multi-select, grid-line and header flags are read through get-prefixed methods rather
	 * than is-prefixed ones, so callers must use these names.
	 */
	public boolean getMultiSelect()
	{
		return bMultiSelect;
	}

	public void setMultiSelect(boolean bMultiSelect) 
	{
		this.bMultiSelect = bMultiSelect;
	}
	
	public boolean getGridLine() 
	{
		return bGridLine;
	}

	public void setGridLine(boolean bGridLine) 
	{
		this.bGridLine = bGridLine;
	}
	
	public boolean getHideClnHeader()
	{
		return bHideClnHeader;
	}

	public void setHideClnHeader(boolean bHideClnHeader) 
	{
		this.bHideClnHeader = bHideClnHeader;
	}
	
	public String getColumnString()
	{
		return sColumnString;
	}
	
	public void setSelectionMode(int pSelectionMode)
	{
		_iSlectionMode = pSelectionMode;
	}
	
	public int getSelctionMode()
	{
		return _iSlectionMode;
	}

	public void setColumnString(String sColumnString) 
	{
		this.sColumnString = sColumnString;
	}
	
	public void setArray(boolean pVal)
	{
		_bIsArray = pVal;
	}

	public boolean isArray()
	{
		return true;
	}
}
