/*
 * Adds the date picker's own range check to the base DataVerifier checks.
 */
package com.garlevel.formApplet.Controls.InputVerifier;

import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.util.NGResourceMgr;

import javax.swing.JComponent;

public class DatePickerValidator extends DataVerifier
{
	private ngfrmbld _objNgfInstance;
	private NGDatePicker _objNGDP;
	
	public DatePickerValidator(ngfrmbld ngfInstance, NGDatePicker pObjNGDP) {
		super(ngfInstance);
		_objNgfInstance = ngfInstance;
		_objNGDP = pObjNGDP;
	}

	public boolean verify(javax.swing.JComponent comp) {
		boolean bValidate = super.verify(comp);

		if(bValidate) {
			bValidate = _objNGDP.validatedDateRange();
			if(!bValidate) {
				setErrorMsg(NGResourceMgr.getResourceString("INVALID_VALUE_RANGE",_objNgfInstance));
				return false;
			}
		}
		return bValidate;
	}
}
