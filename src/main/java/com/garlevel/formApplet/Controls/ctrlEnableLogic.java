/*
 * Decides whether a control should come back on when its disabled parent is re-enabled. Each
 * control's setEnabled asks setEnabled here for the state to apply, and a container calls
 * setEnabledChildren to cascade. The bEnableMeWithParent flag is the state the two share.
 */
package com.garlevel.formApplet.Controls;

import javax.swing.JComponent;

public class ctrlEnableLogic
{
    private JComponent jComponent;
    private boolean bEnableMeWithParent = false;

    public ctrlEnableLogic(JComponent jComponent)
    {
        this.jComponent = jComponent;
    }

    /**
     * Enabling a disabled component whose parent is disabled is deferred by setting the flag and
     * returning false. Disabling clears the flag, and other requests pass through.
     */
    public boolean setEnabled(boolean enabled)
    {
        if(enabled)
        {
            if(!jComponent.isEnabled())
                if(jComponent.getParent().isEnabled()) {
                    return enabled;
				} else {
                    bEnableMeWithParent = true;
                    return false;
                }
        } else
        {
            bEnableMeWithParent = false;
            return enabled;
        }
        return enabled;
    }

    public void setEnabledChildren(boolean enabled)
    {
        int iNoofChildControls = jComponent.getComponentCount();
        ctrlEnableLogic objEnableLogic = null;
        JComponent jChildControl;
        if(enabled)
        {
            // Each flagged child's setEnabled runs back through this logic, so the child stays
            // disabled and flagged unless this container is already enabled. Children without the
            // interface throw ClassCastException and are skipped.
            for(int iCount = 0; iCount < iNoofChildControls; iCount++)
            {
                jChildControl = (JComponent)jComponent.getComponent(iCount);
                try
                {
                    objEnableLogic = ((com.garlevel.formApplet.Controls.ctrlEnableLogicInterface)jChildControl).getEnableLogicObject();
                    if(objEnableLogic.bEnableMeWithParent)
                        jChildControl.setEnabled(enabled);
                }
                catch(Exception ex) { }
            }

            return;
        }
        for(int iCount = 0; iCount < iNoofChildControls; iCount++)
        {
            jChildControl = (JComponent)jComponent.getComponent(iCount);
            try
            {
                objEnableLogic = ((com.garlevel.formApplet.Controls.ctrlEnableLogicInterface)jChildControl).getEnableLogicObject();
                if(jChildControl.isEnabled())
                {
                    jChildControl.setEnabled(enabled);
                    // Set after the child's own setEnabled(false), which clears the flag, so the
                    // child is re-enabled with its parent later.
                    objEnableLogic.bEnableMeWithParent = true;
                }
            }
            catch(Exception ex) { }
        }

    }
}
