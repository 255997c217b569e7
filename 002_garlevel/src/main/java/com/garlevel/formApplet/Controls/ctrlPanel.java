/*
 * A form container panel that shows its caption in a titled border or, for expandable non-repeater
 * panels, in a HeaderPanel at its top. Expandable panels can collapse to header height and expand
 * back through an animation. Caption, position and size come from its ObjInfo, which must be a
 * PanelInfo for the casts in the second constructor and setBorder. toggleState saves the full
 * height in objInfo before collapsing and restores it on expanding, moving the following controls
 * through the form's moveChilds. Events reach the form as NAME.EVENT database operations and
 * registered external commands.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PanelInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ctrlFactory;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ctrlPanel extends ContainerPanel implements ngfCommandInterface,ctrlObjPropInterface {

	private ngfrmbld ngfInstance;
	private Hashtable CommandInfo;
	private TitledBorder title;
	private ObjInfo objInfo;
	private boolean _bMaximixed = true;
	private HeaderPanel _pnlHeader;

	/**
	 * The panel gets a default PanelInfo that holds only the caption.
	 */
	public ctrlPanel(String sCaption, ngfrmbld ngfInstance) {
		this.ngfInstance = ngfInstance;
		this.objInfo = new PanelInfo();
		this.objInfo.setCaption(sCaption);
		super.addFocusListener(this.ngfInstance.getFocusListener());
		super.addKeyListener(this.ngfInstance.getKeyListener());
		super.setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
	}
	
	public ctrlPanel(ObjInfo objInfo, ngfrmbld ngfInstance) {
		this.ngfInstance = ngfInstance;
		this.objInfo = objInfo;
		// The second constructor needs a PanelInfo; any other ObjInfo fails this cast.
		PanelInfo objPnlInfo  = (PanelInfo)this.objInfo;		
		// The header spans the panel's width at the configured header height; setBounds keeps its
		// width in step later.
		if(objPnlInfo.isExpandable() && !objPnlInfo.isRepeator()){
			_pnlHeader = new HeaderPanel(this, objInfo.getCaption());
			_pnlHeader.setBackground(ctrlFactory.getColor(((PanelInfo)this.objInfo).getHeaderColor()));
			_pnlHeader.setBounds(0,0,objInfo.getWidth(),objPnlInfo.getHeaderHeight());
			add(_pnlHeader);

		}
		super.addFocusListener(this.ngfInstance.getFocusListener());
		super.addKeyListener(this.ngfInstance.getKeyListener());
		super.setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));

	}
	

	/**
	 * Only the border title and header change; getText still returns objInfo's caption.
	 */
	public void setText(String t) {
		if (title != null) {
			title.setTitle(t);
		}
		if(_pnlHeader != null){
			_pnlHeader.setTitle(t);
		}
		try{
			this.repaint();
		}catch(Exception e){
			System.out.println("Caught repaint exception  inside setText");
		}		
	}

	public String getText() {
		return objInfo.getCaption();
	}
	@Override
	public int getTop() {
			return objInfo.getTop();
	}
	@Override
	public int getLeft() {
			return objInfo.getLeft();
	}
	@Override
	public void setLeft(int value) {
			objInfo.setLeft(value);
	}
	@Override
	public void setTop(int value) {
			objInfo.setTop(value);
	}
	@Override
	public void setHeight(int value) {
			objInfo.setHeight(value);
	}
	@Override
	public void setWidth(int value) {
		objInfo.setWidth(value);
	}
	
	public void SetRegisteredCommands(Hashtable CommandInfoTable) {
		CommandInfo = CommandInfoTable;
	}

	public String getValueUserCommand(int iProperty) {
		if (iProperty == 0)
			return this.getText();
		else
			return null;
	}

	public void setValueUserCommand(String Value, int iProperty) {
		if (iProperty == 0)
			this.setText(Value);
	}

	public void ProcessEvent(String sEventName) {
		ngfInstance.ExecuteDBOperations((objInfo.getName() + "." + sEventName).toUpperCase());
		if (CommandInfo != null) {
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo) CommandInfo.get(sEventName);
			if (RegCommandInfo != null)
				ngfInstance.ExecuteExternalCommand(RegCommandInfo);
		}
	}
	/**
	 * title stays null until setBorder builds a titled border, so the color then affects only the
	 * panel.
	 */
	public void setForeground(Color bg) {
		super.setForeground(bg);
		try{
		if (title != null)
			title.setTitleColor(bg);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	public ObjInfo getObjInfo(){
		return objInfo;
	}
	/**
	 * A border that is not a TitledBorder fails the cast, is logged, and the font is still applied
	 * to the panel.
	 */
	public void setFont(Font font){
		if(getBorder()!=null){
			try{
				TitledBorder tb = (TitledBorder)getBorder();
				tb.setTitleFont(font);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		super.setFont(font);
	}
	/**
	 * Inside a FlowLayout parent a non-repeater panel reports its current size instead of a
	 * computed preference.
	 */
	public Dimension getPreferredSize(){
		if(!(this instanceof ctrlRepeater) 
				&& getParent()!=null 
				&& getParent().getLayout() instanceof FlowLayout)
			return new Dimension(getWidth(),getHeight());
		return super.getPreferredSize();
	}
	/**
	 * Calls made while objInfo is still null are ignored. "None" removes the border, repeaters and
	 * expandable panels use it as given, and others get it wrapped in a titled border kept in
	 * title.
	 */
	public void setBorder(Border pBorder){

		if(objInfo!=null)
		{
			PanelInfo objPnlInfo  = (PanelInfo)objInfo;
			if(objPnlInfo.getBorder().equalsIgnoreCase("None"))
				super.setBorder(null);
			else if(objPnlInfo.isRepeator() || objPnlInfo.isExpandable())
				super.setBorder(pBorder);
			else{
				title = BorderFactory.createTitledBorder(pBorder, objInfo.getCaption(), 
							TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
							getFont(), getForeground());
				super.setBorder(title);
			}
		}
	}
	/**
	 * Example: collapsing from 205 to a 30 header gives a step of -17 (integer division truncates)
	 * and a remainder of -5; ten steps take off 170, the eleventh takes off 5, ending at 30.
	 */
	public void toggleState(){
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int iTargetHeight = 0;
		int iHeight = getHeight();
		if(_bMaximixed){
			objInfo.setHeight(getHeight());
			iTargetHeight = ((PanelInfo)objInfo).getHeaderHeight();
		}else
			iTargetHeight=objInfo.getHeight();
		// animate the height change in ten steps plus the remainder
		int iUnitIncrement = (iTargetHeight-iHeight)/10;
		int iReminder = iTargetHeight-iHeight - 10*iUnitIncrement;
		for(int i=0;i<=10;i++)
		{
			if(i==10)
				iHeight+=iReminder;
			else
				iHeight+=iUnitIncrement;
			// Following controls move by each step's delta before this panel resizes.
			ngfInstance.moveChilds(this, iHeight-getHeight());
			setSize(getWidth(), iHeight);
			repaint();
			try{
				// Sleeps 20 ms per step, blocking the calling thread for about 220 ms in all.
				Thread.sleep(20);
			}catch(Exception ex){
				
			}
		}
		// A collapsed panel is disabled and an expanded one enabled again.
		setEnabled(!_bMaximixed);

		_bMaximixed = !_bMaximixed;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}
	public boolean isMinimized(){
		return !_bMaximixed;
	}
	/**
	 * The header is re-added so clearing the children never removes it.
	 */
	public void removeAll(){
		super.removeAll();
		if(_pnlHeader !=null){
			add(_pnlHeader);
		}
	}
	/**
	 * The header stretches to the new width and keeps its own height.
	 */
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if(_pnlHeader!=null)
			this._pnlHeader.setBounds(0, 0, w, _pnlHeader.getHeight());
	}
}
