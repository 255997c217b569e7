/*
 * Metal combo box UI adjusted for ctrlCombo: the popup takes its width from the combo, a locked
 * and disabled combo shows its value in the normal foreground colour, right-to-left combos
 * right-align the renderer and editor text, and the arrow button gets a border from the project's
 * BorderFactory.
 */
package com.garlevel.formApplet.plaf.formx;

import com.garlevel.formApplet.Controls.borders.BorderFactory;
import com.garlevel.formApplet.Controls.ctrlCombo;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class ctrlComboUI extends MetalComboBoxUI
{
 @Override
 protected ComboPopup createPopup()
 {
  BasicComboPopup popup = new BasicComboPopup(comboBox) 
  {
   @Override
   public void show()
   {
    // Width comes from ctrlCombo rather than from the combo's own width, and height fits the
    // maximum row count; the bounds start at the combo's bottom edge.
    Dimension popupSize = new Dimension(((ctrlCombo)comboBox).getPopupWidth(),
                                        getPopupHeightForRowCount(comboBox.getMaximumRowCount()));

                Rectangle popupBounds = computePopupBounds(0,
                                        comboBox.getHeight(), popupSize.width, popupSize.height);

                Dimension dimSize = popupBounds.getSize();

                // Setting minimum, preferred and maximum to one size keeps the scroll pane at
                // exactly the computed bounds.
                scroller.setMaximumSize(dimSize);
                scroller.setPreferredSize(dimSize);
                scroller.setMinimumSize(dimSize);
 
                show(comboBox, popupBounds.x, popupBounds.y);
   }
  };
  
  popup.getAccessibleContext().setAccessibleParent(comboBox);
  
  return popup;
 }
 
 // A locked, disabled combo paints its current value in the normal foreground colour
 public void paintCurrentValue( Graphics g, Rectangle bounds, boolean hasFocus )
 {
  // UIManager defaults are shared by all components, so the old value is saved and restored right
  // after painting, and the swap affects only this paint call.
  Color col = UIManager.getColor( "ComboBox.disabledForeground" );
  
  if( ( (ctrlCombo)comboBox).getLocked() && !comboBox.isEnabled() )
   UIManager.put( "ComboBox.disabledForeground", comboBox.getForeground() );
  
  super.paintCurrentValue( g, bounds, hasFocus );
  
  UIManager.put( "ComboBox.disabledForeground", col );
 }
 
 protected ListCellRenderer createRenderer()
 {
  ListCellRenderer objRenderer = super.createRenderer();
  
  // Orientation is read only when the renderer is created; a later change of orientation does not
  // update it.
  if( comboBox.getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT && objRenderer instanceof JLabel )
   ((JLabel)objRenderer ).setHorizontalAlignment( SwingConstants.RIGHT );
  
  return objRenderer; 
 }
 
 protected ComboBoxEditor createEditor()
 {
  ComboBoxEditor editorObj = super.createEditor();
  Component comp = editorObj.getEditorComponent();
  if( comboBox.getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT && comp instanceof JTextField )
   ((JTextField)comp).setHorizontalAlignment( SwingConstants.RIGHT );
  
  return editorObj;
 }
 
 protected JButton createArrowButton()
 {
  JButton btnArrow = super.createArrowButton();
  
  btnArrow.setBorder( BorderFactory.createRoundedBorder( 1 ) );
  
  return btnArrow;
 }
}
