package com.garlevel.formApplet.print;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.RepaintManager;

/**
 * PrintDialog is a class that can display a Component
 * on the screen as if it were being printed. 
 */
public class PrintDialog extends JFrame implements Printable, ActionListener{

	private Component componentToBePrinted ;	//Component which needs tobe printed
	private PageFormat _pfPageFormat;			// PageFormat defined.
	
	// _pjPrintJob is used to print the component
	private PrinterJob _pjPrintJob;				
	private JScrollPane _spScroll;				// Scroll pane of the preview container
	private JLabel _lblStatus;					// Status bar -- to display the page number
												
	/** Current selected page. */
	private int _iSelIndex = 0;					

	/** Width and Height of the page */
	protected int m_wPage, m_hPage;				
	// Container which contains the panels for PreView
	protected PreviewContainer _pcPreview;

	JButton btnPrint;							// Print Button
	JButton btnPage;							// Page Setup Button
	JComboBox _cmbScale;						// Scaling Percentage
	JButton btnZoonIn;							// Button for Zoom in
	JButton btnZoomOut;							// Button for Zoom Out
	JButton btnPrev;							// Move to previous page
	JButton btnNext;							// Move to next page
	JButton btnClose;							// Close the Print Dialog	
	JButton btnQPrint;							// qprint means dilog box false i.e. no dailog box for printing
												// this will print immediately without setting printer properties
	/** The list of images that need to be printed
	 */
	private ArrayList _alImages;

	/** Starts printing the component to the printer.
	 *@param pQuick Defines if the component shall be printed quickly using the defualt printer without the print dialog.
	 */
	public void printComponent(boolean pQuick)
	{
        // Quick print skips the dialog. Cancelling the dialog returns without printing and keeps
        // the frame open.
        if (!pQuick && !_pjPrintJob.printDialog()) {
            return;
        }
        // Set the printable to this class
        _pjPrintJob.setPrintable(this, _pfPageFormat);
		// An exception from print() is reported to the user and the frame stays open; the frame is
		// disposed only after a successful attempt.
		try {
			// Start printing
    	    _pjPrintJob.print();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, "Printing failed: " + ex.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
			return;
		}
		dispose();
	}

    //return the paper object of the current page format
    public Paper getPaper() {
        return (_pfPageFormat.getPaper());
    }

    //return the current pageformat
    public PageFormat getPageFormat() {
        return _pfPageFormat;
    }
    
