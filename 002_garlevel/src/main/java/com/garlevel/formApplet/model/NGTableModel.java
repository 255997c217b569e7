package com.garlevel.formApplet.model;

import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.NGTableColumn;
import com.garlevel.formApplet.Controls.ctrlMask;
import com.garlevel.formApplet.Controls.ctrlText;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * Extends default table model
 */
public class NGTableModel extends DefaultTableModel
{
	/**
	 * One tag per row, matched by index. removeRow drops the same index here, so tags stay aligned
	 * with rows only if a tag is added for every row.
	 */
	protected Vector tagVector = new Vector();
	NGTableSorter sorter;
	ngfrmbld ngfinstance;
	/**
	 * True only during addRowFromDB and the date step of getValueDBLinkingAt. It selects the
	 * database timestamp pattern, value type 4 and the time zone shift.
	 */
	private boolean _bDBFormat=false;
	
	NGListView _ctrlListview;
	/**
	 * Index of the existing row that the last isDuplicate call matched. modifyRow reads it after a
	 * duplicate error.
	 */
	private int _iDupRowIndex=-1;
	
	public NGTableModel(NGListView pCtrl,ngfrmbld ngfinstanceObj) 
	{
		super();
		ngfinstance = ngfinstanceObj;
		_ctrlListview = pCtrl;
	}
	
	/**
	 * override default function of default table model
	 * since table model is non editable
	 * @param row
	 * @param column
	 * @return
	 */
	public boolean isCellEditable(int row, int column) 
	{
		// Every cell is read-only; values change only through the model's methods.
		return false;
	}
	
	/**
	 * for getting tag value at given row
	 * @param row Row index
	 * @return Tag value
	 */
	public Object getTagValue(int row)
	{
		return tagVector.elementAt(row);
	}
	
	/**
	 * For adding tag value
	 * @param tagValue Tag value to be added to vector object
	 */
	public void addTagValue(Object tagValue)
	{
		tagVector.addElement(tagValue);
	}
	
	/**
	 * Override super's method. Removes given row from default table model as
	 * well as from vector containing tag values for rows
	 * @param row Row to be removed
	 */
	public void removeRow(int row) 
	{
		super.removeRow(row);
		// Removes the tag at the same index so later rows keep their own tags.
		tagVector.remove(row);
	}
	/**
	 * @param column Column which is sort key
	 * @param isAscent true if order is ascending, false otherwise
	 */
	public void sortByColumn(int column,boolean isAscent)
	{
		// The sorter is created on first use and reused for later sorts.
		if(sorter == null)
			sorter = new NGTableSorter(this,_ctrlListview);
		sorter.sort(column, isAscent);
	}
	
	/**
	 * @param row Removes a row from table given row index
	 */
	public void removeRowOnly(int row)
	{
		// Leaves tagVector untouched. modifyRow relies on this so the replaced row's tag stays at
		// its index.
		super.removeRow(row);
	}
	
	/**
	 * Parses pData with pInputFormat in the English locale and, for database rows, shifts the time
	 * zone. It then formats with pOutFormat. On a parse failure it shows a message and returns
	 * null.
	 */
	public String ApplyDateFormatting(String pData , String pOutFormat, String pInputFormat)
	{
		String strFormattedData = null;
		Date dtParsed=null;
		try
		{
			SimpleDateFormat Formatter=null;
			if(pInputFormat !=null && pInputFormat.trim().length()>0)
				Formatter = new SimpleDateFormat(pInputFormat,Locale.ENGLISH);
			if(Formatter == null)
				throw new ParseException(pData,0);
			// A value without a dot gets ".000" so it still matches the database pattern ending in
			// ".SSS". For other patterns SimpleDateFormat.parse stops after the match and ignores
			// the extra text.
			if(pData.indexOf(".")==-1)
				pData = pData +".000";
			dtParsed = Formatter.parse(pData);
			if(_bDBFormat)
			{
				dtParsed=ngfinstance.modifyTimeZoneDiff(dtParsed,true);
			}
			
			Formatter = new SimpleDateFormat (pOutFormat,Locale.ENGLISH);
			strFormattedData = Formatter.format(dtParsed);
		}
		catch(ParseException ex)
		{
			JOptionPane.showMessageDialog(_ctrlListview, NGResourceMgr.getResourceString("ENTER_DATE_IN_VALID_FORMAT",ngfinstance), NGResourceMgr.getResourceString("FORM_APPLET",ngfinstance), JOptionPane.INFORMATION_MESSAGE);
		}
		return strFormattedData;		
	}
	
