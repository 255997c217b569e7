/*
 * Base description of one form control, shared by the specific control info classes. It holds
 * identity (id, parent id, name, design name, type), geometry, colors, tab order, a grid cell with
 * row and column spans, alignment codes, icon names, tooltip, hyperlink, font, child controls and
 * behavior flags. Left, top, width and height are multiplied by Constants.CONST_DPI_FACT and
 * rounded when set, so their getters return scaled values, and passing a getter's result back into
 * its setter scales it twice. Alignment arrives as an integer code and is stored as a single
 * character.
 */
package com.garlevel.formApplet.Structures;

import com.garlevel.formApplet.Constants.Constants;

import java.awt.Font;
import java.util.Collections;
import java.util.Vector;

public class ObjInfo 
{
	private int iId;
	private int iPid;
	private int iLeft;
	private int iTop;
	private int iWidth;
	private int iHeight;
	private int iForeColor;
	private int iBackColor;
	private int iTabIndex;
	/**
	 * Enabled and visible start false until their setters run.
	 */
	private boolean bEnabled;
	private boolean bVisible;
	private Vector ChildControls;
	private int sControlType;
	private String sName;
	private String sCaption;
	/**
	 * The command starts as an empty string while other text fields start null, so callers can
	 * read it without a null check.
	 */
	private String sCommandAssociated = "";
	private String _strHyperLink = null;
	private String _strCustomToolTip = null;
	private boolean _bCustomToolTip = false;
	private boolean _bMandatory = false;
	private boolean _bReadOnly = false;
	/**
	 * Grid cell position and spans all start at 0.
	 */
	private int _iX1, _iY1, _iRowSpan, _iColSpan;
	/**
	 * 'f' is the starting value for both axes, the same value that code 3 sets.
	 */
	private char _cHAlign = 'f', _cVAlign = 'f';
	private boolean _bAutoIncr = false;
	private boolean _bRowId = false;
	private String _strIcon, _strPressedIcon, _strRolloverIcon, _strDisabledIcon;
	private boolean _bErrorAlert = false;
	private Font _objFont;
	/**
	 * Copy and paste start enabled, unlike the other flags.
	 */
	private boolean _bEnableCopy = true;
	private boolean _bEnablePaste = true;
	private String _strDesignName;

	public String getDesignName()
	{
		return _strDesignName;
	}

	public void setDesignName(String pName)
	{
		_strDesignName = pName;
	}

	public boolean isCopyEnabled()
	{
		return _bEnableCopy;
	}

	public void enableCopy(boolean pEnableCopy)
	{
		_bEnableCopy = pEnableCopy;
	}

	public boolean isPasteEnabled()
	{
		return _bEnablePaste;
	}

	public void enablePaste(boolean pEnablePaste)
	{
		_bEnablePaste = pEnablePaste;
	}

	public boolean isIncrementValue()
	{
		return _bAutoIncr;
	}
	
	/**
	 * Turning auto-increment on overwrites the caption with "1" as the starting value; turning it
	 * off leaves the caption as it is.
	 */
	public void setAutoIncrement(boolean value)
	{
		if(value)
			sCaption = "1";
		_bAutoIncr = value;
	}
	
	public boolean isRowId()
	{
		return _bRowId;
	}
	
	public void setRowId(boolean value)
	{
		_bRowId = value;
	}
			
	public void setX1(int pX1)
	{
		_iX1 = pX1;
	}
	
	public int getX1()
	{
		return _iX1;
	}
	
	public void setY1(int pY1)
	{
		_iY1 = pY1;
	}
	
	public int getY1()
	{
		return _iY1;
	}
	
	public void setRowSpan(int pValue)
	{
		_iRowSpan = pValue;
	}
	
	public int getRowSpan()
	{
		return _iRowSpan;
	}
	
	public void setColSpan(int pValue)
	{
		_iColSpan = pValue;
	}
	
	public int getColSpan()
	{
		return _iColSpan;
	}
	
	public char getHAlign()
	{
		return _cHAlign;
	}
	
	public void setHAlign(int pValue)
	{
		// Codes 0 to 3 map to 'l', 'r', 'c' and 'f'; any other code leaves the current value, so
		// setHAlign(2) gives 'c' while setHAlign(7) changes nothing.
		switch(pValue)
		{
			case 0:
				_cHAlign = 'l'; // Left Align
				break;
			case 1:
				_cHAlign = 'r'; // Right Align
				break;
			case 2:
				_cHAlign = 'c'; // Center Align
				break;
			case 3:
				_cHAlign = 'f';
				break;
			default:
				break;
		}	
	}
	
	public char getVAlign()
	{
		return _cVAlign;
	}
	
	public void setVAlign(int pValue)
	{
		// Code 1 means center here but right in setHAlign, so the same integer gives different
		// alignments on the two axes.
		switch(pValue)
		{
			case 0:
				_cVAlign = 't'; // Top Align
				break;
			case 1:
				_cVAlign = 'c'; // Center Align
				break;
			case 2:
				_cVAlign = 'b'; // Bottom Align
				break;
			case 3:
				_cVAlign = 'f';
				break;
			default:
				break;
		}	
	}
		
	public void setReadOnly(boolean pValue)
	{
		_bReadOnly = pValue;
	}
	
	public boolean isReadOnly()
	{
		return _bReadOnly;
	}
	
	public boolean isMandatory()
	{
		return _bMandatory;
	}
	
