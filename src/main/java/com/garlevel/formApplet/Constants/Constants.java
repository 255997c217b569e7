/*
 * Shared constant pool that classes such as the control factory implement so they can use these
 * names unqualified. It holds the integer control-type codes that pick which Swing control to
 * build and the matching type-name strings. It also holds separator characters, database type
 * names, VB color codes that get special mappings, and display values for DPI scaling, rounding,
 * image and frame modes, split orientation, repeater selection and focus keys.
 */
package com.garlevel.formApplet.Constants;

import java.awt.Color;
import java.awt.Toolkit;
import java.util.regex.Pattern;

//Constants interface holds all Constants to be used in ngfrmbld component
public interface Constants {

    //below are the different types of controls available for use on a form.
    public static final int CONTROL_FORM = 0;
    public static final int CONTROL_LABEL = 1;
    public static final int CONTROL_TEXT = 2;
    public static final int CONTROL_COMBO = 3;
    public static final int CONTROL_COMMAND = 4;
    public static final int CONTROL_LIST = 5;
    public static final int CONTROL_PICT = 6;
    public static final int CONTROL_CHECK = 7;
    public static final int CONTROL_RADIO = 8;
    public static final int CONTROL_FRAME = 9;
    public static final int CONTROL_DOCVIEW = 10;
    public static final int CONTROL_TAB = 11;
    public static final int CONTROL_TITLE = 12;
    public static final int CONTROL_KEYWORD = 13;
    public static final int CONTROL_MASK = 14;
    public static final int CONTROL_LVW = 15;
    public static final int CONTROL_DPKR = 16;
    public static final int CONTROL_DUR = 17;
    /**
     * The other control codes run from 0 to 17 without gaps, but this one is 100.
     */
    public static final int CONTROL_ZONE = 100;

    public static final int CONST_KEYWORD_ID = 32000;
    public static final int CONST_TITLE_ID = 32001;

    public static final String CONST_CONTROL = "Controls";
    public static final String CONST_VERSION = "Version";
    public static final String CONST_FORM = "JForm";
    public static final String CONST_KEYWORD = "JKey";
    public static final String CONST_TITLE = "JTitle";
    public static final String CONST_LABEL = "JLabel";
    public static final String CONST_TEXT = "JText";
    public static final String CONST_COMBO = "JCombo";
    public static final String CONST_BUTTON = "JButton";
    public static final String CONST_LIST = "JList";
    public static final String CONST_PICTURE = "JPicture";
    public static final String CONST_CHECK = "JCheck";
    public static final String CONST_RADIO = "JRadio";
    public static final String CONST_PANEL = "JPanel";
    public static final String CONST_IV_APPLET = "IVApplet";
    public static final String CONST_TAB = "JTab";
    public static final String CONST_MASK = "JMask";
    public static final String CONST_LVW = "JTable";
    public static final String CONST_DPKR = "JDatePicker";
    public static final String CONST_DUR = "JSpinner";
    /**
     * Built from one byte, decoded with the platform default charset; CONST_SEPARATOR below is
     * another name for the same string object.
     */
    public static final String CONST_LIST_SEPARATOR = new String(new byte[]{0x19});
    public static final String CONST_SEPARATOR = CONST_LIST_SEPARATOR;
    /**
     * Built the same way from a different single byte, so it never equals the list separator.
     */
    public static final String CONST_SCRIPT_SEPARATOR = new String(new byte[]{0x17});

    public static final String CONST_DBTYPE_ORACLE = "oracle";
    public static final String CONST_DBTYPE_SQL = "mssql";

    //Constant used for mapping color to java color
    public static final int CONST_COL_WHITE_CODE = 16777215; //VB COLOR CODE FOR WHITE
    public static final int CONST_COL_LGRAY_CODE = 12632256; //VB COLOR CODE FOR LIGHTGRAY
    /**
     * Negative because the high bit is set; ctrlFactory.getColor maps it straight to black rather
     * than running it through the byte swap.
     */
    public static final int CONST_COL_BLACK_CODE = -2147483630;  //VB COLOR CODE FOR BLACK

    /**
     * Compiled once and reused, so splitting comma lists does not recompile the regex on each
     * call.
     */
    public static final Pattern CONST_COMMA_PATTERN = Pattern.compile(",");
    /**
     * Ratio of the screen resolution to 96 dpi, read once when the interface is initialized; at
     * 144 dpi it is 1.5, and at 96 dpi it is exactly 1.
     */
    public static final float CONST_DPI_FACT = Toolkit.getDefaultToolkit().getScreenResolution()/96f;
    public static final int CONST_ROUND_RAD = 8;

    /**
     * Alpha is 0, so painting with this color leaves whatever is beneath showing.
     */
    public static final Color CONST_TRANS_COL=new Color(0,0,0,0);

    //Picture Images mode
    public static final int CONST_IMG_NORMAL = 0;
    public static final int CONST_IMG_STRETCH = 1;

    //split orientation
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    //frame show mode
    public static final int CONST_FRAME_EXPANDED = 0;
    public static final int CONST_FRAME_COLLAPSED = 1;

    public static final int CONST_REPEATER_SELECTION_ROW = 1;
    public static final int CONST_REPEATER_SELECTION_COLUMN = 0;

    //constants used for SetFocus keys
    public static final int CONST_FOUCS_KEY_CTRL_TAB = 0;
    public static final int CONST_FOUCS_KEY_TAB = 1;
}
