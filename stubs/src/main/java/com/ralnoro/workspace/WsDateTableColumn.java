// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import java.util.Date;

/**
 * Column of a WsAbstractTableModel holding dates.
 */
public class WsDateTableColumn extends WsAbstractTableColumn
{
	private Date m_date;

	/**
	 * @param index the index of the column in the model.
	 * @param name the name shown at the top of the column.
	 * @param width the preferred width of the column.
	 * @param date a date giving the type of the column's values.
	 */
	public WsDateTableColumn(int index, String name, int width, Date date)
	{
		super(index, name, width);
		m_date = date;
	}
}
