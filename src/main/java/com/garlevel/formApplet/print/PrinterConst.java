/*
 * Shared int codes: the SCALE_ values follow the order of the scale choices in PrintDialog, whose
 * selected index is passed as the scale, and the PRINT_ values name print modes.
 */
package com.garlevel.formApplet.print;

public interface PrinterConst {
    public static final int SCALE_NONE           = 0;
    public static final int SCALE_FIT_TO_WIDTH   = 1;
    public static final int SCALE_FIT_TO_HEIGHT  = 2;
    public static final int SCALE_FIT_TO_PAGE    = 3;
    
    public static final int PRINT_ALL_PAGE 	= 0;
    public static final int PRINT_SCREEN	= 1;
    public static final int PRINT_CONTAINER	= 2;
    public static final int PRINT_SEL_SHEET	= 3;
}
