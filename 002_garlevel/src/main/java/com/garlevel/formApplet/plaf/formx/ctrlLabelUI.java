/*
 * Word-wraps label text to the label's width, paints it as stacked lines, and paints opaque labels
 * with a gradient background. layoutCL stores the label and font metrics in fields, splits the
 * text into lines, and sizes the text box from the widest line and the line count. The paint
 * methods later read those same fields, so they depend on layoutCL having run for the label first.
 * Text narrower than the label goes to the basic one-line painting, while wider text is drawn line
 * by line through drawString. The split lines are cached and rebuilt only when the text, the label
 * or the label width changes.
 */
package com.garlevel.formApplet.plaf.formx;

import com.garlevel.formApplet.Controls.ctrlLabel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicLabelUI;

public class ctrlLabelUI extends BasicLabelUI
{
 /**
  * Label and metrics from the latest layoutCL call; the paint methods and splitStringByLines read
  * them.
  */
 private ctrlLabel _objLabel;
 private FontMetrics _fmFontMetrics;
 /**
  * Cache key and result for splitStringByLines: the text, label and label width that the lines in
  * _strLines were built for.
  */
 private String _strText;
 private String[] _strLines;
 private ctrlLabel _objLinesLabel;
 private int _iLinesWidth;
   
 protected String layoutCL( JLabel label, FontMetrics fontMetrics, String text, Icon icon, Rectangle viewR, Rectangle iconR,
                            Rectangle textR)
 {
  _objLabel = (ctrlLabel)label;
  _fmFontMetrics = fontMetrics;
  // Fills _strLines before layout, so the text box is sized from the wrapped lines rather than one
  // long line.
  splitStringByLines( text );
  String s = layoutCompoundLabel( label, fontMetrics, _strLines, icon, label.getVerticalAlignment(), label.getHorizontalAlignment(),
                              label.getVerticalTextPosition(), label.getHorizontalTextPosition(), viewR, iconR,
                              textR, label.getIconTextGap());
  // The static layout always returns an empty string, so this method returns the text it was
  // given, unchanged.
  if( s.equals( "" ) )
   return text;
  
  return s;
 }

 /**
  * Same values as the matching SwingConstants; BOTTOM (3) has no constant here and falls to the
  * final else branches below.
  */
 static final int LEADING  = 10;
 static final int TRAILING = 11;
 static final int LEFT = 2;
 static final int RIGHT = 4;
 static final int TOP = 1;
 static final int CENTER = 0;
    
 public static String layoutCompoundLabel( JComponent c, FontMetrics fm, String[] text, Icon icon, int verticalAlignment, int horizontalAlignment, int verticalTextPosition, int horizontalTextPosition, Rectangle viewR, Rectangle iconR, Rectangle textR, int textIconGap)
 {
  boolean orientationIsLeftToRight = true;
   int hAlign = horizontalAlignment;
   int hTextPos = horizontalTextPosition;

  // A null component is treated as left-to-right.
  if( (c != null) && !(c.getComponentOrientation().isLeftToRight()) )
  {
   orientationIsLeftToRight = false;
  }

  // Translate LEADING/TRAILING values in horizontalAlignment
  // to LEFT/RIGHT values depending on the components ComponentOrientation property
  switch( horizontalAlignment )
  {
   case LEADING:
    hAlign = (orientationIsLeftToRight) ? LEFT : RIGHT;
    break;
   case TRAILING:
    hAlign = (orientationIsLeftToRight) ? RIGHT : LEFT;
    break;
  }

  // Translate LEADING/TRAILING values in horizontalTextPosition
  // to LEFT/RIGHT values depending on the components ComponentOrientation property
  switch( horizontalTextPosition )
  {
   case LEADING:
    hTextPos = (orientationIsLeftToRight) ? LEFT : RIGHT;
    break;
   case TRAILING:
    hTextPos = (orientationIsLeftToRight) ? RIGHT :LEFT;
    break;
  }

  return layoutCompoundLabel(fm,text,icon,verticalAlignment,hAlign,
                             verticalTextPosition,hTextPos,viewR,iconR,textR,
                             textIconGap);
 }
    
