// Stand-in for the management console's filtered table views (outside code, not available here).
package com.ralnoro.console.filter.visuals;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.visuals.ToolTipStrippingJPopupMenu;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.workspace.WorkspaceFile;
import com.ralnoro.workspace.WsTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * View showing the table data of a node in a WsTable, filtered by a FilterSelector chosen above the table
 * among the model's filters; a right click on selected rows pops up the model's actions for them.
 */
public class FilterTableView implements CustomViewInterface
{
	private NodeInterface m_node;
	private NeoTableModelInterface m_model;
	private WsTable m_table;
	private FilterTablePane m_pane;

	/**
	 * @param settings the file keeping the view's settings.
	 * @param node the node whose data is shown.
	 * @param model the table data, already filtered by the filter given.
	 * @param filter the filter applied to the data, or null.
	 */
	public FilterTableView(WorkspaceFile settings, NodeInterface node, NeoTableModelInterface model, FilterSelector filter)
	{
		m_node = node;
		m_model = model;
		m_table = new WsTable(model.getModel());
		for (int i = model.getModel().getColumnCount() - 1; i >= 0; i--)
		{
			if (model.isHidden(i))
			{
				m_table.removeColumn(m_table.getColumnModel().getColumn(i));
			}
		}
		m_table.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				popup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				popup(e);
			}
		});
		m_pane = new FilterTablePane(m_table);
		List filters = model.getFilters();
		if (filters != null)
		{
			final JComboBox<Object> chooser = new JComboBox<Object>(filters.toArray());
			for (Object choice : filters)
			{
				if (filter != null && choice.toString().equals(filter.toString()))
				{
					chooser.setSelectedItem(choice);
				}
			}
			chooser.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setFilter((FilterSelector) chooser.getSelectedItem());
				}
			});
			JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
			top.add(new JLabel("Filter:"));
			top.add(chooser);
			m_pane.add(top, BorderLayout.NORTH);
		}
	}

	/**
	 * @param filter the new filter applied to the data.
	 */
	public void setFilter(FilterSelector filter)
	{
		m_model.refresh(filter);
	}

	/**
	 * @return the table part of the view.
	 */
	public FilterTablePane getFilterTablePane()
	{
		return m_pane;
	}

	public Component getComponent()
	{
		return m_pane;
	}

	public List getContextMenuActions()
	{
		return m_model.getContextMenuActions(getSelectedRows());
	}

	public List getToolBarActions()
	{
		return m_model.getToolBarActions(getSelectedRows());
	}

	/**
	 * Hands the changes of the view's node to the model.
	 *
	 * @param event the change.
	 */
	public void pluginChange(PluginChangeEvent event)
	{
		if (event.getParentNode() == m_node)
		{
			m_model.pluginChange(event);
		}
	}

	/**
	 * @return the model indexes of the selected rows.
	 */
	private int[] getSelectedRows()
	{
		int[] rows = m_table.getSelectedRowsFromSelectedCells();
		for (int i = 0; i < rows.length; i++)
		{
			rows[i] = m_table.convertRowIndexToModel(rows[i]);
		}
		return rows;
	}

	/**
	 * Pops up the actions of the selected rows; a click outside the selection selects the row under the mouse.
	 *
	 * @param e the mouse event.
	 */
	private void popup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
		{
			return;
		}
		int row = m_table.rowAtPoint(e.getPoint());
		if (row >= 0 && !m_table.isRowSelected(row))
		{
			m_table.setRowSelectionInterval(row, row);
		}
		List actions = getContextMenuActions();
		if (actions == null || actions.isEmpty())
		{
			return;
		}
		ToolTipStrippingJPopupMenu menu = new ToolTipStrippingJPopupMenu();
		for (int i = 0; i < actions.size(); i++)
		{
			menu.add((Action) actions.get(i));
		}
		menu.show(m_table, e.getX(), e.getY());
	}
}
