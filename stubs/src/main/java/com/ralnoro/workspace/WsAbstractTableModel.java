// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Base of the workspace's table models: the rows are lists of values, the columns are
 * WsAbstractTableColumn definitions.
 */
public abstract class WsAbstractTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	protected WsAbstractTableColumn[] m_aColumns;
	protected WsAbstractTableColumn[] m_aHiddenColumns;
	protected List<List<?>> m_lData = new ArrayList<List<?>>();
	protected int m_nRowInstances;

	/**
	 * Creates an empty model.
	 */
	public WsAbstractTableModel()
	{
		super();
	}

	public int getRowCount()
	{
		return m_lData.size();
	}

	public String getColumnName(int iCol)
	{
		return m_aColumns[iCol].getName();
	}

	public Object getValueAt(int iRow, int iCol)
	{
		return m_lData.get(iRow).get(iCol);
	}

	@SuppressWarnings("unchecked")
	public void setValueAt(Object value, int iRow, int iCol)
	{
		((List<Object>) m_lData.get(iRow)).set(iCol, value);
	}

	/**
	 * @param iRow the index of a row.
	 * @return the values of the row.
	 */
	public List<?> getRowValues(int iRow)
	{
		return m_lData.get(iRow);
	}

	/**
	 * Tells the listeners that a row was deleted.
	 *
	 * @param iRow the index the row had.
	 * @param lRowData the values of the row.
	 */
	public void fireTableRowDeleted(int iRow, List<?> lRowData)
	{
		fireTableRowsDeleted(iRow, iRow);
	}
}
