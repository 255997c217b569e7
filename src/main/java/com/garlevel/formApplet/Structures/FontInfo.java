/*
 * Holds one control's font settings as plain properties: a name, a size, and bold, italic,
 * underline and strike-through flags, each stored and returned unchanged. Until set, the name is
 * null, the size 0 and every flag false.
 */
package com.garlevel.formApplet.Structures;

/**
 * This class stores the font information for controls in applet
 */
public class FontInfo
{
	private String sFontName;

	private boolean bFontBold;

	private boolean bFontItalic;

	private boolean bFontUnderline;

    private boolean bFontStrikeThru;

	/**
	 * Stored as given with no range check, so zero or negative sizes pass through unchanged.
	 */
	private int iFontSize;

// Methods to get and se the FontProperties of individual controls

	public boolean getFontBold(){ return bFontBold;}
	public boolean getFontItalic(){ return bFontItalic;}
	public void setFontBold( boolean bFontBold ){ this.bFontBold = bFontBold; }
	public void setFontItalic( boolean bFontItalic ){ this.bFontItalic = bFontItalic; }

	public boolean getFontUnderline(){ return bFontUnderline; }
	public void setFontUnderline( boolean bFontUnderline ){ this.bFontUnderline = bFontUnderline; }

	public int getFontSize(){ return iFontSize; }
	public void setFontSize( int iFontSize ){ this.iFontSize = iFontSize; }

	public String getFontName(){ return sFontName; }
	public void setFontName( String sFontName ){ this.sFontName = sFontName; }

    public void setFontStrikeThru(boolean bFontStrikeThru){this.bFontStrikeThru = bFontStrikeThru;}
    public boolean getFontStrikeThru(){return bFontStrikeThru;}
}
