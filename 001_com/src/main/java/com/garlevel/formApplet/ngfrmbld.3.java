package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.AutoCompute;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.ctrlFieldValueInterface;
import com.garlevel.formApplet.Controls.ctrlPicture;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Structures.DBCommand;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.LVWInfo;
import com.garlevel.formApplet.Structures.ListComboInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PictureInfo;
import com.garlevel.formApplet.Structures.RegisteredCommandInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.util.NGStringTokenizer;
import com.garlevel.formApplet.wsclient.WSManager;
import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.IllegalCharacterDataException;
import nu.xom.Nodes;
import nu.xom.ParentNode;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface {

    private ObjInfo root;
    private Hashtable ngControls;  //Hashtable to store components displayed in the window
    private Hashtable ngObjInfo;  //Hashtable of Object information
    private ArrayList _alMappedControls; // All mapped controls
    private String _strControlPrefix;
    private HashMap _hmDBCommands = new HashMap();
    private WIInfo _objWIInfo;
    private String _strFragClass;
    private ArrayList _alTransLVW; // All view controls related to TransListViews
    private ctrlPicture _objPic;
    private List _lsSubFomrs; // All the subforms collected from Internal Method.
    private HashMap _hmSubFormData; // Subform data nodes

  public String getFieldValueBagEx()
      {
          try {
              Element nodeRoot = new Element("Attributes");
              FieldValue fieldValue;
              String strControlName = null;
              int iSize = _alMappedControls.size();
              JComponent comp;
              for(int iCount = 0; iCount < iSize; iCount++) {
                  try {
                      boolean bArray = false;
                      comp = (JComponent) _alMappedControls.get(iCount);

                      if(comp instanceof ctrlRepeater)
                          ((ctrlRepeater)comp).getFieldValueXml(nodeRoot, _strControlPrefix);

                      if(comp instanceof ctrlFieldValueInterface)
                      {
                          strControlName = comp.getName();
                          if(comp instanceof JTable) {
                              bArray = ((LVWInfo)ngObjInfo.get(strControlName)).isArray();
                          }
                          else if(comp instanceof JList) {
                              bArray = ((ListComboInfo)ngObjInfo.get(strControlName)).isArray();
                          }
                          fieldValue = ((ctrlFieldValueInterface)comp).getFieldValue();
                          if(fieldValue != null)
                          {
                              strControlName = strControlName.substring(_strControlPrefix.length());
                              String strValue = fieldValue.getSelectedValue();
                              StringTokenizer stNodes = new StringTokenizer(strControlName, ".");
                              String strName = stNodes.nextToken();
                              Element nodeChild = nodeRoot.getFirstChildElement(strName);
                              if(nodeChild == null){
                                  nodeChild = new Element(strName);
                                  nodeRoot.appendChild(nodeChild);
                              }
                              while(stNodes.hasMoreTokens()){
                                  strName = stNodes.nextToken();
                                  Element nodeInnerChild = nodeChild.getFirstChildElement(strName);
                                  if(nodeInnerChild == null){
                                      nodeInnerChild = new Element(strName);
                                      nodeChild.appendChild(nodeInnerChild);
                                  }
                                  nodeChild = nodeInnerChild;
                              }
                              if(bArray){
                                  Attribute atrUnbounded = new Attribute("Unbounded","");
                                  nodeChild.addAttribute(atrUnbounded);
                                  Nodes childnodes = fieldValue.getArrayData();
                                  if(childnodes != null && childnodes.size() > 0){
                                      ParentNode parent = nodeChild.getParent();
                                      parent.removeChild(nodeChild);
                                      for(int iChild = 0;iChild < childnodes.size(); iChild++){
                                          parent.appendChild(childnodes.get(iChild));
                                      }
                                  }
                              }else{
                                  try{
                                      nodeChild.appendChild(strValue);
                                  }catch(IllegalCharacterDataException ex){
                                      char[] cIllegalCharSet = {};
                                      for(int i=0;i<cIllegalCharSet.length;i++){
                                          strValue = strValue.replace(cIllegalCharSet[i],' ');
                                      }
                                      nodeChild.appendChild(strValue);
                                  }
                              }
                          }
                      }
                  }
                  catch(Exception ex)
                  {
                      System.out.println("Error Field: "+strControlName );
                      ex.printStackTrace();
                      return null;
                  }
              }
              if(_hmSubFormData != null){
                  try{
                      Iterator itrData = _hmSubFormData.values().iterator();
                      while(itrData.hasNext()){
                          Nodes dataNodes = (Nodes)itrData.next();
                          int iCount = dataNodes.size();
                          for(int iIndex = 0; iIndex < iCount; iIndex++) {
                              nodeRoot.appendChild(dataNodes.get(iIndex).copy());
                          }
                      }
                  }catch(Exception ex){
                      ex.printStackTrace();
                  }
              }
              return nodeRoot.toXML();
          }   catch(Exception ex){
              ex.printStackTrace();
          }
          return null;
      }

  private PictureInfo createPicInfo()
     {
         PictureInfo objPicInfo = new PictureInfo();
         objPicInfo.setVisible(false);
         return objPicInfo;
     }

     public ctrlPicture getErrorImage()
     {
          if(_objPic == null)
          {
            PictureInfo objPicInfo = createPicInfo();
            _objPic = new ctrlPicture(objPicInfo, this);
            URL objUrl = getClass().getResource("/stop2.jpg");
            Image img = new ImageIcon(objUrl).getImage();
            _objPic.setImageData(img);
          }
          return _objPic;
     }

   public boolean isErrorAlert()
     {
        return root.isErrorAlert();
     }

  private Hashtable AttachRegisteredCommand(ObjInfo objInfo)
      {
          String sRegisteredCommandString = objInfo.getCommandAssociated();
          Hashtable CommandInfoTable = null;
          String[] sParameter = null, sRetVal = null;
          if(!sRegisteredCommandString.equals(""))
          {
              CommandInfoTable = new Hashtable(5);
              StringTokenizer st = new StringTokenizer(sRegisteredCommandString,";");
              while(st.hasMoreTokens())
              {
                  String strCommandString = st.nextToken();
                  NGStringTokenizer stInner = new NGStringTokenizer(strCommandString, ",");
                  String sEvent = stInner.nextToken();

                  String sCommandName = stInner.nextToken();
                  
                  if(sCommandName.charAt(0) == 'D') {
                      readDBCommand((objInfo.getName() +"."+ sEvent).toUpperCase(Locale.ENGLISH), strCommandString, false);
                      continue;
                  }

                  if(sCommandName.startsWith("")) {
                      while(!strCommandString.endsWith("") && st.hasMoreTokens()) {
                          strCommandString = strCommandString +";"+st.nextToken();
                      }
                      WSManager.getManager().registerService(objInfo.getName() + "." + sEvent, strCommandString.substring(strCommandString.indexOf(",")+1));
                      continue;
                  }

                  if(sCommandName.charAt(0) == '<') {
                    while(!strCommandString.endsWith("") && st.hasMoreTokens()) {
                        strCommandString = strCommandString +";"+st.nextToken();
                    }
                    readDBCommand((objInfo.getName() +"."+ sEvent).toUpperCase(Locale.ENGLISH), strCommandString.substring(strCommandString.indexOf(",")+1), true);
                    continue;
                  }

                  RegisteredCommandInfo regCommandInfo = new RegisteredCommandInfo();
                  regCommandInfo.setCommandType(sCommandName.charAt(0));
                  regCommandInfo.setControlName(objInfo.getName());
                  regCommandInfo.setEventName(sEvent);
                  if (sCommandName.charAt(0) == 'U')
                  {
                    int iParamCount = Integer.parseInt(stInner.nextToken());
                    int iRetValCount = Integer.parseInt(stInner.nextToken());
                    if(iParamCount > 0){
                         sParameter =  new String[iParamCount];
                    }
                    if(iRetValCount > 0){
                         sRetVal = new String[iRetValCount];
                    }
                    for (int iCount = 0; iCount < iParamCount; iCount++)
                         sParameter[iCount] = stInner.nextToken();
                    if (iParamCount == 0)
                    {
                        stInner.nextToken(); //This nextToken() is used to eat up additional comma.
                    }
                    for (int iCount = 0; iCount < iRetValCount; iCount++)
                    {
                         try
                         {
                           sRetVal[iCount] = stInner.nextToken().substring(1);
                         }catch(Exception e)
                         {
                           sRetVal[iCount] = "";
                         }
                    }
                    regCommandInfo.setCommandName(sCommandName.substring(1)); //This substring strips the command type prefix
                    regCommandInfo.setParameters(sParameter);
                    regCommandInfo.setReturnVals(sRetVal);

                   }
                   else if (sCommandName.charAt(0) == 'M')
                   {
                        String scriptText = stInner.restString();
                        regCommandInfo.setScriptText(scriptText);
                   }
                   else if (sCommandName.charAt(0) == 'F')
                   {
                       regCommandInfo.setCommandName(sCommandName.substring(1));
                       sParameter = new String[stInner.countTokens()];
                       int iTokenCount = stInner.countTokens();
                       for(int i=0; i<iTokenCount; i++) {
                            sParameter[i] = stInner.nextToken();
                            if(_strFragClass != null) {
                                sParameter[i] = updateFragmentPrefix(sParameter[i]);
                            }
                       }
                       regCommandInfo.setParameters(sParameter);
                       if(regCommandInfo.getCommandName().equals("GetNGSubForm")){
                           if(_lsSubFomrs == null){
                               _lsSubFomrs = new ArrayList();
                           }
                           _lsSubFomrs.add(sParameter);
                       }
                   }
                   CommandInfoTable.put(sEvent.toUpperCase(Locale.ENGLISH), regCommandInfo);
              }
          }

          return CommandInfoTable;
      }

private void readDBCommand(String pKey, String pCMDString, boolean pXmlType) {

        ArrayList alDBCommands = (ArrayList)_hmDBCommands.get(pKey);
        if(alDBCommands == null) {
            alDBCommands = new ArrayList();
        }

        if(pXmlType) { // XML Command Type
            try {
               Builder objBuilder = new Builder();
               Document docFIeldValueBag = objBuilder.build(new StringReader(pCMDString));
               Element rootNode = docFIeldValueBag.getRootElement();
               Elements nodeCMDs = rootNode.getChildElements("CMD");
               for(int i=0;i<nodeCMDs.size();i++) {
                    Element nodeCMD = nodeCMDs.get(i);
                    String strQuery = nodeCMD.getAttribute("").getValue();
                    String strCtrls = nodeCMD.getAttribute("").getValue();
                    int iCache = Integer.parseInt(nodeCMD.getAttribute("Cache").getValue());

                    if(_strFragClass != null) { // For Fragments adjusting fragment prefix in control names
                        StringBuffer sbCtrls = new StringBuffer(50);
                        String[] strTemps = strCtrls.split(",");
	                    for(int iCtrls=0; iCtrls<strTemps.length; iCtrls++){
		                    sbCtrls.append(updateFragmentPrefix(strTemps[iCtrls]));
		                    sbCtrls.append(",");
	                    }
	                    strCtrls = sbCtrls.toString();
                    }

                    DBCommand objCommand = new DBCommand(strQuery, strCtrls, iCache);
                    alDBCommands.add(objCommand);
               }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
           

        } else { // Simple query type

            StringTokenizer stCaching;
            try {
                stCaching = new StringTokenizer(pCMDString, String.valueOf('\u00b5'));
                String strCommand = stCaching.nextToken();
                int iFromCache = 0;
                if(stCaching.hasMoreTokens()) {
                   try {
                     iFromCache = Integer.parseInt(stCaching.nextToken());
                   } catch(Exception ex) {
                   }
                }
                StringTokenizer stTokens = new StringTokenizer(strCommand, ",");
                stTokens.nextToken();
                String strControl = stTokens.nextToken();
                strControl = strControl.substring(1);
                JComponent comp = (JComponent)ngControls.get(strControl);
                String strTableName = stTokens.nextToken();
                String strTableType = strTableName.substring(0,1);
                String strParam = stTokens.nextToken();
                StringBuffer sbCondition = new StringBuffer("");
                if(stTokens.hasMoreTokens()) {
                        sbCondition.append(stTokens.nextToken());
                        while(stTokens.hasMoreTokens()) {
                            sbCondition.append(",");
                            sbCondition.append(stTokens.nextToken());
                        }
                } else if(strTableType.equals("") && comp instanceof NGListView) {
                    sbCondition.append(" ItemIndex = '");
                    sbCondition.append(_objWIInfo.getWFFolderId());
                    sbCondition.append("' AND ItemType = '");
                    sbCondition.append(_objWIInfo.getItemType());
                    sbCondition.append("'");
                }

                if(comp instanceof NGListView) { // Special handling in case of ListView
                    StringTokenizer stParams = new StringTokenizer(strParam, String.valueOf('\u0017'));
                    StringBuffer sbColumns = new StringBuffer(50);
                    StringBuffer sbParam = new StringBuffer(50);
                    while(stParams.hasMoreTokens()) {
                        StringTokenizer strFields = new StringTokenizer(stParams.nextToken(), String.valueOf('\u0019'));
                        sbColumns.append(strFields.nextToken()); // for column indexes in odbc.
                        sbColumns.append(",");
                        sbParam.append(strFields.nextToken()); // for columns in odbc.
                        sbParam.append(",");
                    }
                    strParam = sbParam.substring(0,sbParam.length()-1);

                    if(strTableType.equals("")) {
                        sbParam.append("ItemIndex,ItemType");
                        if(_alTransLVW == null) {
                            _alTransLVW = new ArrayList(5);
                        }
                         _alTransLVW.add(comp);
                    } else {
                        sbParam = new StringBuffer(sbParam.substring(0, sbParam.length()-1));
                    }
                    NGListView control = (NGListView)comp;
                    control.setDBDetails(strTableName + "(" + sbParam.toString() + ")");
                    control.setTableCondition(sbCondition.toString());
                    control.setColumnIndexes(sbColumns.substring(0, sbColumns.length()-1));
                    strTableName = strTableName.substring(1);
                }
                StringBuffer sbQuery = new StringBuffer("");
                sbQuery.append("Select ");
                sbQuery.append(strParam);
                sbQuery.append(" from ");
                sbQuery.append(strTableName);
                if(sbCondition.length() > 0){
                    sbQuery.append(" Where ");
                    sbQuery.append(sbCondition.toString());
                }
                
                DBCommand objCommand = new DBCommand(sbQuery.toString(), strControl, iFromCache);
                objCommand.setAppendQuotes(true);
                alDBCommands.add(objCommand);

            } catch(Exception ex) {
                System.out.println("Error while reading command:" + pCMDString);
                ex.printStackTrace();
                return;
            }
        }
        _hmDBCommands.put(pKey, alDBCommands);
    }


   public void ShowImage(String sControlName, String sPicturePath)
        {
           if(((ObjInfo)ngObjInfo.get(sControlName)).getControlType() == 6)
           {
             ctrlPicture control = (ctrlPicture)ngControls.get(sControlName);
            if (control != null)
            {
                ImageIcon img = new ImageIcon(sPicturePath);
                control.setImageData(img.getImage());
                try
                {
                    control.repaint();
                }catch(Exception ex){
                    // Ignoring RTE
                }
            }
          } 
        }

        /*
           Allows user/developer to display image from bytes.
           If pCtrlName is not an instance of ctrlPicture, no action is performed.
        */
        public void ShowImage(String pCtrlName, byte[] pImagebuf) {
            JComponent control = (JComponent)ngControls.get(pCtrlName);
            if(control instanceof ctrlPicture) {
                ((ctrlPicture)control).setImageData(pImagebuf, 0, pImagebuf.length);
            }
        }

        public void ShowImage(String pCtrlName, URL pURL) {
            JComponent control = (JComponent)ngControls.get(pCtrlName);
            if(control instanceof ctrlPicture) {
                try {
                    InputStream is = pURL.openStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] ba = new byte[1024];
                    int iByteRead = 0;
                    while((iByteRead = is.read(ba, 0, ba.length)) != -1) {
                        baos.write(ba, 0, iByteRead);
                    }
                    baos.flush();
                    is.close();
                    byte[] bImgBuf = baos.toByteArray();
                    ShowImage(pCtrlName, bImgBuf);
                } catch(Exception ex) {
                }

            }
        }

  public AutoCompute getControl(String sControlName)
      	{
                try
                {
                 return (AutoCompute)ngControls.get(sControlName);
                } catch (ClassCastException ex)
                {
                 return null;
                }
      	}

  public JComponent getAppletControl(String sControlName)
        {
                return (JComponent)ngControls.get(sControlName);
        }

  public void setAppletControl(String sControlName, JComponent pComp)
        {
                ngControls.put(sControlName, pComp);
        }

      	
  private int getControlType(String sControlType)
      	{
                if(sControlType.equals("JKey"))
                        return 13;
                else if(sControlType.equals("JTitle"))
                        return 12;
                else if(sControlType.equals("JLabel"))
                        return 1;
                else if(sControlType.equals("JText"))
                        return 2;
                else if(sControlType.equals("JCombo"))
                        return 3;
                else if(sControlType.equals("JButton"))
                        return 4;
                else if(sControlType.equals("JList"))
                        return 5;
                else if(sControlType.equals("JPicture"))
                        return 6;
                else if(sControlType.equals("JCheck"))
                        return 7;
                else if(sControlType.equals("JRadio"))
                        return 8;
                else if(sControlType.equals("JPanel"))
                        return 9;
                else if(sControlType.equals("JTab"))
                        return 11;
                else if(sControlType.equals("JMask"))
                        return 14;
                else if(sControlType.equals("JPanel"))
                        return 0;
                else if(sControlType.equals("JTable"))
                        return 15;
                else if(sControlType.equals("JDatePicker"))
                        return 16;
                else if(sControlType.equals("JSpinner"))
                        return 17;
                else
                        return -1;
      	}

  
}
