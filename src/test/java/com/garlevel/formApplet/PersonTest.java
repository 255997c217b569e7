/*
 * Drives the demo form with java.awt.Robot, using the real mouse and keyboard, and checks what
 * each action does to values, layout, focus and page calls. Each test starts from a fresh demo
 * applet whose frame holds the focus, and the applet is closed afterwards. The click helpers turn
 * component coordinates into screen points read on the event thread. Robot events are handled
 * asynchronously, so results are polled with await rather than read once. Page effects are counted
 * through Hosted.calls.
 */
package com.garlevel.formApplet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garlevel.formApplet.User.ngfUserInterface;

/** What a person does on the loaded example form, with the real mouse and keyboard. */
class PersonTest {

    /**
     * Replaced in aMultiLineNumberFieldComputesItsExpression, so that close disposes whichever
     * applet is current.
     */
    private FormApplet applet;
    private Robot robot;

    @BeforeEach
    void open() throws Exception {
        applet = Hosted.openDemo();
        robot = new Robot();
        // Waits 20 ms after each Robot event, so the event queue keeps pace with the keys and
        // clicks.
        robot.setAutoDelay(20);
        Hosted.focusFrame(applet);
    }

    @AfterEach
    void close() throws Exception {
        Hosted.close(applet);
    }

    private Component comp(String pName) {
        return Hosted.find(applet, pName);
    }

    /** a click of pButton at pX,pY in pComp (its centre for -1) */
    private void click(Component pComp, int pX, int pY, int pButton) throws Exception {
        Point at = Hosted.onEdt(() -> pComp.getLocationOnScreen());
        // A negative coordinate means the centre; for example, a width of 120 with pX of -1 moves
        // the mouse 60 pixels to the right of the component's screen position.
        robot.mouseMove(at.x + (pX < 0 ? pComp.getWidth() / 2 : pX), at.y + (pY < 0 ? pComp.getHeight() / 2 : pY));
        robot.mousePress(pButton);
        robot.mouseRelease(pButton);
    }

    private void click(Component pComp) throws Exception {
        click(pComp, -1, -1, InputEvent.BUTTON1_DOWN_MASK);
    }

    /** waits up to ten seconds for pValue to give pExpected (Robot.waitForIdle can take that long while timers run) */
    private static void await(Object pExpected, Callable<Object> pValue) throws Exception {
        // Up to 200 polls of 50 ms, ten seconds in all. The value is read on the event thread each
        // time, and the last reading is what the assertion reports.
        for (int i = 0; i < 200 && !pExpected.equals(Hosted.onEdt(pValue)); i++)
            Thread.sleep(50);
        assertEquals(pExpected, Hosted.onEdt(pValue));
    }

    /**
     * Presses all keys in order and releases them in reverse, so the earlier ones act as
     * modifiers: keys(VK_CONTROL, VK_A) gives Ctrl+A.
     */
    private void keys(int... pKeys) throws Exception {
        for (int key : pKeys)
            robot.keyPress(key);
        for (int i = pKeys.length - 1; i >= 0; i--)
            robot.keyRelease(pKeys[i]);
    }

    /**
     * Each character is pressed alone, with no Shift, so letters come out lowercase; '.' is mapped
     * to VK_PERIOD explicitly.
     */
    private void type(String pText) throws Exception {
        for (char c : pText.toCharArray())
            keys(c == '.' ? KeyEvent.VK_PERIOD : KeyEvent.getExtendedKeyCodeForChar(c));
    }

