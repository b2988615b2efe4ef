// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import javax.swing.JTextField;

/**
 * Text field of the workspace's dialogs.
 */
public class WATextField extends JTextField
{
	private static final long serialVersionUID = 1L;
}
