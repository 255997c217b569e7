/*
 * Drives a pick list that pages through query results in fixed-size batches, using SQL Server
 * style TOP n queries. The constructor reads the batch size from the base query's TOP clause and,
 * when batching, counts all matching rows once. The loading handler fills the first page, and the
 * Next and Previous handlers build keyset queries from the first or last shown value. After each
 * fill, the running fetched count drives the button states and the "Showing a - b of c Records"
 * status.
 */
package com.garlevel.formApplet.event;

import com.garlevel.formApplet.PickList;
import com.garlevel.formApplet.ngfrmbld;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//Explicity, For PickList execution
public class DefaultNGPickList extends NGPickListAdapter{
	/**
	 * Base SELECT used for every fetch. Next and Previous append " And ...", so it must end in a
	 * condition that an AND can extend.
	 */
	private String _strBaseQuery;
	private String _strColumnName;
	/**
	 * Passed unchanged to every populateData call.
	 */
	private int    _iColCount;
	/**
	 * Taken from the TOP clause. It stays 0 when there is none, which turns batching off.
	 */
	private int    _iBatchSize;
	private int _iTotalRecord;
	/**
	 * Running count of rows up to the end of the page on screen. It is added to after Loading and
	 * Next, and reduced before Previous.
	 */
	private int _iRecordFetched;
	private ngfrmbld _ngForm;
	private PickList _objPickList;
	
