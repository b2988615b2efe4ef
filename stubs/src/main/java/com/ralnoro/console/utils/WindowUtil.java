// Stand-in for the management console's window utilities (outside code, not available here).
package com.ralnoro.console.utils;

import java.awt.Window;

/**
 * Helpers for the console's windows.
 */
public class WindowUtil
{
	/**
	 * Centers a window on its owner, or on the screen when it has none.
	 *
	 * @param window the window to center.
	 */
	public static void center(Window window)
	{
		window.setLocationRelativeTo(window.getOwner());
	}
}
