/*
 * Exercises the page-facing methods of FormApplet on an applet opened through Hosted. The tests
 * call those methods on the event thread through Hosted.onEdt and check the results in three ways:
 * components looked up by name, the form object read by reflection, and the page function calls
 * recorded in JSObject.calls. Most tests close the applet's frame in a finally block, so a failed
 * assertion does not leave a window behind for the next test. Some tests press real keys with a
 * Robot, so they need a display, and the focus helper first puts the keyboard focus in the
 * viewer's frame.
 */
package com.garlevel.formApplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.print.PrintDialog;

/** The page's calls on FormApplet, and what a person does on the form they touch. */
class PageCallsTest {

    /** a float text box in a zone, a multi-line date text box, a date picker, a multi-line number box calculated from the float; the form shows error images */
    static final String FLOAT_FORM = "FormFileURL=file:src/test/resources/forms/float.ngf";

    /**
     * Work-item data whose servlet port 1 is not expected to answer. The tests expect the form to
     * become read-only once this data is set, both through setWFGeneralData and through
     * refreshForm.
     */
    static final String GENERAL_DATA = "<WFGeneralData><EngineName>e</EngineName><ServletPath>http://127.0.0.1:1/forms</ServletPath>"
            + "<JTSIP>127.0.0.1</JTSIP><JTSPORT>1</JTSPORT><DMSSessionId>s</DMSSessionId><Mode>R</Mode></WFGeneralData>";

    /**
     * Casts to JTextComponent, so a name that belongs to another kind of component fails with
     * ClassCastException, and a name that is not found fails with NullPointerException.
     */
    private static String text(FormApplet pApplet, String pName) {
        return ((JTextComponent) Hosted.find(pApplet, pName)).getText();
    }

    /**
     * Reads the focus owner on the event thread, where focus changes are applied, and returns its
     * name; the result is null when no component of this application owns the focus.
     */
    private static String focusOwner() throws Exception {
        Component owner = Hosted.onEdt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
        return owner == null ? null : owner.getName();
    }

    /** the viewer's frame focused, then the page's NGFocus(pName) (or NGFocus() for null), waiting for pExpected to own the focus */
    private static void focus(FormApplet pApplet, String pName, String pExpected) throws Exception {
        // The frame is focused first so that NGFocus acts inside the active window; without this,
        // the named control would not become the focus owner while another window is active.
        Hosted.focusFrame(pApplet);
        Hosted.onEdt(() -> {
            if (pName == null)
                pApplet.NGFocus();
            else
                pApplet.NGFocus(pName);
            return null;
        });
        // Focus changes arrive asynchronously, so this polls for up to 100 times 50 ms, five
        // seconds in all; the assertion after the loop then reports the actual owner if that time
        // runs out.
        for (int i = 0; i < 100 && !pExpected.equals(focusOwner()); i++)
            Thread.sleep(50);
        assertEquals(pExpected, focusOwner());
    }

