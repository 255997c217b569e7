/*
 * Lays out repeated rows of child controls in a table layout, one logical row per set of child
 * control descriptions, and moves data between those rows and XML or database vectors. Controls
 * are stored by a "row,col" key from getKey, and a placement cursor advanced by
 * getTableConstraints decides where each added control lands. Each logical row spans getRowOffset
 * physical layout rows. Rows are filled by addRow, loaded by setFieldValueXml or populateDBData,
 * written out by getFieldValueXml and emptied by clear. The row-addressed public methods store
 * their row in _iSelRow before delegating, so that selection persists after the call, and nested
 * repeaters pass the selected row and height changes up to the repeater that holds them.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Controls.layout.TableLayout;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.LVWInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PanelInfo;
import com.garlevel.formApplet.ctrlFactory;
import com.garlevel.formApplet.focusPolicies.RepTraversalPolicy;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;

public class ctrlRepeater 
	extends ctrlPanel 
	implements NGRepeater 
{

	private ngfrmbld _objNgfInstance;
	private PanelInfo _objInfo;
	/**
	 * Placement cursor for the next added control; getTableConstraints advances the column and
	 * wraps to column 0 of the next row once it reaches getColumnCount.
	 */
	private int _iColIndex = 0;
	private int _iRowIndex = 0;
	private TableLayout _objTableLayout;
	/**
	 * Maps getKey(row, col) to the control itself. List-type controls are stored before being
	 * wrapped in a scroll pane, so callers climb two parents to reach the pane.
	 */
	private HashMap _hmControls; 
	/**
	 * Logical row read by getCellValue, setCellValue, getCellControl and getDefButton; set by
	 * setSourceControl and by each row-addressed public method.
	 */
	private int _iSelRow;
	/**
	 * Becomes true once populateDBData has loaded rows; setFieldValueXml then merges XML rows into
	 * the existing rows by key instead of clearing them.
	 */
	private boolean _bMasterAvail;
	/**
	 * Scratch buffers that are reused for each build and emptied after use, so each call starts
	 * from an empty buffer.
	 */
	private StringBuffer _sbKeyBuilder;
	private StringBuffer _sbConstraint;
	private StringBuffer _sbXQuery;
	/**
	 * Created on first radio button; maps the logical row number as a string to that row's button
	 * group, so radio buttons are exclusive within a row but independent across rows.
	 */
	private HashMap _hmBtnGrp;

    public ctrlRepeater(ObjInfo objInfo , ngfrmbld ngfInstance) 
    {
    	super(objInfo , ngfInstance);

    	super.setBorder(null);
    	_sbKeyBuilder = new StringBuffer(20);
    	_sbConstraint = new StringBuffer(10);
    	_sbXQuery = new StringBuffer(50);
        _objInfo = (PanelInfo)objInfo;
        _objNgfInstance = ngfInstance;
        _bMasterAvail = false;
        _objTableLayout = new TableLayout();
        // applyTemplate runs before the column widths are read, so the layout gets the widths as
        // they stand after it.
        _objInfo.applyTemplate();
        _objTableLayout.setColumn(_objInfo.getColumns());
        setLayout(_objTableLayout);
        _hmControls = new HashMap(10);
        // The traversal policy shares the live layout and control map, so it sees rows as they are
        // added; being a focus cycle root keeps Tab movement inside the repeater.
        setFocusTraversalPolicy(new RepTraversalPolicy(this , _objTableLayout ,
        		_hmControls));
        setFocusCycleRoot(true);
    }

    public String getKey(int pRow , int pCol)
    {
    	// The buffer is reset and a new String is returned, so earlier keys are not altered by
    	// later calls; getKey(2, 3) gives "2,3".
    	_sbKeyBuilder.setLength(0);
    	_sbKeyBuilder.append(pRow);
    	_sbKeyBuilder.append(",");
    	_sbKeyBuilder.append(pCol);
    	return _sbKeyBuilder.toString();
    }
    
    public Component add(Component comp)
    {
    	// The row is captured before getTableConstraints advances the cursor. With 3 columns and
    	// the cursor at (0,2), the control is keyed "0,2" and joins row 0's button group, even
    	// though the cursor becomes (1,0).
    	int iCurrRow = _iRowIndex;
        _hmControls.put(getKey(_iRowIndex , _iColIndex) , comp);
    	
    	// Constraints are computed from the unwrapped control, because only it carries the ObjInfo
    	// position.
    	String strTblConst = getTableConstraints(comp);
    	// list-type controls are placed inside a scroll pane
    	if(comp instanceof ctrlList || comp instanceof ctrlMultiText
    			|| comp instanceof NGListView)
    	{
    		ContainerScrollPane jScrollPane = new ContainerScrollPane();
    		jScrollPane.getViewport().add(comp);
    		// The scroll pane takes over the wrapped control's visibility and bounds so it
    		// occupies the same cell.
    		jScrollPane.setVisible(comp.isVisible());
    		jScrollPane.setBounds(comp.getX() , comp.getY() , 
    				comp.getWidth() , comp.getHeight());
    		if(comp instanceof NGListView)
    		{
    			jScrollPane.getViewport().setBackground(ctrlFactory.getColor(((LVWInfo)((NGListView)comp).getObjInfo()).getBackColor()));
    			jScrollPane.getViewport().setForeground(ctrlFactory.getColor(((LVWInfo)((NGListView)comp).getObjInfo()).getForeColor()));
    			
    		}
    		comp = jScrollPane;
    	}
    	else if(comp instanceof JRadioButton)
    	{
    		if(_hmBtnGrp == null)
    			_hmBtnGrp = new HashMap(10);
    		ButtonGroup objBtnGroup = (ButtonGroup)_hmBtnGrp.get(
    				String.valueOf(iCurrRow));
    		if(objBtnGroup == null)
    		{
    			objBtnGroup = new NGButtonGroup();
        		_hmBtnGrp.put(String.valueOf(iCurrRow) , objBtnGroup);
    		}
    		objBtnGroup.add((JRadioButton)comp);
    	}
    	
    	add(comp , strTblConst);
    	return comp;
    }
    
    public JRadioButton getDefButton()
    {
    	// Returns null when no radio button has been added, or when the selected row has no group.
    	if(_hmBtnGrp == null)
    		return null;
		NGButtonGroup objBtnGroup = (NGButtonGroup)_hmBtnGrp.get(
				String.valueOf(_iSelRow));
		if(objBtnGroup == null)
			return null;
		return objBtnGroup.getDefButton();
    }

    
    /**
     * Builds "x,y[,x2,y2],hAlign,vAlign" for TableLayout, inserting a physical row when the target
     * row does not exist yet. The cursor is advanced only for controls that implement
     * ctrlObjPropInterface; others get null.
     */
    private String getTableConstraints(Component comp)
    {
    	try
    	{
    		if(!(comp instanceof ctrlObjPropInterface))
    			return null;
    		ObjInfo objChildInfo = ((ctrlObjPropInterface)comp).getObjInfo();
    	    // Shifts the template row down by whole logical rows: with Y1 = 1, row offset 2 and
    	    // cursor row 2, the physical row is 1 + 2 * 2 = 5.
    	    int iY = objChildInfo.getY1() + _objInfo.getRowOffset() * _iRowIndex;
    		if(iY >= _objTableLayout.getNumRow())
    			_objTableLayout.insertRow(iY , _objInfo.getRowHeight(iY));
    		_sbConstraint.append(objChildInfo.getX1());
    		_sbConstraint.append(",");
    		_sbConstraint.append(iY);
    		// Spans of 1 give 0 here, and then the end cell is omitted; a column span of 3 at X1 =
    		// 2 gives end column 4.
    		int iColSpan = objChildInfo.getColSpan() - 1;
    		int iRowSpan = objChildInfo.getRowSpan() - 1;
    		if(iColSpan != 0 || iRowSpan != 0)
    		{
    			_sbConstraint.append(",");
    			_sbConstraint.append(objChildInfo.getX1() + iColSpan);
    			_sbConstraint.append(",");
    			_sbConstraint.append(iY + iRowSpan);
    		}
    		_sbConstraint.append(",");
    		_sbConstraint.append(objChildInfo.getHAlign());
    		_sbConstraint.append(",");
    		_sbConstraint.append(objChildInfo.getVAlign());
    		_iColIndex++;
    		if(_iColIndex  >= getColumnCount())
    		{
    			_iColIndex = 0;
    			_iRowIndex++;
    		}
    		return _sbConstraint.toString();
    	}
    	finally
    	{
    		// Runs even on the early null return, so the shared buffer is empty for the next
    		// control.
    		_sbConstraint.setLength(0);
    	}
    }
    
    /**
     * Creates one new control per child description and adds them in order, so one logical row's
     * worth of cells fills the cursor positions.
     */
    public void addRow()
    {
    	ObjInfo objChildInfo;
    	JComponent comp , txtSource;
    	int i;
    	for(int iCount = 0; iCount < getColumnCount(); iCount++)
    	{
    		try
    		{
    			objChildInfo = (ObjInfo)_objInfo.getChildControls().get(iCount);
    			comp = ctrlFactory.getControl(objChildInfo , _objNgfInstance);
    			
    				try{
    					if(comp instanceof JTextComponent )
						{
							  // The source is the form's control registered under the same name.
							  // For row 0 that is whatever was registered before; for later rows
							  // it is row 0's control, which the check further down registers.
							  txtSource = (JTextComponent)_objNgfInstance.getAppletControl(objChildInfo.getName()); 
				       		  ((JTextComponent)comp).setInputVerifier(((JTextComponent)txtSource).getInputVerifier());
						}
    					else if(comp instanceof ctrlCombo )
    					{
    						
    						  ctrlCombo cmbSource = (ctrlCombo)_objNgfInstance.getAppletControl(objChildInfo.getName());
    						  
    						  ctrlCombo cmbDest = (ctrlCombo)comp;
    						  for(i = 0 ; i < cmbSource.getItemCount() ; i++)
    						  {
    						  	cmbDest.addItem(cmbSource.getItemAt(i));
    						  }
    						   cmbDest.setLocked(cmbSource.getLocked());
    						   // Copied combos are wired to the form's shared focus, key and item
    						   // listeners so they raise the same events as the source.
    						   cmbDest.addFocusListener(_objNgfInstance.getFocusListener());
						  	   cmbDest.addKeyListener(_objNgfInstance.getKeyListener());
    						   cmbDest.addItemListener(_objNgfInstance.getItemListener()); 
    						  
    					}
    					// Only first-row controls replace the form's registration under their
    					// name; the cursor row is still the one being built because add has not
    					// yet run for this control.
    					if(_iRowIndex == 0)
    						_objNgfInstance.setAppletControl(comp.getName() , comp);
    				}catch(Exception e)
    				{
    					// A failed copy is printed and the control is still added to the row.
    					e.printStackTrace();
    				}
    				// Captured before add moves the cursor, so an auto-increment column shows the
    				// 1-based number of its own row: row 0 gets "1".
    				int iCurrRow = _iRowIndex;
    				add(comp);
    			if(objChildInfo.isIncrementValue() && 
    			        comp instanceof ctrlFieldValueInterface)
    			{
    					FieldValue objFieldValue = new FieldValue();
    					objFieldValue.setSelectedValue(String.valueOf(
    					        iCurrRow + 1));
    					((ctrlFieldValueInterface)comp).setFieldValue(
    					        objFieldValue);
    				
    			}
    		}
    		catch(Exception e)
    		{
    			// A failure for one column is printed and the loop goes on with the next column.
    			e.printStackTrace();
    		}
    	}
    }
    
    public void setFieldValueXml(Element pNode , String pPrefix)
    {
    	Element root = pNode;
    	Elements nodeRows = null;
    	Element nodeRow;
    	Nodes xNodes;
    	ObjInfo objChildInfo;
    	String strArrayField = null;
    	StringTokenizer stNodes;
    	Element node;

    	// Uses the first child whose name starts with the prefix to locate the row elements. With
    	// prefix "" and name "Order.Lines.Qty", root descends to "Order", "Lines" becomes the row
    	// element name, and "Qty" is left as the field name.
    	for(int i = 0 ; i < getColumnCount() ; i++)
    	{
    		objChildInfo = (ObjInfo)_objInfo.getChildControls().get(i);
    		if(!objChildInfo.getName().startsWith(pPrefix))
    			continue;
    		stNodes = new StringTokenizer(objChildInfo.getName().substring(pPrefix.length())
    		        , ".");
    		while(stNodes.countTokens() > 2)
    		{
    			// A missing intermediate element leaves root null and stops the descent.
    			if(root == null)
    				break;
    			node = _objNgfInstance.getFirstChildElement(root , 
    			        stNodes.nextToken());
    			root = node;
    		}
    		strArrayField = stNodes.nextToken();
    		break;
    	}
    	// Unless the form is in system mode, an XML document without row elements returns early
    	// and leaves the current rows untouched.
    	if(!_objNgfInstance.isSystemFVB())
    	{
	    	nodeRows = _objNgfInstance.getChildElements(root , strArrayField);
	    	if(nodeRows == null || nodeRows.size() == 0)
	    		return;
    	}
    	// Each database-loaded row is matched to the XML row with the same key values, filled from
    	// it, and that element is removed so the append loop below does not add it again.
    	if(_bMasterAvail)
    	{
	    	for(int iRow = 0; iRow < getRowCount(); iRow++)
	        {
                xNodes = root.query(getXPathQuery(iRow , strArrayField));
                if(xNodes == null || xNodes.size() == 0)
                    continue;
                nodeRow = (Element)xNodes.get(0);
                if(nodeRow != null)
                    setRowData(iRow , nodeRow , pPrefix , strArrayField);
                root.removeChild(nodeRow);
	    	}
    	}
    	else
    		clear();
    	
    	// Read again after the removals, so only unmatched elements become new rows; elements
    	// without children are skipped.
    	nodeRows = _objNgfInstance.getChildElements(root , strArrayField);
    	if(nodeRows != null && nodeRows.size() > 0)
    	{
	    	int iCount = 0;
	    	while(iCount < nodeRows.size())
	    	{
				nodeRow = nodeRows.get(iCount);
				if(nodeRow != null && nodeRow.getChildCount() > 0)
				{
					addRow();
					// addRow has just appended a row, so the last row index addresses it.
					setRowData(getRowCount() - 1 , nodeRow , pPrefix , strArrayField);
				}
				iCount++;
	    	}
    	}
    	refresh();
    }
    
    /**
     * Builds an XPath such as Lines[Code= 'A7'  and Seq= '2' ] from the row's key columns, naming
     * each field by the part of its control name after the last dot. Key columns must hold
     * field-value controls.
     */
    private String getXPathQuery (int pRowIndex , String pArrayField)
    {
        try
        {
            ArrayList alRowIds = _objInfo.getRowIds();
            _sbXQuery.append(pArrayField);
            _sbXQuery.append("[");
            int iStart = _sbXQuery.length();
            JComponent comp;
            String strField , strValue;
            int iCol;

            for(int iIndex = 0 ; iIndex < alRowIds.size(); iIndex++)
            {
                iCol = ((Integer)alRowIds.get(iIndex)).intValue();
                comp = (JComponent)_hmControls.get(getKey(pRowIndex , iCol));
                if(comp == null)
                    continue;
                strField = comp.getName().substring(comp.getName().lastIndexOf(".") + 1);
				strValue = ((ctrlFieldValueInterface)comp).getFieldValue().getSelectedValue();
			    // Missing controls and null values are left out of the predicate instead of
			    // matching on an empty value.
			    if(strValue == null)
				    continue;
                if(_sbXQuery.length() > iStart)
                    _sbXQuery.append(" and ");
                _sbXQuery.append(strField);
                _sbXQuery.append("= ");
                _sbXQuery.append(toXPathLiteral(strValue));
                _sbXQuery.append(" ");
            }
             
            if(_sbXQuery.length() == iStart)
                _sbXQuery.append("false()");
            _sbXQuery.append("]");
            return _sbXQuery.toString();
        }
        finally
        {
            _sbXQuery.setLength(0);
        }
    }

    // quotes a value as an XPath string literal, whatever quote characters it holds
    private static String toXPathLiteral(String pValue)
    {
        // A value with only single quotes, such as O'Neil, gets double quotes. A value with both
        // kinds, such as a'b"c, becomes concat('a', "'", 'b"c').
        if(pValue.indexOf('\'') < 0)
            return "'" + pValue + "'";
        if(pValue.indexOf('"') < 0)
            return "\"" + pValue + "\"";
        return "concat('" + pValue.replace("'" , "', \"'\", '") + "')";
    }

    /**
     * Fills one logical row from one row element. Controls whose name starts with the prefix take
     * the text of the child element named after their last name segment, and a missing element
     * leaves the control as it is.
     */
    private void setRowData(int pRowIndex , Element pRowNode , String pPrefix , 
                String pArrayField)
    {
        // The same FieldValue instance is set again for each column.
        FieldValue objFieldValue = new FieldValue();
        JComponent comp;
        Element nodeField;
        String strField;
        
        for(int iCol = 0; iCol < getColumnCount(); iCol++)
        {
            comp = (JComponent)_hmControls.get(getKey(pRowIndex , iCol));
            if(comp == null)
                continue;
            if(comp.getName().startsWith(pPrefix))
            {
                strField = comp.getName().substring(comp.getName().lastIndexOf(".") + 1);
                nodeField = pRowNode.getFirstChildElement(strField);
    		    if(nodeField == null)
    		        continue;
                if(comp instanceof ctrlFieldValueInterface)
                {
					objFieldValue.setSelectedValue(nodeField.getValue());
					((ctrlFieldValueInterface)comp).setFieldValue(objFieldValue);
				}
            }
            else if(comp instanceof ctrlRepeater)
                ((ctrlRepeater)comp).setFieldValueXml(pRowNode , 
                        new StringBuffer().append(pPrefix).append(pArrayField).toString());
        }
    }

    /**
     * Mirrors setFieldValueXml in reverse. The leading path segments become new elements appended
     * under the node, and each row becomes an array element holding one child element per field
     * control.
     */
    public void getFieldValueXml(Element pNode , String pPrefix) 
    {
        Element root = pNode;
    	JComponent comp;
    	Element nodeArray;
    	Element nodeField;
        String strArrayField = null;
   	 	ObjInfo objChildInfo;
   	 	StringTokenizer stNodes;
   	 	Element node;

    	for(int i = 0 ; i < getColumnCount() ; i++)
    	{
    		objChildInfo = (ObjInfo)_objInfo.getChildControls().get(i);
    		if(!objChildInfo.getName().startsWith(pPrefix))
    			continue;
    		stNodes = new StringTokenizer(objChildInfo.getName().substring(
    				pPrefix.length()) , ".");
    		while(stNodes.countTokens() > 2)
    		{
    			node = new Element(stNodes.nextToken());
    			root.appendChild(node);
    			root = node;
    		}
    		strArrayField = stNodes.nextToken();
    		break;
    	}
    	// No child matches the prefix, so nothing is written.
    	if(strArrayField == null)
    		return;
    	// An empty repeater still writes one empty array element marked Unbounded so the array
    	// stays present in the output.
    	if(getRowCount() == 0)
    	{
    		nodeArray = new Element(strArrayField);
    		nodeArray.addAttribute(new Attribute("Unbounded" , "Y") );
    		root.appendChild(nodeArray);
    		return;
    	}
    	
    	for(int iRow = 0; iRow < getRowCount(); iRow++)
    	{
    		nodeArray = new Element(strArrayField);
    		nodeArray.addAttribute(new Attribute("Unbounded" , "Y") );
    		root.appendChild(nodeArray);

    		for(int iCol = 0; iCol < getColumnCount(); iCol++)
    		{
    			comp = (JComponent)_hmControls.get(getKey(iRow , iCol));
    			if(comp == null)
    				continue;
    			if(comp.getName().startsWith(pPrefix))
    			{
    				String strField = comp.getName().substring(
    				        comp.getName().lastIndexOf(".") + 1);
    				nodeField = new Element(strField);
    				nodeArray.appendChild(nodeField);
    			
    				// Controls that are not field-value controls leave an empty field element.
    				if(comp instanceof ctrlFieldValueInterface)
    				{
                        String strValue = ((ctrlFieldValueInterface)comp).getFieldValue().getSelectedValue();
    					nodeField.appendChild(strValue);
    				}
				}
    			else if(comp instanceof ctrlRepeater)
    				((ctrlRepeater)comp).getFieldValueXml(nodeArray , 
    				        new StringBuffer().append(pPrefix).append(
    				                strArrayField).toString());
    		}
    	}
    }
    
    public void clear()
    {
        // The count is taken first because each pass deletes physical rows and getRowCount
        // shrinks. With row offset 2 and 3 rows, 6 layout rows are removed from the top.
        int iTotalRows = getRowCount();
        int iPhysicalRow;
        
        for(int iRow = 0 ; iRow < iTotalRows; iRow++)
        {
            for(iPhysicalRow = 0; iPhysicalRow < _objInfo.getRowOffset(); 
                    iPhysicalRow++)
                _objTableLayout.deleteRow(0);
            _hmControls.clear();
            removeAll();
            if(_hmBtnGrp != null)
           		_hmBtnGrp.clear();
        }
        // The cursor restarts at row 0, so the next addRow inserts layout rows again through
        // getTableConstraints. _bMasterAvail is left as it was.
        _iRowIndex = 0;
        _iColIndex = 0;
        refresh();
    }

    /**
     * Hides a row by setting its physical row heights to 0 and restores them from the template
     * heights. With row offset 2, logical row 3 covers physical rows 6 and 7.
     */
    public void setRowVisible(int pRowIndex , boolean pValue)
    {
        if(pRowIndex >= getRowCount())
            return;
        double dRowHeight = 0;
		for(int iPhysicalRow = 0; iPhysicalRow < _objInfo.getRowOffset();
                iPhysicalRow++)
        {
            int iIndex = pRowIndex * _objInfo.getRowOffset() + iPhysicalRow;
            if(pValue)
                dRowHeight = _objInfo.getRowHeight(iIndex);
            _objTableLayout.setRow(iIndex , dRowHeight);
        }
        for(int iCol = 0; iCol < getColumnCount(); iCol++)
        {
            String strKey = getKey(pRowIndex , iCol);
            JComponent comp = (JComponent)_hmControls.get(strKey);
            if(comp instanceof ctrlList || comp instanceof ctrlMultiText 
            || comp instanceof NGListView)
            	comp = (JComponent)comp.getParent().getParent();
            comp.setEnabled(pValue);
            comp.setVisible(pValue);
        }
        refresh();
    }
    
    /**
     * Changes only the enabled state; the layout is untouched and no refresh is needed.
     */
    public void setRowEnable(int pRowIndex , boolean pValue)
    {
        if(pRowIndex >= getRowCount())
            return;
        for(int iCol = 0; iCol < getColumnCount(); iCol++)
        {
            String strKey = getKey(pRowIndex , iCol);
            JComponent comp = (JComponent)_hmControls.get(strKey);
            if(comp instanceof ctrlList || comp instanceof ctrlMultiText 
            || comp instanceof NGListView)
            	comp = (JComponent)comp.getParent().getParent();
            comp.setEnabled(pValue);
        }
    }
    
    /**
     * Width 0 hides the column; showing restores the width stored in the template, which
     * setColumnWidth keeps up to date.
     */
    public void setColumnVisible(int pColIndex , boolean pValue)
    {
        if(pColIndex >= _objTableLayout.getNumColumn())
            return;
        double dColWidth = 0;
        if(pValue)
            dColWidth = _objInfo.getColumns()[pColIndex];
        _objTableLayout.setColumn(pColIndex , dColWidth);
        for(int iRow = 0; iRow < getRowCount(); iRow++)
        {
            String strKey = getKey(iRow , pColIndex);
            JComponent comp = (JComponent)_hmControls.get(strKey);
            if(comp instanceof ctrlList || comp instanceof ctrlMultiText
            || comp instanceof NGListView)
            	comp = (JComponent)comp.getParent().getParent();
            comp.setEnabled(pValue);
           	comp.setVisible(pValue);
        }
        refresh();
    }

    public void setColumnEnable(int pColIndex , boolean pValue)
    {
        if(pColIndex >= _objTableLayout.getNumColumn())
            return;
        for(int iRow = 0; iRow < getRowCount(); iRow++)
        {
            String strKey = getKey(iRow , pColIndex);
            JComponent comp = (JComponent)_hmControls.get(strKey);
            if(comp instanceof ctrlList || comp instanceof ctrlMultiText
            || comp instanceof NGListView)
            	comp = (JComponent)comp.getParent().getParent();
            comp.setEnabled(pValue);
        }
    }

    public void refresh()
    {
        // Hidden repeaters skip resizing; setVisible calls this again when the repeater is shown
        // while attached.
        if(!isVisible())
            return;
        reSizeControl();
        repaint();
    }

    public void setVisible(boolean pValue)
    {
        super.setVisible(pValue);
        if(getParent() != null)
            refresh();
    }

    public void paint(Graphics g) 
    {
        // Layout runs on each paint so row and column size changes take effect before the children
        // are painted; the grid is drawn after them so it lies on top.
        _objTableLayout.layoutContainer(this);
        super.paint(g);
        if(_objInfo.isGridLines())
            _objTableLayout.drawGrid(this , g , _objInfo.isCellBorders());
    }


	/**
	 * Appends one row per element of pData, each a Vector of values consumed in column order.
	 * Field-value columns take the next value unless they are auto-incremented, a nested repeater
	 * takes the next element as its own row Vector, and other controls take nothing. With columns
	 * [No(increment), Name, Qty] and row ["Pen", 3], Name gets "Pen" and Qty gets "3".
	 */
	public void populateDBData(Vector pData)
    {
        if(pData == null || pData.size() <= 0)
            return;
        _bMasterAvail = true;
		FieldValue objFieldValue = new FieldValue();
		Vector vectRow;
        ObjInfo objChildInfo;
        JComponent comp;
		int iRow , iCol , iDataIndex;

        for(iRow = 0 ; iRow < pData.size(); iRow++)
        {
			addRow();
			vectRow = (Vector)pData.get(iRow);
            iDataIndex = 0;
            for(iCol = 0; iDataIndex < vectRow.size() && iCol < getColumnCount();
 					iCol++)
            {
				objChildInfo = (ObjInfo)_objInfo.getChildControls().get(iCol);
        	    comp = (JComponent)_hmControls.get(getKey(iRow , iCol));
		        if(comp == null)
			        continue;
				if(comp instanceof ctrlFieldValueInterface)
				{	
			        // auto-incremented columns take no value from the data
			        if(!objChildInfo.isIncrementValue())
					{
						objFieldValue.setSelectedValue(vectRow.get(iDataIndex).toString());
						((ctrlFieldValueInterface)comp).setFieldValue(objFieldValue);
						iDataIndex++;	
					}
				}
			    else if(comp instanceof ctrlRepeater)
			    {
					((ctrlRepeater)comp).populateDBData((Vector)vectRow.get(iDataIndex));
					iDataIndex++;
			    }
            }
        }
        refresh();
    }

    private void reSizeControl()
    {
        // The 2 extra pixels are added to the preferred height. Growing from 100 to 140 gives an
        // offset of 40 that the ancestors must absorb.
        int iNewHeight = (int)getPreferredSize().getHeight() + 2;
        int iOffset = iNewHeight - getHeight();
    	JComponent objParent;

        // Inside another repeater, only the outer table row holding this repeater is resized.
        if(getParent() instanceof ctrlRepeater)
            ((ctrlRepeater)getParent()).setCurrentRowHeight(this , iNewHeight);
        else if(getParent() instanceof ContainerPanel)
        {
    		JComponent compChild;
    		int iIndex;
    		
    		JComponent comp = this;
    		ArrayList alChilds;
			// Climbs to the form: in each ContainerPanel the siblings listed after the current
			// child move down by the offset, and each ancestor grows by it. At the form itself,
			// the form height stored in the instance grows instead. A null parent stops the climb.
			while(!(comp instanceof ctrlForm))
            {
				objParent = (JComponent)comp.getParent();
				if(objParent == null)
					break;
				if(objParent instanceof ContainerPanel)
				{
					alChilds = ((ContainerPanel)(objParent)).getChildList();
					iIndex = alChilds.indexOf(comp);
					if(iIndex >= 0)
					{
						iIndex++;
						while(iIndex < alChilds.size())
						{
							compChild = (JComponent)alChilds.get(iIndex);
							compChild.setBounds(compChild.getX() 
									, compChild.getY() + iOffset
									, compChild.getWidth() , compChild.getHeight());
							iIndex++;
						}
					}
				}
				if(objParent instanceof ctrlForm)
					_objNgfInstance.setNGFormHeight(_objNgfInstance.getNGFormHeight() + iOffset);
				else
					objParent.setBounds(objParent.getX() , objParent.getY(), objParent.getWidth() , objParent.getHeight()+ iOffset);
				
				comp = objParent;
			}
		}
        // Own bounds are set last, after the layout and ancestors have been adjusted.
        setBounds(getX() , getY(), getWidth() , iNewHeight);
    }

    public void setCurrentRowHeight(JComponent pComp , int pHeight)
    {
        // Sets the height of the first physical row the component occupies.
        _objTableLayout.setRow(_objTableLayout.getConstraints(pComp).row1 , 
                pHeight);
    }

    public void setSourceControl(JComponent pComp)
    {
        // Converts the component's physical row to a logical row: row1 5 with row offset 2 gives
        // row 2. The parent repeater then selects the row that holds this repeater.
        _iSelRow = _objTableLayout.getConstraints(pComp).row1 / _objInfo.getRowOffset();
        if(getParent() instanceof ctrlRepeater)
            ((ctrlRepeater)getParent()).setSourceControl(this);
    }
    
    /**
     * Matches the column by child name, ignoring case; returns null when no name matches or the
     * control is not a field-value control.
     */
    public String getCellValue(String pCtrlName)
    {
    	JComponent comp;
        for(int iCol = 0 ; iCol < getColumnCount(); iCol++)
        {
        	ObjInfo objChildInfo = (ObjInfo)_objInfo.getChildControls().get(iCol);
        	if(!objChildInfo.getName().equalsIgnoreCase(pCtrlName))
				continue;
        	comp = (JComponent)_hmControls.get(getKey(_iSelRow , iCol));
        	if(comp instanceof ctrlFieldValueInterface)
                return ((ctrlFieldValueInterface)comp).getFieldValue().getSelectedValue();
        	break;
        }
        return null;
    }
    
    public void setCellValue(String pCtrlName , String pValue)
    {
        JComponent comp;
        FieldValue objFieldValue = new FieldValue();
        objFieldValue.setSelectedValue(pValue);

        for(int iCol = 0 ; iCol < getColumnCount(); iCol++)
        {
        	ObjInfo objChildInfo = (ObjInfo)_objInfo.getChildControls().get(iCol);
        	if(!objChildInfo.getName().equalsIgnoreCase(pCtrlName))
				continue;
            comp = (JComponent)_hmControls.get(getKey(_iSelRow , iCol));

            // For a radio button, "false" selects the row's default button instead of passing the
            // value on.
            if(comp instanceof JRadioButton && pValue.equalsIgnoreCase("false"))
            {
	    		getDefButton().setSelected(true);
			}	
			else if(comp instanceof ctrlFieldValueInterface)
            	((ctrlFieldValueInterface)comp).setFieldValue(objFieldValue);
            break;
        }
    }
    
    /**
     * Returns the control in the selected row, or null when no child name matches.
     */
    public JComponent getCellControl(String pCtrlName)
    {
        for(int iCol = 0 ; iCol < getColumnCount(); iCol++)
        {
        	ObjInfo objChildInfo = (ObjInfo)_objInfo.getChildControls().get(iCol);
        	if(objChildInfo.getName().equalsIgnoreCase(pCtrlName))
				return (JComponent)_hmControls.get(getKey(_iSelRow , iCol));
        }
        return null;
    }

    public int getColumnCount()
    {
        // One column per child description, which can differ from the layout's column count when
        // cells span columns.
        return _objInfo.getChildControls().size();
    }
    
    public int getRowCount()
    {
        // Physical rows divided by the row offset: 6 layout rows with offset 2 give 3 rows.
        return _objTableLayout.getNumRow()/_objInfo.getRowOffset();
    }
    
    public int getRowOffset()
    {
        return _objInfo.getRowOffset();
    }
    
    ////////////////public methods//////////////////////
    public JComponent getControl (int pRow , String pCtrlName)
    {
        // The row stays selected after the call, so later cell methods and getDefButton act on it
        // too.
        _iSelRow = pRow;
        return getCellControl(pCtrlName);
    }
    
    public String getValue (int pRow , String pCtrlName)
    {
        _iSelRow = pRow;
        return getCellValue(pCtrlName);
    }
    
    public void setValue (int pRow , String pCtrlName , String pValue)
    {
        _iSelRow = pRow;
        setCellValue(pCtrlName , pValue);
    }
    
    public boolean isEditable(int pRow , String pCtrlName)
    {
        _iSelRow = pRow;
        JComponent comp = getCellControl(pCtrlName);
        // Editability depends on the control type: text components report isEditable, combos
        // report not locked, and others fall back to isEnabled.
        if(comp instanceof JTextComponent)
        {
	        JTextComponent control = (JTextComponent)comp;
            return control.isEditable();
        }
        else if(comp instanceof ctrlCombo)
        {
            ctrlCombo control = (ctrlCombo)comp;
            return !control.getLocked();
        }        
        return comp.isEnabled();
    }

    public void setEditable(int pRow , String pCtrlName , boolean pValue)
    {
        _iSelRow = pRow;
        JComponent comp = getCellControl(pCtrlName);
        if(comp instanceof JTextComponent)
        {
	        JTextComponent control = (JTextComponent)comp;
            control.setEditable(pValue);
        }
        else if(comp instanceof ctrlCombo)
        {
            ctrlCombo control = (ctrlCombo)comp;
            control.setLocked(!pValue);
        }        
        else    
        	comp.setEnabled(pValue);
    }
    public void setFocus(int pRow , String pCtrlName)
    {
        _iSelRow = pRow;
        // The false argument requests a permanent, not temporary, focus change.
        getCellControl(pCtrlName).requestFocus(false);
    }

    public boolean isEnabled (int pRow , String pCtrlName)
    {
        _iSelRow = pRow;
        return getCellControl(pCtrlName).isEnabled();
    }

    public void setEnabled (int pRow , String pCtrlName , boolean pValue)
    {
        _iSelRow = pRow;
        getCellControl(pCtrlName).setEnabled(pValue);
    }
    
    public int getControlIndex(String pCtrlName)
    {
        for(int iCol = 0 ; iCol < getColumnCount(); iCol++)
        {
        	ObjInfo objChildInfo = (ObjInfo)_objInfo.getChildControls().get(iCol);
			if(objChildInfo.getName().equalsIgnoreCase(pCtrlName))
				return iCol;
        }
        // -1 means no child has that name.
        return -1;
    }
    
    public void setColumnWidth(int pCol , int pWidth )
    {
    	// The stored template width is updated as well, so a later setColumnVisible(pCol, true)
    	// restores the new width.
    	_objInfo.getColumns()[pCol] = pWidth;
    	_objTableLayout.setColumn(pCol , pWidth);
    }
    
    
}
