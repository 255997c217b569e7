/*
 * Calls the form's public NG… methods on the event thread, as a user class does, and checks the
 * Swing components they change. Each test gets a fresh demo form from BeforeEach, and AfterEach
 * closes it. Values set inside Hosted.onEdt are read back afterwards, either from the components
 * or through the getters, which go through onEdt where they may touch the UI. The helpers row,
 * rows and items build list-item XML and turn tables, lists and combos into strings, so a whole
 * model can be compared in one assertion.
 */
package com.garlevel.formApplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import nu.xom.Element;
import nu.xom.Nodes;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.event.NGEvent;
import com.garlevel.formApplet.event.NGPickListAdapter;

/** The form's public NG… methods, called on the EDT as a form's user class calls them. */
class UserApiTest {

    private FormApplet applet;
    private ngfrmbld form;

    @BeforeEach
    void open() throws Exception {
        applet = Hosted.openDemo();
        form = Hosted.form(applet);
    }

    @AfterEach
    void close() throws Exception {
        Hosted.close(applet);
    }

    private Component comp(String pName) {
        return Hosted.find(applet, pName);
    }

    @Test
    void itemsOfCombosAndLists() throws Exception {
        JComboBox<?> combo = (JComboBox<?>) comp("Demo_Colour");
        JList<?> list = (JList<?>) comp("Demo_Size");
        Hosted.onEdt(() -> {
            // Adding appends at the end and removing at 0 shifts the rest down, so the combo ends
            // as Green, Blue, White and index 2 selects the added White.
            form.NGAddItem("Demo_Colour", "White", "W");
            form.NGRemoveItemAt("Demo_Colour", 0);
            form.setNGListIndex("Demo_Colour", 2);
            form.NGAddItem("Demo_Size", "Huge");
            form.NGRemoveItemAt("Demo_Size", 1);
            // For the list, Huge is appended and index 1 removed, so it ends as Small, Large, Huge
            // and index 2 is Huge.
            form.setNGListIndex("Demo_Size", 2);
            return null;
        });
        assertEquals("[Green, Blue, White]", items(combo.getItemCount(), combo::getItemAt));
        assertEquals("White", String.valueOf(combo.getSelectedItem()));
        // For a combo, getNGValue gives the selected item's value "W", not its text "White".
        assertEquals("W", form.getNGValue("Demo_Colour"));
        assertEquals("[Small, Large, Huge]", items(list.getModel().getSize(), list.getModel()::getElementAt));
        assertEquals("Huge", list.getSelectedValue());
        assertEquals("Large", form.getNGValueAt("Demo_Size", 1));

        Hosted.onEdt(() -> {
            // Index -1 clears the selection, after which getNGSelectedItemText returns null.
            form.setNGListIndex("Demo_Colour", -1);
            form.NGClear("Demo_Size");
            return null;
        });
        assertEquals(-1, combo.getSelectedIndex());
        assertNull(Hosted.onEdt(() -> form.getNGSelectedItemText("Demo_Colour")));
        assertEquals(0, list.getModel().getSize());
    }

    @Test
    void aListSetByAUserCommandGivesTheComboItsValues() throws Exception {
        JComboBox<?> combo = (JComboBox<?>) comp("Demo_Colour");
        Hosted.onEdt(() -> {
            ((ngfCommandInterface) combo).setValueUserCommand("Cyan\u00b5Pink\u00b5", 1);
            form.setNGListIndex("Demo_Colour", 1);
            return null;
        });
        // Index 1 selects Pink, and for items set this way the value read back is the item's text.
        assertEquals("Pink", form.getNGValue("Demo_Colour"));
    }

    @Test
    void enableVisibleAndLock() throws Exception {
        JComboBox<?> combo = (JComboBox<?>) comp("Demo_Colour");
        Hosted.onEdt(() -> {
            form.setNGEnable("Demo_Name", false);
            form.setNGVisible("cmdSave", false);
            form.setNGVisible("Demo_Size", false);
            form.setNGLocked("Demo_Notes", false);
            form.setNGLocked("Demo_Colour", false);
            // After setNGLocked(…, false), the selection is asked to change to index 2; the
            // assertions below require the combo to stay at index 0 and the notes box to be
            // read-only.
            combo.setSelectedIndex(2);
            return null;
        });
        assertFalse(comp("Demo_Name").isEnabled());
        assertFalse(comp("cmdSave").isVisible());
        // The list sits inside a scroll pane, and hiding the list hides that pane, so the ancestor
        // is the one checked.
        assertFalse(SwingUtilities.getAncestorOfClass(javax.swing.JScrollPane.class, comp("Demo_Size")).isVisible());
        assertFalse(((JTextComponent) comp("Demo_Notes")).isEditable());
        assertEquals(0, combo.getSelectedIndex());
        assertFalse(form.isNGEnable("Demo_Name"));
        assertFalse(form.isNGLocked("Demo_Notes"));
    }