    @Test
    void focusGoesToTheNamedControlScrollsToItAndTellsItsZone() throws Exception {
        FormApplet applet = Hosted.open(FLOAT_FORM);
        try {
            // The scroll pane that holds the form panel frmFloat. Shrinking the frame to 250 by 90
            // makes its viewport smaller than the form, so focusing a control further down has to
            // scroll.
            JScrollPane scroll = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, Hosted.find(applet, "frmFloat"));
            Hosted.onEdt(() -> {
                SwingUtilities.getWindowAncestor(applet).setSize(250, 90);
                return null;
            });
            // the applet lays its scroll pane out when it paints
            for (int i = 0; i < 100 && scroll.getViewport().getHeight() > 100; i++) {
                Thread.sleep(50);
                Hosted.onEdt(() -> {
                    applet.validate();
                    return null;
                });
            }
            // Flt_DueDate lies below the visible part, so focusing it must move the view down,
            // giving y above 0. Focusing Flt_Amount afterwards must bring the view back to the
            // top, giving y of 0.
            focus(applet, "Flt_DueDate", "Flt_DueDate");
            Hosted.idle();
            assertTrue(scroll.getViewport().getViewPosition().y > 0);

            focus(applet, "Flt_Amount", "Flt_Amount");
            Hosted.idle();
            assertEquals(0, scroll.getViewport().getViewPosition().y);
            assertEquals("Flt_Amount", applet.CurrentControlName());
            // The first ZoneGotFocus call on the page carries four numbers and then the zone name
            // ZoneA, as recorded by JSObject.calls.
            assertEquals("[0, 0, 200, 100, ZoneA]", Arrays.toString(Hosted.calls("ZoneGotFocus").get(0)));

            // Clears the focus and waits until nothing owns it, so that NGFocus() without a name
            // is seen to return the focus to Flt_Amount, the control that last had it.
            Hosted.onEdt(() -> {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
                return null;
            });
            for (int i = 0; i < 100 && focusOwner() != null; i++)
                Thread.sleep(50);
            focus(applet, null, "Flt_Amount");
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void geometryAndFormInfo() throws Exception {
        FormApplet applet = Hosted.openDemo();
        try {
            JComponent form = (JComponent) Hosted.find(applet, "frmDemo");
            Component notesBox = SwingUtilities.getAncestorOfClass(JScrollPane.class, Hosted.find(applet, "Demo_Notes"));
            Hosted.onEdt(() -> {
                // Demo_Name is a plain text box and Demo_Notes sits inside a scroll pane. For
                // Demo_Notes, the assertions below expect the bounds to land on that scroll pane,
                // not on the text area itself.
                for (String name : new String[] { "Demo_Name", "Demo_Notes" }) {
                    applet.setNGControlLeft(name, 30);
                    applet.setNGControlTop(name, 300);
                    applet.setNGControlWidth(name, 90);
                    applet.setNGControlHeight(name, 40);
                }
                return null;
            });
            assertEquals("30,300,90,40", bounds(applet, "Demo_Name"));
            assertEquals("30,300,90,40", bounds(applet, "Demo_Notes"));
            assertEquals(new java.awt.Rectangle(30, 300, 90, 40), Hosted.find(applet, "Demo_Name").getBounds());
            assertEquals(new java.awt.Rectangle(30, 300, 90, 40), notesBox.getBounds());

            Hosted.onEdt(() -> {
                applet.setNGFormWidth(700);
                return null;
            });
            assertEquals(700, form.getPreferredSize().width);
            Hosted.onEdt(() -> {
                applet.setNGFormHeight(900);
                return null;
            });
            assertEquals(900, form.getPreferredSize().height);
            // The getters return the set size multiplied by Constants.CONST_DPI_FACT and rounded,
            // while the panel's preferred size keeps the raw 700 and 900.
            assertEquals(Math.round(900 * Constants.CONST_DPI_FACT), applet.getNGFormHeight());
            assertEquals(Math.round(700 * Constants.CONST_DPI_FACT), applet.getNGFormWidth());
            assertEquals("Demo form|frmDemo|Demo", applet.getNGFormCaption() + "|" + applet.getNGFormName() + "|" + applet.getNGClassString());
            assertTrue(applet.getAppletInfo().startsWith("OmniFlow-FormApplet"));
        } finally {
            Hosted.close(applet);
        }
    }

    /**
     * Joins the four geometry getters, so that one assertion compares all of them in the order
     * left, top, width, height.
     */
    private static String bounds(FormApplet pApplet, String pName) {
        return pApplet.getNGControlLeft(pName) + "," + pApplet.getNGControlTop(pName) + "," + pApplet.getNGControlWidth(pName) + ","
                + pApplet.getNGControlHeight(pName);
    }

    @Test
    void tooltipsAndFormatsOnAFormWithAMultiLineTextBox() throws Exception {
        FormApplet applet = Hosted.open(FLOAT_FORM);
        try {
            Hosted.onEdt(() -> {
                applet.setNGToolTip("Flt_Amount", "Amount due");
                // The global format with 3 decimals turns 1234.5 into 1234.500. The local format
                // set later for Flt_Amount, with 1 decimal, overrides it and rounds 1234.56 to
                // 1234.6.
                applet.NGGlobalFloatFormat(8, 3);
                applet.setNGValue("Flt_Amount", "1234.5");
                return null;
            });
            Hosted.idle();
            assertEquals("Amount due", ((JComponent) Hosted.find(applet, "Flt_Amount")).getToolTipText());
            assertEquals("1234.500", text(applet, "Flt_Amount"));
            Hosted.onEdt(() -> {
                applet.NGLocalFloatFormat("Flt_Amount", 8, 1);
                applet.setNGValue("Flt_Amount", "1234.56");
                applet.setSpecificDateFormat("Flt_DueDate", "yyyy-MM-dd");
                applet.setSpecificDateFormat("Flt_Memo", "yyyy-MM-dd");
                return null;
            });
            Hosted.idle();
            assertEquals("1234.6", text(applet, "Flt_Amount"));
            assertEquals("yyyy-MM-dd", applet.getSpecificDateFormat("Flt_DueDate"));
            // The bag names its values Memo and DueDate, and the test expects them in the controls
            // Flt_Memo and Flt_DueDate, shown in the yyyy-MM-dd format set above.
            applet.setFieldValueBag("<Attributes><Memo>2024-01-02 00:00:00.000</Memo><DueDate>2024-03-04 00:00:00.000</DueDate></Attributes>");
            Hosted.idle();
            assertEquals("2024-01-02", text(applet, "Flt_Memo"));
            assertEquals("Date, yyyy-MM-dd", ((JComponent) Hosted.find(applet, "Flt_Memo")).getToolTipText());
            // The date picker shows its text in its first child, not in the picker itself.
            assertEquals("2024-03-04", ((JTextComponent) ((JComponent) Hosted.find(applet, "Flt_DueDate")).getComponent(0)).getText());
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void typingPastTheLengthKeepsTheTextAndShowsTheErrorImage() throws Exception {
        FormApplet applet = Hosted.open(FLOAT_FORM);
        List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
        try {
            focus(applet, "Flt_Amount", "Flt_Amount");
            // The handler is installed after the focus is set, so it collects any exception
            // escaping the key handling. The finally block removes it so that later tests are
            // unaffected.
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> thrown.add(error));
            Robot robot = new Robot();
            // two keys past the length, each refused with the error image
            for (int key = KeyEvent.VK_1; key <= KeyEvent.VK_8; key++) {
                robot.keyPress(key);
                robot.keyRelease(key);
            }
            robot.waitForIdle();
            Hosted.idle();
            // Of the eight digits pressed, only the first six are kept.
            assertEquals("123456", text(applet, "Flt_Amount"));
            assertEquals("[]", thrown.toString());
            ngfrmbld form = Hosted.form(applet);
            // The test expects the form's error image to be placed in the same container as the
            // refused text box.
            assertTrue(Hosted.onEdt(() -> form.getErrorImage().getParent() == Hosted.find(applet, "Flt_Amount").getParent()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
            Hosted.close(applet);
        }
    }

    @Test
    void workItemSettersReachTheForm() throws Exception {
        FormApplet applet = Hosted.open(FLOAT_FORM);
        try {
            applet.setWFFolderId(7);
            applet.setWFProcessName("Claims");
            applet.setWFActivityName("Review");
            // With d.M.yyyy as the format, the bag value 2024-01-02 is expected to show as
            // 2.1.2024.
            applet.setDateFormat("d.M.yyyy");
            applet.setUserId(3);
            applet.setUserName("ada");
            applet.setWindowTitle("Claim 7");
            // After this general data is set, the form is expected to report itself read-only.
            applet.setWFGeneralData(GENERAL_DATA);
            ngfrmbld form = Hosted.form(applet);
            assertEquals("7|Claims|Review|3|ada|Claim 7", form.getWFFolderId() + "|" + form.getWFProcessName() + "|" + form.getWFActivityName()
                    + "|" + form.getUserId() + "|" + form.getUserName() + "|" + form.getWindowTitle());
            assertTrue(form.isFormReadOnly());
            applet.setFieldValueBag("<Attributes><Memo>2024-01-02 00:00:00.000</Memo></Attributes>");
            Hosted.idle();
            assertEquals("2.1.2024", text(applet, "Flt_Memo"));
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void generalDataThatIsNotWellFormedXmlIsStillRead() throws Exception {
        FormApplet applet = Hosted.open(FLOAT_FORM);
        try {
            // Inserts a query whose raw ampersand makes the data not well-formed XML. The servlet
            // path is still expected to be read verbatim, query included.
            applet.setWFGeneralData(GENERAL_DATA.replace("/forms<", "/forms?site=a&lang=en<"));
            assertEquals("http://127.0.0.1:1/forms?site=a&lang=en", Hosted.form(applet).getServerPath());
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void refreshFormClearsTheFormAndTakesTheNewWorkItem() throws Exception {
        FormApplet applet = Hosted.openDemo();
        try {
            Hosted.onEdt(() -> {
                applet.setNGValue("Demo_Name", "Ada");
                applet.setNGValue("Demo_Notes", "old");
                return null;
            });
            // Demo_Name takes the bag's Name. Demo_Notes, which the bag does not name, is expected
            // to be emptied. Demo_Name becomes uneditable because of GENERAL_DATA.
            applet.refreshForm(GENERAL_DATA, "<Attributes><Name>Grace</Name></Attributes>");
            Hosted.idle();
            assertEquals("Grace", applet.getNGValue("Demo_Name"));
            assertEquals("", applet.getNGValue("Demo_Notes"));
            assertFalse(((JTextComponent) Hosted.find(applet, "Demo_Name")).isEditable());
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void resizeAppletAsksThePage() throws Exception {
        FormApplet applet = Hosted.openDemo();
        try {
            // The applet is expected to pass the requested size on to the page's resizeApplet
            // function, which records the arguments 640 and 480.
            applet.resizeApplet(640, 480);
            assertEquals("[640, 480]", Arrays.toString(Hosted.calls("resizeApplet").get(0)));
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void enableLoggingSendsTheOutputToTheFile() throws Exception {
        File log = File.createTempFile("formapplet", ".log");
        log.deleteOnExit();
        // enableLogging redirects the standard streams, so the originals are kept here and
        // restored in finally; otherwise later tests would write into the temporary file.
        PrintStream out = System.out;
        PrintStream err = System.err;
        FormApplet applet = Hosted.openDemo();
        try {
            applet.enableLogging(log.getPath());
            // NGFocus with a name the form lacks is expected to write that name to the log, which
            // the check after the finally block looks for.
            applet.NGFocus("Demo_Nothing");
            Hosted.close(applet);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("Demo_Nothing"));
    }

    @Test
    void fileUrlReplacesTheFormWhileTheSaveButtonHasTheFocus() throws Exception {
        FormApplet applet = Hosted.openDemo();
        try {
            // The save button holds the focus while FileUrl swaps in the float form. The old
            // form's controls must be gone and the new ones showing.
            focus(applet, "cmdSave", "cmdSave");
            Hosted.onEdt(() -> {
                applet.FileUrl("file:src/test/resources/forms/float.ngf");
                return null;
            });
            Hosted.idle();
            assertEquals("frmFloat", applet.getNGFormName());
            assertTrue(Hosted.find(applet, "Flt_Amount").isShowing());
            assertNull(Hosted.find(applet, "Demo_Name"));
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void loadsOfflineAndFromTheFormCache() throws Exception {
        // FileName loads the form straight from a local path, without a URL.
        FormApplet applet = Hosted.open("FileName=src/test/resources/forms/float.ngf");
        assertEquals("frmFloat", applet.getNGFormName());
        Hosted.close(applet);

        File cached = new File(System.getProperty("java.io.tmpdir"), "CachedForms/pagecalls-demo.ngf");
        // The cache file is deleted first, so the first open below has to write it.
        cached.delete();
        String cacheTime = "CacheTime=2024-01-02 03:04:05";
        applet = Hosted.open("FormFileURL=file:examples/demo.ngz", "CompressedFile=true", cacheTime, "CacheFile=pagecalls-demo.ngf");
        Hosted.close(applet);
        // The cached copy's modification time is expected to equal CacheTime, parsed in the local
        // time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 03:04:05").getTime(), cached.lastModified());
        // The URL does not exist, so the form can only come from the cached copy written above,
        // which is the demo form.
        applet = Hosted.open("FormFileURL=file:no/such/form.ngz", "CompressedFile=true", cacheTime, "CacheFile=pagecalls-demo.ngf");
        try {
            assertEquals("frmDemo", applet.getNGFormName());
        } finally {
            Hosted.close(applet);
            cached.delete();
        }
    }

    @Test
    void borderAndAlignment() throws Exception {
        FormApplet applet = Hosted.openDemo();
        try {
            // With the default parameters, the scroll pane is placed away from the left edge and
            // has a visible border. With border=false and alignment=L, it sits at x 0 with an
            // EmptyBorder.
            assertTrue(scrollPane(applet).getX() > 0);
            assertFalse(scrollPane(applet).getBorder() instanceof EmptyBorder);
        } finally {
            Hosted.close(applet);
        }
        applet = Hosted.openDemo("border=false", "alignment=L");
        try {
            assertEquals(0, scrollPane(applet).getX());
            assertTrue(scrollPane(applet).getBorder() instanceof EmptyBorder);
        } finally {
            Hosted.close(applet);
        }
    }

    private static JScrollPane scrollPane(FormApplet pApplet) throws Exception {
        // Runs the queued events first so the layout is done. The form panel carries the form's
        // own name, and its enclosing scroll pane is returned.
        Hosted.idle();
        return (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, Hosted.find(pApplet, Hosted.form(pApplet).getNGFormName()));
    }

    @Test
    void pageSetupKeepsThePreviewsPages() throws Exception {
        FormApplet applet = Hosted.openDemo();
        ngfrmbld form = Hosted.form(applet);
        try {
            // the form's preview, then the tab control's (F NGPrintContainer): a page a sheet
            pageSetupKeeps(applet::print);
            pageSetupKeeps(() -> form.printNGContainer("tabMain"));
        } finally {
            Hosted.close(applet);
        }
    }

    private static void pageSetupKeeps(Runnable pPrint) throws Exception {
        // A one-element array, so the lambdas can set the preview and the finally block can
        // dispose it.
        PrintDialog[] preview = new PrintDialog[1];
        try {
            Hosted.onEdt(() -> {
                pPrint.run();
                return null;
            });
            // The preview window may show after print returns, so this waits for it instead of
            // looking once.
            preview[0] = (PrintDialog) Hosted.awaitWindow(window -> window instanceof PrintDialog);
            int iPages = Hosted.onEdt(() -> preview[0].getPreviewContainer().getComponentCount());
            assertTrue(iPages > 0);
            AbstractButton pageSetup = Hosted.first(preview[0], AbstractButton.class, b -> "Page Setup".equals(b.getText()));
            // invokeLater rather than onEdt, because the page dialog is modal; an invokeAndWait
            // would block until that dialog closed.
            SwingUtilities.invokeLater(pageSetup::doClick);
            // no printer here: the page dialog says so; with one it shows itself. Either is closed.
            Window pageDialog = Hosted.awaitWindow(window -> window instanceof Dialog && ((Dialog) window).isModal());
            // Disposed through the event queue, then polled until it no longer shows, so that the
            // page count is read only after the dialog is gone.
            SwingUtilities.invokeLater(pageDialog::dispose);
            for (int i = 0; i < 100 && pageDialog.isShowing(); i++)
                Thread.sleep(50);
            Hosted.idle();
            // Page setup must leave the preview with as many pages as it had before.
            assertEquals(iPages, (int) Hosted.onEdt(() -> preview[0].getPreviewContainer().getComponentCount()));
        } finally {
            if (preview[0] != null)
                Hosted.onEdt(() -> {
                    preview[0].dispose();
                    return null;
                });
        }
    }

}
