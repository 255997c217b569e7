package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Icon.IconFactory;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ctrlFactory;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.plaf.formx.ctrlButtonUI;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Implementation of the button.
 */
public class ctrlButton extends JButton implements ngfCommandInterface, ctrlObjPropInterface,
	ctrlEnableLogicInterface
{
	private Hashtable CommandInfo;
	private ObjInfo objInfo; // Button properties
	private ctrlEnableLogic objEnableLogic; // Reference to enableLogic control
	private ngfrmbld ngfInstance; // instance of ngFrameBuilder

	/**
	 * Creates an instance of the button. The object info gives details related to the button properties and ngfInstance
	 * is the instance of the ngForm Builder which contains the button.
	 * 
	 * @param objInfo
	 *            property information related to the button
	 * @param ngfInstance
	 *            instance of ngFrameBuilder.
	 */
	public ctrlButton(ObjInfo objInfo, ngfrmbld ngfInstance)
	{
		this.ngfInstance = ngfInstance;
		// setText runs before objInfo is assigned, so it must not depend on objInfo. A null
		// caption throws here.
		setText(objInfo.getCaption());
		this.objInfo = objInfo;
		addActionListener(this.ngfInstance.getActionListener());
		objEnableLogic = new ctrlEnableLogic(this);
		addFocusListener(this.ngfInstance.getFocusListener());
		addKeyListener(this.ngfInstance.getKeyListener());
		setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));

		// Every icon kind is resolved the same way: through IconFactory for non-HTML forms, or
		// from the URL built by getImageURL for HTML forms. A malformed URL or a
		// NullPointerException leaves the icon null, and that icon is then skipped.
		if (objInfo.getIcon() != null)
		{
			Icon icon = null;
			if (ctrlFactory.getFormTypeHtml() == false)
			{
				icon = IconFactory.getIcon(objInfo.getIcon());
			}
			else
			{

				URL objImage = null;

				try
				{
					objImage = new URL(getImageURL(objInfo.getIcon()));
					icon = new ImageIcon(objImage);
				}
				catch (MalformedURLException ex)
				{
				}
				catch (NullPointerException ex)
				{
				}

			}

			if (icon != null)
			{
				setIcon(icon);
			}
		}

		if (objInfo.getPressedIcon() != null)
		{
			Icon icon = null;
			if (ctrlFactory.getFormTypeHtml() == false)
			{
				icon = IconFactory.getIcon(objInfo.getPressedIcon());
			}
			else
			{
				URL objImage = null;
				try
				{
					objImage = new URL(getImageURL(objInfo.getPressedIcon()));
					icon = new ImageIcon(objImage);
				}
				catch (MalformedURLException ex)
				{
				}
				catch (NullPointerException ex)
				{
				}
			}
			if (icon != null)
			{
				setPressedIcon(icon);
			}
		}

		if (objInfo.getRolloverIcon() != null)
		{
			Icon icon = null;
			if (ctrlFactory.getFormTypeHtml() == false)
			{
				icon = IconFactory.getIcon(objInfo.getRolloverIcon());
			}
			else
			{
				URL objImage = null;

				try
				{
					objImage = new URL(getImageURL(objInfo.getRolloverIcon()));
					icon = new ImageIcon(objImage);
				}
				catch (MalformedURLException ex)
				{
				}
				catch (NullPointerException ex)
				{
				}
			}
			if (icon != null)
			{
				// Rollover is turned on only when a rollover icon was actually resolved.
				setRolloverEnabled(true);
				setRolloverIcon(icon);
			}
		}

		if (objInfo.getDisabledIcon() != null)
		{
			Icon icon = null;
			if (ctrlFactory.getFormTypeHtml() == false)
			{
				icon = IconFactory.getIcon(objInfo.getDisabledIcon());
			}
			else
			{
				URL objImage = null;
				try
				{
					objImage = new URL(getImageURL(objInfo.getDisabledIcon()));
					icon = new ImageIcon(objImage);
				}
				catch (MalformedURLException ex)
				{
				}
				catch (NullPointerException ex)
				{
				}
			}
			if (icon != null)
			{
				setDisabledIcon(icon);
			}
		}

		setBackground(new Color(184, 211, 239));
		setUI(new ctrlButtonUI());

	}

	public void setText(String text)
	{
		// Searching for &
		int iPos = text.lastIndexOf('&');
		// The last '&' marks the mnemonic. For example, "&File" gives 'F' and "A&B&C" gives 'C'. A
		// trailing '&', as in "Go&", sets no mnemonic.
		if (iPos < text.length() - 1 && iPos != -1)
			setMnemonic(text.charAt(iPos + 1));

		// Removing the & characters
		StringBuffer stempStr = new StringBuffer();
		// Every '&' is removed, so "A&B&C" is shown as "ABC" and a caption can never display a
		// literal '&'.
		while (text.indexOf('&') != -1)
		{
			stempStr.append(text.substring(0, text.indexOf('&')));
			text = text.substring(text.indexOf('&') + 1);
		}
		stempStr.append(text);
		super.setText(stempStr.toString());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garlevel.formApplet.User.ngfCommandInterface#SetRegisteredCommands(java.util.Hashtable)
	 */
	public void SetRegisteredCommands(Hashtable CommandInfoTable)
	{
		CommandInfo = CommandInfoTable;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garlevel.formApplet.User.ngfCommandInterface#getValueUserCommand(int)
	 */
	public String getValueUserCommand(int iProperty)
	{
		// Property 0 is the caption. Any other property returns null here and is ignored by
		// setValueUserCommand.
		if (iProperty == 0)
		{
			return getText();
		}
		return null;
	}

	/**
	 * 
	 * @param pURL = url given in the XML
	 * @return url of the image in required format
	 * if the URL is relative then URL of the image is generated as per server path specified
	 * if the URL is absolute then URL of the image is generated as per location specified
	 */
	private String getImageURL(String pURL)
	{
		String url = null;
		if (pURL.startsWith("/"))
		{
			String strURL = ngfInstance.getServerPath();
			int iIndex = strURL.lastIndexOf("/");
			String strName = strURL.substring(0, iIndex);
			url = strName + pURL;
		}
		else
		{
			url = pURL;
		}
		return url;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garlevel.formApplet.User.ngfCommandInterface#setValueUserCommand(java.lang.String, int)
	 */
	public void setValueUserCommand(String Value, int iProperty)
	{
		if (iProperty == 0)
			setText(Value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garlevel.formApplet.Controls.ctrlObjPropInterface#getTop()
	 */
	public int getTop()
	{

		return objInfo.getTop();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garlevel.formApplet.Controls.ctrlObjPropInterface#getLeft()
	 */
	public int getLeft()
	{
		return objInfo.getLeft();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garlevel.formApplet.Controls.ctrlObjPropInterface#setLeft(int)
	 */
	public void setLeft(int value)
	{
		objInfo.setLeft(value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garlevel.formApplet.Controls.ctrlObjPropInterface#setTop(int)
	 */
	public void setTop(int value)
	{
		objInfo.setTop(value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garlevel.formApplet.Controls.ctrlObjPropInterface#setHeight(int)
	 */
	public void setHeight(int value)
	{
		objInfo.setHeight(value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garlevel.formApplet.Controls.ctrlObjPropInterface#setWidth(int)
	 */
	public void setWidth(int value)
	{
		objInfo.setWidth(value);
	}

	/* (non-Javadoc)
	 * @see com.garlevel.formApplet.User.ngfCommandInterface#ProcessEvent(java.lang.String)
	 */
	public void ProcessEvent(String sEventName)
	{
		// The key is "NAME.EVENT", upper-cased with the English locale so it does not depend on
		// the default locale. A registered command for the same event name runs afterwards.
		ngfInstance.ExecuteDBOperations((objInfo.getName() + "." + sEventName).toUpperCase(Locale.ENGLISH));

		if (CommandInfo != null)
		{
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo) CommandInfo.get(sEventName);

			if (RegCommandInfo != null)
				ngfInstance.ExecuteExternalCommand(RegCommandInfo);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garlevel.formApplet.Controls.ctrlObjPropInterface#getObjInfo()
	 */
	public ObjInfo getObjInfo()
	{
		return objInfo;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled)
	{
		try
		{
			// The enable logic decides the effective state. If it throws, the button's enabled
			// state is left unchanged.
			super.setEnabled(objEnableLogic.setEnabled(enabled));
		}
		catch (Exception ex)
		{
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garlevel.formApplet.Controls.ctrlEnableLogicInterface#getEnableLogicObject()
	 */
	public ctrlEnableLogic getEnableLogicObject()
	{
		return objEnableLogic;
	}
}
