package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlFieldValueInterface;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Structures.DBCommand;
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
import com.garlevel.formApplet.wsclient.WSManager;

import java.awt.Color;
import java.awt.Cursor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import netscape.javascript.JSObject;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface {
    private ObjInfo root;
    private Hashtable zoneInfo;
    private JSObject javaScriptObject;
    private Hashtable ngControls;
    public String sZoneControlName="";
	private String _strControlPrefix;
	private String _strLastFocusedCtrl;
    private int _iFromCache;
    private HashMap _hmDBCommands = new HashMap();
    private WIInfo _objWIInfo;
    private Pattern _ptnPattern;
    StringBuffer _sbQuery;

	private boolean _bFormLoaded;

	public void ExecuteDBOperations (String strEvent) {
        final int Index = strEvent.lastIndexOf('.');
        final String strEventName = strEvent.substring(Index + 1);
        final String strControlName = strEvent.substring(0, Index);
        try{
            changeCursor(Cursor.WAIT_CURSOR);
            final ArrayList alCommand = (ArrayList) _hmDBCommands.get(strEvent);
            if ( alCommand != null && alCommand.size() > 0 ){
                final ngfUserInterface objNgfUser = getNgfUserObject();
                final int iCommands = alCommand.size();
                for (int iIndex = 0; iIndex < iCommands; iIndex++){
                    final long lStartTime=System.currentTimeMillis();
                    try{
                        final DBCommand objCommand = (DBCommand) alCommand.get(iIndex);
                        String strQuery = objCommand.getQuery();
                        if(_bFormLoaded || isQueryCondValid(strQuery)){							
                            final boolean bvalidated=objNgfUser.beginDBLinkingExecution(strControlName,strEventName,strQuery);
                            if ( bvalidated){						
                                strQuery = replaceControlValues(strQuery, objCommand.isAppendQuotes());
                                final String strCtrls[] = objCommand.getControls();                            
                                _iFromCache=objCommand.getFromCache();

                                final Vector vectData = ExecuteSelectQuery(strQuery);
                                int iDataIndex = 0 ;
                                for (int iCount = 0; iCount < strCtrls.length; iCount++){
                                    String strContrl = strCtrls[ iCount ];
                                    String[] StrSplitedCtrls = strContrl.split("\\|");
                                    JComponent compnt = getTargetControl(StrSplitedCtrls[0]);
                                    if(StrSplitedCtrls.length >= 2)
                                    {
                                        for (int iIndx=0; iIndx < StrSplitedCtrls.length; iIndx++)
                                        {
                                            JComponent comp = getTargetControl(StrSplitedCtrls[iIndx]);
                                            if ( comp != null ){
                                                populateData(comp, vectData, iDataIndex);
                                            }								
                                        }
                                        if(compnt instanceof JTable)
                                            iDataIndex = iDataIndex + ((JTable)compnt).getColumnCount();
                                        else if(compnt instanceof ctrlCombo && ((ctrlCombo) compnt).isItemWithValue())
                                            iDataIndex = iDataIndex + 2;
                                        else
                                            iDataIndex++;
                                    }
                                    else
                                    {
                                        JComponent comp = getTargetControl(strCtrls[ iCount ]);
                                        if ( comp != null ){
                                            populateData(comp, vectData, iDataIndex);
                                            if(comp instanceof JTable)
                                                iDataIndex = iDataIndex + ((JTable)comp).getColumnCount();
                                            else if(comp instanceof ctrlCombo && ((ctrlCombo) comp).isItemWithValue())
                                                iDataIndex = iDataIndex + 2;							
                                            else
                                                iDataIndex++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }
        catch(Exception ex){

        }
        WSManager.getManager().executeWebService(strEvent,this);
		executeEventHandler(strEventName,strControlName,"");        
        changeCursor(Cursor.DEFAULT_CURSOR);        
    }
	public void executeEventHandler(final String pEvent,final String pCtrlName,final String pEventInfo){
		final long lStartTime=System.currentTimeMillis();
		try{
			final ngfUserInterface objNgfUser = getNgfUserObject();
			objNgfUser.NGF_EventHandler(pEvent,pCtrlName,getNGValue(pCtrlName),pEventInfo);			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
    // Replaces every "<control>.Value" token in the query with the control's current value.
    private String replaceControlValues(final String pQuery, boolean pAppedendQuotes){
        try{
        	
            if(_ptnPattern == null){
                 _ptnPattern = Pattern.compile("(\\w+\\.)+[Vv][Aa][Ll][Uu][Ee]");
                 _sbQuery=new StringBuffer(50);
            }
            Matcher mMatcher = _ptnPattern.matcher(pQuery);            
            
            while(mMatcher.find()){
                if(mMatcher.start() > 0 && mMatcher.end() > 0){  
                	String strControl=pQuery.substring(mMatcher.start(), mMatcher.end());
                	strControl=strControl.substring(0,strControl.lastIndexOf('.'));
                    String strValue = ValidateDataSQL(getNGValue(strControl));
                    if (pAppedendQuotes){
                        strValue = new StringBuffer().append("N'").append(strValue).append("'").toString();
                    }                                                                                           
                    mMatcher.appendReplacement(_sbQuery, Matcher.quoteReplacement(strValue));
                }
            }
            mMatcher.appendTail(_sbQuery);
            return _sbQuery.toString();
        }
        finally{
            _sbQuery.setLength(0);
        }
    }
    private void AssociateReturnValues(String sXMLString, RegisteredCommandInfo regCmdInfo)
    {
        int iStatus = -1;
        int iRetStringCount = 0;
        final String[] sRetControls = regCmdInfo.getReturnVals();
        int iRetControlCount = 0;
        final StringBuffer sListValues = new StringBuffer();
        final XMLParser xmlParser = new XMLParser();
        String sErrorMessage;
        String strEventName;
        int iNoOfEvents = 0;

        if (sXMLString == null)
            return;

        if(sRetControls != null)
        {
            iRetControlCount = sRetControls.length;
        }

        xmlParser.setInputXML(sXMLString);

        if ( xmlParser.validateXML()){
            iStatus = Integer.parseInt(xmlParser.getValueOf("Status"));

            if (iStatus < 0){
                sErrorMessage = xmlParser.getValueOf("Error");
                if(sErrorMessage != null)
                    JOptionPane.showMessageDialog((JApplet) getAppletObject(), sErrorMessage, 
                               NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);
            }
            else {
                final String sRetValueXML = xmlParser.getValueOf("ReturnValueList");
                final String sEnableDisableXML = xmlParser.getValueOf("EnableDisable");
                iNoOfEvents = xmlParser.getNoOfFields("RaiseEvent");
                xmlParser.setInputXML(sRetValueXML);
                iRetStringCount = xmlParser.getNoOfFields("RetVal");
                if (iRetControlCount != iRetStringCount) {
                    JOptionPane.showMessageDialog((JApplet) getAppletObject(), 
                               NGResourceMgr.getResourceString("INVALID_RETURN_STRING", this),
                               NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                final XMLParser ListParser = new XMLParser();
                for (int iCount = 0; iCount < iRetStringCount; iCount++){
                  if (iCount == 0)
                      ListParser.setInputXML(xmlParser.getFirstValueOf("ValueList"));
                  else
                      ListParser.setInputXML(xmlParser.getNextValueOf("ValueList"));

                  try{
                    if (sRetControls[iCount].indexOf(".") == -1){
                       // no property: set value
                       ((ngfCommandInterface) ngControls.get(sRetControls[iCount])).setValueUserCommand(ListParser.getValueOf("Value"), 0);           
                    }
                    else if (sRetControls[iCount].indexOf(".ListIndex") != -1){				
                       // set list index
                       ((ngfCommandInterface) ngControls.get(sRetControls[iCount].substring(0, sRetControls[iCount].indexOf(".")))).setValueUserCommand(ListParser.getValueOf("Value"), 2);           
                    }
                    else if (sRetControls[iCount].indexOf(".List") != -1){					
                       // set list
                       sListValues.delete(0, sListValues.length());
                       sListValues.append(ListParser.getFirstValueOf("Value")).append('\u00b5');
                       for ( int iListCount = 1; iListCount < ListParser.getNoOfFields("Value"); iListCount++){
                           sListValues.append(ListParser.getNextValueOf("Value")).append('\u00b5');
                       }
                       ((ngfCommandInterface) ngControls.get(sRetControls[iCount].substring(0, sRetControls[iCount].indexOf(".")))).
                                 setValueUserCommand(sListValues.toString(), 1);                       
                    }
                  }catch(Exception ex){
                    ex.printStackTrace();
                  }
                }
                                        
                if(sEnableDisableXML != null && !sEnableDisableXML.equals(""))
                    ParseControlXML(sEnableDisableXML);

                xmlParser.setInputXML(sXMLString);
                for(int iEvent = 0; iEvent < iNoOfEvents; iEvent++)
                {
                  strEventName = xmlParser.getNextValueOf("EventName");
                  RaiseEvent(strEventName);
                }
            }
        }
    }
    private void ParseControlXML(String sXMLString){
        if(sXMLString == null || sXMLString.trim().equalsIgnoreCase(""))
            return;
        int iControlCount = 0;
        int iSheetCount = 0;
        int lColor;
        int iSheetid = 0;
        final XMLParser xmlParser = new XMLParser();
        final XMLParser tempListParse = new XMLParser();
        JComponent jComponent;
        final XMLParser ListParser = new XMLParser();
        boolean bValue;

        xmlParser.setInputXML(sXMLString);
        iControlCount = xmlParser.getNoOfFields("Control");
        for (int iCount = 0; iCount < iControlCount; iCount++){
            if (iCount == 0)
                ListParser.setInputXML(xmlParser.getFirstValueOf("Control"));
            else
                ListParser.setInputXML(xmlParser.getNextValueOf("Control"));
            jComponent = (JComponent) ngControls.get(ListParser.getValueOf("Name"));
            if (jComponent == null)
                continue;
            ListParser.setInputXML(ListParser.getValueOf("Properties"));
            if (ListParser.getNoOfFields("Enabled") > 0){
                bValue = ListParser.getValueOf("Enabled").equalsIgnoreCase("TRUE");
                jComponent.setEnabled(bValue);
            }
           if (ListParser.getNoOfFields("Visible") > 0){
               bValue = ListParser.getValueOf("Visible").equalsIgnoreCase("TRUE");
               jComponent.setVisible(bValue);
           }
           if (ListParser.getNoOfFields("BackColor") > 0){
               lColor = Integer.parseInt(ListParser.getValueOf("BackColor"));
               jComponent.setBackground(new Color(ctrlFactory.MapColor(lColor)));
           }
           if (ListParser.getNoOfFields("Caption") > 0){
               if (jComponent instanceof AbstractButton){
                   ((AbstractButton) jComponent).setText(ListParser.getValueOf("Caption"));
               }
               else if (jComponent instanceof JTextComponent){
                   ((JTextComponent) jComponent).setText(ListParser.getValueOf("Caption"));
               }
               else if (jComponent instanceof JLabel){
                   ((JLabel) jComponent).setText(ListParser.getValueOf("Caption"));
               }                       
           }
           if (ListParser.getNoOfFields("Tab") > 0){
               if (jComponent instanceof JTabbedPane)
                  ((JTabbedPane) jComponent).setSelectedIndex(Integer.parseInt(ListParser.getValueOf("Tab")));
           }
           iSheetCount = 0;
           iSheetCount = ListParser.getNoOfFields("TabEnable");
           if(iSheetCount > 0)
           {
              for (int jCount = 0; jCount < iSheetCount; jCount++){
                if (jCount == 0)
                  tempListParse.setInputXML(ListParser.getFirstValueOf("TabEnable"));
                else
                    tempListParse.setInputXML(ListParser.getNextValueOf("TabEnable"));
                iSheetid = 0;
                iSheetid = Integer.parseInt(tempListParse.getValueOf("TabIndex"));
                bValue = tempListParse.getValueOf("EnableTab").equalsIgnoreCase("TRUE");
                if (jComponent instanceof JTabbedPane)
				  ((JTabbedPane) jComponent).setEnabledAt(iSheetid,bValue);
              }
          }
       }
    }

    public void setJSObject(JSObject jsObject){
        javaScriptObject = jsObject;
    }

    public JSObject getJSObject(){
        return javaScriptObject;
    }

    public String CurrentControlName(){
        return sZoneControlName;
    }

    public boolean ZoneGotGocus(String sZone){
        ZoneInfo objZoneInfo;
        String[] args = new String[5];
        int iLeft = 0, iTop = 0, iHeight = 0, iWidth = 0;

        objZoneInfo = (ZoneInfo) zoneInfo.get(sZone.toUpperCase(Locale.ENGLISH));
        if(objZoneInfo != null){

            iLeft = objZoneInfo.getZoneLeft();
            args[0] = String.valueOf(iLeft);
            iTop = objZoneInfo.getZoneTop();
            args[1] = String.valueOf(iTop);
            iWidth = objZoneInfo.getZoneWidth();
            args[2] = String.valueOf(iWidth + iLeft);
            iHeight = objZoneInfo.getZoneHeight();
            args[3] = String.valueOf(iHeight + iTop);
            args[4] = sZone;

            if (javaScriptObject != null){
                try{
                    final Object objRetval = javaScriptObject.call("ZoneGotFocus", args);
                    if (objRetval == null)
                        return false;

                    return Boolean.valueOf(objRetval.toString()).booleanValue();
                }
                catch(Exception ex){
                    ex.printStackTrace();
                    return true;
                }
            }
        }

        return true;
    }

    public void ZoneLostFocus(){
        if (javaScriptObject != null){
            try{
                javaScriptObject.call("ZoneLostFocus" , null);
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public int ExecuteTabClick(final ctrlTab tabControl)
    {
           if(tabControl.getSelectedIndex() < 0)
           {
              return 0;
           }
                                                
           int  iReturnStatus = 0;
           final StringBuffer sXML = new StringBuffer();
           String sXMLOut = "";
           sXML.append("<?xml version=\"1.0\"?>\n");
           sXML.append("<Command>\n");
           sXML.append("<CommandName>Tab_Click</CommandName>\n");
           sXML.append("<UserName>").append(_objWIInfo.getUserName()).append("</UserName>\n");
           sXML.append("<UserId>").append(_objWIInfo.getUserId()).append("</UserId>\n");
           sXML.append("<WindowTitle>").append(_objWIInfo.getWindowTitle()).append("</WindowTitle>\n");
           sXML.append("<TabName>").append(tabControl.getName()).append("</TabName>\n");
           sXML.append("<CurrentTab>").append(tabControl.getSelectedIndex()).append("</CurrentTab>\n");
           sXML.append("<CurrentTabCaption>").append(tabControl.getTitleAt(tabControl.getSelectedIndex()).trim()).append("</CurrentTabCaption>\n");
           sXML.append("</Command>\n");
           final ngfUserInterface objNgfUser = getNgfUserObject();
           if ( objNgfUser != null){
               sXMLOut = objNgfUser.executeCommand(sXML.toString());
           }                                               
           return iReturnStatus;
    }    
    public void ParseXMLTabClick(String sXmlOut)
    {
       int iStatus = -1;
       if(sXmlOut == null)
       {
          return;
       }
       if (sXmlOut.trim().equals(""))
       {
                return;
       }
       String sErrorMessage;        
       final XMLParser xmlParser = new XMLParser();
       String sEnableDisableXML;
       String sDataFieldValue;                


       xmlParser.setInputXML(sXmlOut);
       try{iStatus = Integer.parseInt(xmlParser.getValueOf("Status"));}catch(Exception ex){iStatus = -1;}

       if (iStatus < 0){
           sErrorMessage = xmlParser.getValueOf("Error");
           if(sErrorMessage != null){
               JOptionPane.showMessageDialog((JApplet) getAppletObject(), sErrorMessage, 
                                             NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);
           }
       }
       else 
       {
          sEnableDisableXML = xmlParser.getValueOf("EnableDisable");
          sDataFieldValue = xmlParser.getValueOf("Data");
          if(sEnableDisableXML != null && !sEnableDisableXML.equals(""))
          {
             ParseControlXML(sEnableDisableXML);
          }				
          if(sDataFieldValue!=null && !sDataFieldValue.equals(""))
          {
             setFieldValueBag(sDataFieldValue);
          }				
       }
    }        
    public String PrepareFieldDataXML()
    {	
        String sControlName;
        FieldValue fieldValue;
        final StringBuffer XMLOut = new StringBuffer();

        Enumeration enumKeys = ngControls.keys();
        while(enumKeys.hasMoreElements()){
           sControlName = enumKeys.nextElement().toString();
           if( ngControls.get(sControlName) instanceof ctrlFieldValueInterface){
               fieldValue = (FieldValue)((ctrlFieldValueInterface)ngControls.get(sControlName)).getFieldValue();
               if (fieldValue != null){
                   XMLOut.append("<Field>\n");
                   XMLOut.append("<Name>").append(sControlName).append("</Name>\n");
                   XMLOut.append("<Value>").append(fieldValue.getSelectedValue()).append("</Value>\n");
                   if ( fieldValue.getINoOfListValues() > 0){
                      XMLOut.append("<ValueList>\n");
                      for ( int iCount = 0; iCount < fieldValue.getINoOfListValues(); iCount++){
                          XMLOut.append("<List>").append(fieldValue.getListValues().elementAt(iCount).toString()).append("</List>\n");
                      }
                      XMLOut.append("</ValueList>\n");
                   }
                   XMLOut.append("</Field>\n");
               }
           }
       }
       return XMLOut.toString();
    }         
    public String invokeMethodReflection(String sXML, String sClassNameWithPackage, String sMethodName)
    {
            String msg = "";
            String sXMLOut = "";
            try
            {		
                Class[] args = new Class[1];
                String[] parameters = new String[1];
                //Load the specified class
                Class c = Class.forName(sClassNameWithPackage);
                //Create an instance of the class (Object)
                Object instance = c.newInstance();

                args[0] = Class.forName("java.lang.String");

                parameters[0] = sXML;

                Method meth = c.getMethod(sMethodName, args);

                sXMLOut = (String)meth.invoke(instance, parameters);
            }
            catch(ClassNotFoundException cnf)
            {
                    msg = NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("CLASS_NOT_FOUND",this), sClassNameWithPackage);                                	
                    cnf.printStackTrace();

            }
            catch(NoSuchMethodException nsm)
            {
                    msg = NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("METHOD_DOESNOT_EXIST",this), sMethodName + Constants.CONST_SEPARATOR + sClassNameWithPackage);                                	
                    nsm.printStackTrace();
            }
            catch(SecurityException se)
            {
                    msg = NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("METHOD_INSUFFICIENT_RIGHTS",this), sClassNameWithPackage);                                	
                    se.printStackTrace();		
            }
            catch(Exception ex)
            {
                    msg = ex.getMessage();
                    ex.printStackTrace();
            }
            return sXMLOut;
    }	                
    public String getNGFormCaption()
    {
        return root.getCaption();
    }

    public int getNGFormHeight()
    {
        return root.getHeight();
    }
	
    public int getNGFormWidth()
    {
        return root.getWidth();
    }
	
    public String getNGFormName()
    {
        return root.getName();
    }
	
	public String getNGClassString(){
		return _strControlPrefix.substring(0,_strControlPrefix.length()-1);
	}

	public String getWFProcessName()
	{
		return _objWIInfo.getWFProcessName();
	}

	public String getWFActivityName()
	{
		return _objWIInfo.getWFActivityName();
	}

	public int getWFFolderId()
	{
		return _objWIInfo.getWFFolderId();
	}

	public String getWFGeneralData()
	{
		return _objWIInfo.getWFGeneralData();
	}
	public String getDateFormat()
	{
		return _objWIInfo.getDateFormat();
	}
	public int getUserId()
	{
		return _objWIInfo.getUserId();
	}
	public String getUserName()
	{
		return _objWIInfo.getUserName();
	}
	public String getWindowTitle()
	{
		return _objWIInfo.getWindowTitle();
	}

    public void NGFocus(){		
		if(_strLastFocusedCtrl!=null && _strLastFocusedCtrl.trim().length() != 0)
		{		
			NGFocus(_strLastFocusedCtrl);
		}
	}
}
