package com.garlevel.formApplet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;

import host.AppletViewer;
import netscape.javascript.JSObject;

/** Test fixture: the applet in the viewer stand-in, driven as the page and a person drive it. */
final class Hosted {

    private Hosted() {
    }

    /** opens the applet with the NAME=value parameters, after the page's answers are reset */
    static FormApplet open(String... pParams) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        for (String param : pParams)
            params.put(param.substring(0, param.indexOf('=')), param.substring(param.indexOf('=') + 1));
        synchronized (JSObject.calls) {
            JSObject.calls.clear();
        }
        FormApplet applet = AppletViewer.open(params);
        idle();
        return applet;
    }

    static FormApplet openDemo(String... pMore) throws Exception {
        String[] params = new String[pMore.length + 1];
        params[0] = "FormFileURL=file:examples/demo.ngf";
        System.arraycopy(pMore, 0, params, 1, pMore.length);
        return open(params);
    }

    /** the example form with WFGeneralData's ServletPath pointing at pServer, pMoreData inside it, plus pMore parameters */
    static FormApplet openServed(HttpServer pServer, String pMoreData, String... pMore) throws Exception {
        String[] params = Arrays.copyOf(pMore, pMore.length + 1);
        params[pMore.length] = "WFGeneralData=<WFGeneralData><EngineName>demo</EngineName><ServletPath>http://127.0.0.1:"
                + pServer.getAddress().getPort() + "/forms</ServletPath><JTSIP>127.0.0.1</JTSIP><JTSPORT>0</JTSPORT>"
                + "<DMSSessionId>7</DMSSessionId>" + pMoreData + "</WFGeneralData>";
        return openDemo(params);
    }

    /** brings the viewer's frame to the front, waiting up to five seconds for it to be focused */
    static Window focusFrame(FormApplet pApplet) throws Exception {
        Window frame = SwingUtilities.getWindowAncestor(pApplet);
        onEdt(() -> {
            frame.toFront();
            frame.requestFocus();
            return null;
        });
        for (int i = 0; i < 100 && !frame.isFocused(); i++)
            Thread.sleep(50);
        return frame;
    }

    /** the form the applet built */
    static ngfrmbld form(FormApplet pApplet) throws Exception {
        Field field = FormApplet.class.getDeclaredField("form");
        field.setAccessible(true);
        return (ngfrmbld) field.get(pApplet);
    }

    static void close(FormApplet pApplet) throws Exception {
        onEdt(() -> {
            SwingUtilities.getWindowAncestor(pApplet).dispose();
            return null;
        });
    }

    static <T> T onEdt(Callable<T> pCall) throws Exception {
        Object[] result = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = pCall.call();
            } catch (Throwable t) {
                result[1] = t;
            }
        });
        if (result[1] instanceof Exception)
            throw (Exception) result[1];
        if (result[1] != null)
            throw new AssertionError(result[1]);
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /** lets the events queued so far run */
    static void idle() throws Exception {
        for (int i = 0; i < 3; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    /** the calls made on the page's function pFunction: each its arguments */
    static List<Object[]> calls(String pFunction) {
        List<Object[]> found = new ArrayList<Object[]>();
        synchronized (JSObject.calls) {
            for (Object[] call : JSObject.calls)
                if (call[0].equals(pFunction))
                    found.add(Arrays.copyOfRange(call, 1, call.length));
        }
        return found;
    }

    /** the component named pName in pRoot's tree, or null */
    static Component find(Container pRoot, String pName) {
        return first(pRoot, Component.class, comp -> pName.equals(comp.getName()));
    }

    /** the first component of type pType in pRoot's tree that pTest accepts, or null */
    static <T> T first(Container pRoot, Class<T> pType, Predicate<T> pTest) {
        for (Component comp : pRoot.getComponents()) {
            if (pType.isInstance(comp) && pTest.test(pType.cast(comp)))
                return pType.cast(comp);
            if (comp instanceof Container) {
                T found = first((Container) comp, pType, pTest);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** waits up to ten seconds for a showing window that pTest accepts */
    static Window awaitWindow(Predicate<Window> pTest) throws Exception {
        long lEnd = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < lEnd) {
            for (Window window : Window.getWindows())
                if (window.isShowing() && pTest.test(window))
                    return window;
            Thread.sleep(50);
        }
        throw new AssertionError("no such window showed");
    }

    /** the text of the message a JOptionPane in pWindow shows */
    static String message(Window pWindow) {
        JOptionPane pane = first(pWindow, JOptionPane.class, comp -> true);
        return pane == null ? null : String.valueOf(pane.getMessage());
    }

    /** every component in pRoot's tree, added to pAll */
    static void collect(Container pRoot, List<Component> pAll) {
        for (Component comp : pRoot.getComponents()) {
            pAll.add(comp);
            if (comp instanceof Container)
                collect((Container) comp, pAll);
        }
    }
}
