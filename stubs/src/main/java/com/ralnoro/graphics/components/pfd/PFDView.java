// Stand-in for the management console's process flow diagram renderer (outside code, not available here).
package com.ralnoro.graphics.components.pfd;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Draws nodes as boxes and links as arrows. A drag moves a node, a drag with Shift held from one node
 * to another asks for a link, a double click activates a node and a right click asks for a context menu.
 */
public class PFDView extends JPanel
{
	private static final long serialVersionUID = 1L;

	private List<PFDNode> m_nodes = new ArrayList<PFDNode>();
	private List<PFDLink> m_links = new ArrayList<PFDLink>();
	private List<PFDListener> m_listeners = new ArrayList<PFDListener>();
	private Object m_selected;
	private PFDNode m_dragged;
	private Point m_dragStart;
	private Point m_dragPoint;
	private boolean m_linking;

	public PFDView()
	{
		setBackground(Color.white);
		setFocusable(true);
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				requestFocusInWindow();
				m_dragged = getNodeAt(e.getX(), e.getY());
				setSelected(m_dragged != null ? m_dragged : getLinkAt(e.getX(), e.getY()));
				m_dragStart = e.getPoint();
				m_linking = e.isShiftDown();
				if (e.isPopupTrigger())
					firePopup(e);
			}

			public void mouseDragged(MouseEvent e)
			{
				if (m_dragged == null)
					return;
				if (!m_linking)
				{
					Rectangle r = m_dragged.getBounds();
					m_dragged.setLocation(r.x + e.getX() - m_dragStart.x, r.y + e.getY() - m_dragStart.y);
					m_dragStart = e.getPoint();
					revalidate();
				}
				m_dragPoint = e.getPoint();
				repaint();
			}

			public void mouseReleased(MouseEvent e)
			{
				if (m_dragged != null && m_dragPoint != null)
				{
					if (m_linking)
					{
						PFDNode to = getNodeAt(e.getX(), e.getY());
						if (to != null && to != m_dragged)
							requestLink(m_dragged, to);
					}
					else
					{
						for (PFDListener l : new ArrayList<PFDListener>(m_listeners))
							l.nodeMoved(m_dragged);
					}
				}
				m_dragged = null;
				m_dragPoint = null;
				repaint();
				if (e.isPopupTrigger())
					firePopup(e);
			}

