package com.garlevel.formApplet.Controls;

import com.garlevel.formApplet.Controls.borders.BorderFactory;
import com.garlevel.formApplet.plaf.formx.GradientPainter;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The HeaderPanel is used by ctrlPanel to provide a caption to the panel. This
 * is also used by the ctrlRepeater as a collection dialog to provide add/del
 * operations on the rows of the repeater.
 * <p>
 * It has two modes, it either acts as a caption alone, or acts as a collection
 * dialog.
 * </p>
 * <p>
 * When used as a caption, it provides various modes of display of the caption
 * inside a collapsible panel as follows.
 * 
 * <ul>
 * <li>Caption text is displayed at the left of the panel.</li>
 * <li>A small arrow image is displayed on the right of the header to toggle the
 * children in the panel.</li>
 * <li>The panel collapses or expands on a click of the header.</li>
 * </ul>
 * <p>
 * </p>
 * <p>
 * When used a collection dialog, it provides various modes of operation on the
 * children of the panel as follows.
 * 
 * <ul>
 * <li>Add and Remove links are shown in the header to operate on the rows of
 * the parent.</li>
 * <li>A small arrow image is displayed on the right of the header to toggle the
 * children in the panel.</li>
 * <li>The panel collapses or expands on a click of the header.</li>
 * </ul>
 * </p>
 */
public class HeaderPanel extends JPanel
{
	private String _strTitle; // Title of the panel
	private Thread _objTogglerThread; // Toggler thread

	private final int OFFSET = 10; // Offset of the text from both left and
									// right
									// edges
	private final int PAD = 12; // Padding for the right image

	private ctrlPanel _objParPanel; // Parent panel
	private JComponent _compDel;

	/**
	 * Creates the header panel with the given parent and text.
	 * 
	 * @param pParent parent of the header
	 * @param pText caption to use for the panel
	 */
	public HeaderPanel(ctrlPanel pParent, String pText)
	{
		// TRAILING alignment places the Add and Remove links at the trailing edge, opposite the
		// title, which paintComponent draws OFFSET pixels from the leading edge.
		FlowLayout objLayout = new FlowLayout(FlowLayout.TRAILING);
		objLayout.setVgap(0);

		setLayout(objLayout);
		setOpaque(false);
		setName("Header_" + pText);
		setComponentOrientation(ComponentOrientation.getOrientation(getLocale()));

		_strTitle = pText;
		_objParPanel = pParent;

		setBorder(BorderFactory.createRoundedBorder(1));

		addMouseListener(new MouseAdapter()
		{
			/*
			 * Adding MouseListener to toggle the state of the panel by calling
			 * executeEventHandler method and in the end it calls toggleState
			 * method to collapse/expand the panel
			 * 
			 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
			 */
			public void mouseClicked(MouseEvent e)
			{
				// Clicks are ignored while an earlier toggle thread is still running, so a double
				// click cannot start two toggles at once.
				if (null != _objTogglerThread && _objTogglerThread.isAlive())
					return;

				// The event is raised before the toggle, so its name reflects the state the panel
				// is about to enter.
				executeEventHandler();

				_objTogglerThread = new Thread()
				{
					public void run()
					{
						toggleState();
					}
				};

				// Daemon, so an unfinished toggle never keeps the JVM alive.
				_objTogglerThread.setDaemon(true);
				_objTogglerThread.start();
			}
		});
	}

	/**
	 * Executes the event by checking the parent's minimized state. If
	 * the panel is minimized it calls the ProcessEvent method with EXPANDED
	 * string else if panel is expanded/maximized to call the same ProcessEvent
	 * method with COLLAPSED string.
	 */
	public void executeEventHandler()
	{
		// A minimized panel sends "EXPANDED", because this runs before the toggle and names the
		// coming state, not the current one.
		if (_objParPanel.isMinimized())
			_objParPanel.ProcessEvent("EXPANDED");
		else
			_objParPanel.ProcessEvent("COLLAPSED");
	}

