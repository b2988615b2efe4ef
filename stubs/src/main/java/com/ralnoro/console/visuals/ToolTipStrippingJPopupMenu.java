// Stand-in for the management console's menus (outside code, not available here).
package com.ralnoro.console.visuals;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu whose items show no tool tips.
 */
public class ToolTipStrippingJPopupMenu extends JPopupMenu
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param action the action of the new item.
	 * @return the item, without the action's tool tip.
	 */
	public JMenuItem add(Action action)
	{
		JMenuItem item = super.add(action);
		item.setToolTipText(null);
		return item;
	}
}
