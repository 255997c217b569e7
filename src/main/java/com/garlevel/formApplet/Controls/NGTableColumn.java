/*
 * A TableColumn that also keeps per-column form settings: text alignment, data type and format,
 * mapped control and field, linked listview, total control, and whether nulls and duplicates are
 * allowed. By default cells are drawn with a MultiLineTextPaneCellRenderer. setTextAlignment
 * pushes the alignment into that renderer's paragraph attributes, and the two allow flags are
 * linked.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.model.MultiLineTextPaneCellRenderer;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

public class NGTableColumn extends TableColumn {
	private int _iTextAlign;
	private int _iDataType = 0;
	private String _strDataFormat = null;
	private String _strMappedControl = null;
	private String _strMappedField = null;
	private boolean _bFormPresent = false;
	private boolean _bLVWPresent = false;
	private String _strLinkedLVWName = null;
	private String _strTotalControl = null;
	private boolean _bAllowNull = true;
	private boolean _bAllowDuplicate = true;

	public NGTableColumn(int pIndex) {
		this(pIndex, new MultiLineTextPaneCellRenderer());
	}

	public NGTableColumn(int pIndex, TableCellRenderer pRenderer) {
		super(pIndex);
		this.setCellRenderer(pRenderer);
	}

	public int getTextAlignment() {
		return _iTextAlign;
	}

	/**
	 * The renderer is cast to MultiLineTextPaneCellRenderer, so a column built with another
	 * renderer throws ClassCastException here. Codes map 0 to StyleConstants.ALIGN_LEFT, 1 to
	 * ALIGN_RIGHT and 2 to ALIGN_CENTER. Other codes are still stored, and the renderer's current
	 * attributes are reapplied unchanged.
	 */
	public void setTextAlignment(int pAlign) {
		_iTextAlign = pAlign;
		MultiLineTextPaneCellRenderer objRenderer = (MultiLineTextPaneCellRenderer) this
				.getCellRenderer();
		MutableAttributeSet attribs = objRenderer.getInputAttributes();
		switch (_iTextAlign) {
		case 0:
			StyleConstants.setAlignment(attribs, 0);
			break;
		case 1:
			StyleConstants.setAlignment(attribs, 2);
			break;
		case 2:
			StyleConstants.setAlignment(attribs, 1);
			break;
		default:
			break;
		}
		objRenderer.setParagraphAttributes(attribs, true);
	}

	public int getDataType() {
		return _iDataType;
	}

	public void setDataType(int pType) {
		this._iDataType = pType;
	}

	public String getDataFormat() {
		return _strDataFormat;
	}

	public void setDataFormat(String pFormat) {
		this._strDataFormat = pFormat;
	}

	public void setMappedControl(String pCtrlName) {
		_strMappedControl = pCtrlName;
	}

	public String getMappedControl() {
		return _strMappedControl;
	}

	public void setMappedField(String pField) {
		_strMappedField = pField;
	}

	public String getMappedField() {
		return _strMappedField;
	}

	public void setFormPresent(boolean pValue) {
		_bFormPresent = pValue;
	}

	public boolean isFormPresent() {
		return _bFormPresent;
	}

	public void setLVWPresent(boolean pValue) {
		_bLVWPresent = pValue;
	}

	public boolean isLVWPresent() {
		return _bLVWPresent;
	}

	public String getLinkedListview() {
		return _strLinkedLVWName;
	}

	public void setLinkedListview(String pCtrlName) {
		_strLinkedLVWName = pCtrlName;
	}

	public String getTotalControl() {
		return _strTotalControl;
	}

	public void setTotalControl(String pCtrlName) {
		_strTotalControl = pCtrlName;
	}

	public void setNullAllowed(boolean pValue) {
		_bAllowNull = pValue;
	}

	public boolean isNullAllowed() {
		return _bAllowNull;
	}

	public boolean isDuplicateAllowed() {
		return _bAllowDuplicate;
	}

	/**
	 * Turning duplicates off also turns nulls off, while turning them on leaves the null rule
	 * alone. A later setNullAllowed(true) therefore re-allows nulls, so the order of these calls
	 * matters.
	 */
	public void setDuplicateAllowed(boolean bAllowDuplicate) {
		this._bAllowDuplicate = bAllowDuplicate;

		if (!bAllowDuplicate) {
			this._bAllowNull = bAllowDuplicate;
		}
	}

}
