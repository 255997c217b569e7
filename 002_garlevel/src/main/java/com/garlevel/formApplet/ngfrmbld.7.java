/*
 * Runs form commands and database events for a form. ExecuteExternalCommand switches on the
 * command type. Type 'F' runs built-in actions: print, PDF export, listview row edits, pick lists,
 * sub-forms and WF events. Type 'M' wraps control, event and script text into an XML fragment for
 * the user object's executeScript. Any other type builds a Command XML document from the values of
 * the controls named as parameters, sends it to executeCommand, and passes a non-empty reply to
 * AssociateReturnValues. ExecuteDBOperations runs the DBCommand list stored under an event key,
 * fills each query from control values through replaceControlValues, spreads the results over
 * target controls, then calls the event handler.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.AutoCompute;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.NGTableColumn;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Structures.DBCommand;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

public class ngfrmbld implements ngfCommandConstants,Constants,NGFPropInterface
{
	/**
	 * Control objects keyed by control name; listviews, text components and parameter values are
	 * all looked up here by name and cast to the needed type.
	 */
	private HashTable ngControls = new HashTable();
	/**
	 * ObjInfo entries keyed by control name; GetPickList reads the control type from here to
	 * decide whether the control is a text field.
	 */
	private HashTable ngObjInfo = new HashTable();
	/**
	 * Cast to FormApplet only to switch the cursor; every use sits in a try block or behind a null
	 * check, so the commands still run without it.
	 */
	private Object appletObject = null;
	/**
	 * When true, every listview row operation that completes calls NGClearAll on the control
	 * mapped to each listview column.
	 */
	private boolean bAutoClear = true;
	/**
	 * Static, so one table is shared by every instance; SubForm commands look up entries under the
	 * key "<controlName>_<first parameter>".
	 */
	private static Hashtable _htSubForms;
	private JComponent _jcomForm;
	/**
	 * Set from each DBCommand just before its query runs; it is not passed as an argument, so it
	 * must be assigned before ExecuteSelectQuery is called.
	 */
	private int _iFromCache = 0;
	/**
	 * Maps an event key in the form "control.event" to an ArrayList of DBCommand objects, which
	 * are run in list order.
	 */
	private HashMap _hmDBCommands = new HashMap(10);
	/**
	 * Supplies the user name, user id and window title for the command XML, and is handed to every
	 * SubForm.
	 */
	private WIInfo _objWIInfo;

	/**
	 * Returns 0 in every case; failures are printed or shown in a dialog and are never passed to
	 * the caller.
	 */
	public int ExecuteExternalCommand(RegisteredCommandInfo regCmdInfo)
	{
		int iParameterCount = 0;

		String sXMLOUT = null;

		try{
			((FormApplet)appletObject).setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR)); 
		}catch(Exception e){}
		  
		switch(regCmdInfo.getCommandType())
		{
		    
		case 'F':
			try{

				if(regCmdInfo.getCommandName().equalsIgnoreCase("NGPrint"))
				{
					print(); // print the complete form.
				}
				else if(regCmdInfo.getCommandName().equalsIgnoreCase("NGExportToPDF"))
				{
					exportAsPDF(); // export the complete form to PDF . 
				}
				else if(regCmdInfo.getCommandName().equalsIgnoreCase("NGPrintScreen"))
				{
					printScreen();
				}
				else if(regCmdInfo.getCommandName().equalsIgnoreCase("NGPrintContainer"))
				{
					String[] params = regCmdInfo.getParameters();

					// A second parameter of "0" selects the one-argument printNGContainer; any
					// other value calls the overload with true.
					if( params[1].equals("0") )
					{
						printNGContainer(params[0]);
					}
					else
					{
						printNGContainer(params[0],true);
					}
				}
				  
				else if(regCmdInfo.getCommandName().charAt(0) == 'N')
				{
    			         String[] params  =  regCmdInfo.getParameters();
					   NGListView ctrlListView = (NGListView)ngControls.get(params[0]);
					   ctrlListView.setModified(true);

					   if(regCmdInfo.getCommandName().equalsIgnoreCase("NGDeleteRow"))
					   {
						   if(ctrlListView.getSelectedRowCount() == 0)
						   {
							  // This break leaves the whole switch, so the add and modify code
							  // below is skipped and only the cursor reset at the end runs.
							  break;
						   }
						   
                                         DefaultTableModel model = (DefaultTableModel)ctrlListView.getModel();
                                         // The count is read once because each pass removes the
                                         // lowest selected row and the selection shrinks. With
                                         // rows 2 and 5 selected, the first pass removes row 2 and
                                         // the second removes the old row 5, now row 4. j keeps
                                         // the index of the last removed row.
                                         int iToBeDeleted = ctrlListView.getSelectedRowCount();
						   int i,j=-1;
						   for(i=0; i < iToBeDeleted;i++)
						   {
							   try
							   {
					        	        j = ctrlListView.getSelectedRow();

					        	        // Complex data is removed while index j still refers to
					        	        // the row being deleted, before the model shifts the rows
					        	        // after it up.
					        	        ctrlListView.RemoveComplexData(j);

					        	        model.removeRow(ctrlListView.getSelectedRow());

					        	        ctrlListView.removeEditor(); 

					        	        try
					        	        {
					        	               ctrlListView.repaint();
					        	        }
					        	        catch(Exception e){}
							   }
							   catch(Exception e){}
						   }
						  
						    if(bAutoClear )
						    {
                                        for (int iColumn = 0; iColumn < ctrlListView.getColumnCount() ; iColumn++)
                                        {
                                            String strControl = ctrlListView.getControl(iColumn);
                                            NGClearAll(strControl);
                                        }
                                    }

						   // Selects the row that moved into the last deleted position, or else
						   // the new last row. With 5 rows, deleting row 4 leaves j=4 and 4 rows,
						   // so row 3 is selected. An emptied table gives index -1; the exception
						   // this throws is swallowed.
						   if(j < ctrlListView.getRowCount())
						   {
							   try
							   {
								   ctrlListView.addRowSelectionInterval(j,j);
							   }
							   catch(Exception e){}
						   }
						   else
						   {
							   try
							   {
						          ctrlListView.addRowSelectionInterval(ctrlListView.getRowCount()-1,ctrlListView.getRowCount()-1);
							   }
							   catch(Exception e){}
						   }


						   break;
					   }

                              try
                              {
                                    // The row is built before the model is touched, so a missing
                                    // required value throws here and leaves the table unchanged.
                                    Vector rowData = createRowVector(ctrlListView);
                                    NGTableModel model = (NGTableModel)ctrlListView.getModel();

                                    if(regCmdInfo.getCommandName().equalsIgnoreCase("NGAddRow"))
                                    {
                                    
                                    		// An empty tag value is added next to each appended
                                    		// row.
                                    		model.addTagValue("");
                                    		
                                         model.addRow(rowData);
                                    }
                                    else if(ctrlListView.getSelectedRowCount() != 0)
                                    {
                                        int iIndex = ctrlListView.getSelectedRow();

                                        if(regCmdInfo.getCommandName().equalsIgnoreCase("NGModifyRow"))
                                        {
                                       	 boolean bChangeSelection = false;
							 model.modifyRow(iIndex,rowData); 

                                             // The optional params[1] controls selection after a
                                             // modify: 0 leaves it as is, 1 adds the same row to
                                             // the selection, and 2 adds the next row. Past the
                                             // end it wraps to row 0: with 3 rows, modifying row 2
                                             // with mode 2 gives index 3, so row 0 is selected.
                                             if(params.length > 1 )
                                             {
                                                 if(Integer.parseInt(params[1]) != 0)
                                                 {
                                                     bChangeSelection = true;
                                                 }
                                             }

                                             if(bChangeSelection)
                                             {
                                                 if(Integer.parseInt(params[1]) == 2)
                                                 {
                                                     iIndex++;
                                                 }

                                                 if(iIndex < ctrlListView.getRowCount())
                                                 {
                                                     try
                                                     {
                                                          ctrlListView.addRowSelectionInterval(iIndex,iIndex);
                                                     }
                                                     catch(Exception e){}
										 }
                                                 else
                                                 {
                                                     try
                                                     {
                                                          ctrlListView.addRowSelectionInterval(0,0);
                                                     }
                                                     catch(Exception e){}
                                                 }
                                             }
                                         }
                                         else if(regCmdInfo.getCommandName().equalsIgnoreCase("NGInsertRow"))
                                         {
                                             // Inserts at the selected index, or appends if that
                                             // index is not below the model's row count.
                                             if(iIndex < model.getRowCount())
                                             {
                                                 model.insertRow( iIndex,rowData);
                                             }
                                             else
                                             {
                                                 model.addRow(rowData);
                                             }
                                         }
                                    }


                                    if( bAutoClear )
                                    {
                                        for (int i = 0; i < ctrlListView.getColumnCount() ; i++)
                                        {
                                            String strControl = ctrlListView.getControl(i);
                                            NGClearAll(strControl);
                                        }
                                    }
                              }
						catch(Exception exp)
						{
							// A non-empty exception message, such as the NULL_NOT_ALLOWED or
							// INVALID_ROW text from createRowVector, is shown to the user; a blank
							// one only prints the stack trace.
							if(exp.getMessage() != null && exp.getMessage().trim().length() > 0)
							{
								JOptionPane.showMessageDialog(_jcomForm,exp.getMessage(),NGResourceMgr.getResourceString( "FORM_APPLET", this ),JOptionPane.INFORMATION_MESSAGE);
							}
							else
							{
								exp.printStackTrace();
							}
                        	}
				}
				else if(regCmdInfo.getCommandName().equals("GetPickList"))
				{
					String[] param = regCmdInfo.getParameters();

					// Only a control whose ObjInfo type maps to 2 through getControlType gets a
					// pick list; that control is then cast to JTextComponent.
					if(getControlType(( (ObjInfo)ngObjInfo.get(regCmdInfo.getControlName()) ).getControlType()) == 2 )
					{
						JTextComponent control = (JTextComponent) (ngControls.get(regCmdInfo.getControlName()));

						// The pick list receives the control, the parameters and the current text.
						// A blank selected value leaves the text as it was.
						PickList frmPickList = new PickList(control,param,control.getText(),this);
						if(frmPickList.getSelectedValue().trim().length() != 0)
						{
							control.setText(frmPickList.getSelectedValue());
						}
						frmPickList.dispose();
					}
				}
				else if(regCmdInfo.getCommandName().equals("SubForm"))
				{
					String[] param = regCmdInfo.getParameters();
					// Builds the sub-form key, for example control "btnAddr" with parameter "home"
					// gives "btnAddr_home".
					StringBuffer sbFormName = new StringBuffer(regCmdInfo.getControlName());
					sbFormName.append("_");
					sbFormName.append(param[0]);
					
					SubFormInfo objInfo = (SubFormInfo)_htSubForms.get(sbFormName.toString());

					SubForm objForm = new SubForm(objInfo, _objWIInfo);
					objForm.show();
					// After the sub-form is shown, its field values are stored back into the
					// shared SubFormInfo before the window is disposed.
					objInfo.setFormData(objForm.getFieldValueBag());
					objForm.dispose();
				}
				else if(regCmdInfo.getCommandName().startsWith("WF"))
				{
					RaiseEvent(regCmdInfo.getCommandName());
				}
			}catch(Exception exp){ exp.printStackTrace(); }
		break;

		case 'M':
				try
				{
					// If there is no user object, the script command does nothing. The fragment
					// has three sibling elements and no single root.
					ngfUserInterface objNgfUser = getNgfUserObject();
					if(objNgfUser != null)
					{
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
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
		break;

		default:
			try{
				StringBuffer sXML = new StringBuffer();
				sXML.append("<?xml version=\"1.0\"?>\n");
				sXML.append("<Command>\n");
				sXML.append("<CommandName>"+regCmdInfo.getCommandName()+"</CommandName>\n");
				sXML.append("<UserName>"+_objWIInfo.getUserName()+"</UserName>\n");
				sXML.append("<UserId>"+_objWIInfo.getUserId()+"</UserId>\n");
				sXML.append("<WindowTitle>"+_objWIInfo.getWindowTitle()+"</WindowTitle>\n");
				sXML.append("<ParameterList>\n"); 

				String[] params  =  regCmdInfo.getParameters();
				if(params != null )
				{
					// A null parameter array leaves the count at 0, so an empty ParameterList is
					// sent.
					iParameterCount = params.length;
				}

				for(int i=0; i<iParameterCount; i++)
				{
					sXML.append("<Parameter>\n");

					String sControlName = params[i];
					String Value ;

					// A plain name sends the control's mode 0 value. If the lookup or cast fails,
					// the parameter text itself becomes the value, so literal values can be passed
					// this way. ".ListIndex" is tested before ".List" because a name such as
					// "cbo.ListIndex" contains both.
					if(sControlName.indexOf(".ListIndex") == -1 && sControlName.indexOf(".List") == -1)
					{
						try
						{
							Value = ((ngfCommandInterface)(ngControls.get(sControlName))).getValueUserCommand(0);
						}
						catch(Exception e)
						{
							Value = sControlName;
						}
						// Each branch opens ValueList, and the shared lines after the branches
						// close it.
						sXML.append("<ValueCount>"+"1"+"</ValueCount>\n");
						sXML.append("<ValueList>");
						sXML.append("<Value>"+Value +"</Value>\n");
					}
					else if( sControlName.indexOf(".ListIndex") != -1)
					{
						// These list lookups have no inner try, so an unknown control aborts the
						// whole command through the outer catch and no XML is sent.
						Value = ((ngfCommandInterface)(ngControls.get( sControlName.substring(0,sControlName.indexOf(".ListIndex")))  )).getValueUserCommand(2);
						sXML.append("<ValueCount>"+"1"+"</ValueCount>\n");
						sXML.append("<ValueList>");
						sXML.append("<Value>"+Value +"</Value>\n");

					}
					else if( sControlName.indexOf(".List") != -1)
					{
						// Mode 1 returns the whole list as one string. A value with two tokens
						// separated by AutoCompute.SplitChar gives ValueCount 2 and two Value
						// elements.
						Value = ((ngfCommandInterface)(ngControls.get( sControlName.substring(0,sControlName.indexOf(".List")))  )).getValueUserCommand(1);
						StringTokenizer st = new StringTokenizer(Value,AutoCompute.SplitChar);

						sXML.append("<ValueCount>"+st.countTokens()+"</ValueCount>\n");
						sXML.append("<ValueList>");

						while(st.hasMoreTokens())
						{
							sXML.append("<Value>"+st.nextToken() +"</Value>\n");
						}
					}

					sXML.append("</ValueList>\n");
					sXML.append("</Parameter>\n");

				}
				sXML.append("</ParameterList>\n");
				sXML.append("</Command>\n");

				try
				{
					  ngfUserInterface objNgfUser = getNgfUserObject();
					  if(objNgfUser != null)
					  {
						  // Only a non-blank reply is mapped back onto controls, through
						  // AssociateReturnValues with the original command info.
						  sXMLOUT = objNgfUser.executeCommand(sXML.toString());

						  if(sXMLOUT != null && sXMLOUT.trim().length() != 0)
						  {
							  AssociateReturnValues(sXMLOUT,regCmdInfo);
						  }

					  }

				}catch(Exception e){ e.printStackTrace(); }	

			}catch(Exception exp){ exp.printStackTrace(); }
		}
		// Runs after every case, including the early break when a delete finds no selection.
		try{
			((FormApplet)appletObject).setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR)); 
		}catch(Exception e){}
		return 0;
	}

    /**
     * Builds one cell per listview column, in column order, from each column's mapped control. It
     * throws with a localized message when a required column has no value or when the row would be
     * wholly empty.
     */
    private Vector createRowVector(NGListView pTable) throws Exception
    {
        Vector rowData = new Vector();
        // Becomes true once any column yields a non-blank value, or is a form column. If it stays
        // false, INVALID_ROW is thrown, so all-blank rows are never added.
        boolean bValidRow = false;

        for(int i=0 ; i < pTable.getColumnCount(); i++)
        {
            String strControl;

            NGTableColumn column = (NGTableColumn) pTable.getColumnModel().getColumn(i);

            strControl = column.getMappedControl();

            if(strControl == null || strControl.trim().length() == 0)
            {
                // Form columns and listview-linked columns show "(...)" as the cell text. A linked
                // listview's selected field value is stored as complex data at index
                // getRowCount(), which is the index a newly appended row gets.
                if(column.isFormPresent())
                {
                    bValidRow = true;
                    rowData.add("(...)");
                }
                else if (column.isLVWPresent())
                {		
                    rowData.add("(...)");
                    NGListView ctrlDestLVW = (NGListView) (ngControls.get(column.getLinkedListview()));

                    String strData = ctrlDestLVW.getFieldValue().getSelectedValue();

                    if(strData != null && strData.trim().length() > 0)
                    {
                        bValidRow = true;
                        pTable.setComplexData(pTable.getRowCount(), i, strData);
                    }
                }
                else if(column.isNullAllowed() == false)
                {
                    // An unmapped column that is neither form nor listview and does not allow null
                    // always fails, naming the column header in the message.
                    throw new Exception(NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("NULL_NOT_ALLOWED", this ),column.getHeaderValue().toString()));
			 }
			 else
                {
                		rowData.add("");
                }
				 
                continue;   
            }

            String strCellValue = null;
            // "listview$column" takes the value from the selected row of another listview
            if( strControl.indexOf("$") >= 0)
            {
			   // The string is split at the first '$': "lvwOrders$Qty" gives source listview
			   // "lvwOrders" and column "Qty", and the column name is matched ignoring case.
			   String strSourceLVW = strControl.substring(0,strControl.indexOf("$"));
			   String strColumn = strControl.substring(strControl.indexOf("$")+1, strControl.length());

			   NGListView ctrlSourceLVW = (NGListView) (ngControls.get(strSourceLVW));

			   // A source listview with no selection adds an empty cell without the null-allowed
			   // check.
			   if(ctrlSourceLVW.getSelectedRowCount() == 0)
	           {
	              rowData.add("");
	              continue;
			   }

                int iColIndex = -1;
                for(int j=0; j < ctrlSourceLVW.getColumnCount();j++)
                {
                    if(ctrlSourceLVW.getColumnName(j).equalsIgnoreCase(strColumn))
                    {
                        iColIndex = j;
                        break;
                    }
                }
			   
				// The null test uses the displayed value, but the cell receives the unformatted
				// value.
				if(ctrlSourceLVW.getValueAt(ctrlSourceLVW.getSelectedRow(),iColIndex) != null)
                {
                   strCellValue = ctrlSourceLVW.getUnformattedValueAt(ctrlSourceLVW.getSelectedRow(),iColIndex).toString();
                }
				
                if(strCellValue != null && strCellValue.trim().length() > 0)
                {
                    bValidRow = true;
                    rowData.add(strCellValue);
                }
                else if(column.isNullAllowed() ==false)
                {
                    throw new Exception(NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("NULL_NOT_ALLOWED", this ),column.getHeaderValue().toString()));
                }
	           else
	           {
                    rowData.add("");
	           }				
            }

            else
            {
                // Any other mapped name is read through getNGValue, and blank results follow the
                // same required-or-empty rule as above.
                strCellValue = getNGValue(strControl);

                if(strCellValue != null && strCellValue.trim().length() > 0)
                {
                    bValidRow = true;
                    rowData.add(strCellValue);
                }
                else if(column.isNullAllowed() ==false)
                {
                    throw new Exception(NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("NULL_NOT_ALLOWED", this ),column.getHeaderValue().toString()));
                }
	           else
	           {
                    rowData.add("");
	           }			
            }
        }

        if(bValidRow == false)
        {
            throw new Exception(NGResourceMgr.getResourceString("INVALID_ROW", this ));
        }
        
        return rowData;
    }

    /**
     * Per-command failures are printed and the loop continues with the next command; anything
     * thrown outside that loop is dropped silently.
     */
    public void ExecuteDBOperations(String strEvent)
	{		
		try
		{
		
		    if (appletObject != null)
		    {
		        ((FormApplet) appletObject).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    }
	
		    ArrayList alCommand = (ArrayList) _hmDBCommands.get(strEvent);
			if (alCommand != null && alCommand.size() > 0)
				for (int iIndex = 0; iIndex < alCommand.size(); iIndex++)
				{
					try
					{
						DBCommand objCommand = (DBCommand) alCommand.get(iIndex);
						String strQuery = objCommand.getQuery();
						strQuery = replaceControlValues(strQuery, objCommand.isAppendQuotes());
						String[] strCtrls = objCommand.getControls();
						_iFromCache = objCommand.getFromCache();
						// iDataIndex is the first result column given to the next target. A JTable
						// takes its column count, a ctrlCombo with item values takes two, and any
						// other control takes one. For targets table(3 columns), combo with
						// values, and text field, the offsets are 0, 3 and 5.
						Vector vectData = ExecuteSelectQuery(strQuery);
						JComponent comp;
						int iDataIndex = 0;
						for (int iCount = 0; iCount < strCtrls.length; iCount++)
						{
							comp = getTargetControl(strCtrls[iCount]);
							// A target that cannot be resolved is skipped without advancing the
							// offset, so the targets after it read the columns meant for it.
							if (comp != null)
							{
								populateData(comp, vectData, iDataIndex);
								
								if (comp instanceof javax.swing.JTable)
								{
									iDataIndex = iDataIndex + ((javax.swing.JTable) comp)
											.getColumnCount();
								}
								else if (comp instanceof ctrlCombo && ((ctrlCombo) comp).isItemWithValue())
								{
									iDataIndex = iDataIndex + 2;
								}
								else 
								{
									iDataIndex++;
								}
							}
						}

				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
	}
	catch (Exception ex)
	{}
	
	// The key is split at its last dot: "frm.btnSave.Click" gives event "Click" and control
	// "frm.btnSave". The handler runs even when no DB commands are registered for the key.
	int iIndex = strEvent.lastIndexOf('.');
	String strEventName = strEvent.substring(iIndex+1);
	String strControlName = strEvent.substring(0,iIndex);
	executeEventHandler(strEventName,strControlName,"");
	
	try
	{
	    ((FormApplet) appletObject).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	catch(Exception e){}

	}

	/**
	 * Passes the event, the control name, the control's current value from getNGValue, and the
	 * extra info to the user object; a missing user object ends in the printed exception.
	 */
	public void executeEventHandler(String pEvent, String pCtrlName, String pEventInfo)
	{
		try
		{
			ngfUserInterface objNgfUser = getNgfUserObject();
			objNgfUser.NGF_EventHandler(pEvent,pCtrlName,getNGValue(pCtrlName),pEventInfo);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

    // matches control references such as "[prefix]name.value" inside a query
    private Pattern _ptnPattern = Pattern.compile("((" + _strControlPrefix + ")?\\w+\\.)+[Vv][Aa][Ll][Uu][Ee]");
    
    /**
     * A buffer shared by all calls on this instance; it is emptied in the finally block, so each
     * call starts from nothing.
     */
    StringBuffer _sbQuery = new StringBuffer(50);

    /**
     * Replaces each "name.value" reference with the control's value, passed through
     * ValidateDataSQL and, when requested, wrapped as N'...'. If ValidateDataSQL leaves 42
     * unchanged, "id = txtId.Value" becomes "id = N'42'".
     */
    private String replaceControlValues(String pQuery, boolean pAppedendQuotes)
    {
        try
        {
            Matcher mMatcher = _ptnPattern.matcher(pQuery);
			String strControl;
			String strValue;
			while (mMatcher.find())
			{
				// A match starting at index 0 is not replaced. The text stays in place, because
				// the next appendReplacement or appendTail copies it.
				if (mMatcher.start() > 0 && mMatcher.end() > 0)
				{
					strControl = pQuery.substring(mMatcher.start(), mMatcher.end());
					// Cutting at the last dot keeps dotted prefixes, so "frm.txt.value" looks up
					// "frm.txt".
					strControl = strControl.substring(0, strControl.lastIndexOf('.'));
					strValue = ValidateDataSQL(getNGValue(strControl));
	
					if (pAppedendQuotes)
					{
						strValue = (new StringBuffer()).append("N'").append(strValue)
								.append("'").toString();
					}

					// quoteReplacement makes '$' and '\' in control values literal, instead of
					// group references.
					mMatcher.appendReplacement(_sbQuery, Matcher.quoteReplacement(strValue));
				}
			}
			mMatcher.appendTail(_sbQuery);
			return _sbQuery.toString();
        }
        finally
        {
            _sbQuery.setLength(0);
            
        }
    }
}
