// Stand-in for the management console's plug-in API (outside code, not available here).
package com.ralnoro.console.plugins;

import com.ralnoro.console.ConsoleInterface;

import java.util.Vector;

import javax.swing.Icon;

/**
 * Base of the plug-ins that put a tree of nodes in the console's navigation tree.
 */
public abstract class AbstractNavigationPlugin implements PluginNavigationInterface
{
	protected Vector m_pluginListenerList = new Vector();
	private ConsoleInterface m_console;
	private NodeInterface m_rootNode;
	private String m_name;
	private String m_description;
	private String m_categoryID;
	private Icon m_icon;

	/**
	 * @param console the console hosting the plug-in.
	 */
	public AbstractNavigationPlugin(ConsoleInterface console)
	{
		m_console = console;
	}

	/**
	 * @return the console hosting the plug-in.
	 */
	public ConsoleInterface getConsole()
	{
		return m_console;
	}

	/**
	 * @return the top node of the plug-in.
	 */
	public NodeInterface getRootNode()
	{
		return m_rootNode;
	}

	/**
	 * @param rootNode the top node of the plug-in.
	 */
	public void setRootNode(NodeInterface rootNode)
	{
		m_rootNode = rootNode;
	}

	/**
	 * @return the name of the plug-in.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * @param name the name of the plug-in.
	 */
	public void setName(String name)
	{
		m_name = name;
	}

	/**
	 * @param description the description of the plug-in.
	 */
	public void setDescription(String description)
	{
		m_description = description;
	}

	/**
	 * @param categoryID the console category the plug-in is shown under.
	 */
	public void _setCategoryID(String categoryID)
	{
		m_categoryID = categoryID;
	}

	/**
	 * @param icon the icon of the plug-in.
	 */
	public void setIcon(Icon icon)
	{
		m_icon = icon;
	}

	/**
	 * @param size the size of the icon.
	 * @return the icon of the plug-in.
	 */
	public Icon getIcon(int size)
	{
		return m_icon;
	}

	/**
	 * @param listener listener told of the plug-in's changes (added once).
	 */
	public synchronized void addPluginChangeListener(PluginChangeListener listener)
	{
		if (!m_pluginListenerList.contains(listener))
		{
			m_pluginListenerList.add(listener);
		}
	}

	/**
	 * @param listener listener no longer told of the plug-in's changes.
	 */
	public synchronized void removePluginChangeListener(PluginChangeListener listener)
	{
		m_pluginListenerList.remove(listener);
	}

	/**
	 * Releases what the plug-in holds.
	 */
	public void dispose()
	{
		m_pluginListenerList.clear();
	}
}
