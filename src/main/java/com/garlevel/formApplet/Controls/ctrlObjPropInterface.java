/*
 * Gives form controls access to their ObjInfo description.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Structures.ObjInfo;

public interface ctrlObjPropInterface {

	public ObjInfo getObjInfo();
}
