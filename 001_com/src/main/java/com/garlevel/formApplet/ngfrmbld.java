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
    private static Hashtable _htSubForms;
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
     * _htSubForms is static, so clearing it here empties it for every instance. Afterwards
     * ngControls is null, and the control geometry methods throw if called.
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
        jComponent.setFocusTraversalPolicy(new FormFocusTraversalPolicy());
        jComponent.setFocusCycleRoot(true);
        jComponent.setPreferredSize(
                new Dimension(getNGFormWidth(), getNGFormHeight()));
        //Releasing temporary collections
        clearCollections();
        return jComponent;
    }

    public void CreateTiff(String pFileName) {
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
}
