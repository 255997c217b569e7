/*
 * Stand-in for the browser that hosts the applet: it creates FormApplet, hands it its applet
 * parameters through an AppletStub, shows it in a window and calls init() and start() as a
 * browser does. The page's JavaScript is the JSObject stand-in beside it.
 *
 *   java --limit-modules java.se -cp ... host.AppletViewer FormFileURL=file:examples/demo.ngf ...
 *
 * Every NAME=value argument is an applet parameter; FieldValueBag=... is what the page answers
 * to fetchFieldValueBag (an empty bag when it is not given).
 */
package host;

import com.garlevel.formApplet.FormApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

public class AppletViewer implements AppletStub {

    private final Map<String, String> parameters;
    private final JFrame frame;

    private AppletViewer(Map<String, String> pParameters, JFrame pFrame) {
        parameters = pParameters;
        frame = pFrame;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        for (String arg : args) {
            int i = arg.indexOf('=');
            if (i < 1)
                throw new IllegalArgumentException("expected NAME=value: " + arg);
            params.put(arg.substring(0, i), arg.substring(i + 1));
        }
        String strBag = params.remove("FieldValueBag");
        if (strBag != null)
            JSObject.fieldValueBag = strBag;
        open(params);
    }

    /** shows the applet in a window, after init() and start() */
    public static FormApplet open(final Map<String, String> pParameters) throws Exception {
        final FormApplet[] applet = new FormApplet[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JFrame frame = new JFrame(pParameters.containsKey("WindowTitle") ? pParameters.get("WindowTitle") : "FormApplet");
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                applet[0] = new FormApplet();
                applet[0].setStub(new AppletViewer(pParameters, frame));
                applet[0].setPreferredSize(new Dimension(1000, 750));
                frame.getContentPane().add(applet[0]);
                frame.pack();
                frame.setVisible(true);
                applet[0].init();
                applet[0].start();
                frame.validate();
            }
        });
        return applet[0];
    }

    public boolean isActive() {
        return frame.isDisplayable();
    }

    public URL getDocumentBase() {
        try {
            return new File(".").getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public URL getCodeBase() {
        return getDocumentBase();
    }

    public String getParameter(String pName) {
        return parameters.get(pName);
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int pWidth, int pHeight) {
        frame.getContentPane().getComponent(0).setPreferredSize(new Dimension(pWidth, pHeight));
        frame.pack();
    }
}
