// Stand-in for the management console's process flow diagram renderer (outside code, not available here).
package com.ralnoro.graphics.components.pfd;

/**
 * Gets the gestures the user makes in a process flow diagram.
 */
public interface PFDListener
{
	/**
	 * The user drew a line from one node to another; the listener adds the link if it takes it.
	 * @param from the first node
	 * @param to the second node
	 */
	void linkRequested(PFDNode from, PFDNode to);

	/**
	 * The user moved a node.
	 * @param node the node
	 */
	void nodeMoved(PFDNode node);

	/**
	 * The user double-clicked a node.
	 * @param node the node
	 */
	void nodeActivated(PFDNode node);

	/**
	 * The user asked for the context menu of a node, a link or the diagram.
	 * @param target the node or link, or null for the diagram
	 * @param x where, in the view
	 * @param y where, in the view
	 */
	void popupRequested(Object target, int x, int y);
}
