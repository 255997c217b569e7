/*
 * Checks validation messages, field-value bags and the replies of user commands on the demo form,
 * each test with a freshly opened applet. Any message the form shows is answered through answer(),
 * which queues the triggering call, waits for the message window, presses OK and confirms the
 * window closed. Recorder, install, set, click, press and closed come from RegisteredCommandsTest,
 * so a Recorder's reply string sets up each answer before the tab change or click that triggers
 * the command.
 */
package com.garlevel.formApplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Validation, the field-value bag in its Field format, and replies of user commands, on the example form. */
class UserObjectTest {

    /** runs pCall later on the event thread, answers the message it shows and returns that message */
    static String answer(Runnable pCall) throws Exception {
        // The message window is modal, so the call is queued; it returns only after OK is pressed
        // below.
        SwingUtilities.invokeLater(pCall);
        Window dialog = Hosted.awaitWindow(w -> Hosted.message(w) != null);
        String strMessage = Hosted.message(dialog);
        RegisteredCommandsTest.press(dialog, "OK");
        assertTrue(RegisteredCommandsTest.closed(dialog));
        return strMessage;
    }

    @Test
    void mandatoryFieldsAreValidatedWithTheirMessage() throws Exception {
        FormApplet applet = Hosted.openDemo();
        try {
            ngfrmbld form = Hosted.form(applet);
            // The array carries the validation result out of the queued lambda.
            boolean[] bResult = new boolean[1];
            // With the name empty, validation for "D" shows this message and returns false.
            assertEquals("The field 'Name' must be filled in.", answer(() -> bResult[0] = form.ValidateControls("D")));
            assertFalse(bResult[0]);
            RegisteredCommandsTest.set(applet, "Demo_Name", "Ada");
            // Once the name is filled, the same validation passes without showing a message.
            assertTrue(Hosted.onEdt(() -> form.ValidateControls("D")));
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void aWholeNumberFieldRefusesAMinusSignAfterItsDigits() throws Exception {
        FormApplet applet = Hosted.openDemo();
        try {
            String before = applet.getNGValue("Demo_Qty");
            // "12-5" has a minus sign after digits, so it is refused with a message and the
            // earlier value stays.
            assertEquals("Enter a whole number.", answer(() -> applet.setNGValue("Demo_Qty", "12-5")));
            assertEquals(before, applet.getNGValue("Demo_Qty"));
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void aFieldValueBagFillsTheNamedFieldsWhateverTheCase() throws Exception {
        FormApplet applet = Hosted.openDemo();
        try {
            // The names NAME and notes differ in case from the controls but still reach Demo_Name
            // and Demo_Notes, and &amp; is read back as &.
            applet.setFieldValueBag("<FieldValueBag><Field><Name>NAME</Name><Value>Grace</Value></Field>"
                    + "<Field><Name>notes</Name><Value>Smith &amp; Sons</Value></Field></FieldValueBag>");
            // Lets pending events finish before the values are read back.
            Hosted.idle();
            assertEquals("Grace", applet.getNGValue("Demo_Name"));
            assertEquals("Smith & Sons", applet.getNGValue("Demo_Notes"));
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void aTabClicksReplyFillsItsDataOrShowsItsError() throws Exception {
        FormApplet applet = Hosted.openDemo();
        try {
            RegisteredCommandsTest.Recorder user = RegisteredCommandsTest.install(applet);
            JTabbedPane tab = (JTabbedPane) Hosted.find(applet, "tabMain");
            // Status 0 with a Data bag makes the form fill the named field from the reply.
            user.reply = "<Status>0</Status><Data><FieldValueBag><Field><Name>NAME</Name><Value>Grace</Value></Field></FieldValueBag></Data>";
            Hosted.onEdt(() -> {
                tab.setSelectedIndex(1);
                return null;
            });
            Hosted.idle();
            assertEquals("Grace", applet.getNGValue("Demo_Name"));

            user.reply = "<Status>-1</Status><Error>Sheet locked</Error>";
            // Status -1 shows the Error text in a message when the sheet changes again.
            assertEquals("Sheet locked", answer(() -> tab.setSelectedIndex(0)));
        } finally {
            Hosted.close(applet);
        }
    }

    @Test
    void aUserCommandsReplyFillsItsReturnControlsOrShowsItsError() throws Exception {
        FormApplet applet = Hosted.openDemo();
        try {
            RegisteredCommandsTest.Recorder user = RegisteredCommandsTest.install(applet);
            // Status 0 with a return value puts that value into the command's return control,
            // Demo_Status.
            user.reply = "<Status>0</Status><ReturnValueList><RetVal><ValueList><Value>Good customer</Value></ValueList></RetVal></ReturnValueList>";
            RegisteredCommandsTest.click(applet, "cmdCheck");
            assertEquals("Good customer", applet.getNGValue("Demo_Status"));

            user.reply = "<Status>-1</Status><Error>Unknown customer</Error>";
            // With status -1, the error text is shown as a message instead.
            assertEquals("Unknown customer", answer(() -> ((AbstractButton) Hosted.find(applet, "cmdCheck")).doClick()));
        } finally {
            Hosted.close(applet);
        }
    }
}
