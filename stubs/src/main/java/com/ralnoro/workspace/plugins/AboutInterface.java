// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace.plugins;

/**
 * What a plug-in shows in the application's About dialog.
 */
public interface AboutInterface
{
}
