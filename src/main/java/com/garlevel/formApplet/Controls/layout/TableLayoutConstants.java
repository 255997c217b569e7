/*
 * Defines alignment codes and sizing markers for a table layout; alignments run from MIN_ALIGN 0
 * to MAX_ALIGN 3, with LEFT equal to TOP and RIGHT to BOTTOM, and sizing markers are negative.
 */
package com.garlevel.formApplet.Controls.layout;

public interface TableLayoutConstants
{
    // Useful alignment constants
    public static int LEFT = 0;

    public static int TOP = 0;

    public static int CENTER = 1;

    public static int FULL = 2;

    public static int BOTTOM = 3;

    public static int RIGHT = 3;

    // Sizing constants
    public static double FILL = -1.0;

    public static double PREFERRED = -2.0;

    public static double MINIMUM = -3.0;

    public static int MIN_ALIGN = LEFT;

    public static int MAX_ALIGN = BOTTOM;
}
