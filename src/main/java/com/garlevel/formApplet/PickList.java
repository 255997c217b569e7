/*
 * A modal dialog that lists database rows in a table for the user to pick from, with optional
 * Next/Previous paging buttons, a filter box, and a second "selected items" table for
 * multi-select. Button clicks, mouse clicks and the Enter/Escape keys all funnel into
 * actionPerformed, which dispatches by event source to every registered NGPickListListener. Those
 * listeners drive the dialog back through populateData, enableButton and setStatus. Calling
 * setVisible(true) first sends a loading event so listeners can fill the table before the modal
 * dialog blocks. After it closes, callers read isOkPressed, getSelectedValue or getSelectedData.
 */
package com.garlevel.formApplet;

import com.garlevel.formApplet.Controls.NGListView;
import com.garlevel.formApplet.event.DefaultNGPickList;
import com.garlevel.formApplet.event.NGEvent;
import com.garlevel.formApplet.event.NGPickListListener;
import com.garlevel.formApplet.event.ORAPickListListener;
import com.garlevel.formApplet.util.NGResourceMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class PickList extends JDialog implements ActionListener, MouseListener,
		KeyListener, NGPickList {
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnNext;
	private javax.swing.JButton btnOk;
	private javax.swing.JButton btnPrev;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel lblStatus;
    private javax.swing.JPanel pnlPickList;
	private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jsSelTable;
    private javax.swing.JButton btnSel;
    private javax.swing.JButton btnRem;
    private NGListView ctrlSelTable;
	private NGListView ctrlTable;
	private ngfrmbld _ngForm;
    private String _strHeaders;
	/**
	 * Set true just before the OK listeners run and false on Cancel, Escape or window close;
	 * getSelectedValue returns a value only while it is true.
	 */
	private boolean _bResult = false;
	/**
	 * Row count from the last populateData(Collection) call, reset to 0 when that call gets no
	 * data or fails.
	 */
	private int _iRecordFetched = 0;
	/**
	 * Starts at 0 and is raised inside initializeComponents, to 200, or 380 when batching is on;
	 * setPreferredSize never goes below it.
	 */
	private int _iMinWidth;
	private int _iMinHeight = 310;
	/**
	 * Decides whether Next/Previous are shown; it must be set before initializeComponents runs to
	 * take effect there.
	 */
	private boolean _bIsBatchingReq = false;
    /**
     * Listeners receive every dispatched event in the order they were added; with none registered,
     * actionPerformed does nothing.
     */
    ArrayList _alPickListListeners;
    boolean _bVisible;
    /**
     * When set, populateData(String, int) raises the form's cache flag before running the query.
     */
    private boolean _bFromCache = false;
    private JTextField _tbxFilter;
    private javax.swing.JButton _btnSearch;

    /**
     * Class object for java.awt.Frame, loaded on first use and reused by every constructor to find
     * the dialog's owner frame.
     */
    static Class frameClass;

	public PickList(JComponent compParent, String pQuery, int pColumnCount,
			String pColumn, String pHeaders ,ngfrmbld ngfInstance) {
        // The owner is the nearest Frame enclosing the applet, the title comes from the
        // FORM_APPLET resource, and the final true makes the dialog modal.
        super((java.awt.Frame) javax.swing.SwingUtilities
            .getAncestorOfClass(frameClass == null ? (frameClass = loadClass("java.awt.Frame")) : frameClass, (JApplet) ngfInstance
			.getAppletObject()), com.garlevel.formApplet.util.NGResourceMgr
            .getResourceString("FORM_APPLET", ngfInstance), true);
		setLayout(new BorderLayout());
		_alPickListListeners = new ArrayList();
		_ngForm = ngfInstance;
        _strHeaders = pHeaders;
		// The listener is added before setVisible, because setVisible's loading event goes only to
		// listeners already registered.
		addPickListListener(new DefaultNGPickList(this, pQuery, pColumnCount,
				pColumn, ngfInstance));
		// Must follow the assignment of _strHeaders, because the table's columns are built from
		// that string.
		initializeComponents();
		getContentPane().setBackground(compParent.getBackground());
		pnlPickList.setBackground(compParent.getBackground());
		setResizable(false);
		setLocationRelativeTo(compParent);
		// Since the dialog is modal, this call returns only once the dialog is closed.
		setVisible(true);
	}

	public PickList(JComponent compParent, String[] pDBDetils, String pValue,
			ngfrmbld ngfInstance) {
        super((java.awt.Frame) javax.swing.SwingUtilities
            .getAncestorOfClass(frameClass == null ? (frameClass = loadClass("java.awt.Frame")) : frameClass, (JApplet) ngfInstance
			.getAppletObject()), com.garlevel.formApplet.util.NGResourceMgr
            .getResourceString("FORM_APPLET", ngfInstance), true);
		setLayout(new BorderLayout());
		_alPickListListeners = new ArrayList();
		_ngForm = ngfInstance;
        // pDBDetils holds the table name at 0, the column list at 1 (used as both select list and
        // headers) and an optional batch size at 2.
        _strHeaders = pDBDetils[1];
		// A batch size of 11 is used unless a third element is given; Integer.parseInt throws
		// NumberFormatException if that element is not a number.
		int iBatchSize = 11;
		if (pDBDetils.length == 3) {
			iBatchSize = Integer.parseInt(pDBDetils[2]);
		}
        NGPickListListener objListener = null;
        StringBuffer sbQuery = new StringBuffer(50);
        // On Oracle the match ignores case through upper() and paging is given to
        // ORAPickListListener with the batch size. Other databases limit rows with "top N" and
        // match case as stored; for example table T, column C, value ab and batch 11 give Select
        // top 11 C From T Where C Like N'ab%'.
        if (ngfInstance.getWFDBType().equalsIgnoreCase("oracle")){
            sbQuery.append("Select * from ( select ");
            sbQuery.append(pDBDetils[1]);
            sbQuery.append(" from ");
            sbQuery.append(pDBDetils[0]);
            sbQuery.append(" Where upper(");
            sbQuery.append(pDBDetils[1]);
            sbQuery.append(") Like N'");
            // quotes are doubled so the value stays inside the literal
            sbQuery.append(pValue.toUpperCase().replace("'", "''"));
            sbQuery.append("%'");
    		objListener = new ORAPickListListener(this, sbQuery.toString(), iBatchSize,
    				pDBDetils[1], ngfInstance);
        }
        else{
            sbQuery.append("Select ");
            if (iBatchSize > 0)
                sbQuery.append("top " + iBatchSize + " ");
            sbQuery.append(pDBDetils[1]);
            sbQuery.append(" From ");
            sbQuery.append(pDBDetils[0]);
            sbQuery.append(" Where ");
            sbQuery.append(pDBDetils[1]);
            sbQuery.append(" Like N'");
            sbQuery.append(pValue == null ? null : pValue.replace("'", "''"));
            sbQuery.append("%'");
    		objListener = new DefaultNGPickList(this, sbQuery.toString(), 1,
    				pDBDetils[1], ngfInstance);
        }

		addPickListListener(objListener);
		initializeComponents();
		getContentPane().setBackground(compParent.getBackground());
		pnlPickList.setBackground(compParent.getBackground());
		setResizable(false);
		setLocationRelativeTo(compParent);
        // Here _bIsBatchingReq is still false, so the minimums are 200 by 310, and the controls
        // are laid out from exactly those values.
        setPreferredSize(_iMinWidth, _iMinHeight);
		setVisible(true);
	}

    /**
     * Builds the UI only: no listener is registered and the dialog is not shown, so the caller
     * adds listeners, sets any options, and then calls setVisible(true).
     */
    public PickList(JComponent compParent, String pHeaders, boolean pBatching, ngfrmbld ngfInstance) {
        super((java.awt.Frame) javax.swing.SwingUtilities
            .getAncestorOfClass(frameClass == null ? (frameClass = loadClass("java.awt.Frame")) : frameClass, (JApplet) ngfInstance
            .getAppletObject()), com.garlevel.formApplet.util.NGResourceMgr
            .getResourceString("FORM_APPLET", ngfInstance), true);
        setLayout(new BorderLayout());
        _ngForm = ngfInstance;
        _strHeaders = pHeaders;
        // Assigned before initializeComponents, so the Next/Previous visibility and the minimum
        // width follow this flag.
        _bIsBatchingReq = pBatching;
        _alPickListListeners = new ArrayList();
        initializeComponents();
        setResizable(false);
        setLocationRelativeTo(compParent);
    }

	/**
	 * The panel uses absolute positions (null layout) and sits in the BorderLayout centre, with
	 * the status label below it.
	 */
	private void initializeComponents() {
        _iMinWidth += 20;
		pnlPickList = new javax.swing.JPanel();
        pnlPickList.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlPickList.setPreferredSize(new Dimension(520,310));
		add(pnlPickList);
		pnlPickList.setLayout(null);

        lblStatus = new javax.swing.JLabel();
		add(lblStatus, BorderLayout.SOUTH);

        jLabel1 = new javax.swing.JLabel();
        jLabel1.setText(com.garlevel.formApplet.util.NGResourceMgr
                .getResourceString("LBL_LIST", _ngForm));
		jLabel1.setBounds(10, 20, 100, 30);
		pnlPickList.add(jLabel1);

        ctrlTable = new com.garlevel.formApplet.Controls.NGListView();
        StringTokenizer stColumns = new StringTokenizer(_strHeaders, ",");
        int iCol = 0;
        int iWidth = 100;
        // _strHeaders must hold at least one comma-separated name. Fewer than five columns share
        // 500 pixels, so two headers get 250 each; five or more get 100 each.
        if (stColumns.countTokens() < 5){
            iWidth = 500 / (stColumns.countTokens());
        }
        DefaultTableModel model = (DefaultTableModel)ctrlTable.getModel();
        while (stColumns.hasMoreTokens()) {
            model.addColumn(stColumns.nextToken());
        }
        // Each column gets its own TextAreaRenderer instance.
        for (int i = 0; i < ctrlTable.getColumnCount(); i++){
          javax.swing.table.TableColumn col = ctrlTable.getColumnModel().getColumn(i);
          col.setPreferredWidth(iWidth);
          com.garlevel.formApplet.model.TextAreaRenderer tableCellRenderer = new com.garlevel.formApplet.model.TextAreaRenderer();
          col.setCellRenderer(tableCellRenderer);
        }
		ctrlTable.setBounds(0, 0, 500, 215);
		ctrlTable.addMouseListener(this);
		ctrlTable.addKeyListener(this);

        jScrollPane1 = new JScrollPane();
        jScrollPane1.setPreferredSize(ctrlTable.getPreferredSize());
		jScrollPane1.setViewportView(ctrlTable);
		jScrollPane1.setBounds(10, 50, 500, 215);
		pnlPickList.add(jScrollPane1);

        btnOk = new javax.swing.JButton();
		btnOk.setText(NGResourceMgr.getResourceString(
				"BTN_OK", _ngForm));
		btnOk.setBounds(335, 270, 84, 24);
		btnOk.addActionListener(this);
		btnOk.addKeyListener(this);
		pnlPickList.add(btnOk);

        btnCancel = new javax.swing.JButton();
		btnCancel.setText(NGResourceMgr.getResourceString(
				"BTN_CANCEL", _ngForm));
		btnCancel.setBounds(425, 270, 84, 24);
		btnCancel.addActionListener(this);
		btnCancel.addKeyListener(this);
		pnlPickList.add(btnCancel);

        btnNext = new javax.swing.JButton();
		btnNext.setText(NGResourceMgr.getResourceString(
				"BTN_NEXT", _ngForm));
		btnNext.setBounds(245, 270, 84, 24);
		btnNext.setEnabled(false);
		btnNext.addActionListener(this);
		btnNext.addKeyListener(this);
		pnlPickList.add(btnNext);

        btnPrev = new javax.swing.JButton();
		btnPrev.setText(NGResourceMgr.getResourceString(
				"BTN_PREV", _ngForm));
		btnPrev.setBounds(155, 270, 84, 24);
		btnPrev.setEnabled(false);
		btnPrev.addActionListener(this);
		btnPrev.addKeyListener(this);
		pnlPickList.add(btnPrev);

        _iMinWidth += 180;
        // Batching adds 180 more pixels of minimum width for the paging buttons; without batching
        // those buttons are hidden.
        if (_bIsBatchingReq)
            _iMinWidth += 180;
        else {
            btnNext.setVisible(false);
            btnPrev.setVisible(false);
        }
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Closing the window is treated as Cancel, so listeners get btnCancel_Clicked just as they
        // would from the button.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                _bResult = false;
                actionPerformed(new ActionEvent(btnCancel,e.getID(), ""));
            }
        });
		// Sizes the dialog to the panel's 520 by 310 preferred size plus the status label.
		pack();
	}

    /**
     * Shrinks the main table to 300 pixels on the left, puts a second table with the same headers
     * on the right, and places the ">" (add) and "X" (remove) buttons between them.
     */
    private void updateUIForMultiSelect(){
        javax.swing.JLabel jLabel2 = new javax.swing.JLabel();
        jLabel2.setText("Selected Items:");
        jLabel2.setBounds(360, 20, 100, 30);
        pnlPickList.add(jLabel2);

        ctrlSelTable = new com.garlevel.formApplet.Controls.NGListView();
        int iWidth = 75;
        // ctrlTable needs at least one column. Fewer than five columns share 300 pixels (three get
        // 100 each); otherwise each gets 75, and the main table's columns get the same width.
        if (ctrlTable.getColumnCount() < 5){
            iWidth = 300 / (ctrlTable.getColumnCount());
        }
        DefaultTableModel model = (DefaultTableModel)ctrlSelTable.getModel();
        for (int i = 0; i < ctrlTable.getColumnCount(); i++){
          model.addColumn(ctrlTable.getColumnModel().getColumn(i).getHeaderValue());
        }
        for (int i = 0; i < ctrlSelTable.getColumnCount(); i++){
          javax.swing.table.TableColumn col = ctrlSelTable.getColumnModel().getColumn(i);
          col.setPreferredWidth(iWidth);
          // Index i is valid for ctrlTable because the second table was just given exactly its
          // column count.
          ctrlTable.getColumnModel().getColumn(i).setPreferredWidth(iWidth);        
          com.garlevel.formApplet.model.TextAreaRenderer tableCellRenderer = new com.garlevel.formApplet.model.TextAreaRenderer();
          col.setCellRenderer(tableCellRenderer);
        }
		ctrlSelTable.setBounds(0, 0, 300, 215);
		ctrlSelTable.addMouseListener(this);
		ctrlSelTable.addKeyListener(this);

        jsSelTable = new JScrollPane();
        jsSelTable.setPreferredSize(ctrlSelTable.getPreferredSize());
		jsSelTable.setViewportView(ctrlSelTable);
		jsSelTable.setBounds(360, 50, 300, 215);
		pnlPickList.add(jsSelTable);

        ctrlTable.setBounds(0, 0, 300, 215);
        jScrollPane1.setBounds(10, 50, 300, 215);

        btnSel = new javax.swing.JButton();
        btnSel.setText(">");
        btnSel.setBounds(312, 125, 45, 30);
        btnSel.addActionListener(this);
        btnSel.addKeyListener(this);
        pnlPickList.add(btnSel);

        btnRem = new javax.swing.JButton();
        btnRem.setText("X");
		btnRem.setBounds(312, 170, 45, 30);
		btnRem.addActionListener(this);
		btnRem.addKeyListener(this);
		pnlPickList.add(btnRem);
        pnlPickList.setPreferredSize(new Dimension(900,310));
        // jsSelTable is now set, so setPreferredSize leaves the table bounds alone and only
        // re-places the buttons for the wider 675 by 390 dialog.
        setPreferredSize(675, 390);
    }

	public void actionPerformed(ActionEvent e) {
		// A wait cursor is shown while listeners run and is reset to the default at the end of
		// this method.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (_alPickListListeners.size() > 0) {
            NGEvent objEvent = new NGEvent(this, e.getID());
            if (e.getSource() == btnOk) {
                for (int iCount = 0; iCount < _alPickListListeners.size(); iCount++) {
                    {
                        // The flag is set before each OK listener runs, so listeners that query
                        // the selection see OK as pressed.
                        _bResult = true;
                        // Each listener call is wrapped on its own, so one listener's exception is
                        // printed and the rest still run.
                        try {
                            NGPickListListener objListener = (NGPickListListener) _alPickListListeners
                                    .get(iCount);
                            if (objListener != null) {
                                objListener.btnOk_Clicked(objEvent);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else if (e.getSource() == this) {
                for (int iCount = 0; iCount < _alPickListListeners.size(); iCount++) {
                    try {
                        NGPickListListener objListener = (NGPickListListener) _alPickListListeners
                                .get(iCount);
                        if (objListener != null) {
                            objListener.NGPickList_Loading(objEvent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (e.getSource() == btnCancel) {
                for (int iCount = 0; iCount < _alPickListListeners.size(); iCount++) {
                    {
                        _bResult = false;
                        try {
                            NGPickListListener objListener = (NGPickListListener) _alPickListListeners
                                    .get(iCount);
                            if (objListener != null) {
                                objListener.btnCancel_Clicked(objEvent);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else if (e.getSource() == btnNext) {
                for (int iCount = 0; iCount < _alPickListListeners.size(); iCount++) {
                    try {
                        NGPickListListener objListener = (NGPickListListener) _alPickListListeners
                                .get(iCount);
                        if (objListener != null) {
                            objListener.btnNext_Clicked(objEvent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (e.getSource() == btnPrev) {
                for (int iCount = 0; iCount < _alPickListListeners.size(); iCount++) {
                    try {
                        NGPickListListener objListener = (NGPickListListener) _alPickListListeners
                                .get(iCount);
                        if (objListener != null) {
                            objListener.btnPrev_Clicked(objEvent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (e.getSource() == ctrlTable) {
                for (int iCount = 0; iCount < _alPickListListeners.size(); iCount++) {
                    try {
                        NGPickListListener objListener = (NGPickListListener) _alPickListListeners
                                .get(iCount);
                        if (objListener != null) {
                            objListener.tblPickList_SelectionChanged(objEvent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (e.getSource() == btnSel) {
                Vector vectRows = ((DefaultTableModel) ctrlTable.getModel())
                        .getDataVector();
                Vector vectSelRows = ((DefaultTableModel) ctrlSelTable
                        .getModel()).getDataVector();
                if (vectRows != null) {
                    int iSelIndexes[] = ctrlTable.getSelectedRows();
                    for (int i = 0; i < iSelIndexes.length; i++) {
                        Vector vectData = (Vector) vectRows.get(iSelIndexes[i]);
                        // Vector.contains compares rows element by element, so a row already added
                        // is reselected instead of duplicated; setRowSelectionInterval replaces
                        // the selection, so only the last such row stays selected.
                        if (vectSelRows != null
                                && (vectSelRows.contains(vectData))) {
                            int iIndex = vectSelRows.indexOf(vectData);
                            ctrlSelTable.setRowSelectionInterval(iIndex, iIndex);
                        } else {
                            ((DefaultTableModel) ctrlSelTable.getModel())
                                    .addRow(new Vector(vectData));
                        }
                    }
                }
            } else if (e.getSource() == btnRem) {
                int iSelIndexes[] = ctrlSelTable.getSelectedRows();
                // Rows are removed from the highest index down so earlier removals don't shift
                // rows still to be removed; for selected rows 1 and 3, row 3 goes first, then row
                // 1.
                java.util.Arrays.sort(iSelIndexes);
                for (int i = iSelIndexes.length - 1; i >= 0; i--) {
                    ((DefaultTableModel) ctrlSelTable.getModel())
                            .removeRow(iSelIndexes[i]);
                }
            } else if (e.getSource() == _btnSearch) {
                for (int iCount = 0; iCount < _alPickListListeners.size(); iCount++) {
                    try {
                        NGPickListListener objListener = (NGPickListListener) _alPickListListeners
                                .get(iCount);
                        if (objListener != null) {
                            objListener.btnSearch_Clicked(objEvent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Returns the first column of the first selected row, as text, only after OK; it returns ""
	 * after Cancel or when no row is selected.
	 */
	public String getSelectedValue() {
		if (_bResult) {
			int iSelectedrow = ctrlTable.getSelectedRow();
			if (iSelectedrow != -1) {
				return ctrlTable.getValueAt(iSelectedrow, 0).toString();
			}
		}
		return "";
	}


    /**
     * Does not check whether OK was pressed. In multi-select mode it returns every row of the
     * selected-items table; otherwise it returns the main table's selected rows, each as a list of
     * all its column values.
     */
    public ArrayList getSelectedData(){
        ArrayList alRows = null;
        if (ctrlTable.getSelectionModel().getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION){
            Vector vectRows = ((DefaultTableModel)ctrlSelTable.getModel()).getDataVector();
            if (vectRows != null && vectRows.size() > 0){
                alRows = new ArrayList(vectRows.size());
                for (int i=0; i < vectRows.size(); i++){
                    ArrayList alRow = new ArrayList((Vector)vectRows.get(i));
                    alRows.add(alRow);
                }
                return alRows;
            }
        }
        else{
          int selectedrows[] = ctrlTable.getSelectedRows();
          if (selectedrows != null && selectedrows.length > 0){
              alRows = new ArrayList(selectedrows.length);
              for (int iRow=0; iRow < selectedrows.length; iRow++){
                  ArrayList alRow = new ArrayList(ctrlTable.getColumnCount());
                  for (int iCol=0; iCol < ctrlTable.getColumnCount(); iCol++){
                      alRow.add(ctrlTable.getValueAt(selectedrows[iRow],iCol));
                  }
                  alRows.add(alRow);
              }
              return alRows;
          }
        }
        // Reached with null when there is nothing to return.
        return alRows;
    }

	public boolean isOkPressed() {
		return _bResult;
	}

    /**
     * Runs the query through the form, raising the cache flag first when caching is on, and fills
     * the table with the result.
     */
    public boolean populateData(String pQuery, int pColCount){
        if (_bFromCache){
            _ngForm.setCacheFlag(1);
        }
        Vector vectData = _ngForm.ExecuteSelectQuery(pQuery);
        return populateData(vectData);
    }

	// removes the last 'rows' rows of the model
	private void ClearData(DefaultTableModel model, int rows) {
		// Removing at the same index repeatedly works because each removal shifts later rows up.
		// With 10 rows and rows = 3, index 7 is removed three times, leaving rows 0 to 6. Failures
		// are ignored.
		int iRowcount = model.getRowCount();
		for (int i = 1; i <= rows; i++) {
			try {
				model.removeRow(iRowcount - rows);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * AWT sends a count-1 click before a count-2 click, so a double-click first reports a
	 * selection change and then acts.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			// In multi-select mode a double-click moves a row: from the main table it adds it,
			// from the selected table it removes it. Otherwise it acts as OK.
			if (ctrlTable.getSelectionModel().getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION){
                if (e.getSource() == ctrlTable)
                    actionPerformed(new ActionEvent(btnSel,e.getID(),""));
                else if (e.getSource() == ctrlSelTable)
                    actionPerformed(new ActionEvent(btnRem,e.getID(),""));
            }
            else
    			actionPerformed(new ActionEvent(btnOk, e.getID(), ""));
		} else {
            // Single clicks keep their own source; only the main table has a matching branch in
            // actionPerformed.
            actionPerformed(new ActionEvent(e.getSource(), e.getID(), ""));
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			// Enter in either table acts as OK. The event is consumed so the table's own Enter
			// handling does not also move the selection.
			if (e.getSource() instanceof javax.swing.JTable) {
                actionPerformed(new ActionEvent(btnOk, e.getID(), ""));
                e.consume();
            } else {
				// Enter on a focused button is dispatched as that button's action.
				actionPerformed(new ActionEvent(e.getSource(), e.getID(), ""));
			}
			break;
		case KeyEvent.VK_ESCAPE:
			_bResult = false;
			actionPerformed(new ActionEvent(btnCancel, e.getID(), ""));
			break;
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

    /**
     * Width and height are first raised to the minimums. With width 520, height 310 and batching
     * on, Cancel lands at x 420, OK at 330, Next at 240 and Previous at 150, all at y 200.
     */
    public void setPreferredSize(int pWidth, int pHeight){
       
   	 pWidth = (pWidth >= _iMinWidth) ? pWidth : _iMinWidth;
   	 pHeight = (pHeight >= _iMinHeight) ? pHeight : _iMinHeight;
	 pnlPickList.setPreferredSize(new Dimension(pWidth,pHeight));
	 // Only the single-table layout stretches the table, to width-25 by height-165; the two-table
	 // layout keeps the bounds set in updateUIForMultiSelect.
	 if (jsSelTable == null){
		 ctrlTable.setBounds(10, 50, pWidth-25, pHeight-165);
		 jScrollPane1.setBounds(10, 50, pWidth-25, pHeight-165);
	 }        
	 btnCancel.setBounds(pWidth-100, pHeight-110, 84, 24);
	 btnOk.setBounds(btnCancel.getX()-90, pHeight-110, 84, 24);
	 if (_bIsBatchingReq && jsSelTable == null) {
         btnNext.setBounds(btnOk.getX()-90, pHeight-110, 84, 24);
         btnPrev.setBounds(btnNext.getX()-90, pHeight-110, 84, 24);
	 }   
	 else{
		 // Otherwise Next is right-aligned with the table's right edge: a 300-wide table at x 10
		 // puts Next at 226 and Previous at 136.
		 btnNext.setBounds(jScrollPane1.getX()+ctrlTable.getWidth() - btnNext.getWidth(), pHeight-110, 84, 24);
		 btnPrev.setBounds(btnNext.getX()-90, pHeight-110, 84, 24);
	 }   
     // Sizes the whole dialog, not just the panel, to the clamped values.
     setSize(pWidth, pHeight);       
	}

    /**
     * Only sets the flag, which setPreferredSize reads; once initializeComponents has run it no
     * longer changes button visibility or the minimum width.
     */
    public void setBatching(boolean pVal){
       _bIsBatchingReq = pVal; 	
    }
    
    public void setBackColor(Color pBackCol){
       getContentPane().setBackground(pBackCol);
       pnlPickList.setBackground(pBackCol);
    }
    
   public void addPickListListener(NGPickListListener pListener){
       _alPickListListeners.add(pListener);
   }
   
   public void removePickListListener(NGPickListListener pListener){
       _alPickListListeners.remove(pListener);
   }
   
   /**
    * On show, the loading event (source this, id 1) goes to listeners before super.setVisible,
    * which blocks for this modal dialog. Hiding fires nothing.
    */
   public void setVisible(boolean pVal){
        _bVisible = pVal;
        if (_bVisible){
          actionPerformed(new ActionEvent(this, 1,""));
        }
        super.setVisible(_bVisible);
   }
   
   public void enableButton(String pButton, boolean pVal){
        // Button names match case-insensitively; null, blank or unknown names are ignored, and
        // Search is not handled here.
        if (pButton != null && pButton.trim().length() > 0){
            if (pButton.equalsIgnoreCase("Next"))
                btnNext.setEnabled(pVal);
            else if (pButton.equalsIgnoreCase("Previous"))
                btnPrev.setEnabled(pVal);
            else if (pButton.equalsIgnoreCase("Ok"))
                btnOk.setEnabled(pVal);
            else if (pButton.equalsIgnoreCase("Cancel"))
                btnCancel.setEnabled(pVal);
        }
   }
   
   public void setStatus(String pStatus){
       lblStatus.setText(pStatus);
   }    
    
   /**
    * Returns null for any failure, such as an index out of range or an empty cell.
    */
   public String getValueAt(int pRow, int pCol){
       
       try{
           return ctrlTable.getValueAt(pRow, pCol).toString();
       } catch (Exception ex){
       }
       return null;
   }
   
   public int getRecordFetchedInBatch(){
       return _iRecordFetched;
   }
   
   /**
    * Passing true switches to multi-row selection and builds the selected-items table; passing
    * false only sets single-row selection.
    */
   public void setMultiSelect(boolean pValue){
       if (pValue){
            ctrlTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            updateUIForMultiSelect();
       }
       else{
            
         ctrlTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       }
   } 

   /**
    * Reuses the table's rows: it removes any surplus from the end, appends empty rows as needed,
    * then overwrites cells. With 11 rows shown and 4 arriving, 7 rows are removed and 4 are
    * rewritten.
    */
   public boolean populateData(java.util.Collection pData){
         boolean bReplayed = false;
		if (pData != null && pData.size() > 0) {
			try {
				ctrlTable.clearSelection();
				Object[] objRows = (Object[]) pData.toArray();
				_iRecordFetched = objRows.length;
				DefaultTableModel model = (DefaultTableModel) ctrlTable.getModel();
				if (ctrlTable.getRowCount() > objRows.length) {
					ClearData(model,ctrlTable.getRowCount()-objRows.length);
				}
				for (int iRow = 0; iRow < objRows.length; iRow++) {
					if (iRow >= ctrlTable.getRowCount()) {
						java.util.Vector rowData = new java.util.Vector();
						model.addRow(rowData);
					}
					// Each element should be a Collection of column values. Other or null elements
					// leave that row's cells as they were, so an appended row stays empty.
					if (objRows[iRow] != null
							&& objRows[iRow] instanceof java.util.Collection) {
						Object[] objCols = ((java.util.Collection) objRows[iRow]).toArray();
						for (int iCol = 0; iCol < ctrlTable.getColumnCount(); iCol++) {
							// Missing or null values become "", and values beyond the table's
							// column count are ignored.
							if (iCol < objCols.length
									&& objCols[iCol] != null) {
                                 ctrlTable.setValueAt(objCols[iCol], iRow, iCol);
							} else {
                                 ctrlTable.setValueAt("", iRow,iCol);
							}
						}
					}
				}
                return true;
			} catch (Exception ex) {
				// Empty data or a failure returns false, disables both paging buttons and resets
				// the fetched count to 0, leaving the current rows in place.
				btnPrev.setEnabled(false);
				btnNext.setEnabled(false);
			}
		} else {
			btnPrev.setEnabled(false);
			btnNext.setEnabled(false);
		}
		_iRecordFetched = 0;
		return bReplayed;
   }

   /**
    * Indexes outside the main table's columns are ignored; the selected-items table is never
    * resized here.
    */
   public void setColumnWidth(int pIndex, int pWidth){
       if (pIndex >= 0 && pIndex < ctrlTable.getColumnCount()){
          javax.swing.table.TableColumn col = ctrlTable.getColumnModel().getColumn(pIndex);
          col.setPreferredWidth(pWidth);
       }
   }

   public void setCacheEnable(boolean pValue){
        _bFromCache = pValue;
   }

   public void setCellSelectionEnabled(boolean pEnable){
       ctrlTable.setCellSelectionEnabled(pEnable);
       if (ctrlSelTable != null)
            ctrlSelTable.setCellSelectionEnabled(pEnable);
   }
   
   /**
    * Sets the mnemonic only if the key's character occurs in the button text. indexOf matches the
    * exact character code, so key 'N' on "Next" underlines index 0. Search resolves to null until
    * setSearchEnable has run, and the method then returns.
    */
   public void setButtonHotKey(String pButton, int pKey){
      JButton objButton = null;
      if (pButton != null && pButton.trim().length() > 0){
          if (pButton.equalsIgnoreCase("Next"))
              objButton = btnNext;
          else if (pButton.equalsIgnoreCase("Previous"))
              objButton = btnPrev;
          else if (pButton.equalsIgnoreCase("Ok"))
              objButton = btnOk;
          else if (pButton.equalsIgnoreCase("Cancel"))
              objButton = btnCancel;
          else if (pButton.equalsIgnoreCase("Search"))
              objButton = _btnSearch;
          if (objButton == null)
              return;
                    
          String strText = objButton.getText();
          int iCharIndex = strText.indexOf(pKey);
          if (iCharIndex != -1){
              objButton.setMnemonic(pKey);
              objButton.setDisplayedMnemonicIndex(iCharIndex);
          }
      }
   }

   public void setSearchEnable(boolean pEnable){
       // The filter field and Search button are created once, on the first call, and afterwards
       // only shown or hidden.
       if (_tbxFilter == null){
               _tbxFilter = new JTextField();
               _tbxFilter.setBounds(70, 23, 350, 24);
               pnlPickList.add(_tbxFilter);
               _btnSearch = new JButton("Search");
               _btnSearch.setBounds(430, 23, 80, 24);
               _btnSearch.addActionListener(this);
               pnlPickList.add(_btnSearch);
           }
       if (pEnable)
           jLabel1.setText("Filter on:");
       else
           jLabel1.setText(com.garlevel.formApplet.util.NGResourceMgr
                .getResourceString("LBL_LIST", _ngForm));

       _tbxFilter.setVisible(pEnable);
       _tbxFilter.setEnabled(pEnable);
       _btnSearch.setVisible(pEnable);
       _btnSearch.setEnabled(pEnable);
   }

   /**
    * Returns null until setSearchEnable has been called at least once.
    */
   public String getSearchFilterValue(){
      return (_tbxFilter != null) ? _tbxFilter.getText():null;
   }

    /**
     * Removes every row, using ClearData with the full row count.
     */
    public void clearData(){
        DefaultTableModel model = (DefaultTableModel) ctrlTable.getModel();
        if (ctrlTable.getRowCount() > 0) {
            ClearData(model, ctrlTable.getRowCount());
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the super(...) calls
     * that use it need no handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
