/*
 * List selection model that keeps the table it was created for and returns it from getTable.
 */
package com.garlevel.formApplet.model;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;

public class NGListSelectionModel extends DefaultListSelectionModel
{
	JTable mytable=null;
	public NGListSelectionModel(JTable table){
		mytable=table;
	}

	public JTable getTable()
	{
		return mytable;
	}
}
