// Stand-in for the management console's filtered table views (outside code, not available here).
package com.ralnoro.console.filter.visuals;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * The table part of a FilterTableView.
 */
public class FilterTablePane extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * @return the view indexes (Integer) of the selected columns.
	 */
	public Vector getSelectedColumns()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @param viewIndex a column index in the view.
	 * @return the name of the column.
	 */
	public String getColNameFromView(int viewIndex)
	{
		throw new UnsupportedOperationException("pending");
	}
}
