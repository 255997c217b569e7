/*
 * Drives FormApplet through Hosted the way a hosting page does: it opens the applet from parameter
 * strings, checks the form's name, its caption and a named text control, and moves field values in
 * and out one at a time and as an XML bag. Each test closes its applet in a finally block, so a
 * failed assertion never leaves it open for the next test.
 */
package com.garlevel.formApplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/** The applet in its host, as the page drives it. */
class FormAppletTest {

    @Test
    void loadsTheExampleFormPlainAndCompressed() throws Exception {
        // Each array is one page's parameter list. The second list points at the compressed copy
        // of the same form and sets CompressedFile, so both loads must pass the same assertions.
        for (String[] params : new String[][] { { "FormFileURL=file:examples/demo.ngf" },
                { "FormFileURL=file:examples/demo.ngz", "CompressedFile=true" } }) {
            FormApplet applet = Hosted.open(params);
            try {
                assertEquals("frmDemo", applet.getNGFormName());
                assertEquals("Demo form", applet.getNGFormCaption());
                assertTrue(Hosted.find(applet, "Demo_Name") instanceof JTextComponent);
                // Loading must ask the page for the field value bag exactly once, as recorded by
                // Hosted.calls.
                assertEquals(1, Hosted.calls("fetchFieldValueBag").size());
            } finally {
                Hosted.close(applet);
            }
        }
    }

    @Test
    void valuesGoInAndOutOneByOneAndAsABag() throws Exception {
        FormApplet applet = Hosted.openDemo();
        try {
            // from the page's own thread, as a browser calls, while the form paints
            assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
                for (int i = 0; i < 20; i++) {
                    // Twenty sets interleaved with repaints, all within the timeout, check that
                    // calls from a thread other than the EDT neither hang nor deadlock against
                    // painting.
                    applet.setNGValue("Demo_Name", "Ada" + i);
                    applet.repaint();
                }
                applet.setNGValue("Demo_Name", "Ada");
            });
            Hosted.idle();
            assertEquals("Ada", applet.getNGValue("Demo_Name"));
            assertTrue(applet.getFieldValueBag().contains("Ada"), applet.getFieldValueBag());

            // The bag's element names lack the Demo_ prefix that the control names carry, yet they
            // must fill Demo_Name and Demo_Notes. The newline inside Notes must also survive the
            // round trip.
            applet.setFieldValueBag("<Attributes><Name>Grace</Name><Notes>two\nlines</Notes></Attributes>");
            Hosted.idle();
            assertEquals("Grace", applet.getNGValue("Demo_Name"));
            assertEquals("Grace", ((JTextComponent) Hosted.find(applet, "Demo_Name")).getText());
            assertEquals("two\nlines", applet.getNGValue("Demo_Notes"));
        } finally {
            Hosted.close(applet);
        }
    }
}
