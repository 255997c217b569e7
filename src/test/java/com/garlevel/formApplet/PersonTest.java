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
import java.awt.Window;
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
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garlevel.formApplet.User.ngfUserInterface;

/** What a person does on the loaded example form, with the real mouse and keyboard. */
class PersonTest {

    private FormApplet applet;
    private Robot robot;

    @BeforeEach
    void open() throws Exception {
        applet = Hosted.openDemo();
        robot = new Robot();
        robot.setAutoDelay(20);
        Window frame = SwingUtilities.getWindowAncestor(applet);
        edt(() -> {
            frame.toFront();
            frame.requestFocus();
            return null;
        });
        for (int i = 0; i < 100 && !frame.isFocused(); i++)
            Thread.sleep(50);
    }

    @AfterEach
    void close() throws Exception {
        Hosted.close(applet);
    }

    private static <T> T edt(Callable<T> pCall) throws Exception {
        return Hosted.onEdt(pCall);
    }

    private Component comp(String pName) {
        return Hosted.find(applet, pName);
    }

    /** a click of pButton at pX,pY in pComp (its centre for -1) */
    private void click(Component pComp, int pX, int pY, int pButton) throws Exception {
        Point at = edt(() -> pComp.getLocationOnScreen());
        robot.mouseMove(at.x + (pX < 0 ? pComp.getWidth() / 2 : pX), at.y + (pY < 0 ? pComp.getHeight() / 2 : pY));
        robot.mousePress(pButton);
        robot.mouseRelease(pButton);
        settle();
    }

    private void click(Component pComp) throws Exception {
        click(pComp, -1, -1, InputEvent.BUTTON1_DOWN_MASK);
    }

    private void settle() throws Exception {
        robot.waitForIdle();
        Hosted.idle();
    }

    private void keys(int... pKeys) throws Exception {
        for (int key : pKeys)
            robot.keyPress(key);
        for (int i = pKeys.length - 1; i >= 0; i--)
            robot.keyRelease(pKeys[i]);
        settle();
    }

    private void type(String pText) throws Exception {
        for (char c : pText.toCharArray())
            keys(c == '.' ? KeyEvent.VK_PERIOD : KeyEvent.getExtendedKeyCodeForChar(c));
    }

