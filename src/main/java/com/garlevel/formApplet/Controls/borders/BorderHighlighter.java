package com.garlevel.formApplet.Controls.borders;

import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGDuration;
import com.garlevel.formApplet.FormApplet;
import com.garlevel.formApplet.ngfrmbld;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.EtchedBorder;

/**
 * Puts a focus or etched border on a control, or on the container that visibly frames it.
 */
public class BorderHighlighter implements Runnable
{
    private JComponent _objSrcControl,   _objTarControl;
    private ngfrmbld ngfInstance;
    public BorderHighlighter(ngfrmbld ngfInstance,JComponent pComp)
    {
        super();
        this.ngfInstance=ngfInstance;
        _objSrcControl = pComp;
        _objTarControl = pComp;
    }

    @Override
	public void run()
    {
        // The checks run in order and later ones override earlier ones, so a text area, table or
        // list inside a picker still gets its scroll pane.
        if((_objSrcControl.getParent() instanceof NGDatePicker)) //if parent is NGDatePicker,then set border to the parent component
        {
            _objTarControl = (JComponent) _objSrcControl.getParent();
        }

		if(_objSrcControl.getParent () instanceof NGDuration) // if parent is NGDuration panel then set border to the parent component
        {
			_objTarControl = (JComponent) _objSrcControl.getParent();
        }

        if((_objSrcControl instanceof JTextArea) || (_objSrcControl instanceof JTable) || (_objSrcControl instanceof JList)) //if source control is a text area, table or list,then set border to it's parent ,parent component(JViewPort in JScrollPanel)
        {
         // This expects a parent and a grandparent, and the grandparent must be a JComponent or
         // the cast fails.
         _objTarControl = (JComponent) _objSrcControl.getParent().getParent();
        }

        if(_objSrcControl.isFocusOwner()) //if source control has focus then set the highlighted border  else set etched border
        {
          _objTarControl.setBorder(BorderFactory.getHighlightedBorder());
        }
        else
        {
          _objTarControl.setBorder(BorderFactory.createRoundedBorder(EtchedBorder.LOWERED));
        }

        // The repaint runs only when an applet object is present.
        FormApplet objApplet = (FormApplet)ngfInstance.getAppletObject();

        if(objApplet != null)
        {
            objApplet.repaint();
        }
    }

    /**
     * Runs run() on a daemon thread and waits for it to finish, so the border is set before this
     * method returns.
     */
    public void highlight()
    {
        if((_objSrcControl instanceof JTabbedPane) || (_objSrcControl instanceof JToggleButton)) // tabbed panes and toggle buttons are not highlighted
        {
            return;
        }

        Thread objWorker = new Thread(this);

        objWorker.setDaemon(true);
        objWorker.start();

        try
        {
            // An interrupt ends the wait early and is ignored.
            objWorker.join();
        }catch(InterruptedException ex)
        {
        }
    }
}
