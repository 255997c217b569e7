/*
 * Contract for registering a command table, linking event names to command ids and processing
 * events by name.
 */
package com.garlevel.formApplet.User;

import java.util.Hashtable;

public interface ngfCommandInterface
{
	void SetRegisteredCommands(Hashtable pCommands);
	String getValueUserCommand(int pCommand);
	void setValueUserCommand(String pEventName, int CommandId);
	void ProcessEvent(String pEventName);
}
