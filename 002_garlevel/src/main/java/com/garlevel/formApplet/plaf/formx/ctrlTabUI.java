/*
 * Metal tabbed-pane painting that colours the tab text: on each tab paint, the selected tab's
 * foreground is set to the chosen text colour and every other tab is reset to the pane's
 * foreground.
 */
package com.garlevel.formApplet.plaf.formx;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.plaf.metal.MetalTabbedPaneUI;

public class ctrlTabUI extends MetalTabbedPaneUI
{
 private Color _colText = Color.black;
 
 protected void paintTab( Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect)
 {
  super.paintTab( g, tabPlacement, rects, tabIndex, iconRect, textRect);
  
  int  selectedIndex = tabPane.getSelectedIndex();
  boolean isSelected = false;
  
  if (selectedIndex == tabIndex)
  {
   isSelected = true;
   
   if( _colText != null )
    tabPane.setForegroundAt( selectedIndex, _colText );
  }
  else
    tabPane.setForegroundAt( tabIndex, tabPane.getForeground() );
 }
 
 public void setSelectionColor( Color pBackCol, Color pForeCol )
 {
  // selectColor is the Metal field used for the selected tab's background.
  selectColor = pBackCol;
  _colText = pForeCol;
 }
}
