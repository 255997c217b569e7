/*
 * Drives the example form, served by a local HTTP server, through clicks, value changes and focus
 * events, and checks what each kind of registered command does. The kinds covered are built-ins,
 * print and PDF dialogs, calls handed to the user object, database and web-service round trips,
 * pick lists, sub-forms and fragments. One server is started before all tests and stopped after
 * them, while each test opens its own applet and closes it in a finally block. Actions that open a
 * modal window are queued with invokeLater and the window is then awaited; other actions run
 * through Hosted.onEdt. Recorder is put in place of the form's user object by reflection, so tests
 * can read the XML the form sends it.
 */
package com.garlevel.formApplet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garlevel.formApplet.User.ngfUser;
import com.garlevel.formApplet.print.PrintDialog;
import com.sun.net.httpserver.HttpServer;

import host.FormServer;
import netscape.javascript.JSObject;

/** Each kind of registered command, run from a click or change on the example form's control. */
class RegisteredCommandsTest {

    static HttpServer server;

    @BeforeAll
    static void start() throws Exception {
        // The server is shared by every test in the class, so it is started once here rather than
        // per test.
        server = FormServer.start("port=0");
    }

    @AfterAll
    static void stop() {
        // A delay of 0 makes HttpServer stop at once without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** the example form of work-item folder 1, its ServletPath the server stand-in */
    static FormApplet open() throws Exception {
        return Hosted.openServed(server, "", "WFFolderId=1");
    }

    /** a user object that records what the form hands it and answers commands with pReply */
    static class Recorder extends ngfUser {
        /**
         * Commands and scripts go into the same list in the order they arrive, so tests check them
         * by index.
         */
        final List<String> calls = new ArrayList<String>();
        /**
         * Tests set this before the click that triggers a command, to steer how the form reacts to
         * the answer.
         */
        String reply = "";

        public String executeCommand(String pXml) {
            calls.add(pXml);
            return reply;
        }

        public void executeScript(String pXml) {
            calls.add(pXml);
        }
    }

    static Recorder install(FormApplet pApplet) throws Exception {
        // ngfUserObject is not accessible from here, so reflection with setAccessible is needed;
        // replacing it after the form has opened sends every later command and script to the
        // Recorder.
        Field field = ngfrmbld.class.getDeclaredField("ngfUserObject");
        field.setAccessible(true);
        Recorder user = new Recorder();
        field.set(Hosted.form(pApplet), user);
        return user;
    }

    static void click(FormApplet pApplet, String pButton) throws Exception {
        // doClick fires the button's action listeners before it returns, so once onEdt has come
        // back the command the click triggers has been started on the event thread.
        Hosted.onEdt(() -> {
            ((AbstractButton) Hosted.find(pApplet, pButton)).doClick();
            return null;
        });
    }

    static void set(FormApplet pApplet, String pControl, String pValue) throws Exception {
        Hosted.onEdt(() -> {
            // Going through the form's setNGValue rather than the Swing component lets the form's
            // own value handling run, as a user class would see it.
            Hosted.form(pApplet).setNGValue(pControl, pValue);
            return null;
        });
    }

    /** the button captioned pCaption in pWindow, clicked later on the event thread */
    static void press(Window pWindow, String pCaption) {
        List<java.awt.Component> all = new ArrayList<java.awt.Component>();
        Hosted.collect(pWindow, all);
        // Every button with that caption is clicked, not only the first; the click is queued
        // because pressing it can close a modal dialog whose opener is still blocked.
        for (java.awt.Component comp : all)
            if (comp instanceof JButton && pCaption.equals(((JButton) comp).getText()))
                SwingUtilities.invokeLater(((JButton) comp)::doClick);
    }

    /** waits up to ten seconds for pWindow to close */
    static boolean closed(Window pWindow) throws Exception {
        // Polls every 50 ms until the window stops showing or the ten-second deadline passes,
        // whichever comes first.
        long lEnd = System.currentTimeMillis() + 10000;
        while (pWindow.isShowing() && System.currentTimeMillis() < lEnd)
            Thread.sleep(50);
        // Lets pending events finish before the final check, so work queued by the close is done.
        Hosted.idle();
        return !pWindow.isShowing();
    }

    @Test
    void formCommandsRunTheirBuiltIns() throws Exception {
        FormApplet applet = open();
        try {
            ngfrmbld form = Hosted.form(applet);
            JTable items = (JTable) Hosted.find(applet, "Demo_Items");
            set(applet, "Demo_Name", "Ada");
            click(applet, "cmdHelp");
            // The help command's first recorded open call gets the URL with the current name
            // filled in, and "_blank" as its target.
            assertArrayEquals(new Object[] { "https://example.org/customer?name=Ada", "_blank" }, Hosted.calls("open").get(0));

            set(applet, "Demo_Item", "Gear");
            set(applet, "Demo_Qty", "4");
            click(applet, "cmdAddRow");
            // The list view holds two rows loaded at LOAD, so adding one gives 3, and the new row
            // is at index 2.
            assertEquals(3, items.getRowCount());
            assertEquals("Gear", form.getNGValue("Demo_Items", 2, 0));
            click(applet, "cmdClear");
            assertEquals(0, items.getRowCount());

            click(applet, "Demo_Active");
            // Clicking the Demo_Active control empties the Demo_Size list.
            assertEquals(0, ((JList<?>) Hosted.find(applet, "Demo_Size")).getModel().getSize());

            click(applet, "cmdSave");
            click(applet, "Demo_No");
            Hosted.onEdt(() -> {
                ((JComboBox<?>) Hosted.find(applet, "Demo_Colour")).setSelectedIndex(2);
                return null;
            });
            // Taken together, the save click, the Demo_No click and the colour change must cause
            // exactly one call of each of these three server actions.
            assertEquals(1, Hosted.calls("WFSave").size());
            assertEquals(1, Hosted.calls("WFGeneralData").size());
            assertEquals(1, Hosted.calls("ReloadInterfaces").size());
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void printAndPdfCommandsOpenTheirDialogs() throws Exception {
        FormApplet applet = open();
        try {
            // The print dialog is modal, so a direct doClick would block this thread; the click is
            // queued and the dialog is awaited instead.
            SwingUtilities.invokeLater(() -> ((AbstractButton) Hosted.find(applet, "cmdPrint")).doClick());
            Window print = Hosted.awaitWindow(w -> w instanceof PrintDialog);
            Hosted.onEdt(() -> {
                print.dispose();
                return null;
            });
            SwingUtilities.invokeLater(() -> ((AbstractButton) Hosted.find(applet, "cmdPDF")).doClick());
            // The PDF command shows a message naming Demo.pdf, and the test leaves it by pressing
            // Cancel.
            Window pdf = Hosted.awaitWindow(w -> Hosted.message(w) != null);
            assertTrue(Hosted.message(pdf).contains("Demo.pdf"), Hosted.message(pdf));
            press(pdf, "Cancel");
            assertTrue(closed(pdf));
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void userCommandsAndScriptsGoToTheUserObject() throws Exception {
        FormApplet applet = open();
        try {
            // Installed before any click, so both the command and the script reach the Recorder.
            Recorder user = install(applet);
            set(applet, "Demo_Name", "Ada");
            click(applet, "cmdCheck");
            click(applet, "cmdScript");
            // One entry for the command and one for the script, in click order.
            assertEquals(2, user.calls.size());
            String strCommand = user.calls.get(0);
            assertTrue(strCommand.contains("<CommandName>CheckCustomer</CommandName>")
                    && strCommand.contains("<Value>Ada</Value>"), strCommand);
            assertTrue(user.calls.get(1).contains("<ControlName>cmdScript</ControlName>")
                    && user.calls.get(1).contains("<Script>Demo_Notes.Value = Demo_Name.Value</Script>"), user.calls.get(1));
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void databaseAndWebServiceCommandsReachTheirServlets() throws Exception {
        FormApplet applet = open();
        try {
            ngfrmbld form = Hosted.form(applet);
            // LOAD on the form fills the transactional list view from TItems of folder 1
            assertEquals("Bolt,Nut", form.getNGValue("Demo_Items", 0, 0) + "," + form.getNGValue("Demo_Items", 1, 0));

            // D on the name box's LOSTFOCUS
            set(applet, "Demo_Name", "Grace Hopper");
            // The focus listeners are called directly, so the test does not depend on the window
            // having real keyboard focus; a gain is sent before the loss, as a real focus change
            // would do.
            Hosted.onEdt(() -> {
                JComponent name = (JComponent) Hosted.find(applet, "Demo_Name");
                for (FocusListener listener : name.getFocusListeners())
                    listener.focusGained(new FocusEvent(name, FocusEvent.FOCUS_GAINED));
                for (FocusListener listener : name.getFocusListeners())
                    listener.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
                return null;
            });
            // The command run on losing focus looked up the phone number that belongs to the name
            // entered.
            assertEquals("(212) 555-0103", form.getNGValue("Demo_Phone"));

            // XML DB on a click: the first customer of the colour chosen
            Hosted.onEdt(() -> {
                ((JComboBox<?>) Hosted.find(applet, "Demo_Colour")).setSelectedIndex(1);
                return null;
            });
            // With colour index 1 chosen, the XML DB command fills name and phone from the first
            // customer of that colour.
            click(applet, "cmdFind");
            assertEquals("Alan Turing", form.getNGValue("Demo_Name"));
            assertEquals("(020) 555-0102", form.getNGValue("Demo_Phone"));

            // WS on a click: Add, and its fault into the message box
            set(applet, "Demo_Qty", "3");
            set(applet, "Demo_Price", "4.5");
            click(applet, "cmdCalc");
            // With a quantity of 3 and a price of 4.5, the Add service returns 7.5, which shows as
            // "7.50" with two decimals.
            assertEquals("7.50", ((JTextComponent) Hosted.find(applet, "Demo_Sum")).getText());
            set(applet, "Demo_Qty", "");
            click(applet, "cmdCalc");
            // An empty quantity makes the service fault, and the fault text, with the empty value
            // after the colon, lands in the status control.
            assertEquals("A is not a number: ", form.getNGValue("Demo_Status"));

            // the list view's rows go back to TItems on saving
            set(applet, "Demo_Item", "Gear");
            set(applet, "Demo_Qty", "4");
            click(applet, "cmdAddRow");
            assertEquals(1, form.SaveData());
            // The two rows loaded at LOAD plus the one just added make 3 rows stored for folder 1.
            assertEquals(3, form.ExecuteSelectQuery("Select Item From TItems Where ItemIndex = 1 And ItemType = N'F'").size());
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void pickListFillsTheCityBox() throws Exception {
        FormApplet applet = open();
        try {
            JTextComponent city = (JTextComponent) Hosted.find(applet, "Demo_City");
            // A double click (click count 2) on the city box holding "Be" opens the pick list; it
            // is queued because the list is modal.
            SwingUtilities.invokeLater(() -> {
                city.setText("Be");
                city.dispatchEvent(new MouseEvent(city, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
            });
            Window pick = Hosted.awaitWindow(w -> w instanceof PickList);
            Hosted.onEdt(() -> {
                // Selecting row 1 and pressing OK must put "Bern" into the city box.
                Hosted.first(pick, JTable.class, c -> true).setRowSelectionInterval(1, 1);
                return null;
            });
            press(pick, "OK");
            assertTrue(closed(pick));
            assertEquals("Bern", city.getText());
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void subFormsAndFragmentsComeFromTheServer() throws Exception {
        // The form reads this bag while it opens, so it is set before open() and reset in finally
        // so later tests see an empty bag.
        JSObject.fieldValueBag = "<Attributes><Name>Ada</Name></Attributes>";
        FormApplet applet = open();
        try {
            // the fragment frame loaded its fragment at LOAD, the names under the frame's field
            assertTrue(Hosted.find(applet, "Demo_Contact_Email") instanceof JTextComponent);

            click(applet, "cmdMore");
            JDialog sub = (JDialog) Hosted.awaitWindow(w -> w instanceof SubForm);
            // The fetched sub-form shows the name taken from the field-value bag.
            assertEquals("Ada", ((JTextComponent) Hosted.find(sub, "Sub_Name")).getText());
            Hosted.onEdt(() -> {
                sub.dispose();
                return null;
            });
        } finally {
            JSObject.fieldValueBag = "";
            Hosted.close(applet);
        }
    }

    /** opens the embedded sub-form of the Details button, sets pRemark if given, closes it and returns the remark it showed */
    static String details(FormApplet pApplet, String pRemark) throws Exception {
        // The sub-form is modal, so the click is queued and the window awaited; this method must
        // be called off the event thread.
        SwingUtilities.invokeLater(() -> ((AbstractButton) Hosted.find(pApplet, "cmdDetails")).doClick());
        Window sub = Hosted.awaitWindow(w -> w instanceof SubForm);
        return Hosted.onEdt(() -> {
            JTextComponent remark = (JTextComponent) Hosted.find(sub, "Det_Remark");
            String strShown = remark.getText();
            if (pRemark != null)
                remark.setText(pRemark);
            // Closing through WINDOW_CLOSING, not dispose, runs the sub-form's close handling, so
            // an edited remark is handed back to the form.
            sub.dispatchEvent(new WindowEvent(sub, WindowEvent.WINDOW_CLOSING));
            return strShown;
        });
    }

    @Test
    void embeddedSubFormOpensWithItsDataAndGivesItBackAfterAFetchedOne(@TempDir File pDir) throws Exception {
        FormApplet applet = open();
        try {
            click(applet, "cmdMore");
            // The fetched sub-form is opened and disposed first, so the embedded one is then
            // checked after it.
            Window fetched = Hosted.awaitWindow(w -> w instanceof SubForm);
            Hosted.onEdt(() -> {
                fetched.dispose();
                return null;
            });
            // On first opening the embedded sub-form shows no remark; on the second opening it
            // shows the remark set during the first.
            assertEquals("", details(applet, "Fragile"));
            assertEquals("Fragile", details(applet, null));

            // the form's page, tabMain's other sheet and the embedded sub-form's page
            File tif = new File(pDir, "form.tif");
            Hosted.onEdt(() -> {
                // CreateTiff runs on the event thread because it draws Swing components.
                applet.CreateTiff(tif.getPath());
                return null;
            });
            ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
            try (ImageInputStream in = ImageIO.createImageInputStream(tif)) {
                reader.setInput(in);
                // Passing true makes the reader scan the whole file, so the exact page count is
                // returned.
                assertEquals(3, reader.getNumImages(true));
            }
        } finally {
            Hosted.close(applet);
        }
    }
}
