package com.garlevel.formApplet.User;

/**
 * The type under which a form (ngfrmbld) is handed to the code around it, for example as the
 * parent form of a sub-form.
 */
public interface NGFPropInterface
{
}
