// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableRowSorter;

/**
 * Table showing a WsAbstractTableModel, its columns as wide as their definitions ask and sorted by a click on their header through the
 * comparators of the model's column definitions.
 */
public class WsTable extends JTable
{
	private static final long serialVersionUID = 1L;

	private boolean m_bEditable = true;
	private boolean m_bChanging = false;
	private int m_iSorterRows;

	/**
	 * @param model the data shown.
	 */
	public WsTable(WsAbstractTableModel model)
	{
		super(model);
		TableRowSorter<WsAbstractTableModel> sorter = new TableRowSorter<WsAbstractTableModel>(model);
		for (int i = 0; model.m_aColumns != null && i < model.m_aColumns.length && i < model.getColumnCount(); i++)
		{
			if (model.m_aColumns[i] == null)
			{
				continue;
			}
			if (model.m_aColumns[i].getWidth() > 0)
			{
				getColumnModel().getColumn(i).setPreferredWidth(model.m_aColumns[i].getWidth());
			}
			if (model.m_aColumns[i].getComparator() != null)
			{
				sorter.setComparator(i, model.m_aColumns[i].getComparator());
			}
		}
		setRowSorter(sorter);
		m_iSorterRows = model.getRowCount();
	}

	/**
	 * @param bEditable whether the cells may be edited.
	 */
	public void setEditable(boolean bEditable)
	{
		m_bEditable = bEditable;
	}

	public boolean isCellEditable(int iRow, int iCol)
	{
		return m_bEditable && super.isCellEditable(iRow, iCol);
	}

	/**
	 * Hands a change of the model to the table and its sorter on the event thread; a change made in another thread
	 * is taken there as a change of all rows, as its rows may have moved since.
	 *
	 * @param e the change.
	 */
	public void tableChanged(TableModelEvent e)
	{
		if (e != null && e.getFirstRow() != TableModelEvent.HEADER_ROW && !SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(() -> tableChanged(new TableModelEvent(getModel())));
			return;
		}
		m_bChanging = true;
		try
		{
			super.tableChanged(e);
		}
		finally
		{
			m_bChanging = false;
			m_iSorterRows = getModel().getRowCount();
		}
	}

	/**
	 * @return the number of rows; out of a change, the sorter is brought up to date first when the model changed
	 *         its rows after telling (the models tell of deleted rows before they drop them) or before its change
	 *         reached the table.
	 */
	public int getRowCount()
	{
		RowSorter<?> sorter = getRowSorter();
		if (!m_bChanging && sorter != null && m_iSorterRows != getModel().getRowCount())
		{
			sorter.allRowsChanged();
			m_iSorterRows = getModel().getRowCount();
		}
		return super.getRowCount();
	}

	/**
	 * @param bEnabled whether single cells are selected; when false, whole rows are.
	 */
	public void setCellSelectionEnabled(boolean bEnabled)
	{
		super.setCellSelectionEnabled(bEnabled);
		setRowSelectionAllowed(true);
	}

	/**
	 * @param bVisible whether the row header is shown; this table has none.
	 */
	public void setRowHeaderVisible(boolean bVisible)
	{
	}

	/**
	 * @param bEnabled whether the user may hide columns; this table has no such menu.
	 */
	public void setColumnHidingEnabled(boolean bEnabled)
	{
	}

	/**
	 * @param bEnabled whether the user may hold columns; this table has no such menu.
	 */
	public void setColumnHoldingEnabled(boolean bEnabled)
	{
	}

	/**
	 * @return the table itself, whose selection model is the row selection.
	 */
	public JTable getRowModel()
	{
		return this;
	}

	/**
	 * Selects one cell.
	 *
	 * @param iRow the row of the cell.
	 * @param iCol the column of the cell.
	 */
	public void selectCell(int iRow, int iCol)
	{
		changeSelection(iRow, iCol, false, false);
	}

	/**
	 * @return the view indexes of the rows that have a selected cell.
	 */
	public int[] getSelectedRowsFromSelectedCells()
	{
		return getSelectedRows();
	}
}
