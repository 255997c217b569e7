/*
 * Holds the rows of an NGListView and converts cell text between its source form and its displayed
 * form as rows are added, replaced or read back. insertRow is the common entry point: for each
 * column it reads the NGTableColumn data type and format, wraps formatted text in NGItem, rejects
 * duplicate rows and then hands the vector to DefaultTableModel. The _bDBFormat flag is set by
 * addRowFromDB and getValueDBLinkingAt. While it is set, parsing uses a fixed timestamp pattern,
 * number type 4 and a time-zone shift. The Remove* methods run the reverse path, and a tag vector
 * runs parallel to the rows by index.
 */
package com.garlevel.formApplet.model;

import com.garlevel.formApplet.Controls.NGDatePicker;
import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.Controls.NGTableColumn;
import com.garlevel.formApplet.Controls.ctrlMask;
import com.garlevel.formApplet.Controls.ctrlText;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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

public class NGTableModel extends DefaultTableModel
{

    /**
     * Per-row tag objects kept by index alongside the table rows. addRow and insertRow do not add
     * to it, so callers push tags with addTagValue in row order. removeRow and clear drop each tag
     * together with its row.
     */
    public Vector tagVector = new Vector();
    /**
     * Created on the first sortByColumn call and reused after that.
     */
    NGTableSorter sorter;
    ngfrmbld ngfinstance;
    /**
     * True only inside addRowFromDB and getValueDBLinkingAt. While it is set, date parsing uses
     * the fixed timestamp pattern with a time-zone shift, and number cells are formatted as value
     * type 4.
     */
    private boolean _bDBFormat = false; //Set to true if tableModel is being set with unformatted value
    NGListView _ctrlListview;
    /**
     * Index of the existing row that isDuplicate last matched; modifyRow compares it with the row
     * being replaced. It keeps its last value and is -1 only before any match.
     */
    private int _iDupRowIndex = -1;

