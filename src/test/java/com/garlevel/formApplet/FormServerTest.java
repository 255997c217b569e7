/*
 * Starts one FormServer for the whole class and opens the example form against it through
 * Hosted.openServed. It then drives the form builder's database calls. Selects come back as rows
 * of strings. A batch of writes either takes effect as a whole or not at all. An empty condition
 * makes a save insert. Rows imported from CSV and XLS files save to the database and come back on
 * reload. A fragment frame is filled from JSObject data, and a template print hands its HTML to
 * the page.
 */
package com.garlevel.formApplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import host.FormServer;
import netscape.javascript.JSObject;

/** The applet's calls to its server, answered by the server stand-in with examples/demo.sql and the example forms. */
class FormServerTest {

    static HttpServer server;

    @BeforeAll
    static void start() throws Exception {
        server = FormServer.start("port=0");
    }

    @AfterAll
    static void stop() {
        // Stops the server once all tests are done, with no wait for exchanges still running.
        server.stop(0);
    }

    /** the example form with WFGeneralData pointing at the server, plus pMore elements */
    static FormApplet open(String pMore) throws Exception {
        return Hosted.openServed(server, pMore);
    }

    /**
     * Builds the expected result as a Vector of Vector<String> rows, one per array given, so
     * assertEquals compares it element by element with what ExecuteSelectQuery returns.
     */
    static List<Vector<String>> rows(String[]... pRows) {
        Vector<Vector<String>> rows = new Vector<Vector<String>>();
        for (String[] row : pRows)
            rows.add(new Vector<String>(Arrays.asList(row)));
        return rows;
    }

