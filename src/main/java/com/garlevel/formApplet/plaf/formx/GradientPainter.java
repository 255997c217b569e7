/*
 * Shared drawing helpers for the control UIs: anti-aliased vertical gradients filled into rounded
 * rectangles, and small filled arrows. One instance is shared through getPainter and keeps no
 * state of its own, but each method changes the rendering hint, paint or colour of the Graphics2D
 * it is given.
 */
package com.garlevel.formApplet.plaf.formx;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

public class GradientPainter 
{
 private static GradientPainter _objPainter = new GradientPainter();
 
 public static GradientPainter getPainter()
 {
  return _objPainter;
 }
 
 public void drawGradient( Graphics2D g, Color pCol1, Color pCol2, int pWidth, int pHeight )
 {
  g.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        
  g.setPaint( getGradient( 0.0f, 0.0f, pCol1, 0.0f, pHeight, pCol2 ) );
  
  // Arc size 8 rounds the corners, so the corner pixels are left unfilled.
  g.fill( new RoundRectangle2D.Double( 0.0d, 0.0d, pWidth, pHeight, 8.0d, 8.0d ) );
 }
 
 public void drawVerticalGradient( Graphics2D g, float pRatio1, float pRatio2, Color pCol1, Color pCol2, Color pCol3, int pWidth, int pHeight )
 {
  g.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
      
  // Bands from the top: col1 to col2 over iMid, solid col2 over iMid2, col2 back to col1 over
  // iMid, then col1 to col3 for the rest. Example: height 50 with ratios 0.2 and 0.08 gives bands
  // 0-10, 10-14, 14-24 and 24-50.
  int iMid = (int)( pRatio1 * pHeight );
  int iMid2 = (int)( pRatio2 * pHeight );
  
  if( iMid > 0 )
  {
   g.setPaint( getGradient( 0.0f, 0.0f, pCol1, 0.0f, iMid, pCol2 ) );
   g.fill( new RoundRectangle2D.Double( 0.0d, 0.0d, pWidth, iMid, 8.0d, 8.0d ) );
  }
  
  if( iMid2 > 0 )
  {
   g.setColor( pCol2 );
   g.fill( new RoundRectangle2D.Double( 0.0d, iMid, pWidth, iMid2, 8.0d, 8.0d ) );
  }
    
  if( iMid > 0 )
  {
   g.setPaint( getGradient( 0.0f, iMid  + (float)iMid2, pCol2, 0.0f, ( (float)iMid * 2 ) + (float)iMid2, pCol1 ) );
   g.fill( new RoundRectangle2D.Double( 0.0d, iMid + iMid2, pWidth, iMid, 8.0d, 8.0d ) );
  }
    
  if( ( pHeight - iMid * 2 - iMid2 ) > 0 )
  {
   g.setPaint( getGradient( 0.0f, (float )iMid * 2 + iMid2, pCol1, 0.0f, pHeight, pCol3 ) );
   g.fill( new RoundRectangle2D.Double( 0.0d, iMid * 2 + iMid2, pWidth, pHeight - iMid * 2 - iMid2, 8.0d, 8.0d ) );
  }      
 }
 
 private GradientPaint getGradient( float x1, float y1, Color c1, float x2, float y2, Color c2 )
 {
  // The cyclic paint repeats the gradient past its end points instead of holding the end colours.
  return new GradientPaint( x1, y1, c1, x2, y2, c2, true );
 } 
 
 public void drawDownArrow( int x1, int y1, int pSize, Graphics2D g2d )
 {
  int[] x = { pSize, 0, -pSize, pSize / 2, 0, -pSize / 2 };
  int[] y = { 0, pSize, 0, 0, pSize / 2, 0 };
  
  // The shape is built around the origin, with its tip pSize below y1 and its base from x1 - pSize
  // to x1 + pSize; translating back afterwards leaves later drawing unshifted.
  g2d.translate( x1, y1 );
  g2d.fillPolygon( new Polygon( x, y, 6 ) );
  g2d.translate( -x1, -y1 );
 }

 public void drawUpArrow( int x1, int y1, int pSize, Graphics2D g2d )
 {
  int[] x = { pSize, 0, -pSize, pSize / 2, 0, -pSize / 2 };
  int[] y = { 0, -pSize, 0, 0, -pSize / 2, 0 };
  
  // Mirror of drawDownArrow, with the tip pSize above y1.
  g2d.translate( x1, y1 );
  g2d.fillPolygon( new Polygon( x, y, 6 ) );
  g2d.translate( -x1, -y1 );
 }
}