    public NGTableModel(NGListView pCtrl, ngfrmbld ngfinstance)
    {
        this.ngfinstance = ngfinstance;
        _ctrlListview = pCtrl;
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    /**
     * Returns the tag at the row's index and throws ArrayIndexOutOfBoundsException when no tag was
     * added for that row.
     */
    public Object getTagValue(int row)
    {
        return (Object) tagVector.elementAt(row);
    }

    public void addTagValue(Object tagValue)
    {
        tagVector.addElement(tagValue);
    }

    /**
     * Removes the row and the tag at the same index so the two vectors stay aligned.
     */
    public void removeRow(int row)
    {
        super.removeRow(row);
        tagVector.remove(row);
    }

    /**
     * Sorting is delegated to an NGTableSorter built over this model and the list view.
     */
    public void sortByColumn(int column, boolean isAscent)
    {
        if (sorter == null)
        {
            sorter = new NGTableSorter(this, _ctrlListview);
        }
        sorter.sort(column, isAscent);
    }

    /**
     * Drops only the table row and leaves tagVector unchanged; modifyRow uses it to discard the
     * old copy of a replaced row.
     */
    public void removeRowOnly(int row)
    {
        super.removeRow(row);
    }

    /**
     * Parses pData with pInputFormat and rewrites it in pOutFormat, both using English month and
     * day names. On a ParseException it shows an information dialog and returns null.
     */
    public String ApplyDateFormatting(String pData, String pOutFormat, String pInputFormat)
    {
        String strFormattedData = null;
        Date dtParsed = null;
        try
        {
            SimpleDateFormat Formatter = null;
            if (pInputFormat != null && pInputFormat.trim().length() > 0)
            {
                Formatter = new SimpleDateFormat(pInputFormat, Locale.ENGLISH);
            }

            //Append milliseconds when the value has none
            if (pData.indexOf(".") == -1)
            {
                // This lets a value with seconds but no fraction still match a pattern ending in
                // .SSS. A value that already contains a dot is passed through as is.
                pData = pData + ".000";
            }

            dtParsed = Formatter.parse(pData);
            // In the database path the parsed time is shifted by modifyTimeZoneDiff with true
            // before it is re-formatted; getValueDBLinkingAt applies the shift with false on the
            // way back.
            if(_bDBFormat)
                dtParsed = ngfinstance.modifyTimeZoneDiff(dtParsed, true);
            Formatter = new SimpleDateFormat(pOutFormat, Locale.ENGLISH);
            
            strFormattedData = Formatter.format(dtParsed);
        }
        catch (ParseException ex)
        {
            JOptionPane.showMessageDialog( _ctrlListview, NGResourceMgr.getResourceString("ENTER_DATE_IN_VALID_FORMAT",ngfinstance), NGResourceMgr.getResourceString("FORM_APPLET",ngfinstance), JOptionPane.INFORMATION_MESSAGE);
        }

        return strFormattedData;
    }

    public void addRow(Vector pVectRow)
    {
        // Rows added this way come from form controls, so the flag is cleared and insertRow takes
        // each cell's source format from its mapped control.
        _bDBFormat = false;

        insertRow(getRowCount(), pVectRow);
    }

    /**
     * Converts pVectRow in place and then inserts it at pRow. Entries past the table's column
     * count are left untouched, and blank or null cells become null. When the converted row
     * matches an existing one, it throws a RuntimeException with the ERROR_DUPLICATE text and
     * leaves the model unchanged.
     */
    public void insertRow(int pRow, Vector pVectRow)
    {
        int iColDataType;
        String strColDataFormat, strCellData,strAssociatedCtrl;
        for (int i = 0; i < pVectRow.size() && i < getColumnCount(); i++)
        {
            // Column settings are read from the list view's column model at the same index i as
            // the model column.
            NGTableColumn objColumn = (NGTableColumn) _ctrlListview.getColumnModel().getColumn(i);
            iColDataType = objColumn.getDataType();
            strColDataFormat = objColumn.getDataFormat();
            strAssociatedCtrl = objColumn.getMappedControl();
            strCellData = pVectRow.elementAt(i) == null ? null : pVectRow.elementAt(i).toString();

            if (strCellData != null && strCellData.trim().length() > 0)
            {
                switch (iColDataType)
                {
                    case 0: //String
                        // Text cells are only wrapped in NGItem, never reformatted.
                        pVectRow.setElementAt(new NGItem(strCellData), i);
                        break;
                    case 1: //Date
                    {
                        String strDateParsingFormat = null;
                        if (_bDBFormat)
                        {
                            // Database values arrive as timestamp text in this fixed pattern.
                            strDateParsingFormat = "yyyy-MM-dd HH:mm:ss.SSS";
                        }
                        else
                            strDateParsingFormat = getSourceDateFormat(strAssociatedCtrl);
                        pVectRow.setElementAt(new NGItem(ApplyDateFormatting(strCellData, strColDataFormat, strDateParsingFormat)), i);
                        break;
                    }
                    case 2: //Number
                    {
                        String strFormattedNumber = null;
                        int iTypeOfValue;

                        // Value type 4 marks the database case. For types 1, 3 and 4 the column's
                        // data format is read as a formatting type number (0, 1 or 2) and passed
                        // to ApplyNumberFormatting.
                        if (_bDBFormat)
                            iTypeOfValue = 4;
                        else
                            iTypeOfValue = getSourceTypeOfValue(strAssociatedCtrl);

                        if (iTypeOfValue == 1 || iTypeOfValue == 3 ||
                            iTypeOfValue == 4)
                            strFormattedNumber = ApplyNumberFormatting(strCellData, Integer.parseInt(strColDataFormat), iTypeOfValue);
                        else
                        {
                            try
                            {
                                // Other value types are only checked as numbers: "007.50" becomes
                                // "7.50", while "abc" raises a RuntimeException with the
                                // INVALID_VALUE text.
                                strFormattedNumber = new BigDecimal(strCellData).toString();
                            }
                            catch (NumberFormatException ex)
                            {
                                throw new RuntimeException(NGResourceMgr.getResourceString("INVALID_VALUE", ngfinstance));
                            }
                        }
                        pVectRow.setElementAt(new NGItem(strFormattedNumber), i);
                        break;
                    }
                }
            }
            else
                pVectRow.setElementAt(null, i);
        }
        // The check runs after conversion, so formatted values are compared with the formatted
        // values already stored.
        if (isDuplicate(pVectRow))
        {
            throw new RuntimeException(NGResourceMgr.getResourceString("ERROR_DUPLICATE", ngfinstance));
        }
        super.insertRow(pRow, pVectRow);

    }

    /**
     * A row matches an existing row when every column marked as not allowing duplicates holds
     * equal values in both; columns that allow duplicates are ignored. For example, with column A
     * not allowing duplicates and column B allowing them, a new row [x, 1] matches an existing [x,
     * 2]. If no column forbids duplicates, no row ever matches.
     */
    private boolean isDuplicate(Vector pRowVect)
    {
        Vector tableVector = getDataVector();
        for (int iRow = 0; iRow < tableVector.size(); iRow++)
        {
            boolean bDuplicate = false;
            Vector rowVector = (Vector) tableVector.get(iRow);

            for (int iCol = 0; iCol < getColumnCount(); iCol++)
            {
                NGTableColumn objColumn = (NGTableColumn) _ctrlListview.getColumnModel().getColumn(iCol);
                if (!objColumn.isDuplicateAllowed())
                {
                    Object cellValue = rowVector.get(iCol);

                    //Empty cells are stored as null
                    if (cellValue == null ? pRowVect.get(iCol) == null : cellValue.equals(pRowVect.get(iCol)))
                        bDuplicate = true;
                    else
                    {
                        // The first differing guarded column ends the comparison with this row.
                        bDuplicate = false;
                        break;
                    }
                }
            }
            if (bDuplicate)
            {
                _iDupRowIndex = iRow;
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces row pRow by inserting the converted data at pRow, which pushes the old row to pRow
     * + 1, and then removing that old row. A duplicate found at pRow itself is the row being
     * replaced. In that case pRowData, already converted in place by the failed insertRow, is
     * inserted without the check. Any other failure is rethrown before anything is removed, and
     * the tag vector is never changed.
     */
    public void modifyRow(int pRow, Vector pRowData)
    {
        try
        {

            insertRow(pRow, pRowData);
        }
        catch (RuntimeException ex)
        {
            //If Duplicate then check whether it is because of the same
            //row being modified
            if (_iDupRowIndex == pRow &&
                ex.getMessage().equalsIgnoreCase(NGResourceMgr.getResourceString("ERROR_DUPLICATE", ngfinstance)))
            {
                super.insertRow(pRow, pRowData);
            }
            else
                throw ex;
        }
        // The old row now sits one below the new one.
        removeRowOnly(pRow + 1);
        // Ends any editing in the list view and repaints it so the replaced values show.
        _ctrlListview.removeEditor();
        _ctrlListview.repaint();
    }
	/*
	name	:	public void addRowFromDB(Vector pVectRow)
	description	:	
				this method is used to add row in listview from database side 
	parameter	:	pVectRow : vector row data  
	
	return type	: void.	
	*/
    public void addRowFromDB(Vector pVectRow)
    {
        // The finally block clears the flag even when insertRow throws for a duplicate or an
        // invalid value.
        _bDBFormat = true;
        try
        {
            insertRow(getRowCount(), pVectRow);
        }
        finally
        {
            _bDBFormat = false;
        }
    }

	/**
	 * Formatting type 0 only swaps the decimal point, type 1 groups digits by three with the
	 * default locale symbols, and type 2 uses DoType2Formatting. Any other type prints a message
	 * and returns "". pTypeOfValue matters only for type 1.
	 */
	public String ApplyNumberFormatting(String pData, int pFormattingType, int pTypeOfValue)
    {
        DecimalFormat dfNumberFormat = new DecimalFormat("");
        DecimalFormatSymbols dfsSymbols = new DecimalFormatSymbols(Locale.getDefault());
        String strFormattedNumber = "";

        switch (pFormattingType)
        {
            case 0: //No Formatting
            {
                //Use the locale's decimal separator
                pData = pData.replace('.',((DecimalFormat)NumberFormat.getNumberInstance()).getDecimalFormatSymbols().getDecimalSeparator());
                // In a locale whose decimal separator is a comma, "12.5" becomes "12,5"; no
                // grouping is added.
                strFormattedNumber = pData;
                break;
            }
            case 1: //U.S.A Style
            {
                // Value types 1 and 3 show no fraction digits and other types show exactly two.
                // For example, "1234567" gives "1,234,567" for type 1 and "1,234,567.00" for type
                // 4 in a locale with comma grouping and a point decimal separator.
                if (pTypeOfValue == 1 || pTypeOfValue == 3)
                {
                    dfNumberFormat = new DecimalFormat("#,###,###");
                    dfNumberFormat.setMinimumFractionDigits(0);
                }
                else
                {
                    dfNumberFormat = new DecimalFormat("#,###,##0.00");
                    dfNumberFormat.setMinimumFractionDigits(2);
                }
                dfNumberFormat.setDecimalSeparatorAlwaysShown(false);
                dfNumberFormat.setGroupingSize(3);
                dfNumberFormat.setMinimumIntegerDigits(1);

                // BigDecimal keeps the full precision of pData; text that is not a plain number
                // throws NumberFormatException.
                strFormattedNumber = dfNumberFormat.format(new BigDecimal(pData));

                break;
            }
            case 2: //Type2 Style
            {
                DecimalFormatSymbols dfsSymbols1 = new DecimalFormatSymbols(Locale.getDefault());
                strFormattedNumber = DoType2Formatting(pData);
                break;
            }
            default:
                System.out.println("Wrong Formatting  Type");
        }
        return strFormattedNumber;
    }
	
	/**
	 *	to retrieve the unformatted value of a cell
	 *	@param pRow The row whose value is to be queried
	 *	@param pCol The column whose value is to be queried
	 *	@return returns the unformatted value
	 */
    public Object getUnformattedValueAt(int pRow, int pCol)
    {
        // Reverses insertRow's formatting using the current column settings, and an empty or null
        // cell gives "". Dates are parsed in the column format and written in the mapped control's
        // format, while numbers go through the locale number parser.
        String strUnformattedValue = "";
        NGTableColumn objColumn = (NGTableColumn) _ctrlListview.getColumnModel().getColumn(pCol);
        int iColDataType = objColumn.getDataType();
        String strColDataFormat = objColumn.getDataFormat(),strAssociatedCtrlDateFrmt,strAssociatedCtrl;
        strAssociatedCtrl = objColumn.getMappedControl();
        if (getValueAt(pRow, pCol) == null || getValueAt(pRow, pCol).toString().length() == 0)
            return strUnformattedValue;
		
        switch (iColDataType)
        {
            case 0: //String
                strUnformattedValue = getValueAt(pRow, pCol).toString();
                break;
            case 1: //Date
            {
                strAssociatedCtrlDateFrmt = getSourceDateFormat(strAssociatedCtrl);
                strUnformattedValue = RemoveDateFormatting(getValueAt(pRow, pCol).toString(), strColDataFormat, strAssociatedCtrlDateFrmt);
                break;
            }
            case 2: //Number
            {
                strUnformattedValue = RemoveNumberFormatting(getValueAt(pRow, pCol).toString());
                break;
            }
        }
        return strUnformattedValue;
    }

    /**
     * Works like getUnformattedValueAt but for database use: dates are written back in the fixed
     * timestamp pattern with the time-zone shift undone. Text and number cells are handled the
     * same way in both methods.
     */
    public Object getValueDBLinkingAt(int pRow, int pCol)
    {
        String strUnformattedValue = "";
        NGTableColumn objColumn = (NGTableColumn) _ctrlListview.getColumnModel().getColumn(pCol);
        int iColDataType = objColumn.getDataType();
        String strColDataFormat = objColumn.getDataFormat(),strAssociatedCtrlDateFrmt;
        if (getValueAt(pRow, pCol) == null || getValueAt(pRow, pCol).toString().length() == 0)
            return strUnformattedValue;

        switch (iColDataType)
        {
            case 0: //String
                strUnformattedValue = getValueAt(pRow, pCol).toString();
                break;
            case 1: //Date
            {
            	strAssociatedCtrlDateFrmt = "yyyy-MM-dd HH:mm:ss.SSS";
            	try{
					// The flag makes RemoveDateFormatting undo the time-zone shift and write
					// English names; it is cleared after the call.
					_bDBFormat = true;
                strUnformattedValue = RemoveDateFormatting(getValueAt(pRow, pCol).toString(), strColDataFormat, strAssociatedCtrlDateFrmt);
					_bDBFormat = false;
            	}
            	catch(Exception e){
            		 JOptionPane.showMessageDialog( _ctrlListview, NGResourceMgr.getResourceString("ENTER_DATE_IN_VALID_FORMAT",ngfinstance), NGResourceMgr.getResourceString("FORM_APPLET",ngfinstance), JOptionPane.INFORMATION_MESSAGE);
            	}
                break;
            }
            case 2: //Number
            {
                strUnformattedValue = RemoveNumberFormatting(getValueAt(pRow, pCol).toString());
                break;
            }
        }
        return strUnformattedValue;
    }

    /**
     * Parses pDate with the column display format pParsingFrmt and writes it in pFormattingFrmt.
     * The output uses the default locale except in the database path, which uses English. A
     * ParseException is printed and "" is returned.
     */
    public String RemoveDateFormatting(String pDate, String pParsingFrmt, String pFormattingFrmt)
    {
        String strOutPutDate = "";
        SimpleDateFormat sdfFormattingFrmt;
        Date dtDate;

        if (pDate.length() != 0)
        {
            SimpleDateFormat sdfParsingFrmt = new SimpleDateFormat(pParsingFrmt, Locale.ENGLISH);

            try
            {
                dtDate = sdfParsingFrmt.parse(pDate);
                /* _bDBFormat: if set to true then coming from db case*/
                if(_bDBFormat)
                   dtDate = ngfinstance.modifyTimeZoneDiff(dtDate, false);
                sdfFormattingFrmt = _bDBFormat ? new SimpleDateFormat(pFormattingFrmt, Locale.ENGLISH) : new SimpleDateFormat(pFormattingFrmt);
                strOutPutDate = sdfFormattingFrmt.format(dtDate);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        else
            strOutPutDate = "";

        return strOutPutDate;
    }

    /**
     * Parses locale-formatted text back to plain digits; in a locale with comma grouping,
     * "1,234,567.5" becomes "1234567.5". Text that cannot be parsed is printed and gives "".
     */
    public String RemoveNumberFormatting(String pNumber)
    {
        String strUnformattedNumber = "";
        if (pNumber.length() != 0)
        {
            try
            {
                strUnformattedNumber = String.valueOf(getNumberParser().parse(pNumber));
            }
            catch (ParseException ex)
            {
                ex.printStackTrace();
            }
        }
        else
            strUnformattedNumber = "";
        return strUnformattedNumber;
    }

    /**
     * Shared by all instances and filled on first use.
     */
    static Class decimalFormatClass; //Cached class for the reflective lookup below
    //setParseBigDecimal is looked up reflectively; if it is missing the parser is used as is
    private NumberFormat getNumberParser()
    {
        NumberFormat objNumberParser = (DecimalFormat) NumberFormat.getInstance();

        try
        {
            Method objDFormatMeth = (decimalFormatClass == null ? (decimalFormatClass = classForName("java.text.DecimalFormat")) : decimalFormatClass).
                                    getMethod("setParseBigDecimal", new Class[] { boolean.class});
            // With BigDecimal parsing on, parse returns a BigDecimal so long fractions keep every
            // digit; without it, parse returns a Long or a Double.
            objDFormatMeth.invoke(objNumberParser, new Object[] { Boolean.TRUE});
        }
        catch (IllegalAccessException ex)
        {
            ex.printStackTrace();
        }
        catch (InvocationTargetException ex)
        {
            ex.printStackTrace();
        }
        catch (NoSuchMethodException ex)
        {
        }
        catch (SecurityException ex)
        {
            ex.printStackTrace();
        }
        return objNumberParser;
    }

    /**
     * Groups the integer part as its last three digits followed by pairs, so "1234567" becomes
     * "12,34,567" and "1234567.89" becomes "12,34,567.89" in a locale with comma grouping and a
     * point decimal separator. A leading minus is not counted as a digit, so "-123" stays as is.
     * Values with three or fewer integer digits pass through unchanged, and "" gives "".
     */
    public String DoType2Formatting(String pValue)
    {
        String strOutput = "";

        if (pValue.length() > 0)
        {
            String strbldr = pValue;
            int iSign = pValue.startsWith("-") ? 1 : 0;

            if (strbldr.indexOf(".") == -1) //No Decimal part
            {
                if (pValue.length() - iSign > 3)
                    strOutput = ApplyType2IntegerFormatting(pValue);
                else
                    strOutput = pValue;
            }
            else
            {
                if (strbldr.indexOf(".") - iSign > 3)
                    strOutput = ApplyType2FloatFormatting(pValue);
                else
                    strOutput = pValue;
            }
        }
        return strOutput;
    }

    /**
     * Splits off the last three digits and formats the rest with the pattern "#,##,##", whose last
     * group interval of two gives pairs. For example, "1234" becomes "12,34", and then the
     * grouping separator and "567" are appended.
     */
    public String ApplyType2IntegerFormatting(String pValue)
    {
        String strLastThreeDigits = new String("");
        String strRemainingString = new String("");
        //Extract last three digits
        strLastThreeDigits = pValue.substring(pValue.length() - 3);
        //extract remaining string
        strRemainingString = pValue.substring(0, pValue.length() - 3);
        // use Decimal Formatter having patter "##"
        DecimalFormat frmt = new DecimalFormat("#,##,##");
        DecimalFormatSymbols dfsSymbols = new DecimalFormatSymbols(Locale.getDefault());

        // BigInteger accepts any number of digits and a leading minus, so "-1234567" gives
        // "-12,34,567".
        String FormattedNumber = frmt.format(new BigInteger(strRemainingString));

        FormattedNumber = FormattedNumber + dfsSymbols.getGroupingSeparator() + strLastThreeDigits;

        return FormattedNumber;
    }

    /**
     * Applies the same grouping to a value with a decimal point; the digits after the point are
     * appended unchanged after the locale decimal separator.
     */
    public String ApplyType2FloatFormatting(String pValue)
    {
        StringTokenizer st = new StringTokenizer(pValue, ".");
        String strInteger = st.nextToken();
        String strFraction = st.nextToken();
        String strLastThreeDigits = new String("");
        String strRemainingString = new String("");
        strLastThreeDigits = strInteger.substring(strInteger.length() - 3);
        strRemainingString = strInteger.substring(0, strInteger.length() - 3);
        // use Decimal Formatter having patter "##"
        DecimalFormat frmt = new DecimalFormat("#,##,##");
        DecimalFormatSymbols dfsSymbols = new DecimalFormatSymbols(Locale.getDefault());

        // The pattern has no fraction part and the remaining string holds only whole digits, so
        // the Double prints as a whole number.
        String FormattedNumber = frmt.format(new Double(strRemainingString));

        FormattedNumber = FormattedNumber + dfsSymbols.getGroupingSeparator() +
                          strLastThreeDigits + dfsSymbols.getDecimalSeparator() + strFraction;

        return FormattedNumber;
    }

    /**
     * Sets one cell from a database value without inserting a row. Dates are read in the fixed
     * timestamp pattern and written in the column format, and numbers use value type 4 with the
     * column's formatting type. Other column types are stored as given. An empty value becomes "",
     * and a failed date conversion leaves null in the cell.
     */
    public void setAndformatValueDBAt(Object pValue, int pRow, int pCol)
    {

        String strFormattedNumber;

        NGTableColumn objColumn = (NGTableColumn) _ctrlListview.getColumnModel().getColumn(pCol);
        int iColDataType = objColumn.getDataType();
        String strColDataFormat = objColumn.getDataFormat();
		String strDateParsingFormat;
        int iTypeOfValue;

        switch (iColDataType)
        {
            case 1: //Date
            {
                strDateParsingFormat  = null;                
                strDateParsingFormat = "yyyy-MM-dd HH:mm:ss.SSS";
                if (pValue.toString().length()!=0)
                {
                	try{
                		pValue = ApplyDateFormatting(pValue.toString(), strColDataFormat, strDateParsingFormat);
                	}
                	catch(Exception e){
                		 JOptionPane.showMessageDialog( _ctrlListview, NGResourceMgr.getResourceString("ENTER_DATE_IN_VALID_FORMAT",ngfinstance), NGResourceMgr.getResourceString("FORM_APPLET",ngfinstance), JOptionPane.INFORMATION_MESSAGE);
                	}
                }
				else 
                	pValue = "";
                break;
            }
            case 2: //Number
            {

                iTypeOfValue = 0;
                if (pValue.toString().length() !=0)
                {
                	iTypeOfValue = 4;
                	strFormattedNumber = ApplyNumberFormatting(pValue.toString(), Integer.parseInt(strColDataFormat), iTypeOfValue);
                    pValue = strFormattedNumber;
                } else		
                    pValue = "";

                break;
            }
        }
		
        if (pValue != null)
        {
            setValueAt(new NGItem(pValue.toString()), pRow, pCol);
        }
        else
            setValueAt(null, pRow, pCol);
    }

    /**
     * Out-of-range indices are ignored, and the cell must hold an NGItem.
     */
    public void setToolTip(int pRow, int pCol, String pText)
    {
        if (pRow < getRowCount() && pCol < getColumnCount())
        {
            NGItem objItem = (NGItem) getValueAt(pRow, pCol);
            objItem.setTooltip(pText);
        }
    }

    /**
     * Resolves the date pattern of the control mapped to a column. A name of the form
     * "list$column" points at a column of another list view, and that column's own mapped control
     * is used. Text, mask and date-picker controls supply their date format. When the name is
     * blank or the lookup yields null, the application's date format is used.
     */
    private String getSourceDateFormat(String pControlName)
    {
        String strDateFormat = null;
        if (pControlName != null && pControlName.trim().length() > 0)
        {
            JComponent ctrlAssociatedControl;
            //If related to another listview
            if (pControlName.indexOf("$") != -1)
            {
                String strSourceLVW = pControlName.substring(0, pControlName.indexOf("$"));
                String strColumn = pControlName.substring(pControlName.indexOf("$") + 1);

                NGListView ctrlSourceLVW = (NGListView) ngfinstance.getAppletControl(strSourceLVW);
                NGTableColumn objCol = (NGTableColumn) ctrlSourceLVW.getColumn(strColumn);

                pControlName = objCol.getMappedControl();
            }

            ctrlAssociatedControl = ngfinstance.getAppletControl(pControlName);
			if(ctrlAssociatedControl !=null) 
            {
				if(ctrlAssociatedControl instanceof ctrlText)				
					strDateFormat = ((ctrlText)ctrlAssociatedControl).getDateFormat();				
				if(ctrlAssociatedControl instanceof ctrlMask)				
					strDateFormat = ((ctrlMask)ctrlAssociatedControl).getDateFormat();				
				if(ctrlAssociatedControl instanceof NGDatePicker)				
					strDateFormat = ((NGDatePicker)ctrlAssociatedControl).getDateFormat();
            }
        }
        //if null take date format of application
        if(strDateFormat   == null)
            strDateFormat = ngfinstance.getDateFormat();
        return strDateFormat;
    }

    /**
     * Uses the same lookup as getSourceDateFormat but reads the control's value type. It returns 0
     * for a blank name, 4 when the named control does not exist, and otherwise the type reported
     * by the control, which is cast to ctrlText.
     */
    private int getSourceTypeOfValue(String pControlName)
    {
        int iTypeOfValue = 0;
        if (pControlName != null && pControlName.trim().length() > 0)
        {
            JComponent ctrlAssociatedControl;
            //If related to another listview
            if (pControlName.indexOf("$") != -1)
            {
                String strSourceLVW = pControlName.substring(0, pControlName.indexOf("$"));
                String strColumn = pControlName.substring(pControlName.indexOf("$") + 1);

                NGListView ctrlSourceLVW = (NGListView) ngfinstance.getAppletControl(strSourceLVW);
                NGTableColumn objCol = (NGTableColumn) ctrlSourceLVW.getColumn(strColumn);

                pControlName = objCol.getMappedControl();
            }

            ctrlAssociatedControl = ngfinstance.getAppletControl(pControlName);
            if (ctrlAssociatedControl != null)
            {
                iTypeOfValue = ((ctrlText) ctrlAssociatedControl).getTypeOfVal();
            }
            else
                iTypeOfValue = 4;
        }
        return iTypeOfValue;
    }

    /**
     * remove all rows
     */
    public void clear()
    {
        // The count is captured first because each removeRow(0) shrinks the table; tags are
        // removed with their rows.
        int iRows = getRowCount();
        for (int i = 0; i < iRows; i++)
        {
            removeRow(0);
        }
    }

    /* Loads a class by name, rethrowing a missing class as NoClassDefFoundError */

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
