package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.AutoCompute;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.NGTableColumn;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.Structures.SubFormInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfUserInterface;
import com.garlevel.formApplet.model.NGTableModel;
import com.garlevel.formApplet.util.NGResourceMgr;
import java.awt.Cursor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;
import nu.xom.Nodes;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface{
	private Hashtable ngControls;
	private Hashtable ngObjInfo;
	private Object appletObject;
	private ngfUserInterface ngfUserObject;

	private boolean bAutoClear = true;
	private static Hashtable _htSubForms;
	private WIInfo _objWIInfo;
	/***
	 * Passes a control event to the user object as an XML fragment
	 * holding the control name, the event and its data.
	 */
	public void processEvent(String sControlName, String sEvent,String sData ) {
		// executeEvent exceptions are caught here, so the default cursor is restored after each
		// event.
		changeCursor(Cursor.WAIT_CURSOR);
			StringBuffer sInputXML=new StringBuffer();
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
		
		changeCursor(Cursor.DEFAULT_CURSOR);
	}
	public ngfUserInterface getNgfUserObject() {
		if (ngfUserObject == null) {
			try {
				// The field is assigned before setAppletObject and setFormObject run. If either
				// throws, the instance is kept and not set up again. If creation fails the method
				// returns null and callers skip the call.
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
	 * The call is wrapped as an 'F' command with event "Click" and the control name as its only
	 * parameter.
	 */
	public void ExecuteExternalCommand(String pCommandName,String pControlName){
		RegisteredCommandInfo regCommandInfo = new RegisteredCommandInfo();
		regCommandInfo.setCommandType('F');
		regCommandInfo.setControlName("");
		regCommandInfo.setEventName("Click");
		regCommandInfo.setCommandName(pCommandName);
		String[] sParameter = new String[1];
		sParameter[0]=pControlName;
		regCommandInfo.setParameters(sParameter);
		ExecuteExternalCommand(regCommandInfo);
	}

	/*
	 * 'M' runs a script through the user object, 'F' runs a built-in form
	 * command, any other type is sent to the user object as a command XML.
	 */
	public int ExecuteExternalCommand(RegisteredCommandInfo regCmdInfo) {
		int iParameterCount = 0;
		String sXMLOUT=null;
		changeCursor(Cursor.WAIT_CURSOR);

			String[] parameters;
			switch (regCmdInfo.getCommandType()) {
			case 'M':
				try {

					ngfUserInterface objNgfUser = getNgfUserObject();
					if (objNgfUser != null) {
						StringBuffer sInputXML = new StringBuffer();
						sInputXML.append("<ControlName>");
						sInputXML.append(regCmdInfo.getControlName());
						sInputXML.append("</ControlName>");
						sInputXML.append("<Event>");
						sInputXML.append(regCmdInfo.getEventName());
						sInputXML.append("</Event>");
						sInputXML.append("<Script>");
						sInputXML.append(regCmdInfo.getScriptText());
						sInputXML.append("</Script>");
						objNgfUser.executeScript(sInputXML.toString());

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 'F':
				long elapsedTime = System.currentTimeMillis();

				try {

					if (regCmdInfo.getCommandName().equalsIgnoreCase(
							"NGPrint")) {
						print();
					} else if (regCmdInfo.getCommandName()
							.equalsIgnoreCase("NGExportToPDF")) {
						exportAsPDF();
					}
					else if (regCmdInfo.getCommandName().equalsIgnoreCase("NGPrintScreen")){
						printScreen();
					}
					else if (regCmdInfo.getCommandName().equalsIgnoreCase("NGPrintContainer")){
						parameters = regCmdInfo.getParameters();
						// "0" prints the container by name alone; any other value passes true.
						if (parameters[1].equals("0"))
							this.printNGContainer(parameters[0]);
						else
							this.printNGContainer(parameters[0],true);
					}
					else if (regCmdInfo.getCommandName().equalsIgnoreCase("NGLaunchURL")){
						parameters = regCmdInfo.getParameters();
						NGLaunchURL(parameters);
					}
					else if (regCmdInfo.getCommandName().equals("GetNGSubForm")){
						parameters = regCmdInfo.getParameters();
						SubForm objForm =getNGSubForm(parameters);
						if (objForm!=null) 
							objForm.setVisible(true);
					}
					else if (regCmdInfo.getCommandName().equalsIgnoreCase("NGClear")) {
						parameters = regCmdInfo.getParameters();
						NGClear(parameters[0]);
					} 
					else if (regCmdInfo.getCommandName().equalsIgnoreCase("FetchFragment")) {
						parameters = regCmdInfo.getParameters();
						this.fetchFragment(parameters[0], parameters[1], parameters[2]);
					} 
					else if (regCmdInfo.getCommandName().charAt(0) == 'N') {
						parameters = regCmdInfo.getParameters();
						NGListView ctrlListView = (NGListView) ngControls
								.get(parameters[0]);
						ctrlListView.setModified(true);
						if (regCmdInfo.getCommandName().equalsIgnoreCase(
								"NGDeleteRow")) {
							// With no selection the switch is left at once, skipping the
							// auto-clear and reselection below.
							if (ctrlListView.getSelectedRowCount() == 0)
								break;
							DefaultTableModel model = (DefaultTableModel) ctrlListView
									.getModel();
							int iCount = 0;
							int iToBeDeleted = ctrlListView
									.getSelectedRowCount();
							int iLastSelected = -1;
							// This runs once for each row that was selected at the start. Each
							// pass takes whatever getSelectedRow returns after the previous
							// removal. A failing pass is swallowed and still counts.
							while (iCount < iToBeDeleted) {
								try {
									iLastSelected = ctrlListView
											.getSelectedRow();
									ctrlListView
											.RemoveComplexData(iLastSelected);

									model
											.removeRow(ctrlListView
													.getSelectedRow());
									ctrlListView.removeEditor();
									try {
										ctrlListView.repaint();
									} catch (Exception ex) {
									}
								} catch (Exception ex) {
								}
								iCount++;
							}

							// With bAutoClear set, every control mapped to a column is cleared
							// after the change.
							if (bAutoClear) {
								for (iCount = 0; iCount < ctrlListView
										.getColumnCount(); iCount++) {
									String strControl = ctrlListView
											.getControl(iCount);
									NGClearAll(strControl);
								}
							}

							// The row that followed the last deleted one now sits at its index and
							// gets selected. Past the end, the last row is selected instead. On an
							// empty table the index is -1 and the exception is ignored.
							if (iLastSelected < ctrlListView.getRowCount()) {
								try {
									ctrlListView.addRowSelectionInterval(
											iLastSelected, iLastSelected);
								} catch (Exception ex) {
								}
							} else {
								try {
									ctrlListView.addRowSelectionInterval(
											ctrlListView.getRowCount() - 1,
											ctrlListView.getRowCount() - 1);
								} catch (Exception ex) {
								}

							}

							break;
						} else {

							try {
								// The row is built before the command is checked. Validation
								// errors and the clearing of linked list views happen even when
								// NGModifyRow or NGInsertRow then finds no selected row.
								Vector rowData = createRowVector(ctrlListView);
								String strControl;
								NGTableModel model = (NGTableModel) ctrlListView
										.getModel();
								int iIndex = 0;
								int iCount = 0;

								if (regCmdInfo.getCommandName()
										.equalsIgnoreCase("NGAddRow")) {
									
									model.addTagValue("");
									
									model.addRow(rowData);
								} else if (ctrlListView.getSelectedRowCount() != 0) {
									iIndex = ctrlListView.getSelectedRow();
									if (regCmdInfo.getCommandName()
											.equalsIgnoreCase("NGModifyRow")) {
										boolean bChangeSelection = false;
										model.modifyRow(iIndex, rowData);
										// parameters[1] absent or 0 leaves the selection alone.
										// Any other value reselects the modified row. 2 moves on
										// to the next row and wraps to row 0 past the end.
										if (parameters.length > 1
												&& Integer
														.parseInt(parameters[1]) != 0)
											bChangeSelection = true;
										if (bChangeSelection) {
											if (Integer.parseInt(parameters[1]) == 2)
												iIndex++;

											if (iIndex < ctrlListView
													.getRowCount()) {
												try {
													ctrlListView
															.addRowSelectionInterval(
																	iIndex,
																	iIndex);
												} catch (Exception ex) {
												}
											} else {
												try {
													ctrlListView
															.addRowSelectionInterval(
																	0, 0);
												} catch (Exception ex) {
												}
											}
										}
									} else if (regCmdInfo.getCommandName()
											.equalsIgnoreCase("NGInsertRow")) {
										// The new row goes before the selected row, or at the end
										// if the index is past the last row.
										if (iIndex < model.getRowCount()) {
											
											model.insertRow(iIndex, rowData);
										} else
											model.addRow(rowData);
									}
								}

								if (bAutoClear) {
									for (iCount = 0; iCount < ctrlListView
											.getColumnCount(); iCount++) {
										strControl = ctrlListView
												.getControl(iCount);
										NGClearAll(strControl);
									}
								}
							} catch (Exception ex) {
								if (ex.getMessage() != null
										&& ex.getMessage().trim().length() > 0) {
									JOptionPane.showMessageDialog(
											(JApplet) getAppletObject(), ex
													.getMessage(), NGResourceMgr
													.getResourceString(
															"FORM_APPLET",
															this),
											JOptionPane.INFORMATION_MESSAGE);
								}
								else
									ex.printStackTrace();
							}

						}
					}
					else if (regCmdInfo.getCommandName().equals("GetPickList")){
						parameters = regCmdInfo.getParameters();
						
						// Pick lists open only for controls of type 2, whose component is a text
						// component. A blank selection leaves the text unchanged.
						if (((ObjInfo)ngObjInfo.get(regCmdInfo.getControlName())).getControlType()==2){	
							JTextComponent control = ((JTextComponent)ngControls.get(regCmdInfo.getControlName()));
							PickList frmPickList = new PickList(control,parameters,control.getText(),this);
							if (frmPickList.getSelectedValue().trim().length()!=0)
								control.setText(frmPickList.getSelectedValue());
							frmPickList.dispose();
						}

					}
					else if (regCmdInfo.getCommandName().equals("SubForm")) {
						parameters = regCmdInfo.getParameters();
						StringBuffer sbFormName = new StringBuffer(regCmdInfo.getControlName());
						sbFormName.append("_").append(parameters[0]);
				
						// The key is the control name, "_" and parameters[0], for example "btn1"
						// and "2" give "btn1_2". The form's field values are copied back into the
						// SubFormInfo before the form is disposed.
						SubFormInfo objInfo = (SubFormInfo) _htSubForms.get(sbFormName.toString());
						SubForm objForm = new SubForm(objInfo, _objWIInfo);
						objForm.show();
						objInfo.setFormData(objForm.getFieldValueBag());
						objForm.dispose();

					}
					else if (regCmdInfo.getCommandName().startsWith("WF")){
						 this.RaiseEvent(regCmdInfo.getCommandName());
						}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
				elapsedTime = System.currentTimeMillis();
				try{
					StringBuffer sXML = new StringBuffer();
					sXML.append("<?xml version=\"1.0\"?>\n");
					sXML.append("<Command>\n");
					sXML.append("<CommandName>").append(
							regCmdInfo.getCommandName()).append(
							"</CommandName>\n");
					sXML.append("<UserName>").append(_objWIInfo.getUserName())
							.append("</UserName>\n");
					sXML.append("<UserId>").append(_objWIInfo.getUserId())
							.append("</UserId>\n");
					sXML.append("<WindowTitle>").append(
							_objWIInfo.getWindowTitle()).append(
							"</WindowTitle>\n");
					sXML.append("<ParameterList>\n");
	
					parameters = regCmdInfo.getParameters();
	
					if (parameters != null)
						iParameterCount = parameters.length;
	
					for (int iCount = 0; iCount < iParameterCount; iCount++) {
						sXML.append("<Parameter>\n");
						String sControlName = parameters[iCount], Value;
	
						// ".ListIndex" is tested before ".List" because the first contains the
						// second. A plain name sends value kind 0 of that control, or the
						// parameter text itself if the lookup or cast fails.
						if ((sControlName.indexOf(".ListIndex") == -1)
								&& (sControlName.indexOf(".List") == -1)) {
							try {
								Value = ((ngfCommandInterface) ngControls
										.get(sControlName))
										.getValueUserCommand(0);
							} catch (Exception ex) {
								Value = sControlName;
							}
	
							sXML.append("<ValueCount>" + "1"
									+ "<ValueCount>\n");
							sXML.append("<ValueList>");
							sXML.append("<Value>").append(Value)
									.append("</Value>\n");
						}
	
						else if (sControlName.indexOf(".ListIndex") != -1) {
							Value = ((ngfCommandInterface) ngControls
									.get(sControlName.substring(0,
											sControlName.indexOf(".ListIndex"))))
									.getValueUserCommand(2);
							sXML.append("<ValueCount>" + "1"
									+ "<ValueCount>\n");
							sXML.append("<ValueList>");
							sXML.append("<Value>").append(Value)
									.append("</Value>\n");
						} else if (sControlName.indexOf(".List") != -1) {
							Value = ((ngfCommandInterface) ngControls
									.get(sControlName.substring(0, sControlName
											.indexOf(".List")))).getValueUserCommand(1);
	
							// StringTokenizer skips empty tokens, so two split characters in a row
							// add no empty Value. The count written is the number of non-empty
							// pieces.
							StringTokenizer st = new StringTokenizer(Value,
									AutoCompute.SplitChar);
	
							sXML.append("<ValueCount>").append(
									st.countTokens()).append(
									"<ValueCount>\n");
	
							sXML.append("<ValueList>");
	
							while (st.hasMoreTokens())
								sXML.append("<Value>").append(st.nextToken())
										.append("</Value>\n");
						}
	
						sXML.append("</ValueList>\n");
						sXML.append("</Parameter>\n");
					}
	
					sXML.append("</ParameterList>\n");
					sXML.append("</Command>\n");
	
					try {
						ngfUserInterface objNgfUser = getNgfUserObject();
						if (objNgfUser != null) {
							sXMLOUT = objNgfUser.executeCommand(sXML.toString());
							// Only a non-blank reply is mapped back onto controls.
							if (sXMLOUT!=null && sXMLOUT.trim().length()!=0)
								AssociateReturnValues(sXMLOUT,regCmdInfo); // fills the controls as returned by the user command

						}
					} catch (Exception ex) {
						ex.printStackTrace();
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		changeCursor(Cursor.DEFAULT_CURSOR);
		// The result is always 0, whatever the command did.
		return 0;
	}


	public void NGLaunchURL(String[] pParams) {
		if (pParams==null || pParams.length==0) 
			return;
		// pParams is changed in place, so the caller's array sees the prefixed and substituted
		// URL. All entries are passed as arguments to the browser's open call.
		if (pParams[0].startsWith("/"))
			pParams[0] = new StringBuffer().append(getServerPath()).append(pParams[0]).toString();
		
		// Control values are substituted only when the URL has a query part.
		if (pParams[0].indexOf("?")!=-1)
			pParams[0] = replaceControlValues(pParams[0],false);
		
		getJSObject().call("open", pParams);
	}

	/**
	 * Builds one row, one cell per column, in column order. It throws if a mandatory cell is
	 * blank, or if no column contributed a value. Cells copied from the selected row do not count
	 * as values.
	 */
	private Vector createRowVector(NGListView pTable) throws Exception {

		Vector rowData = new Vector();
		int iCount = 0;
		boolean bValidRow = false;
		while (iCount < pTable.getColumnCount()) {

			NGTableColumn column = (NGTableColumn) pTable.getColumnModel()
					.getColumn(iCount);
			String strControl = column.getMappedControl();
			String strCellValue = null;
			if (strControl == null || strControl.trim().length() == 0) {
				if (column.isFormPresent()) {
					bValidRow = true;
					rowData.add("(...)");
				} else if (column.isLVWPresent()) {
					rowData.add("(...)");
					NGListView ctrlDestLVW = (NGListView) ngControls.get(column
							.getLinkedListview());
					Nodes objDataNodes = ctrlDestLVW.getFieldValue().getArrayData();
					if (objDataNodes != null) {
						bValidRow = true;
						// The complex data is stored under the current row count, the index an
						// appended row receives. The linked list view is then cleared, so its data
						// is used once.
						pTable.setComplexData(pTable.getRowCount(), iCount,objDataNodes );
						ctrlDestLVW.clear();
					}
				} else {
					if (pTable.getSelectedRow() >= 0)
						rowData.add(pTable.getUnformattedValueAt(pTable
								.getSelectedRow(), iCount));
					else
						rowData.add("");
				}
			} else {
				// A mapping such as "lvA$Qty" reads column "Qty", matched without case, from the
				// selected row of list view "lvA".
				if (strControl.indexOf("$") >= 0) {

					String strSourceLVW = strControl.substring(0, strControl
							.indexOf("$"));
					String strColumn = strControl.substring(strControl
							.indexOf("$") + 1, strControl.length());
					NGListView ctrlSourceLVW = (NGListView) ngControls
							.get(strSourceLVW);
					// A source list view with no selection ends the column loop early. The row is
					// then shorter than the column count, and it still fails if no earlier column
					// made it valid.
					if (ctrlSourceLVW.getSelectedRowCount() == 0)
						break;
					int iColIndex = -1;
					for (int iCount1 = 0; iCount1 < ctrlSourceLVW
							.getColumnCount(); iCount1++) {
						if (ctrlSourceLVW.getColumnName(iCount1)
								.equalsIgnoreCase(strColumn)) {
							iColIndex = iCount1;
							break;
						}
					}

					if (ctrlSourceLVW.getValueAt(ctrlSourceLVW
							.getSelectedRow(), iColIndex) != null)
						strCellValue = ctrlSourceLVW.getUnformattedValueAt(
								ctrlSourceLVW.getSelectedRow(), iColIndex)
								.toString();
					if (strCellValue == null
							|| strCellValue.trim().length() <= 0) {
						if (column.isNullAllowed())
							rowData.add("");
						else
							throw new Exception(NGResourceMgr
									.getResourcetokenaddedString(NGResourceMgr
											.getResourceString(
													"NULL_NOT_ALLOWED", this),
											column.getHeaderValue().toString()));
					} else {
						bValidRow = true;
						rowData.add(strCellValue);
					}
				} else {
					strCellValue = getNGValue(strControl);

					if (strCellValue == null
							|| strCellValue.trim().length() <= 0) {
						if (column.isNullAllowed())
							rowData.add("");
						else
							throw new Exception(NGResourceMgr
									.getResourcetokenaddedString(NGResourceMgr
											.getResourceString(
													"NULL_NOT_ALLOWED", this),
											column.getHeaderValue().toString()));
					} else {
						bValidRow = true;
						rowData.add(strCellValue);
					}
				}

			}
			iCount++;
		}

		if (bValidRow == false)
			throw new Exception(NGResourceMgr.getResourceString("INVALID_ROW", this));

		return rowData;
	}
}
