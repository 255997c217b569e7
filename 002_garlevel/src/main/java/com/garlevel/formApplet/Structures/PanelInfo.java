/*
 * Describes a panel whose children are laid out on a grid taken from template XML. setTemplateXml
 * and setChildControls must be called before applyTemplate. applyTemplate parses the XML with XOM
 * and reads the row count and the column widths. For each cell it finds the Ctrl element and the
 * child of the same name, then writes the cell position, alignment, spans and flags onto that
 * child. While doing so it grows the row heights and zeroes the width of any column that holds an
 * invisible child. Finally it replaces the child list with only the placed children, in row-major
 * order.
 */
package com.garlevel.formApplet.Structures;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Vector;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;

/**
 * The class provides, the details of the Panel components in the form. 
 *
 */


public class PanelInfo extends  ObjInfo
{
  private boolean _bRepeator = false;
  private String _strTempXml;
  private int _iRowOffset;
  /**
   * One entry per template row, holding the tallest placed child's height. It stays null until
   * applyTemplate runs.
   */
  private double _dRowHeight[];
  private double _dColSizes[];
  /**
   * Holds, as Integers, the column index of each cell flagged RI. It gets one entry per flagged
   * cell, so a column can appear once for each row.
   */
  private ArrayList _alRowIds;

  private String _strFragName;
  private String _strFieldName;

  private boolean _bExpandable;
  private int     _iHeadCol;
  private int     _iHeaderHeight;
  private boolean _bGridLines = true;
  private String  _strBorder = "Fixed Single";

  /**
   * One flag per Col element. A flag is true when the CB attribute is absent.
   */
  private boolean[] _bCellBorders;

  public void setLinkFragment(String pFragName, String pFieldName) {
    _strFragName = pFragName;
    _strFieldName = pFieldName;
    return ;
  }

  public String getFragmentName() {
    return _strFragName;
  }

  public String getFragField() {
    return _strFieldName;
  }

  public  boolean isRepeator (){
    return _bRepeator;
  }

  public void setRepeator(boolean _bRepeator) {
    this._bRepeator = _bRepeator;
  }

  public  void setTemplateXml(String pXml) {
    this._strTempXml = pXml;
    return ;
  }

  public String  getTemplateXml() {
    return _strTempXml;
  }

  public double getRowHeight(int pINdex) {
    // The index is taken modulo the template row count, so the pattern repeats. With 2 template
    // rows, index 5 reads row 1. applyTemplate must first have set a nonzero count.
    return _dRowHeight[pINdex % _iRowOffset];
  }

  public int getRowOffset() {
    return _iRowOffset;
  }

  public double[] getColumns() {
    return _dColSizes;
  }

  public ArrayList getRowIds() {
    return _alRowIds;
  }


