// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import javax.swing.JTable;

/**
 * Table showing a WsAbstractTableModel, with a row header and columns that can be hidden or held.
 */
public class WsTable extends JTable
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param model the data shown.
	 */
	public WsTable(WsAbstractTableModel model)
	{
		super(model);
	}

	/**
	 * @param bEditable whether the cells may be edited.
	 */
	public void setEditable(boolean bEditable)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @param bVisible whether the row header is shown.
	 */
	public void setRowHeaderVisible(boolean bVisible)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @param bEnabled whether the user may hide columns.
	 */
	public void setColumnHidingEnabled(boolean bEnabled)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @param bEnabled whether the user may hold columns.
	 */
	public void setColumnHoldingEnabled(boolean bEnabled)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @return the row header, whose selection model is the table's row selection.
	 */
	public JTable getRowModel()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Selects one cell.
	 *
	 * @param iRow the row of the cell.
	 * @param iCol the column of the cell.
	 */
	public void selectCell(int iRow, int iCol)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @return the view indexes of the rows that have a selected cell.
	 */
	public int[] getSelectedRowsFromSelectedCells()
	{
		throw new UnsupportedOperationException("pending");
	}
}
