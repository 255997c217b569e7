/*
 * Holds the session and workflow context a form needs: user, folder, process and activity
 * identity, date and time formats, database type, and server connection settings. Most values come
 * from an XML string passed to setWFGeneralData, which reads it with XOM and, when XOM cannot
 * parse it, reads the same element names with XMLParser instead. The server path and the
 * JTSIP/JTSPORT query string taken from that XML are later joined by getExtServletURL and
 * getDBServletURL, so those URLs are only complete after general data has been set.
 */
package com.garlevel.formApplet.Structures;

import com.garlevel.formApplet.XMLParser;

import java.io.StringReader;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;
import nu.xom.XMLException;

/**
 * This class stores all the information regarding the client if workflow enable.
 */
public class WIInfo {
    private int _iUserId;
    private int _iWFFolderId;
    private int _iBatchSize;
    private int _iTimeZoneDiff;
    /**
     * _strWFGeneralData keeps the raw XML exactly as last passed to setWFGeneralData, even when
     * parsing it fails or it is blank.
     */
    private String _strUserName, _strWindowTitle, _strWFActivityName, _strWFProcessName, _strWFGeneralData;
    /**
     * _strDBType starts as mssql here and again in the constructor; general data may replace it
     * with its DBType element.
     */
    private String _strMode, _strDBType = "mssql", _strAssignmentType, _strItemType, _strEngineName, _strServletParam;
    private String _strServerPath;
    private String _strDateFormat, _strTimeFormat;
    private String _strSessionId, _strProcessDefId, _strActivityId;
    private boolean _bASPLang;
    
    private String _strJSessionId, _strProcInsId, _strWorkItemId;
    private boolean _bDefUI;
    
    /**
     * Sets the defaults other getters rely on: an empty mode so isReadOnly never sees null, item
     * type F, a month/day/year date format and a 24-hour time format.
     */
    public WIInfo() {
	_strUserName = "";
	_strMode = "";
	_strItemType = "F";
	_strDateFormat = "M/d/yyyy";
	_strTimeFormat = "HH:mm:ss";
	_strDBType = "mssql";
	_bASPLang = false;
    }

    /**
     * Starts from the no-argument defaults and then overrides them, so pDateFormat replaces the
     * default date format.
     */
    public WIInfo( int pFolderId, String pGeneralData, String pProcessName, String pActivityName, String pDateFormat, int pUserId, String pUserName, String pTitle ) {
	this();
	
	_iWFFolderId = pFolderId;
	_strWFProcessName = pProcessName;
	_strWFActivityName = pActivityName;
	_strDateFormat = pDateFormat;
	_iUserId = pUserId;
	_strUserName = pUserName;
	_strWindowTitle = pTitle;
	// Parsed last, so ProcessName or ActivityName elements in the XML replace the names given as
	// arguments.
	setWFGeneralData( pGeneralData );
    }
    
    public String getWFGeneralData() {
	return _strWFGeneralData;
    }
    