	public DefaultNGPickList(PickList pPickList, String pQuery, int pColCnt, String pColumn, ngfrmbld pNgfInstance)
	{
		_strBaseQuery  = pQuery;
		_iColCount     = pColCnt;
		_strColumnName = pColumn;
		_ngForm = pNgfInstance;
		_objPickList= pPickList;
		//Fetching records in batch
		findBatchSize();
		if(_iBatchSize > 0)
		{
			_objPickList.setBatching(true);
			_iTotalRecord = getTotalRecord();
		}
	}
	private void UpdateStaus()
	{
		StringBuffer sbStatus = new StringBuffer("Showing ");
		if(_iBatchSize > 0)
		{
			// Start of the page is end minus rows in the batch plus one. Example: 40 fetched with
			// 20 shown gives "Showing 21 - 40 of 45 Records".
			if(_iRecordFetched+1-_objPickList.getRecordFetchedInBatch() > 0)
				sbStatus.append(_iRecordFetched+1-_objPickList.getRecordFetchedInBatch());
			else
				sbStatus.append(1);
		}
		else
			sbStatus.append(1);
		sbStatus.append(" - ");
		sbStatus.append(_iRecordFetched);
		sbStatus.append(" of ");
		// With no total, because batching is off or the count failed, the fetched count is shown
		// as the total.
		if(_iTotalRecord > 0)
			sbStatus.append(_iTotalRecord);
		else
			sbStatus.append(_iRecordFetched);
		sbStatus.append(" Records");
		_objPickList.setStatus(sbStatus.toString());
	}
	private void findBatchSize()
	{
		try{
			// Example: "Select top 20 code From items where x=1" matches "top 20", so the batch
			// size is 20. A match starting at index 0 is ignored.
			Pattern p = Pattern.compile("[tT][oO][pP]\\s+\\d+");  // the pattern to search for
			Matcher m = p.matcher(_strBaseQuery);    
			if(m.find() && m.start() > 0 && m.end() > 0)
			{
				_iBatchSize = Integer.parseInt(_strBaseQuery.substring(m.start(), m.end()).replaceAll("[tT][oO][pP]\\s+", "").trim());
			}
		}catch(Exception ex)
		{
			// Any parse failure is only printed, so the batch size stays 0.
			ex.printStackTrace();
		}
	}
	private int getTotalRecord()
	{
		try{
			// Replaces everything before the first "from" with count(*). Example: "Select top 20
			// code From items where x=1" becomes "Select count(*) From items where x=1".
			Pattern p = Pattern.compile("[fF][rR][oO][mM]");
			Matcher m = p.matcher(_strBaseQuery);    
			if(m.find() && m.start() > 0 && m.end() > 0)
			{
				String strCondition = _strBaseQuery.substring(m.start()).trim();
				Vector vectData = _ngForm.ExecuteSelectQuery(new StringBuffer().append("Select count(*) ").append(strCondition).toString()); 
				if(vectData != null && vectData.size() > 0){
		    	Vector vectRow = (Vector)vectData.get(0);
		    	// The count is read from the first cell of the first returned row. Any failure or
		    	// empty result falls through to 0.
		    	return Integer.parseInt(vectRow.get(0).toString());
				}
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	private void enableDisableButtons()
	{
		//Check if all records fetched enable/disable next or prev button
		if(_iRecordFetched == _iTotalRecord)
		{
			_objPickList.enableButton("Next", false);
		}
		else
			_objPickList.enableButton("Next", true);
		// Previous is disabled only when the fetched count equals one batch, which is the first
		// page. Enabling it is left to btnNext_Clicked.
		if(_iRecordFetched == _iBatchSize)
		{
			_objPickList.enableButton("Previous", false);
		}
	}
	public void NGPickList_Loading(NGEvent e)
	{
		StringBuffer sbQuery = new StringBuffer(_strBaseQuery);
		sbQuery.append(" Order by ");
		sbQuery.append(_strColumnName);
		sbQuery.append(" asc");
		// When populateData reports failure, the counters, buttons and status stay unchanged.
		if(_objPickList.populateData(sbQuery.toString(), _iColCount))
		{
			_iRecordFetched = _iRecordFetched+_objPickList.getRecordFetchedInBatch();
			enableDisableButtons();
			UpdateStaus();
		}
	}

    //buttonNext
    //----------
    public void btnNext_Clicked(NGEvent e)
	{
    	//Enable Previous button 
    	
    	int iRows = _objPickList.getRecordFetchedInBatch();
    	if(iRows > 0){
	    	// The cursor is column 0 of the last row shown. Rows strictly greater than it, in
	    	// ascending order, make the next page.
	    	String strNextValue = _objPickList.getValueAt(iRows-1, 0);
	    	StringBuffer sbQuery = new StringBuffer(_strBaseQuery);
			sbQuery.append(" And ");
			sbQuery.append(_strColumnName);
			sbQuery.append(" > N'");
			// Single quotes are doubled so the value stays inside the N'...' string literal.
			sbQuery.append(strNextValue == null ? null : strNextValue.replace("'", "''"));	//Get the next value to be displayed
			sbQuery.append("'");
			sbQuery.append(" Order by ");
			sbQuery.append(_strColumnName);
			sbQuery.append(" asc");
			if(_objPickList.populateData(sbQuery.toString(), _iColCount))
			{
				_objPickList.enableButton("Previous", true);
				_iRecordFetched = _iRecordFetched+_objPickList.getRecordFetchedInBatch();
				enableDisableButtons();
				UpdateStaus();
			}
    	}
	}
	
    //buttonPrevious
    //--------------
    public void btnPrev_Clicked(NGEvent e)
	{
    	// Subtracted first, so the count now ends at the last row of the previous page. It is not
    	// added back after the fetch.
    	_iRecordFetched = _iRecordFetched-_objPickList.getRecordFetchedInBatch();
    	String strPrevValue = _objPickList.getValueAt(0, 0);
    	// The inner query takes the rows just below the first shown value in descending order,
    	// limited by the base query's TOP. The outer query puts them back into ascending order.
    	StringBuffer sbQuery = new StringBuffer("Select * From ( ");
		sbQuery.append(_strBaseQuery);
		sbQuery.append(" And ");
		sbQuery.append(_strColumnName);
		sbQuery.append(" < N'");
		sbQuery.append(strPrevValue == null ? null : strPrevValue.replace("'", "''"));//Get previous value from the model 
   		sbQuery.append("' Order by ");
		sbQuery.append(_strColumnName);
		sbQuery.append(" desc ) as temp");
		sbQuery.append(" Order by ");
		sbQuery.append(_strColumnName);
		sbQuery.append(" asc");
		if(_objPickList.populateData(sbQuery.toString(), _iColCount))
		{
			enableDisableButtons();
			UpdateStaus();
		}
	}
	
    //btnOk
    //-----------------
    public void btnOk_Clicked(NGEvent e)
	{
		_objPickList.setVisible(false);
	}

    //btnCancel
    //--------------
    public void btnCancel_Clicked(NGEvent e)
	{
    	_objPickList.setVisible(false);
	}
}
