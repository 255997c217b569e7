/*
 * Moves control values between the form's Swing controls and XML, and wires up controls after they
 * have been built. setFieldValueBag parses an Attributes document and follows each control's
 * dotted name, minus _strControlPrefix, down the element tree to push values into the controls.
 * getFieldValueBag and getFieldValueBagEx go the other way over _alMappedControls: the first emits
 * a flat Field/Name/Value list and the second a nested Attributes tree. SecondPass walks the
 * ObjInfo tree recursively and looks controls up in ngControls by name. For each control it
 * attaches commands parsed by AttachRegisteredCommand, calculated-field observers, focus listeners
 * and verifiers, and applies panel, tab, picture, combo and table setup.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.AutoCompute;
import com.garlevel.formApplet.Controls.InputVerifier.DataVerifier;
import com.garlevel.formApplet.Controls.InputVerifier.MaskDateverifier;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.NGTableColumn;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlFieldValueInterface;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlPicture;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Structures.CheckRadioInfo;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.LVWInfo;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.MaskInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PanelInfo;
import com.garlevel.formApplet.Structures.PictureInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.event.ngfZoneGotFocus;
import com.garlevel.formApplet.util.NGStringTokenizer;
import java.awt.Component;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.IllegalCharacterDataException;
import nu.xom.ParentNode;

/**
 * Holds the name-keyed registries and shared listener instances that both the XML value methods
 * and SecondPass read, so ngControls and ngObjInfo must be filled before either side runs.
 */