    @Test
    void selectsReadTheDatabaseAsRowsOrAsDataListXml() throws Exception {
        // Runs once as is and once with the page language set to ASP; both runs must give the same
        // rows, and the message argument names the run that failed.
        for (String more : new String[] { "", "<PageLang>ASP</PageLang>" }) {
            FormApplet applet = open(more);
            try {
                ngfrmbld form = Hosted.form(applet);
                assertEquals(rows(new String[] { "Barcelona" }, new String[] { "Berlin" }),
                        form.ExecuteSelectQuery("Select top 2 City From Cities Where City Like N'B%' Order by City asc"), more);
                assertEquals(rows(new String[] { "Grace Hopper", "(212) 555-0103", "Red" }),
                        form.ExecuteSelectQuery("Select Name, Phone, Colour from Customers Where Name = N'Grace Hopper'"), more);
            } finally {
                Hosted.close(applet);
            }
        }
        FormApplet applet = open("");
        try {
            // A select that matches no row must return an empty list.
            assertEquals(new Vector<Object>(), Hosted.form(applet).ExecuteSelectQuery("Select City From Cities Where City = N'Atlantis'"));
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void writesRunInOneTransaction() throws Exception {
        FormApplet applet = open("");
        try {
            ngfrmbld form = Hosted.form(applet);
            String strSelect = "Select Item, Qty From TItems Where ItemIndex = 40 Order by Item";
            // Both inserted rows carry ItemIndex 40, which the select filters on, and they must
            // read back in Item order.
            assertTrue(form.saveNGDataIntoDataSource("Insert into TItems(Item, Qty, ItemIndex, ItemType) Select N'Gear', N'4', '40', 'F' Union All Select N'Cog', N'5', '40', 'F'"));
            assertEquals(rows(new String[] { "Cog", "5" }, new String[] { "Gear", "4" }), form.ExecuteSelectQuery(strSelect));

            // The second statement fails on an unknown table, so the save returns false. The
            // delete before it must not take effect either, which leaves both rows in place.
            assertFalse(form.saveNGDataIntoDataSource(new java.util.ArrayList<String>(Arrays.asList(
                    "Delete from TItems Where ItemIndex = 40", "Insert into NoSuchTable Values(1)"))));
            assertEquals(2, form.ExecuteSelectQuery(strSelect).size());
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void aSaveWithAnEmptyConditionInsertsTheRow() throws Exception {
        FormApplet applet = open("");
        try {
            ngfrmbld form = Hosted.form(applet);
            Hosted.onEdt(() -> {
                form.setNGValue("Demo_Name", "Valletta");
                return null;
            });
            // With an empty condition, the save inserts the field's value into the City column.
            // The row is deleted afterwards, so later runs against the same database start without
            // it.
            assertTrue(form.saveNGDataIntoDataSource("Demo_Name", "Cities", "City", ""));
            assertEquals(rows(new String[] { "Valletta" }), form.ExecuteSelectQuery("Select City From Cities Where City = N'Valletta'"));
            assertTrue(form.saveNGDataIntoDataSource("Delete from Cities Where City = N'Valletta'"));
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void aFailedListSaveIsTriedAgainOnTheNextSave(@TempDir File pDir) throws Exception {
        File csv = new File(pDir, "items.csv");
        // The quantity is a word rather than a number. SaveData must return 0 both times, and the
        // second call shows the unsaved row is kept and tried again rather than dropped.
        Files.write(csv.toPath(), "Gear,four\n".getBytes(StandardCharsets.UTF_8));
        FormApplet applet = open("");
        try {
            importFile(applet, csv, 1);
            assertEquals(0, applet.SaveData());
            assertEquals(0, applet.SaveData()); // the rows are still unsaved
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void theFragmentFrameLoadsItsFragmentWithItsData() throws Exception {
        // The fragment data is set before the applet opens, because the frame is filled while the
        // form loads. It is cleared in finally, so other tests see none of it.
        JSObject.fragmentData.put("Contact", "<Attributes><Contact_Email>ada@example.org</Contact_Email></Attributes>");
        FormApplet applet = open("");
        try {
            Container frame = (Container) Hosted.find(applet, "fraContact");
            // The bag's Contact_Email element must fill the control named Demo_Contact_Email
            // inside the frame.
            assertEquals("ada@example.org", ((JTextComponent) Hosted.find(frame, "Demo_Contact_Email")).getText());
        } finally {
            JSObject.fragmentData.clear();
            Hosted.close(applet);
        }
    }

    /** picks pFile in the chooser that the user class's getNGDataFromFile opens, and waits for its rows */
    static void importFile(FormApplet pApplet, File pFile, int pRows) throws Exception {
        ngfrmbld form = Hosted.form(pApplet);
        // getNGDataFromFile is queued on the EDT because it opens a file chooser, which the test
        // thread then has to find and answer.
        SwingUtilities.invokeLater(() -> form.getNGDataFromFile("Demo_Items"));
        // The window wanted is a dialog that holds a JFileChooser.
        JDialog dialog = (JDialog) Hosted.awaitWindow(w -> w instanceof JDialog && Hosted.first(w, JFileChooser.class, c -> true) != null);
        Hosted.onEdt(() -> {
            JFileChooser chooser = Hosted.first(dialog, JFileChooser.class, c -> true);
            chooser.setSelectedFile(pFile);
            chooser.approveSelection();
            return null;
        });
        // Polls the table's row count on the EDT every 50 ms for up to 10 seconds. On timeout it
        // returns without failing, leaving the caller's assertions to catch the shortfall.
        long lEnd = System.currentTimeMillis() + 10000;
        while (Hosted.onEdt(() -> ((JTable) Hosted.find(pApplet, "Demo_Items")).getRowCount()) < pRows && System.currentTimeMillis() < lEnd)
            Thread.sleep(50);
    }

    /** the list view's rows, as "item,qty;" each */
    static String items(FormApplet pApplet) throws Exception {
        ngfrmbld form = Hosted.form(pApplet);
        return Hosted.onEdt(() -> {
            StringBuilder rows = new StringBuilder();
            // Reads columns 0 and 1 of each row through getNGValue; for the first CSV line this
            // gives Gear,4;.
            for (int i = 0; i < ((JTable) Hosted.find(pApplet, "Demo_Items")).getRowCount(); i++)
                rows.append(form.getNGValue("Demo_Items", i, 0)).append(',').append(form.getNGValue("Demo_Items", i, 1)).append(';');
            return rows.toString();
        });
    }

    @Test
    void csvAndXlsFilesImportIntoTheListViewAndSaveToItsTable(@TempDir File pDir) throws Exception {
        File csv = new File(pDir, "items.csv");
        Files.write(csv.toPath(), "Gear,4\nCog,5\n".getBytes(StandardCharsets.UTF_8));
        File xls = new File(pDir, "items.xls");
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
            Row row = book.createSheet().createRow(0);
            row.createCell(0).setCellValue("Pin");
            row.createCell(1).setCellValue(3);
            book.write(out);
        }
        FormApplet applet = open("");
        try {
            importFile(applet, csv, 2);
            // The XLS rows are appended after the two CSV rows rather than replacing them, giving
            // three rows. The numeric cell must read back as 3.
            importFile(applet, xls, 3);
            assertEquals("Gear,4;Cog,5;Pin,3;", items(applet));
            // A successful save must return 1.
            assertEquals(1, applet.SaveData());
            // Clearing the list view means the rows seen after the reload can only come from the
            // database.
            Hosted.onEdt(() -> {
                ((AbstractButton) Hosted.find(applet, "cmdClear")).doClick();
                return null;
            });
            assertEquals("", items(applet));
        } finally {
            Hosted.close(applet);
        }
        FormApplet reloaded = open(""); // its LOAD reads the rows back from TItems
        try {
            assertEquals("Gear,4;Cog,5;Pin,3;", items(reloaded));
        } finally {
            Hosted.close(reloaded);
        }
    }

    @Test
    void aTemplatePrintHandsThePageItsHtml() throws Exception {
        FormApplet applet = open("");
        try {
            ngfrmbld form = Hosted.form(applet);
            Hosted.onEdt(() -> {
                form.setNGValue("Demo_Name", "Ada Lovelace");
                form.printTemplate("/templates/order.jsp", "Customer,Demo_Name");
                return null;
            });
            List<Object[]> pages = Hosted.calls("openFBDTemplate");
            assertEquals(1, pages.size());
            // The page must receive exactly one openFBDTemplate call, and its first argument must
            // hold a table row that pairs the Customer caption with Demo_Name's value.
            assertTrue(String.valueOf(pages.get(0)[0]).contains("<tr><th>Customer</th><td>Ada Lovelace</td></tr>"), String.valueOf(pages.get(0)[0]));
        } finally {
            Hosted.close(applet);
        }
    }
}
