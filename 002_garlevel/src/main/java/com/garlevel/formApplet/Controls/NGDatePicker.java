/*
 * A date-entry control built from a read-only text box and a drop button that opens an undecorated
 * popup frame. The frame holds a month/year header, a 7x7 grid of labels (weekday names, then 42
 * day cells) and a footer with today's date and a clear link. The shared state _iMonth, _iYear,
 * _iSelectedDate and _iSelectedIndex is changed by header buttons, the month combo, the year
 * spinner, mouse clicks and key actions, and each change ends in setDates, which redraws the grid
 * and writes the text box when the date lies within the min/max bounds. Stored values use a fixed
 * English-locale "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss.SSS" format, while the text box shows the
 * mask or form date format. The constructor order matters: the formatter must exist before
 * InitializeComponent formats with it, and setDates needs the grid built by CreateCalendar.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Constants.Constants;
import com.garlevel.formApplet.Controls.borders.BorderFactory;
import com.garlevel.formApplet.Controls.borders.BorderHighlighter;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.MaskInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfZoneInterface;
import com.garlevel.formApplet.model.NGSortArrowIcon;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.util.NGDigitConverter;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel whose layout is null; setBounds places the text box and the 20-pixel drop button by hand.
 */
public class NGDatePicker extends JPanel implements ActionListener,ctrlFieldValueInterface,
												    ctrlObjPropInterface,ctrlEnableLogicInterface,
												    ngfCommandInterface,ngfZoneInterface
{
    /**
     * _iMonth is zero-based like Calendar.MONTH and may briefly be -1 or 12 after the prev/next
     * buttons, until setDates normalises it through a lenient Calendar; _iSelectedIndex is the
     * lblDays index of the highlighted cell, -1 until one is highlighted.
     */
    int _iMonth,_iYear,_iSelectedIndex,_iSelectedDate;
	SimpleDateFormat _sdfDateFormat;
	JLabel	lblDays[];
	JLabel  lblToday;
	ctrlText tbxDate;
	JButton btnDrop;
	JFrame	frmContainer;
	JSpinner jsYear;
    JComboBox cmbMonth;
    /**
     * True while the popup is hidden; showCalendar clears it and every hide path sets it back, and
     * ProcessEvent only acts while it is true.
     */
    boolean _bVisible;
    private ngfrmbld ngfInstance;
    private MaskInfo objInfo;
    private ctrlEnableLogic objEnableLogic;
	/**
	 * Index of the first current-month cell and one past its last; for a 31-day month starting on
	 * Monday (DAY_OF_WEEK 2) they are 8 and 39.
	 */
	int _iStratindex = 0,_iEndindex = 0;
	private NGDigitConverter _objConvert;
    JButton btnPrev,btnNext;
	/**
	 * True until setDateFormat is called; while true, getDateFormatObject builds a fresh formatter
	 * on each call.
	 */
	private boolean _bUseGlobal;
	/**
	 * Inclusive bounds from the mask info; a null bound is not checked.
	 */
	private Date _objMinDate,_objMaxDate;
	private BorderHighlighter _objHighlither;
	private String _strZoneName;
	
	public NGDatePicker(MaskInfo dpkrInfo,ngfrmbld ngfInstance)
	{
		// Set the transparency
		setOpaque(false);
		this.ngfInstance = ngfInstance;
		objInfo = dpkrInfo;
		_strZoneName = dpkrInfo.getZone();
		_objMinDate = objInfo.getMinDate(); 
		_objMaxDate = objInfo.getMaxDate(); 

		_bUseGlobal = true;
		this.setComponentOrientation(ComponentOrientation.getOrientation(this.getLocale()));
		_objConvert = new NGDigitConverter(this.getLocale());
		_iSelectedIndex = -1;
		// Starts on today's day of month; setDates clamps it if the shown month is shorter.
		_iSelectedDate = Calendar.getInstance().get(Calendar.DATE);
		// Must be set before InitializeComponent, which formats today's date and the tooltip with
		// it.
		_sdfDateFormat = getDateFormatObject();
		InitializeComponent();
		// Fills the grid for the current month and writes today into the text box when it lies
		// within the bounds.
		setDates();
		_bVisible = true;
		objEnableLogic = new ctrlEnableLogic(this);
		addFocusListener(this.ngfInstance.getFocusListener());
		
		// Runs after setDates so a blank mask ends with empty text even though setDates wrote
		// today's date.
		if(dpkrInfo.IsBlank())
		{
			tbxDate.setText("");
		}
		// Created here because it needs tbxDate, which InitializeComponent has just built.
		this._objHighlither = new BorderHighlighter(ngfInstance,tbxDate);
		tbxDate.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				_objHighlither.highlight();
				ProcessEvent("GOTFOCUS");
            }
            public void focusLost(FocusEvent e){
				_objHighlither.highlight();
				ProcessEvent("LOSTFOCUS");
            }
        });
		// For the ar_SA locale the text box gets an NGYearDoc document; the text is saved first
		// because the new document starts empty.
		if(this.getLocale().toString().equalsIgnoreCase("ar_SA"))
		{
			String strText = tbxDate.getText();
			tbxDate.setDocument(new NGYearDoc(this.getLocale()));
			tbxDate.setText(strText);
		}
		// Stores the owning control on the document so the form's shared document listener can
		// find it.
		tbxDate.getDocument().putProperty("Underlying_TextControl",tbxDate);
        tbxDate.getDocument().addDocumentListener(this.ngfInstance.getDocumentListener());
		
		tbxDate.addKeyListener(this.ngfInstance.getKeyListener());
		// Zone listeners are attached only when the mask names a non-blank zone.
		if(_strZoneName != null && _strZoneName.trim().length() > 0)
		{
			this.addFocusListener(this.ngfInstance.getZoneListener());
			tbxDate.MapZone(_strZoneName);
			tbxDate.addFocusListener(ngfInstance.getZoneListener());
		}
	}
	/**
	 * The null check on frmContainer makes this run once, since CreateCalendar is what assigns the
	 * frame.
	 */
	private void InitializeComponent()
	{
		if(frmContainer == null)
		{
			this.setLayout(null);
			tbxDate = new ctrlText(objInfo,  ngfInstance);
			
			Calendar cal = Calendar.getInstance();
			Date objDate = cal.getTime();
			if(validateDate(objDate))
				tbxDate.setText(_sdfDateFormat.format(Calendar.getInstance().getTime()));
			tbxDate.setEditable(false);
			tbxDate.setBackground(Color.white);
			
			setToolTipText(_sdfDateFormat.toPattern());
			
			btnDrop = new JButton();
			btnDrop.setBackground(Color.white);
			btnDrop.addActionListener(this);
			btnDrop.setIcon(new NGSortArrowIcon(Color.black,Color.black,Color.black,7,1));

			this.setBackground(Color.white);
			
			this.add(tbxDate);
			this.add(btnDrop);
			
			CreateCalendar();
		}
	}
    /**
     * Widths below 20 are raised to 20; with 2-pixel margins a 120x24 bound gives a 96x20 text box
     * at (2,2) and a 20x20 button at (98,2).
     */
    public void setBounds(int pLeft,int pTop,int pWidth,int pHeight)
    {
		if(pWidth < 20)
			pWidth = 20;
		    super.setBounds(pLeft,pTop,pWidth,pHeight);
        tbxDate.setBounds(2,2,pWidth - 24,pHeight - 4);
		btnDrop.setBounds(pWidth - 22,2,20,pHeight - 4);
    }

	/**
	 * The month steps only adjust _iMonth; setDates turns out-of-range values such as 12 into
	 * January of the next year.
	 */
	public void actionPerformed(ActionEvent ae)
	{				
		
		if(ae.getSource() == btnDrop)
		{
			// Focus moves to the text box before the popup is shown.
			tbxDate.requestFocus(false);
			showCalendar();
		}
		// Behave of combo box ..................................
		else if(ae.getSource() == cmbMonth)
		{
            _iMonth = ((JComboBox)ae.getSource()).getSelectedIndex();
            setDates();
		}
		else if(ae.getSource() == btnNext)
		{
            _iMonth += 1;
            setDates();            
		}
		else if(ae.getSource() == btnPrev)
		{
            _iMonth -= 1;
            setDates();            
		}
	}

	/**
	 * The wait cursor set here is reset to default by the frame's windowActivated handler.
	 */
	private void showCalendar()
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The frame is moved below the field only when it is currently hidden.
		if(_bVisible)
		{
			Point pt = getLocationOnScreen();
			frmContainer.setLocation(pt.x,pt.y + getHeight());
		}
		frmContainer.setVisible(true);
		_bVisible = false;
	}
	private JLabel getLabel()
	{
		JLabel lblTemp = new ctrlLabel();
		lblTemp.setHorizontalAlignment(JLabel.CENTER);
		lblTemp.setVerticalAlignment(JLabel.TOP);
		lblTemp.setFont( new Font("Lucida",Font.PLAIN,12));;
		return lblTemp;
	}
	/**
	 * Builds the popup once and binds its keys; lblDays indexes 0 to 6 hold weekday names and 7 to
	 * 48 the day cells, so column index % 7 is 0 for Sunday.
	 */
	private void CreateCalendar()
	{
        Calendar objCurrCal = Calendar.getInstance();
		DateFormatSymbols objSymbols = new DateFormatSymbols(this.getLocale());
		JPanel pnlContainer = new ContainerPanel(); 
		pnlContainer.setBorder(BorderFactory.getHighlightedBorder()); 

        // 49 labels fill the 7x7 grid: one header row and six rows of days, enough for any month
        // layout.
        lblDays = new JLabel[49];
        lblToday = new JLabel(NGResourceMgr.getResourceString("DPKR_TODAY",ngfInstance) + _objConvert.ConvertToNational(_sdfDateFormat.format(objCurrCal.getTime())),SwingConstants.CENTER);
		JLabel lblClear = new JLabel(NGResourceMgr.getResourceString("DPKR_CLEAR",ngfInstance),SwingConstants.RIGHT);
		lblClear.setForeground(Color.BLUE);
		lblClear.setFont(new Font("Lucida",Font.PLAIN,12));
		lblClear.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lblClear.setPreferredSize(new Dimension(80,20));
		lblClear.addMouseListener(new DPKRMouseClicked(lblClear));
        _iMonth = objCurrCal.get(Calendar.MONTH);
        _iYear = objCurrCal.get(Calendar.YEAR);
        JPanel pnlMiddle = new JPanel(new GridLayout(7,7));
        pnlMiddle.setPreferredSize(new Dimension(205, 120));

		// DateFormatSymbols weekday arrays are indexed by Calendar.DAY_OF_WEEK, so entries 1 to 7
		// run Sunday to Saturday and entry 0 is unused.
		String[] strWeekDays = objSymbols.getShortWeekdays();
		lblDays[0] = getLabel();
		lblDays[0].setForeground(Color.BLUE);
		lblDays[0].setText(strWeekDays[1]);
		pnlMiddle.add(lblDays[0]);

		lblDays[1] = getLabel();
		lblDays[1].setForeground(Color.BLUE);
		lblDays[1].setText(strWeekDays[2]);
		pnlMiddle.add(lblDays[1]);

		lblDays[2] = getLabel();
		lblDays[2].setForeground(Color.BLUE);
		lblDays[2].setText(strWeekDays[3]);
		pnlMiddle.add(lblDays[2]);

		lblDays[3] = getLabel();
		lblDays[3].setForeground(Color.BLUE);
		lblDays[3].setText(strWeekDays[4]);
		pnlMiddle.add(lblDays[3]);

		lblDays[4] = getLabel();
		lblDays[4].setForeground(Color.BLUE);
		lblDays[4].setText(strWeekDays[5]);
		pnlMiddle.add(lblDays[4]);

		lblDays[5] = getLabel();
		lblDays[5].setForeground(Color.BLUE);
		lblDays[5].setText(strWeekDays[6]);
		pnlMiddle.add(lblDays[5]);

		lblDays[6] = getLabel();
		lblDays[6].setForeground(Color.BLUE);
		lblDays[6].setText(strWeekDays[7]);
		pnlMiddle.add(lblDays[6]);
   		// Each day cell gets a listener that remembers its own index, which displayDatePicked uses
   		// to decide which month the cell belongs to.
   		for(int iCount = 7; iCount < lblDays.length; iCount++)
		{
			lblDays[iCount] = getLabel();
            lblDays[iCount].addMouseListener(new DPKRMouseClicked(iCount));
			pnlMiddle.add(lblDays[iCount]);
		}

		JPanel pnlHeader = new ContainerPanel();
		pnlHeader.setPreferredSize(new Dimension(205, 30));
		pnlHeader.setBackground(Color.lightGray);

        btnPrev = new JButton();
        btnPrev.setBorder(BorderFactory.createRoundedBorder(1));
        btnPrev.setPreferredSize(new Dimension(20,20));
		btnPrev.setIcon(new NGSortArrowIcon(3,false,true));
        btnPrev.addActionListener(this);
		
		jsYear = new JSpinner();
		jsYear.setBorder(BorderFactory.createRoundedBorder(1));
		jsYear.setComponentOrientation(ComponentOrientation.getOrientation(this.getLocale()));
		jsYear.setEditor(new JSpinner.NumberEditor(jsYear,"0000"));
		if(this.getLocale().toString().equalsIgnoreCase("ar_SA"))
		{
	        ((JSpinner.NumberEditor)jsYear.getEditor()).getTextField().setDocument(new NGYearDoc(this.getLocale()));
		}
        jsYear.setPreferredSize(new Dimension(50,20));
		jsYear.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e)
			{
				// The spinner value becomes the year and setDates redraws; setDates itself sets
				// the spinner value back after normalising.
				_iYear = Integer.parseInt(((JSpinner)e.getSource()).getValue().toString());
				setDates();
			}
		});

		cmbMonth = new JComboBox();
		cmbMonth.setComponentOrientation(ComponentOrientation.getOrientation(this.getLocale()));
		// The combo items are added in Calendar.MONTH order, so its selected index equals _iMonth;
		// getMonths returns 13 entries and only the first 12 are used.
		String[] strMonths = objSymbols.getMonths();
		cmbMonth.addItem(strMonths[0]);
		cmbMonth.addItem(strMonths[1]);
		cmbMonth.addItem(strMonths[2]);
		cmbMonth.addItem(strMonths[3]);
		cmbMonth.addItem(strMonths[4]);
		cmbMonth.addItem(strMonths[5]);
		cmbMonth.addItem(strMonths[6]);
		cmbMonth.addItem(strMonths[7]);
		cmbMonth.addItem(strMonths[8]);
		cmbMonth.addItem(strMonths[9]);
		cmbMonth.addItem(strMonths[10]);
		cmbMonth.addItem(strMonths[11]);
		cmbMonth.setPreferredSize(new Dimension(90,20));
		cmbMonth.setBorder(BorderFactory.createRoundedBorder(1));
		
		cmbMonth.addActionListener(this);

		
		pnlHeader.add(btnPrev);
        pnlHeader.add(cmbMonth);
        pnlHeader.add(jsYear);
		pnlHeader.setLocation(0,0);


        btnNext = new JButton();
        btnNext.setBorder(BorderFactory.createRoundedBorder(1));
        btnNext.setPreferredSize(new Dimension(20,20));
		btnNext.setIcon(new NGSortArrowIcon(2,false,true));
        btnNext.addActionListener(this);
		pnlHeader.add(btnNext);

		//Footer	 ...................
		JPanel pnlFooter = new ContainerPanel();
        pnlFooter.setPreferredSize(new Dimension(205,25));
        pnlFooter.setBackground(Color.white);
		pnlFooter.add(lblToday);
		pnlFooter.add(lblClear);
		
		frmContainer = new JFrame();

		pnlContainer.add(pnlHeader,"North");
		pnlContainer.add(pnlMiddle,"Center");
		pnlContainer.add(pnlFooter,"South");
		pnlContainer.setPreferredSize(new Dimension(210, 195));  
		pnlContainer.setBackground(Color.white); 
		frmContainer.getContentPane().add(pnlContainer,"North");
		frmContainer.setSize(new Dimension(210,195));
		frmContainer.setVisible(false);
		frmContainer.setResizable(false);
		frmContainer.setUndecorated(true);
		frmContainer.setBackground(Constants.CONST_TRANS_COL);
		frmContainer.pack();
		
		// Deactivation hides the popup, so clicking anywhere outside it closes it.
		frmContainer.addWindowListener(new WindowAdapter(){
			public void windowDeactivated(WindowEvent e){
				frmContainer.setVisible(false);
				_bVisible = true;
            }
            public void windowActivated(WindowEvent e){
				pnlMiddle.requestFocus(true);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });

		frmContainer.setComponentOrientation(ComponentOrientation.getOrientation(this.getLocale()));
		
		// On the field itself only Down is bound, and it opens the popup through the no-argument
		// KeyNavigator.
		InputMap imKeyMapDPKR = this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap amKeyActionMapDPKR = this.getActionMap();
		
		imKeyMapDPKR.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "VK_DOWN");
		amKeyActionMapDPKR.put("VK_DOWN",new KeyNavigator());
		
		// WHEN_IN_FOCUSED_WINDOW makes these keys act whenever the popup frame has focus, without
		// a focused grid label.
		InputMap imKeyMap = pnlMiddle.getInputMap(WHEN_IN_FOCUSED_WINDOW);
		ActionMap amKeyActionMap = pnlMiddle.getActionMap();
		
		imKeyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "VK_LEFT");
		amKeyActionMap.put("VK_LEFT",new KeyNavigator(KeyEvent.VK_LEFT));
		imKeyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "VK_RIGHT");
		amKeyActionMap.put("VK_RIGHT",new KeyNavigator(KeyEvent.VK_RIGHT));
		imKeyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "VK_UP");
		amKeyActionMap.put("VK_UP",new KeyNavigator(KeyEvent.VK_UP));
		imKeyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "VK_DOWN");
		amKeyActionMap.put("VK_DOWN",new KeyNavigator(KeyEvent.VK_DOWN));

		imKeyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "VK_ENTER");
		amKeyActionMap.put("VK_ENTER",new KeyNavigator(KeyEvent.VK_ENTER));

		// Alt+C clears the value and closes the popup.
		imKeyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.ALT_MASK), "VK_C");
		amKeyActionMap.put("VK_C",new KeyNavigator(KeyEvent.VK_C));

		imKeyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "VK_ESCAPE");
		amKeyActionMap.put("VK_ESCAPE",new KeyNavigator(KeyEvent.VK_ESCAPE));
	}
	
	private void HideCalendar()
	{
		frmContainer.setVisible(false);
		_bVisible = true;
	}
	
	/**
	 * Disposes the popup frame when the picker leaves the component hierarchy.
	 */
	public void removeNotify()
	{
		super.removeNotify();
		frmContainer.dispose();
		_bVisible = true;
	}
	
	/**
	 * Redraws the grid for _iMonth/_iYear. For March 2021, February has 28 days and March 1 is
	 * Monday (2), so cell 7 shows 28 in grey, cells 8 to 38 show 1 to 31 in black, and cells 39 to
	 * 48 show 1 to 10 in grey.
	 */
	private void setDates()
	{
		Color col = Color.lightGray;
			
		Calendar cal = Calendar.getInstance();
		// The lenient Calendar turns month -1 into December of the previous year, giving the
		// length of the month before.
		cal.set(_iYear,_iMonth - 1,1);
		int iDaysInPrevMonth	= cal.getActualMaximum(Calendar.DATE);
		cal.set(_iYear,_iMonth,1);
		int iDayOfWeek			= cal.get(Calendar.DAY_OF_WEEK);//Sunday = 1 and Saturday = 7
		int iDaysInMonth 		= cal.getActualMaximum(Calendar.DATE);
	
		// Keeps the day inside the month, for example 31 becomes 30 on moving to April.
		if(_iSelectedDate > iDaysInMonth)
			_iSelectedDate = iDaysInMonth;
		for(int iCount = 1; iCount < iDayOfWeek;iCount++)
		{
			lblDays[iCount + 6].setForeground(col);
			lblDays[iCount + 6].setBackground(Color.white);
            // Leading cells count back from the previous month's last day; with 28 days and
            // DAY_OF_WEEK 2 the single cell gets 28 + 1 - 2 + 1 = 28.
            lblDays[iCount + 6].setText(_objConvert.ConvertToNational("" + (iDaysInPrevMonth  + iCount - iDayOfWeek + 1)));
		}
		col = Color.BLACK;
		_iStratindex = 6 + iDayOfWeek;
		_iEndindex   = _iStratindex + iDaysInMonth;
		
		// iDayOfWeek is reused below as the day number being written
		int iCount;
		for(iCount = 6 + iDayOfWeek,iDayOfWeek = 1; iCount < lblDays.length;iCount++,iDayOfWeek++)
		{
			if(iDayOfWeek <= iDaysInMonth)
			{
				lblDays[iCount].setForeground(col);
				lblDays[iCount].setBackground(Color.white);
			}
			else
			{
				lblDays[iCount].setForeground(Color.lightGray);
				lblDays[iCount].setBackground(Color.white);
				iDayOfWeek = 1;
				col = Color.lightGray;
			}
            lblDays[iCount].setText(_objConvert.ConvertToNational("" + iDayOfWeek));			
			
            // Only a black current-month cell with the selected day is highlighted; grey cells
            // with the same number are skipped.
            if(_iSelectedDate ==  iDayOfWeek && lblDays[iCount].getForeground() != Color.lightGray)
			{
				lblDays[iCount].setForeground(Color.white);
				lblDays[iCount].setBackground(Color.gray);
				_iSelectedIndex = iCount;
			}
		}
		// Clearing gives midnight, so the bounds check compares whole days.
		cal.clear();
		cal.set(_iYear,_iMonth, _iSelectedDate);
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
        // Syncs the header and normalises _iMonth and _iYear from the Calendar, so browsing with
        // the header also rewrites the field.
        cmbMonth.setSelectedItem(sdf.format(cal.getTime()));
        _iMonth = cal.get(Calendar.MONTH);
        _iYear = cal.get(Calendar.YEAR);
        jsYear.setValue(new Integer(_iYear));
		
		Date objCurrDate = cal.getTime();
		
		// A date outside the bounds leaves the previous text in the field.
		if(validateDate(objCurrDate))
		{
			_sdfDateFormat = getDateFormatObject();
			tbxDate.setText(_sdfDateFormat.format(objCurrDate).toString());	
		}
	}

	/**
	 * Selects the cell at pIndex and writes its date; returns false only when that date is outside
	 * the bounds, so callers keep the popup open. A negative index or blank cell returns true with
	 * nothing changed.
	 */
	private boolean displayDatePicked(int pIndex)
	{
        if((pIndex >= 0) && (lblDays[pIndex].getText().equals("") == false))
        {
            lblDays[_iSelectedIndex].setForeground(Color.black);
            lblDays[_iSelectedIndex].setBackground(Color.white);
    
            _iSelectedIndex = pIndex;
    
            lblDays[_iSelectedIndex].setForeground(Color.white);
            lblDays[_iSelectedIndex].setBackground(Color.gray);
			Calendar cal = Calendar.getInstance();
            _iSelectedDate = Integer.parseInt(lblDays[pIndex].getText());
			cal.clear();
			cal.set(_iYear,_iMonth, _iSelectedDate);
			        
		    // A cell belongs to another month if its weekday disagrees with its column or it lies
		    // outside the start/end range; in March 2021 cell 7 holds 28, which is a Sunday like
		    // its column, but 7 < 8 so it is February.
		    if(cal.get(Calendar.DAY_OF_WEEK) != (pIndex%7 + 1) || _iStratindex > pIndex || pIndex >= _iEndindex)
			{
				// Leading grey cells are always in the first day row, indices 7 to 13, so lower
				// indices mean the previous month and others the next.
				if(pIndex < 14)
				{
					cal.set(_iYear,_iMonth - 1, _iSelectedDate);
					_iMonth--;
				}
				else
				{
					cal.set(_iYear,_iMonth + 1, _iSelectedDate);
					_iMonth++;
				}
				setDates();
			}
			// setDates above has already moved the grid, even when the bounds check below fails.
			Date objCurrDate = cal.getTime();
			if(!validateDate(objCurrDate))
				return false;
			_sdfDateFormat = getDateFormatObject();
			tbxDate.setText(_sdfDateFormat.format(objCurrDate).toString());	
		}
		return true;
	}
	
	/**
	 * Bounds are inclusive: a date equal to the min or max passes.
	 */
	private boolean validateDate(Date pCurrDate)
	{
		if(_objMinDate != null)
		{
			if(pCurrDate.compareTo(_objMinDate)<0)
				return false;	
		}
		
		if(_objMaxDate != null)
		{
			if(_objMaxDate.compareTo(pCurrDate)<0)
				return false;	
		}
		return true;
	}
 	/**
 	 * Switches to a fixed pattern, so getDateFormatObject stops rebuilding from the mask or form
 	 * format; the pattern is also saved into the mask info.
 	 */
 	public void setDateFormat(String pFormat)
	{
		_bUseGlobal = false;
		_sdfDateFormat = new SimpleDateFormat(pFormat);
  		objInfo.setFormat(pFormat);
		setToolTipText(pFormat);
		lblToday.setText(NGResourceMgr.getResourceString("DPKR_TODAY",ngfInstance) + _objConvert.ConvertToNational(_sdfDateFormat.format(Calendar.getInstance().getTime())));
		// Empty text stays empty; otherwise the selected date is reformatted if within the bounds.
		if(tbxDate.getText().trim().length() != 0)
		{
			Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(_iYear,_iMonth, _iSelectedDate);
					
			Date objDate = cal.getTime();
			if(validateDate(objDate))
				tbxDate.setText(_sdfDateFormat.format(objDate));	 
		}
	}
	public String getDateFormat()
	{
		return _sdfDateFormat.toPattern();
	}
	/**
	 * Parses a stored value and shows it through setText, which also moves the grid. A null or
	 * blank value clears the text, and any parse failure is printed and leaves the field as it
	 * was.
	 */
	public void setFieldValue(FieldValue fieldValue)
	{
		try
		{
			if(fieldValue != null && fieldValue.getSelectedValue()!= null  &&
				  fieldValue.getSelectedValue().trim().length() > 0)
			{
				SimpleDateFormat objSrvrFormat = null;
				String strfieldValue = fieldValue.getSelectedValue();
				if(objInfo.isShortDate())
				{
					objSrvrFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
				}
				else
				{
					objSrvrFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.ENGLISH);
					// Long values without a fraction get ".000" so "2021-03-05 14:30:00" fits the
					// millisecond pattern.
					if(strfieldValue.indexOf(".") < 0)
					{
						strfieldValue += ".000";
					}
				}
				
				Date objDate = objSrvrFormat.parse(strfieldValue);
				_sdfDateFormat = getDateFormatObject();
				setText(_sdfDateFormat.format(objDate));
			}
			else
			{
				setText("");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Parses the shown text with the display format and writes it in the stored format; on a parse
	 * failure the FieldValue is returned without a value being set.
	 */
	public FieldValue getFieldValue()
	{
	 	FieldValue fieldValue  = new FieldValue();
		
		try
		{
			if(this.getText() != null && this.getText().trim().length() > 0)
			{
				SimpleDateFormat objSrvrFormat = null;
				_sdfDateFormat = getDateFormatObject(); 
				Date objDateValue = _sdfDateFormat.parse(this.getText());
				
				if(objInfo.isShortDate())
				{
					objSrvrFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
				}
				else
				{
					objSrvrFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.ENGLISH);
					// Long dates are passed through the form's time zone adjustment before
					// formatting; short dates are not.
					objDateValue  = ngfInstance.modifyTimeZoneDiff(objDateValue,false);
				}
				
				fieldValue.setSelectedValue(objSrvrFormat.format(objDateValue));
			}
			else
			{
				fieldValue.setSelectedValue("");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return fieldValue;
	}

	public String getText()
	{
		return tbxDate.getText();
	}
    /**
     * Blank input only clears the text and leaves the grid state. A date outside the bounds
     * returns silently with the old text kept; otherwise the text is reformatted and the grid
     * moves to that date.
     */
    public void setText(String pValue) throws ParseException
    {
		if(pValue.trim().length() == 0)
		{
			tbxDate.setText("");
		}
		else
		{
			_sdfDateFormat = getDateFormatObject();
			Date dVal = _sdfDateFormat.parse(pValue);
		
			if(!validateDate(dVal))
				return;
			tbxDate.setText(_sdfDateFormat.format(dVal));
            Calendar cal = Calendar.getInstance();
            cal.setTime(dVal);
            _iMonth = cal.get(Calendar.MONTH);
            _iYear = cal.get(Calendar.YEAR);
            _iSelectedDate = cal.get(Calendar.DATE);
            setDates();
		}
    }
	public ctrlEnableLogic getEnableLogicObject()
	{
		return objEnableLogic;
	}
	public ObjInfo getObjInfo()
	{
		return objInfo;
	}
	public int getTop()
	{
		return objInfo.getTop();
	}
	public int getLeft()
	{
		return objInfo.getLeft();
	}

	public void setLeft(int value)
	{
		objInfo.setLeft(value);
	}
	public void setTop(int value)
	{
		objInfo.setTop(value);
	}
	public void setHeight(int value)
	{
		objInfo.setHeight(value);
	}
	public void setWidth(int value)
	{
		objInfo.setWidth(value);
	}
	/**
	 * ctrlEnableLogic decides the panel's own state, while the text box and button take the
	 * requested flag directly; the null check covers calls before the children exist.
	 */
	public void setEnabled(boolean enabled)
	{
		try
		{
			super.setEnabled(objEnableLogic.setEnabled(enabled));
			if(btnDrop != null)
			{
				tbxDate.setEnabled(enabled);
				btnDrop.setEnabled(enabled);
				
				if(enabled)
					btnDrop.setIcon(new NGSortArrowIcon(Color.black,Color.black,Color.black,7,1));
				else
					btnDrop.setIcon(new NGSortArrowIcon(Color.lightGray,Color.lightGray,Color.lightGray,7,1));
			}
		}
		catch(Exception ex)
		{
		}
	}
	/**
	 * The null check covers calls during superclass construction, when the look and feel installs
	 * default colours before tbxDate exists.
	 */
	public void setBackground(Color pBackColor)
	{
		super.setBackground(pBackColor);
		if(tbxDate != null)
		{
			tbxDate.setBackground(pBackColor);
			btnDrop.setBackground(pBackColor);
		}
	}
	/**
	 * Only the text box takes the colour; the panel's own foreground is not changed.
	 */
	public void setForeground(Color pForeColor)
	{
		if(tbxDate != null)
		{
			tbxDate.setForeground(pForeColor);
		}
	}

	public void setFont(Font pFont)
	{
		if(tbxDate != null)
		{
			tbxDate.setFont(pFont);
		}
	}

	/**
	 * Focus changes while the popup is open are not forwarded, so moving into the popup does not
	 * count as leaving the field.
	 */
	public void ProcessEvent(String sEventName)
	{
		if(_bVisible && isEnabled()) 	//If Calendar is not showing 
		{
			if(sEventName.equalsIgnoreCase("GOTFOCUS"))
				tbxDate.setBackground(new Color(184,207,229));
			if(sEventName.equalsIgnoreCase("LOSTFOCUS"))
				tbxDate.setBackground(this.getBackground());
			tbxDate.ProcessEvent(sEventName );
		}
	}
	public void SetRegisteredCommands(Hashtable CommandInfoTable)
	{
	}
	/**
	 * Returns "" for every property.
	 */
	public String getValueUserCommand(int iProperty)
	{
		return "";
	}
	public void setValueUserCommand(String Value, int iProperty)
	{
	}
	/**
	 * The tooltip goes on the text box, prefixed with the localized date hint; InitializeComponent
	 * passes the format pattern here.
	 */
	public void setToolTipText(String pText)
	{
		if(pText == null || pText.trim().length() == 0)
			tbxDate.setToolTipText(null);
		else
			tbxDate.setToolTipText(NGResourceMgr.getResourceString("TOOLTIP_DATE",ngfInstance) + "," + pText);
	}
	public void setName(String pName)
	{
		super.setName(pName);
		tbxDate.setName(pName);
	}
	/**
	 * In global mode returns a new non-lenient formatter from the mask format, or the form's when
	 * the mask format is blank, so text like a 30 February fails to parse instead of rolling into
	 * March. Otherwise returns the fixed formatter from setDateFormat.
	 */
	private SimpleDateFormat getDateFormatObject()
	{
		if(_bUseGlobal)
		{
			SimpleDateFormat objFormat = null;
			if(objInfo.getFormat().trim().length() > 0)
				objFormat = new SimpleDateFormat(objInfo.getFormat());
			else
				objFormat = new SimpleDateFormat(ngfInstance.getDateFormat());
			objFormat.setLenient(false);
			return objFormat; 
		}
		else
		
			return _sdfDateFormat;
	}
	/**
	 * The panel gets a titled border around the given one and the drop button the given border;
	 * the null check covers calls made before the button exists.
	 */
	public void setBorder(Border pBorder)
	{
		super.setBorder (javax.swing.BorderFactory.createTitledBorder(pBorder));
		if(btnDrop != null)
		{
			btnDrop.setBorder(pBorder);
		}
	}
	/**
	 * Only stores the name; zone listeners are attached in the constructor and are not changed
	 * here.
	 */
	public void MapZone(String pZoneName)
	{
		_strZoneName = pZoneName;
	}
	
    /**
     * Records this control's name on the form before notifying it; returns true when no zone is
     * set.
     */
    public boolean ProcessZoneGotEvent()	
	{
		if(_strZoneName != null && _strZoneName.trim().length() > 0)
		{
			ngfInstance.sZoneControlName = objInfo.getName();
			return ngfInstance.ZoneGotGocus(_strZoneName);
		}
		return true;
	}
   	public void ProcessZoneLostEvent()	
	{
		if(_strZoneName != null && _strZoneName.trim().length() > 0)
		{
			ngfInstance.sZoneControlName = objInfo.getName();
			ngfInstance.ZoneLostFocus();
		}
	}

	/**
	 * Key action for the popup grid; the no-argument form is the field's Down key, which opens the
	 * popup instead of moving.
	 */
	class KeyNavigator extends AbstractAction
	{
		private int _iKeyCode;
		private boolean _bPopup = false;
		public KeyNavigator(int pKey)
		{
			_iKeyCode = pKey;
		}
		public KeyNavigator()
		{
			_bPopup = true;
			_iKeyCode = KeyEvent.VK_DOWN;
		}
		public void actionPerformed(ActionEvent e)
		{
			int iIndex = 0;
			Calendar cal = Calendar.getInstance();
			
			switch(_iKeyCode)
			{
				case KeyEvent.VK_ESCAPE:
					HideCalendar();
					break;
				
				case KeyEvent.VK_LEFT:
					// Left across the header row computes the previous day with Calendar; if a
					// month starting on Sunday has day 1 at index 7, day 0 rolls to the last day
					// of the previous month.
					iIndex = _iSelectedIndex - 1;
					if(iIndex < 7)
					{
						_iSelectedDate = Integer.parseInt(lblDays[_iSelectedIndex].getText());
						cal.set(_iYear,_iMonth, _iSelectedDate - 1);
						_iMonth = cal.get(Calendar.MONTH);
						_iYear =  cal.get(Calendar.YEAR);
						_iSelectedDate = cal.get(Calendar.DATE);
			            setDates();
					}
					else
					{
						displayDatePicked(iIndex);
					}
					break;

				case KeyEvent.VK_RIGHT:
					// Right stops at the last cell, 48; grey next-month cells are handled by
					// displayDatePicked.
					iIndex = _iSelectedIndex + 1;
					if(iIndex < lblDays.length)
					{
						displayDatePicked(iIndex);
					}
					break; 
				
				case KeyEvent.VK_UP:
					// Up past the first day row subtracts seven days with Calendar, which may move
					// to the previous month or year.
					iIndex = _iSelectedIndex - 7;
					if(iIndex < 7)
					{
						_iSelectedDate = Integer.parseInt(lblDays[_iSelectedIndex].getText());
						cal.set(_iYear,_iMonth, _iSelectedDate - 7);
						_iMonth = cal.get(Calendar.MONTH);
						_iYear =  cal.get(Calendar.YEAR);
						_iSelectedDate = cal.get(Calendar.DATE);
			            setDates();
					}
					else
					{
						displayDatePicked(iIndex);
					}
					break;

				case KeyEvent.VK_DOWN:
					if(_bPopup)
					{
						showCalendar();	
					}
					else
					{
						iIndex = _iSelectedIndex + 7;
						if(iIndex < lblDays.length)
						{
							displayDatePicked(iIndex);
						}
						else
						{
							// Down past the last row adds seven days and lets the Calendar roll
							// into the next month.
							_iSelectedDate = Integer.parseInt(lblDays[_iSelectedIndex].getText());
							cal.set(_iYear,_iMonth, _iSelectedDate + 7);
							_iMonth = cal.get(Calendar.MONTH);
							_iYear =  cal.get(Calendar.YEAR);
							
							_iSelectedDate = cal.get(Calendar.DATE);
				            setDates();
						}
					}
					break;

				case KeyEvent.VK_ENTER:
					// Enter commits the highlighted cell and closes only if its date is within the
					// bounds.
					if(displayDatePicked(_iSelectedIndex))
					{
						HideCalendar();
					}
					break;
				case KeyEvent.VK_C:
					try
					{
						// Clearing with an empty string cannot reach the parse, so the ignored
						// exception is not expected here.
						setText("");
					}
					catch(Exception ex)
					{
					}
					HideCalendar();
					break;
			}
		}
	}
 	/**
 	 * In label mode it handles the Clear link; in index mode it handles one day cell.
 	 */
 	class DPKRMouseClicked extends MouseAdapter
    {
		private JLabel lblSource;
		int _iIndex;
		public DPKRMouseClicked()
		{
			lblSource = null;
			_iIndex = -1;
		}
		public DPKRMouseClicked(JLabel pLabel)
		{
			lblSource = pLabel;
			_iIndex = -1;
		}
		public DPKRMouseClicked(int pIndex)
		{
			lblSource = null;
			_iIndex = pIndex;
		}
        public void mouseClicked(MouseEvent ae)
        {
			if(lblSource != null)
			{
				// Clearing empties the text and closes the popup.
				if(ae.getSource() == lblSource)
				{
					try
					{
						setText("");
						frmContainer.setVisible(false);
						_bVisible = true;
					}
					catch(Exception ex)
					{
					}
				}
			}
			else if(_iIndex != -1 && ae.getSource() == lblDays[_iIndex])
            {
                // A day outside the bounds keeps the popup open.
                if(displayDatePicked(_iIndex))
				{
					frmContainer.setVisible(false);
					_bVisible = true;
				}
            }
        }
    
    }
}
