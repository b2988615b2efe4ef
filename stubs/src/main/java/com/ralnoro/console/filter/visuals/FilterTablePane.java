// Stand-in for the management console's filtered table views (outside code, not available here).
package com.ralnoro.console.filter.visuals;

import com.ralnoro.workspace.WsTable;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The table part of a FilterTableView.
 */
public class FilterTablePane extends JPanel
{
	private static final long serialVersionUID = 1L;

	private WsTable m_table;

	/**
	 * @param table the table shown.
	 */
	public FilterTablePane(WsTable table)
	{
		super(new BorderLayout());
		m_table = table;
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * @return the view indexes (Integer) of the selected columns.
	 */
	public Vector getSelectedColumns()
	{
		Vector<Integer> columns = new Vector<Integer>();
		for (int column : m_table.getSelectedColumns())
		{
			columns.add(Integer.valueOf(column));
		}
		return columns;
	}

	/**
	 * @param viewIndex a column index in the view.
	 * @return the name of the column.
	 */
	public String getColNameFromView(int viewIndex)
	{
		return m_table.getColumnName(viewIndex);
	}
}
