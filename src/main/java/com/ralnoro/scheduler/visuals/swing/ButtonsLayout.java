package com.ralnoro.scheduler.visuals.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out a row or a column of buttons of equal size.
 */
public class ButtonsLayout implements LayoutManager
{
	private int m_iOrientation;
	private int m_iGap;

	/**
	 * Creates the layout.
	 * @param orientation 0 for a row of buttons, 1 for a column
	 * @param gap the space between two buttons
	 */
	public ButtonsLayout(int orientation, int gap)
	{
		m_iOrientation = orientation;
		m_iGap = gap;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		throw new UnsupportedOperationException("pending");
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		throw new UnsupportedOperationException("pending");
	}

	public void layoutContainer(Container parent)
	{
		throw new UnsupportedOperationException("pending");
	}
}
