/*
 * Lays out repeated rows of child controls in a table grid, reads and writes them as lists of XML
 * elements, and fills them from database row vectors. Each logical row spans getRowOffset()
 * physical table rows and holds one control per child definition, while _lsRows mirrors the grid
 * with one JComponent array per logical row. When the repeater is expandable, a header panel takes
 * logical row 0, so data rows start at getInitialRowIndex(). The row and column cursors advance as
 * add() places controls. Most row-taking accessors first store their row in _iSelRow, which the
 * name-based lookups then read, and nested repeaters pass size changes and selection upward
 * through refresh() and setSourceControl().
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
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;

@SuppressWarnings("rawtypes")
public class ctrlRepeater extends ctrlPanel implements NGRepeater, IArrayControl {
	/**
	 * Applet instance that creates and registers controls, supplies shared listeners and XML
	 * helpers, and tracks the form height.
	 */
	private ngfrmbld _objNgfInstance;
	/**
	 * Template for this repeater: column widths, row heights, row offset, child control
	 * definitions and header settings.
	 */
	private PanelInfo _objInfo;
	/**
	 * Column cursor for the next control add() places; getTableConstraints() wraps it to 0 after
	 * the last column and moves to the next row.
	 */
	private int _iColIndex = 0;
	/**
	 * Counted in logical rows, not physical table rows; it becomes 1 once an expandable header is
	 * added, and removeRow() steps it back by one.
	 */
	private int _iRowIndex = 0;
	private TableLayout _objTableLayout;
	/**
	 * One JComponent array per logical row, sized to the column count, with slots in child control
	 * order.
	 */
	private List _lsRows;
	/**
	 * Logical row that name-based lookups such as getCellValue() act on; it is set by
	 * setSourceControl(), by addHeader() to 1, and by each row-taking accessor before it
	 * delegates.
	 */
	private int _iSelRow;
	/**
	 * Set once populateDBData() has loaded rows; after that, setFieldValueXml() matches XML
	 * elements to existing rows instead of clearing them.
	 */
	private boolean _bMasterAvail;

	/**
	 * Reused builders for layout constraints and XPath queries; each method that fills one empties
	 * it in a finally block, so the next call starts empty.
	 */
	private StringBuffer _sbConstraint,_sbXQuery;

	/**
	 * Radio button groups keyed by the logical row number as a string, or by "0" alone when row
	 * selection is on; the map is created on the first radio button.
	 */
	private HashMap _hmBtnGrp;

	/**
	 * Header with caption and add/delete controls; it stays null unless the repeater is
	 * expandable.
	 */
	private HeaderPanel _pnlHeader;
	/**
	 * When true, every radio button shares one group, so only one row can be selected; it must be
	 * set before rows are added because add() picks each button's group.
	 */
	private boolean _bRowSelection;

	/**
	 * Per-column flags, indexed like the child controls, telling whether a multi-line text cell
	 * grows its row to fit loaded text.
	 */
	private boolean[] _bAutoHeight;

	@SuppressWarnings("unchecked")
	public ctrlRepeater(ObjInfo objInfo, ngfrmbld ngfInstance) {

		super(objInfo, ngfInstance);

		setBorder(null);

		_sbConstraint = new StringBuffer(10);
		_sbXQuery = new StringBuffer(50);

		_objInfo = (PanelInfo) objInfo;
		_objNgfInstance = ngfInstance;

		_bMasterAvail = false;

		_objTableLayout = new TableLayout();

		// The template must be applied before its column widths, gaps and row heights are read
		// below.
		_objInfo.applyTemplate();
		_objTableLayout.setColumn(_objInfo.getColumns());

		setLayout(_objTableLayout);

		_lsRows = new ArrayList(10);

		// Being a focus cycle root keeps Tab traversal inside the repeater, in the order
		// RepTraversalPolicy derives from the repeater and its layout.
		setFocusTraversalPolicy(new RepTraversalPolicy(this, _objTableLayout));
		setFocusCycleRoot(true);
		setFont(objInfo.getFont());

		// The header is added only after the layout and _lsRows exist, because add() records it in
		// the cell grid and spans it across all layout columns.
		addHeader();

		_objTableLayout.setVGap(_objInfo.getVGap());
		_objTableLayout.setHGap(_objInfo.getHGap());

		_objTableLayout.setExpandable(_objInfo.isExpandable());
		// Selection mode 1 puts all radio buttons into one shared group.
		if (_objInfo.getSelection() == 1) {
			setRowSelectionAllowed(true);
		}

		_bAutoHeight = _objInfo.getAutoHeight();

	}

	/**
	 * Records the control in the cell grid at the current cursor, builds its constraint (which
	 * advances the cursor), wraps scrolling controls, groups radio buttons and adds the result to
	 * the panel. For wrapped controls the returned component is the scroll pane, so the original
	 * must be read from the cell grid.
	 */
	public Component add(Component comp) {

		// Captured before getTableConstraints() moves the cursor, so a radio button joins the
		// group of the row it is placed in.
		int iCurrRow = _iRowIndex;

		// The grid keeps the unwrapped control; later code reaches a wrapped control's scroll pane
		// through getParent().getParent().
		setCellControl(_iRowIndex, _iColIndex, (JComponent) comp);

		String strTblConst = getTableConstraints(comp);

		if (comp instanceof ctrlList || comp instanceof ctrlMultiText
				|| comp instanceof NGListView) {

			// Lists, multi-line text and list views sit in a scroll pane's viewport, which takes
			// over their visibility and bounds.
			ContainerScrollPane jScrollPane = new ContainerScrollPane();

			jScrollPane.getViewport().add(comp);

			jScrollPane.setVisible(comp.isVisible());
			jScrollPane.setBounds(comp.getX(), comp.getY(), comp.getWidth(),
					comp.getHeight());

			if (comp instanceof NGListView) {
				jScrollPane.getViewport().setBackground(
						ctrlFactory.getColor(((LVWInfo) ((NGListView) comp)
								.getObjInfo()).getBackColor()));
				jScrollPane.getViewport().setForeground(
						ctrlFactory.getColor(((LVWInfo) ((NGListView) comp)
								.getObjInfo()).getForeColor()));
			}

			comp = jScrollPane;

		} else if (comp instanceof JRadioButton) {

			if (_hmBtnGrp == null) {
				_hmBtnGrp = new HashMap(10);
			}

			ButtonGroup objBtnGroup = null;

			if (_bRowSelection) {
				objBtnGroup = (ButtonGroup) _hmBtnGrp.get("0");
			} else {
				objBtnGroup = (ButtonGroup) _hmBtnGrp
						.get(String.valueOf(iCurrRow));
			}

			// The first radio button of a row, or of the whole repeater under row selection,
			// creates the group.
			if (objBtnGroup == null) {
				objBtnGroup = new NGButtonGroup();

				if (_bRowSelection) {
					_hmBtnGrp.put("0", objBtnGroup);
				} else {
					_hmBtnGrp.put(String.valueOf(iCurrRow), objBtnGroup);
				}

			}
			objBtnGroup.add((JRadioButton) comp);
		}

		// strTblConst is null for components that are neither ctrlObjPropInterface nor
		// HeaderPanel, and the cursor then does not move.
		add(comp, strTblConst);

		return comp;

	}

	/**
	 * Returns the default button of the selected row's group, or of the shared group under row
	 * selection; it is null when no radio buttons were added or the row has no group.
	 */
	public JRadioButton getDefButton() {
		if (_hmBtnGrp == null) {
			return null;
		} else {

			NGButtonGroup objBtnGroup = null;

			if (_bRowSelection) {
				objBtnGroup = (NGButtonGroup) _hmBtnGrp.get("0");
			} else {
				objBtnGroup = (NGButtonGroup) _hmBtnGrp.get(String
						.valueOf(_iSelRow));
			}

			if (objBtnGroup == null)
				return null;

			return objBtnGroup.getDefButton();
		}
	}

	/**
	 * Builds the constraint string "col,row[,col2,row2],hAlign,vAlign" for a child control and
	 * advances the cursor, or sets up the header rows. With row offset 2, a child at X1=1, Y1=0
	 * placed while _iRowIndex is 3 gets row 6; with a column span of 2 the string starts "1,6,2,6"
	 * and is followed by the alignments.
	 */
	private String getTableConstraints(Component comp) {

		try {

			if (comp instanceof ctrlObjPropInterface) {

				ObjInfo objChildInfo = ((ctrlObjPropInterface) comp)
						.getObjInfo();

				// Template Y1 is relative to one logical row, so it is shifted by the row offset
				// times the current row.
				int iY = objChildInfo.getY1() + _objInfo.getRowOffset()
						* _iRowIndex;

				// Physical rows are inserted the first time a control lands on them, using the
				// template height for that absolute row index.
				if (iY >= _objTableLayout.getNumRow()) {
					_objTableLayout.insertRow(iY, _objInfo.getRowHeight(iY));
				}

				_sbConstraint.append(objChildInfo.getX1());
				_sbConstraint.append(",");
				_sbConstraint.append(iY);

				// Spans are stored as cell counts; subtracting one gives the extra cells, and end
				// coordinates are written only when a span exceeds one cell.
				int iColSpan = objChildInfo.getColSpan() - 1;
				int iRowSpan = objChildInfo.getRowSpan() - 1;

				if (iColSpan != 0 || iRowSpan != 0) {

					_sbConstraint.append(",");
					_sbConstraint.append(objChildInfo.getX1() + iColSpan);
					_sbConstraint.append(",");
					_sbConstraint.append(iY + iRowSpan);

				}

				_sbConstraint.append(",");
				_sbConstraint.append(objChildInfo.getHAlign());
				_sbConstraint.append(",");
				_sbConstraint.append(objChildInfo.getVAlign());

				// Columns fill left to right in child control order; after the last one, the
				// cursor wraps to column 0 of the next logical row.
				_iColIndex++;

				if (_iColIndex >= getColumnCount()) {
					_iColIndex = 0;
					_iRowIndex++;
				}

				return _sbConstraint.toString();

			}

			else if (comp instanceof HeaderPanel) {

				// The header takes physical row 0 at its own height; the other offset-1 physical
				// rows of logical row 0 are inserted with zero height, so data rows start on
				// multiples of the offset.
				_objTableLayout.insertRow(0, comp.getHeight());

				_iRowIndex++;

				for (int i = 1; i < _objInfo.getRowOffset(); i++) {
					_objTableLayout.insertRow(i, 0);
				}

				return "0,0," + (_objTableLayout.getNumColumn() - 1) + ",0" + ",f,f";
			}

			return null;

		} finally {
			// Runs on every return path, including the header and null cases, so the shared buffer
			// is empty for the next call.
			_sbConstraint.setLength(0);
		}

	}

	/**
	 * Creates one control per child definition for the next logical row and places each through
	 * add(). Controls are built fresh but copy the input verifier, or the combo items, lock state,
	 * listeners and bounds, from the same-named control registered with the applet. A failure on
	 * one column is printed, and the loop goes on to the next column.
	 */
	@SuppressWarnings("unchecked")
	public void addRow() {

		for (int iCount = 0; iCount < getColumnCount(); iCount++) {

			try {

				ObjInfo objChildInfo = (ObjInfo) _objInfo.getChildControls()
						.get(iCount);
				JComponent comp = ctrlFactory.getControl(objChildInfo,
						_objNgfInstance);

				try {

					if (comp instanceof JTextComponent) {

						JTextComponent txtSource = (JTextComponent) _objNgfInstance
								.getAppletControl(objChildInfo.getName());
						((JTextComponent) comp).setInputVerifier(txtSource
								.getInputVerifier());

					} else if (comp instanceof ctrlCombo) {

						ctrlCombo cmbSource = (ctrlCombo) _objNgfInstance
								.getAppletControl(objChildInfo.getName());
						ctrlCombo cmbDest = (ctrlCombo) comp;

						for (int i = 0; i < cmbSource.getItemCount(); i++) {
							cmbDest.addItem(cmbSource.getItemAt(i));
						}

						cmbDest.setLocked(cmbSource.getLocked());

						cmbDest.addFocusListener(_objNgfInstance
								.getFocusListener());
						cmbDest.addKeyListener(_objNgfInstance.getKeyListener());
						cmbDest.addItemListener(_objNgfInstance
								.getItemListener());

						cmbDest.setBounds(cmbSource.getBounds());

					}

					// Only the first data row's controls are registered with the applet by name:
					// row 0, or row 1 when an expandable header fills row 0.
					if (_iRowIndex == 0 || _objInfo.isExpandable()
							&& _iRowIndex == 1) {
						_objNgfInstance.setAppletControl(comp.getName(), comp);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				int iCurrRow = _iRowIndex;

				add(comp);

				// The row is captured before add(), which moves the cursor to the next row if
				// this control fills the last column.
				if ((objChildInfo.isIncrementValue())
						&& (comp instanceof ctrlFieldValueInterface)) {
					// Increment columns show a 1-based serial number; with an expandable header, a
					// control on logical row 3 shows 3 + 1 - 1 = 3.
					FieldValue objFieldValue = new FieldValue();
					objFieldValue.setSelectedValue(String.valueOf(iCurrRow
							+ 1 - getInitialRowIndex()));
					((ctrlFieldValueInterface) comp)
							.setFieldValue(objFieldValue);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Loads rows from the XML under pNode, using the first child control whose name starts with
	 * pPrefix to locate the array element. With prefix "Order." and child "Order.Lines.Item.Qty",
	 * the remainder has three tokens: the loop descends into Lines, and Item becomes the array
	 * element name. Rows loaded from the database are matched and filled first, and each matched
	 * element is removed, so only unmatched elements become new rows.
	 */
	public void setFieldValueXml(Element pNode, String pPrefix) {

		Element root = pNode;

		Elements nodeRows = null;

		String strArrayField = null;

		for (int i = 0; i < getColumnCount(); i++) {

			ObjInfo objChildInfo = (ObjInfo) _objInfo.getChildControls()
					.get(i);

			if (objChildInfo.getName().startsWith(pPrefix)) {

				StringTokenizer stNodes = new StringTokenizer(objChildInfo
						.getName().substring(pPrefix.length()), ".");

				// All tokens but the last two name container elements; of the last two, only the
				// array name is read. The descent stops if a lookup yields null.
				while (stNodes.countTokens() > 2 && root != null) {
					Element node = _objNgfInstance.getFirstChildElement(
							root, stNodes.nextToken());
					root = node;
				}

				strArrayField = stNodes.nextToken();
				break;
			}
		}

		// When isSystemFVB() is false and the XML holds no array elements, the method returns
		// before touching existing rows.
		if (!_objNgfInstance.isSystemFVB()) {
			nodeRows = _objNgfInstance.getChildElements(root,
					strArrayField);

			if (nodeRows == null || nodeRows.size() == 0) {
				return;
			}
		}

		// With database rows present, each data row is located by its row-id columns and refreshed
		// in place; without them, all rows are cleared and rebuilt from the XML.
		if(_bMasterAvail){

			for (int iRow = getInitialRowIndex(); iRow < getRowCount(); iRow++) {

				Nodes xNodes = root.query(getXPathQuery(iRow, strArrayField));

				if(xNodes != null && xNodes.size() > 0){

					Element nodeRow = (Element)xNodes.get(0);

					if (nodeRow != null) {
						setRowData(iRow, nodeRow, pPrefix, strArrayField);
					}

					// Removing the matched element keeps it out of the append loop below.
					root.removeChild(nodeRow);

				}

			}

		}else{
			clear();
		}

		// Re-read after the removals; each remaining element with children becomes a new row,
		// filled at the index just created, and empty elements are skipped.
		nodeRows = _objNgfInstance.getChildElements(root, strArrayField);

		if (nodeRows != null && nodeRows.size() > 0) {

			for (int iCount = 0; iCount < nodeRows.size(); iCount++) {

				Element nodeRow = (Element) nodeRows.get(iCount);

				if (nodeRow != null && nodeRow.getChildCount() > 0) {
					addRow();
					setRowData(getRowCount() - 1, nodeRow, pPrefix, strArrayField);
				}
			}
		}
		
		refresh();
	}


	/**
	 * Returns a relative XPath that selects the array element whose row-id fields equal the values
	 * shown in the given row.
	 */
	private String getXPathQuery(int pRowIndex, String pArrayField) {

		try{

			ArrayList alRowIds = _objInfo.getRowIds();

			// This builds a predicate over the row-id columns that have a value, e.g. Item[Code=
			// "A1"  and Qty= "3" ]. Null values are left out; with none left nothing matches.
			_sbXQuery.append(pArrayField);
			_sbXQuery.append("[");
			// iStart marks where the predicate begins, so the first condition can be told apart
			// from later ones, which need " and ".
			int iStart = _sbXQuery.length();

			for (int iIndex = 0; iIndex < alRowIds.size(); iIndex++) {

				// Row ids are column indexes into the child controls; the field name is the last
				// dot-separated segment of the control's name.
				int iCol = ((Integer)alRowIds.get(iIndex)).intValue();

				JComponent comp = getCellControl(pRowIndex, iCol);

				if (comp != null) {

					String strField = comp.getName().substring(comp.getName().lastIndexOf(".")+1);
					String strValue = ((ctrlFieldValueInterface)comp).getFieldValue().getSelectedValue();

					if (strValue != null) {

						if (_sbXQuery.length() > iStart) {
							_sbXQuery.append(" and ");
						}

						_sbXQuery.append(strField);
						_sbXQuery.append("= ");
						_sbXQuery.append(getXPathLiteral(strValue));
						_sbXQuery.append(" ");
					}
				}

			}

			// false() makes the query select nothing, rather than every element, when no row-id
			// column has a value.
			if (_sbXQuery.length() == iStart) {
				_sbXQuery.append("false()");
			}

			_sbXQuery.append("]");
			return _sbXQuery.toString();

		}finally{
			_sbXQuery.setLength(0);
		}

	}

	// Quotes a value as an XPath string literal; values holding both quote kinds are built with concat()
	private String getXPathLiteral(String pValue) {

		// A value with no double quote gets a double-quoted literal, and one with no single quote
		// a single-quoted literal. For He said "it's", the split with limit -1 keeps the trailing
		// empty part, giving [He said , it's, ] and so concat("He said ", '"', "it's", '"', "").
		if (pValue.indexOf('"') < 0) {
			return "\"" + pValue + "\"";
		}

		if (pValue.indexOf('\'') < 0) {
			return "'" + pValue + "'";
		}

		String[] strParts = pValue.split("\"", -1);
		StringBuffer sbLiteral = new StringBuffer("concat(");

		for (int iPart = 0; iPart < strParts.length; iPart++) {

			if (iPart > 0) {
				sbLiteral.append(", '\"', ");
			}

			sbLiteral.append("\"");
			sbLiteral.append(strParts[iPart]);
			sbLiteral.append("\"");
		}

		sbLiteral.append(")");
		return sbLiteral.toString();

	}

	/**
	 * Copies the child element values of one XML row into the controls of a logical row, matching
	 * each control by the last segment of its name. A single FieldValue instance is passed to
	 * every cell in turn. Nested repeaters outside the prefix read their own rows from the same
	 * row element, with the prefix extended by the array name.
	 */
	private void setRowData(int pRowIndex, Element pRowNode, String pPrefix, String pArrayField) {

		FieldValue objFieldValue = new FieldValue();

		for (int iCol = 0; iCol < getColumnCount(); iCol++) {

			JComponent comp = getCellControl(pRowIndex, iCol);

			if (comp != null) {

				if (comp.getName().startsWith(pPrefix)) {

					String strField = comp.getName().substring(comp.getName().lastIndexOf(".")+1);
					Element nodeField = pRowNode.getFirstChildElement(strField);

					if (nodeField != null && comp instanceof ctrlFieldValueInterface) {

						objFieldValue.setSelectedValue(nodeField.getValue());
						((ctrlFieldValueInterface)comp).setFieldValue(objFieldValue);

						// Multi-line cells in auto-height columns grow their table row to fit the
						// loaded text.
						if (_bAutoHeight[iCol] && comp instanceof ctrlMultiText) {
							setAutoIncrementHeight(comp, pRowIndex, iCol);
						}
					}

				} else if (comp instanceof ctrlRepeater) {
					((ctrlRepeater)comp).setFieldValueXml(pRowNode, new StringBuffer().append(pPrefix).append(pArrayField).toString());
				}

			}

		}

	}

	/**
	 * Writes the rows under pNode as one array element per data row, each with Unbounded="Y" and
	 * one child element per field holding the control's value. Container elements for all but the
	 * last two name tokens are created first, mirroring setFieldValueXml(). For prefix "Order."
	 * and child "Order.Lines.Item.Qty", a Lines element is appended and each row becomes an Item
	 * holding Qty; nested repeaters write into their row's element.
	 */
	public void getFieldValueXml(Element pNode, String pPrefix) {

		Element root = pNode;
		String strArrayField = null;

		for (int i = 0; i < getColumnCount(); i++) {

			ObjInfo objChildInfo = (ObjInfo) _objInfo.getChildControls().get(i);

			if (objChildInfo.getName().startsWith(pPrefix)) {

				StringTokenizer stNodes = new StringTokenizer(objChildInfo
						.getName().substring(pPrefix.length()), ".");

				while(stNodes.countTokens() > 2){
					Element node = new Element(stNodes.nextToken());
					root.appendChild(node);
					root = node;
				}

				strArrayField = stNodes.nextToken();
				break;

			}
		}

		// Nothing is written when no child name starts with the prefix.
		if (strArrayField != null) {

			// With no data rows, a single empty array element is still written.
			if (getRowCount() != getInitialRowIndex()) {

				for (int iRow = getInitialRowIndex(); iRow < getRowCount(); iRow++) {

					Element nodeArray = new Element(strArrayField);
					nodeArray.addAttribute(new Attribute("Unbounded", "Y"));
					root.appendChild(nodeArray);

					for (int iCol = 0; iCol < getColumnCount(); iCol++) {

						JComponent comp = getCellControl(iRow, iCol);

						if (comp != null) {

							if (comp.getName().startsWith(pPrefix)) {

								String strField = comp.getName().substring(comp.getName().lastIndexOf(".")+1);
								Element nodeField = new Element(strField);
								nodeArray.appendChild(nodeField);

								if(comp instanceof ctrlFieldValueInterface){
									String strValue = ((ctrlFieldValueInterface)comp).getFieldValue().getSelectedValue();
									nodeField.appendChild(strValue);
								}

							} else {
								if(comp instanceof ctrlRepeater)
									((ctrlRepeater)comp).getFieldValueXml(nodeArray, new StringBuffer().append(pPrefix).append(strArrayField).toString());
							}

						}

					}

				}

			} else {

				Element nodeArray = new Element(strArrayField);
				nodeArray.addAttribute(new Attribute("Unbounded", "Y"));
				root.appendChild(nodeArray);

			}
		}

	}

	/**
	 * Removes all rows, the header included, then resets the cursors and rebuilds the header. The
	 * loop deletes getRowOffset() physical rows at index 0 once per logical row; clearing the row
	 * list, components and button groups inside the loop repeats with no further effect.
	 */
	public void clear() {

		int iTotalRows = getRowCount();

		for (int iRow = 0; iRow < iTotalRows; iRow++) {

			for (int iPhysicalRow = 0; iPhysicalRow < _objInfo
					.getRowOffset(); iPhysicalRow++) {
				_objTableLayout.deleteRow(0);
			}

			_lsRows.clear();
			removeAll();

			if (_hmBtnGrp != null) {
				_hmBtnGrp.clear();
			}
		}

		// The cursors go back to the top before addHeader(), so the header lands on logical row 0
		// again.
		_iRowIndex = 0;
		_iColIndex = 0;
		addHeader();

		refresh();

	}

	/**
	 * Hides a logical row by setting each of its physical rows to height 0, or restores the
	 * template heights when showing it, and disables and hides its controls or enables and shows
	 * them. With row offset 2, logical row 3 covers physical rows 6 and 7.
	 */
	public void setRowVisible(int pRowIndex, boolean pValue){

		if (pRowIndex < getRowCount()) {

			double dRowHeight = 0;

			for (int iPhysicalRow = 0; iPhysicalRow < _objInfo
					.getRowOffset(); iPhysicalRow++) {

				int iIndex = pRowIndex * _objInfo.getRowOffset()
						+ iPhysicalRow;

				if (pValue) {
					dRowHeight = _objInfo.getRowHeight(iIndex);
				}

				_objTableLayout.setRow(iIndex, dRowHeight);

			}

			for (int iCol = 0; iCol < getColumnCount(); iCol++) {
				JComponent comp = getCellControl(pRowIndex, iCol);

				if (comp instanceof ctrlList || comp instanceof ctrlMultiText
						|| comp instanceof NGListView) {
					// For a wrapped control the parent is the viewport and its parent is the
					// scroll pane, which is what sits in the table.
					comp = (JComponent) comp.getParent().getParent();
				}

				comp.setEnabled(pValue);
				comp.setVisible(pValue);
			}

			refresh();

		}

	}

	/**
	 * Enables or disables every control of a logical row, acting on the scroll pane for wrapped
	 * controls; indexes at or past getRowCount() are ignored.
	 */
	public void setRowEnable(int pRowIndex, boolean pValue){

		if (pRowIndex < getRowCount()) {

			for (int iCol = 0; iCol < getColumnCount(); iCol++) {
				JComponent comp = getCellControl(pRowIndex, iCol);

				if (comp instanceof ctrlList || comp instanceof ctrlMultiText
						|| comp instanceof NGListView) {
					comp = (JComponent) comp.getParent().getParent();
				}

				comp.setEnabled(pValue);

			}
		}

	}

	/**
	 * Sets a column's width to 0 to hide it, or back to the template width to show it, then hides
	 * or shows that column's controls in the data rows only.
	 */
	public void setColumnVisible(int pColIndex, boolean pValue) {

		if (pColIndex < _objTableLayout.getNumColumn()) {

			double dColWidth = 0;

			if (pValue) {
				dColWidth = _objInfo.getColumns()[pColIndex];
			}

			_objTableLayout.setColumn(pColIndex, dColWidth);

			for (int iRow = getInitialRowIndex(); iRow < getRowCount(); iRow++) {
				JComponent comp = getCellControl(iRow, pColIndex);

				if (comp instanceof ctrlList || comp instanceof ctrlMultiText
						|| comp instanceof NGListView) {
					comp = (JComponent) comp.getParent().getParent();
				}

				comp.setEnabled(pValue);
				comp.setVisible(pValue);
			}

			refresh();

		}

	}

	/**
	 * Enables or disables a column's controls in the data rows and leaves the layout widths
	 * unchanged.
	 */
	public void setColumnEnable(int pColIndex, boolean pValue){

		if (pColIndex < _objTableLayout.getNumColumn()) {

			for (int iRow = getInitialRowIndex(); iRow < getRowCount(); iRow++) {
				JComponent comp = getCellControl(iRow, pColIndex);

				if (comp instanceof ctrlList || comp instanceof ctrlMultiText
						|| comp instanceof NGListView) {
					comp = (JComponent) comp.getParent().getParent();
				}

				comp.setEnabled(pValue);
			}

		}

	}

	/**
	 * Recomputes this repeater's size and repaints, then asks an enclosing repeater to do the
	 * same, so a nested repeater's growth reaches the outermost one. Nothing happens while the
	 * repeater is hidden.
	 */
	public void refresh() {

		if (isVisible()) {

			reSizeControl();

			repaint();

			if (getParent() instanceof ctrlRepeater) {
				((ctrlRepeater) getParent()).refresh();
			}
		}

	}

	/**
	 * Grows the table row holding a multi-line control so its text fits at the column's width. The
	 * control first gets the column width, so its preferred height reflects text wrapped at that
	 * width. With a preferred height of 52 and a control 20 high, the row becomes 67 unless it is
	 * already taller; rows never shrink here.
	 */
	public void setAutoIncrementHeight(JComponent pComp, int pRowIndex,
			int pColIndex) {

		int iWidth = (int) _objTableLayout.getColumn(pColIndex);

		pComp.setBounds(0, 0, iWidth, pComp.getHeight());

		if (pComp.getPreferredSize().getHeight() > pComp.getHeight()) {

			int height = (int) pComp.getPreferredSize().getHeight() + 15;

			int iRow = _objTableLayout.getConstraints(pComp).row1;

			if (height > _objTableLayout.getRow(iRow)) {
				_objTableLayout.setRow(iRow, height);
			}
		}

	}

	/**
	 * Size propagation runs only once there is a parent, since reSizeControl() adjusts parents and
	 * siblings.
	 */
	public void setVisible(boolean pValue) {

		super.setVisible(pValue);

		if (getParent() != null) {
			refresh();
		}

	}

	/**
	 * Lays out the children on every paint so size changes apply before drawing, then draws grid
	 * lines over them when configured.
	 */
	public void paint(Graphics g) {

		_objTableLayout.layoutContainer(this);

		super.paint(g);

		if (_objInfo.isGridLines()) {
			_objTableLayout.drawGrid(this, g, _objInfo.isCellBorders());
		}
	}

	/**
	 * Appends one logical row per element of pData, a Vector of row Vectors. Values are consumed
	 * in order only by non-increment field controls, whose increment peers got serials in
	 * addRow(), and by nested repeaters, which take a nested Vector. For columns [serial, Name,
	 * Qty] and data [Ann, 3], Name gets Ann and Qty gets 3. Null or empty data changes nothing.
	 */
	public void populateDBData(Vector pData) {

		if (pData != null && pData.size() > 0) {

			// Marks that rows came from the database, so a later setFieldValueXml() merges by row
			// id instead of clearing.
			_bMasterAvail = true;

			FieldValue objFieldValue = new FieldValue();

			for (int iRow = 0; iRow < pData.size(); iRow++) {
				addRow();

				Vector vectRow = (Vector)pData.get(iRow);

				int iDataIndex = 0;

				for (int iCol = 0; iDataIndex < vectRow.size() && iCol < getColumnCount(); iCol++) {

					ObjInfo objChildInfo = (ObjInfo)_objInfo.getChildControls().get(iCol);
					// Data row iRow is read at iRow plus the header offset, which matches the row
					// just added when the repeater started with no data rows.
					JComponent comp = getCellControl(iRow + getInitialRowIndex(), iCol);

					if (comp != null) {

						if (comp instanceof ctrlFieldValueInterface) {

							if(!objChildInfo.isIncrementValue()){

								objFieldValue.setSelectedValue(vectRow.get(iDataIndex).toString());
								((ctrlFieldValueInterface)comp).setFieldValue(objFieldValue);

								if (_bAutoHeight[iCol] && comp instanceof ctrlMultiText) {
									setAutoIncrementHeight(comp, iRow + getInitialRowIndex(), iCol);
								}
								iDataIndex++;
							}
						}

						else if (comp instanceof ctrlRepeater) {

							((ctrlRepeater)comp).populateDBData((Vector)vectRow.get(iDataIndex));
							iDataIndex++;

						}
					}

				}

			}

			refresh();

		}

	}

	/**
	 * Sets this repeater's height to its preferred height plus 2 and pushes the difference
	 * outward; when the template state is 1, the height is only stored in the template. Inside a
	 * repeater, only the enclosing row is resized. Inside a ContainerPanel, it walks up to the
	 * form, shifting later-listed children of each ContainerPanel ancestor and growing each
	 * ancestor, or the form height at the top; growing from 100 to 140 moves them down 40.
	 */
	private void reSizeControl() {

		int iNewHeight = (int) getPreferredSize().getHeight() + 2;

		if (_objInfo.getState() == 1) {

			_objInfo.setHeight(iNewHeight);

		}else {

			// Taken before setBounds() below, so it measures the change from the current height.
			int iOffset = iNewHeight - getHeight();

			if (getParent() instanceof ctrlRepeater) {

				((ctrlRepeater) getParent()).setCurrentRowHeight(this, iNewHeight);

			}
			else if (getParent() instanceof ContainerPanel) {

				JComponent comp = this;

				while (!(comp instanceof ctrlForm)) {

					JComponent objParent = (JComponent) comp.getParent();

					if(objParent == null)
						break;

					if (objParent instanceof ContainerPanel) {

						ArrayList alChilds = (((ContainerPanel) objParent).getChildList());

						int iIndex = alChilds.indexOf(comp);

						if (iIndex >= 0) {
							for (iIndex = iIndex + 1; iIndex < alChilds.size(); iIndex++) {
								JComponent compChild = ((JComponent) (alChilds.get(iIndex)));
								compChild.setBounds(compChild.getX(), compChild.getY()	+ iOffset, compChild.getWidth(), compChild.getHeight());
							}
						}
					}

					if (objParent instanceof ctrlForm) {
						_objNgfInstance.setNGFormHeight(_objNgfInstance.getNGFormHeight() + iOffset);
					} else {
						objParent.setBounds(objParent.getX(), objParent.getY(), objParent.getWidth(),
								objParent.getHeight() + iOffset);
					}

					comp = objParent;
				}

			}
			setBounds(getX(), getY(), getWidth(), iNewHeight);
		}
	}

	/**
	 * Sets the height of the first physical row pComp occupies; nested repeaters use it to size
	 * the row they sit in.
	 */
	public void setCurrentRowHeight(JComponent pComp, int pHeight) {
		_objTableLayout.setRow(_objTableLayout.getConstraints(pComp).row1, pHeight);
	}
	/**
	 * Makes the logical row holding pComp the selected row and enables the header's delete
	 * control; a control starting at physical row 5 with offset 2 selects row 2. Selection then
	 * passes up to an enclosing repeater, with this repeater as the source; at the top level, a
	 * scrollable repeater scrolls to the control's x and y.
	 */
	public void setSourceControl(JComponent pComp){

		_iSelRow = _objTableLayout.getConstraints(pComp).row1 / _objInfo.getRowOffset();

		if(_pnlHeader != null && _pnlHeader.getDelComponent() != null){
			_pnlHeader.getDelComponent().setEnabled(true);
		}

		if (getParent() instanceof ctrlRepeater) {
			((ctrlRepeater)getParent()).setSourceControl(this);
		}else{

			if (isScrollable()) {

				// The cast requires a scrollable repeater to sit in a scroll pane's viewport,
				// making its grandparent the JScrollPane.
				JScrollPane objScrollPane = (JScrollPane)getParent().getParent();
				objScrollPane.getViewportBorderBounds();

				objScrollPane.getHorizontalScrollBar().setValue(pComp.getX());
				objScrollPane.getVerticalScrollBar().setValue(pComp.getY());

			}

		}

	}

	/**
	 * Returns the value of the named column in the selected row, matching names
	 * case-insensitively; it returns null for an unknown name or a control without a field value.
	 */
	public String getCellValue(String pCtrlName) {

		for (int iCol = 0; iCol < getColumnCount(); iCol++) {

			ObjInfo objChildInfo = (ObjInfo)_objInfo.getChildControls().get(iCol);

			if (objChildInfo.getName().equalsIgnoreCase(pCtrlName)) {

				JComponent comp = getCellControl(_iSelRow, iCol);

				if (comp instanceof ctrlFieldValueInterface) {
					return ((ctrlFieldValueInterface)comp).getFieldValue().getSelectedValue();
				}

				break;
			}

		}

		return null;

	}

	/**
	 * Writes a value into the named column of the selected row; for a radio button, "false"
	 * selects the group's default button instead.
	 */
	public void setCellValue(String pCtrlName, String pValue) {

		FieldValue objFieldValue = new FieldValue();

		objFieldValue.setSelectedValue(pValue);

		for (int iCol = 0; iCol < getColumnCount(); iCol++) {

			ObjInfo objChildInfo = (ObjInfo)_objInfo.getChildControls().get(iCol);

			if (objChildInfo.getName().equalsIgnoreCase(pCtrlName)) {

				JComponent comp = getCellControl(_iSelRow, iCol);

				if (comp instanceof JRadioButton && pValue.equalsIgnoreCase("false")) {
					getDefButton().setSelected(true);
				} else if (comp instanceof ctrlFieldValueInterface) {
					((ctrlFieldValueInterface)comp).setFieldValue(objFieldValue);
				}
				break;
			}
		}

	}

	/**
	 * Returns the named column's control in the selected row, or null for an unknown name or a row
	 * that does not exist.
	 */
	public JComponent getCellControl(String pCtrlName) {

		for (int iCol = 0; iCol < getColumnCount(); iCol++) {

			ObjInfo objChildInfo = (ObjInfo)_objInfo.getChildControls().get(iCol);

			if (objChildInfo.getName().equalsIgnoreCase(pCtrlName)) {
				return getCellControl(_iSelRow, iCol);
			}

		}

		return null;

	}

	/**
	 * Row indexes are logical; when the repeater is expandable, row 0 holds the header in column
	 * 0. Rows past the list give null.
	 */
	public JComponent getCellControl(int pRow, int pCol) {

		if(_lsRows.size() <= pRow){
			return null;
		}

		JComponent[] comps = (JComponent[])_lsRows.get(pRow);

		return comps[pCol];
	}

	/**
	 * Appends a new array of getColumnCount() slots when pRow is not yet in the list; otherwise it
	 * fills the existing array.
	 */
	@SuppressWarnings("unchecked")
	private void setCellControl(int pRow, int pCol, JComponent comp) {

		JComponent[] comps = null;

		if (_lsRows.size() <= pRow) {
			comps = new JComponent[getColumnCount()];
			_lsRows.add(comps);
		} else {
			comps = (JComponent[])_lsRows.get(pRow);
		}

		comps[pCol] = comp;

	}

	public int getColumnCount() {
		return _objInfo.getChildControls().size();
	}

	/**
	 * Counts logical rows, the header row included; with offset 2, a header and three full data
	 * rows make 8 physical rows and a count of 4.
	 */
	public int getRowCount() {
		return _objTableLayout.getNumRow() / _objInfo.getRowOffset();
	}

	public int getRowOffset(){
		return _objInfo.getRowOffset();
	}

	/**
	 * This accessor and the other row-taking ones below change the selected row as a side effect,
	 * so later name-based calls act on pRow.
	 */
	public JComponent getControl(int pRow, String pCtrlName){
		_iSelRow = pRow;
		return getCellControl(pCtrlName);
	}

	public String getValue(int pRow, String pCtrlName){
		_iSelRow = pRow;
		return getCellValue(pCtrlName);
	}

	public void setValue(int pRow,String pCtrlName, String pValue) {
		_iSelRow = pRow;
		setCellValue(pCtrlName, pValue);
	}

	/**
	 * Text fields report their editability, combos report whether they are not locked, and other
	 * controls report whether they are enabled.
	 */
	public boolean isEditable(int pRow,String pCtrlName){

		_iSelRow = pRow;

		JComponent comp = getCellControl(pCtrlName);

		if (comp instanceof JTextComponent) {

			JTextComponent control = (JTextComponent) comp;
			return control.isEditable();

		} else if (comp instanceof ctrlCombo) {

			ctrlCombo control = (ctrlCombo) comp;
			return !control.getLocked();

		}

		return comp.isEnabled();

	}

	/**
	 * Mirrors isEditable(): it toggles text editability or the combo lock, and otherwise enables
	 * or disables the control.
	 */
	public void setEditable(int pRow, String pCtrlName, boolean pValue){

		_iSelRow = pRow;

		JComponent comp = getCellControl(pCtrlName);

		if (comp instanceof JTextComponent) {

			JTextComponent control = (JTextComponent)comp;
			control.setEditable(pValue);

		} else if (comp instanceof ctrlCombo) {

			ctrlCombo control = (ctrlCombo)comp;
			control.setLocked(!pValue);

		} else {
			comp.setEnabled(pValue);
		}

	}

	public void setFocus(int pRow, String pCtrlName){
		_iSelRow = pRow;
		getCellControl(pCtrlName).requestFocus(false);
	}

	public boolean isEnabled(int pRow, String pCtrlName){
		_iSelRow = pRow;
		return getCellControl(pCtrlName).isEnabled();
	}

	public void setEnabled(int pRow, String pCtrlName, boolean pValue){
		_iSelRow = pRow;
		getCellControl(pCtrlName).setEnabled(pValue);
	}

	/**
	 * Returns the column of a child control name, compared case-insensitively, or -1 when there is
	 * no match.
	 */
	public int getControlIndex(String pCtrlName){
		for (int iCol = 0; iCol < getColumnCount(); iCol++) {

			ObjInfo objChildInfo = (ObjInfo)_objInfo.getChildControls().get(iCol);

			if (objChildInfo.getName().equalsIgnoreCase(pCtrlName)) {
				return iCol;
			}
		}

		return -1;
	}

	/**
	 * Also writes into the template array, so a later setColumnVisible(pCol, true) restores this
	 * width.
	 */
	public void setColumnWidth(int pCol,int pWidth){

		_objInfo.getColumns()[pCol] = pWidth;
		_objTableLayout.setColumn(pCol,pWidth);

	}

	/**
	 * Adds the header through add() only for expandable repeaters, so it occupies logical row 0,
	 * and selects row 1, the first data row.
	 */
	private void addHeader() {

		if (_objInfo.isExpandable()) {

			HeaderPanel pnlHeader = new HeaderPanel(this, _objInfo.getCaption());
			pnlHeader.setBackground(ctrlFactory.getColor(_objInfo.getHeaderColor()));
			pnlHeader.setBounds(0, 0, _objInfo.getHeaderWidth(), _objInfo.getHeaderHeight());
			add(pnlHeader);

			if(_objInfo.isAddEnabled()){
				pnlHeader.enableAddOperation();
			}

			if(_objInfo.isDelEnabled()){
				pnlHeader.enableDelOperation();
			}

			_pnlHeader = pnlHeader;
			_iSelRow = 1;

		}

	}

	public int getInitialRowIndex(){

		if(_objInfo.isExpandable()){
			return 1;
		}else{
			return 0;
		}
	}

	/**
	 * After super.toggleState(), an enclosing repeater sizes the row holding this one to the
	 * preferred height when the result is true, or to the header height when it is false, then
	 * refreshes.
	 */
	public boolean toggleState() {

		boolean bState = super.toggleState();

		if(getParent() instanceof ctrlRepeater){

			ctrlRepeater objRepParent = (ctrlRepeater) getParent();

			if(bState){
				objRepParent.setCurrentRowHeight(this,(int)getPreferredSize().getHeight());
			}else{
				objRepParent.setCurrentRowHeight(this,_objInfo.getHeaderHeight());
			}

			objRepParent.refresh();
		}

		return bState;
	}

	/**
	 * Header height, plus 2 when grid lines are drawn and the border is not "None".
	 */
	public int getMinmumHeight(){

		if(_objInfo.isGridLines() && ! _objInfo.getBorder().equals("None")){
			return _objInfo.getHeaderHeight() + 2;
		}else{
			return _objInfo.getHeaderHeight();
		}

	}

	/**
	 * Removes a data row; the header row and indexes past the end are ignored. The same physical
	 * index is deleted repeatedly because each deletion shifts later rows up: with offset 2, row 2
	 * deletes index 4 twice, removing physical rows 4 and 5. Dropping the row's array shifts later
	 * rows in _lsRows the same way.
	 */
	public void removeRow(int pRowIndex) {

		if(pRowIndex >= getInitialRowIndex() && pRowIndex < getRowCount()){

			for (int iPhysicalRow = 0; iPhysicalRow < _objInfo.getRowOffset(); iPhysicalRow++) {
				int iIndex = pRowIndex * _objInfo.getRowOffset();
				_objTableLayout.deleteRow(iIndex);
			}

			for (int iCol = 0; iCol < getColumnCount(); iCol++) {

				JComponent comp = getCellControl(pRowIndex, iCol);

				if (comp instanceof ctrlList || comp instanceof ctrlMultiText
						|| comp instanceof NGListView) {
					comp = (JComponent) comp.getParent().getParent();
				}

				remove(comp);

			}

			// The cursor drops by one so the next addRow() follows the new last row; at 0 it
			// resets to the first data row.
			_iRowIndex = (_iRowIndex > 0) ? _iRowIndex - 1 : getInitialRowIndex();

			_lsRows.remove(pRowIndex);
		}
	}

	public int getSelectedRowIndex(){
		return _iSelRow;
	}

	public String getElementValue(int pRow,String pElement){
		_iSelRow = pRow;
		return getCellValue(pElement);
	}

	/**
	 * Reads the first column's value for a row, or null when that cell holds no field value.
	 */
	public String getElementValue(int pRow) {
		_iSelRow = pRow;
		JComponent comp = getCellControl(_iSelRow, 0);

		if(comp instanceof ctrlFieldValueInterface){
			return ((ctrlFieldValueInterface)comp).getFieldValue().getSelectedValue();
		}else{
			return null;
		}

	}
	/**
	 * Writes to the first column, found by its child control name.
	 */
	public void setElementValue(int pRow, String pValue) {
		_iSelRow = pRow;
		setElementValue(pRow, ((ObjInfo)_objInfo.getChildControls().get(0)).getName(), pValue);
	}

	/**
	 * A row at or past the end triggers exactly one addRow(), so writing to index getRowCount()
	 * appends a row before the value is set.
	 */
	public void setElementValue(int pRow, String pElement, String pValue){

		if (pRow >= getRowCount()){
			addRow();
			refresh();
		}

		_iSelRow = pRow;
		setCellValue(pElement, pValue);

	}

	/**
	 * Affects only radio buttons added afterwards, because add() picks their group.
	 */
	public void setRowSelectionAllowed(boolean pRowSelectionAllowed){
		_bRowSelection = pRowSelectionAllowed;
	}
	
	public boolean isArray() {
		return true;
	}

	public boolean isScrollable() {	
		return _objInfo.isScrollable();
	}

}
