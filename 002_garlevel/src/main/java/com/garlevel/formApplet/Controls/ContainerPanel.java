/*
 * Acts as the panel that form controls are placed on. add() wraps list-like controls in a
 * ContainerScrollPane and gathers radio buttons into one shared NGButtonGroup. setEnabled hands
 * the decision to a ctrlEnableLogic that is built around this panel, and then applies the result
 * to the children. setEditable walks the direct children, and the viewports of the scroll panes
 * that add() created, switching each kind of control into or out of read-only mode. Children can
 * be read back in top-to-bottom order. Painting draws a gradient background instead of the default
 * fill.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Structures.LVWInfo;
import com.garlevel.formApplet.ctrlFactory;
import com.garlevel.formApplet.plaf.formx.GradientPainter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

/**
 * This is the container in which all the components are added.
 */
public class ContainerPanel extends JPanel implements ctrlEnableLogicInterface {
    /**
     * Built with this panel as its target, so the enable state it computes and spreads covers this
     * panel's children.
     */
    ctrlEnableLogic objEnableLogic = new ctrlEnableLogic(this);
    /**
     * Starts null and is only created when the first radio button is added. All radio buttons on
     * this panel share it.
     */
    ButtonGroup buttonGrp;
    JComponent _jcompControl = null;
    private String _strSheetCaption;
    
    @Override
    public Component add(Component comp) {
        // ctrlList, ctrlMultiText and NGListView are not added directly. Each goes inside a new
        // scroll pane that copies the control's visibility and bounds, so the wrapper takes the
        // control's place in the layout.
        if ((comp instanceof ctrlList) || (comp instanceof ctrlMultiText) || (comp instanceof NGListView))
        {
            ContainerScrollPane jScrollPane = new ContainerScrollPane();
            jScrollPane.getViewport().add(comp);
            jScrollPane.setVisible(comp.isVisible());
            jScrollPane.setBounds(comp.getX(), comp.getY(),comp.getWidth(),comp.getHeight());
            if (comp instanceof NGListView) {
                // A list view's viewport also takes the back and fore colours from its LVWInfo,
                // converted by ctrlFactory.getColor, so the area around the rows matches the
                // control.
                jScrollPane.getViewport().setBackground(ctrlFactory.getColor((((LVWInfo)((NGListView)comp).getObjInfo()).getBackColor())));
                jScrollPane.getViewport().setForeground((ctrlFactory.getColor((((LVWInfo)((NGListView)comp).getObjInfo()).getForeColor()))));
            }
            // The value returned is the scroll pane, not comp, so callers and getComponents() see
            // the wrapper.
            return super.add(jScrollPane);
        }else if (comp instanceof JRadioButton)
        {
            // On the first radio button buttonGrp is still null, so the add throws and the catch
            // creates the NGButtonGroup. Later radio buttons join that same group.
            try{
            buttonGrp.add((JRadioButton)comp);
            }catch(NullPointerException ex){
                buttonGrp = new NGButtonGroup();
                buttonGrp.add((JRadioButton)comp);
            }
        }
        // Radio buttons fall through to this line too: they are grouped and also added as ordinary
        // children.
        return super.add(comp);
    }
    
     @Override
    public void setEnabled(boolean enabled) {
        // The enable logic decides the effective state, which may differ from the requested one.
        boolean bEnabledNew = this.objEnableLogic.setEnabled(enabled);
        boolean bEnabledOld = isEnabled();       
        super.setEnabled(bEnabledNew);        
        // Children are always updated, even when the state has not changed. ContainerScrollPane,
        // by contrast, only updates them on a change.
        objEnableLogic.setEnabledChildren(bEnabledNew);       
    }
     /**
     * This function returns the object member of type ctrlEnableLogic
     * @return objEnableLogic
     */

    public ctrlEnableLogic getEnableLogicObject() {       
       return this.objEnableLogic;
    }
    
