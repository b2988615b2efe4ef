// Stand-in for the management console's navigation tree (outside code, not available here).
package com.ralnoro.console.visuals;

import javax.swing.JTree;

/**
 * The console's navigation tree, holding the nodes of the plug-ins.
 */
public class ConsoleTree extends JTree
{
	private static final long serialVersionUID = 1L;
}
