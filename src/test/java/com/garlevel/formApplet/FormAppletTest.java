package com.garlevel.formApplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/** The applet in its host, as the page drives it. */
class FormAppletTest {

    @Test
    void loadsTheExampleFormPlainAndCompressed() throws Exception {
        for (String[] params : new String[][] { { "FormFileURL=file:examples/demo.ngf" },
                { "FormFileURL=file:examples/demo.ngz", "CompressedFile=true" } }) {
            FormApplet applet = Hosted.open(params);
            try {
                assertEquals("frmDemo", applet.getNGFormName());
                assertEquals("Demo form", applet.getNGFormCaption());
                assertTrue(Hosted.find(applet, "Demo_Name") instanceof JTextComponent);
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
            Hosted.onEdt(() -> {
                applet.setNGValue("Demo_Name", "Ada");
                return null;
            });
            assertEquals("Ada", applet.getNGValue("Demo_Name"));
            assertTrue(applet.getFieldValueBag().contains("Ada"), applet.getFieldValueBag());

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
