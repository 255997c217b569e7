/*
 * Supplies what DataVerifier needs for each field: a type code choosing its check (1 to 6, with 0
 * skipping it), an inclusive integer range where 0 and 0 mean none, and a date format that
 * overrides the form default.
 */
package com.garlevel.formApplet.Controls.InputVerifier;

public interface DataValidationInterface {
    public static final short VALUE_TYPE_TEXT  = 0;
    public static final short VALUE_TYPE_INTEGER = 1;
    public static final short VALUE_TYPE_DATE = 2;
    public static final short VALUE_TYPE_LONG = 3;
    public static final short VALUE_TYPE_FLOAT = 4;
    public static final short VALUE_TYPE_TIME = 5;
    public static final short VALUE_TYPE_BOOLEAN = 6;

    public abstract short getTypeOfVal();

    public abstract int getMinValue();

    public abstract int getMaxValue();

    public abstract String getDateFormat();
}
