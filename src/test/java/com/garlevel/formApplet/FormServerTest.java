package com.garlevel.formApplet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garlevel.formApplet.wsclient.WSManager;
import com.sun.net.httpserver.HttpServer;

import host.FormServer;

/** The applet's calls to its server, answered by the server stand-in with examples/demo.sql and the example forms. */
class FormServerTest {

    static HttpServer server;

    @BeforeAll
    static void start() throws Exception {
        server = FormServer.start("port=0");
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /** the example form with WFGeneralData pointing at the server, plus pMore elements */
    static FormApplet open(String pMore) throws Exception {
        return Hosted.openDemo("WFGeneralData=<WFGeneralData><EngineName>demo</EngineName><ServletPath>http://127.0.0.1:"
                + server.getAddress().getPort() + "/forms</ServletPath><JTSIP>127.0.0.1</JTSIP><JTSPORT>0</JTSPORT>"
                + "<DMSSessionId>7</DMSSessionId>" + pMore + "</WFGeneralData>");
    }

    static List<Vector<String>> rows(String[]... pRows) {
        Vector<Vector<String>> rows = new Vector<Vector<String>>();
        for (String[] row : pRows)
            rows.add(new Vector<String>(Arrays.asList(row)));
        return rows;
    }

    @Test
    void selectsReadTheDatabaseAsRowsOrAsDataListXml() throws Exception {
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
            assertTrue(form.saveNGDataIntoDataSource("Insert into TItems(Item, Qty, ItemIndex, ItemType) Select N'Gear', N'4', '40', 'F' Union All Select N'Cog', N'5', '40', 'F'"));
            assertEquals(rows(new String[] { "Cog", "5" }, new String[] { "Gear", "4" }), form.ExecuteSelectQuery(strSelect));

            assertFalse(form.saveNGDataIntoDataSource(new java.util.ArrayList<String>(Arrays.asList(
                    "Delete from TItems Where ItemIndex = 40", "Insert into NoSuchTable Values(1)"))));
            assertEquals(2, form.ExecuteSelectQuery(strSelect).size());
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void subFormsAndFragmentsComeCompressed() throws Exception {
        FormApplet applet = open("");
        try {
            ngfrmbld form = Hosted.form(applet);
            SubForm sub = Hosted.onEdt(() -> form.getNGSubForm("", "demo.ngf"));
            try {
                assertTrue(Hosted.find(sub, "Demo_Name") instanceof JTextComponent);
            } finally {
                Hosted.onEdt(() -> {
                    sub.dispose();
                    return null;
                });
            }

            Hosted.onEdt(() -> {
                form.fetchFragment("fraAddress", "demo", "Addr");
                return null;
            });
            assertTrue(Hosted.find((Container) Hosted.find(applet, "fraAddress"), "Demo_Items") != null);
            List<Object[]> fetches = Hosted.calls("fetchFragmentData"); // the form's own fragment frame came first, at LOAD
            assertArrayEquals(new Object[] { "Addr" }, fetches.get(fetches.size() - 1));
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void webServicesAnswerValuesOrAFault() throws Exception {
        FormApplet applet = open("");
        try {
            ngfrmbld form = Hosted.form(applet);
            String strService = "<Service Name=\"Calc\" Port=\"CalcPort\" Oprn=\"%s\" TOI=\"30\"><WSDL>calc.wsdl</WSDL>"
                    + "<Parameters><A>Demo_Name</A><B>Demo_Notes</B></Parameters><Return><Sum>Demo_Notes</Sum><FaultDesc>Demo_Notes</FaultDesc></Return></Service>";
            WSManager.getManager().registerService("Demo_Name.Click",
                    "<WS>" + String.format(strService, "Add") + String.format(strService, "Multiply") + "</WS>");
            for (String[] call : new String[][] { { "Add", "42" }, { "Multiply", "unknown operation Multiply" } }) {
                Hosted.onEdt(() -> {
                    form.setNGValue("Demo_Name", "2");
                    form.setNGValue("Demo_Notes", "40");
                    form.executeWebservice("Demo_Name", "Click", "Calc", call[0]);
                    return null;
                });
                assertEquals(call[1], form.getNGValue("Demo_Notes"));
            }
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void anXlsFileImportsIntoAListView(@TempDir File pDir) throws Exception {
        File xls = new File(pDir, "items.xls");
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
            Row row = book.createSheet().createRow(0);
            row.createCell(0).setCellValue("Bolt");
            row.createCell(1).setCellValue(3);
            row = book.getSheetAt(0).createRow(1);
            row.createCell(0).setCellValue("Nut");
            row.createCell(1).setCellValue(12);
            book.write(out);
        }
        FormApplet applet = open("");
        try {
            ngfrmbld form = Hosted.form(applet);
            SwingUtilities.invokeLater(() -> form.getNGDataFromFile("Demo_Items"));
            JDialog dialog = (JDialog) Hosted.awaitWindow(w -> w instanceof JDialog && chooser(w) != null);
            Hosted.onEdt(() -> {
                chooser(dialog).setSelectedFile(xls);
                chooser(dialog).approveSelection();
                return null;
            });
            long lEnd = System.currentTimeMillis() + 10000;
            while (!"Nut".equals(Hosted.onEdt(() -> form.getNGValue("Demo_Items", 1, 0))) && System.currentTimeMillis() < lEnd)
                Thread.sleep(50);
            assertEquals("Bolt,3;Nut,12", Hosted.onEdt(() -> form.getNGValue("Demo_Items", 0, 0) + "," + form.getNGValue("Demo_Items", 0, 1)
                    + ";" + form.getNGValue("Demo_Items", 1, 0) + "," + form.getNGValue("Demo_Items", 1, 1)));
        } finally {
            Hosted.close(applet);
        }
    }

    static JFileChooser chooser(Container pRoot) {
        for (Component comp : pRoot.getComponents()) {
            if (comp instanceof JFileChooser)
                return (JFileChooser) comp;
            if (comp instanceof Container && chooser((Container) comp) != null)
                return chooser((Container) comp);
        }
        return null;
    }
}
