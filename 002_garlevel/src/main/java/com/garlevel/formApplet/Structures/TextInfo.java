/*
 * Stores settings for a text field object through plain getters and setters: value range, maximum
 * length, value type, input pattern, multi-line, alignment, character case, digit grouping,
 * rounding, short date and disabled colour. Only setTypeofVal has a side effect, because it
 * replaces the input pattern for some types. So the order of setTypeofVal and setInputPattern
 * calls decides which pattern is kept.
 */
package com.garlevel.formApplet.Structures;

import java.util.regex.Pattern;

public class TextInfo extends ObjInfo
{
	private int iMaxVal, iMinVal;
	private short iMaxLength, iTypeofVal;
	private boolean bDuplicate, bMultiLine;
	private String sCalculatedField, sZone;
	private boolean _bShortDate = false;
	private boolean _bRoundOff = true;

	private int _iTextAlign = -1;
	private String _strCharCase = "N";
	private boolean _bDigitGrouping = false;

	/**
	 * Null until setInputPattern or setTypeofVal sets it, so callers of getInputPattern must allow
	 * for null.
	 */
	private Pattern _objInPattern;

	/**
	 * Compiles the expression at once, so a malformed expression throws PatternSyntaxException
	 * here rather than when input is matched.
	 */
	public void setInputPattern(String pPattern)
	{
		_objInPattern = Pattern.compile(pPattern);
	}

	public Pattern getInputPattern()
	{
		return _objInPattern;
	}

	public boolean isDigitGrouping()
	{
		return _bDigitGrouping;
	}

	public void setDigitGrouping(boolean pValue)
	{
		_bDigitGrouping = pValue;
	}

	public boolean isRoundOff()
	{
		return _bRoundOff;
	}

	public void setRoundOff(boolean pValue)
	{
		_bRoundOff = pValue;
	}

	public int getTextAlignment()
	{
		return _iTextAlign;
	}

	public void setTextAlignment(int pValue)
	{
		_iTextAlign = pValue;
	}

	public String getCharCase()
	{
		return _strCharCase;
	}

	public void setCharCase(String pValue)
	{
		_strCharCase = pValue;
	}

	public boolean getDuplicate()
	{
		return bDuplicate;
	}
	public short getMaxLength()
	{
		return iMaxLength;
	}
	public int getMaxVal()
	{
		return iMaxVal;
	}
	public int getMinVal()
	{
		return iMinVal;
	}
	public short getTypeofVal()
	{
		return iTypeofVal;
	}
	public String getCalculatedField()
	{
		return sCalculatedField;
	}
	public String getZone()
	{
		return sZone;
	}
	public void setZone(String sZone)
	{
		this.sZone = sZone;
	}
	public void setCalculatedField(String sCalculatedField)
	{
		this.sCalculatedField = sCalculatedField;
	}
	public void setTypeofVal(short iTypeofVal)
	{
		// Types 1, 3 and 4 force the pattern \d*, which accepts only digits and also the empty
		// string; any other type keeps whatever pattern was set before.
		if (iTypeofVal == 1 || iTypeofVal == 4 || iTypeofVal == 3)
			_objInPattern = Pattern.compile("\\d*");

	    this.iTypeofVal = iTypeofVal;
	}
	public void setMinVal(int iMinVal)
	{
		this.iMinVal = iMinVal;
	}
	public void setMaxVal(int iMaxVal)
	{
		this.iMaxVal = iMaxVal;
	}
	public void setMaxLength(short iMaxLength)
	{
		this.iMaxLength = iMaxLength;
	}
	public void setDuplicate(boolean bDuplicate)
	{
		this.bDuplicate = bDuplicate;
	}
	public boolean getMultiLine()
	{
		return bMultiLine;
	}
	public void setMultiLine(boolean bMultiLine)
	{
		this.bMultiLine = bMultiLine;
	}

	public void setShortDate(boolean pValue)
	{
		_bShortDate = pValue;
	}
	public boolean isShortDate()
	{
		return _bShortDate;
	}

	private int _iDisabledColor = -1;

	public int getDisabledColor() {
		return _iDisabledColor;
	}

	public void setDisabledColor(int pColor) {
		_iDisabledColor = pColor;
	}
}
