/*
 * Opens the types form in a fresh applet before each test and closes it afterwards. It works the
 * controls through mouse and key events dispatched on the EDT, and reads the results back on the
 * EDT as well. The click and key helpers send each event separately. itemsWithRows fills the list
 * view with four rows whose quantities sort differently as text and as numbers. The print and PDF
 * tests expect one page for each of the tab's two sheets, and one test prints a demo form whose
 * picture bytes are zeroed, passing as long as the preview dialog still opens.
 */
package com.garlevel.formApplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.model.NGHeaderRenderer;
import com.garlevel.formApplet.print.PagePreview;
import com.garlevel.formApplet.print.PrintDialog;

/**
 * The parts the form's controls are built of, used as a person uses them, on
 * src/test/resources/forms/types.ngf: a list view (Item, Qty) that sorts by a header click and
 * paints rows with Qty >= 10 white on red, an expandable repeater (Line, Count) with Add and
 * Remove, multi-line and masked text, a date picker, and a tab of two sheets (two pages).
 */
class FormPartsTest {

    /**
     * A new applet and its form builder are set up for each test and closed in close, so no state
     * carries from one test to the next.
     */
    private FormApplet applet;
    private ngfrmbld form;

    @BeforeEach
    void open() throws Exception {
        applet = Hosted.open("FormFileURL=file:src/test/resources/forms/types.ngf", "UserName=Ada (tester)");
        form = Hosted.form(applet);
    }

    @AfterEach
    void close() throws Exception {
        Hosted.close(applet);
    }

