/*
 * Holds shared constants for the form applet: numeric control-type codes, string names for each
 * kind of control, form keys, separators, database type names, colour codes and drawing settings.
 * Interface fields are implicitly public static final, so classes can read them directly or by
 * implementing the interface. Every value is fixed when the interface is first initialized. The
 * scale factor is an exception in one respect: it is read from the screen at that moment, so it
 * depends on the machine.
 */
package com.garlevel.formApplet.Constants;

import java.awt.Color;
import java.awt.Toolkit;
import java.util.regex.Pattern;

/**
 * This interface provides the all the constants (both generic as well as product specific)
 * for the product.
 */
public interface Constants {

    //-------------Control Types-------------
    int CONTROL_FORM = 0;
    int CONTROL_LABEL = 1;
    int CONTROL_TEXT = 2;
    int CONTROL_COMBO = 3;
    int CONTROL_COMMAND = 4;
    int CONTROL_LIST = 5;
    int CONTROL_PICT = 6;
    int CONTROL_CHECK = 7;
    int CONTROL_RADIO = 8;
    int CONTROL_FRAME = 9;
    int CONTROL_DOCVIEW = 10;
    int CONTROL_TAB = 11;
    int CONTROL_TITLE = 12;
    int CONTROL_KEYWORD = 13;
    int CONTROL_MASK = 14;
    int CONTROL_LVW = 15;
    int CONTROL_DPKR = 16;
    int CONTROL_DUR = 17;
    /**
     * CONTROL_ZONE stands outside the consecutive run 0 to 17, so code that indexes by control
     * type cannot assume the codes are dense.
     */
    int CONTROL_ZONE = 100;
    //------------------------------------------
    int CONST_KEYWORD_ID = 32000;
    int CONST_TITLE_ID = 32001;
    //------------Form Constants----------------
    String CONST_CONTROL = "Controls";
    String CONST_VERSION = "Version";
    //------------------------------------------

    //-----------Generic Strings----------------
    String CONST_FORM = "JForm";
    String CONST_KEYWORD = "JKey";
    String CONST_TITLE = "JTitle";
    String CONST_LABEL = "JLabel";
    String CONST_TEXT = "JText";
    String CONST_COMBO = "JCombo";
    String CONST_BUTTON = "JButton";
    String CONST_LIST = "JList";
    String CONST_PICTURE = "JPicture";
    String CONST_CHECK = "JCheck";
    String CONST_RADIO = "JRadio";
    String CONST_PANEL = "JPanel";
    String CONST_IV_APPLET = "IVApplet";
    String CONST_TAB = "JTab";
    String CONST_MASK = "JMask";
    String CONST_LVW = "JTable";
    String CONST_DPKR = "JDatePicker";
    String CONST_DUR = "JSpinner";
    /**
     * Built from a single byte using the platform default charset. CONST_SEPARATOR refers to this
     * same string, so the list separator and the general separator can never differ.
     */
    String CONST_LIST_SEPARATOR = new String(new byte[]{25});
    String CONST_SEPARATOR = CONST_LIST_SEPARATOR;
    String CONST_SCRIPT_SEPARATOR = new String(new byte[]{23});
    String CONST_DBTYPE_ORACLE = "oracle";
    String CONST_DBTYPE_SQL = "mssql";

    //-----------------------------------------
    int CONST_COL_WHITE_CODE = 0xffffff;
    int CONST_COL_LGRAY_CODE = 0xc0c0c0;
    /**
     * Unlike the two codes above it, this literal has its top bit set, so its value as an int is
     * negative.
     */
    int CONST_COL_BLACK_CODE = 0x80000012;
    /**
     * The pattern is compiled once and shared, which saves recompiling "," each time a
     * comma-separated value is split.
     */
    Pattern CONST_COMMA_PATTERN = Pattern.compile(",");
    /**
     * The screen resolution in dots per inch is divided by 96. A 144 dpi screen gives 1.5 and a 96
     * dpi screen gives 1.0. In a headless environment getScreenResolution throws, so this
     * interface fails to initialize there.
     */
    float CONST_DPI_FACT = Float.parseFloat(String.valueOf(java.awt.Toolkit.getDefaultToolkit().getScreenResolution())) / 96;
	
    //-----------------------------------------
    int CONST_ROUND_RAD = 8;
    /**
     * The alpha is 0, so anything painted in this colour is fully transparent.
     */
    Color CONST_TRANS_COL = new Color(0, 0, 0, 0);
}
