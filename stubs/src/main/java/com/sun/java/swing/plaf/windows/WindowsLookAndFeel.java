/*
 * Stand-in for the Windows look-and-feel of the JDK on Windows, which this JDK does not hold:
 * getNGDataFromFile sets it by name for its file chooser. It is the JDK's Metal look under the
 * Windows name. JDK 17's java.desktop on Linux has no package com.sun.java.swing.plaf.windows, so
 * this class loads from the class path.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {

    public String getName() {
        return "Windows";
    }

    public String getID() {
        return "Windows";
    }

    public String getDescription() {
        return "The Metal look under the Windows name";
    }
}
