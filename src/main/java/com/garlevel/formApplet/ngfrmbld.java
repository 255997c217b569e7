package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.InputVerifier.DataVerifier;
import com.garlevel.formApplet.Controls.InputVerifier.MaskDateverifier;
import com.garlevel.formApplet.Controls.InputVerifier.NGTextComponent;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlForm;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlMultiText;
import com.garlevel.formApplet.Controls.ctrlPicture;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.SubFormInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfUserInterface;
import com.garlevel.formApplet.event.NGFColumnHeaderListenerMouse;
import com.garlevel.formApplet.event.ngfCommandListenerAction;
import com.garlevel.formApplet.event.ngfCommandListenerDocument;
import com.garlevel.formApplet.event.ngfCommandListenerFocus;
import com.garlevel.formApplet.event.ngfCommandListenerItem;
import com.garlevel.formApplet.event.ngfCommandListenerKeyPress;
import com.garlevel.formApplet.event.ngfCommandListenerListSelection;
import com.garlevel.formApplet.event.ngfCommandListenerMouse;
import com.garlevel.formApplet.event.ngfCommandListenerTabClick;
import com.garlevel.formApplet.event.ngfZoneGotFocus;
import com.garlevel.formApplet.focusPolicies.FormFocusTraversalPolicy;
import com.garlevel.formApplet.focusPolicies.TabIndexComparator;
import com.garlevel.formApplet.model.TextAreaRenderer;
import com.garlevel.formApplet.util.NGResourceMgr;
import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.tif6.Tif6EncodeParam;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.pdf.PDFWriter;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

import netscape.javascript.JSObject;

