package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.ContainerPanel;
import com.garlevel.formApplet.Controls.IArrayControl;
import com.garlevel.formApplet.Controls.borders.RoundedBorder;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlFieldValueInterface;
import com.garlevel.formApplet.Controls.ctrlForm;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfUserInterface;
import com.garlevel.formApplet.print.PrintDialog;
import com.garlevel.pdf.PdfImage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import netscape.javascript.JSObject;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;
import nu.xom.ParsingException;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ngfrmbld implements ngfCommandConstants, Constants, NGFPropInterface
{
	private JSObject javaScriptObject = null;
	private JComponent _jcomForm =  null;
	private ArrayList _alImages = new ArrayList();
	private ArrayList _alMappedControls = null;
	private String _strControlPrefix = null;
	private boolean _bValidating = false;
	private WIInfo _objWIInfo = null;
	private ArrayList _alHSTabsList = null;
	
	private void getBitmaps(JComponent pCtrl)
	{
		int iChildrenCount 	= 	pCtrl.getComponentCount();
		Component[] ChildComponents = pCtrl.getComponents();
		for(int i=0; i<iChildrenCount; i++)
		{            
			if(ChildComponents[i] instanceof JTabbedPane)
			{
				int iSelIndex = -1;
				JTabbedPane jTab = (JTabbedPane) ChildComponents[i];
				
				//First set the focus to the tab control itself.
				NGFocus(jTab.getName());
				
				//If the tab control is an embedded one, i.e., a tab control in a tab sheet then
				//select the appropriate sheet in the parent tab control.
				if(jTab.getParent().getParent() instanceof JTabbedPane)
				{
					//Case of nested tabs need to select appropriate tab
					JTabbedPane jTabParent = (JTabbedPane)jTab.getParent().getParent();
					jTabParent.setSelectedComponent(jTab.getParent());
					iSelIndex = jTab.getSelectedIndex();
				}				
				
				int iTabCount = jTab.getTabCount();
				_alImages.ensureCapacity(_alImages.size() + iTabCount);
				int iUserSelectedIndex = jTab.getSelectedIndex();
				for(int j=0; j<iTabCount; j++)
				{
					if(j != iSelIndex)
					{
						try
						{
							jTab.setSelectedIndex(j);
							_alImages.add(getComponentImage(_jcomForm));
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}					
				}
				getBitmaps(jTab);
				jTab.setSelectedIndex(iUserSelectedIndex);
			}
			else if(ChildComponents[i] instanceof ContainerPanel)
			{
				if(ChildComponents[i] instanceof ctrlPanel)
				{
					ctrlPanel objPanel = (ctrlPanel)ChildComponents[i];
					if(objPanel.isMinimized())
						objPanel.toggleState();
				}
				getBitmaps((JComponent) ChildComponents[i]);
			}
		}
		if(_alImages.isEmpty() && pCtrl instanceof ctrlForm)
		{
			_alImages = new ArrayList(1);
			_alImages.add(getComponentImage(_jcomForm));
		}
	}
	
	private BufferedImage getComponentImage(JComponent pComp)
	{
	    try
	    {
	        BufferedImage objCurrScr = new BufferedImage(pComp.getWidth(),pComp.getHeight(),BufferedImage.TYPE_INT_RGB);
	        Graphics2D g2 = objCurrScr.createGraphics();
	        Color col = g2.getColor();
	        g2.setColor(Color.white);
	        g2.fillRect(0,0,getNGFormWidth(),getNGFormHeight());
	        g2.setColor(col);
			pComp.print(g2);
	        return objCurrScr;
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }
	    return null;
	}
	
	public ArrayList createPdfImages()
	{
	    _bValidating = true;
	    _alImages.clear();	
		RoundedBorder.setPrinting(true);
		createPdfImages(_jcomForm);
		RoundedBorder.setPrinting(false);
		_bValidating = false;
	    return _alImages;
	}
	private void createPdfImages(JComponent pCtrl)
	{
	    int iChildrenCount 	= 	pCtrl.getComponentCount();
	    Component[] ChildComponents = pCtrl.getComponents();
	    for(int i=0; i<iChildrenCount; i++)
	    {
	        if(ChildComponents[i] instanceof JTabbedPane)
	        {
	            int iSelIndex = -1;
	            JTabbedPane jTab = (JTabbedPane) ChildComponents[i];
	            
	            //First set the focus to the tab control itself.
	            NGFocus(jTab.getName());
	            
	            //If the tab control is an embedded one, i.e., a tab control in a tab sheet then
	            //select the appropriate sheet in the parent tab control.
	            if(jTab.getParent().getParent() instanceof JTabbedPane)
	            {
	                //Case of nested tabs need to select appropriate tab
	                JTabbedPane jTabParent = (JTabbedPane)jTab.getParent().getParent();
	                jTabParent.setSelectedComponent(jTab.getParent());
	                iSelIndex = jTab.getSelectedIndex();
	            }				
	            
	            int iTabCount = jTab.getTabCount();
	            _alImages.ensureCapacity(_alImages.size() + iTabCount);
	            int iUserSelectedIndex = jTab.getSelectedIndex();
	            for(int j=0; j<iTabCount; j++)
	            {
	                if(j != iSelIndex)
	                {
	                    try
	                    {
	                        jTab.setSelectedIndex(j);
	                        _alImages.add(getPdfImage(_jcomForm));
	                    }
	                    catch(Exception ex)
	                    {
	                        ex.printStackTrace();
	                    }
	                }					
	            }
				createPdfImages(jTab);
	            jTab.setSelectedIndex(iUserSelectedIndex);
	        }
	        else if(ChildComponents[i] instanceof ContainerPanel)
	        {
	        	if(ChildComponents[i] instanceof ctrlPanel)
				{
					ctrlPanel objPanel = (ctrlPanel)ChildComponents[i];
					if(objPanel.isMinimized())
						objPanel.toggleState();
				}
	            createPdfImages((JComponent) ChildComponents[i]);
	        }
	    }
	    if(_alImages.isEmpty() && pCtrl instanceof ctrlForm)
	    {
	        _alImages = new ArrayList(1);
	        _alImages.add(getPdfImage(_jcomForm));
	    }
	}
	
	private PdfImage getPdfImage(JComponent pComp)
    {
        ByteArrayOutputStream baosRGB = null;
        try
        {
            BufferedImage objImage = getComponentImage(pComp);
            baosRGB = new ByteArrayOutputStream();
			int data[] = ((DataBufferInt)objImage.getRaster().getDataBuffer()).getData();
			for(int i=0;i<data.length;i++)
			{
			    Color col = new Color(data[i]);
				byte[] yRGB = {(byte)col.getRed(),
				        (byte)col.getGreen(), (byte)col.getBlue()};
				baosRGB.write(yRGB, 0, yRGB.length);
			}
            baosRGB.flush();
            PdfImage objPdfImage = new PdfImage(objImage.getWidth(),objImage.getHeight());
            objPdfImage.setImageBuffer(baosRGB.toByteArray());
            return objPdfImage;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (baosRGB != null)
            {
                try
                {
                    baosRGB.close();
                }
                catch(IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

	public ArrayList getBitmaps()
	{
		_bValidating = true;
		_alImages.clear();	
		RoundedBorder.setPrinting(true);
		getBitmaps(_jcomForm);
		RoundedBorder.setPrinting(false);
		_bValidating = false;
		return _alImages;
	}
	
	public void print()
	{
		//Get the bitmaps of the form as the pages to print
		PrintDialog objPrintDialog = new PrintDialog();
		objPrintDialog.setComponent(_jcomForm);
		objPrintDialog.setPages(getBitmaps());
		_alImages.clear();
		objPrintDialog.setVisible(true);
	}
	
	public void quickPrint(boolean pPrintDialog)
	{
		_bValidating=true;
		RoundedBorder.setPrinting(true);
		_jcomForm.repaint();
        PrintDialog objPrintDialog = new PrintDialog();
		objPrintDialog.setComponent(_jcomForm);
		objPrintDialog.quickPrint(pPrintDialog);
		RoundedBorder.setPrinting(false);
		_jcomForm.repaint();
		_bValidating=false;
	}
	
	private void HideSheets(ctrlTab pTabControl)
	{
		String strSheetDetails	= pTabControl.getSheetAttributes();
		if(strSheetDetails.trim().length() > 0)
		{
			if(strSheetDetails.charAt(0) == '<')
			{
				try
				{
					//Rule based hiding: build the DOM structure, execute the rules 1 by 1 and hide
					//corresponding tab sheets if any.
					XMLReader objReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
					objReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					objReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					Builder objBuilder = new Builder(objReader);
					Element rootNode = objBuilder.build(new StringReader(strSheetDetails)).getRootElement();
					Elements objRuleNodes = rootNode.getChildElements("Rule");
					String strQuery = null;
					List alSheets = new ArrayList();
					for(int iRule = 0; iRule < objRuleNodes.size(); iRule++)
					{
						try
						{
							Element objRuleNode = objRuleNodes.get(iRule);
							strQuery = replaceControlValues(objRuleNode.getFirstChildElement("Conds").getValue(),false);
							Vector vectData	= ExecuteSelectQuery(strQuery);
							if((vectData != null) && (vectData.size() > 0))
							{
								Vector vectRow = (Vector)vectData.get(0);
								String strValue = vectRow.get(0).toString();
								if(strValue.trim().length() > 0)
								{
									//Now hide corresponding sheet
									Nodes objHidSheetNodes = objRuleNode.query("Actions/HideSheets/HideSheet");
									int iNodeCount = objHidSheetNodes.size();
									for(int iNode = 0; iNode < iNodeCount; iNode++)
									{
										String strShtCaption = objHidSheetNodes.get(iNode).getValue();
										for(int iSheet = 0; iSheet < pTabControl.getTabCount(); iSheet++)
										{
											if(pTabControl.getTitleAt(iSheet).equalsIgnoreCase(strShtCaption))
											{
												alSheets.add(new Integer(iSheet));
												break;
											}
										}
									}
									
								}
							}
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
					if(!alSheets.isEmpty())
					{
						Collections.sort(alSheets,Collections.reverseOrder());
						for(int iIndex = 0; iIndex < alSheets.size(); iIndex++)
						{
							pTabControl.setVisibleAt(((Integer)alSheets.get(iIndex)).intValue(),false);
						}
					}
					return;
				}
				catch(ParsingException ex)
				{
					ex.printStackTrace();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
				catch(SAXException ex)
				{
					ex.printStackTrace();
				}
				catch(ParserConfigurationException ex)
				{
					ex.printStackTrace();
				}
			}
			String strConditionType = strSheetDetails.substring(0,3);
			try
			{
				strSheetDetails = strSheetDetails.substring(strSheetDetails.indexOf("|") + 1,strSheetDetails.lastIndexOf("|"));
			}
			catch(StringIndexOutOfBoundsException ex)
			{
				return;
			}
			StringTokenizer stSheets = new StringTokenizer(strSheetDetails,"|");
			while(stSheets.hasMoreTokens())
			{
				boolean bHide = false;
				StringTokenizer stInner = new StringTokenizer(stSheets.nextToken(),";");
				StringTokenizer stCondToken = new StringTokenizer(stInner.nextToken(),",");
				
				if(strConditionType.equalsIgnoreCase("ACT"))
				{
					//Set hide flag depending on WFActivityName
					if(CheckCondition(stCondToken.nextToken(),stCondToken.nextToken()))
						bHide = true;
				}
				else if(strConditionType.equalsIgnoreCase("EXT"))
				{
					//Set hide flag depending upon database query result	     
					StringBuffer sbQuery = new StringBuffer(50);
					sbQuery.append("Select Count(*) From ");  
					sbQuery.append(stCondToken.nextToken());
					sbQuery.append(" Where ");					
					sbQuery.append(stCondToken.nextToken());
					sbQuery.append(" ");
					sbQuery.append(stCondToken.nextToken());
					sbQuery.append(" ");
					sbQuery.append(stCondToken.nextToken());
					while(stCondToken.hasMoreTokens())
					{
						sbQuery.append(",");
						sbQuery.append(stCondToken.nextToken());
					}
					//Substitute Actual values
					String strQuery = replaceControlValues(sbQuery.toString(),false);
					Vector vectData	= ExecuteSelectQuery(strQuery);
					if((vectData != null) && (vectData.size() > 0))
					{
						Vector vectRow = (Vector)vectData.get(0);
						String strValue = vectRow.get(0).toString();
						if(strValue.trim().length() > 0)
						{
							if(Integer.parseInt(strValue) > 0)
								bHide = true;
						}
					}
				}

				if(bHide)
				{
					StringTokenizer stHiddenSheets = new StringTokenizer(stInner.nextToken(),",");
					int iIndex = 0;
					while(stHiddenSheets.hasMoreTokens())
					{ 	iIndex = Integer.parseInt(stHiddenSheets.nextToken());
						pTabControl.setVisibleAt(iIndex,false);
					}
				}
			}
		}
	}
	
	private boolean CheckCondition(String pSign, String pActivityName)
	{
		if(pSign.equalsIgnoreCase("="))
		{
			if(_objWIInfo.getWFActivityName().equalsIgnoreCase(pActivityName))
				return true;
		}
		else if(pSign.equalsIgnoreCase("!="))
		{
			if(!_objWIInfo.getWFActivityName().equalsIgnoreCase(pActivityName))
				return true;
		}
		return false;
	}
	
	public void setFieldValueBag(String fieldValueBag)
	{
		long lTime2 = System.currentTimeMillis();
		boolean bRetVal = true;
		try
		{
			if( (fieldValueBag != null) && (fieldValueBag.trim().length() > 0) )
			{
				if(fieldValueBag.indexOf("<FieldValueBag>") != -1)
				{
					bRetVal = false;
					XMLParser xmlParser = new XMLParser();
					xmlParser.setInputXML(fieldValueBag);
					int iCount;
					int iSize = _alMappedControls.size();
					for(iCount = 0; iCount < iSize; iCount++)
					{
						try
						{
							JComponent comp = (JComponent)_alMappedControls.get(iCount);
							if(comp != null)
							{
								String strControlName = comp.getName();
								if( (comp instanceof ctrlFieldValueInterface) && !(comp instanceof JTable) )
								{
									strControlName = strControlName.substring(_strControlPrefix.length());
									String strValue = xmlParser.getFieldValue(strControlName);
									if(strValue != null)
									{
										FieldValue fieldValue = new FieldValue();
										fieldValue.setSelectedValue(strValue);
										if(comp instanceof ctrlCombo)
										{
											String strListXml = xmlParser.getValueListXml(strControlName);
											if(strListXml != null && (strListXml.trim().length() > 0) )
											{
												int iList;
												XMLParser ListParser = new XMLParser();
                                                ListParser.setInputXML(strListXml);
                                                int iListCount = ListParser.getNoOfFields("List");
                                                if(iListCount > 0)
                                                {
                                                    fieldValue.setNoOfListValues((short)iListCount);
                                                    Vector ValueList = new Vector();
                                                    ValueList.add(ListParser.getFirstValueOf("List"));
                                                    for(iList = 1; iList < iListCount; iList++)
                                                    {
                                                        ValueList.add(ListParser.getNextValueOf("List"));
                                                    }
                                                    fieldValue.setListValues(ValueList);
                                                }
                                            }
                                        }
	                                    ctrlFieldValueInterface ctrlInterface = (ctrlFieldValueInterface) comp;
	                                    ctrlInterface.setFieldValue(fieldValue);
                                    }
								}
							}
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
				else
				{
					setFieldValueBag(_alMappedControls, fieldValueBag);
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		System.out.println("***** Total to setFVB:"+(System.currentTimeMillis() - lTime2));
		//Check For tab Control HideSheet Rules if there are any?
		try
		{
			//Now iterate through all the tab controls one by one, get their hs flags and
			//if condition is satisfied then hide the specified sheets
			if(_alHSTabsList != null && (_alHSTabsList.size() > 0) )
			{
				for(int i = 0; i < _alHSTabsList.size(); i++)
				{
					HideSheets((ctrlTab)_alHSTabsList.get(i));
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		ngfUserInterface objNgfUser = getNgfUserObject();
		if(objNgfUser != null)
		{
			try
            {
			    System.currentTimeMillis();
			    ((ngfCommandInterface)_jcomForm).ProcessEvent("FIELDVALUEBAGSET");
			    String sControlXml = objNgfUser.fieldValueBagSet();
			    ParseControlXML(sControlXml);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
		}
	    System.currentTimeMillis();
		
		try
		{
			if(bRetVal)
			{
				Object[] arg1 = { getFieldValueBagEx() };
				javaScriptObject.call("NGF_NotifyDataLoaded", arg1);
			}
			else
			{
				Object[] arg2 = null;
				javaScriptObject.call("NGF_NotifyDataLoaded", arg2);
			}
		}
		catch(Exception exception)
		{
			System.out.println("Unable to locate NGF_NotifyDataLoaded function in Class JSObject.");
		}
	}
	
	private void setFieldValueBag(List pFields,String pDataXml) throws Exception
	{
		XMLReader objReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		objReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		objReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Builder objBuilder = new Builder(objReader);
		Document docFIeldValueBag = objBuilder.build(new StringReader(pDataXml));
		Element rootNode = docFIeldValueBag.getRootElement();
		if(rootNode.getLocalName().equalsIgnoreCase("Attributes"))
		{
			FieldValue fieldValue = new FieldValue();
			int iCount;
			int iSize = pFields.size();
			for(iCount = 0; iCount < iSize; iCount++)
			{
			    try
			    {
					Component comp = (Component)pFields.get(iCount);
					if(comp != null)
					{
						if(comp instanceof ctrlFieldValueInterface)
						{
							String strControlName = comp.getName();
							//Get the Column name
							StringTokenizer stNodes = new StringTokenizer(strControlName.substring(_strControlPrefix.length()),".");
							Element nodeChild;
							Element nodeParent = rootNode;
							nodeChild = getFirstChildElement(rootNode,stNodes.nextToken());
							while(stNodes.hasMoreTokens() && nodeChild != null)
							{
								nodeParent = nodeChild;
								nodeChild = getFirstChildElement(nodeChild,stNodes.nextToken());
							}
							if(nodeChild != null)
							{
								if((comp instanceof IArrayControl) && (((IArrayControl)comp).isArray()))
								{
									Elements nodeChilds = getChildElements(nodeParent,nodeChild.getLocalName());
									int iRows = nodeChilds.size();
									if(iRows > 0)
									{
										Nodes objNodes = new Nodes();
										for(int i = 0; i < iRows; i++)
										{
											objNodes.append(nodeChilds.get(i));
										}
										fieldValue.setArrayData(objNodes);
									}
								}
								else
								{
									fieldValue.setSelectedValue(nodeChild.getValue());
								}
							}
							if(fieldValue.isModified())
							{
			                    ctrlFieldValueInterface ctrlInterface = (ctrlFieldValueInterface) comp;
			                    ctrlInterface.setFieldValue(fieldValue);
							}
						}
						else if(comp instanceof ctrlRepeater)
						{
							//Invoke setFieldValueXml method on component
							((ctrlRepeater)comp).setFieldValueXml(rootNode,_strControlPrefix);
						}
			        }
			    }
			    catch(Exception ex)
			    {
			        ex.printStackTrace();
				}
				finally
				{
					fieldValue.setModified(false);
				}
			}
		}
	}

	public Element getFirstChildElement(Element pRoot,String pChildName)
	{
		Element nodeChild = null;
		if(pRoot != null && pChildName != null)
		{
			nodeChild =  pRoot.getFirstChildElement(pChildName);
			if(nodeChild == null)
			{
				nodeChild =  pRoot.getFirstChildElement(pChildName.toUpperCase(Locale.ENGLISH));
			}
		}
		return nodeChild; 
	}
	public Elements getChildElements(Element pRoot,String pChildName)
	{
		Elements nodeChilds = null;
		if(pRoot != null && pChildName != null)
		{
			nodeChilds =  pRoot.getChildElements(pChildName);
			if(nodeChilds == null || nodeChilds.size() == 0)
			{
				nodeChilds =  pRoot.getChildElements(pChildName.toUpperCase(Locale.ENGLISH));
			}
		}
		return nodeChilds; 
	}

	public String getFieldValueBag()
	{
		StringBuffer sbFieldValueBag = new StringBuffer("<FieldValueBag>");
		int iCount;
		int iSize = _alMappedControls.size();
		for(iCount = 0; iCount < iSize; iCount++)
		{
			JComponent comp = (JComponent)_alMappedControls.get(iCount);
			if((comp instanceof ctrlFieldValueInterface) && !(comp instanceof JTable))
			{
				String strControlName = comp.getName();
				FieldValue fieldValue = ((ctrlFieldValueInterface)comp).getFieldValue();
				if(fieldValue != null)
				{
					sbFieldValueBag.append("<Field>");
					sbFieldValueBag.append("<Name>");
					sbFieldValueBag.append(strControlName.substring(_strControlPrefix.length()).toUpperCase(Locale.ENGLISH));
					sbFieldValueBag.append("</Name>");
					sbFieldValueBag.append("<Value>");
					sbFieldValueBag.append(fieldValue.getSelectedValue());
					sbFieldValueBag.append("</Value>");
					sbFieldValueBag.append("</Field>");
				}
			}
		}
		sbFieldValueBag.append("</FieldValueBag>");
		return sbFieldValueBag.toString();
	}
}
