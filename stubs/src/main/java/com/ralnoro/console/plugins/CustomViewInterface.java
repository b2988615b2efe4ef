// Stand-in for the management console's plug-in API (outside code, not available here).
package com.ralnoro.console.plugins;

import java.awt.Component;
import java.util.List;

/**
 * A view the console shows on the right of its navigation tree for the selected node.
 */
public interface CustomViewInterface extends PluginChangeListener
{
	/**
	 * @return the actions of the view's context menu.
	 */
	List getContextMenuActions();

	/**
	 * @return the actions of the view's tool bar.
	 */
	List getToolBarActions();

	/**
	 * @return the component shown for the view.
	 */
	Component getComponent();
}