	/**
	 * Add a row to the model. Overriden version of DefaultTableModel.addRow() method for adding listview rows to the model. A new row 
	 * is inserted at the end of rows. (Calls <b>insertRow</b>)
	 * @param pVectRow New row. This function inserts this vector as a row in the model
	 */
	public void addRow(Vector pVectRow)
	{
		// Clears any leftover database flag so ordinary rows are read in their control's format.
		_bDBFormat=false;
		insertRow(getRowCount(),pVectRow);
	}
	
	/**
	 * Inserts each data item of pVectRow at corresponding column after checking for its data type.
	 * Inserts the entire row at the specified position after inserting its each column individually.
	 * Important for inserting data coming from forms in its proper formats
	 * @param pRow Row index at which new row is to be inserted
	 * @param pVectRow row object which is to be inserted. This row is a vector containing elements of each column for the row
	 */
	public void insertRow(int pRow,Vector pVectRow)
	{
		// Converts pVectRow in place: text, date and number cells (data types 0, 1, 2) become
		// NGItems, and blank cells become null. Elements beyond the column count are left
		// unchanged. The caller's vector is the one stored.
		String strColDataFormat,strAssociatedCtrl,strCellData;
		int iColDataType;
		for(int i = 0 ; i< pVectRow.size() && i < this.getColumnCount() ;i++)
		{
			NGTableColumn objColumn = (NGTableColumn)_ctrlListview.getColumnModel().getColumn(i);
			iColDataType = objColumn.getDataType();
			strColDataFormat=objColumn.getDataFormat();
			strAssociatedCtrl=objColumn.getMappedControl();
			strCellData = pVectRow.elementAt(i) == null ? null : pVectRow.elementAt(i).toString();
			if(strCellData != null && strCellData.trim().length() > 0)
			{
				switch(iColDataType)
				{
					case 0 : ///////////case for String
							pVectRow.setElementAt(new NGItem(strCellData),i);
							break;
					case 1 : ///////////case for date
							String strDateParsingFormat = null;
							if(_bDBFormat)
								strDateParsingFormat = "yyyy-MM-dd HH:mm:ss.SSS";
							else
								strDateParsingFormat = getSourceDateFormat(strAssociatedCtrl);
							
							pVectRow.setElementAt(new NGItem(ApplyDateFormatting(strCellData,strColDataFormat,strDateParsingFormat)), i);
							break;
					case 2 : ///////////case for numerical
							String strFormattedNumber="";
						    int iTypeOfValue=0;
						    if(_bDBFormat)
						       iTypeOfValue=4;
					    	else
					    	   iTypeOfValue=getSourceTypeOfValue(strAssociatedCtrl);
							// Numbers are reformatted only for value types 1, 3 and 4. Any other
							// type leaves the raw cell in the row.
							if(iTypeOfValue==1 ||iTypeOfValue==3||iTypeOfValue==4){
							// The column data format must be an integer formatting type, otherwise
							// parseInt throws NumberFormatException.
							strFormattedNumber = ApplyNumberFormatting(strCellData,Integer.parseInt(strColDataFormat),iTypeOfValue);
							
							pVectRow.setElementAt(new NGItem(strFormattedNumber),i);
							}
							break;
						
				}
			}
			else
				pVectRow.setElementAt(null,i);
		}
		//check if row is duplicate & create an exception to restrict its insertion
		if(isDuplicate(pVectRow))
		{
			// modifyRow recognises this case by comparing the exception message with the same
			// resource string.
			throw new RuntimeException(NGResourceMgr.getResourceString("ERROR_DUPLICATE",ngfinstance));
		}
		super.insertRow(pRow,pVectRow);
	}
	
	
	
