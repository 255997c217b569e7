/*
 * Stand-in for the browser page's JavaScript window (netscape.javascript.JSObject of the Java
 * plug-in). No browser hosts the applet here: the page functions the applet calls are printed,
 * and answered as the page would from what the host (the applet viewer or a test) handed in.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSObject {

    /** the field-value bag the page answers to fetchFieldValueBag (empty: the page has none) */
    public static String fieldValueBag = "";

    /** the bag the page answers to fetchFragmentData, by field; other fields get a bag with no fields */
    public static final Map<String, String> fragmentData = new HashMap<String, String>();

    /** every page function called: its name, then its arguments */
    public static final List<Object[]> calls = new ArrayList<Object[]>();

    public static JSObject getWindow(Applet pApplet) {
        return new JSObject();
    }

    public Object call(String pFunction, Object[] pArgs) {
        System.out.println("page: " + pFunction + (pArgs == null ? "()" : Arrays.asList(pArgs)));
        Object[] call = new Object[(pArgs == null ? 0 : pArgs.length) + 1];
        call[0] = pFunction;
        if (pArgs != null)
            System.arraycopy(pArgs, 0, call, 1, pArgs.length);
        synchronized (calls) {
            calls.add(call);
        }
        if (pFunction.equals("fetchFieldValueBag"))
            return fieldValueBag;
        if (pFunction.equals("fetchFragmentData"))
            return fragmentData.getOrDefault(String.valueOf(pArgs[0]), "<Attributes/>");
        if (pFunction.equals("ZoneGotFocus"))
            return Boolean.TRUE;
        return null;
    }
}
