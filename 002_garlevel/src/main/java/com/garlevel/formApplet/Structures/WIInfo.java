/*
 * Holds session and workflow context for a form: user, folder, process and activity names, date
 * and time formats, and values parsed from a workflow XML string. setWFGeneralData does the
 * parsing, and the full constructor calls it last, after the no-argument constructor has set
 * defaults, so parsed Mode and DBType values replace those defaults. getExtServletURL and
 * getDBServletURL then combine the parsed server path with the host and port query string, so both
 * URL builders depend on an earlier successful parse.
 */
package com.garlevel.formApplet.Structures;

import java.io.StringReader;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class WIInfo
{
	private int _iUserId, _iWFFolderId, _iBatchSize, _iTimeZoneDiff;
	private String _strUserName, _strWindowTitle, _strWFActivityName, _strWFProcessName;
	private String _strWFGeneralData, _strMode;
	/**
	 * The default mssql is set here and again in the constructor; a DBType element in the general
	 * data replaces it.
	 */
	private String _strDBType = "mssql", _strAssignmentType, _strItemType;
	private String _strEngineName, _strServletParam, _strServerPath;
	private String _strDateFormat, _strTimeFormat;
	private String _strSessionId, _strProcessDefId, _strActivityId;

	private boolean _bASPLang;

	public WIInfo()
	{
		_strUserName = "";
		_strMode = "";
		_strItemType = "F";
		_strDateFormat = "M/d/yyyy";
		_strTimeFormat = "HH:mm:ss";
		_strDBType = "mssql";
		_bASPLang = false;
	}

	public WIInfo(int pFolderId, String pGeneralData, String pProcessName, String pActivityName, String pDateFormat, int pUserId, String pUserName, String pTitle)
	{
		this();
		_iWFFolderId = pFolderId;
		_strWFProcessName = pProcessName;
		_strWFActivityName = pActivityName;
		_strDateFormat = pDateFormat;
		_iUserId = pUserId;
		_strUserName = pUserName;
		_strWindowTitle = pTitle;
		setWFGeneralData(pGeneralData);
	}

	public String getWFGeneralData()
	{
		return _strWFGeneralData;
	}

	public void setWFGeneralData(String pGeneralData)
	{
		int iServerZone, iClientZone;
		String strAppServerIp, strAppServerPort;
		Element objNode;
		Document docWFGeneral;
		Builder objBuilder;
		Element rootNode;

		// The raw string is stored even when it is blank or cannot be parsed, so getWFGeneralData
		// returns exactly what was passed.
		_strWFGeneralData = pGeneralData;
		if (_strWFGeneralData == null || _strWFGeneralData.trim().length() <= 0)
			return;

		try
		{
			// Parser with external entity resolution turned off
			try
			{
				XMLReader objReader = XMLReaderFactory.createXMLReader();
				objReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				objReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				objBuilder = new Builder(objReader);
			} catch(Exception e) {
				// If the SAX reader cannot be created or configured, parsing falls back to a
				// default XOM Builder.
				objBuilder = new Builder();
			}
			docWFGeneral = objBuilder.build(new StringReader(_strWFGeneralData));
			rootNode = docWFGeneral.getRootElement();

			// EngineName, ServletPath, JTSIP, JTSPORT and DMSSessionId are read without a null
			// check, so if one is missing the outer catch ends parsing silently and the fields
			// after it keep their earlier values.
			_strEngineName = rootNode.getFirstChildElement("EngineName").getValue();
			_strServerPath = rootNode.getFirstChildElement("ServletPath").getValue();

			strAppServerIp = rootNode.getFirstChildElement("JTSIP").getValue();
			strAppServerPort = rootNode.getFirstChildElement("JTSPORT").getValue();

			// For host h and port p this gives ?JTSIP=h&JTSPORT=p, which the URL builders append
			// after the servlet path.
			_strServletParam = new StringBuffer().append("?JTSIP=").append(strAppServerIp).append("&JTSPORT=").append(strAppServerPort).toString();

			objNode = rootNode.getFirstChildElement("Mode");
			if( objNode != null )
				_strMode = objNode.getValue();
			
			objNode = rootNode.getFirstChildElement("DBType");
			if( objNode != null )
				_strDBType = objNode.getValue();

			objNode = rootNode.getFirstChildElement("BatchSize");
			// A non-numeric BatchSize throws NumberFormatException, which the outer catch absorbs,
			// so every later element is skipped.
			if( objNode != null )
				_iBatchSize = Integer.parseInt(objNode.getValue());

			objNode = rootNode.getFirstChildElement("AssignmentType");
			if( objNode != null )
				_strAssignmentType = objNode.getValue();

			objNode = rootNode.getFirstChildElement("ServerTimeZone");
			if( objNode != null )
			{
				iServerZone = Integer.parseInt(objNode.getValue().trim());
				objNode = rootNode.getFirstChildElement("ClientTimeZone");
				iClientZone = Integer.parseInt(objNode.getValue().trim());
				// The difference is client minus server, so ServerTimeZone 2 and ClientTimeZone 5
				// give 3; ClientTimeZone is only read when ServerTimeZone exists.
				_iTimeZoneDiff = iClientZone - iServerZone;
			}
	
			_strSessionId = rootNode.getFirstChildElement("DMSSessionId").getValue();
			try
			{
				_strProcessDefId = rootNode.getFirstChildElement("ProcessDefId").getValue();
				_strActivityId = rootNode.getFirstChildElement("ActivityId").getValue();
			} catch(Exception e) { }

			try
			{
				objNode = rootNode.getFirstChildElement("PageLang");
				// The match ignores case, so asp or Asp also set the flag; once it is true, a
				// later parse without PageLang does not reset it.
				if( objNode != null && objNode.getValue().equalsIgnoreCase("ASP") )
					_bASPLang = true;
			} catch(Exception e) { }

	    	 try{
	    		objNode = rootNode.getFirstChildElement("JsessionId");
   				if( objNode != null )
   					_strJSessionId= objNode.getValue();
	    	}catch(Exception e){}
		}
		catch( Exception ex ) { }
	}

	public boolean isASPLang()
	{
		return _bASPLang;
	}

	public void setWFFolderId(int value)
	{
		_iWFFolderId = value;
	}
	public int getWFFolderId()
	{
		return _iWFFolderId;
	}


	public void setWFProcessName(String value)
	{
		_strWFProcessName = value;
	}
	public String getWFProcessName()
	{
		return _strWFProcessName;
	}

	public String getWFActivityName()
	{
		return _strWFActivityName;
	}
	public void setWFActivityName(String value)
	{
		_strWFActivityName = value;
	}


	public void setDateFormat(String value)
	{
		_strDateFormat = value;
	}
	public String getDateFormat()
	{
		return _strDateFormat;
	}


	public void setUserId(int value)
	{
		_iUserId = value;
	}
	public int getUserId()
	{
		return _iUserId;
	}


	public void setUserName(String value)
	{
		_strUserName = value;
	}
	public String getUserName()
	{
		return _strUserName;
	}


	public void setWindowTitle(String value)
	{
		_strWindowTitle = value;
	}
	public String getWindowTitle()
	{
		return _strWindowTitle;
	}

	public void setTimeFormat(String pTimeFormat) {
		_strTimeFormat = pTimeFormat;
	}
	public String getTimeFormat() {
		return _strTimeFormat;
	}

	public String getServerPath()
	{
		return _strServerPath;
	}
	public String getExtServletURL()
	{
		StringBuffer sbURL;
		// The result is the server path, then /servlet/ExternalServlet, then the JTSIP and JTSPORT
		// query; a null server path makes the StringBuffer constructor throw NullPointerException.
		sbURL = new StringBuffer(_strServerPath);
		sbURL.append("/servlet/ExternalServlet");
		sbURL.append(_strServletParam);
		return sbURL.toString();
	}

	public String getDBServletURL()
	{
		StringBuffer sbURL;
		sbURL = new StringBuffer(_strServerPath);
		sbURL.append("/servlet/NGDBServlet");
		sbURL.append(_strServletParam);
		// Ends with an empty FromCache parameter, so the caller appends its value directly to the
		// returned string.
		sbURL.append("&FromCache=");
		return sbURL.toString();
	}

	public int getTimeZoneDiff()
	{
		return _iTimeZoneDiff;
	}
	public String getWFAssignmentType()
	{
		return _strAssignmentType;
	}

	public int getWFBatchSize()
	{
		return _iBatchSize;
	}

	public boolean isReadOnly()
	{
		// Only mode R, in either case, means read-only; the default empty mode is editable.
		if( _strMode.equalsIgnoreCase("R") )
			return true;

		return false;
	}
	
	public String getDBType()
	{
		return _strDBType;
	}

	public String getItemType()
	{
		return _strItemType;
	}

	public String getEngineName()
	{
		return _strEngineName;
	}

	public String getSessionId() 
	{
		return _strSessionId;
	}
	
	public String getProcessDefId() 
	{
		return _strProcessDefId;
	}

	public String getActivityId() 
	{
		return _strActivityId;
	}
	
	// Session ID of the server
	private String _strJSessionId;
	
	public String getJSessionId(){
		return _strJSessionId;
	}
	/**
	 * This and a JsessionId element in the general data overwrite each other, so whichever call
	 * ran last wins.
	 */
	public void setJSessionId(String _strJSessionId)
	{
		this._strJSessionId = _strJSessionId;
	}
}