    public void setWFGeneralData( String pGeneralData ) {
	_strWFGeneralData = pGeneralData;
	
	// Null or blank data is stored but not parsed, leaving every derived field as it was.
	if( _strWFGeneralData != null && _strWFGeneralData.trim().length() > 0 ) {
	    try {
		Builder objBuilder = new Builder();
		Document docWFGeneral = objBuilder.build( new StringReader( _strWFGeneralData ) );
		
		Element rootNode = docWFGeneral.getRootElement();
		
		// EngineName, ServletPath, JTSIP, JTSPORT and DMSSessionId are read without a null check,
		// so a missing one ends parsing through the generic catch below, keeping the fields
		// already set.
		_strEngineName = rootNode.getFirstChildElement( "EngineName" ).getValue();
		_strServerPath = rootNode.getFirstChildElement( "ServletPath" ).getValue();
	
		// get JTSIP and JTSPORT params..
		String strAppServerIp = rootNode.getFirstChildElement("JTSIP").getValue();
		String strAppServerPort = rootNode.getFirstChildElement("JTSPORT").getValue();
	
		// With JTSIP host1 and JTSPORT 8080 this gives ?JTSIP=host1&JTSPORT=8080, which both URL
		// getters append after the servlet path.
		_strServletParam = "?JTSIP=" + strAppServerIp + "&JTSPORT=" + strAppServerPort;
		
		Element node = rootNode.getFirstChildElement( "Mode" );
		if (node != null)
		    _strMode = node.getValue();
		
		node = rootNode.getFirstChildElement( "DBType" );
		if (node != null)
		    _strDBType = node.getValue();
		
		node = rootNode.getFirstChildElement( "BatchSize" );
		if (node != null)
		    _iBatchSize = Integer.parseInt( node.getValue() );
		
		node = rootNode.getFirstChildElement( "AssignmentType" );
		if (node != null)
		    _strAssignmentType = node.getValue();
		
		node = rootNode.getFirstChildElement("ServerTimeZone");
		
		if( node != null ) {
		    // The client zone is read only when a server zone exists. For example server 330 and
		    // client 60 give _iTimeZoneDiff of -270; without ServerTimeZone the difference keeps
		    // its earlier value, 0 on a new object.
		    int iServerZone = Integer.parseInt( node.getValue().trim() );
		    node = rootNode.getFirstChildElement("ClientTimeZone");
		    int iClientZone = Integer.parseInt( node.getValue().trim() );
		    
		    _iTimeZoneDiff = iClientZone - iServerZone;
		}
		
		_strSessionId = rootNode.getFirstChildElement( "DMSSessionId" ).getValue();
		
		// optional entries; missing ones are ignored
		try {
		    // Both reads share one try, so when ProcessDefId is absent ActivityId is not read at
		    // all.
		    _strProcessDefId = rootNode.getFirstChildElement( "ProcessDefId" ).getValue();
		    _strActivityId	= rootNode.getFirstChildElement( "ActivityId" ).getValue();
		} catch( Exception ex ) {
		}
		
		// check for page lang type...
		try {
		    node = rootNode.getFirstChildElement("PageLang");
		    if (node != null && node.getValue().equalsIgnoreCase("ASP"))
    			_bASPLang = true;
		} catch( Exception ex ) {
		}
		
		try {
		    node = rootNode.getFirstChildElement( "JsessionId" );
		    if(node != null)
			    _strJSessionId = node.getValue();
		} catch( Exception ex ) {
	    }
		try {
		    node = rootNode.getFirstChildElement( "ProcessInstanceId" );
		    if(node != null)
			    _strProcInsId = node.getValue();
		} catch( Exception ex ) {
		}
		
		try {
		    node = rootNode.getFirstChildElement( "WorkitemId" );
		    if(node != null)
			    _strWorkItemId = node.getValue();
		} catch( Exception ex ) {
		}
		
		try {
		    node = rootNode.getFirstChildElement("FormUI");
		    if(node != null)
		    	_bDefUI = node.getValue().equalsIgnoreCase("Default");
		} catch( Exception ex ) {
		}
		
		node = rootNode.getFirstChildElement( "ProcessName" );
		if(node != null)
			_strWFProcessName = node.getValue();
		
		node = rootNode.getFirstChildElement( "ActivityName" );
		if(node != null)
			_strWFActivityName = node.getValue();
	    } catch( ParsingException | XMLException ex ) {
		// fall back to the simple parser when XOM cannot parse the data
		setWFGeneralData_NGParser( pGeneralData );
	    } catch( Exception ex ) {
		// Any other failure, such as a non-numeric BatchSize, is printed with the raw data and not
		// rethrown, so the object keeps whatever was set before it.
		System.out.println( pGeneralData );
		ex.printStackTrace();
	    }
	}
    }
    
    /**
     * Mirrors the XOM path using XMLParser lookups by element name; optional values are taken only
     * when their trimmed text is non-empty, while the required elements and ProcessDefId and
     * ActivityId are assigned as returned. ProcessName and ActivityName are not read here. Since
     * it runs inside a catch block, its exceptions reach the caller of setWFGeneralData.
     */
    private void setWFGeneralData_NGParser( String pGeneralData ) {
	XMLParser objParser = new XMLParser();
	objParser.setInputXML( pGeneralData );
	
	_strEngineName = objParser.getValueOf( "EngineName" );
	_strServerPath = objParser.getValueOf( "ServletPath" );
	
	// get JTSIP and JTSPORT params..
	String strAppServerIp = objParser.getValueOf("JTSIP");
	String strAppServerPort = objParser.getValueOf("JTSPORT");

	_strServletParam = "?JTSIP=" + strAppServerIp + "&JTSPORT=" + strAppServerPort;
	
	String strValue = objParser.getValueOf( "Mode" );
	if (strValue.trim().length() > 0)
	    _strMode = strValue;
	
	strValue = objParser.getValueOf( "DBType" );
	if (strValue.trim().length() > 0)
	    _strDBType = strValue;
	
	strValue = objParser.getValueOf( "BatchSize" );
	if (strValue.trim().length() > 0)
	    _iBatchSize = Integer.parseInt( strValue );
	
	strValue = objParser.getValueOf( "AssignmentType" );
	if (strValue.trim().length() > 0)
	    _strAssignmentType = strValue;
	
	strValue = objParser.getValueOf("ServerTimeZone");
	
	if( strValue.trim().length() > 0 ) {
	    int iServerZone = Integer.parseInt( strValue.trim() );
	    strValue = objParser.getValueOf("ClientTimeZone");
	    int iClientZone = Integer.parseInt( strValue.trim() );
	    
	    _iTimeZoneDiff = iClientZone - iServerZone;
	}
	
	_strSessionId = objParser.getValueOf( "DMSSessionId" );
	_strProcessDefId = objParser.getValueOf( "ProcessDefId" );
	_strActivityId	= objParser.getValueOf( "ActivityId" );
	
	// page lang
	strValue = objParser.getValueOf("PageLang");
	// Unlike the XOM path, which can only set true, this branch can reset _bASPLang to false.
	if (strValue.trim().length() > 0)
	    _bASPLang = strValue.equalsIgnoreCase("ASP");
	
	strValue = objParser.getValueOf( "JsessionId" );
	if (strValue.trim().length() > 0)
	    _strJSessionId = strValue;
	
	strValue = objParser.getValueOf( "ProcessInstanceId" );
	if (strValue.trim().length() > 0)
	    _strProcInsId = strValue;
	
	strValue = objParser.getValueOf( "WorkitemId" );
	if (strValue.trim().length() > 0)
	    _strWorkItemId = strValue;
	
	strValue = objParser.getValueOf("FormUI");
	if (strValue.trim().length() > 0)
	    _bDefUI = strValue.equalsIgnoreCase("Default");
    }
    
