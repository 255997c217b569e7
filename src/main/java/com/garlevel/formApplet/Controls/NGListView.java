/*
 * A Swing table control for a form that is built from an LVWInfo description and backed by an
 * NGTableModel. The second constructor parses a delimited column string into NGTableColumn
 * objects, gives all of them one shared header renderer, and registers the form builder's
 * listeners. Row data comes in through addListItem, setFieldValue and setElementValue, and goes
 * out as XML rows through getFieldValue. Nested data for sub-form and linked-list columns is kept
 * in a side table keyed by "row,col". Each table change recomputes numeric column totals into
 * other controls once construction has finished. Style rules read from format XML are run per cell
 * through executeRules.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.LVWInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RowStyleInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfZoneInterface;
import com.garlevel.formApplet.event.NGFColumnHeaderSortAction;
import com.garlevel.formApplet.model.MultiLineTextPaneCellRenderer;
import com.garlevel.formApplet.model.NGHeaderRenderer;
import com.garlevel.formApplet.model.NGListSelectionModel;
import com.garlevel.formApplet.model.NGTableModel;
import com.garlevel.formApplet.model.TextAreaEditor;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.script.Action;
import com.garlevel.formApplet.script.Comparison.EqualsExpression;
import com.garlevel.formApplet.script.Comparison.GreaterThanExpression;
import com.garlevel.formApplet.script.Comparison.LessThanExpression;
import com.garlevel.formApplet.script.Comparison.OrExpression;
import com.garlevel.formApplet.script.ConstantExpression;
import com.garlevel.formApplet.script.Expression;
import com.garlevel.formApplet.script.Rule;
import com.garlevel.formApplet.script.StyleAction;
import com.garlevel.formApplet.script.VariableExpression;
import com.garlevel.formApplet.util.NGStringTokenizer;

import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;

import org.xml.sax.XMLReader;

/**
 * Acts as a form control through the interfaces it implements, and keeps view columns and model
 * columns in step itself rather than letting JTable derive them.
 */
