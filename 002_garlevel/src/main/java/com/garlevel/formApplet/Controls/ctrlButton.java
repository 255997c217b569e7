/*
 * A JButton bound to the form engine. Its caption comes from ObjInfo, with '&' marking the
 * mnemonic, and icons for the normal, pressed, rollover and disabled states come from IconFactory.
 * The form's action, focus and key listeners are attached, and ctrlButtonUI paints it.
 * ProcessEvent runs rule events and registered commands, and user commands read and write the
 * caption as property 0.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Icon.IconFactory;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.plaf.formx.ctrlButtonUI;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JButton;

public class ctrlButton extends JButton implements ngfCommandInterface, ctrlObjPropInterface, ctrlEnableLogicInterface
{
	private Hashtable CommandInfo;
	private ObjInfo objInfo;
	private ctrlEnableLogic objEnableLogic;
	private ngfrmbld ngfInstance;

	public ctrlButton(ObjInfo objInfo, ngfrmbld ngfInstance)
	{
		Icon icon;
		
		this.ngfInstance = ngfInstance; 
		this.setText(objInfo.getCaption());
		this.objInfo = objInfo;
		this.addActionListener(this.ngfInstance.getActionListener());
		objEnableLogic = new ctrlEnableLogic(this);
		this.addFocusListener(this.ngfInstance.getFocusListener());
		this.addKeyListener(this.ngfInstance.getKeyListener());

		// Set the component orientation depending on the Locale
		this.setComponentOrientation(ComponentOrientation
				.getOrientation(this.getLocale()));

		// Each icon is set only when ObjInfo names one and IconFactory returns a non-null icon;
		// otherwise the button keeps the Swing default for that state.
		if (objInfo.getIcon() != null) {
			icon = IconFactory.getIcon(objInfo.getIcon());
			if (icon != null) {
				this.setIcon(icon);
			}
		}

		if (objInfo.getPressedIcon() != null) {
			icon = IconFactory.getIcon(objInfo.getPressedIcon());
			if (icon != null) {
				this.setPressedIcon(icon);
			}
		}
		
		if (objInfo.getRolloverIcon() != null) {
			icon = IconFactory.getIcon(objInfo.getRolloverIcon());
			if (icon != null) {
				// Rollover is switched on only when a rollover icon actually loads.
				this.setRolloverEnabled(true);
				this.setRolloverIcon(icon);
			}
		}

		if (objInfo.getDisabledIcon() != null) {
			icon = IconFactory.getIcon(objInfo.getDisabledIcon());
			if (icon != null) {
				this.setDisabledIcon(icon);
			}
		}
		
		setBackground(new Color(184, 211, 239));

		this.setUI(new ctrlButtonUI());
	}

	/**
	 * The character after the last '&' becomes the mnemonic, and every '&' is then removed from
	 * the shown text, so "A&b&c" shows "Abc" with mnemonic 'c'. A trailing '&' sets no mnemonic
	 * but is still removed. Null text throws NullPointerException.
	 */
	public void setText(String text) {
		int iPos = text.lastIndexOf('&');
		if (iPos < text.length() - 1 && iPos != -1) {
			setMnemonic(text.charAt(iPos + 1));
		}
		StringBuffer stempStr = new StringBuffer();
		while (text.indexOf('&') != -1) {
			stempStr.append(text.substring(0, text.indexOf('&')));
			text = text.substring(text.indexOf('&') + 1);
		}
		stempStr.append(text);
		super.setText(stempStr.toString());
	}

	public void SetRegisteredCommands(Hashtable CommandInfoTable) {
		CommandInfo = CommandInfoTable;
	}

	/**
	 * Property 0 is the caption; any other index returns null here and is ignored by the setter.
	 * Setting goes through setText, so '&' markers are handled the same way.
	 */
	public String getValueUserCommand(int iProperty) {
		if (iProperty == 0) {
			return this.getText();
		} else {
			return null;
		}
	}

	public void setValueUserCommand(String Value, int iProperty) {
		if (iProperty == 0) {
			this.setText(Value);
		}
	}

	public int getTop() {
		return objInfo.getTop();
	}

	public int getLeft() {
		return objInfo.getLeft();
	}

	public void setLeft(int value) {
		objInfo.setLeft(value);
	}

	public void setTop(int value) {
		objInfo.setTop(value);
	}

	public void setHeight(int value) {
		objInfo.setHeight(value);
	}

	public void setWidth(int value) {
		objInfo.setWidth(value);
	}

	/**
	 * The rule event is "NAME.EVENT" upper-cased, for example "OK.CLICK", and the registered
	 * command is looked up by the event name with its case unchanged.
	 */
	public void ProcessEvent(String sEventName) {
		// Execute rule based event
		ngfInstance.ExecuteDBOperations((objInfo.getName()
				+ "." + sEventName).toUpperCase());

		if (CommandInfo != null) {
			// Excute external registered commands
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo) CommandInfo
					.get(sEventName);
			if (RegCommandInfo != null) {
				ngfInstance.ExecuteExternalCommand(RegCommandInfo);
			}
		}
	}

	public ObjInfo getObjInfo() {
		return objInfo;
	}

	/**
	 * ctrlEnableLogic decides the real state; a thrown exception is swallowed and the state is
	 * left as it was.
	 */
	public void setEnabled(boolean enabled) {
		try {
			super.setEnabled(objEnableLogic.setEnabled(enabled));
		} catch (Exception ex) {
		}
	}

	public ctrlEnableLogic getEnableLogicObject() {
		return objEnableLogic;
	}
}
