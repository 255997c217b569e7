package com.garlevel.formApplet.print;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Scale a page at different scale values.
 * It is based on a tecnique of scaling not of resizing.
 * @see PagePreview
 */
public class PageScaleable implements Runnable {
	private PrintDialog _objPrintDialog;
	
	/** Create a new instance of PageScaleable.
	 * @param pContainer Instance of the print dialog.
	 */
	public PageScaleable(PrintDialog pContainer) {
		_objPrintDialog = pContainer;
	}
	
	/** Changes the zoom.
	 */
	public void run() {
		// Show wait cursor
		_objPrintDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String str = _objPrintDialog.getScale().trim();
		
		// The text is trimmed before and after the percent sign is stripped, so "50 %", "75%" and
		// text with spaces after the sign all parse.
		if (str.endsWith("%")) {
			str = str.substring(0, str.length() - 1);
		}
		str = str.trim();
		
		int scale = 0;
		try {
			scale = Integer.parseInt(str);
		}
		catch(NumberFormatException e) {
			// An entry that is not a whole number leaves every page at its current size.
			_objPrintDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		// Page metrics are scaled by the percent and truncated; imageable X 36 at 50 gives 18, and
		// width 612 gives 306.
		int x = (int)(_objPrintDialog.getPageFormat().getImageableX() * scale / 100.0);
		int y = (int)(_objPrintDialog.getPageFormat().getImageableY() * scale / 100.0);
		int w = (int)(_objPrintDialog.getPageFormat().getWidth() * scale / 100.0);
		int h = (int)(_objPrintDialog.getPageFormat().getHeight() * scale / 100.0);
		int r = (int)((_objPrintDialog.getPageFormat().getImageableWidth() + _objPrintDialog.getPageFormat().getImageableX()) * scale / 100.0);
		int b = (int)((_objPrintDialog.getPageFormat().getImageableHeight() + _objPrintDialog.getPageFormat().getImageableY()) * scale / 100.0);
		
		// call each component for repaint
		Component[] comps = _objPrintDialog.getPreviewContainer().getComponents();
		// paint each page with the new scale value
		for(int k=0; k<comps.length; k++) {
			if(comps[k] instanceof PagePreview) {
				PagePreview pPage = (PagePreview)comps[k];
				pPage.setScaledSize(x, y, r, b, w, h);
			}
		}
		_objPrintDialog.getPreviewContainer().doLayout();
		
		// Validate the container
		if (_objPrintDialog.getPreviewContainer().getParent() != null) {
			// The parent is the viewport and the grandparent the scroll pane, which is validated
			// so its scroll bars follow the new page sizes.
			_objPrintDialog.getPreviewContainer().getParent().getParent().validate();
		}
		_objPrintDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
