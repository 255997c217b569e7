/*
 * Runs validation, number formatting, list-view and label settings, database access and saving for
 * the controls of a loaded form, with each control looked up by name in two tables. One table maps
 * names to live controls and the other maps names to their ObjInfo descriptions, so most methods
 * first read the control type from ObjInfo and only then cast the live control. Database reads and
 * writes are XML requests posted over HTTP to URLs taken from the WIInfo object, and each query is
 * signed with an MD5-based checksum that also covers the session id. Saving first calls the user
 * object, then rewrites every modified list view in ngfrmbld._alTransLVW as one delete plus one
 * insert batch.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.InputVerifier.DataVerifier;
import com.garlevel.formApplet.Controls.InputVerifier.MaskDateverifier;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.ctrlFieldValueInterface;
import com.garlevel.formApplet.Controls.ctrlLabel;
import com.garlevel.formApplet.Controls.ctrlMask;
import com.garlevel.formApplet.Controls.ctrlText;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfUserInterface;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface
{
    /**
     * Top of the ObjInfo tree that ValidateControls passes to ValidateLogic, which walks its child
     * controls recursively.
     */
    private ObjInfo root;
    /*! Holds control informations found in the form after "LoadForm" */
    private HashTable ngControls = new HashTable();
    /*! Holds object informations found in the form after "LoadForm" */
    private HashTable ngObjInfo = new HashTable();
    /**
     * A single verifier shared by every text control during ValidateLogic; its static _bEventFired
     * flag is reset before each use.
     */
    private DataVerifier dataVerifier = new DataVerifier(this);
    /**
     * Only written by setNGAutoClear in this class.
     */
    private boolean bAutoClear = true;
	private JComponent _jcomForm; /* Reference to the Form */
    /**
     * True only while ValidateLogic and the mandatory-control check run inside ValidateControls;
     * it is cleared before the user validation hook is called.
     */
    private boolean _bValidating = false;
    /**
     * Appended as text to the database servlet URL in ExecuteQueryEx and reset to 0 after every
     * request, so a non-zero value affects exactly one request.
     */
    private int _iFromCache = 0;
    /**
     * Supplies the servlet URLs, engine name, session id, database type, folder id and item type
     * used to build and send queries.
     */
    private WIInfo _objWIInfo;
    /**
     * List views that SaveCustomData writes back to their tables; null entries and unmodified
     * controls are skipped.
     */
    private ArrayList _alTransLVW = new ArrayList(5);

    /**
     * Returns false at the first child that fails verification, descending into the child types 0,
     * 9 and 11 as nested containers; the msg argument is overwritten and not read, and a node with
     * no child list counts as valid.
     */
    public boolean ValidateLogic(String msg,ObjInfo rootValidation) {
        short tempInt = 0;
        int tempLong = 0;
        Date dValue = null;
        int index = 0;
        msg = "";
        Vector childs;
        childs =rootValidation.getChildControls();

        if(childs != null) {
            for(index =0;index<childs.size();index++) {
                // masked edit control
                if(getControlType(
                    ((ObjInfo)childs.elementAt(index)).getControlType()) == 14) {

                    // Type 14 children are looked up in ngControls and cast to ctrlMask, then
                    // checked by a fresh MaskDateverifier whose static event flag is cleared
                    // first.
                    ctrlMask control = (ctrlMask)ngControls.get(
                        ((ObjInfo)childs.elementAt(index)).getName());
                    MaskDateverifier._bEventFired=false;
                    MaskDateverifier objVerifier =new MaskDateverifier(this);
                    boolean bVarify = objVerifier.shouldYieldFocus(control);
                    if(!bVarify) {
                        return bVarify;
                    }
                }
                // text control
                if(getControlType(
                    ((ObjInfo)childs.elementAt(index)).getControlType()) == 2) {
                    JTextComponent textControl = (JTextComponent)ngControls.get(
                        ((ObjInfo)childs.elementAt(index)).getName());
                    // The static flag is cleared before each check so one control's earlier event
                    // does not affect this call.
                    DataVerifier._bEventFired=false;
                    boolean bVarify = dataVerifier.shouldYieldFocus(textControl);
                    if(!bVarify) {
                        return bVarify;
                    }
                }

                // container controls are validated recursively
                if(getControlType(
                    ((ObjInfo)childs.elementAt(index)).getControlType()) == 0
                    || getControlType(
                    ((ObjInfo)childs.elementAt(index)).getControlType()) == 9
                    || getControlType(
                    ((ObjInfo)childs.elementAt(index)).getControlType()) == 11) {
                    // Reassigning the parameter does not disturb the loop, because childs was read
                    // from the original node before the loop began.
                    rootValidation=(ObjInfo)childs.elementAt(index);
                    if(!ValidateLogic(msg, rootValidation)) {
                        return false;
                    }
                }
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Order matters: control-level checks run first, the mandatory check runs only for events D or
     * I (any case), and ngfUser_Validation decides the final result only when both pass.
     */
    public boolean ValidateControls(String pEvent) {
        // Set before validation so other code can call isValidating to see that a check is in
        // progress; every return path below clears it again.
        _bValidating = true;
        if(!ValidateLogic(pEvent, root)) {
            _bValidating = false;
            return false;
        }
        if(pEvent.equalsIgnoreCase("D") || pEvent.equalsIgnoreCase("I")) {
            if(!ValidateMandatoryControls(_jcomForm)) {
                _bValidating = false;
                return false;
            }
        }
        _bValidating = false;
        return ngfUser_Validation(pEvent);
    }

    public boolean isValidating() {
        return _bValidating;
    }

    public void setValidating(boolean pValue) {
        _bValidating = pValue;
    }

    /*!Set Number format for ctrlText Control
          @param controlName Name of the Control
          @param iTotalDigitsInDec total number of digit used in decimal value
		  @param iDigitAfterDec Total Number of digit used in decimal portion of value
    */
    public void NGLocalFloatFormat(String controlName, int iTotalDigitsInDec, int iDigitAfterDec)
    {
        // check for validation
		if(iTotalDigitsInDec < iDigitAfterDec)
		{
			// Rejects a fraction part longer than the total, for example 3 total digits with 5
			// after the point; equal values such as 5 and 5 pass.
			JOptionPane.showMessageDialog(_jcomForm,NGResourceMgr.getResourceString("INALID_VALUE_SPECIFIED",this),
               NGResourceMgr.getResourceString("FORM_APPLET",this), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

        // Acts only on type 2 controls; a control whose value type is not 4 gets a message instead
        // of the format.
        if(getControlType(((ObjInfo)ngObjInfo.get(controlName)).getControlType()) == 2) {
            ctrlText control = (ctrlText)ngControls.get(controlName);
            if(control.getTypeOfVal() == 4) {
                control.SetFloatFormat(iTotalDigitsInDec, iDigitAfterDec);
            } else {
                JOptionPane.showMessageDialog(_jcomForm,
                    NGResourceMgr.getResourceString("INVALID_FLOAT_FORMAT_TEXTBOX_TYPE", this),
                    NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /*!Set Number format for all ctrlText Control
          @param iTotalDigitsInDec total number of digit used in decimal value
		  @param iDigitAfterDec Total Number of digit used in decimal portion of value
    */
    public void NGGlobalFloatFormat(int iTotalDigitsInDec, int iDigitAfterDec)
    {

        // check for validation
		if(iTotalDigitsInDec < iDigitAfterDec)
		{
			JOptionPane.showMessageDialog(_jcomForm,NGResourceMgr.getResourceString("INALID_VALUE_SPECIFIED",this),
               NGResourceMgr.getResourceString("FORM_APPLET",this), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

        // it will return all Controls
        Enumeration enumKeys = ngControls.keys();

        // Walks every name in ngControls; unlike NGLocalFloatFormat, text controls whose value
        // type is not 4 are skipped silently.
        for(; enumKeys.hasMoreElements();) {
            String controlName = enumKeys.nextElement().toString();
            // The ctrlFieldValueInterface check runs first, so controls of other classes are
            // skipped before their ObjInfo type is read.
            if(ngControls.get(controlName) instanceof ctrlFieldValueInterface &&
               getControlType(((ObjInfo)ngObjInfo.get(controlName)).getControlType()) == 2) {
                ctrlText control = (ctrlText)ngControls.get(controlName);
                if(control.getTypeOfVal() == 4) {
                    control.SetFloatFormat(iTotalDigitsInDec, iDigitAfterDec);
                }
            }
        }
    }

    public void NGApplyDigitGrouping(String pControlName, boolean pValue) {
        if(getControlType(((ObjInfo)ngObjInfo.get(pControlName)).getControlType()) == 2) {
            // The ObjInfo of a type 2 control is cast to TextInfo so multi-line text boxes can be
            // turned away with their own message.
            if(!((TextInfo)ngObjInfo.get(pControlName)).getMultiLine()) {
                ctrlText control = (ctrlText)ngControls.get(pControlName);
                // Value types 0 and 2 do not accept digit grouping; any other value type does.
                if(control.getTypeOfVal() != 0 && control.getTypeOfVal() != 2) {
                    control.SetDigitGrouping(pValue);
                } else {
                    JOptionPane.showMessageDialog(_jcomForm,
                        NGResourceMgr.getResourceString("PROP_NOT_SUPPORTED_NGDIGIT_GROUPING", this),
                        NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(_jcomForm,
                    NGResourceMgr.getResourceString("PROP_NOT_SUPPORTED_MULTI_NGDIGIT_GROUPING", this),
                    NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * @param pControlName
     * @param pAlignment
     */
    public void SetNGTextHorizontalAlignment(String pControlName, String pAlignment) {
        // Alignment is applied only to single-line type 2 controls; multi-line ones show a
        // not-supported message, and other types are ignored.
        if(getControlType(((ObjInfo)ngObjInfo.get(pControlName)).getControlType()) == 2) {
            if(!((TextInfo)ngObjInfo.get(pControlName)).getMultiLine()) {
                ctrlText control = (ctrlText)ngControls.get(pControlName);
                control.SetTextHorizontalAlignment(pAlignment);
            } else {
                JOptionPane.showMessageDialog(_jcomForm,
                    NGResourceMgr.getResourceString("PROP_NOT_SUPPORTED", this),
                    NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

	/**
	 * Posts the request XML to the external servlet URL and returns the whole response as a
	 * string, or an empty string if the connection is not HTTP or any step throws.
	 */
	private String ExecuteQuery(String sInputXML)
	{
		String sOutputXML = "";
		URLConnection urlConnection = null;

		try
		{
			URL url = new URL(_objWIInfo.getExtServletURL());
			urlConnection = url.openConnection();
			// A non-HTTP connection cannot be set to POST, so it is turned into an exception and
			// handled by the catch below, which leaves the result empty.
			if (urlConnection instanceof HttpURLConnection)
			{
				((HttpURLConnection)urlConnection).setRequestMethod("POST");

				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);

				urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
				// The body is written as UTF-8 text, and closing the writer finishes the request
				// before the response is read.
				BufferedWriter os = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
				os.write(sInputXML, 0, sInputXML.length());
				os.close();
				os = null;

				InputStream is = urlConnection.getInputStream();

				if(is != null)
				{
					is = new BufferedInputStream(is);
					// Bytes are collected in 1024-byte chunks and decoded only after the full
					// read, so a multi-byte UTF-8 character split across two chunks is still
					// decoded correctly.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					byte ba[] = new byte[1024];
					int iByteRead = 0;

					while((iByteRead = is.read(ba,0,ba.length)) != -1)
					{
						baos.write(ba,0,iByteRead);
					}

					baos.flush();

					is.close();
					sOutputXML = new String(baos.toByteArray(),"UTF-8");
					is = null;
					baos.close();
					baos = null;
				}
			}
			else
			{
				throw new Exception("this connection is NOT an HttpUrlConnection connection");
			}
    	}
		catch(EOFException eof)
		{
			/* Ignore the EOF Exception */
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The connection is disconnected whether the request worked or failed.
			if (urlConnection != null)
			{
				if (urlConnection instanceof HttpURLConnection)
				{
					((HttpURLConnection)urlConnection).disconnect();
					urlConnection = null;
				}
			}
		}
		return sOutputXML;
	}

    /**
     * Function used to execute Select Query on the Database and returns Vector
     * with the Data filled.
     * @param sInputXML
     * @return vectData
     */
	private Vector ExecuteQueryEx(String sInputXML)
	{
		// Posts the request XML to the database servlet and reads back one serialized Vector of
		// rows; it returns null when nothing could be read or any step fails.
		Vector vectData = null;
		URLConnection urlConnection = null;

		try
		{
			// The cache value is appended as text, so a base URL ending in "cache=" with
			// _iFromCache 1 becomes "cache=1".
			URL url = new URL(_objWIInfo.getDBServletURL()+_iFromCache);
			urlConnection = url.openConnection();
			if (urlConnection instanceof HttpURLConnection)
			{
				((HttpURLConnection)urlConnection).setRequestMethod("POST");

				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);

				urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
				BufferedWriter os = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
				os.write(sInputXML, 0, sInputXML.length());
				os.close();
				os = null;

                InputStream isDataStream = urlConnection.getInputStream();

				if(isDataStream != null) {
                    // resolveClass is overridden so that only the names listed in
                    // isResultDataClass are turned into classes; any other name stops the read
                    // with InvalidClassException, which the catch below turns into a null result.
                    ObjectInputStream inObj = new ObjectInputStream(new BufferedInputStream(isDataStream)) {
                        protected Class resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                            if(!isResultDataClass(desc.getName())) {
                                throw new InvalidClassException(desc.getName(), "Unexpected class in query result");
                            }
                            return super.resolveClass(desc);
                        }
                    };
                    vectData = (Vector) inObj.readObject();
                    inObj.close();
                    inObj = null;
				}
            } else {
                throw new Exception("this connection is NOT an HttpUrlConnection connection");
			}
    	}
		catch(EOFException eof)
		{
			/* Ignore the EOF Exception */
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (urlConnection != null)
			{
				if (urlConnection instanceof HttpURLConnection)
				{
					((HttpURLConnection)urlConnection).disconnect();
					urlConnection = null;
				}
			}
			// Runs after every request, successful or not, so the cache value is never carried
			// over to the next call.
			_iFromCache = 0;
		}
		return vectData;
	}

    /**
     * Matches exact binary class names, including the Object array form, against the Vector, the
     * boxed number, String, Boolean, Character and Date types that a row set is read back as.
     */
    private static boolean isResultDataClass(String pName)
    {
        return pName.equals("java.util.Vector")
            || pName.equals("[Ljava.lang.Object;")
            || pName.equals("java.lang.String")
            || pName.equals("java.lang.Number")
            || pName.equals("java.lang.Integer")
            || pName.equals("java.lang.Long")
            || pName.equals("java.lang.Short")
            || pName.equals("java.lang.Byte")
            || pName.equals("java.lang.Double")
            || pName.equals("java.lang.Float")
            || pName.equals("java.lang.Boolean")
            || pName.equals("java.lang.Character")
            || pName.equals("java.util.Date");
    }

	/**
	 * Builds an IGGetData request holding the option name, engine name, session id and the query
	 * with its checksum in attribute CS, then picks the transport from the WIInfo language flag.
	 */
	public Vector ExecuteSelectQuery(String pQuery)
	{
		/* Constructing request xml for AppServer */
		Element nodeRoot,node;
        Attribute atrCheckSum;
		nodeRoot = new Element("IGGetData");

		node = new Element("Option");
		node.appendChild("IGGetData");
		nodeRoot.appendChild(node);

		node = new Element("EngineName");
		node.appendChild(this._objWIInfo.getEngineName());
		nodeRoot.appendChild(node);

		node = new Element("SessionId");
		node.appendChild(this._objWIInfo.getSessionId());
		nodeRoot.appendChild(node);

		node = new Element("QueryString");
		node.appendChild(pQuery);
        // The checksum depends on both the query and the session id, so the same query gives
        // different CS values in different sessions.
        atrCheckSum = new Attribute("CS", String.valueOf(calculateCheckSum(pQuery)));
        node.addAttribute(atrCheckSum);
		nodeRoot.appendChild(node);

        // When the flag is set the reply is XML parsed into rows of strings; otherwise the
        // servlet's serialized Vector is returned as is.
        if(_objWIInfo.isASPLang())
		{
            return ExecuteAndParse(nodeRoot.toXML());
        } else {
            return ExecuteQueryEx(nodeRoot.toXML());
        }
	}

    /**
     * Turns an XML reply into a Vector of row Vectors of strings; it returns null for an empty
     * reply, a missing Exception node, a MainCode other than 0, a non-numeric Columns value, no
     * Data rows or any parse error.
     */
    private Vector ExecuteAndParse(String pXml)
	{
		String pOutXml="";
        pOutXml = ExecuteQuery(pXml);
        if(pOutXml!=null && pOutXml.trim().length()!=0)
		{
            Vector vectRows = null;
            try
			{
                Builder objBuilder = new Builder();
				Document docDBOut = objBuilder.build(new StringReader(pOutXml));
                Element rootNode = docDBOut.getRootElement();
				Element nodeExp = rootNode.getFirstChildElement("Exception");

				// A missing MainCode element throws here and is caught below, which also yields
				// null.
				if(nodeExp!=null && nodeExp.getFirstChildElement("MainCode").getValue().equals("0"))
				{
					Element nodeDataList = rootNode.getFirstChildElement("DataList") ;
					int iColCount = 0 ;
					try
					{
						// The Columns attribute fixes the width of every row, whatever the Data
						// elements actually hold.
						iColCount = Integer.parseInt(nodeDataList.getAttributeValue("Columns"));
					}
					catch(NumberFormatException ex)
					{
						return null ;
					}
					Elements nodeDatas = nodeDataList.getChildElements("Data");

					if(nodeDatas!=null && nodeDatas.size()>0)
					{
                        vectRows=new Vector(nodeDatas.size());
                        for(int iRow = 0 ; iRow<nodeDatas.size(); iRow++)
						{
                            Vector vectRow = new Vector(iColCount);
                            for(int iCol = 0;iCol <iColCount; iCol++)
							{
                                // Cells are named Value1 to ValueN; with Columns 3 and a row
                                // holding only Value1 "a" and Value3 "c", the row becomes "a", "",
                                // "c".
                                Element nodeValue = nodeDatas.get(iRow).getFirstChildElement("Value"+(iCol+1)) ;
                                if(nodeValue!=null)
								{
                                    vectRow.add(nodeValue.getValue());
								}
								else
								{
                                    vectRow.add("");
                                }
							}
                            vectRows.add(vectRow);
						}
                        return vectRows;
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
            // vectRows is still null here, because a filled result has already been returned
            // above.
            return vectRows;
		}
		else
		{
            return null;
        }
	}

	/**
	 * Wraps each statement in its own Query element with its own checksum, keeping the array
	 * order, and sends all of them in one IGSetData request through ExecuteQuery.
	 */
	private String ExecuteInsertDeleteQuery(String[] pQuery)
	{
		/* Constructing request xml for AppServer */
		Element nodeRoot,node;
		nodeRoot = new Element("IGSetData");
		node = new Element("Option");
		node.appendChild("IGSetData");
		nodeRoot.appendChild(node);

		node = new Element("EngineName");
		node.appendChild(this._objWIInfo.getEngineName());
		nodeRoot.appendChild(node);

		node = new Element("SessionId");
		node.appendChild(this._objWIInfo.getSessionId());
		nodeRoot.appendChild(node);

        for(int i = 0 ; i<pQuery.length;i++)
		{
        node = new Element("Query");
		node.appendChild(pQuery[i]);
        Attribute atrCheckSum = new Attribute("CS", String.valueOf(calculateCheckSum(pQuery[i])));
        node.addAttribute(atrCheckSum);
		nodeRoot.appendChild(node);
        }
		return ExecuteQuery(nodeRoot.toXML());
	}
    /**
     * Sums the 16 MD5 digest bytes read as unsigned values, so the result lies between 0 and 4080;
     * it returns 0 if hashing fails.
     */
    private int calculateCheckSum(String pInput)
    {
         try
         {
             MessageDigest md = MessageDigest.getInstance("MD5");
             // The query and the session id are hashed in this order, each as UTF-16 bytes, so the
             // checksum changes if either of them changes.
             md.update(pInput.getBytes("UTF-16"));
             md.update(_objWIInfo.getSessionId().getBytes("UTF-16"));
             byte[] digest = md.digest();
             int decValue = 0;
             // A byte of -1 adds 256 + (-1) = 255, which makes each byte count as 0 to 255.
             for (int i = 0; i < digest.length; i++) {
                  if (digest[i] >= 0)
                       decValue += digest[i];
                  else
                       decValue += (256 + digest[i]);
             }
             return decValue;
          }
          catch(Exception ex)
          {
             ex.printStackTrace();
             return 0;
          }
     }

     /**
      * Returns 1 only when both the user object and SaveCustomData succeed; without a user object
      * the result stays 1, so list-view data is still saved, and any exception gives 0.
      */
     public int SaveData(String pEvent)
	{
        int iRetValue = 1;
        boolean bRetVal = false;
        try
        {
			ngfUserInterface objNgfUser = getNgfUserObject();
            if(objNgfUser != null)
            {
                // A non-blank event is passed on to the user object; a blank one uses the overload
                // without an event.
                if(pEvent.trim().length()>0)
                {
					/*This is the call to NGFUser object for ACTIONEVENT*/
                	iRetValue=objNgfUser.NGF_SaveNGFData(pEvent);
                }
                else
				{
					/*This is the call to NGFUser object for Save/Update/Delete*/
					iRetValue=objNgfUser.NGF_SaveNGFData();
				}
            }
            // SaveCustomData runs only when the user save returned 1, so any other value leaves
            // bRetVal false and the method returns 0.
            if(iRetValue == 1 )
            {
                bRetVal = SaveCustomData();
            }
            if(!bRetVal)
            {
                return 0;
            }
            else
			{
				return 1;
			}

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
			return 0;
        }

    }

	/**
	 * Same as SaveData with an empty event, which takes the user object's save path that has no
	 * event.
	 */
	public int SaveData()
	{
		return SaveData("");
	}

    /**
     * For each modified list view, builds a delete of the rows matching its table condition,
     * followed by one insert that joins a SELECT per row with UNION ALL, then sends all statements
     * in one request; it returns true when nothing was modified.
     */
    public boolean SaveCustomData()
       {
           String strControlName="";
            String[] strQuerys=null;
            String strDBDetails = "";
            ArrayList alQueries = new ArrayList();
            ArrayList alSaved = new ArrayList();
            int iSize = _alTransLVW.size();
            for(int iCount = 0 ; iCount<iSize;iCount++)
            {
                    NGListView control = (NGListView)_alTransLVW.get(iCount);
                    if(control != null && control.getModified())
                    {
                        strDBDetails = control.getDBDetails();
                        boolean bAppendItemIndex = false;
                        // When the DB details text contains "ItemIndex,ItemType", every row gets
                        // the folder id and item type added after its column values.
                        if(strDBDetails.indexOf("ItemIndex,ItemType")!=-1)
                        {
                            bAppendItemIndex = true;
                        }
                        // The delete is queued even for an empty list, so clearing every row also
                        // clears the table rows that match the condition.
                        StringBuffer sbQuery = new StringBuffer("Delete from ");
                        sbQuery.append(control.getTableName());
                        sbQuery.append(" Where ");
                        sbQuery.append(control.getTableCondition());
                        alQueries.add(sbQuery.toString());
                        // Two rows of two columns become: Insert into <details> Select N'a',N'b'
                        // Union All Select N'c',N'd'.
                        if(control.getRowCount()>0)
                        {
                            // for loop for traversing the table
                            int[] iColIndexes = control.getColumnIndexes() ;
                            sbQuery = new StringBuffer("Insert into ");
                            sbQuery.append(strDBDetails);
                            for(int i=0;i<control.getRowCount();i++)
                            {
                                sbQuery.append(" Select ");
                                for(int j=0;j<iColIndexes.length;j++)
                                {
                                    // Each value is quoted as an N'...' literal after its single
                                    // quotes are doubled by ValidateDataSQL.
                                    sbQuery.append("N'");
                                    sbQuery.append(this.ValidateDataSQL(String.valueOf(
                                    control.getValueDBLinkingAt(i,iColIndexes[j]))));
                                    sbQuery.append("',");
                                }
                                // Without the extra columns, the comma left after the last value
                                // is removed instead.
                                if(bAppendItemIndex)
                                {
                                    sbQuery.append("'"); sbQuery.append(_objWIInfo.getWFFolderId()) ;
                                    sbQuery.append("','"); sbQuery.append(_objWIInfo.getItemType()) ;sbQuery.append("'");
                                }
                                else
                                {
                                    sbQuery = sbQuery.deleteCharAt(sbQuery.length()-1);
                                }
                                // For an oracle database each SELECT gets " from dual ", since a
                                // SELECT there needs a FROM clause.
                                if(_objWIInfo.getDBType().equalsIgnoreCase("oracle"))
                                {
                                    sbQuery.append(" from dual ");
                                }
                                sbQuery.append(" Union All");
                            }
                            // Removes the " Union All" added after the last row.
                            sbQuery.delete(sbQuery.toString().lastIndexOf(" Union All"), sbQuery.length()) ;
                            alQueries.add(sbQuery.toString());

                        }
                        // The flag is cleared before the request is sent, so on failure
                        // restoreModified sets it back for every control in alSaved.
                        control.setModified(false);
                        alSaved.add(control);
                    }
            }
            // All statements go in a single request, and success is judged only by the reply's
            // Exception/MainCode being 0.
            if(alQueries.size()>0)
            {
                strQuerys= (String[])alQueries.toArray(new String[alQueries.size()]);
                String strOutput = ExecuteInsertDeleteQuery(strQuerys);
                try
                {
                 Builder objBuilder = new Builder();
                 Document docOut = objBuilder.build(new StringReader(strOutput));
                 Element rootNode = docOut.getRootElement();
                 Element nodeExp = rootNode.getFirstChildElement("Exception");
                 if(nodeExp!=null && nodeExp.getFirstChildElement("MainCode").getValue().equals("0"))
                 {
                   return true;
                 }
                 else
                 {
                   // A reply that cannot be parsed, including the empty string ExecuteQuery
                   // returns on failure, leads to the catch below, which restores the flags as
                   // well.
                   restoreModified(alSaved);
                   return false;
                 }
                }
                catch(Exception ex)
                {
                  restoreModified(alSaved);
                  return false;
                }
            }
            return true;
        }

    /**
     * Marks the given list views as modified again, so a later save sends their data once more.
     */
    private void restoreModified(ArrayList pControls)
    {
        for(int i = 0; i < pControls.size(); i++)
        {
            ((NGListView)pControls.get(i)).setModified(true);
        }
    }

    /**
     * Doubles each single quote so the value fits inside a quoted SQL literal: O'Neil becomes
     * O''Neil.
     */
    private String ValidateDataSQL(String pData)
    {
        if(pData.indexOf("'")!=-1)
        {
            return pData.replaceAll("'", "''");
        }
        return pData;
    }

    /**
     * To modify the Column Header of any ListView Displayed on the Form
     * @param <b>pCtrl</b> Control name to be modified. This is found at
     *          generated Form. Please have a look at <b>NgBuilderFrm.dfm
     *          <b>file under FormApplet folder.
     * @param <b>iColumnIndex</b> Column Index of which column name to be changed.
     *          If list found with 4 columns, value of this must be less than 4.
     * @param <b>strNewName</b> New Header.
     */
    public void NGModifyColumnHeader(String pCtrl, int iColumnIndex,
        String strNewName) {
        // check whether control is listview
        if(getControlType(((ObjInfo)ngObjInfo.get(pCtrl)).getControlType()) == 15) {
            // casts to listview
            NGListView control = ((NGListView)ngControls.get(pCtrl));
            // check for valid column index
            if(iColumnIndex < control.getColumnCount())
            {
                // The index is checked only against getColumnCount; an index equal to or greater
                // than it shows a message that ends with the index.
                TableColumn col = control.getColumnModel().getColumn(iColumnIndex);
                col.setHeaderValue(strNewName);
            } else {
                JOptionPane.showMessageDialog(_jcomForm,
                    NGResourceMgr.getResourceString("INVALID_COLUMN_INDEX", this) +
                    iColumnIndex, NGResourceMgr.getResourceString("FORM_APPLET",
                    this), JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * To auto sort the rows of the List controls.
     * @param <b>pCtrlName</b> List view name of form which must be sorted automatically.
     * @param<b>pValue</b> if true the list view will be sorted automatically.
     */
    public void setNGLVWAutoSort(String pCtrlName,boolean pValue)
    {
        // Only type 15 controls are changed; other names are ignored without a message.
        if(getControlType(((ObjInfo)ngObjInfo.get(pCtrlName)).getControlType()) == 15)
        {
            NGListView control = ((NGListView)ngControls.get(pCtrlName));
            control.setAutoSort(pValue);
        }
    }

    /**
     * To custom sort by any one column of the List controls.
     * @param <b>pCtrlName</b> List view name of form.
     * @param<b>pValue</b> if true the list view will be custom sorted.
     */
    public void setNGLVWCustomSort(String pCtrlName,boolean pValue)
    {
        // Only type 15 controls are changed; the other overload also passes a column name and sort
        // order.
        if(getControlType(((ObjInfo)ngObjInfo.get(pCtrlName)).getControlType()) == 15)
        {
            NGListView control = ((NGListView)ngControls.get(pCtrlName));
            control.setCustomSort(pValue);
        }
    }

    /**
     * To custom sort by any one column of the List controls to an specified Order.
     * @param <b>pCtrlName</b> List view name of form.
     * @param<b>pValue</b> if true the list view will be custom sorted.
     * @param<b>pColName</b> Column name by which the list view to be sorted.
     * @param<b>pOrder</b> sort order of the column.
     */
    public void setNGLVWCustomSort(String pCtrlName,boolean pValue,String pColName,String pOrder)
    {
        // The column name and order are passed to the list view as they are, without checking them
        // here.
        if(getControlType(((ObjInfo)ngObjInfo.get(pCtrlName)).getControlType()) == 15)
        {
             NGListView control = ((NGListView)ngControls.get(pCtrlName));
             control.setCustomSort(pValue, pColName ,pOrder);
        }
    }

    /**
     * To set The Auto Clear Property at the Macro builder Form.
     * @param pClear <b>true</b> to set Value To clear. <b>false</b> to not clear.
     */
    public void setNGAutoClear(boolean pClear)
    {
        // Only stores the flag; this class does not read it.
        bAutoClear = pClear;
    }

    /*!Sets the hyperlink behaviour of a label: stores the linked url and shows
    the label in blue with an underlined font.
    @param      pCtrlName    : control name in the form.
    @param      pLinkedUrl   : url linked to the label.
    @param      pMethodType  : method type, not used here.
    */
    public void NGLabelHyperLink(String pCtrlName, String pLinkedUrl, String pMethodType)
    {

        // Only type 1 controls get the hyperlink; the control is fetched through getTargetControl
        // and cast to ctrlLabel.
        if(getControlType(((ObjInfo)ngObjInfo.get(pCtrlName)).getControlType()) == 1)
        {

            ctrlLabel control = (ctrlLabel)getTargetControl(pCtrlName);
            control.setHyperlinkUrl(pLinkedUrl);
            control.setForeground(Color.BLUE);
 	          Font objFont = control.getFont();
 	          // The font is rebuilt from its attribute map with underline added, so family, size
 	          // and style stay the same.
 	          Map attributes = objFont.getAttributes();
   		     attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
 	      	objFont = new Font(attributes);
   		     control.setFont(objFont);
        }
    }

    /**
     * Calls the three-argument form with an empty method type.
     */
    public void NGLabelHyperLink(String pCtrlName, String pLinkedUrl)
    {
        NGLabelHyperLink(pCtrlName, pLinkedUrl, "");
    }
}