    @Test
    void foreAndBackColours() throws Exception {
        Hosted.onEdt(() -> {
            // Colours are given with blue in the high byte and red in the low byte: 0x00FFFF is
            // red and green at full strength, which is yellow, and 0x0000FF is red.
            form.setNGBackColor("Demo_Phone", 0x00FFFF);
            form.setNGForeColor("Demo_Phone", 0x0000FF);
            return null;
        });
        assertEquals(Color.YELLOW, comp("Demo_Phone").getBackground());
        assertEquals(Color.RED, comp("Demo_Phone").getForeground());
        // The getters return the same ints that were set, not the AWT colour's RGB value.
        assertEquals(0x00FFFF, (int) Hosted.onEdt(() -> form.getNGBackColor("Demo_Phone")));
        assertEquals(0x0000FF, (int) Hosted.onEdt(() -> form.getNGForeColor("Demo_Phone")));
    }

    @Test
    void tabSheets() throws Exception {
        JTabbedPane tab = (JTabbedPane) comp("tabMain");
        Hosted.onEdt(() -> {
            form.setNGSelectedTab("tabMain", 1);
            form.setNGTabEnable("tabMain", 0, false);
            form.setNGTabCaption("tabMain", 1, "Misc");
            return null;
        });
        assertEquals(1, tab.getSelectedIndex());
        assertFalse(tab.isEnabledAt(0));
        assertEquals("Misc", tab.getTitleAt(1));

        Hosted.onEdt(() -> {
            form.setNGTabVisible("tabMain", 0, false);
            return null;
        });
        // Hiding sheet 0 removes it from the pane, so only one tab is left and Misc moves to index
        // 0.
        assertEquals(1, tab.getTabCount());
        assertEquals("Misc", tab.getTitleAt(0));
        Hosted.onEdt(() -> {
            form.setNGTabVisible("tabMain", 0, true);
            return null;
        });
        // Showing the sheet again puts General back at index 0, its place before it was hidden.
        assertEquals("General", tab.getTitleAt(0));
    }

    @Test
    void listViewColumnsAndRows() throws Exception {
        JTable table = (JTable) comp("Demo_Items");
        Hosted.onEdt(() -> {
            // The table goes from Pen 3, Ink 1, Cap 2 to Pencil 5, Ink 1, Cap 2 after the modify,
            // and to Pencil 5, Ink 1 after the removal. NGInsertRow then adds Nib 7 from the
            // associated name and notes boxes. Sorting ascending on Item gives the order checked
            // below.
            form.NGAddListItem("Demo_Items", "<ListItems>" + row("Pen", "3") + row("Ink", "1") + row("Cap", "2")
                    + "</ListItems>");
            form.NGModifyListViewAt("Demo_Items", 0, row("Pencil", "5"));
            form.NGRemoveItemAt("Demo_Items", 2);
            form.setNGAssociatedControls("Demo_Items", new String[] { "Demo_Name", "Demo_Notes" });
            form.setNGListIndex("Demo_Items", 1);
            form.setNGValue("Demo_Name", "Nib");
            form.setNGValue("Demo_Notes", "7");
            form.ExecuteExternalCommand("NGInsertRow", "Demo_Items");
            form.sortNGListview("Demo_Items", "Item", true);
            form.NGModifyColumnHeader("Demo_Items", 1, "Count");
            form.setNGColumnWidth("Demo_Items", 1, 40);
            return null;
        });
        assertEquals("[Ink 1, Nib 7, Pencil 5]", rows(table));
        assertEquals("Count", table.getColumnModel().getColumn(1).getHeaderValue());
        // The width is set on the column's preferred width.
        assertEquals(40, table.getColumnModel().getColumn(1).getPreferredWidth());

        Hosted.onEdt(() -> {
            form.NGClear("Demo_Items");
            return null;
        });
        assertEquals(0, table.getRowCount());
    }