	public void setMandatory(boolean pValue)
	{
		_bMandatory = pValue;
	}
	
	public String getHyperLink()
	{
		return _strHyperLink;
	}
	
	public void setHyperLink(String pUrl)
	{
		_strHyperLink = pUrl;
	}
	
	public String getCustomToolTip()
	{
		return _strCustomToolTip;
	}
	
	public void setCustomToolTip(String pToolTip)
	{
		// A null tooltip throws on trim; a blank one is stored as null while the flag is still
		// raised, so isCustomToolTip can tell an explicitly empty tooltip from one never set.
		if(pToolTip.trim().length() > 0)
			_strCustomToolTip = pToolTip;
		else
			_strCustomToolTip = null;
		
		_bCustomToolTip = true;
	}
	
	public boolean isCustomToolTip()
	{
		return _bCustomToolTip;
	}
	
	public String getName() 
	{
		return sName;
	}
	
	public boolean getVisible() 
	{
		return bVisible;
	}

	public Vector getChildControls() 
	{
		return ChildControls;
	}

	public int getBackColor() 
	{
		return iBackColor;
	}

	public int getForeColor() 
	{
		return iForeColor;
	}

	public int getHeight() 
	{
		return iHeight;
	}

	public int getId() 
	{
		return iId;
	}

	public int getLeft() 
	{
		return iLeft;
	}

	public int getPid() 
	{
		return iPid;
	}

	public int getTabIndex() 
	{
		return iTabIndex;
	}

	public int getTop() 
	{
		return iTop;
	}

	public int getWidth() 
	{
		return iWidth;
	}

	public String getCaption() 
	{
		return sCaption;
	}

	public String getCommandAssociated() 
	{
		return sCommandAssociated;
	}

	public int getControlType() 
	{
		return sControlType;
	}

	public void setName(String sName)
	{
		this.sName = sName;
	}
	
	public void setControlType(int sControlType) 
	{
		this.sControlType = sControlType;
	}

	public void setCommandAssociated(String sCommandAssociated) 
	{
		this.sCommandAssociated = sCommandAssociated;
	}

	public void setCaption(String sCaption) 
	{
		this.sCaption = sCaption;
	}

	public void setWidth(int iWidth) 
	{
		// Scaled and rounded on input; with a factor of 1.25, a width of 100 is stored as 125.
		this.iWidth = Math.round((iWidth * Constants.CONST_DPI_FACT));
	}

	public void setTop(int iTop) 
	{
		this.iTop = Math.round((iTop * Constants.CONST_DPI_FACT));
	}

	public void setTabIndex(int iTabIndex) 
	{
		this.iTabIndex = iTabIndex;
	}

	public void setPid(int iPid) 
	{
		this.iPid = iPid;
	}

	public void setLeft(int iLeft) 
	{
		this.iLeft = Math.round((iLeft * Constants.CONST_DPI_FACT));
	}

	public void setId(int iId) 
	{
		this.iId = iId;
	}

	public void setHeight(int iHeight) 
	{
		this.iHeight = Math.round((iHeight * Constants.CONST_DPI_FACT));
	}

	public void setForeColor(int iForeColor) 
	{
		this.iForeColor = iForeColor;
	}

	public void setBackColor(int iBackColor) 
	{
		this.iBackColor = iBackColor;
	}

	public void setChildControls(Vector ChildControls) 
	{
		this.ChildControls = ChildControls;
	}

	public void setVisible(boolean bVisible) 
	{
		this.bVisible = bVisible;
	}

	public boolean getEnabled() 
	{
		return bEnabled;
	}

	public void setEnabled(boolean bEnabled) 
	{
		this.bEnabled = bEnabled;
	}
	
	public Vector getSortedChildControls()
	{
		// Sorts the stored Vector in place with ComponentComparator, so anyone holding the list
		// from getChildControls sees the new order; a null child list throws.
		Collections.sort(ChildControls ,new ComponentComparator());	
		return ChildControls;
	}
	
	public String getIcon() 
	{
		return _strIcon;
	}

	public void setIcon(String pIcon)
	{
		// Null or blank icon names are ignored and the earlier name is kept, so this setter and
		// the other three icon setters below cannot clear an icon once it is set.
		if(pIcon != null && pIcon.trim().length() > 0)
			_strIcon = pIcon;
	}
		
	public String getPressedIcon()
	{
		return _strPressedIcon;
	}
	
	public void setPressedIcon(String pIcon)
	{
		if(pIcon != null && pIcon.trim().length() > 0)
			_strPressedIcon = pIcon;
	}
	
	public String getRolloverIcon()
	{
		return _strRolloverIcon;
	}
	
	public void setRolloverIcon(String pIcon)
	{
		if(pIcon != null && pIcon.trim().length() > 0)
			_strRolloverIcon = pIcon;
	}
	
	public String getDisabledIcon()
	{
		return _strDisabledIcon;
	}
	
	public void setDisabledIcon(String pIcon)
	{
		if(pIcon != null && pIcon.trim().length() > 0)
			_strDisabledIcon = pIcon;
	}
	
	public void setErrorAlert(boolean errorAlert)
	{
		_bErrorAlert = errorAlert;
	}
	
	public boolean isErrorAlert()
	{
		return _bErrorAlert;
	}
	
	public Font getFont()
	{
		return _objFont;
	}
	
	public void setFont(Font pFont)
	{
		_objFont = pFont;
	}
}
