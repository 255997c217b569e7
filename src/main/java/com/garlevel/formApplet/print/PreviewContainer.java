/*
 * Lays out its children top to bottom at their preferred sizes, each one centred across the
 * panel's width. getPreferredSize adds up the same gaps and heights that doLayout steps through,
 * so the size it reports always matches the stack that doLayout builds.
 */
package com.garlevel.formApplet.print;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Holds the PagePreview pages of the print dialog, one below the other and centred, at their
 * preferred sizes.
 */
public class PreviewContainer extends JPanel
{
	protected static final int H_GAP = 16;
	protected static final int V_GAP = 10;

	public PreviewContainer()
	{
		// With a null layout manager, doLayout below is the only thing that places the children.
		super(null);
		setBackground(Color.gray);
	}

	public Dimension getPreferredSize()
	{
		int iWidth = 0;
		int iHeight = V_GAP;
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			Dimension dim = comps[i].getPreferredSize();
			iWidth = Math.max(iWidth, dim.width);
			iHeight += dim.height + V_GAP;
		}
		Insets ins = getInsets();
		return new Dimension(iWidth + 2 * H_GAP + ins.left + ins.right, iHeight + ins.top + ins.bottom);
	}

	public void doLayout()
	{
		Insets ins = getInsets();
		int iY = ins.top + V_GAP;
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			Dimension dim = comps[i].getPreferredSize();
			// Centres the child, but never starts it left of the inset plus H_GAP. For example, a
			// 600-wide page in a 500-wide panel with no insets gets x = max(16, -50) = 16, so it
			// runs past the right edge instead of being cut off on the left.
			int iX = Math.max(ins.left + H_GAP, (getWidth() - dim.width) / 2);
			comps[i].setBounds(iX, iY, dim.width, dim.height);
			iY += dim.height + V_GAP;
		}
	}
}
