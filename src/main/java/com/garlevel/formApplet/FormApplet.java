/*
 * Shows a form inside a Swing applet. init reads applet parameters into a WIInfo. It then builds
 * the form from a cached expanded copy, from FormFileURL, or from a FileName path; every route
 * ends in jbInit, which wraps the component painted by ngfrmbld in a scroll pane. start fires the
 * form's load event once and then pulls field values from the page script through the JSObject,
 * which it drops afterwards. paint centres the scroll pane, and the first paint that has a form
 * hands focus to it. The other public methods forward to the ngfrmbld instance or to the WIInfo,
 * and several of them queue their work on the Swing event thread.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlMultiText;
import com.garlevel.formApplet.Icon.IconFactory;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.event.NGAdjustmentListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.security.AccessControlException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

import reduce32.Reduce32;

public class FormApplet extends JApplet {
    /**
     * Component returned by paintForm and placed in the viewport. ScrollApplet uses its screen
     * position as the origin for control positions.
     */
    private JComponent jForm;
    private JScrollPane jScroll;

    /**
     * Stays null until jbInit gets as far as creating it. paint checks for null and falls back to
     * default painting.
     */
    private ngfrmbld form;

    /**
     * Where jbInit reads the form from. jbInit(File) replaces it with the file's URL string, so
     * every load uses the URL-based jbInit.
     */
    private String formUrl;

    private boolean bCompressedFile; // true = compressed, false = uncompressed

    /**
     * Script window handle taken in jbInit. start uses it for one fetch and then sets it to null.
     */
    private JSObject _objJS;

    /**
     * Set on the first paint that has a form, so the focus request is queued only once.
     */
    private boolean _bFormLoaded = false;

    private WIInfo _objWIInfo;

    /**
     * Content pane layout saved at the end of jbInit. paint restores it when the applet is too
     * narrow to centre the form using a null layout.
     */
    private LayoutManager _objLayout;

    /**
     * Makes the work in start run once, even if start is called again.
     */
    private boolean _bStarted = false;

    /**
     * Errors in either block are printed and swallowed, so init always returns and always sets the
     * background. If no parameter selects a source, no form is built and form stays null.
     */
    public void init() {
        long lTime = System.currentTimeMillis();
        System.out.println("******* FormApplet started:");
        String mWFProcessName = null;
        String mWFActivityName = null;
        int miWFFolderId = 0;
        int iUserId = 0;
        String mWFGeneralData = null;
        String strDateFormat = "M/d/yyyy";
        String sWindowTitle = null;

        String sUserName = null;

        try {
            // Icon paths follow the locale; for example, locale en_US gives /images/en_US/.
            IconFactory.setIconHome("/images/" + getLocale().toString() + "/");

            // Boolean.valueOf gives true only for "true" in any case; any other value gives false.
            if (getParameter("CompressedFile") != null)
                bCompressedFile = Boolean.valueOf(getParameter("CompressedFile")).booleanValue();

            formUrl = getParameter("FormFileURL");

            try {
                mWFProcessName = getParameter("WFProcessName");
            } catch (Exception ignored) {
            }

            try {
                mWFActivityName = getParameter("WFActivityName");
            } catch (Exception ignored) {
            }

            // A missing or non-numeric WFFolderId leaves 0, because parseInt(null) throws and the
            // catch keeps the default.
            try {
                miWFFolderId = Integer.parseInt(getParameter("WFFolderId"));
            } catch (Exception ignored) {
            }

            try {
                sUserName = getParameter("UserName");
            } catch (Exception ignored) {
            }

            try {
                // Same rule as WFFolderId: a missing or bad UserId stays 0.
                iUserId = Integer.parseInt(getParameter("UserId"));
            } catch (Exception ignored) {
            }

            try {
                mWFGeneralData = getParameter("WFGeneralData");
            } catch (Exception ignored) {
            }

            try {
                String sDateFormat = getParameter("DateFormat");

                // A blank or missing DateFormat keeps the M/d/yyyy default.
                if (sDateFormat != null && !sDateFormat.trim().equals(""))
                    strDateFormat = sDateFormat;

            } catch (Exception ignored) {
            }

            try {
                sWindowTitle = getParameter("WindowTitle");
            } catch (Exception ignored) {
            }

            // Skipped if anything above throws into the outer catch; _objWIInfo then stays null.
            _objWIInfo = new WIInfo(miWFFolderId, mWFGeneralData, mWFProcessName, mWFActivityName, strDateFormat,
                    iUserId, sUserName, sWindowTitle);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            File flForm = null;
            if (getParameter("CacheTime") != null) {
                try {
                    String strCacheTime = getParameter("CacheTime");

                    // CacheTime must match yyyy-MM-dd HH:mm:ss exactly. A value without seconds
                    // fails here, lands in the catch below with flForm still null, and the code
                    // falls through to the URL or FileName route.
                    Date objCacheTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(strCacheTime);

                    long lCacheTime = objCacheTime.getTime();

                    // A cache entry is reused only when its file name matches CacheFile and its
                    // modification time equals the parsed CacheTime.
                    flForm = getFormFromCache(lCacheTime, getParameter("CacheFile"));

                    // The cached file is already uncompressed,
                    // so there is no need to expand it again while loading.
                    bCompressedFile = false;

                    // If this throws after flForm is set, the fallback below is skipped, because
                    // flForm is no longer null.
                    jbInit(flForm);

                } catch (Exception ex) {
                    System.out.println("*****Unable access Form Cache Store...");
                }
            }
            // Reached when there is no CacheTime or the cache lookup failed. FormFileURL is tried
            // before FileName.
            if (flForm == null) {
                if (formUrl != null)
                    jbInit(); // If it is not file
                else if (getParameter("FileName") != null) {
                    flForm = new File(getParameter("FileName"));
                    jbInit(flForm); // If it is File (Offline)
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getContentPane().setBackground(Color.white);
        System.out.println("***** Total to open Form:" + (System.currentTimeMillis() - lTime));
    }

    /**
     * The queued task runs on the event thread after init. It fires the load event before applying
     * field values fetched from the page script.
     */
    public void start() {
        super.start();

        if (_bStarted)
            return;
        _bStarted = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    long lTime = System.currentTimeMillis();
                    System.out.println("***** Start Form load event");
                    form.fireLoadEvent();
                    System.out.println("***** Total to Form load event:" + (System.currentTimeMillis() - lTime));
                    System.out.println("***** Start setFVB");
                    // If the handle or the script's result is null, this throws; the catch then
                    // skips setFieldValueBag.
                    String strFieldValueBag = _objJS.call("fetchFieldValueBag", null).toString();
                    // setFieldValueBag queues another task, so the values are applied after this
                    // task ends.
                    setFieldValueBag(strFieldValueBag);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Cleared even after a failure, so the handle serves only this one fetch until
                // jbInit takes a new one.
                _objJS = null;
            }
        });
    }

    /**
     * Returns the expanded form file named pFormName in tmpdir/CachedForms. When that file is
     * missing or its time differs from pCacheTime, it downloads formUrl, expands it with Reduce32,
     * writes it, and stamps the file with pCacheTime so the next call with the same time reuses
     * it.
     */
    private File getFormFromCache(long pCacheTime, String pFormName) throws Exception {
        String strFileSep = System.getProperty("file.separator");
        // make sure the cache store folder exists
        File flCacheStorePath = new File(System.getProperty("java.io.tmpdir") + strFileSep + "CachedForms");
        // mkdir creates only the last folder, so tmpdir itself must already exist.
        if (!flCacheStorePath.exists())
            flCacheStorePath.mkdir();
        File flForm = new File(flCacheStorePath, pFormName);
        String strCacheStoreDir = flCacheStorePath.getCanonicalPath() + File.separator;
        // Canonical paths resolve ".." and links, so a name such as ../x.ngf resolves outside the
        // folder and is refused. The trailing separator stops a sibling folder like CachedFormsX
        // from passing the prefix test.
        if (!flForm.getCanonicalPath().startsWith(strCacheStoreDir))
            throw new AccessControlException("Cache file is outside the Form Cache Store: " + pFormName);
        if (flForm.exists() && flForm.lastModified() == pCacheTime) {
            System.out.println("*********Found in Form Cache Store...");
        } else {
            FileOutputStream fosCacheFormStream = null;
            InputStream isSrvFormStream = null;
            try {
                Reduce32 reducer = new Reduce32();
                // bCompressedFile still holds the parameter value here; init sets it to false only
                // after this method returns.
                isSrvFormStream = new java.net.URL(formUrl).openStream();
                // Expand to uncompressed stream
                // Leaves the stream open...
                byte[] yFormBuffer = reducer.NGAP_ExpandStream(new BufferedInputStream(isSrvFormStream),
                        bCompressedFile);

                // save to temporary directory
                fosCacheFormStream = new FileOutputStream(flForm);
                fosCacheFormStream.write(yFormBuffer, 0, yFormBuffer.length);
                fosCacheFormStream.flush();

            } finally {
                // The nested finally closes the output file even if closing the input stream
                // throws.
                try {
                    if (isSrvFormStream != null)
                        isSrvFormStream.close();
                } finally {
                    if (fosCacheFormStream != null)
                        fosCacheFormStream.close();
                }
            }

            // Only reached when the write succeeded. After a failed download the file keeps some
            // other time, so the next call downloads again.
            flForm.setLastModified(pCacheTime);
            System.out.println("*********Added in Form Cache Store...");
        }
        return flForm;
    }

    /**
     * Redirects both standard streams of the whole JVM to pFileName in append mode. This method
     * does not close the stream.
     */
    public void enableLogging(String pFileName) throws IOException {
        PrintStream psLogger = new PrintStream(new FileOutputStream(pFileName, true));
        System.setOut(psLogger);
        System.setErr(psLogger);
    }

    /**
     * Adjusts layout while painting. The first paint that has a form also queues focus for it.
     */
    public void paint(Graphics g) {
        if (form == null) {
            super.paint(g);
            return;
        }
        String strAlign = getParameter("alignment");

        // A missing, blank or "C" alignment centres the form. For example, applet width 1000 and
        // form width 600 give iEffWidth 620 and x = (1000 - 620) / 2 = 190. If the applet is not
        // wider than iEffWidth, the saved layout is restored.
        if (strAlign == null || strAlign.trim().length() == 0 || strAlign.equals("C")) {
            int iEffWidth = form.getNGFormWidth() + 20;

            if (getWidth() - iEffWidth > 0) {
                getContentPane().setLayout(null);
                int iX;

                iX = (getWidth() - iEffWidth) / 2;
                jScroll.setBounds(iX, 0, iEffWidth, getHeight());
            } else
                getContentPane().setLayout(_objLayout);

        }

        jScroll.validate();

        super.paint(g);
        // Queued rather than run inline, so focus and validate happen after this paint has
        // finished.
        if (!_bFormLoaded) {
            _bFormLoaded = true;
            Runnable objFocusThread = new Runnable() {
                public void run() {
                    form.NGFocus();
                    validate();
                }
            };
            SwingUtilities.invokeLater(objFocusThread);
        }

    }

    /**
     * Switches to the form at ngfFileName. When a form is already shown, its components are
     * removed and its static state is cleared before jbInit builds the new one. Errors are
     * printed, not thrown.
     */
    public void FileUrl(String ngfFileName) {
        formUrl = ngfFileName;
        try {
            if (form != null) {
                jScroll.removeAll();
                jForm.removeAll();
                form.clearStaticVariables();
            }

            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void quickPrint(boolean pPrintDialog) {
        form.quickPrint(pPrintDialog);
    }

    public void resizeApplet(int width, int height) {
        form.resizeApplet(width, height);

    }

    /**
     * Builds the form from formUrl. The JSObject, the applet and the WIInfo are all handed to
     * ngfrmbld before paintForm runs. The painted component goes into a new scroll pane at the
     * centre of the content pane, which was emptied first.
     */
    private void jbInit() throws Exception {
        getContentPane().removeAll();

        getContentPane().setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));

        URL url = new URL(formUrl);

        _objJS = JSObject.getWindow(this);

        form = new ngfrmbld(url, bCompressedFile);

        // Set JavaScript's Object
        if (_objJS != null)
            form.setJSObject(_objJS);

        form.setAppletObject(this);

        // Set require WI informations in Form's Object
        form.setWIInfo(_objWIInfo);

        jScroll = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        jScroll.getHorizontalScrollBar().setUnitIncrement(20);
        jScroll.getVerticalScrollBar().setUnitIncrement(20);
        jScroll.setDebugGraphicsOptions(0);
        jScroll.setDoubleBuffered(false);
        jScroll.setVerifyInputWhenFocusTarget(true);

        JComponent TempJComponent = form.paintForm();
        // Read-only mode is applied just after painting, before the component is attached to the
        // viewport.
        if (form.isFormReadOnly())
            form.NGMakeFormReadOnly();
        jForm = TempJComponent;

        jScroll.getViewport().add(TempJComponent);
        getContentPane().add(jScroll, BorderLayout.CENTER);

        // Only an explicit border value other than true strips the borders and whitens the
        // background; a missing parameter keeps the defaults.
        if (getParameter("border") != null) {
            if (!Boolean.valueOf(getParameter("border")).booleanValue()) {
                jForm.setBorder(BorderFactory.createEmptyBorder());
                jScroll.setBorder(BorderFactory.createEmptyBorder());
                jScroll.setBackground(Color.white);
                jScroll.getViewport().setBackground(Color.white);
            }
        }

        // For right-to-left locales, control positions are flipped after the component is in the
        // scroll pane.
        if (ComponentOrientation.getOrientation(getLocale()).equals(ComponentOrientation.RIGHT_TO_LEFT))
            MirrorApplet(TempJComponent);

        // Saved after the scroll pane is added, so paint can switch back to it from a null layout.
        _objLayout = getContentPane().getLayout();

        // The same listener watches both scroll bars and receives the form's floatable containers.
        if (form.getFloatableConts() != null) {
            AdjustmentListener obj = new NGAdjustmentListener(form.getFloatableConts());
            jScroll.getVerticalScrollBar().addAdjustmentListener(obj);
            jScroll.getHorizontalScrollBar().addAdjustmentListener(obj);
        }

        jScroll.requestFocus();
    }

    /**
     * Turns the local or cached file into a URL string, so it loads the same way as a remote form.
     */
    private void jbInit(final File pFile) throws Exception {
        formUrl = pFile.toURL().toString();
        jbInit();
    }

    /**
     * Recursively mirrors x positions: new x = container width - (child x + child width). For
     * example, width 500 and a child at x 20 with width 100 give 380. A container with no width
     * yet uses its parent's width instead, except that a tabbed pane's scrollable tab panel keeps
     * its x.
     */
    private void MirrorApplet(Container pComponent) {
        int iChildCount = pComponent.getComponentCount();
        int iX;

        pComponent.setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));

        for (int i = 0; i < iChildCount; i++) {

            Container child = (Container) pComponent.getComponent(i);

            if (pComponent.getWidth() != 0)
                iX = pComponent.getWidth() - (child.getX() + child.getWidth());
            else {
                if (child.getClass().getName().equals("javax.swing.plaf.basic.BasicTabbedPaneUI$ScrollableTabPanel"))
                    iX = child.getX();
                else
                    iX = pComponent.getParent().getWidth() - (child.getX() + child.getWidth());

            }

            child.setLocation(iX, child.getY());

            if (child.getComponentCount() > 0)
                MirrorApplet(child);
        }
    }

    /**
     * Scrolls so pComponent comes into view; any exception is swallowed. Horizontally, the view's
     * left edge moves to the control when the control starts left of the view or runs past its
     * right edge. Vertically, the control's top is placed at mid-view and clamped at 0; for
     * example, y 900 with view height 400 gives 700.
     */
    public void ScrollApplet(JComponent pComponent) {
        try {
            Rectangle rect_ViewPort;
            Rectangle rect_Control;
            Point pt_Comp;
            Point pt_Form;

            rect_Control = pComponent.getBounds();

            // For these controls, the size is taken from the grandparent's bounds; only the width
            // and height of rect_Control are used below.
            if (pComponent instanceof NGListView || pComponent instanceof ctrlMultiText
                    || pComponent instanceof ctrlList) {
                rect_Control = pComponent.getParent().getParent().getBounds();
            }

            rect_ViewPort = jScroll.getViewport().getViewRect();
            // Subtracting the screen positions gives the control's position inside jForm, which is
            // the space the view rectangle is measured in.
            pt_Comp = pComponent.getLocationOnScreen();
            pt_Form = jForm.getLocationOnScreen();
            pt_Comp.x -= pt_Form.x;
            pt_Comp.y -= pt_Form.y;

            if (rect_ViewPort.x != pt_Comp.x && rect_ViewPort.x > pt_Comp.x) {
                jScroll.getHorizontalScrollBar().setValue(pt_Comp.x);
            } else if (rect_ViewPort.x + rect_ViewPort.width < pt_Comp.x + rect_Control.width) {
                jScroll.getHorizontalScrollBar().setValue(pt_Comp.x);
            }

            if (rect_ViewPort.y != pt_Comp.y && rect_ViewPort.y > pt_Comp.y) {
                int iY;
                iY = pt_Comp.y - (rect_ViewPort.height / 2);

                if (iY < 0)
                    iY = 0;

                jScroll.getVerticalScrollBar().setValue(iY);
            } else if (rect_ViewPort.y + rect_ViewPort.height < pt_Comp.y + rect_Control.height) {
                int iY = pt_Comp.y - (rect_ViewPort.height / 2);
                if (iY < 0)
                    iY = 0;
                jScroll.getVerticalScrollBar().setValue(iY);
            }

        } catch (Exception ignored) {
        }
    }

    public void print() {
        form.print();
    }

    public void CreateTiff(String pFileName) {
        form.CreateTiff(pFileName);
    }

    public String getFieldValueBag() {
        String FieldValueBag = form.getFieldValueBag();

        return FieldValueBag;
    }

    public String getFieldValueBagEx() {
        String FieldValueBag = form.getFieldValueBagEx();

        return FieldValueBag;
    }

    /**
     * Returns at once and applies the values later on the event thread, so an immediate getNGValue
     * may still see the old values.
     */
    public void setFieldValueBag(final String fieldValBag) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    form.setSystemFVB(true);
                    form.setFieldValueBag(fieldValBag);
                    form.setSystemFVB(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public String getNGFormCaption() {
        return (form.getNGFormCaption());
    }

    public String getNGClassString() {
        return (form.getNGClassString());
    }

    public int getNGFormHeight() {
        return form.getNGFormHeight();
    }

    public int getNGFormWidth() {
        return form.getNGFormWidth();
    }

    public String getNGFormName() {
        return form.getNGFormName();
    }

    public String getAppletInfo() {
        return "OmniFlow-FormApplet " + "Sample Vendor Ltd";
    }

    /**
     * These setters update the WIInfo that jbInit handed to the form. They throw if init did not
     * create it.
     */
    public void setWFFolderId(int value) {
        _objWIInfo.setWFFolderId(value);
    }

    public void setWFGeneralData(String value) {
        _objWIInfo.setWFGeneralData(value);
    }

    public void setWFProcessName(String value) {
        _objWIInfo.setWFProcessName(value);
    }

    public void setWFActivityName(String value) {
        _objWIInfo.setWFActivityName(value);
    }

    public void setDateFormat(String value) {
        _objWIInfo.setDateFormat(value);
    }

    public void setUserId(int value) {
        _objWIInfo.setUserId(value);
    }

    public void setUserName(String value) {
        _objWIInfo.setUserName(value);

    }

    public void setWindowTitle(String value) {
        _objWIInfo.setWindowTitle(value);
    }

    public boolean ValidateControls(String value) {
        return form.ValidateControls(value);
    }

    /**
     * Queued on the event thread, so a getNGValue straight after this call may return the previous
     * value.
     */
    public void setNGValue(final String controlName, final String value) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                form.setNGValue(controlName, value);
            }
        });
    }

    public String getNGValue(String controlName) {
        return form.getNGValue(controlName);
    }

    public void NGFocus(String controlName) {
        form.NGFocus(controlName);
    }

    public void NGFocus() {
        form.NGFocus();
    }

    public int getNGControlWidth(String sControlName) {
        return form.getNGControlWidth(sControlName);
    }

    public void setNGControlWidth(String sControlName, int value) {
        form.setNGControlWidth(sControlName, value);
    }

    public int getNGControlHeight(String sControlName) {
        return form.getNGControlHeight(sControlName);
    }

    public void setNGControlHeight(String sControlName, int value) {
        form.setNGControlHeight(sControlName, value);
    }

    public int getNGControlTop(String sControlName) {
        return form.getNGControlTop(sControlName);
    }

    public void setNGControlTop(String sControlName, int value) {
        form.setNGControlTop(sControlName, value);
    }

    public int getNGControlLeft(String sControlName) {
        return form.getNGControlLeft(sControlName);
    }

    public void setNGControlLeft(String sControlName, int value) {
        form.setNGControlLeft(sControlName, value);
    }

    public String CurrentControlName() {
        return form.CurrentControlName();
    }

    public void setNGFormHeight(int value) {
        form.setNGFormHeight(value);
    }

    public void setNGFormWidth(int value) {
        form.setNGFormWidth(value);
    }

    public void setNGToolTip(String controlName, String value) {
        form.setNGToolTip(controlName, value);
    }

    public void setSpecificDateFormat(String controlName, String value) {
        form.setSpecificDateFormat(controlName, value);
    }

    public String getSpecificDateFormat(String controlName) {
        return form.getSpecificDateFormat(controlName);
    }

    public void NGLocalFloatFormat(String controlName, int iTotalDigitsInDec, int iDigitAfterDec) {
        form.NGLocalFloatFormat(controlName, iTotalDigitsInDec, iDigitAfterDec);
    }

    public void NGGlobalFloatFormat(int iTotalDigitsInDec, int iDigitAfterDec) {
        form.NGGlobalFloatFormat(iTotalDigitsInDec, iDigitAfterDec);
    }

    public int SaveData() {
        return form.SaveData();
    }

    public int SaveData(String pEvent) {
        return form.SaveData(pEvent);
    }

    /**
     * On the event thread, it stores the new general data, clears the form while keeping its
     * read-only state, and runs the LOAD handler. Because setFieldValueBag queues its work, the
     * field values are applied after the handler has finished.
     */
    public void refreshForm(final String pGenData, final String pFieldsData) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    boolean bPrevReadOnly = form.isFormReadOnly();

                    _objWIInfo.setWFGeneralData(pGenData);

                    form.clearForm(bPrevReadOnly);

                    form.executeEventHandler("LOAD", form.getNGFormName(), "");

                    setFieldValueBag(pFieldsData);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

}
