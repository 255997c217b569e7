/*
 * Renders a table cell holding an NGItem as multi-line text with a rounded border. It runs the
 * table's rules for the cell and shows the item's tooltip, keeping its line breaks as HTML.
 */
package com.garlevel.formApplet.model;

import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.borders.BorderFactory;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JTable;
import javax.swing.border.Border;

public class MultiLineTextPaneCellRenderer extends TextAreaRenderer {

    /**
     * Reused buffer for building tooltips; setToolTip empties it after each use.
     */
    StringBuffer _sbTooltip=new StringBuffer(50);
    private Border _objBorder=BorderFactory.createRoundedCellBorder(Color.LIGHT_GRAY);
    private Border _objHighBorder=BorderFactory.createRoundedCellBorder(Color.DARK_GRAY);
    
    public Component getTableCellRendererComponent(JTable table, Object value,
                              boolean isSelected, boolean hasFocus, int row, int column) {

		super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);


		// Only the cell that is both selected and focused gets the dark border.
		if (isSelected && hasFocus) {
			setBorder(_objHighBorder);
		} else {
			setBorder(_objBorder);
		}

        // The same component paints every cell, so the previous cell's tooltip is cleared first.
        setToolTipText(null);
		((NGListView)table).executeRules(row,column);
	    if (value != null)
		{
            setText(value.toString());
            // Values other than NGItem fail this cast.
            String strToolTip=((NGItem)value).getTooltip();
            if(strToolTip!=null && strToolTip.trim().length()!=0){
                setToolTip(strToolTip);
            }
		}
	    return this;
	}
    
    public void setToolTip(String pText){
        try{
            BufferedReader br=new BufferedReader(new StringReader(pText));
            String s;
            // Each line becomes one line of HTML: "a\nb" gives "<html>a<br>b<br></html>".
            _sbTooltip.append("<html>");
            try{
                while((s=br.readLine())!=null){
                    _sbTooltip.append(s);
                    _sbTooltip.append("<br>");
                }
            }catch(IOException ex){
                ex.printStackTrace();
            }
            _sbTooltip.append("</html>");
            super.setToolTipText(_sbTooltip.toString());
        }finally{
            // Clearing in finally keeps the next tooltip from starting with this one's text.
            _sbTooltip.setLength(0);
        }
    }
}