			public void mouseClicked(MouseEvent e)
			{
				PFDNode node = getNodeAt(e.getX(), e.getY());
				if (node != null && e.getClickCount() == 2 && !e.isPopupTrigger())
				{
					for (PFDListener l : new ArrayList<PFDListener>(m_listeners))
						l.nodeActivated(node);
				}
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public void addPFDListener(PFDListener listener)
	{
		m_listeners.add(listener);
	}

	public void removePFDListener(PFDListener listener)
	{
		m_listeners.remove(listener);
	}

	/**
	 * Tells the listeners that the user drew a line between two nodes.
	 * @param from the first node
	 * @param to the second node
	 */
	public void requestLink(PFDNode from, PFDNode to)
	{
		for (PFDListener l : new ArrayList<PFDListener>(m_listeners))
			l.linkRequested(from, to);
	}

	public void addNode(PFDNode node)
	{
		node.setView(this);
		m_nodes.add(node);
		revalidate();
		repaint();
	}

	/**
	 * Removes a node and its links.
	 * @param node the node
	 */
	public void removeNode(PFDNode node)
	{
		for (PFDLink link : new ArrayList<PFDLink>(m_links))
		{
			if (link.getFrom() == node || link.getTo() == node)
				removeLink(link);
		}
		m_nodes.remove(node);
		node.setView(null);
		if (m_selected == node)
			m_selected = null;
		revalidate();
		repaint();
	}

	public void addLink(PFDLink link)
	{
		m_links.add(link);
		repaint();
	}

	public void removeLink(PFDLink link)
	{
		m_links.remove(link);
		if (m_selected == link)
			m_selected = null;
		repaint();
	}

	/**
	 * Removes every node and link.
	 */
	public void clear()
	{
		for (PFDNode node : new ArrayList<PFDNode>(m_nodes))
			removeNode(node);
	}

	public List<PFDNode> getNodes()
	{
		return new ArrayList<PFDNode>(m_nodes);
	}

	public List<PFDLink> getLinks()
	{
		return new ArrayList<PFDLink>(m_links);
	}

	/**
	 * The selected node or link.
	 * @return the node or link, or null
	 */
	public Object getSelected()
	{
		return m_selected;
	}

	public void setSelected(Object selected)
	{
		m_selected = selected;
		repaint();
	}

	/**
	 * The node at a point, the top one first.
	 * @param x where
	 * @param y where
	 * @return the node, or null
	 */
	public PFDNode getNodeAt(int x, int y)
	{
		for (int i = m_nodes.size() - 1; i >= 0; i--)
		{
			if (m_nodes.get(i).getBounds().contains(x, y))
				return m_nodes.get(i);
		}
		return null;
	}

	/**
	 * The link passing near a point.
	 * @param x where
	 * @param y where
	 * @return the link, or null
	 */
	public PFDLink getLinkAt(int x, int y)
	{
		for (PFDLink link : m_links)
		{
			if (getLine(link).ptSegDist(x, y) < 4)
				return link;
		}
		return null;
	}

	public Dimension getPreferredSize()
	{
		Rectangle all = new Rectangle(0, 0, 400, 300);
		for (PFDNode node : m_nodes)
			all.add(node.getBounds());
		return new Dimension(all.width + 20, all.height + 20);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		for (PFDLink link : m_links)
		{
			g2.setColor(link == m_selected ? Color.blue : Color.darkGray);
			g2.setStroke(new BasicStroke(link == m_selected ? 2f : 1f));
			Line2D line = getLine(link);
			g2.draw(line);
			double angle = Math.atan2(line.getY2() - line.getY1(), line.getX2() - line.getX1());
			for (int side = -1; side <= 1; side += 2)
			{
				double a = angle + Math.PI + side * 0.4;
				g2.draw(new Line2D.Double(line.getX2(), line.getY2(), line.getX2() + 9 * Math.cos(a), line.getY2() + 9 * Math.sin(a)));
			}
		}
		g2.setStroke(new BasicStroke(1f));
		for (PFDNode node : m_nodes)
		{
			Rectangle r = node.getBounds();
			g2.setColor(new Color(235, 240, 250));
			g2.fillRoundRect(r.x, r.y, r.width, r.height, 8, 8);
			g2.setColor(node == m_selected ? Color.blue : Color.gray);
			g2.drawRoundRect(r.x, r.y, r.width, r.height, 8, 8);
			int textX = r.x + 6;
			if (node.getIcon() != null)
			{
				node.getIcon().paintIcon(this, g2, textX, r.y + (r.height - node.getIcon().getIconHeight()) / 2);
				textX += node.getIcon().getIconWidth() + 4;
			}
			Graphics text = g2.create(r.x, r.y, r.width - 4, r.height);
			text.setColor(Color.black);
			text.drawString(node.getTitleText() == null ? "" : node.getTitleText(), textX - r.x, r.height / 2 + 5);
			text.dispose();
		}
		if (m_linking && m_dragged != null && m_dragPoint != null)
		{
			Rectangle r = m_dragged.getBounds();
			g2.setColor(Color.blue);
			g2.drawLine((int) r.getCenterX(), (int) r.getCenterY(), m_dragPoint.x, m_dragPoint.y);
		}
	}

	private Line2D getLine(PFDLink link)
	{
		Rectangle from = link.getFrom().getBounds();
		Rectangle to = link.getTo().getBounds();
		double dx = to.getCenterX() - from.getCenterX();
		double dy = to.getCenterY() - from.getCenterY();
		// the part of the line between the centers that is outside both boxes (all boxes have the same size)
		double t = 0.5 / Math.max(Math.abs(dx) / from.width, Math.abs(dy) / from.height);
		return new Line2D.Double(from.getCenterX() + t * dx, from.getCenterY() + t * dy, to.getCenterX() - t * dx, to.getCenterY() - t * dy);
	}

	private void firePopup(MouseEvent e)
	{
		for (PFDListener l : new ArrayList<PFDListener>(m_listeners))
			l.popupRequested(m_selected, e.getX(), e.getY());
	}
}
