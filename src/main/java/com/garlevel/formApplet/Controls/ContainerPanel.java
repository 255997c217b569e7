/*
 * Layered container that holds a form's controls at fixed positions and routes each child as it is
 * added. Scrolling controls are wrapped in a ContainerScrollPane, radio buttons join one shared
 * group, and floatable panels go on a higher layer. Enabled and editable states are pushed down
 * through scroll panes, nested panels and tabs. Children can be read back in reading order, and
 * outside the default look the panel paints its own gradient.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Structures.LVWInfo;
import com.garlevel.formApplet.ctrlFactory;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.plaf.formx.GradientPainter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

public class ContainerPanel extends JLayeredPane implements ctrlEnableLogicInterface{
    
    ctrlEnableLogic objEnableLogic = new ctrlEnableLogic(this);
    /**
     * Created when the first radio button is added, so every radio added directly to this panel
     * shares one group and only one of them can be selected.
     */
    ButtonGroup buttonGrp;
    JComponent _jcompControl = null;
    private String _strSheetCaption;
    private ngfrmbld _objNGFInstance;

    public ContainerPanel(ngfrmbld pNgfInstance){
      _objNGFInstance = pNgfInstance;
      // Opaque only with the default look; otherwise the panel is transparent and paintComponent
      // draws the gradient itself.
      setOpaque(_objNGFInstance.isDefaultUI());
    }

    public Component add(Component comp){
        Integer iLayer = JLayeredPane.DEFAULT_LAYER;

        // The wrapper takes over the child's bounds, visibility and preferred size, and it becomes
        // the component that is layered and returned, so callers must use the return value.
        if (comp instanceof ctrlList || comp instanceof ctrlMultiText
            || comp instanceof NGListView || (comp instanceof ctrlRepeater && ((ctrlRepeater) comp).isScrollable())){
            ContainerScrollPane jScrollPane = new ContainerScrollPane();
            jScrollPane.getViewport().add(comp);
            jScrollPane.setVisible(comp.isVisible());
            jScrollPane.setBounds(comp.getX(), comp.getY(), comp.getWidth(), comp.getHeight());
            jScrollPane.setPreferredSize(new Dimension(comp.getWidth(), comp.getHeight()));
            if (comp instanceof NGListView) {
                // Copies the list view's colors to the viewport so that viewport area the table
                // does not cover matches the control.
                jScrollPane.getViewport().setBackground(ctrlFactory.getColor(((LVWInfo) ((NGListView) comp).getObjInfo()).getBackColor()));
                jScrollPane.getViewport().setForeground(ctrlFactory.getColor(((LVWInfo) ((NGListView) comp).getObjInfo()).getForeColor()));
            }
            comp = jScrollPane;
        } else if(comp instanceof JRadioButton){
            // buttonGrp stays null until the first radio arrives; the NullPointerException from
            // that first add is what triggers creating the group.
            try{
                buttonGrp.add((JRadioButton)comp);
            } catch(NullPointerException ex){
                buttonGrp = new NGButtonGroup();
                buttonGrp.add((JRadioButton)comp);
            }
        }
        else if(comp instanceof ctrlPanel && ((ctrlPanel)comp).isFloatable()){
            // PALETTE_LAYER sits above DEFAULT_LAYER, so a floatable panel is drawn over any
            // ordinary control it overlaps.
            iLayer=JLayeredPane.PALETTE_LAYER;
        }
        super.add(comp,iLayer);
        return comp;
    }

    public void setEnabled(boolean enabled) {
        boolean bEnabledNew = objEnableLogic.setEnabled(enabled);
        boolean bEnabledOld = isEnabled();

        // Children are updated on every call, even when the state is unchanged;
        // ContainerScrollPane propagates only when the state changes.
        super.setEnabled(bEnabledNew);
            objEnableLogic.setEnabledChildren(bEnabledNew);
    }

    public ctrlEnableLogic getEnableLogicObject(){
        return objEnableLogic;
    }

    public void setSelectedControl(JComponent pComp){
        this._jcompControl = pComp;
    }

    public void ShowSelectedControl(){
        if(_jcompControl != null)
               _jcompControl.requestFocus();
 }

    public void setSheetCaption(String pText){
        this._strSheetCaption = pText;
    }

    public String getSheetCaption(){
        return this._strSheetCaption;
    }

    /**
     * Recursively applies read-only mode. Text components toggle editable, combos lock, durations
     * go read-only, and buttons, radios, checks and date pickers are enabled or disabled; other
     * child types are left alone.
     */
    public void setEditable(boolean pValue)
    {
        Component[] compChilds = getComponents();

        for (int iChild=0; iChild<compChilds.length; iChild++)
        {
            if(compChilds[iChild] instanceof JTextComponent)
                ((JTextComponent)compChilds[iChild]).setEditable(pValue);
            else if(compChilds[iChild] instanceof ctrlCombo)
                ((ctrlCombo) compChilds[iChild]).setLocked(!pValue);
            else if(compChilds[iChild] instanceof NGDuration)
                ((NGDuration) compChilds[iChild]).setReadOnly(!pValue);
            else if((compChilds[iChild] instanceof ctrlButton) ||
               (compChilds[iChild] instanceof ctrlRadio) ||
               (compChilds[iChild] instanceof ctrlCheck) ||
               (compChilds[iChild] instanceof NGDatePicker)){

                ((JComponent)compChilds[iChild]).setEnabled(pValue);
            }else if(compChilds[iChild] instanceof ctrlPanel)
                ((ContainerPanel)compChilds[iChild]).setEditable(pValue);
            else if (compChilds[iChild] instanceof ContainerScrollPane) {
                // Children wrapped by add live in the scroll pane's viewport, so they are reached
                // here; a list there is enabled or disabled rather than made read-only.
                Component[] compSPChilds = (((ContainerScrollPane)compChilds[iChild]).getViewport().getComponents());
                for (int i =0; i < compSPChilds.length; i++)
                    if (compSPChilds[i] instanceof JTextComponent)
                        ((JTextComponent) compSPChilds[i]).setEditable(pValue);
                    else if (compSPChilds[i] instanceof ctrlList) {
                        ((JComponent) compSPChilds[i]).setEnabled(pValue);
                    }
                    else if (compSPChilds[i] instanceof ContainerPanel)
                        ((ContainerPanel)compSPChilds[i]).setEditable(pValue);
            } else if(compChilds[iChild] instanceof ctrlTab)
                ((ctrlTab)compChilds[iChild]).setEditable(pValue);
        }
    }

    public ArrayList getChildList() {
        // Arrays.asList is a fixed-size view over the array, so the sort reorders it in place;
        // copying it into an ArrayList gives the caller a list that can grow.
        List lsChilds = Arrays.asList(getComponents());
        Collections.sort(lsChilds, new ComponentComparator());
        return new ArrayList(lsChilds);
    }

    public Component[] getSortedComponent() {
        // getComponents() returns a fresh copy, so sort and return the same array
        Component[] compSorted = getComponents();
        Arrays.sort(compSorted, new ComponentComparator());
        return compSorted;
    }

    public JRadioButton getDefButton()
    {
        // Valid only after a radio button has been added, because buttonGrp is null until then.
        return ((NGButtonGroup)buttonGrp).getDefButton();
    }

    public void paintComponent(Graphics g){
        if(_objNGFInstance.isDefaultUI())
            return;

        Graphics2D g2 = (Graphics2D) g;
        // Fills the panel with a gradient between a brighter shade of the background and the
        // background itself, without calling the superclass painter.
        GradientPainter.getPainter().drawGradient(g2, getBackground().brighter(),
            getBackground(), getWidth()-1, getHeight()-1);
    }
}
