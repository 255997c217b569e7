/*
 * Keeps named Swing controls and their ObjInfo descriptors in two tables keyed by control name,
 * and writes string values into those controls according to each control's type code. Text, mask
 * and date fields are given the new value and then checked; on rejection or a parse error they get
 * their previous text back. readDBCommand turns data-source command strings into DBCommand objects
 * and groups them by key. These commands come either as XML with CMD elements or as delimited
 * plain text. Plain-text commands that target an NGListView also configure that list view, so the
 * control must already be registered in ngControls before its command is read.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.AutoCompute;
import com.garlevel.formApplet.Controls.ContainerPanel;
import com.garlevel.formApplet.Controls.InputVerifier.DataVerifier;
import com.garlevel.formApplet.Controls.InputVerifier.MaskDateverifier;
import com.garlevel.formApplet.Controls.ListComboItem;
import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGDuration;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.ctrlButton;
import com.garlevel.formApplet.Controls.ctrlCheck;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlLabel;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlMask;
import com.garlevel.formApplet.Controls.ctrlMultiText;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlPicture;
import com.garlevel.formApplet.Controls.ctrlRadio;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Structures.DBCommand;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.util.NGResourceMgr;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.SAXParserFactory;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import org.xml.sax.XMLReader;

public class ngfrmbld implements ngfCommandConstants, Constants,
		NGFPropInterface {
	
	/**
	 * A registered component that is not an AutoCompute makes the cast fail, and the method then
	 * returns null instead of throwing.
	 */
	public AutoCompute getControl(String sControlName) {
		try {

			return (AutoCompute) ngControls.get(sControlName);
		} catch (ClassCastException ex) {
			return null;
		}
	}

	public JComponent getAppletControl(String sControlName) {
		return (JComponent) ngControls.get(sControlName);
	}

	public void setAppletControl(String sControlName, JComponent pComp) {
		ngControls.put(sControlName, pComp);
		
	}

	

	/**
	 * Maps the descriptor's type string to the numeric code used by the switch statements below;
	 * an unknown string gives -1, which no case handles. For example "JCheck" gives 7 and
	 * "JDatePicker" gives 16.
	 */
	private int getControlType(String sControlType) {
		if (sControlType.equals("JKey"))
			return 13;

		if (sControlType.equals("JTitle"))
			return 12;

		if (sControlType.equals("JLabel"))
			return 1;

		if (sControlType.equals("JText"))
			return 2;

		if (sControlType.equals("JCombo"))
			return 3;

		if (sControlType.equals("JButton"))
			return 4;

		if (sControlType.equals("JList"))
			return 5;

		if (sControlType.equals("JPicture"))
			return 6;

		if (sControlType.equals("JCheck"))
			return 7;

		if (sControlType.equals("JRadio"))
			return 8;

		if (sControlType.equals("JPanel"))
			return 9;

		if (sControlType.equals("JTab"))
			return 11;

		if (sControlType.equals("JMask"))
			return 14;
		if (sControlType.equals("JPanel"))
			return 0;
		if (sControlType.equals("JTable"))
			return 15;
		if (sControlType.equals("JDatePicker"))
			return 16;
		if (sControlType.equals("JSpinner"))
			return 17;
		return -1;
	}

	/**
	 * Picks the control type from the ObjInfo entry and acts only on pictures (code 6). It loads
	 * the image from the file path into an ImageIcon and hands over its Image. Any exception from
	 * repaint is swallowed.
	 */
	public void ShowImage(String sControlName, String sPicturePath) {
		switch (getControlType(((ObjInfo) ngObjInfo.get(sControlName))
				.getControlType())) {
		case 6:
			ctrlPicture objPicture = (ctrlPicture) ngControls
					.get(sControlName);
			if (objPicture != null) {
				ImageIcon img = new ImageIcon(sPicturePath);
				objPicture.setImageData(img.getImage());
				try {
					objPicture.repaint();
				} catch (Exception pEx) {
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Unlike the path overload, this one checks the component's class directly rather than its
	 * ObjInfo type. It passes the whole buffer, from offset 0 to its length.
	 */
	public void ShowImage(String pCtrlName, byte[] pImagebuf) {

		JComponent pCtl = (JComponent) ngControls.get(pCtrlName);
		if (pCtl instanceof ctrlPicture) {
			((ctrlPicture) pCtl).setImageData(pImagebuf, 0, pImagebuf.length);
		}
	}

	/**
	 * Routes a string value to the named control, choosing the handling by the type code from its
	 * ObjInfo entry.
	 */
	public void setNGValue(String sControlName, String value) {
		try {
			JComponent comp = (JComponent) ngControls.get(sControlName);
			// These controls sit two levels down inside a wrapper, so the repeater check is made
			// on the wrapper's parent. The cases below fetch the control again by name.
			if (comp instanceof ctrlMultiText || comp instanceof ctrlList)
				comp = (JComponent) comp.getParent().getParent();
			// Controls placed inside a repeater are not set directly; the value goes to the
			// repeater as a cell value for this control name.
			if (comp.getParent() instanceof ctrlRepeater) {
				((ctrlRepeater) getTargetControl(comp.getParent().getName()))
						.setCellValue(sControlName, value);
			} else
				switch (getControlType(((ObjInfo) ngObjInfo.get(sControlName))
						.getControlType())) {
				case 1:
					ctrlLabel lblCtrl = (ctrlLabel) (ngControls
							.get(sControlName));
					if (lblCtrl != null)
						lblCtrl.setText(value);

					break;

				case 2:
					JTextComponent txtComp = ((JTextComponent) ngControls
							.get(sControlName));
					if (txtComp != null) {
						String strPrevVal = txtComp.getText();
						txtComp.setText(value);
						// The static event flag is cleared before verification. If the verifier
						// rejects the new text, the old text is put back and the method returns at
						// once.
						DataVerifier._bEventFired = false;
						boolean bVarify = dataVerifier.shouldYieldFocus(txtComp);
						if (!bVarify) {
							txtComp.setText(strPrevVal);
							return;
						}

					}
					break;

				case 8:
					ctrlRadio objRadio = (ctrlRadio) ngControls.get(sControlName);
					if (objRadio != null) {

						// Only "true" in any letter case selects this button. Any other value
						// selects the default button of the enclosing ContainerPanel instead.
						if (value.equalsIgnoreCase("True")) {

							objRadio.setSelected(true);
							break;
						} else {
							((ContainerPanel) objRadio.getParent())
									.getDefButton().setSelected(true);
						}
					}
					break;

				case 7:
					ctrlCheck objCheck = (ctrlCheck) ngControls
							.get(sControlName);
					if (objCheck != null) {

						// Any value other than "true", ignoring case, clears the check box.
						objCheck.setSelected(((value.equalsIgnoreCase("True")) ? true
								: false));
					}
					break;
				case 14:

					ctrlMask maskctrl = ((ctrlMask) ngControls
							.get(sControlName));
					if (maskctrl != null) {

						String strPrevVal = maskctrl.getText();
						maskctrl.setText(value);
						MaskDateverifier._bEventFired = false;
						// A new MaskDateverifier is built for each call, whereas text fields share
						// the dataVerifier field.
						MaskDateverifier objx = new MaskDateverifier(this);
						boolean bVarify = objx
								.shouldYieldFocus((JComponent) maskctrl);

						if (!bVarify) {
							maskctrl.setText(strPrevVal);
							return;
						}
					}
					break;

				case 3:// combo
					ctrlCombo ctrlombo = (ctrlCombo) ngControls.get(sControlName);
					int f = 0;
					if (ctrlombo != null) {
						ctrlombo.setSelectedItem(value);
					}
					break;

				case 5:// list
					ctrlList lstCtrl = (ctrlList) ngControls.get(sControlName);
					ListComboInfo ObjListComboInfo = (ListComboInfo) lstCtrl.getObjInfo();
					// For boolean lists the value is matched against each item's stored value, and
					// the item is then selected by its display text. A blank value becomes "null"
					// so it can match an item whose stored value is "null".
					if (ObjListComboInfo.getDataType() == ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
						if (value.trim().length() == 0) {
							value = "null";
						}
						for (int i = 0; i < lstCtrl.getVector().size(); i++) {
							ListComboItem item = (ListComboItem) lstCtrl.MappedValues
									.get(i);
							if (item.getItemValue().equalsIgnoreCase(value)) {
								lstCtrl.setSelectedValue(item.getItemText(),
										true);
								break;
							}
						}
					} else {

						if (lstCtrl != null) {
							ListModel objModel = lstCtrl.getModel();
							int count = objModel.getSize();
							// For other lists the first model element equal to the value is
							// selected. If nothing matches, the current selection is left as it
							// is.
							for (int i = 0; i <= count - 1; i++) {
								if (objModel.getElementAt(i).equals(value)) {
									lstCtrl.setSelectedIndex(i);

									break;
								}
							}
						}
					}
					break;

				case 9:
					
					ctrlPanel objfrm = (ctrlPanel) ngControls
							.get(sControlName);
					if (objfrm != null) {
						objfrm.setText(value);
					}
					break;
				// setText may throw. An IllegalArgumentException gives the invalid-format message
				// and any other exception gives the invalid-value message. In both cases the
				// previous text is restored and an information dialog is shown over _jcomForm.
				case 16:
					{
						NGDatePicker pDatePicker = (NGDatePicker) ngControls.get(sControlName);
						if(pDatePicker !=null){
							String strPrevVal = pDatePicker.getText();
							String sErrorMessage="";
	                        try{
	                        	
	                        	pDatePicker.setText(value);
	                            
							}catch(IllegalArgumentException iae){
	                            sErrorMessage = NGResourceMgr.getResourceString("INVALID_DATEFORMAT",ngfrmbld.this);
	                        }catch(Exception e){
	                            sErrorMessage = NGResourceMgr.getResourceString("INVALID_DATE_VALUE",ngfrmbld.this);
	                        }
	                        if(sErrorMessage.trim().length() != 0){
	                            try{
	                            	pDatePicker.setText(strPrevVal);
	                            }catch(Exception ex){}
	                            JOptionPane.showMessageDialog(_jcomForm,sErrorMessage,NGResourceMgr.getResourceString("FORM_APPLET",ngfrmbld.this),JOptionPane.INFORMATION_MESSAGE );
	                        }
						}
					}
					break;
				// Duration controls take the value wrapped in a FieldValue as its selected value.
				case 17:
					NGDuration lDurationCtrl = (NGDuration) ngControls.get(sControlName);
					if(lDurationCtrl != null){
						FieldValue lFieldValue = new FieldValue();
						lFieldValue.setSelectedValue(value);
						lDurationCtrl.setFieldValue(lFieldValue);
					}
				}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			
			showErrorDialog(sControlName);
		}
	}

	/**
	 * Control name to component. It is filled through setAppletControl and read by every lookup
	 * here.
	 */
	private HashTable ngControls = new HashTable();

	/**
	 * Control name to ObjInfo. Its control-type string decides how setNGValue and ShowImage treat
	 * a control.
	 */
	private HashTable ngObjInfo = new HashTable();

	private DataVerifier dataVerifier = new DataVerifier(this);

	private JComponent _jcomForm;

	/**
	 * Command key to an ArrayList of DBCommand objects, built up by readDBCommand.
	 */
	private HashMap _hmDBCommands = new HashMap(10);

	/**
	 * Supplies the folder id and item type used in the default condition for list views bound to
	 * "T" tables.
	 */
	private WIInfo _objWIInfo;

	/**
	 * When set, each control name in an XML command's Ctrls list is passed through
	 * updateFragmentPrefix.
	 */
	private String _strFragClass;

	/**
	 * Collects each NGListView whose plain-text command names a table starting with "T".
	 */
	private ArrayList _alTransLVW=new ArrayList(5);
	

	/**
	 * Commands are appended to any list already stored under the key, so repeated calls with the
	 * same key accumulate.
	 */
	private void readDBCommand(String pKey, String pCMDString,
			boolean pXmlType) {
		ArrayList alDBCommands = (ArrayList) _hmDBCommands.get(pKey);
		if (alDBCommands == null) {
			alDBCommands = new ArrayList();
		}
		if (pXmlType) {
			// Each CMD child of the root must carry Qry, Ctrls and a numeric Cache attribute. A
			// missing attribute or a non-numeric Cache throws, which stops the loop; the commands
			// added before the error are still stored.
			try {
				// parser with external entities and external DTDs disabled
				SAXParserFactory objFactory = SAXParserFactory.newInstance();
				objFactory.setNamespaceAware(true);
				objFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				objFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				objFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				XMLReader objReader = objFactory.newSAXParser().getXMLReader();
				Builder objBuilder = new Builder(objReader);
				Document docFIeldValueBag = objBuilder
						.build(new StringReader(pCMDString));
				Element rootNode = docFIeldValueBag.getRootElement();

				Elements nodeCMDs = rootNode.getChildElements("CMD");

				Element nodeCMD;
				String strQuery, strCtrls;
				int iCache;

				for (int i = 0; i < nodeCMDs.size(); i++) {
					nodeCMD = nodeCMDs.get(i);
					strQuery = nodeCMD.getAttribute("Qry").getValue();
					strCtrls = nodeCMD.getAttribute("Ctrls").getValue();
					iCache = Integer.parseInt(nodeCMD.getAttribute("Cache")
							.getValue());
					if (_strFragClass != null) {
						// The rebuilt list ends with a comma; two names x and y become "x',y',"
						// where x' and y' are the updated names.
						StringBuffer sbCtrls = new StringBuffer(50);
						String[] strTemps = strCtrls.split(",");
						for (int iCtrls = 0; iCtrls < strTemps.length; iCtrls++) {
							sbCtrls.append(updateFragmentPrefix(strTemps[iCtrls]));
							sbCtrls.append(",");
						}
						strCtrls = sbCtrls.toString();
					}
					DBCommand objCommand = new DBCommand(strQuery, strCtrls,
							iCache);
					alDBCommands.add(objCommand);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else {
			// A plain-text command may carry a cache flag after a micro sign. A missing flag stays
			// 0, and a non-numeric one falls back to 0.
			StringTokenizer stCaching = new StringTokenizer(pCMDString,String.valueOf('\u00b5')); // micro sign
			String strCommand = stCaching.nextToken();
			int iFromCache = 0;
			
			if (stCaching.hasMoreTokens()) {
				try {
					iFromCache = Integer.parseInt(stCaching.nextToken());
				} catch (Exception ex) {
					iFromCache = 0;
				}
			}
			
			// The first comma field is skipped. The second is the control name minus its first
			// character, the third is the table name whose first character is the table type, and
			// the fourth holds the parameters.
			StringTokenizer stTokens = new StringTokenizer(strCommand, ",");
			stTokens.nextToken();
			String strControl = stTokens.nextToken();
			strControl = strControl.substring(1);
			JComponent comp = 
				(JComponent) ngControls.get(strControl);
			
			String strTableName = stTokens.nextToken();
			String strTableType = strTableName.substring(0, 1);
			String strParam = stTokens.nextToken();
			StringBuffer sbCondition = new StringBuffer("");

			// Any remaining tokens are rejoined with commas, because the condition may itself
			// contain commas: "Qty > 1" and "Price < 5" become "Qty > 1,Price < 5".
			if (stTokens.hasMoreTokens()) {
				sbCondition.append(stTokens.nextToken());
				while (stTokens.hasMoreTokens()) {
					sbCondition.append(",");
					sbCondition.append(stTokens.nextToken());
				}
			} else if (strTableType.equals("T") && comp instanceof NGListView) {
				sbCondition.append(" ItemIndex = '");
				sbCondition.append(_objWIInfo.getWFFolderId());
				sbCondition.append("' AND ItemType = '");
				sbCondition.append(_objWIInfo.getItemType());
				sbCondition.append("'");
			}

			if (comp instanceof NGListView) {
				StringTokenizer stParams = new StringTokenizer(strParam,String.valueOf('\u0017')); // end of transmission
																		// block
				String strFields;
				StringBuffer sbColumns = new StringBuffer(50);
				StringBuffer sbParam = new StringBuffer(50);

				while (stParams.hasMoreTokens()) {
					strFields = stParams.nextToken();
					StringTokenizer strTokens = new StringTokenizer(strFields,String.valueOf('\u0019')); // end of medium
					// Each parameter pair gives a column index, collected in sbColumns, and a
					// field name, collected in sbParam.
					sbColumns.append(strTokens.nextToken());
					sbColumns.append(",");
					sbParam.append(strTokens.nextToken());
					sbParam.append(",");
				}
				// The select list is the field names without the trailing comma.
				strParam = sbParam.substring(0, sbParam.length() - 1);

				// For "T" tables sbParam keeps its trailing comma and gains ItemIndex and
				// ItemType, but only in the DB details. For example, fields Name and Qty on
				// TOrders give details "TOrders(Name,Qty,ItemIndex,ItemType)" and the query
				// "Select Name,Qty from Orders".
				if (strTableType.equals("T")) { // add workitems id fields 
					sbParam.append("ItemIndex,ItemType");
										
					_alTransLVW.add(comp);
				} else {
					sbParam = new StringBuffer(sbParam.substring(0, sbParam
							.length() - 1));
				}
				NGListView control = (NGListView) comp;
				control.setDBDetails(new StringBuffer().append(strTableName)
						.append("(").append(sbParam.toString()).append(")")
						.toString());
				control.setTableCondition(sbCondition.toString());
				control.setColumnIndexes(sbColumns.substring(0, sbColumns
						.length() - 1));
				// For list views the table-type character is dropped before the query is built;
				// other controls keep the full table name.
				strTableName = strTableName.substring(1);
			}
			// Builds "Select <fields> from <table>" and adds " Where " plus the condition only
			// when a condition exists.
			StringBuffer sbQuery = new StringBuffer("");
			sbQuery.append("Select ");
			sbQuery.append(strParam);
			sbQuery.append(" from ");
			sbQuery.append(strTableName);
			if (sbCondition.length() > 0) {
				sbQuery.append(" Where ");
				sbQuery.append(sbCondition.toString());
			}

			DBCommand objCommand = new DBCommand(sbQuery.toString(),
					strControl, iFromCache);
			// Only commands built from plain text are marked to have quotes appended.
			objCommand.setAppendQuotes(true);
			alDBCommands.add(objCommand);
		}
		// The list is stored even when it is empty or was only partly filled because of an XML
		// error.
		_hmDBCommands.put(pKey, alDBCommands);
	}
}