	/**
	 * A row is a duplicate when every column that disallows duplicates holds an equal value; null
	 * matches null. If no column disallows duplicates, no row is ever a duplicate. The first
	 * matching row index is recorded.
	 */
	private boolean isDuplicate(Vector pRowVect)
	{
		Vector tableVector = this.getDataVector();
		Vector rowVector;
		boolean bDuplicate=false;
		Object cellValue;
		
			// Traverse All rows
		for(int iRow = 0 ; iRow <tableVector.size();iRow++)
		{
			// Reset for each row so a match from an earlier row does not carry over.
			bDuplicate=false;
		    rowVector = (Vector) tableVector.get(iRow);
			//Check Each Column			
			for(int iCol = 0 ; iCol <getColumnCount();iCol++)
			{
				NGTableColumn objColumn = (NGTableColumn)_ctrlListview.getColumnModel().getColumn(iCol);
				if(!objColumn.isDuplicateAllowed())
				{
					cellValue = rowVector.get(iCol);
					if(cellValue == null ? pRowVect.get(iCol) != null : !cellValue.equals(pRowVect.get(iCol)))
					{
						bDuplicate=false;
						break;
					}
					bDuplicate=true;
				}
					
			}
			//is_duplicate condition
			if(bDuplicate)
			{
				_iDupRowIndex=iRow;
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Replaces row pRow by inserting the new data at pRow and then removing the old row, which has
	 * moved to pRow+1. A duplicate is tolerated only when it clashes with the row being replaced.
	 */
	public void modifyRow(int pRow, Vector pRowData)
	{
		try
		{
			insertRow(pRow,pRowData);
		}
		catch(RuntimeException ex)
		{
			// Any other exception, or a clash with a different row, is rethrown and the table is
			// left unchanged.
			if((_iDupRowIndex!=pRow) || (!ex.getMessage().equalsIgnoreCase(NGResourceMgr.getResourceString("ERROR_DUPLICATE",ngfinstance))))
				throw ex; 
			else
				super.insertRow(pRow,pRowData);
		}
		// removeRowOnly keeps tagVector intact, so the old row's tag now belongs to the new row at
		// pRow.
		removeRowOnly(pRow+1);
		_ctrlListview.removeEditor();
		_ctrlListview.repaint();
	}
	
	/**
	 * Adds a row whose values are in database format
	 * @param pVectRow
	 */
	public void addRowFromDB(Vector pVectRow){
		// The flag is reset right after the insert so later addRow calls use control formats.
		_bDBFormat = true;
		try
		{
			insertRow(getRowCount(),pVectRow);
		}
		finally
		{
			_bDBFormat = false;
		}
	}
	/**
	 * Applies formatting mask to the input data depending on the input format type
	 * @param pData Data to be formatted in numeric format
	 * @param pFormattingType Formatting type (as identified from the list below)
	 * # 0 - No formatting
	 * # 1 - Type 1 formatting - Groups of 3 digits separated by commas. Round off to integers for value types 1 and 3
	 * # 2 - Type 2 formatting - First 3 digits from right combined together and the remaining digits are grouped in groups of 2 digits each beginning from right to left.
	 * @return Formatted string. 
	 */
	public String ApplyNumberFormatting(String pData,int pFormattingType,int pTypeOfValue)
	{
		// Formatting type 0 only swaps '.' for the locale decimal separator. Type 2 uses Type 2
		// grouping. Any other type prints a message and returns "".
		DecimalFormat dfNumberFormat = new DecimalFormat ("");
		DecimalFormatSymbols dfsSymbols = new DecimalFormatSymbols(Locale.getDefault());
		String strFormattedNumber="";
		switch (pFormattingType)
		{
		case 0 : 
				//Change All . with the Decimal Seperator
				pData = pData.replace('.',((DecimalFormat) NumberFormat.getNumberInstance()).getDecimalFormatSymbols().getDecimalSeparator());
				strFormattedNumber = pData;
				break;

		// Example with ',' grouping and '.' decimal: "1234567.891" with value type 4 gives
		// "1,234,567.89". With value type 1 or 3, "1234.5" gives "1,234" because DecimalFormat
		// rounds half-even.
		case 1: if(pTypeOfValue==1||pTypeOfValue==3)
			{    
				//Round Off 
				dfNumberFormat = new DecimalFormat ("#,###,###");

			}
			
			else
				
				dfNumberFormat = new DecimalFormat ("#,###,##0.00");
				// These lines run for both branches; only the preceding line belongs to the else.
				dfNumberFormat.setDecimalSeparatorAlwaysShown(false);
				dfNumberFormat.setGroupingSize(3);
				dfNumberFormat.setMinimumFractionDigits(0);
				dfNumberFormat.setMinimumIntegerDigits(1);
				// BigDecimal accepts only plain numeric text with a dot; grouping separators make
				// it throw NumberFormatException.
				strFormattedNumber = dfNumberFormat.format(new BigDecimal(pData));					
				break;
			
		case 2: dfsSymbols = new DecimalFormatSymbols(Locale.getDefault());
				strFormattedNumber = DoType2Formatting(pData);
				break;
		default: System.out.println("Wrong Formatting  Type");		
		}
		return strFormattedNumber;
	}
		
	/**
	 * Returns value in unformatted state
	 * @param pRow Row ID
	 * @param pCol Column ID
	 * @return Returns value in unformatted state. Returns an empty string if no value is present
	 */
	public Object getUnformattedValueAt(int pRow,int pCol)
	{
		// Reverses the insertRow formatting for one cell. Null or empty cells, and data types
		// other than 0, 1 and 2, give "". Dates are reformatted into the mapped control's format.
		String strUnformattedValue="";
		NGTableColumn objColumn = (NGTableColumn)_ctrlListview.getColumnModel().getColumn(pCol);
		int iColDataType = objColumn.getDataType();
		String strColDateFormat=objColumn.getDataFormat();
		String strAssociatedCtrl=objColumn.getMappedControl();
		if(getValueAt(pRow,pCol)==null || getValueAt(pRow,pCol).toString().length()==0 )
			return strUnformattedValue;
		else
			{
				switch(iColDataType)
				{
					case 0 : ///////////case for String
							strUnformattedValue = getValueAt(pRow,pCol).toString();
							break;
							
					case 1 : //Case for Date
							String strAssociatedCtrlDateFrmt= getSourceDateFormat(strAssociatedCtrl);
							strUnformattedValue = RemoveDateFormatting(getValueAt(pRow,pCol).toString(),strColDateFormat,strAssociatedCtrlDateFrmt);
							break;
					case 2 : ///////////case  numerical
							strUnformattedValue = RemoveNumberFormatting(getValueAt(pRow,pCol).toString());
							break;
				}
			
				return strUnformattedValue;
			}
	}
	
	/**
	 * Same as getUnformattedValueAt, except dates go back to the database pattern with the reverse
	 * time zone shift.
	 */
	public Object getValueDBLinkingAt(int pRow,int pCol)
	{
		String strUnformattedValue="";
		NGTableColumn objColumn = (NGTableColumn)_ctrlListview.getColumnModel().getColumn(pCol);
		int iColDataType = objColumn.getDataType();
		String strColDateFormat=objColumn.getDataFormat();
		if(getValueAt(pRow,pCol)!=null && getValueAt(pRow,pCol).toString().length()!=0)
		{
			switch(iColDataType)
			{
				case 0 : ///////////////////case text 
						strUnformattedValue = getValueAt(pRow,pCol).toString();
						break;
				case 1 : ///////////////////////case date
						String strAssociatedCtrlDateFrmt="yyyy-MM-dd HH:mm:ss.SSS";	
						try
						{
							// The flag is set only around this call so RemoveDateFormatting
							// applies the shift with false.
							_bDBFormat = true;
							strUnformattedValue = RemoveDateFormatting(getValueAt(pRow,pCol).toString(),strColDateFormat,strAssociatedCtrlDateFrmt);
							_bDBFormat = false;
						}
						catch(Exception exception)
						{
							JOptionPane.showMessageDialog(_ctrlListview, NGResourceMgr.getResourceString("ENTER_DATE_IN_VALID_FORMAT",ngfinstance), NGResourceMgr.getResourceString("FORM_APPLET",ngfinstance), JOptionPane.INFORMATION_MESSAGE);
						}
						break;
				case 2 : ////////////////////////////case number
						strUnformattedValue = RemoveNumberFormatting(getValueAt(pRow,pCol).toString());
						break;
			}
		}
		return strUnformattedValue;
	}
	/**
	 * Removes the date formatting 
	 * @param pDate input date
	 * @param pParsingFrmt Format for the parser
	 * @param pFormattingFrmt Format applied after parsing the date
	 * @return reformatted date
	 */
	public String RemoveDateFormatting(String pDate,String pParsingFrmt,String pFormattingFrmt)
	{
		String strOutPutDate="";
		
		if(pDate.length()!=0){		
		   SimpleDateFormat sdfParsingFrmt = new SimpleDateFormat(pParsingFrmt,Locale.ENGLISH);
		   try
		       {
			   Date dtDate = sdfParsingFrmt.parse(pDate);
			   if(_bDBFormat)
					dtDate=ngfinstance.modifyTimeZoneDiff(dtDate,false);
		
			
			   SimpleDateFormat sdfFormattingFrmt = _bDBFormat ? new SimpleDateFormat(pFormattingFrmt,Locale.ENGLISH) : new SimpleDateFormat(pFormattingFrmt);
			   strOutPutDate= sdfFormattingFrmt.format(dtDate);			
		        }
		
		   catch(ParseException e)
		        {
			   e.printStackTrace();
		        }
		   }
		else
		{
			strOutPutDate="";
		}
		   return strOutPutDate;		
	}
	
	/**
	 * Returns a raw data string with group separators removed and the decimal separator replaced by a dot. 
	 * @param pNumber A numeric string containing comma and period seperated numbers.
	 * @return A string containing only digits and dots.
	 */	
	public String RemoveNumberFormatting(String pNumber)
	{
		String
		strUnformattedNumber="";
		
		
		if(pNumber.length() != 0)
		{
			DecimalFormat dfDecimalFrmt = (DecimalFormat)NumberFormat.getNumberInstance();
			DecimalFormatSymbols dfsSymbols =dfDecimalFrmt.getDecimalFormatSymbols ();
			
			//Removing Group Seperator
			char dGroupSeprator=dfsSymbols.getGroupingSeparator();
			// The backslash makes the separator match literally, since a separator such as '.' is
			// a regex metacharacter.
			strUnformattedNumber = pNumber.replaceAll("\\"+dGroupSeprator+"","");
			
			//Replacing Decimal Seperator with a dot
			char cDecimalSeparator=dfsSymbols.getDecimalSeparator();
			strUnformattedNumber=strUnformattedNumber.replace(cDecimalSeparator,'.');
		}
		else
		{
			strUnformattedNumber="";
		}
		 
		return strUnformattedNumber;
		
	}	
	
	/**
	 * Applies Type 2 formatting to numeric data string.
	 * @param pValue input string
	 * @return formatted value
	 */
	public String DoType2Formatting(String pValue)
	{
		String 
		strOutput="";
		if (pValue.length() > 0)
		{
			String
				strbldr=pValue;
			
			// Only '.' is recognised as the decimal point in the input.
			if (strbldr.indexOf(".") == -1)
			{
				if (pValue.length() - (pValue.startsWith("-") ? 1 : 0) > 3)
					strOutput = ApplyType2IntegerFormatting(pValue);
				else
					strOutput = pValue;
			}
			else
			{
				// has decimal
				if (strbldr.indexOf(".") - (pValue.startsWith("-") ? 1 : 0) > 3)
					// Length of Integer Part is > 3
					strOutput = ApplyType2FloatFormatting(pValue);
				else
					strOutput = pValue;
			}
		}
		return strOutput;
	}
	
	/**
	 * Formatting an integer using Type 2 formatting
	 * @param pValue input value
	 * @return formatted value
	 */
	public String ApplyType2IntegerFormatting(String pValue)
	{
		String
			strLastThreeDigits="", 
			strRemainingString="";
		
		strLastThreeDigits = pValue.substring(pValue.length()-3);
		strRemainingString = pValue.substring(0,pValue.length()-3);
		
		// The last interval in "#,##,##" sets a grouping size of 2, so "1234" formats as "12,34".
		DecimalFormat frmt = new DecimalFormat("#,##,##");
		DecimalFormatSymbols dfsSymbols =new DecimalFormatSymbols(Locale.getDefault());
		
		String FormattedNumber = frmt.format(new BigInteger(strRemainingString));

		FormattedNumber = FormattedNumber + dfsSymbols.getGroupingSeparator() +strLastThreeDigits;
		return FormattedNumber;
	}
	
	/**
	 * Applies Type 2 formatting to float value
	 * @param pValue A decimal value
	 * @return formatted value
	 */
	public String ApplyType2FloatFormatting(String pValue)
	{
		StringTokenizer st = new StringTokenizer(pValue,".");
		String strInteger = st.nextToken(); 
		// The input needs digits after the dot. "1234." has no second token, so nextToken throws
		// NoSuchElementException.
		String strFraction = st.nextToken();
			
		String 
			strLastThreeDigits="", 
			strRemainingString="";
		strLastThreeDigits = strInteger.substring(strInteger.length()-3);
		strRemainingString = strInteger.substring(0,strInteger.length()-3);
		DecimalFormat frmt = new DecimalFormat("#,##,##");
		
		DecimalFormatSymbols dfsSymbols =new DecimalFormatSymbols(Locale.getDefault());
		
		String FormattedNumber = frmt.format(new Double(strRemainingString));
		FormattedNumber = FormattedNumber + dfsSymbols.getGroupingSeparator() +strLastThreeDigits + dfsSymbols.getDecimalSeparator() + strFraction;
		
		return FormattedNumber;
	}
	

	
	/**
	 * Formats a database-format value for date and number columns and stores it as an NGItem. Text
	 * columns store the value as given. Only text columns accept null, because the other branches
	 * call toString.
	 */
	public void setAndformatValueDBAt(Object pValue,int pRow,int pCol)
	{
		NGTableColumn objColumn = (NGTableColumn)_ctrlListview.getColumnModel().getColumn(pCol);
		int iColDataType = objColumn.getDataType();
		String strColDataFormat=objColumn.getDataFormat();
		
		switch(iColDataType)
		{
			case 1 : 
					String strDateParsingFormat = null;
					 strDateParsingFormat = "yyyy-MM-dd HH:mm:ss.SSS";
					if(pValue.toString().length()!=0)
					{
						try
						{
							// ApplyDateFormatting handles ParseException itself; this catch covers
							// any other failure.
							pValue = (Object)ApplyDateFormatting(pValue.toString(),strColDataFormat,strDateParsingFormat);
						}
						catch(Exception exception)
						{
							JOptionPane.showMessageDialog(_ctrlListview, NGResourceMgr.getResourceString("ENTER_DATE_IN_VALID_FORMAT",ngfinstance), NGResourceMgr.getResourceString("FORM_APPLET",ngfinstance), JOptionPane.INFORMATION_MESSAGE);
						}
					}
					else
					{
						pValue = "";
					}
					break;
			case 2 :
			        String strFormattedNumber="";
			        int iTypeOfValue=0;
				    if(pValue.toString().length()!=0){
					// Database numbers always use value type 4, so formatting type 1 keeps up to
					// two decimals.
					iTypeOfValue=4;
					strFormattedNumber = ApplyNumberFormatting(pValue.toString(),Integer.parseInt(strColDataFormat),iTypeOfValue);
					pValue = (Object)strFormattedNumber;
				    }
				    else
				    {
				    	pValue = "";
				    }
			        break;
		}
		
		if(pValue!=null)
			setValueAt(new NGItem(pValue.toString()),pRow,pCol);
		else
			setValueAt(pValue,pRow,pCol);
	}
	
	/**
	 * Sets tooltip text for a cell
	 * @param pRow Row ID
	 * @param pCol Column ID
	 * @param pText Tooltip text string
	 */
	public void setToolTip(int pRow,int pCol,String pText)
	{
		// Indexes out of range are ignored. The cell must hold an NGItem.
		if(pRow<getRowCount() && pCol < getColumnCount())
		{
			NGItem objItem = (NGItem)getValueAt(pRow,pCol);
			objItem.setTooltip(pText);
		}
	}
	
	/**
	 * @param pControlName Control name whose date format is to be fetched
	 * @return Date format
	 */
	private String getSourceDateFormat(String pControlName)
	{
		String strDateFormat=null;
		if(pControlName!=null && pControlName.trim().length()>0)
		{
			if(pControlName.indexOf("$")!=-1)
			{
				String strSourceLVW=pControlName.substring(0,pControlName.indexOf("$"));
				String strColumn=pControlName.substring(pControlName.indexOf("$")+1);
				NGListView ctrlSourceLVW=(NGListView)ngfinstance.getAppletControl(strSourceLVW);
				NGTableColumn objCol = (NGTableColumn)ctrlSourceLVW.getColumn(strColumn);
				pControlName=objCol.getMappedControl();
			}
			JComponent ctrlAssociatedControl = ngfinstance.getAppletControl(pControlName);
			if(ctrlAssociatedControl!=null)
			{
				if(ctrlAssociatedControl instanceof ctrlText)
					strDateFormat=((ctrlText)ctrlAssociatedControl).getDateFormat();
				if(ctrlAssociatedControl instanceof ctrlMask)
					strDateFormat=((ctrlMask)ctrlAssociatedControl).getDateFormat();
				if(ctrlAssociatedControl instanceof NGDatePicker)
					strDateFormat=((NGDatePicker)ctrlAssociatedControl).getDateFormat();
			}
		}
		if(strDateFormat==null)
		{
			strDateFormat = ngfinstance.getDateFormat();
		}
		return strDateFormat;
	}
	
	/**
	 * Resolves "list$column" names the same way. A blank name gives 0 and an unknown control gives
	 * 4. A found control must be a ctrlText.
	 */
	private int getSourceTypeOfValue(String pControlName)
	{
		int     iTypeOfValue=0;
		
		if(pControlName!=null && pControlName.trim().length()>0)
		{
			if(pControlName.indexOf("$")!=-1)
			{
				String strSourceLVW=pControlName.substring(0,pControlName.indexOf("$"));
				String strColumn=pControlName.substring(pControlName.indexOf("$")+1);
				NGListView ctrlSourceLVW=(NGListView)ngfinstance.getAppletControl(strSourceLVW);
				NGTableColumn objCol = (NGTableColumn)ctrlSourceLVW.getColumn(strColumn);
				pControlName=objCol.getMappedControl();
			}
			JComponent ctrlAssociatedControl = ngfinstance.getAppletControl(pControlName);
			if(ctrlAssociatedControl!=null)
			{
				iTypeOfValue=((ctrlText)ctrlAssociatedControl).getTypeOfVal();
			}
			else
				 iTypeOfValue=4;
				
		}
		return iTypeOfValue;
	}

	/**
	 * The count is read first, and row 0 is removed each time, so the tags are removed together
	 * with the rows.
	 */
	public void clear()
	{
		int iRows = this.getRowCount();
		for(int i = 0 ; i < iRows ; i++)
			this.removeRow(0);
	}
}
