// Stand-in for the management console's plug-in API (outside code, not available here).
package com.ralnoro.console.plugins;

/**
 * Marks an object the console can show and select as an element (a node or a table row).
 */
public interface ElementInterface
{
}