  public void applyTemplate() {
    try {
      Builder objBuilder = new Builder();

      // Any failure in this method is caught at the end and printed, and the fields assigned
      // before it stay as they are. Failures include bad XML, a missing R or W attribute
      // (getAttribute returns null) and a number that will not parse.
      Document docFIeldValueBag = objBuilder.build(new StringReader(_strTempXml));
      Element rootNode = docFIeldValueBag.getRootElement();
      _iRowOffset = Integer.parseInt(rootNode.getAttribute("R").getValue());
      _dRowHeight = new double[_iRowOffset];
      Element nodeCol=null;
      Element nodeCtrl = null;
      String strValue = null;
      Elements nodes = rootNode.getChildElements("Col");
      Attribute objCellBorder = null;
      if (nodes != null) {
        _dColSizes = new double[nodes.size()];
        _bCellBorders = new boolean[nodes.size()];
        for (int i = 0; i < nodes.size(); i++) {
          nodeCol = (Element)nodes.get(i);
          _dColSizes[i] = Double.parseDouble(nodeCol.getAttribute("W").getValue());
          objCellBorder = nodeCol.getAttribute("CB");
          // A missing CB attribute means a border. Otherwise Boolean.valueOf is used, so any text
          // other than "true" in any case turns the border off.
          if (objCellBorder == null)
            _bCellBorders[i] = true;
          else
            _bCellBorders[i] = Boolean.valueOf(objCellBorder.getValue()).booleanValue();

        }
      }

      _alRowIds = new ArrayList(getChildControls().size());
      Vector vectChilds =new Vector(getChildControls().size());
      nodeCtrl = null;
      for (int iRow = 0; iRow < _iRowOffset; iRow++) {
        // The column loop runs up to the number of children, not the number of Col elements.
        for (int iCol = 0; iCol < getChildControls().size(); iCol++) {
          // Selects the Ctrl elements whose X and Y attributes equal this cell. The cell is used
          // only when exactly one element matches; with zero or several matches it is skipped.
          Nodes xNodes = rootNode.query("Ctrl[@X='" + iCol + "' and @Y='" + iRow + "']");
          if (xNodes != null) {
            if (xNodes.size() == 1) {
              nodeCtrl = (Element)xNodes.get(0);
              if (nodeCtrl != null) {
                String strCtrlName = nodeCtrl.getAttribute("N").getValue();
                ObjInfo objChild = null;

                // A linear, case-insensitive search by name. objChild is reset to null after each
                // mismatch, so it ends up null when no name matches; with duplicate names, the
                // first match wins.
                for (int iCount = 0; iCount < getChildControls().size(); iCount++) {
                  objChild = (ObjInfo)getChildControls().get(iCount);
                  if (objChild.getName().equalsIgnoreCase(strCtrlName))
                    break;
                  objChild = null;
                }

                if (objChild != null) {
                  objChild.setX1(iCol);
                  objChild.setY1(iRow);
                  // The height is already DPI-scaled by setHeight, so row heights are in scaled
                  // units.
                  if (_dRowHeight[iRow] < objChild.getHeight())
                    _dRowHeight[iRow] = objChild.getHeight();

                  // H, V, R and C are optional. When one is absent, getAttributeValue gives null
                  // and parseInt throws. The empty catch then keeps the current value, so
                  // alignment stays 'f' and spans stay 0.
                  strValue = nodeCtrl.getAttributeValue("H");
                  try {
                    objChild.setHAlign(Integer.parseInt(strValue));
                  }
                  catch (Exception ex) {
                  }

                  strValue = nodeCtrl.getAttributeValue("V");
                  try {
                    objChild.setVAlign(Integer.parseInt(strValue));
                  }
                  catch (Exception ex) {
                  }

                  strValue = nodeCtrl.getAttributeValue("R");
                  try {
                    objChild.setRowSpan(Integer.parseInt(strValue));
                  }
                  catch (Exception ex) {
                  }

                  strValue = nodeCtrl.getAttributeValue("C");
                  try {
                    objChild.setColSpan(Integer.parseInt(strValue));
                  }
                  catch (Exception ex) {
                  }

                  strValue = nodeCtrl.getAttributeValue("A");
                  if (strValue != null) {
                    // Any A attribute is passed through, so "true" also resets the child's caption
                    // to "1".
                    objChild.setAutoIncrement(Boolean.valueOf(strValue).booleanValue());
                  }

                  strValue = nodeCtrl.getAttributeValue("RI");
                  // Only an RI value of "true" records the column and marks the child; other
                  // values leave both untouched.
                  if (strValue != null && Boolean.valueOf(strValue).booleanValue()) {
                    _alRowIds.add(new Integer(iCol));
                    objChild.setRowId(Boolean.valueOf(strValue).booleanValue());

                  }

                  if (!objChild.getVisible())
                    _dColSizes[iCol] = 0;
                  vectChilds.add(objChild);
                }
              }
            }
          }

        }
      }
      // Children that matched no template cell are dropped from the list here.
      this.setChildControls(vectChilds);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public boolean isExpandable() {
    return _bExpandable;
  }

  public void setExpandable(boolean pValue) {
    this._bExpandable = pValue;
    return ;
  }

  public  int getHeaderColor() {
    return _iHeadCol;
  }

  public  void serHeaderColor(int pColCode){
    this._iHeadCol = pColCode;
  }

  public void setHeaderHeight(int pHeight) {
    _iHeaderHeight = pHeight;
  }

  public int getHeaderHeight() {
    return _iHeaderHeight;
  }

  public  boolean isGridLines() {
    return  _bGridLines;
  }

  public void setGridLines(boolean _bGridLines) {
    this._bGridLines = _bGridLines;
  }

  public String getBorder() {
    return this._strBorder;
  }

  public void setBorder(String _strBorder) {
    // Null or blank input is ignored, keeping "Fixed Single" or the last value set.
    if (_strBorder != null && _strBorder.trim().length() > 0)
      this._strBorder = _strBorder;

  }

 public boolean[] isCellBorders()
  {
    return _bCellBorders;
  }
}
