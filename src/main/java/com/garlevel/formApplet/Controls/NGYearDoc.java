/*
 * A plain text document that passes each inserted string through the locale's
 * NGDigitConverter.ConvertToNational before storing it.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.util.NGDigitConverter;

import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class NGYearDoc extends PlainDocument {
	private NGDigitConverter _objConvert;

	public NGYearDoc(Locale pLoc) {
		_objConvert = new NGDigitConverter(pLoc);
	}

	public void insertString(int offs, String str, AttributeSet attributes)
			throws BadLocationException {
		// A null string inserts nothing and raises no exception.
		if (str != null) {
			str = _objConvert.ConvertToNational(str);
			super.insertString(offs, str, attributes);
		}
	}
}
