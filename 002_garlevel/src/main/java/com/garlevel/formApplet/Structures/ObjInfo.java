/*
 * Holds the position, size, colours, font, flags and icons of one form control, with plain getters
 * and setters for most values. setLeft, setTop, setWidth and setHeight multiply by
 * Constants.CONST_DPI_FACT and round, so the matching getters return the scaled number, not the
 * one passed in. The grid fields (X1, Y1, row and column span, alignment, auto-increment and
 * row-id) are filled per child by PanelInfo.applyTemplate. The child list is shared by reference:
 * getSortedChildControls sorts the stored Vector itself. The icon setters ignore null or blank
 * input and keep the previous icon.
 */
package com.garlevel.formApplet.Structures;

import com.garlevel.formApplet.Constants.Constants;

import java.util.Collections;
import java.util.Vector;

/**
 * The class provides, the objects details of the form.
 * All the objects coordinates , width , height e.t.c are stored in this class. 
 *
 */

public class ObjInfo
{
  private int iId;
  private int iLeft,iTop;
  private int iWidth,iHeight;
  private int iForeColor,iBackColor;
  private int iPid;
  /**
   * Starts as an empty string, not null, so callers reading the command before any set get "".
   */
  private String sCommandAssociated="";
  private FontInfo fontInfo;
  private int iTabIndex;
  /**
   * Stays null until setChildControls is called; getSortedChildControls and
   * PanelInfo.applyTemplate both need it set first.
   */
  private Vector ChildControls;
  private String sControlType;
  private String sName;
  private String sCaption;
  private boolean bEnabled;
  private boolean bVisible;
  private String _strHyperLink       = null;
  private String _strCustomToolTip   = null;
  private boolean _bCustomToolTip    = false;

  private boolean _bMandatory  = false;
  private boolean _bReadOnly   = false;

  private int _iX1, _iY1;
  private int _iRowSpan, _iColSpan;
  /**
   * Both alignments start at 'f', the same value that code 3 gives in setHAlign and setVAlign.
   */
  private char _cHAlign = 'f';
  private char _cVAlign = 'f';

  private boolean _bAutoIncr = false;
  private boolean _bRowId    = false;

  private String _strIcon, _strPressedIcon, _strRolloverIcon;
  private String _strDisabledIcon;

  public  boolean isIncrementValue (){
    return _bAutoIncr;
  }
  public  void setAutoIncrement(boolean value) {
    // Turning auto-increment on overwrites the caption with "1"; turning it off leaves the caption
    // as it is.
    if (value == true)
      this.sCaption = "1";
    this._bAutoIncr = value;
  }

  public boolean isRowId (){
    return _bRowId;
  }
  public void setRowId(boolean value) {
    this._bRowId = value;
  }

  public  void setX1(int pX1){
    this._iX1 = pX1;
  }

  public int getX1(){
    return _iX1;
  }

  public  void setY1(int pY1) {
    this._iY1 = pY1;
  }

  public int getY1() {
    return _iY1;
  }

  public  void setRowSpan(int pValue) {
    this._iRowSpan = pValue;
  }

  public int getRowSpan() {
    return _iRowSpan;
  }

  public  void setColSpan(int pValue) {
    this._iColSpan = pValue;
  }

  public int getColSpan() {
    return _iColSpan;
  }

  public char getHAlign()
  {
    return _cHAlign;
  }

  public void setHAlign(int pValue) {

    // Maps codes 0..3 to 'l', 'r', 'c' and 'f'. For example, setHAlign(2) stores 'c'. Any other
    // code matches no case and leaves the previous value.
    switch (pValue)
    {
      case 0:_cHAlign = 'l'; break;

      case 1: _cHAlign = 'r'; break;

      case 2:_cHAlign = 'c'; break;

      case 3: _cHAlign = 'f'; break;
    }

    return;
  }

  public char getVAlign() {
    return _cVAlign;
  }

  public void setVAlign(int pValue) {
    // Maps codes 0..3 to 't', 'c', 'b' and 'f'. Any other code leaves the previous value in place.
    switch (pValue)
    {
      case 0: _cVAlign = 't'; break;

      case 1: _cVAlign = 'c';  break;

      case 2: _cVAlign = 'b'; break;

      case 3: _cVAlign = 'f'; break;
    }
    return;

  }
  
  public  void setReadOnly(boolean pValue) {
    _bReadOnly = pValue;
    return ;
  }
  
