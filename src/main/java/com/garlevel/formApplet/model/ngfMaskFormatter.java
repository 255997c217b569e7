/*
 * A MaskFormatter that turns each backslash in a mask into a single quote, MaskFormatter's escape
 * character, before applying it.
 */
package com.garlevel.formApplet.model;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

public class ngfMaskFormatter extends MaskFormatter
{
	public ngfMaskFormatter(String sMask) throws ParseException 
	{
	   super();
	   setMask(sMask);
	}
	public ngfMaskFormatter() 
	{
	   super();
	}

	public void setMask(String mask) throws ParseException {
	   super.setMask(mask.replace('\\', '\''));
	  }

}