	/** Creates a new instance of the PrintDialog.
	 */
	public PrintDialog() {
		super("Form Applet");
		
		_pjPrintJob = PrinterJob.getPrinterJob();
		_pfPageFormat = new PageFormat();
		Paper prA4Size = new Paper();
		// 9: Define the default margins to 36 points = 1/2 inch
		double margin = 36;
		// Same 36-point margin on all four sides; with the default 612 x 792 Paper this leaves 540
		// x 720 to print in.
		prA4Size.setImageableArea(margin, margin, prA4Size.getWidth()-(2*margin), prA4Size.getHeight()-(2*margin));
        _pfPageFormat.setPaper(prA4Size);

		initComponents();
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/** Initialize the GUI (multi-page print dialog) class.
	 */
	private void initComponents() {
		// 1: Set the size of the frame (dialog box)
		setSize(600, 700);
		
		// 2: Initialize the tool bar
		JToolBar tbMain = new JToolBar();
		// 3: Set the tool bar
		tbMain.setFloatable(false);

		// 4: Print Button
		btnPrint = new JButton("Print");
    	btnPrint.addActionListener(this);
		// 5: Set Button properties
    	btnPrint.setAlignmentY(Component.CENTER_ALIGNMENT);
		// 6: Set the Inset
    	btnPrint.setMargin(new Insets(2,6,2,6));
		// 7: Add the Button to the Toolbar
    	tbMain.add(btnPrint);

		// fot the quick print
    	// 4: Print Button
		btnQPrint = new JButton("Quick Print");
    	btnQPrint.addActionListener(this);
		// 5: Set Button properties
    	btnQPrint.setAlignmentY(Component.CENTER_ALIGNMENT);
		// 6: Set the Inset
    	btnQPrint.setMargin(new Insets(2,6,2,6));
		// 7: Add the Button to the Toolbar
    	tbMain.add(btnQPrint);
    	
		// 8: Print Page Setup Button
		btnPage = new JButton("Page Setup");
		btnPage.addActionListener(this);
		// 9: Set Button properties
		btnPage.setAlignmentY(Component.CENTER_ALIGNMENT);
		// 10: Set Button Inset
		btnPage.setMargin(new Insets(2,6,2,6));
		// 11: Add the button to the component
		tbMain.add(btnPage);
		
		// 12: Separator
		Dimension dimSep = new Dimension(5, tbMain.getHeight());
		// The toolbar is not laid out yet, so getHeight() is 0 here.
		tbMain.addSeparator(dimSep);
		
		// 13: Container which contains all the panels that would be previewed
		_pcPreview = new PreviewContainer();
		// 14: Scroll of the panel containing the preview images
		_spScroll = new JScrollPane(_pcPreview);
		
		// Scale choices to display
		String[] strScale = { "10 %", "25 %", "50 %", "75%", "100 %"};
		
		// 15: Select between different preview scale
		_cmbScale = new JComboBox(strScale);
		_cmbScale.addActionListener(this);
		_cmbScale.setMaximumSize(_cmbScale.getPreferredSize());
		// The listener is already attached, so this selection starts a PageScaleable run while the
		// container is still empty. Pages added later keep full size until the scale changes
		// again.
		_cmbScale.setSelectedItem("50 %");
		_cmbScale.setEditable(true);
		
		// 16: Button for Zoom In
		btnZoonIn = new JButton("Zoom In");
		btnZoonIn.addActionListener(this);
		btnZoonIn.setAlignmentY(Component.CENTER_ALIGNMENT);
		btnZoonIn.setMargin(new Insets(2,6,2,6));
		tbMain.add(btnZoonIn);
		
		// 17: Add the selected scale size
		tbMain.add(_cmbScale);
		
		// 18: Button for Zoom Out
		btnZoomOut = new JButton("Zoom Out");
		btnZoomOut.addActionListener(this);
		btnZoomOut.setAlignmentY(Component.CENTER_ALIGNMENT);
		btnZoomOut.setMargin(new Insets(2,6,2,6));
		tbMain.add(btnZoomOut);

		// setting the zoom in, zoom out buttons and the combo box to invisible, thus disabling them
		btnZoonIn.setVisible(false);
		btnZoomOut.setVisible(false);
		_cmbScale.setVisible(false);
		btnZoonIn.setEnabled(false);
		btnZoomOut.setEnabled(false);
		_cmbScale.setEnabled(false);
		
		// 19: Button for Previous page
		btnPrev = new JButton("Previous");
		btnPrev.addActionListener(this);
		// 20: Set the Button Properties
		btnPrev.setAlignmentY(Component.CENTER_ALIGNMENT);
		// 21: Set the Button Inset
		btnPrev.setMargin(new Insets(2,6,2,6));
		// 22: Add the Button to the Toolbar
		tbMain.add(btnPrev);

		// 23: Button for next page
		btnNext = new JButton("Next");
		btnNext.addActionListener(this);
		// 24: Set the Button Properties
		btnNext.setAlignmentY(Component.CENTER_ALIGNMENT);
		// 25: Set the Button Inset
		btnNext.setMargin(new Insets(2,6,2,6));
		// 26: Add the Button to the Toolbar
		tbMain.add(btnNext);
		
		// 27: Add another seperator
		tbMain.addSeparator(dimSep);
		
		// 30: Close Button
		btnClose = new JButton("Close");
		btnClose.addActionListener(this);
		// 31: Set the Button Properties
		btnClose.setAlignmentY(Component.CENTER_ALIGNMENT);
		// 32: Set the Inset
		btnClose.setMargin(new Insets(2,6,2,6));
		// 33: Add the button to the toolbar
		tbMain.add(btnClose);

		// 51: Status Bar
		_lblStatus = new JLabel();
		// Needs _pcPreview and _lblStatus created above. With no pages yet it reads "Showing page
		// 1 of 0 pages".
		updateStatusBar(0);
		
		// 52: Add the Toolbar to the PrintDialog
		getContentPane().add(tbMain, BorderLayout.NORTH);
		getContentPane().add(_spScroll, BorderLayout.CENTER);
		getContentPane().add(_lblStatus, BorderLayout.SOUTH);
	}

	/** Setup the print preview.
	* Create in the window, each image has to be printed of the 
	* list (one from each page). A page corresponds to an image in the list.
	* @param pImages The list of images to be printed
	*/
	public void setPages(ArrayList pImages)
	{
		_alImages =	pImages;
		for(int i=0; i<pImages.size(); i++) {
			BufferedImage objImg = (BufferedImage)pImages.get(i);
			addPreview(objImg);
		}
		
		updateStatusBar(0);
	}
	
	/** Setup a single page to print using the setPages.
	* Create in the window, each image has to be printed of the 
	* list (one from each page). A page corresponds to an image in the list.
	* @param pImage The image to be printed
	*/
	public void setPage(BufferedImage pImage) {
		if (_alImages == null) {
			_alImages = new ArrayList(1);
		}
		_alImages.add(pImage);
		addPreview(pImage);
	}

	private void addPreview(BufferedImage pImage) {
		// 34: If the image height is greater than the page height, create multiple pages to print it.
		if (pImage.getHeight() > _pfPageFormat.getImageableHeight()) {
			int iNewImgHeight = (int)_pfPageFormat.getImageableHeight();
			int iPages = (int)Math.ceil(1.0 * pImage.getHeight() / iNewImgHeight);
			
			// 34.1: Create the individual images out of the source image
			for (int iCount = 0; iCount < iPages; iCount++) {
				BufferedImage img = null;
				
				// 34.2: Create a single page image with the require height
				if (iNewImgHeight * (iCount + 1) < pImage.getHeight()) {
					img = pImage.getSubimage(0, iCount * iNewImgHeight, pImage.getWidth(), iNewImgHeight);
				} else {
					img = pImage.getSubimage(0, iCount * iNewImgHeight, pImage.getWidth(), pImage.getHeight() - iCount * iNewImgHeight);
				}
				
				// 34.3: Create a new PagePreview object of this image and add to the preview container.
				PagePreview pvPage = new PagePreview(_pfPageFormat, img);
				_pcPreview.add(pvPage);
			}
		} else {
			// 35: Create a new PagePreview object of this image and add to the preview container.
			PagePreview pvPage = new PagePreview(_pfPageFormat, pImage);
			_pcPreview.add(pvPage);
		}
	}
	
	/** Print the specified page.
	* @param g The device graph context
	* @param pageFormat The instance to use to print (if null use the global object).
	* @param pageIndex The zero-based page number
	* @return If you try to print a not existing page it return
	* the specific value.
	*/
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		// Runs before every page request.
		Runtime.getRuntime().gc();
		
		// 36: Set the PageFormat from the default and not the one passed in the parameter. Else some of the values set
		// earlier in the session get reset.
		if (_pfPageFormat != null) {
			pageFormat = _pfPageFormat;
		}
		
		// The page index maps straight to the preview child at that position, so one child is one
		// printed page.
		if (pageIndex < _pcPreview.getComponentCount()) {
			// 44: Get the current component to be printed
			componentToBePrinted = _pcPreview.getComponents()[pageIndex];

			// 45: The component is a PagePreview object, hence resize the object according to the new page size
			if (componentToBePrinted instanceof PagePreview) {
				PagePreview pvPage = (PagePreview)componentToBePrinted;
				// Sizes come from the PageFormat getters, which honour orientation, as used by the
				// preview. The page is set to actual points, not the zoomed
				// size.
				pvPage.setScaledSize((int)_pfPageFormat.getImageableX(), (int)_pfPageFormat.getImageableY(),
					(int)(_pfPageFormat.getImageableX()+_pfPageFormat.getImageableWidth()), (int)(_pfPageFormat.getImageableY()+_pfPageFormat.getImageableHeight()), 
					(int)_pfPageFormat.getWidth(), (int)_pfPageFormat.getHeight());
				
				// The margin box is hidden only around this paint and switched back on after it.
				pvPage.setDrawMarginBoder(false);
				// 46: Disable the double buffering for printing.
				disableDoubleBuffering(componentToBePrinted);
				// 46: Paint the component on the graphics object
				componentToBePrinted.paint(g);
				// 46: Enable the double buffering for the component
				enableDoubleBuffering(componentToBePrinted);				
				pvPage.setDrawMarginBoder(true);
			}

			// 47: Return a PAGE_EXISTS to the print method, to print the next page (if any)
			return Printable.PAGE_EXISTS;
		} else {
			// 48: Return an indicator to the program to stop trying to print the next page.
			return Printable.NO_SUCH_PAGE;
		}
	}
	
