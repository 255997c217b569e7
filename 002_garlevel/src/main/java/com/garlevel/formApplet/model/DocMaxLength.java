/*
 * Filters and limits text typed or pasted into a form text control. Each insert is first checked
 * against the control's input pattern. For value types 1, 3 and 4 the number separators and minus
 * sign are removed before that check; for other types the letter case is forced first. The digits
 * are then converted for the input locale, and the text is cut to the configured maximum length.
 * Which characters count toward that limit depends on the value type held in the control's
 * TextInfo.
 */
package com.garlevel.formApplet.model;

import com.garlevel.formApplet.Controls.ctrlObjPropInterface;
import com.garlevel.formApplet.Structures.TextInfo;
import com.garlevel.formApplet.util.NGDigitConverter;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.regex.Matcher;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class DocMaxLength extends PlainDocument {
	/**
	 * Maximum counted length; zero or less turns length checking off.
	 */
	int iMaxLength;
	private JTextComponent _txtCtrl;
	private TextInfo _objTxtInfo;
	DecimalFormatSymbols dfsSymbols;
	NGDigitConverter _objConvert;
	
	public DocMaxLength(int iMaxLength,JTextComponent pCtrl) {
		this.iMaxLength=iMaxLength;
		_txtCtrl=pCtrl;
		// The control must implement ctrlObjPropInterface and hold a TextInfo, or these casts
		// throw.
		_objTxtInfo=(TextInfo) ((ctrlObjPropInterface)pCtrl).getObjInfo();		
		// Separator symbols come from the control's locale, so the grouping, decimal and minus
		// characters match what the user sees.
		dfsSymbols = ((DecimalFormat)NumberFormat.getNumberInstance(_txtCtrl.getLocale())).getDecimalFormatSymbols();
	}
	
	@Override
	public void insertString(int offs,String str,AttributeSet a) throws BadLocationException{
		if (str!=null) {			
			if (_objTxtInfo.getTypeofVal()==1 || _objTxtInfo.getTypeofVal()==4
			  || _objTxtInfo.getTypeofVal()==3) {
				// Separators and minus are stripped so the input pattern only has to describe the
				// digits.
				String strTemp=str.replaceAll("\\"+dfsSymbols.getGroupingSeparator(),"");
				strTemp=strTemp.replaceAll("\\"+dfsSymbols.getDecimalSeparator(),"");
				strTemp=strTemp.replaceAll("\\"+dfsSymbols.getMinusSign(),"");
				if (!isValidInput(strTemp)) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			} else {
				if(_objTxtInfo.getCharCase().equalsIgnoreCase("U")){
					 str=str.toUpperCase();
				}	else if(_objTxtInfo.getCharCase().equalsIgnoreCase("L")){
					 str=str.toLowerCase();
				}
				if (!isValidInput(str)) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
			
			// The converter is created once, at first use, from the input context's locale and
			// then kept.
			if (_txtCtrl.getInputContext() != null) {
				if (_objConvert == null)
					_objConvert = new NGDigitConverter(_txtCtrl.getInputContext().getLocale());
				str = _objConvert.ConvertToNational(str);
			}
			if (iMaxLength>0) {
				// Line breaks are counted as two characters, so "a\nb" counts as 4; the text is
				// turned back to "\n" before it is stored.
				str=str.replaceAll("\n","\r\n");
				int iLength=0;
				int iLengthToBeEntered=0;
				String strTemp=getText(0,getLength()).replaceAll("\n","\r\n");
				// For types 1 and 3 only digits count: with a limit of 5 and existing "1,234" (4
				// digits), inserting "56" is cut to "5" and a beep sounds.
				if (_objTxtInfo.getTypeofVal()==1 || _objTxtInfo.getTypeofVal()==3) {
					strTemp=strTemp.replaceAll("\\"+dfsSymbols.getMinusSign(),"");
					strTemp=strTemp.replaceAll("\\"+dfsSymbols.getGroupingSeparator(),"").replaceAll("\\"+dfsSymbols.getDecimalSeparator(),"");
					iLengthToBeEntered=str.replaceAll("\\"+dfsSymbols.getGroupingSeparator(),"").replaceAll("\\"+dfsSymbols.getDecimalSeparator(),"").replaceAll("\\"+dfsSymbols.getMinusSign(),"").length();					
				} else if (_objTxtInfo.getTypeofVal()==4) {
					// For type 4 only the part before the decimal separator is limited; text
					// inserted after an existing separator goes in without a length check.
					int iIndex=strTemp.indexOf(String.valueOf(dfsSymbols.getDecimalSeparator()));
					if (iIndex != -1 && iIndex < offs) {
						super.insertString(offs,str,a);
						return;
					}
					if (iIndex!=-1) {
						strTemp=strTemp.substring(0,iIndex);
					}
					strTemp=strTemp.replaceAll("\\"+dfsSymbols.getGroupingSeparator(),"");
					strTemp=strTemp.replaceAll("\\"+dfsSymbols.getMinusSign(),"");
					iIndex=str.indexOf(String.valueOf(dfsSymbols.getDecimalSeparator()));
					if (iIndex!=-1)
						iLengthToBeEntered=str.substring(0,iIndex).replaceAll("\\"+dfsSymbols.getGroupingSeparator(),"").replaceAll("\\"+dfsSymbols.getMinusSign(),"").length();
					else
						iLengthToBeEntered=str.replaceAll("\\"+dfsSymbols.getGroupingSeparator(),"").replaceAll("\\"+dfsSymbols.getMinusSign(),"").length();
				} else
					iLengthToBeEntered=str.length();
				iLength=strTemp.length();
				if (iLength+iLengthToBeEntered<=iMaxLength)
					super.insertString(offs,str.replaceAll("\r\n","\n"),a);
				else
				{
					// A bare line break that would pass the limit is dropped silently instead of
					// being truncated.
					if (!str.equalsIgnoreCase("\r\n"))
					{
						// Keeps as many leading characters as still fit; when none fit, an empty
						// string is inserted but the beep still sounds.
						str=str.substring(0, Math.max(0, iMaxLength-iLength));
						super.insertString(offs,str.replaceAll("\r\n","\n"),a);
						Toolkit.getDefaultToolkit().beep();
					}
				}
			} else
				super.insertString(offs,str,a);
		}
	}
	
	private boolean isValidInput(String pInput) {
		if (_objTxtInfo.getInputPattern() != null) {
			Matcher objMatcher = _objTxtInfo.getInputPattern().matcher(pInput);
			return objMatcher.matches();
		}
		return true;
	}
}
