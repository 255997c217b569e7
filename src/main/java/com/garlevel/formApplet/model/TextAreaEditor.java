/*
 * Provides a read-only table cell editor that shows a cell's value in a JTextPane styled like the
 * table's renderer for that cell. Each getTableCellEditorComponent call copies colors and font
 * from the renderer, picks a border by selection state, runs the list view's rules for the cell
 * and fills in the text and tooltip. getCellEditorValue hands back the passed value unchanged.
 */
package com.garlevel.formApplet.model;

import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.borders.BorderFactory;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class TextAreaEditor extends AbstractCellEditor implements TableCellEditor
{
	JTextComponent comp;
	/**
	 * Reused buffer for building HTML tooltips; it is emptied after each use.
	 */
	StringBuffer _sbTooltip = new StringBuffer(50);
	private Border _objBorder = BorderFactory.createRoundedCellBorder(Color.LIGHT_GRAY);
	private Border _objHighBorder = BorderFactory.createRoundedCellBorder(Color.DARK_GRAY);
	private Object objValue;
	public TextAreaEditor(ngfrmbld ngfInstance)
	{
		comp = new JTextPane();
		comp.setInputVerifier(null);
		// The pane never accepts typing, so the editor's value is always the one it was given.
		comp.setEditable(false);
		comp.addMouseListener(ngfInstance.getMouseListener());
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex)
	{
		objValue = value;
		// The renderer's component supplies the foreground, background and font, so the editor
		// matches the rendered cell.
		Component objComp = table.getCellRenderer(rowIndex, vColIndex).getTableCellRendererComponent(table, value, isSelected,
							 isSelected, rowIndex,  vColIndex);
		if (isSelected)
		{
			comp.setBorder(_objHighBorder);
		}
		else
		{			
			comp.setBorder(_objBorder);
		}
		// Cleared on each call so a tooltip from a previously edited cell does not carry over.
		comp.setToolTipText(null);
		comp.setForeground(objComp.getForeground());
		comp.setBackground(objComp.getBackground());
		comp.setFont(objComp.getFont());
		
		((NGListView) table).executeRules(rowIndex,vColIndex);		

		if (objValue != null)
		{
			comp.setText(value.toString());
			// Non-null values must be NGItem instances.
			String strToolTip = ((NGItem)value).getTooltip();
			if (strToolTip != null && strToolTip.trim().length() != 0)
			{
				setToolTip(strToolTip);
			}
		}
		else
			comp.setText(null);
		return comp;
	}
	public Object getCellEditorValue()
	{
		return objValue;
	}
	/**
	 * Turns each line of pText into HTML followed by a break, so "a\nb" becomes
	 * "<html>a<br>b<br></html>".
	 */
	public void setToolTip(String pText)
	{
		try
		{
			BufferedReader br = new BufferedReader(new StringReader(pText));
			_sbTooltip.append("<html>");
			String s;
			try
			{
				while ((s = br.readLine()) != null)
				{
					_sbTooltip.append(s);
					_sbTooltip.append("<br>");
				}
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
			_sbTooltip.append("</html>");
			comp.setToolTipText(_sbTooltip.toString());		
		}
		finally
		{
			_sbTooltip.setLength(0);
		}
	}
}
