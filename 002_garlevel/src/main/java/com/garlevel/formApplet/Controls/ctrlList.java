/*
 * A Swing list control for the form applet, filled from a ListComboInfo whose list string is split
 * into items: either plain text, or text and value pairs whose values are mapped to boolean
 * strings. getFieldValue and setFieldValue move the control's state to and from a FieldValue. Text
 * lists exchange all items plus the selected item, while boolean lists exchange only the mapped
 * value of the selected item. User commands read or write the items or the selected index by
 * property number. Events, zone focus and enabling are passed on to the shared ngfrmbld instance
 * and a ctrlEnableLogic.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfZoneInterface;
import com.garlevel.formApplet.ngfrmbld;

import java.awt.ComponentOrientation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**This Class Represents the List Control.
  */
public class ctrlList extends  JList implements ctrlFieldValueInterface,
                                                               ngfCommandInterface,
                                                               ngfZoneInterface,
                                                               Constants,
                                                               ctrlObjPropInterface,
                                                               ctrlEnableLogicInterface

{
/** Variable of ngfrmbld  */
    private ngfrmbld ngfInstance;
/**Variable for User Commands */
    private Hashtable CommandInfo;
    /** Variable For Values in the List */
    public Vector ValueVector=new Vector();
  /** Variable For ZoneName*/
    private String sZoneName;
    /** Variable For Object Information */
    private ObjInfo objInfo;
    /**Object of ctrlEnableLogic */
    private ctrlEnableLogic objEnableLogic;
    /**Variable of Datatype */
    public static int LIST_DATATYPE_TEXT=0;
    /**
     * Public static and not final, so any code can reassign these data type codes; they are
     * compared against ListComboInfo.getDataType().
     */
    public static int LIST_DATATYPE_BOOLEAN=1;
    /**
     * Holds one ListComboItem per item of a boolean-type list, in the order the items were parsed
     * from the list string; getFieldValue and setFieldValue search it by index up to the item
     * count.
     */
    public ArrayList MappedValues;


 /**This method will convert Boolean value */
    public String MapBoolValues(String strBoolString)
    {
        // Maps "1" to "True", "-1" to the literal string "null" and "0" to "False"; any other
        // input leaves this Java null, and a null argument throws NullPointerException.
        String strMappedValue=null;
        if(strBoolString.equalsIgnoreCase("1"))
        {
            strMappedValue="True";
        }
        else if(strBoolString.equalsIgnoreCase("-1"))
        {
            // Kept as the text "null" rather than a null reference, so getFieldValue can compare
            // it with equalsIgnoreCase and report an empty value.
            strMappedValue="null";
        }
        else if(strBoolString.equalsIgnoreCase("0"))
        {
            strMappedValue="False";
        }

        return strMappedValue;
    }

/**Constructor to initialize the Object */
     public ctrlList(com.garlevel.formApplet.Structures.ListComboInfo listInfo,
                      ngfrmbld ngfInstance )
     {
         int i=0;
         this.ngfInstance=ngfInstance;
         // The model is attached before any items are added; it reads ValueVector directly, so the
         // items appended below still appear in the list.
         setListData(ValueVector);
         MappedValues=new ArrayList(5);
         // An empty list string skips parsing and sorting, leaving the list empty.
         if(!listInfo.getList().equals(""))
         {
            StringTokenizer st = new StringTokenizer(
                                                       listInfo.getList(),
                                                       Constants.CONST_LIST_SEPARATOR);
            while(st.hasMoreTokens())
            {
                 // Any data type other than text is parsed as text and value pairs.
                 if(listInfo.getDataType()==LIST_DATATYPE_TEXT)
                 {
                     ValueVector.add(st.nextToken());
                 }
                 else
                 {
                     String strItemAndValue=st.nextToken();
                     // Each outer token is split again into alternating item text and value, for
                     // example "Yes" then "1" becomes the item "Yes" mapped to "True".
                     StringTokenizer stItemValue = new StringTokenizer(strItemAndValue,Constants.CONST_SCRIPT_SEPARATOR);
                     while(stItemValue.hasMoreTokens())
                     {
                         String strItemText=stItemValue.nextToken();
                         String strItemValue=stItemValue.nextToken();
                         MappedValues.add(new ListComboItem(strItemText, MapBoolValues(strItemValue)));
                         ValueVector.add(strItemText);
                         i++;
                     }
                 }
             }
         // Sorting order 1 sorts ascending, 2 sorts descending, and any other value keeps the
         // order of the list string; sorting happens only when the list string was not empty.
         if(listInfo.getSortingOrder()==1)
            {
                Collections.sort(ValueVector);
            }
            else if(listInfo.getSortingOrder()==2)
            {
                Collections.sort(ValueVector,Collections.reverseOrder());
            }
         }
         if(listInfo.isMultiSelect())
            setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         else
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


          // A preselected index is applied only when there are items and the stored index is zero
          // or more.
          if(ValueVector.size()>0&&listInfo.getSelListId() > -1 )
                setSelectedIndex(listInfo.getSelListId());

         sZoneName=listInfo.getZone();
         objInfo=listInfo;
         // The listeners come from the shared ngfrmbld instance, so all controls report selection,
         // mouse, focus and key events to the same handlers.
         addListSelectionListener(this.ngfInstance.getListSelectionListener());
         addMouseListener(this.ngfInstance.getMouseListener());
         // Built after objInfo is assigned, since setEnabled depends on this object.
         objEnableLogic=new ctrlEnableLogic(this);
         addFocusListener(this.ngfInstance.getFocusListener());
         addKeyListener(this.ngfInstance.getKeyListener());
         this.setComponentOrientation(ComponentOrientation.getOrientation(this.getLocale()));
    }

    /** This Menthod gets the current State of List Control */
    public FieldValue getFieldValue()
    {
      FieldValue fieldValue=new FieldValue();
      // The item count decides whether any value is reported at all; an empty list falls through
      // to the check at the end.
      int iNoofItems=getVector().size();
      ListComboInfo objInfo=(ListComboInfo)getObjInfo();
      if(iNoofItems>0)
      {
        if(objInfo.getDataType()==LIST_DATATYPE_TEXT)
        {
          try
           {
              // getSelectedValue returns null when nothing is selected, so the resulting exception
              // is swallowed and the selected value keeps the FieldValue default.
              fieldValue.setSelectedValue(getSelectedValue().toString());
          }
                catch(Exception ex){}
            fieldValue.setListValues(ValueVector);
            // The count is narrowed to short to fit setNoOfListValues.
            fieldValue.setNoOfListValues((short)iNoofItems);
        }
        else if(objInfo.getDataType()==LIST_DATATYPE_BOOLEAN )
        {
            if(getSelectedIndex()!=-1)
            {
                // Looks up the mapping whose item text equals the selected text, ignoring case,
                // and reports its mapped value; the "null" mapping is reported as an empty string.
                for(int i=0;i<getVector().size();i++)
                {
                    ListComboItem Item=(ListComboItem)MappedValues.get(i);
                    String strSelectedText=getSelectedValue().toString();
                    if(Item.getItemText().equalsIgnoreCase(strSelectedText))
                    {
                        if(!Item.getItemValue().equalsIgnoreCase("null"))
                            fieldValue.setSelectedValue(Item.getItemValue());
                        else
                            fieldValue.setSelectedValue("");
                    }
                }
            }
            else if(getSelectedIndex()==-1)
                fieldValue.setSelectedValue("");
             // Boolean lists never send their items, only the selected value.
             fieldValue.setListValues(null);
             iNoofItems=0;
             fieldValue.setNoOfListValues((short)0);
        }
     }
      // An empty boolean list always reports an empty selected value.
      if(getVector().size()<=0 && objInfo.getDataType()==LIST_DATATYPE_BOOLEAN)
        {
            fieldValue.setSelectedValue("");
        }
      return fieldValue;     
    }
/** This Menthod Sets the current State of List Control */
    public void setFieldValue(FieldValue fieldValue){
        ListComboInfo objInfo=(ListComboInfo)getObjInfo();
        if(objInfo.getDataType()==LIST_DATATYPE_TEXT)
        {
            if ((fieldValue.getListValues())!=null)
            {
                // A text list adopts the incoming Vector as its own backing store, then sorts it
                // with the same rule as the constructor; sorting after setListData still shows,
                // because the model reads this Vector.
                ValueVector=fieldValue.getListValues();
                setListData(ValueVector);
                if(objInfo.getSortingOrder()==1)
                {
                    Collections.sort(ValueVector);
                }
                else if(objInfo.getSortingOrder()==2)
                {
                    Collections.sort(ValueVector,Collections.reverseOrder());
                }
            }
            // Selects the matching item and scrolls to it; a value not in the list leaves the
            // selection unchanged.
            setSelectedValue(fieldValue.getSelectedValue(),true);
        }
         else if(objInfo.getDataType()==LIST_DATATYPE_BOOLEAN && getVector().size()>0)
        {
            String strFieldValue=fieldValue.getSelectedValue();
            // For boolean lists the incoming value is matched against mapped values, for example
            // "True", and the item text of each match is selected.
            for(int i=0;i<getVector().size();i++)
            {
                ListComboItem item=(ListComboItem)MappedValues.get(i);
                if(item.getItemValue().equalsIgnoreCase(strFieldValue))
                {
                    setSelectedValue(item.getItemText(),true);
                }
            }
        }
    }

/**This Menthod is used to set the User Commands */
    public void SetRegisteredCommands(Hashtable CommandInfoTable)
    {
       CommandInfo=CommandInfoTable;
    }
/** This Method gives the Top value of List object*/
    public int getTop()
    {
        return objInfo.getTop();
    }
/** This Method gives the Left value of List Object */
    public int getLeft()
    {
        return objInfo.getLeft();
    }
/** This Method Sets the X Co-ordinates of Left Corner of Control */
    public void setLeft(int value)
    {
      objInfo.setLeft(value);
    }
/** This Method Sets the Y Co-ordinates of Left Corner of Control */
    public void setTop(int value)
    {
      objInfo.setTop(value);
    }
/**This Method Sets the Property Height */
    public void setHeight(int value)
    {
      objInfo.setHeight(value);
    }
/**This Method Sets the Property Width */
    public void setWidth(int value)
    {
      objInfo.setWidth(value);
    }
/**This Menthod gives the user command */
    public String getValueUserCommand(int iProperty)
    {
      StringBuffer sList;
      sList=new StringBuffer();
      switch(iProperty)
      {
		 case 1:
                // Property 1 returns every item in model order, each followed by a separator
                // character, including after the last item.
                for(int iCount=0;iCount<getModel().getSize();iCount++)
                {
                  sList.append(getModel().getElementAt(iCount).toString());
                  sList.append('\u00b5');
                }
                return sList.toString();
         case 2:
               // Property 2 returns the selected index as text, which is "-1" when nothing is
               // selected.
               return new Integer(getSelectedIndex()).toString();
       default:
              // Any other property number has no value.
              return null;
      }
    }
/**This Menthod sets the user command */
    public void setValueUserCommand(String Value,int iProperty)
    {
        switch(iProperty)
        {
            case 1:
                    StringTokenizer st = new StringTokenizer(
                       Value,
                       com.garlevel.formApplet.Controls.AutoCompute.SplitChar);
                    // removeAll removes child components, not list items.
                    removeAll();
                    // The items are replaced with a new Vector and setListData is called again, so
                    // the model reads the new Vector and not the old one.
                    ValueVector=new Vector();
                    while(st.hasMoreTokens())
                        ValueVector.add(st.nextToken());
                       setListData(ValueVector);
                    break;
            case 2:
                    // Integer.parseInt throws NumberFormatException when the value is not a whole
                    // number.
                    setSelectedIndex(Integer.parseInt(Value));
  	             break;
        }
    }
/** This method is used to process the events*/
    public void ProcessEvent(String sEventName)
    {
             // The DB operation key is the control name and event name joined by a dot and
             // upper-cased, for example a control "lstA" and event "Click" give "LSTA.CLICK".
             ngfInstance.ExecuteDBOperations((objInfo.getName() + "." + sEventName).toUpperCase());
	     if(CommandInfo!=null)
            {
                // Registered commands are looked up by the event name exactly as passed, without
                // upper-casing.
                RegisteredCommandInfo RegCommandInfo=
                   (RegisteredCommandInfo)CommandInfo.get(sEventName);
                if(RegCommandInfo!=null)
                    ngfInstance.ExecuteExternalCommand(RegCommandInfo);
            }
    }
/** This Method is used to know Zone Got event*/
    public boolean ProcessZoneGotEvent()
    {
         // A control without a zone allows the focus change by returning true; otherwise ngfrmbld
         // is told the control name first and then decides.
         if(sZoneName!=null && !sZoneName.equals(""))
        {
          ngfInstance.sZoneControlName=objInfo.getName();
          return ngfInstance.ZoneGotGocus(sZoneName);
        }
        return true;
    }
    /** This Method is used to know Zone Lost event*/
     public void ProcessZoneLostEvent()
    {
        if(sZoneName!=null && !sZoneName.equals(""))
        {
            ngfInstance.sZoneControlName=objInfo.getName();
            ngfInstance.ZoneLostFocus();
        }
    }
/** This Menthod is used to set the name of Zone*/
    public void MapZone(String pZoneName)
    {
        sZoneName=pZoneName;
    }
/** This method is used to know the Object Information*/
    public com.garlevel.formApplet.Structures.ObjInfo getObjInfo()
    {
        return objInfo;
    }
/** This Method is used to set the object as Enabled */
    public void setEnabled(boolean enabled)
    {
        try
        {
            // The requested state goes through ctrlEnableLogic, which returns the state actually
            // applied; any exception, including one raised while objEnableLogic is not yet
            // assigned, leaves the enabled state unchanged.
            super.setEnabled(objEnableLogic.setEnabled(enabled));
        }
        catch(Exception ex){}
    }

    public Vector getVector()
    {
        return ValueVector;
    }

    public ctrlEnableLogic getEnableLogicObject()
    {
        return objEnableLogic;
    }

    public void setVisible(boolean bVisible)
    {
        super.setVisible(bVisible);
        if(getParent()!=null)
            getParent().getParent().setVisible(bVisible);
    }

    public void clear()
    {
        // Empties the shared Vector in place and resets the model so the list repaints empty.
        ValueVector.clear();
        setListData(ValueVector);
    }

    public String[] getSelectedItems()
    {
        // Maps each selected index to the string of the ValueVector entry at that position;
        // returns null when nothing is selected, and an entry that fails stays null.
        int[] iIndecs= getSelectedIndices();
        if(iIndecs != null && iIndecs.length>0)
        {
            String[] strValues=new String[iIndecs.length];
            for(int iCount=0;iCount<iIndecs.length;iCount++)
            {
                try{
                strValues[iCount]=(String)ValueVector.get(iIndecs[iCount]).toString();
                }catch(Exception ex){}
            }
            return strValues;
        }else
            return null;

    }
}
