/*
 * Holds one registered command: its name, a type character, parameter and return-value arrays,
 * script text, and a control and event name. Every value is stored as given except the script
 * text. The arrays are kept by reference.
 */
package com.garlevel.formApplet.Structures;

import com.garlevel.formApplet.Constants.Constants;

/**
 * The class provides, the details of the registered commands in the form. 
 *
 */

public class RegisteredCommandInfo
{
  public RegisteredCommandInfo ()
  {
  }

  private String          sCommandName;
  private char            CommandType;
  private String[]   Parameters;
  private String[]   ReturnVals;

  private String          scriptText;
  private String          controlName;
  private String          eventName;

  public char getCommandType()
  {
    return CommandType;
  }

  public void setCommandType(char CommandType)
  {
    this.CommandType = CommandType;
  }

  public String[] getParameters()
  {
    return Parameters;
  }

  public void setParameters(String[] Parameters)
  {
    this.Parameters = Parameters;
  }

  public String[] getReturnVals()
  {
    return ReturnVals;
  }

  public void setReturnVals(String[] ReturnVals)
  {
    this.ReturnVals = ReturnVals;
  }

  public String getCommandName ()
  {
    return sCommandName;
  }

  public void setCommandName (String sCommandName)
  {
    this.sCommandName = sCommandName;
  }
  public void setScriptText(String scriptText)
  {
    // Replaces each occurrence of the first character of CONST_SCRIPT_SEPARATOR with a newline, so
    // the stored script is multi-line text. A null script throws.
    this.scriptText = scriptText.replace(Constants.CONST_SCRIPT_SEPARATOR.charAt(0), '\n');
  }
  public String getScriptText()
  {
    return scriptText;
  }

  public void setControlName(String controlName)
  {
    this.controlName = controlName;
  }
  public String getControlName()
  {
    return controlName;
  }
  public void setEventName(String eventName)
  {
    this.eventName = eventName;
  }
  public String getEventName()
  {
    return eventName;
  }
}
