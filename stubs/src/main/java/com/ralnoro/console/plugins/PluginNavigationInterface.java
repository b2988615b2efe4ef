// Stand-in for the management console's plug-in API (outside code, not available here).
package com.ralnoro.console.plugins;

import com.ralnoro.console.ConsoleInterface;

/**
 * A plug-in that puts a tree of nodes in the console's navigation tree.
 */
public interface PluginNavigationInterface
{
	/**
	 * @return the console hosting the plug-in.
	 */
	ConsoleInterface getConsole();

	/**
	 * @return the top node of the plug-in.
	 */
	NodeInterface getRootNode();
}
