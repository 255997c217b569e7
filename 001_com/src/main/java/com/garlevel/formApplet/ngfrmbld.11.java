package com.garlevel.formApplet;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.ListComboItem;
import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.NGRepeater;
import com.garlevel.formApplet.Controls.ctrlCombo;
import com.garlevel.formApplet.Controls.ctrlList;
import com.garlevel.formApplet.Controls.ctrlObjPropInterface;
import com.garlevel.formApplet.Controls.ctrlPanel;
import com.garlevel.formApplet.Controls.ctrlRepeater;
import com.garlevel.formApplet.Controls.ctrlTab;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.Structures.PanelInfo;
import com.garlevel.formApplet.Structures.WIInfo;
import com.garlevel.formApplet.User.NGFPropInterface;
import com.garlevel.formApplet.User.ngfCommandConstants;
import com.garlevel.formApplet.focusPolicies.FragFocusTraversalPolicy;
import com.garlevel.formApplet.focusPolicies.TabIndexComparator;
import com.garlevel.formApplet.model.DocMaxLength;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import netscape.javascript.JSObject;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

public class ngfrmbld implements  ngfCommandConstants,Constants,NGFPropInterface
{
	private Hashtable zoneInfo;
	private JSObject javaScriptObject;

	private Hashtable ngControls,ngObjInfo;

	private JComponent _jcomForm;
	private ArrayList _alMappedControls;

	private String _strControlPrefix;

	private Hashtable _htObjInfoId;
	private WIInfo _objWIInfo;
	private String _strFragClass;
	private String _strFragPrefix;

	public SubForm getNGSubForm(String pFolderName, String pFileName)
	{
		return getNGSubForm(pFolderName, pFileName, null);
	}

