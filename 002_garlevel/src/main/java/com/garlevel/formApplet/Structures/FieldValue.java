package com.garlevel.formApplet.Structures;

import java.util.Vector;

/**
 * This class stores the information about ListText Controls.
 */
public class FieldValue
{
    private String sSelectedValue; // store the selected value of the listtext

    private short iNoOfListValues; // store the number of ListValues

    private Vector ListValues; // Vector objects stores the ListValues

    private boolean _bModified;

    public short getINoOfListValues(){ return iNoOfListValues; }

	public Vector getListValues(){ return ListValues; }

	public String getSelectedValue(){ return sSelectedValue; }

	/**
	 * The count is stored on its own and is never checked against the vector's size.
	 */
	public void setNoOfListValues( short iNoOfListValues ){ this.iNoOfListValues = iNoOfListValues; }

	public void setListValues( Vector ListValues ){ this.ListValues = ListValues; }

	/**
	 * Any call marks the field modified, even with an unchanged value. Only setModified(false)
	 * clears it.
	 */
	public void setSelectedValue( String sSelectedValue )
	{
		this.sSelectedValue = sSelectedValue;
		_bModified = true;
	}

	public void setModified(boolean pStatus){_bModified = pStatus;}

	public boolean isModified(){return _bModified;}
}
