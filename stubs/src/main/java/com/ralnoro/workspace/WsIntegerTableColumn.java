// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

/**
 * Column of a WsAbstractTableModel holding integer values.
 */
public class WsIntegerTableColumn extends WsAbstractTableColumn
{
	/**
	 * @param index the index of the column in the model.
	 * @param name the name shown at the top of the column.
	 * @param width the preferred width of the column.
	 */
	public WsIntegerTableColumn(int index, String name, int width)
	{
		super(index, name, width);
	}
}
