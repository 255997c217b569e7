/*
 * A Swing date entry control: a text field with a drop button that opens an undecorated popup
 * window holding a month/year header, a 7x7 grid of labels (weekday names, then six weeks of days)
 * and a footer with today's date and a clear link. The fields _iMonth, _iYear, _iSelectedDate and
 * _iSelectedIndex are shared by the popup, the key and mouse handlers and the text methods;
 * setDates redraws the grid from them and writes the resulting date into the text field when it
 * lies within the min/max range. The popup is built lazily by the first showCalendar call, and
 * setDates does nothing before that. setFieldValue and getFieldValue translate between the display
 * format and a fixed server format, either yyyy-MM-dd or yyyy-MM-dd HH:mm:ss.SSS.
 */
package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Controls.InputVerifier.DataVerifier;
import com.garlevel.formApplet.Controls.InputVerifier.DatePickerValidator;
import com.garlevel.formApplet.Controls.borders.BorderFactory;
import com.garlevel.formApplet.Controls.borders.BorderHighlighter;
import com.garlevel.formApplet.Structures.FieldValue;
import com.garlevel.formApplet.Structures.MaskInfo;
import com.garlevel.formApplet.Structures.ObjInfo;
import com.garlevel.formApplet.User.ngfCommandInterface;
import com.garlevel.formApplet.User.ngfZoneInterface;
import com.garlevel.formApplet.event.ngfZoneGotFocus;
import com.garlevel.formApplet.model.NGSortArrowIcon;
import com.garlevel.formApplet.ngfrmbld;
import com.garlevel.formApplet.util.NGDigitConverter;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Control class for Date
 */
