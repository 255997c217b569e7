package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ngfrmbld;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Implementation of class that controls the component by implementing ngfCommandInterface and
 * ctrlObjPropInterface interfaces supporting various property and commands
 * 
 * 
 */
public class ctrlForm extends ContainerPanel
					  implements 	ngfCommandInterface,
								  	ctrlObjPropInterface
{
	/**
	 * Object of ngFrm which creates this instance of component
	 */
	private ngfrmbld ngfInstance;
	
	/**
	 * Hashtable containing Registered command information 
	 */
	private Hashtable CommandInfo;
	
	/**
	 * object which contains properties of the component
	 */
	private ObjInfo objInfo;

	/**
	 * Constructor of this class for creating a component
	 * @param objInfo object containing the properties of the component
	 * @param ngfInstance instance of ngFrm
	 */
	public ctrlForm(ObjInfo objInfo,  ngfrmbld ngfInstance)

	{
		// The form implements neither the field value nor the zone interface. It carries only
		// position, registered commands and events.
		super(ngfInstance);
		this.objInfo = objInfo;
		this.ngfInstance = ngfInstance;
	}
	
	/**
	 * Get the value of the top for the object.
	 * @return int Value of the property 'top'.
	 */
	public int getTop()
	{
		return objInfo.getTop();
	}
	
	/**
	 * Returns the value of the left for the object.
	 * @return int Value of the property 'left'.
	 */
	public int getLeft()
	{
		return objInfo.getLeft();
	}	
	
	/**
	 * Sets the value of the left for the object.
	 * @return void.
	 */
	public void setLeft(int value)
	{
		objInfo.setLeft(value);
	}	
	
	/**
	 * Sets the value of the top for the object.
	 * @return void.
	 */
	public void setTop(int value)
	{
		objInfo.setTop(value);
	}	

	/**
	 * Sets the value of the paramete 'height' for the object.
	 * @param value value of the parameter 'height'.
	 * @return void.
	 */
	public void setHeight(int value)
	{
		objInfo.setHeight(value);
	}
	
	/**
	 * Sets the value of the paramete 'width' for the object.
	 * @param value value of the parameter 'width'.
	 * @return void.
	 */
	public void setWidth(int value)
	{
		objInfo.setWidth(value);
	}	
	/**
	 * Sets the Hastable containing all the registered commands information with the control
	 * Implementation of ngfComandInterface
	 * @param CommandInfoTable Hastable containing all the registered commands information
	 * @return void
	 */
	public void SetRegisteredCommands(Hashtable CommandInfoTable)
	{
		// A null table turns off registered commands, but the scripts still run.
		CommandInfo = CommandInfoTable;
	}

	/**
	 * Execute DBOperations and registered command attached with the control for this event
	 * Implementation of ngfComandInterface
	 * @param sEventName Name of event raised for which machine scripts/registered command is to be executed
	 * @return void
	 */
	public void ProcessEvent(String sEventName)
	{
		// The script key is the name and event joined by a dot and upper-cased in English, e.g.
		// "frm" and "Load" give "FRM.LOAD". The scripts always run before any registered command.
		ngfInstance.ExecuteDBOperations(new StringBuffer().append(objInfo.getName()).append(".").append(sEventName).toString().toUpperCase(Locale.ENGLISH));
		if(CommandInfo != null)
		{	
			// The lookup uses the event name as given, not upper-cased.
			RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo)CommandInfo.get(sEventName);
	
			if(RegCommandInfo != null)
				ngfInstance.ExecuteExternalCommand(RegCommandInfo);
		}
	
	}
	
	/**
	 * Does nothing
	 * Implementation of ngfComandInterface
	 * @param iProperty specifying the property required
	 * @return null 
	 */
	public String getValueUserCommand(int iProperty)
	{
		// No property is readable from the form; every request returns null.
		return null;
	}
	
	/**
	 * Does nothing
	 * Implementation of ngfComandInterface
	 * @param Value value of the property to be set
	 * @param iProperty specifying the property to be set
	 * @return void
	 */
	public void setValueUserCommand(String Value,int iProperty)
	{
		
	}
	/**
	 * Returns information about the componnet in object of ObjInfo
	 * Implementation of ctrlObjPropInterface
	 * @return objInfo object containg the information
	 */
	public ObjInfo getObjInfo()
	{
		return objInfo;
	}
}
