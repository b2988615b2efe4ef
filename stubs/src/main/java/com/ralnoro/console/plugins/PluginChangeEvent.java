// Stand-in for the management console's plug-in API (outside code, not available here).
package com.ralnoro.console.plugins;

import java.util.EventObject;
import java.util.List;

/**
 * Event fired by a plug-in when children of one of its nodes are added (1), removed (0) or changed.
 */
public class PluginChangeEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private int m_eventType;
	private NodeInterface m_parentNode;
	private List m_pairList;

	/**
	 * @param source the plug-in firing the event.
	 * @param eventType the kind of change.
	 * @param parentNode the node whose children changed.
	 * @param pairList the changed children, as IntObjPair (index, child node).
	 */
	public PluginChangeEvent(PluginNavigationInterface source, int eventType, NodeInterface parentNode, List pairList)
	{
		super(source);
		m_eventType = eventType;
		m_parentNode = parentNode;
		m_pairList = pairList;
	}

	/**
	 * @return the kind of change.
	 */
	public int getEventType()
	{
		return m_eventType;
	}

	/**
	 * @return the node whose children changed.
	 */
	public NodeInterface getParentNode()
	{
		return m_parentNode;
	}

	/**
	 * @return the changed children, as IntObjPair (index, child node).
	 */
	public List getPairList()
	{
		return m_pairList;
	}
}
