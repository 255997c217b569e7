/*
 * Holds masking and validation settings for an input control on top of ObjInfo, including a length
 * limit, mask and format strings and a date range. Most members are plain properties; only
 * setMinDate and setMaxDate convert their input, parsing slash-separated year, month and day text
 * through one English-locale SimpleDateFormat per instance. A parse failure prints a stack trace
 * and keeps the earlier bound, so a bound stays null until valid text arrives.
 */
package com.garlevel.formApplet.Structures;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This Class encapsulates masking capabilities.
 */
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

    /**
     * Both bounds start null and change only through their setters.
     */
    private Date _objMinDate, _objMaxDate;

    /**
     * Pattern yyyy/MM/dd, shared by setMinDate and setMaxDate.
     */
    SimpleDateFormat _objDateFormatter = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

    /**
     * Starts at -1 and keeps that value until setDisabledColor stores another.
     */
    private int _iDisabledColor = -1; //disabled color value

    public Date getMinDate()
    {
        return _objMinDate;
    }

    public void setMinDate(String pDate)
    {
        // Null, empty or whitespace-only input is ignored, leaving the current minimum unchanged.
        if(pDate != null && pDate.trim().length() > 0)
        {
            try
            {
                _objMinDate = _objDateFormatter.parse(pDate);
            }
            catch (ParseException ex)
            {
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
        // Null, empty or whitespace-only input is ignored, leaving the current maximum unchanged.
        if(pDate != null && pDate.trim().length() > 0)
        {
            // A trimmed value of "0" sets the maximum to the current moment, taken once at this
            // call and not refreshed later.
            if(pDate.trim().equals("0"))
            {
                _objMaxDate = Calendar.getInstance().getTime();
                return;
            }

            try
            {
                _objMaxDate = _objDateFormatter.parse(pDate);
            }
            catch (ParseException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public short getMaxLength()
    {
        return iMaxLength;
    }

    public void setMaxLength( short iMaxLength )
    {
        this.iMaxLength = iMaxLength;
    }

    public short getTypeofVal()
    {
        return iTypeofVal;
    }

    public void setTypeofVal( short iTypeofVal )
    {
        this.iTypeofVal = iTypeofVal;
    }

    public String getDateNullText()
    {
        return sDateNullText;
    }

    public void setDateNullText( String sDateNullText )
    {
        this.sDateNullText = sDateNullText;
    }

    public String getFormat()
    {
        return sFormat;
    }

    public void setFormat( String sFormat )
    {
        this.sFormat = sFormat;
    }

    public String getMask()
    {
        return sMask;
    }

    public void setMask( String sMask )
    {
        this.sMask = sMask;
    }

    public String getZone()
    {
        return sZone;
    }

    public void setZone( String sZone )
    {
        this.sZone = sZone;
    }

    public void setDuplicate( boolean bDuplicate )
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

    public boolean IsBlank()
    {
        return _bIsBlank;
    }

    public void setShortDate(boolean pValue){ _bShortDate = pValue; }

    public boolean isShortDate(){ return _bShortDate; }

    public int getDisabledColor(){ return _iDisabledColor; }

    public void setDisabledColor(int pColor){ _iDisabledColor = pColor; }

}
