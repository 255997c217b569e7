/*
 * Turns a form definition into a Swing component tree and then acts as the runtime hub for that
 * form. A constructor reads the form bytes from a stream or URL, expands them through Reduce32 and
 * keeps them in a static buffer. paintForm then parses that buffer with formReader, builds the
 * controls recursively, links labels and tab order, and raises the form's LOAD event. Callers then
 * look controls up by name in ngControls to read or move them, get events through shared listener
 * instances, forward workflow events to the host page through a JSObject, and export the painted
 * form as TIFF or PDF. clearStaticVariables releases the buffers and tables once the form is no
 * longer needed.
 */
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
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PanelInfo;
import com.garlevel.formApplet.Structures.SubFormInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfCommandInterface;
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
import com.garlevel.niplj.NIPLJ;
import com.garlevel.niplj.codec.tif6.Tif6EncodeParam;
import com.garlevel.niplj.fileformat.Tif6;
import com.garlevel.pdf.PDFWriter;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.regex.Pattern;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

import netscape.javascript.JSObject;

import reduce32.Reduce32;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface {


    /**
     * Root of the object model returned by formReader; both paintObj and SecondPass walk the model
     * starting from this node.
     */
    private ObjInfo root;

    /**
     * Zone table taken from formReader at paint time; clearStaticVariables clears it and sets it
     * to null.
     */
    private Hashtable zoneInfo;

    /**
     * Link to the host page's JavaScript; resizeApplet and RaiseEvent call functions on it by
     * name, and any failure there, including this field being null, is caught and printed.
     */
    private JSObject javaScriptObject; //For manipulating applet resizing

    /**
     * Keyed by control name, with the form itself stored under getNGFormName(); every geometry
     * getter below returns -1 for an absent name, and every setter does nothing.
     */
    private Hashtable ngControls = new Hashtable(); //For storing Controls with name as key

    private Hashtable ngObjInfo = new Hashtable();

    /**
     * Base value read from the form binary by formReader during painting.
     */
    private int iBaseValue;

    /**
     * Unlike the listener fields below, this one is created eagerly, and getZoneListener returns
     * it as is.
     */
    private ngfZoneGotFocus ZoneEvent = new ngfZoneGotFocus();

    /**
     * The verifiers receive this builder so they can call back into it.
     */
    private DataVerifier dataVerifier = new DataVerifier(this);

    private MaskDateverifier maskDateVerifier = new MaskDateverifier(this);

    /**
     * These listener fields start as null and are created on first request by their getters, so
     * every control that asks gets the same instance bound to this builder.
     */
    private ngfCommandListenerMouse DblClickEvent;

    private ngfCommandListenerFocus FocusChangeEvent;

    private ngfCommandListenerAction ClickEvent;

    private ngfCommandListenerKeyPress KeyPressEvent;

    private ngfCommandListenerListSelection ClickEventForList;

    private ngfCommandListenerDocument TextChangeEvent;

    private NGFColumnHeaderListenerMouse DblClickColumnEvent;

    /**
     * Opaque handle set by setAppletObject and returned unchanged by getAppletObject.
     */
    private Object appletObject = null;

    /**
     * Read through getNgfUserObject; when it is absent, the validation hooks do nothing and the
     * boolean variant reports false.
     */
    private ngfUserInterface ngfUserObject = null;

    public String sZoneControlName = "";
     
    private boolean bAutoClear = true;

    /**
     * Static, so shared by every builder in the JVM; set by the top-level paintForm and read by
     * CreateTiff to render each subform.
     */
    private static Hashtable _htSubForms;

    /**
     * Static form bytes filled by the stream and URL constructors and read by paintForm(). A
     * second form constructed before the first is painted replaces the first form's bytes, and the
     * no-argument subform constructor leaves the buffer alone.
     */
    private static byte[] _yFormBuffer = null;


    /**
     * Root component produced by paintForm(); CreateTiff captures its bitmaps.
     */
    private JComponent _jcomForm;

    //TIFF related

    private ArrayList _alImages = new ArrayList(); //Bitmaps of controls will be stored in this list

    /**
     * True only after the no-argument constructor; it stops CreateTiff from walking subforms and
     * from resetting _bValidating.
     */
    private boolean _bIsSubForm = false;

    private boolean _bHiddenMode = false;


    //END

    private ArrayList _alMappedControls = new ArrayList(20);

    /**
     * Set during painting to the form class name followed by an underscore, for example class
     * "Leave" gives "Leave_".
     */
    private String _strControlPrefix = null;

    /**
     * Raised for the duration of CreateTiff.
     */
    private boolean _bValidating = false;

    private String _strLastFocusedCtrl = null;

    private int _iFromCache = 0;

    /**
     * Object-info table from formReader; it is kept only while painting, then cleared and dropped
     * by clearCollections.
     */
    private Hashtable _htObjInfoId = null;

      private ngfCommandListenerItem _itmClick;

      private HashMap _hmDBCommands = new HashMap(10);

      /**
       * Work-item info set by setWIInfo; CreateTiff hands it to each SubForm it builds.
       */
      private WIInfo _objWIInfo;

      private String _strFragClass;

      private String _strFragPrefix;

      private SubForm _objParentSubForm;

      /**
       * Holds PanelInfo entries; paintForm() fetches one fragment per entry after the controls are
       * built.
       */
      private ArrayList _alFragments = new ArrayList(5);

      private ArrayList _alHSTabsList = new ArrayList(5);

      private ngfCommandListenerTabClick _objTabClickListener;

      // The Pattern to look for [ControlPrefix]ControlName.value
      private Pattern _ptnPattern = Pattern.compile("((" + _strControlPrefix + ")?\\w+\\.)+[Vv][Aa][Ll][Uu][Ee]");

      StringBuffer _sbQuery = new StringBuffer(50);

      private ArrayList _alTransLVW = new ArrayList(5);

      private boolean _bSysFVB;

    /**
     * Must be called before getSTimeFormat, which reads this object without a null check.
     */
    public void setWIInfo(WIInfo pWIInfo)
    
    {
        _objWIInfo = pWIInfo;                
    }

    //Method to return the time format of the work item
    public String getSTimeFormat()
    {
        // Throws NullPointerException if setWIInfo was never called.
        return _objWIInfo.getTimeFormat();
    }

    /*
        Purpose: To Initialize the form if the Form was received as InputStream
        Parameters; iStream: Input Stream from which to read
    */

    public ngfrmbld(InputStream iStream)
    {
        // The whole stream is expanded at construction with the compression flag false, and the
        // result overwrites the static buffer shared by all instances.
        _yFormBuffer = deCompress(iStream, false);
    }

    /*
    Constructor for Subform Class
    */
    public ngfrmbld()
    {
        // Leaves the static form buffer untouched; a subform is painted from a SubFormInfo through
        // paintForm(SubFormInfo) instead.
        _bIsSubForm = true;
    }

    /*
     Purpose: To Initialize the form if the Form was received on Web
     Parameters: URL: Address of URL from which to fetch contents
    */

    public ngfrmbld(URL url, boolean bCompressedFile)
    {

        URLConnection urlConnection = null;
        // On IOException the stack trace is printed and the buffer is set to null, so the
        // constructor itself does not fail; paintForm() later receives the null buffer.
        try
        {
            urlConnection = url.openConnection();
            _yFormBuffer = deCompress(urlConnection.getInputStream(), bCompressedFile);
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
            _yFormBuffer = null;

        }
        finally
        {
			// HTTP connections are disconnected whether or not reading succeeded; other connection
			// types are left as they are.
			if(urlConnection != null)
			{
				if(urlConnection instanceof HttpURLConnection)
				{
					((HttpURLConnection)urlConnection).disconnect();
					urlConnection = null;
				}
			}
        }
    }

    /*
     Purpose: To Initialize the form if the Form was received on Web
     Parameters: URL: Address of URL from which to fetch contents
    */

    public ngfrmbld(URL url) throws IOException
    {
       // Unlike the two-argument URL constructor, this one lets IOException propagate, treats the
       // content as uncompressed and does not disconnect.
       this(url.openConnection().getInputStream());
    }

    /**
     * Wraps the stream in a BufferedInputStream and hands it to Reduce32.NGAP_ExpandStream
     * together with the flag; the expanded byte array is returned as is.
     */
    public byte[] deCompress(InputStream iStream, boolean pCompressed)
    {
        long l = System.currentTimeMillis();
        Reduce32 r = new Reduce32();
        byte b[] = r.NGAP_ExpandStream(new BufferedInputStream(iStream), pCompressed);
        return b;
    }

    /*
      Purpose: To resize the applet. This method is called from Constructor & manually
      Parameters: Width And Height of the applet
    */

    public void resizeApplet(int width, int height)
    {

        // Width and height are sent as decimal strings, for example 640 and 480 become "640" and
        // "480", to fit the Object[] argument of JSObject.call.
        String args[] = new String[2];
        args[0] = "" + width;

        args[1] = "" + height;

        // Exceptions are printed to standard output instead of thrown, so callers get no sign that
        // the resize failed.
        try
        {

            javaScriptObject.call("resizeApplet", args);

        }
        catch(Exception e)
        {
            System.out.println(e);

        }

    }


    public void resizeApplet()
    {

        // Takes the size from the registered form control itself; if the form name is not in
        // ngControls, nothing is sent.
        ctrlForm comp = (ctrlForm) ngControls.get(this.getNGFormName());

        if ( comp != null)

        {

            String args[] = new String[2];
            args[0] = "" + comp.getWidth();


            args[1] = "" + comp.getHeight();

            try
            {

                javaScriptObject.call("resizeApplet", args);

            }
            catch(Exception e)
            {
                System.out.println(e);
            }

        }
    }

    /**
     * Returns false when no user object is attached; otherwise it returns the user object's
     * verdict for the event name.
     */
    public boolean ngfUser_Validation(String pEvent)
    {
        boolean bValid = false;

        ngfUserInterface objNgfUser = getNgfUserObject();
        if(objNgfUser != null)
        {
            bValid = objNgfUser.ngfUser_Validation(pEvent);
        }
        return bValid;
    }

    /**
     * Does nothing without a user object; exceptions thrown by the user's validation reach the
     * caller.
     */
    public void ngfUser_Validation(NGTextComponent pCtrl) throws Exception
    {
        ngfUserInterface objNgfUser = getNgfUserObject();
        if(objNgfUser != null)
        {
            objNgfUser.ngfUser_Validation(pCtrl);
        }
    }

    public void RaiseEvent(String pEvent)
    {
        RaiseEvent(pEvent, null);
    }

    /**
     * Event names are matched ignoring case and mapped to host-page functions. Only ToggleFocus
     * forwards pParams, WFRefreshInterfaces calls ReloadInterfaces, and unknown names are ignored.
     * Failures in the script call are printed, not thrown.
     */
    public void RaiseEvent(String pEvent, String[] pParams)
    {
        try
        {
            if(pEvent.equalsIgnoreCase("WFSave"))
            {
                javaScriptObject.call("WFSave", null);
            }
            else if(pEvent.equalsIgnoreCase("WFDone"))
            {
                javaScriptObject.call("WFDone", null);
            }
            else if(pEvent.equalsIgnoreCase("ToggleFocus"))
            {
                javaScriptObject.call("ToggleFocus", pParams);
            }
            else if(pEvent.equalsIgnoreCase("WFGeneralData"))
            {
                javaScriptObject.call("WFGeneralData", null);
            }
            else if(pEvent.equalsIgnoreCase("WFRefreshInterfaces"))
            {
                javaScriptObject.call("ReloadInterfaces", null);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * @param pAppletObject Object
     * To set appletObject of Class Object
     */

    public void setAppletObject(Object pAppletObject)
    {
        appletObject = pAppletObject;
    }

   
    /**
     * @return Returns Assigned Object or null.
     */

    public Object getAppletObject()
    {
        return appletObject;
    }

    public ItemListener getItemListener()
    {
        // Created once and reused, in the same way as the listener getters that follow.
        if(_itmClick == null)
        _itmClick = new ngfCommandListenerItem(this);

        return _itmClick;
    }
    /**
     * @return Returns the ActionListener
     */

    public ActionListener getActionListener()
    {
        if(ClickEvent == null)
        {
            ClickEvent = new ngfCommandListenerAction(this);
        }
        return ClickEvent;
    }

    /**
     * @return Returns the ListSelectionListener
     */

    public ListSelectionListener getListSelectionListener()
    {
        if(ClickEventForList == null)
        {
            ClickEventForList = new ngfCommandListenerListSelection(this);
        }
        return ClickEventForList;
    }

    /**
     * @return Returns the KeyPressListener
     */

    public KeyListener getKeyListener()
    {
        if(KeyPressEvent == null)
        {
            KeyPressEvent = new ngfCommandListenerKeyPress(this);
        }
        return KeyPressEvent;
    }

    /**
     * @return Returns the Double Click Listener
     */

    public MouseListener getMouseListener()
    {
        if(DblClickEvent == null)
        {
            DblClickEvent = new ngfCommandListenerMouse(this);
        }
        return DblClickEvent;
    }

    /**
     * @return Returns the Focus Listener
     */

    public FocusListener getFocusListener()
    {
        if(FocusChangeEvent == null)
        {
            FocusChangeEvent = new ngfCommandListenerFocus(this);
        }
        return FocusChangeEvent;
    }

    /**
     * @return Returns the Zone Listener
     */

    public FocusListener getZoneListener()
    {
        return ZoneEvent;
    }

    /**
     * @return Returns the Document Listener
     */

    public DocumentListener getDocumentListener()
    {
        if(TextChangeEvent == null)
        {
            TextChangeEvent = new ngfCommandListenerDocument(this);
        }

        return TextChangeEvent;
    }
    /**
     * @return Returns the Column Header Mouse Listener
     */

    public MouseListener getColumnHeaderListener()
    {
        if(DblClickColumnEvent == null)
        {
            DblClickColumnEvent = new NGFColumnHeaderListenerMouse(this);
        }

        return DblClickColumnEvent;
    }

    /**
     * @param value Height to be set in Integer
     * To set the Form's Height
     */
    public void setNGFormHeight(int value)
    {
        // The new preferred size keeps the current width from getNGFormWidth, so only the height
        // changes; exceptions from updateUI are ignored.
        ctrlForm comp = (ctrlForm) ngControls.get(getNGFormName());
        if(comp != null)
        {
			comp.setPreferredSize(new Dimension(getNGFormWidth(),value));
            comp.setHeight(value);

            try
            {
                comp.updateUI();
            }
            catch(Exception ex)
            {
            }
        }	
    }

    /**
     * @param value Width to be set in Integer
     * To set the Form's Width
     */

    public void setNGFormWidth(int value)
    {
        // Mirror of setNGFormHeight: the height is kept from getNGFormHeight and only the width
        // changes.
        ctrlForm comp = (ctrlForm) ngControls.get(getNGFormName());
        if(comp != null)
        {
			comp.setPreferredSize(new Dimension(value,getNGFormHeight()));
            comp.setWidth(value);
			
            try
            {
                comp.updateUI();
            }catch(Exception ex)
            {
            }
        }
    }


    /**
     * @param sControlName String
     * @return Returns X of the control.
     */

    public int getNGControlLeft(String sControlName)
    {
        // -1 means the name is not registered.
        int value = -1;
        JComponent comp = (JComponent) ngControls.get(sControlName);

        if(comp != null)
        {
            // Multi-line text, list and list-view controls sit two containers deep inside a
            // wrapper, so their position is read from the grandparent, which is the component the
            // form actually places.
            if(comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView)
            {
                value = comp.getParent().getParent().getX();
            }
            else
            {
                value = comp.getX();
            }
        }
        return value;
    }

    /**
     * @param sControlName String
     * @param value Int
     * To set the Control's X value
     */
    public void setNGControlLeft(String sControlName, int value)
    {
        JComponent comp = (JComponent) ngControls.get(sControlName);

        if(comp != null)
        {
            // Moves the wrapper rather than the inner control and keeps the wrapper's current Y.
            if(comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView)
            {
                comp.getParent().getParent().setLocation(value, comp.getParent().getParent().getY());
                return;
            }
            comp.setLocation(value, comp.getY());
        }
    }

    /**
     * @param sControlName String
     * @return Returns Y of the control.
     */

    public int getNGControlTop(String sControlName)
    {
        int value = -1;
        JComponent comp = (JComponent) ngControls.get(sControlName);

        if(comp != null)
        {
            if(comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView)
            {
                value = comp.getParent().getParent().getY();
            }
            else
            {
                value = comp.getY();
            }
        }
        return value;
    }

    /**
     * @param sControlName String
     * @param value Int
     * To set the Control's Y value
     */

    public void setNGControlTop(String sControlName, int value)
    {
        JComponent comp = (JComponent) ngControls.get(sControlName);

        if(comp != null)
        {
            // Same wrapper rule as setNGControlLeft: the grandparent moves and keeps its X.
            if(comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView)
            {
                comp.getParent().getParent().setLocation(comp.getParent().getParent().getX(), value);
                return;
            }
            comp.setLocation(comp.getX(), value);
        }
    }

    /**
     * @param sControlName String
     * @return Returns Width of the control.
     */

    public int getNGControlWidth(String sControlName)
    {
        int value = -1;
        JComponent comp = (JComponent) ngControls.get(sControlName);

        if(comp != null)
        {
            if(comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView)
            {
                value = comp.getParent().getParent().getWidth();
            }
            else
            {
                value = comp.getWidth();
            }
        }
        return value;
    }

    /**
     * @param sControlName String
     * @param value Int
     * To set the Control's Width
     */

    public void setNGControlWidth(String sControlName, int value)
    {
        JComponent comp = (JComponent) ngControls.get(sControlName);

        if(comp != null)
        {
            // The wrapper gets the new width and keeps its position and height, then the inner
            // control is sized to fill it from 0,0; for example, width 200 on a 150x80 wrapper
            // makes both 200x80.
            if(comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView)
            {
                comp.getParent().getParent().setBounds(comp.getParent().getParent().getX(), comp.getParent().getParent().getY(), value, comp.getParent().getParent().getHeight());
                comp.setBounds(0, 0, value, comp.getParent().getParent().getHeight());
                return;
            }
            comp.setBounds(comp.getX(), comp.getY(), value, comp.getHeight());
            // Combo boxes are refreshed through updateUI after their width changes.
            if(comp instanceof ctrlCombo)
            {
                comp.updateUI();
            }
        }
    }

    /**
     * @param sControlName String
     * @return Returns Height of the control.
     */

    public int getNGControlHeight(String sControlName)
    {
        int value = -1;
        JComponent comp = (JComponent) ngControls.get(sControlName);

        if(comp != null)
        {
            if(comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView)
            {
                value = comp.getParent().getParent().getHeight();
            }
            else
            {
                value = comp.getHeight();
            }
        }
        return value;
    }

    /**
     * @param sControlName String
     * @param value Int
     * To set the Control's Height
     */

    public void setNGControlHeight(String sControlName, int value)
    {
        JComponent comp = (JComponent) ngControls.get(sControlName);

        if(comp != null)
        {
            if(comp instanceof ctrlMultiText || comp instanceof ctrlList || comp instanceof NGListView)
            {
                // Height counterpart of the width rule: the wrapper keeps its x, y and width, and
                // the inner control fills it from 0,0.
                comp.getParent().getParent().setBounds(comp.getParent().getParent().getX(), comp.getParent().getParent().getY(), comp.getParent().getParent().getWidth(), value);
                comp.setBounds(0, 0, comp.getParent().getParent().getWidth(), value);
                return;
            }
            comp.setBounds(comp.getX(), comp.getY(), comp.getWidth(), value);
        }
    }

    /**
     * Reads the Form Binary and creates the Controls and Fonts and assigns to them accordingly
     * It uses nested recursive function to do the same.
     *
     * @return Returns the Form as a JComponent(ctrlForm)
     */

    public JComponent paintForm()
    {
        long lTime = System.currentTimeMillis();

        formReader frmReader = new formReader(); //Create formReader Class Object
       
        // Parses the static buffer filled by a constructor; after the no-argument constructor,
        // that buffer holds whatever an earlier instance loaded.
        root = frmReader.getRoot_ByteReader(_yFormBuffer); //Read the Object Model from the formRead
        
        _strControlPrefix = frmReader.getClassName() + "_"; //Form Name is used to create Unique Control Names

        zoneInfo = frmReader.getZoneInfoHashTable();

        iBaseValue = frmReader.getBaseValue();

        _htObjInfoId = frmReader.getObjInfoId();

        // The subform table is stored statically so that CreateTiff can reach it later.
        _htSubForms = frmReader.getSubForms();

        lTime = System.currentTimeMillis();

        // paintObj builds the whole component tree before SecondPass walks the same model again,
        // so the second pass can rely on every control already existing.
        JComponent jComponent = paintObj(root); // Call the recursing paint Function for first time

        SecondPass(root); //Second pass over the object model

        TabIndexComparator objComp = new TabIndexComparator();

        Collections.sort(_alMappedControls, objComp); //Sort on tab index order

        Object[] objCtrls = ngControls.values().toArray();

        Arrays.sort(objCtrls, objComp); //Sort on tab index order

        // After the sort by tab index, each JLabel is tied to the control that follows it; for
        // example, the order [lblName, txtName, btnOk] makes lblName the label for txtName. The
        // loop stops one short of the end because the last element has no successor.
        for(int iCount = 0; iCount < objCtrls.length-1; iCount++)
        {
            if(objCtrls[iCount] instanceof JLabel)
            {
                ((JLabel) objCtrls[iCount]).setLabelFor((JComponent) objCtrls[iCount+1]);
            }            
        }

        lTime = System.currentTimeMillis();
        _jcomForm = jComponent;
        
        // Fragments are fetched only after all controls exist, one per PanelInfo, using its name,
        // fragment name and field.
        for(int i = 0; i < _alFragments.size(); i++)
        {
            PanelInfo objPanel = (PanelInfo)_alFragments.get(i);
            fetchFragment(objPanel.getName(), objPanel.getFragmentName(), objPanel.getFragField());
        }

        // LOAD is raised only when the root implements ngfCommandInterface, and only after all
        // controls and fragments are in place.
        if(jComponent instanceof ngfCommandInterface)
         ((ngfCommandInterface) jComponent).ProcessEvent("LOAD"); //Raise the form's load event


        // To implement the User Defined Focus traversal
        jComponent.setFocusTraversalPolicy(new FormFocusTraversalPolicy());
        // Making the form a focus cycle root keeps Tab traversal inside it, under
        // FormFocusTraversalPolicy.
        jComponent.setFocusCycleRoot(true);

        // The preferred size comes from the registered form control. clearCollections must run
        // last, because the object-info table is gone afterwards.
        jComponent.setPreferredSize(new Dimension(getNGFormWidth(),getNGFormHeight()));

        //For Enhancing Memory

        clearCollections();

        return jComponent;
    }

    /**
     * Requires _htObjInfoId to have been set by a paint call; the table is set to null here, so
     * each paint run clears it only once.
     */
    private void clearCollections()
    {
        _htObjInfoId.clear();
        _htObjInfoId = null;
    }

    /**
     * Releases the static buffer and subform table as well as this instance's control, object,
     * zone, image and command tables, and clears TextAreaRenderer's map. Afterwards ngControls is
     * null, so name lookups on this builder can no longer be used.
     */
    public void clearStaticVariables()
    {
            _yFormBuffer = null;

            if(_htSubForms != null){
            	_htSubForms.clear();
            	_htSubForms = null;
            }

            if(ngControls != null){
            	ngControls.clear();
            	ngControls = null;
            }

            if(ngObjInfo != null){
            	ngObjInfo.clear();
            	ngObjInfo = null;
            }

            if(zoneInfo != null){
            	zoneInfo.clear();
            	zoneInfo = null;
            }

            if(_alImages != null){
            	_alImages.clear();
            	_alImages = null;
            }

            if(_hmDBCommands != null){
            	_hmDBCommands.clear();
            	_hmDBCommands = null;
            }

            TextAreaRenderer.clearMap();				   		 
    }

    /**
     * Subform variant: the model comes from the given SubFormInfo instead of the static buffer.
     * Unlike paintForm(), it does not replace the static subform table, does not fetch fragments
     * and does not store the result in _jcomForm.
     */
    public JComponent paintForm(SubFormInfo pForm)
    {
        
        formReader frmReader = new formReader(); //Create formReader Class Object

        root = frmReader.getRootEx(pForm);
        
        _strControlPrefix = frmReader.getClassName() + "_";

        zoneInfo = frmReader.getZoneInfoHashTable();

        iBaseValue = frmReader.getBaseValue();

        _htObjInfoId = frmReader.getObjInfoId();

        JComponent jComponent = paintObj(root); // Call the recursing paint Function for first time

        SecondPass(root); //Second pass over the object model

        TabIndexComparator objComp = new TabIndexComparator();

        Collections.sort(_alMappedControls, objComp); //Sort on tab index order

        Object[] objCtrls = ngControls.values().toArray();

        Arrays.sort(objCtrls, objComp); //Sort on tab index order

        for(int iCount = 0; iCount < objCtrls.length-1; iCount++)
        {
            if(objCtrls[iCount] instanceof JLabel)
            {
                ((JLabel) objCtrls[iCount]).setLabelFor((JComponent) objCtrls[iCount+1]);
            }
        }

        if(jComponent instanceof ngfCommandInterface)
         ((ngfCommandInterface) jComponent).ProcessEvent("LOAD"); //Raise the form's load event


        // To implement the User Defined Focus traversal
        jComponent.setFocusTraversalPolicy(new FormFocusTraversalPolicy());
        jComponent.setFocusCycleRoot(true);

        jComponent.setPreferredSize(new Dimension(getNGFormWidth(),getNGFormHeight()));

        //For Enhancing Memory

        clearCollections();

        return jComponent;
    }

     //--------------------FOR TIFF ------------------//
    public void CreateTiff(String pFileName)
    {
        // Raised while bitmaps are captured; the finally block lowers it only for top-level forms,
        // so on a subform it stays set.
        _bValidating = true;

        try
        {
            _alImages.clear();

            // getBitmaps fills _alImages from the painted form; if it yields no images, no file is
            // written and subforms are skipped.
            getBitmaps(_jcomForm);

            if(_alImages.size() > 0)
            {
                // The first image is encoded straight into the target file with parameter 5; for
                // example, three images give page one here, and two more pages are appended from
                // temporary files below.
                Tif6EncodeParam encodeTif = new Tif6EncodeParam(5);

                NIPLJ.encodeFromImage((Image)_alImages.get(0), pFileName, encodeTif);

                //Now convert all the remaining images to temp files & append them to form document

                for(int i = 1; i < _alImages.size(); i++)
                {
                    // Each extra page goes through its own temporary file, which the finally block
                    // deletes even when encoding or appending fails.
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

                if(_htSubForms.size() > 0)
                {
                    // Only a top-level form walks the static subform table. Each SubForm renders
                    // into a temporary file that is appended to the target, so subform pages
                    // follow the main form's pages.
                    if(!_bIsSubForm) //SubForms are rendered only at first level
                    {
						
						//For every subform add the image to tiff
						
						Enumeration enumKeys = _htSubForms.keys();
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
            // Any failure is printed and then rethrown as an unchecked exception, with the
            // original exception as its cause.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
        finally
        {
            if(!_bIsSubForm) _bValidating = false;
        }
    }


    /**
     * Writes the images returned by createPdfImages to the named file in one call, with
     * getUserName() passed to the writer.
     */
    public void exportAsPDF(String pFileName) throws Exception
    {
        // Errors here are passed to the caller.
        PDFWriter obj = new PDFWriter(new File(pFileName), getUserName());
        obj.write(createPdfImages());
    }
}
