/*
 * Holds one form's controls in name-keyed tables and trades XML with a user command object, a
 * JavaScript host object and classes loaded by name. A command such as a tab click is built as
 * Command XML and sent through executeCommand. The reply is then parsed: a Status below zero shows
 * its Error text, otherwise EnableDisable blocks go through ParseControlXML and Data or
 * ReturnValueList values are written into controls. Focus, tooltip and date/time format calls find
 * controls by name in ngControls and ngObjInfo, and the workflow and user getters read _objWIInfo,
 * so these must be set before those calls.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.ContainerPanel;
import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.ctrlFieldValueInterface;
import com.garlevel.formApplet.Controls.ctrlForm;
import com.garlevel.formApplet.Controls.ctrlMask;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Controls.ctrlText;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.Structures.ZoneInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfUserInterface;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.awt.Color;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import netscape.javascript.JSObject;

public class ngfrmbld implements ngfCommandConstants,Constants,NGFPropInterface{
/**
 * Source of the form caption, height, width and name returned by the getNGForm getters.
 */
private ObjInfo root;
	/**
	 * Zone details keyed by upper-cased zone name, as ZoneGotGocus looks them up.
	 */
	private Hashtable zoneInfo;
	private JSObject javaScriptObject;
	/**
	 * Control name to component; ngObjInfo below maps the same names to ObjInfo, whose control
	 * type picks the branch in the tooltip and format setters.
	 */
	private Hashtable ngControls=new Hashtable();
	private Hashtable ngObjInfo = new Hashtable();
	private JComponent _jcomForm;
	/**
	 * getNGClassString drops its last character, so this must be non-null and non-empty, e.g.
	 * "Frm_" gives "Frm".
	 */
	private String _strControlPrefix=null;
	/**
	 * Replayed by NGFocus() and stored whenever requestFocusInWindow fails.
	 */
	private String _strLastFocusedCtrl = null;
	private WIInfo _objWIInfo;

	/**
	 * Each RetVal's ValueList is written to the control named at the same index in the registered
	 * return values. A plain name uses mode 0, "name.ListIndex" uses mode 2, and "name.List" uses
	 * mode 1 with all values joined.
	 */
	private void AssociateReturnValues(String sXMLString,RegisteredCommandInfo regCmdInfo){
		int iStatus=-1;
		int iRetStringCount=0;
		String []sRetControls =regCmdInfo.getReturnVals();
		int iRetControlCount =0;
		StringBuffer sListValues =new StringBuffer();
		XMLParser xmlParser = new XMLParser();
		int iNoOfEvents = 0;
		if(sXMLString == null) 
			return;
		if(sRetControls != null) 
			iRetControlCount = sRetControls.length;
		xmlParser.setInputXML(sXMLString);
		if (xmlParser.validateXML()){
			// A non-numeric Status throws NumberFormatException out of this method.
			iStatus = Integer.parseInt(xmlParser.getValueOf("Status"));
			if (iStatus >=0)
			{
				// EnableDisable and the RaiseEvent count are read now, because the next
				// setInputXML replaces the parser input with the return list.
				String sRetValueXML=xmlParser.getValueOf("ReturnValueList");
				String sEnableDisableXML=xmlParser.getValueOf("EnableDisable");
				iNoOfEvents=xmlParser.getNoOfFields("RaiseEvent");
				xmlParser.setInputXML(sRetValueXML);
				iRetStringCount = xmlParser.getNoOfFields("RetVal");				
				// A count mismatch applies nothing, e.g. three registered return controls but two
				// RetVal blocks shows the dialog and stops.
				if(iRetControlCount!=iRetStringCount)
				{
					JOptionPane.showMessageDialog(_jcomForm,
							NGResourceMgr.getResourceString("INVALID_RETURN_STRING",this),
							NGResourceMgr.getResourceString("FORM_APPLET",this),JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				XMLParser  ListParser = new XMLParser(); 
				for(int iCount=0;iCount<iRetStringCount;iCount++)
				{					
					// The first call starts the walk and later calls advance, so ValueList blocks
					// pair with return controls in order.
					if(iCount ==0){
						ListParser.setInputXML(xmlParser.getFirstValueOf("ValueList"));	
					}
					else{						   
						ListParser.setInputXML(xmlParser.getNextValueOf("ValueList"));	
					}
					try{
						// The ".ListIndex" test must come before ".List", since "x.ListIndex" also
						// contains ".List" and would otherwise be loaded as a list.
						if (sRetControls[iCount].indexOf(".") == -1){
							((ngfCommandInterface)ngControls.get(sRetControls[iCount])).setValueUserCommand(ListParser.getValueOf("Value"),0);
						}
						else if(sRetControls[iCount].indexOf(".ListIndex")!= -1){
							((ngfCommandInterface)ngControls.get(sRetControls[iCount].substring(0,sRetControls[iCount].indexOf("."))) ).setValueUserCommand(ListParser.getValueOf("Value"),2);
						}
						else if(sRetControls[iCount].indexOf(".List")!= -1){
							// list values are joined with the micro sign as separator
							sListValues.delete(0,sListValues.length());
							// Each value is followed by the micro sign, e.g. values A and B give
							// "AµBµ" with a trailing separator.
							sListValues.append(ListParser.getFirstValueOf("Value"));
							sListValues.append('\u00b5');
							for(int iListCount=1;iListCount<ListParser.getNoOfFields("Value");iListCount++){
								sListValues.append(ListParser.getNextValueOf("Value"));
								sListValues.append('\u00b5');
							}
							((ngfCommandInterface)ngControls.get(sRetControls[iCount].substring(0,sRetControls[iCount].indexOf("."))) ).setValueUserCommand(sListValues.toString(),1);
						}
					}catch(Exception ex){
						// A failure on one control, such as a name missing from ngControls giving
						// a NullPointerException, is caught so the remaining return values are
						// still applied.
						ex.printStackTrace();
					}			
				}
				if(sEnableDisableXML!=null && !sEnableDisableXML.equals("")){
					ParseControlXML(sEnableDisableXML);
				}
				// The parser is reset to the whole reply so event names are read from it, one
				// RaiseEvent call per RaiseEvent field counted earlier.
				xmlParser.setInputXML(sXMLString);
				for(int iEvent=0;iEvent<iNoOfEvents;iEvent++){
					String strEventName=xmlParser.getNextValueOf("EventName");
					RaiseEvent(strEventName);
				}
			}
			else{
				// Negative status: only the Error text is shown, and no values, enable/disable
				// data or events are applied.
				String sErrorMessage = xmlParser.getValueOf("Error");
				if (sErrorMessage!=null){
					JOptionPane.showMessageDialog(_jcomForm,sErrorMessage,
							NGResourceMgr.getResourceString("FORM_APPLET",this),JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}
	
	/**
	 * Each Control block names a control and a Properties block, and only properties present are
	 * applied. Names not in ngControls are skipped.
	 */
	private void ParseControlXML(String sXMLString){
		if(sXMLString == null || sXMLString.trim().equalsIgnoreCase("")) 
			return;
		int iControlCount = 0;
		XMLParser xmlParser= new XMLParser();
		XMLParser ListParser = new XMLParser();
		xmlParser.setInputXML(sXMLString);
		iControlCount = xmlParser.getNoOfFields("Control");
		for(int iCount=0;iCount<iControlCount;iCount++){
			if(iCount ==0){
				ListParser.setInputXML(xmlParser.getFirstValueOf("Control"));	
			}
			else{					   
				ListParser.setInputXML(xmlParser.getNextValueOf("Control"));	
			}
			JComponent jComponent =(JComponent)ngControls.get(ListParser.getValueOf("Name"));
			if(jComponent!=null){
				ListParser.setInputXML(ListParser.getValueOf("Properties"));	
				boolean bValue;
				if(ListParser.getNoOfFields("Enabled")> 0){
					// Any text other than TRUE in any case disables, e.g. "yes" gives false.
					bValue =  ListParser.getValueOf("Enabled").equalsIgnoreCase("TRUE");
					jComponent.setEnabled(bValue);
				}
				if(ListParser.getNoOfFields("Visible")> 0){
					bValue =  ListParser.getValueOf("Visible").equalsIgnoreCase("TRUE");
					jComponent.setVisible(bValue);
				}
				if(ListParser.getNoOfFields("BackColor")> 0){
					// The integer colour is passed through ctrlFactory.MapColor before building
					// the Color; a non-numeric value throws NumberFormatException.
					int lColor = Integer.parseInt(ListParser.getValueOf("BackColor"));
					jComponent.setBackground(new Color(ctrlFactory.MapColor(lColor)));
				}
				if(ListParser.getNoOfFields("Caption")> 0){
					// Caption is applied only to buttons, text components and labels; other
					// components ignore it.
					if(jComponent instanceof AbstractButton)
						((AbstractButton)jComponent).setText(ListParser.getValueOf("Caption"));
					else if(jComponent instanceof JTextComponent)
						((JTextComponent)jComponent).setText(ListParser.getValueOf("Caption"));
					else if(jComponent instanceof JLabel)
						((JLabel)jComponent).setText(ListParser.getValueOf("Caption"));
				}
				if(ListParser.getNoOfFields("Tab")>0 && jComponent instanceof JTabbedPane){					
					((JTabbedPane)jComponent).setSelectedIndex(Integer.parseInt(ListParser.getValueOf("Tab")));
				}
				int iSheetCount=0;
				// Each TabEnable block holds a TabIndex and EnableTab, applied only when the
				// control is a tabbed pane.
				iSheetCount=ListParser.getNoOfFields("TabEnable");
				if(iSheetCount>0){
					XMLParser tempListParse = new XMLParser();
					for(int jCount = 0; jCount<iSheetCount; jCount++){
						if(jCount==0){
							tempListParse.setInputXML(ListParser.getFirstValueOf("TabEnable"));
						}else{
							tempListParse.setInputXML(ListParser.getNextValueOf("TabEnable"));
						}
						int iSheetid = 0;
						iSheetid = Integer.parseInt(tempListParse.getValueOf("TabIndex"));
						bValue = tempListParse.getValueOf("EnableTab").equalsIgnoreCase("TRUE");
						if(jComponent instanceof JTabbedPane){
							((JTabbedPane)jComponent).setEnabledAt(iSheetid,bValue);	
						}					
					}
				}
			}
		}
	}

	public  void setJSObject(JSObject jsObject){
	  	javaScriptObject = jsObject;
	}

	public  JSObject getJSObject(){
		return javaScriptObject;
	}

	/**
	 * Returned unchanged by CurrentControlName.
	 */
	public String sZoneControlName="";
	public String CurrentControlName(){
		return sZoneControlName;
	}

	/**
	 * Passes the zone's left, top, right, bottom and name as strings to the JavaScript
	 * ZoneGotFocus, e.g. left 10 and width 50 give right 60. A null script result gives false. An
	 * unknown zone, no JavaScript object or an exception gives true.
	 */
	public boolean ZoneGotGocus(String sZone){
		String[]args=new String[5];
		ZoneInfo objZoneInfo=(ZoneInfo)(zoneInfo.get(sZone.toUpperCase()));
        if(objZoneInfo != null){
            int iLeft = objZoneInfo.getZoneLeft();
            args[0] = String.valueOf(iLeft);
            int iTop = objZoneInfo.getZoneTop();
            args[1] = String.valueOf(iTop);
            int iWidth=objZoneInfo.getZoneWidth();
            args[2] = String.valueOf(iWidth+iLeft);
            int iHeight=objZoneInfo.getZoneHeight();
            args[3] = String.valueOf(iHeight+iTop);
            args[4] = sZone;
            if(javaScriptObject !=null){
				try{
					Object objRetval = javaScriptObject.call("ZoneGotFocus", args);
                    if(objRetval==null){
						return false;
                    }
					// Boolean.valueOf is true only for "true" in any case, so any other script
					// result denies focus.
					return Boolean.valueOf(objRetval.toString()).booleanValue();
				}catch(Exception ex){
					ex.printStackTrace();
                }
            }
        }
		return true;
	}

	public void ZoneLostFocus(){
		if(javaScriptObject!=null){
			try{
				javaScriptObject.call("ZoneLostFocus", null);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Sends the tab name, selected index and trimmed caption with user and window details, and
	 * always returns 0. With no user object the reply stays "" and ParseXMLTabClick returns at
	 * once.
	 */
	public int ExecuteTabClick(ctrlTab tabControl)   {
        StringBuffer sXML = new StringBuffer();
        String sXMLOut="";
        sXML.append("<?xml version=\"1.0\"?>\n");
        sXML.append("<Command>\n");
        sXML.append("<CommandName>Tab_Click</CommandName>\n");
        sXML.append("<UserName>").append(_objWIInfo.getUserName()).append ("</UserName>\n");
        sXML.append("<UserId>").append(_objWIInfo.getUserId()).append ("</UserId>\n");
        sXML.append("<WindowTitle>").append(_objWIInfo.getWindowTitle()).append ("</WindowTitle>\n");
        sXML.append("<TabName>").append(tabControl.getName()).append ("</TabName>\n");
        sXML.append("<CurrentTab>").append(tabControl.getSelectedIndex()).append("</CurrentTab>\n");
        sXML.append("<CurrentTabCaption>").append(tabControl.getTitleAt(tabControl.getSelectedIndex()).trim()).append("</CurrentTabCaption>\n");
        sXML.append("</Command>\n");
        ngfUserInterface objNgfUser= getNgfUserObject();
        if(objNgfUser != null)
			sXMLOut = objNgfUser.executeCommand(sXML.toString());	
        ParseXMLTabClick(sXMLOut);
        return 0;
    }
    
    public void ParseXMLTabClick(String sXmlOut){  
		int iStatus = -1;
		if(sXmlOut == null)
			return;
		if(sXmlOut.trim().equals(""))
			return;
		XMLParser xmlParser = new XMLParser();
		xmlParser.setInputXML(sXmlOut);
		try{
			// An unparsable Status leaves -1, so the reply is treated as an error.
			iStatus = Integer.parseInt(xmlParser.getValueOf("Status"));
		}catch(Exception ex){
		}
		if (iStatus < 0){
			String sErrorMessage = xmlParser.getValueOf("Error");
			if (sErrorMessage!=null){
				JOptionPane.showMessageDialog(_jcomForm,sErrorMessage,
					NGResourceMgr.getResourceString("FORM_APPLET",this),JOptionPane.INFORMATION_MESSAGE);
			}
		}else{
			String sEnableDisableXML = xmlParser.getValueOf("EnableDisable");				
			String sDataFieldValue=xmlParser.getValueOf("Data");
			if(sEnableDisableXML!=null && !sEnableDisableXML.equals("")){
				ParseControlXML(sEnableDisableXML);
			}
			if(sDataFieldValue != null && !sDataFieldValue.equals("")){
				// Data is applied after EnableDisable, so field values land on controls after
				// their enabled and visible states change.
				setFieldValueBag(sDataFieldValue);
			}
		}
	}

	/**
	 * Emits one Field per control implementing ctrlFieldValueInterface with a non-null value,
	 * without a root element. The order follows Hashtable enumeration, and the result is "" when
	 * no control qualifies.
	 */
	public String PrepareFieldDataXML(){
		StringBuffer XMLOut = new StringBuffer();
		Enumeration enumKeys=ngControls.keys();
		while(enumKeys.hasMoreElements()){
			FieldValue fieldValue;
			String sControlName = enumKeys.nextElement().toString();
			if(ngControls.get(sControlName) instanceof ctrlFieldValueInterface ){
				fieldValue = ((ctrlFieldValueInterface)ngControls.get(sControlName)).getFieldValue();
				if(fieldValue != null){
					XMLOut.append("<Field>\n");
					XMLOut.append("<Name>").append(sControlName).append("</Name>\n");
					// Values and list entries go through escapeXmlText, while control names are
					// appended as they are.
					XMLOut.append("<Value>").append(escapeXmlText(fieldValue.getSelectedValue())).append("</Value>\n");
					if(fieldValue.getINoOfListValues()>0){	
						XMLOut.append("<ValueList>\n");
						for(int iCount = 0; iCount<fieldValue.getINoOfListValues();iCount++){								
							XMLOut.append("<List>").append(escapeXmlText(fieldValue.getListValues().elementAt(iCount).toString())).append("</List>\n");								
						}
						XMLOut.append("</ValueList>\n");
					}
					XMLOut.append("</Field>\n");
				}	
			}
		}
		return XMLOut.toString();
	}

	/**
	 * Loads the class by name, creates it with its no-argument constructor and calls its public
	 * method taking one String with sXML. Any failure shows a dialog and returns "".
	 */
	public String invokeMethodReflection(String sXML,String sClassNameWithPackage,String sMethodName){	
        	String msg="";	
	        String sXMLOut="";	
        	try{	
         		Class[] args = new Class[1];	
         		String[]parameters=new String[1];	
         		Class c = Class.forName(sClassNameWithPackage);	
         		Object instance = c.newInstance();	
         		args[0]= Class.forName("java.lang.String");	
         		parameters[0]=sXML;	
         		Method meth = c.getMethod(sMethodName,args);	
         		sXMLOut = (String)meth.invoke(instance,parameters);	
         	}catch(ClassNotFoundException cnf){	
         		msg=NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("CLASS_NOT_FOUND", this),sClassNameWithPackage);		
         		cnf.printStackTrace();	
         	}catch(NoSuchMethodException nsm){	
         		msg=NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("METHOD_DOESNOT_EXIST", this),sMethodName+CONST_SEPARATOR+sClassNameWithPackage);		
         		nsm.printStackTrace();	
         	}catch(SecurityException se){	
        		msg=NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("METHOD_INSUFFICIENT_RIGHTS", this),sClassNameWithPackage);		
        		se.printStackTrace();	
           	} catch(Exception ex){	
               // Some exceptions carry no message, so toString is used to keep the dialog text
               // non-empty.
               msg=ex.getMessage()!=null ? ex.getMessage() : ex.toString();	
               ex.printStackTrace();	
           	}	
	        if(msg!=null && msg.length()>0){
	        	JOptionPane.showMessageDialog(_jcomForm,msg,
	        		NGResourceMgr.getResourceString("FORM_APPLET",this),JOptionPane.INFORMATION_MESSAGE);
	        }
	        return sXMLOut;	
	}
	
	public String getNGFormCaption(){
		return root.getCaption();
	}

	public int getNGFormHeight(){
		return root.getHeight();
	}

	public int getNGFormWidth(){
		return root.getWidth();
	}
	
	public String getNGFormName(){
		return root.getName();
	}

	public String getNGClassString()
	{
		return _strControlPrefix.substring(0, _strControlPrefix.length() - 1);
	}
	
	public String getWFProcessName(){
		return _objWIInfo.getWFProcessName();
	}

	public String getWFActivityName(){
		return _objWIInfo.getWFActivityName();
	}

	public int getWFFolderId(){
		return _objWIInfo.getWFFolderId();
	}

	public String getWFGeneralData(){
		return _objWIInfo.getWFGeneralData();
	}

	public String getDateFormat(){
		return _objWIInfo.getDateFormat();
	}

    public int getUserId(){
    	return _objWIInfo.getUserId();
    }

	public String getUserName(){
		return _objWIInfo.getUserName();
	}

	public String getWindowTitle(){
		return _objWIInfo.getWindowTitle();
	}

	/**
	 * Does nothing when no control name has been stored.
	 */
	public void NGFocus() {
		if(_strLastFocusedCtrl != null && _strLastFocusedCtrl.trim().length() != 0) {
			NGFocus(_strLastFocusedCtrl);
			return;
		}
	}
	
	public void setLastFocusedControl(String pCtrl) {
		_strLastFocusedCtrl = pCtrl;
	}
	
	/**
	 * Walks up the parents until the form, restoring minimized ctrlPanels and selecting the tab
	 * that holds each ContainerPanel, so the control is showing before focus is requested.
	 */
	public void NGFocus(String controlName) {
		try {
			JComponent compToBeFocused = getTargetControl(controlName);
			boolean bSuccess = false;
			if(compToBeFocused != null) {
				JTabbedPane jTab = null;
				JComponent jParComp = (JComponent)compToBeFocused.getParent();
				// make every enclosing panel and tab show the control before focusing it
				while (jParComp != null && !(jParComp instanceof ctrlForm)) {
					if(jParComp instanceof ContainerPanel) {
						if (jParComp instanceof ctrlPanel) {
							ctrlPanel objPanel = (ctrlPanel) jParComp;
							if (objPanel.isMinimized()) {
								objPanel.toggleState();
							}
						}
						if(jParComp.getParent() instanceof ctrlTab) {
							jTab = (JTabbedPane)jParComp.getParent();
							jTab.setSelectedComponent(jParComp);
							// Moves to the tab itself so the step below continues above it and the
							// tab is not examined as a panel.
							jParComp = (JComponent)jParComp.getParent();
						}
					}
					jParComp = (JComponent)jParComp.getParent();
				}
				// If focus in the window fails, a plain focus request is tried and the name is
				// kept for a later NGFocus() retry.
				bSuccess = compToBeFocused.requestFocusInWindow();
				if(!bSuccess) {
					bSuccess = compToBeFocused.requestFocus(false);
					_strLastFocusedCtrl = controlName;
				}
			} else {
				// A name that resolves to no control is reported, not ignored.
				showErrorDialog(controlName);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}	

	/**
	 * Only control type codes 2 and 14 are changed, and those controls are cast to JTextComponent.
	 * Any other type is left alone.
	 */
	public void setNGToolTip(String controlName, String value) {
		if(getControlType(((ObjInfo)ngObjInfo.get(controlName)).getControlType()) == 2
		  || getControlType(((ObjInfo)ngObjInfo.get(controlName)).getControlType()) == 14) {
			JTextComponent control = (JTextComponent)ngControls.get(controlName);
			control.setToolTipText(value);
		}
	}	

	/**
	 * Gives null for other control kinds, and for a ctrlText whose getTypeOfVal is not 2.
	 */
	public String getSpecificDateFormat(String controlName) {
		String strDateFormat = null;
		JComponent comp = getTargetControl(controlName);
		if(comp instanceof ctrlText) {
			ctrlText control= (ctrlText)comp;			
			if(control.getTypeOfVal() == 2) {
				strDateFormat = control.getDateFormat();
			}
		} else if(comp instanceof NGDatePicker) {
			strDateFormat = ((NGDatePicker)comp).getDateFormat();
		} else if(comp instanceof ctrlMask) {
			strDateFormat = ((ctrlMask)comp).getDateFormat();
		}
		return strDateFormat;
	}	

	/**
	 * Type 2 casts to ctrlText and type 16 to NGDatePicker; other types are ignored. For text, the
	 * pattern is checked before saving, so an invalid one is never stored, and the tooltip becomes
	 * the TOOLTIP_DATE text plus ", " and the pattern.
	 */
	public void setSpecificDateFormat(String controlName, String value) {
		if(getControlType(((ObjInfo)ngObjInfo.get(controlName)).getControlType()) == 2) {
			ctrlText control= (ctrlText)ngControls.get(controlName);
			if(control.getTypeOfVal() == 2) {
				try {
					// throws IllegalArgumentException for an invalid pattern
					new SimpleDateFormat(value);
					control.setDateFormat(value);
					String sToolTipText = NGResourceMgr.getResourceString("TOOLTIP_DATE",this)+", "+value;
					setNGToolTip(controlName,sToolTipText);
				} catch(IllegalArgumentException ex) {
					JOptionPane.showMessageDialog(_jcomForm,
						NGResourceMgr.getResourceString("INVALID_DATEFORMAT",this),
						NGResourceMgr.getResourceString("FORM_APPLET",this),
						JOptionPane.INFORMATION_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(_jcomForm,
					NGResourceMgr.getResourceString("INVALID_FORMAT_TEXTBOX_TYPE",this),
					NGResourceMgr.getResourceString("FORM_APPLET",this),
					JOptionPane.INFORMATION_MESSAGE);
			}
		} else if(getControlType(((ObjInfo)ngObjInfo.get(controlName)).getControlType()) == 16) {
			try {
				// The picker is not pre-checked; an IllegalArgumentException from its own
				// setDateFormat shows the same dialog.
				NGDatePicker control= (NGDatePicker)ngControls.get(controlName);			
				control.setDateFormat(value);
			} catch(IllegalArgumentException ex) {
				JOptionPane.showMessageDialog(_jcomForm,
					NGResourceMgr.getResourceString("INVALID_DATEFORMAT",this),
					NGResourceMgr.getResourceString("FORM_APPLET",this),
					JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}	
    
    /**
     * Same flow as the date setter, but for ctrlText controls whose getTypeOfVal is 5. Controls of
     * other types are ignored without a message.
     */
    public void setSpecificTimeFormat(String controlName, String value) {
		if(getControlType(((ObjInfo)ngObjInfo.get(controlName)).getControlType()) == 2) {
			ctrlText control= (ctrlText)ngControls.get(controlName);			
            if(control.getTypeOfVal() == 5) {
				try {
					// throws IllegalArgumentException for an invalid pattern
					new SimpleDateFormat(value);
					// Reached only after the SimpleDateFormat check, so an invalid time pattern is
					// never stored.
					control.setStrTimeFormat(value);
					String sToolTipText = NGResourceMgr.getResourceString("TOOLTIP_TIME",this)+", "+value;
					setNGToolTip(controlName,sToolTipText);
				} catch(IllegalArgumentException ex) {
					JOptionPane.showMessageDialog(_jcomForm,
						NGResourceMgr.getResourceString("INVALID_DATEFORMAT",this),
						NGResourceMgr.getResourceString("FORM_APPLET",this),
						JOptionPane.INFORMATION_MESSAGE);
				}
			} else {
                JOptionPane.showMessageDialog(_jcomForm,
					NGResourceMgr.getResourceString("INVALID_FORMAT_TEXTBOX_TYPE",this),
					NGResourceMgr.getResourceString("FORM_APPLET",this),
					JOptionPane.INFORMATION_MESSAGE);
            }
		}
	}	
    
}
