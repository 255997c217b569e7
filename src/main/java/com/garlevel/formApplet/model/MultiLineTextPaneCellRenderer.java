/*
 * Renders a table cell as multi-line text whose border, tooltip and paragraph alignment follow the
 * cell's state, its NGItem value and its NGTableColumn. Each call reconfigures the one shared
 * renderer, so every property is set or cleared per cell before the renderer is returned.
 */
package com.garlevel.formApplet.model;

import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.NGTableColumn;
import com.garlevel.formApplet.Controls.borders.BorderFactory;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

public class MultiLineTextPaneCellRenderer extends TextAreaRenderer{

    StringBuffer _sbTooltip = new StringBuffer(50);
    private Border  _objBorder = BorderFactory.createRoundedCellBorder(Color.LIGHT_GRAY);
    private Border  _objHighBorder = BorderFactory.createRoundedCellBorder(java.awt.Color.DARK_GRAY);

    public MultiLineTextPaneCellRenderer()      {

    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean  isSelected,
                                                 boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

        if (isSelected && hasFocus) {

            setBorder(_objHighBorder);
        }
        else {

            setBorder(_objBorder);
        }

        // Cleared on each call because the renderer is reused for every cell; without this, a
        // tooltip from an earlier cell would stay on cells whose item has none.
        setToolTipText(null);
            
            ((NGListView)table).executeRules(row, column);

        // A non-null value must be an NGItem, and the table must be an NGListView, or these casts
        // throw ClassCastException.
        if(value != null) {

            setText(value.toString());
            String strToolTip = ((NGItem) value).getTooltip();	
            if(strToolTip != null && strToolTip.trim().length() != 0) {
                setToolTip(strToolTip);
            }
        }
        int iAlignment = ((NGTableColumn)table.getColumnModel().getColumn(column)).getTextAlignment();

        MutableAttributeSet attribs = getInputAttributes();

        // Alignment codes map 0 to left, 1 to right and 2 to center; any other code leaves the
        // input attributes as they were.
        switch (iAlignment) {

            case 0:
                StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_LEFT);
                break;
            case 1:
                StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_RIGHT);
                break;
            case 2:
                StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);
                break;
        }

        setParagraphAttributes(attribs, true);

        return this;
    }

    /**
     * Turns each line of pText into HTML ending in a break, so "a\nb" becomes
     * <html>a<br>b<br></html>. The shared buffer is emptied in the finally block so the next call
     * starts clean.
     */
    public void setToolTip(String pText) {

        BufferedReader br=null;

        try {
            br = new BufferedReader(new StringReader(pText));

            _sbTooltip.append("<html>");

            String s;

            try {
                while((s = br.readLine()) != null) {

                    _sbTooltip.append(s);
                    _sbTooltip.append("<br>");
                }
            }
            catch(IOException ex) {

                ex.printStackTrace();
            }

            _sbTooltip.append("</html>");
            super.setToolTipText(_sbTooltip.toString());
        }
        finally {
            
            _sbTooltip.setLength(0);

            if (br!=null) {

                try {
                    br.close();
                }
                catch (IOException ex) {
                    
                }
            }
        }
    }
}