    @Test
    void pickList() throws Exception {
        NGPickList[] pick = new NGPickList[1];
        Hosted.onEdt(() -> {
            // Asks for a pick list over Demo_Name with the columns Code and Name.
            pick[0] = form.getNGPickList("Demo_Name", "Code,Name", false);
            pick[0].addPickListListener(new NGPickListAdapter() {
                public void NGPickList_Loading(NGEvent e) {
                    // The loading event supplies the two rows, so the dialog has data each time it
                    // is shown.
                    pick[0].populateData(Arrays.asList(Arrays.asList("A1", "Alpha"), Arrays.asList("B2", "Beta")));
                }

                public void btnOk_Clicked(NGEvent e) {
                    // Column 1 of the first selected row is the Name value that is copied into the
                    // text box.
                    form.setNGValue("Demo_Name", ((List<?>) pick[0].getSelectedData().get(0)).get(1).toString());
                    pick[0].setVisible(false);
                }
            });
            // The pick list is a modal dialog, so showing it directly would block onEdt; it is
            // queued instead.
            SwingUtilities.invokeLater(() -> pick[0].setVisible(true));
            return null;
        });
        JDialog dialog = (JDialog) Hosted.awaitWindow(w -> w == pick[0]);
        Hosted.onEdt(() -> {
            // Selecting row 1 makes OK copy "Beta".
            Hosted.first(dialog, JTable.class, c -> true).setRowSelectionInterval(1, 1);
            Hosted.first(dialog, AbstractButton.class, c -> "OK".equals(c.getText())).doClick();
            return null;
        });
        Hosted.idle();
        assertFalse(dialog.isShowing());
        assertEquals("Beta", ((JTextComponent) comp("Demo_Name")).getText());
    }

    @Test
    void controlNamesEachOnce() throws Exception {
        List<String> names = Arrays.asList(Hosted.onEdt(form::getNGControlNames));
        assertTrue(names.contains("Demo_Name") && names.contains("tabMain"), names.toString());
        // A set of the names is the same size as the list only when no name repeats.
        assertEquals(new HashSet<String>(names).size(), names.size(), names.toString());
    }

    @Test
    void fieldDataXmlKeepsMarkupInValuesAsText() throws Exception {
        String strXml = Hosted.onEdt(() -> {
            form.setNGValue("Demo_Name", "Smith & Sons <Ltd>");
            // The returned XML is a run of Field elements, so it is wrapped in one root element
            // before parsing.
            return form.PrepareFieldDataXML();
        });
        Nodes values = new nu.xom.Builder().build("<Fields>" + strXml + "</Fields>", null).query("//Field[Name='DEMO_NAME']/Value");
        // Parsing gives back the raw text with & and <, so the form escaped them when writing the
        // XML.
        assertEquals("Smith & Sons <Ltd>", values.get(0).getValue());
    }

    @Test
    void subForms() throws Exception {
        Nodes[] back = new Nodes[1];
        Nodes data = new Nodes(new Element("Remark"));
        ((Element) data.get(0)).appendChild("Fragile");
        // openSubForm blocks until the sub-form closes and returns its data, so it is queued and
        // its result passed out through the array.
        SwingUtilities.invokeLater(() -> back[0] = form.openSubForm("cmdDetails_1", data));
        Window sub = Hosted.awaitWindow(w -> w instanceof SubForm);
        Hosted.onEdt(() -> {
            JTextComponent remark = (JTextComponent) Hosted.find(sub, "Det_Remark");
            assertEquals("Fragile", remark.getText());
            remark.setText("Handle with care");
            // WINDOW_CLOSING runs the sub-form's close handling, which hands the edited remark
            // back as openSubForm's result.
            sub.dispatchEvent(new WindowEvent(sub, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        // Waits for the queued openSubForm call to return before its result is read.
        Hosted.idle();
        assertEquals("Handle with care", back[0].get(0).getValue());
    }

    @Test
    void tabAndShiftTabWhenEveryControlIsDisabled() throws Exception {
        Component[] next = new Component[2];
        Hosted.onEdt(() -> {
            for (String name : form.getNGControlNames())
                form.setNGEnable(name, false);
            Component name = comp("Demo_Name");
            Container root = name.getFocusCycleRootAncestor();
            next[0] = root.getFocusTraversalPolicy().getComponentAfter(root, name);
            next[1] = root.getFocusTraversalPolicy().getComponentBefore(root, name);
            return null;
        });
        // Both Tab and Shift+Tab must yield null rather than looping or landing on a disabled
        // control.
        assertNull(next[0]);
        assertNull(next[1]);
    }

    private static String row(String pItem, String pQty) {
        // Each row has an empty Tag, then one SubItem per column: the item and then the quantity.
        return "<ListItem><Tag/><SubItem>" + pItem + "</SubItem><SubItem>" + pQty + "</SubItem></ListItem>";
    }

    private static String rows(JTable pTable) {
        List<String> rows = new ArrayList<String>();
        // Each row is rendered as its first two cells joined by a space, in view order, for
        // example "Ink 1".
        for (int r = 0; r < pTable.getRowCount(); r++)
            rows.add(pTable.getValueAt(r, 0) + " " + pTable.getValueAt(r, 1));
        return rows.toString();
    }

    /**
     * Taking an IntFunction lets combo items and list-model elements go through the same helper.
     */
    private static String items(int pCount, java.util.function.IntFunction<?> pItem) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < pCount; i++)
            items.add(String.valueOf(pItem.apply(i)));
        return items.toString();
    }

}
