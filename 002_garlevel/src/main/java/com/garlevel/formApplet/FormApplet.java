/*
 * Hosts a form built by ngfrmbld inside an applet and passes calls from the web page through to
 * it. init first reads the page parameters into a WIInfo, then builds the form from the
 * FormFileURL parameter or a local FileName, and finally asks the page's JavaScript for the
 * initial field values. The jbInit variants wrap the painted form in a scroll pane, mirror it for
 * right-to-left locales and save the layout manager that paint later restores. Most public methods
 * call straight into form, so they need a successful init or FileUrl first; with no form they
 * throw NullPointerException.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlMultiText;
import com.garlevel.formApplet.Icon.IconFactory;
import com.garlevel.formApplet.Structures.WIInfo;

import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

public class FormApplet extends JApplet {
	/**
	 * The component returned by paintForm; ScrollApplet measures control positions relative to its
	 * screen location.
	 */
	JComponent jForm;
	JScrollPane jScroll;
	ngfrmbld form;
	String formFileUrl;
	boolean bCompressedFile;
	/**
	 * Browser window handle set by jbInit; init uses it once to fetch field values and then clears
	 * it.
	 */
	JSObject _objJS;
	/**
	 * Guards paint so the focus request is queued only after the first paint with a form.
	 */
	boolean _bFormLoaded = false;
	WIInfo _objWIInfo;
	
	/**
	 * Content pane layout saved at the end of jbInit, so paint can restore it after switching to a
	 * null layout for centering.
	 */
	private LayoutManager _objLayout;

	/**
	 * Each parameter is read in its own try block, so one missing or malformed value keeps its
	 * default without stopping the rest; for example WFFolderId "abc" fails to parse and stays 0.
	 */
	public void init() {
		long lTime = System.currentTimeMillis();
		System.out.println("******* FormApplet started:"
				+ new SimpleDateFormat("HH:mm:ss.SSS").format(Calendar.getInstance().getTime()));
		String mWFProcessName = null;
		String mWFActivityName = null;
		int miWFFolderId = 0;
		int iUserId = 0;
		String mWFGeneralData = null;
		// Default date format, kept when the DateFormat parameter is missing or blank.
		String strDateFormat = "M/d/yyyy";
		String sWindowTitle = null;
		String sUserName = null;
		
		try
		{
			// The icon path follows the locale, for example locale en_US gives "/images/en_US/".
			IconFactory.setIconHome("/images/" + getLocale().toString() + "/");
			if (getParameter("CompressedFile") != null)
				bCompressedFile = Boolean.valueOf(getParameter("CompressedFile")).booleanValue();
				formFileUrl = getParameter("FormFileURL");
				
			try
			{
				mWFProcessName = getParameter("WFProcessName");
			}
			catch(Exception e)
			{}				
			
			try
			{
				mWFActivityName = getParameter("WFActivityName");			
			}
			catch(Exception e)
			{  }				
			
			try
			{				
				// A missing parameter also leaves 0, since Integer.parseInt(null) throws
				// NumberFormatException.
				miWFFolderId = Integer.parseInt(getParameter("WFFolderId"));
			}
			catch(Exception e)
			{  }				

			try
			{
				sUserName = getParameter("UserName");
			}
			catch(Exception ex) 
			{  }				
			
			try
			{				
				iUserId = Integer.parseInt(getParameter("UserId"));
			}
			catch(Exception e)
			{  }				
			
			try
			{			
				mWFGeneralData = getParameter("WFGeneralData");
			}
			catch(Exception e)
			{ }				
			
			try
			{	
				String sDateFormat = getParameter("DateFormat");
				// A blank or whitespace-only value keeps the default format.
				if (sDateFormat != null && ! sDateFormat.trim().equals(""))
					strDateFormat = sDateFormat;
			}
			catch(Exception e)
			{ }				

			try
			{
				sWindowTitle = getParameter("WindowTitle");
			}
			catch(Exception e)
			{  }				
				
					
			// Built before the form so that jbInit can pass it on with setWIInfo.
			_objWIInfo = new WIInfo(miWFFolderId, mWFGeneralData,
					mWFProcessName, mWFActivityName, strDateFormat, iUserId,
					sUserName, sWindowTitle);

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// FormFileURL takes precedence over FileName; with neither, no form is built and form
			// stays null.
			if (getParameter("FormFileURL") != null)
				jbInit();
			else if (getParameter("FileName") != null)
				jbInit(getParameter("FileName"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Calls the page's fetchFieldValueBag function; if there is no window handle, the call
			// fails, or it returns null, the exception is swallowed and the form keeps its initial
			// values.
			String strFieldValueBag = _objJS.call("fetchFieldValueBag",
					null).toString();
			setFieldValueBag(strFieldValueBag);
		} catch (Exception ex) {
		}
		
		_objJS = null;
		System.out.println("***** Total to open Form:"
				+ (System.currentTimeMillis() - lTime));
	}

	/**
	 * Sends both System.out and System.err to the file in append mode, so earlier logs are kept.
	 */
	public void enableLogging(String pFileName) throws IOException {
		PrintStream psLogger = new PrintStream(new FileOutputStream(pFileName,
				true));
		System.setOut(psLogger);
		System.setErr(psLogger);
	}
	public void paint(Graphics g) {
		if (form == null) {
			super.paint(g);
			return;
		}

		// Adds 20 pixels to the form width to leave room for the vertical scroll bar.
		int iEffWidth = form.getNGFormWidth() + 20;
		// If the applet is wider than the form plus scroll bar width, center the scroll pane with no layout manager, else restore the original layout manager
		if (this.getWidth() - iEffWidth > 0) {
			getContentPane().setLayout(null);
			// Example: applet 800 wide, form 600, so iEffWidth is 620 and the pane sits at x =
			// (800 - 620) / 2 = 90 with the applet's full height.
			int iX = (this.getWidth() - iEffWidth) / 2;
			jScroll.setBounds(iX, 0, iEffWidth, this.getHeight());
		} 
		else {
			getContentPane().setLayout(_objLayout);
		}

		super.paint(g);
		//Set focus on the form once, after the first paint
		if (_bFormLoaded == false) 
		{ 	
			_bFormLoaded = true;
			// Queued with invokeLater so focus and validate run on the event thread after this
			// paint has finished.
			Runnable objFocusThread  = new Runnable()
			{
				public void run()
				{
					form.NGFocus();
					validate();
					
				}
			};
			SwingUtilities.invokeLater(objFocusThread );

		}
	}

	/**
	 * Rebuilds the form from a new URL, reusing bCompressedFile and _objWIInfo from init; jbInit
	 * also sets _objJS again.
	 */
	public void FileUrl(String ngfFileName) {
		formFileUrl = ngfFileName;
		try {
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
	 * Loads the form from formFileUrl. Because removeAll runs first, a malformed URL leaves the
	 * content pane empty.
	 */
	private void jbInit() throws Exception {
		this.getContentPane().removeAll();
		getContentPane().setComponentOrientation(
				ComponentOrientation.getOrientation(getLocale()));
		URL url = new URL(formFileUrl);
		_objJS = JSObject.getWindow(this);

		form = new ngfrmbld(url, this.bCompressedFile);

		if (_objJS != null) {
			form.setJSObject(_objJS);
		}

		form.setAppletObject(this);
		form.setWIInfo(_objWIInfo);

		jScroll = new JScrollPane(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// Each scroll-arrow step moves 20 pixels.
		jScroll.getHorizontalScrollBar().setUnitIncrement(20);
		jScroll.getVerticalScrollBar().setUnitIncrement(20);

		jScroll.setDebugGraphicsOptions(0);
		jScroll.setDoubleBuffered(false);
		jScroll.setVerifyInputWhenFocusTarget(true);

		JComponent TempJComponent = form.paintForm();

		// Read-only mode is applied only after paintForm has built the controls.
		if (form.isFormReadOnly())
			form.NGMakeFormReadOnly();

		jForm = TempJComponent;

		jScroll.getViewport().add(TempJComponent);

		getContentPane().add(jScroll, "Center");

		// Mirroring runs after the form component exists, because it moves the component's
		// children.
		if (ComponentOrientation.getOrientation(getLocale()).equals(
				ComponentOrientation.RIGHT_TO_LEFT))
			MirrorApplet(TempJComponent);
		
		// Saved after the scroll pane is added; paint returns to this layout when the applet is
		// not wider than the form.
		_objLayout = getContentPane().getLayout();//Keep the content pane's layout manager
	}

	/**
	 * Same build as jbInit but reads the form from a local file stream; bCompressedFile is not
	 * used on this path.
	 */
	private void jbInit(String pFileName) throws Exception {
		this.getContentPane().removeAll();
		getContentPane().setComponentOrientation(
				ComponentOrientation.getOrientation(getLocale()));
		_objJS = JSObject.getWindow(this);
		form = new ngfrmbld(new FileInputStream(pFileName));
		if (form != null) {
			if (_objJS != null) {
				form.setJSObject(_objJS);
			}
			form.setAppletObject(this);
			form.setWIInfo(_objWIInfo);

			this.jScroll = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

			jScroll.getHorizontalScrollBar().setUnitIncrement(20);
			jScroll.getVerticalScrollBar().setUnitIncrement(20);

			jScroll.setDebugGraphicsOptions(0);
			jScroll.setDoubleBuffered(false);
			jScroll.setVerifyInputWhenFocusTarget(true);

			JComponent TempJComponent = form.paintForm();

			if (form.isFormReadOnly())
				form.NGMakeFormReadOnly();

			
			this.jForm = TempJComponent;
			jScroll.getViewport().add(TempJComponent);
			this.getContentPane().add(jScroll, "Center");

			if (ComponentOrientation.getOrientation(this.getLocale()).equals(
					ComponentOrientation.RIGHT_TO_LEFT))
				MirrorApplet(TempJComponent);
			
			_objLayout = getContentPane().getLayout();	
		}
	}

	/**
	 * Recursively flips each child's x within its parent as parentWidth - (x + width); for
	 * example, a parent 500 wide with a child at x 20 and width 100 moves the child to 380. If the
	 * parent has no width yet, the grandparent's width is used instead, except for Swing's
	 * scrollable tab panel, which keeps its x.
	 */
	private void MirrorApplet(Container pComponent) {
		int iChildCount = pComponent.getComponentCount();

		pComponent.setComponentOrientation(ComponentOrientation
				.getOrientation(this.getLocale()));

		for (int i = 0; i < iChildCount; i++) {
			// Every child is cast to Container, which holds for Swing JComponents.
			Container child = (Container) pComponent.getComponent(i);
			int iX;

			if (pComponent.getWidth() != 0)
				iX = pComponent.getWidth() - (child.getX() + child.getWidth());
			else if (child.getClass().getName().equals(
					"javax.swing.plaf.basic.BasicTabbedPaneUI$ScrollableTabPanel"))
				iX = child.getX();
			else
				iX = pComponent.getParent().getWidth()
						- (child.getX() + child.getWidth());

			child.setLocation(iX, child.getY());
			if (child.getComponentCount() > 0)
				MirrorApplet(child);
		}
	}

	/**
	 * Scrolls the applet so that the given control comes into view. Any exception is swallowed,
	 * including the one getLocationOnScreen throws when the component is not showing.
	 */
	public void ScrollApplet(JComponent pComponent) {
		try{
			
			Rectangle rect_Control = pComponent.getBounds();
		
			//If the control is list or multitext or ListView then get the parent scrollpane bounds
			if(pComponent instanceof NGListView || pComponent instanceof ctrlMultiText 
				|| pComponent instanceof ctrlList)
			{
				// These controls sit inside a scroll pane, so the size taken is that of the
				// grandparent container.
				rect_Control = pComponent.getParent().getParent().getBounds();
			}
			
		
			Rectangle rect_ViewPort = jScroll.getViewport().getViewRect();
			Point pt_Comp = pComponent.getLocationOnScreen();
			Point pt_Form = jForm.getLocationOnScreen();
			
			// Converts the control's screen position into coordinates relative to the form, which
			// is the scroll pane's view.
			pt_Comp.x -= pt_Form.x;
			pt_Comp.y -= pt_Form.y;
			
			
			// Scrolls horizontally to the control's x when the control starts left of the visible
			// area or its right edge passes the visible right edge.
			if(rect_ViewPort.x != pt_Comp.x && rect_ViewPort.x > pt_Comp.x)
				jScroll.getHorizontalScrollBar().setValue(pt_Comp.x);
			else if((rect_ViewPort.x + rect_ViewPort.width) < (pt_Comp.x + rect_Control.width))
				jScroll.getHorizontalScrollBar().setValue(pt_Comp.x);
			
			
			if(rect_ViewPort.y != pt_Comp.y && rect_ViewPort.y > pt_Comp.y)
			{
				// Vertical scrolling centers the control: for y 900 and view height 400, the value
				// is 900 - 200 = 700, clamped to 0 near the top.
				int iY = pt_Comp.y - (rect_ViewPort.height/2);
				if(iY < 0) iY = 0;
				jScroll.getVerticalScrollBar().setValue(iY);
			}
			else if((rect_ViewPort.y + rect_ViewPort.height) < (pt_Comp.y + rect_Control.height))
			{
				int iY = pt_Comp.y - (rect_ViewPort.height/2);
				if(iY < 0) iY = 0;
				jScroll.getVerticalScrollBar().setValue(iY);
			}
		}
		catch(Exception ex)
		{}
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
	 * The load is bracketed by setSystemFVB(true) and setSystemFVB(false), so the flag is on only
	 * during this call.
	 */
	public void setFieldValueBag(String fieldValBag) {
		form.setSystemFVB(true);
		form.setFieldValueBag(fieldValBag);
		form.setSystemFVB(false);
	}

	public String getNGFormCaption() {
		return form.getNGFormCaption();
	}

	public String getNGClassString() {
		return form.getNGClassString();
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
		return "OmniFlow-FormApplet Sample Vendor Inc";
	}

	/**
	 * The WIInfo setters write to _objWIInfo, which exists only if init reached its construction.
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
		this._objWIInfo.setDateFormat(value);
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


	/**
	 * Returns the boolean result of the form's validation for the given value.
	 */
	public boolean ValidateControls(String value) {
		return form.ValidateControls(value);
	}

	public void setNGValue(String controlName, String value) {
		form.setNGValue(controlName, value);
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
	/**
	 * Returns the name reported by the form for the control that is current.
	 */
	public String CurrentControlName()
	{
		return form.CurrentControlName();
		
	}
	
	public void setNGFormHeight(int value)
	{
		form.setNGFormHeight(value);
		
	}

	public void setNGFormWidth(int value)
	{
		form.setNGFormWidth(value);
		
	}

	public void setNGToolTip(String controlName, String value) {
		form.setNGToolTip(controlName,value);		
	}
	
	public void setSpecificDateFormat(String controlName, String value) {
		form.setSpecificDateFormat(controlName,value);		
	}

	public String getSpecificDateFormat(String controlName) {
		return form.getSpecificDateFormat(controlName);		
	}

	/**
	 * Both digit counts are passed to the form unchanged for the named control only;
	 * NGGlobalFloatFormat below takes the same pair for the whole form.
	 */
	public void NGLocalFloatFormat(String controlName, int iTotalDigitsInDec,
			int iDigitAfterDec) {
		form.NGLocalFloatFormat(controlName,iTotalDigitsInDec,iDigitAfterDec);
	}

	public void NGGlobalFloatFormat(int iTotalDigitsInDec, int iDigitAfterDec) {
		form.NGGlobalFloatFormat(iTotalDigitsInDec, iDigitAfterDec);		
	}

	/**
	 * Returns the form's save result unchanged; the overload below also passes an event name.
	 */
	public int SaveData(){
		return form.SaveData();
	} 

	public int SaveData(String pEvent){
		return form.SaveData(pEvent);
	}

}