	/** Disable from double buffering.
	 * @param pComponent Componenet for double buffering
	 */
	public static void disableDoubleBuffering(Component pComponent)
	{
		// The flag belongs to the RepaintManager, not to pComponent, so it affects every component
		// that manager serves.
		RepaintManager currentManager = RepaintManager.currentManager(pComponent );
		currentManager.setDoubleBufferingEnabled(false);
	}
	
	/** Set the double buffering for the component as enabled.
	 * @param c Componenet for double buffering
	 */
	public static void enableDoubleBuffering(Component c)
	{
		RepaintManager currentManager = RepaintManager.currentManager(c );
		currentManager.setDoubleBufferingEnabled(true);
	} 

	/** Print status on the page indicator.
	 * @param pPageIndex Page Index values of the current page being displayed
	 */
	private void updateStatusBar(int pPageIndex) {
		StringBuffer sbStatus = new StringBuffer(50);
		sbStatus.append("Showing page ");
		// Shown 1-based: index 0 with three pages reads "Showing page 1 of 3 pages".
		sbStatus.append((pPageIndex+1));
		sbStatus.append(" of ");
		sbStatus.append(_pcPreview.getComponentCount());
		sbStatus.append(" pages ");
		
		_lblStatus.setText(sbStatus.toString());
	}
	
