/*
 * Builds a Swing component from an ObjInfo definition. getControl picks the concrete control class
 * by a case-insensitive match on the ControlType string and casts objInfo to the info subtype that
 * control needs. It then applies bounds, state, colours, font, tooltip, name and, for some
 * component kinds, a rounded border. Colours pass through getColor, which maps a few fixed values
 * to AWT constants and otherwise calls MapColor to swap red and blue when the top byte is zero.
 * Font sizes are scaled by the screen resolution, which is read once into a static field.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGDuration;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.borders.BorderFactory;
import com.garlevel.formApplet.Controls.ctrlButton;
import com.garlevel.formApplet.Controls.ctrlCheck;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlForm;
import com.garlevel.formApplet.Controls.ctrlLabel;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlMask;
import com.garlevel.formApplet.Controls.ctrlMultiText;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlPicture;
import com.garlevel.formApplet.Controls.ctrlRadio;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Controls.ctrlText;
import com.garlevel.formApplet.Structures.CheckRadioInfo;
import com.garlevel.formApplet.Structures.LVWInfo;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.MaskInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PanelInfo;
import com.garlevel.formApplet.Structures.PictureInfo;
import com.garlevel.formApplet.Structures.TabInfo;
import com.garlevel.formApplet.Structures.TextInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Control factory to create the controls depending on the object definitions
 *
 */

public class ctrlFactory implements Constants{
	
	/**
	 * Screen dots per inch, read once when the class loads and used only to scale font sizes.
	 */
	private static int _iScreenRes = Toolkit.getDefaultToolkit().getScreenResolution();