    /** a person's click at pX,pY on pComp: press, release, click */
    private static void click(Component pComp, int pX, int pY) throws Exception {
        // The three events are dispatched on the EDT in press, release, click order, because
        // listeners may react to any one of them. Only the press carries BUTTON1_DOWN_MASK, since
        // the button is no longer down once it is released.
        Hosted.onEdt(() -> {
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                pComp.dispatchEvent(new MouseEvent(pComp, id, System.currentTimeMillis(),
                        id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, pX, pY, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        Hosted.idle();
    }

    private NGListView itemsWithRows() throws Exception {
        NGListView lvw = (NGListView) Hosted.find(applet, "Types_Items");
        Hosted.onEdt(() -> {
            StringBuilder sb = new StringBuilder();
            // Builds one XML string of four ListItem elements, each with the item as its Tag and
            // first SubItem and the quantity as its second SubItem. The quantities 9, 12, 100 and
            // 10 sort as 9,10,12,100 by number but as 10,100,12,9 by text.
            for (String[] row : new String[][] { { "Pears", "9" }, { "apples", "12" }, { "Figs", "100" }, { "Dates", "10" } })
                sb.append("<ListItem><Tag>").append(row[0]).append("</Tag><SubItem>").append(row[0])
                        .append("</SubItem><SubItem>").append(row[1]).append("</SubItem></ListItem>");
            form.NGAddListItem("Types_Items", sb.toString());
            return null;
        });
        return lvw;
    }

    /**
     * Joins the values of column pCol with commas, in the view's current row order, for example
     * 9,10,12,100 after an ascending sort.
     */
    private static String column(NGListView pLvw, int pCol) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pLvw.getRowCount(); i++)
            sb.append(i == 0 ? "" : ",").append(pLvw.getValueAt(i, pCol));
        return sb.toString();
    }

    @Test
    void listViewSortsByAHeaderClickUpThenDown() throws Exception {
        NGListView lvw = itemsWithRows();
        JTableHeader header = lvw.getTableHeader();
        Rectangle qty = header.getHeaderRect(1);
        NGHeaderRenderer renderer = (NGHeaderRenderer) lvw.getColumnModel().getColumn(1).getHeaderRenderer();

        // A click in the middle of the Qty header cell must sort numerically ascending. A text
        // sort would give 10,100,12,9 here instead.
        click(header, qty.x + qty.width / 2, qty.height / 2);
        assertEquals("9,10,12,100", column(lvw, 1));
        // The Item column follows its rows, which shows that the sort moves whole rows and not a
        // single column.
        assertEquals("Pears,Dates,apples,Figs", column(lvw, 0));
        assertEquals(NGHeaderRenderer.ASCENDING, renderer.getState(1));

        // A second click on the same header flips the order to descending.
        click(header, qty.x + qty.width / 2, qty.height / 2);
        assertEquals("100,12,10,9", column(lvw, 1));
        assertEquals(NGHeaderRenderer.DESCENDING, renderer.getState(1));
        // Asks the header renderer for column 1's cell on the EDT; it must carry an icon for the
        // current sort state.
        assertNotNull(Hosted.onEdt(() -> ((JButton) renderer.getTableCellRendererComponent(lvw, "Qty", false, false, -1, 1)).getIcon()));
        // Tags follow their rows too: after the descending sort, row 0 holds Qty 100, which was
        // tagged Figs.
        assertEquals("Figs", ((com.garlevel.formApplet.model.NGTableModel) lvw.getModel()).getTagValue(0));
    }

    @Test
    void listViewPaintsTheRowsItsRuleMatchesInTheRuleColours() throws Exception {
        NGListView lvw = itemsWithRows();
        Color red = new Color(13369344);
        for (int row = 0; row < 4; row++) {
            int iRow = row;
            // the renderer is shared with the table's own painting, so its style is read on the EDT
            Object[] style = Hosted.onEdt(() -> {
                // prepareRenderer hands back the renderer after the table has set it up for this
                // cell, so the colours and font read here are the ones the rule applied.
                Component cell = lvw.prepareRenderer(lvw.getCellRenderer(iRow, 0), iRow, 0);
                return new Object[] { cell.getBackground(), cell.getForeground(), cell.getFont() };
            });
            // The rows stay in insertion order, so only row 0 (Pears, 9) falls below the rule's
            // Qty >= 10. The other three rows, including 10 itself, must get the red background,
            // white text and a bold font.
            if (iRow == 0) {
                assertNotEquals(red, style[0], "Qty 9");
            } else {
                assertEquals(red, style[0], "Qty " + lvw.getValueAt(iRow, 1));
                assertEquals(Color.white, style[1]);
                assertTrue(((Font) style[2]).isBold());
            }
        }
    }

    @Test
    void repeaterGainsARowByAddAndLosesTheChosenOneByRemove() throws Exception {
        ctrlRepeater rep = (ctrlRepeater) Hosted.find(applet, "repLines");
        Container header = (Container) Hosted.find(rep, "Header_Lines");
        JLabel add = null, remove = null;
        // Every child of the header is cast to JLabel. The label whose text is Add becomes add,
        // and any other label is taken as remove.
        for (Component comp : header.getComponents())
            if ("Add".equals(((JLabel) comp).getText()))
                add = (JLabel) comp;
            else
                remove = (JLabel) comp;
        assertEquals(2, rep.getRowCount()); // the header and one row
        Component count = rep.getCellControl(1, 1);
        assertEquals(count.getX() + count.getWidth(), header.getX() + header.getWidth()); // over both columns

        // Each Add click appends one row, so two clicks take the count from 2 to 4: the header
        // plus three rows.
        click(add, 2, 2);
        click(add, 2, 2);
        assertEquals(4, rep.getRowCount());
        JTextComponent second = (JTextComponent) rep.getCellControl(2, 0);
        JTextComponent third = (JTextComponent) rep.getCellControl(3, 0);
        // The new cell control must sit inside the repeater and be laid out below the first row's
        // control with a non-zero height.
        assertEquals(rep, second.getParent());
        assertTrue(second.getHeight() > 0 && second.getY() > rep.getCellControl(1, 0).getY());

        // Clicking into the second row makes it the chosen row, so Remove drops exactly that row.
        // The third row's control then moves up to index 2, and the removed control has no parent.
        click(second, 2, 2);
        click(remove, 2, 2);
        assertEquals(3, rep.getRowCount());
        assertEquals(third, rep.getCellControl(2, 0));
        assertEquals(null, second.getParent());
    }

    /** a key as a person presses it: each its own event */
    private static void key(JTextComponent pText, int pId, int pModifiers, int pCode, char pChar) throws Exception {
        Hosted.onEdt(() -> {
            // Each KeyEvent is dispatched by itself on the EDT, so typed characters and Ctrl
            // shortcuts reach the component as separate events.
            pText.dispatchEvent(new KeyEvent(pText, pId, System.currentTimeMillis(), pModifiers, pCode, pChar));
            return null;
        });
    }

    @Test
    void undoTakesBackWhatWasTypedAndNoMoreAndRedoPutsItBack() throws Exception {
        for (String name : new String[] { "Types_Notes", "Types_Phone" }) {
            JTextComponent text = (JTextComponent) Hosted.find(applet, name);
            String before = text.getText();
            Hosted.onEdt(() -> {
                text.setCaretPosition(name.endsWith("Phone") ? 1 : 0);
                return null;
            });
            for (char ch : "12".toCharArray())
                key(text, KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, ch);
            // Each of the two characters typed as a KEY_TYPED event is expected to give one undo
            // step.
            String typed = text.getText();
            assertNotEquals(before, typed);
            for (int i = 0; i < 3; i++) // one more than typed
                key(text, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED);
            // The third Ctrl+Z must find nothing left to undo and stop at the text as it was
            // before typing, without removing anything older.
            assertEquals(before, text.getText(), name);
            // Two Ctrl+Y presses redo both edits and restore the typed text.
            for (int i = 0; i < 2; i++)
                key(text, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_Y, KeyEvent.CHAR_UNDEFINED);
            assertEquals(typed, text.getText(), name);
        }
    }

    @Test
    void datePickerCalendarOpensAndThePickedDayLandsInItsText() throws Exception {
        NGDatePicker picker = (NGDatePicker) Hosted.find(applet, "Types_DueDate");
        JButton drop = null;
        // The drop-down button is taken as the last JButton child of the picker.
        for (Component comp : picker.getComponents())
            if (comp instanceof JButton)
                drop = (JButton) comp;
        JButton button = drop;
        Hosted.onEdt(() -> {
            button.doClick();
            return null;
        });
        // The calendar opens as an undecorated JFrame, and awaitWindow waits until one appears.
        Window calendar = Hosted.awaitWindow(w -> w instanceof JFrame && ((JFrame) w).isUndecorated());
        // the other months' days are grey
        JLabel day = Hosted.onEdt(() -> Hosted.first(calendar, JLabel.class,
                l -> "24".equals(l.getText()) && !Color.lightGray.equals(l.getForeground())));
        click(day, 2, 2);
        // The expected value is day 24 with the current month and year in dd/MM/yyyy form. The
        // calendar must also close once a day is picked.
        assertEquals(new SimpleDateFormat("'24'/MM/yyyy").format(new Date()), form.getNGValue("Types_DueDate"));
        assertTrue(!calendar.isShowing());
    }

    @Test
    void datePickerSendsItsDateInGregorianYearsWhateverTheLocale() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("th", "TH")); // Buddhist calendar: 2024 is 2567
        FormApplet thai = null;
        try {
            thai = Hosted.open("FormFileURL=file:src/test/resources/forms/types.ngf");
            // The bag sets the date in ISO form. Reading the bag back under the Thai default
            // locale must still give the year 2024.
            thai.setFieldValueBag("<Attributes><DueDate>2024-03-04 00:00:00.000</DueDate></Attributes>");
            Hosted.idle();
            String bag = thai.getFieldValueBag();
            assertTrue(bag.contains("<Value>2024-03-04"), bag);
        } finally {
            // The default locale is JVM-wide, so it is restored in finally to keep it from
            // reaching later tests.
            Locale.setDefault(locale);
            if (thai != null)
                Hosted.close(thai);
        }
    }