public class NGListView extends JTable implements ngfCommandInterface, ngfZoneInterface, Constants, ctrlObjPropInterface
		, ctrlFieldValueInterface, ctrlEnableLogicInterface,IArrayControl {

	/**
	 * Form builder that supplies listeners, value setters, XML child lookups and fragment-prefix
	 * rewriting; it stays null when the no-argument constructor is used.
	 */
	private ngfrmbld ngfInstance;
	/**
	 * Stays false until the second constructor ends, so tableChanged skips total recomputation for
	 * the events fired while columns and data are being set up.
	 */
	public boolean bInitialization = false;
	/**
	 * A null or empty zone name turns both zone event handlers into no-ops.
	 */
	private String sZoneName;
	private ObjInfo objInfo;
	NGTableModel dataModel = null;
	/**
	 * Holds the DB detail string without its first character, which setDBDetails stores separately
	 * in _strTableType.
	 */
	private String _strDBDetails = "";
	private String _strTableType = "M";
	/**
	 * Column positions in a chosen order; the constructor starts with the identity order.
	 */
	private int[] _iColIndexes = null;
	private boolean _bModified = false;

	private boolean _bAutoSort = false;
	private boolean _bCustomSort = false;
	private String _strCondition = "";
	/**
	 * Maps keys such as "3,1" (row 3, column 1) to the XOM Nodes held for sub-form and linked-list
	 * columns.
	 */
	private Hashtable _htComplexData = new Hashtable();
	/**
	 * Every column added through addColumn gets this renderer, so sort state set on it through one
	 * column is seen by all headers.
	 */
	NGHeaderRenderer _rendHeader = null;
	private ctrlEnableLogic _objEnableLogic;
	private Rule[] _objRules;
	/**
	 * Cell position stored by executeRules just before the rules run.
	 */
	int _iCurrRow;
	int _iCurrCol;
	
	private boolean _bEditable=false;
	/**
	 * 2 gives editable text-area cells plus cell selection, 1 gives cell selection only, and any
	 * other value keeps row selection.
	 */
	private int _iSelctionMode=0;
	private TextAreaEditor _objTAE;

	/**
	 * Gives a plain table with no form builder, no model of its own, no columns and no enable
	 * logic.
	 */
	public NGListView() {

		this.setFont(new java.awt.Font("Arial Unicode MS", 0, 12));
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.getTableHeader().setReorderingAllowed(false);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setShowGrid(true);
	}

    public NGListView(LVWInfo lvwInfo, ngfrmbld ngfInstance)  {
		
		// With automatic column creation off, the dataModel.addColumn calls made in addColumn do
		// not replace the NGTableColumn objects built here.
		this.setAutoCreateColumnsFromModel(false);
		this.ngfInstance = ngfInstance;
		// The model must exist before addColumns, because addColumn pushes each header into it.
		dataModel = new NGTableModel(this, ngfInstance);
		this.setModel(dataModel);
		NGListSelectionModel selectionModel = new NGListSelectionModel(this);
		this.objInfo = lvwInfo;
		this.setSelectionModel(selectionModel);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.getTableHeader().setReorderingAllowed(false);
				
		if (lvwInfo.getMultiSelect()) 
			this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The renderer and the text-area editor are created before addColumns, which hands them to
		// every new column.
		_rendHeader = new NGHeaderRenderer();
		_iSelctionMode=lvwInfo.getSelctionMode();
		if(_iSelctionMode==2){
			_objTAE=new TextAreaEditor(this.ngfInstance);
		}
		
		this.addColumns(lvwInfo.getColumnString());
		// Identity order: with three columns this gives {0, 1, 2}.
		_iColIndexes = new int[this.getColumnCount()];
		for(int i=0; i < _iColIndexes.length; i++)
			{
				_iColIndexes[i] = i;
			}
		
		lvwInfo.setGridLine(true);			
		this.setShowGrid(false);
		this.getSelectionModel().addListSelectionListener(ngfInstance.getListSelectionListener());
		this.getTableHeader().addMouseListener(ngfInstance.getColumnHeaderListener());
		this.addMouseListener(ngfInstance.getMouseListener());
		this.addFocusListener(ngfInstance.getFocusListener());
		this.addKeyListener(ngfInstance.getKeyListener());
		this.setComponentOrientation(ComponentOrientation.getOrientation(this.getLocale()));
		this.setRowHeight(21);
		
		JTableHeader header = getTableHeader();
		// This is a second header mouse listener; it handles sort clicks using the shared
		// renderer.
		header.addMouseListener(new NGFColumnHeaderSortAction(header,_rendHeader));
		
		// setAutoSort also switches the header cursor to a hand and clears custom sort.
		if(lvwInfo.isAutoSort()) this.setAutoSort(true);
		
		_objEnableLogic = new ctrlEnableLogic(this);
		// Must follow addColumns, because rule conditions resolve column names to indexes through
		// the column model.
		this.readRules(lvwInfo.getFormatXml());

		// Set last so that totals are only computed for data changes made after construction.
		bInitialization = true;
	}

	public Object getUnformattedValueAt(int pRow, int pCol)
	{
		return dataModel.getUnformattedValueAt(pRow, pCol);
	}

	/**
	 * Editability applies to the whole table: every cell reports the same flag whatever row and
	 * column are asked for.
	 */
	public boolean isCellEditable(int row, int column)
	{ 
		return _bEditable ;
	}
	public void setCellEditable(boolean pEditable)
	{
		_bEditable=pEditable;
	}
	
	/**
	 * Returns "" when the index is out of range or the column is not an NGTableColumn, because any
	 * exception here is swallowed.
	 */
	public String getControl(int iColumnNo)
	{
		try
		{
			NGTableColumn column = (NGTableColumn)getColumnModel().getColumn(iColumnNo);
			return column.getMappedControl();
		}
		catch(Exception ex)
		{}
		return "";
	}

	/**
	 * Adds the tag first and then the row. The full-table change event reaches tableChanged, which
	 * recomputes totals, and the control is marked modified.
	 */
	public void addListItem(String tagValue, Vector rowData)
	{
		dataModel.addTagValue(tagValue);
		dataModel.addRow(rowData);
		dataModel.fireTableChanged(new javax.swing.event.TableModelEvent(dataModel));
		try
		{
			repaint();
		}
		catch(Exception e)
		{
			System.out.println("Caught  repaint  exception inside addListItem");
		}
		_bModified = true;
	}
	
	/**
	 * Calling tableChanged directly triggers total recomputation, and removeEditor drops any open
	 * cell editor so it does not show the old value.
	 */
	public void setAndformatValueDBAt(Object pValue,int pRow,int pCol)
	{
		dataModel.setAndformatValueDBAt(pValue, pRow, pCol);
		this.tableChanged(new javax.swing.event.TableModelEvent(dataModel));
		removeEditor();
		try
		{
			this.repaint();
		}
		catch(Exception e)
		{
			System.out.println("Caught repaint exception inside setAndformatValueDBAt");
		}
	}

	/**
	 * Records this control's name on the builder before asking it about zone focus, and returns
	 * the builder's answer; with no zone the result is true.
	 */
	public boolean ProcessZoneGotEvent()
	{
		if (sZoneName != null && sZoneName.length() != 0)
		{
			this.ngfInstance.sZoneControlName = this.objInfo.getName();
			return this.ngfInstance.ZoneGotGocus(sZoneName);
		}
		return true;
	}

	public void ProcessZoneLostEvent()
	{
		if (sZoneName != null && sZoneName.length() != 0)
		{
			this.ngfInstance.sZoneControlName = this.objInfo.getName();
			this.ngfInstance.ZoneLostFocus();
		}
	}

	public void MapZone(String pZoneName)
	{
		sZoneName = pZoneName;
	}

	public ObjInfo getObjInfo()
	{
		return objInfo;
	}

	public int getTop()
	{
		return objInfo.getTop();
	}

	public int getLeft()
	{
		return objInfo.getLeft();
	}

	public void setLeft(int value)
	{
		objInfo.setLeft(value);
	}

	public void setTop(int value)
	{
		objInfo.setTop(value);
	}

	public void setHeight(int value)
	{
		objInfo.setHeight(value);
	}

	public void setWidth(int value)
	{
		objInfo.setWidth(value);
	}

	public void SetRegisteredCommands(java.util.Hashtable CommandInfoTable)
	{
	}

	public String getValueUserCommand(int iProperty)
	{
		return "";
	}

	public void setValueUserCommand(String Value, int iProperty)
	{
	}

	public void ProcessEvent(String sEventName)
	{
	}

	/**
	 * Inside a scroll pane the parent is the viewport and the grandparent is the scroll pane, so
	 * the whole pane is shown or hidden together with the table.
	 */
	public void setVisible(boolean bVisible)
	{
		super.setVisible(bVisible);
		if (this.getParent() != null) this.getParent().getParent().setVisible(bVisible);
	}

	/**
	 * The argument must be non-empty. For example "MORDERS(ID,NAME)" gives table type "M" and
	 * details "ORDERS(ID,NAME)".
	 */
	public void setDBDetails(String strDBDetails)
	{
		_strTableType = strDBDetails.charAt(0) + "";
		_strDBDetails = strDBDetails.substring(1);
	}

	/**
	 * Returns the part before the first "(", for example "ORDERS"; substring throws if the details
	 * contain no "(".
	 */
	public String getTableName()
	{
		return _strDBDetails.substring(0, _strDBDetails.indexOf("("));
	}

	public String getDBDetails()
	{
		return _strDBDetails;
	}

	/**
	 * Matches each comma-separated name to a column case-insensitively. For example "Qty,Name"
	 * over columns Name and Qty gives {1, 0}, and a name with no match leaves 0 in its slot.
	 */
	public void setColumnIndexes(String pColumns)
	{
		int iIndex = 0;
		StringTokenizer strLVW = new StringTokenizer(pColumns, ",");			
		_iColIndexes = new int[strLVW.countTokens()];
			
		while (strLVW.hasMoreTokens())
		{
			String strCol = strLVW.nextToken();
			for(int j = 0; j <  getColumnCount(); j++)
			{		
				if (getColumnName(j).equalsIgnoreCase(strCol))
				{			
					_iColIndexes[iIndex] = j;				
					break;		
				}	
			}
			iIndex++;
		}
	}
		
	public void setColumnIndexes(int[] pColIndexes)
	{
		_iColIndexes = pColIndexes;
	}

	public int[] getColumnIndexes()
	{
		return _iColIndexes;
	}

	public void setModified(boolean pValue)
	{
		_bModified = pValue;
	}

	public boolean getModified()
	{
		return _bModified;
	}

	public String getTableType()
	{
		return _strTableType;
	}

	public boolean getAutoSort()
	{
		return _bAutoSort;
	}

	/**
	 * Turning auto sort on clears custom sort. Turning it off leaves the custom flag as it is but
	 * still resets the header cursor to the default.
	 */
	public void setAutoSort(boolean pValue)
	{
		_bAutoSort = pValue;
		if(_bAutoSort) 
		{
			_bCustomSort = !pValue;
			this.getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		else this.getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public boolean getCustomSort()
	{
		return _bCustomSort;
	}
	/**
	 * Mirror of setAutoSort: turning custom sort on clears auto sort.
	 */
	public void setCustomSort(boolean pValue)
	{
		_bCustomSort = pValue;
		if(_bCustomSort)		
		{
			_bAutoSort = !pValue;
			this.getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		else this.getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Finds the column case-insensitively. If no name matches, only the flag and cursor change.
	 * The casts rely on addColumn having installed an NGHeaderRenderer.
	 */
	public void setCustomSort(boolean pValue,String pColName, String pOrder)
	{
		int iColIndex=-1;
		setCustomSort(pValue);
		for(int i=0;i< this.getColumnCount();i++)
		{
			if(this.getColumnName(i).equalsIgnoreCase(pColName))
			{
				iColIndex=i;
				break;
			}
		}
		if(iColIndex >= 0 && iColIndex < this.getColumnCount())
		{
			((NGHeaderRenderer)getColumnModel().getColumn(iColIndex).getHeaderRenderer()).setState(iColIndex, pOrder);
			((NGHeaderRenderer)getColumnModel().getColumn(iColIndex).getHeaderRenderer()).setSelectedColumn(iColIndex);
			try
			{
				getTableHeader().repaint();
			}
			catch(Exception e)
			{
				System.out.println("Caught repaint exception inside setCustomSort");
			}
		}
	}

	public Object getValueDBLinkingAt(int pRow, int pCol)
	{
		return dataModel.getValueDBLinkingAt(pRow, pCol);
	}

	public void setTableCondition(String pCondition)
	{
		_strCondition = pCondition;
	}
	public String getTableCondition()
	{
		return _strCondition ;
	}

	/**
	 * Builds one XML element per row. Any exception makes the method return null, and an empty
	 * table gives a FieldValue with empty Nodes.
	 */
	public FieldValue getFieldValue()
	{
		try
		{
			FieldValue fieldValue = new FieldValue();
			LVWInfo objLVWInfo = (LVWInfo)objInfo;
			Nodes objNodes =  new Nodes();
			fieldValue.setArrayData(objNodes);
			
			// Unless the control is linked, the "<class>_" prefix is cut from the name, so
			// "Ord_Items" becomes "Items". A name containing a dot instead uses the part of the
			// full name after the last dot.
			String strTag = objLVWInfo.getName();
			if(!objLVWInfo.isLinkedLVW())
				strTag = strTag.substring((ngfInstance.getNGClassString() + "_").length());
				
			if(strTag.indexOf(".") != -1) strTag = objLVWInfo.getName().substring(objLVWInfo.getName().lastIndexOf(".")+1);
			
			for(int iRows = 0; iRows < getRowCount(); iRows++)
			{
				Element nodeFVB = new Element(strTag);
				objNodes.append(nodeFVB);

				if(objLVWInfo.isArray())
				{
					Attribute atrUnbounded = new
					Attribute("Unbounded","Y");
					nodeFVB.addAttribute(atrUnbounded);
				}

				// When the table has one column and the last segment of that column's mapped field
				// equals the tag, the row element holds the value as text directly.
				String strDataType = ((NGTableColumn)getColumnModel().getColumn(0)).getMappedField();
				if(strDataType.indexOf(".") != -1) strDataType = strDataType.substring(strDataType.lastIndexOf(".") + 1);

				if(getColumnCount() == 1 && strTag.equalsIgnoreCase(strDataType))
				{
					nodeFVB.appendChild(getValueDBLinkingAt(iRows, 0).toString());
				}
				else
				{
					for(int iCols = 0; iCols < getColumnCount(); iCols++)
					{
						NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(iCols);
						// Columns mapped to "None" are left out of the output.
						if(!objColumn.getMappedField().equalsIgnoreCase("None"))
						{
							if (objColumn.isFormPresent() || objColumn.isLVWPresent())
							{
								try
								{
									Nodes childnodes = getComplexData(iRows, iCols);
									if(childnodes != null)
									{
										// copy() is needed because a XOM node can have only one
										// parent; appending the stored node itself would fail or
										// move it out of the complex-data table.
										for(int iChild = 0; iChild < childnodes.size(); iChild++)
											nodeFVB.appendChild(childnodes.get(iChild).copy());
									}
								}
								catch(Exception ex) {}
							}
							else
							{
								String strMappedField = objColumn.getMappedField();
								// A dotted mapped field becomes a nested path, and existing
								// children are reused, so "Addr.City" and "Addr.Zip" end up under
								// one Addr element.
								StringTokenizer stNodes = new StringTokenizer(strMappedField,".");
								String strName = stNodes.nextToken();
								Element nodeChild = nodeFVB.getFirstChildElement(strName);
								if(nodeChild == null)
								{
									nodeChild = new Element(strName);
									nodeFVB.appendChild(nodeChild);
								}
							
								while(stNodes.hasMoreTokens())
								{
									strName = stNodes.nextToken();
									Element nodeInnerChild = nodeChild.getFirstChildElement(strName);
									if(nodeInnerChild == null)
									{
										nodeInnerChild = new Element(strName);
										nodeChild.appendChild(nodeInnerChild);
									}
									nodeChild = nodeInnerChild;
								}
								nodeChild.appendChild(getValueDBLinkingAt(iRows, iCols).toString());
							}
						}
					}
				}
			}
			return fieldValue;
		}
		catch(Exception ex)
		{
			return null;
		}

	}

	/**
	 * Clears the table first, so null array data leaves it empty. Because of the clear, row
	 * indexes used as complex-data keys match the new row positions. An exception prints its trace
	 * and keeps the rows already loaded.
	 */
	public void setFieldValue(FieldValue fieldValue)
	{
		try
		{
			this.clear();
			Nodes nodeRows = fieldValue.getArrayData();
			if (nodeRows == null) return;
			for(int iRows = 0; iRows < nodeRows.size(); iRows++)
			{
				Vector vectRow = new Vector(getColumnCount());	
				Element nodeRow = (Element)nodeRows.get(iRows);
				for(int iCols = 0; iCols < getColumnCount(); iCols++)
				{
					NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(iCols);
				
					if(objColumn.getMappedField().equalsIgnoreCase("None"))
					{
						vectRow.add("");
					}
					else
					{
						StringTokenizer stNodes = new StringTokenizer(objColumn.getMappedField(),".");
						if (objColumn.isFormPresent() || objColumn.isLVWPresent())
						{
							// For complex columns the path is followed through the first match at
							// each level, and every element at the last level is stored as complex
							// data; the cell itself shows "(...)".
							Elements nodeChilds = ngfInstance.getChildElements(nodeRow,stNodes.nextToken());
							
							while(stNodes.hasMoreTokens() && nodeChilds != null)
							{
								nodeChilds = ngfInstance.getChildElements(nodeChilds.get(0),stNodes.nextToken());
							}
							
							if(nodeChilds != null && nodeChilds.size() > 0)
							{
								int iNodes = nodeChilds.size();
								Nodes objNodes = new Nodes();
								for(int i = 0; i < iNodes; i++)								
									objNodes.append(nodeChilds.get(i));
								setComplexData(iRows, iCols, objNodes);
							}
							vectRow.add("(...)");
						}
						else
						{
							Element nodeData = null;

							// A row element with no children can only supply its own text, and
							// only when the first path segment equals its name; otherwise loading
							// stops here and the earlier rows stay.
							if(nodeRow.getChildElements().size() == 0)
							{
								if(stNodes.nextToken().equalsIgnoreCase(nodeRow.getLocalName()))
								{
									nodeData = nodeRow;
								}
								else
								{
									return;
								}
							}
							else
							{
								nodeData = ngfInstance.getFirstChildElement(nodeRow,stNodes.nextToken());

								while(stNodes.hasMoreTokens() && nodeData != null)
								{
									nodeData = ngfInstance.getFirstChildElement(nodeData,stNodes.nextToken());
								}
							}
							
							// A missing element anywhere on the path gives an empty cell.
							if(nodeData != null)
								vectRow.add(nodeData.getValue());
							else
								vectRow.add("");
						}
					}
				}
				
				// Rows loaded this way get an empty tag.
				dataModel.addTagValue("");
				dataModel.addRowFromDB(vectRow);
			}	
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}		
	}

	/**
	 * Returns null when no entry exists for the key or the stored value is not Nodes.
	 */
	public Nodes getComplexData(int pRow, int pCol)
	{
		try
		{
			return (Nodes)_htComplexData.get(String.valueOf(pRow) + "," + String.valueOf(pCol));
		}
		catch(Exception ex)
		{
			return null;
		}		
	}

	public void setComplexData(int pRow, int pCol, Nodes pData)
	{
		_htComplexData.put(String.valueOf(pRow) + "," + String.valueOf(pCol), pData);
	}

	public void RemoveComplexData(int pRow, int pCol)
	{
		_htComplexData.remove(String.valueOf(pRow) + "," + String.valueOf(pCol));
	}

	/**
	 * Only sub-form and linked-list columns are checked for stored data.
	 */
	public void RemoveComplexData(int pRow)
	{
		for(int iCols = 0; iCols < getColumnCount(); iCols++)
		{
			NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(iCols);
			if (objColumn.isFormPresent() || objColumn.isLVWPresent())
			{
				RemoveComplexData(pRow, iCols);
			}
		}
	}

	/**
	 * When the form is hidden, only the column header is printed, as a row of buttons inside a
	 * throwaway panel. Otherwise normal table printing is used.
	 */
	public void print(java.awt.Graphics g)
	{
		if(this.ngfInstance.isHidden())
		{
			Font headerFont = this.getTableHeader().getFont();
			g.setFont(headerFont);
			
			java.awt.FontMetrics fm = g.getFontMetrics();
			
			TableColumnModel colModel = this.getColumnModel();
			
			int nColumns = colModel.getColumnCount();
			
			int[] x = new int[nColumns];
			
			int y = 0;
			
			y = fm.getAscent();
			
			// Print columns
			JButton[] btn = new JButton[nColumns];
			JPanel pnl = new JPanel();
			pnl.setLayout(null);
			// X offsets accumulate column widths: widths 50 and 80 give offsets {0, 50}.
			for(int nCol = 0; nCol < nColumns; nCol++)
			{
				NGTableColumn tk = (NGTableColumn)colModel.getColumn(nCol);
				int width = tk.getWidth();
				if(nCol+1 < nColumns)
				{
					x[nCol+1] = x[nCol] + width;
				}

				String title = (String)tk.getIdentifier();
				btn[nCol] = new JButton();
				btn[nCol].setBounds(x[nCol],0,width,20);
				
				// Alignment codes: 0 is left, 1 is right, 2 is centre; any other code leaves the
				// button's default alignment.
				switch(tk.getTextAlignment())
				{
				case 0:
					btn[nCol].setHorizontalAlignment(JButton.LEFT);
					break;
				case 1:
					btn[nCol].setHorizontalAlignment(JButton.RIGHT);
					break;
				case 2:
					btn[nCol].setHorizontalAlignment(JButton.CENTER);
					break;
				}

				btn[nCol].setText(title);
				pnl.add(btn[nCol]);
				
			}
			pnl.setSize(this.objInfo.getWidth(),20);
			
			pnl.print(g);
			pnl = null;
			btn = null;
		}
		else
			super.print(g);
	}
	
	/**
	 * The table font is set first. If a column has a header or cell renderer of another type, or
	 * none, the exception ends the loop, and the remaining columns keep their fonts.
	 */
	public void setFont(Font pFont)
	{
		try
		{
			super.setFont(pFont);
	
			TableColumnModel model = getColumnModel();
			for(int i = 0; i< getColumnCount(); i++)
			{
				NGHeaderRenderer columnHeaderRenderer = (NGHeaderRenderer)model.getColumn(i).getHeaderRenderer();
				columnHeaderRenderer.setFont(pFont);	
				MultiLineTextPaneCellRenderer renCell = (MultiLineTextPaneCellRenderer)model.getColumn(i).getCellRenderer();
				renCell.setFont(pFont);
			}
		}
		catch(Exception ex)
		{}
	}
	
	/**
	 * The base update runs first so the row count reflects the new data. Then each type-2 column
	 * with a total control gets the sum of its DB values. Cells that do not parse are skipped, so
	 * "10.5", "abc" and "2" give "12.5".
	 */
	public void tableChanged(TableModelEvent e)
	{
		super.tableChanged(e);
		if(bInitialization)
		{
			for(int iCol = 0; iCol < getColumnCount(); iCol++)
			{
				NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(iCol);
				if(objColumn.getDataType() == 2)
				{
					String strControl = objColumn.getTotalControl();
					if(strControl != null && strControl.trim().length() > 0)
					{
						BigDecimal bdSum = new BigDecimal("0");
						for(int iRows = 0; iRows < getRowCount(); iRows++)
						{
							try
							{
								bdSum = bdSum.add(new BigDecimal(getValueDBLinkingAt(iRows, iCol).toString()));
							}
							catch(Exception ex){}
						}
						ngfInstance.setNGValue(strControl,bdSum.toString());
					}
				}
			}	
		}
	}

	/**
	 * Ignored when pColumn is not below the column count or the column's data type is not 2; a
	 * negative index makes getColumn throw.
	 */
	public void setColumnTotalControl(String pControl, int pColumn)
	{
		if(pColumn < getColumnCount())
		{
			NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(pColumn);
			if(objColumn.getDataType() == 2)
			{
				objColumn.setTotalControl(pControl);
			}
		}
	}

	public ctrlEnableLogic getEnableLogicObject()
	{
		return _objEnableLogic;
	}

	/**
	 * The enable logic decides the real state. With the no-argument constructor _objEnableLogic is
	 * null, the exception is swallowed, and the state stays unchanged.
	 */
	public void setEnabled(boolean enabled)
	{
		try
		{
			super.setEnabled(_objEnableLogic.setEnabled(enabled));
		}
		catch(Exception ex)
		{}
	}
	
	/**
	 * Columns are split by CONST_SCRIPT_SEPARATOR and their fields by CONST_SEPARATOR, in this
	 * order: header, width, alignment, then optional groups for mapped control; data type, format
	 * and total control; and mapped field, form flag, linked list view, null-allowed and
	 * duplicate-allowed. A bad width number throws out of this method.
	 */
	public void addColumns(String pColumnString)
	{
		if(pColumnString.trim().length() != 0)
		{
			
			StringTokenizer stColumns = new StringTokenizer(pColumnString,Constants.CONST_SCRIPT_SEPARATOR);
			// All columns from one call share a single cell renderer.
			TableCellRenderer objRenderer = new MultiLineTextPaneCellRenderer();
		
			while(stColumns.hasMoreTokens())
			{
				NGTableColumn objColumn = new NGTableColumn(this.getColumnCount(), objRenderer);
				switch(_iSelctionMode)
				{
					case 2:
							objColumn.setCellEditor(_objTAE);
							_bEditable=true;
							// editable columns are also cell-selectable
					case 1:
								setCellSelectionEnabled(true);
						break;
					default:
						
						break;
				}
				
				NGStringTokenizer stInner = new NGStringTokenizer(stColumns.nextToken(),Constants.CONST_SEPARATOR);
				
				objColumn.setHeaderValue(stInner.nextToken());
				objColumn.setIdentifier(objColumn.getHeaderValue());
			
				int iWidth = Integer.parseInt(stInner.nextToken());
				objColumn.setMinWidth(iWidth);
				// A width of 0 also caps the maximum at 0, which keeps the column hidden.
				if(iWidth == 0)
					objColumn.setMaxWidth(0);
			
				objColumn.setPreferredWidth(iWidth);
				
				// Right-to-left locales consume the alignment token but force alignment 1, which
				// is right.
				if(ComponentOrientation.getOrientation(this.getLocale()).isLeftToRight())
					objColumn.setTextAlignment(Integer.parseInt(stInner.nextToken()));
				else
				{
					stInner.nextToken();
					objColumn.setTextAlignment(1);
				}
					
				if(stInner.countTokens() > 0)
				{
					objColumn.setMappedControl(stInner.nextToken());
					if (ngfInstance.getFragmentClass() != null)
						objColumn.setMappedControl(ngfInstance.updateFragmentPrefix(objColumn.getMappedControl()));
				}

				if(stInner.countTokens() > 0)
				{
					objColumn.setDataType(Integer.parseInt(stInner.nextToken()));
					objColumn.setDataFormat(stInner.nextToken());
					objColumn.setTotalControl(stInner.nextToken());
					if (ngfInstance.getFragmentClass() != null)
						objColumn.setTotalControl(ngfInstance.updateFragmentPrefix(objColumn.getTotalControl()));
				}

				if(stInner.countTokens() > 0)
				{
					objColumn.setMappedField(stInner.nextToken());
					// A "None" mapping skips the form flag and the linked-list-view tokens.
					if(objColumn.getMappedField().equalsIgnoreCase("None"))
					{
						stInner.nextToken();
						stInner.nextToken();
					}
					else
					{
						// "Y" marks a sub-form column and skips the list-view token. Otherwise
						// that token names a linked list view unless it is blank or "None".
						if(stInner.nextToken().equalsIgnoreCase("Y"))
						{
							objColumn.setFormPresent(true);
							stInner.nextToken();
						}
						else
						{
							String strTemp = stInner.nextToken();
							if(strTemp.trim().length() > 0 && !strTemp.equalsIgnoreCase("None"))
							{
								objColumn.setLVWPresent(true);
								objColumn.setLinkedListview(strTemp);
								if (ngfInstance.getFragmentClass() != null)
									objColumn.setLinkedListview(ngfInstance.updateFragmentPrefix(objColumn.getLinkedListview()));
							}
						}
					}
					// Each flag is read only if a token remains, so missing tokens keep the
					// column's defaults.
					if(stInner.countTokens() > 0 && stInner.nextToken().equalsIgnoreCase("false"))
						objColumn.setNullAllowed(false);
					if(stInner.countTokens() > 0 && stInner.nextToken().equalsIgnoreCase("false"))
						objColumn.setDuplicateAllowed(false);
				}
				addColumn(objColumn);
			}
		}
	}

	/**
	 * Also adds the header to the model, which keeps the model's column count equal to the view's.
	 */
	public void addColumn(NGTableColumn pColumn)
	{
		pColumn.setHeaderRenderer(_rendHeader);
		super.addColumn(pColumn);
		dataModel.addColumn(pColumn.getHeaderValue());
	}

	/**
	 * Only a CLICK with a selected row does anything. Linked-list columns with stored nodes clear
	 * and reload their target control. Other columns copy the unformatted value to their mapped
	 * control unless the name contains "$".
	 */
	public void populateMappedControls(String sEventName)
	{
		if(sEventName.equalsIgnoreCase("CLICK"))
		{
			if(getSelectedRow() != -1)
			{
				FieldValue fieldValue = new FieldValue();
				for(int iCol = 0; iCol < getColumnCount(); iCol++)
				{
					NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(iCol);
					if(objColumn.isLVWPresent() && getComplexData(getSelectedRow(), iCol) != null)
					{
						fieldValue.setArrayData(getComplexData(getSelectedRow(), iCol));
						ngfInstance.NGClear(objColumn.getLinkedListview());
						ctrlFieldValueInterface ctrlInterface = (ctrlFieldValueInterface)ngfInstance.getAppletControl(objColumn.getLinkedListview());
						ctrlInterface.setFieldValue(fieldValue);
					}
					else
					{
						String strControl = objColumn.getMappedControl();
						if(strControl != null && strControl.trim().length() != 0 && strControl.indexOf("$") < 0)
						{
							if(getValueAt(getSelectedRow(), iCol) != null)
								ngfInstance.setNGValue(strControl, getUnformattedValueAt(getSelectedRow(), iCol).toString());
							else
								ngfInstance.setNGValue(strControl, "");					
						}
					}
				}
				// For a sub-form cell, the sub-form "<controlName>_<mappedField>" is opened with
				// the stored nodes, and the nodes it returns replace them.
				if(getSelectedColumn() != -1)
				{
					NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(getSelectedColumn());
					if(objColumn.isFormPresent())
					{
						StringBuffer sbFormName = new StringBuffer(((ObjInfo)this.getObjInfo()).getName());
						sbFormName.append("_");
						sbFormName.append(objColumn.getMappedField());
						Nodes objDataNodes = ngfInstance.openSubForm(sbFormName.toString(),getComplexData(getSelectedRow(), getSelectedColumn()));
						setComplexData(getSelectedRow(), getSelectedColumn(), objDataNodes);
					}
				}
			}
		}
	}

	/**
	 * Complex data is cleared together with the rows because its keys are row positions.
	 */
	public void clear()
	{
		this.dataModel.clear();
		_htComplexData.clear();
		removeEditor();
	}
	
	/**
	 * Expects Rule elements, each holding Conds/IF entries with C (column), O (operator) and V
	 * (value) and an Actions list. Only Style actions with FC, BC and F are built. Any exception,
	 * such as an unknown column name, prints a trace and stops reading the remaining rules.
	 */
	private void readRules(String pXml)
	{
		if(pXml != null && pXml.trim().length() > 0)
		{
			try
			{
				// parser that does not resolve external entities
				SAXParserFactory objFactory = SAXParserFactory.newInstance();
				objFactory.setNamespaceAware(true);
				objFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				objFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				XMLReader objReader = objFactory.newSAXParser().getXMLReader();
				Builder objBuilder = new Builder(objReader);
				Document docFormat = objBuilder.build(new StringReader(pXml));
			
				Element rootNode = docFormat.getRootElement();
				Elements nodeRules = rootNode.getChildElements("Rule");
				_objRules = new Rule[nodeRules.size()];
				
				for(int iRuleCount = 0; iRuleCount < _objRules.length; iRuleCount++)
				{
					Elements nodeConds = nodeRules.get(iRuleCount).getFirstChildElement("Conds").getChildElements("IF");
					Expression[] exp = new Expression [nodeConds.size()];
					for(int iCondCount = 0; iCondCount < nodeConds.size(); iCondCount++)
					{
						Element nodeCond = nodeConds.get(iCondCount);
						String strColumn = nodeCond.getAttribute("C").getValue();
						int iColIndex = this.getColumnModel().getColumnIndex(strColumn);
						VariableExpression objExp1 = new VariableExpression(ngfInstance,objInfo.getName(),iColIndex);
						ConstantExpression objExp2 = new ConstantExpression(nodeCond.getAttribute("V").getValue());
						String strOpr = nodeCond.getAttribute("O").getValue();	
						// Supports =, >, <, >= and <=; the last two are built as OR of the strict
						// test and equality. An unrecognised operator leaves that condition slot
						// null.
						if(strOpr.equalsIgnoreCase("="))
							exp[iCondCount] = new EqualsExpression(objExp1, objExp2);
						else if(strOpr.equalsIgnoreCase(">"))
							exp[iCondCount] = new GreaterThanExpression(objExp1, objExp2);
						else if(strOpr.equalsIgnoreCase("<"))
							exp[iCondCount] = new LessThanExpression(objExp1, objExp2);
						else if(strOpr.equalsIgnoreCase(">="))
						{
							GreaterThanExpression objExp3 = new GreaterThanExpression(objExp1, objExp2);
							EqualsExpression objExp4 = new EqualsExpression(objExp1, objExp2);
							exp[iCondCount] = new OrExpression(objExp3, objExp4);
						}
						else if(strOpr.equalsIgnoreCase("<="))
						{
							LessThanExpression objExp3 = new LessThanExpression(objExp1, objExp2);
							EqualsExpression objExp4 = new EqualsExpression(objExp1, objExp2);
							exp[iCondCount] = new OrExpression(objExp3, objExp4);
						}
					}
					
					Elements nodeActs = nodeRules.get(iRuleCount).getFirstChildElement("Actions").getChildElements();
					Action[] objActions = new Action[nodeActs.size()];
					for(int iActCount = 0; iActCount < nodeActs.size(); iActCount++)
					{
						Element nodeAct = nodeActs.get(iActCount);
						// Action elements other than Style leave a null slot in the action array.
						if(nodeAct.getLocalName().equals("Style"))
						{
							int iForeColor = Integer.parseInt(nodeAct.getAttribute("FC").getValue());
							int iBackColor = Integer.parseInt(nodeAct.getAttribute("BC").getValue());
							String strFont = nodeAct.getAttribute("F").getValue();
							RowStyleInfo objStyle = new RowStyleInfo(iForeColor, iBackColor, strFont);
							objActions[iActCount] = new StyleAction(objStyle, this);
						}
					}
					
					_objRules[iRuleCount] = new Rule(exp,objActions);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	public int getCurrentRow()
	{
		return _iCurrRow;
	}
	
	public int getCurrentCol()
	{
		return _iCurrCol;
	}

	/**
	 * The cell is stored before the rules run, so anything that calls getCurrentRow or
	 * getCurrentCol during execution sees this position. Null rule slots are skipped.
	 */
	public void executeRules(int pRow,int pCol)
	{
		if(_objRules != null)
		{
			_iCurrRow = pRow;
			_iCurrCol = pCol;
			for(int iRule = 0; iRule < _objRules.length; iRule++)
			{
				if(_objRules[iRule] != null)
					_objRules[iRule].execute();
			}
		}
	}
	
	public void clearColumns()
	{
		// The count is taken once and column 0 is removed each time, because getColumnCount
		// shrinks as columns go.
		int iColCount = this.getColumnCount();
		for (int iCol = 0; iCol < iColCount; iCol++)
		{
			TableColumnModel objColModel = this.getColumnModel();
			objColModel.removeColumn(objColModel.getColumn(0));
		}
		Vector data = null;
		dataModel.setDataVector(data, null);
	}
		
	/**
	 * Selecting the row is a side effect that fires the selection listeners. The header match
	 * ignores case, and null is returned when the row is out of range or no header matches.
	 */
	public String getElementValue(int pRow,String pElement)
	{
		if( pRow < getRowCount())
		{
			setRowSelectionInterval(pRow,pRow);
			for(int iCols = 0; iCols < getColumnCount(); iCols++)
			{
				NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(iCols);
				if(pElement.equalsIgnoreCase(objColumn.getHeaderValue().toString()))
					return getValueDBLinkingAt(pRow, iCols).toString();
			}
		}
		else
			return null;
		
		return null;
	}
	
	/**
	 * Only answers for a table with at most one column; otherwise the result is null.
	 */
	public String getElementValue(int pRow)
	{
		if(getColumnCount() <= 1 && pRow < getRowCount())
		{
			return getValueDBLinkingAt(pRow, 0).toString();
		}
		else
			return null;
	}
	
	/**
	 * Always appends a new row, whatever pRow is, and uses the value as the row's tag as well.
	 */
	public void setElementValue(int pRow,String pValue)
	{
		Vector vectRow = new Vector(1);
		vectRow.add(pValue);
		dataModel.addTagValue(pValue);				
		dataModel.addRow(vectRow);
	}
	
	/**
	 * At most one row is appended, so pRow should equal getRowCount() for the value to land in the
	 * new row. Only the first column whose name matches case-insensitively is set.
	 */
	public void setElementValue(int pRow,String pElement,String pValue)
	{
		if(pRow >= getRowCount())
		{	
			Vector vectRow = new Vector(getColumnCount());
			dataModel.addTagValue(pValue);				
			dataModel.addRow(vectRow);
		}
	
		for(int iCol = 0; iCol < getColumnCount(); iCol++)
		{
			if(getColumnName(iCol).equalsIgnoreCase(pElement))
			{
				dataModel.setAndformatValueDBAt(pValue, pRow, iCol);
				break;
			}
		}
	}
	@Override 
	public boolean isArray() {
		return ((LVWInfo)objInfo).isArray();
	}
}
