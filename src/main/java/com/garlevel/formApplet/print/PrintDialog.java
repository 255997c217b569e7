/*
 * Shows a frame that previews page images in a scrolling container and prints a component through
 * a PrinterJob, using an A4 page format with half-inch margins built in the constructor. Images
 * arrive through setPages or setPage, are kept in _alImages, and each is wrapped in a PagePreview
 * built from the current PageFormat. Every toolbar button and the scale combo report to
 * actionPerformed, which dispatches on the event source to page stepping, rescaling, Page Setup or
 * printing. Printing needs setComponent called first, since print hands that component and the
 * print mode to a ComponentPrinter; it frees the previews and image list before the job and
 * disposes the frame after it.
 */
package com.garlevel.formApplet.print;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class PrintDialog extends JFrame implements ActionListener {
	private Component componentToBePrinted;

	private PageFormat _objPageFormat;

	private PrinterJob _objPrintJob;

	/**
	 * Index of the preview last scrolled to by Next or Previous; a step past either end is pulled
	 * back to the last or first index.
	 */
	private int _iSelIndex = 0;

	/**
	 * Raw list of BufferedImage pages kept so Page Setup can rebuild every preview; setPages
	 * stores the caller's list itself, so the clear in freeResources also empties that list.
	 */
	private ArrayList _alImages;

	protected PreviewContainer _pcPreview;

	private JButton btnPrint, btnPage;

	private JComboBox _cmbScale;

	private JButton btnPrev, btnNext, btnClose;

	private JScrollPane _spScroll;

	private JLabel _lblStatus;

	private JButton btnQPrint;

	/**
	 * Handed unchanged to each ComponentPrinter that print creates; set through setPrintMode.
	 */
	private int _iPrintMode = 0;

	public Paper getPaper() {
		return _objPageFormat.getPaper();
	}

	public PageFormat getPageFormat() {
		return _objPageFormat;
	}

	public PrintDialog() {
		super("Form Applet");
		_objPrintJob = PrinterJob.getPrinterJob();

		// points per inch
		double dInch = 72.0;
		// 8.27 × 72 is about 595.4 points wide, and 11.69 × 72 is about 841.7 points high.
		double dA4WIDTH = (8.27 * dInch); // A4 width is 8.27 inch
		double dA4HEIGHT = (11.69 * dInch); // A4 height is 11.69 inch

		Paper objA4Paper = new Paper();
		objA4Paper.setSize(dA4WIDTH, dA4HEIGHT);
		// An origin of 36,36 and a size cut by 72 in each dimension leave a half-inch margin on
		// all four sides, e.g. an imageable width of about 523.4 points.
		objA4Paper.setImageableArea(dInch / 2, dInch / 2, dA4WIDTH - dInch, dA4HEIGHT - dInch);

		_objPageFormat = new PageFormat();
		_objPageFormat.setPaper(objA4Paper);

		initComponents();

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	private void initComponents() {
		setSize(600, 700);

		JToolBar tbMain = new JToolBar();
		tbMain.setFloatable(false);

		// Print
		btnPrint = new JButton("Print");
		btnPrint.addActionListener(this);
		btnPrint.setAlignmentY(0.5f);
		btnPrint.setMargin(new Insets(2, 6, 2, 6));
		tbMain.add(btnPrint);

		// Quick Print
		btnQPrint = new JButton("Quick Print");
		btnQPrint.addActionListener(this);
		btnQPrint.setAlignmentY(0.5f);
		btnQPrint.setMargin(new Insets(2, 6, 2, 6));
		tbMain.add(btnQPrint);

		// Page Setup
		btnPage = new JButton("Page Setup");
		btnPage.addActionListener(this);
		btnPage.setAlignmentY(0.5f);
		btnPage.setMargin(new Insets(2, 6, 2, 6));
		tbMain.add(btnPage);

		Dimension dimSep = new Dimension(5, tbMain.getHeight());
		tbMain.addSeparator(dimSep);

		_pcPreview = new PreviewContainer();
		_spScroll = new JScrollPane(_pcPreview);

		String[] scales = { "Actual Size", "Fit to Page Width", "Fit to Page Height", "Fit to Page" };
		// Entry order matches the SCALE_ codes in PrinterConst, 0 for Actual Size through 3 for
		// Fit to Page, because the selected index is passed straight to print as the scale.
		_cmbScale = new JComboBox(scales);
		_cmbScale.addActionListener(this);
		_cmbScale.setMaximumSize(_cmbScale.getPreferredSize());
		_cmbScale.setSelectedItem("50 %");
		tbMain.add(_cmbScale);

		tbMain.addSeparator(dimSep);

		btnPrev = new JButton("Previous");
		btnPrev.addActionListener(this);
		btnPrev.setAlignmentY(0.5f);
		btnPrev.setMargin(new Insets(2, 6, 2, 6));
		tbMain.add(btnPrev);

		btnNext = new JButton("Next");
		btnNext.addActionListener(this);
		btnNext.setAlignmentY(0.5f);
		btnNext.setMargin(new Insets(2, 6, 2, 6));
		tbMain.add(btnNext);

		tbMain.addSeparator(dimSep);

		btnClose = new JButton("Close");
		btnClose.addActionListener(this);
		btnClose.setAlignmentY(0.5f);
		btnClose.setMargin(new Insets(2, 6, 2, 6));
		tbMain.add(btnClose);

		_lblStatus = new JLabel();
		// Must follow the creation of _pcPreview, whose component count it reads; with no pages
		// yet the label reads "Showing page 1 of 0 pages".
		updateStatusBar(0);

		getContentPane().add(tbMain, BorderLayout.NORTH);
		getContentPane().add(_spScroll, BorderLayout.CENTER);
		getContentPane().add(_lblStatus, BorderLayout.SOUTH);
	}

	public void setPages(ArrayList pImages) {
		_alImages = pImages;
		// Each element is cast to BufferedImage, so an element of another type throws
		// ClassCastException part-way through, after the earlier previews were added.
		for (int i = 0; i < pImages.size(); i++) {
			BufferedImage objImg = (BufferedImage) pImages.get(i);
			addPreview(objImg);
		}
	}

	/**
	 * Every page added is recorded in _alImages and previewed, so Page Setup rebuilds all pages
	 * from the list.
	 */
	public void setPage(BufferedImage pImage) {
		if (_alImages == null) {
			_alImages = new ArrayList(1);
		}
		_alImages.add(pImage);
		addPreview(pImage);
	}

	private void addPreview(BufferedImage pImage) {
		// A preview takes the page format that is current when it is added, which is why Page
		// Setup removes and re-adds them all.
		PagePreview pvPage = new PagePreview(_objPageFormat, pImage);
		_pcPreview.add(pvPage);
	}

	private void updateStatusBar(int pPageIndex) {
		StringBuffer sbStatus = new StringBuffer(50);
		sbStatus.append("Showing page ");
		sbStatus.append(pPageIndex + 1);
		sbStatus.append(" of ");
		// The total is the preview container's child count, so it matches the page count only
		// while that container holds nothing but page previews.
		sbStatus.append(_pcPreview.getComponentCount());
		sbStatus.append(" pages ");
		_lblStatus.setText(sbStatus.toString());
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnClose) {
			dispose();
		} else if (e.getSource() == btnNext) {
			Component[] comps = _pcPreview.getComponents();
			// The index moves first and is checked afterwards; e.g. at index 2 of 3 previews it
			// becomes 3, fails the bound test and is set back to 2 without scrolling.
			_iSelIndex++;
			if (_iSelIndex < comps.length) {
				if (!(comps[_iSelIndex] instanceof PagePreview))
					return;
				PagePreview pPage = (PagePreview) comps[_iSelIndex];
				// Setting the scrollbar to the preview's y offset in the container brings that
				// page's top edge to the top of the view.
				_spScroll.getVerticalScrollBar().setValue(pPage.getY());
				updateStatusBar(_iSelIndex);
			} else
				_iSelIndex = comps.length - 1;
		} else if (e.getSource() == btnPrev) {
			Component[] comps = _pcPreview.getComponents();
			_iSelIndex--;
			// Below zero the index is reset to 0 and nothing scrolls, so Previous on the first
			// page has no effect.
			if (_iSelIndex >= 0) {
				if (_iSelIndex < comps.length) {
					if (!(comps[_iSelIndex] instanceof PagePreview))
						return;
				}
				PagePreview pPage = (PagePreview) comps[_iSelIndex];
				_spScroll.getVerticalScrollBar().setValue(pPage.getY());
				updateStatusBar(_iSelIndex);
			} else
				_iSelIndex = 0;
		} else if (e.getSource() == _cmbScale) {
			// Rescaling is handed to a PageScaleable on its own thread, given this frame, so the
			// event thread is not held while it works.
			Thread runner = new Thread(new PageScaleable(this));
			runner.start();
		} else if (e.getSource() == btnPage) {
			// Page Setup
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// pageDialog returns the format passed in when the user cancels, so the previews are
			// rebuilt either way.
			_objPageFormat = _objPrintJob.pageDialog(_objPageFormat);
			_pcPreview.removeAll();
			Runtime.getRuntime().gc();
			// Rebuilding from _alImages gives each new preview the format just chosen, and the
			// scale then returns to Actual Size.
			setPages(_alImages);
			_pcPreview.repaint();
			_cmbScale.setSelectedIndex(0);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else if (e.getSource() == btnPrint) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The combo's index doubles as the SCALE_ code; Print shows the system print dialog
			// first, while Quick Print goes straight to the job.
			print(_cmbScale.getSelectedIndex(), true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else if (e.getSource() == btnQPrint) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			print(_cmbScale.getSelectedIndex(), false);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void quickPrint(boolean pPrintDialog) {
		// Always fits the page, ignoring the combo selection.
		print(PrinterConst.SCALE_FIT_TO_PAGE, pPrintDialog);
	}

	public void print(int pScale, boolean pPrintDialog) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Cancelling the print dialog returns before anything is freed, so the preview is left
		// intact.
		if (pPrintDialog)
			if (!_objPrintJob.printDialog())
				return;

		// Previews and stored images are released before the job runs; the printer draws
		// componentToBePrinted, not the preview images.
		freeResources();
		ComponentPrinter objPrinter = new ComponentPrinter(componentToBePrinted, _iPrintMode);
		objPrinter.setPageFormat(_objPageFormat);
		objPrinter.setScale(pScale);
		_objPrintJob.setPrintable(objPrinter, _objPageFormat);
		// Print exceptions are reported to the user, and the frame is disposed whether the job
		// succeeded or not.
		try {
			// Runs on the calling thread, so when started from a button the frame is blocked until
			// the job returns.
			_objPrintJob.print();
		} catch (Exception E) {
			JOptionPane.showMessageDialog(this, "Printing failed: " + E.getMessage(), "Print",
					JOptionPane.ERROR_MESSAGE);
		}
		dispose();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void freeResources() {
		if (_pcPreview != null)
			_pcPreview.removeAll();
		if (_alImages != null)
			if (_alImages.size() > 0)
				_alImages.clear();
	}

	public Container getPreviewContainer() {
		return _pcPreview;
	}

	public int getScale() {
		return _cmbScale.getSelectedIndex();
	}

	public void setComponent(Component pComp) {
		componentToBePrinted = pComp;
	}

	public void setVisible(boolean b) {
		// Refreshing on show lets the page count include pages added after construction.
		updateStatusBar(0);
		super.setVisible(b);
	}

	public void setPrintMode(int pMode) {
		_iPrintMode = pMode;
	}
}
