/*
 * Holds the current state of a form field: the selected value, a list of values with a separate
 * count, and a set of XML nodes, together with a modified flag. setSelectedValue and setArrayData
 * raise the flag, the list setters leave it alone, and setModified is the only way to clear it.
 */
package com.garlevel.formApplet.Structures;

import java.util.Vector;

import nu.xom.Nodes;

public class FieldValue 
{
	private String sSelectedValue;
	/**
	 * Stored on its own and not derived from ListValues, so both setters must be kept consistent
	 * by the caller.
	 */
	private short iNoOfListValues;
	private Vector ListValues;
	private boolean _bModified;
	private Nodes _objNodes;
		
	public short getINoOfListValues() 
	{
		return iNoOfListValues;
	}

	public Vector getListValues() 
	{
		return ListValues;
	}

	public String getSelectedValue() 
	{
		return sSelectedValue;
	}

	public void setNoOfListValues(short iNoOfListValues) 
	{
		this.iNoOfListValues = iNoOfListValues;
	}

	public void setListValues(Vector ListValues) 
	{
		this.ListValues = ListValues;
	}

	public void setSelectedValue(String sSelectedValue) 
	{
		this.sSelectedValue = sSelectedValue;
		_bModified = true;
	}
	
	public void setModified(boolean pStatus)
	{
		_bModified = pStatus;
	}
	
	public boolean isModified()
	{
		return _bModified;
	}
	
	public void setArrayData(Nodes pNodes)
	{
		_objNodes = pNodes;
		_bModified = true;
	}
	
	public Nodes getArrayData()
	{
		return _objNodes;
	}		
}