public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface {

    private HashTable ngControls = new HashTable(); //Stores GUI controls keyed by qualified control name (eg; Form.Panel1.Label1)
    private HashTable ngObjInfo = new HashTable();  //Stores control property sets keyed by control name
    private int iBaseValue; //Base offset of the data portion in the form buffer.
    /**
     * One listener instance, added by SecondPass to every text, mask, combo, list, radio and check
     * control whose zone string is non-empty.
     */
    private ngfZoneGotFocus ZoneEvent = new ngfZoneGotFocus();
    /**
     * Built with this instance and shared by every JText control through setInputVerifier in
     * SecondPass.
     */
    private DataVerifier dataVerifier = new DataVerifier(this);
    /**
     * Built with this instance and shared by every JMask control through setInputVerifier in
     * SecondPass.
     */
    private MaskDateverifier maskDateVerifier = new MaskDateverifier(this);
    /**
     * Static, so one buffer is seen by all instances; SecondPass hands it to picture controls
     * together with an absolute offset.
     */
    private static byte[] _yFormBuffer = null; //Form buffer holding the picture data
    /**
     * Read by getFieldValueBag and getFieldValueBagEx; the list order decides the order of the
     * emitted XML elements.
     */
    private ArrayList _alMappedControls = new ArrayList(20); //Holds controls list which are mapped
    /**
     * Cut from the front of each control name with substring before names are matched or written
     * to XML, so mapped control names are expected to start with it.
     */
    private String _strControlPrefix = null; //Holds prefix for prepending to control names
    /**
     * When non-null, control names referenced by calculated fields and F commands are rewritten
     * through updateFragmentPrefix before lookup.
     */
    private String _strFragClass; //Fragment class name
    /**
     * Filled by SecondPass with the PanelInfo of each panel that has a fragment name, in the order
     * the tree is visited.
     */
    private ArrayList _alFragments = new ArrayList(5);

    //Call ctrlFieldValueInterface method on all controls
    private void setFieldValueBag(List pFields, String pDataXml) throws Exception {
        // Parsing happens outside the per-control try, so malformed XML throws out of the method
        // before any control is touched.
        Builder objBuilder = new Builder();
        Document docFIeldValueBag = objBuilder.build(new StringReader(pDataXml));
        Element rootNode = docFIeldValueBag.getRootElement();
        // Only a root named Attributes, in any letter case, is processed; any other root leaves
        // every control unchanged.
        if (rootNode.getLocalName().equalsIgnoreCase("Attributes")) {
            // One FieldValue is reused for all controls. The finally block clears its modified
            // flag after each control, so the isModified check below decides the push separately
            // for each control.
            FieldValue fieldValue = new FieldValue();
            int iSize = pFields.size();
            for (int iCount = 0; iCount < iSize; iCount++) {
                try {
                    Component comp = (Component) pFields.get(iCount);
                    if (comp == null) {
                        continue;
                    }
                    String strControlName = comp.getName();
                    // A repeater reads its own subtree from the root. If it also implements
                    // ctrlFieldValueInterface, it goes through the branch below as well.
                    if (comp instanceof ctrlRepeater) {
                        ((ctrlRepeater) comp).setFieldValueXml(rootNode, _strControlPrefix);
                    }
                    if (comp instanceof ctrlFieldValueInterface) {
                        // With prefix "Frag1." and name "Frag1.Panel1.Total", the tokens are
                        // Panel1 and then Total.
                        StringTokenizer stNodes = new StringTokenizer(strControlName.substring(_strControlPrefix.length()), ".");
                        // For list views the first match is followed at each intermediate level,
                        // and all matching siblings are collected at the last level.
                        if (comp instanceof NGListView) {
                            Elements nodeChilds = getChildElements(rootNode, stNodes.nextToken());
                            // Stops early when a level has no match, which leaves nodeChilds empty
                            // so nothing is set for this control.
                            while (stNodes.hasMoreTokens() && nodeChilds != null && nodeChilds.size() > 0) {
                                nodeChilds = getChildElements(nodeChilds.get(0), stNodes.nextToken());
                            }
                            if (nodeChilds != null && nodeChilds.size() > 0) {
                                // The matched row elements are rewrapped, so two Row elements
                                // become "<Attributes><Row>..</Row><Row>..</Row></Attributes>" as
                                // the selected value.
                                StringBuffer sbRows = new StringBuffer("<Attributes>");
                                for (int i = 0; i < nodeChilds.size(); i++) {
                                    Element nodeChild = nodeChilds.get(i);
                                    sbRows.append(nodeChild.toXML());
                                }
                                sbRows.append("</Attributes>");
                                fieldValue.setSelectedValue(sbRows.toString());
                            }
                        } else {
                            // Other controls take only the first matching element at each level.
                            Element nodeChild = getFirstChildElement(rootNode, stNodes.nextToken());
                            while (stNodes.hasMoreTokens() && nodeChild != null) {
                                nodeChild = getFirstChildElement(nodeChild, stNodes.nextToken());
                            }
                            if (nodeChild != null) {
                                // XOM getValue returns the concatenated text of all descendants,
                                // so nested markup under the node is flattened to text.
                                fieldValue.setSelectedValue(nodeChild.getValue());
                            }
                        }
                        // Pushes only when a value was found, so controls without a matching
                        // element keep their current value.
                        if (fieldValue.isModified()) {
                            ctrlFieldValueInterface ctrlInterface = (ctrlFieldValueInterface) comp;
                            ctrlInterface.setFieldValue(fieldValue);
                        }
                    }
                } catch (Exception ex) {
                    // A failure for one control is printed and the loop moves on to the next.
                    ex.printStackTrace();
                } finally {
                    fieldValue.setModified(false);
                }
            }
        }
    }

    /**
     * Tries the exact name first, then the upper-cased name; for "total", <total> is tried first,
     * then <TOTAL>. Returns null when either argument is null or neither spelling matches.
     */
    public Element getFirstChildElement(Element pRoot, String pChildName) {
        Element nodeChild = null;
        if (pRoot != null && pChildName != null) {
            nodeChild = pRoot.getFirstChildElement(pChildName);
            if (nodeChild == null) {
                nodeChild = pRoot.getFirstChildElement(pChildName.toUpperCase());
            }
        }
        return nodeChild;
    }

    /**
     * XOM returns an empty Elements rather than null, so the upper-case retry runs when nothing
     * matched; null results only from null arguments.
     */
    public Elements getChildElements(Element pRoot, String pChildName) {
        Elements nodeChilds = null;
        if (pRoot != null && pChildName != null) {
            nodeChilds = pRoot.getChildElements(pChildName);
            if (nodeChilds == null || nodeChilds.size() == 0) {
                nodeChilds = pRoot.getChildElements(pChildName.toUpperCase());
            }
        }
        return nodeChilds;
    }

    /**
     * JTables are left out, and so are controls whose FieldValue is null. For prefix "Frag1.",
     * control "Frag1.Panel1.Total" becomes
     * "<Field><Name>PANEL1.TOTAL</Name><Value>..</Value></Field>".
     */
    public String getFieldValueBag() {
        StringBuffer sbFieldValueBag = new StringBuffer("<FieldValueBag>");
        int iSize = _alMappedControls.size();
        for (int iCount = 0; iCount < iSize; iCount++) {
            JComponent comp = (JComponent) _alMappedControls.get(iCount);
            if (comp instanceof ctrlFieldValueInterface && !(comp instanceof JTable)) {
                String strControlName = comp.getName();
                FieldValue fieldValue = ((ctrlFieldValueInterface) comp).getFieldValue();
                if (fieldValue != null) {
                    sbFieldValueBag.append("<Field>");
                    sbFieldValueBag.append("<Name>");
                    sbFieldValueBag.append(strControlName.substring(_strControlPrefix.length()).toUpperCase());
                    sbFieldValueBag.append("</Name>");
                    sbFieldValueBag.append("<Value>");
                    // A null selected value reaches StringBuffer.append as null and is written as
                    // the text null.
                    sbFieldValueBag.append(escapeXmlText(fieldValue.getSelectedValue()));
                    sbFieldValueBag.append("</Value>");
                    sbFieldValueBag.append("</Field>");
                }
            }
        }
        sbFieldValueBag.append("</FieldValueBag>");
        return sbFieldValueBag.toString();
    }

    /**
     * Returns null for null input; otherwise escapes only the three characters below, which is
     * enough for element text.
     */
    private static String escapeXmlText(String pValue) {
        if (pValue == null)
            return null;
        // The ampersand is replaced first so the ampersands produced for < and > are not escaped
        // again; "a<b&c" becomes "a&lt;b&amp;c".
        return pValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Each dotted name segment becomes an element, and names sharing a prefix merge under one
     * parent, so Panel1.A and Panel1.B give
     * "<Attributes><Panel1><A>..</A><B>..</B></Panel1></Attributes>". Returns null only if the
     * outer block fails.
     */
    public String getFieldValueBagEx() {
        try {
            Element nodeRoot = new Element("Attributes");
            String strControlName = null;
            int iSize = _alMappedControls.size();
            for (int iCount = 0; iCount < iSize; iCount++) {
                try {
                    boolean bArray = false;

                    JComponent comp = (JComponent) _alMappedControls.get(iCount);
                    // Repeaters write their own elements straight into the root.
                    if (comp instanceof ctrlRepeater) {
                        ((ctrlRepeater) comp).getFieldValueXml(nodeRoot, _strControlPrefix);
                    }
                    if (comp instanceof ctrlFieldValueInterface) {
                        strControlName = comp.getName();
                        if (comp instanceof JTable) {
                             // ngObjInfo is keyed by the full name, prefix included, so this
                             // lookup runs before the prefix is stripped. A missing LVWInfo throws
                             // and is caught per control below.
                             bArray = (( LVWInfo )ngObjInfo.get( strControlName )).isArray();
                        }
                        FieldValue fieldValue = ((ctrlFieldValueInterface) comp).getFieldValue();
                        if (fieldValue != null) {

                            strControlName = strControlName.substring(_strControlPrefix.length());
                            String strValue = fieldValue.getSelectedValue();
                            StringTokenizer stNodes = new StringTokenizer(strControlName, ".");
                            String strName = stNodes.nextToken();
                            // Reuses an element that is already there, so shared path segments are
                            // not duplicated.
                            Element nodeChild = nodeRoot.getFirstChildElement(strName);
                            if (nodeChild == null) {
                                nodeChild = new Element(strName);
                                nodeRoot.appendChild(nodeChild);
                            }
                            while (stNodes.hasMoreTokens()) {
                                strName = stNodes.nextToken();
                                Element nodeInnerChild = nodeChild.getFirstChildElement(strName);
                                if (nodeInnerChild == null) {
                                    nodeInnerChild = new Element(strName);
                                    nodeChild.appendChild(nodeInnerChild);
                                }
                                nodeChild = nodeInnerChild;
                            }
                            //Array values: the node is replaced by the parsed row elements
                            if (bArray) {
                                 // The attribute goes on the placeholder node; when the table has
                                 // no rows, that node stays in the tree empty and carries only
                                 // this attribute.
                                 Attribute atrUnbounded = new Attribute( "Unbounded", "" );
                                 nodeChild.addAttribute( atrUnbounded );
                                 // strValue is parsed as a document whose root children are rows;
                                 // a parse failure is swallowed and leaves the placeholder in
                                 // place.
                                 try {
                                    Builder objBuilder = new Builder();
                                    Document docArray = objBuilder.build(new StringReader(strValue));
                                    Elements childnodes = docArray.getRootElement().getChildElements();
                                    if (childnodes.size() > 0) {
                                        ParentNode parent = nodeChild.getParent();
                                        // copy() is needed because the rows still belong to
                                        // docArray and XOM refuses a node that already has a
                                        // parent. The first row takes the placeholder's position,
                                        // and later rows are appended at the end of the parent.
                                        parent.replaceChild(nodeChild, childnodes.get(0).copy());
                                        for (int iChild = 1; iChild < childnodes.size(); iChild++) {
                                            parent.appendChild(childnodes.get(iChild).copy());
                                        }
                                    }
                                } catch (Exception exx) {
                                }
                            }
                            else {
                                // XOM rejects characters that XML does not allow by throwing
                                // IllegalCharacterDataException from appendChild.
                                try {
                                    nodeChild.appendChild(strValue);
                                } catch (IllegalCharacterDataException ex) {
                                    char[] cIllegalCharSet = {};
                                    for (int i = 0; i < cIllegalCharSet.length; i++) {
                                        strValue = strValue.replace(cIllegalCharSet[i], ' ');
                                    }
                                    nodeChild.appendChild(strValue);
                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    // strControlName holds whichever name was assigned last, with or without the
                    // prefix, or a previous control's name if the failure came before the
                    // assignment.
                    System.out.println("Error Field: " + strControlName);
                    ex.printStackTrace();
                }

            }
            // Serializes the whole tree; each mapped control's value ends up as text or rows at
            // its dotted path.
            return nodeRoot.toXML();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /*Private Function - SecondPass(ObjInfo) embodies the following tasks
     1. Attaching registered commands to controls.

     2. Connecting Calculated Fields for setting the observer and Observable pattern.

     3. Connecting Controls For Zone Event handling and input verifiers.

     4. Setting panel, tab, combo and table properties.

     5. For Loading The Picture in Picture Panel.
     */
    private void SecondPass(ObjInfo objInfo) {
        String sComputedField = "";
        AutoCompute Observer = null; // Instance of Autocompute
        AutoCompute Observable = null; // Instance of Autocompute
        try {
            // The control found by the ObjInfo name must implement ngfCommandInterface; a failed
            // cast or lookup is printed and the pass continues.
            if (!objInfo.getCommandAssociated().equals("")) {
                ((ngfCommandInterface) ngControls.get(objInfo.getName())).SetRegisteredCommands(AttachRegisteredCommand(objInfo));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //Going From Frame/Panel/Tab Hierarchy To Their
        //Child Controls
        if (objInfo.getControlType().equals("JForm") ||
                objInfo.getControlType().equals("JPanel") || objInfo.getControlType().equals("JTab")) {
            // Children are visited depth first, before this container's own settings below are
            // applied.
            for (int i = 0; i < objInfo.getChildControls().size(); i++) {
                SecondPass((ObjInfo) objInfo.getChildControls().elementAt(i));
            }
        }

        //Code Written for Calculated Field
        if (objInfo.getControlType().equals("JText")) {
            sComputedField = ((TextInfo) objInfo).getCalculatedField();
            if (!sComputedField.equals("")) {

                try {
                    // The observer is the calculated text field itself, made read-only because
                    // observed fields supply its value.
                    Observer = (AutoCompute) ngControls.get(((TextInfo) objInfo).getName());
                    ((JTextComponent) Observer).setEditable(false);
                    // Operator tokens are skipped; for {"Qty","*","Price"}, the Qty and Price
                    // controls each get this field as an observer. A fragment-rewritten name is
                    // stored back into the same array slot.
                    String[] ComputedExpressionBroken = Observer.getComputedExpression();
                    for (int iCount = 0; iCount < ComputedExpressionBroken.length; iCount++) {
                        if (!(ComputedExpressionBroken[iCount].equals("+") || ComputedExpressionBroken[iCount].equals("-") || ComputedExpressionBroken[iCount].equals("*") || ComputedExpressionBroken[iCount].equals("/"))) {
                            if (_strFragClass != null) {
                                ComputedExpressionBroken[iCount] = updateFragmentPrefix(ComputedExpressionBroken[iCount]);
                            }
                            Observable = (AutoCompute) ngControls.get(ComputedExpressionBroken[iCount]);
                            // Operand names not registered in ngControls are skipped without
                            // error.
                            if (Observable != null) {
                                Observable.addObserver(Observer);
                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        //Associating ZoneListener to Controls for Default Handling of Zonal Events.
        if ((objInfo.getControlType().equals("JText") && !((TextInfo) objInfo).getZone().equals("")) ||
                (objInfo.getControlType().equals("JMask") && !((MaskInfo) objInfo).getZone().equals("")) ||
                (objInfo.getControlType().equals("JCombo") && !((ListComboInfo) objInfo).getZone().equals("")) ||
                (objInfo.getControlType().equals("JList") && !((ListComboInfo) objInfo).getZone().equals("")) ||
                (objInfo.getControlType().equals("JRadio") && !((CheckRadioInfo) objInfo).getZone().equals("")) ||
                (objInfo.getControlType().equals("JCheck") && !((CheckRadioInfo) objInfo).getZone().equals(""))) {
            ((JComponent) ngControls.get(objInfo.getName())).addFocusListener(ZoneEvent);

        }
        // All JText controls share dataVerifier and all JMask controls share maskDateVerifier,
        // attached after any calculated-field wiring above.
        if (objInfo.getControlType().equals("JText")) {
            ((JComponent) ngControls.get(objInfo.getName())).setInputVerifier(dataVerifier);
        }
        if (objInfo.getControlType().equals("JMask")) {
            ((JComponent) ngControls.get(objInfo.getName())).setInputVerifier(maskDateVerifier);
        }
        if (objInfo.getControlType().equals("JPanel")) {

            ctrlPanel objPanel = (ctrlPanel) ngControls.get(objInfo.getName());

            // Passes the panel's enabled flag to its enable logic for the child controls.
            objPanel.getEnableLogicObject().setEnabledChildren(objInfo.getEnabled());

            // Editability is changed only for read-only panels; other panels keep their current
            // setting.
            if (objInfo.isReadOnly()) {
                objPanel.setEditable(!objInfo.isReadOnly());
            }
            PanelInfo objFrame = (PanelInfo) objInfo;
            // Fragment panels are recorded for later use; the rest are not tracked.
            if (objFrame.getFragmentName() != null) {
                _alFragments.add(objFrame);
            }
        }


        //Code Written for JTab
        if (objInfo.getControlType().equals("JTab")) {
            ctrlTab objTab = (ctrlTab) ngControls.get(objInfo.getName());

            // Passes the tab's enabled flag to its enable logic for the child controls.
            objTab.getEnableLogicObject().setEnabledChildren(objInfo.getEnabled());
            // Sends the tab a synthetic change event whose source is the tab itself, so its
            // tab-change handling runs once after the enable state is set.
            objTab.stateChanged(new ChangeEvent(ngControls.get(objInfo.getName())));
            if (objInfo.isReadOnly()) {
                objTab.setEditable(!objInfo.isReadOnly());
            }
        }
        //Code Written for Picture
        //Picture offset in the form buffer is relative to iBaseValue.
        if (objInfo.getControlType().equals("JPicture") && ((PictureInfo) objInfo).getSizeOfFile() != 0) {
            // With a byte offset of 120 and iBaseValue of 4000, the picture reads iImageSize bytes
            // starting at index 4120 of _yFormBuffer; pictures with size 0 are skipped.
            int iOffset = ((PictureInfo) objInfo).getByteOffset() + iBaseValue;
            int iImageSize = ((PictureInfo) objInfo).getSizeOfFile();
            ((ctrlPicture) ngControls.get(objInfo.getName())).setImageData(_yFormBuffer, iOffset, iImageSize);
        }

        // Combos fill their item lists here, after their children and commands are set up.
        if (objInfo.getControlType().equalsIgnoreCase("JCombo")) {
            ((ctrlCombo) ngControls.get(objInfo.getName())).populateItems();
        }
        //Clears column total controls that do not exist
        if (objInfo.getControlType().equalsIgnoreCase("JTable"))
        {
            // A column whose total-control name is not found in ngControls has that link reset to
            // null; blank or null names are left as they are.
            NGListView ctrlListview = (NGListView) ngControls.get(objInfo.getName());
            for (int iColIndex = 0; iColIndex < ctrlListview.getColumnCount(); iColIndex++) {
                NGTableColumn objColumn = (NGTableColumn) ctrlListview.getColumnModel().getColumn(iColIndex);
                String strTotalControl = objColumn.getTotalControl();
                if (strTotalControl != null && strTotalControl.trim().length() > 0) {
                    JComponent comp = (JComponent) ngControls.get(strTotalControl);
                    if (comp == null) {
                        ctrlListview.setColumnTotalControl(null, iColIndex);
                    }
                }
            }
        }

    }

    /* Private Function - AttachRegisteredCommand(ObjInfo) parses the command
     string of the control and returns a Hashtable of RegisteredCommandInfo
     objects keyed by upper-case event name. DB commands are passed to
     readDBCommand instead.
     */
    private Hashtable AttachRegisteredCommand(ObjInfo objInfo) {
        // Entries are split on ';', and each is "event,command,..." where the command's first
        // character picks the kind. Returns null for an empty string. D and < entries go to
        // readDBCommand and never enter the table.
        String sRegisteredCommandString = objInfo.getCommandAssociated();
        Hashtable CommandInfoTable = null;
        String[] sParameter = null;
        String[] sRetVal = null;
        if (!sRegisteredCommandString.equals("")) {
            CommandInfoTable = new Hashtable(5);
            StringTokenizer st = new StringTokenizer(sRegisteredCommandString,
                    ";");
            while (st.hasMoreTokens()) {
                String strCommandString = st.nextToken();
                NGStringTokenizer stInner = new NGStringTokenizer(
                        strCommandString, ",");
                String sEvent = stInner.nextToken();
                String sCommandName = stInner.nextToken();
                // For control "Panel1.Btn" and event "Click", the key is "PANEL1.BTN.CLICK", and
                // the whole entry is passed with false.
                if (sCommandName.charAt(0) == 'D') {
                    readDBCommand(new StringBuffer().append(objInfo.getName()).append(".").append(
                            sEvent).toString().toUpperCase(), strCommandString, false);
                    continue;
                }
                // These entries may contain ';', so tokens are rejoined until one ends with '>'.
                // "Click,<a" and "b>" become "Click,<a;b>", and the text after the first comma is
                // passed with true.
                if (sCommandName.charAt(0) == '<') {
                    while (!strCommandString.endsWith(">") && st.hasMoreTokens()) {
                        strCommandString = new StringBuffer().append(
                                strCommandString).append(";").append(st.nextToken()).toString();
                    }
                    readDBCommand(new StringBuffer().append(objInfo.getName()).append(".").append(
                            sEvent).toString().toUpperCase(), strCommandString.substring(
                            strCommandString.indexOf(",") + 1), true);
                    continue;
                }
                RegisteredCommandInfo regCommandInfo = new RegisteredCommandInfo();
                // The first character is stored as the type; a character other than U, M or F
                // yields an entry with only type, control and event set.
                regCommandInfo.setCommandType(sCommandName.charAt(0));
                regCommandInfo.setControlName(objInfo.getName());
                regCommandInfo.setEventName(sEvent);
                // Layout is name, parameter count, return count, parameters, return values;
                // "Click,UCalc,2,1,A,B,#R" gives name Calc, parameters {A,B} and returns {"R"}. A
                // count of 0 leaves that array null.
                if (sCommandName.charAt(0) == 'U') {
                    int iParamCount = Integer.parseInt(stInner.nextToken());
                    int iRetValCount = Integer.parseInt(stInner.nextToken());
                    sParameter = null;
                    sRetVal = null;
                    if (iParamCount > 0) {
                        sParameter = new String[iParamCount];
                    }
                    if (iRetValCount > 0) {
                        sRetVal = new String[iRetValCount];
                    }
                    for (int iCount = 0; iCount < iParamCount; iCount++) {
                        sParameter[iCount] = stInner.nextToken();
                    }
                    if (iParamCount == 0) {
                        //Skip the empty parameter token
                        stInner.nextToken();
                    }
                    for (int iCount = 0; iCount < iRetValCount; iCount++) {
                        try {
                            // The first character of each return token is dropped; an empty token
                            // makes substring(1) throw, which stores "".
                            sRetVal[iCount] = (stInner.nextToken()).substring(1);
                        } catch (Exception e) {
                            sRetVal[iCount] = "";
                        }
                    }
                    regCommandInfo.setCommandName(sCommandName.substring(1));
                    regCommandInfo.setParameters(sParameter);
                    regCommandInfo.setReturnVals(sRetVal);
                } else if (sCommandName.charAt(0) == 'M') {

                    // Only the remaining text is kept as the script; no command name is set for M
                    // entries.
                    String scriptText = stInner.restString();
                    regCommandInfo.setScriptText(scriptText);
                } else if (sCommandName.charAt(0) == 'F') {
                    regCommandInfo.setCommandName(sCommandName.substring(1));
                    // Every remaining token becomes a parameter, rewritten through
                    // updateFragmentPrefix when a fragment class is set.
                    sParameter = new String[stInner.countTokens()];
                    int iTokenCount = stInner.countTokens();
                    for (int i = 0; i < iTokenCount; i++) {
                        sParameter[i] = stInner.nextToken();
                        if (_strFragClass != null) {
                            sParameter[i] = updateFragmentPrefix(sParameter[i]);
                        }
                    }
                    regCommandInfo.setParameters(sParameter);
                }
                // Keys are upper-cased event names, so a later entry for the same event replaces
                // an earlier one.
                CommandInfoTable.put(sEvent.toUpperCase(), regCommandInfo);
            }
            return CommandInfoTable;
        }
        return CommandInfoTable;
    }

}
