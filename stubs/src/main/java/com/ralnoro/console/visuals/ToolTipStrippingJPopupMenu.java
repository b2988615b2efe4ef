// Stand-in for the management console's menus (outside code, not available here).
package com.ralnoro.console.visuals;

import javax.swing.JPopupMenu;

/**
 * Popup menu whose items show no tool tips.
 */
public class ToolTipStrippingJPopupMenu extends JPopupMenu
{
	private static final long serialVersionUID = 1L;
}
