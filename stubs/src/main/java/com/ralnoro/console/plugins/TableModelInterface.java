// Stand-in for the management console's plug-in API (outside code, not available here).
package com.ralnoro.console.plugins;

/**
 * The table data of a node, shown in the console's list view.
 */
public interface TableModelInterface extends PluginChangeListener
{
}