	/**
	 * Toggles the state of the parent panel unless its state is locked.
	 */
	public void toggleState()
	{
		// A locked panel stays as it is, but the click handler has already sent the EXPANDED or
		// COLLAPSED event by then.
		if (_objParPanel.isLockState())
			return;

		requestFocus();
		_objParPanel.toggleState();
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;

		GradientPainter.getPainter().drawVerticalGradient(
			g2,
			0.2F,
			0.08f,
			getBackground().brighter(),
			getBackground().brighter().brighter(),
			getBackground(),
			getWidth(),
			getHeight());

		int iSize = 6;
		boolean bRightToLeft = !(getComponentOrientation().isLeftToRight());

		// Drawing the directional arrow and setting its color
		try
		{
		// The arrow sits PAD pixels in from the right edge, or PAD from the left in right-to-left
		// layouts. For example, a width of 200 gives x 188.
		int iImgX = getWidth() - PAD;
		// This centres the 6-pixel arrow vertically. For example, a height of 20 gives y 7.
		int iImgY = (getHeight() - iSize) / 2;

		if (bRightToLeft)
			iImgX = PAD;

		g2.setColor(getBackground().darker());
		if (_objParPanel.isMinimized())
		{
			GradientPainter.getPainter().drawDownArrow(iImgX, iImgY, iSize, g2);
		}
		else
		{
			GradientPainter.getPainter().drawUpArrow(iImgX, iImgY + iSize, iSize, g2);
		}
		}
		catch (Exception ex)
		{
		}
		// Setting font to headertitle
		g2.setFont(getParent().getFont());
		g2.setColor(getParent().getForeground());

		FontRenderContext frc = g2.getFontRenderContext();
		LineMetrics lm = getParent().getFont().getLineMetrics(_strTitle, frc);
		float height = lm.getAscent() + lm.getDescent();
		// The baseline centres the ascent-plus-descent block. For example, height 24, ascent 11
		// and descent 3 give (24 + 14) / 2 - 3 = 16.
		float x = OFFSET, y = (getHeight() + height) / 2 - lm.getDescent();

		// In right-to-left layouts the title ends OFFSET pixels from the right edge.
		if (bRightToLeft)
			x = getWidth() - OFFSET - g2.getFontMetrics().stringWidth(_strTitle);

		// Drawing Title String
		g2.drawString(_strTitle, x, y);
	}

	/**
	 * Sets the title shown in the header.
	 */
	public void setTitle(String pTitle)
	{
		_strTitle = pTitle;
	}

	/**
	 * Enables the addition functionality on the panel header.
	 */
	public void enableAddOperation()
	{
		addControl("Add");
	}

	/**
	 * Enables the deletion functionality on the panel header.
	 */
	public void enableDelOperation()
	{
		// Remove starts disabled. getDelComponent exposes it so it can be enabled, and the click
		// handler disables it again after each removal.
		_compDel = addControl("Remove");
		_compDel.setEnabled(false);
	}

	/**
	 * Helper function to create a label control which can be used to add operations.
	 * 
	 * @param pCaption the caption to use for the control
	 * @return the created label
	 */
	private JComponent addControl(String pCaption)
	{
		ctrlLabel lblControl = new ctrlLabel();
		lblControl.setOpaque(false);

		// This reuses the parent font's attributes with underline added, so the labels look like
		// links.
		Map attributes = getParent().getFont().getAttributes();
		attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		Font font = new Font(attributes);

		lblControl.setFont(font);
		lblControl.setForeground(Color.BLUE);
		lblControl.setText(pCaption);
		lblControl.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblControl.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getSource() instanceof ctrlLabel)
				{
					ctrlLabel objLabel = (ctrlLabel) e.getSource();
					if (objLabel.getText().equalsIgnoreCase("Add"))
					{
						// Add and Remove cast the parent panel to ctrlRepeater, so these
						// operations only work when the header belongs to a ctrlRepeater.
						ctrlRepeater objRepeater = (ctrlRepeater) _objParPanel;
						objRepeater.addRow();
						objRepeater.refresh();
					}
					if (objLabel.getText().equalsIgnoreCase("Remove"))
					{
						// A disabled label still receives mouse clicks, so the enabled state has
						// to be checked here.
						if (!objLabel.isEnabled())
							return;

						ctrlRepeater objRepeater = (ctrlRepeater) _objParPanel;
						objRepeater.removeRow(objRepeater.getSelectedRowIndex());
						// The label is disabled after a removal, so a second click cannot remove
						// another row until it is enabled again.
						objLabel.setEnabled(false);
						objRepeater.refresh();
					}
				}
			}
		});

		add(lblControl);
		return lblControl;
	}

	public Insets getInsets()
	{
		Insets objInsets = super.getInsets();
		// The right inset is always PAD, whatever the border reports, which keeps the laid-out
		// links clear of the arrow.
		objInsets.right = PAD;

		return objInsets;
	}
	
	public JComponent getDelComponent()
	{
		return _compDel;
	}
}
