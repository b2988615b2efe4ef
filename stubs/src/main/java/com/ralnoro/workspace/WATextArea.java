// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import javax.swing.JTextArea;

/**
 * Text area of the workspace's dialogs.
 */
public class WATextArea extends JTextArea
{
	private static final long serialVersionUID = 1L;
}
