// Stand-in for the management console's plug-in API (outside code, not available here).
package com.ralnoro.console.plugins;

import java.util.EventListener;

/**
 * Listener told when a plug-in adds, removes or changes nodes.
 */
public interface PluginChangeListener extends EventListener
{
	/**
	 * @param event the change.
	 */
	void pluginChange(PluginChangeEvent event);
}