    @Test
    void printShowsAPreviewPageForEachPageOfTheForm() throws Exception {
        // print is queued with invokeLater instead of run through onEdt, which leaves the test
        // thread free to wait for the dialog that print opens.
        SwingUtilities.invokeLater(applet::print);
        PrintDialog dialog = (PrintDialog) Hosted.awaitWindow(w -> w instanceof PrintDialog);
        try {
            int pages = Hosted.onEdt(() -> {
                int n = 0;
                for (Component comp : dialog.getPreviewContainer().getComponents())
                    n += comp instanceof PagePreview && comp.isShowing() && comp.getHeight() > 0 ? 1 : 0;
                return n;
            });
            assertEquals(2, pages); // one for each sheet of the tab
        } finally {
            // The dialog is disposed in finally on the EDT, so it closes even when the count
            // fails.
            Hosted.onEdt(() -> {
                dialog.dispose();
                return null;
            });
        }
    }

    @Test
    void printShowsThePreviewWhenAPictureCannotBeDecoded(@TempDir File dir) throws Exception {
        // demo.ngf with its picture's bytes (from offset 14426 on) zeroed
        byte[] yForm = Files.readAllBytes(Paths.get("examples/demo.ngf"));
        // Zeroing everything from the picture's offset to the end leaves the form's text readable
        // but the image bytes unusable.
        Arrays.fill(yForm, 14426, yForm.length, (byte) 0);
        File file = new File(dir, "broken.ngf");
        Files.write(file.toPath(), yForm);
        FormApplet broken = Hosted.open("FormFileURL=" + file.toURI());
        try {
            SwingUtilities.invokeLater(broken::print);
            // The wait for the dialog is the whole check: the test passes as long as the preview
            // still opens despite the broken picture.
            Window dialog = Hosted.awaitWindow(w -> w instanceof PrintDialog);
            Hosted.onEdt(() -> {
                dialog.dispose();
                return null;
            });
        } finally {
            Hosted.close(broken);
        }
    }

    @Test
    void pdfExportWritesTheFormsPagesAsAPdfAReaderOpens(@TempDir File dir) throws Exception {
        File pdf = new File(dir, "form.pdf");
        Hosted.onEdt(() -> {
            form.exportAsPDF(pdf.getPath());
            return null;
        });
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(2, doc.getNumberOfPages());
            // Renders only the first page, at 36 DPI, which is enough to see whether anything was
            // drawn.
            java.awt.image.BufferedImage page = new PDFRenderer(doc).renderImageWithDPI(0, 36);
            int dark = 0;
            // A pixel whose blue channel is below 128 counts as dark, so an all-white page gives
            // 0.
            for (int x = 0; x < page.getWidth(); x++)
                for (int y = 0; y < page.getHeight(); y++)
                    dark += (page.getRGB(x, y) & 0xff) < 128 ? 1 : 0;
            assertNotEquals(0, dark, "the page shows the form");
        }
    }
}