	/**
	 * @param objInfo defines the properties of the control to be created
	 * @param ngfInstance specifies the form builder instance the control belongs to
	 * @return returns the instance of the control depending upon the <code>ControlType</code> tag of <code>ObjInfo</code>
	 */
	public static JComponent getControl(ObjInfo objInfo, ngfrmbld ngfInstance) {		
		String ctrlName		= objInfo.getControlType();
		// If no ControlType branch matches, ctrl stays null and the first method call on it below
		// throws NullPointerException.
		JComponent ctrl		= null;
		
		if (ctrlName.equalsIgnoreCase("JText")) {
			// A JText definition becomes a multi-line control or a single-line control depending
			// on its multiLine flag.
			if (((TextInfo)objInfo).getMultiLine()) {
				ctrl = new ctrlMultiText((TextInfo)objInfo, ngfInstance);
			} else {
				ctrl = new ctrlText((TextInfo)objInfo, ngfInstance);
			}
		} else if (ctrlName.equalsIgnoreCase("JButton")) {
			ctrl = new ctrlButton(objInfo, ngfInstance);
		} else if (ctrlName.equalsIgnoreCase("JPanel")) {
			if (((PanelInfo)objInfo).isRepeator()) {
				ctrl = new ctrlRepeater(objInfo, ngfInstance);
			} else {
				ctrl = new ctrlPanel(objInfo, ngfInstance);
				// A null layout means children are placed only by the absolute bounds this factory
				// gives them.
				ctrl.setLayout(null);
			}			
		} else if (ctrlName.equalsIgnoreCase("JLabel")) {
			ctrl = new ctrlLabel(objInfo, ngfInstance);
		} else if (ctrlName.equalsIgnoreCase("JTab")) {
			ctrl = new ctrlTab((TabInfo)objInfo, ngfInstance);			
		} else if (ctrlName.equalsIgnoreCase("JRadio")) {
			ctrl = new ctrlRadio((CheckRadioInfo)objInfo, ngfInstance);			
		} else if (ctrlName.equalsIgnoreCase("JList")) {
			ctrl = new ctrlList((ListComboInfo)objInfo, ngfInstance);
		} else if (ctrlName.equalsIgnoreCase("JCombo")) {
			ctrl = new ctrlCombo((ListComboInfo)objInfo, ngfInstance);
		} else if (ctrlName.equalsIgnoreCase("JCheck")) {
			ctrl = new ctrlCheck((CheckRadioInfo)objInfo, ngfInstance);
		} else if (ctrlName.equalsIgnoreCase("JMask")) {
			ctrl = new ctrlMask((MaskInfo)objInfo, ngfInstance);
		} else if (ctrlName.equalsIgnoreCase("JPicture")) {
			ctrl = new ctrlPicture((PictureInfo)objInfo, ngfInstance);
		} else if (ctrlName.equalsIgnoreCase("JTable")) {
			ctrl = new NGListView((LVWInfo)objInfo, ngfInstance);
		} else if (ctrlName.equalsIgnoreCase("JForm")) {
			ctrl = new ctrlForm(objInfo, ngfInstance);
			// Forms also use absolute positioning, so their child controls must carry their own
			// bounds.
			ctrl.setLayout(null);
		} else if (ctrlName.equalsIgnoreCase("JDatePicker")) {
			ctrl = new NGDatePicker((MaskInfo)objInfo, ngfInstance);
        }  else if (ctrlName.equalsIgnoreCase("JSpinner")) {
            ctrl = new NGDuration(objInfo, ngfInstance);
        }
		

		/* Setting the bounds of the control */
		if (ctrlName.equalsIgnoreCase("JForm")) {
			// A form is always placed at the origin, so its left and top are ignored, and only its
			// background is set; visibility, enabled state and foreground are skipped.
			ctrl.setBounds(0, 0, objInfo.getWidth(), objInfo.getHeight());
			ctrl.setBackground(getColor(objInfo.getBackColor()));
		} else {
			ctrl.setBounds(objInfo.getLeft(), objInfo.getTop(), objInfo.getWidth(), objInfo.getHeight());
			
			/* Setting the control states */
			ctrl.setVisible(objInfo.getVisible());
			ctrl.setEnabled(objInfo.getEnabled());
			
			// Tables, buttons and pictures skip this unconditional colour step; buttons get their
			// colours in the next block.
			if (!(ctrl instanceof JTable) && !(ctrl instanceof JButton)&& !(ctrl instanceof ctrlPicture)) {
				/* Setting the back and foreground color of the control */
				ctrl.setBackground(getColor(objInfo.getBackColor()));
				ctrl.setForeground(getColor(objInfo.getForeColor()));
			}
			
			if (ctrl instanceof JButton) {
				/* Setting the back and foreground color of the control */
				if (objInfo.getBackColor() != -1) {
                    ctrl.setBackground(getColor(objInfo.getBackColor()));
                }
				if (objInfo.getForeColor() != -1) {
                    ctrl.setForeground(getColor(objInfo.getForeColor()));
                }
			}
		}
		
		/* Setting the font */
		if(!(ctrl instanceof ctrlPicture)){
			// Any exception while building the font is swallowed, so the control keeps the font it
			// already had.
			try {
				int iStyle				= 0;
				int fontSize			= objInfo.getfontInfo().getFontSize();
				// Example: 10 pt gives round(13.33) = 13 px at 96 dpi, and at 120 dpi floor(13 *
				// 120 / 96 = 16.25) = 16.
				fontSize				= (int) Math.floor(Math.round(fontSize * 96.0 / 72.0) * _iScreenRes / 96.0);//convert points to pixels at 96 dpi, then scale to the screen resolution
				// Bit 1 is Font.BOLD and bit 2 is Font.ITALIC, so a bold italic font gets style 3.
				iStyle					|= objInfo.getfontInfo().getFontBold()	? 1	:0;				
				iStyle					|= objInfo.getfontInfo().getFontItalic() ? 2 : 0;
				Font font				= new Font(objInfo.getfontInfo().getFontName(), iStyle, fontSize);			
				if(objInfo.getfontInfo().getFontUnderline()){
					// Font has no underline style bit, so underline is added through the attribute
					// map and a new Font is built from it.
					Map attributes		= font.getAttributes();
					attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
					font				= new Font(attributes);
				}
				ctrl.setFont(font);
			}catch(Exception ex){

			}
	    }
		
		/* Setting the custom tooltip */
		if (objInfo.isCustomToolTip()) {
			ctrl.setToolTipText(objInfo.getCustomToolTip());
		}
		
		/* Setting the control name */
		ctrl.setName(objInfo.getName());
		
		// A rounded one-pixel border goes only to text fields, buttons, combo boxes, panels and
		// spinners.
		if (ctrl instanceof JTextField || ctrl instanceof JButton || ctrl instanceof JComboBox || ctrl instanceof JPanel || ctrl instanceof JSpinner) {
            ctrl.setBorder(BorderFactory.createRoundedBorder(1));
        }
		return ctrl;
	}
	
	
	public static int MapColor(int iColor){
		int	iTempColor	= 0;
		
		// Only values whose top byte is zero are treated as 0x00BBGGRR and reordered; any other
		// value is returned unchanged.
		iTempColor		= iColor & (~0x00FFFFFF);
		if(iTempColor == 0){
			iColor	= iColor & 0x00FFFFFF;
			// Example: 0x0000FF shifts to 0xFF0000, keeps no middle byte and adds nothing from the
			// right shift, which gives 0xFF0000.
			iColor	= iColor << 16 | (iColor & 0x0000FF00) | iColor >>> 16;
			// The left shift pushes the green byte into the top byte, so this mask removes it.
			iColor	= iColor & 0x00FFFFFF;
		}
		return	iColor;
	}
	
	public static Color getColor(int iColor){
		switch(iColor){
		// 12632256 is 0xC0C0C0, which gives light gray.
		case 12632256:
			return Color.lightGray;
		case 16777215:
			return Color.white;
		case 0:
		// This negative value is also drawn as black.
		case -2147483630:
			return Color.black;
		default:
			// Color(int) reads only the low 24 bits as RGB with full opacity, so a nonzero top
			// byte has no effect.
			return new Color(MapColor(iColor));
		}	
	}
}
