/*
 * Turns a serialized form description into a tree of ObjInfo control records, and collects the
 * zone and subform records that come with it. The bytes are decoded as UTF-16 and split into a
 * main section and optional name/offset/body subform sections. In each section the first line
 * gives the picture base offset, the second gives the control count and version, and control lines
 * start at index 4. Each control line begins with a type tag. A per-type reader then consumes that
 * line's fields, in a fixed order, through one shared tokenizer. Records are stored by id, and
 * BuildObj then hangs each one under the record named by its parent id.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Structures.CheckRadioInfo;
import com.garlevel.formApplet.Structures.FontInfo;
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

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

public class formReader implements Constants
{
    /**
     * Base byte offset for pictures, parsed from the first line of the section; for a subform the
     * subform's own offset is added to it.
     */
    private int iBaseValue;
    /**
     * Parsed from the second line of the form, but only stored here.
     */
    private float Version;
    /**
     * Filled by readControlForm, from the field after the associated command. readControlLVW later
     * compares list view names against it, so the form line must be read before any LVW line.
     */
    private String sClassName;    
    /**
     * Zone records keyed by upper-cased zone name. The map can come from the caller, so several
     * readers can fill one shared table.
     */
    private Hashtable hZones;
    /**
     * Integer id to ObjInfo for every control read so far. A later record with the same id
     * replaces the earlier one, and nothing here ever removes entries.
     */
    private Hashtable htable = new Hashtable();
   	/**
   	 * One-character field separator, built from a single byte. It ends the type tag on each
   	 * control line and divides the fields after it.
   	 */
   	private String mainSep= new String(new byte[]{(byte)21});
    /**
     * Form colours saved by readControlForm. readControlLVW applies them to every list view, in
     * place of the list view's own colours.
     */
    private int formBackColor;
    private int formForeColor;
	/**
	 * SubFormInfo records keyed by subform name, filled by GetLines.
	 */
	private Hashtable _htSubForms=new Hashtable();  
	/**
	 * One tokenizer reused by every reader through getTokenizer. Each reader must take all its
	 * tokens before the next getTokenizer call repoints it.
	 */
	private NGStringTokenizer _stTokenizer  = new NGStringTokenizer(mainSep);

    public formReader()
    {
        // With no map supplied, zones are kept in a map private to this reader.
        hZones = new Hashtable();
    }

    public formReader(Hashtable pZones)
    {
        // Zones read later are added to the caller's map, so that caller sees them too.
        hZones = pZones;
    }

    /**
     * Decodes the whole buffer, reads the main form and returns its root record (id 0). Any
     * exception is printed and null is returned, so callers must check for null. As a side effect,
     * the subform table, zone table, class name and base value are all filled.
     */
    public ObjInfo getRoot_ByteReader(byte[] pBuffer)
    {	
		ObjInfo root = null;
		try
        {
			// GetLines also registers the subforms, so getSubForms holds data only after this
			// call.
			String[] strNgfData = GetLines(pBuffer);
            // The offset must be set before the controls are read, because picture records hold
            // offsets relative to it.
            iBaseValue = getPictureOffset(strNgfData[0]);
			getRootEx(strNgfData);
            // Linking runs only after every line has been stored, because a child line may come
            // before its parent line.
            root = BuildObj();
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
		catch(Exception e)
		{
			e.printStackTrace();
		}
        return root;
	}

	// ROOT CONTROL FOR MAIN FORMS & SUBFORMS ...
	public ObjInfo getRootEx(SubFormInfo pSubForm)
    {	
		ObjInfo root = null;
		// The subform body is kept unsplit until this point. Unlike getRoot_ByteReader, nothing
		// here catches a parse exception.
		String[] strNgfData = pSubForm.getFormBuffer().split("\r\n");
        // Example: a first line that parses to 1000, with a subform offset of 200, gives a base of
        // 1200.
        iBaseValue = getPictureOffset(strNgfData[0])+pSubForm.getFormOffset();
		getRootEx(strNgfData);
        // Records from any earlier call on this reader are still in htable, so they are linked
        // again along with the subform's own records.
        root = BuildObj();
        return root;
    }

	// Reads every control line of the form and stores it by id
	private void getRootEx(String [] strNgfData)
    {	
        String sControlInfo = null;
        String sControlType = null;
        ObjInfo objInfo;

        int iNoControls = 0;
        int iCount = 0;
		// The Controls token must come before the Version token on this line, because they are
		// taken in that order.
		NGStringTokenizer st =	getTokenizer(strNgfData[1]);
        // getValueofTag returns -10 when the tag is absent and -5 when the value is not a number;
        // either result ends the read here.
        iNoControls = (int)getValueofTag(st.nextToken(), "Controls");
        if(iNoControls < 0)
           return;

        Version = getValueofTag(st.nextToken(),"Version");  
        for (iCount = 0 ; iCount < iNoControls+1;iCount++)
        {
            sControlInfo = strNgfData[iCount+4];
            // A line with no separator makes indexOf return -1, and substring(0,-1) then throws.
            sControlType = sControlInfo.substring(0,sControlInfo.indexOf(mainSep));           
			sControlInfo = sControlInfo.substring(sControlInfo.indexOf(mainSep)+1);
            objInfo  = null;
            // Tags that map to 12, 13, 10 or -1 leave objInfo null, so no record is stored for
            // them.
            switch(getControlType(sControlType))
            {
                case 0:
                    objInfo = readControlForm(sControlInfo);
					// Only form, frame and tab records get a child vector. These are the only
					// records that BuildObj can attach children to.
					objInfo.setControlType("JForm");
					objInfo.setChildControls(new java.util.Vector());
                    break;
                case 1:
                    objInfo = readControlLabel(sControlInfo);
					objInfo.setControlType("JLabel");
                    break;
                case 2:
                    objInfo = readControlText(sControlInfo);
					objInfo.setControlType("JText");
                    break;
                case 3:
                    objInfo = readControlComboList(sControlInfo,3);
					objInfo.setControlType("JCombo");
					break;
                case 4:
                    objInfo = readControlCommand(sControlInfo);
					objInfo.setControlType("JButton");
                    break;
                case 5:
                    objInfo = readControlComboList(sControlInfo,5);
					objInfo.setControlType("JList");
                    break;
				case 6:
					objInfo = readControlPicture(sControlInfo);
					objInfo.setControlType("JPicture");
					break;
				case 7:
					objInfo = readControlRadioCheck(sControlInfo,7);
					objInfo.setControlType("JCheck");
					break;
				case 8:
					objInfo = readControlRadioCheck(sControlInfo,8);
					objInfo.setControlType("JRadio");
					break;
				case 9:
					objInfo = readControlFrame(sControlInfo);
					objInfo.setControlType("JPanel");
					objInfo.setChildControls(new java.util.Vector());
					break;
				case 10:
					break;
				case 11:
					objInfo = readControlTab(sControlInfo);
					objInfo.setControlType("JTab");
					objInfo.setChildControls(new java.util.Vector());
					break;
				case 14:
					objInfo = readControlMask(sControlInfo);
					objInfo.setControlType("JMask");
					break;
				case 100:
					ZoneInfo zoneInfo = readControlZone(sControlInfo);
					// Zones are not controls: they never enter htable, and a later zone with the
					// same upper-cased name replaces an earlier one.
					hZones.put(zoneInfo.getZoneName().toUpperCase(),zoneInfo);
					break;
				case 15:
					objInfo = readControlLVW(sControlInfo);
					objInfo.setControlType("JTable");
					break;
				case 16:
					objInfo = readControlDPKR(sControlInfo);
					objInfo.setControlType("JDatePicker");
					break;
				case 17:
					// Reads a duration line with the text layout, so its fields must follow the
					// TXT order.
					objInfo = readControlText(sControlInfo);
					objInfo.setControlType("JSpinner");
					break;
            }
            // Null here means the tag was skipped or was a zone.
            if(objInfo != null)
               htable.put(new Integer(objInfo.getId()),objInfo);
        }
     }
	/**
	 * Splits the decoded text on a one-character section separator. Index 0 is the main form;
	 * after it come header/body pairs. Example: five parts [main, hdrA, bodyA, hdrB, bodyB]
	 * register A and B. A trailing header with no body is ignored, because the loop requires i+1
	 * to be in range.
	 */
	private String[] GetLines(byte[] pBuffer) throws Exception
	{
		// Java's UTF-16 decoder uses a byte-order mark if one is present, and reads big-endian
		// otherwise.
		String strTemp = new String(pBuffer,"UTF-16");
		String[] strForms = strTemp.split(new String(new byte[]{(byte)28}));
		if(strForms.length > 1)
		{
			for(int i=1;i+1<strForms.length;i+=2)
			{
				try
				{
					SubFormInfo objSubForm = new SubFormInfo();
					// Uses the trimmed header's name and offset fields.
					String[] strFormDetails = strForms[i].trim().split(mainSep);
					// A header without exactly two fields is skipped. A bad offset is reported
					// and skips only that subform; the later subforms are still read.
					if(strFormDetails.length == 2)
					{
						objSubForm.setName(strFormDetails[0]);
						// The body is stored as raw text. getRootEx(SubFormInfo) splits it into
						// lines later, with its own base value.
						objSubForm.setFormBuffer(strForms[i+1]);
						objSubForm.setFormOffset(Integer.parseInt(strFormDetails[1]));
						// A later subform with the same name replaces the earlier one.
						_htSubForms.put(objSubForm.getName(),objSubForm);
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		// Only CRLF ends a line, so text split by bare LF would stay as a single line.
		String[] strLine = strForms[0].split("\r\n");
		return strLine;
	}
		
	public Hashtable getSubForms()
	{
		// Empty until getRoot_ByteReader has run.
		return _htSubForms;
	}
    /**
     * For each record other than id 0, looks up the record whose id equals its pid and adds the
     * child to that record's vector. The parent must exist and must have a child vector, or this
     * throws NullPointerException. Children are added in Hashtable enumeration order, not in file
     * order. Returns the id 0 record, or null when none was read.
     */
    private ObjInfo BuildObj()
    {
        java.util.Enumeration enumKeys = htable.keys();
        ObjInfo obj,objParent;
        while(enumKeys.hasMoreElements())
        {
            obj  = (ObjInfo)htable.get(enumKeys.nextElement());
            if(obj.getId() != 0)
            {
               objParent = (ObjInfo)htable.get(new Integer(obj.getPid()));
               objParent.getChildControls().add(obj);
            }
         }
        objParent = (ObjInfo)htable.get(new Integer(0));
        return objParent;
    }

	public Hashtable getObjInfoId()
	{
		// Returns the live table itself, so the caller sees later additions.
		return htable;
	}

    /**
     * Form layout: name, caption, left, top, width, height, one skipped field, id, pid, five font
     * fields, command, class name, fore colour and back colour.
     */
    private ObjInfo readControlForm(String sFormInfo)
    {
        ObjInfo obj = new ObjInfo();
        NGStringTokenizer st = getTokenizer(sFormInfo);
        obj.setName(st.nextToken());
        obj.setCaption(st.nextToken());
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        // Only the size is divided by 15, not the position. Example: width 9000 becomes 600, and
        // integer division drops any remainder.
        obj.setWidth(Integer.parseInt(st.nextToken())/15);
        obj.setHeight(Integer.parseInt(st.nextToken())/15);
        st.nextToken();
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));
        obj.setfontInfo(getFontInfo(st.nextToken(), st.nextToken(), st.nextToken(),st.nextToken(), st.nextToken()));
        obj.setCommandAssociated(st.nextToken());
        sClassName = st.nextToken();//after this only form level
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
		// Saved for readControlLVW; this only applies if the form line comes before the list view
		// lines.
		this.formBackColor = obj.getBackColor();
		this.formForeColor = obj.getForeColor();
        return obj;
    }

    // Read Control Label Information from file and Updates ObjInfo
    private ObjInfo readControlLabel(String sLabelInfo)
    {
        ObjInfo obj = new ObjInfo();
        NGStringTokenizer st = getTokenizer(sLabelInfo);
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
        obj.setfontInfo(getFontInfo(st.nextToken(), st.nextToken(), st.nextToken(),st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        st.nextToken();
		if(st.countTokens() > 0)
		{
			obj.setHyperLink(st.nextToken());
			readControlToolTip(obj,st.nextToken());
		}
        return obj;
    }

	// Read Control ToolTip; only tooltips starting with "U" are custom
	private void readControlToolTip(ObjInfo pObj,String pToolTip)
	{
		if(pToolTip != null && ((pToolTip.trim()).length() > 0))
			if(pToolTip.startsWith("U"))
				pObj.setCustomToolTip(pToolTip.substring(1));
	}
	// Read Control Command Information from file and Updates ObjInfo
    private ObjInfo readControlCommand(String sCommandInfo)
    {
        ObjInfo obj = new ObjInfo();
        NGStringTokenizer st = getTokenizer(sCommandInfo);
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
        obj.setfontInfo(getFontInfo(st.nextToken(), st.nextToken(), st.nextToken(),st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        st.nextToken(); 
        st.nextToken();
        st.nextToken();
        getBooleanData(st.nextToken());
        obj.setCommandAssociated(st.nextToken());
        // A line that ends at the command sets both colours to -1. If colours are present, a
        // tooltip must follow them, and any further tokens must be all four icon names.
        if(st.countTokens() > 0)
        {
            obj.setForeColor(Integer.parseInt(st.nextToken()));
            obj.setBackColor(Integer.parseInt(st.nextToken()));
			readControlToolTip(obj,st.nextToken());
            if(st.countTokens() > 0)
            {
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

    // Read Control Text Information from file and Updates ObjInfo
    private ObjInfo readControlText(String sTextInfo)
    {
        // Builds a TextInfo record. After the date flag, the optional fields come in nested
        // groups: read-only; then round-off, alignment, case, mandatory and tooltip; then digit
        // grouping; then pattern; then disabled colour. A group is read only when tokens remain,
        // and all its fields must then be present.
        TextInfo obj = new TextInfo();
        NGStringTokenizer st = getTokenizer(sTextInfo);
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
        // Short.parseShort throws for values outside the short range, unlike the casts used in
        // readControlMask.
        obj.setTypeofVal(Short.parseShort(st.nextToken()));
        obj.setMaxVal(Integer.parseInt(st.nextToken()));
        obj.setMinVal(Integer.parseInt(st.nextToken()));
        obj.setfontInfo(getFontInfo(st.nextToken(), st.nextToken(), st.nextToken(),st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        obj.setZone(st.nextToken());
        st.nextToken(); //Reference String
        st.nextToken();
        st.nextToken(); //Associated File
        obj.setCommandAssociated(st.nextToken());
        obj.setMaxLength(Short.parseShort(st.nextToken()));
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        obj.setCalculatedField(st.nextToken());
        obj.setDuplicate(getBooleanData(st.nextToken()));
        obj.setMultiLine(getBooleanData(st.nextToken()));
        String strDataTypeDecison = st.nextToken();
        // A blank date field leaves the short-date flag at its default.
        if(strDataTypeDecison.trim().length() > 0)
             obj.setShortDate(getBooleanData(strDataTypeDecison));
       if(st.countTokens() > 0)
       {
           obj.setReadOnly(getBooleanData(st.nextToken()));
           if(st.countTokens() > 0)
           {
                obj.setRoundOff(getBooleanData(st.nextToken()));
                obj.setTextAlignment(Integer.parseInt(st.nextToken()));
                obj.setCharCase(st.nextToken());
                obj.setMandatory(getBooleanData(st.nextToken()));
				readControlToolTip(obj,st.nextToken());
				if(st.countTokens() > 0)
				{ 
					obj.setDigitGrouping(getBooleanData(st.nextToken()));
					if(st.countTokens() > 0)
					{ 
						// A pattern that is blank or cannot be read yields null, which leaves the
						// input pattern unset.
						String strPattern = getPatternString(st.nextToken());
						if(strPattern != null)
							obj.setInputPattern(strPattern);
						if(st.countTokens() > 0)// Disabled Color
							obj.setDisabledColor(Integer.parseInt(st.nextToken()));
					}
				}
           }
      }
      return obj;
    }

	// GETS PATTERN FROM XML AND TRANSFORM INTO PATTERN FOR RE's IN JAVA
	private String getPatternString(String pXml)
	{
		if(pXml == null || (pXml).trim().length() == 0)
			return null;
		try
		{
			// external entities are not resolved while parsing the pattern xml
			SAXParserFactory objFactory = SAXParserFactory.newInstance();
			objFactory.setNamespaceAware(true);
			objFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			objFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Builder objBuilder = new Builder(objFactory.newSAXParser().getXMLReader());
			Document docFIeldValueBag = objBuilder.build(new StringReader(pXml));
			Element rootNode = docFIeldValueBag.getRootElement();
		// TEST FIRST TEXT CP : IF WE GOT PATTERN IN THIS EXPRESSION RETURNS ELSE BUILD YOUR EXPRESSION
			String strValue = rootNode.getAttribute("CP").getValue();
			if(strValue != null && (strValue.trim().length() > 0))
				return strValue;	
			StringBuffer sbPattern = new StringBuffer(50);
			sbPattern.append("[");
			if(rootNode.getAttribute("A").getValue().equalsIgnoreCase("Y"))
				sbPattern.append("[a-z][A-Z]");
			if(rootNode.getAttribute("S").getValue().equalsIgnoreCase("Y"))
				sbPattern.append("\\s");
			if(rootNode.getAttribute("N").getValue().equalsIgnoreCase("Y"))
				sbPattern.append("\\d");
			strValue = rootNode.getAttribute("SC").getValue();
			// Each character is escaped so that class metacharacters such as - or ] are matched
			// literally.
			if(strValue.trim().length() > 0)
			{
				char[] cChars = strValue.toCharArray();
				for(int i=0;i<cChars.length;i++)
				{
					sbPattern.append("\\");
					sbPattern.append(cChars[i]);
				}
			}
			sbPattern.append("]*");
			return sbPattern.toString();
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	
	// Read Control ComboBox/ListBox Information from file and Updates ObjInfo
    private ObjInfo readControlComboList(String sComboListInfo,int pCtrlType)
    {
        ListComboInfo obj = new ListComboInfo();
        NGStringTokenizer st = getTokenizer(sComboListInfo);
        obj.setName(st.nextToken());
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));
        obj.setfontInfo(getFontInfo(st.nextToken(), st.nextToken(), st.nextToken(),st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        obj.setZone(st.nextToken());
        st.nextToken();//Reference String
        st.nextToken();
        st.nextToken(); // AssociatedFile
        obj.setCommandAssociated(st.nextToken());
        obj.setList(st.nextToken());    
        obj.setSelListId(Integer.parseInt(st.nextToken()));
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        String strDataTypeDecision = st.nextToken();
        // Only the text "True", in any case, selects the boolean data type; anything else selects
        // text.
        if(strDataTypeDecision.equalsIgnoreCase("True"))
           obj.setDataType(ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN); 
         else
            obj.setDataType(ListComboInfo.LISTCOMBO_DATATYPE_TEXT); 
        if(st.countTokens() > 0)
        {
            if(pCtrlType == 3)// COMBO
                obj.setLocked(getBooleanData(st.nextToken()));
            obj.setSortingOrder(Integer.parseInt(st.nextToken())); 
            obj.setMandatory(getBooleanData(st.nextToken()));
            if(pCtrlType == 3)  //CBO
                obj.setDefaultItem(st.nextToken());
            else if(pCtrlType == 5) 
                readControlToolTip(obj,st.nextToken());
            if(st.countTokens() > 0)
            {
                if(pCtrlType == 3)
                {
                    // Only the value 1 changes the record, by setting read-only to false; other
                    // numbers leave the default.
                    if(Integer.parseInt(st.nextToken()) == 1)//ReadonlyField
                         obj.setReadOnly(false);
                    if(st.countTokens() > 0)         
                        obj.setItemWithValue(getBooleanData(st.nextToken())); 
                }
                else  
                    obj.setMultiSelect(getBooleanData(st.nextToken()));
            }
        }
       return obj;
    }
    // Read Control Option Information from file and Updates ObjInfo
    private ObjInfo readControlRadioCheck(String sOptionCheckInfo,int pCtrlType)
    {
        CheckRadioInfo obj = new CheckRadioInfo();
        NGStringTokenizer st = getTokenizer(sOptionCheckInfo);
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
        obj.setfontInfo(getFontInfo(st.nextToken(), st.nextToken(), st.nextToken(),st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        obj.setValue(getBooleanData(st.nextToken()));
        obj.setZone(st.nextToken());
        st.nextToken();//Reference String
        st.nextToken();
        st.nextToken();//Associated File
        obj.setCommandAssociated(st.nextToken());
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        // Skip UNCHECK-VALUE (CHECK-BOX) 
		if(pCtrlType == 7)
			st.nextToken();
		if(st.countTokens() > 0)
			readControlToolTip(obj,st.nextToken());
       return obj;
    }

    private ObjInfo readControlMask(String sMaskInfo)
    {
        NGStringTokenizer st = getTokenizer(sMaskInfo);
        MaskInfo obj = new MaskInfo();
        obj.setName(st.nextToken());
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));
        // The cast keeps only the low 16 bits. Example: 70000 becomes 4464.
        obj.setTypeofVal((short)Integer.parseInt(st.nextToken()));
        obj.setfontInfo(getFontInfo(st.nextToken(), st.nextToken(), st.nextToken(),st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        obj.setZone(st.nextToken());
        obj.setMask(st.nextToken());
        obj.setFormat(st.nextToken());
        obj.setDateNullText(st.nextToken());
        st.nextToken();//Reference String
        st.nextToken();
        st.nextToken();//Associated File
        obj.setCommandAssociated(st.nextToken());
        obj.setMaxLength((short)Integer.parseInt(st.nextToken()));
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        obj.setDuplicate(getBooleanData(st.nextToken()));
        String strDataTypeDecision = st.nextToken();
        // The short-date flag is written only when the field is True, so it is never set to false
        // here.
        if(strDataTypeDecision.equalsIgnoreCase("True"))
             obj.setShortDate(getBooleanData(strDataTypeDecision)); 
        if(st.countTokens() >0)
		{	
            obj.setReadOnly(getBooleanData(st.nextToken()));
            obj.setMandatory(getBooleanData(st.nextToken()));
			readControlToolTip(obj,st.nextToken());
			if(st.countTokens() >0)// Disabled Color
				obj.setDisabledColor(Integer.parseInt(st.nextToken()));
		}
        return obj;
    }

    private ObjInfo readControlDPKR(String sDPKRInfo)
    {
        NGStringTokenizer st = getTokenizer(sDPKRInfo);
        MaskInfo obj = new MaskInfo();
        obj.setName(st.nextToken());
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        obj.setfontInfo(getFontInfo(st.nextToken(), st.nextToken(), st.nextToken(),st.nextToken(), st.nextToken()));
        obj.setFormat(st.nextToken());
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        String strDateTypeDecision = st.nextToken();
        if(strDateTypeDecision.equalsIgnoreCase("True"))
            obj.setShortDate(true); 
		String strBlank = st.nextToken();
		// A blank field leaves the blank flag at its default.
		if(strBlank.trim().length() >0)
            obj.setBlank(getBooleanData(strBlank));
        if(st.countTokens() > 0)
        {
            obj.setMandatory(getBooleanData(st.nextToken()));
			readControlToolTip(obj,st.nextToken());
            if(st.countTokens() > 0)
            { 
                obj.setMinDate(st.nextToken());
                obj.setMaxDate(st.nextToken());
                if(st.countTokens() > 0)
                    obj.setZone(st.nextToken());
            }
        }
        return obj;
    }
    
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
        obj.setByteOffset(Integer.parseInt(st.nextToken()));// With Respect to Image Offset to be incremented by BaseValue
        // The stored size and the offset together let a caller find the image's bytes from the
        // base value.
        obj.setSizeOfFile(Integer.parseInt(st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        return obj;
    }

    // holds panel Information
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
        obj.setfontInfo(getFontInfo(st.nextToken(), st.nextToken(), st.nextToken(),st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        // These three values are parsed only to consume their tokens, so a non-numeric value still
        // throws.
        Integer.parseInt(st.nextToken());//BORDER
        Integer.parseInt(st.nextToken());//Frame Type
        Integer.parseInt(st.nextToken());// Title Justification
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        if(st.countTokens() != 0)
        {
            obj.setReadOnly(getBooleanData(st.nextToken()));// Readonly Frame
            if(st.countTokens() != 0)
            {
                obj.setRepeator(getBooleanData(st.nextToken()));// Association
                if(st.countTokens() != 0)
                {
                    String strXml = st.nextToken();
                    obj.setTemplateXml(strXml);
                    if(st.countTokens() != 0)
                    {
                        String strFragName = st.nextToken();
                        String strField = st.nextToken();
                        // Both fragment tokens are always consumed, but the link is set only when
                        // the name is not blank.
                        if((strFragName != null) && (strFragName.trim().length() > 0))
							obj.setLinkFragment(strFragName,strField);
						if(st.countTokens() > 0)
						{
							obj.setExpandable(getBooleanData(st.nextToken()));
							obj.serHeaderColor(Integer.parseInt(st.nextToken()));
							obj.setHeaderHeight(Integer.parseInt(st.nextToken()));
							if(st.countTokens() > 0)
							{
								obj.setGridLines(getBooleanData(st.nextToken()));
								obj.setBorder(st.nextToken());
							}
						}
                    }
                }
            }
        }
        return obj;
    }
        
  // Read Control Tab Information fro file and Updates ObjInfo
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
        obj.setfontInfo(getFontInfo(st.nextToken(), st.nextToken(), st.nextToken(),st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        Integer.parseInt(st.nextToken());//BORDER
        Integer.parseInt(st.nextToken());//TabStyle
        obj.setSheetCount((short)Integer.parseInt(st.nextToken()));
        obj.setSheetPerRow((short)Integer.parseInt(st.nextToken()));
        obj.setTabString(st.nextToken());
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
        if(st.countTokens() != 0)
        {
            obj.setSheetAttributes(st.nextToken());// SheetPicture Info
            if(st.countTokens() != 0)
            {
                 obj.setMultiLine(getBooleanData(st.nextToken()));
                 if(st.countTokens() != 0)
                    obj.setReadOnly(getBooleanData(st.nextToken()));
        
            }
        }
        return obj;
    }

    // Read Control Lisview Information from file and Updates ObjInfo
    private ObjInfo readControlLVW(String sLVWInfo)
    {
        NGStringTokenizer st = getTokenizer(sLVWInfo);
        LVWInfo obj = new LVWInfo();
        obj.setName(st.nextToken());
        obj.setLeft(Integer.parseInt(st.nextToken()));
        obj.setTop(Integer.parseInt(st.nextToken()));
        obj.setWidth(Integer.parseInt(st.nextToken()));
        obj.setHeight(Integer.parseInt(st.nextToken()));
        obj.setEnabled(getBooleanData(st.nextToken()));
        obj.setVisible(getBooleanData(st.nextToken()));
        obj.setId(Integer.parseInt(st.nextToken()));
        obj.setPid(Integer.parseInt(st.nextToken()));
        obj.setfontInfo(getFontInfo(st.nextToken(), st.nextToken(), st.nextToken(),st.nextToken(), st.nextToken()));
        obj.setTabIndex(Integer.parseInt(st.nextToken()));
        obj.setColumnString(st.nextToken());
        obj.setMultiSelect(getBooleanData(st.nextToken()));
        obj.setHideClnHeader(getBooleanData(st.nextToken()));
        obj.setZone(st.nextToken());
        obj.setForeColor(Integer.parseInt(st.nextToken()));
        obj.setBackColor(Integer.parseInt(st.nextToken()));
		// The colours parsed just above are replaced by the form's colours. They are still parsed,
		// to consume their tokens.
		obj.setBackColor(formBackColor);
		obj.setForeColor(formForeColor);
        obj.setGridLine(getBooleanData(st.nextToken()));
        if(st.countTokens() > 0)
        {
            // An array list view whose name does not start with the form's class name is also
            // marked as linked. This check needs sClassName to have been set by the form line.
            if(st.nextToken().equalsIgnoreCase("Y")) // Array listview
			{
				obj.setArray(true); 
				if(!obj.getName().startsWith(sClassName))// NOT INSIDE CLASS ( FOR LINKED FILE )
					obj.setLinkedLVW(true);
			}
            if(st.countTokens() > 0)
            {
                obj.setAutoSort(getBooleanData(st.nextToken()));
                obj.setMandatory(getBooleanData(st.nextToken()));
                if(st.countTokens() > 0)
                {
                    String strXml = st.nextToken();
                    obj.setFormatXml(strXml);
                }
            }
        }
        return obj;
    }

    // Read Controls Zone Information from file and Return ZoneInfo
    private ZoneInfo readControlZone(String sZoneInfo)
    {
        // Zone layout is name, height, left, top, width, barcode type and zone type, in that
        // order.
        NGStringTokenizer st = getTokenizer(sZoneInfo);
        ZoneInfo obj = new ZoneInfo();
        obj.setZoneName(st.nextToken());
        obj.setZoneHeight(Integer.parseInt(st.nextToken()));
        obj.setZoneLeft(Integer.parseInt(st.nextToken()));
        obj.setZoneTop(Integer.parseInt(st.nextToken()));
        obj.setZoneWidth(Integer.parseInt(st.nextToken()));
        obj.setBarcodeType(Integer.parseInt(st.nextToken()));
        obj.setZoneType(st.nextToken());
        return obj;
    }
       /**
          Check for Tag and return its numeric value
        if not found in Tag List it returns -10
   */
    private float getValueofTag(String sControlInfo, String sTag)
    {
        // Finds the tag anywhere in the token, then parses the text after the first '=' that
        // follows it. Example: "Controls=12" gives 12.0. With no '=', the whole token is parsed,
        // which fails and gives -5.
        int iPos = sControlInfo.indexOf(sTag);
        if(iPos == -1)
            return -10.0F;
        float NoControls;
        try
        {
            NoControls = Float.parseFloat(sControlInfo.substring(sControlInfo.indexOf("=",iPos+1)+1).trim());
        }
        catch(NumberFormatException ex)
        {
            NoControls = -5.0F;
        }
        return NoControls;
    }

        /**
          Read First Line of the form for TITLE word/Controls=(Ctrl-Count)
        Returns First Piture Offset in File
    */
    private int getPictureOffset(String sControlInfo)
    {
        // Parses the first nine characters of the line, trimmed. Example: "000001234" gives 1234.
        // Non-numeric text gives -5, and a line shorter than nine characters throws
        // StringIndexOutOfBoundsException, which this method does not catch.
        int iBaseValue = 0;
        try
        {
           iBaseValue = Integer.parseInt(sControlInfo.substring(0,9).trim());
        }
        catch(NumberFormatException ex)
        {
            iBaseValue = -5;
        }
         return iBaseValue;
    }

    /**
          @returns Control Type code of the Given Control String type, -1 if unknown
    */
    private static int getControlType(String sControlType)
    {
        // Matching is exact and case-sensitive. The switch in getRootEx has no case for 12 or 13,
        // so those lines are read and dropped.
        if(sControlType.equals("KEY"))
            return 13;
        else if (sControlType.equals("TITLE"))
            return 12;
        else if (sControlType.equals("LBL"))
            return 1;
        else if (sControlType.equals("TXT"))
            return 2;
        else if (sControlType.equals("CBO"))
            return 3;
        else if (sControlType.equals("CMD"))
            return 4;
        else if (sControlType.equals("LST"))
            return 5;
        else if (sControlType.equals("PIC"))
            return 6;
        else if (sControlType.equals("CHK"))
            return 7;
        else if (sControlType.equals("OPT"))
            return 8;
        else if (sControlType.equals("FRA"))
            return 9;
        else if (sControlType.equals("DOC"))
            return 10;
        else if (sControlType.equals("TAB"))
            return 11;
        else if (sControlType.equals("MASK"))
            return 14;
        else if (sControlType.equals("ZONE"))
           return 100;
        else if (sControlType.equals("FRM"))
           return 0;
        else if (sControlType.equals("LVW"))
           return 15;
        else if (sControlType.equals("DPKR"))
           return 16;
        else if (sControlType.equals("DUR"))// Duration Control is Text with minimum and maximum value.duration accepted by spin control
           return 17;
        else
           return -1;
    }

     /**
          convert String to True or False
    */
    private boolean getBooleanData(String sControlInfo)
    {
        // Anything other than "True", in any case, including empty text, counts as false.
        return sControlInfo.equalsIgnoreCase("True");
    }

    // Convert String To Numeric Value
    private int getNumericData(String sControlInfo)
    {
        // Throws NumberFormatException for non-numeric text; none of the readers catch it.
        return Integer.parseInt(sControlInfo);
    }

    // Convert String To FontInfo
    private FontInfo getFontInfo(String strName,String strSize, String strBold, String strItalic, String strUnderline)
    {
        // Callers pass five nextToken() calls straight in. Java evaluates arguments left to right,
        // so the tokens land in name, size, bold, italic, underline order.
        FontInfo fontInfo = new FontInfo();
        fontInfo.setFontName(strName);
        fontInfo.setFontSize(getNumericData(strSize));
        fontInfo.setFontBold(getBooleanData(strBold));
        fontInfo.setFontItalic(getBooleanData(strItalic));
        fontInfo.setFontUnderline(getBooleanData(strUnderline));
        return fontInfo;
    }

    // Return Zone Hash Table
    public Hashtable getZoneInfoHashTable()
    {
        // Returns the same map that was given to the constructor, if one was.
        return hZones;
    }

    // Return Form Name
    public String getClassName()
    {
        // Null until a form line has been read.
        return sClassName;
    }

    // Return Base Apllicable for Pictures in the Form
    public int getBaseValue()
    {
        // Returns -5 when the first line did not hold a number, and includes the subform offset
        // after getRootEx(SubFormInfo).
        return iBaseValue;
    }

	private NGStringTokenizer getTokenizer(String pSource)
	{
		// Repoints the one shared tokenizer at the new text and returns it. Any tokenizer
		// reference a caller still holds then reads the new source.
		_stTokenizer.setSourceString(pSource);
		return _stTokenizer;
	}   
}
