/*
 * Shows list rows in a read-only Swing table and converts them to and from an XML "Attributes"
 * document using XOM. The full constructor builds columns from a delimited column string, then
 * wires the selection, header, mouse, focus and key listeners that the ngfrmbld instance supplies,
 * and reads row-style rules from the format XML. It sets bInitialization last; after that, every
 * tableChanged call recomputes totals of numeric columns into their total controls. Cells that
 * hold subform or linked-listview data keep that XML in a side table keyed "row,col". A click on a
 * row copies cell values into the mapped controls, loads linked listviews and can open a subform.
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
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class NGListView extends JTable implements ngfCommandInterface, ngfZoneInterface, Constants, ctrlObjPropInterface, ctrlFieldValueInterface, ctrlEnableLogicInterface
{
    /**
     * Form builder that this control uses for listeners, control lookup, value setting, zone focus
     * and subforms; it is null when the no-argument constructor is used.
     */
    private ngfrmbld ngfInstance;
    /**
     * Stays false until the full constructor has built the columns and rules; tableChanged skips
     * the total calculation while it is false.
     */
    public boolean bInitialization = false;
    /**
     * Set by MapZone; when it is null or empty, zone got/lost events do nothing.
     */
    private String sZoneName;
    private ObjInfo objInfo;
    NGTableModel dataModel = null;
    /**
     * _strTableType holds the first character of the string given to setDBDetails and
     * _strDBDetails holds the rest; the type is "M" until setDBDetails is called.
     */
    private String _strDBDetails = "", _strTableType = "M";
    /**
     * View-to-column positions; the full constructor fills it as the identity mapping and either
     * setColumnIndexes overload replaces it.
     */
    private int[] _iColIndexes = null;    
    /**
     * _bAutoSort and _bCustomSort are kept exclusive only when one of them is switched on;
     * _bModified is set by addListItem and by setModified.
     */
    private boolean _bModified = false, _bAutoSort = false, _bCustomSort = false;
    private String _strCondition = "";  
    /**
     * Maps a "row,col" key to the XML string of a complex cell, such as a subform or linked
     * listview cell; it is filled by setFieldValue and populateMappedControls.
     */
    private Hashtable _htComplexData = new Hashtable();
    /**
     * A single header renderer shared by every column, so its sort state is keyed by column index.
     */
    NGHeaderRenderer _rendHeader = null;
    private ctrlEnableLogic _objEnableLogic;
    /**
     * Stays null unless readRules parses non-empty format XML.
     */
    private Rule[] _objRules;
    /**
     * Cell whose rules are being evaluated; executeRules sets it and getCurrentRow/getCurrentCol
     * expose it.
     */
    int _iCurrRow, _iCurrCol;
    
    /**
     * Plain constructor: it sets no NGTableModel and no ngfrmbld, so the methods that delegate to
     * this class's dataModel or to ngfInstance need the two-argument constructor.
     */
    public NGListView()
    {
        setFont(new Font("Arial Unicode MS",Font.PLAIN,12));
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        getTableHeader().setReorderingAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setShowGrid(true);
    }
    
    public NGListView(LVWInfo lvwInfo,ngfrmbld ngfInstance)
    {
        // Columns must come only from addColumns, which adds each one to both the column model and
        // the data model; automatic creation would duplicate them.
        this.setAutoCreateColumnsFromModel(false);
        this.ngfInstance = ngfInstance;
        // The model gets a back reference to this table and to the form builder.
        dataModel = new NGTableModel(this,ngfInstance);
        setModel(dataModel);
        NGListSelectionModel selectionModel = new NGListSelectionModel(this);
        objInfo = lvwInfo;
        setSelectionModel(selectionModel);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        getTableHeader().setReorderingAllowed(false);
        if(lvwInfo.getMultiSelect())
        {
        	setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        else
        {
        	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        
        // Must exist before addColumns, because addColumn gives this renderer to every new column.
        _rendHeader = new NGHeaderRenderer();
        addColumns(lvwInfo.getColumnString());
        
        // Identity mapping over the columns just created; for example, three columns give {0,1,2}.
        _iColIndexes = new int[getColumnCount()];
        for(int i=0;i<_iColIndexes.length;i++)
            _iColIndexes[i] = i;
        
        lvwInfo.setGridLine(true);
        setShowGrid(false);
        
        // Listeners come from the form builder, so events from this table are handled centrally.
        getSelectionModel().addListSelectionListener(ngfInstance.getListSelectionListener());
        getTableHeader().addMouseListener(ngfInstance.getColumnHeaderListener());
        addMouseListener(ngfInstance.getMouseListener());
        addFocusListener(ngfInstance.getFocusListener());
        addKeyListener(ngfInstance.getKeyListener());
        
        this.setComponentOrientation(ComponentOrientation.getOrientation(this.getLocale()));
        
        setRowHeight(21);
        JTableHeader header = getTableHeader();
        // A second header listener that changes the sort state through the shared header renderer.
        header.addMouseListener(new NGFColumnHeaderSortAction(header,_rendHeader));
        if(lvwInfo.isAutoSort())
            setAutoSort(true);
        
        // Enable logic is created before rules are read; setEnabled depends on it.
        _objEnableLogic = new ctrlEnableLogic(this);
        readRules(lvwInfo.getFormatXml());
        // Set last, so tableChanged calls made while the table is being built do not push totals.
        bInitialization = true;
    }
    
    /**
     * Returns the raw model value, not the formatted one that getValueAt shows.
     */
    public Object getUnformattedValueAt(int pRow,int pCol)
    {
        return dataModel.getUnformattedValueAt(pRow,pCol);
    }
    
    /**
     * No cell can be edited in place; values change only through the model methods below.
     */
    public boolean isCellEditable(int row,int column)
    {
        return false;
    }
    
    /**
     * Returns the mapped control name of the column; any failure, such as a bad index or a column
     * that is not an NGTableColumn, gives "".
     */
    public String getControl(int iColumnNo)
    {
        try
        {
            NGTableColumn column = (NGTableColumn)getColumnModel().getColumn(iColumnNo);
            return column.getMappedControl();
        }
        catch(Exception ex)
        {
            return "";
        }
    }
    
    /**
     * The tag value and the row are appended in the same order, so the tag list stays aligned with
     * the rows. The whole-table event then reaches tableChanged, which recomputes column totals.
     */
    public void addListItem(String tagValue, Vector rowData)
    {
        dataModel.addTagValue(tagValue);
        dataModel.addRow(rowData);
        dataModel.fireTableChanged(new TableModelEvent(dataModel));
        try
        {
            repaint();
        }
        catch(Exception exception)
        {
            System.out.println("Caught  repaint  exception inside addListItem");
        }
        _bModified = true;
    }
    
    /**
     * Formats and stores the value in the model, then calls tableChanged directly so totals
     * refresh, and drops any active cell editor.
     */
    public void setAndformatValueDBAt(Object pValue,int pRow,int pCol)
    {
        dataModel.setAndformatValueDBAt(pValue,pRow,pCol);
        tableChanged(new TableModelEvent(dataModel));
        removeEditor();
        try
        {
            repaint();
        }
        catch(Exception exception)
        {
            System.out.println("Caught repaint exception inside setAndformatValueDBAt");
        }
    }       
    
    /**
     * Records this control's name on the builder before asking it whether focus may enter the
     * zone; with no mapped zone the answer is always true.
     */
    public boolean ProcessZoneGotEvent()
    {
        if(sZoneName!=null && !sZoneName.equals(""))
        {
        	ngfInstance.sZoneControlName = objInfo.getName();
            return ngfInstance.ZoneGotGocus(sZoneName);
        }
        
        return true;
    }
    
    /**
     * Records the control name first so the builder knows which control is leaving the zone.
     */
    public void ProcessZoneLostEvent()
    {
        if(sZoneName!=null && !sZoneName.equals(""))
        {
        	ngfInstance.sZoneControlName = objInfo.getName();
        	ngfInstance.ZoneLostFocus();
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
    
    //Properties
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


    /**
     * Does nothing; this control keeps no registered commands.
     */
    public void SetRegisteredCommands(Hashtable CommandInfoTable)
    {
        
    }
    
    /**
     * Always returns "" whatever the property.
     */
    public String getValueUserCommand(int iProperty)
    {
        return "";
    }
   
    /**
     * Has no effect for any property.
     */
    public void setValueUserCommand(String Value,int iProperty)
    {
        
    }

    /**
     * Ignores every event name.
     */
    public void ProcessEvent(String sEventName)
    {
    
    }

    /**
     * When the table has a parent, the grandparent is assumed to exist as well.
     */
    public void setVisible(boolean bVisible)
    {
        super.setVisible(bVisible);
        // Also toggle the enclosing scroll pane
        if(getParent()!=null)
            getParent().getParent().setVisible(bVisible);
    }
    
    /**
     * Splits off the first character as the table type; for example, "MOrders(Id,Name)" gives type
     * "M" and details "Orders(Id,Name)". An empty string throws.
     */
    public void setDBDetails(String strDBDetails)
    {
        _strTableType = strDBDetails.charAt(0)+"";
       _strDBDetails = strDBDetails.substring(1);
    }
    
    /**
     * Returns the text before the first "(": "Orders(Id,Name)" gives "Orders". Details without "("
     * make substring throw.
     */
    public String getTableName()
    {
        return _strDBDetails.substring(0,_strDBDetails.indexOf("("));
    }
    
    public String getDBDetails()
    {
        return _strDBDetails;
    }
       
    /**
     * Maps comma-separated column names to column positions, ignoring case; for example, "Name,Id"
     * over columns [Id,Name] gives {1,0}. Tokens are not trimmed, and a name that matches nothing
     * leaves its slot at 0.
     */
    public void setColumnIndexes(String pColumns)
    {
        int iIndex = 0;
        StringTokenizer strLVW = new StringTokenizer(pColumns,",");
        _iColIndexes = new int[strLVW.countTokens()];
        while(strLVW.hasMoreTokens())
        {
            String strCol = strLVW.nextToken();
            for(int j=0;j<getColumnCount();j++)
            {
                 if(getColumnName(j).equalsIgnoreCase(strCol))
                 {
                    _iColIndexes[iIndex] = j;
                    break;
                 }
            }
            iIndex ++;
        }
    }
    
    /**
     * Stores the caller's array itself, so later changes to it show through getColumnIndexes.
     */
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
     * Switching it on clears custom sort and shows a hand cursor on the header; switching it off
     * only resets the cursor and leaves custom sort unchanged.
     */
    public void setAutoSort(boolean pValue)
    {
        _bAutoSort = pValue;
        if(_bAutoSort)
        {
            _bCustomSort = !pValue;
            getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        else
            getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    public boolean getCustomSort()
    {
        return _bCustomSort;
    }
    
    /**
     * Mirrors setAutoSort: switching it on clears auto sort, and switching it off only resets the
     * header cursor.
     */
    public void setCustomSort(boolean pValue)
    {
        _bCustomSort = pValue;        
        if(_bCustomSort)
        {
            _bAutoSort = !pValue;
            getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        else
            getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Sets the custom-sort flag, then finds the column by case-insensitive header name. If one
     * matches, it sets that column's sort order and selected column on its header renderer and
     * repaints the header. An unknown name changes only the flag.
     */
    public void setCustomSort(boolean pValue,String pColName,String pOrder)
    {
        int iColIndex = -1;
        setCustomSort(pValue);
        for(int i=0;i<getColumnCount();i++)
            if(getColumnName(i).equalsIgnoreCase(pColName))
            {
                iColIndex = i;
                break;
            }
        if(iColIndex >= 0 && iColIndex < getColumnCount())
        {
            ((NGHeaderRenderer)getColumnModel().getColumn(iColIndex).getHeaderRenderer()).setState(iColIndex,pOrder);
            ((NGHeaderRenderer)getColumnModel().getColumn(iColIndex).getHeaderRenderer()).setSelectedColumn(iColIndex);
            try
            {
                getTableHeader().repaint();
            }
            catch(Exception exception)
            {
                System.out.println("Caught repaint exception inside setCustomSort");
            }
        }
    }   
    
    public Object getValueDBLinkingAt(int pRow,int pCol)
    {
        return dataModel.getValueDBLinkingAt(pRow,pCol);
    }
    
    public void setTableCondition(String pCondition)
    {
        _strCondition = pCondition;
    }
    
    public String getTableCondition()
    {
        return _strCondition;
    }

    /**
     * Builds one element per row under an "Attributes" root and returns its XML in a FieldValue;
     * any exception makes the result null.
     */
    public FieldValue getFieldValue()
    {        
        try
        {                
            FieldValue fieldValue = new FieldValue();
            LVWInfo objLVWInfo = (LVWInfo)objInfo;
            nu.xom.Element nodeRoot = new nu.xom.Element("Attributes");
            String strTag = objLVWInfo.getName();
            if(!objLVWInfo.isLinkedLVW())
            {
                // Unless the listview is linked, the row tag is the name without the "<class
                // string>_" prefix; for example, class "Ord" and name "Ord_Items" give "Items".
                strTag = strTag.substring((ngfInstance.getNGClassString()+"_").length()); 
            }
            // A dotted name overrides that: the row tag becomes the last segment of the full name.
            if(strTag.indexOf(".") != -1)
                strTag = objLVWInfo.getName().substring(objLVWInfo.getName().lastIndexOf(".")+1);                
            for(int iRows=0;iRows<getRowCount();iRows++)
            {
                nu.xom.Element nodeFVB = new nu.xom.Element(strTag);
                nodeRoot.appendChild(nodeFVB);
                // Array listviews mark each row element with Unbounded="Y".
                if(objLVWInfo.isArray())
                {
                    nu.xom.Attribute atrUnbounded = new nu.xom.Attribute("Unbounded", "Y");
                    nodeFVB.addAttribute(atrUnbounded);
                }
                // Only column 0's mapped field is checked, reduced to its last segment, to decide
                // whether the row tag itself carries the value.
                String strDataType = ((NGTableColumn)getColumnModel().getColumn(0)).getMappedField();
                if(strDataType.indexOf(".") != -1)
                {
                    strDataType = strDataType.substring(strDataType.lastIndexOf(".")+1);
                }
                // A single column mapped to the row tag itself holds the value directly
                if(getColumnCount() == 1 && strTag.equalsIgnoreCase(strDataType)) 
                {
                	// The row element gets the cell text directly, with no child elements.
                	nodeFVB.appendChild(getValueDBLinkingAt(iRows,0).toString());
                }
                else
                {
	                // Columns mapped to "None" add nothing to the row.
	                for(int iCols=0;iCols<getColumnCount();iCols++)
	                {
	                    NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(iCols);
	                    if(!objColumn.getMappedField().equalsIgnoreCase("None"))
	                    {
		                    //Add Complex Data of subform or linked listview columns
		                    if(objColumn.isFormPresent() || objColumn.isLVWPresent())
		                    {
		                        // Stored XML of a subform or linked listview cell; with none
		                        // stored, this is null and parsing fails.
		                        String strData = getComplexData(iRows,iCols);
		                        try
		                        {
			                        nu.xom.Builder objBuilder = new nu.xom.Builder();
		                            nu.xom.Document docComplexData = objBuilder.build(new java.io.StringReader(strData));
		                            nu.xom.Elements childnodes = docComplexData.getRootElement().getChildElements();
		                            // The children of the stored root are copied into the row
		                            // element; a parse failure is swallowed, so that column adds
		                            // nothing.
		                            for(int iChild=0;iChild<childnodes.size();iChild++)                               
		                            	nodeFVB.appendChild(childnodes.get(iChild).copy());	                            
		                        }
		                        catch(Exception exx)
		                        {
		                        }
		                    }
		                    else
		                    {
		                        // A dotted path such as "Address.City" becomes nested elements; an
		                        // existing child with the same name is reused, so "Address.City"
		                        // and "Address.Zip" share one Address element.
		                        String strMappedField = objColumn.getMappedField();
		                        StringTokenizer stNodes = new StringTokenizer(strMappedField,".");
		                        String strName = stNodes.nextToken();
		                        nu.xom.Element nodeChild = nodeFVB.getFirstChildElement(strName);
		                        //Add Node
		                        if(nodeChild == null)
		                        {
		                            nodeChild = new nu.xom.Element(strName);
		                            nodeFVB.appendChild(nodeChild);
		                        }
		                        while(stNodes.hasMoreTokens())
		                        {
		                            strName = stNodes.nextToken();
		                            nu.xom.Element nodeInnerChild = nodeChild.getFirstChildElement(strName);
		                            //Add Node
		                            if(nodeInnerChild == null)
		                            {
		                                nodeInnerChild = new nu.xom.Element(strName);
		                                nodeChild.appendChild(nodeInnerChild);
		                            }
		                            nodeChild = nodeInnerChild;
		                        }   
		                        //Append Value
		                        nodeChild.appendChild(getValueDBLinkingAt(iRows,iCols).toString());
		                    }
	                    }
	                }
                }
            }
            // Rows are serialized only after every column of every row has been added.
            fieldValue.setSelectedValue(nodeRoot.toXML());
            return fieldValue;
        }
        catch(Exception ex)
        {
            return null;
        }
    }    
    
    /**
     * Replaces all rows and complex data with the rows in the XML, where each child of the root is
     * one row, and adds them through addRowFromDB.
     */
    public void setFieldValue(FieldValue fieldValue)
    {
        try
        {                
            // Clears both the model and the complex-data table first, so old "row,col" keys cannot
            // attach to the new rows.
            clear();                
            nu.xom.Builder objBuilder = new nu.xom.Builder();
            nu.xom.Document docFIeldValueBag = objBuilder.build(new java.io.StringReader(fieldValue.getSelectedValue()));
            nu.xom.Element rootNode = docFIeldValueBag.getRootElement();
            nu.xom.Elements nodeRows = rootNode.getChildElements();
            for(int iRows=0;iRows<nodeRows.size();iRows++)
            {                
                Vector vectRow = new Vector(getColumnCount());
                nu.xom.Element nodeRow = nodeRows.get(iRows);                
                //Loop thru each column
                for(int iCols=0;iCols<getColumnCount();iCols++)
                {
                    NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(iCols);                    
                	// Columns mapped to "None" keep their place in the row with an empty cell.
                	if(objColumn.getMappedField().equalsIgnoreCase("None"))
                    {                        
                        vectRow.add("");
                    }
					else
					{
                    StringTokenizer stNodes = new StringTokenizer(objColumn.getMappedField(),".");                                             
                    //Complex Data
                    if(objColumn.isFormPresent() || objColumn.isLVWPresent())
                    {                        
                        // Complex path: the first match is followed at each level, and every
                        // element found at the last level is wrapped in "<Attributes>" and stored
                        // as the cell's complex data.
                        nu.xom.Elements nodeChilds = ngfInstance.getChildElements(nodeRow,stNodes.nextToken());
                        while(stNodes.hasMoreTokens() && nodeChilds != null)
                        {
                            nodeChilds = ngfInstance.getChildElements(nodeChilds.get(0),stNodes.nextToken());
                        }                        
                        if(nodeChilds != null && nodeChilds.size() > 0)
                        {
                            StringBuffer sbComplexData = new StringBuffer("<"+"Attributes"+">");
                            for(int i=0;i<nodeChilds.size();i++)
                            {
                               nu.xom.Element nodeChild =  nodeChilds.get(i);
                               sbComplexData.append(nodeChild.toXML());
                            }
                            sbComplexData.append("</"+"Attributes"+">");
                            setComplexData(iRows,iCols, sbComplexData.toString());
                        }
                                          
                                               
                        // Complex cells always display "(...)", whether or not any data was found.
                        vectRow.add("(...)");
                    }
                    else
                    {
                        //Eg.,Customer.ContactDetails.Address.HouseNo
                        nu.xom.Element nodeData = null; 
                        // A row element with no child elements is a leaf; its own text is the
                        // value, but only when the first path segment equals its name, ignoring
                        // case.
                        if(nodeRow.getChildElements().size() == 0)
                        {
                            // On a mismatch the method returns, so rows already added stay and
                            // this row and all later rows are dropped.
                            if(stNodes.nextToken().equalsIgnoreCase(nodeRow.getLocalName()))
                            {
                                //If FormField, Node.Name is used for mapping                                 
                                nodeData = nodeRow;
                            }
                            else
                                return;
                        }
                        else
                        {
                            //Process the first node name
                            nodeData = ngfInstance.getFirstChildElement(nodeRow,stNodes.nextToken());
                            // Walks the dotted path one segment at a time and stops early when a
                            // segment is missing; for example,
                            // "Customer.ContactDetails.Address.HouseNo" reaches the HouseNo
                            // element.
                            while(stNodes.hasMoreTokens() && nodeData != null)
                            {
                                //Process the Remaining Node
                                nodeData = ngfInstance.getFirstChildElement(nodeData,stNodes.nextToken());                                
                            }                            
                        }
                        // A missing node gives an empty cell, not an error.
                        if(nodeData != null)
                            vectRow.add(nodeData.getValue());
                        else
                            vectRow.add("");
                    }
               	    }
                }
                // An empty tag is added with every row, so tags stay aligned with rows; _bModified
                // is not set here.
                dataModel.addTagValue("");
                dataModel.addRowFromDB(vectRow);                
            }            
        }
        catch(Exception ex)
        {
            // The error is printed and the rows added before the failure remain.
            ex.printStackTrace();
        }
    }    
    
    /**
     * Looks up the "row,col" key; a missing key gives null from the table, the toString call then
     * throws, and the catch returns null. Callers treat null as "no data".
     */
    public String getComplexData(int pRow,int pCol)
    {
        try
        {
            return _htComplexData.get(String.valueOf(pRow)+","+String.valueOf(pCol)).toString();
        }
        catch(Exception ex)
        {
            return null;
        }
    }
    
    /**
     * The key for row 2, column 3 is "2,3".
     */
    public void setComplexData(int pRow,int pCol,String pData)
    {
        _htComplexData.put(String.valueOf(pRow)+","+String.valueOf(pCol),pData);
    }
    
    public void RemoveComplexData(int pRow,int pCol)
    {
        _htComplexData.remove(String.valueOf(pRow)+","+String.valueOf(pCol));
    }
    
    /**
     * Removes only the entries of subform or linked-listview columns in the given row.
     */
    public void RemoveComplexData(int pRow)
    {
        for(int iCols=0;iCols<getColumnCount();iCols++)
        {
            NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(iCols);
            //Remove Complex Data of subform or linked listview columns
            if(objColumn.isFormPresent() || objColumn.isLVWPresent())
            {
                RemoveComplexData(pRow,iCols);
            }
        }
    }
    
    public void print(Graphics g)
    {
        
            // When the form builder reports itself hidden, only a header strip is printed, with
            // one button per column; rows are not printed on this path.
            if(ngfInstance.isHidden())
            {                
                Font headerFont = getTableHeader().getFont();
                g.setFont(headerFont);
                FontMetrics fm = g.getFontMetrics();
                TableColumnModel colModel = getColumnModel();
                int nColumns = colModel.getColumnCount();
                int x[] = new int[nColumns];
                int y = 0;
                y = fm.getAscent();
                //Header                
                JButton[] btn = new JButton[nColumns];
                JPanel pnl = new JPanel();
                pnl.setLayout(null);
                // Button x positions accumulate the column widths; for example, widths 50 and 80
                // give x = {0,50}.
                for(int nCol = 0; nCol < nColumns; nCol++)
                {
                  NGTableColumn tk = (NGTableColumn)colModel.getColumn(nCol);
                  int width = tk.getWidth();
                  if (nCol+1 < nColumns)
                  {
                    x[nCol+1] = x[nCol]+width;
                  }
                  String title = (String)tk.getIdentifier();
                  btn[nCol] = new JButton();
                  btn[nCol].setBounds(x[nCol],0,width,20);
                  // Column alignment codes: 0 left, 1 right, 2 center
                  switch(tk.getTextAlignment())
                    {
                        // An alignment code outside 0–2 leaves the button's default alignment.
                        case 0:
                            btn[nCol].setHorizontalAlignment(SwingConstants.LEFT);
                            break;
                        case 1:     
                            btn[nCol].setHorizontalAlignment(SwingConstants.RIGHT);
                            break;    
                        case 2:     
                            btn[nCol].setHorizontalAlignment(SwingConstants.CENTER);
                            break;        
                    }
                  btn[nCol].setText(title);
                  pnl.add(btn[nCol]);  
                }
                // The strip takes its width from the control's stored width and is 20 pixels high.
                pnl.setSize(objInfo.getWidth(),20);
                pnl.print(g);    
                pnl = null;
                btn = null;
            }
            else
                super.print(g);
        
    }   

    /**
     * Also applies the font to each column's header and cell renderers. A cast failure stops the
     * loop, and the error is swallowed, so the remaining columns keep their old font.
     */
    public void setFont(Font pFont)
    {
        try
        {
            super.setFont(pFont);
            TableColumnModel model = getColumnModel();      
            for(int i=0;i<getColumnCount();i++)
            {
                NGHeaderRenderer columnHeaderRenderer = (NGHeaderRenderer)model.getColumn(i).getHeaderRenderer();
                columnHeaderRenderer.setFont(pFont);
                MultiLineTextPaneCellRenderer renCell = (MultiLineTextPaneCellRenderer)model.getColumn(i).getCellRenderer();
                renCell.setFont(pFont);
            }        
        }
        catch(Exception ex)
        {
        }
    }
    
    /**
     * Once initialized, every model change recomputes the sum of each data-type-2 column that has
     * a total control and writes it to that control.
     */
    public void tableChanged(TableModelEvent e)
    {
        super.tableChanged(e);
        if(bInitialization)
        {
            for(int iCol=0;iCol<getColumnCount();iCol++)
            {
                NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(iCol);
                if(objColumn.getDataType() == 2)
                {
                    String strControl = objColumn.getTotalControl();
                    if(strControl != null && strControl.trim().length() > 0)
                    {
                        // Cells that cannot be parsed as BigDecimal, or that are null, are
                        // skipped; for example, "10.50", "2" and "abc" sum to "12.50".
                        BigDecimal bdSum = new BigDecimal("0");
                        for(int iRows=0;iRows<getRowCount();iRows++)                    
                        {
                            try
                            {
                                bdSum = bdSum.add(new BigDecimal(getValueDBLinkingAt(iRows,iCol).toString()));
                            }
                            catch(Exception ex)
                            {
                            }
                        }
                        ngfInstance.setNGValue(strControl,bdSum.toString());                                                
                    }
                }
            }
        }
    }
    
    /**
     * Column indexes at or beyond the column count are ignored, and only data-type-2 columns
     * accept a total control.
     */
    public void setColumnTotalControl(String pControl,int pColumn)
    {
        if(pColumn < getColumnCount())
        {
            NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(pColumn);
            if(objColumn.getDataType() == 2)                
                objColumn.setTotalControl(pControl);
        }
    }
    
    public ctrlEnableLogic getEnableLogicObject()
    {
        return _objEnableLogic;
    }
    
    /**
     * The enable logic decides the effective state; if it throws, the current state stays.
     */
    public void setEnabled(boolean enabled)
    {
        try
        {
            super.setEnabled(_objEnableLogic.setEnabled(enabled));
        }
        catch(Exception ex)
        {            
        }
    }
    
    /**
     * Parses column definitions separated by CONST_SCRIPT_SEPARATOR. The fields of each, separated
     * by CONST_SEPARATOR, are header, width, alignment, then optional groups: mapped control; data
     * type, format, total control; mapped field, form flag, linked listview; and two optional
     * "false" flags.
     */
    public void addColumns(String pColumnString)
    {
        if(pColumnString.trim().length() == 0)
            return;
        StringTokenizer stColumns = new StringTokenizer(pColumnString,CONST_SCRIPT_SEPARATOR);
        NGTableColumn objColumn;
        // One renderer instance is shared by all columns added in this call.
        TableCellRenderer objRenderer = new MultiLineTextPaneCellRenderer();
        while(stColumns.hasMoreTokens())
        {
            // The model index equals the current column count, matching the model column that
            // addColumn appends.
            objColumn = new NGTableColumn(getColumnCount(),objRenderer);            
            NGStringTokenizer stInner = new NGStringTokenizer(stColumns.nextToken(),CONST_SEPARATOR);
            objColumn.setHeaderValue(stInner.nextToken());
            int iWidth = Integer.parseInt(stInner.nextToken());            
            objColumn.setMinWidth(iWidth);
            // A width of 0 also caps the maximum width at 0, which hides the column.
            if(iWidth == 0)
                objColumn.setMaxWidth(0);
            objColumn.setPreferredWidth(iWidth);
            if(ComponentOrientation.getOrientation(this.getLocale()).isLeftToRight())
            {
                objColumn.setTextAlignment(Integer.parseInt(stInner.nextToken()));
            }
            else
            {
                // Right-to-left locales always align right
                stInner.nextToken();
                // The alignment token is still consumed so the tokens that follow stay in step.
                objColumn.setTextAlignment(1);
            }
            if(stInner.countTokens() > 0)
            {
                objColumn.setMappedControl(stInner.nextToken());                
                // When the builder has a fragment class, control names get the fragment prefix.
                if(ngfInstance.getFragmentClass() != null)
                    objColumn.setMappedControl(ngfInstance.updateFragmentPrefix(objColumn.getMappedControl()));                
                if(stInner.countTokens() > 0)
                {
                    objColumn.setDataType(Integer.parseInt(stInner.nextToken()));
                    objColumn.setDataFormat(stInner.nextToken());
                    objColumn.setTotalControl(stInner.nextToken());                    
                    if(ngfInstance.getFragmentClass() != null)
                        objColumn.setTotalControl(ngfInstance.updateFragmentPrefix(objColumn.getTotalControl())); 
                    if(stInner.countTokens() > 0)                    
                    {
                        objColumn.setMappedField(stInner.nextToken());                        
                        // A field mapped to "None" skips the form-flag and linked-listview tokens.
                        if(objColumn.getMappedField().equalsIgnoreCase("None"))
                        {
                            stInner.nextToken();
                            stInner.nextToken();
                        }
                        else
                        {
                            // "Y" marks a subform column and skips the listview token; otherwise a
                            // listview token other than "None" names a linked listview.
                            if(stInner.nextToken().equalsIgnoreCase("Y"))
                            {
                                objColumn.setFormPresent(true);
                                stInner.nextToken();
                            }
                            else
                            {
                                String strTemp = stInner.nextToken();
                                if(!strTemp.equalsIgnoreCase("None"))
                                {
                                    objColumn.setLVWPresent(true);
                                    objColumn.setLinkedListview(strTemp);
                                    if(ngfInstance.getFragmentClass() != null)
                                        objColumn.setLinkedListview(ngfInstance.updateFragmentPrefix(objColumn.getLinkedListview()));
                                }
                            }
                        }
                        // Each trailing flag is read only if present; "false" disallows nulls,
                        // then duplicates, in that order.
                        if(stInner.countTokens() > 0 && stInner.nextToken().equalsIgnoreCase("false"))
                        {                         
                            objColumn.setNullAllowed(false);
                        }
                        if(stInner.countTokens() > 0 && stInner.nextToken().equalsIgnoreCase("false"))
                        {                      
                            objColumn.setDuplicateAllowed(false); 
                        }
                    }
                }
            }
            addColumn(objColumn);
        }    
    }
    
    /**
     * Adding the column to the view and appending a named model column together keeps the view and
     * model column counts equal.
     */
    public void addColumn(NGTableColumn pColumn)
    {
        pColumn.setHeaderRenderer(_rendHeader);
        super.addColumn(pColumn);
        dataModel.addColumn(pColumn.getHeaderValue());
    }
    
    /**
     * Acts only on "CLICK" with a row selected. Each column either loads its stored XML into the
     * linked listview after clearing that listview, or copies its unformatted value into the
     * mapped control. Names containing "$" are skipped, and "" is sent when the displayed value is
     * null.
     */
    public void populateMappedControls(String sEventName)
    {
        //Process only OnClick Event
        if(sEventName.equalsIgnoreCase("CLICK") && getSelectedRow()!=-1)
        {
            FieldValue fieldValue = new FieldValue();
            //Loop thru each column
            for(int iCol=0;iCol<getColumnCount();iCol++)
            {
                NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(iCol);
                //If linked LVW, set its value
                if(objColumn.isLVWPresent() && getComplexData(getSelectedRow(),iCol) != null)
                {                   
                    fieldValue.setSelectedValue(getComplexData(getSelectedRow(),iCol));
                    ngfInstance.NGClear(objColumn.getLinkedListview());
                    Object objCtrlInterface = ngfInstance.getAppletControl(objColumn.getLinkedListview());
                    ((ctrlFieldValueInterface)objCtrlInterface).setFieldValue(fieldValue);
                }
                //If other controls
                else
                {
                    String strControl = objColumn.getMappedControl();
                    if(strControl != null && strControl.trim().length() != 0 && strControl.indexOf("$")<0)
                    {
                        if(getValueAt(getSelectedRow(),iCol) != null)
                            ngfInstance.setNGValue(strControl,getUnformattedValueAt(getSelectedRow(),iCol).toString());                          
                        else
                           ngfInstance.setNGValue(strControl,""); 
                    }
                }
            }
            // If the clicked column is a subform column, the subform "<name>_<mapped field>" opens
            // with the cell's stored data, and the data it returns replaces that data.
            if(getSelectedColumn()!=-1)
            {
                NGTableColumn objColumn = (NGTableColumn)getColumnModel().getColumn(getSelectedColumn());
                //If Form,open subform
                if(objColumn.isFormPresent())  
                {
                    StringBuffer sbFormName = new StringBuffer(getObjInfo().getName());
                    sbFormName.append("_");
                    sbFormName.append(objColumn.getMappedField());
                    String strData = ngfInstance.openSubForm(sbFormName.toString(),getComplexData(getSelectedRow(),getSelectedColumn()));
                    setComplexData(getSelectedRow(),getSelectedColumn(),strData); 
                }    
            }
        }
    }
    
    /**
     * Clears the model rows and the complex-data side table together, so no keys are left behind.
     */
    public void clear()
    {
        dataModel.clear();
        _htComplexData.clear();
    }
    
    /**
     * Expects Rule elements, each with Conds/IF conditions (C column, O operator, V value) and
     * Actions with Style elements (FC, BC, F). Each Rule becomes a Rule of expressions and
     * actions.
     */
    private void readRules(String pXml)
    {
        if(pXml == null || pXml.trim().length() <= 0)
            return;
        try
        {
            nu.xom.Builder objBuilder = new nu.xom.Builder();
            nu.xom.Document docFormat = objBuilder.build(new java.io.StringReader(pXml));
            nu.xom.Element rootNode = docFormat.getRootElement();
            nu.xom.Elements nodeRules = rootNode.getChildElements("Rule");
            // The array is sized before parsing, so if an exception occurs, later rules stay null,
            // and executeRules skips null entries.
            _objRules = new Rule[nodeRules.size()];
            for(int iRuleCount=0;iRuleCount<_objRules.length;iRuleCount++)
            {
                //Conditions
                nu.xom.Elements nodeConds = nodeRules.get(iRuleCount).getFirstChildElement("Conds").getChildElements("IF");
                // An operator other than =, >, <, >= and <= leaves its slot null.
                Expression[] exp = new Expression[nodeConds.size()];
                for(int iCondCount=0;iCondCount<nodeConds.size();iCondCount++)
                {
                    nu.xom.Element nodeCond = nodeConds.get(iCondCount);
                    String strColumn = nodeCond.getAttribute("C").getValue();
                    // Finds the column by identifier; an unknown column throws and stops rule
                    // reading at this rule.
                    int iColIndex = getColumnModel().getColumnIndex(strColumn);
                    VariableExpression objExp1 = new VariableExpression(ngfInstance,objInfo.getName(),iColIndex);
                    ConstantExpression objExp2 = new ConstantExpression(nodeCond.getAttribute("V").getValue());
                    String strOpr = nodeCond.getAttribute("O").getValue();
                    if(strOpr.equalsIgnoreCase("="))
                        exp[iCondCount] = new EqualsExpression(objExp1,objExp2);                       
                    else if(strOpr.equalsIgnoreCase(">"))
                        exp[iCondCount] = new GreaterThanExpression(objExp1,objExp2);
                    else if(strOpr.equalsIgnoreCase("<"))
                        exp[iCondCount] = new LessThanExpression(objExp1,objExp2);
                    else if(strOpr.equalsIgnoreCase(">="))
                    {
                        // ">=" is built as greater-than OR equals over the same two operands; "<="
                        // is built the same way with less-than.
                        GreaterThanExpression objExp3 = new GreaterThanExpression(objExp1,objExp2);
                        EqualsExpression objExp4 = new EqualsExpression(objExp1,objExp2);
                        exp[iCondCount] = new OrExpression(objExp3,objExp4);
                    }
                    else if(strOpr.equalsIgnoreCase("<="))
                    {
                        LessThanExpression objExp3 = new LessThanExpression(objExp1,objExp2);
                        EqualsExpression objExp4 = new EqualsExpression(objExp1,objExp2);
                        exp[iCondCount] = new OrExpression(objExp3,objExp4);
                    }
                }
                //Actions
                nu.xom.Elements nodeActs = nodeRules.get(iRuleCount).getFirstChildElement("Actions").getChildElements();
                // Action elements other than Style leave a null slot.
                Action[] objActions = new Action[nodeActs.size()];
                for(int iActCount=0;iActCount<nodeActs.size();iActCount++)
                {
                    nu.xom.Element nodeAct = nodeActs.get(iActCount);
                    if(nodeAct.getLocalName().equals("Style"))
                    {
                        int iForeColor = Integer.parseInt(nodeAct.getAttribute("FC").getValue());
                        int iBackColor = Integer.parseInt(nodeAct.getAttribute("BC").getValue());
                        String strFont = nodeAct.getAttribute("F").getValue();
                        RowStyleInfo objStyle = new RowStyleInfo(iForeColor,iBackColor,strFont);
                        objActions[iActCount] = new StyleAction(objStyle,this);
                    }
                }
                //Rule
                _objRules[iRuleCount] = new Rule(exp,objActions);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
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
     * Records the row and column before any rule runs, so they are available through
     * getCurrentRow/getCurrentCol. The non-null rules then run in document order.
     */
    public void executeRules(int pRow,int pCol)
    {
        if(_objRules != null)
        {
            _iCurrRow = pRow;
            _iCurrCol = pCol;
            for(int iRule=0;iRule<_objRules.length;iRule++)
            {
                if(_objRules[iRule] != null)
                    _objRules[iRule].execute();
            }
        }
    }    

    /**
     * Removes the first column once for each column counted at the start, then resets the model's
     * data vector with null data and null column identifiers.
     */
    public void clearColumns()     
    {
         int iColCount = getColumnCount();
         for(int iCol=0;iCol<iColCount;iCol++)
         {
             TableColumnModel objColModel = getColumnModel();
             objColModel.removeColumn(objColModel.getColumn(0));             
         }
         Vector data = null;        
         dataModel.setDataVector(data,null);
     }    
}
