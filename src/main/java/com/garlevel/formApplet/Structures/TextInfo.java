/*
 * Holds the settings of a text input control: value range, length, value type, case, alignment,
 * formatting flags and an optional compiled input pattern. The pattern is the only setting two
 * calls share. setTypeofVal with type 1, 3 or 4 installs a digits-only pattern, and
 * setInputPattern replaces whatever pattern is current, so whichever call comes last decides.
 */
package com.garlevel.formApplet.Structures;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextInfo extends ObjInfo
{
	private int iMaxVal;
	private int iMinVal;
	private short iMaxLength;
	private short iTypeofVal;
	private boolean bDuplicate;
	private boolean bMultiLine;
	private String sCalculatedField;
	private String sZone;
	private boolean _bShortDate = false;
	private boolean _bRoundOff = true;
	/**
	 * Text alignment and disabled color both start at -1 until set.
	 */
	private int _iTextAlign = -1;
	private String _strCharCase = "N";
	private boolean _bDigitGrouping = false;
	private Pattern _objInPattern;
	private int _iDisabledColor = -1;
    private boolean _bCustPatt;
    private int _iFocusKey;
	
	public int getFocusKey(){
		return _iFocusKey;
	}
	
	public void setFocusKey(int pFocusKey){
		_iFocusKey = pFocusKey;
	}
	
	public boolean isCustompattern(){
		return _bCustPatt;
	}
	
	public void setCustomPattern(boolean pValue){
		_bCustPatt = pValue;
	}
	
	public void setInputPattern(String pPattern){
		try{
			// An invalid expression is printed and the previous pattern stays in place.
			_objInPattern = Pattern.compile(pPattern);
		}catch(PatternSyntaxException ex){
			ex.printStackTrace();
		}
	}
	
	public Pattern getInputPattern(){
		return _objInPattern;
	}
	public boolean isDigitGrouping(){
		return _bDigitGrouping;
	}
	
	public void setDigitGrouping(boolean pValue){
		_bDigitGrouping = pValue;
	}
	
	public boolean isRoundOff(){
		return _bRoundOff;
	}
	public void setRoundOff(boolean pValue){
		_bRoundOff = pValue;
	}
	
	public int getTextAlignment(){
		return _iTextAlign;
	}
	
	public void setTextAlignment(int pValue){
		_iTextAlign = pValue;
	}
	
	public String getCharCase(){
		return _strCharCase;
	}
	
	public void setCharCase(String pValue){
		_strCharCase = pValue;
	}
	
	public boolean getDuplicate() {
		return bDuplicate;
	}

	public short getMaxLength() {
		return iMaxLength;
	}

	public int getMaxVal() {
		return iMaxVal;
	}

	public int getMinVal() {
		return iMinVal;
	}

	public short getTypeofVal() {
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
		if(iTypeofVal == 1 || iTypeofVal == 4 || iTypeofVal == 3){
			// The pattern matches only runs of digits, including the empty string; other types
			// leave the current pattern unchanged.
			_objInPattern = Pattern.compile("\\d*");
		}
		this.iTypeofVal = iTypeofVal;
	}

	public void setMinVal(int iMinVal) {
		this.iMinVal = iMinVal;
	}

	public void setMaxVal(int iMaxVal) {
		this.iMaxVal = iMaxVal;
	}
	
	public void setMaxLength(short iMaxLength) {
		this.iMaxLength = iMaxLength;
	}
	
	public void setDuplicate(boolean bDuplicate) {
		this.bDuplicate = bDuplicate;
	}

	public boolean getMultiLine() {
		return bMultiLine;
	}

	public void setMultiLine(boolean bMultiLine){
		this.bMultiLine = bMultiLine;
	}
	
	public void setShortDate(boolean pValue) {
		_bShortDate=pValue;
	}
	
	public boolean isShortDate() {
		return _bShortDate;
	}
	
	public int getDisabledColor(){
		return _iDisabledColor;
	}
	
	public void setDisabledColor(int pColor){
		_iDisabledColor = pColor;
	}
	
}//End of TextInfo class
