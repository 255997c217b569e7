/*
 * A form panel whose events go to the ngfrmbld instance: ProcessEvent runs DB operations keyed by
 * the upper-cased "name.event", then any command registered under that event name. Position and
 * size setters update only the ObjInfo, and the user-command properties do nothing.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.ngfrmbld;

import java.util.Hashtable;

public class ctrlForm extends ContainerPanel
    implements ngfCommandInterface, ctrlObjPropInterface
{
    private ngfrmbld ngfInstance;
	private Hashtable CommandInfo;
	private ObjInfo objInfo;
    
    public ctrlForm(ObjInfo objInfo, ngfrmbld ngfInstance)
    {
        this.objInfo = objInfo;
        this.ngfInstance = ngfInstance;
    }

   

    /**
     * Geometry accessors read and write the ObjInfo, not the panel's bounds.
     */
    public int getTop()
    {
        return objInfo.getTop();
    }

    public int getLeft()
    {
        return objInfo.getLeft();
    }

    public void setLeft(int value)
    {
        objInfo.setLeft(value);
    }

    public void setTop(int value)
    {
        objInfo.setTop(value);
    }

    public void setHeight(int value)
    {
        objInfo.setHeight(value);
    }

    public void setWidth(int value)
    {
        objInfo.setWidth(value);
    }
    
    public void SetRegisteredCommands(Hashtable CommandInfoTable) {
    		CommandInfo = CommandInfoTable;
    }

    public void ProcessEvent(String sEventName)
    {
			ngfInstance.ExecuteDBOperations(	(objInfo.getName() + "." + sEventName).toUpperCase());
	   
	   if(CommandInfo != null)
	  		{
            RegisteredCommandInfo RegCommandInfo = (RegisteredCommandInfo)CommandInfo.get(sEventName);
            if(RegCommandInfo != null)
			    ngfInstance.ExecuteExternalCommand(RegCommandInfo);
	  		}
    }
    /**
     * No user-command properties exist: the getter always returns null and the setter ignores its
     * input.
     */
    public String getValueUserCommand(int iProperty) {
    		
    		return null;
    }
    public void setValueUserCommand(String Value,int iProperty) {
    		}
    	public ObjInfo getObjInfo()
    {
        return objInfo;
    }

   
}