 /**
  * Places iconR and textR inside viewR by writing into the rectangles passed in; iconR.x and
  * iconR.y are used as given and are not reset here.
  */
 public static String layoutCompoundLabel(FontMetrics fm, String[] text, Icon icon, int verticalAlignment, int horizontalAlignment, int verticalTextPosition, int horizontalTextPosition, Rectangle viewR, Rectangle iconR, Rectangle textR, int textIconGap)
 {

  /* Initialize the icon bounds rectangle iconR.
   */

  if( icon != null )
  {
   iconR.width = icon.getIconWidth(); 
   iconR.height = icon.getIconHeight();    
  }
  else
  {
   iconR.height = 0; 
   iconR.width = 0; 
  }
   
  /* Initialize the text bounds rectangle textR.  If no text
   * or only an empty line was specified we use 0,0 for the
   * textR.height, textR.width values.
   */
    
  boolean textIsEmpty = ( text == null ) || ( text.length == 0 ) || ( (text.length == 1) && ( (text[0] == null) || (text[0].equals(""))) ); 
  
  String rettext = "";
  
  if( textIsEmpty )
  {
   textR.height = 0;
   textR.width = 0;
  }
  else
  {
   // Example: three lines, the widest 80 pixels, with font height 15, give a text box 80 by 45.
   Dimension dim = computeMultiLineDimension( fm, text ); 
   textR.width = dim.width; 
   textR.height = dim.height;
  }

  /* Unless both text and icon are non-null, we effectively ignore
   * the value of textIconGap.
   */
  
  int gap;
    
  if( textIsEmpty || icon == null )
   gap = 0;
  else
   gap = textIconGap;

  //The preferred size of the text
  
  if( verticalTextPosition == TOP )
  {
   // When the text is above the icon but beside it horizontally, its top lines up with the icon
   // top at 0; only when it is centred over the icon is it lifted by its height plus the gap.
   if( horizontalTextPosition != CENTER )
    textR.y = 0;
   else
    textR.y = -(textR.height + gap);
  } 
  else if( verticalTextPosition == CENTER )
  {
   // Example: icon height 16 and text height 45 give y = 8 - 22 = -14, so the text reaches above
   // and below the icon.
   textR.y = (iconR.height / 2) - (textR.height / 2);
  }
  else
  {
   // (verticalTextPosition == BOTTOM)
   if( horizontalTextPosition != CENTER )
    textR.y = iconR.height - textR.height;
   else
    textR.y = iconR.height + gap; 
  }
    
  if( horizontalTextPosition == LEFT )
  {
   // The text ends gap pixels before x 0, where the icon starts.
   textR.x = -(textR.width + gap);
  }
  else if( horizontalTextPosition == CENTER )
  {
   textR.x = (iconR.width / 2) - (textR.width / 2);
  }
  else
  {
   //( horizontalTextPosition == RIGHT )
   textR.x = iconR.width + gap;
  }                 
    
  /* labelR is the rectangle that contains iconR and textR.
   * Move it to its proper position given the labelAlignment
   * properties. 
   *
   * To avoid actually allocating a Rectangle, Rectangle.union
   * has been inlined below.
   */
  
  int labelR_x = Math.min( iconR.x, textR.x );
  int labelR_width = Math.max( iconR.x + iconR.width, textR.x + textR.width ) - labelR_x;
  int labelR_y = Math.min( iconR.y, textR.y );
  int labelR_height = Math.max( iconR.y + iconR.height, textR.y + textR.height ) - labelR_y;
    
  int dx, dy;
    
  if( verticalAlignment == TOP )
  {
   dy = viewR.y - labelR_y;
  }
  else if( verticalAlignment == CENTER )
  {
   // Example: viewR y 0 and height 100, with a label box at y -14 and height 45, give dy = 50 -
   // (-14 + 22) = 42.
   dy = (viewR.y + (viewR.height / 2)) - (labelR_y + (labelR_height / 2));
  }
  else
  {
   //( verticalAlignment == BOTTOM )
   dy = (viewR.y + viewR.height) - (labelR_y + labelR_height);
  }
    
  if( horizontalAlignment == LEFT )
  {
   dx = viewR.x - labelR_x;
  }
  else if( horizontalAlignment == RIGHT )
  {
   dx = (viewR.x + viewR.width) - (labelR_x + labelR_width);
  }
  else
  {
   //( horizontalAlignment == CENTER )
   dx = (viewR.x + (viewR.width / 2)) - (labelR_x + (labelR_width / 2));
  }
  
  // Text and icon move by the same offset, so their placement relative to each other is kept.
  textR.x += dx;
  textR.y += dy;
        
  iconR.x += dx;
  iconR.y += dy;
   
  return rettext;
 }
 
 protected void paintEnabledText( JLabel pLabel, Graphics g, String pText, int pTextX, int pTextY )
 {
  // Only text strictly narrower than the label goes to the basic one-line painting; anything else
  // is wrapped.
  int iWidth = _fmFontMetrics.stringWidth( pText );
  
  if( iWidth < pLabel.getWidth() )
  {
   super.paintEnabledText( pLabel, g, pText, pTextX, pTextY );
   return;
  }
     
  int iAccChar = pLabel.getDisplayedMnemonic();
  g.setColor( pLabel.getForeground() );
  
  drawString( g, pText, iAccChar, pTextX, pTextY );
 }
 
