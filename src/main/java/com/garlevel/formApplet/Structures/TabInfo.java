/*
 * Stores the sheets of a tab control. setSheetCount allocates one TabSheetInfo per sheet, then
 * setTabString splits a delimited string into each sheet's caption, control count and control-id
 * list. setSheetControls also fills a map from control id to sheet index, which getSheetForControl
 * reads, while GetSheetIdForControlId rescans the stored id lists instead. setSheetCount must come
 * before any per-sheet call, since those index the sheet array directly.
 */
package com.garlevel.formApplet.Structures;

import com.garlevel.formApplet.Controls.AutoCompute;

import java.util.HashMap;
import java.util.StringTokenizer;

public class TabInfo extends ObjInfo {
	private short iSheetCount;
	private short iSheetPerRow;
	private String sTabString;
	private TabSheetInfo udtSheetInfo[];
	private String _strSheetAttributes=null;
	private boolean _bMultiLine=false;
	private int _iTabPlacement=1;
	private int _iTabForeColor=-1;
	private int _iTabBackColor=-1;
	/**
	 * Maps control id to sheet index; when an id is listed on several sheets, the last sheet
	 * registered wins.
	 */
	private HashMap _objSheetMap = new HashMap();
	
	public boolean isMultiLine(){
		return _bMultiLine;
	}
	
	public void setMultiLine(boolean pValue){
		_bMultiLine=pValue;
	}
	
	public short getSheetCount() {
		return iSheetCount;
	}

	public void setSheetCount(short iSheetCount) {
		this.iSheetCount = iSheetCount;

		// A zero or negative count keeps whatever sheet array existed before.
		if(iSheetCount > 0){
			udtSheetInfo = new TabSheetInfo[iSheetCount];

			//creating TabSheetInfo objects
			for(int iCount=0;iCount<iSheetCount;iCount++)
				udtSheetInfo[iCount] = new TabSheetInfo();
		}
	}

	public short getSheetPerRow() {
		return iSheetPerRow;
	}

	public void setSheetPerRow(short iSheetPerRow) {
		this.iSheetPerRow = iSheetPerRow;
	}

	public String getTabString() {
		return sTabString;
	}

	public void setTabString(String sTabString)
	{
		byte[] bt=new byte[1];
		StringTokenizer st,stInner;
		int iPresentSheet=0;

		//constants used for parsing in TabString
		bt[0]=23;
		String NGF_TABSTRING_SEP=new String(bt);
		bt[0]=25;
		String NGF_VALUE_SEP=new String(bt);

		this.sTabString = sTabString;

		// An empty string still replaces the stored text but leaves the sheets unchanged.
		if(sTabString.equals(""))
			return;
		else
		{
			st=new StringTokenizer(sTabString, NGF_TABSTRING_SEP);

			while(st.hasMoreTokens())
			{
				// Each sheet segment must hold caption, count and control list in that order; a
				// segment with fewer tokens throws, as does a segment past the allocated sheet
				// count.
				stInner = new StringTokenizer(st.nextToken(), NGF_VALUE_SEP);

				//setSheetCaption
				setSheetCaption(iPresentSheet,stInner.nextToken());
				//setNoOfControls
				setNoOfControlsForSheet(iPresentSheet,Integer.parseInt(stInner.nextToken()));
				//setControls
				setSheetControls(iPresentSheet,stInner.nextToken());

				iPresentSheet++;
			}
		}
	}

	public int getNoOfControlsForSheet(int iSheetNo)
	{
		return udtSheetInfo[iSheetNo].iNoOfControls;
	}

	public void setNoOfControlsForSheet(int iSheetNo,int iNoOfControls)
	{
		udtSheetInfo[iSheetNo].iNoOfControls = iNoOfControls;
	}

	public String getSheetCaption(int iSheetNo)
	{
		try{
			return udtSheetInfo[iSheetNo].sCaption;
		}catch(Exception ex){
			return "";
		}
	}

	public void setSheetCaption(int iSheetNo,String sCaption)
	{
		try{
			// Errors are ignored, so a bad sheet number does nothing.
			udtSheetInfo[iSheetNo].sCaption = sCaption;
		}catch(Exception ex){
		}
	}

	public String getSheetControls(int iSheetNo)
	{
		return udtSheetInfo[iSheetNo].sCtlNames;
	}

	public void setSheetControls(int iSheetNo,String sControls){
		udtSheetInfo[iSheetNo].sCtlNames = sControls;
		
		// A null or blank list is stored but adds nothing to the map.
		if(sControls==null || sControls.trim().length()<=0){
			return;
		}
		StringTokenizer stCtrlIds = new StringTokenizer(sControls,AutoCompute.SplitChar);
		Integer iSheetIndex = new Integer(iSheetNo);
		while(stCtrlIds.hasMoreTokens()){
			try{
			// Non-numeric ids are skipped.
			_objSheetMap.put(Integer.valueOf(stCtrlIds.nextToken()),iSheetIndex);
			}catch(NumberFormatException ex){}
		}
	}
	
	public int GetSheetIdForControlId(int iControlId)
	{
		//no valid control id and no sheets: nothing to search
		if(iControlId<=0 && getSheetCount()<=0)
			return -1;

		int iSheetId=0;
		StringTokenizer st;

		// Returns the first sheet whose id list contains the id, so with duplicate ids it can
		// disagree with getSheetForControl; sheets whose control count is zero or less are skipped
		// even if they list ids.
		for(int iCount=0;iCount<getSheetCount();iCount++)
		{
			int iCtrlCountForSheet=getNoOfControlsForSheet(iCount);
			if(iCtrlCountForSheet<=0)
				continue;
			else
			{
				st=new StringTokenizer(getSheetControls(iCount),AutoCompute.SplitChar);
				while(st.hasMoreTokens())
				{
					int iToken;
					try{
						iToken=Integer.parseInt(st.nextToken());
					}catch(NumberFormatException ex){
						continue;
					}
					if(iToken==iControlId)
					{
						iSheetId=iCount;
						return iSheetId;
					}
				}
			}
		}
		//control is not found
		return -1;
	}//end of GetSheetIdForControlId()
	
	public void setSheetAttributes(String pValue){
		_strSheetAttributes=pValue;
	}
	
	public String getSheetAttributes(){
		return _strSheetAttributes;
	}
	
	public void setTabPlace(int pTabPlacement){
		_iTabPlacement=pTabPlacement;
	}
	
	public int getTabPlace(){
		return _iTabPlacement;
	}

	public void setTabForeColor(int pTabForeColor) {
		_iTabForeColor=pTabForeColor;
	}

	public int getTabForeColor() {
		return _iTabForeColor;
	}

	public void setTabBackColor(int pTabBackColor) {
		_iTabBackColor=pTabBackColor;
	}

	public int getTabBackColor() {
		return _iTabBackColor;
	}// Logic to get sheet number a control is placed on
	public int getSheetForControl(int pCtrlId){
		// The id must have been registered through setSheetControls; an unknown id has no map
		// entry and throws.
		return Integer.parseInt(_objSheetMap.get(new Integer(pCtrlId)).toString());
	}
}
