/*
 * Holds the layout of a grid-style panel built from an XML template. applyTemplate parses the
 * string given to setTemplateXml and fills in the row count, row heights, column widths,
 * per-column border and auto-height flags, gaps and row-id columns, and places each child control
 * on its cell. The other members are plain property holders. The template and the child controls
 * must be set before applyTemplate runs. Until it succeeds, the grid getters return null, and
 * getRowHeight throws because the row count is still zero.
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

public class PanelInfo extends ObjInfo
{
	private boolean _bRepeator = false;
	private String _strTempXml;
	private int _iRowOffset;
	/**
	 * One entry per template row, each holding the tallest child height placed on that row.
	 */
	private double []_dRowHeight;
	/**
	 * Column widths come from the Col W attributes; a column holding an invisible child is set to
	 * zero.
	 */
	private double []_dColSizes;
	/**
	 * Integer column indices of children flagged RI, added in row-major order, so a column can
	 * appear once per row that flags it.
	 */
	private ArrayList _alRowIds;
	private String _strFragName;
	private String _strFieldName;
	private boolean _bExpandable;
	private int _iHeadCol;
	private int _iHeaderHeight;
	private boolean _bGridLines=true;
	private String _strBorder = "Fixed Single";
	/**
	 * Indexed by column; true unless the Col element's CB attribute parses to false.
	 */
	private boolean []_bCellBorders;
	private boolean _bEnableAdd;
	private boolean _bEnableDel;
	private int _iState;
	private int _iHGap;
	private int _iVGap;
	private int _iSelection;
	/**
	 * Indexed by column; holds the AH flag of the last child placed in that column.
	 */
	private boolean []_bAutoHeight;
	private boolean _bLockState;
	private boolean _bFloatable;
	private boolean _bScrollable;
	
	public void setLinkFragment(String pFragName,String pFieldName){
		_strFragName=pFragName;
		_strFieldName=pFieldName;
	}
	
	public String getFragmentName(){
		return _strFragName;
	}
	
	public String getFragField(){
		return _strFieldName;
	}
	
	public boolean isRepeator(){
		return _bRepeator;
	}
	
	public void setRepeator(boolean _bRepeator){
		this._bRepeator = _bRepeator;
	}
	
	public void setTemplateXml(String pXml){
		_strTempXml = pXml;
	}
	
	public String getTemplateXml(){
		return _strTempXml;
	}
	
	public double getRowHeight(int pIndex){
		// The index wraps by the template row count, so rows past the template reuse its heights:
		// with 3 template rows, index 7 reads row 1.
		return _dRowHeight[pIndex % _iRowOffset];
	}
	
	public int getRowOffset(){
		return _iRowOffset;
	}
	
	public double []getColumns(){
		return _dColSizes;
	}
	
	public ArrayList getRowIds(){
		return _alRowIds;
	}

	@SuppressWarnings("unchecked")
	public void applyTemplate(){
		try
		{
			Builder objBuilder = new Builder();
			Document docFIeldValueBag = objBuilder.build(new StringReader(_strTempXml));
			Element rootNode = docFIeldValueBag.getRootElement();
			// R is required; if it is missing, the exception skips the rest of the method and the
			// remaining grid fields stay unset.
			_iRowOffset = Integer.parseInt(rootNode.getAttribute("R").getValue());
			_dRowHeight = new double[_iRowOffset];
			// V is read only when H is present, and must then exist too.
			if(rootNode.getAttribute("H")!=null){
				_iHGap = Integer.parseInt(rootNode.getAttribute("H").getValue());
				_iVGap = Integer.parseInt(rootNode.getAttribute("V").getValue());
			}
			Elements nodes = rootNode.getChildElements("Col");
			if(nodes != null){
				_dColSizes = new double[nodes.size()];
				_bCellBorders = new boolean[nodes.size()];
				_bAutoHeight = new boolean[nodes.size()];
				for(int i=0;i<nodes.size();i++){
					Element nodeCol = (Element)nodes.get(i);
					_dColSizes[i] = Double.parseDouble(nodeCol.getAttribute("W").getValue());
					Attribute objCellBorder = nodeCol.getAttribute("CB");
					if(objCellBorder==null){
						_bCellBorders[i] = true;
					}
					else{
						_bCellBorders[i] = Boolean.valueOf(objCellBorder.getValue()).booleanValue();
					}
				}
			}
			_alRowIds = new ArrayList(getChildControls().size());
			Vector vectChilds = new Vector(getChildControls().size());
			// Columns are scanned only up to the number of child controls, not the number of Col
			// elements, and each cell is found by an XPath query on its X and Y.
			for(int iRow=0; iRow<_iRowOffset;iRow++){
				for(int iCol=0;iCol<getChildControls().size();iCol++){
					Nodes xNodes = rootNode.query("Ctrl[@X=\"" + iCol + "\" and @Y=\"" + iRow + "\"]");
					if(xNodes==null || xNodes.size()==0)
						continue;
					
					// A cell matched by more than one Ctrl element is skipped entirely.
					if(xNodes.size()==1){
						Element nodeCtrl = (Element)xNodes.get(0);
						if(nodeCtrl == null)
							continue;
						
						String strCtrlName = nodeCtrl.getAttribute("N").getValue();
						ObjInfo objChild = null;
						// Matches the child whose name equals N ignoring case; objChild is reset
						// to null after each miss, so a failed search leaves it null.
						for(int iCount=0; iCount<getChildControls().size(); iCount++){
							objChild = (ObjInfo)getChildControls().get(iCount);
							if(objChild.getName().equalsIgnoreCase(strCtrlName)){
								break;
							}
							objChild = null;
						}
						
						if(objChild != null){
							objChild.setX1(iCol);
							objChild.setY1(iRow);
							
							// The row height grows to the tallest child: children of heights 20
							// and 35 on row 0 give 35.
							if(_dRowHeight[iRow]<objChild.getHeight()){
								_dRowHeight[iRow]=objChild.getHeight();
							}
							
							String strValue = nodeCtrl.getAttributeValue("H");
							// A missing or unparsable alignment or span leaves the child's current value.
							try{
								objChild.setHAlign(Integer.parseInt(strValue));
							}catch(Exception e){}
							strValue = nodeCtrl.getAttributeValue("V");
							try{
								objChild.setVAlign(Integer.parseInt(strValue));
							}catch(Exception e){}
							strValue = nodeCtrl.getAttributeValue("R");
							try{
								objChild.setRowSpan(Integer.parseInt(strValue));
							}catch(Exception e){}
							strValue = nodeCtrl.getAttributeValue("C");
							try{
								objChild.setColSpan(Integer.parseInt(strValue));
							}catch(Exception e){}
							strValue = nodeCtrl.getAttributeValue("A");
							if(strValue!=null){
								objChild.setAutoIncrement(Boolean.valueOf(strValue).booleanValue());
							}
							strValue = nodeCtrl.getAttributeValue("RI");
							// Only a true RI records the column; a false or missing one leaves the
							// child's row-id flag untouched.
							if(strValue!=null && Boolean.valueOf(strValue).booleanValue()){
								_alRowIds.add(new Integer(iCol));
								objChild.setRowId(Boolean.valueOf(strValue).booleanValue());
							}
							if(!objChild.getVisible()){
								// Indexes by iCol, so the template needs a Col element for every
								// column holding a placed child, or the whole apply aborts here.
								_dColSizes[iCol] = 0;
							}
							// Placed children are collected in row-major order.
							vectChilds.add(objChild);
								
							Attribute objAH = nodeCtrl.getAttribute("AH");
							if(objAH != null && objAH.getValue()!=null){
								_bAutoHeight[iCol]=Boolean.valueOf(objAH.getValue()).booleanValue();
							}
							else{
								_bAutoHeight[iCol] = false;
							}
						}
					}
				}
			}
			// Replaces the child list with only the placed children, so controls absent from the
			// template or unmatched by name are dropped; if an exception occurs earlier, this step
			// is skipped and the old list stays.
			setChildControls(vectChilds);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public boolean isExpandable() {
		return _bExpandable;
	}

	public void setExpandable(boolean pValue) {
		_bExpandable = pValue;
	}

	public int getHeaderColor() {
		return _iHeadCol;
	}

	public void serHeaderColor(int pColCode) {
		_iHeadCol = pColCode;
	}

	public void setHeaderHeight(int pHeight) {
		_iHeaderHeight = pHeight;
	}

	public int getHeaderHeight() {
		return _iHeaderHeight;
	}

	public boolean isGridLines() {
		return _bGridLines;
	}

	public void setGridLines(boolean _bGridLines) {
		this._bGridLines = _bGridLines;
	}

	public String getBorder() {
		return _strBorder;
	}

	public void setBorder(String _strBorder) {
		// Null or blank input keeps the previous border, which starts as Fixed Single.
		if(_strBorder != null && _strBorder.trim().length()>0)
			this._strBorder = _strBorder;
	}

	public boolean[] isCellBorders() {
		return _bCellBorders;
	}

	public boolean isAddEnabled() {
		
		return _bEnableAdd;
	}

	public void setAddEnabled(boolean _bEnableAdd) {
		this._bEnableAdd = _bEnableAdd;
	}

	public boolean isDelEnabled() {
		return _bEnableDel;
	}

	public void setDelEnabled(boolean _bEnableDel) {
		this._bEnableDel = _bEnableDel;
	}

	public void setState(int pState) {
		_iState = pState;
	}

	public int getState() {
		return _iState;
	}

	public int getHGap() {
		return _iHGap;
	}
	
	public int getVGap() {
		return _iVGap;
	}

	public void setSelection(int pSelection) {
		_iSelection = pSelection;
	}

	public int getSelection() {
		return _iSelection;
	}

	public boolean[] getAutoHeight() {
		return _bAutoHeight;
	}

	public boolean isLockState() {
		return _bLockState;
	}

	public void setLockState(boolean pLockState) {
		_bLockState = pLockState;
	}

	public boolean isFloatable() {
		return _bFloatable;
	}

	public void setFloatable(boolean pValue) {
		_bFloatable = pValue;
	}

	public boolean isScrollable() {
		return _bScrollable;
	}

	public void setScrollable(boolean pValue) {
		_bScrollable = pValue;
	}

	public int getHeaderWidth() {
		// Scrollable panels report the summed column widths rounded up (for example, 40.5 and 30.2
		// give 71), which needs applyTemplate to have set the columns; other panels report the
		// control width.
		if(isScrollable()){
			double []dColsWidth = getColumns();
			
			double dWidth = 0;
			for(int iCol=0; iCol<dColsWidth.length; iCol++){
				dWidth += dColsWidth[iCol];
			}
			return (int)Math.ceil(dWidth);
		}
		else
			return getWidth();
	}
	
}
