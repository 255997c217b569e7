/*
 * A form container panel whose caption is drawn either by a titled border or, for expandable
 * panels, by a header strip. An expandable panel can collapse to its header height and expand back
 * with a short animation. Each step asks the form instance to shift the other controls by the
 * change in height. Caption, geometry, enabled state and collapsed state are all kept in the
 * panel's PanelInfo.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Constants.Constants;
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
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ctrlPanel extends ContainerPanel implements ngfCommandInterface,ctrlObjPropInterface {	
	private ngfrmbld ngfInstance;
	private Hashtable CommandInfo;
	private TitledBorder title;
	private ObjInfo objInfo ;
	private boolean _bMaximixed =true;
	private HeaderPanel _pnlHeader;
	
	/**
	 * This constructor gives the panel a default PanelInfo that holds only the caption.
	 */
	public ctrlPanel(String sCaption, ngfrmbld ngfInstance)
	{
		super(ngfInstance);
		this.ngfInstance = ngfInstance;
		// A panel built this way has a fresh PanelInfo holding only the caption, so setBorder and
		// the header logic read its defaults.
		this.objInfo = new PanelInfo();
		this.objInfo.setCaption(sCaption);
		addFocusListener(this.ngfInstance.getFocusListener());
		addKeyListener(this.ngfInstance.getKeyListener());
		this.setComponentOrientation(ComponentOrientation.getOrientation(this.getLocale()));
	}

	public ctrlPanel(ObjInfo objInfo,ngfrmbld ngfInstance) {		
		super(ngfInstance);
		this.ngfInstance=ngfInstance;
		this.objInfo = objInfo;
		// The ObjInfo must be a PanelInfo; later methods cast it the same way.
		PanelInfo objPnlInfo = (PanelInfo)this.objInfo;
		if(objPnlInfo.isExpandable() &&
				!objPnlInfo.isRepeator()){
			// Only expandable, non-repeater panels get a header. It spans the full width at the
			// header height and is the panel's first child.
			_pnlHeader = new HeaderPanel(this,objInfo.getCaption());
			_pnlHeader.setBackground(ctrlFactory.getColor(((PanelInfo)this.objInfo).getHeaderColor()));
			_pnlHeader.setBounds(0,0,objInfo.getWidth(),objPnlInfo.getHeaderHeight());
			add(_pnlHeader);
		}
		if(!objPnlInfo.isRepeator()){
			objInfo.getSortedChildControls();			
		}
		addFocusListener(this.ngfInstance.getFocusListener());
		addKeyListener(this.ngfInstance.getKeyListener());
		this.setComponentOrientation(ComponentOrientation.getOrientation(this.getLocale()));
	}
	
	/**
	 * Updates the drawn caption in the titled border and the header. objInfo's caption is not
	 * changed, so getText still returns the stored caption.
	 */
	public void setText(String t) {
		if(title!=null){	
			title.setTitle(t);
		}
		if(_pnlHeader!=null){
			_pnlHeader.setTitle(t);
		}
		try{
			repaint();
		}catch(Exception ex){
			System.out.println("Caught repaint exception  inside setText");
		}		
	}
	
	public String getText(){
		return this.objInfo.getCaption();
	}
	
	public int getTop(){
		return this.objInfo.getTop();
	}
	
	public int getLeft(){
		return this.objInfo.getLeft();
	}
	
	public void setLeft(int value){
		this.objInfo.setLeft(value);
	}
	
	public void setTop(int value){
		this.objInfo.setTop(value);
	}
	
	public void setHeight(int value){
		this.objInfo.setHeight(value);
	}	
	
	public void setWidth(int value){
		this.objInfo.setWidth(value);
	}
	
	public void SetRegisteredCommands(Hashtable CommandInfoTable)
	{		
		CommandInfo = CommandInfoTable;		
	}
	
	public String getValueUserCommand(int iProperty)
	{		
		if(iProperty==0)
			return this.getText();
		else return null;
	}
	
	public void setValueUserCommand(String Value,int iProperty)
	{
		if(iProperty==0)
			setText(Value);
	}
	
	public void ProcessEvent(String sEventName)
	{
		// Database operations use NAME.EVENT in upper case, while the registered command is looked
		// up with the event name exactly as given.
		ngfInstance.ExecuteDBOperations((this.objInfo.getName() +"." +sEventName).toUpperCase(Locale.ENGLISH));
		
		if(CommandInfo != null)
		{
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo)CommandInfo.get(sEventName);
			if(RegCommandInfo != null)
			{
				ngfInstance.ExecuteExternalCommand(RegCommandInfo);
			}
		}
	}

	/**
	 * title is null until setBorder builds a titled border; after that, the caption colour follows
	 * the foreground.
	 */
	public void setForeground(Color bg){
		super.setForeground(bg);
		try{
			if(title!=null){
				title.setTitleColor(bg);
			}
		}
		catch(Exception ex){ex.printStackTrace();}
	}
	
	public ObjInfo getObjInfo(){
		return this.objInfo;
	}
	
	public void setFont(Font font) {
		if(this.getBorder()!=null){
		try{
			if(this.getBorder() instanceof TitledBorder)
				((TitledBorder)this.getBorder()).setTitleFont(font);
		}
		catch(Exception ex){ex.printStackTrace();}
		}
		super.setFont(font);
	}
	
	/**
	 * Under a FlowLayout parent, the panel's current size is its preferred size, so the flow keeps
	 * the bounds that were set. Repeaters keep the default calculation.
	 */
	public Dimension getPreferredSize() {
		if(this instanceof ctrlRepeater)
			return super.getPreferredSize();
		if(getParent()!=null &&
				getParent().getLayout() instanceof FlowLayout){
			return new Dimension(this.getWidth(),this.getHeight());
		}
		return super.getPreferredSize();
	}

	 /**
	  * objInfo is null while the superclass constructor runs, so border calls made then are
	  * ignored. A "None" border removes the border. Repeaters and expandable panels get the plain
	  * border, with the caption shown by the header. Others get a titled border using the font and
	  * foreground current at this moment.
	  */
	 public void setBorder(Border pBorder){
		if(objInfo!=null){
			PanelInfo objPnlInfo = (PanelInfo)objInfo;
			if (objPnlInfo.getBorder().equalsIgnoreCase("None")) {
				super.setBorder(null);
			}
			else if (objPnlInfo.isRepeator() || objPnlInfo.isExpandable()) {
				super.setBorder(pBorder);
			}
			else {
				title = BorderFactory.createTitledBorder(pBorder,objInfo.getCaption(),TitledBorder.DEFAULT_JUSTIFICATION ,TitledBorder.DEFAULT_POSITION ,getFont(),getForeground());
				super.setBorder(title);
			}
		}
	}

	 public boolean toggleState(){
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int iTargetHeight =0,iHeight = this.getHeight();
		
		if(_bMaximixed){
			// The expanded height is saved before collapsing, so expanding can restore it; setHeight
			// scales by the DPI factor, so the screen height is unscaled first.
			objInfo.setHeight(Math.round(this.getHeight() / Constants.CONST_DPI_FACT));
			iTargetHeight =  getMinmumHeight();
		}
		
		else iTargetHeight =  objInfo.getHeight();
		
		// animate the resize in ten steps, the last one adds the remainder
		int iUnitIncrement = (iTargetHeight-iHeight)/10;
		int iReminder= (iTargetHeight-iHeight)-(10*iUnitIncrement);
		for (int i =0; i<=10;i++)
		{
			if(i==10)
				iHeight+=iReminder;
			else 
				iHeight+=iUnitIncrement;

			// Other controls are shifted by this step's change in height before the panel is
			// resized.
			ngfInstance.moveChilds(this,iHeight-this.getHeight());
			this.setSize(this.getWidth(),iHeight);
			repaint();
			try{
				Thread.sleep( 20 );	
			}catch (Exception ex) {}			
		}
		// Collapsing disables the panel and expanding enables it again, but only if its stored
		// state is enabled.
		if(getObjInfo().getEnabled()){			
			setEnabled(!_bMaximixed);
		}
		_bMaximixed=!_bMaximixed;
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// The stored state is 0 when the panel is expanded and 1 when it is collapsed.
		if(_bMaximixed) ((PanelInfo)objInfo).setState(0);
		else ((PanelInfo)objInfo).setState(1);
		return _bMaximixed;
	 }
	 
	 /**
	  * Does nothing without a header or when the panel is already in pState. Otherwise it delivers
	  * a synthetic click to the header, so the change goes through the header's own click
	  * handling.
	  */
	 public void toggleState(int pState){
		 if(_pnlHeader!=null && ((PanelInfo)objInfo).getState() != pState)
			 _pnlHeader.dispatchEvent(new MouseEvent(this,MouseEvent.MOUSE_CLICKED,System.currentTimeMillis(),0,0,0,1,true));
	 }
	 
	 public boolean isMinimized(){
		return !_bMaximixed; 
	 }
	 
	 /**
	  * The header is added back after clearing, so an expandable panel keeps it.
	  */
	 public void removeAll(){		 
		 super.removeAll();
		 if(_pnlHeader!=null)
			 this.add(_pnlHeader);
	 }

	@Override
	public void setBounds(int x, int y, int w, int h) {
		 super.setBounds(x, y, w, h);
		 if(_pnlHeader!=null){
			 // The header follows the panel's width and keeps its own height.
			 _pnlHeader.setBounds(0,0,w,_pnlHeader.getHeight());
		 }
	}
	 
	/**
	 * The collapsed height equals the header height.
	 */
	public int getMinmumHeight() {
		return ((PanelInfo)objInfo).getHeaderHeight();
	}
	
	public boolean isLockState(){
		return ((PanelInfo)objInfo).isLockState();
	}
	
	public void setLockState(boolean pLockState){
		((PanelInfo)objInfo).setLockState(pLockState);
	}
	
	public boolean isFloatable(){
		return ((PanelInfo)objInfo).isFloatable();
	}
}