    /** clicks pComp and waits until it owns the focus */
    private void focusByClick(Component pComp) throws Exception {
        click(pComp);
        await(pComp, () -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
    }

    private static int count(String pFunction) {
        return Hosted.calls(pFunction).size();
    }

    @Test
    void checkRadioComboAndListRaiseTheirCommands() throws Exception {
        JList<?> sizes = (JList<?>) comp("Demo_Size");
        // Bounds of the second row, Medium; the click lands 10 pixels in, halfway down the row.
        Rectangle medium = Hosted.onEdt(() -> sizes.getCellBounds(1, 1));
        click(sizes, medium.x + 10, medium.y + medium.height / 2, InputEvent.BUTTON1_DOWN_MASK);
        await("Medium", () -> applet.getNGValue("Demo_Size"));
        // The test expects each of these selections to call the page's WFGeneralData once, so the
        // count goes from 1 to 2.
        assertEquals(1, count("WFGeneralData"));

        click(comp("Demo_No"));
        await("True", () -> applet.getNGValue("Demo_No"));
        assertEquals(2, count("WFGeneralData"));

        JComboBox<?> colours = (JComboBox<?>) comp("Demo_Colour");
        // Clicks 5 pixels from the right edge, where the arrow button opens the popup.
        click(colours, colours.getWidth() - 5, -1, InputEvent.BUTTON1_DOWN_MASK);
        await(true, () -> colours.isPopupVisible());
        // The popup list is reached as the UI's first accessible child; its third row is expected
        // to be Blue.
        JList<?> items = ((ComboPopup) colours.getUI().getAccessibleChild(colours, 0)).getList();
        Rectangle blue = Hosted.onEdt(() -> items.getCellBounds(2, 2));
        click(items, blue.x + 10, blue.y + blue.height / 2, InputEvent.BUTTON1_DOWN_MASK);
        await("Blue", () -> applet.getNGValue("Demo_Colour"));
        assertEquals(1, count("ReloadInterfaces"));

        // its NGClear empties the list
        click(comp("Demo_Active"));
        await("True", () -> applet.getNGValue("Demo_Active"));
        // Checking Demo_Active is expected to empty the Demo_Size list.
        assertEquals(0, (int) Hosted.onEdt(() -> sizes.getModel().getSize()));
    }

    @Test
    void expandableRepeaterCollapsesToItsHeaderAndExpandsBack() throws Exception {
        JComponent lines = (JComponent) comp("repLines");
        int iHeight = lines.getHeight();
        Component header = Hosted.find(lines, "Header_Lines");
        // The first click collapses the repeater to its header's height plus 2. The second click
        // restores the height measured before.
        for (int iTarget : new int[] { header.getHeight() + 2, iHeight }) {
            click(header, 20, -1, InputEvent.BUTTON1_DOWN_MASK);
            await(iTarget, () -> lines.getHeight());
        }
    }

    @Test
    void tabClickShowsTheSheetAndTellsTheUserObject() throws Exception {
        List<String> commands = new ArrayList<String>();
        Field user = ngfrmbld.class.getDeclaredField("ngfUserObject");
        user.setAccessible(true);
        // Replaces the form's user object with a proxy that records the first argument of each
        // executeCommand call. Boolean and int methods answer true and 1; all others answer null.
        user.set(Hosted.form(applet), Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ngfUserInterface.class },
                (pProxy, pMethod, pArgs) -> {
                    if (pMethod.getName().equals("executeCommand"))
                        commands.add((String) pArgs[0]);
                    return pMethod.getReturnType() == boolean.class ? Boolean.TRUE : pMethod.getReturnType() == int.class ? 1 : null;
                }));
        JTabbedPane tab = (JTabbedPane) comp("tabMain");
        Rectangle other = Hosted.onEdt(() -> tab.getBoundsAt(1));
        // Clicks the centre of the second tab, index 1.
        click(tab, other.x + other.width / 2, other.y + other.height / 2, InputEvent.BUTTON1_DOWN_MASK);
        await(1, () -> tab.getSelectedIndex());
        assertFalse(comp("lblOnSheet").isShowing());
        assertEquals(1, commands.size());
        // Exactly one command is expected; it names Tab_Click and gives the tab's name, index and
        // caption on consecutive lines.
        assertTrue(commands.get(0).contains("<CommandName>Tab_Click</CommandName>"), commands.get(0));
        assertTrue(commands.get(0).contains("<TabName>tabMain</TabName>\n<CurrentTab>1</CurrentTab>\n<CurrentTabCaption>Other</CurrentTabCaption>"),
                commands.get(0));
    }

    @Test
    void hyperlinkLabelOpensItsPage() throws Exception {
        // The page's open function is expected to receive the link's URL and the label's name.
        // After the click, the label is expected to show the colour 85, 26, 139.
        click(comp("lblAbout"), 10, -1, InputEvent.BUTTON1_DOWN_MASK);
        await(1, () -> count("open"));
        assertEquals("[https://example.org/about, lblAbout]", Arrays.toString(Hosted.calls("open").get(0)));
        assertEquals(new Color(85, 26, 139), comp("lblAbout").getForeground());
    }

    @Test
    void durationTakesTypingAndTheArrowKeyAndGivesItsValueBack() throws Exception {
        Hosted.onEdt(() -> {
            applet.setNGValue("Demo_Time", "P1Y2M3DT4H5M6S");
            return null;
        });
        Hosted.idle();
        JSpinner time = (JSpinner) comp("Demo_Time");
        focusByClick(time.getEditor());
        // From the start of the text, six Ctrl+Right moves reach the hours. Typing 1 before the 4
        // makes 14, and the Up key raises it to 15.
        keys(KeyEvent.VK_HOME);
        // to the hours, typing 1 before the 4, then one up
        for (int i = 0; i < 6; i++)
            keys(KeyEvent.VK_CONTROL, KeyEvent.VK_RIGHT);
        type("1");
        keys(KeyEvent.VK_UP);
        await("1 Yrs 2 Mons 3 Days 15 Hrs 5 Mins 6 Secs ", () -> ((JTextComponent) time.getEditor()).getText());
        assertEquals("P1Y2M3DT15H5M6S", applet.getNGValue("Demo_Time"));
    }

    @Test
    void totalRecomputesWhenAnOperandIsTyped() throws Exception {
        // Quantity 3 times price 2.5 gives 7.50. Tab moves the focus out of the price box so that
        // the total is recomputed.
        focusByClick(comp("Demo_Qty"));
        type("3");
        focusByClick(comp("Demo_Price"));
        type("2.5");
        keys(KeyEvent.VK_TAB);
        await("7.50", () -> applet.getNGValue("Demo_Total"));
    }

    @Test
    void aMultiLineNumberFieldComputesItsExpression() throws Exception {
        // The float form is opened in place of the demo form; the field holds it, so AfterEach
        // closes this one.
        Hosted.close(applet);
        applet = Hosted.open(PageCallsTest.FLOAT_FORM);
        Hosted.focusFrame(applet);
        // Flt_Twice is Flt_Amount*2+1
        focusByClick(comp("Flt_Amount"));
        type("2.5");
        keys(KeyEvent.VK_TAB);
        // 2.5 times 2 plus 1 gives 6, shown as 6.00.
        await("6.00", () -> applet.getNGValue("Flt_Twice"));
    }

    @Test
    void disabledFrameAndTabDisableTheirChildrenAndEnableOnlyThose() throws Exception {
        ngfrmbld form = Hosted.form(applet);
        Hosted.onEdt(() -> {
            // Disabling the frame must disable its label lblStreet. Re-enabling the frame and the
            // tab must enable lblStreet again but leave lblOnSheet disabled, because that label
            // was disabled on its own.
            form.setNGEnable("fraAddress", false);
            form.setNGEnable("lblOnSheet", false);
            form.setNGEnable("tabMain", false);
            return null;
        });
        assertFalse(comp("lblStreet").isEnabled());
        Hosted.onEdt(() -> {
            form.setNGEnable("fraAddress", true);
            form.setNGEnable("tabMain", true);
            return null;
        });
        assertTrue(comp("lblStreet").isEnabled());
        assertFalse(comp("lblOnSheet").isEnabled());
    }

    @Test
    void zoneGotAndLostFocusCallThePage() throws Exception {
        focusByClick(comp("Demo_Name"));
        await(1, () -> count("ZoneGotFocus"));
        // The fifth argument of the ZoneGotFocus call is the zone name. No ZoneLostFocus is
        // expected until the focus moves to Demo_Notes.
        assertEquals("ZoneA", Hosted.calls("ZoneGotFocus").get(0)[4]);
        assertEquals(0, count("ZoneLostFocus"));
        focusByClick(comp("Demo_Notes"));
        await(1, () -> count("ZoneLostFocus"));
    }

    @Test
    void rightClickMenuCopiesAndPastes() throws Exception {
        JTextComponent name = (JTextComponent) comp("Demo_Name");
        JTextComponent notes = (JTextComponent) comp("Demo_Notes");
        focusByClick(name);
        type("ada");
        // Ctrl+A selects all of the typed text. Copy then fills the clipboard, Paste puts it into
        // Demo_Notes, and Cut on the still-selected name empties it.
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_A);
        await("ada", () -> name.getSelectedText());
        menu(name, "Copy");
        focusByClick(notes);
        menu(notes, "Paste");
        await("ada", () -> notes.getText());
        menu(name, "Cut");
        await("", () -> name.getText());
    }

    /** right-clicks pComp and clicks the menu item pCaption */
    private void menu(Component pComp, String pCaption) throws Exception {
        click(pComp, 10, -1, InputEvent.BUTTON3_DOWN_MASK);
        // A non-empty selected path means the popup is open; its first element is the popup menu
        // whose items are searched by caption.
        await(true, () -> MenuSelectionManager.defaultManager().getSelectedPath().length > 0);
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        for (MenuElement item : ((JPopupMenu) path[0]).getSubElements())
            if (((JMenuItem) item).getText().equals(pCaption))
                click((Component) item);
        // An empty path means the menu has closed, so the caller's next step starts without the
        // popup in the way.
        await(0, () -> MenuSelectionManager.defaultManager().getSelectedPath().length);
    }

    @Test
    void keysCallThePage() throws Exception {
        focusByClick(comp("Demo_Name"));
        // The three shortcuts are expected to give ToggleFocus with F, then ToggleFocus with W,
        // and one WFDone call.
        keys(KeyEvent.VK_ALT, KeyEvent.VK_D);
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_M);
        keys(KeyEvent.VK_ALT, KeyEvent.VK_W);
        await(2, () -> count("ToggleFocus"));
        assertEquals("[F]", Arrays.toString(Hosted.calls("ToggleFocus").get(0)));
        assertEquals("[W]", Arrays.toString(Hosted.calls("ToggleFocus").get(1)));
        assertEquals(1, count("WFDone"));
        keys(KeyEvent.VK_ALT, KeyEvent.VK_S);
        // Alt+S also presses the form's button "&Save", whose CLICK is WFSave
        await(2, () -> count("WFSave"));
    }
}
