/*
 * Reads and writes a control's value as a FieldValue.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Structures.FieldValue;

public interface ctrlFieldValueInterface
{
    FieldValue getFieldValue();
    void setFieldValue(FieldValue fieldvalue);
}