    /**
     * This function is used to set the Selected Control
     * @param pComp
     */
    public void setSelectedControl(JComponent pComp) {
       _jcompControl = pComp;
    }
    
    public void ShowSelectedControl() {
     // Moves focus to whichever control setSelectedControl last stored. Does nothing if none was
     // stored.
     if (_jcompControl != null) {           
          _jcompControl.requestFocus();
        }
    }
   /**
     * This function is used to set the Sheet Caption
     * @param pText
     */    
    public void setSheetCaption(String pText) {
       _strSheetCaption = pText;
    }
    
    /**
     * This function is used to get SheetCaption.
     * @return
     */
    public String getSheetCaption() {
      return _strSheetCaption;        
    }
    
    public void setEditable(boolean pValue) {
       // Only direct children are visited. Nested content is reached through the ctrlPanel,
       // ContainerScrollPane and ctrlTab branches. Combos and NGDuration take the inverted flag
       // because their setting means locked or read-only. Buttons, radios, checks and date pickers
       // are enabled or disabled instead.
       Component[] compChilds = getComponents();
       for(int iChild = 0; iChild < compChilds.length; iChild++) {
           if (compChilds[iChild] instanceof JTextComponent) {
               ((JTextComponent)compChilds[iChild]).setEditable(pValue);
           } else if (compChilds[iChild] instanceof ctrlCombo) {
               ((ctrlCombo)compChilds[iChild]).setLocked(!pValue);
           } 
           else if (compChilds[iChild] instanceof NGDuration) {
               ((NGDuration)compChilds[iChild]).setReadOnly(!pValue);
           }
           else if (compChilds[iChild] instanceof ctrlButton 
                     || compChilds[iChild] instanceof ctrlRadio || compChilds[iChild] instanceof ctrlCheck
                     || compChilds[iChild] instanceof NGDatePicker) {
               ((JComponent)compChilds[iChild]).setEnabled(pValue);
           } else if (compChilds[iChild] instanceof ctrlPanel) {
              ((ContainerPanel)compChilds[iChild]).setEditable(pValue);
           } else if (compChilds[iChild] instanceof ContainerScrollPane){
               // Controls that add() wrapped live inside the scroll pane's viewport rather than in
               // this panel, so that viewport is searched one level deep.
               Component[] compSPChilds = ((ContainerScrollPane)compChilds[iChild]).getViewport().getComponents();
               for(int i = 0; i < compSPChilds.length; i++) {
                    if (compSPChilds[i] instanceof JTextComponent) {
                      ((JTextComponent)compSPChilds[i]).setEditable(pValue);
                    } else if (compSPChilds[i] instanceof ctrlList) {
                      ((JComponent)compSPChilds[i]).setEnabled(pValue);
                    } else if (compSPChilds[i] instanceof ContainerPanel) {
                      ((ContainerPanel)compSPChilds[i]).setEditable(pValue);
                    }
               }
           } else if (compChilds[iChild] instanceof ctrlTab) {
               ((ctrlTab)compChilds[iChild]).setEditable(pValue);
           }
           
       }
    }
    
    public ArrayList getChildList(){
         // Arrays.asList gives a fixed-size view over the array that getComponents returns, and
         // sorting it in place is allowed. Collections.sort is stable, so children with equal Y
         // keep the order in which they were added.
         List lsChilds = Arrays.asList(getComponents());
         Collections.sort(lsChilds, new ComponentComparator());
         return new ArrayList(lsChilds);
    }
    
    public JRadioButton getDefButton() {
        // Works only after a radio button has been added, because buttonGrp is created only then.
        return ((NGButtonGroup)buttonGrp).getDefButton();
    }
    
    public void paintComponent(Graphics g) {
        // super.paintComponent is not called. The gradient from a brighter shade of the background
        // down to the background itself is the only fill painted.
        Graphics2D g2 = (Graphics2D)g;
        GradientPainter.getPainter().drawGradient(g2,getBackground().brighter(), getBackground(), getWidth()-1, getHeight()-1);
    }     
}
