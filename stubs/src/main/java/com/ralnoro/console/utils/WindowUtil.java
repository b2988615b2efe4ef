// Stand-in for the management console's window utilities (outside code, not available here).
package com.ralnoro.console.utils;

import java.awt.Window;

/**
 * Helpers for the console's windows.
 */
public class WindowUtil
{
	/**
	 * Centers a window on the screen.
	 *
	 * @param window the window to center.
	 */
	public static void center(Window window)
	{
		throw new UnsupportedOperationException("pending");
	}
}
