// Stand-in for the management console's plug-in API (outside code, not available here).
package com.ralnoro.console.plugins;

/**
 * A child node with its index in its parent, as carried by a PluginChangeEvent.
 */
public class IntObjPair
{
	private int m_index;
	private Object m_child;

	/**
	 * @param index the index of the child in its parent.
	 * @param child the child node.
	 */
	public IntObjPair(int index, Object child)
	{
		m_index = index;
		m_child = child;
	}

	/**
	 * @return the index of the child in its parent.
	 */
	public int getIndex()
	{
		return m_index;
	}

	/**
	 * @return the child node.
	 */
	public Object getChild()
	{
		return m_child;
	}
}