public class NGDatePicker
    extends JPanel
    implements ActionListener, ctrlFieldValueInterface,
    ctrlObjPropInterface, ctrlEnableLogicInterface,
    ngfCommandInterface, ngfZoneInterface {
  /**
   * Zero-based month as in Calendar.MONTH; next/prev can push it to -1 or 12, and setDates reads
   * it back normalised through the lenient Calendar.
   */
  int _iMonth;
  int _iYear;
  /**
   * Index into lblDays of the highlighted day cell; -1 until setDates or a pick highlights one.
   */
  int _iSelectedIndex;
  /**
   * Day of month to highlight; setDates clamps it to the length of the shown month.
   */
  int _iSelectedDate;
  /**
   * Format used to show and parse the text; most paths refresh it from getDateFormatObject before
   * use.
   */
  SimpleDateFormat _sdfDateFormat;
  /**
   * 49 labels: indexes 0-6 are the weekday headers, 7-48 are six rows of day cells.
   */
  JLabel[] lblDays;
  JLabel lblToday;
  ctrlText tbxDate;
  JButton btnDrop;
  JFrame frmContainer;
  JSpinner jsYear;
  JComboBox cmbMonth;
  /**
   * True while the popup is hidden; showCalendar clears it and every hide path sets it back, and
   * ProcessEvent ignores focus events while it is false.
   */
  boolean _bVisible;
  private ngfrmbld ngfInstance;
  private MaskInfo objInfo;

  private ctrlEnableLogic objEnableLogic;
  /**
   * Together with _iEndindex, the half-open range of cells showing days of the current month;
   * setDates sets both and displayDatePicked uses them to spot greyed neighbour cells.
   */
  int _iStratindex = 0;
  int _iEndindex = 0;

  /**
   * Converts ASCII digits to the locale's digits before they are shown in labels.
   */
  private NGDigitConverter _objConvert;

  JButton btnPrev;

  JButton btnNext;

  /**
   * When true, getDateFormatObject builds a fresh format from objInfo or the form default;
   * setDateFormat turns it off so _sdfDateFormat is used as is.
   */
  private boolean _bUseGlobal;

  /**
   * Inclusive lower bound for validateDate; null means no bound.
   */
  private Date _objMinDate;

  /**
   * Inclusive upper bound for validateDate; null means no bound.
   */
  private Date _objMaxDate;

  private BorderHighlighter _objHighlither;

  private String _strZoneName;

  /**
   * One-shot date left by setText so that the next setDates keeps its exact time instead of
   * rebuilding one from the fields; setDates clears it after use.
   */
  private Date objSetDate;


  /**
   * Order matters here: _sdfDateFormat must exist before InitializeComponent formats today's date
   * into the text field, and the listeners below need tbxDate to have been created.
   */
  public NGDatePicker(MaskInfo dpkrInfo, ngfrmbld ngfInstance) {
    setOpaque(false);

    this.ngfInstance = ngfInstance;
    objInfo = dpkrInfo;

    _strZoneName = dpkrInfo.getZone();

    _objMinDate = objInfo.getMinDate();
    _objMaxDate = objInfo.getMaxDate();
    _bUseGlobal = true;

    setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
    _objConvert = new NGDigitConverter(getLocale());
    _iSelectedIndex = -1;
    // The popup starts with today's day selected until a date is typed or set.
    _iSelectedDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    _sdfDateFormat = getDateFormatObject();

    // Keyboard Navigation Support

    InputMap imKeyMapDPKR = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    // Down arrow pressed anywhere inside the control opens the popup through the no-argument
    // KeyNavigator.
    ActionMap amKeyActionMapDPKR = getActionMap();

    // Active Keys
    imKeyMapDPKR.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "VK_DOWN");
    amKeyActionMapDPKR.put("VK_DOWN", new KeyNavigator());

    InitializeComponent();

    _bVisible = true;
    objEnableLogic = new ctrlEnableLogic(this);

    addFocusListener(this.ngfInstance.getFocusListener());

    // A blank field drops the today's date that InitializeComponent filled in.
    if (dpkrInfo.IsBlank()) {
      tbxDate.setText("");
    }

    _objHighlither = new BorderHighlighter(ngfInstance, tbxDate);
    tbxDate.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        // Focus moving between the text field and the drop button, or arriving from another window
        // (null opposite), is not treated as entering or leaving the control.
        if (e.getOppositeComponent() == btnDrop || e.getOppositeComponent() == null)
          return;

        _objHighlither.highlight();

        ProcessEvent("GOTFOCUS");
      }

      public void focusLost(FocusEvent e) {

        if (e.getOppositeComponent() == btnDrop || e.getOppositeComponent() == null)
          return;

        _objHighlither.highlight();

        ProcessEvent("LOSTFOCUS");

      }

    });
    // For ar_SA the document is swapped for NGYearDoc; the text is saved first and put back
    // because a new document starts empty.
    if (getLocale().toString().equalsIgnoreCase("ar_SA")) {
      String strText = tbxDate.getText();
      tbxDate.setDocument(new NGYearDoc(getLocale()));
      tbxDate.setText(strText);
    }

    // Lets the form's shared document listener find the text control that owns this document.
    tbxDate.getDocument().putProperty("Underlying_TextControl", tbxDate);

    tbxDate.getDocument().addDocumentListener(this.ngfInstance.getDocumentListener());

    tbxDate.addKeyListener(this.ngfInstance.getKeyListener());

    // Zone listeners are attached only when a non-blank zone name is configured.
    if (_strZoneName != null && _strZoneName.trim().length() > 0) {
      addFocusListener(this.ngfInstance.getZoneListener());
      tbxDate.MapZone(_strZoneName);
    }
    new UndoRedoCtrl(tbxDate);
  }

  /**
   * Whenever a zone listener is added to the panel, the form's zone listener is added to the inner
   * text field too, so zone focus is reported when the user actually types there.
   */
  public synchronized void addFocusListener(FocusListener pListener) {
    super.addFocusListener(pListener);
    if (pListener instanceof ngfZoneGotFocus)
      tbxDate.addFocusListener(ngfInstance.getZoneListener());
  }

  /**
   * Builds the text field and drop button with a null layout, so positions come only from
   * setBounds. Today's date is filled in only when it lies within the min/max range, and
   * setEditable installs the input verifier.
   */
  private void InitializeComponent() {
    setLayout(null);

    tbxDate = new ctrlText(objInfo, ngfInstance);

    Calendar cal = Calendar.getInstance();
    Date objDate = cal.getTime();
    if (validateDate(objDate)) {
      tbxDate.setText(_sdfDateFormat.format(Calendar.getInstance().getTime()));
    }
    setEditable(objInfo.isEditable());
    tbxDate.setBackground(Color.white);

    setToolTipText(_sdfDateFormat.toPattern());

    btnDrop = new JButton();

    btnDrop.setBackground(Color.white);

    btnDrop.addActionListener(this);
    btnDrop.setIcon(new NGSortArrowIcon(Color.black, Color.black,
                                        Color.black, 7, 1));
    btnDrop.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        if (e.getOppositeComponent() == tbxDate)
          return;

        _objHighlither.highlight();

        ProcessEvent("GOTFOCUS");
      }

    });

    setBackground(Color.white);
    add(tbxDate);
    add(btnDrop);
    if (objInfo.getFormat().trim().length() != 0)
      tbxDate.setDateFormat(objInfo.getFormat().trim());

  }

  /**
   * The width is raised to at least 20 and the children are laid out with a 2-pixel margin; for
   * example 120x24 gives the text field (2,2,96,20) and the button (98,2,20,20).
   */
  public void setBounds(int pLeft, int pTop, int pWidth, int pHeight) {
    if (pWidth < 20)
      pWidth = 20;
    super.setBounds(pLeft, pTop, pWidth, pHeight);
    tbxDate.setBounds(2, 2, pWidth - 24, pHeight - 4);
    btnDrop.setBounds(pWidth - 22, 2, 20, pHeight - 4);
  }

  /**
   * Next and previous only shift _iMonth by one; setDates handles the rollover, so month 12
   * becomes January of the next year.
   */
  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == btnDrop) {
      // Focus goes to the text field first so its verifier and focus logic run before the popup
      // opens.
      tbxDate.requestFocus(false);
      showCalendar();

    } else if (ae.getSource() == cmbMonth) {
      _iMonth = ( (JComboBox) ae.getSource()).getSelectedIndex();
      setDates();
    } else if (ae.getSource() == btnNext) {
      _iMonth++;
      setDates();
    } else if (ae.getSource() == btnPrev) {
      _iMonth--;
      setDates();
    }

  }

  /**
   * The wait cursor set here is reset by the popup's windowActivated handler, or below if
   * verification fails.
   */
  private void showCalendar() {

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Positioning happens only when the popup is not already showing; the first call builds it and
    // fills the grid.
    if (_bVisible) {
      if (frmContainer == null) {
        CreateCalendar();
        setDates();
      }
      Point pt = getLocationOnScreen();
      pt.y += getHeight();
      checkDimension(pt);
      frmContainer.setLocation(pt);
    }

    if (this.isEditable()) {
      // Sets the shared flag before asking the verifier whether the typed text may be accepted.
      DataVerifier._bEventFired = true;
      boolean verify = tbxDate.getInputVerifier().shouldYieldFocus(tbxDate);
      // Invalid text keeps the popup closed and leaves the cursor back to normal.
      if (!verify) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return;
      }

      try {
        Date date;
        // An empty field opens the popup on today; otherwise the typed date is parsed and the grid
        // jumps to it, and a parse failure just leaves the grid where it was.
        if (getText().trim().length() == 0) {
          Calendar calendar = Calendar.getInstance();
          date = calendar.getTime();
        } else {
          date = getDateFormatObject().parse(getText());
        }

        displayDateTyped(date);

      } catch (ParseException ex) {}
    }

    frmContainer.setVisible(true);

    // Restores the popup if the window manager had iconified it.
    if (frmContainer.getState() == Frame.ICONIFIED)
      frmContainer.setState(Frame.NORMAL);

    _bVisible = false;

  }

  /**
   * Method checks whether the container frame that contains the calendar
   * is out of screen
   * @param p Container's current location
   */
  public void checkDimension(Point p) {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    GraphicsConfiguration gc = getGraphicsConfiguration();
    Rectangle screenBounds;

    if (gc != null) {
      Insets screenInsets = toolkit.getScreenInsets(gc);

      screenBounds = gc.getBounds();
      screenBounds.width -= (screenInsets.left + screenInsets.right);
      screenBounds.height -= (screenInsets.top + screenInsets.bottom);
      screenBounds.x += screenInsets.left;
      screenBounds.y += screenInsets.top;
    } else {
      screenBounds = new Rectangle(p, toolkit.getScreenSize());
    }

    // Overflowing the bottom moves the popup above the control: with the control's bottom at 724,
    // height 24, popup height 195 and usable height 768, 919 > 768 so p.y becomes 724 - 219 = 505
    // and the popup ends at the control's top.
    if ((p.y + frmContainer.getHeight()) >
        (screenBounds.y + screenBounds.height)
        && frmContainer.getHeight() < screenBounds.height) {
      p.y -= (frmContainer.getHeight() + getHeight());

    }

    // Overflowing the right edge right-aligns the popup with the control: at p.x 1100 with control
    // width 120 and popup width 210 on a 1280-wide screen, 1310 > 1280 so p.x becomes 1010.
    if ( (p.x + frmContainer.getWidth()) >
        (screenBounds.x + screenBounds.width)
        && frmContainer.getWidth() < screenBounds.width) {
      p.x -= (frmContainer.getWidth() - getWidth());
    }
  }

  /**
   * Shared styling for the weekday headers and day cells: centred, top-aligned text.
   */
  private JLabel getLabel() {
    JLabel lblTemp = new ctrlLabel();
    lblTemp.setHorizontalAlignment(JLabel.CENTER);
    lblTemp.setVerticalAlignment(JLabel.TOP);
    lblTemp.setFont(new Font("Lucida", Font.PLAIN, 12));

    return lblTemp;
  }

  /**
   * Builds the popup once: the header with prev/month/year/next, the 7x7 grid and the footer, then
   * the window listener and key bindings. The shown month starts at the current month;
   * showCalendar then jumps to the typed date.
   */
  private void CreateCalendar() {
    Calendar objCurrCal = Calendar.getInstance();
    DateFormatSymbols objSymbols = new DateFormatSymbols(getLocale());

    JComponent pnlContainer = new ContainerPanel(ngfInstance);

    pnlContainer.setLayout(new FlowLayout());
    pnlContainer.setBorder(BorderFactory.getHighlightedBorder());

    lblDays = new JLabel[49];
    // The today label uses only the date part of the display format, with digits converted to the
    // locale.
    lblToday = new JLabel(NGResourceMgr.getResourceString("DPKR_TODAY", ngfInstance) +
                          _objConvert.ConvertToNational(
        getDateFromFormat(_sdfDateFormat).format(objCurrCal.getTime())),
                          JLabel.CENTER);

    JLabel lblClear = new JLabel(NGResourceMgr.getResourceString("DPKR_CLEAR", ngfInstance), JLabel.RIGHT);
    lblClear.setForeground(Color.BLUE);
    lblClear.setFont(new Font("Lucida", Font.PLAIN, 12));
    lblClear.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    lblClear.setPreferredSize(new Dimension(30, 17));
    // The label-based listener clears the text and closes the popup.
    lblClear.addMouseListener(new DPKRMouseClicked(lblClear));

    _iMonth = objCurrCal.get(Calendar.MONTH);
    _iYear = objCurrCal.get(Calendar.YEAR);

    JPanel pnlMiddle = new JPanel(new GridLayout(7, 7));
    pnlMiddle.setPreferredSize(new Dimension(205, 120));

    // Short weekday names are indexed by the Calendar constants 1-7, so the header always starts
    // on Sunday; setDates relies on this when it places day 1 in column DAY_OF_WEEK - 1.
    String[] strWeekDays = objSymbols.getShortWeekdays();

    lblDays[0] = getLabel();
    lblDays[0].setForeground(Color.BLUE);
    lblDays[0].setText(strWeekDays[Calendar.SUNDAY]);
    pnlMiddle.add(lblDays[0]);
    lblDays[1] = getLabel();
    lblDays[1].setForeground(Color.BLUE);
    lblDays[1].setText(strWeekDays[Calendar.MONDAY]);
    pnlMiddle.add(lblDays[1]);
    lblDays[2] = getLabel();
    lblDays[2].setForeground(Color.BLUE);
    lblDays[2].setText(strWeekDays[Calendar.TUESDAY]);
    pnlMiddle.add(lblDays[2]);
    lblDays[3] = getLabel();
    lblDays[3].setForeground(Color.BLUE);
    lblDays[3].setText(strWeekDays[Calendar.WEDNESDAY]);
    pnlMiddle.add(lblDays[3]);
    lblDays[4] = getLabel();
    lblDays[4].setForeground(Color.BLUE);
    lblDays[4].setText(strWeekDays[Calendar.THURSDAY]);
    pnlMiddle.add(lblDays[4]);
    lblDays[5] = getLabel();
    lblDays[5].setForeground(Color.BLUE);
    lblDays[5].setText(strWeekDays[Calendar.FRIDAY]);
    pnlMiddle.add(lblDays[5]);
    lblDays[6] = getLabel();
    lblDays[6].setForeground(Color.BLUE);
    lblDays[6].setText(strWeekDays[Calendar.SATURDAY]);
    pnlMiddle.add(lblDays[6]);

    // Each day cell gets its own listener that carries its grid index.
    for (int iCount = 7; iCount < lblDays.length; iCount++) {
      lblDays[iCount] = getLabel();
      lblDays[iCount].addMouseListener(new DPKRMouseClicked(iCount));
      pnlMiddle.add(lblDays[iCount]);
    }

    JComponent pnlHeader = new ContainerPanel(ngfInstance);
    pnlHeader.setLayout(new FlowLayout());
    pnlHeader.setPreferredSize(new Dimension(205, 30));
    pnlHeader.setBackground(Color.lightGray);

    btnPrev = new JButton();
    btnPrev.setBorder(BorderFactory.createRoundedBorder(1));
    btnPrev.setPreferredSize(new Dimension(20, 20));
    btnPrev.setIcon(new NGSortArrowIcon(3, false, true));
    btnPrev.addActionListener(this);
    // Year Spinner

    jsYear = new JSpinner();
    jsYear.setBorder(BorderFactory.createRoundedBorder(1));
    jsYear.setComponentOrientation(ComponentOrientation.getOrientation(
        getLocale()));

    // The 0000 pattern keeps the year free of grouping separators and padded to four digits.
    jsYear.setEditor(new JSpinner.NumberEditor(jsYear, "0000"));

    if (getLocale().toString().equalsIgnoreCase("ar_SA"))
      ( (JSpinner.NumberEditor) jsYear.getEditor()).getTextField().setDocument(new
          NGYearDoc( (getLocale())));
    jsYear.setPreferredSize(new Dimension(50, 20));
    // Typing or spinning a year redraws the grid for that year.
    jsYear.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        _iYear = Integer.parseInt( ( ( (JSpinner) e.getSource()).getValue()).
                                  toString());
        setDates();
      }
    });

    cmbMonth = new JComboBox();
    cmbMonth.setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));
    // Only the first twelve month names are added, so the combo index matches Calendar.MONTH.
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
    cmbMonth.setPreferredSize(new Dimension(90, 20));
    cmbMonth.addActionListener(this);

    pnlHeader.add(btnPrev);
    pnlHeader.add(cmbMonth);
    pnlHeader.add(jsYear);
    pnlHeader.setLocation(0, 0);

    btnNext = new JButton();
    btnNext.setBorder(BorderFactory.createRoundedBorder(1));
    btnNext.setPreferredSize(new Dimension(20, 20));
    btnNext.setIcon(new NGSortArrowIcon(2, false, true));
    btnNext.addActionListener(this);

    pnlHeader.add(btnNext);

    JComponent pnlFooter = new ContainerPanel(ngfInstance);
    pnlFooter.setLayout(new FlowLayout());
    pnlFooter.setPreferredSize(new Dimension(205, 25));
    pnlFooter.setBackground(Color.white);

    pnlFooter.add(lblToday);
    pnlFooter.add(lblClear);

    // setUndecorated must come before pack, because pack makes the frame displayable and an
    // undecorated change is refused after that.
    frmContainer = new JFrame();
    pnlContainer.add(pnlHeader, BorderLayout.NORTH);
    pnlContainer.add(pnlMiddle, BorderLayout.CENTER);
    pnlContainer.add(pnlFooter, BorderLayout.SOUTH);
    pnlContainer.setPreferredSize(new Dimension(210, 195));
    pnlContainer.setBackground(Color.white);
    frmContainer.getContentPane().add(pnlContainer, BorderLayout.NORTH);
    frmContainer.setSize(new Dimension(210, 195));
    frmContainer.setVisible(false);
    frmContainer.setResizable(false);
    frmContainer.setUndecorated(true);

    frmContainer.pack();

    // Clicking anywhere outside deactivates the popup, which hides it and marks it hidden;
    // activation gives the grid focus and clears the wait cursor set by showCalendar.
    frmContainer.addWindowListener(new WindowAdapter() {
      public void windowDeactivated(WindowEvent e) {
        frmContainer.setVisible(false);
        _bVisible = true;
      }

      public void windowActivated(WindowEvent e) {
        pnlMiddle.requestFocus(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }

    });
    frmContainer.setComponentOrientation(ComponentOrientation.getOrientation(
        getLocale()));

    // Keyboard Navigation Support

    InputMap imKeyMap = pnlMiddle.getInputMap(JComponent.
                                              WHEN_IN_FOCUSED_WINDOW);
    ActionMap amKeyActionMap = pnlMiddle.getActionMap();

    // Active Keys
    imKeyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0),
                 "VK_LEFT");
    amKeyActionMap.put("VK_LEFT", new KeyNavigator(KeyEvent.VK_LEFT));
    imKeyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),
                 "VK_RIGHT");
    amKeyActionMap.put("VK_RIGHT", new KeyNavigator(KeyEvent.VK_RIGHT));
    imKeyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                 "VK_UP");
    amKeyActionMap.put("VK_UP", new KeyNavigator(KeyEvent.VK_UP));
    imKeyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                 "VK_DOWN");
    amKeyActionMap.put("VK_DOWN", new KeyNavigator(KeyEvent.VK_DOWN));
    imKeyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                 "VK_ENTER");
    amKeyActionMap.put("VK_ENTER", new KeyNavigator(KeyEvent.VK_ENTER));
    imKeyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_MASK),
                 "VK_C");
    amKeyActionMap.put("VK_C", new KeyNavigator(KeyEvent.VK_C));
    imKeyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                 "VK_ESCAPE");
    amKeyActionMap.put("VK_ESCAPE", new KeyNavigator(KeyEvent.VK_ESCAPE));

  }

  /**
   * One action per key. The int constructor serves the popup grid; the no-argument one marks the
   * Down key bound on the control itself, which opens the popup.
   */
  class KeyNavigator
      extends AbstractAction {
    private int _iKeyCode;
    private boolean _bPopup = false;

    public KeyNavigator(int pKey) {

      _iKeyCode = pKey;

    }

    public KeyNavigator() {
      _bPopup = true;
      _iKeyCode = KeyEvent.VK_DOWN;
    }

    public void actionPerformed(ActionEvent e) {

      int iIndex = 0;
      Calendar cal = Calendar.getInstance();

      switch (_iKeyCode) {
        // Alt+C clears the text and closes the popup, as the clear label does.
        case KeyEvent.VK_C:
          try {
            setText("");
          }
          catch (Exception ex) {}

          HideCalendar();
          break;
        case KeyEvent.VK_LEFT:
          iIndex = _iSelectedIndex - 1;
          // Moving left from the first cell of the grid steps back one day from the selected
          // label's number through Calendar, so day 1 becomes the last day of the previous month
          // and the grid is redrawn.
          if (iIndex < 7) {

            _iSelectedDate = Integer.parseInt(lblDays[_iSelectedIndex].
                getText());
            cal.set(_iYear, _iMonth, _iSelectedDate - 1);
            _iMonth = cal.get(Calendar.MONTH);
            _iYear = cal.get(Calendar.YEAR);
            _iSelectedDate = cal.get(Calendar.DAY_OF_MONTH);
            setDates();
          }
          else {

            displayDatePicked(iIndex);
          }
          break;
        case KeyEvent.VK_RIGHT:
          iIndex = _iSelectedIndex + 1;
          // Right stops at the last cell; a greyed cell reached this way switches month inside
          // displayDatePicked.
          if (iIndex < lblDays.length) {

            displayDatePicked(iIndex);
          }
          break;
        case KeyEvent.VK_UP:
          iIndex = _iSelectedIndex - 7;
          // Moving up out of the first week row steps back seven days through Calendar: day 3
          // becomes day 24 or so of the previous month, depending on its length.
          if (iIndex < 7) {

            _iSelectedDate = Integer.parseInt(lblDays[_iSelectedIndex].
                getText());
            cal.set(_iYear, _iMonth, _iSelectedDate - 7);
            _iMonth = cal.get(Calendar.MONTH);
            _iYear = cal.get(Calendar.YEAR);
            _iSelectedDate = cal.get(Calendar.DAY_OF_MONTH);
            setDates();
          }
          else {

            displayDatePicked(iIndex);
          }
          break;
        case KeyEvent.VK_DOWN:
          // For the control-level binding, Down only opens the popup, and only when the drop
          // button is enabled.
          if (_bPopup) {
            if (btnDrop.isEnabled()) {
              showCalendar();
            }
            break;
          }
          iIndex = _iSelectedIndex + 7;
          // Below the last row the date moves forward seven days through Calendar, rolling into
          // the next month when needed.
          if (iIndex < lblDays.length) {
            displayDatePicked(iIndex);
          }
          else {

            _iSelectedDate = Integer.parseInt(lblDays[_iSelectedIndex].
                getText());
            cal.set(_iYear, _iMonth, _iSelectedDate + 7);
            _iMonth = cal.get(Calendar.MONTH);
            _iYear = cal.get(Calendar.YEAR);
            _iSelectedDate = cal.get(Calendar.DAY_OF_MONTH);
            setDates();
          }
          break;
        case KeyEvent.VK_ESCAPE:
          HideCalendar();

          break;
        case KeyEvent.VK_ENTER:

          // The popup closes on Enter only when the selected date passes the min/max check.
          if (displayDatePicked(_iSelectedIndex)) {

            HideCalendar();
          }
          break;

      }
    }
  }

  /**
   * Mouse handling for the popup; one instance watches the clear label, the others each watch one
   * day cell by index.
   */
  class DPKRMouseClicked
      extends MouseAdapter {
    private JLabel lblSource;
    int _iIndex;

    public DPKRMouseClicked() {
      lblSource = null;
      _iIndex = -1;
    }

    public DPKRMouseClicked(JLabel pLabel) {
      lblSource = pLabel;
      _iIndex = -1;
    }

    public DPKRMouseClicked(int pIndex) {
      lblSource = null;
      _iIndex = pIndex;
    }

    public void mouseClicked(MouseEvent ae) {
      if (lblSource != null) {
        if (ae.getSource() == lblSource) {
          try {
            setText("");
            frmContainer.setVisible(false);
            _bVisible = true;

          }
          catch (Exception ex) {}
        }
      }
      else if (_iIndex != -1 && ae.getSource() == lblDays[_iIndex]) {
        if (displayDatePicked(_iIndex)) {
          frmContainer.setVisible(false);
          _bVisible = true;
        }
      }
    }
  }

  private void HideCalendar() {
    frmContainer.setVisible(false);
    _bVisible = true;
  }

  /**
   * Disposes the popup window when the control leaves its container, so the native window is
   * released with it.
   */
  public void removeNotify() {
    super.removeNotify();
    if (frmContainer != null) {
      frmContainer.dispose();
      _bVisible = true;
    }
  }

  /**
   * Redraws the grid for _iYear/_iMonth. For example, with day 1 on a Wednesday (DAY_OF_WEEK 4)
   * after a 30-day month, cells 7-9 show 28, 29 and 30 greyed, day 1 sits at cell 10, and cells
   * past the month's end restart at 1 in grey.
   */
  private void setDates() {
    if (frmContainer == null)
      return;

    Color col = Color.lightGray;

    Calendar cal = Calendar.getInstance();
    // Month -1 is valid here; the lenient Calendar reads it as December of the previous year.
    cal.set(_iYear, _iMonth - 1, 1);

    int iDaysInPrevMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

    cal.set(_iYear, _iMonth, 1);
    int iDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
    int iDaysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    // Keeps the selection inside the month, so day 31 becomes 30 or 28/29 when moving into a
    // shorter month.
    if (_iSelectedDate > iDaysInMonth) {
      _iSelectedDate = iDaysInMonth;
    }
    int iCount;
    for (iCount = 1; iCount < iDayOfWeek; iCount++) {
      lblDays[iCount + 6].setForeground(col);
      lblDays[iCount + 6].setBackground(Color.white);

      // Leading cells count up to the previous month's last day: iDaysInPrevMonth + iCount -
      // iDayOfWeek + 1.
      lblDays[iCount + 6].setText(_objConvert.ConvertToNational(
          (iDaysInPrevMonth + iCount - iDayOfWeek + 1) + ""));
    }

    col = Color.BLACK;
    _iStratindex = 6 + iDayOfWeek;
    _iEndindex = _iStratindex + iDaysInMonth;
    int iDay = 1;
    for (iCount = 6 + iDayOfWeek; iCount < lblDays.length; iCount++, iDay++) {
      if (iDay > iDaysInMonth) {
        iDay = 1;
        col = Color.lightGray;
      }
      lblDays[iCount].setForeground(col);
      lblDays[iCount].setBackground(Color.white);
      lblDays[iCount].setText(_objConvert.ConvertToNational(iDay + ""));
      // Only a black, current-month cell can be highlighted, so a greyed neighbour with the same
      // number is skipped.
      if (_iSelectedDate == iDay &&
          lblDays[iCount].getForeground() != Color.lightGray) {
        lblDays[iCount].setForeground(Color.white);
        lblDays[iCount].setBackground(Color.gray);
        _iSelectedIndex = iCount;
      }
    }
    cal.clear();
    // A date from setText keeps its own time; otherwise the current time of day is attached to the
    // selected day.
    if (objSetDate != null) {
      cal.setTime(objSetDate);
      objSetDate = null;
    }
    else {
      Calendar objCalCurrent = Calendar.getInstance();
      cal.set(_iYear, _iMonth, _iSelectedDate,
              objCalCurrent.get(Calendar.HOUR_OF_DAY),
              objCalCurrent.get(Calendar.MINUTE),
              objCalCurrent.get(Calendar.SECOND));
    }

    // The combo is selected by full month name, and the normalised month and year are read back
    // into the fields and the spinner.
    SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
    cmbMonth.setSelectedItem(sdf.format(cal.getTime()));

    _iMonth = cal.get(Calendar.MONTH);
    _iYear = cal.get(Calendar.YEAR);
    jsYear.setValue(new Integer(_iYear));

    Date objCurrDate = cal.getTime();
    // The text is rewritten only for an in-range date, so browsing to an out-of-range month leaves
    // the previous text.
    if (validateDate(objCurrDate)) {
      _sdfDateFormat = getDateFormatObject();
      tbxDate.setText(_sdfDateFormat.format(objCurrDate).toString());
    }
  }



  /**
   * Highlights the cell and writes its date into the text field. It returns true for a negative
   * index or a blank label (nothing to do) and false when the date is outside the min/max range.
   */
  private boolean displayDatePicked(int pIndex) {
    if (pIndex < 0 || lblDays[pIndex].getText().equals(""))
      return true;

    lblDays[_iSelectedIndex].setForeground(Color.black);
    lblDays[_iSelectedIndex].setBackground(Color.white);
    _iSelectedIndex = pIndex;
    lblDays[_iSelectedIndex].setForeground(Color.white);
    lblDays[_iSelectedIndex].setBackground(Color.gray);

    Calendar cal = Calendar.getInstance();

    _iSelectedDate = Integer.parseInt(lblDays[pIndex].getText());
    cal.clear();
    Calendar objCalCurrent = Calendar.getInstance();
    cal.set(_iYear, _iMonth, _iSelectedDate,
            objCalCurrent.get(Calendar.HOUR_OF_DAY),
            objCalCurrent.get(Calendar.MINUTE),
            objCalCurrent.get(Calendar.SECOND));
    // A cell outside the current-month range, or whose weekday does not match its column (pIndex %
    // 7 + 1), is a greyed neighbour. Cells in the first two rows belong to the previous month, the
    // rest to the next; with the range 10-41, index 8 moves back and index 45 moves forward.
    if (cal.get(Calendar.DAY_OF_WEEK) != pIndex % 7 + 1 ||
        _iStratindex > pIndex || pIndex >= _iEndindex) {
      if (pIndex < 14) {
        cal.set(_iYear, _iMonth - 1, _iSelectedDate);
        _iMonth--;
      }
      else {
        cal.set(_iYear, _iMonth + 1, _iSelectedDate);
        _iMonth++;
      }
      setDates();
    }

    Date objCurrDate = cal.getTime();
    if (!validateDate(objCurrDate)) {
      return false;
    }
    else {
      _sdfDateFormat = getDateFormatObject();
      tbxDate.setText(_sdfDateFormat.format(objCurrDate).toString());

    }
    return true;

  }

  /**
   * Both bounds are inclusive; a date equal to the min or max passes.
   */
  private boolean validateDate(Date pCurrDate) {

    if (_objMinDate != null) {
      if (pCurrDate.compareTo(_objMinDate) < 0) {
        return false;
      }

    }

    if (_objMaxDate != null) {
      if (_objMaxDate.compareTo(pCurrDate) < 0) {
        return false;
      }
    }

    return true;
  }

  /**
   * The current text is parsed with the old format before the switch, then reformatted with the
   * new pattern, so the value survives a format change; unparsable text is left as is.
   */
  public void setDateFormat(String pFormat) {
    Date objDate = null;
    if (tbxDate.getText().trim().length() != 0) {
      try {
        objDate = getDateFormatObject().parse(tbxDate.getText());

      }
      catch (ParseException ex) {
        ex.printStackTrace();
      }
    }
    // From here on getDateFormatObject returns this exact format instead of building one.
    _bUseGlobal = false;
    _sdfDateFormat = new SimpleDateFormat(pFormat);
    objInfo.setFormat(pFormat);
    setToolTipText(pFormat);
    if (lblToday != null) {
      lblToday.setText("Today:  " + getDateFromFormat(_sdfDateFormat).format( (
          Calendar.getInstance().getTime())));
      lblToday.setText(NGResourceMgr.getResourceString("DPKR_TODAY", ngfInstance) +
                       _objConvert.ConvertToNational(getDateFromFormat(_sdfDateFormat).format(Calendar.getInstance().getTime())));
    }
    if (objDate != null)
      tbxDate.setText(_sdfDateFormat.format(objDate));
  }

  public String getDateFormat() {
    return _sdfDateFormat.toPattern();
  }

  /**
   * Server values come as yyyy-MM-dd for short dates or yyyy-MM-dd HH:mm:ss.SSS otherwise; a value
   * with no fraction gets .000 so it matches the pattern. Null or blank clears the field, and any
   * failure is printed and leaves the text as it was.
   */
  public void setFieldValue(FieldValue fieldValue) {

    try {
      if (fieldValue != null && fieldValue.getSelectedValue() != null &&
          fieldValue.getSelectedValue().trim().length() > 0) {
        SimpleDateFormat objSrvrFormat = null;
        String strfieldValue = fieldValue.getSelectedValue();
        if (objInfo.isShortDate())
          objSrvrFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        else {
          objSrvrFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
          if (strfieldValue.indexOf(".") < 0) {
            strfieldValue += ".000";
          }
        }

         Date objDate = objSrvrFormat.parse(strfieldValue);

        _sdfDateFormat = getDateFormatObject();
        setText(_sdfDateFormat.format(objDate));

      }
      else {
        setText("");
      }

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Reverse of setFieldValue: it parses the display text and formats it for the server. Long dates
   * also pass through the form's time-zone adjustment. Empty text gives an empty value, and a
   * parse failure is printed and returns a FieldValue with nothing set.
   */
  public FieldValue getFieldValue() {

    FieldValue fieldValue = new FieldValue();

    try {
      if (getText() != null && getText().trim().length() > 0) {
        SimpleDateFormat objSrvrFormat = null;
        _sdfDateFormat = getDateFormatObject();

        Date objDateValue = _sdfDateFormat.parse(getText());
        if (objInfo.isShortDate())
          objSrvrFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        else {
          objSrvrFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
          objDateValue = ngfInstance.modifyTimeZoneDiff(objDateValue, false) ;
        }
        fieldValue.setSelectedValue(objSrvrFormat.format(objDateValue));
      }
      else
        fieldValue.setSelectedValue("");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return fieldValue;
  }

  public String getText() {
    return tbxDate.getText();
  }

  /**
   * Throws ParseException for text the current format rejects; an out-of-range date is silently
   * ignored and leaves the old text. The parsed date is kept in objSetDate so that setDates, which
   * rewrites the text again, keeps its exact time.
   */
  public void setText(String pValue) throws ParseException {
    if (pValue.trim().length() == 0) {
      tbxDate.setText("");
    }
    else {
      _sdfDateFormat = getDateFormatObject();
      Date dVal = _sdfDateFormat.parse(pValue);
      if (!validateDate(dVal))
        return;

      tbxDate.setText(_sdfDateFormat.format(dVal));
      Calendar cal = Calendar.getInstance();
      cal.setTime(dVal);

      _iMonth = cal.get(Calendar.MONTH);
      _iYear = cal.get(Calendar.YEAR);
      _iSelectedDate = cal.get(Calendar.DAY_OF_MONTH);
      objSetDate = cal.getTime();
      setDates();
    }
  }

  public ctrlEnableLogic getEnableLogicObject() {
    return objEnableLogic;
  }

  public ObjInfo getObjInfo() {
    return objInfo;
  }

  public int getTop() {
    return objInfo.getTop();
  }

  public int getLeft() {
    return objInfo.getLeft();

  }

  public void setLeft(int value) {
    objInfo.setLeft(value);
  }

  public void setTop(int value) {
    objInfo.setTop(value);
  }

  public void setHeight(int value) {
    objInfo.setHeight(value);
  }

  public void setWidth(int value) {
    objInfo.setWidth(value);
  }

  /**
   * Method sets whether the control to be enabled or not and accordingly the button's icon
   * is changed
   * @param enabled boolean instance
   */
  public void setEnabled(boolean enabled) {
   try{
     super.setEnabled(objEnableLogic.setEnabled(enabled));
     // The children may not exist yet when this runs before InitializeComponent.
     if (btnDrop != null) {
       tbxDate.setEnabled(objEnableLogic.setEnabled(enabled));
       btnDrop.setEnabled(objEnableLogic.setEnabled(enabled));
       if (enabled) {
         btnDrop.setIcon(new NGSortArrowIcon(Color.black, Color.black,
                                             Color.black, 7, 1));
       } else {
         btnDrop.setIcon(new NGSortArrowIcon(Color.lightGray, Color.lightGray,
                                             Color.lightGray, 7, 1));

       }

     }
   }catch (Exception ex){

   }
  }

  /**
   * Guarded because the superclass constructor can apply look-and-feel colours before tbxDate
   * exists.
   */
  public void setBackground(Color pBackColor) {
    super.setBackground(pBackColor);
    if (tbxDate != null) {
      tbxDate.setBackground(pBackColor);
      btnDrop.setBackground(pBackColor);
    }
  }

  /**
   * Only the text field takes the colour; the panel's own foreground is not changed.
   */
  public void setForeground(Color pForeColor) {
    if (tbxDate != null) {
      tbxDate.setForeground(pForeColor);
    }
  }

  public void setFont(Font pFont) {
    if (tbxDate != null) {

      tbxDate.setFont(pFont);
    }
  }

  /**
   * Acts only while the popup is hidden and the control is enabled. A read-only field gets a fixed
   * light-blue background as its focus cue, and the event is then passed on to the text field.
   */
  public void ProcessEvent(String sEventName) {

    if (_bVisible && isEnabled()) {
      if (sEventName.equalsIgnoreCase("GOTFOCUS")) {
        if (isEditable()) {
          tbxDate.requestFocus(true);
          tbxDate.setBackground(getBackground());
        }
        else
          tbxDate.setBackground(new Color(184, 207, 229));

      }
      if (sEventName.equalsIgnoreCase("LOSTFOCUS"))
        tbxDate.setBackground(getBackground());

      tbxDate.ProcessEvent(sEventName);
    }
  }


  public void SetRegisteredCommands(Hashtable CommandInfoTable) {

    tbxDate.SetRegisteredCommands(CommandInfoTable);

    return;
  }

  public String getValueUserCommand(int iProperty) {

    return "";
  }

  public void setValueUserCommand(String Value, int iProperty) {
    return;
  }

  /**
   * The tooltip goes on the text field, prefixed with a localised resource string and a comma;
   * null or blank removes it.
   */
  public void setToolTipText(String pText) {
    if (pText == null || pText.trim().length() == 0)
      tbxDate.setToolTipText(null);
    else
      tbxDate.setToolTipText(NGResourceMgr.getResourceString("TOOLTIP_DATE", ngfInstance) +
                             "," + pText);
  }

  public void setName(String pName) {
    super.setName(pName);
    tbxDate.setName(pName);
  }

  /**
   * With the global setting, it builds a new non-lenient format on each call from the control's
   * own pattern, or the form's pattern if that is blank, so input such as day 32 fails to parse
   * instead of rolling over.
   */
  private SimpleDateFormat getDateFormatObject() {

    if (_bUseGlobal) {

      SimpleDateFormat objFormat = null;
      if (objInfo.getFormat().trim().length() > 0)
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
   * Strips the time part only when the pattern has H, m and s. It cuts from the earliest of d, M
   * and y up to the next space, so dd/MM/yyyy HH:mm:ss becomes dd/MM/yyyy and HH:mm:ss yyyy-MM-dd
   * becomes yyyy-MM-dd.
   */
  private SimpleDateFormat getDateFromFormat(SimpleDateFormat objSDF) {
    String strFormat = objSDF.toPattern();
    // Checking if contains all Hour, Minute and Second of the day
    if (strFormat.indexOf('H') == -1 || strFormat.indexOf('m') == -1 ||
        strFormat.indexOf('s') == -1) {
      return objSDF;
    }

    // Keep only the date part, starting at the first of d, M, y
    int[] arrList = new int[3];

    arrList[0] = strFormat.indexOf('d');
    arrList[1] = strFormat.indexOf('M');
    arrList[2] = strFormat.indexOf('y');
    Arrays.sort(arrList);

    int iStart = arrList[0];
    strFormat = strFormat.substring(iStart);
    int iEnd = strFormat.indexOf(' ');
    if (iEnd == -1) {
      SimpleDateFormat objDate = new SimpleDateFormat(strFormat);
      return objDate;
    }
    strFormat = strFormat.substring(0, iEnd);
    SimpleDateFormat objDate = new SimpleDateFormat(strFormat);

    return objDate;
  }


  /**
   * The panel gets the border wrapped in an untitled TitledBorder, while the drop button gets the
   * plain border.
   */
  public void setBorder(Border pBorder) {
    super.setBorder(javax.swing.BorderFactory.createTitledBorder(pBorder));
    if (btnDrop != null)
      btnDrop.setBorder(pBorder);
  }

  public void MapZone(String pZoneName) {
    _strZoneName = pZoneName;
    tbxDate.MapZone(_strZoneName);
  }

  /**
   * Records this control's name on the form and lets the form decide whether the zone may take
   * focus; without a zone it always allows it.
   */
  public boolean ProcessZoneGotEvent() {
    if (_strZoneName != null && _strZoneName.trim().length() > 0) {
      ngfInstance.sZoneControlName = objInfo.getName();
      return ngfInstance.ZoneGotGocus(_strZoneName);

    }

    return true;
  }

  public void ProcessZoneLostEvent() {
    if (_strZoneName != null && _strZoneName.trim().length() > 0) {
      ngfInstance.sZoneControlName = objInfo.getName();

      ngfInstance.ZoneLostFocus();
    }
  }

  /**
   * Loads the date into the fields, then formats and re-parses it through setText, which validates
   * it and redraws the grid; errors are printed, not thrown.
   */
  public void displayDateTyped(Date pDate) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(pDate);

    _iMonth = cal.get(Calendar.MONTH);
    _iYear = cal.get(Calendar.YEAR);
    _iSelectedDate = cal.get(Calendar.DAY_OF_MONTH);

    try {
      setText(_sdfDateFormat.format(pDate));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Empty text counts as valid; unparsable text counts as invalid.
   */
  public boolean validatedDateRange() {
    if (tbxDate.getText().trim().length() == 0)
      return true;

    try {
      Date dVal = getDateFormatObject().parse(getText());
      return validateDate(dVal);
    }
    catch (ParseException ex) {
      ex.printStackTrace();
      return false;
    }
  }

  /**
   * Only an editable field gets the date validator; a read-only one has no verifier, so
   * showCalendar's verify step is skipped.
   */
  public void setEditable(boolean pValue) {

    if (pValue)
        tbxDate.setInputVerifier(new DatePickerValidator(ngfInstance, this));

    else
      tbxDate.setInputVerifier(null);

    tbxDate.setEditable(pValue);
  }

  public boolean isEditable() {

    return tbxDate.isEditable();
  }

  /**
   * The current text is not rechecked against the new range; only later validations use it.
   */
  public void setDateRange(Date pMinDate, Date pMaxDate) {
    _objMinDate = pMinDate;
    _objMaxDate = pMaxDate;

  }

  /**
   * Unlike setEnabled, this bypasses ctrlEnableLogic and leaves the text field and the button icon
   * unchanged.
   */
  public void setLocked(boolean pValue) {
    super.setEnabled(pValue);
    btnDrop.setEnabled(pValue);

  }

}
