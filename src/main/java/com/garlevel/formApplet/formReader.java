/*
 * Parses a form definition held as UTF-16 text into a tree of ObjInfo control descriptions, a
 * table of named zones and a table of embedded sub-forms. getRoot_ByteReader, or getRootEx for a
 * sub-form, splits the text into lines and reads the picture base offset from the first line and
 * the control count from the second. The private getRootEx then sends each control line, by its
 * type code, to a readControl method that takes fields in a fixed order from one shared tokenizer.
 * Each parsed control is stored in htable under its id, and BuildObj links every control to its
 * parent by pid and returns the control with id 0 as the root. The form line sets the class name
 * and colours that later lines read, and picture lines copy image bytes from the raw buffer, so
 * that state must be in place before those lines are parsed.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Structures.CheckRadioInfo;
import com.garlevel.formApplet.Structures.LVWInfo;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.MaskInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PanelInfo;
import com.garlevel.formApplet.Structures.PictureInfo;
import com.garlevel.formApplet.Structures.SubFormInfo;
import com.garlevel.formApplet.Structures.TabInfo;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.Structures.ZoneInfo;
import com.garlevel.formApplet.util.NGStringTokenizer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

import org.xml.sax.XMLReader;

/**
 * One instance keeps the results of its latest parse in its fields (htable, hZones, sClassName,
 * iBaseValue), and each new parse overwrites them, so the getters report only the last form read.
 */
public class formReader implements Constants
{
	
	//Hashtable for storing control information corresponding to Id in the hashtable
    private Hashtable htable;
    
	//Hashtable for Zones
	private Hashtable hZones;
	//Value of the ascii char 21
    private String mainSep = new String(new byte[] {(byte)21});

	//Variable for holding the base value for picture reading
    private int iBaseValue;
    
    /**
     * Copied from the form line by readControlForm and forced onto every list view by
     * readControlLVW, which relies on the form line being parsed first.
     */
    private int formBackColor;
    private int formForeColor;

	//ngf file's version
    private float Version;

	//Holds the class name of the form object
    private String sClassName;
	
	/**
	 * Sub-forms keyed by name. A later sub-form with the same name replaces the earlier one, and
	 * the table is never cleared, so a reader reused for another buffer keeps earlier entries.
	 */
	private Hashtable _htSubForms = new Hashtable();
    
    // raw NGF bytes, used for reading the embedded images
    byte[]  _yNgfData;
    
    /**
     * Created with the first image's size and reused for every later image; readImageBuf resets it
     * after each copy so images do not run together.
     */
    private ByteArrayOutputStream _objImageStream;
        
    /**
     * The single tokenizer handed out by getTokenizer to every readControl method.
     */
    private NGStringTokenizer _stTokenizer = new NGStringTokenizer(mainSep);
    
    public  formReader()
    {
        hZones =  new Hashtable();
    }
    
    /**
     * The given zone table is kept only until a parse runs, because getRootEx always installs its
     * own table.
     */
    public  formReader(Hashtable pZones)
    {
        hZones = pZones;
    }
    
