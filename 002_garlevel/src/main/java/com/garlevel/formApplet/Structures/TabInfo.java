/*
 * Describes a tab control as an array of TabSheetInfo entries, each holding a caption, a control
 * count and a string listing control ids. setSheetCount must run before setTabString or any
 * per-sheet accessor, because it allocates that array. setTabString splits the encoded string into
 * sheets and fields and fills the array through the per-sheet setters. GetSheetIdForControlId
 * searches those control lists to find which sheet holds a given control.
 */
package com.garlevel.formApplet.Structures;

import com.garlevel.formApplet.Controls.AutoCompute;

import java.util.StringTokenizer;

/**
 * The class provides, the details of the tabs in the form. 
 *
 */

public class  TabInfo  extends ObjInfo
{
  private short iSheetCount;
  private short iSheetPerRow;
  private String sTabString;
  private TabSheetInfo[] udtSheetInfo;
  private String _strSheetAttributes = null;
  private boolean _bMultiLine = false;

  public boolean isMultiLine() {
    return _bMultiLine;
  }
  public void setMultiLine(boolean pValue) {
    this._bMultiLine = pValue;
  }

  public short getSheetCount()
  {
    return iSheetCount;
  }
  public void setSheetCount(short iSheetCount)
  {
    this.iSheetCount = iSheetCount;
    // A count of zero or less leaves the array as it was (null at first). Each positive count
    // replaces every sheet with an empty one.
    if(iSheetCount > 0)
    {
      udtSheetInfo = new TabSheetInfo[iSheetCount];

      for(int iCount = 0;iCount < iSheetCount;iCount++)
      {
        udtSheetInfo[iCount] = new TabSheetInfo();
      }
    }
  }
  public short getSheetPerRow()
  {
    return iSheetPerRow;
  }
  public void setSheetPerRow(short iSheetPerRow)
  {
    this.iSheetPerRow = iSheetPerRow;
  }
  public String getTabString()
  {
    return sTabString;
  }
  public void setTabString(String sTabString)
  {
    int iPresentSheet = 0;
    // Builds two one-character separators from fixed byte values: the first splits sheets, the
    // second splits fields within a sheet.
    byte bt[] = new byte[1];
    bt[0] = 23;
    String NGF_TABSTRING_SEP  = new String(bt);
    bt[0] = 25;
    String NGF_VALUE_SEP = new String(bt);


    this.sTabString = sTabString;
    // The string is stored even when empty, and an empty string skips parsing. A null string
    // throws.
    if (!sTabString.equals(""))
    {
      StringTokenizer st = new StringTokenizer(sTabString, NGF_TABSTRING_SEP);
      while (st.hasMoreTokens())
      {
        // Each sheet entry needs caption, control count and control list, in that order. Fewer
        // fields throw NoSuchElementException, and extra fields are ignored. More sheets than
        // setSheetCount allocated throw at setNoOfControlsForSheet.
        StringTokenizer stInner = new StringTokenizer(st.nextToken(), NGF_VALUE_SEP);
        setSheetCaption(iPresentSheet,stInner.nextToken());
        setNoOfControlsForSheet(iPresentSheet,Integer.parseInt(stInner.nextToken()));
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
      // An out-of-range index or an unallocated array returns "" here instead of throwing.
      // setSheetCaption likewise ignores such input silently.
      return udtSheetInfo[iSheetNo].sCaption;
    }
    catch (Exception ex) {
      return "";
    }
  }
  public void setSheetCaption(int iSheetNo,String sCaption)
  {
    try{
    udtSheetInfo[iSheetNo].sCaption = sCaption;
    }
    catch (Exception ex){

    }
  }
  public String getSheetControls(int iSheetNo)
  {
    return udtSheetInfo[iSheetNo].sCtlNames;
  }
  public void setSheetControls(int iSheetNo,String sControls)
  {
    udtSheetInfo[iSheetNo].sCtlNames = sControls;
  }
  public int GetSheetIdForControlId(int iControlId)
  {
    int iSheetId = 0;

    // Returns the index of the first sheet whose control list, split on AutoCompute.SplitChar,
    // contains the id. Sheets with a zero count are skipped. Every token must parse as an integer.
    // The result is -1 when no sheet matches, or when the id is 0 or less and there are no sheets.
    if((iControlId > 0) || (getSheetCount() > 0))
    {

      for(int iCount = 0; iCount < getSheetCount();iCount++)
      {
        if (getNoOfControlsForSheet(iCount) > 0)
        {
          StringTokenizer st = new StringTokenizer(getSheetControls(iCount),AutoCompute.SplitChar);
          while(st.hasMoreTokens())
          {
            if(Integer.parseInt(st.nextToken()) == iControlId)
            {
              return iCount;
            }
          }
        }
      }
    }
    else
    {
      return -1;
    }
    return -1;
  }

  public void setSheetAttributes(String pValue) {

    this._strSheetAttributes = pValue;
  }

  public  String getSheetAttributes() {

    return _strSheetAttributes;
  }

}
