// Stand-in for the management console's process flow diagram renderer (outside code, not available here).
package com.ralnoro.graphics.components.pfd;

import java.awt.Rectangle;

import javax.swing.Icon;

/**
 * A box of a process flow diagram: an icon and a title at a place of its view.
 */
public class PFDNode
{
	public static final int WIDTH = 140;
	public static final int HEIGHT = 36;

	private String m_title;
	private Icon m_icon;
	private int m_x;
	private int m_y;
	private PFDView m_view;

	/**
	 * @param title the text shown in the box
	 * @param icon the icon shown in the box, or null
	 */
	public PFDNode(String title, Icon icon)
	{
		m_title = title;
		m_icon = icon;
	}

	public String getTitleText()
	{
		return m_title;
	}

	/**
	 * Sets the text shown in the box and draws it again.
	 * @param text the text
	 */
	public void setTitleText(String text)
	{
		m_title = text;
		if (m_view != null)
			m_view.repaint();
	}

	public Icon getIcon()
	{
		return m_icon;
	}

	/**
	 * The view showing the node.
	 * @return the view, or null when the node is not shown
	 */
	public PFDView getView()
	{
		return m_view;
	}

	void setView(PFDView view)
	{
		m_view = view;
	}

	/**
	 * Moves the box.
	 * @param x left side
	 * @param y top side
	 */
	public void setLocation(int x, int y)
	{
		m_x = Math.max(0, x);
		m_y = Math.max(0, y);
	}

	public Rectangle getBounds()
	{
		return new Rectangle(m_x, m_y, WIDTH, HEIGHT);
	}
}
