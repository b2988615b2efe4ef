// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import java.util.Comparator;

/**
 * Base of the column definitions of a WsAbstractTableModel.
 */
public abstract class WsAbstractTableColumn
{
	private int m_index;
	private String m_name;
	private int m_width;
	private Comparator m_comparator;

	/**
	 * Creates a hidden column, with no name.
	 */
	protected WsAbstractTableColumn()
	{
	}

	/**
	 * @param index the index of the column in the model.
	 * @param name the name shown at the top of the column.
	 * @param width the preferred width of the column.
	 */
	protected WsAbstractTableColumn(int index, String name, int width)
	{
		m_index = index;
		m_name = name;
		m_width = width;
	}

	/**
	 * @return the name shown at the top of the column.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * @return the preferred width of the column.
	 */
	public int getWidth()
	{
		return m_width;
	}

	/**
	 * @return the comparator used to sort the column, or null for the natural order.
	 */
	public Comparator getComparator()
	{
		return m_comparator;
	}

	/**
	 * @param comparator the comparator used to sort the column.
	 */
	public void setComparator(Comparator comparator)
	{
		m_comparator = comparator;
	}
}