	/** Handle events from the print dialog box window.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == btnClose) {
			dispose();
		} else if (e.getSource() == btnNext) {
			// Move to next page 
			Component[] comps = _pcPreview.getComponents();
			// The index moves first and is clamped back to the last page when it runs past the
			// end.
			_iSelIndex++;
			
			if (_iSelIndex < comps.length) {
				if (!(comps[_iSelIndex] instanceof PagePreview)) { return; }
				PagePreview pPage = (PagePreview)comps[_iSelIndex];
				// The page y is relative to the preview container, which is the scrolled view, so
				// it serves as the scroll value.
				_spScroll.getVerticalScrollBar().setValue(pPage.getY());
				updateStatusBar(_iSelIndex);
			} else {
				_iSelIndex = comps.length - 1;
			}
		} else if (e.getSource() == btnPrev) {
			// Move to previous page
			Component[] comps = _pcPreview.getComponents();
			// Clamped at 0 when moving before the first page.
			_iSelIndex--;
			
			if (_iSelIndex >= 0) {
				if(_iSelIndex < comps.length) {
					if (!(comps[_iSelIndex] instanceof PagePreview)) { return; }
				}
				PagePreview pPage = (PagePreview)comps[_iSelIndex];
				_spScroll.getVerticalScrollBar().setValue(pPage.getY());
				updateStatusBar(_iSelIndex);
			} else {
				_iSelIndex = 0;
			}
		} else if (e.getSource() == btnZoomOut) {
			if (_cmbScale.getSelectedIndex() > 0) { 
				_cmbScale.setSelectedIndex(_cmbScale.getSelectedIndex() - 1);
			}
		} else if (e.getSource() == btnZoonIn) {
			// An index of -1 means typed text that matches no item, so zoom in does nothing.
			if ((_cmbScale.getSelectedIndex() == -1) || (_cmbScale.getSelectedIndex() + 1) == _cmbScale.getItemCount()) { return; }
			_cmbScale.setSelectedIndex(_cmbScale.getSelectedIndex() + 1);
		} else if (e.getSource() == _cmbScale) {
			// Resize the preview text dialog
			Thread runner = new Thread(new PageScaleable(this));
			runner.start();
		} else if (e.getSource() == btnPage) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Display the page setup dialog
			_pfPageFormat = _pjPrintJob.pageDialog(_pfPageFormat);
			
			// 50: Empty the preview container and then add the pages.
			_pcPreview.removeAll();

			// Refresh and set the pages 
			Runtime.getRuntime().gc();
			setPages(_alImages);
			_iSelIndex = 0;
			
			_pcPreview.repaint();

			// Fires the combo listener, which rescales the rebuilt pages to 100 %.
			_cmbScale.setSelectedItem("100 %");
			
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else if (e.getSource() == btnPrint) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			//Initiate print component
			printComponent(false);

			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else if(e.getSource() == btnQPrint) {		
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// print using the default printer
			printComponent(true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/** Starts Quick printing the image to the printer.
	 * @param pPrintDialog If true, the Printer Setup dialog box is shown else, using the default printer, it is directly printed.
	 */
	public void quickPrint(boolean pPrintDialog)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// printComponent
		// If the pPrintDialog value is TRUE then, we need to show the dialog box
		// Hence negating the value: pass to the function
		printComponent(!pPrintDialog);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// Returns the preview container
	public Container getPreviewContainer() {
		return _pcPreview;
	}

	// Returns the scale combo box current selection
	public String getScale() {
		return(_cmbScale.getSelectedItem().toString());
	}
}
