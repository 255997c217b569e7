/*
 * Gives containers a control's enable logic for cascading enable state.
 */
package com.garlevel.formApplet.Controls;

public interface ctrlEnableLogicInterface
{
	ctrlEnableLogic getEnableLogicObject();
}
