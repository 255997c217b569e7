/*
 * Part of the ngfrmbld class: a name-based scripting API over the form's controls, in which most
 * methods fetch a component from ngControls (or through getTargetControl) and its ObjInfo
 * descriptor from ngObjInfo, turn the descriptor's type into an integer code with getControlType,
 * and branch to combo, list or list-view handling by that code. Other methods cover editability,
 * colours, opening sub-forms and forwarding events as a small XML string to a user handler object,
 * which is created on first use and then kept in ngfUserObject. Every name passed in must already
 * be registered in both tables.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.ContainerPanel;
import com.garlevel.formApplet.Controls.ListComboItem;
import com.garlevel.formApplet.Controls.NGDuration;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlMultiText;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.Structures.SubFormInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfUserInterface;
import com.garlevel.formApplet.model.NGTableModel;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.awt.Color;
import java.awt.Cursor;
import java.util.Hashtable;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.text.JTextComponent;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface {

	/**
	 * Selects an item by position. For a combo, a negative index clears the selection, and an
	 * index at or past the item count only prints a message. A valid index is applied through the
	 * item's value rather than its position. For a list view, any open cell editor is dropped
	 * before and after the row is selected, so a half-finished edit is not left over the new row.
	 */
	public void setNGListIndex(String sControlName, int value) {
		// The descriptor, not the component, decides which branch runs, so the name must have an
		// entry in ngObjInfo.
		int iType = getControlType(((ObjInfo) ngObjInfo.get(sControlName))
				.getControlType());
		switch (iType) {
		case 3: {
			ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
			if (control != null) {
				if (value < 0) {
					control.setSelectedIndex(-1);
				} else {
					if (value < control.getItemCount()) {

						ListComboItem objItem = (ListComboItem) control
								.getItemAt(value);
						control.setSelectedItem(objItem.getItemValue());

					} else {
						System.out
								.println("Argument Index is more then total Items.");
					}
				}
			}
			break;
		}
		case 5: {
			ctrlList control = (ctrlList) ngControls.get(sControlName);
			if (control != null) {
				// The bound comes from the backing vector. The element is then read from the
				// model, so the two must hold the same items. Passing true to setSelectedValue
				// also scrolls the list to the selection.
				if (value < control.getVector().size()) {
					control.setSelectedValue(control.getModel().getElementAt(
							value), true);
				} else {
					System.out
							.println("Argument Index is more then total Items.");
				}
			}
			break;
		}
		case 15: {
			NGListView control = (NGListView) ngControls.get(sControlName);
			if (control != null) {
				control.removeEditor();
				try {
					control.repaint();
				} catch (Exception ex) {
				}
				control.setRowSelectionInterval(value, value);
				control.removeEditor();
				try {
					control.repaint();
				} catch (Exception ex) {
				}
			}
			break;
		}
		}

	}

	/**
	 * Returns 0 when the control is absent or its type code is not handled, which cannot be told
	 * apart from a real selection of the first item. Otherwise it returns whatever the control
	 * reports as its selected index or row.
	 */
	public int getNGListIndex(String sControlName) {
		int value = 0;
		int iType = getControlType(((ObjInfo) ngObjInfo.get(sControlName))
				.getControlType());
		switch (iType) {
		case 3: {
			ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
			if (control != null) {
				value = control.getSelectedIndex();
			}
			break;
		}
		case 5: {
			ctrlList control = (ctrlList) ngControls.get(sControlName);
			if (control != null) {
				value = control.getSelectedIndex();
			}
			break;
		}
		case 15: {
			NGListView control = (NGListView) ngControls.get(sControlName);
			if (control != null) {
				value = control.getSelectedRow();
			}
			break;
		}
		}
		return value;
	}

	/**
	 * Counts items from the Swing list model for combos and lists, and rows from the NGTableModel
	 * for list views. Any other type code gives 0.
	 */
	public int getNGListCount(String sControlName) {
		int value = 0;
		int iType = getControlType(((ObjInfo) ngObjInfo.get(sControlName))
				.getControlType());
		switch (iType) {
		case 3: {
			ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
			if (control != null) {
				ListModel model = control.getModel();
				value = model.getSize();
			}
			break;
		}
		case 5: {
			ctrlList control = (ctrlList) ngControls.get(sControlName);
			if (control != null) {
				ListModel model = control.getModel();
				value = model.getSize();
			}
			break;
		}
		case 15: {
			NGListView control = (NGListView) ngControls.get(sControlName);
			if (control != null) {
				int rowcount = ((NGTableModel) control.getModel())
						.getRowCount();
				value = rowcount;
			}
			break;
		}
		}
		return value;
	}

	/**
	 * Adds one string item. For a combo it is wrapped in a ListComboItem. For a list it is
	 * appended to the backing vector, and the whole vector is then passed back to setListData so
	 * the display picks it up. Controls whose data type is boolean refuse the call with a console
	 * message, and list views are not handled at all.
	 */
	public void NGAddItem(String sControlName, String value) {

		JComponent comp = this.getTargetControl(sControlName);
		int iType = getControlType(((ObjInfo) ngObjInfo.get(sControlName))
				.getControlType());
		switch (iType) {
		case 3: {
			ctrlCombo control = (ctrlCombo) comp;
			if (control != null) {
				ListComboInfo objListComboInfo = (ListComboInfo) control
						.getObjInfo();
				if (objListComboInfo.getDataType() != ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
					control.addItem(new ListComboItem(value));
				} else {
					System.out
							.println("Cannot call NDAdditem on boolean Type Combobox Call NGAddBoolItem");
				}
			}
			break;
		}
		case 5: {
			ctrlList control = (ctrlList) comp;
			if (control != null) {
				ListComboInfo objListComboInfo = (ListComboInfo) control
						.getObjInfo();
				if (objListComboInfo.getDataType() != ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
					control.getVector().add(value);
					control.setListData(control.getVector());
				} else {
					System.out
							.println("Cannot call NDAdditem on boolean Type ListBox Call NGAddBoolItem");
				}
			}
			break;
		}

		}

	}

	/**
	 * Null or empty values are ignored, and only combo controls accept a default item.
	 */
	public void NGAddDefaultItem(String sControlName, String value) {

		if (value == null || value.length() == 0) {
			return;
		}
		JComponent comp = (JComponent) ngControls.get(sControlName);
		if (comp instanceof ctrlCombo) {
			ctrlCombo control = (ctrlCombo) comp;
			control.addDefaultItem(value);
		}
	}

	/**
	 * Removes the item at a position. The combo branch checks the index before the boolean type,
	 * while the list branch checks the type first. A list view that is given a bad index shows an
	 * information dialog over the form instead of a console message.
	 */
	public void NGRemoveItemAt(String sControlName, int iPosition) {

		int iType = getControlType(((ObjInfo) ngObjInfo.get(sControlName))
				.getControlType());
		switch (iType) {
		case 3: {
			ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
			if (iPosition < control.getItemCount()) {
				ListComboInfo objListComboInfo = (ListComboInfo) control
						.getObjInfo();
				if (objListComboInfo.getDataType() != ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
					control.removeItemAt(iPosition);
				} else {
					System.out
							.println("NGRemoveItemAt::Cant remove item from ComboBox of boolean type.");
				}
			} else {
				System.out
						.println("NGRemoveItemAt::index outside of item count.");
			}
			break;
		}
		case 5: {
			ctrlList control = (ctrlList) ngControls.get(sControlName);
			ListComboInfo objListComboInfo = (ListComboInfo) control
					.getObjInfo();
			if (objListComboInfo.getDataType() != ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
				if (iPosition < control.getVector().size()) {
					control.getVector().remove(iPosition);
					control.setListData(control.getVector());
				} else {
					System.out
							.println("NGRemoveItemAt::index outside of item count.");
				}

			} else {
				System.out.println("Cant remove item from ListBox of boolean type.");
			}
			break;
		}
		case 15: {
			NGListView control = (NGListView) ngControls.get(sControlName);
			if (control != null) {
				int rowcount = ((NGTableModel) control.getModel())
						.getRowCount();
				// This is the same test as iPosition < rowcount. With 3 rows, positions 0 to 2 are
				// removed and 3 opens the dialog.
				if (iPosition <= rowcount - 1) {
					control.removeEditor();
					try {
						control.repaint();
					} catch (Exception ex) {
					}
					((NGTableModel) control.getModel()).removeRow(iPosition);
					// A TableModelEvent built from the model alone tells the table that any row
					// may have changed, so it rebuilds its view after the removal.
					control.tableChanged(new TableModelEvent(control.getModel()));
					control.removeEditor();
					try {
						control.repaint();
					} catch (Exception ex) {
					}
					// Marks the view as changed so later code can tell its rows differ from what
					// was loaded.
					control.setModified(true);
				} else {
					JOptionPane
							.showMessageDialog(_jcomForm,
									NGResourceMgr.getResourceString(
											"INVALID_INDEX_SPECIFIED", this),
									NGResourceMgr.getResourceString(
											"FORM_APPLET", this),
									JOptionPane.INFORMATION_MESSAGE);

				}
			}
			break;
		}
		}
	}
	
	/**
	 * The public form always serialises the raw values from getValueDBLinkingAt, not the displayed
	 * ones.
	 */
	public String getNGListView(String sControlName){
		return getNGListView(sControlName, false);
	}

	/**
	 * Produces <ListItems>, then for each row a <ListItem> holding a <Tag> and one <SubItem> per
	 * column. For example, 2 rows and 3 columns give two ListItem elements with three SubItem
	 * elements each. A missing control gives an empty string. Rows are counted from the model but
	 * columns from the view.
	 */
	private String getNGListView(String sControlName, boolean pFormatted) {
		NGListView control = (NGListView) ngControls.get(sControlName);
		StringBuffer sbXMLOUT = new StringBuffer();

		if (control != null) {
			sbXMLOUT.append("<ListItems>");

			int rowcount = ((NGTableModel) control.getModel()).getRowCount();
			int columncount = control.getColumnCount();
			for (int i = 0; i < rowcount; i++) {
				sbXMLOUT.append("<ListItem>");
				sbXMLOUT.append("<Tag>");
				sbXMLOUT.append(escapeXml(((NGTableModel) control.getModel())
						.getTagValue(i)));
				sbXMLOUT.append("</Tag>");
				for (int j = 0; j < columncount; j++) {
					sbXMLOUT.append("<SubItem>");
					// In formatted mode a null cell becomes an empty SubItem, whereas the raw
					// branch passes null through escapeXml, which turns it into the text null.
					if (pFormatted) {
						Object objValue = control.getValueAt(i, j);
						if (objValue != null){
							sbXMLOUT.append(escapeXml(objValue.toString()));
						}
					} else {
						sbXMLOUT.append(escapeXml(((NGTableModel) control.getModel())
								.getValueDBLinkingAt(i, j)));
					}
					sbXMLOUT.append("</SubItem>");
				}
				sbXMLOUT.append("</ListItem>");

			}
			sbXMLOUT.append("</ListItems>");

		}
		return sbXMLOUT.toString();
	}

	/**
	 * Turns the value into text with String.valueOf and replaces only &, < and >, which is enough
	 * for element content, the only place it is used here. For example, a<b&c becomes
	 * a&lt;b&amp;c.
	 */
	private static String escapeXml(Object value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&') {
				sb.append("&amp;");
			} else if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns null when the position is out of range or the type code is neither combo nor list.
	 */
	public String getNGValueAt(String sControlName, int iPosition) {
		String itemValue = null;
		int iType = getControlType(((ObjInfo) ngObjInfo.get(sControlName))
				.getControlType());
		switch (iType) {

		case 3: {
			ctrlCombo controlCombo = (ctrlCombo) ngControls.get(sControlName);
			if (iPosition < controlCombo.getItemCount()) {

				itemValue = ((ListComboItem) controlCombo.getItemAt(iPosition))
						.getItemValue();
			} else {
				System.out.println("Too less items in the Combobox.");
			}
			break;
		}
		case 5: {
			ctrlList control = (ctrlList) ngControls.get(sControlName);
			if (iPosition < control.getVector().size()) {
				ListComboInfo ObjListComboInfo = (ListComboInfo) control
						.getObjInfo();
				// Boolean lists read the mapped value from MappedValues instead of the displayed
				// vector. A stored value equal to null in any letter case is returned as an empty
				// string.
				if (ObjListComboInfo.getDataType() == ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
					ListComboItem Item = (ListComboItem) control.MappedValues
							.get(iPosition);
					if (!Item.getItemValue().equalsIgnoreCase("null")) {
						itemValue = Item.getItemValue();
					} else {
						itemValue = "";
					}
				} else {
					itemValue = (String) control.getVector()
							.elementAt(iPosition);
				}
			} else {
				System.out.println("Too less items in  the Listbox.");
			}
			break;
		}
		}
		return itemValue;
	}

	/**
	 * Resets a control to its empty state while _bValidating is true. The flag is cleared after
	 * the catch, so it also drops back when the reset fails. Blank names and names that contain $
	 * are skipped.
	 */
	private void NGClearAll(String sControlName) {
		_bValidating = true;
		try {

			if (sControlName.trim().length() > 0
					&& sControlName.indexOf("$") < 0) {
				int iTypeOfControl = this
						.getControlType(((ObjInfo) ngObjInfo.get(sControlName))
								.getControlType());

				if (iTypeOfControl == 3) {
					int iIndex = -1;
					ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
					// The lock is lifted for the moment of the reset so that setSelectedIndex
					// takes effect, then restored as it was. A combo with a default item goes back
					// to index 0, otherwise to -1.
					boolean bLocked = control.getLocked();
					control.setLocked(false);

					if (control.getDefaultItem() != null) {
						iIndex = 0;
					}
					control.setSelectedIndex(iIndex);
					control.setLocked(bLocked);

				} else if (iTypeOfControl == 2
						|| iTypeOfControl == 14
						|| iTypeOfControl == 16) {
					this.setNGValue(sControlName, "");
				} else if (iTypeOfControl == 7
						|| iTypeOfControl == 8) {
					this.setNGValue(sControlName, "false");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		_bValidating = false;
	}

	/**
	 * Empties a control's items, as opposed to NGClearAll, which only resets its value. For a
	 * list, both MappedValues and the backing vector are cleared before the emptied vector is
	 * re-applied, so the display and the mapping stay in step.
	 */
	public void NGClear(String sControlName) {
		JComponent comp = this.getTargetControl(sControlName);
		int iType = getControlType(((ObjInfo) ngObjInfo.get(sControlName))
				.getControlType());
		switch (iType) {
		case 3: {
			ctrlCombo control = (ctrlCombo) comp;
			if (control != null) {
				control.removeAllItems();
			}
			break;
		}
		case 5: {
			ctrlList control = (ctrlList) comp;
			if (control != null) {
				control.MappedValues.clear();
				control.getVector().removeAllElements();
				control.setListData(control.getVector());
				control.MappedValues.clear();
			}
			break;
		}
		case 15:
			NGListView control = (NGListView) comp;
			control.clear();
			control.setModified(true);
			break;
		}
	}

	/**
	 * Despite the name, true makes the control editable: text and panel controls get
	 * setEditable(value), while combos and durations get the inverse as their locked or read-only
	 * flag. A name that is not registered shows an error dialog and changes nothing.
	 */
	public void setNGLocked(String sControlName, boolean value) {
		JComponent ctrlControl = (JComponent) ngControls.get(sControlName);

		if (ctrlControl == null) {
			showErrorDialog(sControlName);
			return;
		}
		JComponent comp = ctrlControl;
		// Multi-line text and list controls sit two containers deep, so the grandparent is the
		// component whose parent is tested for a repeater.
		if (comp instanceof ctrlMultiText || comp instanceof ctrlList) {
			comp = (JComponent) comp.getParent().getParent();
		}

		// Inside a repeater the registered component is replaced by the repeater's own cell
		// control for that name, and it is this cell control that gets locked or unlocked.
		if (comp.getParent() instanceof ctrlRepeater) {
			ctrlControl = ((ctrlRepeater) this
					.getTargetControl(comp.getParent().getName()))
					.getCellControl(sControlName);
		}

		if (ctrlControl instanceof JTextComponent) {
			JTextComponent control = (JTextComponent) ctrlControl;
			control.setEditable(value);
		} else if (ctrlControl instanceof ctrlCombo) {
			ctrlCombo control = (ctrlCombo) ctrlControl;
			control.setLocked(!value);
		} else if (ctrlControl instanceof ctrlPanel) { // it is done for form panel
			ctrlPanel control = (ctrlPanel) ctrlControl;
			control.setEditable(value);
		} else if (ctrlControl instanceof NGDuration) {
			NGDuration control = (NGDuration) ctrlControl;
			control.setReadOnly(!value);
		} else if (ctrlControl instanceof ctrlTab) {
			ctrlTab control = (ctrlTab) ctrlControl;
			control.setEditable(value);
		}
	}

	public void NGMakeFormReadOnly() {
		((ContainerPanel) _jcomForm).setEditable(false);
	}

	/**
	 * Mirrors setNGLocked and returns true when the control is editable. Panels, tabs and any
	 * other kinds report false.
	 */
	public boolean isNGLocked(String sControlName) {
		boolean bState = false;
		JComponent ctrlControl = (JComponent) ngControls.get(sControlName);

		if (ctrlControl == null) {
			showErrorDialog(sControlName);
			return bState;
		}
		JComponent comp = ctrlControl;
		if (comp instanceof ctrlMultiText || comp instanceof ctrlList) {
			comp = (JComponent) comp.getParent().getParent();
		}

		if (comp.getParent() instanceof ctrlRepeater) {
			ctrlControl = ((ctrlRepeater) this
					.getTargetControl(comp.getParent().getName()))
					.getCellControl(sControlName);
		}

		if (ctrlControl instanceof JTextComponent) {
			JTextComponent control = (JTextComponent) ctrlControl;
			bState = control.isEditable();
		} else if (ctrlControl instanceof ctrlCombo) {
			ctrlCombo control = (ctrlCombo) ctrlControl;
			bState = !control.getLocked();
		} else if (ctrlControl instanceof NGDuration) {
			NGDuration control = (NGDuration) ctrlControl;
			bState = !control.isReadOnly();
		}
		return bState;
	}

	/**
	 * The int given is run through ctrlFactory.MapColor before it becomes an AWT Color.
	 */
	public void setNGBackColor(String controlName, int value) {

		JComponent control = this.getTargetControl(controlName);
		if (control != null) {
			control.setBackground(new Color(ctrlFactory.MapColor(value)));
		}
	}

	/**
	 * The current RGB is run back through ctrlFactory.MapColor. A missing control yields 0.
	 */
	public int getNGBackColor(String controlName) {
		JComponent control = this.getTargetControl(controlName);
		if (control != null) {
			return ctrlFactory.MapColor(control.getBackground().getRGB());
		}
		return 0;
	}

	public void setNGForeColor(String controlName, int value) {

		JComponent control = this.getTargetControl(controlName);
		if (control != null) {
			control.setForeground(new Color(ctrlFactory.MapColor(value)));
		}
	}

	public int getNGForeColor(String controlName) {
		JComponent control = this.getTargetControl(controlName);
		if (control != null) {
			return ctrlFactory.MapColor(control.getForeground().getRGB());
		}
		return 0;
	}

	/**
	 * Sends the event with an empty Data element.
	 */
	public void processEvent(String sControlName, String sEvent) {
		processEvent(sControlName, sEvent, "");
	}

	/**
	 * Looks the form up in the static sub-form table and stores the caller's data on its
	 * descriptor. After show() returns, the form's field value bag is read and the window
	 * disposed. An unknown form name returns null.
	 */
	public String openSubForm(String pFormName, String pData) {
		String strRetData = null;
		SubFormInfo objInfo = (SubFormInfo) _htSubForms.get(pFormName);
		if (objInfo != null) {
			objInfo.setFormData(pData);
			SubForm objForm = new SubForm(objInfo, _objWIInfo);
			objForm.show();
			strRetData = objForm.getFieldValueBag();
			objForm.dispose();
		}

		return strRetData;
	}

	/**
	 * Shows a wait cursor while the handler runs and restores the default cursor afterwards.
	 * Cursor failures are ignored, and handler exceptions are printed rather than thrown, so the
	 * default cursor always comes back. The three arguments are placed in the XML without
	 * escaping.
	 */
	public void processEvent(String sControlName, String sEvent, String sData) {
		try {
			((FormApplet) appletObject).setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} catch (Exception ex) {
		}

		StringBuffer sInputXML = new StringBuffer();
		sInputXML.append("<ControlName>");
		sInputXML.append(sControlName);
		sInputXML.append("</ControlName>");

		sInputXML.append("<Event>");
		sInputXML.append(sEvent);
		sInputXML.append("</Event>");

		sInputXML.append("<Data>");
		sInputXML.append(sData);
		sInputXML.append("</Data>");

		ngfUserInterface objNgfUser = getNgfUserObject();
		if (objNgfUser != null) {
			try {
				objNgfUser.executeEvent(sInputXML.toString());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		try {
			((FormApplet) appletObject).setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} catch (Exception ex) {
		}

	}

	/**
	 * Loads the handler class by name through reflection and hands it the applet and this form
	 * before returning it. If loading fails, the field stays null, so the next call tries again
	 * and processEvent skips the event.
	 */
	public ngfUserInterface getNgfUserObject() {
		if (ngfUserObject == null) {
			try {
				ngfUserObject = (ngfUserInterface) Class.forName(
						"com.garlevel.formApplet.User.ngfUser").newInstance();
				ngfUserObject.setAppletObject(appletObject);
				ngfUserObject.setFormObject(this);

			} catch (ClassNotFoundException cnf) {
				cnf.printStackTrace();
			} catch (SecurityException se) {
				se.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		return ngfUserObject;
	}

	/**
	 * Wraps a bare command name as a form-level command (type F) bound to a Click event with no
	 * control name. The given control name is passed as its only parameter.
	 */
	public void ExecuteExternalCommand(String pCommandName, String pControlName) {
		RegisteredCommandInfo regCommandInfo = new RegisteredCommandInfo();
		regCommandInfo.setCommandType('F');
		regCommandInfo.setControlName("");
		regCommandInfo.setEventName("Click");
		regCommandInfo.setCommandName(pCommandName);
		String[] sParameter = new String[1];
		sParameter[0] = pControlName;
		regCommandInfo.setParameters(sParameter);
		ExecuteExternalCommand(regCommandInfo);
	}

	/**
	 * Maps each control name to its Swing component. ngObjInfo below maps the same names to their
	 * ObjInfo descriptors.
	 */
	private HashTable ngControls = new HashTable();
	private HashTable ngObjInfo = new HashTable();
	private Object appletObject = null;
	private ngfUserInterface ngfUserObject = null;

	/**
	 * Static, so every form instance shares one sub-form table.
	 */
	private static Hashtable _htSubForms;
	/**
	 * The root form panel, used as the parent of dialogs and made read-only as a whole by
	 * NGMakeFormReadOnly.
	 */
	private JComponent _jcomForm;
	/**
	 * Set to true only while NGClearAll resets a control.
	 */
	private boolean _bValidating = false;
	/**
	 * Handed to each SubForm that openSubForm creates.
	 */
	private WIInfo _objWIInfo;
}
