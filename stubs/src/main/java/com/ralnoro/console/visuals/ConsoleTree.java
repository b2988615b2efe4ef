// Stand-in for the management console's navigation tree (outside code, not available here).
package com.ralnoro.console.visuals;

import com.ralnoro.console.plugins.NodeInterface;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * The console's navigation tree, holding the nodes of the plug-ins, each shown with its name and icon.
 */
public class ConsoleTree extends JTree
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param model the nodes shown.
	 */
	public ConsoleTree(TreeModel model)
	{
		super(model);
		setCellRenderer(new DefaultTreeCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus)
			{
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				if (value instanceof NodeInterface)
				{
					NodeInterface node = (NodeInterface) value;
					setText(node.getName());
					if (node.getIcon(16) != null)
					{
						setIcon(node.getIcon(16));
					}
				}
				return this;
			}
		});
	}
}