    public boolean isASPLang() {
        return _bASPLang;
    }
    
    public void setWFFolderId( int value ) {
        _iWFFolderId = value;
    }
    
    public int getWFFolderId() {
        return _iWFFolderId;
    }
    
    public void setWFProcessName( String value ) {
        _strWFProcessName = value;
    }
    
    public String getWFProcessName() {
        return _strWFProcessName;
    }
    
    public String getWFActivityName() {
        return _strWFActivityName;
    }
    
    public void setWFActivityName( String value ) {
        _strWFActivityName = value;
    }
    
    public void setDateFormat( String value ) {
        _strDateFormat = value;
    }
    
    public String getDateFormat() {
        return _strDateFormat;
    }
    
    public void setUserId( int value ) {
        _iUserId = value;
    }
    
    public int getUserId() {
        return _iUserId;
    }
    
    public void setUserName( String value ) {
        _strUserName = value;
    }
    
    public String getUserName() {
        return _strUserName;
    }
    
    public void setWindowTitle( String value ) {
        _strWindowTitle = value;
    }
    
    public String getWindowTitle() {
        return _strWindowTitle;
    }
    
    public void setTimeFormat( String pTimeFormat ) {
	_strTimeFormat = pTimeFormat;
    }
    
    public String getTimeFormat() {
	return _strTimeFormat;
    }
    
    public String getServerPath() {
	return _strServerPath;
    }
    
    public String getExtServletURL() {
	// Requires general data to have been set, since StringBuffer cannot be built from a null
	// server path.
	StringBuffer sbURL = new StringBuffer( _strServerPath );
	sbURL.append( "/servlet/ExternalServlet" );
	sbURL.append( _strServletParam );
	
	return sbURL.toString();
    }
    
    public String getDBServletURL() {
	StringBuffer sbURL = new StringBuffer( _strServerPath );
	sbURL.append( "/servlet/NGDBServlet" );
	sbURL.append( _strServletParam );
	// Ends with the FromCache key and no value; for example server path /app yields
	// /app/servlet/NGDBServlet?JTSIP=host1&JTSPORT=8080&FromCache=.
	sbURL.append( "&FromCache=" );
	
	return sbURL.toString();
    }
    
    public int getTimeZoneDiff() {
	return _iTimeZoneDiff;
    }
    
    public String getWFAssignmentType() {
        return _strAssignmentType;
    }
    
    public int getWFBatchSize() {
        return _iBatchSize;
    }
    
    public boolean isReadOnly() {
	// _strMode is never null, starting empty, so only a mode of R in either case makes the form
	// read-only.
	if( _strMode.equalsIgnoreCase( "R" ) )
	    return true;
	
	return false;
    }
    
    public String getDBType() {
	return _strDBType;
    }
    
    public String getItemType() {
	return _strItemType;
    }
    
    public String getEngineName() {

	return _strEngineName;
    }
    
    public String getSessionId() {
	return _strSessionId;
    }
    
    public String getProcessDefId() {
	return _strProcessDefId;
    }

    public String getActivityId() {
	return _strActivityId;
    }

    public String getJSessionId() {
	return _strJSessionId;
    }
    public void setJSessionId(String _strJSessionId) {
        this._strJSessionId = _strJSessionId;
    }

    public String getProcessInstanceId() {
	return _strProcInsId;
    }
    
    public String getWorkItemId() {
	return _strWorkItemId;
    }
    
    public boolean isDefaultUI() {
	return _bDefUI;
    }
}
