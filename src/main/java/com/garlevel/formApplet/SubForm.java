/*
 * Shows a form in a modal dialog owned by a new JFrame, built either from a form URL or from a
 * SubFormInfo. Both constructors paint the form, fire its load event, and place it in a scroll
 * pane. Field values move as XML: setFieldNodes wraps nodes in an Attributes root, and
 * getFieldNodes parses the bag and copies the root's children. Once the dialog is hidden, window
 * events push those nodes to the parent form under the data key, and hiding also disposes the
 * dialog with its frame.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Structures.SubFormInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.io.StringReader;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import netscape.javascript.JSObject;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;

public class SubForm extends JDialog {
    private ngfrmbld objForm;

    /**
     * When this is null, no data is sent back on window events.
     */
    private ngfrmbld objParentFormObject;

    /**
     * Key that processWindowEvent passes to the parent's setSubFormData along with the nodes.
     */
    private String _strKey;

    private boolean _bDisposed;

    /**
     * The load event fires before the form is placed in the scroll pane. The window is sized to
     * the painted form and placed at 50,50.
     */
    public SubForm(URL pURL, boolean pCompressedFile, WIInfo pWIInfo) {
        super(new JFrame(), true);
        setResizable(false);
        objForm = new ngfrmbld(pURL, pCompressedFile);
        objForm.setWIInfo(pWIInfo);
        objForm.setNGSubForm(this);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JComponent jcompForm = objForm.paintForm();
        setName(jcompForm.getName());
        objForm.fireLoadEvent();

        addForm(jcompForm);
        setBounds(50, 50, jcompForm.getBounds().width, jcompForm.getBounds().height);
    }

    private void addForm(JComponent pForm) {
        JScrollPane jScroll = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        jScroll.getHorizontalScrollBar().setUnitIncrement(20);
        jScroll.getVerticalScrollBar().setUnitIncrement(20);
        jScroll.setDebugGraphicsOptions(0);
        jScroll.setDoubleBuffered(false);
        jScroll.setVerifyInputWhenFocusTarget(true);

        jScroll.getViewport().add(pForm);
        getContentPane().add(jScroll, BorderLayout.CENTER);
    }

    /**
     * The title comes from pForm's name. Stored form data is applied after the load event; null or
     * blank data leaves the fields as they were after loading.
     */
    public SubForm(SubFormInfo pForm, WIInfo pWIInfo) {
        super(new JFrame(), pForm.getName(), true);
        setResizable(false);
        objForm = new ngfrmbld();
        objForm.setWIInfo(pWIInfo);
        objForm.setNGSubForm(this);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JComponent jcompForm = objForm.paintForm(pForm);
        objForm.fireLoadEvent();

        addForm(jcompForm);

        setBounds(50, 50, jcompForm.getBounds().width, jcompForm.getBounds().height);

        if (pForm.getFormData() == null || pForm.getFormData().trim().length() == 0)
            return;

        objForm.setFieldValueBag(pForm.getFormData());
    }

    public String getFieldValueBag() {
        // Returns All controlName, ControlValue
        return (objForm.getFieldValueBagEx());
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

    protected void setParentFormObject(ngfrmbld objParentFormObject) {
        this.objParentFormObject = objParentFormObject;
    }

    protected void setJSObject(JSObject pJS) {
        objForm.setJSObject(pJS);
    }

    /**
     * Checked after super handles the event, so a closing event that disposes the dialog already
     * sees it hidden and sends the data. Any later event while hidden sends it again.
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (!isVisible() && objParentFormObject != null)
            objParentFormObject.setSubFormData(_strKey, getFieldNodes());
    }

    protected void setFieldNodes(Nodes pNode) {
        Element nodeRoot;

        nodeRoot = new Element("Attributes");

        // Copies are appended because a XOM node that already has a parent cannot be appended
        // elsewhere.
        for (int i = 0; i < pNode.size(); i++)
            nodeRoot.appendChild(pNode.get(i).copy());

        setFieldValueBag(nodeRoot.toXML());
    }

    /**
     * Returns null when the bag fails to parse, and that null is what processWindowEvent passes to
     * the parent.
     */
    protected Nodes getFieldNodes() {
        try {
            String fildValueXml = getFieldValueBag();
            Builder objBuilder = new Builder();
            Document docFIeldValueBag = objBuilder.build(new StringReader(fildValueXml));
            // get all the sub attribute tags coming in the form's data
            Element rootNode = docFIeldValueBag.getRootElement();
            Elements child = rootNode.getChildElements();
            // this node list will contain all the attribute tags
            Nodes objNodes = new Nodes();

            for (int i = 0; i < child.size(); i++)
                objNodes.append(child.get(i).copy());
            return objNodes;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    protected void setDataKey(String pKey) {
        _strKey = pKey;
    }

    /**
     * Succeeds only when validation passes and SaveData returns non-zero; SaveData is not called
     * when validation fails.
     */
    protected boolean validateForm(String pEvent) {
        if (!objForm.ValidateControls(pEvent))
            return false;

        int iRetVal = objForm.SaveData(pEvent);

        if (iRetVal == 0)
            return false;

        return true;
    }

    /**
     * Showing first shows the owning frame undecorated with the dialog's title. For a modal
     * dialog, super.setVisible(true) blocks until the dialog is hidden.
     */
    public void setVisible(boolean pValue) {
        if (pValue) {
            JFrame objFrame = (JFrame) getParent();
            objFrame.setTitle(getTitle());
            objFrame.setUndecorated(pValue);
            objFrame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            getParent().setVisible(pValue);
        }
        super.setVisible(pValue);
        if (!pValue)
            dispose();

    }

    /**
     * The flag stops a second call, such as the one from setVisible(false) after a dispose, from
     * repeating the work. The owning frame is disposed together with the dialog.
     */
    public void dispose() {
        if (_bDisposed)
            return;
        _bDisposed = true;
        super.dispose();
        ((JFrame) getParent()).dispose();
    }
}