  public boolean isReadOnly() {
    return _bReadOnly;
  }
  
  public boolean isMandatory() {
    return _bMandatory;
  }
  
  public  void setMandatory(boolean pValue) {
    _bMandatory = pValue;
    return;
  }
  
  /**
   * This function returns html of Hyperlink for ObjInfo class.
   */

  public String getHyperLink() {
    return _strHyperLink;
  }

  /**
   * This function sets the html of Hyperlink for ObjInfo class.
   */

  public  void setHyperLink(String pUrl) {
    this._strHyperLink = pUrl;
    return;
  }

  /**
   * This function returns custom tooltip for ObjInfo class.
   * If custoom tooltip is not set for control this method returns null.
   */

  public String getCustomToolTip() {
    return _strCustomToolTip;
  }

  /**
   * This function sets the custom tooltip for ObjInfo class.
   */

  public void setCustomToolTip(String pToolTip)
  {
    // Blank or whitespace-only text is stored as null, but the flag below is still set. This lets
    // isCustomToolTip tell "set to nothing" apart from "never set". The argument must not be null,
    // because trim is called on it.
    if(pToolTip.trim().length()>0)
    {
      this._strCustomToolTip = pToolTip;
    }
    else
    {
      this._strCustomToolTip = null;
    }
    _bCustomToolTip = true;
    return;
  }

  /**
   * This function returns boolean value if custoom tooltip is set for control or not.
   */

  public boolean isCustomToolTip() {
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

  public FontInfo getfontInfo()
  {
    return fontInfo;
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

  public String getControlType()
  {
    return sControlType;
  }

  public void setName(String sName)
  {
    this.sName = sName;
  }

  public void setControlType(String sControlType)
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
    // Math.round of the product gives an int here, so the stored width is the scaled value. If the
    // factor were 1.5, a width of 10 would be stored as 15. Passing getWidth back into this setter
    // scales the value a second time.
    this.iWidth = Math.round(iWidth* Constants.CONST_DPI_FACT);
  }

  public void setTop(int iTop)
  {
    // Scaled and rounded the same way as the width.
    this.iTop = Math.round(iTop* Constants.CONST_DPI_FACT);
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
    // Scaled and rounded the same way as the width.
    this.iLeft = Math.round(iLeft* Constants.CONST_DPI_FACT);
  }

  public void setId(int iId)
  {
    this.iId = iId;
  }

  public void setHeight(int iHeight)
  {
    // Scaled and rounded the same way as the width. PanelInfo compares this scaled height when it
    // sizes grid rows.
    this.iHeight = Math.round(iHeight* Constants.CONST_DPI_FACT);
  }

  public void setForeColor(int iForeColor)
  {
    this.iForeColor = iForeColor;
  }

  public void setBackColor(int iBackColor)
  {
    this.iBackColor = iBackColor;
  }

  public void setfontInfo(FontInfo fontInfo)
  {
    this.fontInfo = fontInfo;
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

   /**
   * This function returns sorted Vector of child objects.
   * The function uses custom comparator logic defined in ComponentComparator
   * class.
   */
  public Vector getSortedChildControls() {
    // Sorts the stored Vector in place, so the new order stays for every later getChildControls
    // call, and the same object is returned.
    Collections.sort(ChildControls, new ComponentComparator());
    return ChildControls;
  }

   public String   getIcon(){
      return _strIcon;
  }
  public void   setIcon(String pIcon){
    // A null or blank icon is ignored, so this setter cannot clear an icon once it is set. The
    // other three icon setters follow the same rule.
    if (pIcon != null && pIcon.trim().length() >0)
      this._strIcon = pIcon;
    
    return;
  }

   public String   getPressedIcon(){
      return _strPressedIcon;
  }
  public void   setPressedIcon(String pIcon){
    if (pIcon != null && pIcon.trim().length() >0)
      this._strPressedIcon = pIcon;

    return;
  }

   public String   getRolloverIcon(){
      return _strRolloverIcon;
  }
  public void   setRolloverIcon(String pIcon){
    if (pIcon != null && pIcon.trim().length() >0)
      this._strRolloverIcon = pIcon;
    
    return;
  }

  public String   getDisabledIcon(){
      return _strDisabledIcon;
  }
  public void   setDisabledIcon(String pIcon){
    if (pIcon != null && pIcon.trim().length() >0)
      this._strDisabledIcon = pIcon;

    return;
  }

}
