package com.garlevel.formApplet.event;

import com.garlevel.formApplet.Controls.borders.BorderHighlighter;
import com.garlevel.formApplet.FormApplet;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

/**
 * Class represents Indicator of Focus for the controls Handles Focus Gained and lost Events
 * 
 */

public class ngfCommandListenerFocus extends FocusAdapter implements ngfCommandConstants

{
	//component that currently holds the focus
	JComponent jcomponent=null;	   
	
	private ngfrmbld ngfInstance;
	
	public ngfCommandListenerFocus(ngfrmbld ngfInstance)
	{
		this.ngfInstance = ngfInstance;
	}

	/*---Implemented Method for Focus Gain Event----*/
	public void focusGained(FocusEvent e)
	{
		if(e.isTemporary()){			
			return;
		}
	
			if(!ngfInstance.isValidating() && jcomponent!=e.getSource())  
			{
				jcomponent=(JComponent)e.getSource();
				/*---Draw a border inside the control to signify focus ---*/
				BorderHighlighter highlighter=new BorderHighlighter(ngfInstance, jcomponent);
				highlighter.highlight();
				/*---Assign the repeater holding the jComponent---*/ 
				ngfInstance.setSourceForRepeater(jcomponent);
				
				ngfInstance.setLastFocusedControl(jcomponent.getName());
				
				/*---Scroll the applet to the control, then trigger Got Focus Event ---*/ 
				FormApplet objApplet = (FormApplet)ngfInstance.getAppletObject();
				if(objApplet != null)
				{
					objApplet.ScrollApplet(jcomponent);
				}
				((ngfCommandInterface)e.getSource()).ProcessEvent("GOTFOCUS");
			}
	}


	/*---Implemented Method for Focus Lost Event---*/
	public void focusLost(FocusEvent e)
	{
		
		if(e.isTemporary()){			
			return;
		}
		
		
		if(!ngfInstance.isValidating() && jcomponent!=null)  
		{
			/*---Update the focus border of the control ---*/
			BorderHighlighter highlighter=new BorderHighlighter(ngfInstance, jcomponent);
			highlighter.highlight();
			/*---Assign the repeater holding the jComponent---*/ 
			ngfInstance.setSourceForRepeater(jcomponent);
			/*---Trigger Lost Focus Event for the respective applet ---*/ 
			((ngfCommandInterface)e.getSource()).ProcessEvent("LOSTFOCUS");
			jcomponent=null;
		}	
	}
}