	/**
	 * Returns null if the URL or the form cannot be built. The optional field data is set only
	 * when given.
	 */
	public SubForm getNGSubForm(String pFolderName, String pFileName, String pFormData)
	{
		try
		{
			URL urlFetchForm = new URL(_objWIInfo.getServerPath() + "/servlet/fetchForm" + "?CustomNG=true&FormDir="+pFolderName + "&FormName="+pFileName);
			
			SubForm objForm = new SubForm(urlFetchForm, true, _objWIInfo);
			objForm.setParentFormObject(this);
			objForm.setJSObject(getJSObject());
			if(pFormData != null)
				objForm.setFieldValueBag(pFormData);
			return objForm;
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	public String getWFAssignmentType()
	{
		return _objWIInfo.getWFAssignmentType();
	}

	public void setNGColumnWidth(String pControlName, int pColIndex, int pWidth)
	{
		JComponent comp = (JComponent)ngControls.get(pControlName);
		if(comp != null && comp instanceof NGListView)
		{
			NGListView control = (NGListView)comp;
			if(pColIndex >= 0 && pColIndex < control.getColumnCount())
			{
				TableColumn column = control.getColumnModel().getColumn(pColIndex);
				column.setMinWidth(pWidth);
				// A width of 0 also caps the maximum at 0, which hides the column. Any other width
				// lifts the cap so the column can be resized.
				if(pWidth == 0)
					column.setMaxWidth(0);
				else
					column.setMaxWidth(Integer.MAX_VALUE);
				column.setPreferredWidth(pWidth);
			}
		}
	}

	public void printTemplate(String strTemplatePath,String pParamCtrlMap)
	{
		printOnJSP(strTemplatePath,pParamCtrlMap,null);
	}
	
	public void printTemplate(String strTemplatePath, String pParamCtrlMap, String pParams)
	{
		printOnJSP(strTemplatePath, pParamCtrlMap, pParams);
	}

	/**
	 * pParamCtrlMap has the form "param,ctrl;param,ctrl". With control txtName holding "a b\nc",
	 * "Name,txtName" becomes "Name=a+b%3Cbr%2F%3Ec&ServerPath=...".
	 */
	private String encodeParameters(String pParamCtrlMap, String pParams)
	{
		StringBuffer sbEncodedParams = new StringBuffer(100);
		if(pParamCtrlMap != null && pParamCtrlMap.trim().length()>0)
		{
			StringTokenizer stParam = new StringTokenizer(pParamCtrlMap,";");
			while(stParam.hasMoreTokens())
			{
				try
				{
					StringTokenizer stPair = new StringTokenizer(stParam.nextToken(),",");
					sbEncodedParams.append(URLEncoder.encode(stPair.nextToken(),"UTF-8"));
					sbEncodedParams.append("=");
					String strCtrlName = stPair.nextToken();
					String strValue = "";
					JComponent comp = (JComponent)ngControls.get(strCtrlName);
					// An unknown control still yields "param=" with an empty value.
					if(comp != null)
					{
						if(comp instanceof NGListView)
							strValue = getNGListView(strCtrlName, true);
						else
							strValue = getNGValue(strCtrlName);
					}
					if(strValue != null)
					{
						// Newlines become <br/> before encoding, so multi-line values keep their
						// breaks in the template.
						strValue = strValue.replaceAll("\n", "<br/>");
						sbEncodedParams.append(URLEncoder.encode(strValue,"UTF-8"));
					}
					sbEncodedParams.append("&");
				}
				catch(Exception ex)
				{					
				}
			}
		}

		try
		{
			// ServerPath is always sent. pParams is appended as is, so it must already be
			// URL-encoded.
			sbEncodedParams.append(URLEncoder.encode("ServerPath","UTF-8"));
			sbEncodedParams.append("=");
			sbEncodedParams.append(URLEncoder.encode(_objWIInfo.getServerPath(),"UTF-8"));
			
			if(pParams != null && pParams.trim().length() > 0)
			{
				sbEncodedParams.append("&");
				sbEncodedParams.append(pParams);
			}
		}
		catch(Exception ex)
		{
		}
		return sbEncodedParams.toString();
	}

	private void printOnJSP(String strTemplatePath, String pParamCtrlMap, String pParams)
	{
		URLConnection urlConnection = null;
		try
		{
			String strInputParams = encodeParameters(pParamCtrlMap, pParams);
			URL url = new URL(_objWIInfo.getServerPath()+strTemplatePath);

			urlConnection = url.openConnection();
			if(!(urlConnection instanceof HttpURLConnection))
				throw new Exception("this connection is NOT an HttpUrlConnection connection");

			((HttpURLConnection)urlConnection).setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

			BufferedWriter os = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(),"UTF-8"));

			os.write(strInputParams,0,strInputParams.length());
			os.close();
			os=null;

			ByteArrayOutputStream baos=null;
			InputStream is=null;

			// The response goes to openFBDTemplate only if bytes are reported available right
			// after the request. Otherwise no JavaScript is called.
			if(urlConnection.getInputStream()!=null && urlConnection.getInputStream().available()>0)
			{
				is = urlConnection.getInputStream();
				baos= new ByteArrayOutputStream();

				byte[] ba=new byte[1024];
				int iByteRead=0;

				while ((iByteRead = is.read(ba,0,ba.length))!=-1)
					baos.write(ba,0,iByteRead);


				baos.flush();
				is.close();

				String strContent = new String(baos.toByteArray(),"UTF-8");
				is=null;
				baos.close();
				baos=null;

				javaScriptObject.call("openFBDTemplate",new String[]{strContent});
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The connection is closed whether or not the request failed. Errors are only printed
			// and never reach the caller.
			if(urlConnection != null && urlConnection instanceof HttpURLConnection)
			{
				((HttpURLConnection)urlConnection).disconnect();
				urlConnection=null;
			}
		}
	}

	public void setNGComboEditable(String pControlName, boolean pValue)
	{
		JComponent comp = (JComponent)ngControls.get(pControlName);
		if(comp != null && comp instanceof ctrlCombo)
		{
			((ctrlCombo)comp).setEditable(pValue);
		}
	}
	
	public String getServerPath()
	{
		return(_objWIInfo.getServerPath());
	}

	public void setNGTabReadOnly(String pControlName, int pTabSheet, boolean pValue)
	{
		JComponent comp = (JComponent)ngControls.get(pControlName);
		if(comp != null && comp instanceof ctrlTab)
		{
			ctrlTab tabControl = (ctrlTab)comp;
			tabControl.setEditableAt(pTabSheet, !pValue);
		}
	}

	/**
	 * The offset is in minutes. With a difference of 330, adding moves 10:00 to 15:30. With a
	 * difference of 0, the same Date is returned.
	 */
	public Date modifyTimeZoneDiff(Date pDate, boolean pAdd)
	{
		int iTimeZoneDiff = _objWIInfo.getTimeZoneDiff();
		if(iTimeZoneDiff != 0)
		{
			Calendar objCal = Calendar.getInstance();
			objCal.setTime(pDate);
			if(pAdd)
				objCal.add(Calendar.MINUTE, iTimeZoneDiff);
			else
				objCal.add(Calendar.MINUTE, -iTimeZoneDiff);
			pDate = objCal.getTime();
		}
		return pDate;
	}

	public int[] getNGSelectedIndices(String pControlName)
	{
		JComponent comp = (JComponent)ngControls.get(pControlName);
		if(comp != null && comp instanceof ctrlList)
		{
			return ((ctrlList)comp).getSelectedIndices();
		}
		return null;
	}

	public String[] getNGSelectedValues(String pControlName)
	{
		JComponent comp = (JComponent)ngControls.get(pControlName);
		if(comp != null && comp instanceof ctrlList)
		{
			return ((ctrlList)comp).getSelectedItems();
		}
		return null;
	}

	/**
	 * Controls inside a repeater, either directly or wrapped in a scroll pane's viewport, resolve
	 * to the repeater's cell control. The repeater itself is found the same way, so nested
	 * repeaters work.
	 */
	public JComponent getTargetControl(String pCtrlName)
	{
		JComponent comp = (JComponent)ngControls.get(pCtrlName);
		if(comp != null && comp.getParent() != null)
		{
			String strParent = null;
			if(comp.getParent() instanceof ctrlRepeater)
			{
				strParent = comp.getParent().getName();
			}
			if(comp.getParent().getParent() instanceof JScrollPane && comp.getParent().getParent().getParent() instanceof ctrlRepeater)
				strParent = comp.getParent().getParent().getParent().getName();

			if(strParent != null && strParent.trim().length() > 0)
				return((ctrlRepeater)getTargetControl(strParent)).getCellControl(pCtrlName);
		}
		return comp;
	}

	public void setSourceForRepeater(JComponent pComp)
	{
		if(pComp.getParent() != null)
		{
			// A field inside a date picker counts as the picker itself.
			if(pComp.getParent() instanceof NGDatePicker)
				pComp = (JComponent)pComp.getParent();

			if(pComp.getParent() instanceof ctrlRepeater)
				((ctrlRepeater)pComp.getParent()).setSourceControl(pComp);
			else if(pComp.getParent().getParent() instanceof JScrollPane && pComp.getParent().getParent().getParent() instanceof ctrlRepeater)
				((ctrlRepeater)pComp.getParent().getParent().getParent()).setSourceControl((JComponent)pComp.getParent().getParent());
		}
	}

	public void setGlobalDateFormat(String pDateFormat)
	{
		_objWIInfo.setDateFormat(pDateFormat);
	}

	public void NGAddItem(String pCtrlName, String pItemText, String pItemValue)
	{
		JComponent comp = getTargetControl(pCtrlName);
		if(comp != null && comp instanceof ctrlCombo)
		{
			ListComboItem objItem = new ListComboItem(pItemText, pItemValue);
			((ctrlCombo)comp).addItem(objItem);
		}
	}

	public String getNGSelectedItemText(String pCtrlName)
	{
		JComponent comp = (JComponent)ngControls.get(pCtrlName);
		if(comp != null && comp instanceof ctrlCombo)
		{
			ListComboItem objItem = (ListComboItem)((ctrlCombo)comp).getSelectedItem();
			return objItem.getItemText();
		}
		return null;
	}
	public String getNGItemText(String pCtrlName, int pIndex)
	{
		JComponent comp = (JComponent)ngControls.get(pCtrlName);
		if(comp != null && comp instanceof ctrlCombo)
		{
			ctrlCombo control = (ctrlCombo)comp;
			if(pIndex < control.getItemCount())
			{
				ListComboItem objItem = (ListComboItem)((ctrlCombo)comp).getItemAt(pIndex);
				return objItem.getItemText();
			}
		}
		return null;
	}

	public NGRepeater getNGRepeater(String pCtrlName)
	{
		JComponent comp = getTargetControl(pCtrlName);
		if(comp instanceof NGRepeater)
			return (NGRepeater)comp;
		return null;
	}

	public void setNGSelectedIndices(String pControlName, int[] pIndices)
	{
		JComponent comp = (JComponent)ngControls.get(pControlName);
		if(comp != null && comp instanceof ctrlList)
		{
			((ctrlList)comp).setSelectedIndices(pIndices);
		}
	}
	
	public void setNGFocusTraversalKeys(int pDirection, int pKeyCode, int pModifiers)
	{
		Set objKeysSet = _jcomForm.getFocusTraversalKeys(pDirection);
		if(objKeysSet != null)
		{
			// AWT returns an unmodifiable set, so it is copied before the key is added.
			objKeysSet = new HashSet(objKeysSet);
			objKeysSet.add(KeyStroke.getKeyStroke(pKeyCode, pModifiers));
			_jcomForm.setFocusTraversalKeys(pDirection, objKeysSet);
		}
	}

	public void setNGFrameLayout(String pFrameName, LayoutManager pLayout)
	{
		JComponent comp = (JComponent)ngControls.get(pFrameName);
		// Repeaters are excluded even though they are panels, so their own layout stays in place.
		if(comp != null && comp instanceof ctrlPanel && !(comp instanceof ctrlRepeater))
		{
			comp.setLayout(pLayout);
		}
	}

	public void setNGMandatoryControl(String pControlName, boolean pValue)
	{
		ObjInfo objInfo = (ObjInfo)ngObjInfo.get(pControlName);
		if(objInfo != null)
			objInfo.setMandatory(pValue);
	}
	
	public String getFragmentClass()
	{
		return _strFragClass;
	}

	/**
	 * Matching is case-insensitive. A non-null pInput needs _strFragClass to be set, which is only
	 * so during fetchFragment.
	 */
	public String updateFragmentPrefix(String pInput)
	{
		if(pInput!=null && pInput.toUpperCase(Locale.ENGLISH).startsWith(_strFragClass.toUpperCase(Locale.ENGLISH)))
		{
			StringBuffer sbOut = new StringBuffer(30);
			sbOut.append(_strFragPrefix);
			sbOut.append(pInput.substring(_strFragClass.length()));
			return sbOut.toString();
		}
		return pInput;
	}

	/**
	 * The N attribute of each top-level Ctrl element gets the fragment prefix. If anything fails,
	 * the original XML is returned unchanged.
	 */
	private String updateRepeaterXml(String pXml)
	{
		try
		{
			Builder objBuilder = new Builder();
			Document doc = objBuilder.build(new StringReader(pXml));
			Element rootNode = doc.getRootElement();
			Elements fieldList = rootNode.getChildElements("Ctrl");
			
			if(fieldList != null)
			{	
				for (int count = 0; count < fieldList.size(); count++)
				{
					Attribute objName = fieldList.get(count).getAttribute("N");
					objName.setValue(updateFragmentPrefix(objName.getValue()));
				}
			}
			return rootNode.toXML();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return pXml;
	}

	private void clearFragContainer(Container pCont)
	{
		if(pCont.getComponentCount() > 0)
		{
			for(int iCount = 0; iCount < pCont.getComponentCount(); iCount++)
			{
				Component comp = pCont.getComponent(iCount);
				if(comp instanceof Container)
					clearFragContainer((Container)comp);

				// An entry is removed only if the registry still maps this name to this very
				// component. A name reused by another live control stays registered.
				if(comp.getName() != null)
				{
					Component compTemp = (Component)ngControls.get(comp.getName());
					if(compTemp == comp)
					{
						ngControls.remove(comp.getName());
						_alMappedControls.remove(comp);
					}
				}
			}
			// Children are removed only after the loop, so the indices stay valid while it
			// recurses.
			pCont.removeAll();			
		}
	}

	/**
	 * Each form label is linked to the component after it in tab order. The last element has no
	 * successor, so the loop stops one short.
	 */
	private void setFragLabelForControl(Container pCont, TabIndexComparator pCompar)
	{
		List lsCtrlList = new ArrayList(20);
		createFragChildList(pCont, lsCtrlList);
		Collections.sort(lsCtrlList, pCompar);
		int iSize = lsCtrlList.size();
		for(int iCount = 0; iCount < iSize-1; iCount++)
		{
			Component comp = (Component)lsCtrlList.get(iCount);
			if(comp instanceof ctrlObjPropInterface && comp instanceof JLabel)
				((JLabel)comp).setLabelFor((Component)lsCtrlList.get(iCount+1));
		}

	}

	/**
	 * Children are added before their container, so nested controls come first within each
	 * subtree.
	 */
	private void createFragChildList(Container pCont, List pCtrlList)
	{
		Component[] components = pCont.getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Component comp = components[i];
			if(comp instanceof Container)
				createFragChildList((Container)comp, pCtrlList);
			pCtrlList.add(comp);
		}

	}

	public void setNGFrameState(String pFrameName, int pState)
	{
		JComponent comp = getTargetControl(pFrameName);
		if(comp != null && comp instanceof ctrlPanel)
		{
			ctrlPanel control = (ctrlPanel)comp;
			PanelInfo objInfo = (PanelInfo)control.getObjInfo();
			// toggleState flips the state, so it is called only when the state differs.
			if(objInfo.getState() != pState)
				control.toggleState();
		}
	}

	public void setNGMaxLength(String pTextName, int pMaxLength)
	{
		// Negative lengths are rejected. The limit applies only to text controls whose document is
		// a DocMaxLength.
		if(pMaxLength < 0)
		{
			System.out.println("Maximum length cannot be less than 0.");
			return;
		}
		JComponent comp = getTargetControl(pTextName);
		if(comp != null && comp instanceof JTextComponent)
		{
			JTextComponent control = (JTextComponent)comp;
			javax.swing.text.Document objDoc = control.getDocument();
			if(objDoc instanceof DocMaxLength)
				((DocMaxLength)objDoc).setMaxLength(pMaxLength);
		}
	}

	public void fetchFragment(String pFrameName, String pFragmentName, String pField)
	{
        try
        {
			StringBuffer sbTemp = new StringBuffer(70);
			sbTemp.append(_objWIInfo.getServerPath());
			sbTemp.append("/servlet/fetchForm");
			String strJSession = _objWIInfo.getJSessionId();
			// The session id goes before the query string, as part of the path.
			if(strJSession != null)
				sbTemp.append(strJSession);
			sbTemp.append("?Option=Fragment&FormFragmentName=");
			sbTemp.append(pFragmentName);
			sbTemp.append("&ProcessDefId=");
			sbTemp.append(_objWIInfo.getProcessDefId());
			sbTemp.append("&ActivityId=");
			sbTemp.append(_objWIInfo.getActivityId());
	        
			URL objServletUrl = new URL (sbTemp.toString());
			URLConnection objServletConnection = objServletUrl.openConnection();
			InputStream objServletInputStream = objServletConnection.getInputStream();
			byte[] yFragBuf = deCompress(objServletInputStream,true);
			formReader objReader = new formReader(zoneInfo);
			ObjInfo objFragRoot = objReader.getRoot_ByteReader(yFragBuf);

			sbTemp = new StringBuffer(50);
			sbTemp.append(objReader.getClassName());
			sbTemp.append("_");
			sbTemp.append(objReader.getClassName());
			// While these two fields are set, updateFragmentPrefix rewrites fragment names. For
			// example, class "Frag" and prefix "pre" plus field "Addr" turn "frag_frag_txtCity"
			// into "preAddr_txtCity".
			_strFragClass = sbTemp.toString();
			sbTemp.setLength(0);
			sbTemp.append(_strControlPrefix);
			sbTemp.append(pField);
			_strFragPrefix = sbTemp.toString();
			_htObjInfoId = objReader.getObjInfoId();
			ObjInfo obj;
			Enumeration enumKeys = _htObjInfoId.keys();
			while(enumKeys.hasMoreElements())
			{
				obj = (ObjInfo)_htObjInfoId.get(enumKeys.nextElement());
				if(obj != null)
				{
					obj.setName(updateFragmentPrefix(obj.getName()));
					if(obj instanceof PanelInfo)
					{
						PanelInfo objPnlInfo = (PanelInfo)obj;
						if(((PanelInfo)obj).isRepeator())
							objPnlInfo.setTemplateXml(updateRepeaterXml(objPnlInfo.getTemplateXml()));
					}
				}
			}
		
			ctrlPanel objPanel = (ctrlPanel)ngControls.get(pFrameName);
			clearFragContainer(objPanel);
			// Controls added to _alMappedControls from here on belong to the fragment, and the
			// block near the end relies on that.
			int iIndex = _alMappedControls.size();
			// The root takes the existing panel's name, so the frame keeps its key in ngControls.
			objFragRoot.setName(objPanel.getName());
			objPanel.setBackground(ctrlFactory.getColor(objFragRoot.getBackColor()));
			JComponent objComp=null;
			Vector vectChilds = objFragRoot.getSortedChildControls();
			ObjInfo objChildInfo;
			for (int iChild = 0; iChild < vectChilds.size(); iChild++)
			{
				objComp=null;
				objChildInfo = (ObjInfo)vectChilds.get(iChild);
				// control types 9 and 11 are painted together with their children
				if(objChildInfo.getControlType() == 9 || objChildInfo.getControlType() == 11)
					objComp = paintObjEx((ObjInfo)vectChilds.get(iChild));
				else
					objComp = createControl(objChildInfo);
				objPanel.add(objComp);
			}
			SecondPassEx(objFragRoot);
			objPanel.validate();
			// Reset only after SecondPassEx, so every control built above has already had its name
			// rewritten.
			_strFragClass = null;
			_strFragPrefix = null;
			objPanel.ProcessEvent("LOAD");
			resizeContainer(objPanel, objFragRoot.getHeight());
			objPanel.setBounds(objPanel.getX(), objPanel.getY(),objFragRoot.getWidth(),objFragRoot.getHeight());
			objPanel.setHeight(objFragRoot.getHeight());
			// A minimized frame is expanded so the new content is visible.
			if(objPanel.isMinimized())
				objPanel.toggleState();
			TabIndexComparator objCompar = new TabIndexComparator();
			setFragLabelForControl(objPanel, objCompar);
			if (iIndex < _alMappedControls.size())
			{
			   _alMappedControls.add(null);
			   // The null appended just above makes this view cover exactly the fragment's own
			   // entries, from iIndex up to the old size. Sorting the view reorders those entries
			   // in _alMappedControls itself, into tab order, before values are applied.
			   List lsFragCtrls = _alMappedControls.subList(iIndex,_alMappedControls.size()-1);
			   Collections.sort(lsFragCtrls, objCompar);
               try
               {
			   	   String strFieldValueBag = javaScriptObject.call("fetchFragmentData", new String[]{pField}).toString();
				   setFieldValueBag(lsFragCtrls, strFieldValueBag);
			   }
			   catch (Exception ex)
			   {
				  ex.printStackTrace();
			   }
			   // Removes the null added above, so the list holds only controls again, even when
			   // fetching the data failed.
			   _alMappedControls.remove(_alMappedControls.size()-1);
			}
			objPanel.setFocusTraversalPolicy(new FragFocusTraversalPolicy());
			objPanel.setFocusCycleRoot(true);
        }
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
