package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.AutoCompute;
import com.garlevel.formApplet.Controls.ContainerPanel;
import com.garlevel.formApplet.Controls.InputVerifier.DataVerifier;
import com.garlevel.formApplet.Controls.InputVerifier.MaskDateverifier;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.NGTableColumn;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlForm;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlPicture;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Structures.CheckRadioInfo;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.MaskInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PanelInfo;
import com.garlevel.formApplet.Structures.PictureInfo;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.event.ngfCommandListenerTabClick;
import com.garlevel.formApplet.focusPolicies.FrameFocusTraversalPolicy;
import com.garlevel.formApplet.model.NGHeaderRenderer;
import com.garlevel.formApplet.model.NGTableModel;
import com.garlevel.formApplet.model.TextAreaEditor;
import com.garlevel.formApplet.print.PrintDialog;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface {

	private ObjInfo root;

	private Hashtable zoneInfo;

	private HashTable ngControls;

	private HashTable ngObjInfo;

	private DataVerifier dataVerifier = new DataVerifier(this);

	private MaskDateverifier maskDateVerifier;

	private static Hashtable _htSubForms;

	private JComponent _jcomForm;

	private ArrayList _alImages = new ArrayList();

	private ArrayList _alMappedControls;

	private String _strControlPrefix;

	private boolean _bValidating;

	private Hashtable _htObjInfoId;

	private WIInfo _objWIInfo;

	private String _strFragClass;

	private SubForm _objParentSubForm;

	private ArrayList _alFragments;

	private ArrayList _alHSTabsList; // tab controls registered through addTabSheetHandlingCtrl

	private ngfCommandListenerTabClick _objTabClickListener;

	private boolean _bSysFVB;

	private URL _objUrl;

	private boolean _bCompressed;

	private List _lsFloatableCont;

	public void resizeContainer(JComponent pComp, int pNewHeight) {
		// Taken once, before anything moves, so every ancestor changes by the same amount. A
		// negative value shrinks them. pComp's own height is not changed here.
		int iOffset = pNewHeight - pComp.getHeight();

		JComponent objParent;
		// Walks from pComp up to the form: at each level, the siblings after the current component
		// shift by iOffset and the parent grows by iOffset. The loop also stops if a component has
		// no parent before a ctrlForm is reached.
		for (JComponent comp = pComp; !(comp instanceof ctrlForm); comp = objParent) {
			objParent = (JComponent) comp.getParent();
			if (objParent == null) {
				break;
			}

			moveChilds(comp, iOffset);
			if (objParent instanceof ctrlForm) {
				setNGFormHeight(getNGFormHeight() + iOffset);
			} else {
				objParent.setBounds(objParent.getX(), objParent.getY(), objParent.getWidth(), objParent
						.getHeight()
						+ iOffset);
			}

		}

	}

	/**
	 * Only siblings listed after pComp in the ContainerPanel child list move, so list order
	 * decides what moves, not screen position. A component that is not in the list, or whose
	 * parent is not a ContainerPanel, moves nothing.
	 */
	public void moveChilds(JComponent pComp, int pOffset) {
		JComponent objParent = (JComponent) pComp.getParent();
		if (objParent instanceof ContainerPanel) {
			ArrayList alChilds = ((ContainerPanel) objParent).getChildList();
			int iIndex = alChilds.indexOf(pComp);
			if (iIndex < 0) {
				return;
			}

			for (iIndex++; iIndex < alChilds.size(); iIndex++) {
				JComponent compChild = (JComponent) alChilds.get(iIndex);
				compChild.setBounds(compChild.getX(), compChild.getY() + pOffset, compChild.getWidth(),
						compChild.getHeight());
			}
		}
	}

	public void setNGInputPattern(String pCtrlName, String pPattern) {
		ObjInfo objInfo = (ObjInfo) ngObjInfo.get(pCtrlName);
		if (objInfo != null && objInfo instanceof TextInfo) {
			((TextInfo) objInfo).setInputPattern(pPattern);
		}
	}

	// Methods and Routines for Printing ////////////////////////
	public void printScreen() {
		PrintDialog objPrintDialog = new PrintDialog();

		objPrintDialog.setPage(getComponentImage(_jcomForm));

		// Set Print Mode of the Print Dialog Box
		objPrintDialog.setPrintMode(1);

		// Set the Component reference in the Print dialog box
		objPrintDialog.setComponent(_jcomForm);
		objPrintDialog.setVisible(true);
	}

	public void printNGContainer(String pControl) {
		printNGContainer(pControl, false);
	}

	public void printNGContainer(String pControl, boolean pSelected) {
		JComponent comp = (JComponent) ngControls.get(pControl);
		if (comp != null) {

			JComponent objForm = _jcomForm;

			// if printing only Tab sheet selected.
			if (pSelected && comp instanceof JTabbedPane) {
				comp = (JComponent) ((JTabbedPane) comp).getSelectedComponent();
			}

			// _jcomForm is swapped to the target so getBitmaps works on the container. It is
			// restored after the dialog closes.
			_jcomForm = comp;
			if (_jcomForm instanceof ctrlPanel) {
				ctrlPanel objPanel = (ctrlPanel) _jcomForm;
				// A minimized panel is expanded for printing and is not minimized again
				// afterwards.
				if (objPanel.isMinimized()) {
					objPanel.toggleState();
				}
			}

			// Grab the Bitmaps of the Form first. then compute the image to be
			// printed.
			getBitmaps();
			if (comp instanceof JTabbedPane) {
				_bValidating = true;
				JTabbedPane objTab = (JTabbedPane) comp;
				_alImages.ensureCapacity(_alImages.size() + objTab.getTabCount());
				int iUserIndex = objTab.getSelectedIndex();
				for (int i = 0; i < objTab.getTabCount(); i++) {
					objTab.setSelectedIndex(i);
					// Each tab is selected in turn so its contents are captured. Its image is
					// inserted at index i, ahead of any images getBitmaps left in the list.
					_alImages.add(i, getComponentImage(comp));
				}

				// Restores the tab the user had open.
				objTab.setSelectedIndex(iUserIndex);
				_bValidating = false;
			}

			PrintDialog objPrintDialog = new PrintDialog();

			if (_alImages.size() != 0) {
				objPrintDialog.setPages(_alImages);
			} else {
				objPrintDialog.setPage(getComponentImage(comp));
			}

			// Set the Component reference in the Print dialog box
			objPrintDialog.setComponent(comp);

			if (pSelected) {
				objPrintDialog.setPrintMode(3);
			} else {
				objPrintDialog.setPrintMode(2);
			}

			objPrintDialog.setVisible(true);

			// restoring original form.
			_jcomForm = objForm;
			// Cleared so the next print starts from an empty list.
			_alImages.clear();
		}
	}

	// Section : Highlighting Logic Listview (Selection Modes)
	// ///////////////

	public void setNGSelectionMode(String pControl, char pSelMode) {
		JComponent comp = (JComponent) ngControls.get(pControl);
		if (comp != null && comp instanceof NGListView) {
			// Letters are case-insensitive. Any other character leaves the list view unchanged.
			if (pSelMode == 'R' || pSelMode == 'r') {
				((NGListView) comp).setRowSelectionAllowed(true);
			} else if (pSelMode == 'C' || pSelMode == 'c') {
				((NGListView) comp).setCellSelectionEnabled(true);
			} else if (pSelMode == 'I' || pSelMode == 'i') { // Inline Editing
				// Mode
				NGListView objLVW = (NGListView) comp;
				objLVW.setCellSelectionEnabled(true);
				// One editor instance is shared by every column.
				TextAreaEditor objTAE = new TextAreaEditor(this);
				objLVW.setCellEditable(true);
				for (int i = 0; i < objLVW.getColumnCount(); i++) {
					String strColumnName = objLVW.getColumnName(i);
					NGTableColumn objColumn = (NGTableColumn) objLVW.getColumn(strColumnName);
					objColumn.setCellEditor(objTAE);
				}
			}
		}
	}

	public void sortNGListview(String pControl, String pColumn, boolean pAscending) {
		NGListView objListview;
		int iColIndex;
		JComponent comp = (JComponent) ngControls.get(pControl);
		if (comp != null && comp instanceof NGListView) {
			objListview = (NGListView) comp;
			// The column is found by identifier and then sorted by its model index.
			iColIndex = objListview.getColumn(pColumn).getModelIndex();
			sortNGListview(objListview, iColIndex, pAscending);
		}
	}

	public void sortNGListview(String pControl, int pColIndex, boolean pAscending) {
		JComponent comp = (JComponent) ngControls.get(pControl);
		if (comp != null && comp instanceof NGListView) {
			sortNGListview((NGListView) comp, pColIndex, pAscending);
		}
	}

	private void sortNGListview(NGListView pControl, int pColIndex, boolean pAscending) {

		// Uses pColIndex both to find the header renderer and as the model index to sort. The
		// renderer must be an NGHeaderRenderer.
		NGHeaderRenderer objHeadRend = (NGHeaderRenderer) pControl.getColumnModel().getColumn(pColIndex)
				.getHeaderRenderer();

		if (pAscending) {
			objHeadRend.setState(pColIndex, "ASC");
		} else {
			objHeadRend.setState(pColIndex, "DESC");
		}

		objHeadRend.setSelectedColumn(pColIndex);

		((NGTableModel) pControl.getModel()).sortByColumn(pColIndex, pAscending);

		// The header is repainted so the new sort state shows.
		pControl.getTableHeader().repaint();
		pControl.repaint();

	}

	public String getWFDBType() {
		return _objWIInfo.getDBType();
	}

	public String getWFActivityId() {
		return _objWIInfo.getActivityId();
	}

	public String getWFEngineName() {
		return _objWIInfo.getEngineName();
	}

	public String getWFSessionId() {
		return _objWIInfo.getSessionId();
	}

	public String getWFServerUrl() {
		return _objWIInfo.getServerPath();
	}

	public void setNGSubForm(SubForm pSubForm) {
		_objParentSubForm = pSubForm;
	}

	public SubForm getNGSubForm() {
		return _objParentSubForm;
	}

	public ngfCommandListenerTabClick getTabClickListener() {
		// Created lazily, and one listener is shared by all callers.
		if (_objTabClickListener == null) {
			_objTabClickListener = new ngfCommandListenerTabClick(this);
		}
		return _objTabClickListener;
	}

	public void setSystemFVB(boolean pValue) {
		_bSysFVB = pValue;
	}

	public boolean isSystemFVB() {
		return _bSysFVB;
	}

	public void setNGFrameFocusTraversal(String pFrame, List pCtrlList) {
		// A null or empty list leaves the frame's current focus policy in place.
		if (pCtrlList == null || pCtrlList.size() == 0) {
			return;
		}

		JComponent comp = getTargetControl(pFrame);
		if (comp instanceof ctrlPanel) {
			ctrlPanel objPanel = (ctrlPanel) comp;
			objPanel.setFocusTraversalPolicy(new FrameFocusTraversalPolicy(this, pCtrlList));
			// Makes traversal cycle within the frame instead of leaving it.
			objPanel.setFocusCycleRoot(true);
		}
	}

	public void setNGColumnHeaderCaption(String pLVWName, String pColIdentifier, String pCaption) {
		JComponent comp = getTargetControl(pLVWName);
		if (comp != null && comp instanceof NGListView) {
			NGListView objListview = (NGListView) comp;
			NGTableColumn objColumn = (NGTableColumn) objListview.getColumn(pColIdentifier);
			objColumn.getModelIndex();
			if (objColumn == null) {
				return;
			}
			objColumn.setHeaderValue(pCaption);
		}
	}

	public Vector getNGColumnHeaderCaption(String pLVWName) {
		JComponent comp = getTargetControl(pLVWName);
		Vector vectHeadVals = null;
		int iCount;
		if (comp != null && comp instanceof NGListView) {
			NGListView objListview = (NGListView) comp;
			int columncount = ((NGTableModel) objListview.getModel()).getColumnCount();
			// Holds one caption per model column. The result is null if the control is not a list
			// view.
			vectHeadVals = new Vector(columncount);
			for (iCount = 0; iCount < columncount; iCount++) {
				vectHeadVals.add(getNGColumnHeaderCaption(objListview, objListview.getColumnName(iCount)));
			}
			return vectHeadVals;
		}
		return vectHeadVals;
	}

	public String getNGColumnHeaderCaption(String pLVWName, String pColName) {
		JComponent comp = getTargetControl(pLVWName);
		if (comp != null && comp instanceof NGListView) {
			NGListView objListview = (NGListView) comp;
			return getNGColumnHeaderCaption(objListview, pColName);
		}
		return null;
	}

	public String getNGColumnHeaderCaption(String pLVWName, int pColIndex) {
		JComponent comp = getTargetControl(pLVWName);
		// An out-of-range index returns null instead of throwing.
		if (comp != null && comp instanceof NGListView
				&& pColIndex >= 0 && ((NGListView) comp).getColumnCount() > pColIndex) {
			NGListView objListview = (NGListView) comp;
			return getNGColumnHeaderCaption(objListview, objListview.getColumnName(pColIndex));
		}

		return null;
	}

	private String getNGColumnHeaderCaption(NGListView pObjListview, String pColName) {
		NGTableColumn objColumn = (NGTableColumn) pObjListview.getColumn(pColName);
		if (objColumn == null) {
			return null;
		}

		return (String) objColumn.getHeaderValue();
	}

	/**
	 * Returns the process instance id of the current workitem.
	 * 
	 * @return the current process instance id.
	 */
	public String getProcessInstanceId() {
		return _objWIInfo.getProcessInstanceId();
	}

	/**
	 * Returns the process Def id of the current workitem.
	 * 
	 * @return the current process def id.
	 */
	public String getProcessDefId() {
		return _objWIInfo.getProcessDefId();
	}

	/**
	 * Returns the current workitemId.
	 * 
	 * @return the workitem id.
	 */
	public String getWorkItemId() {
		return _objWIInfo.getWorkItemId();
	}

	/**
	 * Set the root Form and retrieves the in memory strucuture of the
	 * application.
	 * 
	 * @return the Form Root.
	 */

	private ObjInfo readForm() {
		try {
			byte yBuf[] = deCompress(_objUrl.openStream(), _bCompressed);

			formReader frmReader = new formReader();
			root = frmReader.getRoot_ByteReader(yBuf);
			// Control names generated for this form start with this prefix. It is matched in
			// createControl.
			_strControlPrefix = frmReader.getClassName() + "_";
			zoneInfo = frmReader.getZoneInfoHashTable();
			_htObjInfoId = frmReader.getObjInfoId();
			// The field is static, so the last form read replaces the sub-forms for every
			// instance.
			_htSubForms = frmReader.getSubForms();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return root;
	}

	public void addTabSheetHandlingCtrl(JTabbedPane pCtrl) {

		// Created only when the first tab control is registered.
		if (_alHSTabsList == null) {
			_alHSTabsList = new ArrayList(5);
		}
		_alHSTabsList.add(pCtrl);

	}

	/**
	 * Creates the control and its child controls specified in the object info.
	 * The created controls are added to their respective parents.
	 * 
	 * @param pInfo
	 *            hierarchical objectinfo as root node.
	 * @return the created root control.
	 */

	private JComponent paintObjEx(ObjInfo pInfo) {
		JComponent objComp = createControl(pInfo);
		JComponent objForm = objComp;
		JComponent objCompChild;
		ObjInfo objInfo; // control information
		int iChilds;
		int iCount;
		Vector vecChilds;
		Stack objContStack = new Stack();

		objContStack.push(pInfo);
		// Iterative depth-first build. A child is added to its parent before its own children are
		// created, and the parent is looked up by name in ngControls. If two controls share a name
		// or design name, the later registration wins.
		while (!objContStack.isEmpty()) {
			objInfo = (ObjInfo) objContStack.pop();
			objComp = (JComponent) ngControls.get(objInfo.getName());
			vecChilds = objInfo.getChildControls();
			for (iCount = 0, iChilds = vecChilds.size(); iCount < iChilds; iCount++) {
				objInfo = (ObjInfo) vecChilds.get(iCount);
				objCompChild = createControl(objInfo);
				objComp.add(objCompChild);
				// frames (9) and tabs (11) hold further child controls
				if (objInfo.getControlType() == 9 || objInfo.getControlType() == 11) {
					objContStack.push(objInfo);
				}
			}
		}

		return objForm;

	}

	/**
	 * Creates a new control for the object info and registers it under its
	 * name and design name.
	 * 
	 * @param pInfo
	 * @return the created control.
	 */

	private JComponent createControl(ObjInfo pInfo) {
		JComponent objComp;
		objComp = ctrlFactory.getControl(pInfo, this);

		String strName = pInfo.getName();
		// the ngControls hold the mapping of the controls
		ngControls.put(strName, objComp);
		ngObjInfo.put(strName, pInfo);
		String strDName = pInfo.getDesignName();
		if (strDName != null) {
			// the ngControls hold the mapping of the controls
			ngControls.put(strDName, objComp);
			ngObjInfo.put(strDName, pInfo);
		}

		// A control counts as mapped when its name starts with the form prefix (case-insensitive),
		// or when it is a repeater. Children of a frame (type 9) that is a repeater are left out.
		if (strName.toUpperCase(Locale.ENGLISH).startsWith(_strControlPrefix.toUpperCase(Locale.ENGLISH))
				|| objComp instanceof ctrlRepeater) {
			// The parent info must already be registered under its id, and a type 9 parent must be
			// a PanelInfo.
			ObjInfo objParInfo = (ObjInfo) _htObjInfoId.get(new Integer(pInfo.getPid()));
			if (objParInfo.getControlType() != 9 || !((PanelInfo) objParInfo).isRepeator()) {
				_alMappedControls.add(objComp);
			}
		}

		return objComp;

	}

	private void SecondPassEx(ObjInfo objInfo) {
		String sComputedField = "";
		AutoCompute Observer = null;
		AutoCompute Observable = null;
		int iChilds;
		int iChild;
		JComponent objComp;
		Stack objStackItr = new Stack();

		objStackItr.push(objInfo);
		// The root's commands are attached here because the loop below only handles children of
		// popped containers.
		if (objInfo.getCommandAssociated().trim().length() > 0) {
			((ngfCommandInterface) ngControls.get(objInfo.getName())).SetRegisteredCommands(AttachRegisteredCommand(objInfo));
		}

		while (!objStackItr.isEmpty()) {
			objInfo = (ObjInfo) objStackItr.pop();

			// The try wraps the whole child loop. An exception on one child skips the rest of that
			// container's children, but containers already pushed are still processed.
			try {

				Vector vecChilds = objInfo.getChildControls();
				for (iChild = 0, iChilds = vecChilds.size(); iChild < iChilds; iChild++) {
					objInfo = (ObjInfo) vecChilds.get(iChild);
					objComp = (JComponent) ngControls.get(objInfo.getName());

					// attaching Registered Commands.
					if (objInfo.getCommandAssociated().trim().length() > 0) {
						((ngfCommandInterface) objComp).SetRegisteredCommands(AttachRegisteredCommand(objInfo));
					}

					switch (objInfo.getControlType()) {
					case 2:
						JTextComponent compText = (JTextComponent) objComp;
						compText.setInputVerifier(dataVerifier);
						TextInfo objTxtInfo = (TextInfo) objInfo;
						sComputedField = objTxtInfo.getCalculatedField();
						if (!sComputedField.equals("")) {
							try {
								Observer = (AutoCompute) compText;

								// A calculated field is read-only.
								compText.setEditable(false);
								String[] ComputedExpressionBroken = Observer.getComputedExpression();
								for (int iCount = 0; iCount < ComputedExpressionBroken.length; iCount++) {
									// Operator tokens are skipped and every other token is treated
									// as a control name. For tokens {"A","+","B"}, the observer is
									// attached to A and to B, so a change to either is passed to
									// this field.
									if (!ComputedExpressionBroken[iCount].equals("+")
											&& !ComputedExpressionBroken[iCount].equals("-")
											&& !ComputedExpressionBroken[iCount].equals("*")
											&& !ComputedExpressionBroken[iCount].equals("/")) {
										if (_strFragClass != null) {
											// Inside a fragment, operand names get the fragment
											// prefix so they match the names the controls were
											// registered under.
											ComputedExpressionBroken[iCount] = updateFragmentPrefix(ComputedExpressionBroken[iCount]);
										}
										Observable = (AutoCompute) ngControls.get(ComputedExpressionBroken[iCount]);
										if (Observable != null) {
											Observable.addObserver(Observer);
										}
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						// getZone() must not be null. A non-empty zone adds the shared zone focus
						// listener.
						if (!objTxtInfo.getZone().equals("")) {
							compText.addFocusListener(getZoneListener());
						}
						break;
					case 3:
						ctrlCombo objCombo = (ctrlCombo) objComp;
						objCombo.populateItems();
						ListComboInfo objCmbInfo = (ListComboInfo) objInfo;
						if (!objCmbInfo.getZone().equals("")) {
							objCombo.addFocusListener(getZoneListener());
						}
						break;
					case 5:
						ListComboInfo objlstInfo = (ListComboInfo) objInfo;
						if (!objlstInfo.getZone().equals("")) {
							objComp.addFocusListener(getZoneListener());
						}
						break;
					case 6:
						PictureInfo objPicInfo = (PictureInfo) objInfo;
						byte[] yImgBuf = objPicInfo.getImgBuf();
						if (yImgBuf != null) {
							((ctrlPicture) objComp).setImageData(yImgBuf);
						}
						String strURL = objPicInfo.getURL().trim();
						if (strURL.length() > 0) {
							// A leading "/" is relative to the server. "/img/a.gif" becomes
							// getServerPath() + "/img/a.gif".
							if (strURL.startsWith("/")) {
								strURL = getServerPath() + strURL;
							}

							// Any exception here is ignored, and the picture keeps the embedded
							// image bytes, if there were any.
							try {
								URL objURL = new URL(strURL);
								ShowImage(objInfo.getName(), objURL);
							} catch (Exception ex) {

							}
						}

						break;
					case 7:
					case 8:
						if (!((CheckRadioInfo) objInfo).getZone().equals("")) {
							objComp.addFocusListener(getZoneListener());
						}
						break;
					case 9:
						objStackItr.push(objInfo);
						ctrlPanel objPanel = ((ctrlPanel) objComp);
						objPanel.getEnableLogicObject().setEnabledChildren(objInfo.getEnabled());
						if (objPanel.isFloatable()) {
							if (_lsFloatableCont == null) {
								_lsFloatableCont = new ArrayList();
							}
							_lsFloatableCont.add(objPanel);
						}

						// Only called for read-only frames, so it only ever switches editing off.
						// Other frames keep the default.
						if (objInfo.isReadOnly()) {
							objPanel.setEditable(!objInfo.isReadOnly());
						}

						PanelInfo objFrame = (PanelInfo) objInfo;
						if (objFrame.getFragmentName() != null) {
							if (_alFragments == null) {
								_alFragments = new ArrayList(5);
							}
							_alFragments.add(objFrame);
						}

						if (objFrame.getState() == 1) {
							objPanel.toggleState();
						}

						break;

					case 11:
						objStackItr.push(objInfo);
						ctrlTab objTab = ((ctrlTab) objComp);
						objTab.getEnableLogicObject().setEnabledChildren(objInfo.getEnabled());
						if (objInfo.isReadOnly()) {
							objTab.setEditable(!objInfo.isReadOnly());
						}
						break;

					case 14:
						// One MaskDateverifier is created lazily and shared by all mask controls.
						if (maskDateVerifier == null) {
							maskDateVerifier = new MaskDateverifier(this);
						}

						objComp.setInputVerifier(maskDateVerifier);
						if (!((MaskInfo) objInfo).getZone().equals("")) {
							objComp.addFocusListener(getZoneListener());
						}
						break;
					case 15:
						NGListView ctrlListview = (NGListView) objComp;
						NGTableColumn objColumn;
						int iColIndex;
						// A total-control name that matches no registered control is cleared on
						// that column.
						for (iColIndex = 0; iColIndex < ctrlListview.getColumnCount(); iColIndex++) {
							objColumn = (NGTableColumn) ctrlListview.getColumnModel().getColumn(iColIndex);
							String strTotalControl = objColumn.getTotalControl();
							if (strTotalControl != null && strTotalControl.trim().length() > 0) {
								JComponent comp = (JComponent) ngControls.get(strTotalControl);
								if (comp == null) {
									ctrlListview.setColumnTotalControl(null, iColIndex);
								}
							}
						}
						break;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
