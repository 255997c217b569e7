package com.garlevel.formApplet.model;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * A small triangular arrow: the sort state of a list-view column header, the drop button of the
 * combo and the date picker, and the month buttons of the calendar. The first edge colour draws
 * the lit side, the second the shaded side, the third fills it.
 */
public class NGSortArrowIcon implements Icon
{
	public static final int UP = 0;
	public static final int DOWN = 1;
	public static final int RIGHT = 2;
	public static final int LEFT = 3;

	private static final int DEFAULT_SIZE = 7;

	private Color _colEdge1;
	private Color _colEdge2;
	private Color _colFill;
	private int _iSize;
	private int _iDirection;

	public NGSortArrowIcon(Color pEdge1, Color pEdge2, Color pFill, int pSize, int pDirection)
	{
		_colEdge1 = pEdge1;
		_colEdge2 = pEdge2;
		_colFill = pFill;
		_iSize = pSize;
		_iDirection = pDirection;
	}

	/**
	 * A raised arrow is lit on its upper side, a sunken one on its lower side; a pressed one is
	 * filled dark.
	 */
	public NGSortArrowIcon(int pDirection, boolean pRaised, boolean pPressed)
	{
		this(pRaised ? UIManager.getColor("controlLtHighlight") : UIManager.getColor("controlDkShadow"),
			pRaised ? UIManager.getColor("controlDkShadow") : UIManager.getColor("controlLtHighlight"),
			pPressed ? UIManager.getColor("controlDkShadow") : UIManager.getColor("controlShadow"),
			DEFAULT_SIZE, pDirection);
	}

	public int getIconWidth()
	{
		return _iSize;
	}

	public int getIconHeight()
	{
		return _iSize;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		int[] iX;
		int[] iY;
		int s = _iSize - 1;
		int m = s / 2;
		switch (_iDirection)
		{
			case UP:
				iX = new int[] { x + m, x + s, x };
				iY = new int[] { y, y + s, y + s };
				break;
			case RIGHT:
				iX = new int[] { x + s, x, x };
				iY = new int[] { y + m, y + s, y };
				break;
			case LEFT:
				iX = new int[] { x, x + s, x + s };
				iY = new int[] { y + m, y, y + s };
				break;
			default:
				iX = new int[] { x + m, x, x + s };
				iY = new int[] { y + s, y, y };
				break;
		}
		Color colOld = g.getColor();
		g.setColor(_colFill);
		g.fillPolygon(iX, iY, 3);
		g.setColor(_colEdge1);
		g.drawLine(iX[0], iY[0], iX[1], iY[1]);
		g.setColor(_colEdge2);
		g.drawLine(iX[1], iY[1], iX[2], iY[2]);
		g.drawLine(iX[2], iY[2], iX[0], iY[0]);
		g.setColor(colOld);
	}
}