	/**
	 * Method gets the data of the ngf file passed in the byte array. Then it calls the method to 
	* extract the data to core objects and then builds the hierarchy of core
	* objects with the data and then returns the root ObjInfo
	* @param pBuffer content of the NGF file
	* @return rootobject
	*/   
    public ObjInfo getRoot_ByteReader(byte[] pBuffer)
    {
        // Set before any line is parsed because picture controls copy their images out of these
        // bytes while parsing.
        _yNgfData = pBuffer; 
        ObjInfo root = null;
        try
        {
            // Also fills _htSubForms from any sub-form sections; the returned lines belong only to
            // the main form.
            String[] strNgfData = GetLines(pBuffer);
            // Must be set before getRootEx, since readImageBuf adds every picture offset to this
            // value.
            iBaseValue = getPictureOffset(strNgfData[0]);
            // file reading..
            getRootEx(strNgfData);
            
            // object hierarchy building
            root = BuildObj();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        catch (Exception e)
        {
           e.printStackTrace();
        }
        // The raw bytes are only held while this call runs; each sub-form keeps them for its own
        // image reading. If parsing fails, null is returned and htable may be left partly
        // filled.
        _yNgfData = null;
        return root;
    }
    
    /**
     * Parses a sub-form that GetLines stored. Unlike getRoot_ByteReader it catches nothing, so
     * parse errors reach the caller, and it leaves _yNgfData pointing at the sub-form's bytes
     * afterwards.
     */
    public ObjInfo getRootEx(SubFormInfo pSubForm)
    {
        ObjInfo root = null;
        String[] strNgfData = pSubForm.getFormBuffer().split("\r\n");
        _yNgfData = pSubForm.getNgfData();
        // A sub-form's images count from its own header value plus its position in the shared
        // buffer: a header value of 300 and a form offset of 5000 give a base of 5300.
        iBaseValue = getPictureOffset(strNgfData[0])+pSubForm.getFormOffset();
           // file reading..
        getRootEx(strNgfData);
        // object hierarchy building
        root = BuildObj();
        return root;
    }
    
	/**
	 * Method implements the storing of core object into hashtable.
	* 
	*/
    private void getRootEx(String[] strNgfData)
    {   
        int iNoControls = 0;
        NGStringTokenizer st = getTokenizer(strNgfData[1]);
        // A missing tag gives -10 and an unparsable count gives -5. Both are negative, so the
        // method returns at once with htable and hZones left as they were.
        iNoControls = (int) getValueofTag(st.nextToken(), "Controls");
        if (iNoControls < 0)
            return;
        // Sized for the count at Hashtable's default 0.75 load factor so filling it needs no
        // rehash: 30 controls give a capacity of 41.
        htable = new Hashtable(iNoControls * 4 / 3 + 1);
	// Zones from a previous parse or from the constructor are dropped here.
	hZones = new Hashtable();
        
	/**
        * this loop iterates over the remaining lines for
        * extracting data about various control types and then stores them in the 
        * hashTable with their Ids as Keys.
        */
        for (int iCount = 0; iCount < (iNoControls + 1); iCount++)
        {
            // The loop reads count plus one lines: with Controls=3 the lines at indexes 4 to 7 are
            // parsed, and an array with fewer lines throws ArrayIndexOutOfBoundsException.
            String sControlInfo = strNgfData[iCount + 4];
            // The type code is the text before the first separator and only the rest is passed on;
            // a line without a separator makes indexOf return -1 and substring throw.
            String sControlType = sControlInfo.substring(0, sControlInfo.indexOf(mainSep));
            sControlInfo = sControlInfo.substring(sControlInfo.indexOf(mainSep) + 1);
            ObjInfo objInfo = null;           
            // Only form, frame and tab controls get an empty child vector, so only they can act as
            // parents in BuildObj.
            switch (getControlType(sControlType))
            {
                case 0:
                    objInfo = readControlForm(sControlInfo);
                    objInfo.setControlType(0);
                    objInfo.setChildControls(new Vector());
                    break;
                case 1:
                    objInfo = readControlLabel(sControlInfo);
                    objInfo.setControlType(1);
                    break;
                case 2:
                    objInfo = readControlText(sControlInfo);
                    objInfo.setControlType(2);
                    break;
                case 3:
                    objInfo = readControlComboList(sControlInfo,3);
                    objInfo.setControlType(3);
                    break;
                case 4:
                    objInfo = readControlCommand(sControlInfo);
                    objInfo.setControlType(4);
                    break;
                case 5:
                    objInfo = readControlComboList(sControlInfo,5);
                    objInfo.setControlType(5);
                    break;
                case 6:
                    objInfo = readControlPicture(sControlInfo);
                    objInfo.setControlType(6);
                    break;
                case 7:
                    objInfo = readControlRadioCheck(sControlInfo,7);
                    objInfo.setControlType(7);
                    break;
                case 8:
                    objInfo = readControlRadioCheck(sControlInfo,8);
                    objInfo.setControlType(8);
                    break;
                case 9:
                    objInfo = readControlFrame(sControlInfo);
                    objInfo.setControlType(9);
                    objInfo.setChildControls(new Vector());
                    break;
                case 11:
                    objInfo = readControlTab(sControlInfo);
                    objInfo.setControlType(11);
                    objInfo.setChildControls(new Vector());
                    break;
                case 14:
                    objInfo = readControlMask(sControlInfo);
                    objInfo.setControlType(14);
                    break;
                case 15:
                    objInfo = readControlLVW(sControlInfo);
                    objInfo.setControlType(15);
                    break;
                case 16:
                    objInfo = readControlDPKR(sControlInfo);
                    objInfo.setControlType(16);
                    break;
		// DUR lines share the text-box layout and parser but keep their own type 17.
		case 17:
                    objInfo = readControlText(sControlInfo);
                    objInfo.setControlType(17);
                    break;                
                // Zones are not controls: they go only into hZones, keyed by the upper-cased name
                // using English rules so the key does not depend on the default locale. A later
                // zone with the same name replaces the earlier one.
                case 100:
					ZoneInfo zoneInfo = readControlZone(sControlInfo);
					hZones.put(zoneInfo.getZoneName().toUpperCase(Locale.ENGLISH),zoneInfo);
					break;
                default:
                    objInfo = null;
            }
            
            if (objInfo != null)
            {
                // A later control with a duplicate id replaces the earlier one in the table.
                htable.put(new Integer(objInfo.getId()), objInfo);
            }
        }
    }
    
    /**
     * Decodes the buffer and splits it on the character built from byte 28. Piece 0 is the main
     * form, and later pieces come in header and body pairs: pieces [main, hA, bA, hB, bB] give
     * sub-forms at i=1 and i=3, and an unpaired trailing header is skipped by the i+1 check.
     */
    private String[] GetLines(byte[] pBuffer) throws Exception
    {
        // Java's UTF-16 decoder honours a byte-order mark when present and otherwise assumes
        // big-endian order.
        String strTemp = new String(pBuffer, "UTF-16");
        String[] strForms = strTemp.split(new String(new byte[] { (byte)28 }));
        if (strForms.length > 1)
        {
            for ( int i = 1; i+1 < strForms.length; i = i+2)
            {
                try
                {
                    SubFormInfo objSubForm = new SubFormInfo();
                    // The header is trimmed and split into a name and a decimal offset into the
                    // shared buffer.
                    String[] strFormDetails = strForms[i].trim().split(mainSep);
                   // A header that does not split into exactly two parts is skipped. An offset
                   // that is not a number is reported and skips only that sub-form.
                   if (strFormDetails.length == 2)
                   {
                        objSubForm.setName( strFormDetails[0]);
                        objSubForm.setFormBuffer(strForms[i+1]);
                        objSubForm.setFormOffset(Integer.parseInt(strFormDetails[1]));
                        objSubForm.setNgfData(pBuffer);
                        _htSubForms.put(objSubForm.getName(), objSubForm);
                   }
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        // Lines are split on CRLF only, so text using bare LF stays on one line.
        String[] strLine = strForms[0].split("\r\n");
        return strLine;
    }
    
    /**
     * Returns the live table, so changes made by the caller are seen by this reader.
     */
    public Hashtable getSubForms()
    {
      return _htSubForms;
    }
    
    /**
     * Method  build up the parent/child hierarchy of 
     * core objects using their Pids.
     */
    private ObjInfo BuildObj()
    {
        ObjInfo obj, objParent;
        // Children are added in Hashtable enumeration order, which has no relation to the order of
        // lines in the file, so a parent's child list does not follow the file order.
        Enumeration enumKeys = htable.keys();
        while (enumKeys.hasMoreElements())
        {
            obj = (ObjInfo) htable.get(enumKeys.nextElement());
            // Id 0 is the root and has no parent; every other control's pid must name a stored
            // control that was given a child vector (form, frame or tab).
            if (obj.getId() != 0)
            {
                objParent = (ObjInfo) htable.get(new Integer(obj.getPid()));
                objParent.getChildControls().add(obj);
            }
        }
        
        // Null when no parsed control has id 0.
        objParent = (ObjInfo) htable.get(new Integer(0));
        return objParent;
    }
    
	/**
	 * Method  is an access method that returns the 
	* hashtable object whose keys are the Ids of the elements stored as values.
	* 
	*/
    public Hashtable getObjInfoId()
    {
        return htable;
    }
    
	/**
	 * Method parses  data from string for various form properties
	 * and store them into core structure forminfo.
	* 
	*/
    private ObjInfo readControlForm(String sFormInfo)
    {
        // Reset first so a form without the trailing format token never keeps the mode set by an
        // earlier parse; only a last token of exactly "rgb" turns it on.
        ctrlFactory.setFormTypeHtml(false);
        ObjInfo obj = new ObjInfo();
        NGStringTokenizer st = getTokenizer(sFormInfo);
        obj.setName(st.nextToken());
        obj.setCaption(st.nextToken());
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        int iWidth = Integer.parseInt(st.nextToken());
        // Width and height are first stored divided by 15 (9000 becomes 600); they are replaced
        // with the undivided values only when the line has tokens beyond the error-alert flag.
        obj.setWidth(iWidth/15);
        int iHeight = Integer.parseInt(st.nextToken());
        obj.setHeight(iHeight/15);
        // Skipped tokens are still consumed so that every later field stays in its position;
        // dropping a nextToken call would shift all following fields.
        st.nextToken();
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));
        obj.setFont(ctrlFactory.getFont(st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken()));   
        obj.setCommandAssociated(st.nextToken());  
        // Read by readControlName and readControlLVW, so the form line must come before the other
        // named controls; lines parsed earlier would see the class name of a previous parse.
        sClassName = st.nextToken();
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        // Kept for readControlLVW, which replaces each list view's parsed colours with these.
        formBackColor  = obj.getBackColor();
        formForeColor = obj.getForeColor();
        st.nextToken();
        if (st.hasMoreTokens())
        {
            //Added for Error Alerts
            obj.setErrorAlert(getBooleanData(st.nextToken()));
            if (st.hasMoreTokens())
            {
                obj.setWidth(iWidth);
                obj.setHeight(iHeight);
                st.nextToken();
                if (st.hasMoreTokens())
                {
                    obj.enableCopy(getBooleanData(st.nextToken()));
                    obj.enablePaste(getBooleanData(st.nextToken()));
                    if(st.hasMoreTokens())
                    {
                        ctrlFactory.setFormTypeHtml(st.nextToken().equals("rgb"));
                    }
                                   
                }
            }
        }
        return obj;
    }
    
	/**
	 * Method parses  data from string for various TextBox properties
	 * and store them into core structure TextInfo.
	* 
	*/
    private ObjInfo readControlText(String sTextInfo)
    {
        TextInfo obj = new TextInfo();
        NGStringTokenizer st = getTokenizer(sTextInfo);
        // A name made of a design name and a field joined by ';' is rewritten by readControlName;
        // any other name is kept as is.
        obj.setName(readControlName(obj,st.nextToken()));
        obj.setCaption(st.nextToken());
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));
        obj.setTypeofVal(Short.parseShort(st.nextToken()));
        String iMaxVal = st.nextToken();
        // Blank limits mean 0; a non-blank, non-numeric limit throws NumberFormatException and
        // stops the whole parse.
        if (iMaxVal.trim().length() > 0)
            obj.setMaxVal(Integer.parseInt(iMaxVal));
        else
            obj.setMaxVal(0);
        String iMinVal = st.nextToken();
        if (iMinVal.trim().length() > 0)
            obj.setMinVal(Integer.parseInt(iMinVal));
        else
            obj.setMinVal(0);
        obj.setFont(ctrlFactory.getFont(st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        obj.setZone(st.nextToken());
        // Three tokens between the zone and the command are skipped to keep alignment.
        st.nextToken();
        st.nextToken();
        st.nextToken();
        obj.setCommandAssociated(st.nextToken());
        obj.setMaxLength(Short.parseShort(st.nextToken()));
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        obj.setCalculatedField(st.nextToken());
        obj.setDuplicate(getBooleanData(st.nextToken()));
        obj.setMultiLine(getBooleanData(st.nextToken()));
        String strDataTypeDecison = st.nextToken();
        // The short-date flag is set only from a non-blank token, so a blank token keeps
        // TextInfo's default.
        if (strDataTypeDecison.trim().length() > 0)
            obj.setShortDate(getBooleanData(strDataTypeDecison));
        // Trailing groups are nested: each is read only while tokens remain, but once a group
        // starts its later tokens are read without checking, so a group must be complete.
        if (st.hasMoreTokens())
        {
            obj.setReadOnly(getBooleanData(st.nextToken()));
            if (st.hasMoreTokens())
            {
                obj.setRoundOff(getBooleanData(st.nextToken()));
                obj.setTextAlignment(Integer.parseInt(st.nextToken()));
                obj.setCharCase(st.nextToken());
                obj.setMandatory(getBooleanData(st.nextToken()));
                readControlToolTip(obj,st.nextToken());
                if (st.hasMoreTokens())
                {
                    obj.setDigitGrouping(getBooleanData(st.nextToken()));
                    if (st.hasMoreTokens())
                    {
                        // The pattern is stored only when getPatternString yields one; null leaves
                        // the input pattern unset.
                        String strPattern = getPatternString(st.nextToken(), obj);
                        if (strPattern != null)
                            obj.setInputPattern(strPattern);
                        if (st.hasMoreTokens())
                        {
                            // an empty color means no disabled color
                            String strcolor = st.nextToken();
                            if (strcolor.trim().length() == 0)
                                obj.setDisabledColor(-1);
                            else
                                obj.setDisabledColor(Integer.parseInt(strcolor));
                            if (st.hasMoreTokens())
                            {
                                obj.enableCopy(getBooleanData(st.nextToken()));
                                obj.enablePaste(getBooleanData(st.nextToken()));
                                if (st.hasMoreTokens())
                                    obj.setFocusKey(Integer.parseInt(st.nextToken()));
                            }
                        }
                    }
                }
            }
        }
        return obj;
    }
    
    /**
     * Turns an XML attribute bag into a regular expression for allowed input; blank input, any
     * parse error or any missing attribute yields null.
     */
    private String getPatternString(String pXml, TextInfo pInfo)
    {
        if (pXml == null || pXml.trim().length() == 0)
            return null;
        try
        {
            // DOCTYPE declarations are refused so no external entities get resolved
            SAXParserFactory objFactory = SAXParserFactory.newInstance();
            objFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            XMLReader objReader = objFactory.newSAXParser().getXMLReader();
            Builder objBuilder = new Builder(objReader);
            Document docFIeldValueBag = objBuilder.build(new StringReader(pXml));
            Element rootNode = docFIeldValueBag.getRootElement();
            Attribute objCustPat = rootNode.getAttribute("CP");
            String strValue = (objCustPat != null)? objCustPat.getValue(): null;
            // A non-blank CP attribute wins: it is returned unchanged and the custom-pattern flag
            // is set on the text box.
            if (strValue != null && strValue.trim().length() > 0)
            {
                pInfo.setCustomPattern(true);
                return strValue;
            }
            else
            {
                // Otherwise builds one bracketed class repeated with *: A=Y, N=Y, S=N and SC="-."
                // give [[a-z][A-Z]\d\-\.]*.
                StringBuffer sbPattern = new StringBuffer(50);
                sbPattern.append("[");
                // The A, S, N and SC attributes must all be present; a missing one throws, the
                // catch below returns null, and no pattern is stored.
                if (rootNode.getAttribute("A").getValue().equalsIgnoreCase("Y")) sbPattern.append("[a-z][A-Z]");
                if (rootNode.getAttribute("S").getValue().equalsIgnoreCase("Y")) sbPattern.append("\\s");
                if (rootNode.getAttribute("N").getValue().equalsIgnoreCase("Y")) sbPattern.append("\\d");
                strValue = rootNode.getAttribute("SC").getValue();
                if (strValue.trim().length() > 0)
                {
                    char[] cChars = strValue.toCharArray();
                    for(int i=0;i<cChars.length;i++)
                    {
                        // Each special character is escaped with a backslash so it is taken
                        // literally inside the class.
                        sbPattern.append("\\");
                        sbPattern.append(cChars[i]);
                    }
                }
                sbPattern.append("]*");
                return sbPattern.toString();
            }
        }
        catch (Exception ex)
        {
            return null;
        }
    }
	/**
	 * Method parses  data from string for various Label properties
	 * and store them into core structure ObjInfo.
	* 
	*/
    private ObjInfo readControlLabel(String sLabelInfo)
    {
        ObjInfo obj = new ObjInfo();
        NGStringTokenizer st = getTokenizer(sLabelInfo);
        obj.setName(readControlName(obj,st.nextToken()));
        obj.setCaption(st.nextToken());
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));
        obj.setFont(ctrlFactory.getFont(st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken()));        
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        
        // One token after the colours is skipped before the optional pair.
        st.nextToken();
        
        // Hyperlink and tooltip come as a pair and are both read once any token remains.
        if (st.hasMoreTokens())
        {
            obj.setHyperLink(st.nextToken());
            readControlToolTip(obj,st.nextToken());
        }
        return obj;
    }
    
