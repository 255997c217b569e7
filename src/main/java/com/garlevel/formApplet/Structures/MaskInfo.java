/*
 * Masked input field description extending the common control attributes with a maximum length, a
 * value type, a mask, a format, the text shown for a null date, a zone, flags for duplicates,
 * blank, short date and editability, a disabled color and an allowed date range. Both range limits
 * are parsed from yyyy/MM/dd strings. The maximum is pushed to 23:59:59 of its day so that any
 * time on the last day still falls inside the range. Blank input or a parse failure leaves the
 * previous limit in place.
 */
package com.garlevel.formApplet.Structures;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MaskInfo extends ObjInfo
{
	private short iMaxLength;
	private short iTypeofVal;
	private String sMask;
	private String sFormat;
	private String sDateNullText;
	private String sZone;
	private boolean bDuplicate;
	private boolean _bIsBlank = false;
	private boolean _bShortDate = false;
	private Date _objMinDate, _objMaxDate;
	/**
	 * Each instance has its own parser fixed to the English locale. SimpleDateFormat is lenient by
	 * default, so an out-of-range month or day rolls into a neighboring date instead of failing.
	 */
	SimpleDateFormat _objDateFormatter = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
    /**
     * Stays -1 until setDisabledColor is called.
     */
    private int _iDisabledColor = -1;
	private boolean _sEditable = false;
		
	public Date getMinDate()
	{
		return _objMinDate;
	}
	
	public void setMinDate(String pDate)
	{
		// The minimum keeps the parsed midnight time, while the maximum is moved to the end of its
		// day.
		if(pDate != null && pDate.trim().length() > 0)
		{
			try
			{
				_objMinDate = _objDateFormatter.parse(pDate);
			}
			catch(ParseException ex)
			{
				// A malformed date only prints a stack trace, leaving the earlier minimum or null.
				ex.printStackTrace();
			}
		}
	}
	
	public Date getMaxDate()
	{
		return _objMaxDate;
	}
	
	public void setMaxDate(String pDate)
	{
		if(pDate != null && pDate.trim().length() > 0)
		{
			Calendar cal = Calendar.getInstance();
			// The special value "0" means the end of the current day in the default time zone;
			// milliseconds keep whatever the current time had.
			if(pDate.trim().equals("0"))
			{
				cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 23, 59, 59);
				_objMaxDate = cal.getTime();
			}			
			else
			{
				try
				{
					_objMaxDate = _objDateFormatter.parse(pDate);
					cal.setTime(_objMaxDate);
					// A parsed day at 00:00:00 becomes 23:59:59 of that same day, so inclusive
					// comparisons against the maximum accept the whole last day.
					cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 23, 59, 59);
					_objMaxDate = cal.getTime();
				}
				catch(ParseException ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}
		
	public short getMaxLength() 
	{
		return iMaxLength;
	}

	public void setMaxLength(short iMaxLength) 
	{
		this.iMaxLength = iMaxLength;
	}

	public short getTypeofVal() 
	{
		return iTypeofVal;
	}

	public void setTypeofVal(short iTypeofVal) 
	{
		this.iTypeofVal = iTypeofVal;
	}

	public String getDateNullText() 
	{
		return sDateNullText;
	}

	public void setDateNullText(String sDateNullText) 
	{
		this.sDateNullText = sDateNullText;
	}

	public String getFormat() 
	{
		return sFormat;
	}

	public void setFormat(String sFormat) 
	{
		this.sFormat = sFormat;
	}

	public String getMask() 
	{
		return sMask;
	}

	public void setMask(String sMask) 
	{
		this.sMask = sMask;
	}

	public String getZone() 
	{
		return sZone;
	}

	public void setZone(String sZone) 
	{
		this.sZone = sZone;
	}

	public void setDuplicate(boolean bDuplicate)
	{
		this.bDuplicate = bDuplicate;
	}
	
	public boolean getDuplicate()
	{
		return bDuplicate;
	}
	
	public void setBlank(boolean pBlank)
	{
		_bIsBlank = pBlank;
	}
	
	/**
	 * Capitalized unlike the other boolean getters, so callers must use this exact name.
	 */
	public boolean IsBlank()
	{
		return _bIsBlank;
	}
	
	public void setShortDate(boolean pValue)
	{
		_bShortDate = pValue;
	}
	
	public boolean isShortDate()
	{
		return _bShortDate;
	}

    public int getDisabledColor()
    {
    	return _iDisabledColor;
    }

    public void setDisabledColor(int pColor)
    {
    	_iDisabledColor = pColor;
    }
	
	public boolean isEditable()
	{
        return _sEditable;
	}
	public void setEditable(boolean pEditable)
	{
		_sEditable = pEditable;
	}
}