 protected void paintDisabledText( JLabel pLabel, Graphics g, String pText, int pTextX, int pTextY )
 {
  int iWidth = _fmFontMetrics.stringWidth( pText );
  
  // Same split as paintEnabledText; inside drawString, the label's enabled state picks enabled or
  // disabled painting for each line.
  if( iWidth < pLabel.getWidth() )
  {
   super.paintDisabledText( pLabel, g, pText, pTextX, pTextY );
   return;
  }
  
  int iAccChar = pLabel.getDisplayedMnemonic();
  g.setColor( pLabel.getForeground() );
  
  drawString( g, pText, iAccChar, pTextX, pTextY );  
 }
 
 private void drawString( Graphics g, String pText, int pAccChar, int pTextX, int pTextY )
 {
  // Usually a cache hit from layoutCL; the wrapping width comes from _objLabel, not from pLabel.
  splitStringByLines( pText );
  // Line i is drawn iHeight * i below pTextY, with the height taken from the font metrics of g.
  int iHeight = g.getFontMetrics().getHeight();
  
  if( _strLines != null && _strLines.length > 0 )
  { 
   boolean bLeftOrientation = _objLabel.getComponentOrientation().isLeftToRight();
   
   for( int i = 0; i < _strLines.length; i++ )
   {
    if( !bLeftOrientation )
    {
     // Right-to-left lines are right-aligned by their width and clamped to 0 when wider than the
     // label; each stored line ends in a space, and that space counts in the width.
     pTextX = _objLabel.getWidth() - _fmFontMetrics.stringWidth( _strLines[i] );
     if( pTextX < 0 )
      pTextX = 0;
    }
    
    if( _objLabel.isEnabled() )
     super.paintEnabledText( _objLabel, g, _strLines[i], pTextX, pTextY + iHeight * i );
    else
     super.paintDisabledText( _objLabel, g, _strLines[i], pTextX, pTextY + iHeight * i );
   } 
   return;
  }
 }
 
 private static Dimension computeMultiLineDimension( FontMetrics fm, String[] strs )
 {
  int iLineIndex = 0;
  int iWidth = 0;
  
  for( iLineIndex = 0; iLineIndex < strs.length; iLineIndex++ )
  {
   // Width is the widest line; height is one font height for each line.
   iWidth = Math.max( iWidth, SwingUtilities.computeStringWidth(fm, strs[iLineIndex]) );
  }
  
  return new Dimension( iWidth, fm.getHeight() * strs.length );
 }
 
 private void splitStringByLines( String pText )
 {
  // Null text clears the cache, so the lines are rebuilt when text is set again.
  if( pText == null )
  {
   _strText = null;
   _strLines = null;
   return;
  }
  
  // Lines are recomputed when the text, label or label width changes; otherwise the cached lines are reused.
  if( pText.equals( _strText ) && _objLabel == _objLinesLabel && _objLabel.getWidth() == _iLinesWidth )
   return;
  
  _strText = pText;
  _objLinesLabel = _objLabel;
  _iLinesWidth = _objLabel.getWidth();
  StringBuffer sbLine = new StringBuffer( 100 );
  // Captures whitespace before the first word, so the first line keeps its indentation; if the
  // text starts with a word character, the match is empty.
  Pattern ptnPattern = Pattern.compile("\\s*(?=\\w+)");
  Matcher mMatcher = ptnPattern.matcher( pText );
  if( mMatcher.find() && mMatcher.start() == 0 )
   sbLine.append( pText.substring( mMatcher.start(), mMatcher.end() ) );
  
  ArrayList alLines = new ArrayList( 5 );
  
  // Splits on spaces only, so tabs and line breaks stay inside tokens.
  StringTokenizer stWords = new StringTokenizer( pText, " " );
  
  while( stWords.hasMoreTokens() )
  {
   String strToken = stWords.nextToken();
   String strLine = sbLine.toString();
   
   if( !strLine.equalsIgnoreCase( "" ) && _fmFontMetrics.stringWidth( strLine ) + _fmFontMetrics.stringWidth( strToken ) >= _objLabel.getWidth() )
   {
    alLines.add( strLine );
    sbLine = new StringBuffer( 100 );
   }
   
   sbLine.append( strToken );
   sbLine.append( " " );
   
   // The final line is added only if it holds more than whitespace; text made only of spaces
   // yields an empty array.
   if( !stWords.hasMoreTokens() && sbLine.toString().trim().length() > 0 )
    alLines.add( sbLine.toString() );
  }
  
  _strLines = (String[])alLines.toArray( new String[alLines.size()] );
 }
 
 public void update( Graphics g, JComponent c )
 {
  if( c.isOpaque() )
  {
   // A background equal to the parent's turns opacity off, and nothing here turns it back on.
   // Otherwise a gradient is drawn, from a brighter shade at the top to the background at the
   // bottom.
   if( c.getBackground().equals( c.getParent().getBackground() ) )
    c.setOpaque( false );
   else
   {
    GradientPainter.getPainter().drawGradient( (Graphics2D)g, c.getBackground().brighter(), c.getBackground(), c.getWidth(), c.getHeight() );
   } 
  }
  
  paint( g, c );
 }
}
