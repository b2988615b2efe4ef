// Stand-in for the management console's plug-in API (outside code, not available here).
package com.ralnoro.console.plugins;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.metadata.remote.Root;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base of the nodes a plug-in puts in the console's navigation tree: keeps the name, the plug-in,
 * the parent and the children of the node.
 */
public abstract class AbstractNode implements NodeInterface
{
	protected PluginNavigationInterface m_plugin;
	private String m_name;
	private MutableTreeNode m_parent;
	private Vector<MutableTreeNode> m_children = new Vector<MutableTreeNode>();
	private Object m_userObject;

	/**
	 * @param plugin the plug-in owning the node.
	 * @param name the name of the node.
	 */
	public AbstractNode(PluginNavigationInterface plugin, String name)
	{
		m_plugin = plugin;
		m_name = name;
	}

	/**
	 * @return the name of the node.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * @param name the new name of the node.
	 */
	public void setName(String name)
	{
		m_name = name;
	}

	/**
	 * @return the plug-in owning the node.
	 */
	public PluginNavigationInterface getPlugin()
	{
		return m_plugin;
	}

	/**
	 * @return the metadata object the node stands for, or null.
	 */
	public Root getMetadataObject()
	{
		return (m_userObject instanceof Root) ? (Root) m_userObject : null;
	}

	/**
	 * Called by the console before the node is expanded.
	 *
	 * @param event the expansion.
	 * @throws ExpandVetoException to keep the node closed.
	 */
	public void willExpand(TreeExpansionEvent event) throws ExpandVetoException
	{
	}

	/**
	 * Called by the console once the node is expanded.
	 *
	 * @param event the expansion.
	 */
	public void expanded(TreeExpansionEvent event)
	{
	}

	/**
	 * Called by the console once the node is collapsed.
	 *
	 * @param event the collapse.
	 */
	public void collapsed(TreeExpansionEvent event)
	{
	}

	/**
	 * Called by the console when its state changes (connect, disconnect, ...).
	 *
	 * @param event the change.
	 */
	public void consoleChange(ConsoleChangeEvent event)
	{
	}

	/**
	 * Rebuilds the node from its data.
	 */
	public abstract void refresh();

	/**
	 * @return the path from the top of the tree to this node.
	 */
	public TreePath getTreePath()
	{
		List<Object> path = new ArrayList<Object>();
		for (TreeNode node = this; node != null; node = node.getParent())
		{
			path.add(0, node);
		}
		return new TreePath(path.toArray());
	}

	/**
	 * @return the name of the node, as the tree shows it.
	 */
	public String toString()
	{
		return m_name;
	}

	public TreeNode getParent()
	{
		return m_parent;
	}

	public void setParent(MutableTreeNode parent)
	{
		m_parent = parent;
	}

	public void removeFromParent()
	{
		if (m_parent != null)
		{
			m_parent.remove(this);
		}
	}

	public void setUserObject(Object object)
	{
		m_userObject = object;
	}

	public void insert(MutableTreeNode child, int index)
	{
		m_children.insertElementAt(child, index);
		child.setParent(this);
	}

	public void remove(int index)
	{
		MutableTreeNode child = m_children.remove(index);
		child.setParent(null);
	}

	public void remove(MutableTreeNode child)
	{
		if (m_children.remove(child))
		{
			child.setParent(null);
		}
	}

	public int getChildCount()
	{
		return m_children.size();
	}

	public TreeNode getChildAt(int index)
	{
		return m_children.get(index);
	}

	/**
	 * @return the index of a child among those getChildAt gives, -1 if it is not one of them.
	 */
	public int getIndex(TreeNode child)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			if (getChildAt(i) == child)
			{
				return i;
			}
		}
		return -1;
	}

	public Enumeration<? extends TreeNode> children()
	{
		return m_children.elements();
	}
}
