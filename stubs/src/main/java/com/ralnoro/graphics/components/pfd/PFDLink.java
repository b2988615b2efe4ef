// Stand-in for the management console's process flow diagram renderer (outside code, not available here).
package com.ralnoro.graphics.components.pfd;

/**
 * A line of a process flow diagram from one node to another.
 */
public class PFDLink
{
	private PFDNode m_from;
	private PFDNode m_to;

	/**
	 * @param from the node the line starts at
	 * @param to the node the arrow points to
	 */
	public PFDLink(PFDNode from, PFDNode to)
	{
		m_from = from;
		m_to = to;
	}

	public PFDNode getFrom()
	{
		return m_from;
	}

	public PFDNode getTo()
	{
		return m_to;
	}
}
