/*
 * Shows a child form in a modal dialog that cannot be resized and is disposed on close. One
 * constructor loads the form from a URL, the other builds it from a SubFormInfo and loads any
 * non-blank FormData into it. Both constructors pass the WIInfo, register the dialog with the form
 * through setNGSubForm, paint the form, place it in a scroll pane, and set the dialog at (50, 50)
 * with the form's own size. The parent form is set from package code and returned through the
 * NGFPropInterface type.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Structures.SubFormInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;

import java.awt.Frame;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class SubForm extends JDialog {
	private ngfrmbld objForm;
    private ngfrmbld objParentFormObject;

    public SubForm(URL pURL, boolean pCompressedFile, WIInfo pWIInfo) {
        // A null owner with modal true means setVisible(true) blocks the caller until the dialog
        // closes.
        super((Frame) null, true);
        setResizable(false);
        objForm = new ngfrmbld(pURL, pCompressedFile);
        objForm.setWIInfo(pWIInfo);
        objForm.setNGSubForm(this);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JComponent jcompForm = objForm.paintForm();

        addForm(jcompForm);

        // The dialog size is taken from the form component's bounds after paintForm.
        this.setBounds(50, 50, jcompForm.getBounds().width,
                jcompForm.getBounds().height);
    }

    private void addForm(JComponent pForm) {
        JScrollPane jScroll = new JScrollPane(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        jScroll.getHorizontalScrollBar().setUnitIncrement(20);
        jScroll.getVerticalScrollBar().setUnitIncrement(20);

        jScroll.setDebugGraphicsOptions(0);
        jScroll.setDoubleBuffered(false);
        jScroll.setVerifyInputWhenFocusTarget(true);

        jScroll.getViewport().add(pForm);

        getContentPane().add(jScroll, "Center");

    }

    public SubForm(SubFormInfo pForm, WIInfo pWIInfo) {
        super((Frame) null, pForm.getName(), true);
        setResizable(false);
        this.objForm = new ngfrmbld();
        objForm.setWIInfo(pWIInfo);
        objForm.setNGSubForm(this);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JComponent jcompForm = objForm.paintForm(pForm);

        addForm(jcompForm);

        this.setBounds(50, 50, jcompForm.getBounds().width,
                jcompForm.getBounds().height);
        // Initial data is applied after painting and only if it has non-whitespace text.
        if (pForm.getFormData() != null
                && pForm.getFormData().trim().length() != 0)
            objForm.setFieldValueBag(pForm.getFormData());
    }

    public String getFieldValueBag() {
        // The getter returns the Ex form of the value bag.
        return objForm.getFieldValueBagEx();
    }

    public void setFieldValueBag(String pFVB) {
        objForm.setFieldValueBag(pFVB);
    }

    public void CreateTiff(String pFileName) {
        objForm.CreateTiff(pFileName);
    }

    public NGFPropInterface getParentFormObject() {
        return objParentFormObject;
    }

    protected void setParentFormObject(ngfrmbld pParentForm) {
        objParentFormObject = pParentForm;
    }
}
