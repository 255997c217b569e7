/*
 * Converts the digits in a string between Western 0-9 and Arabic-Indic forms. ConvertToNational
 * shapes Western digits with NumericShaper only when the locale is ar_SA; that locale is fixed
 * when the converter is built from a Locale, or read from the component's input context on every
 * call when it is built from a component. ConvertToEnglish maps Arabic-Indic digits back whatever
 * the locale, leaving other characters as they are. Both return null or blank input unchanged.
 */
package com.garlevel.formApplet.util;

import java.awt.font.NumericShaper;
import java.util.Locale;

import javax.swing.JComponent;

public class NGDigitConverter {

	private Locale _locInput;
	
	private JComponent _objComp;
	
	public NGDigitConverter (Locale pInLocale) {
		_locInput = pInLocale;
	}
	
	public NGDigitConverter (JComponent pComp) {
		_objComp = pComp;
	}
	
	public String ConvertToNational(String pInput) {
	
		if (pInput!=null && pInput.trim().length()>0) {
			
			if (_objComp!=null)
				_locInput = _objComp.getInputContext().getLocale();
					
			// changes from English number to National numbers
		  if (_locInput.toString().equalsIgnoreCase("ar_SA"))	{
		  		char [] ch= pInput.toCharArray();
		
				NumericShaper shaper=NumericShaper.getShaper(NumericShaper.ARABIC);
				shaper.shape(ch,0,ch.length);
		  		pInput = new String(ch);
		  }
		}
		return pInput;
	}
	
	
	
	public String ConvertToEnglish(String pInput) {
		
		if (pInput!=null && pInput.trim().length()>0)	{
		  	
		  char [] ch= pInput.toCharArray();
		  StringBuffer sbOut=new StringBuffer(ch.length);
		 
		  for (int i=0; i<ch.length; i++) {
		  	
		  	switch (ch[i]) {
		  		// Appending the int writes its decimal digit, so U+0661 U+0662 becomes "12".
		  		case '\u0660': sbOut.append(0); break;
		  		case '\u0661': sbOut.append(1); break;
		  		case '\u0662': sbOut.append(2); break;
		  		case '\u0663': sbOut.append(3); break;
		  		case '\u0664': sbOut.append(4); break;
		  		case '\u0665': sbOut.append(5); break;
		  		case '\u0666': sbOut.append(6); break;
		  		case '\u0667': sbOut.append(7); break;
		  		case '\u0668': sbOut.append(8); break;
		  		case '\u0669': sbOut.append(9); break;
		  		default: 		   sbOut.append(ch[i]); break;
		  	}
		  }
		  pInput = sbOut.toString();
		}
		return pInput;
	}
}
