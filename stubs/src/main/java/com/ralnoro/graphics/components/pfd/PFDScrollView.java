// Stand-in for the management console's process flow diagram renderer (outside code, not available here).
package com.ralnoro.graphics.components.pfd;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane holding a process flow diagram view.
 */
public class PFDScrollView extends JScrollPane
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param view the diagram shown.
	 */
	public PFDScrollView(Component view)
	{
		super(view);
	}
}