    /** clicks pComp and waits until it owns the focus */
    private void focusByClick(Component pComp) throws Exception {
        click(pComp);
        for (int i = 0; i < 100 && edt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()) != pComp; i++)
            Thread.sleep(50);
        assertEquals(pComp, edt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()));
    }

    private static List<String> names(List<Object[]> pCalls) {
        List<String> found = new ArrayList<String>();
        for (Object[] call : pCalls)
            found.add(Arrays.toString(call));
        return found;
    }

    @Test
    void checkRadioComboAndListRaiseTheirCommands() throws Exception {
        JList<?> sizes = (JList<?>) comp("Demo_Size");
        Rectangle medium = edt(() -> sizes.getCellBounds(1, 1));
        click(sizes, medium.x + 10, medium.y + medium.height / 2, InputEvent.BUTTON1_DOWN_MASK);
        assertEquals("Medium", applet.getNGValue("Demo_Size"));
        assertEquals(1, Hosted.calls("WFGeneralData").size());

        click(comp("Demo_No"));
        assertEquals("True", applet.getNGValue("Demo_No"));
        assertEquals(2, Hosted.calls("WFGeneralData").size());

        JComboBox<?> colours = (JComboBox<?>) comp("Demo_Colour");
        click(colours, colours.getWidth() - 5, -1, InputEvent.BUTTON1_DOWN_MASK);
        JList<?> items = ((ComboPopup) colours.getUI().getAccessibleChild(colours, 0)).getList();
        Rectangle blue = edt(() -> items.getCellBounds(2, 2));
        click(items, blue.x + 10, blue.y + blue.height / 2, InputEvent.BUTTON1_DOWN_MASK);
        assertEquals("Blue", applet.getNGValue("Demo_Colour"));
        assertEquals(1, Hosted.calls("ReloadInterfaces").size());

        click(comp("Demo_Active"));
        assertEquals("True", applet.getNGValue("Demo_Active"));
        assertEquals(0, (int) edt(() -> sizes.getModel().getSize()));
    }

    @Test
    void expandableRepeaterCollapsesToItsHeaderAndExpandsBack() throws Exception {
        JComponent lines = (JComponent) comp("repLines");
        int iHeight = lines.getHeight();
        Component header = Hosted.find(lines, "Header_Lines");
        for (int iTarget : new int[] { header.getHeight() + 2, iHeight }) {
            click(header, 20, -1, InputEvent.BUTTON1_DOWN_MASK);
            for (int i = 0; i < 100 && lines.getHeight() != iTarget; i++)
                Thread.sleep(50);
            assertEquals(iTarget, lines.getHeight());
        }
    }

    @Test
    void tabClickShowsTheSheetAndTellsTheUserObject() throws Exception {
        List<String> commands = new ArrayList<String>();
        Field user = ngfrmbld.class.getDeclaredField("ngfUserObject");
        user.setAccessible(true);
        user.set(Hosted.form(applet), Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ngfUserInterface.class },
                (pProxy, pMethod, pArgs) -> {
                    if (pMethod.getName().equals("executeCommand"))
                        commands.add((String) pArgs[0]);
                    return pMethod.getReturnType() == boolean.class ? Boolean.TRUE : pMethod.getReturnType() == int.class ? 1 : null;
                }));
        JTabbedPane tab = (JTabbedPane) comp("tabMain");
        Rectangle other = edt(() -> tab.getBoundsAt(1));
        click(tab, other.x + other.width / 2, other.y + other.height / 2, InputEvent.BUTTON1_DOWN_MASK);
        assertEquals(1, tab.getSelectedIndex());
        assertFalse(comp("lblOnSheet").isShowing());
        assertEquals(1, commands.size());
        assertTrue(commands.get(0).contains("<CommandName>Tab_Click</CommandName>"), commands.get(0));
        assertTrue(commands.get(0).contains("<TabName>tabMain</TabName>\n<CurrentTab>1</CurrentTab>\n<CurrentTabCaption>Other</CurrentTabCaption>"),
                commands.get(0));
    }

    @Test
    void hyperlinkLabelOpensItsPage() throws Exception {
        click(comp("lblAbout"), 10, -1, InputEvent.BUTTON1_DOWN_MASK);
        assertEquals("[https://example.org/about, lblAbout]", Arrays.toString(Hosted.calls("open").get(0)));
        assertEquals(new Color(85, 26, 139), comp("lblAbout").getForeground());
    }

    @Test
    void durationTakesTypingAndTheArrowKeyAndGivesItsValueBack() throws Exception {
        edt(() -> {
            applet.setNGValue("Demo_Time", "P1Y2M3DT4H5M6S");
            return null;
        });
        JSpinner time = (JSpinner) comp("Demo_Time");
        focusByClick(time.getEditor());
        keys(KeyEvent.VK_HOME);
        for (int i = 0; i < 6; i++)
            keys(KeyEvent.VK_CONTROL, KeyEvent.VK_RIGHT);
        type("1");
        keys(KeyEvent.VK_UP);
        assertEquals("1 Yrs 2 Mons 3 Days 15 Hrs 5 Mins 6 Secs ", ((JTextComponent) time.getEditor()).getText());
        assertEquals("P1Y2M3DT15H5M6S", applet.getNGValue("Demo_Time"));
    }

    @Test
    void totalRecomputesWhenAnOperandIsTyped() throws Exception {
        focusByClick(comp("Demo_Qty"));
        type("3");
        focusByClick(comp("Demo_Price"));
        type("2.5");
        keys(KeyEvent.VK_TAB);
        assertEquals("7.50", applet.getNGValue("Demo_Total"));
    }

    @Test
    void disabledFrameAndTabDisableTheirChildrenAndEnableOnlyThose() throws Exception {
        ngfrmbld form = Hosted.form(applet);
        edt(() -> {
            form.setNGEnable("fraAddress", false);
            form.setNGEnable("lblOnSheet", false);
            form.setNGEnable("tabMain", false);
            return null;
        });
        assertFalse(comp("lblStreet").isEnabled());
        edt(() -> {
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
        assertEquals("ZoneA", Hosted.calls("ZoneGotFocus").get(0)[4]);
        assertEquals(0, Hosted.calls("ZoneLostFocus").size());
        focusByClick(comp("Demo_Notes"));
        assertEquals(1, Hosted.calls("ZoneLostFocus").size());
    }

    @Test
    void rightClickMenuCopiesAndPastes() throws Exception {
        JTextComponent name = (JTextComponent) comp("Demo_Name");
        JTextComponent notes = (JTextComponent) comp("Demo_Notes");
        focusByClick(name);
        type("ada");
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_A);
        menu(name, "Copy");
        focusByClick(notes);
        menu(notes, "Paste");
        assertEquals("ada", notes.getText());
        menu(name, "Cut");
        assertEquals("", name.getText());
    }

    /** right-clicks pComp and clicks the menu item pCaption */
    private void menu(Component pComp, String pCaption) throws Exception {
        click(pComp, 10, -1, InputEvent.BUTTON3_DOWN_MASK);
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        for (MenuElement item : ((JPopupMenu) path[0]).getSubElements())
            if (((JMenuItem) item).getText().equals(pCaption))
                click((Component) item);
    }

    @Test
    void keysCallThePage() throws Exception {
        focusByClick(comp("Demo_Name"));
        keys(KeyEvent.VK_ALT, KeyEvent.VK_D);
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_M);
        keys(KeyEvent.VK_ALT, KeyEvent.VK_W);
        assertEquals(1, Hosted.calls("WFDone").size());
        assertEquals("[[F], [W]]", names(Hosted.calls("ToggleFocus")).toString());
        keys(KeyEvent.VK_ALT, KeyEvent.VK_S);
        // Alt+S also presses the form's button "&Save", whose CLICK is WFSave
        assertEquals(2, Hosted.calls("WFSave").size());
    }
}
