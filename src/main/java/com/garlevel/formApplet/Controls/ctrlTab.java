/*
 * A tabbed pane that builds one ContainerPanel per sheet from a TabInfo and keeps those sheets in
 * step with the tabs as they are hidden, shown or removed. Captions lose their '&' marks, which
 * set mnemonics, and single-line left or right tabs draw their captions with TextIcon. Selecting a
 * tab disables and hides every other sheet. Controls added to the pane are routed to the sheet
 * their TabInfo names, and enable and editable changes reach the sheets.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Icon.TextIcon;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.Structures.TabInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ctrlFactory;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.plaf.formx.ctrlTabUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ctrlTab extends JTabbedPane implements ngfCommandInterface,
        ctrlObjPropInterface, ctrlEnableLogicInterface, ChangeListener {

    private ngfrmbld ngfInstance;
    private String sName;
    private Hashtable CommandInfo;
    private ObjInfo objInfo;
    private ctrlEnableLogic objEnableLogic;
    private String _strSheetAttributes = null;
    /**
     * Visible sheets in tab order, so a position here equals the tab index.
     */
    private ArrayList _alTabSheets;
    /**
     * Hidden sheets, keyed by their original sheet number from the TabInfo.
     */
    private HashMap _hmHiddenTabSheets;
    /**
     * Visible sheets, keyed by their original sheet number.
     */
    private HashMap _hmTabSheets;
    /**
     * The icon each hidden sheet had, put back when it is shown again.
     */
    private HashMap _hmTabIcons = new HashMap();

    public ctrlTab(TabInfo tabInfo, ngfrmbld ngfInstance) {
        this.ngfInstance = ngfInstance;
        objInfo = tabInfo;
        objEnableLogic = new ctrlEnableLogic(this);
        setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        tabInfo.getSheetCount();
        sName = tabInfo.getName();
        _alTabSheets = new ArrayList();
        _hmHiddenTabSheets = new HashMap();
        _hmTabSheets = new HashMap();
        setTabPlacement(tabInfo.getTabPlace());
        StringBuffer stempStr = new StringBuffer(20);
        setTabPlacement(tabInfo.getTabPlace());
        for (int iCount = 0; iCount < tabInfo.getSheetCount(); iCount++) {

            int mnemonicIndex = -1;

            String text = tabInfo.getSheetCaption(iCount);
            String strCaption = text;
            // Each '&' is dropped, and mnemonicIndex ends as the length of the text after the last
            // '&'. For "Fi&le" the stripped caption is "File", and 4 - 2 = 2, so 'l' becomes the
            // mnemonic.
            while (text.indexOf('&') != -1) {
                stempStr.append(text.substring(0, text.indexOf('&')));
                text = text.substring(text.indexOf('&') + 1);
                mnemonicIndex = text.length();
            }
            stempStr.append(text);
            if (mnemonicIndex != -1)
                mnemonicIndex = stempStr.length() - mnemonicIndex;
            ContainerPanel ContentPanel = new ContainerPanel(ngfInstance);
            // Sheets are inset 2 pixels at the sides and 22 at the top, leaving room for the tab
            // row, and use absolute positioning.
            ContentPanel.setBounds(2, 22, objInfo.getWidth() - 4, objInfo.getHeight() - 25);
            ContentPanel.setLayout(null);

            ContentPanel.setName(strCaption);
            _alTabSheets.add(ContentPanel);
            _hmTabSheets.put(new Integer(iCount), ContentPanel);
            // Single-line left or right tabs get no title; a TextIcon draws the caption instead. A
            // caption containing "& " is shown unchanged, '&' included, and gets no mnemonic.
            if (tabInfo.isMultiLine() == false && (getTabPlacement() == RIGHT || getTabPlacement() == LEFT)) {
                if (strCaption.indexOf("& ") != -1)
                    addTab(null, new TextIcon(this, strCaption.toString(), 1), ContentPanel);
                else
                    addTab(null, new TextIcon(this, stempStr.toString(), 1), ContentPanel);
            } else {
                if (strCaption.indexOf("& ") != -1)
                    addTab(strCaption.toString(), ContentPanel);
                else
                    addTab(stempStr.toString(), ContentPanel);
            }
            setComponentAt(iCount, ContentPanel);

            if (strCaption.indexOf('&') != -1 && strCaption.indexOf("& ") == -1) {
                setDisplayedMnemonicIndexAt(iCount, mnemonicIndex);
                if (mnemonicIndex >= 0)
                    setMnemonicAt(iCount, stempStr.charAt(mnemonicIndex));
            }
            // The buffer is shared across sheets, so it must be emptied before the next caption.
            stempStr.setLength(0);
        }
        setUI(new ctrlTabUI());
        if (tabInfo.isMultiLine())
            setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        addChangeListener(ngfInstance.getTabClickListener());
        addChangeListener(this);
        addFocusListener(this.ngfInstance.getFocusListener());
        addKeyListener(this.ngfInstance.getKeyListener());
        this.setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));

        _strSheetAttributes = tabInfo.getSheetAttributes();


        // Only tabs with sheet attributes are registered with the form for sheet handling.
        if (_strSheetAttributes != null)
        {
            this.ngfInstance.addTabSheetHandlingCtrl(this);
        }
        // -1 means no color. A foreground color is applied only together with a background color.
        if (tabInfo.getTabBackColor()!=-1) {
            if(tabInfo.getTabForeColor()!=-1) {
            ((ctrlTabUI)getUI()).setSelectionColor(ctrlFactory.getColor(tabInfo.getTabBackColor()),
                    ctrlFactory.getColor(tabInfo.getTabForeColor()));
            }
            else {
                ((ctrlTabUI)getUI()).setSelectionColor(ctrlFactory.getColor(tabInfo.getTabBackColor()),null);
           }
        }
    }

    public void AddComponentOnSheet(int iSheet, JComponent component) {

        // iSheet is a position among the visible sheets, not an original sheet number.
        ContainerPanel cpTabSheet = (ContainerPanel) _alTabSheets.get(iSheet);
        cpTabSheet.add(component);
    }

    public void SetRegisteredCommands(Hashtable CommandInfoTable) {
        CommandInfo = CommandInfoTable;
    }

    public String getValueUserCommand(int iProperty) {
        return null;
    }

    public void setValueUserCommand(String Value, int iProperty) {

    }

    public void ProcessEvent(String sEventName) {
        if (CommandInfo != null) {
            RegisteredCommandInfo RegCommandInfo;
            RegCommandInfo = (RegisteredCommandInfo) CommandInfo.get(sEventName);
            if (RegCommandInfo != null) {
                ngfInstance.ExecuteExternalCommand(RegCommandInfo);
            }
        }
    }

    public void setBackground(Color bg) {
        // The list is null while the superclass constructor runs, so any call made then skips the
        // sheets. Later calls give each visible sheet the same background; hidden sheets are left
        // as they were.
        if(_alTabSheets!=null && _alTabSheets.size()>0) {
            for(int iCount=0;iCount<_alTabSheets.size();iCount++) {
                ContainerPanel cpTabSheet=(ContainerPanel)_alTabSheets.get(iCount);
                cpTabSheet.setBackground(bg);
            }
        }
        super.setBackground(bg);
    }

    /**
     * Returns the TabInfo name, not a name set through Component.setName.
     */
    public String getName() {
        return this.sName;
    }

    public int getTop() {
        return objInfo.getTop();
    }

    public int getLeft() {
        return objInfo.getLeft();
    }

    public void setLeft(int value) {

        objInfo.setLeft(value);
    }

    public void setTop(int value) {

        objInfo.setTop(value);
    }

    public void setHeight(int value) {
        objInfo.setHeight(value);
    }

    public void setWidth(int value) {

        objInfo.setWidth(value);
    }

    public ObjInfo getObjInfo() {
        return objInfo;
    }

    //Implement EnableState Logic to handle children too
    public void setEnabled(boolean enabled) {
        try {
            boolean bEnabledNew = objEnableLogic.setEnabled(enabled);
            boolean bEnabledOld = isEnabled();
            super.setEnabled(bEnabledNew);
            if (bEnabledOld != bEnabledNew) //If nothing has changed, no change to children will take place
                objEnableLogic.setEnabledChildren(bEnabledNew);
        } catch (Exception ex) {
        }
    }

    public ctrlEnableLogic getEnableLogicObject() {
        return objEnableLogic;
    }

    public void stateChanged(ChangeEvent e) {

        // Disable and hide every sheet except the selected one, then show the selected sheet

        if (getSelectedIndex() < 0)
            return;
        ContainerPanel cpTabSheet = null;
        // The event source is cast to ctrlTab, so this listener handles only ctrlTab events. The
        // second loop stops at whichever is smaller, the tab count or the list size.
        for (int iCount = 0; iCount < ((ctrlTab) e.getSource()).getSelectedIndex(); iCount++) {
            cpTabSheet = (ContainerPanel) _alTabSheets.get(iCount);
            if (cpTabSheet.isEnabled())
                cpTabSheet.setEnabled(false);
            if (cpTabSheet.isVisible())
                cpTabSheet.setVisible(false);

        }

        for (int iCount = ((ctrlTab) e.getSource()).getSelectedIndex() + 1;
             iCount < ((ctrlTab) e.getSource()).getTabCount() && iCount < _alTabSheets.size(); iCount++) {
            cpTabSheet = (ContainerPanel) _alTabSheets.get(iCount);
            if (cpTabSheet.isEnabled())
                cpTabSheet.setEnabled(false);
            if (cpTabSheet.isVisible())
                cpTabSheet.setVisible(false);

        }

        // The selected sheet is enabled and shown even if it was disabled before, then asked to
        // show its selected control.
        cpTabSheet = (ContainerPanel) _alTabSheets.get(((ctrlTab) e.getSource()).getSelectedIndex());
        cpTabSheet.setEnabled(true);
        cpTabSheet.setVisible(true);
        cpTabSheet.ShowSelectedControl();
    }

    public String getSheetAttributes()
    {
        return _strSheetAttributes;
    }

    public void RemoveSheet(int[] pIndex) {

        // The caller's array is sorted in place, and removal runs from the highest index down so
        // lower indices stay valid. For {3, 1}, tab 3 goes first, so index 1 still names the
        // intended sheet. A repeated index removes whichever sheet has moved into that position.
        // Indices are visible positions, and hidden sheets are not touched.
        Arrays.sort(pIndex);
        for (int i = pIndex.length - 1; i >= 0; i--) {
            // The panel is removed from the visible map by value, because that map is keyed by
            // original sheet number.
            _hmTabSheets.values().remove(_alTabSheets.remove(pIndex[i]));
            remove(pIndex[i]);
        }
    }

    public void print(Graphics g) {
        // While a hidden form prints, wrap layout lays out every tab header. The previous layout
        // is set again afterwards.
        int iOldPolicy = getTabLayoutPolicy();
        if (ngfInstance.isHidden())
            setTabLayoutPolicy(WRAP_TAB_LAYOUT);
        super.print(g);
        if (ngfInstance.isHidden())
            setTabLayoutPolicy(iOldPolicy);
    }

    /**
     * pIndex is the original sheet number. Showing inserts the sheet at its rank among the visible
     * keys. With sheets 0 to 3 and sheets 1 and 2 hidden, showing 2 sorts the keys {0, 2, 3} and
     * inserts at position 1.
     */
    public void setVisibleAt(int pIndex, boolean pValue) {

        ContainerPanel cpTabSheet = null;
        Integer intIndex = new Integer(pIndex);
        if (pValue == true) {   //Add the component
            cpTabSheet = (ContainerPanel) _hmHiddenTabSheets.get(intIndex);
            if (cpTabSheet != null) {
                _hmTabSheets.put(intIndex, cpTabSheet);
                _hmHiddenTabSheets.remove(intIndex);
                //load & sort the list
                Integer[] iKeys = (Integer[]) _hmTabSheets.keySet().toArray(new Integer[_hmTabSheets.size()]);
                Arrays.sort(iKeys);
                //Fetch the position at which the tab is to be added
                int iIndex = Arrays.binarySearch(iKeys, intIndex);
                if (iIndex > -1) {
                    _alTabSheets.add(iIndex, cpTabSheet);
                    //Add the tab
                    insertTab(cpTabSheet.getSheetCaption(), (Icon) _hmTabIcons.get(cpTabSheet), cpTabSheet, null, iIndex);
                }
            }
        }
            else {    //Remove the Tab
            cpTabSheet = (ContainerPanel) _hmTabSheets.get(intIndex);
            if (cpTabSheet != null) {
                int iIndexOnTab = _alTabSheets.indexOf(cpTabSheet);
                // The title is kept on the panel and the icon in _hmTabIcons, because removing the
                // tab discards both.
                cpTabSheet.setSheetCaption(getTitleAt(iIndexOnTab));
                _hmTabIcons.put(cpTabSheet, getIconAt(iIndexOnTab));
                _hmHiddenTabSheets.put(intIndex, cpTabSheet);
                _hmTabSheets.remove(intIndex);
                _alTabSheets.remove(iIndexOnTab);
                remove(iIndexOnTab);
            }
        }
        // Fired even when nothing changed, such as showing a sheet that is already visible, so
        // change listeners reapply sheet visibility after every call.
        fireStateChanged();
    }

    /**
     * Only visible sheets are changed; hidden sheets keep their previous editability.
     */
    public void setEditable(boolean pValue) {
        //Gather the Tab Sheets and set the editablity
        for (int i = 0; i < _alTabSheets.size(); i++) {
            ContainerPanel cpTabSheet = (ContainerPanel) _alTabSheets.get(i);
            cpTabSheet.setEditable(pValue);
        }
    }

    /**
     * pIndex is a visible position, so once sheets are hidden it may differ from the original
     * sheet number.
     */
    public void setEditableAt(int pIndex, boolean pValue) {
        if ((pIndex<_alTabSheets.size())) {
            ContainerPanel cpTabSheet = (ContainerPanel) _alTabSheets.get(pIndex);
            if (cpTabSheet != null) {
                cpTabSheet.setEditable(pValue);
            }
        }
    }

    public void setFont(Font font)
    {
        super.setFont(font);
        // objInfo is null while the superclass constructor runs, so this guard keeps the TabInfo
        // cast out of any call made then.
        if(objInfo==null)
            return;
        // Vertical tabs draw their captions as icons, which must be resized for the new font
        if (((TabInfo) objInfo).isMultiLine() == false && (getTabPlacement() == RIGHT || getTabPlacement() == LEFT)) {
            for (int iCount=0;iCount<getTabCount();iCount++) {
                Icon objTabIcon=getIconAt(iCount);
                ((TextIcon)objTabIcon).calculateIconDimensions();
            }
        }
    }

    public Component add(Component comp) {

        if (comp instanceof ctrlObjPropInterface) {
            //Fetch the connected control
            ctrlObjPropInterface objCtrlChild = (ctrlObjPropInterface) comp;
        //Get the sheet on which it is to be placed
            int iSheet = ((TabInfo) objInfo).getSheetForControl(objCtrlChild.getObjInfo().getId());

        //Add it on the ContentPane
            AddComponentOnSheet(iSheet, (JComponent) comp);

            // Returning here keeps the control off the tab row. Any other component goes to
            // JTabbedPane.add and becomes a tab of its own, titled with the component's name.
            return comp;
        }

        //Other components are added to the tab pane directly
        return super.add(comp);
    }

    /**
     * pSheetIndex is a visible position in tab order.
     */
    public JComponent getTabSheet(int pSheetIndex) {
        return (JComponent) _alTabSheets.get(pSheetIndex);
    }
}