import reduce32.Reduce32;
import com.garlevel.formApplet.Controls.ContainerPanel;
import com.garlevel.formApplet.Controls.IArrayControl;
import com.garlevel.formApplet.Controls.borders.RoundedBorder;
import com.garlevel.formApplet.Controls.ctrlFieldValueInterface;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.print.PrintDialog;
import com.garlevel.pdf.PdfImage;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;
import nu.xom.ParsingException;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import com.garlevel.formApplet.Controls.AutoCompute;
import com.garlevel.formApplet.Structures.DBCommand;
import com.garlevel.formApplet.Structures.LVWInfo;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.PictureInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.util.NGStringTokenizer;
import com.garlevel.formApplet.wsclient.WSManager;
import java.awt.Image;
import java.util.Iterator;
import javax.swing.ImageIcon;
import javax.swing.JList;
import nu.xom.Attribute;
import nu.xom.IllegalCharacterDataException;
import nu.xom.ParentNode;
import com.garlevel.formApplet.Controls.InputVerifier.DataValidationInterface;
import com.garlevel.formApplet.Controls.ListComboItem;
import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGDuration;
import com.garlevel.formApplet.Controls.NGTableColumn;
import com.garlevel.formApplet.Controls.ctrlButton;
import com.garlevel.formApplet.Controls.ctrlCheck;
import com.garlevel.formApplet.Controls.ctrlLabel;
import com.garlevel.formApplet.Controls.ctrlMask;
import com.garlevel.formApplet.Controls.ctrlObjPropInterface;
import com.garlevel.formApplet.Controls.ctrlRadio;
import com.garlevel.formApplet.Controls.ctrlText;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.model.NGTableModel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import javax.swing.ListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.text.JTextComponent;
import javax.swing.table.DefaultTableModel;
import com.garlevel.formApplet.Structures.ZoneInfo;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.regex.Matcher;
import javax.swing.AbstractButton;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.PrivilegedAction;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.xml.sax.helpers.XMLReaderFactory;
import com.garlevel.formApplet.User.ngfZoneInterface;
import com.garlevel.formApplet.plaf.formx.ctrlTabUI;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.util.Map;
import javax.swing.table.TableColumn;
import com.garlevel.formApplet.Controls.ContainerScrollPane;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import javax.swing.JFrame;
import javax.swing.UIManager;
import com.garlevel.formApplet.Controls.NGRepeater;
import com.garlevel.formApplet.Structures.PanelInfo;
import com.garlevel.formApplet.focusPolicies.FragFocusTraversalPolicy;
import com.garlevel.formApplet.model.DocMaxLength;
import java.awt.Container;
import java.awt.LayoutManager;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import com.garlevel.formApplet.Structures.CheckRadioInfo;
import com.garlevel.formApplet.Structures.MaskInfo;
import com.garlevel.formApplet.focusPolicies.FrameFocusTraversalPolicy;
import com.garlevel.formApplet.model.NGHeaderRenderer;
import com.garlevel.formApplet.model.TextAreaEditor;
import java.util.Stack;
import com.garlevel.formApplet.focusPolicies.TabFocusTraversalPolicy;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import javax.swing.JRadioButton;
import javax.swing.ToolTipManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.TableColumnModel;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface {

    private ObjInfo root;
    private Hashtable zoneInfo;
    private JSObject javaScriptObject;
    private HashTable ngControls;
    private HashTable ngObjInfo;
    private DataVerifier dataVerifier = new DataVerifier(this);
    private MaskDateverifier maskDateVerifier;
    private Object appletObject;
    private ngfUserInterface ngfUserObject;
    public String sZoneControlName = "";
    private boolean bAutoClear = true;
    private Hashtable _htSubForms = new Hashtable();
    private ArrayList _alImages = new ArrayList();
    private boolean _bIsSubForm;
    private HashMap _hmDBCommands = new HashMap();
    private WIInfo _objWIInfo;
    private String _strFragClass;
    private String _strFragPrefix;
    private SubForm _objParentSubForm;
    private ArrayList _alFragments;
    private ArrayList _alHSTabsList;
    private ngfCommandListenerTabClick _objTabClickListener;
    private Pattern _ptnPattern;
    StringBuffer _sbQuery;
    private ArrayList _alTransLVW;
    private boolean _bSysFVB;
    private ctrlPicture _objPic;
    private URL _objUrl;
    private boolean _bCompressed;
    private List _lsSubFomrs;
    private HashMap _hmSubFormData;
    private List _lsFloatableCont;
    private boolean _bFormLoaded;
    private boolean _bDoneClicked;

    public void setWIInfo(WIInfo pWIInfo) {
        _objWIInfo = pWIInfo;
    }

    public String getSTimeFormat() {
        return _objWIInfo.getTimeFormat();
    }

    /**
     * The no-argument constructor marks the instance as a subform. The URL constructors leave
     * _bIsSubForm false.
     */
    public ngfrmbld() {
        _bIsSubForm = true;
    }

    public ngfrmbld(URL url, boolean bCompressedFile) {

        _objUrl = url;
        _bCompressed = bCompressedFile;
    }

    public ngfrmbld(URL url) throws IOException {

        this(url, false);
    }

    /**
     * Expands the stream through Reduce32, wrapped in a BufferedInputStream, and passes
     * pCompressed straight through.
     */
    public byte[] deCompress(InputStream iStream, boolean pCompressed) {

        byte[] b;
        System.currentTimeMillis();
        Reduce32 r = new Reduce32();
        b = r.NGAP_ExpandStream(new BufferedInputStream(iStream), pCompressed);

        return b;
    }

    /**
     * Asks the page's JavaScript resizeApplet function to resize, passing width and height as
     * strings. Any failure, including an unset script object, is only printed.
     */
    public void resizeApplet(int width, int height) {

        String[] args = new String[2];
        args[0] = String.valueOf(width);
        args[1] = String.valueOf(height);
        try {
            javaScriptObject.call("resizeApplet", args);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Uses the form's current size. Nothing happens if no form is registered under getNGFormName.
     */
    public void resizeApplet() {

        ctrlForm form = (ctrlForm) ngControls.get(getNGFormName());
        if (form != null) {
            String[] args = new String[2];
            args[0] = String.valueOf(form.getWidth());
            args[1] = String.valueOf(form.getHeight());
            try {
                javaScriptObject.call("resizeApplet", args);
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Returns false when no user object is set.
     */
    public boolean ngfUser_Validation(String pEvent) {

        boolean bValidate = false;
        com.garlevel.formApplet.User.ngfUserInterface objUser = getNgfUserObject();
        if (objUser != null) {
            bValidate = objUser.ngfUser_Validation(pEvent);
        }
        return bValidate;
    }

    public void ngfUser_Validation(NGTextComponent pCtrl) throws Exception {

        com.garlevel.formApplet.User.ngfUserInterface objUser = getNgfUserObject();
        if (objUser != null) {
            objUser.ngfUser_Validation(pCtrl);
        }
    }

    public void RaiseEvent(String pEvent) {

        RaiseEvent(pEvent, null);
    }

    /**
     * Event names are matched ignoring case, and unknown names do nothing. Only ToggleFocus passes
     * pParams on. WFRefreshInterfaces calls the page function ReloadInterfaces. Script failures
     * are only printed.
     */
    public void RaiseEvent(String pEvent, String[] pParams) {

        try {
            if (pEvent.equalsIgnoreCase("WFSave")) {
                javaScriptObject.call("WFSave", null);
            } else if (pEvent.equalsIgnoreCase("WFDone")) {
                javaScriptObject.call("WFDone", null);
            } else if (pEvent.equalsIgnoreCase("ToggleFocus")) {
                javaScriptObject.call("ToggleFocus", pParams);
            } else if (pEvent.equalsIgnoreCase("WFGeneralData")) {
                javaScriptObject.call("WFGeneralData", null);
            } else if (pEvent.equalsIgnoreCase("WFRefreshInterfaces")) {
                javaScriptObject.call("ReloadInterfaces", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAppletObject(Object pAppletObject) {

        appletObject = pAppletObject;
    }

    public Object getAppletObject() {

        return appletObject;
    }
    private ngfCommandListenerItem _itmClick;

    /**
     * Each listener is created on first request, and that one instance is shared by every control
     * that asks for it.
     */
    public ItemListener getItemListener() {
        if (_itmClick == null) {
            _itmClick = new ngfCommandListenerItem(this);
        }

        return _itmClick;
    }
    private ngfCommandListenerAction ClickEvent;

    public ActionListener getActionListener() {
        if (ClickEvent == null) {
            ClickEvent = new ngfCommandListenerAction(this);
        }
        return ClickEvent;
    }
    private ngfCommandListenerListSelection ClickEventForList;

    public ListSelectionListener getListSelectionListener() {
        if (ClickEventForList == null) {
            ClickEventForList = new ngfCommandListenerListSelection(this);
        }
        return ClickEventForList;
    }
    private ngfCommandListenerKeyPress KeyPressEvent;

    public KeyListener getKeyListener() {
        if (KeyPressEvent == null) {
            KeyPressEvent = new ngfCommandListenerKeyPress(this);
        }
        return KeyPressEvent;
    }
    private ngfCommandListenerMouse DblClickEvent;

    public MouseListener getMouseListener() {
        if (DblClickEvent == null) {
            DblClickEvent = new ngfCommandListenerMouse(this);
        }
        return DblClickEvent;
    }
    private ngfCommandListenerFocus FocusChangeEvent;

    public FocusListener getFocusListener() {
        if (FocusChangeEvent == null) {
            FocusChangeEvent = new ngfCommandListenerFocus(this);
        }
        return FocusChangeEvent;
    }
    private ngfZoneGotFocus ZoneEvent;

    /**
     * Unlike the other listeners, the zone listener is built without a reference to this builder.
     */
    public FocusListener getZoneListener() {
        if (ZoneEvent == null) {
            ZoneEvent = new ngfZoneGotFocus();
        }
        return ZoneEvent;
    }
    private ngfCommandListenerDocument TextChangeEvent;

    public DocumentListener getDocumentListener() {
        if (TextChangeEvent == null) {
            TextChangeEvent = new ngfCommandListenerDocument(this);
        }
        return TextChangeEvent;
    }
    private NGFColumnHeaderListenerMouse DblClickColumnEvent;

    public MouseListener getColumnHeaderListener() {
        if (DblClickColumnEvent == null) {
            DblClickColumnEvent = new NGFColumnHeaderListenerMouse(this);
        }
        return DblClickColumnEvent;
    }

    /**
     * The preferred size keeps the current form width. Failures from updateUI are ignored.
     */
    public void setNGFormHeight(int value) {

        ctrlForm form = (ctrlForm) ngControls.get(getNGFormName());
        if (form != null) {
            form.setPreferredSize(new Dimension(getNGFormWidth(), value));
            form.setHeight(value);
            try {
                form.updateUI();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * The preferred size keeps the current form height. Failures from updateUI are ignored.
     */
    public void setNGFormWidth(int value) {

        ctrlForm form = (ctrlForm) ngControls.get(getNGFormName());
        if (form != null) {
            form.setPreferredSize(new Dimension(value, getNGFormHeight()));
            form.setWidth(value);
            try {
                form.updateUI();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Multi-line text, list and list view controls sit two containers deep, so their position and
     * size are read from the grandparent container. An unknown control name returns -1.
     */
    public int getNGControlLeft(String sControlName) {

        int value = -1;
        JComponent comp = (JComponent) ngControls.get(sControlName);
        if (comp != null) {
            if (comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView) {
                value = comp.getParent().getParent().getX();
            } else {
                value = comp.getX();
            }
        }
        return value;
    }

    public void setNGControlLeft(String sControlName, int value) {

        JComponent comp = (JComponent) ngControls.get(sControlName);
        if (comp != null) {
            if (comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView) {
                comp.getParent().getParent().setLocation(value, comp.getParent().getParent().getY());
            } else {
                comp.setLocation(value, comp.getY());
            }

        }
    }

    public int getNGControlTop(String sControlName) {

        int value = -1;
        JComponent comp = (JComponent) ngControls.get(sControlName);
        if (comp != null) {
            if (comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView) {
                value = comp.getParent().getParent().getY();
            } else {
                value = comp.getY();
            }
        }
        return value;
    }

    public void setNGControlTop(String sControlName, int value) {

        JComponent comp = (JComponent) ngControls.get(sControlName);
        if (comp != null) {
            if (comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView) {
                comp.getParent().getParent().setLocation(comp.getParent().getParent().getX(), value);
            } else {
                comp.setLocation(comp.getX(), value);
            }
        }
    }

    public int getNGControlWidth(String sControlName) {

        int value = -1;
        JComponent comp = (JComponent) ngControls.get(sControlName);
        if (comp != null) {
            if (comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView) {
                value = comp.getParent().getParent().getWidth();
            } else {
                value = comp.getWidth();
            }
        }
        return value;
    }

    /**
     * For wrapped controls, the grandparent container takes the new width and the control is
     * placed at 0,0 to fill it. All other controls keep their position and height.
     */
    public void setNGControlWidth(String sControlName, int value) {

        JComponent comp = (JComponent) ngControls.get(sControlName);
        if (comp != null) {
            if (comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView) {
                comp.getParent().getParent().setBounds(comp.getParent().getParent().getX(), comp.getParent().getParent().getY(), value, comp.getParent().getParent().getHeight());
                comp.setBounds(0, 0, value, comp.getParent().getParent().getHeight());
            } else {
                comp.setBounds(comp.getX(), comp.getY(), value, comp.getHeight());
                if (comp instanceof ctrlCombo) {
                    comp.updateUI();
                }
            }
        }
    }

    public int getNGControlHeight(String sControlName) {

        int value = -1;
        JComponent comp = (JComponent) ngControls.get(sControlName);
        if (comp != null) {
            if (comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView) {
                value = comp.getParent().getParent().getHeight();
            } else {
                value = comp.getHeight();
            }
        }
        return value;
    }

    /**
     * Same wrapping rule as the width setter. The grandparent takes the new height and the inner
     * control fills it from 0,0.
     */
    public void setNGControlHeight(String sControlName, int value) {

        JComponent comp = (JComponent) ngControls.get(sControlName);
        if (comp != null) {
            if (comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView) {
                comp.getParent().getParent().setBounds(comp.getParent().getParent().getX(), comp.getParent().getParent().getY(), comp.getParent().getParent().getWidth(), value);
                comp.setBounds(0, 0, comp.getParent().getParent().getWidth(), value);
            } else {
                comp.setBounds(comp.getX(), comp.getY(), comp.getWidth(), value);

            }
        }
    }
    private JComponent _jcomForm;
    private boolean _bHiddenMode;
    private ArrayList _alMappedControls;
    private String _strControlPrefix;
    private boolean _bValidating;
    private String _strLastFocusedCtrl;
    private int _iFromCache;
    private Hashtable _htObjInfoId;

    /**
     * Order matters here. readForm must fill _htObjInfoId before its size is used to size the
     * control tables. The first painting pass must run before SecondPassEx. Sorting by tab index
     * must come before labels are linked to controls.
     */
    public JComponent paintForm() {

        //Timings for Debug Mode
        long lTime = System.currentTimeMillis();
        lTime = System.currentTimeMillis();
        //Call for Form Reader
        root = readForm();

        // This count only sets initial capacities. The tables still grow if more controls are
        // added.
        int iControls = _htObjInfoId.size();

        ngControls = new HashTable(iControls);
        ngObjInfo = new HashTable(iControls);
        _alMappedControls = new ArrayList(iControls / 2);
        //Main Painting Logic
        JComponent jComponent = paintObjEx(root);
        SecondPassEx(root);
        //Sorting by Tab Index
        TabIndexComparator objComp = new TabIndexComparator();
        Collections.sort(_alMappedControls, objComp);
        Object[] objCtrls = ngControls.values().toArray();
        Arrays.sort(objCtrls, objComp);
        //Mapping label for with next control
        for (int iCount = 0; iCount < objCtrls.length - 1; iCount++) {
            if (objCtrls[iCount] instanceof JLabel) {
                ((JLabel) objCtrls[iCount]).setLabelFor((JComponent) objCtrls[iCount + 1]);
            }
        }
        localizeForm();
        //Setting focus traversal
        lTime = System.currentTimeMillis();
        // Kept for the PDF export, which uses the form's name for file names and its parent chain
        // to place the dialog.
        _jcomForm = jComponent;
        jComponent.setFocusTraversalPolicy(new FormFocusTraversalPolicy());
        jComponent.setFocusCycleRoot(true);
        jComponent.setPreferredSize(
                new Dimension(getNGFormWidth(), getNGFormHeight()));
        //Releasing temporary collections
        clearCollections();
        return jComponent;
    }

    /**
     * This leaves _htObjInfoId null. Anything that uses it before the next readForm or subform
     * read throws NullPointerException.
     */
    private void clearCollections() {

        _htObjInfoId.clear();
        _htObjInfoId = null;
    }

    /**
     * Afterwards ngControls is null, and the control geometry methods throw if called.
     */
    public void clearStaticVariables() {

        if (_htSubForms != null) {
            _htSubForms.clear();
            _htSubForms = null;
        }
        if (ngControls != null) {
            ngControls.clear();
            ngControls = null;
        }
        if (ngObjInfo != null) {
            ngObjInfo.clear();
            ngObjInfo = null;
        }
        if (zoneInfo != null) {
            zoneInfo.clear();
            zoneInfo = null;
        }
        if (_alImages != null) {
            _alImages.clear();
            _alImages = null;
        }
        if (_hmDBCommands != null) {
            _hmDBCommands.clear();
            _hmDBCommands = null;
        }

        TextAreaRenderer.clearMap();
    }

    public JComponent paintForm(SubFormInfo pForm) {

        formReader frmReader = new formReader();
        //Getting the baseInfo
        root = frmReader.getRootEx(pForm);
        // Controls of a subform are prefixed with its class name and an underscore. For example,
        // class "Sub" gives the prefix "Sub_".
        _strControlPrefix = (new StringBuffer().append(frmReader.getClassName()).append("_")).toString();
        zoneInfo = frmReader.getZoneInfoHashTable();
        _htObjInfoId = frmReader.getObjInfoId();
        ngControls = new HashTable(_htObjInfoId.size());
        ngObjInfo = new HashTable(_htObjInfoId.size());
        _alMappedControls = new ArrayList(_htObjInfoId.size() / 2);
        //Main Painting Logic
        JComponent jComponent = paintObjEx(root);
        SecondPassEx(root);
        //Sorting by Tab Index
        TabIndexComparator objComp = new TabIndexComparator();
        Collections.sort(_alMappedControls, objComp);
        Object[] objCtrls = ngControls.values().toArray();
        Arrays.sort(objCtrls, objComp);
        //Mapping label for with next control
        for (int iCount = 0; iCount < objCtrls.length - 1; iCount++) {
            if (objCtrls[iCount] instanceof JLabel) {
                ((JLabel) objCtrls[iCount]).setLabelFor((JComponent) objCtrls[iCount + 1]);
            }
        }
        _jcomForm = jComponent;
        jComponent.setFocusTraversalPolicy(new FormFocusTraversalPolicy());
        jComponent.setFocusCycleRoot(true);
        jComponent.setPreferredSize(
                new Dimension(getNGFormWidth(), getNGFormHeight()));
        //Releasing temporary collections
        clearCollections();
        return jComponent;
    }

    public void CreateTiff(String pFileName) {
        // The flag stays set for the whole capture. Only a top-level form clears it at the end; a
        // subform leaves it set.
        _bValidating = true;

        try
        {
            _alImages.clear();

            getBitmaps(_jcomForm);

            if(_alImages.size() > 0)
            {
                // A fresh encode parameter object is made for each image rather than reusing one.
                Tif6EncodeParam encodeTif = new Tif6EncodeParam(5);

                // The first image creates the target file; each later image is written to a temp
                // file, appended, and the temp file is deleted.
                NIPLJ.encodeFromImage((Image)_alImages.get(0), pFileName, encodeTif);

                //Now convert all the remaining images to temp files & append them to form document

                for(int i = 1; i < _alImages.size(); i++)
                {
                    String strTempFile = File.createTempFile("Form",".tif").getAbsolutePath();
                    try
                    {
                    encodeTif = new Tif6EncodeParam(5);
                    
                    NIPLJ.encodeFromImage((Image)_alImages.get(i), strTempFile, encodeTif);
                    
                    Tif6.appendTif6IntoTif6(strTempFile, pFileName);
                    }
                    finally
                    {
                    File flDelTemp = new File(strTempFile);
                    flDelTemp.delete();
                    }
                }
                
                _alImages.clear();

                // Subforms are added only when at least one control image was produced.
                if(_htSubForms.size() > 0)
                {
                    // A subform does not append its own subforms, so only one level of nesting is
                    // added.
                    if(!_bIsSubForm) //SubForms are rendered only at first level
                    {
						
						//For every subform add the image to tiff
						
						Enumeration enumKeys = _htSubForms.keys();
						// Hashtable keys come out in no fixed order, so the order of subform pages
						// in the file is not defined.
						while(enumKeys.hasMoreElements())
						{
							SubFormInfo objInfo 	= (SubFormInfo)_htSubForms.get(enumKeys.nextElement().toString());
							SubForm     objForm = new SubForm(objInfo, _objWIInfo);

							String strTempFile = File.createTempFile("Form",".tif").getAbsolutePath();
							try
							{

							objForm.CreateTiff(strTempFile);                        

							Tif6.appendTif6IntoTif6(strTempFile, pFileName);
							}
							finally
							{
							File flDelTemp = new File(strTempFile);
							flDelTemp.delete();
							}
						}
						
				   	}
                }
            }
        }
        catch(Exception ex)
        {
            // Any failure stops the remaining pages; pages already appended stay in the file.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
        finally
        {
            if(!_bIsSubForm) _bValidating = false;
        }
    }

    /**
     * The PDF is written with the user name from getUserName and the page images from
     * createPdfImages.
     */
    public void exportAsPDF(String pFileName) throws Exception {

        PDFWriter obj = new PDFWriter(new java.io.File(pFileName), getUserName());
        obj.write(createPdfImages());
    }

    /**
     * Option indexes are 0 Open, 1 Export and 2 Cancel, with Cancel as the default. Closing the
     * dialog is treated like Cancel. _alImages is cleared in every case once the export finishes
     * or fails.
     */
    public void exportAsPDF() {

        changeCursor(Cursor.WAIT_CURSOR);
        try {
            Object[] objOptions = {NGResourceMgr.getResourceString("BTN_OPEN", this),
                NGResourceMgr.getResourceString("BTN_EXPORT", this),
                NGResourceMgr.getResourceString("BTN_CANCEL", this)};
            int iOption = JOptionPane.showOptionDialog(_jcomForm.getParent().getParent(),
                    NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("DESC_DECISION", this),
                    (new StringBuffer().append(_jcomForm.getName())).append(".pdf")
                    .append(CONST_SEPARATOR)
                    .append("PDF File").toString()),
                    NGResourceMgr.getResourceString("FORM_APPLET", this),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, objOptions, objOptions[2]);
            if (iOption == 2 || iOption == JOptionPane.CLOSED_OPTION) {
                // cancelled by the user
            } else if (iOption == 0) {
                openFormAsPDF();
            } else if (iOption == 1) {
                javax.swing.JFileChooser dlgSave = new javax.swing.JFileChooser();
                dlgSave.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
                dlgSave.setAcceptAllFileFilterUsed(false);

                dlgSave.setDialogTitle(NGResourceMgr.getResourceString("BTN_EXPORT", this));
                dlgSave.setApproveButtonText(NGResourceMgr.getResourceString("BTN_EXPORT", this));

                dlgSave.addChoosableFileFilter(new NGFileFilter("pdf",
                        NGResourceMgr.getResourceString("DESC_PDF", this)));
                // A temporary file supplies the chooser's initial selection, named after the form.
                // File.createTempFile rejects a prefix shorter than three characters, so a short
                // form name throws. The catch below handles it.
                File flSelectedFile = File.createTempFile(_jcomForm.getName(), ".pdf");
                dlgSave.setSelectedFile(flSelectedFile);
                int iRetVal = dlgSave.showSaveDialog((Frame) SwingUtilities.getAncestorOfClass(Frame.class, (JApplet) getAppletObject()));
                if (iRetVal == javax.swing.JFileChooser.APPROVE_OPTION) {
                    flSelectedFile = dlgSave.getSelectedFile();
                    // The extension check ignores case. "report" becomes "report.pdf", while
                    // "report.PDF" is kept as typed.
                    if (!flSelectedFile.getAbsolutePath().toUpperCase().endsWith(".PDF")) {
                        flSelectedFile = new java.io.File(
                                (new StringBuffer(flSelectedFile.getAbsolutePath())).append(".pdf").toString());
                    }

                    PDFWriter obj = new PDFWriter(flSelectedFile, getUserName());

                    obj.write(createPdfImages());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            _alImages.clear();
        }
        changeCursor(Cursor.DEFAULT_CURSOR);
    }

    /**
     * Writes the form to a temporary PDF, then hands it to the desktop. On Windows it goes through
     * cmd.exe /c, elsewhere through gnome-open. Only IOException is caught here.
     */
    public void openFormAsPDF() {
        try {
            File flFileName = File.createTempFile(_jcomForm.getName(), ".pdf");
            PDFWriter obj = new PDFWriter(flFileName, getUserName());
            obj.write(createPdfImages());

            String strOSName = System.getProperty("os.name");
            // os.name is matched on an uppercase "WINDOWS" substring, so any Windows variant takes
            // the first branch.
            if (strOSName.toUpperCase().indexOf("WINDOWS") != -1) {
                Runtime.getRuntime().exec(new String[]{
                    "cmd.exe", "/c",
                    flFileName.getAbsolutePath()});
            } else {
                Runtime.getRuntime().exec(new String[]{
                    "gnome-open",
                    flFileName.getAbsolutePath()});
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
	
	private void getBitmaps(JComponent pCtrl)
	{
		int iChildrenCount 	= 	pCtrl.getComponentCount();
		Component[] ChildComponents = pCtrl.getComponents();
		for(int i=0; i<iChildrenCount; i++)
		{            
			if(ChildComponents[i] instanceof JTabbedPane)
			{
				int iSelIndex = -1;
				JTabbedPane jTab = (JTabbedPane) ChildComponents[i];
				
				//First set the focus to the tab control itself.
				NGFocus(jTab.getName());
				
				//If the tab control is an embedded one, i.e., a tab control in a tab sheet then
				//select the appropriate sheet in the parent tab control.
				if(jTab.getParent().getParent() instanceof JTabbedPane)
				{
					//Case of nested tabs need to select appropriate tab
					JTabbedPane jTabParent = (JTabbedPane)jTab.getParent().getParent();
					jTabParent.setSelectedComponent(jTab.getParent());
					iSelIndex = jTab.getSelectedIndex();
				}				
				
				int iTabCount = jTab.getTabCount();
				_alImages.ensureCapacity(_alImages.size() + iTabCount);
				int iUserSelectedIndex = jTab.getSelectedIndex();
				for(int j=0; j<iTabCount; j++)
				{
					if(j != iSelIndex)
					{
						try
						{
							jTab.setSelectedIndex(j);
							_alImages.add(getComponentImage(_jcomForm));
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}					
				}
				getBitmaps(jTab);
				jTab.setSelectedIndex(iUserSelectedIndex);
			}
			else if(ChildComponents[i] instanceof ContainerPanel)
			{
				if(ChildComponents[i] instanceof ctrlPanel)
				{
					ctrlPanel objPanel = (ctrlPanel)ChildComponents[i];
					if(objPanel.isMinimized())
						objPanel.toggleState();
				}
				getBitmaps((JComponent) ChildComponents[i]);
			}
		}
		if(_alImages.isEmpty() && pCtrl instanceof ctrlForm)
		{
			_alImages = new ArrayList(1);
			_alImages.add(getComponentImage(_jcomForm));
		}
	}
	
	private BufferedImage getComponentImage(JComponent pComp)
	{
	    try
	    {
	        BufferedImage objCurrScr = new BufferedImage(pComp.getWidth(),pComp.getHeight(),BufferedImage.TYPE_INT_RGB);
	        Graphics2D g2 = objCurrScr.createGraphics();
	        Color col = g2.getColor();
	        g2.setColor(Color.white);
	        g2.fillRect(0,0,getNGFormWidth(),getNGFormHeight());
	        g2.setColor(col);
			pComp.print(g2);
	        g2.dispose();
	        return objCurrScr;
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }
	    return null;
	}
	
	public ArrayList createPdfImages()
	{
	    _bValidating = true;
	    _alImages.clear();	
		RoundedBorder.setPrinting(true);
		createPdfImages(_jcomForm);
		RoundedBorder.setPrinting(false);
		_bValidating = false;
	    return _alImages;
	}
	private void createPdfImages(JComponent pCtrl)
	{
	    int iChildrenCount 	= 	pCtrl.getComponentCount();
	    Component[] ChildComponents = pCtrl.getComponents();
	    for(int i=0; i<iChildrenCount; i++)
	    {
	        if(ChildComponents[i] instanceof JTabbedPane)
	        {
	            int iSelIndex = -1;
	            JTabbedPane jTab = (JTabbedPane) ChildComponents[i];
	            
	            //First set the focus to the tab control itself.
	            NGFocus(jTab.getName());
	            
	            //If the tab control is an embedded one, i.e., a tab control in a tab sheet then
	            //select the appropriate sheet in the parent tab control.
	            if(jTab.getParent().getParent() instanceof JTabbedPane)
	            {
	                //Case of nested tabs need to select appropriate tab
	                JTabbedPane jTabParent = (JTabbedPane)jTab.getParent().getParent();
	                jTabParent.setSelectedComponent(jTab.getParent());
	                iSelIndex = jTab.getSelectedIndex();
	            }				
	            
	            int iTabCount = jTab.getTabCount();
	            _alImages.ensureCapacity(_alImages.size() + iTabCount);
	            int iUserSelectedIndex = jTab.getSelectedIndex();
	            for(int j=0; j<iTabCount; j++)
	            {
	                if(j != iSelIndex)
	                {
	                    try
	                    {
	                        jTab.setSelectedIndex(j);
	                        _alImages.add(getPdfImage(_jcomForm));
	                    }
	                    catch(Exception ex)
	                    {
	                        ex.printStackTrace();
	                    }
	                }					
	            }
				createPdfImages(jTab);
	            jTab.setSelectedIndex(iUserSelectedIndex);
	        }
	        else if(ChildComponents[i] instanceof ContainerPanel)
	        {
	        	if(ChildComponents[i] instanceof ctrlPanel)
				{
					ctrlPanel objPanel = (ctrlPanel)ChildComponents[i];
					if(objPanel.isMinimized())
						objPanel.toggleState();
				}
	            createPdfImages((JComponent) ChildComponents[i]);
	        }
	    }
	    if(_alImages.isEmpty() && pCtrl instanceof ctrlForm)
	    {
	        _alImages = new ArrayList(1);
	        _alImages.add(getPdfImage(_jcomForm));
	    }
	}
	
	private PdfImage getPdfImage(JComponent pComp)
    {
        ByteArrayOutputStream baosRGB = null;
        try
        {
            BufferedImage objImage = getComponentImage(pComp);
            baosRGB = new ByteArrayOutputStream();
			int data[] = ((DataBufferInt)objImage.getRaster().getDataBuffer()).getData();
			for(int i=0;i<data.length;i++)
			{
			    Color col = new Color(data[i]);
				byte[] yRGB = {(byte)col.getRed(),
				        (byte)col.getGreen(), (byte)col.getBlue()};
				baosRGB.write(yRGB, 0, yRGB.length);
			}
            baosRGB.flush();
            PdfImage objPdfImage = new PdfImage(objImage.getWidth(),objImage.getHeight());
            objPdfImage.setImageBuffer(baosRGB.toByteArray());
            return objPdfImage;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (baosRGB != null)
            {
                try
                {
                    baosRGB.close();
                }
                catch(IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

	public ArrayList getBitmaps()
	{
		_bValidating = true;
		_alImages.clear();	
		RoundedBorder.setPrinting(true);
		getBitmaps(_jcomForm);
		RoundedBorder.setPrinting(false);
		_bValidating = false;
		return _alImages;
	}
	
	public void print()
	{
		//Get the bitmaps of the form as the pages to print
		PrintDialog objPrintDialog = new PrintDialog();
		objPrintDialog.setComponent(_jcomForm);
		objPrintDialog.setPages(getBitmaps());
		objPrintDialog.setVisible(true);
	}
	
	public void quickPrint(boolean pPrintDialog)
	{
		_bValidating=true;
		RoundedBorder.setPrinting(true);
		_jcomForm.repaint();
        PrintDialog objPrintDialog = new PrintDialog();
		objPrintDialog.setComponent(_jcomForm);
		objPrintDialog.quickPrint(pPrintDialog);
		RoundedBorder.setPrinting(false);
		_jcomForm.repaint();
		_bValidating=false;
	}
	
	private void HideSheets(ctrlTab pTabControl)
	{
		String strSheetDetails	= pTabControl.getSheetAttributes();
		if(strSheetDetails.trim().length() > 0)
		{
			if(strSheetDetails.charAt(0) == '<')
			{
				try
				{
					//Rule based hiding: build the DOM structure, execute the rules 1 by 1 and hide
					//corresponding tab sheets if any.
					XMLReader objReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
					objReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					objReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					Builder objBuilder = new Builder(objReader);
					Element rootNode = objBuilder.build(new StringReader(strSheetDetails)).getRootElement();
					Elements objRuleNodes = rootNode.getChildElements("Rule");
					String strQuery = null;
					List alSheets = new ArrayList();
					for(int iRule = 0; iRule < objRuleNodes.size(); iRule++)
					{
						try
						{
							Element objRuleNode = objRuleNodes.get(iRule);
							strQuery = replaceControlValues(objRuleNode.getFirstChildElement("Conds").getValue(),false);
							Vector vectData	= ExecuteSelectQuery(strQuery);
							if((vectData != null) && (vectData.size() > 0))
							{
								Vector vectRow = (Vector)vectData.get(0);
								String strValue = vectRow.get(0).toString();
								if(strValue.trim().length() > 0)
								{
									//Now hide corresponding sheet
									Nodes objHidSheetNodes = objRuleNode.query("Actions/HideSheets/HideSheet");
									int iNodeCount = objHidSheetNodes.size();
									for(int iNode = 0; iNode < iNodeCount; iNode++)
									{
										String strShtCaption = objHidSheetNodes.get(iNode).getValue();
										for(int iSheet = 0; iSheet < pTabControl.getTabCount(); iSheet++)
										{
											if(pTabControl.getTitleAt(iSheet).equalsIgnoreCase(strShtCaption))
											{
												alSheets.add(new Integer(iSheet));
												break;
											}
										}
									}
									
								}
							}
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
					if(!alSheets.isEmpty())
					{
						Collections.sort(alSheets,Collections.reverseOrder());
						for(int iIndex = 0; iIndex < alSheets.size(); iIndex++)
						{
							pTabControl.setVisibleAt(((Integer)alSheets.get(iIndex)).intValue(),false);
						}
					}
					return;
				}
				catch(ParsingException ex)
				{
					ex.printStackTrace();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
				catch(SAXException ex)
				{
					ex.printStackTrace();
				}
				catch(ParserConfigurationException ex)
				{
					ex.printStackTrace();
				}
			}
			String strConditionType = strSheetDetails.substring(0,3);
			try
			{
				strSheetDetails = strSheetDetails.substring(strSheetDetails.indexOf("|") + 1,strSheetDetails.lastIndexOf("|"));
			}
			catch(StringIndexOutOfBoundsException ex)
			{
				return;
			}
			StringTokenizer stSheets = new StringTokenizer(strSheetDetails,"|");
			while(stSheets.hasMoreTokens())
			{
				boolean bHide = false;
				StringTokenizer stInner = new StringTokenizer(stSheets.nextToken(),";");
				StringTokenizer stCondToken = new StringTokenizer(stInner.nextToken(),",");
				
				if(strConditionType.equalsIgnoreCase("ACT"))
				{
					//Set hide flag depending on WFActivityName
					if(CheckCondition(stCondToken.nextToken(),stCondToken.nextToken()))
						bHide = true;
				}
				else if(strConditionType.equalsIgnoreCase("EXT"))
				{
					//Set hide flag depending upon database query result	     
					StringBuffer sbQuery = new StringBuffer(50);
					sbQuery.append("Select Count(*) From ");  
					sbQuery.append(stCondToken.nextToken());
					sbQuery.append(" Where ");					
					sbQuery.append(stCondToken.nextToken());
					sbQuery.append(" ");
					sbQuery.append(stCondToken.nextToken());
					sbQuery.append(" ");
					sbQuery.append(stCondToken.nextToken());
					while(stCondToken.hasMoreTokens())
					{
						sbQuery.append(",");
						sbQuery.append(stCondToken.nextToken());
					}
					//Substitute Actual values
					String strQuery = replaceControlValues(sbQuery.toString(),false);
					Vector vectData	= ExecuteSelectQuery(strQuery);
					if((vectData != null) && (vectData.size() > 0))
					{
						Vector vectRow = (Vector)vectData.get(0);
						String strValue = vectRow.get(0).toString();
						if(strValue.trim().length() > 0)
						{
							if(Integer.parseInt(strValue) > 0)
								bHide = true;
						}
					}
				}

				if(bHide)
				{
					StringTokenizer stHiddenSheets = new StringTokenizer(stInner.nextToken(),",");
					int iIndex = 0;
					while(stHiddenSheets.hasMoreTokens())
					{ 	iIndex = Integer.parseInt(stHiddenSheets.nextToken());
						pTabControl.setVisibleAt(iIndex,false);
					}
				}
			}
		}
	}
	
	private boolean CheckCondition(String pSign, String pActivityName)
	{
		if(pSign.equalsIgnoreCase("="))
		{
			if(_objWIInfo.getWFActivityName().equalsIgnoreCase(pActivityName))
				return true;
		}
		else if(pSign.equalsIgnoreCase("!="))
		{
			if(!_objWIInfo.getWFActivityName().equalsIgnoreCase(pActivityName))
				return true;
		}
		return false;
	}
	
	public void setFieldValueBag(String fieldValueBag)
	{
		long lTime2 = System.currentTimeMillis();
		boolean bRetVal = true;
		try
		{
			if( (fieldValueBag != null) && (fieldValueBag.trim().length() > 0) )
			{
				if(fieldValueBag.indexOf("<FieldValueBag>") != -1)
				{
					bRetVal = false;
					XMLParser xmlParser = new XMLParser();
					xmlParser.setInputXML(fieldValueBag);
					int iCount;
					int iSize = _alMappedControls.size();
					for(iCount = 0; iCount < iSize; iCount++)
					{
						try
						{
							JComponent comp = (JComponent)_alMappedControls.get(iCount);
							if(comp != null)
							{
								String strControlName = comp.getName();
								if( (comp instanceof ctrlFieldValueInterface) && !(comp instanceof JTable) )
								{
									strControlName = strControlName.substring(_strControlPrefix.length());
									String strValue = xmlParser.getFieldValue(strControlName);
									if(strValue != null)
									{
										FieldValue fieldValue = new FieldValue();
										fieldValue.setSelectedValue(strValue);
										if(comp instanceof ctrlCombo)
										{
											String strListXml = xmlParser.getValueListXml(strControlName);
											if(strListXml != null && (strListXml.trim().length() > 0) )
											{
												int iList;
												XMLParser ListParser = new XMLParser();
                                                ListParser.setInputXML(strListXml);
                                                int iListCount = ListParser.getNoOfFields("List");
                                                if(iListCount > 0)
                                                {
                                                    fieldValue.setNoOfListValues((short)iListCount);
                                                    Vector ValueList = new Vector();
                                                    ValueList.add(ListParser.getFirstValueOf("List"));
                                                    for(iList = 1; iList < iListCount; iList++)
                                                    {
                                                        ValueList.add(ListParser.getNextValueOf("List"));
                                                    }
                                                    fieldValue.setListValues(ValueList);
                                                }
                                            }
                                        }
	                                    ctrlFieldValueInterface ctrlInterface = (ctrlFieldValueInterface) comp;
	                                    ctrlInterface.setFieldValue(fieldValue);
                                    }
								}
							}
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
				else
				{
					setFieldValueBag(_alMappedControls, fieldValueBag);
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		System.out.println("***** Total to setFVB:"+(System.currentTimeMillis() - lTime2));
		//Check For tab Control HideSheet Rules if there are any?
		try
		{
			//Now iterate through all the tab controls one by one, get their hs flags and
			//if condition is satisfied then hide the specified sheets
			if(_alHSTabsList != null && (_alHSTabsList.size() > 0) )
			{
				for(int i = 0; i < _alHSTabsList.size(); i++)
				{
					HideSheets((ctrlTab)_alHSTabsList.get(i));
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		ngfUserInterface objNgfUser = getNgfUserObject();
		if(objNgfUser != null)
		{
			try
            {
			    System.currentTimeMillis();
			    ((ngfCommandInterface)_jcomForm).ProcessEvent("FIELDVALUEBAGSET");
			    String sControlXml = objNgfUser.fieldValueBagSet();
			    ParseControlXML(sControlXml);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
		}
	    System.currentTimeMillis();
		
		try
		{
			if(bRetVal)
			{
				Object[] arg1 = { getFieldValueBagEx() };
				javaScriptObject.call("NGF_NotifyDataLoaded", arg1);
			}
			else
			{
				Object[] arg2 = null;
				javaScriptObject.call("NGF_NotifyDataLoaded", arg2);
			}
		}
		catch(Exception exception)
		{
			System.out.println("Unable to locate NGF_NotifyDataLoaded function in Class JSObject.");
		}
	}
	
	private void setFieldValueBag(List pFields,String pDataXml) throws Exception
	{
		XMLReader objReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		objReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		objReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Builder objBuilder = new Builder(objReader);
		Document docFIeldValueBag = objBuilder.build(new StringReader(pDataXml));
		Element rootNode = docFIeldValueBag.getRootElement();
		if(rootNode.getLocalName().equalsIgnoreCase("Attributes"))
		{
			FieldValue fieldValue = new FieldValue();
			int iCount;
			int iSize = pFields.size();
			for(iCount = 0; iCount < iSize; iCount++)
			{
			    try
			    {
					Component comp = (Component)pFields.get(iCount);
					if(comp != null)
					{
						if(comp instanceof ctrlFieldValueInterface)
						{
							String strControlName = comp.getName();
							//Get the Column name
							StringTokenizer stNodes = new StringTokenizer(strControlName.substring(_strControlPrefix.length()),".");
							Element nodeChild;
							Element nodeParent = rootNode;
							nodeChild = getFirstChildElement(rootNode,stNodes.nextToken());
							while(stNodes.hasMoreTokens() && nodeChild != null)
							{
								nodeParent = nodeChild;
								nodeChild = getFirstChildElement(nodeChild,stNodes.nextToken());
							}
							if(nodeChild != null)
							{
								if((comp instanceof IArrayControl) && (((IArrayControl)comp).isArray()))
								{
									Elements nodeChilds = getChildElements(nodeParent,nodeChild.getLocalName());
									int iRows = nodeChilds.size();
									if(iRows > 0)
									{
										Nodes objNodes = new Nodes();
										for(int i = 0; i < iRows; i++)
										{
											objNodes.append(nodeChilds.get(i));
										}
										fieldValue.setArrayData(objNodes);
									}
								}
								else
								{
									fieldValue.setSelectedValue(nodeChild.getValue());
								}
							}
							if(fieldValue.isModified())
							{
			                    ctrlFieldValueInterface ctrlInterface = (ctrlFieldValueInterface) comp;
			                    ctrlInterface.setFieldValue(fieldValue);
							}
						}
						else if(comp instanceof ctrlRepeater)
						{
							//Invoke setFieldValueXml method on component
							((ctrlRepeater)comp).setFieldValueXml(rootNode,_strControlPrefix);
						}
			        }
			    }
			    catch(Exception ex)
			    {
			        ex.printStackTrace();
				}
				finally
				{
					fieldValue.setModified(false);
				}
			}
		}
	}

	public Element getFirstChildElement(Element pRoot,String pChildName)
	{
		Element nodeChild = null;
		if(pRoot != null && pChildName != null)
		{
			nodeChild =  pRoot.getFirstChildElement(pChildName);
			if(nodeChild == null)
			{
				nodeChild =  pRoot.getFirstChildElement(pChildName.toUpperCase(Locale.ENGLISH));
			}
		}
		return nodeChild; 
	}
	public Elements getChildElements(Element pRoot,String pChildName)
	{
		Elements nodeChilds = null;
		if(pRoot != null && pChildName != null)
		{
			nodeChilds =  pRoot.getChildElements(pChildName);
			if(nodeChilds == null || nodeChilds.size() == 0)
			{
				nodeChilds =  pRoot.getChildElements(pChildName.toUpperCase(Locale.ENGLISH));
			}
		}
		return nodeChilds; 
	}

	public String getFieldValueBag()
	{
		StringBuffer sbFieldValueBag = new StringBuffer("<FieldValueBag>");
		int iCount;
		int iSize = _alMappedControls.size();
		for(iCount = 0; iCount < iSize; iCount++)
		{
			JComponent comp = (JComponent)_alMappedControls.get(iCount);
			if((comp instanceof ctrlFieldValueInterface) && !(comp instanceof JTable))
			{
				String strControlName = comp.getName();
				FieldValue fieldValue = ((ctrlFieldValueInterface)comp).getFieldValue();
				if(fieldValue != null)
				{
					sbFieldValueBag.append("<Field>");
					sbFieldValueBag.append("<Name>");
					sbFieldValueBag.append(strControlName.substring(_strControlPrefix.length()).toUpperCase(Locale.ENGLISH));
					sbFieldValueBag.append("</Name>");
					sbFieldValueBag.append("<Value>");
					sbFieldValueBag.append(escapeXmlText(fieldValue.getSelectedValue()));
					sbFieldValueBag.append("</Value>");
					sbFieldValueBag.append("</Field>");
				}
			}
		}
		sbFieldValueBag.append("</FieldValueBag>");
		return sbFieldValueBag.toString();
	}

	private static String escapeXmlText(String pValue)
	{
		if(pValue == null)
			return null;
		return pValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

  public String getFieldValueBagEx()
      {
          try {
              Element nodeRoot = new Element("Attributes");
              FieldValue fieldValue;
              String strControlName = null;
              int iSize = _alMappedControls.size();
              JComponent comp;
              for(int iCount = 0; iCount < iSize; iCount++) {
                  try {
                      boolean bArray = false;
                      comp = (JComponent) _alMappedControls.get(iCount);

                      if(comp instanceof ctrlRepeater)
                          ((ctrlRepeater)comp).getFieldValueXml(nodeRoot, _strControlPrefix);

                      if(comp instanceof ctrlFieldValueInterface)
                      {
                          strControlName = comp.getName();
                          if(comp instanceof JTable) {
                              bArray = ((LVWInfo)ngObjInfo.get(strControlName)).isArray();
                          }
                          else if(comp instanceof JList) {
                              bArray = ((ListComboInfo)ngObjInfo.get(strControlName)).isArray();
                          }
                          fieldValue = ((ctrlFieldValueInterface)comp).getFieldValue();
                          if(fieldValue != null)
                          {
                              strControlName = strControlName.substring(_strControlPrefix.length());
                              String strValue = fieldValue.getSelectedValue();
                              StringTokenizer stNodes = new StringTokenizer(strControlName, ".");
                              String strName = stNodes.nextToken();
                              Element nodeChild = nodeRoot.getFirstChildElement(strName);
                              if(nodeChild == null){
                                  nodeChild = new Element(strName);
                                  nodeRoot.appendChild(nodeChild);
                              }
                              while(stNodes.hasMoreTokens()){
                                  strName = stNodes.nextToken();
                                  Element nodeInnerChild = nodeChild.getFirstChildElement(strName);
                                  if(nodeInnerChild == null){
                                      nodeInnerChild = new Element(strName);
                                      nodeChild.appendChild(nodeInnerChild);
                                  }
                                  nodeChild = nodeInnerChild;
                              }
                              if(bArray){
                                  Attribute atrUnbounded = new Attribute("Unbounded","");
                                  nodeChild.addAttribute(atrUnbounded);
                                  Nodes childnodes = fieldValue.getArrayData();
                                  if(childnodes != null && childnodes.size() > 0){
                                      ParentNode parent = nodeChild.getParent();
                                      parent.removeChild(nodeChild);
                                      for(int iChild = 0;iChild < childnodes.size(); iChild++){
                                          parent.appendChild(childnodes.get(iChild));
                                      }
                                  }
                              }else{
                                  try{
                                      nodeChild.appendChild(strValue);
                                  }catch(IllegalCharacterDataException ex){
                                      char[] cIllegalCharSet = {};
                                      for(int i=0;i<cIllegalCharSet.length;i++){
                                          strValue = strValue.replace(cIllegalCharSet[i],' ');
                                      }
                                      nodeChild.appendChild(strValue);
                                  }
                              }
                          }
                      }
                  }
                  catch(Exception ex)
                  {
                      System.out.println("Error Field: "+strControlName );
                      ex.printStackTrace();
                      return null;
                  }
              }
              if(_hmSubFormData != null){
                  try{
                      Iterator itrData = _hmSubFormData.values().iterator();
                      while(itrData.hasNext()){
                          Nodes dataNodes = (Nodes)itrData.next();
                          int iCount = dataNodes.size();
                          for(int iIndex = 0; iIndex < iCount; iIndex++) {
                              nodeRoot.appendChild(dataNodes.get(iIndex).copy());
                          }
                      }
                  }catch(Exception ex){
                      ex.printStackTrace();
                  }
              }
              return nodeRoot.toXML();
          }   catch(Exception ex){
              ex.printStackTrace();
          }
          return null;
      }

  private PictureInfo createPicInfo()
     {
         PictureInfo objPicInfo = new PictureInfo();
         objPicInfo.setVisible(false);
         return objPicInfo;
     }

     public ctrlPicture getErrorImage()
     {
          if(_objPic == null)
          {
            PictureInfo objPicInfo = createPicInfo();
            _objPic = new ctrlPicture(objPicInfo, this);
            URL objUrl = getClass().getResource("/stop2.jpg");
            Image img = new ImageIcon(objUrl).getImage();
            _objPic.setImageData(img);
          }
          return _objPic;
     }

   public boolean isErrorAlert()
     {
        return root.isErrorAlert();
     }

  private Hashtable AttachRegisteredCommand(ObjInfo objInfo)
      {
          String sRegisteredCommandString = objInfo.getCommandAssociated();
          Hashtable CommandInfoTable = null;
          String[] sParameter = null, sRetVal = null;
          if(!sRegisteredCommandString.equals(""))
          {
              CommandInfoTable = new Hashtable(5);
              StringTokenizer st = new StringTokenizer(sRegisteredCommandString,";");
              while(st.hasMoreTokens())
              {
                  String strCommandString = st.nextToken();
                  NGStringTokenizer stInner = new NGStringTokenizer(strCommandString, ",");
                  String sEvent = stInner.nextToken();

                  String sCommandName = stInner.nextToken();
                  
                  if(sCommandName.charAt(0) == 'D') {
                      readDBCommand((objInfo.getName() +"."+ sEvent).toUpperCase(Locale.ENGLISH), strCommandString, false);
                      continue;
                  }

                  if(sCommandName.startsWith("<WS>")) {
                      while(!strCommandString.endsWith("</WS>") && st.hasMoreTokens()) {
                          strCommandString = strCommandString +";"+st.nextToken();
                      }
                      WSManager.getManager().registerService(objInfo.getName() + "." + sEvent, strCommandString.substring(strCommandString.indexOf(",")+1));
                      continue;
                  }

                  if(sCommandName.charAt(0) == '<') {
                    while(!strCommandString.endsWith(">") && st.hasMoreTokens()) {
                        strCommandString = strCommandString +";"+st.nextToken();
                    }
                    readDBCommand((objInfo.getName() +"."+ sEvent).toUpperCase(Locale.ENGLISH), strCommandString.substring(strCommandString.indexOf(",")+1), true);
                    continue;
                  }

                  RegisteredCommandInfo regCommandInfo = new RegisteredCommandInfo();
                  regCommandInfo.setCommandType(sCommandName.charAt(0));
                  regCommandInfo.setControlName(objInfo.getName());
                  regCommandInfo.setEventName(sEvent);
                  if (sCommandName.charAt(0) == 'U')
                  {
                    int iParamCount = Integer.parseInt(stInner.nextToken());
                    int iRetValCount = Integer.parseInt(stInner.nextToken());
                    sParameter = null;
                    sRetVal = null;
                    if(iParamCount > 0){
                         sParameter =  new String[iParamCount];
                    }
                    if(iRetValCount > 0){
                         sRetVal = new String[iRetValCount];
                    }
                    for (int iCount = 0; iCount < iParamCount; iCount++)
                         sParameter[iCount] = stInner.nextToken();
                    if (iParamCount == 0)
                    {
                        stInner.nextToken(); //This nextToken() is used to eat up additional comma.
                    }
                    for (int iCount = 0; iCount < iRetValCount; iCount++)
                    {
                         try
                         {
                           sRetVal[iCount] = stInner.nextToken().substring(1);
                         }catch(Exception e)
                         {
                           sRetVal[iCount] = "";
                         }
                    }
                    regCommandInfo.setCommandName(sCommandName.substring(1)); //This substring strips the command type prefix
                    regCommandInfo.setParameters(sParameter);
                    regCommandInfo.setReturnVals(sRetVal);

                   }
                   else if (sCommandName.charAt(0) == 'M')
                   {
                        String scriptText = stInner.restString();
                        regCommandInfo.setScriptText(scriptText);
                   }
                   else if (sCommandName.charAt(0) == 'F')
                   {
                       regCommandInfo.setCommandName(sCommandName.substring(1));
                       sParameter = new String[stInner.countTokens()];
                       int iTokenCount = stInner.countTokens();
                       for(int i=0; i<iTokenCount; i++) {
                            sParameter[i] = stInner.nextToken();
                            if(_strFragClass != null) {
                                sParameter[i] = updateFragmentPrefix(sParameter[i]);
                            }
                       }
                       regCommandInfo.setParameters(sParameter);
                       if(regCommandInfo.getCommandName().equals("GetNGSubForm")){
                           if(_lsSubFomrs == null){
                               _lsSubFomrs = new ArrayList();
                           }
                           _lsSubFomrs.add(sParameter);
                       }
                   }
                   CommandInfoTable.put(sEvent.toUpperCase(Locale.ENGLISH), regCommandInfo);
              }
          }

          return CommandInfoTable;
      }

private void readDBCommand(String pKey, String pCMDString, boolean pXmlType) {

        ArrayList alDBCommands = (ArrayList)_hmDBCommands.get(pKey);
        if(alDBCommands == null) {
            alDBCommands = new ArrayList();
        }

        if(pXmlType) { // XML Command Type
            try {
               Builder objBuilder = new Builder();
               Document docFIeldValueBag = objBuilder.build(new StringReader(pCMDString));
               Element rootNode = docFIeldValueBag.getRootElement();
               Elements nodeCMDs = rootNode.getChildElements("CMD");
               for(int i=0;i<nodeCMDs.size();i++) {
                    Element nodeCMD = nodeCMDs.get(i);
                    String strQuery = nodeCMD.getAttribute("Qry").getValue();
                    String strCtrls = nodeCMD.getAttribute("Ctrls").getValue();
                    int iCache = Integer.parseInt(nodeCMD.getAttribute("Cache").getValue());

                    if(_strFragClass != null) { // For Fragments adjusting fragment prefix in control names
                        StringBuffer sbCtrls = new StringBuffer(50);
                        String[] strTemps = strCtrls.split(",");
	                    for(int iCtrls=0; iCtrls<strTemps.length; iCtrls++){
		                    sbCtrls.append(updateFragmentPrefix(strTemps[iCtrls]));
		                    sbCtrls.append(",");
	                    }
	                    strCtrls = sbCtrls.toString();
                    }

                    DBCommand objCommand = new DBCommand(strQuery, strCtrls, iCache);
                    alDBCommands.add(objCommand);
               }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
           

        } else { // Simple query type

            StringTokenizer stCaching;
            try {
                stCaching = new StringTokenizer(pCMDString, String.valueOf('\u00b5'));
                String strCommand = stCaching.nextToken();
                int iFromCache = 0;
                if(stCaching.hasMoreTokens()) {
                   try {
                     iFromCache = Integer.parseInt(stCaching.nextToken());
                   } catch(Exception ex) {
                   }
                }
                StringTokenizer stTokens = new StringTokenizer(strCommand, ",");
                stTokens.nextToken();
                String strControl = stTokens.nextToken();
                strControl = strControl.substring(1);
                JComponent comp = (JComponent)ngControls.get(strControl);
                String strTableName = stTokens.nextToken();
                String strTableType = strTableName.substring(0,1);
                String strParam = stTokens.nextToken();
                StringBuffer sbCondition = new StringBuffer("");
                if(stTokens.hasMoreTokens()) {
                        sbCondition.append(stTokens.nextToken());
                        while(stTokens.hasMoreTokens()) {
                            sbCondition.append(",");
                            sbCondition.append(stTokens.nextToken());
                        }
                } else if(strTableType.equals("T") && comp instanceof NGListView) {
                    sbCondition.append(" ItemIndex = '");
                    sbCondition.append(_objWIInfo.getWFFolderId());
                    sbCondition.append("' AND ItemType = '");
                    sbCondition.append(_objWIInfo.getItemType());
                    sbCondition.append("'");
                }

                if(comp instanceof NGListView) { // Special handling in case of ListView
                    StringTokenizer stParams = new StringTokenizer(strParam, String.valueOf('\u0017'));
                    StringBuffer sbColumns = new StringBuffer(50);
                    StringBuffer sbParam = new StringBuffer(50);
                    while(stParams.hasMoreTokens()) {
                        StringTokenizer strFields = new StringTokenizer(stParams.nextToken(), String.valueOf('\u0019'));
                        sbColumns.append(strFields.nextToken()); // for column indexes in odbc.
                        sbColumns.append(",");
                        sbParam.append(strFields.nextToken()); // for columns in odbc.
                        sbParam.append(",");
                    }
                    strParam = sbParam.substring(0,sbParam.length()-1);

                    if(strTableType.equals("T")) {
                        sbParam.append("ItemIndex,ItemType");
                        if(_alTransLVW == null) {
                            _alTransLVW = new ArrayList(5);
                        }
                         _alTransLVW.add(comp);
                    } else {
                        sbParam = new StringBuffer(sbParam.substring(0, sbParam.length()-1));
                    }
                    NGListView control = (NGListView)comp;
                    control.setDBDetails(strTableName + "(" + sbParam.toString() + ")");
                    control.setTableCondition(sbCondition.toString());
                    control.setColumnIndexes(sbColumns.substring(0, sbColumns.length()-1));
                    strTableName = strTableName.substring(1);
                }
                StringBuffer sbQuery = new StringBuffer("");
                sbQuery.append("Select ");
                sbQuery.append(strParam);
                sbQuery.append(" from ");
                sbQuery.append(strTableName);
                if(sbCondition.length() > 0){
                    sbQuery.append(" Where ");
                    sbQuery.append(sbCondition.toString());
                }
                
                DBCommand objCommand = new DBCommand(sbQuery.toString(), strControl, iFromCache);
                objCommand.setAppendQuotes(true);
                alDBCommands.add(objCommand);

            } catch(Exception ex) {
                System.out.println("Error while reading command:" + pCMDString);
                ex.printStackTrace();
                return;
            }
        }
        _hmDBCommands.put(pKey, alDBCommands);
    }


   public void ShowImage(String sControlName, String sPicturePath)
        {
           if(((ObjInfo)ngObjInfo.get(sControlName)).getControlType() == 6)
           {
             ctrlPicture control = (ctrlPicture)ngControls.get(sControlName);
            if (control != null)
            {
                ImageIcon img = new ImageIcon(sPicturePath);
                control.setImageData(img.getImage());
                try
                {
                    control.repaint();
                }catch(Exception ex){
                    // Ignoring RTE
                }
            }
          } 
        }

        /*
           Allows user/developer to display image from bytes.
           If pCtrlName is not an instance of ctrlPicture, no action is performed.
        */
        public void ShowImage(String pCtrlName, byte[] pImagebuf) {
            JComponent control = (JComponent)ngControls.get(pCtrlName);
            if(control instanceof ctrlPicture) {
                ((ctrlPicture)control).setImageData(pImagebuf, 0, pImagebuf.length);
            }
        }

        public void ShowImage(String pCtrlName, URL pURL) {
            JComponent control = (JComponent)ngControls.get(pCtrlName);
            if(control instanceof ctrlPicture) {
                try {
                    InputStream is = pURL.openStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] ba = new byte[1024];
                    int iByteRead = 0;
                    while((iByteRead = is.read(ba, 0, ba.length)) != -1) {
                        baos.write(ba, 0, iByteRead);
                    }
                    baos.flush();
                    is.close();
                    byte[] bImgBuf = baos.toByteArray();
                    ShowImage(pCtrlName, bImgBuf);
                } catch(Exception ex) {
                }

            }
        }

  public AutoCompute getControl(String sControlName)
      	{
                try
                {
                 return (AutoCompute)ngControls.get(sControlName);
                } catch (ClassCastException ex)
                {
                 return null;
                }
      	}

  public JComponent getAppletControl(String sControlName)
        {
                return (JComponent)ngControls.get(sControlName);
        }

  public void setAppletControl(String sControlName, JComponent pComp)
        {
                ngControls.put(sControlName, pComp);
        }

      	
  private int getControlType(String sControlType)
      	{
                if(sControlType.equals("JKey"))
                        return 13;
                else if(sControlType.equals("JTitle"))
                        return 12;
                else if(sControlType.equals("JLabel"))
                        return 1;
                else if(sControlType.equals("JText"))
                        return 2;
                else if(sControlType.equals("JCombo"))
                        return 3;
                else if(sControlType.equals("JButton"))
                        return 4;
                else if(sControlType.equals("JList"))
                        return 5;
                else if(sControlType.equals("JPicture"))
                        return 6;
                else if(sControlType.equals("JCheck"))
                        return 7;
                else if(sControlType.equals("JRadio"))
                        return 8;
                else if(sControlType.equals("JPanel"))
                        return 9;
                else if(sControlType.equals("JTab"))
                        return 11;
                else if(sControlType.equals("JMask"))
                        return 14;
                else if(sControlType.equals("JPanel"))
                        return 0;
                else if(sControlType.equals("JTable"))
                        return 15;
                else if(sControlType.equals("JDatePicker"))
                        return 16;
                else if(sControlType.equals("JSpinner"))
                        return 17;
                else
                        return -1;
      	}
    
    public void setNGValue(String sControlName, String value) {
        
        ObjInfo objInfo = null;

        try {
            JComponent comp = (JComponent) ngControls.get(sControlName);

            // Multi-line text and list controls sit two levels below the component that is placed
            // on the form. The repeater test below must look at the parent of that outer
            // component.
            if (comp instanceof ctrlMultiText || comp instanceof ctrlList)
                comp = (JComponent) comp.getParent().getParent();

            // Controls inside a repeater are addressed through the repeater's cells by name.
            // Neither ngObjInfo nor the control's type is consulted on this path.
            if (comp.getParent() instanceof ctrlRepeater) {
                ctrlRepeater _ctrlRepeater = (ctrlRepeater) getTargetControl(comp.getParent().getName());
                _ctrlRepeater.setCellValue(sControlName, value);
            } else {
                objInfo = (ObjInfo) ngObjInfo.get(sControlName);

                switch (objInfo.getControlType()) {
                case 1:
                    ctrlLabel control = (ctrlLabel) ngControls.get(sControlName);
                    if (control != null)
                        control.setText(value);
                    break;
                case 2:
                	javax.swing.text.JTextComponent ctrlobjtext=(javax.swing.text.JTextComponent)ngControls.get(sControlName);

                	if (ctrlobjtext != null) {
                		// decimal values are shown with the locale's decimal separator
                		if(((DataValidationInterface)ctrlobjtext).getTypeOfVal()==4)
                		{
                			// Every '.' in the value is replaced with the locale's decimal
                			// separator. The replacement is prefixed with a backslash because
                			// replaceAll treats '\' and '$' specially in replacement text. For
                			// example, "12.5" becomes "12,5" where the separator is ','.
                			String regFindPattern = "\\.";
                			String regReplacePattern = "\\";
                			DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance();
                			DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
                			regReplacePattern = regReplacePattern + decimalFormatSymbols.getDecimalSeparator();
                			value =  value.replaceAll(regFindPattern, regReplacePattern);
                		}
                		String strPrevVal = ctrlobjtext.getText();
                		ctrlobjtext.setText(value);
                		// This flag is static, so clearing it affects every DataVerifier. It is
                		// reset before each programmatic check so the check runs for this value.
                		DataVerifier._bEventFired = false;
                		boolean bVarify = false;
                		// If the verifier rejects the new text, the previous text is restored and
                		// the method returns. A rejected value is never left in the control.
                		bVarify = dataVerifier.shouldYieldFocus(ctrlobjtext);
                		if(bVarify==false)
                		{
                			ctrlobjtext.setText(strPrevVal);
                			return;
                		}               		
                	}
                	break;
                case 3:
                    ctrlCombo acontrol = (ctrlCombo) ngControls.get(sControlName);
                    
                    int flag = 0;
                    if (acontrol != null) {
                        acontrol.setSelectedItem(value);
                    }
                    break;
                case 4:
                    ctrlButton control1 = (ctrlButton) ngControls.get(sControlName);
                    
                    if (control1 != null)
                        control1.setText(value);
                    break;
                case 5:
                    ctrlList ctrList = (ctrlList)ngControls.get(sControlName);
                    ListComboInfo ObjListComboInfo =  (ListComboInfo)ctrList.getObjInfo();
                    
                    // Boolean lists match the value case-insensitively against the item values,
                    // then select by item text. An empty or blank value is mapped to the item
                    // value "null". The loop bound comes from getVector() while items are read
                    // from MappedValues, so both must have the same length.
                    if (ObjListComboInfo.getDataType() == ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
                        if (value.trim().length() == 0)
                            value =  "null";
                        for (int i=0;i < ctrList.getVector().size();i++){
                            ListComboItem Item = (ListComboItem) ctrList.MappedValues.get(i);
                            if (( Item.getItemValue()).equalsIgnoreCase(value)) {
                                ctrList.setSelectedValue(Item.getItemText(),true);
                                break;
                            }
                        }
                    } else {
                        ctrlList list = (ctrlList)ngControls.get(sControlName);
                        ListModel model;
                        if (list != null) {
                            model = list.getModel();
                            int cnt = model.getSize();
                            // Non-boolean lists match the displayed element exactly with equals.
                            // If nothing matches, the current selection is left unchanged.
                            for (int i = 0; i <= cnt-1; i++) {
                                if (model.getElementAt(i).equals(value)) {
                                    list.setSelectedIndex(i);
                                    break;
                                } 
                            } 
                        }
                    }
                    break;
              
                case 7:
                    ctrlCheck ctrlCk = (ctrlCheck) ngControls.get(sControlName);
                    if (ctrlCk != null) {
                        // Any value other than "True" (in any case) clears the check box,
                        // including an empty value.
                        if (value.equalsIgnoreCase("True"))
                            ctrlCk.setSelected(true);
                        else
                            ctrlCk.setSelected(false);
                    }
                    break;
                case 8:
                    ctrlRadio ctrlRd = (ctrlRadio) ngControls.get(sControlName);
                    if (ctrlRd != null) {
                        // Any value other than "True" selects the default button of the enclosing
                        // ContainerPanel instead of clearing this radio button. The parent must
                        // therefore be a ContainerPanel.
                        if (value.equalsIgnoreCase("True")) {
                            ctrlRd.setSelected(true);
                        } else {
                            ((ContainerPanel) ctrlRd.getParent()).getDefButton().setSelected(true);
                        }
                    }
                    break;
                case 9:
                    ctrlPanel ctrlLp = (ctrlPanel) ngControls.get(sControlName);
                    if (ctrlLp != null) {
                        ctrlLp.setText(value);
                    }
                    break;
                case 14:
                    ctrlMask ctrlMsk =(ctrlMask)ngControls.get(sControlName);
                    if (ctrlMsk != null) {
                    	String strPrevVal = ctrlMsk.getText();
                		ctrlMsk.setText(value);
                		// A new verifier is created for each call, and its static flag is cleared
                		// first, just as for text controls.
                		MaskDateverifier._bEventFired = false;
                		MaskDateverifier objVerifier = new MaskDateverifier(this);
                		boolean bVarify = objVerifier.shouldYieldFocus(ctrlMsk);
                		if(bVarify==false)
                		{
                			ctrlMsk.setText(strPrevVal);
                			return;
                		}           		
                    }
                    break;
                case 16:
                    NGDatePicker dtControl = (NGDatePicker)ngControls.get(sControlName);
                    if (dtControl != null) {
                    	String strPrevVal = dtControl.getText();
                    	
        				String sCurDate="";
        				// IllegalArgumentException must be caught before Exception so that a bad
        				// format and a bad date get different messages. sCurDate stays empty only
        				// when setText succeeds.
        				try
        				{
        					dtControl.setText(value);
        				}
        				catch(IllegalArgumentException ex)
        				{
        					sCurDate = NGResourceMgr.getResourceString("INVALID_DATEFORMAT", this);
        				}
        				catch(Exception ex)
        				{
        					sCurDate = NGResourceMgr.getResourceString("INVALID_DATE_VALUE", this);
        				}
        				if(sCurDate.trim().length()!=0)
        				{
        					// Restoring the old text is best effort. A failure here is ignored so
        					// that the message is still shown.
        					try
        					{
        						dtControl.setText(strPrevVal);
        					}
        					catch(Exception ex)
        					{
        					}
        					JOptionPane.showMessageDialog((JApplet)getAppletObject(), sCurDate, NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);
        					return;
        				}
                    	
                    }
                    break;
                case 17:
                	NGDuration dlControl = (NGDuration)ngControls.get(sControlName);
                    if (dlControl != null) {
                    	// The duration control takes its value through a new FieldValue and not as
                    	// plain text.
                    	FieldValue fieldValue = new FieldValue();
                        fieldValue.setSelectedValue(value);
                    	dlControl.setFieldValue(fieldValue);
                    }
                    break;                
                }
            }
        } catch (NullPointerException nex) {
            nex.printStackTrace();
            showErrorDialog(sControlName);
        }
    }

    

    public String getNGValue(String sControlName) {
        String value = null;
        JComponent comp = null;
        try {
            comp = (JComponent) ngControls.get(sControlName);
            if(comp instanceof ctrlMultiText || comp instanceof ctrlList)
                comp = (JComponent)comp.getParent().getParent();
            if(comp.getParent() instanceof ctrlRepeater) {
                ctrlRepeater _ctrlRepeater = (ctrlRepeater)getTargetControl(comp.getParent().getName());
                value = _ctrlRepeater.getCellValue(sControlName);
                return value;
            } else {
                switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
                case 1:
                    ctrlLabel control = (ctrlLabel) ngControls.get(sControlName);
                    if (control != null) {
                        if(control.getText().startsWith("<html>"))
                            value=control.getText();
                        else    
                            value=control.getText();
                    }
                    break;
                case 2:
                    javax.swing.text.JTextComponent ctrlobjtext=(javax.swing.text.JTextComponent)ngControls.get(sControlName);
                    if (ctrlobjtext != null) {
                        value = ctrlobjtext.getText();
                        // Multi-line text is returned as typed, without any numeric normalisation.
                        if(((TextInfo)ngObjInfo.get(sControlName)).getMultiLine())
                            return value;
                        else {
                            ctrlText ctrlNGText;
                            // A single-line text field is assumed to be a ctrlText. Any other
                            // JTextComponent would throw a ClassCastException here.
                            ctrlNGText = (ctrlText)ctrlobjtext;
                            // numeric values are returned without grouping and with '.' as decimal separator
                            if((ctrlNGText.getTypeOfVal()==1) ||
                               (ctrlNGText.getTypeOfVal()==3)||
                               (ctrlNGText.getTypeOfVal()==4) ) {
                                // The locale's grouping separator is removed, and the backslash
                                // makes replaceAll match it literally. For example, "1,234.50" in
                                // an English locale becomes "1234.50".
                                if(ctrlNGText.GetDigitGrouping()){
                                    String regFindPattern = "\\";
                                    String regReplacePattern = "";
                                    DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance();
                                    DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
                                    regFindPattern = regFindPattern + decimalFormatSymbols.getGroupingSeparator();
                                    regFindPattern = regFindPattern + "";
                                    
                                    value =  value.replaceAll(regFindPattern, regReplacePattern);
                                }
                                // Grouping separators are stripped before the decimal separator is
                                // converted. In a locale whose grouping separator is '.', doing it
                                // the other way round would delete the converted decimal point.
                                if(ctrlNGText.getTypeOfVal()==4)
                                {
                                	// The locale decimal separator becomes '.', so callers always
                                	// get the same form. For example, "1234,5" in a German locale
                                	// becomes "1234.5".
                                	String regFindPattern = "\\";
                                	String regReplacePattern = ".";
                                	DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance();
                                	DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
                                    regFindPattern = regFindPattern + decimalFormatSymbols.getDecimalSeparator();
                                    regFindPattern = regFindPattern  + "";
                                    value =  value.replaceAll(regFindPattern, regReplacePattern);
                                }                              
                                return value;
                            }
                            else
                                return value;
                        }
                    }
                    break;
                case 3:
                    ctrlCombo acontrol = (ctrlCombo) ngControls.get(sControlName);
                    if (acontrol != null) {
                        if (acontrol.getSelectedItem()!=null) {
                            value = ((ListComboItem)acontrol.getSelectedItem()).getItemValue();
                        }
                    }
                    break;
                case 4:
                    ctrlButton control1 = (ctrlButton) ngControls.get(sControlName);
                    
                    if (control1 != null)
                        value = control1.getText();
                    break;
                case 5:
                    ctrlList ctrList = (ctrlList)ngControls.get(sControlName);
                    if (ctrList != null) {
                        ListComboInfo ObjListComboInfo =  (ListComboInfo)ctrList.getObjInfo();
                        
                        if (ObjListComboInfo.getDataType() == ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
                            if(ctrList.getSelectedIndex() != -1) {
                                ListComboItem Item = (ListComboItem) ctrList.MappedValues.get(ctrList.getSelectedIndex());
                                if(!(((ListComboItem)Item).getItemValue()).equalsIgnoreCase("null")) {
                                    value = Item.getItemValue();
                                } else {
                                    value = "";
                                }
                            } else {
                                value = "";
                            }
                        } else {
                            if (ctrList.getVector().size() > 0) {
                                ListModel model = ctrList.getModel();
                                int index=ctrList.getSelectedIndex();
                                if(index !=-1)
                                    value =(String)model.getElementAt(index);
                            }
                        }
                    }
                    break;
                case 6:
                    // A picture control has no value, so this always returns null.
                    ctrlPicture ctrlP = (ctrlPicture) ngControls.get(sControlName);
                    if (ctrlP != null) {
                        return value;
                    }
                    break;
                case 7:
                    ctrlCheck ctrlCk = (ctrlCheck) ngControls.get(sControlName);
                    if (ctrlCk != null) {
                        if (ctrlCk.isSelected()) {
                            value = "True";
                        }
                        else {
                            value = "False";
                        }
                    }
                    break;
                case 8:
                    ctrlRadio ctrlRd = (ctrlRadio) ngControls.get(sControlName);
                    if (ctrlRd != null) {
                        if (ctrlRd.isSelected()) {
                            value = "True";
                        }
                        else {
                            value = "False";
                        }
                    }
                    break;
                case 9:
                    ctrlPanel ctrlLp = (ctrlPanel) ngControls.get(sControlName);
                    if (ctrlLp != null) {
                        value = ctrlLp.getText();
                    }
                    break;
                case 14:
                    ctrlMask ctrlMsk =(ctrlMask)ngControls.get(sControlName);
                    if (ctrlMsk != null) {
                        value = ctrlMsk.getText();
                        // An unfilled mask shows the mask with each '#' as '_'. That text is
                        // reported as empty. For example, mask "##/##" with display "__/__"
                        // returns "".
                        String strNullValue  = (ctrlMsk.getMask()).replaceAll("#","_");
                        if(value.equals(strNullValue))
                            value = "";
                    }
                    break;
                case 15:
                    NGListView ctrLV = (NGListView)ngControls.get(sControlName);
                    StringBuffer sXMLOUT = new StringBuffer();
                    // Single selection yields one <ListItem> holding a <Tag> and one <SubItem> per
                    // column for the selected row. Any exception, for example when no row is
                    // selected, makes the value "".
                    if(!((LVWInfo) ngObjInfo.get(sControlName)).getMultiSelect()) {
                        
                        try {
                            if(ctrLV != null) {
                                int columncount = ctrLV.getColumnCount();
                                sXMLOUT.append("<ListItem>");
                                sXMLOUT.append("<Tag>");
                                
                                sXMLOUT.append(((NGTableModel) ((NGListView)ctrLV).getModel()).getTagValue(ctrLV.getSelectedRow()));                                        
                                
                                sXMLOUT.append("</Tag>");
                                for(int i=0;i<=columncount-1;i++){
                                    sXMLOUT.append("<SubItem>");
                                    sXMLOUT.append(ctrLV.getValueDBLinkingAt(ctrLV.getSelectedRow(),i));
                                    sXMLOUT.append("</SubItem>");                                        
                                }
                                sXMLOUT.append("</ListItem>");
                                value = sXMLOUT.toString();
                            }
                        } catch (Exception ex) {
                            value = "";                
                        }
                    } else {
                        // Multi-selection yields one <ListItem> per selected row, in selection
                        // order. With no selection, the value is "".
                        int selectedrows[] = ctrLV.getSelectedRows();
                        for(int i=0;i<java.lang.reflect.Array.getLength(selectedrows);i++) {
                            if(ctrLV != null) {
                                int columncount = ctrLV.getColumnCount();
                                sXMLOUT.append("<ListItem>");
                                sXMLOUT.append("<Tag>");
                                sXMLOUT.append(((NGTableModel) ((NGListView)ctrLV).getModel()).getTagValue(selectedrows[i]));
                                sXMLOUT.append("</Tag>");
                                for(int j=0;j<=columncount-1;j++){
                                    sXMLOUT.append("<SubItem>");
                                    sXMLOUT.append(ctrLV.getValueDBLinkingAt(selectedrows[i],j));
                                    sXMLOUT.append("</SubItem>");                                        
                                }
                                sXMLOUT.append("</ListItem>");
                            }
                        }
                        value = sXMLOUT.toString();
                    }
                    break;
                case 16:
                    NGDatePicker dtControl = (NGDatePicker)ngControls.get(sControlName); 
                    if (dtControl != null) {
                    	value = dtControl.getText();
                    }
                    break;
                case 17:
                	NGDuration dlControl = (NGDuration)ngControls.get(sControlName);
                    if (dlControl != null) {
                    	FieldValue fieldValue = dlControl.getFieldValue();
                    	value = fieldValue.getSelectedValue();
                    }
                    break;
                }
            }
        }catch(NullPointerException nex) {
            // After a NullPointerException the error dialog is shown and null is returned.
            showErrorDialog(sControlName);
        }
        
        return value;
    }
    
    /**
     * Outside a repeater, the answer comes from the stored ObjInfo flag and not from the component
     * itself. An unknown name gives false.
     */
    public boolean isNGEnable(String sControlName) {
        JComponent control;
        boolean bState = false;
        ObjInfo objInfo = null;
        
        control = (JComponent)ngControls.get(sControlName);
        if (control != null) {
            
            if(control instanceof ctrlMultiText || control instanceof ctrlList)
                control = (JComponent)control.getParent().getParent();
            if(control.getParent() instanceof ctrlRepeater) {
                JComponent comp = null;
                ctrlRepeater _ctrlRepeater = (ctrlRepeater)getTargetControl(control.getParent().getName());
                comp = _ctrlRepeater.getCellControl(sControlName);
                if(comp != null) {
                    if(comp instanceof ctrlObjPropInterface)
                        bState = ((ctrlObjPropInterface)comp).getObjInfo().getEnabled();
                }
            } else {
                objInfo =(ObjInfo) ngObjInfo.get(sControlName);
                if(objInfo != null)
                    bState = objInfo.getEnabled();
            }
        }
        return bState;
    }

    
    public void setNGEnable(String sControlName, boolean value) {
        JComponent control;
        ObjInfo objInfo = null;
        JComponent comp = null;
        control = (JComponent)ngControls.get(sControlName);
        if (control != null) {
            comp = control;
            if(comp instanceof ctrlMultiText || comp instanceof ctrlList) {
                comp = (JComponent)comp.getParent().getParent();
            }
            // Inside a repeater, the cell control is enabled and not the registered control.
            if(comp.getParent() instanceof ctrlRepeater) {
                ctrlRepeater _ctrlRepeater = (ctrlRepeater)getTargetControl(comp.getParent().getName());
                comp = _ctrlRepeater.getCellControl(sControlName);
                if(comp != null) {
                    comp.setEnabled(value);
                    if(comp instanceof ctrlObjPropInterface) {
                        ((ctrlObjPropInterface)comp).getObjInfo().setEnabled(value);
                    }
                }
            } else {
                // The component and its ObjInfo are updated together so that isNGEnable reports
                // the same state. A missing ObjInfo throws here.
                control.setEnabled(value);
                objInfo =(ObjInfo) ngObjInfo.get(sControlName);
                objInfo.setEnabled(value);
            }
        }
    }

    /**
     * The control is looked up through getTargetControl. An unknown name gives false.
     */
    public boolean isNGVisible(String sControlName) {
        JComponent control;
        boolean bState = false;
        
        control = getTargetControl(sControlName);
        if (control != null) {
            bState = control.isVisible();
        } 
        
        return bState;
    }
    
    public void setNGVisible(String sControlName, boolean value) {
        JComponent control;
        control = getTargetControl(sControlName);
        if (control != null) {
            control.setVisible(value);
        }
    }

    /**
     * The default width is 0, which makes the column hidden. The default alignment is 0.
     */
    public void NGAddColumnHeader(String sControlName, String ColumnText) {
        NGAddColumnHeader(sControlName,ColumnText,0,0);
    }

    public void NGAddColumnHeader(String sControlName, String ColumnText ,int iwidth) {
        NGAddColumnHeader(sControlName,ColumnText,iwidth,0);
    }

    public void NGAddColumnHeader(String sControlName, String ColumnText ,int iwidth , int iTextAlign) {
        NGListView ListView = (NGListView)ngControls.get(sControlName);
        if (ListView != null) {
            // The new column takes the current column count as its model index, so columns must be
            // added in data order.
            NGTableColumn objColumn = new NGTableColumn(ListView.getColumnCount());
            objColumn.setHeaderValue(ColumnText);
            objColumn.setMinWidth(iwidth);
            // With a width of 0 the maximum width is also pinned to 0, so the column cannot be
            // widened and stays hidden.
            if(iwidth==0)
                objColumn.setMaxWidth(0);
            objColumn.setPreferredWidth(iwidth); 
            objColumn.setTextAlignment(iTextAlign);
            ListView.addColumn(objColumn);
        }
    }
    
    public void NGModifyListViewAt(String sControlName ,int index ,String sXMLString) {
        
        
        NGListView ListView = (NGListView)ngControls.get(sControlName);
        
        if(ListView != null) {
            XMLParser xmlParser = new XMLParser();
            XMLParser ListParser = new XMLParser();
            
            xmlParser.setInputXML(sXMLString);
            
            // Only the first <ListItem> of the XML is used. Its SubItems overwrite columns 0, 1,
            // 2, … of the row at index.
            int rowcount = ((NGTableModel) ((NGListView)ListView).getModel()).getRowCount();
            if (index < rowcount ) {
                ListParser.setInputXML(xmlParser.getFirstValueOf("ListItem"));
                
                
                int isubitemCount = ListParser.getNoOfFields("SubItem");
                for(int isubCount=0;isubCount<isubitemCount;isubCount++) {
                    
                    // The first SubItem is read with getFirstValueOf and each later one with
                    // getNextValueOf, so the parser cursor advances one column at a time.
                    if(isubCount == 0) {
                        ListView.setAndformatValueDBAt(ListParser.getFirstValueOf("SubItem"),index,isubCount); 
                        // Each cell write fires a full tableChanged and drops any open editor. An
                        // editor left open could write a stale value over the new one.
                        ListView.tableChanged(new TableModelEvent(ListView.getModel()));               
                        ListView.removeEditor();
                        // Repaint failures are ignored so that the remaining columns are still
                        // written.
                        try {
                            ListView.repaint();
                        } catch (Exception ex) {
                        }                        
                    } else {

                        ListView.setAndformatValueDBAt(ListParser.getNextValueOf("SubItem"),index,isubCount);     
                        ListView.tableChanged(new TableModelEvent(ListView.getModel()));  
                        ListView.removeEditor();
                        try {
                            ListView.repaint();
                        } catch (Exception ex) {
                        }
                    }
                }
                ListView.setModified(true);
                return;
                
            } else {
                // An index at or past the row count changes nothing and only shows a message.
                JOptionPane.showMessageDialog((JApplet)getAppletObject(), NGResourceMgr.getResourceString("INVALID_INDEX_SPECIFIED", this), NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);

                return;
            }
        }
    }


    public void NGAddListItem(String sControlName, String sXMLString) {
        
        int iListItemCount = 0; 
        
        Vector rowData = null;
        String tagValue = null;
        
        NGListView ListView = (NGListView)ngControls.get(sControlName);
        if (ListView != null) {
            XMLParser xmlParser = new XMLParser();
            XMLParser ListParser = new XMLParser();
                        
            xmlParser.setInputXML(sXMLString);
            // Each <ListItem> becomes one new row. Its <SubItem> values become the row's cells in
            // order, and its <Tag> is stored alongside the row.
            iListItemCount = xmlParser.getNoOfFields("ListItem");
            for(int iCount = 0;iCount<iListItemCount;iCount++) {
                rowData = new Vector();
                tagValue = new String();
                
                // The first ListItem is read with getFirstValueOf and the rest with
                // getNextValueOf, so xmlParser must not be reused inside the loop.
                if(iCount == 0) {
                    ListParser.setInputXML(xmlParser.getFirstValueOf("ListItem"));
                }   else {
                    ListParser.setInputXML(xmlParser.getNextValueOf("ListItem"));
                }
                
                tagValue= ListParser.getFirstValueOf("Tag");
                int isubitemCount = ListParser.getNoOfFields("SubItem");
                
                for(int isubCount=0;isubCount<isubitemCount;isubCount++) {
                    
                    if(isubCount == 0) 
                        rowData.add(ListParser.getFirstValueOf("SubItem"));
                    else
                        rowData.add(ListParser.getNextValueOf("SubItem"));
                }
                
                ((NGTableModel)ListView.getModel()).addTagValue(tagValue.toString());
                ((NGTableModel)ListView.getModel()).addRowFromDB(rowData); 
                ListView.tableChanged(new TableModelEvent(ListView.getModel()));               
                ListView.removeEditor();
                try
                {
                    ListView.repaint();
                }
                catch(Exception ex)
                {
                }
            }
            // The modified flag is set once, after all rows are added. XML without a ListItem
            // still sets it.
            ListView.setModified(true);
            return;
        } 
    }
    
    public void setNGLVWSelectedRows(String sControlName ,int[] value) {
        // An unknown name makes objInfo null and throws. Only list views (type 15) are acted on,
        // and other control types are ignored.
        ObjInfo objInfo=(ObjInfo)ngObjInfo.get(sControlName);
        if (objInfo.getControlType() == 15) {
            NGListView ctrLV = (NGListView)ngControls.get(sControlName);
            if (ctrLV != null) {
                // Each index is added to the existing selection. Rows selected earlier are not
                // cleared.
                for(int i =0;i<value.length;i++) {
                    ctrLV.addRowSelectionInterval(value[i],value[i]);
                }
            } else {
                return;
            }
        }
    }

    /**
     * This returns null when the control is not a list view or is not registered. Callers must
     * handle null as well as an empty array.
     */
    public int[] getNGLVWSelectedRows(String sControlName) {
        int[] value=null;
        
        ObjInfo objInfo=(ObjInfo)ngObjInfo.get(sControlName);
        if (objInfo.getControlType() == 15) {
            NGListView ctrLV = (NGListView)ngControls.get(sControlName);
            if (ctrLV!=null) {
                value = ctrLV.getSelectedRows();
            }
        }
        return value;
    }

    /**
    * This method sets the row height of the nglistview control.
    * 
    * @param   sControlName        String : ngListView's name
    * @param   pHeight        Integer  : row height, ignored when below 21.
    * @return  void
    */

    public void setNGLVWRowHeight(String sControlName, int pHeight) {
        // The name must have an entry in ngObjInfo, or this lookup throws NullPointerException.
        // The type code must match the NGListView cast below.
        if (((ObjInfo) ngObjInfo.get(sControlName)).getControlType() ==
                15) {
            NGListView control = (NGListView) ngControls.get(sControlName);
            if (control != null) {
                // Any open cell edit is removed even when the height is then ignored.
                control.removeEditor();
                if (pHeight >= 21) {
                    control.setRowHeight(pHeight);
                }
            }
        }

    }

    /**
    * This method gets the row height of the nglistview control.
    * 
    * @param   sControlName        String : ngListView's name
    * @return  int iHeight   row height.
    */

    public int getNGLVWRowHeight(String sControlName) {

        // 0 is returned when the type differs or the control is missing.
        int iHeight = 0;

        if (((ObjInfo) ngObjInfo.get(sControlName)).getControlType() ==
                15) {
            NGListView control = (NGListView) ngControls.get(sControlName);
            if (control != null) {
                iHeight = control.getRowHeight();
            }
        }

        return iHeight;

    }

    /**
    * This method removes all columns of the nglistview control.
    * 
    * @param   sControlName        String : ngListView's name
    * @return  void
    */

    public void NGClearColumnHeader(String sControlName) {
        NGListView control = (NGListView) ngControls.get(sControlName);
        if (control != null)
            control.clearColumns();

    }


    /**
     * This returns null when the control is missing, and an empty vector when it has no columns.
     */
    public Vector getNGColumnHeaderNames(String sControlName) {
        Vector value = new Vector();
        NGListView control = (NGListView) ngControls.get(sControlName);
        if (control != null) {
            int columncount = ((NGTableModel) control.getModel()).getColumnCount();
            for (int iCount = 0; iCount <= columncount - 1; iCount++) {
                value.add(new String(((NGTableModel) control.getModel()).
                                     getColumnName(iCount)));

            }
            return value;
        }
        return null;
    }

    /**
    * This method sets the name of the tab corresponding to its index. 
    * 
    * @param   sControlName        String : tabs name.
    * @param   tabSheet            integer  : Index of the tab.
    * @param   value               String : Name of the tab.
    * @return  void
    */

    public void setNGTabCaption(String sControlName, int tabSheet,
                                String value) {
        // Only the type handled by the case reaches the JTabbedPane cast; other types are ignored.
        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 11:
            JTabbedPane control = (JTabbedPane) ngControls.get(sControlName);
            if (control != null) {
                control.setTitleAt(tabSheet, value);
            }
            break;
        }

    }

    /**
    * This method gets the name of the tab corresponding to its index. 
    * 
    * @param   sControlName        String : tabs name.
    * @param   tabSheet            integer  : Index of the tab.
    * @return  String value : Name of the tab.
    */

    public String getNGTabCaption(String sControlName, int tabSheet) {

        // The caption comes back trimmed, or null when the type differs or the control is missing.
        String value = null;

        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 11:
            JTabbedPane control = (JTabbedPane) (ngControls.get(sControlName));
            if (control != null) {
                value = control.getTitleAt(tabSheet);
                if (value != null)
                    value = value.trim();
            }
            break;
        }

        return value;
    }

    /**
    * This method hides a tabsheet(s) within a tab control.
    * 
    * @param   sControlName
    *          Name of the NGTabPanel control
    * @param   sListofSheetsToHide 
    *          comma seperated String of index of the sheets to be hidden.
    * @return void
    */
    public void NGRemoveTabSheet(String sControlName,String sListofSheetsToHide)
    {
        JComponent comp = (JComponent) ngControls.get(sControlName);
        if (comp != null && comp instanceof ctrlTab) {
            ctrlTab control = (ctrlTab) comp;
            if (control != null) {
                // Each token goes straight to Integer.parseInt, so "1,2" works but "1, 2" throws
                // NumberFormatException on " 2". An empty string passes a zero-length array, and a
                // null list throws from StringTokenizer.
                StringTokenizer stHiddenSheets = new StringTokenizer(
                                                    sListofSheetsToHide, ",");
                int [] iSheetIndex = new int[stHiddenSheets.countTokens()];
                int iIndex = 0;
                while (stHiddenSheets.hasMoreTokens())
                   iSheetIndex[iIndex++] = Integer.parseInt(stHiddenSheets.nextToken());

                control.RemoveSheet(iSheetIndex);
            }
        }
    }

    /**
    * This method enables or disables the tab corresponding to its index. 
    * 
    * @param   sControlName        String : tabs name.
    * @param   tabSheet            integer  : Index of the tab.
    * @param   value               boolean : true for enabling.
    * @return  void
    */

    public void setNGTabEnable(String sControlName, int tabSheet,
                               boolean value) {
        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 11:
            JTabbedPane control = (JTabbedPane) ngControls.get(sControlName);
            if (control != null) {
                control.setEnabledAt(tabSheet, value);
            }
            break;
        }
    }

    /**
    * This method tells whether the tab corresponding to its index is enabled. 
    * 
    * @param   sControlName        String : tabs name.
    * @param   tabSheet            integer  : Index of the tab.
    * @return  boolean bState : enable or disable status of the tab.
    */

    public boolean isNGTabEnable(String sControlName, int tabSheet) {
        boolean bState = false;
        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 11:
            JTabbedPane control = (JTabbedPane) ngControls.get(sControlName);
            if (control != null) {
                bState = control.isEnabledAt(tabSheet);
            }
            break;
        }

        return bState;
    }

    /**
    * This method sets the particular tab to be active.  
    * 
    * @param   sControlName        String : tabs name.
    * @param   value               integer : Index of the tab.
    * @return  void
    */

    public void setNGSelectedTab(String sControlName, int value) {
        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 11:
            JTabbedPane control = (JTabbedPane) ngControls.get(sControlName);
            if (control != null) {
                control.setSelectedIndex(value);
            }
            break;
        }
    }

    /**
    * This method gets the active tab's index.  
    * 
    * @param   sControlName        String : tabs name.
    * @return  int value : index of the active tab.
    */

    public int getNGSelectedTab(String sControlName) {

        // 0 is returned for a missing control or another type, which is the same as the first tab.
        int value = 0;

        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 11:
            JTabbedPane control = (JTabbedPane) ngControls.get(sControlName);
            if (control != null) {
                value = control.getSelectedIndex();
            }
            break;
        }

        return value;
    }

    /**
    * This method sets the selected item in the List, combo box or list view
    * control based on the selected index.
    * 
    * @param   sControlName        String : control's name
    * @param   value               Integer: Selected Index of the item.
    * @return  void
    */

    public void setNGListIndex(String sControlName, int value) {

        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 3:
            ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
            if (control != null) {
                // Any negative index clears the selection. An index at or past the item count is
                // only logged and the current selection stays.
                if (value < 0) {
                    control.setSelectedIndex(-1);
                    return;
                }
                if (value < control.getItemCount()) {
                    // Selection goes through the item's value rather than the index itself.
                    ListComboItem objItem = 
                             (ListComboItem)control.getItemAt(value);
                    control.setSelectedItem(objItem.getItemValue());                    
                } else {
                    System.out.println(
                            "Argument Index is more then total Items.");
                }
            }
            break;
        case 5:
            ctrlList control1 = (ctrlList) ngControls.get(sControlName);
            if (control1 != null) {
                if (value < control1.getVector().size()) {
                    // The second argument makes the list scroll to the chosen item.
                    control1.setSelectedValue(control1.getModel().
                                              getElementAt(value), true);
                } else {
                    System.out.println(
                            "Argument Index is more then total Items.");
                }
            }
            break;
        case 15:
            NGListView control4 = (NGListView) ngControls.get(sControlName);
            if (control4 != null) {
                // Removing the editor first ends any open cell edit, so it is not left over a row
                // that becomes selected. Exceptions from repaint are swallowed so the selection
                // still happens.
                control4.removeEditor();
                try {                                       
                    control4.repaint();
                } catch (Exception ex) {
                          
                }
                control4.setRowSelectionInterval(value,value);
                control4.removeEditor();
               
                try {
                    control4.repaint();
                } catch (Exception ex) {
                          
                }
            }
            break;
        }

    }

    /**
    * This method gets the selected item index from the List, combo box or
    * list view control present on the form.
    * 
    * @param   sControlName        String : control's name
    * @return  int value : Selected Index.
    */

    public int getNGListIndex(String sControlName) {
        // 0 is returned both for the first item and when the control is missing or has no branch
        // here.
        int value = 0;
        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 3:
            ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
            if (control != null)
                value = control.getSelectedIndex();
            break;
        case 5:
            ctrlList control1 = (ctrlList) ngControls.get(sControlName);
            if (control1 != null)
                value = control1.getSelectedIndex();
            break;
        case 15:
            NGListView control2 = (NGListView) ngControls.get(sControlName);
            if (control2 != null)
                value = control2.getSelectedRow();
            break;
        }
        return value;
    }

    /**
    * This method gets the total number of items in the List, combo box or
    * list view control.
    * 
    * @param   sControlName        String : control's name
    * @return  int value : Total Items.
    */

    public int getNGListCount(String sControlName) {
        // For list views the count is the model's row count; missing controls count as 0.
        int value = 0;

        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 3:
            ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
            if (control != null) {
                ListModel model = control.getModel();
                value = model.getSize();
            }
            break;
        case 5:
            ctrlList control1 = (ctrlList) ngControls.get(sControlName);
            if (control1 != null) {
                ListModel model = control1.getModel();
                value = model.getSize();
            }
            break;
        case 15:
            NGListView control2 = (NGListView) ngControls.get(sControlName);
            if (control2 != null) {
                int rowcount = ((NGTableModel) control2.getModel()).getRowCount();
                value = rowcount;
            }
            break;
        }

        return value;
    }

    /**
    * This method adds an item to the List or combo box, unless the control
    * holds boolean data.
    * 
    * @param   sControlName        String : control's name
    * @param   value               String : item to add.
    * @return  void
    */

    public void NGAddItem(String sControlName, String value) {

        JComponent comp = getTargetControl(sControlName);

        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 3:

            ctrlCombo control = (ctrlCombo) comp;
            if (control != null) {
                ListComboInfo objListComboInfo = 
                           (ListComboInfo) control.getObjInfo();
                // Boolean-typed combos and lists reject plain items; they are only logged.
                if (objListComboInfo.getDataType() != 
                           ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
                    control.addItem(new ListComboItem(value));
                } else {
                    System.out.println(
                         "Cannot call NDAdditem on boolean Type Combobox Call NGAddBoolItem");
                }
            }
            break;

        case 5:
            ctrlList control1 = (ctrlList) comp;
            if (control1 != null) {
                ListComboInfo objListComboInfo = 
                                 (ListComboInfo) control1.getObjInfo();
                if (objListComboInfo.getDataType() != 
                          ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
                    // The list is rebuilt from its backing vector after every change, because
                    // setListData copies the vector into a new model rather than watching it.
                    control1.getVector().add(value);
                    control1.setListData(control1.getVector());
                } else
                    System.out.println(
                            "Cannot call NDAdditem on boolean Type ListBox Call NGAddBoolItem");
            }
            break;
        }
    }

    /**
    * This method adds the item to the combo box and sets it as default item.
    * 
    * @param   sControlName        String : combo box's name
    * @param   value              String: default item; ignored when empty.
    * @return  void
    */

    public void NGAddDefaultItem(String sControlName, String value) {

        // Null or empty values are ignored, as are controls that are not ctrlCombo.
        if (value == null || value.length() == 0)
            return;
        JComponent comp = (JComponent) ngControls.get(sControlName);
        if (comp instanceof ctrlCombo) {
            ctrlCombo control = (ctrlCombo) comp;
            control.addDefaultItem(value);
        }
    }

    /**
    * This method removes the item specified by the index from the
    * List, Combo List or list view.
    * 
    * @param   sControlName        String : control's name
    * @param   iPosition           Integer: Index of the item.
    * @return  void
    */

    public void NGRemoveItemAt(String sControlName, int iPosition) {

        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        // The combo and list branches dereference the control without a null check, so the name
        // must resolve to a control of the matching class.
        case 3:
            ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
            if (iPosition < control.getItemCount()) {
                ListComboInfo objListComboInfo = 
                               (ListComboInfo) control.getObjInfo();
                if (objListComboInfo.getDataType() != 
                           ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN)
                    control.removeItemAt(iPosition);
                else
                    System.out.println("NGRemoveItemAt::Cant remove item from ComboBox of boolean type.");
            } else
                System.out.println(
                        "NGRemoveItemAt::index outside of item count.");
            break;

        case 5:
            ctrlList control1 = (ctrlList) ngControls.get(sControlName);
            ListComboInfo objListComboInfo = 
                             (ListComboInfo) control1.getObjInfo();
            if (objListComboInfo.getDataType() != 
                         ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN) {
                // The backing vector and the list model are kept in step by rebuilding after the
                // removal.
                if (iPosition < control1.getVector().size()) {
                    control1.getVector().remove(iPosition);
                    control1.setListData(control1.getVector());
                } else
                    System.out.println(
                            "NGRemoveItemAt::index outside of item count.");
            } else
                System.out.println("Cant remove item from ListBox of boolean type.");
            break;

        case 15:
            NGListView control2 = (NGListView) ngControls.get(sControlName);
            if (control2 != null) {
                int rowcount = ((NGTableModel) control2.getModel()).getRowCount();
                if (iPosition <= rowcount - 1) {
                    // The editor is removed before the row goes so it is not left on a row index
                    // that shifts. The whole-table TableModelEvent then makes the view re-read
                    // every row, and setModified marks the list as changed.
                    control2.removeEditor();
                    try {                                       
                        control2.repaint();
                    } catch (Exception ex123) {
                
                    }
                    ((NGTableModel) control2.getModel()).removeRow(iPosition);                   
                    control2.tableChanged(new TableModelEvent(control2.
                            getModel()));
                    
                    control2.removeEditor();
                    try {                                       
                        control2.repaint();
                    } catch (Exception ex123) {
                
                    }
                    control2.setModified(true);

                } else {
                    // An index past the last row is reported in a dialog instead of throwing.
                    JOptionPane.showMessageDialog((JApplet) getAppletObject(),
                            NGResourceMgr.getResourceString(
                                "INVALID_INDEX_SPECIFIED", this),
                            NGResourceMgr.getResourceString("FORM_APPLET",
                            this), JOptionPane.INFORMATION_MESSAGE);
                }
            }
            break;

        }
    }

    /**
    * This method returns the Xml value of the rows of the ListView.
    * 
    * @param   sControlName        String : ngListView's name
    * @return  String value : Returns the Xml string of of the ngListView.
    */

    public String getNGListView(String sControlName) {
        return getNGListView(sControlName, false);
    }
/**
 * With pFormatted the displayed cell value is written; otherwise the model's DB-linking value is.
 * Row count comes from the model and column count from the table. One row tagged T1 with cells a
 * and b gives
 * <ListItems><ListItem><Tag>T1</Tag><SubItem>a</SubItem><SubItem>b</SubItem></ListItem></ListItems>.
 * A missing control gives an empty string, not an empty <ListItems/>.
 */
private String getNGListView(String sControlName,boolean pFormatted)
{
            NGListView control = (NGListView) ngControls.get(sControlName);
            StringBuffer sbXMLOUT = new StringBuffer();
            if (control != null) {
                sbXMLOUT.append("<ListItems>");
                int rowcount = ((NGTableModel) control.getModel()).getRowCount();
                int columncount = control.getColumnCount();
                for (int i = 0; i < rowcount; i++) {
                    sbXMLOUT.append("<ListItem>");
                    sbXMLOUT.append("<Tag>");
                    sbXMLOUT.append(escapeXmlText(String.valueOf(((NGTableModel) control.getModel()).getTagValue(i))));
                    sbXMLOUT.append("</Tag>");
                    for (int j = 0; j < columncount; j++) {
                        sbXMLOUT.append("<SubItem>");
                        if(pFormatted)
                        {
                          Object objValue = control.getValueAt(i,j);                          
                          // A null displayed value leaves an empty SubItem element.
                          if(objValue!=null)
                             sbXMLOUT.append(escapeXmlText(objValue.toString()));
                          
                        }
                        else
                            sbXMLOUT.append(escapeXmlText(String.valueOf(((NGTableModel) control.getModel()).getValueDBLinkingAt(i,j))));
                        sbXMLOUT.append("</SubItem>");
                    }
                    sbXMLOUT.append("</ListItem>");

                }
                sbXMLOUT.append("</ListItems>");
            }

            return sbXMLOUT.toString();
    }

    /**
    * This method returns the mapped string of the item at the given index
    * from the List or combo list control present on the form.
    * 
    * @param   sControlName        String : control's name
    * @param   iPosition           Integer: Index of the item.
    * @return  String value : Mapped value of the specified index.
    */

    public String getNGValueAt(String sControlName, int iPosition) {

        String itemValue = null;
      
        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {       
        case 3:
            ctrlCombo controlCombo = (ctrlCombo)ngControls.get(sControlName);
            
            if(iPosition < controlCombo.getItemCount())
                itemValue = ((ListComboItem)controlCombo.getItemAt(iPosition)).getItemValue();
            else
               System.out.println("Too less items in the Combobox.");
            break;
            
        case 5:
            ctrlList control = (ctrlList)ngControls.get(sControlName);
            if(iPosition < control.getVector().size())
            {     
	            ListComboInfo ObjListComboInfo = 
	                              (ListComboInfo) control.getObjInfo();
	            if(ObjListComboInfo.getDataType() ==
	                           ListComboInfo.LISTCOMBO_DATATYPE_BOOLEAN)
	            {
	              // Boolean lists read from MappedValues instead of the display vector. A stored
	              // value of "null", in any case, is returned as an empty string.
	              ListComboItem Item = 
                          (ListComboItem)control.MappedValues.get(iPosition);
                  if(!Item.getItemValue().equalsIgnoreCase("null"))
                      itemValue = Item.getItemValue();
                  else
                      itemValue = "";
	            }
	            else
	               itemValue = ( (String) control.getVector().elementAt(iPosition));
            }     
            else
               System.out.println("Too less items in  the Listbox.");
            break;
            
        }
       
        return itemValue;
    }

    // Resets the value of a combo, text, check box or radio control.
    private void NGClearAll(String sControlName) {
        // The flag stays true while the value is reset. It is cleared afterwards on both the
        // normal path and after a caught Exception.
        _bValidating = true;
        try {
            // Blank names and names containing "$" are skipped. Any other name must be in
            // ngObjInfo, or the lookup fails and the exception is only printed.
            if ((sControlName.trim().length() > 0) &&
                (sControlName.indexOf("$") < 0)) {
                int iTypeOfControl = ((ObjInfo) ngObjInfo.get(sControlName)).getControlType();
                if (iTypeOfControl == 3) {
                    int iIndex = -1;
                    ctrlCombo control = (ctrlCombo) ngControls.get(sControlName);
                    // The lock is lifted only around the selection change and then restored to its
                    // prior state. With a default item the first entry is selected; otherwise the
                    // selection is cleared with -1.
                    boolean bLocked = control.getLocked();
                    control.setLocked(false);                    
                    if(control.getDefaultItem() != null)
                       iIndex=0;                                
                    control.setSelectedIndex(iIndex);
                    control.setLocked(bLocked);
                } else if (iTypeOfControl == 2 ||
                           iTypeOfControl == 14 ||
                           iTypeOfControl == 16) {
                    setNGValue(sControlName, "");
                } else if (iTypeOfControl == 7 ||
                           iTypeOfControl == 8) {
                    setNGValue(sControlName, "false");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        _bValidating = false;
    }

    // Removes all items of a combo, list or list view control.
    public void NGClear(String sControlName) {

        JComponent comp = getTargetControl(sControlName);

        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
        case 3:
            ctrlCombo control = (ctrlCombo) comp;
            if (control != null) {
                control.removeAllItems();
            }
            break;

        case 5:
            ctrlList control1 = (ctrlList) comp;
            if (control1 != null) {
                // MappedValues is cleared together with the items, so later lookups by index
                // cannot reach entries of the old list.
                control1.MappedValues.clear();                
                control1.getVector().removeAllElements();
                control1.setListData(control1.getVector());
                control1.MappedValues.clear();
            }
            break;


        case 15:
            // This branch has no null check, so the name must resolve to an NGListView.
            NGListView control2 = (NGListView) comp;

            (control2).clear();
            control2.setModified(true);           


            break;

        }

    }

    /**
     * The flag means "editable", not "locked": true makes text, panel, tab and date controls
     * editable and unlocks a combo or duration control through the negated calls below. A name not
     * in ngControls shows an error dialog and changes nothing.
     */
    public void setNGLocked(String sControlName, boolean value) {

        JComponent ctrlControl = 
            (JComponent) ngControls.get(sControlName);

        if (ctrlControl == null) {
            showErrorDialog(sControlName);
            return;
        }

        // Multi-line text and list controls are checked through their grandparent. If that level's
        // parent is a ctrlRepeater, the repeater's cell control for this name is used in place of
        // the registered one.
        JComponent comp = ctrlControl;
        if(comp instanceof ctrlMultiText || comp instanceof ctrlList)
           comp =(JComponent)comp.getParent()
                                   .getParent();
                                   

        if(comp.getParent() instanceof ctrlRepeater)

            ctrlControl = ((ctrlRepeater)getTargetControl(
                                   comp.getParent().getName()))
                           .getCellControl(sControlName);

        if (ctrlControl instanceof JTextComponent) {
            JTextComponent control = (JTextComponent) ctrlControl;
            control.setEditable(value);

        } else if (ctrlControl instanceof ctrlCombo) {
            ctrlCombo control = (ctrlCombo) ctrlControl;
            control.setLocked(!value);

        } else if (ctrlControl instanceof ctrlPanel) {
            ctrlPanel control = (ctrlPanel) ctrlControl;
            control.setEditable(value);

        } else if (ctrlControl instanceof NGDuration) {
            NGDuration control = (NGDuration) ctrlControl;
            control.setReadOnly(!value);

        } else if (ctrlControl instanceof ctrlTab) {
            ctrlTab control = (ctrlTab) ctrlControl;
            control.setEditable(value);
        } else if(ctrlControl instanceof NGDatePicker) {
            NGDatePicker control = (NGDatePicker)ctrlControl;
            control.setEditable(value);
            control.setLocked(value);
        }

    }

    /**
    * This method makes an entire applet as readonly.
    * 
    * @return  void
    */

    public void NGMakeFormReadOnly() {
        ((ContainerPanel) _jcomForm).setEditable(false);
    }

    /**
    * This method tells whether the control is editable.
    * 
    * @param   sControlName        String : Control's name
    * @return  boolean value, true if the control is editable else false.
    */

    public boolean isNGLocked(String sControlName) {

        // The result is true when the control is editable. Types with no branch below, such as
        // ctrlPanel and ctrlTab, report false, and an unknown name reports false after the error
        // dialog.
        boolean bState = false;

        JComponent ctrlControl = 
            (JComponent) ngControls.get(sControlName);

        if (ctrlControl == null) {
            showErrorDialog(sControlName);
            return bState;
        }

        JComponent comp = ctrlControl;
        if(comp instanceof ctrlMultiText || comp instanceof ctrlList)
           comp =(JComponent)comp.getParent()
                                   .getParent();

        if(comp.getParent() instanceof ctrlRepeater)

            ctrlControl = ((ctrlRepeater)getTargetControl(
                                   comp.getParent().getName())).
                                              getCellControl(sControlName);

        if (ctrlControl instanceof JTextComponent) {
            JTextComponent control = (JTextComponent) ctrlControl;
            bState = control.isEditable();
        } else if (ctrlControl instanceof ctrlCombo) {
            ctrlCombo control = (ctrlCombo) ctrlControl;
            bState = !control.getLocked();
        } else if (ctrlControl instanceof NGDuration) {
            NGDuration control = (NGDuration) ctrlControl;
            bState = !control.isReadOnly();
        } else if(ctrlControl instanceof NGDatePicker) {
            NGDatePicker control = (NGDatePicker)ctrlControl;
            bState = control.isEditable();
        }
        return bState;
    }

    /**
    * This method sets the background color of the specified control
    * 
    * @param   controlName        String : Control's name
    * @param   value              int : color value.
    * @return  void
    */

    public void setNGBackColor(String controlName, int value) {

        JComponent control = getTargetControl(controlName);

        // The Color(int) constructor ignores the top byte of the mapped value, so the colour is
        // always opaque.
        if (control != null)
            control.setBackground(new Color (ctrlFactory.MapColor(value)));

    }

    /**
    * This method gets the background color of the specified control
    * 
    * @param   controlName        String : Control's name
    * @return  int value.
    */
    public int getNGBackColor(String controlName) {
        JComponent control = getTargetControl(controlName);
        if (control != null)
            return ctrlFactory.MapColor(control.getBackground().getRGB() & 0xFFFFFF);
        return 0;
    }

    /**
    * This method sets the font color of the specified control
    * 
    * @param   controlName        String : Control's name
    * @param   value              int : color value.
    * @return  void.
    */
    public void setNGForeColor(String controlName, int value) {
        JComponent control = getTargetControl(controlName);

        if (control != null)
            control.setForeground(new Color(ctrlFactory.MapColor(value)));

    }

    /**
    * This method gets the font color of the specified control
    * 
    * @param   controlName        String : Control's name
    * @return  int value.
    */


    public int getNGForeColor(String controlName) {

        JComponent control = getTargetControl(controlName);

        if (control != null)
            return ctrlFactory.MapColor(control.getForeground().getRGB() & 0xFFFFFF);
        else
            return 0;
    }

    public void processEvent(String sControlName, String sEvent) {
        // An empty string is passed as the third argument.
        processEvent(sControlName, sEvent, "");
    }

    // Shows the named subform with the given field data and returns its data after it closes.
    public Nodes openSubForm(String pFormName, Nodes pData) {
        // When no subform is registered under the name, pData is returned unchanged.
        SubFormInfo objInfo =
                (SubFormInfo) _htSubForms.get(pFormName);
        if (objInfo != null) {
            SubForm objForm = new SubForm(objInfo, _objWIInfo);
            objForm.setFieldNodes(pData);
            objForm.show();
            // Field data is read back before dispose so the edited values are not lost.
            pData = objForm.getFieldNodes();
            objForm.dispose();
        }

        return pData;
    }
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
											model.tagVector.insertElementAt("", iIndex);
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
									+ "</ValueCount>\n");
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
									+ "</ValueCount>\n");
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
									"</ValueCount>\n");
	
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
					// A source list view with no selection gives an empty cell.
					if (ctrlSourceLVW.getSelectedRowCount() == 0) {
						rowData.add("");
						iCount++;
						continue;
					}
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
               ParseXMLTabClick(sXMLOut);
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
                   XMLOut.append("<Value>").append(escapeXmlText(fieldValue.getSelectedValue())).append("</Value>\n");
                   if ( fieldValue.getINoOfListValues() > 0){
                      XMLOut.append("<ValueList>\n");
                      for ( int iCount = 0; iCount < fieldValue.getINoOfListValues(); iCount++){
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
                    msg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
                    ex.printStackTrace();
            }
            if(msg != null && msg.length() > 0)
                JOptionPane.showMessageDialog((JApplet) getAppletObject(), msg, NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);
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

  public void setLastFocusedControl( String pCtrl )
  {
    _strLastFocusedCtrl = pCtrl ;
  }

  public void NGFocus( String controlName )
  {
  	try
  	{
  	  JComponent compToBeFocused = getTargetControl( controlName ) ;
  	  if( compToBeFocused != null )
  	  {
  		JComponent jParComp = (JComponent) compToBeFocused.getParent( ) ;
  		_bValidating = true ;
  		while( jParComp != null && !( jParComp instanceof ctrlForm ) )
  		{
  			if( jParComp instanceof ContainerPanel )
  			{
  				if( jParComp instanceof ctrlPanel )
  				{
  					ctrlPanel objPanel = (ctrlPanel) jParComp ;
  					if( objPanel.isMinimized( ) )
  					{
  						objPanel.toggleState( ) ;
  					}
  				}
  				if( jParComp.getParent( ) instanceof ctrlTab )
  				{
  					JTabbedPane jTab = (JTabbedPane) jParComp.getParent( ) ;
  					jTab.setSelectedComponent( jParComp ) ;
  					jParComp = (JComponent) jParComp.getParent( ) ;
  				}
  			}
  			jParComp = (JComponent) jParComp.getParent( ) ;
  		}

  		_bValidating = false ;
  		boolean bSuccess = compToBeFocused.requestFocusInWindow( ) ;

  		if( !bSuccess )
  		{
  			bSuccess = compToBeFocused.requestFocus( false ) ;
  			_strLastFocusedCtrl = controlName ;
  		}
  	  }
  	  else
  		showErrorDialog( controlName ) ;
  	}
  	catch( Exception ex )
  	{
  	  ex.printStackTrace( ) ;
  	}
  }

  //To set ToolTip on Control.
  public void setNGToolTip( String controlName, String value )
  {
	  JComponent control = getTargetControl( controlName ) ;
	  control.setToolTipText( value ) ;
  }

  /*Return date format of the specified control */
  public String getSpecificDateFormat( String controlName )
  {
    String strDateFormat = null;
    JComponent comp = getTargetControl( controlName ) ;
    if( comp instanceof ctrlText )
    {
    	ctrlText control = (ctrlText) comp ;
    	if(control.getTypeOfVal( ) == (short) 2)
    	{
    		strDateFormat = control.getDateFormat( ) ;
    	}
    }
    else if( comp instanceof NGDatePicker )
        strDateFormat =  ( (NGDatePicker) comp ).getDateFormat( ) ;
    else if( comp instanceof ctrlMask )
        strDateFormat = ( (ctrlMask)comp).getDateFormat( ) ;

	return strDateFormat;
  }

  //to set special format on date control
  public void setSpecificDateFormat( String controlName, String value )
  {
    if( ( (ObjInfo) ngObjInfo.get( controlName ) ).getControlType( ) == 2 )
    {
      DataValidationInterface control = (DataValidationInterface) ngControls.get( controlName ) ;
      if(control.getTypeOfVal( ) == (short) 2)
      {
        try
        {
          new SimpleDateFormat( value ) ;
          if( control instanceof ctrlMultiText ) ( (ctrlMultiText) control ).setDateFormat( value ) ; else ( (ctrlText) control ).setDateFormat( value ) ;
          String sToolTipText = new StringBuffer( NGResourceMgr.getResourceString( "TOOLTIP_DATE", this ) ).append( ", " ).append( value ).toString( ) ;
		  setNGToolTip( controlName, sToolTipText ) ;
        }
        catch( IllegalArgumentException ex )
        {
          JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INVALID_DATEFORMAT", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
        }
      }
      else
      {
        JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INVALID_FORMAT_TEXTBOX_TYPE", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      }
    }
    else if( ( (ObjInfo) ngObjInfo.get( controlName ) ).getControlType( ) == 16 )
    {
      try
      {
        NGDatePicker control = (NGDatePicker) ngControls.get( controlName ) ;
        control.setDateFormat( value ) ;
      }
      catch( IllegalArgumentException ex )
      {
        JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INVALID_DATEFORMAT", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      }
    }
  }

  public void setSpecificTimeFormat( String controlName, String value )
  {
    if( ( (ObjInfo) ngObjInfo.get( controlName ) ).getControlType( ) == 2 )
    {
      ctrlText control = (ctrlText) ngControls.get( controlName ) ;
      if(control.getTypeOfVal( ) == (short) 5)
      {
        try
        {
          new SimpleDateFormat( value ) ;
          control.setStrTimeFormat( value ) ;
          String sToolTipText = new StringBuffer( NGResourceMgr.getResourceString( "TOOLTIP_TIME", this ) ).append( ", " ).append( value ).toString( ) ;
		  setNGToolTip( controlName, sToolTipText ) ;
        }
        catch( IllegalArgumentException ex )
        {
          JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INVALID_DATEFORMAT", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
        }
      }
      else
      {
        JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INVALID_FORMAT_TEXTBOX_TYPE", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      }
    }
  }

  public boolean ValidateLogic( String msg, ObjInfo rootValidation )
  {
    short tempInt = 0 ;
    int tempLong = 0 ;
    Date dValue = null ;
    int index = 0 ;
    msg = "" ;
    Vector childs = rootValidation.getChildControls( ) ;
    if( childs != null )
    {
      for( index = 0 ; index < childs.size( ) ; index++ )
      {
        if( ( (ObjInfo) childs.elementAt( index ) ).getControlType( ) == 14 )
        {
            ctrlMask control = (ctrlMask) ngControls.get( ( (ObjInfo) childs.elementAt( index ) ).getName( ) ) ;
            MaskDateverifier._bEventFired = false ;
            MaskDateverifier objVerifier = new MaskDateverifier( this ) ;
            boolean bVarify = objVerifier.shouldYieldFocus( control ) ;
            if( !bVarify )
            {
                return false ;
            }
        }
        if( ( (ObjInfo) childs.elementAt( index ) ).getControlType( ) == 2 )
        {
          JTextComponent textControl = (JTextComponent) ngControls.get( ( (ObjInfo) childs.elementAt( index ) ).getName( ) ) ;

          DataVerifier._bEventFired = false ;
          boolean bVarify = dataVerifier.shouldYieldFocus( textControl ) ;
          if( !bVarify )
          {
            return false ;
          }
        }

        //container controls are validated recursively
        if( ( ( (ObjInfo) childs.elementAt( index ) ).getControlType( ) == 0 ) || ( ( (ObjInfo) childs.elementAt( index ) ).getControlType( ) == 9 ) || ( ( (ObjInfo) childs.elementAt( index ) ).getControlType( ) == 11 ) )
        {
          rootValidation = (ObjInfo) childs.elementAt( index ) ;
          if( !ValidateLogic( msg, rootValidation ) )
          {
            return false ;
          }
        }
      }
      return true ;
    }
    else
    {
      return true ;
    }
  }

  /**
  * Validates the controls for the specified event and then runs the user validation.
  * @param pEvent Specify event
  */
  public boolean ValidateControls(String pEvent)
  {
    _bValidating = true;
    try
    {
      _bDoneClicked = pEvent.equalsIgnoreCase( "D" ) || pEvent.equalsIgnoreCase( "I" ) ;
      if( !ValidateLogic( pEvent, root ) )
        return false ;
      if( _bDoneClicked && !ValidateMandatoryControls( _jcomForm ) )
        return false ;
    }
    finally
    {
      _bValidating = false ;
    }
    return ngfUser_Validation( pEvent ) ;
  }

  public boolean isValidating( )
  {
    return _bValidating ;
  }

  public void setValidating( boolean pValue )
  {
    _bValidating = pValue ;
  }

  /*To set float format: total digits and digits after the decimal point*/
  public void NGLocalFloatFormat( String controlName, int iTotalDigitsInDec, int iDigitAfterDec )
  {
    if( iTotalDigitsInDec < iDigitAfterDec )
    {
      JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INALID_VALUE_SPECIFIED", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      return ;
    }
    if( ( (ObjInfo) ngObjInfo.get( controlName ) ).getControlType( ) == 2 )
    {
      ctrlText control = ngControls.get( controlName ) instanceof ctrlText ? (ctrlText) ngControls.get( controlName ) : null ;
      if(control != null && control.getTypeOfVal( ) == (short) 4)
      {
        control.SetFloatFormat( iTotalDigitsInDec, iDigitAfterDec ) ;
      }
      else
      {
        JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INVALID_FLOAT_FORMAT_TEXTBOX_TYPE", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      }
    }
  }

  /*To set float format on all float text controls: total digits and digits after the decimal point*/
  public void NGGlobalFloatFormat( int iTotalDigitsInDec, int iDigitAfterDec )
  {
    if( iTotalDigitsInDec < iDigitAfterDec )
    {
      JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "INALID_VALUE_SPECIFIED", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      return ;
    }
    Enumeration enumKeys = ngControls.keys( ) ;
    String controlName ;
    ctrlText control ;
    while( enumKeys.hasMoreElements( ) )
    {
      controlName = enumKeys.nextElement( ).toString( ) ;
      if( ngControls.get( controlName ) instanceof ctrlText )
      {
        if( ( (ObjInfo) ngObjInfo.get( controlName ) ).getControlType( ) == 2 )
        {
          control = (ctrlText) ngControls.get( controlName ) ;
          if(control.getTypeOfVal( ) == (short) 4)
          {
            control.SetFloatFormat( iTotalDigitsInDec, iDigitAfterDec ) ;
          }
        }
      }
    }
  }

  /*To apply digit grouping i.e. number shown as 1234 will be shown as 1,234*/
  public void NGApplyDigitGrouping( String pControlName, boolean pValue )
  {
    if( ( (ObjInfo) ngObjInfo.get( pControlName ) ).getControlType( ) == 2 )
    {
      if( !( (TextInfo) ngObjInfo.get( pControlName ) ).getMultiLine( ) )
      {
        ctrlText control = (ctrlText) ngControls.get( pControlName ) ;
        if( control.getTypeOfVal( ) == (short) 0 || control.getTypeOfVal( ) == (short) 2 )
        {
          JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "PROP_NOT_SUPPORTED_NGDIGIT_GROUPING", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
        }
        else
        {
          control.SetDigitGrouping( pValue ) ;
        }
      }
      else
      {
        JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "PROP_NOT_SUPPORTED_MULTI_NGDIGIT_GROUPING", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      }
    }
  }

  /*To set NGTextHorizontalAlignment on text control*/
  public void SetNGTextHorizontalAlignment( String pControlName, String pAlignment )
  {
    if( ( (ObjInfo) ngObjInfo.get( pControlName ) ).getControlType( ) == 2 )
    {
      if( !( (TextInfo) ngObjInfo.get( pControlName ) ).getMultiLine( ) )
      {
        ctrlText control = (ctrlText) ngControls.get( pControlName ) ;
        control.SetTextHorizontalAlignment( pAlignment ) ;
      }
      else
      {
        JOptionPane.showMessageDialog( ( (JApplet) getAppletObject( ) ), NGResourceMgr.getResourceString( "PROP_NOT_SUPPORTED", this ), NGResourceMgr.getResourceString( "FORM_APPLET", this ), JOptionPane.INFORMATION_MESSAGE ) ;
      }
    }
  }

  public String ExecuteQuery( final String pUrl, final String sInputXML )
  {
    return (String) AccessController.doPrivileged( new PrivilegedAction( )
    {
      public Object run( )
      {
        String strOutputXML = "" ;
        URLConnection urlConnection = null ;
        try
        {
          URL url = new URL( pUrl ) ;
          urlConnection = url.openConnection( ) ;
          if( urlConnection instanceof HttpURLConnection )
          {
            ( (HttpURLConnection) urlConnection ).setRequestMethod( "POST" ) ;
            urlConnection.setDoInput( true ) ;
            urlConnection.setDoOutput( true ) ;
            urlConnection.setRequestProperty( "Content-Type", "application/octet-stream" ) ;
            BufferedWriter os = new BufferedWriter( new OutputStreamWriter( urlConnection.getOutputStream( ), "UTF-8" ) ) ;
            os.write( sInputXML, 0, sInputXML.length( ) ) ;
            os.close( ) ;
            os = null ;
            InputStream is = urlConnection.getInputStream( ) ;
            if( is != null )
            {
              is = new BufferedInputStream( is ) ;
              ByteArrayOutputStream baos = new ByteArrayOutputStream( ) ;
              byte[] ba = new byte[ 1024 ] ;
              int iByteRead = 0 ;
              while( ( iByteRead = is.read( ba, 0, ba.length ) ) != -1 )
              {
                baos.write( ba, 0, iByteRead ) ;
              }
              baos.flush( ) ;
              is.close( ) ;
              strOutputXML = new String( baos.toByteArray( ), "UTF-8" ) ;
              is = null ;
              baos.close( ) ;
              baos = null ;
            }
          }
          else
          {
            throw new Exception( "this connection is NOT an HttpUrlConnection connection" ) ;
          }
        }
        catch( EOFException eof )
        {
        }
        catch( Exception e )
        {
          e.printStackTrace( ) ;
        }
        finally
        {
          if( urlConnection != null && urlConnection instanceof HttpURLConnection )
          {
            ( (HttpURLConnection) urlConnection ).disconnect( ) ;
            urlConnection = null ;
          }
        }
        return strOutputXML ;
      }
    } ) ;
  }

  public String ExecuteQuery( String pInputXML )
  {
    return ExecuteQuery( _objWIInfo.getExtServletURL( ), pInputXML ) ;
  }

  private Vector ExecuteQueryEx( final String sInputXML )
  {
    return (Vector) AccessController.doPrivileged( new PrivilegedAction( )
    {
      public Object run( )
      {
        Vector vectData = null;
        URLConnection urlConnection = null;
        try
        {
          URL url = new URL( _objWIInfo.getDBServletURL( ) + _iFromCache ) ;
          urlConnection = url.openConnection( ) ;
          if( urlConnection instanceof HttpURLConnection )
          {
            ( (HttpURLConnection) urlConnection ).setRequestMethod( "POST" ) ;
            urlConnection.setDoInput( true ) ;
            urlConnection.setDoOutput( true ) ;
            urlConnection.setRequestProperty( "Content-Type", "application/octet-stream" ) ;
            BufferedWriter os = new BufferedWriter( new OutputStreamWriter( urlConnection.getOutputStream( ), "UTF-8" ) ) ;
            os.write( sInputXML, 0, sInputXML.length( ) ) ;
            os.close( ) ;
            os = null ;
            InputStream isDataStream = urlConnection.getInputStream( ) ;
            if( isDataStream != null )
            {
              ObjectInputStream inObj = new ObjectInputStream( new BufferedInputStream( isDataStream ) )
              {
                protected Class resolveClass( ObjectStreamClass desc ) throws IOException, ClassNotFoundException
                {
                  if( !isDataClass( desc.getName( ) ) )
                    throw new InvalidClassException( desc.getName( ), "class not allowed in query result" ) ;
                  return super.resolveClass( desc ) ;
                }
              } ;
              vectData = (Vector) inObj.readObject( ) ;
              inObj.close( ) ;
              inObj = null ;
            }
          }
          else
          {
            throw new Exception( "this connection is NOT an HttpUrlConnection connection" ) ;
          }
        }
        catch( EOFException eof )
        {
        }
        catch( Exception e )
        {
          e.printStackTrace( ) ;
        }
        finally
        {
          if( urlConnection != null && urlConnection instanceof HttpURLConnection )
          {
            ( (HttpURLConnection) urlConnection ).disconnect( ) ;
            urlConnection = null ;
          }
          _iFromCache = 0 ;
        }
        return vectData ;
      }
    } ) ;
  }

  //Query results consist of collections and plain value types only.
  private boolean isDataClass( String pName )
  {
    int iDim = 0 ;
    while( iDim < pName.length( ) && pName.charAt( iDim ) == '[' )
      iDim++ ;
    if( iDim > 0 )
    {
      if( iDim == pName.length( ) - 1 )
        return true ;
      if( pName.charAt( iDim ) != 'L' || !pName.endsWith( ";" ) )
        return false ;
      pName = pName.substring( iDim + 1, pName.length( ) - 1 ) ;
    }
    return pName.startsWith( "java.lang." ) || pName.startsWith( "java.util." ) || pName.startsWith( "java.math." ) || pName.startsWith( "java.sql." ) ;
  }

  //To execute Select Query on applet side.
  public Vector ExecuteSelectQuery( String pQuery )
  {
    Element nodeRoot = new Element( "IGGetData" ) ;
    Element node = new Element( "Option" ) ;
    node.appendChild( "IGGetData" ) ;

    nodeRoot.appendChild( node ) ;
    node = new Element( "EngineName" ) ;
    node.appendChild( _objWIInfo.getEngineName( ) ) ;

    nodeRoot.appendChild( node ) ;
    node = new Element( "SessionId" ) ;
    node.appendChild( _objWIInfo.getSessionId( ) ) ;

    nodeRoot.appendChild( node ) ;
    node = new Element( "QueryString" ) ;

    node.appendChild( pQuery ) ;
    Attribute atrCheckSum = new Attribute( "CS", String.valueOf( calculateCheckSum( pQuery ) ) ) ;

    node.addAttribute( atrCheckSum ) ;
    nodeRoot.appendChild( node ) ;

    if( _objWIInfo.isASPLang( ) )
      return ExecuteAndParse( nodeRoot.toXML( ) ) ;
    else
      return ExecuteQueryEx( nodeRoot.toXML( ) ) ;
  }

  private Vector ExecuteAndParse( String pXml )
  {
    Vector vectRows = null ;
    String pOutXml = ExecuteQuery( pXml ) ;
    if( pOutXml == null || pOutXml.trim( ).length( ) == 0 )
      return null ;
    try
    {
      XMLReader xmlReader = XMLReaderFactory.createXMLReader( ) ;
      try
      {
        //no DTDs, so no external entities are resolved
        xmlReader.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true ) ;
      }
      catch( SAXException ex )
      {
        //feature not supported by this parser
      }
      Builder objBuilder = new Builder( xmlReader ) ;
      Document docDBOut = objBuilder.build( new StringReader( pOutXml ) ) ;
      Element rootNode = docDBOut.getRootElement( ) ;
      Element nodeExp = rootNode.getFirstChildElement( "Exception" ) ;
      if( nodeExp == null )
      {
        return vectRows ;
      }
      Element nodeMainCode = nodeExp.getFirstChildElement( "MainCode" ) ;
      if( !nodeMainCode.getValue( ).equals( "0" ) )
      {
        return vectRows ;
      }
      Element nodeDataList = rootNode.getFirstChildElement( "DataList" ) ;
      int iColCount = 0 ;
      try
      {
        iColCount = Integer.parseInt( nodeDataList.getAttributeValue( "Columns" ) ) ;
      }
      catch( NumberFormatException ex )
      {
        return null ;
      }

      Elements nodeDatas = nodeDataList.getChildElements( "Data" ) ;
      if( nodeDatas == null || nodeDatas.size( ) <= 0 )
        return vectRows ;

      vectRows = new Vector( nodeDatas.size( ) ) ;
      for( int iRow = 0; iRow < nodeDatas.size( ) ; iRow++ )
      {
        Vector vectRow = new Vector( iColCount ) ;
        for( int iCol = 0; iCol < iColCount ; iCol++ )
        {
          Element nodeValue = nodeDatas.get( iRow ).getFirstChildElement( new StringBuffer( "Value" ).append( iCol + 1 ).toString( ) ) ;
          if( nodeValue != null )
            vectRow.add( nodeValue.getValue( ) ) ;
          else
            vectRow.add( "" ) ;
        }
        vectRows.add( vectRow ) ;
      }
    }
    catch( Exception ex )
    {
    	ex.printStackTrace();
    }
    return vectRows ;
  }

  //To execute Insert/Delete Queries on applet side.
  private String ExecuteInsertDeleteQuery( String[] pQuery )
  {
    Element nodeRoot = new Element( "IGSetData" ) ;
    Element node = new Element( "Option" ) ;
    node.appendChild( "IGSetData" ) ;

    nodeRoot.appendChild( node ) ;
    node = new Element( "EngineName" ) ;
    node.appendChild( _objWIInfo.getEngineName( ) ) ;

    nodeRoot.appendChild( node ) ;
    node = new Element( "SessionId" ) ;
    node.appendChild( _objWIInfo.getSessionId( ) ) ;

    nodeRoot.appendChild( node ) ;
    for( int i = 0; i < pQuery.length; i++ )
    {
      node = new Element( "Query" ) ;
      node.appendChild( pQuery[ i ] ) ;
      Attribute atrCheckSum = new Attribute( "CS", String.valueOf( calculateCheckSum( pQuery[ i ] ) ) ) ;
      node.addAttribute( atrCheckSum ) ;
      nodeRoot.appendChild( node ) ;
    }

    return ExecuteQuery( nodeRoot.toXML( ) ) ;
  }

  private int calculateCheckSum( String pInput )
  {
    try
    {
      MessageDigest md = MessageDigest.getInstance( "MD5" ) ;
      md.update( pInput.getBytes( "UTF-16" ) ) ;
      md.update( _objWIInfo.getSessionId( ).getBytes( "UTF-16" ) ) ;
      byte[] digest = md.digest( ) ;
      int decValue = 0 ;
      for( int i = 0; i < digest.length; i++ )
      {
        if( digest[ i ] >= 0 )
        {
          decValue += digest[ i ] ;
        }
        else
        {
          decValue += 256 + digest[ i ] ;
        }
      }
      return decValue ;
    }
    catch( Exception ex )
    {
      ex.printStackTrace( ) ;
    }
    return 0 ;
  }

  public int SaveData( String pEvent )
  {
    int iRetValue = 1 ;
    boolean bRetVal = false ;
    try
    {
      ngfUserInterface objNgfUser = getNgfUserObject( ) ;
      if( objNgfUser != null )
      {
        if( pEvent.trim( ).length( ) > 0 )
        {
          iRetValue = objNgfUser.NGF_SaveNGFData( pEvent ) ;
        }
        else
        {
          iRetValue = objNgfUser.NGF_SaveNGFData( ) ;
        }
      }
      if( iRetValue == 1 )
      {
        bRetVal = SaveCustomData( ) ;
      }
      if( !validateSubForms( pEvent ) )
      {
        return 0 ;
      }
      if( !bRetVal )
      {
        return 0 ;
      }

      return 1 ;
    }
    catch( Exception ex )
    {
      ex.printStackTrace( ) ;
    }
    finally
    {
      _bDoneClicked = false ;
    }
    return 0 ;
  }

  public int SaveData( )
  {
    return SaveData( "" ) ;
  }

    public boolean SaveCustomData() {
        if (_alTransLVW == null) {
            return true;
        }

        String strControlName = "";
        String[] strQuerys = null;
        String strDBDetails = "";
        ArrayList alQueries = new ArrayList();
        NGListView control = null;
        StringBuffer sbQuery = null;
        int iSize = _alTransLVW.size();

        for (int iCount = 0; iCount < iSize; iCount++) {
            control = (NGListView) _alTransLVW.get(iCount);
            if (control != null) {
                if (control.getModified()) {
                    strDBDetails = control.getDBDetails();
                    boolean bAppendItemIndex = false;
                    if (strDBDetails.indexOf("ItemIndex,ItemType") != -1) {
                        bAppendItemIndex = true;
                    }
                    sbQuery = new StringBuffer("Delete from ");
                    sbQuery.append(control.getTableName());
                    sbQuery.append(" Where ");
                    sbQuery.append(control.getTableCondition());
                    alQueries.add(sbQuery.toString());

                    if (control.getRowCount() > 0) {
                        int[] iColIndexes = control.getColumnIndexes();
                        sbQuery = new StringBuffer("Insert into ");
                        sbQuery.append(strDBDetails);

                        for (int i = 0; i < control.getRowCount(); i++) {
                            sbQuery.append(" Select ");
                            for (int j = 0; j < iColIndexes.length; j++) {
                                sbQuery.append("N\'");
                                sbQuery.append(ValidateDataSQL(String.valueOf(control.getValueDBLinkingAt(i, iColIndexes[j]))));
                                sbQuery.append("\',");
                            }
                            if (bAppendItemIndex) {
                                sbQuery.append("\'");
                                sbQuery.append(_objWIInfo.getWFFolderId());
                                sbQuery.append("\',\'");
                                sbQuery.append(_objWIInfo.getItemType());
                                sbQuery.append("\'");
                            } else {
                                //To remove the last ','
                                sbQuery.deleteCharAt(sbQuery.length() - 1);
                            }
                            if (_objWIInfo.getDBType().equalsIgnoreCase("oracle")) {//Oracle needs a FROM clause
                                sbQuery.append(" from dual ");
                            }
                            sbQuery.append(" Union All");
                        }
                        //To remove the last 'Union All'
                        sbQuery.delete(sbQuery.toString().lastIndexOf(" Union All"), sbQuery.length());
                        alQueries.add(sbQuery.toString());
                    }
                }
            }
        }

        if (alQueries.size() > 0) {
            strQuerys = (String[]) alQueries.toArray(new String[alQueries.size()]);
            String strOutput = ExecuteInsertDeleteQuery(strQuerys);
            try {
                Builder objBuilder = new Builder();
                Document docOut = objBuilder.build(new StringReader(strOutput));
                Element rootNode = docOut.getRootElement();
                Element nodeExp = rootNode.getFirstChildElement("Exception");
                if (nodeExp != null) {
                    // A MainCode of 0 means the queries ran without errors.
                    if (nodeExp.getFirstChildElement("MainCode").getValue().equals("0")) {
                        for (int iCount = 0; iCount < iSize; iCount++) {
                            control = (NGListView) _alTransLVW.get(iCount);
                            if (control != null) control.setModified(false);
                        }
                        return true;
                    }
                }
            } catch (Exception ex) {
            }
            return false;
        }
        return true;
    }

    private String ValidateDataSQL(String pData) {
        if (pData == null) {
            return "";
        }
        if (pData.indexOf("\'") != -1) {
            return pData.replaceAll("\'", "\'\'");
        }
        return pData;
    }

    public void NGModifyColumnHeader(String pCtrl, int iColumnIndex, String strNewName) {
        NGListView control;
        if (((ObjInfo) ngObjInfo.get(pCtrl)).getControlType() == 15) {
            control = ((NGListView) ngControls.get(pCtrl));
            if (iColumnIndex < control.getColumnCount()) {
                TableColumn col = control.getColumnModel().getColumn(iColumnIndex);
                col.setHeaderValue(strNewName);
            } else {
                JOptionPane.showMessageDialog((JApplet) getAppletObject(),
                        NGResourceMgr.getResourceString("INVALID_COLUMN_INDEX", this) + iColumnIndex,
                        NGResourceMgr.getResourceString("FORM_APPLET", this),
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * This function sets the AutoSort property of the NGListView component.
     */
    public void setNGLVWAutoSort(String pCtrlName, boolean pValue) {
        NGListView control;
        if (((ObjInfo) ngObjInfo.get(pCtrlName)).getControlType() == 15) {
            control = ((NGListView) ngControls.get(pCtrlName));
            control.setAutoSort(pValue);
        }
    }

    /**
     * This function sets the custom sort property for the NGListView
     * component.
     */
    public void setNGLVWCustomSort(String pCtrlName, boolean pValue) {
        NGListView control;

        if (((ObjInfo) ngObjInfo.get(pCtrlName)).getControlType() == 15) {
            control = ((NGListView) ngControls.get(pCtrlName));
            control.setCustomSort(pValue);
        }
    }

    public void setNGLVWCustomSort(String pCtrlName, boolean pValue, String pColName, String pOrder) {
        NGListView control;

        if (((ObjInfo) ngObjInfo.get(pCtrlName)).getControlType() == 15) {
            control = ((NGListView) ngControls.get(pCtrlName));
            control.setCustomSort(pValue, pColName, pOrder);
        }
    }

    /**
     * This function directly sets the auto clear flag.
     */
    public void setNGAutoClear(boolean pClear) {
        bAutoClear = pClear;
    }

    /**
     * This Function turns a label into a hyperlink to the target Url.
     * The method type is not used.
     */
    public void NGLabelHyperLink(String pCtrlName, String pLinkedUrl, String pMethodType) {
        if (((ObjInfo) ngObjInfo.get(pCtrlName)).getControlType() == 1) {
            ctrlLabel control = (ctrlLabel) getTargetControl(pCtrlName);
            control.setHyperlinkUrl(pLinkedUrl);
            control.setForeground(Color.BLUE);
            Font objFont = control.getFont();
            Map attributes = objFont.getAttributes();
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            objFont = new Font(attributes);
            control.setFont(objFont);
        }
    }

    public void NGLabelHyperLink(String pCtrlName, String pLinkedUrl) {
        NGLabelHyperLink(pCtrlName, pLinkedUrl, "");
    }

    /**
     * This function sets the tabulation mode: wrapped tab rows or a single scrolling row.
     */
    public void setNGMultilineTab(String pCtrlName, boolean pValue) {
        ctrlTab control;
        if (((ObjInfo) ngObjInfo.get(pCtrlName)).getControlType() == 11) {
            control = ((ctrlTab) ngControls.get(pCtrlName));
            if (pValue) {
                control.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
            } else {
                control.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
            }
        }
    }

    /** This Function is used to add boolean items to any combo or a list
    control at Run-Time. You have to send 2 parameters while calling this function
    like NGAddBoolItem("combo1",ArrayName) or NGAddBoolItem("list1",ArrayName)
    for example : NGAddBoolItem("combo1",new String[]{"0","No","1","Yes"})

    *  This function removes the Existing Items in Combo or a List and the Items
    *  which you have filled will be displayed. The array must hold 4 or 6 entries.
    */
    public void NGAddBoolItem(String strCtrlName, String[] strListItemArray) {
        if (strListItemArray.length != 4 && strListItemArray.length != 6) {
            // Only two or three value/text pairs are accepted
            System.out.println("Invalid String array as boolean Item");
        } else {
            int MappedValueArrLength = strListItemArray.length / 2; // storing half of the actual length of arr

            if (((ObjInfo) ngObjInfo.get(strCtrlName)).getControlType() == 3) {
                ctrlCombo ctrlComboBox = (ctrlCombo) getAppletControl(strCtrlName);
                ctrlComboBox.removeAllItems();
                for (int i = 0, j = 0; j < MappedValueArrLength; j++) {
                    ListComboItem item = new ListComboItem(strListItemArray[i], strListItemArray[i + 1]);
                    ctrlComboBox.addItem(item);
                    i += 2;
                }
                ctrlComboBox.setSelectedIndex(0);
                return;
            }


            if (((ObjInfo) ngObjInfo.get(strCtrlName)).getControlType() == 5) {
                ctrlList ctrlListBox = (ctrlList) getAppletControl(strCtrlName);
                ctrlListBox.getVector().clear();
                ctrlListBox.MappedValues.clear();
                ctrlListBox.MappedValues.ensureCapacity(MappedValueArrLength);

                for (int i = 0, j = 0; j < MappedValueArrLength; j++) {
                    ListComboItem item = new ListComboItem(strListItemArray[i], strListItemArray[i + 1]);
                    ctrlListBox.MappedValues.add(item);
                    ctrlListBox.getVector().add(((ListComboItem) ctrlListBox.MappedValues.get(j)).getItemText());
                    ctrlListBox.setListData(ctrlListBox.getVector());
                    i += 2;
                }
                ctrlListBox.setSelectedIndex(0);
            }
        }
    }

    /**
     * This method sets font of all the controls.
     */
    public void setNGFont(String pFontName, int pFontSize, boolean pBold, boolean pItalic) {
        Enumeration keys = ngControls.keys();
        String strControlName;
        while (keys.hasMoreElements()) {
            strControlName = keys.nextElement().toString();
            try {
                setNGControlFont(strControlName, pFontName, pFontSize, pBold, pItalic);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * This method sets font of all the controls.
     */
    public void setNGFont(String pFontName, int pFontSize) {
        setNGFont(pFontName, pFontSize, false, false);
    }

    /**
     * This method sets font of all the controls.
     */
    public void setNGFont(String pFontName) {
        setNGFont(pFontName, -1, false, false);
    }

    /**
     * This method sets the font of a particular control.
     */
    public void setNGControlFont(String pCtrlName, String pFontName, int pFontSize, boolean pBold, boolean pItalic) {
        JComponent control = (JComponent) ngControls.get(pCtrlName);

        int screenRes = Toolkit.getDefaultToolkit().getScreenResolution();
        int ifontSize;
        if (pFontSize != -1) {
            ifontSize = (int) Math.round(((double) pFontSize * screenRes / 72));
        } else {
            ifontSize = control.getFont().getSize();
        }


        int iStyle = Font.PLAIN;
        iStyle |= pBold ? Font.BOLD : 0;
        iStyle |= pItalic ? Font.ITALIC : 0;
        Font font = new Font(pFontName, iStyle, ifontSize);
        control.setFont(font);
    }

    /**
     * This method sets the font of a particular control.
     */
    public void setNGControlFont(String pCtrlName, String pFontName, int pFontSize) {
        setNGControlFont(pCtrlName, pFontName, pFontSize, false, false);
    }

    public void setNGControlCaption(String sControlName, String sCaption) {
        ctrlCheck control;
        switch (((ObjInfo) ngObjInfo.get(sControlName)).getControlType()) {
            case 7:
                control = (ctrlCheck) ngControls.get(sControlName);
                if (control != null) {
                    control.setText(sCaption);
                }
                break;
            case 8:
                ctrlRadio objRadio = (ctrlRadio) ngControls.get(sControlName);
                if (objRadio != null) {
                    objRadio.setText(sCaption);
                }
                break;
        }
    }

    public void setHiddenMode(boolean pMode) {
        this._bHiddenMode = pMode;
    }

    public boolean isHidden() {
        return _bHiddenMode;
    }

    public void NGMapZones(String pContrls, String pZones) {
        String[] strControls = pContrls.split(";"); //NOTRANS
        String[] strZones = pZones.split(";"); //NOTRANS
        int iLength = strControls.length <= strZones.length ? strControls.length : strZones.length;
        for (int i = 0; i < iLength; i++) {
            if (zoneInfo.containsKey(strZones[i].toUpperCase(Locale.ENGLISH))) {
                Object objControl = ngControls.get(strControls[i]);
                if (objControl != null && objControl instanceof ngfZoneInterface) {
                    ngfZoneInterface objCtrl = (ngfZoneInterface) objControl;
                    objCtrl.MapZone(strZones[i]);

                    JComponent comp = (JComponent) objCtrl;
                    FocusListener[] listeners = comp.getFocusListeners();
                    boolean bAdd = true;
                    for (int j = 0; j < listeners.length; j++) {
                        if (listeners[j] instanceof ngfZoneGotFocus) {
                            bAdd = false;
                            break;
                        }
                    }

                    if (bAdd) {
                        comp.addFocusListener(getZoneListener());
                    }
                }
            }
        }
    }

    public void NGCreateZone(String pZoneName, int pLeft, int pTop, int pWidth, int pHeight) {
        if (pZoneName == null || pZoneName.trim().length() <= 0) {
            return;
        }

        ZoneInfo objZone = new ZoneInfo();
        objZone.setZoneName(pZoneName);
        objZone.setZoneLeft(pLeft);
        objZone.setZoneTop(pTop);
        objZone.setZoneWidth(pWidth);
        objZone.setZoneHeight(pHeight);
        zoneInfo.put(pZoneName.toUpperCase(Locale.ENGLISH), objZone);
    }

    public void NGCreateZone(String pZoneName, String pCords) {
        String[] strCords = pCords.split(","); //NOTRANS
        if (strCords.length == 4) {
            NGCreateZone(pZoneName, Integer.parseInt(strCords[0]), Integer.parseInt(strCords[1]),
                    Integer.parseInt(strCords[2]), Integer.parseInt(strCords[3]));
        }
    }

    public boolean isFormReadOnly() {
        return this._objWIInfo.isReadOnly();
    }

    public void setNGTabSelectionColor(String controlName, Color pBackCol) {
        setNGTabSelectionColor(controlName, pBackCol, null);
    }

    public void setNGTabSelectionColor(String controlName, Color pBackCol, Color pForeCol) {
        JComponent control = (JComponent) ngControls.get(controlName);
        ctrlTabUI objTabUI;
        if (control != null && control instanceof JTabbedPane) {
            objTabUI = (ctrlTabUI) ((JTabbedPane) control).getUI();
            objTabUI.setSelectionColor(pBackCol, pForeCol);
        }
    }

    public void setNGDisableRoundOff(boolean pValue) {
        Enumeration keys = ngControls.keys();
        JComponent control;

        while (keys.hasMoreElements()) {
            control = (JComponent) ngControls.get(keys.nextElement());
            if (control instanceof ctrlText) {
                ((ctrlText) control).setRoundOff(!pValue);
            }
            control = null;
        }
    }

    /**
     * This function is used to remove the tool tips of text boxes, date picker
     * and duration control.
     */
    public void removeNGTooltip() {
        Enumeration keys = ngControls.keys();
        JComponent control;
        while (keys.hasMoreElements()) {
            control = (JComponent) ngControls.get(keys.nextElement());
            if (control instanceof JTextComponent || control instanceof NGDatePicker || control instanceof NGDuration) {
                control.setToolTipText(null);
            }
            control = null;
        }
    }

    public void getNGDataFromDataSource(String pQuery, int pColumnCount, String pListView, String pColSequence) {
        changeCursor(Cursor.WAIT_CURSOR);
        try {
            Vector vectData = ExecuteSelectQuery(pQuery);
            JComponent comp = (JComponent) ngControls.get(pListView);
            if (comp != null && comp instanceof NGListView) {
                NGListView ctrlSourceLVW = (NGListView) comp;
                int[] iColIndexes = null;
                if (pColSequence != null && pColSequence.trim().length() > 0) {
                    StringTokenizer stColumns = new StringTokenizer(pColSequence, ",");
                    iColIndexes = new int[stColumns.countTokens()];
                    int iCount = 0;
                    while (stColumns.hasMoreTokens()) {
                        iColIndexes[iCount] = Integer.parseInt(stColumns.nextToken());
                        iCount++;
                    }
                }
                //Temp store the Column sequence.
                int[] iTempIndexes = ctrlSourceLVW.getColumnIndexes();
                if (iColIndexes != null) {
                    ctrlSourceLVW.setColumnIndexes(iColIndexes);
                }

                populateData(comp, vectData, 0);
                ctrlSourceLVW.setColumnIndexes(iTempIndexes);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        changeCursor(Cursor.DEFAULT_CURSOR);
    }

    public void getNGDataFromDataSource(String pQuery, int pColumnCount, String pControls) {
        changeCursor(Cursor.WAIT_CURSOR);
        try {
            Vector vectData = ExecuteSelectQuery(pQuery);
            StringTokenizer stControls = new StringTokenizer(pControls, ";");

            int iCount = 0;
            JComponent comp;
            while (stControls.hasMoreTokens()) {
                comp = getTargetControl(stControls.nextToken());
                if (comp == null || comp instanceof JTable) {
                    iCount++;
                    continue;
                }
                populateData(comp, vectData, iCount);
                iCount++;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        changeCursor(Cursor.DEFAULT_CURSOR);
    }

    public void getNGSelectedDataFromDataSource(String pQuery, int pColumnCount, String pColumn, String pHeaders, String pControls) {

        PickList frmSelection = new PickList(_jcomForm, pQuery, pColumnCount, pColumn, pHeaders, this);

        if (frmSelection.isOkPressed()) {
            ArrayList alSelectedRows = frmSelection.getSelectedData();

            if (alSelectedRows != null && alSelectedRows.size() > 0 && pControls != null) {
                ArrayList alSelectedData = (ArrayList) alSelectedRows.get(0);
                StringTokenizer stControls = new StringTokenizer(pControls, ";");
                int iCol = 0;
                JComponent comp;
                ctrlFieldValueInterface ctrl;

                while (iCol < alSelectedData.size() && iCol < pColumnCount && stControls.hasMoreTokens()) {
                    comp = (JComponent) ngControls.get(stControls.nextToken());
                    if (comp instanceof NGListView) {
                        // A list view receives the remaining columns as a new row
                        NGListView ctrlSourceLVW = (NGListView) comp;
                        NGTableModel model = (NGTableModel) ctrlSourceLVW.getModel();
                        Vector rowData = new Vector();
                        model.addRowFromDB(rowData);
                        model.addTagValue("");
                        while (iCol < alSelectedData.size() && iCol < ctrlSourceLVW.getColumnCount()) {
                            ctrlSourceLVW.setAndformatValueDBAt(alSelectedData.get(iCol), model.getRowCount() - 1,
                                    iCol);
                            iCol += 1;
                        }
                    } else if (comp instanceof ctrlFieldValueInterface && !(comp instanceof JTable)) {
                        try {
                            ctrl = (ctrlFieldValueInterface) comp;
                            FieldValue fieldValue = new FieldValue();
                            if (alSelectedData.get(iCol) != null) {
                                fieldValue.setSelectedValue(alSelectedData.get(iCol).toString());
                            } else {
                                fieldValue.setSelectedValue("");
                            }
                            ctrl.setFieldValue(fieldValue);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    iCol++;
                }
            }
            processEvent("NGPickList", "OK_Click"); //NOTRANS
        } else {
            processEvent("NGPickList", "Cancel_Click"); //NOTRANS
        }
        frmSelection.dispose();
    }

    public String getNGValue(String pListview, int pRow, int pCol) {
        JComponent comp = (JComponent) ngControls.get(pListview);
        if (comp == null || !(comp instanceof NGListView)) {
            return null;
        }
        try {
            NGListView ctrlListView = (NGListView) comp;
            return ctrlListView.getUnformattedValueAt(pRow, pCol).toString();
        } catch (Exception ex) {
            return null;
        }
    }

    public void setNGCharCase(String pControl, char pCase) {
        JComponent comp = (JComponent) ngControls.get(pControl);
        if (comp == null || !(comp instanceof JTextComponent) || !(comp instanceof ctrlObjPropInterface)) {
            return;
        }
        ctrlObjPropInterface txtComp = (ctrlObjPropInterface) comp;
        TextInfo objInfo = (TextInfo) txtComp.getObjInfo();
        objInfo.setCharCase(String.valueOf(pCase));
    }

    public void setNGColumnTotal(String pListview, int pColumn, String pControl) {
        JComponent comp = (JComponent) ngControls.get(pListview);
        if (comp == null || !(comp instanceof NGListView)) {
            return;
        }
        NGListView ctrlListView = (NGListView) comp;
        ctrlListView.setColumnTotalControl(pControl, pColumn);
    }

    public void setNGTabVisible(String controlName, int tabSheet, boolean value) {
        JComponent comp = (JComponent) ngControls.get(controlName);
        if (comp == null || !(comp instanceof ctrlTab)) {
            return;
        }
        ctrlTab tabControl = (ctrlTab) comp;
        tabControl.setVisibleAt(tabSheet, value);
    }

    public int getWFBatchSize() {
        return _objWIInfo.getWFBatchSize();
    }

    public void getNGDataFromFile(String pControls) {
        changeCursor(Cursor.WAIT_CURSOR);
        try {
            //Create a file chooser
            JFileChooser dlgOpen = new JFileChooser();

            dlgOpen.setDialogType(JFileChooser.OPEN_DIALOG);

            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            SwingUtilities.updateComponentTreeUI(dlgOpen);
            dlgOpen.setAcceptAllFileFilterUsed(false);
            dlgOpen.addChoosableFileFilter(new NGFileFilter("csv", NGResourceMgr.getResourceString("DESC_CSV",this)));
            dlgOpen.addChoosableFileFilter(new NGFileFilter("xls", NGResourceMgr.getResourceString("DESC_XLS",this)));

            JFrame frmParent = new JFrame();
            int iRetVal;
            try {
                iRetVal = dlgOpen.showOpenDialog(frmParent);
            } finally {
                frmParent.dispose();
            }
            if (iRetVal == JFileChooser.APPROVE_OPTION) {
            
                Vector vecRows = readDataFile(dlgOpen.getSelectedFile());
                if (vecRows != null) {
                    ngfUserInterface objNgfUser = getNgfUserObject();
                    if (objNgfUser != null)
                        objNgfUser.ngfUser_Validation(vecRows);

                    if (vecRows.size() > 0) {
                        JComponent comp = (JComponent) ngControls.get(pControls);
                                if (comp != null && comp instanceof NGListView) {
                                        NGListView ctrlSourceLVW = (NGListView) comp;
                                    NGTableModel model = (NGTableModel) ctrlSourceLVW.getModel();
                            for(int i=0;i<vecRows.size();i++) {
                                model.addRow((Vector) vecRows.get(i));
                                model.addTagValue("");
                            }
                            ctrlSourceLVW.setModified(true);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            //switch back to the default L&F.
            try {
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            }
            catch (Exception ex) {}
            changeCursor(Cursor.DEFAULT_CURSOR);
        }
    }
    private Vector readDataFile(File pFile) throws Exception {
        Vector vecRows = null; 
        String strName = pFile.getName();
        String strExt = strName.substring(strName.lastIndexOf('.') +1).toLowerCase();
        String strFile = null;
        if (strExt != null && strExt.trim().length() > 0) {
            strFile = pFile.getAbsolutePath();
            if (strExt.equals("csv")) {
                BufferedReader in = new BufferedReader(new FileReader(strFile));
                try {
                String str = null;
                vecRows = new Vector();
                while ((str = in.readLine()) != null) {
                    String[] strData = str.split(",");        
                    if (strData != null&& strData.length>0) {
                    Vector vecRow = new Vector();
                        for (int i = 0; i < strData.length; i++) {
                            vecRow.add(strData[i]);
                        }
                        vecRows.add(vecRow);
                    }
                }
                } finally {
                    in.close();
                }
                return vecRows;
            }
            else if (strExt.equals("xls")) {
                vecRows = readExcelFile(pFile);
            }
            else {
                JOptionPane.showMessageDialog((JApplet)getAppletObject(),  NGResourceMgr.getResourceString("INVALID_FILE_FORMAT",this), NGResourceMgr.getResourceString("FORM_APPLET",this), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        return vecRows;
    }

    private Vector readExcelFile(File pFile) throws Exception {

        Vector vecRows = null; 
        URLConnection urlConnection = null;
        try {
            URL url = new URL(_objWIInfo.getServerPath() + "/servlet/NGReadExcelServlet");
            urlConnection = url.openConnection();
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection)urlConnection).setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
                BufferedInputStream bisFileStream = new BufferedInputStream(new FileInputStream(pFile));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] ba = new byte[1024* 10];
                int iByteRead = 0;
                try {
                while ((iByteRead = bisFileStream.read(ba,0,ba.length)) != -1)
                    baos.write(ba,0, iByteRead);
                } finally {
                    bisFileStream.close();
                }

                baos.flush();
                baos.writeTo(urlConnection.getOutputStream());
                baos.close();
                if (urlConnection.getInputStream() != null) {
                    ObjectInputStream in = new ObjectInputStream(urlConnection.getInputStream()) {
                        protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            if (!isExpectedDataClass(desc.getName()))
                                throw new InvalidClassException(desc.getName(), "Unexpected class in excel data response");
                            return super.resolveClass(desc);
                        }
                    };
                    vecRows = (Vector) in.readObject();
                    in.close();
                    in = null;
                }
            }
            else {
                throw new Exception("this connection is NOT an HttpUrlConnection connection");
            }
        }  catch (Exception ex) {
            throw ex;
        }
        finally {
            if ((urlConnection != null) && (urlConnection instanceof HttpURLConnection)) {
                    ((HttpURLConnection)urlConnection).disconnect(); }
        }
        return vecRows;
    }

    private static boolean isExpectedDataClass(String pClassName) {
        String strClass = pClassName;
        int iDims = 0;
        while (iDims < strClass.length() && strClass.charAt(iDims) == '[')
            iDims++;
        if (iDims > 0) {
            if (iDims >= strClass.length() || strClass.charAt(iDims) != 'L')
                return true;
            strClass = strClass.substring(iDims + 1, strClass.length() - 1);
        }
        int iDot = strClass.lastIndexOf('.');
        if (iDot < 0)
            return false;
        String strPackage = strClass.substring(0, iDot);
        return strPackage.equals("java.lang") || strPackage.equals("java.util");
    }
    
    public NGTextComponent getNGTextComponent(String pControl) {
        JComponent comp = getTargetControl(pControl);
        if (comp != null && comp instanceof NGTextComponent)
            return (NGTextComponent)comp;
        return null;
    }
    
    public boolean saveNGDataIntoDataSource(String pControls, String pTable, String pColumns, String pCondition) {
        StringBuffer sbQuery = new StringBuffer();
        if (pCondition == null || pCondition.trim().length() <= 0) {
            sbQuery.append("INSERT INTO ");
            sbQuery.append(pTable);
            sbQuery.append("(");
            sbQuery.append(pColumns);
            sbQuery.append(")");
            sbQuery.append(" VALUES(");
            StringTokenizer stControls  = new StringTokenizer(pControls, ";");
            while (stControls.hasMoreTokens()) {
                sbQuery.append("N'");
                sbQuery.append(ValidateDataSQL(getNGValue(stControls.nextToken())));
                sbQuery.append("'");
                if (stControls.hasMoreTokens())
                    sbQuery.append(",");
            }
            sbQuery.append(")");
        }
        else {
            sbQuery.append("UPDATE ");
            sbQuery.append(pTable);
            sbQuery.append(" SET ");
            StringTokenizer stColumns  = new StringTokenizer(pColumns, ",");
            StringTokenizer stControls  = new StringTokenizer(pControls, ";");
            while (stColumns.hasMoreTokens() && stControls.hasMoreTokens()) {
                sbQuery.append(stColumns.nextToken());
                sbQuery.append(" = N'");
                sbQuery.append(ValidateDataSQL(getNGValue(stControls.nextToken())));
                sbQuery.append("'");
                if (stColumns.hasMoreTokens() && stControls.hasMoreTokens())
                    sbQuery.append(",");
            }
            sbQuery.append(" Where ");
            sbQuery.append(pCondition);

        }
        return saveNGDataIntoDataSource(sbQuery.toString());
    }
    
    public boolean saveNGDataIntoDataSource(ArrayList pQueries) {
        if (pQueries != null && pQueries.size() > 0) {
            String[] strQuerys =  (String[]) pQueries.toArray(new String[pQueries.size()]);
            
            String strOutput = ExecuteInsertDeleteQuery(strQuerys);
            try {
                Builder objBuilder = new Builder();
            Document docOut = objBuilder.build(new StringReader(strOutput));
            Element rootNode = docOut.getRootElement();
            Element nodeExp = rootNode.getFirstChildElement("Exception");
            if (nodeExp != null  && nodeExp.getFirstChildElement("MainCode").getValue().equals("0"))
                return true;
            return false;
            }
            catch (Exception ex) {
                return false;
            }
        }
        return false;
    }
    
    public boolean saveNGDataIntoDataSource(String pQuery) {
        ArrayList alQuery = new ArrayList();
        alQuery.add(pQuery);
        return saveNGDataIntoDataSource(alQuery);
    }
    
    public void setNGToolTip(String pListView, int pRow, int pCol, String pText) {
        JComponent comp = (JComponent) ngControls.get(pListView);
        if (comp != null && comp instanceof JTable) {
            JTable ctrlSourceLVW = (JTable) comp;
            NGTableModel model = (NGTableModel) ctrlSourceLVW.getModel();

                      model.setToolTip(pRow, pCol,  pText);
        }
    }

	public void setNGBackColor(String controlName, Color pColor){
		JComponent control = getTargetControl(controlName);
		if(control != null)
			control.setBackground(pColor);
	}
	public void setNGForeColor(String controlName, Color pColor){
		JComponent control = getTargetControl(controlName);
		if(control != null)
			control.setForeground(pColor);
	}
    public NGPickList getNGPickList(String pParentCtrl, String pHeaders, boolean pBatchingReq) {
            
            JComponent control = (JComponent) ngControls.get(pParentCtrl);
            PickList frmSelection = null;
            if (control != null)
                frmSelection = new PickList(control, pHeaders, pBatchingReq, this);
            else
                showErrorDialog(pParentCtrl);
            return frmSelection;
    }
    public void showErrorDialog(String pCtrl) {
        String strMsg = NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("CTRL_NOT_FOUND",this), pCtrl);
        System.out.println(strMsg);
    
    }

    public ArrayList getNGDataFromDataSource(String pQuery, int pColumnCount) {
        ArrayList alRows = null;
        try {
            Vector vectData = ExecuteSelectQuery(pQuery);
            if (vectData != null && vectData.size() > 0) {
                alRows = new ArrayList(vectData.size());
                for(int i=0; i<vectData.size();i++) {
                    ArrayList al = new ArrayList((Vector) vectData.get(i));
                    alRows.add(al);
                }
                return alRows;
            }
            
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return alRows;
    }
    public ArrayList getNGDataFromDataCache(String pQuery, int pColumnCount) {
        try {
            _iFromCache = 1;
            return getNGDataFromDataSource(pQuery,  pColumnCount);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void getNGDataFromDataCache(String pQuery, int pColumnCount, String pControls) {
        try {
            _iFromCache = 1;
            getNGDataFromDataSource(pQuery,  pColumnCount, pControls);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void getNGDataFromDataCache(String pQuery, int pColumnCount, String pListView, String pColSequence) {
        try {
            _iFromCache = 1;
            getNGDataFromDataSource(pQuery,  pColumnCount, pListView,  pColSequence);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void setCacheFlag(int pValue) {
            _iFromCache = pValue;

    }
    public boolean ValidateMandatoryControls(JComponent pRoot) {
        

        Component[] compChilds = pRoot.getComponents();
        Arrays.sort(compChilds, new ComponentTabComparator());
        
        for (int iCount=0; iCount < compChilds.length; iCount++){
            //Validate visible controls and their child controls
            if (compChilds[iCount].isVisible() == true) {
                if (compChilds[iCount] instanceof  ctrlPanel) {
                    if (ValidateMandatoryControls((JComponent) compChilds[iCount]) == false)
                        return false;
                }
                else {
                    if (compChilds[iCount] instanceof  ctrlTab) {
                        ctrlTab objTab = (ctrlTab) compChilds[iCount];
                        for (int iSheet=0; iSheet < objTab.getTabCount(); iSheet++) {
                            if (ValidateMandatoryControls(objTab.getTabSheet(iSheet)) == false)
                                return false;
                        }
                    }
                    else {
                        if (compChilds[iCount] instanceof ContainerScrollPane) {
                            if (ValidateMandatoryControls(((ContainerScrollPane) compChilds[iCount]).getViewport()) == false)
                                return false;
                        }
                        else{
                            if (compChilds[iCount] instanceof  ctrlObjPropInterface) {
                                boolean bFailed = false;
                                JComponent control = (JComponent) compChilds[iCount];

                                ObjInfo objInfo = ((ctrlObjPropInterface) control).getObjInfo();
                                String strControlName = control.getName();

                                if (objInfo.isMandatory() && objInfo.getEnabled()) {
                                          setSourceForRepeater(control );
                                    if (control instanceof ctrlCombo) {
                                        ctrlCombo cmbComp = (ctrlCombo) control;
                                         // fail if nothing or only the default item is selected in the combo
                                        if(cmbComp.getSelectedIndex() == -1)
                                        	 bFailed = true;
                                        else if(cmbComp.getSelectedItem() != null && cmbComp.getSelectedItem().toString().equals(cmbComp.getDefaultItem()))
                                        	bFailed = true;
                                        
                                    }
                                    else{
                                        if (control instanceof JTextComponent) {
                                            JTextComponent txtComp = (JTextComponent) control;
                                            if (txtComp.getText() == null)
                                                bFailed = true;
                                            else
                                            {
                                                if (txtComp.getText().trim().length() == 0)
                                                    bFailed = true;
                                                else
                                                {
                                                    if (txtComp instanceof ctrlMask) {
                                                        String strNullValue = ((ctrlMask) txtComp).getMask().replaceAll("#", "_");
                                                        if (txtComp.getText().equals(strNullValue))
                                                            bFailed = true;
                                                    }
                                                }
                                            }
                                        }
                                        else {
                                            if (control instanceof NGDatePicker) {
                                                NGDatePicker dpkrComp = (NGDatePicker) control;
                                                if (dpkrComp.getText() == null)
                                                    bFailed = true;
                                                else if (dpkrComp.getText().trim().length() == 0)
                                                        bFailed = true;
                                            }
                                            else {
                                                if (control instanceof NGListView) {
                                                    NGListView lvwComp = (NGListView) control;
                                                    if (lvwComp.getRowCount() == 0)
                                                        bFailed = true;
                                                }
                                                else {
                                                    if (control instanceof ctrlList) {
                                                        ctrlList lstComp = (ctrlList) control;
                                                        if (lstComp.getSelectedIndex() == -1)
                                                            bFailed = true;
                                                    }
                                                    else {
                                                            if (control instanceof NGDuration) {
                                                                NGDuration durComp = (NGDuration) control;
                                                                if (durComp.getFieldValue().getSelectedValue().equalsIgnoreCase("P0Y0M0DT0H0M0S"))
                                                                    bFailed = true;
                                                            }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (bFailed) {

                                        _bValidating = true;
                                        String strErrorMessage = null;
                                        try {
                                            strErrorMessage = NGResourceMgr.getResourceString(strControlName + "_ERROR_MANDATORY",this);
                                        }
                                        catch (Exception ex) { //we will have to generate the error message 
                                            strErrorMessage = NGResourceMgr.getResourceString("ERROR_MANDATORY", this);
                                            String strFieldName = strControlName;
                                            if (strFieldName.toUpperCase(Locale.ENGLISH).startsWith(_strControlPrefix.toUpperCase(Locale.ENGLISH)))
                                                strFieldName = strFieldName.substring(_strControlPrefix.length());
                                           
                                            strErrorMessage = NGResourceMgr.getResourcetokenaddedString(strErrorMessage,"'"+strFieldName + "'");
                                        }
                                        JOptionPane.showMessageDialog ((JApplet)getAppletObject(), strErrorMessage, NGResourceMgr.getResourceString("FORM_APPLET",this), JOptionPane.INFORMATION_MESSAGE);
                                        NGFocus(strControlName);
                                        _bValidating = false;
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        
        return true;
    }
    
    private boolean populateData(JComponent pComp, Vector pData, int pDataindex){
        try {
            
            if (pComp instanceof ctrlCombo){
                ctrlCombo combo = (ctrlCombo)pComp;

                combo.removeAllItems(); 
                
                if (pData != null && pData.size() > 0 ) {
                         for (int iCount=0; iCount<pData.size(); iCount++) {
                            Vector vectRow = (Vector) pData.get(iCount);

                            if (combo.isItemWithValue() && !ctrlFactory.getFormTypeHtml()) {
                                    if ((pDataindex+1) < vectRow.size())
                                            combo.addItem(new ListComboItem(vectRow.get(pDataindex).toString(), vectRow.get(pDataindex+1).toString()));
                            }
                                else {
                                    if (pDataindex < vectRow.size())
                                    combo.addItem(new ListComboItem(vectRow.get(pDataindex).toString()));
                                }
                        }
                }
                if (combo.getSelectedIndex() == -1 && combo.getItemCount() > 0) {
                    ListComboItem objItem = (ListComboItem) combo.getItemAt(0);
                    combo.setSelectedItem(objItem.getItemValue());
                }
            }
            else{
                if (pComp instanceof  ctrlList) {
                    ((ctrlList) pComp).clear();

                    FieldValue fieldValue = new FieldValue();
                    fieldValue.setSelectedValue("");
                    Vector ValueList = new Vector();
                    if (pData != null && pData.size()> 0) {
                        for (int iCount=0; iCount< pData.size(); iCount++) {
                            Vector vectRow = (Vector) pData.get(iCount);
							if (pDataindex < vectRow.size()) {
								if(vectRow.get(pDataindex).toString().trim().length() > 0 )
                                    ValueList.add(vectRow.get(pDataindex));
                            } 
                        }
                         fieldValue.setListValues(ValueList);
                        ctrlFieldValueInterface ctrlInterface = (ctrlFieldValueInterface) pComp;
                        ctrlInterface.setFieldValue(fieldValue);
                        return true;
                    }
                }
                else {
                    if (pComp instanceof NGListView) {


                        NGListView ctrlSourceLVW = (NGListView) pComp;
                        ctrlSourceLVW.clear();
                        if (pData != null && pData.size() > 0) {
                            int[] iColIndexes = ctrlSourceLVW.getColumnIndexes();
                            NGTableModel model = (NGTableModel) ctrlSourceLVW.getModel();
                            int iColums = ctrlSourceLVW.getColumnCount();
                            for (int iRow = 0; iRow < pData.size(); iRow++) {
                                model.addTagValue("");
                                Vector vectRow = (Vector) pData.get(iRow);
                                 Vector vectRowData = new Vector(iColums);
                                 vectRowData.setSize(iColums);
                                 int iSize = vectRow.size() - pDataindex;
                                for (int iCol = 0; (iCol < iSize && iCol < iColums); iCol++) {
                                    vectRowData.set(iColIndexes[iCol], vectRow.get(pDataindex + iCol));
                                }
                 model.addRowFromDB(vectRowData);
                            }

                            return true;
                        }
                    } else {
                    if (pComp instanceof JTextComponent || pComp instanceof NGDatePicker || pComp instanceof NGDuration) {
                            FieldValue fieldValue = new FieldValue();
                             if (pData != null && pData.size() > 0) {
                                Vector vectRow = (Vector) pData.get(0);
                                if (pDataindex < vectRow.size()) {
                                    fieldValue.setSelectedValue(vectRow.get(pDataindex).toString());
                                }
                            }
                            else
                                fieldValue.setSelectedValue("");
                            ctrlFieldValueInterface ctrl = (ctrlFieldValueInterface) pComp;
                            ctrl.setFieldValue(fieldValue);
                    } else {
                    if (pComp instanceof ctrlRepeater) {
                        ((ctrlRepeater) pComp).clear();
                        ((ctrlRepeater)pComp).populateDBData(pData);
                         }
                        }

                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
        return true;
    }
    
    public void NGClearSelection(String pControlName) {
    	JComponent comp = (JComponent) ngControls.get(pControlName);
		if (comp != null &&  comp instanceof NGListView) {
			NGListView control =(NGListView)comp;
			control.clearSelection();
		}
    }

	public SubForm getNGSubForm(String pFolderName, String pFileName)
	{
		return getNGSubForm(pFolderName, pFileName, null);
	}

	/**
	 * Returns null if the URL or the form cannot be built. The optional field data is set only
	 * when given.
	 */
	public SubForm getNGSubForm(String pFolderName, String pFileName, String pFormData)
	{
		try
		{
			URL urlFetchForm = new URL(_objWIInfo.getServerPath() + "/servlet/fetchForm" + "?CustomNG=true&FormDir="+pFolderName + "&FormName="+pFileName);
			
			SubForm objForm = new SubForm(urlFetchForm, true, _objWIInfo);
			objForm.setParentFormObject(this);
			objForm.setJSObject(getJSObject());
			if(pFormData != null)
				objForm.setFieldValueBag(pFormData);
			return objForm;
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	public String getWFAssignmentType()
	{
		return _objWIInfo.getWFAssignmentType();
	}

	public void setNGColumnWidth(String pControlName, int pColIndex, int pWidth)
	{
		JComponent comp = (JComponent)ngControls.get(pControlName);
		if(comp != null && comp instanceof NGListView)
		{
			NGListView control = (NGListView)comp;
			if(pColIndex >= 0 && pColIndex < control.getColumnCount())
			{
				TableColumn column = control.getColumnModel().getColumn(pColIndex);
				column.setMinWidth(pWidth);
				// A width of 0 also caps the maximum at 0, which hides the column. Any other width
				// lifts the cap so the column can be resized.
				if(pWidth == 0)
					column.setMaxWidth(0);
				else
					column.setMaxWidth(Integer.MAX_VALUE);
				column.setPreferredWidth(pWidth);
			}
		}
	}

	public void printTemplate(String strTemplatePath,String pParamCtrlMap)
	{
		printOnJSP(strTemplatePath,pParamCtrlMap,null);
	}
	
	public void printTemplate(String strTemplatePath, String pParamCtrlMap, String pParams)
	{
		printOnJSP(strTemplatePath, pParamCtrlMap, pParams);
	}

	/**
	 * pParamCtrlMap has the form "param,ctrl;param,ctrl". With control txtName holding "a b\nc",
	 * "Name,txtName" becomes "Name=a+b%3Cbr%2F%3Ec&ServerPath=...".
	 */
	private String encodeParameters(String pParamCtrlMap, String pParams)
	{
		StringBuffer sbEncodedParams = new StringBuffer(100);
		if(pParamCtrlMap != null && pParamCtrlMap.trim().length()>0)
		{
			StringTokenizer stParam = new StringTokenizer(pParamCtrlMap,";");
			while(stParam.hasMoreTokens())
			{
				try
				{
					StringTokenizer stPair = new StringTokenizer(stParam.nextToken(),",");
					sbEncodedParams.append(URLEncoder.encode(stPair.nextToken(),"UTF-8"));
					sbEncodedParams.append("=");
					String strCtrlName = stPair.nextToken();
					String strValue = "";
					JComponent comp = (JComponent)ngControls.get(strCtrlName);
					// An unknown control still yields "param=" with an empty value.
					if(comp != null)
					{
						if(comp instanceof NGListView)
							strValue = getNGListView(strCtrlName, true);
						else
							strValue = getNGValue(strCtrlName);
					}
					if(strValue != null)
					{
						// Newlines become <br/> before encoding, so multi-line values keep their
						// breaks in the template.
						strValue = strValue.replaceAll("\n", "<br/>");
						sbEncodedParams.append(URLEncoder.encode(strValue,"UTF-8"));
					}
					sbEncodedParams.append("&");
				}
				catch(Exception ex)
				{					
				}
			}
		}

		try
		{
			// ServerPath is always sent. pParams is appended as is, so it must already be
			// URL-encoded.
			sbEncodedParams.append(URLEncoder.encode("ServerPath","UTF-8"));
			sbEncodedParams.append("=");
			sbEncodedParams.append(URLEncoder.encode(_objWIInfo.getServerPath(),"UTF-8"));
			
			if(pParams != null && pParams.trim().length() > 0)
			{
				sbEncodedParams.append("&");
				sbEncodedParams.append(pParams);
			}
		}
		catch(Exception ex)
		{
		}
		return sbEncodedParams.toString();
	}

	private void printOnJSP(String strTemplatePath, String pParamCtrlMap, String pParams)
	{
		URLConnection urlConnection = null;
		try
		{
			String strInputParams = encodeParameters(pParamCtrlMap, pParams);
			URL url = new URL(_objWIInfo.getServerPath()+strTemplatePath);

			urlConnection = url.openConnection();
			if(!(urlConnection instanceof HttpURLConnection))
				throw new Exception("this connection is NOT an HttpUrlConnection connection");

			((HttpURLConnection)urlConnection).setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

			BufferedWriter os = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(),"UTF-8"));

			os.write(strInputParams,0,strInputParams.length());
			os.close();
			os=null;

			ByteArrayOutputStream baos=null;
			InputStream is=null;

			// The response goes to openFBDTemplate unless the reply says it has no content (a
			// length of 0); then no JavaScript is called.
			if(urlConnection.getContentLength()!=0)
			{
				is = urlConnection.getInputStream();
				baos= new ByteArrayOutputStream();

				byte[] ba=new byte[1024];
				int iByteRead=0;

				while ((iByteRead = is.read(ba,0,ba.length))!=-1)
					baos.write(ba,0,iByteRead);


				baos.flush();
				is.close();

				String strContent = new String(baos.toByteArray(),"UTF-8");
				is=null;
				baos.close();
				baos=null;

				javaScriptObject.call("openFBDTemplate",new String[]{strContent});
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The connection is closed whether or not the request failed. Errors are only printed
			// and never reach the caller.
			if(urlConnection != null && urlConnection instanceof HttpURLConnection)
			{
				((HttpURLConnection)urlConnection).disconnect();
				urlConnection=null;
			}
		}
	}

	public void setNGComboEditable(String pControlName, boolean pValue)
	{
		JComponent comp = (JComponent)ngControls.get(pControlName);
		if(comp != null && comp instanceof ctrlCombo)
		{
			((ctrlCombo)comp).setEditable(pValue);
		}
	}
	
	public String getServerPath()
	{
		return(_objWIInfo.getServerPath());
	}

	public void setNGTabReadOnly(String pControlName, int pTabSheet, boolean pValue)
	{
		JComponent comp = (JComponent)ngControls.get(pControlName);
		if(comp != null && comp instanceof ctrlTab)
		{
			ctrlTab tabControl = (ctrlTab)comp;
			tabControl.setEditableAt(pTabSheet, !pValue);
		}
	}

	/**
	 * The offset is in minutes. With a difference of 330, adding moves 10:00 to 15:30. With a
	 * difference of 0, the same Date is returned.
	 */
	public Date modifyTimeZoneDiff(Date pDate, boolean pAdd)
	{
		int iTimeZoneDiff = _objWIInfo.getTimeZoneDiff();
		if(iTimeZoneDiff != 0)
		{
			Calendar objCal = Calendar.getInstance();
			objCal.setTime(pDate);
			if(pAdd)
				objCal.add(Calendar.MINUTE, iTimeZoneDiff);
			else
				objCal.add(Calendar.MINUTE, -iTimeZoneDiff);
			pDate = objCal.getTime();
		}
		return pDate;
	}

	public int[] getNGSelectedIndices(String pControlName)
	{
		JComponent comp = (JComponent)ngControls.get(pControlName);
		if(comp != null && comp instanceof ctrlList)
		{
			return ((ctrlList)comp).getSelectedIndices();
		}
		return null;
	}

	public String[] getNGSelectedValues(String pControlName)
	{
		JComponent comp = (JComponent)ngControls.get(pControlName);
		if(comp != null && comp instanceof ctrlList)
		{
			return ((ctrlList)comp).getSelectedItems();
		}
		return null;
	}

	/**
	 * Controls inside a repeater, either directly or wrapped in a scroll pane's viewport, resolve
	 * to the repeater's cell control. The repeater itself is found the same way, so nested
	 * repeaters work.
	 */
	public JComponent getTargetControl(String pCtrlName)
	{
		JComponent comp = (JComponent)ngControls.get(pCtrlName);
		if(comp != null && comp.getParent() != null)
		{
			String strParent = null;
			if(comp.getParent() instanceof ctrlRepeater)
			{
				strParent = comp.getParent().getName();
			}
			if(comp.getParent().getParent() instanceof JScrollPane && comp.getParent().getParent().getParent() instanceof ctrlRepeater)
				strParent = comp.getParent().getParent().getParent().getName();

			if(strParent != null && strParent.trim().length() > 0)
				return((ctrlRepeater)getTargetControl(strParent)).getCellControl(pCtrlName);
		}
		return comp;
	}

	public void setSourceForRepeater(JComponent pComp)
	{
		if(pComp.getParent() != null)
		{
			// A field inside a date picker counts as the picker itself.
			if(pComp.getParent() instanceof NGDatePicker)
				pComp = (JComponent)pComp.getParent();

			if(pComp.getParent() instanceof ctrlRepeater)
				((ctrlRepeater)pComp.getParent()).setSourceControl(pComp);
			else if(pComp.getParent().getParent() instanceof JScrollPane && pComp.getParent().getParent().getParent() instanceof ctrlRepeater)
				((ctrlRepeater)pComp.getParent().getParent().getParent()).setSourceControl((JComponent)pComp.getParent().getParent());
		}
	}

	public void setGlobalDateFormat(String pDateFormat)
	{
		_objWIInfo.setDateFormat(pDateFormat);
	}

	public void NGAddItem(String pCtrlName, String pItemText, String pItemValue)
	{
		JComponent comp = getTargetControl(pCtrlName);
		if(comp != null && comp instanceof ctrlCombo)
		{
			ListComboItem objItem = new ListComboItem(pItemText, pItemValue);
			((ctrlCombo)comp).addItem(objItem);
		}
	}

	public String getNGSelectedItemText(String pCtrlName)
	{
		JComponent comp = (JComponent)ngControls.get(pCtrlName);
		if(comp != null && comp instanceof ctrlCombo)
		{
			ListComboItem objItem = (ListComboItem)((ctrlCombo)comp).getSelectedItem();
			return objItem == null ? null : objItem.getItemText();
		}
		return null;
	}
	public String getNGItemText(String pCtrlName, int pIndex)
	{
		JComponent comp = (JComponent)ngControls.get(pCtrlName);
		if(comp != null && comp instanceof ctrlCombo)
		{
			ctrlCombo control = (ctrlCombo)comp;
			if(pIndex < control.getItemCount())
			{
				ListComboItem objItem = (ListComboItem)((ctrlCombo)comp).getItemAt(pIndex);
				return objItem.getItemText();
			}
		}
		return null;
	}

	public NGRepeater getNGRepeater(String pCtrlName)
	{
		JComponent comp = getTargetControl(pCtrlName);
		if(comp instanceof NGRepeater)
			return (NGRepeater)comp;
		return null;
	}

	public void setNGSelectedIndices(String pControlName, int[] pIndices)
	{
		JComponent comp = (JComponent)ngControls.get(pControlName);
		if(comp != null && comp instanceof ctrlList)
		{
			((ctrlList)comp).setSelectedIndices(pIndices);
		}
	}
	
	public void setNGFocusTraversalKeys(int pDirection, int pKeyCode, int pModifiers)
	{
		Set objKeysSet = _jcomForm.getFocusTraversalKeys(pDirection);
		if(objKeysSet != null)
		{
			// AWT returns an unmodifiable set, so it is copied before the key is added.
			objKeysSet = new HashSet(objKeysSet);
			objKeysSet.add(KeyStroke.getKeyStroke(pKeyCode, pModifiers));
			_jcomForm.setFocusTraversalKeys(pDirection, objKeysSet);
		}
	}

	public void setNGFrameLayout(String pFrameName, LayoutManager pLayout)
	{
		JComponent comp = (JComponent)ngControls.get(pFrameName);
		// Repeaters are excluded even though they are panels, so their own layout stays in place.
		if(comp != null && comp instanceof ctrlPanel && !(comp instanceof ctrlRepeater))
		{
			comp.setLayout(pLayout);
		}
	}

	public void setNGMandatoryControl(String pControlName, boolean pValue)
	{
		ObjInfo objInfo = (ObjInfo)ngObjInfo.get(pControlName);
		if(objInfo != null)
			objInfo.setMandatory(pValue);
	}
	
	public String getFragmentClass()
	{
		return _strFragClass;
	}

	/**
	 * Matching is case-insensitive. Outside fetchFragment (_strFragClass is null) pInput is
	 * returned unchanged.
	 */
	public String updateFragmentPrefix(String pInput)
	{
		if(pInput!=null && _strFragClass!=null && pInput.toUpperCase(Locale.ENGLISH).startsWith(_strFragClass.toUpperCase(Locale.ENGLISH)))
		{
			StringBuffer sbOut = new StringBuffer(30);
			sbOut.append(_strFragPrefix);
			sbOut.append(pInput.substring(_strFragClass.length()));
			return sbOut.toString();
		}
		return pInput;
	}

	/**
	 * The N attribute of each top-level Ctrl element gets the fragment prefix. If anything fails,
	 * the original XML is returned unchanged.
	 */
	private String updateRepeaterXml(String pXml)
	{
		try
		{
			Builder objBuilder = new Builder();
			Document doc = objBuilder.build(new StringReader(pXml));
			Element rootNode = doc.getRootElement();
			Elements fieldList = rootNode.getChildElements("Ctrl");
			
			if(fieldList != null)
			{	
				for (int count = 0; count < fieldList.size(); count++)
				{
					Attribute objName = fieldList.get(count).getAttribute("N");
					objName.setValue(updateFragmentPrefix(objName.getValue()));
				}
			}
			return rootNode.toXML();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return pXml;
	}

	private void clearFragContainer(Container pCont)
	{
		if(pCont.getComponentCount() > 0)
		{
			for(int iCount = 0; iCount < pCont.getComponentCount(); iCount++)
			{
				Component comp = pCont.getComponent(iCount);
				if(comp instanceof Container)
					clearFragContainer((Container)comp);

				// An entry is removed only if the registry still maps this name to this very
				// component. A name reused by another live control stays registered.
				if(comp.getName() != null)
				{
					Component compTemp = (Component)ngControls.get(comp.getName());
					if(compTemp == comp)
					{
						ngControls.remove(comp.getName());
						_alMappedControls.remove(comp);
					}
				}
			}
			// Children are removed only after the loop, so the indices stay valid while it
			// recurses.
			pCont.removeAll();			
		}
	}

	/**
	 * Each form label is linked to the component after it in tab order. The last element has no
	 * successor, so the loop stops one short.
	 */
	private void setFragLabelForControl(Container pCont, TabIndexComparator pCompar)
	{
		List lsCtrlList = new ArrayList(20);
		createFragChildList(pCont, lsCtrlList);
		Collections.sort(lsCtrlList, pCompar);
		int iSize = lsCtrlList.size();
		for(int iCount = 0; iCount < iSize-1; iCount++)
		{
			Component comp = (Component)lsCtrlList.get(iCount);
			if(comp instanceof ctrlObjPropInterface && comp instanceof JLabel)
				((JLabel)comp).setLabelFor((Component)lsCtrlList.get(iCount+1));
		}

	}

	/**
	 * Children are added before their container, so nested controls come first within each
	 * subtree.
	 */
	private void createFragChildList(Container pCont, List pCtrlList)
	{
		Component[] components = pCont.getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Component comp = components[i];
			if(comp instanceof Container)
				createFragChildList((Container)comp, pCtrlList);
			pCtrlList.add(comp);
		}

	}

	public void setNGFrameState(String pFrameName, int pState)
	{
		JComponent comp = getTargetControl(pFrameName);
		if(comp != null && comp instanceof ctrlPanel)
		{
			ctrlPanel control = (ctrlPanel)comp;
			PanelInfo objInfo = (PanelInfo)control.getObjInfo();
			// toggleState flips the state, so it is called only when the state differs.
			if(objInfo.getState() != pState)
				control.toggleState();
		}
	}

	public void setNGMaxLength(String pTextName, int pMaxLength)
	{
		// Negative lengths are rejected. The limit applies only to text controls whose document is
		// a DocMaxLength.
		if(pMaxLength < 0)
		{
			System.out.println("Maximum length cannot be less than 0.");
			return;
		}
		JComponent comp = getTargetControl(pTextName);
		if(comp != null && comp instanceof JTextComponent)
		{
			JTextComponent control = (JTextComponent)comp;
			javax.swing.text.Document objDoc = control.getDocument();
			if(objDoc instanceof DocMaxLength)
				((DocMaxLength)objDoc).setMaxLength(pMaxLength);
		}
	}

	public void fetchFragment(String pFrameName, String pFragmentName, String pField)
	{
        try
        {
			StringBuffer sbTemp = new StringBuffer(70);
			sbTemp.append(_objWIInfo.getServerPath());
			sbTemp.append("/servlet/fetchForm");
			String strJSession = _objWIInfo.getJSessionId();
			// The session id goes before the query string, as part of the path.
			if(strJSession != null)
				sbTemp.append(strJSession);
			sbTemp.append("?Option=Fragment&FormFragmentName=");
			sbTemp.append(pFragmentName);
			sbTemp.append("&ProcessDefId=");
			sbTemp.append(_objWIInfo.getProcessDefId());
			sbTemp.append("&ActivityId=");
			sbTemp.append(_objWIInfo.getActivityId());
	        
			URL objServletUrl = new URL (sbTemp.toString());
			URLConnection objServletConnection = objServletUrl.openConnection();
			InputStream objServletInputStream = objServletConnection.getInputStream();
			byte[] yFragBuf = deCompress(objServletInputStream,true);
			formReader objReader = new formReader(zoneInfo);
			ObjInfo objFragRoot = objReader.getRoot_ByteReader(yFragBuf);

			sbTemp = new StringBuffer(50);
			sbTemp.append(objReader.getClassName());
			sbTemp.append("_");
			sbTemp.append(objReader.getClassName());
			// While these two fields are set, updateFragmentPrefix rewrites fragment names. For
			// example, class "Frag" and prefix "pre" plus field "Addr" turn "frag_frag_txtCity"
			// into "preAddr_txtCity".
			_strFragClass = sbTemp.toString();
			sbTemp.setLength(0);
			sbTemp.append(_strControlPrefix);
			sbTemp.append(pField);
			_strFragPrefix = sbTemp.toString();
			_htObjInfoId = objReader.getObjInfoId();
			ObjInfo obj;
			Enumeration enumKeys = _htObjInfoId.keys();
			while(enumKeys.hasMoreElements())
			{
				obj = (ObjInfo)_htObjInfoId.get(enumKeys.nextElement());
				if(obj != null)
				{
					obj.setName(updateFragmentPrefix(obj.getName()));
					if(obj instanceof PanelInfo)
					{
						PanelInfo objPnlInfo = (PanelInfo)obj;
						if(((PanelInfo)obj).isRepeator())
							objPnlInfo.setTemplateXml(updateRepeaterXml(objPnlInfo.getTemplateXml()));
					}
				}
			}
		
			ctrlPanel objPanel = (ctrlPanel)ngControls.get(pFrameName);
			clearFragContainer(objPanel);
			// Controls added to _alMappedControls from here on belong to the fragment, and the
			// block near the end relies on that.
			int iIndex = _alMappedControls.size();
			// The root takes the existing panel's name, so the frame keeps its key in ngControls.
			objFragRoot.setName(objPanel.getName());
			objPanel.setBackground(ctrlFactory.getColor(objFragRoot.getBackColor()));
			JComponent objComp=null;
			Vector vectChilds = objFragRoot.getSortedChildControls();
			ObjInfo objChildInfo;
			for (int iChild = 0; iChild < vectChilds.size(); iChild++)
			{
				objComp=null;
				objChildInfo = (ObjInfo)vectChilds.get(iChild);
				// control types 9 and 11 are painted together with their children
				if(objChildInfo.getControlType() == 9 || objChildInfo.getControlType() == 11)
					objComp = paintObjEx((ObjInfo)vectChilds.get(iChild));
				else
					objComp = createControl(objChildInfo);
				objPanel.add(objComp);
			}
			SecondPassEx(objFragRoot);
			objPanel.validate();
			// Reset only after SecondPassEx, so every control built above has already had its name
			// rewritten.
			_strFragClass = null;
			_strFragPrefix = null;
			objPanel.ProcessEvent("LOAD");
			resizeContainer(objPanel, objFragRoot.getHeight());
			objPanel.setBounds(objPanel.getX(), objPanel.getY(),objFragRoot.getWidth(),objFragRoot.getHeight());
			objPanel.setHeight(objFragRoot.getHeight());
			// A minimized frame is expanded so the new content is visible.
			if(objPanel.isMinimized())
				objPanel.toggleState();
			TabIndexComparator objCompar = new TabIndexComparator();
			setFragLabelForControl(objPanel, objCompar);
			if (iIndex < _alMappedControls.size())
			{
			   _alMappedControls.add(null);
			   // The null appended just above makes this view cover exactly the fragment's own
			   // entries, from iIndex up to the old size. Sorting the view reorders those entries
			   // in _alMappedControls itself, into tab order, before values are applied.
			   List lsFragCtrls = _alMappedControls.subList(iIndex,_alMappedControls.size()-1);
			   Collections.sort(lsFragCtrls, objCompar);
               try
               {
			   	   String strFieldValueBag = javaScriptObject.call("fetchFragmentData", new String[]{pField}).toString();
				   setFieldValueBag(lsFragCtrls, strFieldValueBag);
			   }
			   catch (Exception ex)
			   {
				  ex.printStackTrace();
			   }
			   // Removes the null added above, so the list holds only controls again, even when
			   // fetching the data failed.
			   _alMappedControls.remove(_alMappedControls.size()-1);
			}
			objPanel.setFocusTraversalPolicy(new FragFocusTraversalPolicy());
			objPanel.setFocusCycleRoot(true);
        }
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void resizeContainer(JComponent pComp, int pNewHeight) {
		// Taken once, before anything moves, so every ancestor changes by the same amount. A
		// negative value shrinks them. pComp's own height is not changed here.
		int iOffset = pNewHeight - pComp.getHeight();

		JComponent objParent;
		// Walks from pComp up to the form: at each level, the siblings after the current component
		// shift by iOffset and the parent grows by iOffset. The loop also stops if a component has
		// no parent before a ctrlForm is reached.
		for (JComponent comp = pComp; !(comp instanceof ctrlForm); comp = objParent) {
			objParent = (JComponent) comp.getParent();
			if (objParent == null) {
				break;
			}

			moveChilds(comp, iOffset);
			if (objParent instanceof ctrlForm) {
				setNGFormHeight(getNGFormHeight() + iOffset);
			} else {
				objParent.setBounds(objParent.getX(), objParent.getY(), objParent.getWidth(), objParent
						.getHeight()
						+ iOffset);
			}

		}

	}

	/**
	 * Only siblings listed after pComp in the ContainerPanel child list move, so list order
	 * decides what moves, not screen position. A component that is not in the list, or whose
	 * parent is not a ContainerPanel, moves nothing.
	 */
	public void moveChilds(JComponent pComp, int pOffset) {
		JComponent objParent = (JComponent) pComp.getParent();
		if (objParent instanceof ContainerPanel) {
			ArrayList alChilds = ((ContainerPanel) objParent).getChildList();
			int iIndex = alChilds.indexOf(pComp);
			if (iIndex < 0) {
				return;
			}

			for (iIndex++; iIndex < alChilds.size(); iIndex++) {
				JComponent compChild = (JComponent) alChilds.get(iIndex);
				compChild.setBounds(compChild.getX(), compChild.getY() + pOffset, compChild.getWidth(),
						compChild.getHeight());
			}
		}
	}

	public void setNGInputPattern(String pCtrlName, String pPattern) {
		ObjInfo objInfo = (ObjInfo) ngObjInfo.get(pCtrlName);
		if (objInfo != null && objInfo instanceof TextInfo) {
			((TextInfo) objInfo).setInputPattern(pPattern);
		}
	}

	// Methods and Routines for Printing ////////////////////////
	public void printScreen() {
		PrintDialog objPrintDialog = new PrintDialog();

		objPrintDialog.setPage(getComponentImage(_jcomForm));

		// Set Print Mode of the Print Dialog Box
		objPrintDialog.setPrintMode(1);

		// Set the Component reference in the Print dialog box
		objPrintDialog.setComponent(_jcomForm);
		objPrintDialog.setVisible(true);
	}

	public void printNGContainer(String pControl) {
		printNGContainer(pControl, false);
	}

	public void printNGContainer(String pControl, boolean pSelected) {
		JComponent comp = (JComponent) ngControls.get(pControl);
		if (comp != null) {

			JComponent objForm = _jcomForm;

			// if printing only Tab sheet selected.
			if (pSelected && comp instanceof JTabbedPane) {
				comp = (JComponent) ((JTabbedPane) comp).getSelectedComponent();
			}

			// _jcomForm is swapped to the target so getBitmaps works on the container. It is
			// restored after the dialog closes.
			_jcomForm = comp;
			if (_jcomForm instanceof ctrlPanel) {
				ctrlPanel objPanel = (ctrlPanel) _jcomForm;
				// A minimized panel is expanded for printing and is not minimized again
				// afterwards.
				if (objPanel.isMinimized()) {
					objPanel.toggleState();
				}
			}

			// Grab the Bitmaps of the Form first. then compute the image to be
			// printed.
			getBitmaps();
			if (comp instanceof JTabbedPane) {
				_bValidating = true;
				JTabbedPane objTab = (JTabbedPane) comp;
				_alImages.ensureCapacity(_alImages.size() + objTab.getTabCount());
				int iUserIndex = objTab.getSelectedIndex();
				for (int i = 0; i < objTab.getTabCount(); i++) {
					objTab.setSelectedIndex(i);
					// Each tab is selected in turn so its contents are captured. Its image is
					// inserted at index i, ahead of any images getBitmaps left in the list.
					_alImages.add(i, getComponentImage(comp));
				}

				// Restores the tab the user had open.
				objTab.setSelectedIndex(iUserIndex);
				_bValidating = false;
			}

			PrintDialog objPrintDialog = new PrintDialog();

			if (_alImages.size() != 0) {
				objPrintDialog.setPages(_alImages);
			} else {
				objPrintDialog.setPage(getComponentImage(comp));
			}

			// Set the Component reference in the Print dialog box
			objPrintDialog.setComponent(comp);

			if (pSelected) {
				objPrintDialog.setPrintMode(3);
			} else {
				objPrintDialog.setPrintMode(2);
			}

			objPrintDialog.setVisible(true);

			// restoring original form.
			_jcomForm = objForm;
		}
	}

	// Section : Highlighting Logic Listview (Selection Modes)
	// ///////////////

	public void setNGSelectionMode(String pControl, char pSelMode) {
		JComponent comp = (JComponent) ngControls.get(pControl);
		if (comp != null && comp instanceof NGListView) {
			// Letters are case-insensitive. Any other character leaves the list view unchanged.
			if (pSelMode == 'R' || pSelMode == 'r') {
				((NGListView) comp).setRowSelectionAllowed(true);
			} else if (pSelMode == 'C' || pSelMode == 'c') {
				((NGListView) comp).setCellSelectionEnabled(true);
			} else if (pSelMode == 'I' || pSelMode == 'i') { // Inline Editing
				// Mode
				NGListView objLVW = (NGListView) comp;
				objLVW.setCellSelectionEnabled(true);
				// One editor instance is shared by every column.
				TextAreaEditor objTAE = new TextAreaEditor(this);
				objLVW.setCellEditable(true);
				for (int i = 0; i < objLVW.getColumnCount(); i++) {
					String strColumnName = objLVW.getColumnName(i);
					NGTableColumn objColumn = (NGTableColumn) objLVW.getColumn(strColumnName);
					objColumn.setCellEditor(objTAE);
				}
			}
		}
	}

	public void sortNGListview(String pControl, String pColumn, boolean pAscending) {
		NGListView objListview;
		int iColIndex;
		JComponent comp = (JComponent) ngControls.get(pControl);
		if (comp != null && comp instanceof NGListView) {
			objListview = (NGListView) comp;
			// The column is found by identifier and then sorted by its model index.
			iColIndex = objListview.getColumn(pColumn).getModelIndex();
			sortNGListview(objListview, iColIndex, pAscending);
		}
	}

	public void sortNGListview(String pControl, int pColIndex, boolean pAscending) {
		JComponent comp = (JComponent) ngControls.get(pControl);
		if (comp != null && comp instanceof NGListView) {
			sortNGListview((NGListView) comp, pColIndex, pAscending);
		}
	}

	private void sortNGListview(NGListView pControl, int pColIndex, boolean pAscending) {

		// Uses pColIndex both to find the header renderer and as the model index to sort. The
		// renderer must be an NGHeaderRenderer.
		NGHeaderRenderer objHeadRend = (NGHeaderRenderer) pControl.getColumnModel().getColumn(pColIndex)
				.getHeaderRenderer();

		if (pAscending) {
			objHeadRend.setState(pColIndex, "ASC");
		} else {
			objHeadRend.setState(pColIndex, "DESC");
		}

		objHeadRend.setSelectedColumn(pColIndex);

		((NGTableModel) pControl.getModel()).sortByColumn(pColIndex, pAscending);

		// The header is repainted so the new sort state shows.
		pControl.getTableHeader().repaint();
		pControl.repaint();

	}

	public String getWFDBType() {
		return _objWIInfo.getDBType();
	}

	public String getWFActivityId() {
		return _objWIInfo.getActivityId();
	}

	public String getWFEngineName() {
		return _objWIInfo.getEngineName();
	}

	public String getWFSessionId() {
		return _objWIInfo.getSessionId();
	}

	public String getWFServerUrl() {
		return _objWIInfo.getServerPath();
	}

	public void setNGSubForm(SubForm pSubForm) {
		_objParentSubForm = pSubForm;
	}

	public SubForm getNGSubForm() {
		return _objParentSubForm;
	}

	public ngfCommandListenerTabClick getTabClickListener() {
		// Created lazily, and one listener is shared by all callers.
		if (_objTabClickListener == null) {
			_objTabClickListener = new ngfCommandListenerTabClick(this);
		}
		return _objTabClickListener;
	}

	public void setSystemFVB(boolean pValue) {
		_bSysFVB = pValue;
	}

	public boolean isSystemFVB() {
		return _bSysFVB;
	}

	public void setNGFrameFocusTraversal(String pFrame, List pCtrlList) {
		// A null or empty list leaves the frame's current focus policy in place.
		if (pCtrlList == null || pCtrlList.size() == 0) {
			return;
		}

		JComponent comp = getTargetControl(pFrame);
		if (comp instanceof ctrlPanel) {
			ctrlPanel objPanel = (ctrlPanel) comp;
			objPanel.setFocusTraversalPolicy(new FrameFocusTraversalPolicy(this, pCtrlList));
			// Makes traversal cycle within the frame instead of leaving it.
			objPanel.setFocusCycleRoot(true);
		}
	}

	public void setNGColumnHeaderCaption(String pLVWName, String pColIdentifier, String pCaption) {
		JComponent comp = getTargetControl(pLVWName);
		if (comp != null && comp instanceof NGListView) {
			NGListView objListview = (NGListView) comp;
			NGTableColumn objColumn = (NGTableColumn) objListview.getColumn(pColIdentifier);
			objColumn.getModelIndex();
			if (objColumn == null) {
				return;
			}
			objColumn.setHeaderValue(pCaption);
		}
	}

	public Vector getNGColumnHeaderCaption(String pLVWName) {
		JComponent comp = getTargetControl(pLVWName);
		Vector vectHeadVals = null;
		int iCount;
		if (comp != null && comp instanceof NGListView) {
			NGListView objListview = (NGListView) comp;
			int columncount = ((NGTableModel) objListview.getModel()).getColumnCount();
			// Holds one caption per model column. The result is null if the control is not a list
			// view.
			vectHeadVals = new Vector(columncount);
			for (iCount = 0; iCount < columncount; iCount++) {
				vectHeadVals.add(getNGColumnHeaderCaption(objListview, objListview.getColumnName(iCount)));
			}
			return vectHeadVals;
		}
		return vectHeadVals;
	}

	public String getNGColumnHeaderCaption(String pLVWName, String pColName) {
		JComponent comp = getTargetControl(pLVWName);
		if (comp != null && comp instanceof NGListView) {
			NGListView objListview = (NGListView) comp;
			return getNGColumnHeaderCaption(objListview, pColName);
		}
		return null;
	}

	public String getNGColumnHeaderCaption(String pLVWName, int pColIndex) {
		JComponent comp = getTargetControl(pLVWName);
		// An out-of-range index returns null instead of throwing.
		if (comp != null && comp instanceof NGListView
				&& pColIndex >= 0 && ((NGListView) comp).getColumnCount() > pColIndex) {
			NGListView objListview = (NGListView) comp;
			return getNGColumnHeaderCaption(objListview, objListview.getColumnName(pColIndex));
		}

		return null;
	}

	private String getNGColumnHeaderCaption(NGListView pObjListview, String pColName) {
		NGTableColumn objColumn = (NGTableColumn) pObjListview.getColumn(pColName);
		if (objColumn == null) {
			return null;
		}

		return (String) objColumn.getHeaderValue();
	}

	/**
	 * Returns the process instance id of the current workitem.
	 * 
	 * @return the current process instance id.
	 */
	public String getProcessInstanceId() {
		return _objWIInfo.getProcessInstanceId();
	}

	/**
	 * Returns the process Def id of the current workitem.
	 * 
	 * @return the current process def id.
	 */
	public String getProcessDefId() {
		return _objWIInfo.getProcessDefId();
	}

	/**
	 * Returns the current workitemId.
	 * 
	 * @return the workitem id.
	 */
	public String getWorkItemId() {
		return _objWIInfo.getWorkItemId();
	}

	/**
	 * Set the root Form and retrieves the in memory strucuture of the
	 * application.
	 * 
	 * @return the Form Root.
	 */

	private ObjInfo readForm() {
		try {
			byte yBuf[] = deCompress(_objUrl.openStream(), _bCompressed);

			formReader frmReader = new formReader();
			root = frmReader.getRoot_ByteReader(yBuf);
			// Control names generated for this form start with this prefix. It is matched in
			// createControl.
			_strControlPrefix = frmReader.getClassName() + "_";
			zoneInfo = frmReader.getZoneInfoHashTable();
			_htObjInfoId = frmReader.getObjInfoId();
			_htSubForms = frmReader.getSubForms();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return root;
	}

	public void addTabSheetHandlingCtrl(JTabbedPane pCtrl) {

		// Created only when the first tab control is registered.
		if (_alHSTabsList == null) {
			_alHSTabsList = new ArrayList(5);
		}
		_alHSTabsList.add(pCtrl);

	}

	/**
	 * Creates the control and its child controls specified in the object info.
	 * The created controls are added to their respective parents.
	 * 
	 * @param pInfo
	 *            hierarchical objectinfo as root node.
	 * @return the created root control.
	 */

	private JComponent paintObjEx(ObjInfo pInfo) {
		JComponent objComp = createControl(pInfo);
		JComponent objForm = objComp;
		JComponent objCompChild;
		ObjInfo objInfo; // control information
		int iChilds;
		int iCount;
		Vector vecChilds;
		Stack objContStack = new Stack();

		objContStack.push(pInfo);
		// Iterative depth-first build. A child is added to its parent before its own children are
		// created, and the parent is looked up by name in ngControls. If two controls share a name
		// or design name, the later registration wins.
		while (!objContStack.isEmpty()) {
			objInfo = (ObjInfo) objContStack.pop();
			objComp = (JComponent) ngControls.get(objInfo.getName());
			vecChilds = objInfo.getChildControls();
			for (iCount = 0, iChilds = vecChilds.size(); iCount < iChilds; iCount++) {
				objInfo = (ObjInfo) vecChilds.get(iCount);
				objCompChild = createControl(objInfo);
				objComp.add(objCompChild);
				// frames (9) and tabs (11) hold further child controls
				if (objInfo.getControlType() == 9 || objInfo.getControlType() == 11) {
					objContStack.push(objInfo);
				}
			}
		}

		return objForm;

	}

	/**
	 * Creates a new control for the object info and registers it under its
	 * name and design name.
	 * 
	 * @param pInfo
	 * @return the created control.
	 */

	private JComponent createControl(ObjInfo pInfo) {
		JComponent objComp;
		objComp = ctrlFactory.getControl(pInfo, this);

		String strName = pInfo.getName();
		// the ngControls hold the mapping of the controls
		ngControls.put(strName, objComp);
		ngObjInfo.put(strName, pInfo);
		String strDName = pInfo.getDesignName();
		if (strDName != null) {
			// the ngControls hold the mapping of the controls
			ngControls.put(strDName, objComp);
			ngObjInfo.put(strDName, pInfo);
		}

		// A control counts as mapped when its name starts with the form prefix (case-insensitive),
		// or when it is a repeater. Children of a frame (type 9) that is a repeater are left out.
		if (strName.toUpperCase(Locale.ENGLISH).startsWith(_strControlPrefix.toUpperCase(Locale.ENGLISH))
				|| objComp instanceof ctrlRepeater) {
			// The parent info must already be registered under its id, and a type 9 parent must be
			// a PanelInfo.
			ObjInfo objParInfo = (ObjInfo) _htObjInfoId.get(new Integer(pInfo.getPid()));
			if (objParInfo.getControlType() != 9 || !((PanelInfo) objParInfo).isRepeator()) {
				_alMappedControls.add(objComp);
			}
		}

		return objComp;

	}

	private void SecondPassEx(ObjInfo objInfo) {
		String sComputedField = "";
		AutoCompute Observer = null;
		AutoCompute Observable = null;
		int iChilds;
		int iChild;
		JComponent objComp;
		Stack objStackItr = new Stack();

		objStackItr.push(objInfo);
		// The root's commands are attached here because the loop below only handles children of
		// popped containers.
		if (objInfo.getCommandAssociated().trim().length() > 0) {
			((ngfCommandInterface) ngControls.get(objInfo.getName())).SetRegisteredCommands(AttachRegisteredCommand(objInfo));
		}

		while (!objStackItr.isEmpty()) {
			objInfo = (ObjInfo) objStackItr.pop();

			// The try wraps the whole child loop. An exception on one child skips the rest of that
			// container's children, but containers already pushed are still processed.
			try {

				Vector vecChilds = objInfo.getChildControls();
				for (iChild = 0, iChilds = vecChilds.size(); iChild < iChilds; iChild++) {
					objInfo = (ObjInfo) vecChilds.get(iChild);
					objComp = (JComponent) ngControls.get(objInfo.getName());

					// attaching Registered Commands.
					if (objInfo.getCommandAssociated().trim().length() > 0) {
						((ngfCommandInterface) objComp).SetRegisteredCommands(AttachRegisteredCommand(objInfo));
					}

					switch (objInfo.getControlType()) {
					case 2:
						JTextComponent compText = (JTextComponent) objComp;
						compText.setInputVerifier(dataVerifier);
						TextInfo objTxtInfo = (TextInfo) objInfo;
						sComputedField = objTxtInfo.getCalculatedField();
						if (!sComputedField.equals("")) {
							try {
								Observer = (AutoCompute) compText;

								// A calculated field is read-only.
								compText.setEditable(false);
								String[] ComputedExpressionBroken = Observer.getComputedExpression();
								for (int iCount = 0; iCount < ComputedExpressionBroken.length; iCount++) {
									// Operator tokens are skipped and every other token is treated
									// as a control name. For tokens {"A","+","B"}, the observer is
									// attached to A and to B, so a change to either is passed to
									// this field.
									if (!ComputedExpressionBroken[iCount].equals("+")
											&& !ComputedExpressionBroken[iCount].equals("-")
											&& !ComputedExpressionBroken[iCount].equals("*")
											&& !ComputedExpressionBroken[iCount].equals("/")) {
										if (_strFragClass != null) {
											// Inside a fragment, operand names get the fragment
											// prefix so they match the names the controls were
											// registered under.
											ComputedExpressionBroken[iCount] = updateFragmentPrefix(ComputedExpressionBroken[iCount]);
										}
										Observable = (AutoCompute) ngControls.get(ComputedExpressionBroken[iCount]);
										if (Observable != null) {
											Observable.addObserver(Observer);
										}
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						// getZone() must not be null. A non-empty zone adds the shared zone focus
						// listener.
						if (!objTxtInfo.getZone().equals("")) {
							compText.addFocusListener(getZoneListener());
						}
						break;
					case 3:
						ctrlCombo objCombo = (ctrlCombo) objComp;
						objCombo.populateItems();
						ListComboInfo objCmbInfo = (ListComboInfo) objInfo;
						if (!objCmbInfo.getZone().equals("")) {
							objCombo.addFocusListener(getZoneListener());
						}
						break;
					case 5:
						ListComboInfo objlstInfo = (ListComboInfo) objInfo;
						if (!objlstInfo.getZone().equals("")) {
							objComp.addFocusListener(getZoneListener());
						}
						break;
					case 6:
						PictureInfo objPicInfo = (PictureInfo) objInfo;
						byte[] yImgBuf = objPicInfo.getImgBuf();
						if (yImgBuf != null) {
							((ctrlPicture) objComp).setImageData(yImgBuf);
						}
						String strURL = objPicInfo.getURL().trim();
						if (strURL.length() > 0) {
							// A leading "/" is relative to the server. "/img/a.gif" becomes
							// getServerPath() + "/img/a.gif".
							if (strURL.startsWith("/")) {
								strURL = getServerPath() + strURL;
							}

							// Any exception here is ignored, and the picture keeps the embedded
							// image bytes, if there were any.
							try {
								URL objURL = new URL(strURL);
								ShowImage(objInfo.getName(), objURL);
							} catch (Exception ex) {

							}
						}

						break;
					case 7:
					case 8:
						if (!((CheckRadioInfo) objInfo).getZone().equals("")) {
							objComp.addFocusListener(getZoneListener());
						}
						break;
					case 9:
						objStackItr.push(objInfo);
						ctrlPanel objPanel = ((ctrlPanel) objComp);
						objPanel.getEnableLogicObject().setEnabledChildren(objInfo.getEnabled());
						if (objPanel.isFloatable()) {
							if (_lsFloatableCont == null) {
								_lsFloatableCont = new ArrayList();
							}
							_lsFloatableCont.add(objPanel);
						}

						// Only called for read-only frames, so it only ever switches editing off.
						// Other frames keep the default.
						if (objInfo.isReadOnly()) {
							objPanel.setEditable(!objInfo.isReadOnly());
						}

						PanelInfo objFrame = (PanelInfo) objInfo;
						if (objFrame.getFragmentName() != null) {
							if (_alFragments == null) {
								_alFragments = new ArrayList(5);
							}
							_alFragments.add(objFrame);
						}

						if (objFrame.getState() == 1) {
							objPanel.toggleState();
						}

						break;

					case 11:
						objStackItr.push(objInfo);
						ctrlTab objTab = ((ctrlTab) objComp);
						objTab.getEnableLogicObject().setEnabledChildren(objInfo.getEnabled());
						if (objInfo.isReadOnly()) {
							objTab.setEditable(!objInfo.isReadOnly());
						}
						break;

					case 14:
						// One MaskDateverifier is created lazily and shared by all mask controls.
						if (maskDateVerifier == null) {
							maskDateVerifier = new MaskDateverifier(this);
						}

						objComp.setInputVerifier(maskDateVerifier);
						if (!((MaskInfo) objInfo).getZone().equals("")) {
							objComp.addFocusListener(getZoneListener());
						}
						break;
					case 15:
						NGListView ctrlListview = (NGListView) objComp;
						NGTableColumn objColumn;
						int iColIndex;
						// A total-control name that matches no registered control is cleared on
						// that column.
						for (iColIndex = 0; iColIndex < ctrlListview.getColumnCount(); iColIndex++) {
							objColumn = (NGTableColumn) ctrlListview.getColumnModel().getColumn(iColIndex);
							String strTotalControl = objColumn.getTotalControl();
							if (strTotalControl != null && strTotalControl.trim().length() > 0) {
								JComponent comp = (JComponent) ngControls.get(strTotalControl);
								if (comp == null) {
									ctrlListview.setColumnTotalControl(null, iColIndex);
								}
							}
						}
						break;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
          
       public void setNGFormCopyEnable(boolean pValue)
        {
            root.enableCopy(pValue);
        }

        public boolean isNGFormCopyEnable()
        {
            return root.isCopyEnabled();
        }

        public void setNGCopyEnable(String pCtrl, boolean pValue)
        {
            ObjInfo objInfo = (ObjInfo)ngObjInfo.get(pCtrl);
            // An unknown control name is ignored.
            if(objInfo != null)
                objInfo.enableCopy(pValue);
        }

        public boolean isNGCopyEnable(String pCtrl)
        {
            ObjInfo objInfo = (ObjInfo)ngObjInfo.get(pCtrl);
            // An unknown control reports copy as disabled.
            if(objInfo != null)
                return objInfo.isCopyEnabled();
            else
                return false;
        }

        public void setNGFormPasteEnable(boolean pValue)
        {
            root.enablePaste(pValue);
        }

        public boolean isNGFormPasteEnable()
        {
            return root.isPasteEnabled();
        }

        public void setNGPasteEnable(String pCtrl, boolean pValue)
        {
            ObjInfo objInfo = (ObjInfo)ngObjInfo.get(pCtrl);
            if(objInfo != null)
                objInfo.enablePaste(pValue);
        }

        public boolean isNGPasteEnable(String pCtrl)
        {
            ObjInfo objInfo = (ObjInfo)ngObjInfo.get(pCtrl);
            // An unknown control reports paste as disabled.
            if(objInfo != null)
                return objInfo.isPasteEnabled();
            else
                return false;
        }        

        private static final String EVENT_LOAD = "LOAD";
    
        private SubForm getNGSubForm(String pParams[])
        {
            SubForm objSubForm = getNGSubForm(pParams[0], pParams[1]);
            if(objSubForm == null)
                return null;

            // Entries hold [folder, file, modal flag, close operation]. Modal is on only for the
            // exact text "True". A non-numeric close operation makes parseInt throw
            // NumberFormatException.
            objSubForm.setModal(pParams[2].equals("True"));
            objSubForm.setDefaultCloseOperation(Integer.parseInt(pParams[3]));
            if(_hmSubFormData == null)
                _hmSubFormData = new HashMap();

            // The key is the folder name followed directly by the file name ("A" and "B" give
            // "AB"). The subform gets it through setDataKey and must pass the same key to
            // setSubFormData.
            String strKey = new StringBuffer().append(pParams[0]).append(pParams[1]).toString();
            Nodes childNode = (Nodes)_hmSubFormData.get(strKey);
            // Cached nodes take priority. Without them the data is fetched through the page's
            // fetchFieldValueBag script function.
            if(childNode == null)//data is not available
                objSubForm.setFieldValueBag(getJSObject().call("fetchFieldValueBag", null).toString());
            else//set data
                objSubForm.setFieldNodes(childNode);

            objSubForm.setDataKey(strKey);
            return objSubForm;
        }

        protected void setSubFormData(String pKey, Nodes pFields)
        {
            // The map is created only by getNGSubForm(String[]), so data stored before the first
            // such call is dropped.
            if(_hmSubFormData == null)
                return;

            _hmSubFormData.put(pKey, pFields);
        }

        public Dimension getNGPreferredSize(String pCtrl)
        {
            JComponent comp = getTargetControl(pCtrl);
            if(comp == null)
                return null;

            if(comp instanceof ContainerPanel)
            {
                Component objChildComp[] = ((ContainerPanel)comp).getSortedComponent();
                // Scans back from the last entry but stops at index 0 without testing it, so the
                // test below checks that entry again. An empty container leaves the index at -1
                // and gets 1x1.
                int iLastIndex = objChildComp.length;
                while(--iLastIndex > 0 && !objChildComp[iLastIndex].isVisible())
                    continue;
                
                if(iLastIndex < 0 || !objChildComp[iLastIndex].isVisible())
                    return new Dimension(1, 1);
                else
                {
                    // Width stays as it is. Height runs to the bottom of the last visible child in
                    // getSortedComponent order plus a 5 pixel margin: a child at y=120 with height
                    // 30 gives 155.
                    return new Dimension(comp.getWidth(), objChildComp[iLastIndex].getY() + objChildComp[iLastIndex].getHeight() + 5);
                }
            }

            return comp.getPreferredSize();
        }
        
        private boolean validateSubForms(String pEvent)
        {
            if(_lsSubFomrs == null)
                return true;

            int iSize = _lsSubFomrs.size();
            String strParams[] = null;
            SubForm objForm = null;
            for(int iIndex = 0; iIndex < iSize; iIndex++)
            {
                strParams = (String[])_lsSubFomrs.get(iIndex);
                objForm = getNGSubForm(strParams);
                // Each entry is opened again through getNGSubForm, which reapplies its modality
                // and cached data. Validation stops at the first subform that fails. Entries whose
                // subform cannot be found are skipped.
                if(objForm != null && !objForm.validateForm(pEvent))
                    return false;
            }
            return true;
        }
      
      
        public void setNGLockFrameState(String pFrame, boolean pLock)
        {
            JComponent comp = getTargetControl(pFrame);
            if(comp == null)
                return;
            
            // Only frames can be locked. Other controls are ignored and report false.
            if(comp instanceof ctrlPanel)
                ((ctrlPanel)comp).setLockState(pLock);
        }

        public boolean isNGLockFrameState(String pFrame)
        {
            JComponent comp = getTargetControl(pFrame);
            if(comp == null)
                return false;
            
            if(comp instanceof ctrlPanel)
                return ((ctrlPanel)comp).isLockState();
            else
                return false;
        }

        public List getFloatableConts()
        {
            return _lsFloatableCont;
        }

        public void setNGAssociatedControls(String pListView, Map pColControlMap)
        {
            if(pColControlMap == null || pColControlMap.isEmpty())
                return;

            JComponent comp = getTargetControl(pListView);
            if(comp == null || !(comp instanceof JTable))
                return;

            JTable objListView = (JTable)comp;
            Set objEntries = pColControlMap.entrySet();
            Iterator itrEntry = objEntries.iterator();
            Map.Entry objEntry = null;
            String strCol = null;
            String strControl = null;
            while(itrEntry.hasNext())
            {
                objEntry = (Map.Entry)itrEntry.next();
                strCol = objEntry.getKey().toString();
                // Values must be Strings or the cast throws. Keys may be any object and are used
                // through toString.
                strControl = (String)objEntry.getValue();
                setAssociatedControl(objListView, strCol, strControl);
            }
        }

        public void setNGAssociatedControls(String pListView, String pControls[])
        {
            if(pControls == null || pControls.length == 0)
                return;

            JComponent comp = getTargetControl(pListView);
            if(comp == null || !(comp instanceof JTable))
                return;

            JTable objListView = (JTable)comp;
            int iColCount = objListView.getColumnCount();

            // Columns are mapped by position up to the shorter of the column count and the array.
            // Extra names are ignored.
            for(int iCol = 0; iCol < iColCount && iCol < pControls.length; iCol++)
                setAssociatedControl(objListView, objListView.getColumnName(iCol), pControls[iCol]);
        }

        public void setNGAssociatedControl(String pListView, String pColumn, String pControl)
        {
            JComponent comp = getTargetControl(pListView);
            if(comp == null || !(comp instanceof JTable))
                return;
            
            setAssociatedControl((JTable)comp, pColumn, pControl);
        }

        public void setNGAssociatedControl(String pListView, int pColIndex, String pControl)
        {
            JComponent comp = getTargetControl(pListView);
            if(comp == null || !(comp instanceof JTable))
                return;

            JTable objListView = (JTable)comp;
            // An index outside the column range makes getColumnName throw.
            setAssociatedControl(objListView, objListView.getColumnName(pColIndex), pControl);
        }
        
        private void setAssociatedControl(JTable pListView, String pColumn, String pControl)
        {
            // JTable.getColumn looks the column up by identifier and throws
            // IllegalArgumentException when none matches, so an unknown column reaches the caller
            // rather than this null check. Every column must be an NGTableColumn for the cast to
            // succeed.
            NGTableColumn objColumn = (NGTableColumn)pListView.getColumn(pColumn);
            if(objColumn == null)
                return;
            objColumn.setMappedControl(pControl);
        }
        
      private void localizeForm()
        {
            try
            {
                // The bundle is named after the form's root control. Its keys are control names,
                // and keys that match no control are ignored. A missing bundle ends in the catch
                // below with captions unchanged.
                ResourceBundle objResources = PropertyResourceBundle.getBundle("com.garlevel.formApplet.User.properties." + root.getName());
                Enumeration bundleKeys = objResources.getKeys();
                String strName = null;
                ObjInfo objInfo = null;
                String strLocalCap = null;

                while(bundleKeys.hasMoreElements())
                {
                    strName = (String)bundleKeys.nextElement();
                    objInfo = (ObjInfo)ngObjInfo.get(strName);

                    if(objInfo == null)
                        continue;

                    //localize the caption
                    strLocalCap = objResources.getString(strName);
                    // Control types not listed here keep their design-time captions.
                    switch(objInfo.getControlType())
                    {
                        case 1: // label
                            ((JLabel)ngControls.get(strName)).setText(strLocalCap);
                            break;

                        case 4: // button-like controls
                        case 7:
                        case 8:
                            ((AbstractButton)ngControls.get(strName)).setText(strLocalCap);
                            break;

                        case 9: // frame
                            ((ctrlPanel)ngControls.get(strName)).setText(strLocalCap);
                            break;

                        case 11: // tabbed pane: caption holds ";"-separated keys of the sheet titles
                        {
                            JTabbedPane objTab = (JTabbedPane)ngControls.get(strName);
                            int iTabs = objTab.getTabCount();
                            String strSheetConts[] = strLocalCap.split(";");
                            // The key list must have one entry per tab, e.g. "k1;k2;k3" for three
                            // tabs. Otherwise this control keeps its titles.
                            if(strSheetConts.length != iTabs)
                                break;

                            // A missing sheet key makes getString throw. The catch below then ends
                            // localisation of all remaining keys, and captions already changed
                            // stay changed.
                            for(int iTab = 0; iTab < iTabs; iTab++)
                                objTab.setTitleAt(iTab, objResources.getString(strSheetConts[iTab]));
                            break;
                        }

                        case 15: // list view: caption holds ";"-separated keys of the column headers
                        {
                            JTable objListview = (JTable)ngControls.get(strName);
                            int iColumns = objListview.getColumnCount();
                            String strColConsts[] = strLocalCap.split(";");
                            // One key per column is required. On a count mismatch the headers are
                            // left unchanged.
                            if(strColConsts.length != iColumns)
                                break;

                            TableColumnModel objModel = objListview.getColumnModel();
                            for(int iCol = 0; iCol < iColumns; iCol++)
                                objModel.getColumn(iCol).setHeaderValue(objResources.getString(strColConsts[iCol]));
                            break;
                        }
                    }
                }
            }
            catch(MissingResourceException mrExp)
            {
            }
        }
    
       private boolean isQueryCondValid(String pQuery)
        {
            if(_ptnPattern == null)
            {
                // Matches one or more word-then-dot segments followed by "value" in any letter
                // case, such as "txtName.Value" or "a.b.VALUE". It is compiled once, on the first
                // call.
                _ptnPattern = Pattern.compile("(\\w+\\.)+[Vv][Aa][Ll][Uu][Ee]");
                _sbQuery = new StringBuffer(50);
            }

            Matcher mMatcher = _ptnPattern.matcher(pQuery);
            String strControl = null;
            String strValue = null;
            while(mMatcher.find())
            {
                if(mMatcher.start() > 0 && mMatcher.end() > 0)
                {
                    // A match that starts at index 0 of the query is skipped. For
                    // "frm.txtName.Value" the text before the last dot, "frm.txtName", is taken as
                    // the control name.
                    strControl = pQuery.substring(mMatcher.start(), mMatcher.end());
                    strControl = strControl.substring(0, strControl.lastIndexOf('.'));
                    strValue = ValidateDataSQL(getNGValue(strControl));
                    // Fails on the first referenced control whose SQL-checked value is null or
                    // blank. A query with no matches is valid.
                    if(strValue == null || strValue.trim().length() == 0)
                        return false;
                }
            }

            return true;
        }

        public void setNGToolTipDismissDelay(int pTime)
        {
            // The shared ToolTipManager is used, so these delays, in milliseconds, apply to every
            // tooltip in the application.
            ToolTipManager.sharedInstance().setDismissDelay(pTime);
        }

        public void setNGToolTipInitialDelay(int pTime)
        {
            ToolTipManager.sharedInstance().setInitialDelay(pTime);
        }

        public void setNGToolTipReshowDelay(int pTime)
        {
            ToolTipManager.sharedInstance().setReshowDelay(pTime);
        }

        public void setNGToolTipDelays(int pInitial, int pDismiss, int pReshow)
        {
            ToolTipManager objManager = ToolTipManager.sharedInstance();
            objManager.setInitialDelay(pInitial);
            objManager.setDismissDelay(pDismiss);
            objManager.setReshowDelay(pReshow);
        }

        public void setNGToolTipBackColor(Color pCol)
        {
           // Stored as a ColorUIResource so it is treated as a look-and-feel default, and it
           // applies to all tooltips.
           UIManager.put("ToolTip.background", new ColorUIResource(pCol)); 
        }
       
        public boolean isDefaultUI()
        {
            return _objWIInfo.isDefaultUI();
        }

        public void executeWebservice(String pControlName, String pEvent, String pServName, String pOperation)
        {
            StringBuffer sbEvent = new StringBuffer(50);
            sbEvent.append(pControlName).append(".").append(pEvent).toString();
            // The event id has the form "control.event", e.g. "btnSave.Click".
            WSManager.getManager().executeWebService(sbEvent.toString(), pServName, pOperation, this);
        }

        public String[] getNGControlNames()
        {
            String strControls[] = null;
            ArrayList aList = new ArrayList();

            if(!ngObjInfo.isEmpty())
            {
                Enumeration enumControls = ngObjInfo.elements();
                ObjInfo obinfo;
                while (enumControls.hasMoreElements())
                {
                    obinfo = (ObjInfo)enumControls.nextElement();
                    // Names come from each ObjInfo, not from the map keys. An empty map gives a
                    // zero-length array, never null.
                    if (!aList.contains(obinfo.getName()))
                        aList.add(obinfo.getName());
                }
            }
            strControls = (String[])aList.toArray(new String[aList.size()]);
            return strControls;
        }

        public void setNGDateRange(String pControlName, Date pMinDate, Date pMaxDate)
        {
            // The range is checked before the control is looked up, so an inverted range is
            // reported even for an unknown control. Equal dates are allowed, and a null bound
            // skips the check.
            if(pMinDate != null && pMaxDate != null && pMinDate.after(pMaxDate))
            {
                String sErrorMessage = NGResourceMgr.getResourceString("MIN_MAX_DATE_RANGE", this);
                JOptionPane.showMessageDialog((JApplet)getAppletObject(), sErrorMessage, NGResourceMgr.getResourceString("FORM_APPLET", this), JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            JComponent comp = getTargetControl(pControlName);
            if(comp == null || !(comp instanceof NGDatePicker))
                return;
            
            ((NGDatePicker)comp).setDateRange(pMinDate, pMaxDate);
        }
          
        public void fireLoadEvent()
        {
            if(_alFragments != null)
            {
                PanelInfo objPanel;
                for(int i = 0; i < _alFragments.size(); i++)
                {
                    objPanel = (PanelInfo)_alFragments.get(i);
                    // Fragments are requested before the LOAD event is dispatched.
                    fetchFragment(objPanel.getName(), objPanel.getFragmentName(), objPanel.getFragField());
                }
            }
            
            if(_jcomForm instanceof ngfCommandInterface)
                ((ngfCommandInterface)_jcomForm).ProcessEvent(EVENT_LOAD);      
            // Set only after the LOAD handler returns, so code checking it during that handler
            // sees false.
            _bFormLoaded = true;
        }

        public boolean isNGFragContainer(String pFrameName)
        {
            JComponent comp = getTargetControl(pFrameName);
            // A frame counts as a fragment container only when it is a focus cycle root.
            return comp instanceof ctrlPanel && comp.isFocusCycleRoot();
        }
        
        private void changeCursor(int pCursor)
        {
            // The cursor is left alone once done has been clicked or when there is no applet.
            if(appletObject != null && !_bDoneClicked)
                ((FormApplet)appletObject).setCursor(Cursor.getPredefinedCursor(pCursor));
        }
    
        public void clearForm(boolean pPrevReadOnly)
        {
            Enumeration enumControls = ngControls.elements();

            while (enumControls.hasMoreElements())
            {
                try
                {
                    Object objControl = enumControls.nextElement();
                    if(objControl instanceof JLabel)
                    {
                        continue;
                    }
                    else if(objControl instanceof JList)
                    {
                        ((JList)objControl).clearSelection();
                    }
                    else if(objControl instanceof JRadioButton)
                    {
                        // A parent that is not a ContainerPanel throws ClassCastException. Each
                        // control has its own try, so it is logged and the remaining controls are
                        // still cleared.
                        ContainerPanel objParent = (ContainerPanel)((JRadioButton)objControl).getParent();
                        if(objParent == null || objParent.getDefButton() == null)
                            continue;
                        objParent.getDefButton().setSelected(true);
                    }
                    else if(objControl instanceof ctrlCombo)
                    {
                        // Tested before ctrlFieldValueInterface, so a control matching both is
                        // reset by selection only.
                        ctrlCombo objCombo = (ctrlCombo)objControl;
                        if(objCombo.getItemCount() > 0)
                        {
                            // Index 0 is selected whenever a default item exists. Without a
                            // default the combo is left with no selection. An empty combo is not
                            // touched.
                            if(objCombo.getDefaultItem() == null)
                                objCombo.setSelectedIndex(-1);
                            else
                                objCombo.setSelectedIndex(0);
                        }
                    }
                    else if(objControl instanceof ctrlFieldValueInterface)
                    {
                        FieldValue objValue = new FieldValue();
                        objValue.setSelectedValue("");
                        ((ctrlFieldValueInterface)objControl).setFieldValue(objValue);
                    }
                    else if(objControl instanceof NGRepeater)
                    {
                        ((NGRepeater)objControl).clear();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            // pPrevReadOnly is the read-only state before clearing. The form is switched only when
            // that state differs from the current one.
            if(!pPrevReadOnly && isFormReadOnly())
                NGMakeFormReadOnly();

            if(pPrevReadOnly && !isFormReadOnly())
                NGMakeFormEditable();
        }

        public void NGMakeFormEditable()
        {
            Enumeration enumControls = ngControls.elements();
            while (enumControls.hasMoreElements())
            {
                try
                {
                    Object objControl = enumControls.nextElement();
                    if(objControl instanceof ctrlCombo)//restore the combo's lock state from its info
                    {
                        ctrlCombo objCombo = (ctrlCombo)objControl;
                        // Editing is restored from each control's own info, so controls designed
                        // as locked, read-only or disabled stay that way.
                        objCombo.setLocked(((ListComboInfo)objCombo.getObjInfo()).isLocked());
                    }
                    else if(objControl instanceof JTextComponent)//restore the text's editability from its info
                    {
                        // A text component that does not implement ctrlObjPropInterface throws
                        // here. The exception is caught and logged, and the component keeps its
                        // current editability.
                        ObjInfo objText = ((ctrlObjPropInterface)objControl).getObjInfo();
                        ((JTextComponent)objControl).setEditable(!objText.isReadOnly());
                    }
                    else if(objControl instanceof NGDuration)//restore the Duration's read only state from its info
                    {
                        NGDuration objDuration = (NGDuration)objControl;
                        objDuration.setReadOnly(objDuration.getObjInfo().isReadOnly());
                    }
                    else if(objControl instanceof ctrlForm)
                    {
                    }
                    else if(objControl instanceof ctrlObjPropInterface)//all other controls get their enabled state from their info
                    {
                        // ctrlForm is matched above only to keep it out of this generic enable
                        // branch.
                        ObjInfo objInfo = ((ctrlObjPropInterface)objControl).getObjInfo();
                        ((JComponent)objControl).setEnabled(objInfo.getEnabled());
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }     
        
        public void setNGTabFocusTraversal(String pTab, List pCtrls)
        {
            JComponent objComp = getTargetControl(pTab);
            // A null or non-tab control is ignored.
            if(!(objComp instanceof ctrlTab))
                return;

            //set the cycle root
            ctrlTab objTab = (ctrlTab)objComp;
            // Swing consults the traversal policy of the focus cycle root, so the tab must be a
            // root for the policy to apply inside it.
            objTab.setFocusCycleRoot(true);

            //set traversal policy
            TabFocusTraversalPolicy objPolicy = new TabFocusTraversalPolicy(objTab, pCtrls, this);
            objTab.setFocusTraversalPolicy(objPolicy);
        }
}
