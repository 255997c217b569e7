/*
 * Renders a form's Swing component tree as page images and sends them to a print dialog or a PDF
 * file, and also builds that tree from ObjInfo descriptions and loads field values into it.
 * Capture walks the tree recursively: each tabbed pane is switched through its sheets and
 * minimized panels are expanded, and the whole form is drawn once per visible sheet. The resulting
 * pages collect in the shared _alImages list, which each public capture entry clears first, so a
 * returned list stays valid only until the next capture. paintObj fills the name tables, the
 * mapped-control list and the list of tabs with sheet attributes, and setFieldValueBag then uses
 * those lists to assign values, hide sheets and notify page script.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.AutoCompute;
import com.garlevel.formApplet.Controls.borders.RoundedBorder;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlFieldValueInterface;
import com.garlevel.formApplet.Controls.ctrlForm;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PanelInfo;
import com.garlevel.formApplet.Structures.TabInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfUserInterface;
import com.garlevel.formApplet.print.PrintDialog;
import com.garlevel.formApplet.util.NGResourceMgr;
import com.garlevel.pdf.PDFWriter;
import com.garlevel.pdf.PdfImage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

public class ngfrmbld implements ngfCommandConstants ,Constants,
NGFPropInterface
{
    /**
     * Browser script bridge used at the end of setFieldValueBag to call NGF_NotifyDataLoaded; if
     * that call fails, the failure is only reported on standard output.
     */
    private JSObject javaScriptObject;
    
	/**
	 * Table containing control name as key and the control as value.
	 */
	private HashTable ngControls      = new HashTable();
    
    /**
	 * Table containing ObjectName as key and reference of
	 * ObjInfo object as value.
	 */
	private HashTable ngObjInfo       = new HashTable();
	
    /**
     * Cast to FormApplet to change the cursor and to JApplet to find the parent Frame for the save
     * dialog.
     */
    private Object appletObject       = null;
	/**
	 * Root form component: every captured page is a drawing of this whole component, and its name
	 * is used as the temp-file prefix and the suggested PDF name.
	 */
	private JComponent _jcomForm;
	/**
	 * Pages from the last capture: BufferedImage entries from getBitmaps, PdfImage entries from
	 * createPdfImages. It is replaced by a new one-element list when a walk finds no tab sheets.
	 */
	private ArrayList _alImages        = new ArrayList();
    /**
     * Controls that receive values in setFieldValueBag: prefixed controls and repeater roots,
     * except those whose parent is a repeater panel. Only paintObj adds to it, so the form must be
     * built before values are set.
     */
    private ArrayList _alMappedControls = new ArrayList(20);
    /**
     * Prefix that marks a control as mapped; setFieldValueBag strips it to get the field name. It
     * must be non-null before paintObj reaches a non-container, non-tab control, because
     * toUpperCase is called on it.
     */
    private String _strControlPrefix = null;
    /**
     * Set to true only while a capture walk is running and reset to false when the walk returns.
     */
    private boolean _bValidating = false;
    
    /**
     * Hashtable containing key as ObjectId and value as ObjInfo
     */
    private Hashtable _htObjInfoId = null;
    
    /**
     * Supplies the current workflow activity name that CheckCondition compares for "ACT" sheet
     * rules.
     */
    private WIInfo _objWIInfo;
    /**
     * Tab controls whose sheet attributes are non-null, collected by paintObj; HideSheets
     * re-checks each one after every data load.
     */
    private ArrayList _alHSTabsList = new ArrayList(5);

	/**
	 * Asks whether to open, export or cancel. Open writes a temp PDF and launches it. Export lets
	 * the user choose a file and writes the pages there. The captured pages are always released
	 * afterwards.
	 */
	public void exportAsPDF()
	{
        // Any failure of the cast or cursor call is ignored, so the export itself still runs.
        try
        {
            ((FormApplet)appletObject).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }catch (Exception ex) {}

        try{
            // The option order sets the dialog result: 0 opens, 1 exports and 2 cancels. The third
            // entry is also the default button.
            Object[] objOptions     =  {NGResourceMgr.getResourceString("BTN_OPEN",this),NGResourceMgr.getResourceString("BTN_EXPORT",this),NGResourceMgr.getResourceString("BTN_CANCEL",this)};
            int     iOption    =  JOptionPane.showOptionDialog(_jcomForm.getParent().getParent(),
                                    NGResourceMgr.getResourcetokenaddedString(NGResourceMgr.getResourceString("DESC_DECISION",this),_jcomForm.getName() + ".pdf" + Constants.CONST_SEPARATOR +"PDF File"),
                                    NGResourceMgr.getResourceString("FORM_APPLET", this),
                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE,
                                    null,
                                    objOptions,
                                    objOptions[2]);
            // JOptionPane returns -1 when the dialog is closed without a choice, so that is
            // handled the same as cancel.
            if (iOption == 2 || iOption == -1) {
                return;
            }
            else if(iOption == 0)
            {
                openFormAsPDF();
                return;
            }else if(iOption == 1){
                JFileChooser dlgSave = new JFileChooser();

                dlgSave.setDialogType( JFileChooser.SAVE_DIALOG );
                dlgSave.setAcceptAllFileFilterUsed(false);
                dlgSave.setDialogTitle(NGResourceMgr.getResourceString("BTN_EXPORT",this));
                dlgSave.setApproveButtonText(NGResourceMgr.getResourceString("BTN_EXPORT",this));
                dlgSave.addChoosableFileFilter(new NGFileFilter("pdf",NGResourceMgr.getResourceString("DESC_PDF",this)));

                // The temp file only supplies a default name and folder for the chooser. It is
                // created on disk even if the user cancels.
                File flSelectedFile = File.createTempFile(_jcomForm.getName(),".pdf");

                dlgSave.setSelectedFile(flSelectedFile);

                int iRetVal = dlgSave.showSaveDialog((Frame)SwingUtilities.
				getAncestorOfClass(Frame.class,(JApplet)getAppletObject()));

                if(iRetVal == JFileChooser.APPROVE_OPTION)
                {
                    flSelectedFile = dlgSave.getSelectedFile();

                    // The extension check ignores case: "report" becomes "report.pdf", while
                    // "Report.PDF" is kept as it is.
                    if(!flSelectedFile.getAbsolutePath().toUpperCase().endsWith(".PDF"))
                    {
                        flSelectedFile = new File(flSelectedFile.getAbsolutePath() + ".pdf");
                    }

                        PDFWriter obj = new PDFWriter(flSelectedFile, getUserName());
                        obj.write(createPdfImages());
                }
            }
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }finally{
            // Clearing here drops the page images whether the write succeeded or failed. The same
            // list object was handed to PDFWriter.write, so it is emptied too.
            _alImages.clear();
            try
            {
              ((FormApplet)appletObject).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }catch (Exception ex) {}
        }
	}

	/**
	 * Writes the pages to a new temp PDF and asks the operating system to open it. Only
	 * IOException is caught here; other exceptions reach the caller.
	 */
	public void openFormAsPDF()
	{
        try{
            File flName = File.createTempFile(_jcomForm.getName(),".pdf");

            PDFWriter obj = new PDFWriter(flName, getUserName());
            obj.write(createPdfImages());
            
            String strOSName = System.getProperty("os.name");
            
            // On Windows, "cmd /c <path>" opens the file with its associated program; on any other
            // system the path is passed to gnome-open.
            if(strOSName.toUpperCase().indexOf("WINDOWS") != -1){
              Runtime.getRuntime().exec(new String[]{"cmd.exe","/c",flName.getAbsolutePath()});
            }else{
            	Runtime.getRuntime().exec(new String[]{"gnome-open",flName.getAbsolutePath()});
            }
        }catch(IOException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Captures BufferedImage pages into _alImages in tree order. When a nested tab pane is
     * reached, its parent pane is first switched to show it.
     */
    private void getBitmaps(JComponent pCtrl){
        /* For each tab control, capture the form once per sheet,
         * then recurse into the children.
         */
        int iChildrenCount = pCtrl.getComponentCount();
        Component[] ChildComponents = pCtrl.getComponents();
        int j = 0;

        for( int ic = 0; ic < iChildrenCount; ic++ ){
            if(ChildComponents[ic] instanceof JTabbedPane){
                int iSelIndex = -1;
                JTabbedPane jTab = (JTabbedPane)ChildComponents[ic];
                NGFocus(jTab.getName());
                if(jTab.getParent().getParent() instanceof JTabbedPane){
                    JTabbedPane jTabParent = (JTabbedPane)jTab.getParent().getParent();
                    jTabParent.setSelectedComponent(jTab.getParent());
                    // The nested pane's selected sheet already appeared in the pages taken while
                    // its parent cycled, so it is skipped. Example: a 2-sheet parent whose second
                    // sheet holds a 3-sheet pane on index 0 gives 2 + 2 = 4 pages.
                    iSelIndex = jTab.getSelectedIndex();
                }

                int iTabCount = jTab.getTabCount();
                _alImages.ensureCapacity(_alImages.size()+iTabCount);
                // The sheet the user was viewing is restored after the children are walked, so the
                // form returns to its on-screen selection.
                int iUserSelectedIndex = jTab.getSelectedIndex();
                for( j = 0 ; j < iTabCount ; j++ ){
                    if(j == iSelIndex) continue;
                    else{
                       try
                       {
                         jTab.setSelectedIndex(j);
                         _alImages.add(getComponentImage(_jcomForm));
                       } catch ( Exception ex)
                       {
                         ex.printStackTrace();
                       }   
                    }
                }
                // The recursion runs while the last sheet is still selected, so nested panes on
                // every sheet are reached through their own parent switch.
                getBitmaps(jTab);
                jTab.setSelectedIndex(iUserSelectedIndex);
            }else if(ChildComponents[ic] instanceof JPanel){
                // Minimized panels are expanded so their contents appear in the pages; nothing
                // collapses them again afterwards.
                if(ChildComponents[ic] instanceof ctrlPanel){
                    ctrlPanel objPanel = (ctrlPanel)ChildComponents[ic];
                    if(objPanel.isMinimized())objPanel.toggleState();
                }
                getBitmaps((JPanel)ChildComponents[ic]);
            }
        }
        // A form without tab sheets still yields one page. Only the ctrlForm level does this, so
        // nested panels never add a fallback page.
        if(_alImages.size() == 0 && pCtrl instanceof ctrlForm){
            _alImages = new ArrayList(1);
            _alImages.add(getComponentImage(_jcomForm));
        }
    }

    /**
     * Draws pComp into an RGB image the size of the form, filled white first so unpainted areas
     * print white. On failure it returns null, and that null is still added as a page.
     */
    private BufferedImage getComponentImage( JComponent pComp){
        try
        {
            BufferedImage objCurrScr = new BufferedImage(getNGFormWidth(),getNGFormHeight(),BufferedImage.TYPE_INT_RGB );
            Graphics2D g2 = objCurrScr.createGraphics();
            Color col = g2.getColor();
            g2.setColor(Color.white);
            g2.fillRect(0,0,getNGFormWidth(),getNGFormHeight());
            g2.setColor(col);
            pComp.print(g2);
            g2.dispose();
            return objCurrScr;
        }catch (Exception ex) {ex.printStackTrace();}
        return null;
    }

    /**
     * Same walk as getBitmaps, but each page is converted to a PdfImage. RoundedBorder is switched
     * to printing mode for the duration.
     */
    public ArrayList createPdfImages(){
        _bValidating = true;
        _alImages.clear();
        RoundedBorder.setPrinting( true );
        createPdfImages(_jcomForm);
        RoundedBorder.setPrinting( false );
        _bValidating = false;
        return _alImages;
    }

    /**
     * Mirrors getBitmaps(JComponent) step for step, including the skipping of nested selected
     * sheets and the restoring of the user's selection; only the page type differs.
     */
    private void createPdfImages(JComponent pCtrl){
        /* For each tab control, capture the form once per sheet,
         * then recurse into the children.
         */
        int iChildrenCount = pCtrl.getComponentCount();
        Component[] ChildComponents = pCtrl.getComponents();
        int j = 0;

        for( int ic = 0; ic < iChildrenCount; ic++ ){
            if(ChildComponents[ic] instanceof JTabbedPane){
                int iSelIndex = -1;
                JTabbedPane jTab = (JTabbedPane)ChildComponents[ic];
                NGFocus(jTab.getName());
                if(jTab.getParent().getParent() instanceof JTabbedPane){
                    JTabbedPane jTabParent = (JTabbedPane)jTab.getParent().getParent();
                    jTabParent.setSelectedComponent(jTab.getParent());
                    iSelIndex = jTab.getSelectedIndex();
                }

                int iTabCount = jTab.getTabCount();
                _alImages.ensureCapacity(_alImages.size()+iTabCount);
                int iUserSelectedIndex = jTab.getSelectedIndex();
                for( j = 0 ; j < iTabCount ; j++ ){
                    if(j == iSelIndex) continue;
                    else{
                       try
                       {
                         jTab.setSelectedIndex(j);
                         _alImages.add(getPdfImage(_jcomForm));
                       } catch ( Exception ex)
                       {
                         ex.printStackTrace();
                       }
                    }
                }
                createPdfImages(jTab);
                jTab.setSelectedIndex(iUserSelectedIndex);
            }else if(ChildComponents[ic] instanceof JPanel){
                if(ChildComponents[ic] instanceof ctrlPanel){
                    ctrlPanel objPanel = (ctrlPanel)ChildComponents[ic];
                    if(objPanel.isMinimized())objPanel.toggleState();
                }
                createPdfImages((JPanel)ChildComponents[ic]);
            }
        }
        if(_alImages.size() == 0 && pCtrl instanceof ctrlForm){
            _alImages = new ArrayList(1);
            _alImages.add(getPdfImage(_jcomForm));
        }
    }

    /**
     * Converts a form capture into packed RGB bytes: 3 bytes per pixel in raster order, so an
     * 800x600 page gives 1,440,000 bytes. Returns null if capture or conversion fails.
     */
    private PdfImage getPdfImage(JComponent pComp){
        ByteArrayOutputStream baosRGB = null;
        try{
            BufferedImage objImage = getComponentImage(pComp);

            baosRGB = new ByteArrayOutputStream();

        // The cast holds because TYPE_INT_RGB images are backed by a DataBufferInt. If the capture
        // is null, the NullPointerException is caught below.
        int[] data = ((DataBufferInt) objImage.getRaster().getDataBuffer()).getData();

        for (int i = 0; i < data.length; i++) {
                // Each int pixel is split into its red, green and blue bytes; for example
                // 0x00FF8000 becomes FF, 80, 00.
                Color col = new Color(data[i]);
                byte[] yRGB = new byte[] {(byte)col.getRed(), (byte)col.getGreen(),(byte) col.getBlue()};
                baosRGB.write(yRGB, 0, yRGB.length);
            }

            baosRGB.flush();
            PdfImage objPdfImage = new PdfImage(objImage.getWidth(),objImage.getHeight());
            objPdfImage.setImageBuffer(baosRGB.toByteArray());
            return objPdfImage;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }finally{
            // The stream is closed on both the success and the failure path.
            if(baosRGB != null){
                try
                {
                    baosRGB.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

	/**
	 * @return a list containing bitmaps of current window.
     */

	public ArrayList getBitmaps()
	{
        // Marks a capture in progress; the flag is cleared once the walk returns.
        _bValidating = true;
        // Clear the Previous Rendered Image Array.
        _alImages.clear();
        // Rounded borders are told to draw in printing mode only while the pages are captured.
        RoundedBorder.setPrinting( true );
        getBitmaps(_jcomForm);
        RoundedBorder.setPrinting( false );
        _bValidating = false;
        return _alImages;
    }

	public void print()
	{
		// Each call captures fresh pages of the current form and shows them in a new print dialog.
		PrintDialog objPrintDialog = new PrintDialog();
		objPrintDialog.setPages(getBitmaps());
		objPrintDialog.setVisible(true);
	}

	public void quickPrint(boolean pPrintDialog)
	{
		// The flag is passed on to PrintDialog.quickPrint unchanged, along with freshly captured
		// pages.
		PrintDialog objPrintDialog = new PrintDialog();
		objPrintDialog.setPages( getBitmaps());
		objPrintDialog.quickPrint( pPrintDialog);
	}


    /**
     * Recursively builds the control for objInfo and its children, registering each control by
     * name; a repeated name overwrites the earlier entry. Containers and tabs return after adding
     * their children. Only other controls reach the prefix check at the end.
     */
    private JComponent paintObj(ObjInfo objInfo)
    {

		JComponent root = ctrlFactory.getControl( objInfo, this );

        ngControls.put(objInfo.getName(),root);
        
        ngObjInfo.put( objInfo.getName(), objInfo );
        
		if (objInfo.getControlType().equals("JForm") || objInfo.getControlType().equals("JPanel"))
		{
            Vector vectChilds = null;
            // Repeaters keep their children in the given order, while other containers use the
            // sorted order. A repeater is itself mapped unless its parent is a repeater panel.
            if(root instanceof ctrlRepeater){
                // Parents are found by numeric id in _htObjInfoId, which must already be filled
                // before the tree is built.
                ObjInfo objParInfo = (ObjInfo)_htObjInfoId.get(new Integer(objInfo.getPid()));
                if(!(objParInfo instanceof PanelInfo && ((PanelInfo)objParInfo).isRepeator())){
                    _alMappedControls.add(root);
                }
                vectChilds = objInfo.getChildControls();
            }else{
                vectChilds = objInfo.getSortedChildControls();
            }

            for (int i=0; i < vectChilds.size(); i++)
			{
				try
				{
					// A child that fails to build is logged and left out, and its siblings are
					// still built.
					root.add(paintObj((ObjInfo)vectChilds.elementAt(i)));
				}
				catch (Exception e)
				{
                    e.printStackTrace();
				}
			}
            return root;
        }
        else if(objInfo.getControlType().equals("JTab")){
            final TabInfo objTabInfo = (TabInfo) objInfo;
            

            // Each sheet lists its control ids as text split by AutoCompute.SplitChar; for example
            // "12" SplitChar "15" places objects 12 and 15 on that sheet. An unknown id throws and
            // is logged.
            for( int iSheetId = 0 ; iSheetId < objTabInfo.getSheetCount(); iSheetId++ ){
                String strControls = objTabInfo.getSheetControls(iSheetId);
                // Sheets with no listed controls are left empty.
                if ( strControls == null || strControls.trim().length() <= 0 ) continue;
                
                StringTokenizer stCtrlIds = new StringTokenizer(strControls, AutoCompute.SplitChar);
                while( stCtrlIds.hasMoreTokens()){
                    try{
                        ((ctrlTab) root).AddComponentOnSheet(iSheetId,paintObj(( ObjInfo )_htObjInfoId.get(new Integer(stCtrlIds.nextToken()))));
                    }catch (Exception e ){
                        e.printStackTrace();
                    }
                }
            }
            try
            {
            	// Tabs that have sheet-hiding rules are remembered for HideSheets. Tabs themselves
            	// are never added to the mapped controls.
            	if (((ctrlTab) root).getSheetAttributes() != null)
            	{
                 _alHSTabsList.add(root);
            	}
            	return root;
            }
            catch (Exception ex){ return root;}
            
        }
        // The prefix match ignores case, so prefix "ng" matches "NGAmount" as well as "ngAmount".
        if(root.getName().toUpperCase().startsWith(_strControlPrefix.toUpperCase()))
        {
        	ObjInfo objParInfo = (ObjInfo)_htObjInfoId.get(new Integer(objInfo.getPid()));
            // Controls whose parent is a repeater panel are left out of the mapped list.
            if(!(objParInfo instanceof PanelInfo && ((PanelInfo)objParInfo).isRepeator())){
                _alMappedControls.add(root);
            }
		}
        return root;
	}

    /**
     * Rules take the form TYPE|cond;sheets|cond;sheets|, where TYPE is ACT or EXT. Example:
     * "ACT|=,Review;1,2|" passes each of sheets 1 and 2 to setVisibleAt with false when the
     * activity is Review.
     */
    private void HideSheets(ctrlTab pTabControl)
    {
    	
        String strSheetDetails = pTabControl.getSheetAttributes();
        if ( strSheetDetails.trim().length() > 0)
        {
        	// The first three characters choose how every condition in this attribute is
        	// evaluated.
        	String strConditionType = strSheetDetails.substring(0,3);
        	try
        	{
        	  // The text between the first and the last '|' holds the rules. If there is no '|' or
        	  // only one, substring throws and nothing is hidden.
        	  strSheetDetails = strSheetDetails.substring(strSheetDetails.indexOf("|")+1 ,strSheetDetails.lastIndexOf("|"));
        	}
        	catch (StringIndexOutOfBoundsException ex) { return;}
        	
            StringTokenizer stSheets = new StringTokenizer(strSheetDetails,"|");
                        
            while (stSheets.hasMoreTokens())
            {
            	boolean bHide = false;
       	        StringTokenizer stInner = new StringTokenizer(stSheets.nextToken(),";");
            	StringTokenizer stCondToken = new StringTokenizer(stInner.nextToken(),",");
            	if (strConditionType.equalsIgnoreCase("ACT"))
            	{
            	   if (CheckCondition(stCondToken.nextToken(),stCondToken.nextToken()))
            	  		bHide = true;
            	}
            	else if (strConditionType.equalsIgnoreCase("EXT"))
            	{
            		 // EXT rules are table,column,operator,value[,more...] and become "Select
            		 // Count(*) From table Where column operator value". Any further tokens are
            		 // joined back with commas, restoring commas the tokenizer removed.
            		 StringBuffer sbQuery = new StringBuffer(50);
            		 sbQuery.append("Select Count(*) From ");
            		 sbQuery.append(stCondToken.nextToken());
            		 sbQuery.append(" Where ");
            		 sbQuery.append(stCondToken.nextToken());
            		 sbQuery.append(" ");
            		 sbQuery.append(stCondToken.nextToken());
            		 sbQuery.append(" ");
            		 sbQuery.append(stCondToken.nextToken());
            		 while (stCondToken.hasMoreTokens())
            		 {
            		 	 sbQuery.append(",");
            			 sbQuery.append(stCondToken.nextToken());
            		 }
            		 // Control values are substituted into the query text before it is run.
            		 String strQuery = replaceControlValues( sbQuery.toString() , false );
            		 Vector vectData = ExecuteSelectQuery(strQuery);
            		 // The first cell of the first row is read as the count; a blank value or a
            		 // zero does not hide anything.
            		 if ( ( vectData != null ) && ( vectData.size() > 0 ) ){
                            Vector vectRow = (Vector)vectData.get(0);
                            String strValue = vectRow.get(0).toString();
                            if ( ( strValue.trim().length() > 0 ) &&
                                    Integer.parseInt( strValue ) > 0 ){
                                bHide = true;
                            }                        
                     }
            	}
            	// When the condition fails, the sheet list after ';' is never read.
            	if (!bHide) continue;
            	   
            	StringTokenizer stHiddenSheets = new StringTokenizer(stInner.nextToken(),",");
            	int iIndex = 0;
            
            	while (stHiddenSheets.hasMoreTokens())
            	{
            	  // Each listed index is parsed as an integer and passed to setVisibleAt; a
            	  // non-numeric entry throws out of HideSheets.
            	  iIndex = Integer.parseInt(stHiddenSheets.nextToken());
            	  pTabControl.setVisibleAt(iIndex,false);
            	}
            }
        }
    }
    
    /**
     * Compares the current activity name with pActivityName, ignoring case. "=" matches when they
     * are equal, "!=" when they differ, and any other sign gives false.
     */
    private boolean CheckCondition(String pSign,String pActivityName)
    {
    	if(pSign.equalsIgnoreCase("=")){
    		if(_objWIInfo.getWFActivityName().equalsIgnoreCase(pActivityName))
    			return true;
    	}else if(pSign.equalsIgnoreCase("!=")){
    		if(!_objWIInfo.getWFActivityName().equalsIgnoreCase(pActivityName))
    			return true;
    	}
		return false;
    }
    

	public void setFieldValueBag( String fieldValueBag )
	{
        // Start time for the load, printed as elapsed milliseconds once the values are set.
        long lTime2 = System.currentTimeMillis();
        boolean bRetVal = true;
		try
		{
            /*
            Sets the values of the mapped controls (names starting with the
            control prefix) from the given data.
            */
            if( fieldValueBag != null && fieldValueBag.trim().length() > 0 )
			{
                // Input containing <FieldValueBag> is parsed here. Any other non-blank text goes
                // to the overload with the mapped-control list. bRetVal stays true unless the XML
                // path is taken.
                if( fieldValueBag.indexOf( "<FieldValueBag>") != -1){
                    bRetVal = false;
                    XMLParser xmlParser = new XMLParser();
                    xmlParser.setInputXML( fieldValueBag );
                    int iSize = _alMappedControls.size();
                    for( int iCount = 0 ; iCount < iSize ; iCount++ ){
                        try
                        {
                            JComponent comp = (JComponent)_alMappedControls.get(iCount);
                            if(comp != null){
                                String strControlName = comp.getName();
                                // Only controls implementing ctrlFieldValueInterface, and never
                                // tables, are filled here.
                                if( comp instanceof ctrlFieldValueInterface && !( comp instanceof JTable )){
                                    // The field name is the control name without the prefix; with
                                    // prefix "ng", "ngAmount" is looked up as "Amount".
                                    strControlName = strControlName.substring(_strControlPrefix.length());
                                    String strValue = xmlParser.getFieldValue(strControlName);
                                    // Controls with no value in the bag keep their current value.
                                    if(strValue != null){
                                        FieldValue fieldValue = new FieldValue();
                                        fieldValue.setSelectedValue(strValue);
                                        // Combos may also receive a list: the count of List
                                        // entries is read first, then the values are read in
                                        // sequence starting with getFirstValueOf.
                                        if(comp instanceof ctrlCombo){
                                            String strListXml = xmlParser.getValueListXml( strControlName );
                                        
                                            if ( strListXml != null && strListXml.trim().length() > 0)
                                            {
                                                XMLParser ListParser = new XMLParser();
                                                ListParser.setInputXML( strListXml );
                                                int iListCount = ListParser.getNoOfFields("List");
                                                if ( iListCount > 0 )
                                                {
                                                    fieldValue.setNoOfListValues((short)iListCount);
                                                    Vector ValueList = new Vector();
                                                    ValueList.add(ListParser.getFirstValueOf("List"));
                                                    for (int iList=1; iList<iListCount; iList++)
                                                    {
                                                    	ValueList.add(ListParser.getNextValueOf("List"));
                                                    }
		                                                    fieldValue.setListValues(ValueList);
                                                }
                                            }
                                        }
                                        ctrlFieldValueInterface ctrlInterface = (ctrlFieldValueInterface)comp;
                                        ctrlInterface.setFieldValue(fieldValue);
                                    }
                                }
                            }
                        }catch (Exception ex)
                        {
                            // A failure on one control is logged and the loop continues with the
                            // next control.
                            ex.printStackTrace();
                        }
                    }
                }else{
                    setFieldValueBag(_alMappedControls,fieldValueBag);
                }

			}
		}
		catch (Exception ex2)
		{
			ex2.printStackTrace();
		}

        System.out.println("***** Total to setFVB:" + (System.currentTimeMillis()-lTime2));
        try
        {
            // Sheet rules are evaluated after the values are loaded, because EXT queries
            // substitute the control values; this runs even if loading failed.
            if(_alHSTabsList.size() > 0)
            {
                for( int i = 0 ; i < _alHSTabsList.size(); i++ ){
                    HideSheets((ctrlTab)_alHSTabsList.get(i));
                }
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
            // The user hook may return control XML, which is applied after the values and the
            // sheet rules.
            ngfUserInterface objNgfUser = getNgfUserObject();
            if(objNgfUser != null)
            {
				try {
					long lTime = System.currentTimeMillis();
					String sControlXml = objNgfUser.fieldValueBagSet();
					ParseControlXML(sControlXml);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
            long lTime = System.currentTimeMillis();
            try
            {
            	// After a non-XML or empty load, the page script receives getFieldValueBagEx;
            	// after an XML load it is called with no arguments.
            	if(bRetVal){
            		String args[] = new String[1];
            		args[0] =getFieldValueBagEx();
                	javaScriptObject.call( "NGF_NotifyDataLoaded", (Object [])args);
				}else{
					javaScriptObject.call( "NGF_NotifyDataLoaded", null);
				}
            }catch( Exception exception )
            {
                // A missing or failing script function only produces this message; the load itself
                // is kept.
                System.out.println( "Unable to locate NGF_NotifyDataLoaded function in Class JSObject." );
            }
	}
}
