package com.ralnoro.scheduler.visuals.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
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

	/**
	 * The size of the largest visible button.
	 * @param parent the container of the buttons
	 * @return the size each button gets
	 */
	private Dimension __buttonSize(Container parent)
	{
		MaxDimension dim = new MaxDimension(0, 0);
		for (Component comp : parent.getComponents())
		{
			if (comp.isVisible())
				dim.max(comp.getPreferredSize());
		}
		return dim;
	}

	/**
	 * The number of visible buttons.
	 * @param parent the container of the buttons
	 * @return the count
	 */
	private int __visibleCount(Container parent)
	{
		int count = 0;
		for (Component comp : parent.getComponents())
		{
			if (comp.isVisible())
				count++;
		}
		return count;
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Dimension button = __buttonSize(parent);
		int count = __visibleCount(parent);
		int length = (count == 0) ? 0 : count * ((m_iOrientation == 0) ? button.width : button.height) + (count - 1) * m_iGap;
		Insets insets = parent.getInsets();
		if (m_iOrientation == 0)
			return new Dimension(length + insets.left + insets.right, button.height + insets.top + insets.bottom);
		return new Dimension(button.width + insets.left + insets.right, length + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Dimension button = __buttonSize(parent);
		Insets insets = parent.getInsets();
		int x = insets.left;
		int y = insets.top;
		for (Component comp : parent.getComponents())
		{
			if (!comp.isVisible())
				continue;
			comp.setBounds(x, y, button.width, button.height);
			if (m_iOrientation == 0)
				x += button.width + m_iGap;
			else
				y += button.height + m_iGap;
		}
	}
}