    private void readControlToolTip(ObjInfo pObj, String pToolTip)
    {
        // Only tooltips starting with "U" are kept, without that prefix: "UEnter name" becomes
        // "Enter name". Null, blank or other prefixes leave the tooltip unset.
        if (pToolTip != null && pToolTip.trim().length() > 0 && pToolTip.startsWith("U"))
        {
            pObj.setCustomToolTip(pToolTip.substring(1));
        }
    }
    
	/**
	 * Method parses  data from string for various Command properties
	 * and store them into core structure ObjInfo.
	* 
	*/
    private ObjInfo readControlCommand(String sCommandInfo)
    {
        ObjInfo obj = new ObjInfo();
        NGStringTokenizer st = getTokenizer(sCommandInfo);
        // Command names are stored as read and not passed through readControlName, so they get no
        // class prefix.
        obj.setName(st.nextToken());
        obj.setCaption(st.nextToken());
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));        
        obj.setFont(ctrlFactory.getFont(st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        st.nextToken();//needDateProcess
        st.nextToken();//skipForUpdate
        st.nextToken();
        // Search mode is parsed and the result dropped; the call only advances the tokenizer.
        getBooleanData(st.nextToken());//searchMode
        obj.setCommandAssociated(st.nextToken());
        // Without the trailing colour group both colours are set to -1.
        if(st.hasMoreTokens())
        {
            obj.setForeColor(Integer.parseInt(st.nextToken()));
            obj.setBackColor(Integer.parseInt(st.nextToken()));
            readControlToolTip(obj,st.nextToken());
            if(st.hasMoreTokens())
            {
                // Four icon tokens follow in the order normal, pressed, rollover, disabled.
                obj.setIcon(st.nextToken());
                obj.setPressedIcon(st.nextToken());
                obj.setRolloverIcon(st.nextToken());
                obj.setDisabledIcon(st.nextToken());
            }
        }
        else
        {
            obj.setForeColor(-1);
            obj.setBackColor(-1);		
        }        
        return obj;
    }
    
	/**
	 * Method parses  data from string for various Combo/List properties
	 * and store them into core structure Listcombo.
	* 
	*/
    private ObjInfo readControlComboList(String sComboListInfo,int pCtrlType)
    {
        ListComboInfo obj = new ListComboInfo();
        NGStringTokenizer st = getTokenizer(sComboListInfo);
        // Unlike text boxes these lines have no caption token, so the left position follows the
        // name directly.
        obj.setName(readControlName(obj,st.nextToken()));       
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));  
        obj.setPid(Integer.parseInt(st.nextToken()));        
        obj.setFont(ctrlFactory.getFont(st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        obj.setZone(st.nextToken());
        st.nextToken();//needDateProcess
        st.nextToken();//skipForUpdate
        st.nextToken();
        obj.setCommandAssociated(st.nextToken());
        obj.setList(st.nextToken());
    
        obj.setSelListId(Integer.parseInt(st.nextToken()));
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        
        String strDataTypeDecision = st.nextToken();
        // The data type is boolean only for "True" in any letter case and text for every other
        // token.
        if (strDataTypeDecision.equalsIgnoreCase("True"))
            obj.setDataType(ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN);
        else
            obj.setDataType(ListComboInfo.LISTCOMBO_DATATYPE_TEXT);
        if (st.hasMoreTokens())
        {
            // Combo (3) and list (5) lines differ: a combo has a locked flag before the sort order
            // and a default item after the mandatory flag, while a list has a tooltip in that
            // place.
            if (pCtrlType ==3)
            {
                obj.setLocked(getBooleanData(st.nextToken()));
            }
            obj.setSortingOrder(Integer.parseInt(st.nextToken()));
            obj.setMandatory(getBooleanData(st.nextToken()));
            if(pCtrlType == 3)
            {
                obj.setDefaultItem(st.nextToken());
            }
	    else if(pCtrlType == 5)
            {
                readControlToolTip(obj,st.nextToken());
            }
            if ( st.hasMoreTokens())
            {
                if ( pCtrlType ==3 )
                {
                    // For combos a value of 1 clears read-only; any other number leaves
                    // ListComboInfo's default.
                    if (Integer.parseInt(st.nextToken()) == 1)
                        obj.setReadOnly(false);
                    if ( st.hasMoreTokens() )
                    {
                        obj.setItemWithValue(getBooleanData(st.nextToken()));
                    }

                }
                else
                {
                    // Lists carry multi-select and an optional array flag here instead.
                    obj.setMultiSelect(getBooleanData(st.nextToken()));
                    if ( st.hasMoreTokens() )  
                    {
                        obj.setArray(getBooleanData(st.nextToken()));   
                    }
                }
            }
        }
        return obj;
     }
    
	/**
	 * Method parses  data from string for various RadioButton/CheckBox properties
	 * and store them into core structure CheckRadioInfo.
	* 
	*/
    private ObjInfo readControlRadioCheck(String sOptionCheckInfo,int pCtrlType)
    {
        CheckRadioInfo obj = new CheckRadioInfo();
        NGStringTokenizer st = getTokenizer(sOptionCheckInfo);
        obj.setName(readControlName(obj,st.nextToken()));
        obj.setCaption(st.nextToken());
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));        
        obj.setFont(ctrlFactory.getFont(st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        // The checked state is true only for the exact token "True".
        obj.setValue(getBooleanData(st.nextToken()));
        obj.setZone(st.nextToken());
        st.nextToken();//needDateProcess
        st.nextToken();//skipForUpdate
        st.nextToken();
        obj.setCommandAssociated(st.nextToken());
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        // Check boxes (7) have one extra token before the tooltip that option buttons (8) lack.
        if(pCtrlType == 7)
        {
            st.nextToken();
        }
        if( st.hasMoreTokens() )
        {
            readControlToolTip(obj,st.nextToken());
        }
        return obj;
    }
    
	/**
	 * Method parses  data from string for various MaskEdit Box properties
	 * and store them into core structure MaskInfo.
	* 
	*/
    private ObjInfo readControlMask(String sMaskInfo)
    {
        NGStringTokenizer st = getTokenizer(sMaskInfo);
        MaskInfo obj = new MaskInfo();
        
        obj.setName(readControlName(obj,st.nextToken()));
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));
        // The cast keeps only the low 16 bits, so 70000 would become 4464; values within short
        // range pass unchanged.
        obj.setTypeofVal((short)Integer.parseInt(st.nextToken()));
        obj.setFont(ctrlFactory.getFont(st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));

        obj.setZone(st.nextToken());
        obj.setMask(st.nextToken());
        obj.setFormat(st.nextToken());
        obj.setDateNullText(st.nextToken());

        st.nextToken();//needDateProcess
        st.nextToken();//skipForUpdate
        st.nextToken();
        obj.setCommandAssociated(st.nextToken());
        obj.setMaxLength((short)Integer.parseInt(st.nextToken()));
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        obj.setDuplicate(getBooleanData(st.nextToken()));//Duplicate Check
        // Short date is considered only when the token is "True" in some letter case; any other
        // token leaves MaskInfo's default.
        String strDataTypeDecision = st.nextToken();
        if (strDataTypeDecision.equalsIgnoreCase("True"))
           obj.setShortDate(getBooleanData(strDataTypeDecision));
        if (st.hasMoreTokens())
        {
            obj.setReadOnly(getBooleanData(st.nextToken()));
            obj.setMandatory(getBooleanData(st.nextToken()));
            readControlToolTip(obj,st.nextToken());
            if (st.hasMoreTokens())
            {
                // The disabled colour must be numeric when present; a blank token throws
                // NumberFormatException.
                obj.setDisabledColor(Integer.parseInt(st.nextToken()));
                if (st.hasMoreTokens())
                {
                    obj.enableCopy(getBooleanData(st.nextToken()));
                    obj.enablePaste(getBooleanData(st.nextToken()));
                }
            }
        }
        
        return obj;
    }
    
	/**
	 * Method parses  data from string for various DPKR properties
	 * and store them into core structure MaskInfo.
	* 
	*/
    private ObjInfo readControlDPKR(String sDPKRInfo)
    {
        // Date pickers reuse MaskInfo but have their own layout: tab index comes before the font,
        // and zone and command come near the end.
        NGStringTokenizer st = getTokenizer(sDPKRInfo);
        MaskInfo obj = new MaskInfo();
        obj.setName(readControlName(obj,st.nextToken()));
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));        
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        obj.setFont(ctrlFactory.getFont(st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken()));
        obj.setFormat(st.nextToken());
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        String strDateTypeDecision = st.nextToken();
        // Any letter case of "True" sets short date; other tokens leave the default.
        if (strDateTypeDecision.equalsIgnoreCase("True"))
           obj.setShortDate(true);
        String strBlank = st.nextToken();
        // A blank token leaves the blank flag at its default.
        if ( strBlank.trim().length() > 0 )
            obj.setBlank(getBooleanData(strBlank));
        if(st.hasMoreTokens())
        {
            obj.setMandatory(getBooleanData(st.nextToken()));
            readControlToolTip(obj,st.nextToken());
            if (st.hasMoreTokens())
            {
                obj.setMinDate(st.nextToken());
                obj.setMaxDate(st.nextToken());
                if(st.hasMoreTokens())
                {
                    obj.setZone(st.nextToken());
                    if(st.hasMoreTokens())
                    {
                        obj.setEditable(getBooleanData(st.nextToken()));
                        if(st.hasMoreTokens())
                        {
                            // One token between the editable flag and the command is skipped.
                            st.nextToken();
                            if(st.hasMoreTokens())
                            {
                                obj.setCommandAssociated(st.nextToken());
                            }
                        }
                    }
                }
            }
        }

        return obj;
    }
    
	/**
	 * Method parses  data from string for various Picture properties
	 * and store them into core structure PictureInfo.
	* 
	*/
    private ObjInfo readControlPicture(String sPictureInfo)
    {
        NGStringTokenizer st = getTokenizer(sPictureInfo);
        PictureInfo obj = new PictureInfo();
        obj.setName(st.nextToken());
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));
        
        obj.setPid(Integer.parseInt(st.nextToken()));
        // The offset is relative to iBaseValue; a size of 0 or less gives no image.
        int iByteOffset = Integer.parseInt(st.nextToken());
        int iImageSize = Integer.parseInt(st.nextToken());
        // Images are copied while the line is parsed, so _yNgfData and iBaseValue must already be
        // set by the caller.
        obj.setImgBuf(readImageBuf(iByteOffset,iImageSize));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        
        if ( st.hasMoreTokens() )
        {
                // Size mode and URL are optional and read in that order.
                obj.setSizeMode(Integer.parseInt(st.nextToken()));
                if ( st.hasMoreTokens() )
                    obj.setURL(st.nextToken());
        }
        return obj;
    }

    /**
     * Copies pSize bytes starting at iBaseValue + pOffset: base 1200, offset 40 and size 500 give
     * bytes 1240 to 1739. A range past the buffer end is printed and null is returned.
     */
    private byte[] readImageBuf(int pOffset, int pSize)
    {
        if (pSize <= 0)
            return null;
        byte[] yImgBuf = null;
        
        try
        {
            if (_objImageStream == null)
                _objImageStream = new ByteArrayOutputStream(pSize);
            _objImageStream.write(_yNgfData, iBaseValue + pOffset, pSize);
            _objImageStream.flush();
            yImgBuf = _objImageStream.toByteArray();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        catch (IndexOutOfBoundsException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
           // close has no effect on a ByteArrayOutputStream; reset empties it so the next image
           // starts at zero length.
           if (_objImageStream != null)
           {
               try
               {
                   _objImageStream.close();
                   _objImageStream.reset();
               }
               catch(IOException ex)
               {
                   ex.printStackTrace();
               }
           }
        }
        return yImgBuf;
    }
    
	/**
	 * Method parses  data from string for various Frame properties
	 * and store them into core structure PanelInfo.
	* 
	*/
    private ObjInfo readControlFrame(String sFrameInfo)
    {
        NGStringTokenizer st = getTokenizer(sFrameInfo);
        PanelInfo obj = new PanelInfo();
        obj.setName(st.nextToken());
        obj.setCaption(st.nextToken());
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));        
        obj.setFont(ctrlFactory.getFont(st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));  
		// Three values are parsed and dropped; they must still be integers or
		// NumberFormatException stops the parse.
		Integer.parseInt(st.nextToken());//Reg Cat
                Integer.parseInt(st.nextToken());//State
                Integer.parseInt(st.nextToken());//PP Type
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        if(st.hasMoreTokens())
        {
            obj.setReadOnly(getBooleanData(st.nextToken()));
            if(st.hasMoreTokens())
            {
                obj.setRepeator(getBooleanData(st.nextToken()));
                if(st.hasMoreTokens())
                {
                    obj.setTemplateXml(st.nextToken());
                    if(st.hasMoreTokens())
                    {
                        // Fragment name and field are both consumed, but the link is set only for
                        // a non-blank name.
                        String strFragName = st.nextToken();
                        String strField = st.nextToken();
                        if(strFragName != null && strFragName.trim().length() > 0)
                        {
                            obj.setLinkFragment(strFragName,strField);
                        }
                        if(st.hasMoreTokens())
                        {
                            obj.setExpandable(getBooleanData(st.nextToken()));
                            obj.serHeaderColor(Integer.parseInt(st.nextToken()));
                            obj.setHeaderHeight(Integer.parseInt(st.nextToken()));
                            if(st.hasMoreTokens())
                            {
                                obj.setGridLines(getBooleanData(st.nextToken()));
                                obj.setBorder(st.nextToken());
                                if(st.hasMoreTokens())
                                {
                                    obj.setAddEnabled(getBooleanData(st.nextToken()));
                                    obj.setDelEnabled(getBooleanData(st.nextToken()));
                                    if(st.hasMoreTokens())
                                    {
                                        obj.setState(Integer.parseInt(st.nextToken()));
                                        if(st.hasMoreTokens())
                                        {
                                            obj.setSelection(Integer.parseInt(st.nextToken()));
                                            if(st.hasMoreTokens())
                                            {
                                                obj.setLockState(getBooleanData(st.nextToken()));
                                                // Floatable and scrollable are checked separately,
                                                // so a line may end after either of them.
                                                if(st.hasMoreTokens())
                                                {
                                                    obj.setFloatable(getBooleanData(st.nextToken()));
                                                }
                                                if(st.hasMoreTokens())
                                                {
                                                    obj.setScrollable(getBooleanData(st.nextToken()));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }        
        return obj;
    }
    
	/**
	 * Method parses  data from string for various Tab properties
	 * and store them into core structure TabInfo.
	* 
	*/
    private ObjInfo readControlTab(String sTabInfo)
    {
        NGStringTokenizer st = getTokenizer(sTabInfo);
        TabInfo obj = new TabInfo();
        obj.setName(st.nextToken());
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));
        obj.setFont(ctrlFactory.getFont(st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));       
        // zIndex and type are parsed only to move past them, and must be integers.
        Integer.parseInt(st.nextToken());//zIndex
        Integer.parseInt(st.nextToken());//type
        
        // Sheet count and sheets per row are cast to short, keeping the low 16 bits.
        obj.setSheetCount((short)Integer.parseInt(st.nextToken()));        
        obj.setSheetPerRow((short)Integer.parseInt(st.nextToken()));
        obj.setTabString(st.nextToken());
        
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        if(st.hasMoreTokens())
        {
            obj.setSheetAttributes(st.nextToken());
            if(st.hasMoreTokens())
            {
                obj.setMultiLine(getBooleanData(st.nextToken()));
                if(st.hasMoreTokens())
                {
                    obj.setReadOnly(getBooleanData(st.nextToken()));
                    if(st.hasMoreTokens())
                    {
                        obj.setTabPlace(Integer.parseInt(st.nextToken()));
                        if(st.hasMoreTokens())
                        {
                            obj.setTabForeColor(Integer.parseInt(st.nextToken()));
                            obj.setTabBackColor(Integer.parseInt(st.nextToken()));
                        }
                    }
                }
            }
        }
        return obj;
    }
    
	/**
	 * Method parses  data from string for various ListView properties
	 * and store them into core structure LVWInfo.
	* 
	*/
    private ObjInfo readControlLVW(String sLVWInfo)
    {
        NGStringTokenizer st = getTokenizer(sLVWInfo);
        LVWInfo obj = new LVWInfo();
        obj.setName(readControlName(obj,st.nextToken()));
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));       
        obj.setFont(ctrlFactory.getFont(st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        obj.setColumnString(st.nextToken());
        obj.setMultiSelect( getBooleanData( st.nextToken()) );
        obj.setHideClnHeader(getBooleanData (st.nextToken() ) );
        obj.setZone(st.nextToken());
        // Parsed colours must be numeric to keep alignment but are overwritten at once by the form
        // colours saved in readControlForm.
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(formBackColor);
        obj.setForeColor(formForeColor);
        obj.setGridLine(getBooleanData(st.nextToken()));
        if (st.hasMoreTokens())
        {
            // The array flag is "Y" in any case; then a list view whose name does not start with
            // the class name is marked linked. With class Orders, a name rewritten to Orders_Lines
            // stays unlinked while Items becomes linked.
            if (st.nextToken().equalsIgnoreCase("Y"))
            {
                obj.setArray(true);
                if ( !obj.getName().startsWith(sClassName))
                {
                    obj.setLinkedLVW(true);
                }
            }
            if(st.hasMoreTokens())
            {
                obj.setAutoSort(getBooleanData(st.nextToken()));
                obj.setMandatory(getBooleanData(st.nextToken()));
                // Format XML and selection mode follow only when tokens remain after auto-sort and
                // mandatory.
                if ( st.countTokens() > 0 )
                {
                    obj.setFormatXml(st.nextToken());
                    if(st.hasMoreTokens())
                        obj.setSelectionMode(Integer.parseInt(st.nextToken()));
                }
            }
        }

        return obj;
    }
    
	/**
	 * Method parses  data from string for various Zone properties
	 * and store them into core structure ZoneInfo.
	* 
	*/
    private ZoneInfo readControlZone(String sZoneInfo)
    {
        NGStringTokenizer st = getTokenizer(sZoneInfo);
        ZoneInfo obj = new ZoneInfo();
        obj.setZoneName(st.nextToken());
        // Zone lines give height before left, top and width.
        obj.setZoneHeight(Integer.parseInt(st.nextToken()));
        obj.setZoneLeft(Integer.parseInt(st.nextToken()));
        obj.setZoneTop(Integer.parseInt(st.nextToken()));
        obj.setZoneWidth(Integer.parseInt(st.nextToken()));
        obj.setBarcodeType(Integer.parseInt(st.nextToken()));
        obj.setZoneType(st.nextToken());
        return obj;
    }
    
    
	/**
	 * Method extracts values for Tag parameter from the string sControlInfo.
	* 
	*/
    private float getValueofTag(String sControlInfo, String sTag)
    {
		float NoControls;
        // Finds the tag, then parses all text after the first '=' past it: "Controls = 12" gives
        // 12.0. A missing tag returns -10 and a non-numeric value -5, both negative so callers can
        // tell them from a count.
        int iPos = sControlInfo.indexOf(sTag);
        if (iPos == -1)
        {
            return -10;
        }
        try
        {
			NoControls =   Float.parseFloat(sControlInfo.substring(sControlInfo.indexOf("=",iPos + 1) + 1).trim());

        }
        catch (NumberFormatException e)
        {
          NoControls = -5;
        }
        return NoControls;
    }
    /**
     * Method reads the picture base offset from the first 9 characters of sControlInfo.
     * 
     */
    private int getPictureOffset(String sControlInfo)
    {
        int  iBaseValue = 0;
        try
        {
            // The line must be at least nine characters long; a shorter one throws
            // StringIndexOutOfBoundsException, which is not caught here. Non-numeric text gives
            // -5.
            iBaseValue = Integer.parseInt(sControlInfo.substring(0,9).trim());

        }
        catch (NumberFormatException ex)
        {
            iBaseValue = -5;
        }
        return iBaseValue;
    }
	/**
	 * Method  returns the type of the current control as in above case-block in getRootEx method.
	* 
	*/
    private static int getControlType(String sControlType)
    {
        // Codes are compared case-sensitively, and any unknown code returns -1, which getRootEx's
        // default branch ignores.
        if (sControlType.equals("LBL"))
        {
            return 1;
        }
        else if (sControlType.equals("TXT"))
        {
            return 2;
        }
        else if (sControlType.equals("CBO"))
        {
            return 3;
        }
        else if (sControlType.equals("CMD"))
        {
            return 4;
        }
        else if (sControlType.equals("LST"))
        {
            return 5;
        }
        else if (sControlType.equals("PIC"))
        {
            return 6;
        }
        else if (sControlType.equals("CHK"))
        {
            return 7;
        }
        else if (sControlType.equals("OPT"))
        {
            return 8;
        }
        else if (sControlType.equals("FRA"))
        {
           return 9;
        }
        else if (sControlType.equals("TAB"))
        {
            return 11;
        }
        else if (sControlType.equals("MASK"))
        {
            return 14;
        }
        else if (sControlType.equals("ZONE"))
        {
            return 100;
        }
        else if (sControlType.equals("FRM"))
        {
            return 0;
        }
        else if (sControlType.equals("LVW"))
        {
            return 15;
        }
		else if (sControlType.equals("DPKR"))
		{
			return 16;
		}
		else if ( sControlType.equals ( "DUR" ) )
		{
			return 17;
		}
		return -1;
    }
    
	/**
	 * Method  converts the "True" and "False" to boolean values true and false.
	* 
	*/
    private boolean getBooleanData(String sControlInfo)
    {
        // Case-sensitive: only "True" is true, so "true" or "TRUE" give false, and a null token
        // throws.
        return (sControlInfo.equals("True"));
    }
        
	/**
	 * Method  returns a hastable object containing the ZoneInfo structures as values and Key is the Zone Name
	 */

    public Hashtable getZoneInfoHashTable()
    {
		// Returns the live table, which getRootEx replaces on each successful parse.
		return  hZones;
    }
    
    public String getClassName()
    {
        return sClassName;
    }
	/**
	 * Method is an access method that returns the iBaseValue of the picture area
	*/
    
    public  int getBaseValue ()
    {
       return iBaseValue;
    }    
        
    private NGStringTokenizer getTokenizer(String pSource)
    {
        // Re-targets the single shared tokenizer, so each readControl method must finish its line
        // before any other getTokenizer call; readControlName uses a separate tokenizer and does
        // not disturb it.
        _stTokenizer.setSourceString(pSource);
        return _stTokenizer;
    }
    
    private String readControlName(ObjInfo pCompInfo, String pInputString)
    {
        // A name of exactly two ';' parts, such as "txtQty;Qty" with class Orders, stores "txtQty"
        // as the design name and returns "Orders_Qty"; any other count returns the input unchanged
        // and sets no design name.
        NGStringTokenizer stTokens = new NGStringTokenizer(pInputString, ";");
        if (stTokens.countTokens() == 2)
        {
            pCompInfo.setDesignName(stTokens.nextToken());
            return (new StringBuffer().append(sClassName).append("_").append(stTokens.nextToken())).toString();           
        }
        else
            return pInputString;
    }
        
}
