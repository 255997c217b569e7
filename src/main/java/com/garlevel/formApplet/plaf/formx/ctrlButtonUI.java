/*
 * Opaque buttons get a banded vertical gradient made from brighter shades of their background
 * before the Metal UI paints the button content over it.
 */
package com.garlevel.formApplet.plaf.formx;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalButtonUI;

public class ctrlButtonUI extends MetalButtonUI 
{
 public void update( Graphics g, JComponent c ) 
 {
  if( c.isOpaque() )
  {
   GradientPainter.getPainter().drawVerticalGradient( (Graphics2D)g, 0.2f, 0.08f, c.getBackground().brighter(), 
                          c.getBackground().brighter().brighter(), c.getBackground(), c.getWidth(), c.getHeight() );
  }
  paint (g, c);    
 }  
}
