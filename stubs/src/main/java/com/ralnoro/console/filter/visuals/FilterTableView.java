// Stand-in for the management console's filtered table views (outside code, not available here).
package com.ralnoro.console.filter.visuals;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.visuals.ToolTipStrippingJPopupMenu;
import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.workspace.WorkspaceFile;
import com.ralnoro.workspace.WsTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * View showing the table data of a node in a WsTable, filtered by a FilterSelector chosen above the table
 * among the model's filters (a one-rule filter can be saved among them, a saved one deleted); a right click on selected rows pops up the model's actions for them.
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
			JButton save = new JButton("Save Filter...");
			save.addActionListener(e -> saveFilter(settings, chooser));
			top.add(save);
			JButton delete = new JButton("Delete Filter");
			delete.addActionListener(e -> deleteFilter(settings, chooser));
			top.add(delete);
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
	 * Asks for a one-rule filter, stores it in the settings under the node's filter prefix (replacing the rules of a saved
	 * filter of that name), offers it in the chooser and applies it.
	 *
	 * @param settings the file keeping the filters.
	 * @param chooser the chooser of the model's filters.
	 */
	private void saveFilter(WorkspaceFile settings, JComboBox<Object> chooser)
	{
		JTextField name = new JTextField(20);
		JComboBox<String> column = new JComboBox<String>();
		for (int i = 0; i < m_model.getModel().getColumnCount(); i++)
		{
			if (!m_model.isHidden(i))
			{
				column.addItem(m_model.getModel().getColumnName(i));
			}
		}
		// the conditions of FilterRule, by number
		JComboBox<String> operator = new JComboBox<String>(new String[] { "matches", "begins with", "ends with", "contains" });
		operator.setSelectedIndex(3);
		JTextField text = new JTextField(20);
		JComboBox<Object> values = new JComboBox<Object>();
		JPanel value = new JPanel(new BorderLayout());
		column.addActionListener(e ->
		{
			String columnName = (String) column.getSelectedItem();
			List set = m_model.hasValueSet(columnName) ? m_model.getValueSet(columnName) : null;
			values.setModel(new DefaultComboBoxModel<Object>(set == null ? new Object[0] : set.toArray()));
			text.setToolTipText(m_model.getToolTip(columnName));
			value.removeAll();
			value.add(set == null ? text : values);
			value.revalidate();
			value.repaint();
		});
		column.setSelectedIndex(0);
		JPanel form = new JPanel(new GridLayout(4, 2, 5, 5));
		form.add(new JLabel("Filter name:"));
		form.add(name);
		form.add(new JLabel("Column:"));
		form.add(column);
		form.add(new JLabel("Operator:"));
		form.add(operator);
		form.add(new JLabel("Value:"));
		form.add(value);
		String filterName = null;
		while (filterName == null)
		{
			if (JOptionPane.showConfirmDialog(m_pane, form, "Save Filter", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			{
				return;
			}
			filterName = name.getText().trim();
			if (filterName.isEmpty() || filterName.contains(":"))
			{
				JOptionPane.showMessageDialog(m_pane, "Enter a filter name without ':'.", "Save Filter", JOptionPane.ERROR_MESSAGE);
				filterName = null;
			}
		}
		String ruleValue = (value.getComponent(0) == text) ? text.getText() : String.valueOf(values.getSelectedItem());
		FilterSelector filter = new FilterSelector(filterName, new FilterRule((String) column.getSelectedItem(),
			operator.getSelectedIndex(), ruleValue));
		String prefix = m_model.getFilterPropertyKeyPrefix(m_node);
		if (!(isSaved(settings, filterName) ? settings.updateFilter(filter, prefix) : settings.writeFilter(filter, prefix)))
		{
			JOptionPane.showMessageDialog(m_pane, "The filter \"" + filterName + "\" could not be saved.", "Save Filter",
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		chooser.setModel(new DefaultComboBoxModel<Object>(m_model.getFilters().toArray()));
		for (int i = 0; i < chooser.getItemCount(); i++)
		{
			if (filterName.equals(chooser.getItemAt(i).toString()))
			{
				chooser.setSelectedIndex(i);
			}
		}
	}

	/**
	 * @param settings the file keeping the filters.
	 * @param filterName the name of a filter.
	 * @return true if the settings list a saved filter of that name under the node's filter prefix.
	 */
	private boolean isSaved(WorkspaceFile settings, String filterName)
	{
		String names = settings.getPropertyString(m_model.getFilterPropertyKeyPrefix(m_node), "");
		return (":" + names + ":").contains(":" + filterName + ":");
	}

	/**
	 * Removes the chosen saved filter from the settings, then offers the remaining filters and applies the first.
	 *
	 * @param settings the file keeping the filters.
	 * @param chooser the chooser of the model's filters.
	 */
	private void deleteFilter(WorkspaceFile settings, JComboBox<Object> chooser)
	{
		FilterSelector filter = (FilterSelector) chooser.getSelectedItem();
		if (filter == null || !isSaved(settings, filter.toString()))
		{
			return;
		}
		if (!settings.removeFilter(filter, m_model.getFilterPropertyKeyPrefix(m_node)))
		{
			JOptionPane.showMessageDialog(m_pane, "The filter \"" + filter + "\" could not be deleted.", "Delete Filter",
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		chooser.setModel(new DefaultComboBoxModel<Object>(m_model.getFilters().toArray()));
		chooser.setSelectedIndex(0);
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
