// Stand-in for the management console's plug-in API (outside code, not available here).
package com.ralnoro.console.plugins;

import com.ralnoro.metadata.remote.Root;

import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;

/**
 * A node of the console's navigation tree.
 */
public interface NodeInterface extends MutableTreeNode
{
	/**
	 * @return the name of the node.
	 */
	String getName();

	/**
	 * @return the plug-in owning the node.
	 */
	PluginNavigationInterface getPlugin();

	/**
	 * @return the view shown when the node is selected.
	 */
	CustomViewInterface getCustomView();

	/**
	 * @return the actions of the node's context menu.
	 */
	List getContextMenuActions();

	/**
	 * @return the actions of the console's tool bar while the node is selected.
	 */
	List getToolBarActions();

	/**
	 * @param size the size of the icon.
	 * @return the icon shown next to the node's name.
	 */
	Icon getIcon(int size);

	/**
	 * @return the metadata object the node stands for, or null.
	 */
	Root getMetadataObject();
}
