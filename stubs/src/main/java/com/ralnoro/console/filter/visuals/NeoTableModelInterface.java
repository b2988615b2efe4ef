// Stand-in for the management console's filtered table views (outside code, not available here).
package com.ralnoro.console.filter.visuals;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeListener;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.workspace.WsAbstractTableModel;

import java.util.List;

/**
 * Table data that a FilterTableView can show and filter.
 */
public interface NeoTableModelInterface extends PluginChangeListener
{
	/**
	 * @return the table model shown.
	 */
	WsAbstractTableModel getModel();

	/**
	 * @return the filters the user may choose from (FilterSelector), or null for none.
	 */
	List getFilters();

	/**
	 * @param index a column index in the model.
	 * @return true if the column is not shown.
	 */
	boolean isHidden(int index);

	/**
	 * @param selectionRows the model indexes of the selected rows.
	 * @return the actions of the context menu for those rows.
	 */
	List getContextMenuActions(int[] selectionRows);

	/**
	 * @param selectionRows the model indexes of the selected rows.
	 * @return the actions of the tool bar for those rows.
	 */
	List getToolBarActions(int[] selectionRows);

	/**
	 * Builds the rows again through a new filter.
	 *
	 * @param filter the filter.
	 */
	void refresh(FilterSelector filter);

	/**
	 * @param node the node shown.
	 * @return the key prefix under which the node's filters are stored.
	 */
	String getFilterPropertyKeyPrefix(NodeInterface node);

	/**
	 * @param columnName the name of a column.
	 * @return true if the column's values are taken from a set.
	 */
	boolean hasValueSet(String columnName);

	/**
	 * @param columnName the name of a column.
	 * @return the values the column may take.
	 */
	List getValueSet(String columnName);

	/**
	 * @param columnName the name of a column.
	 * @return the hint on the column's values, or null.
	 */
	String getToolTip(String columnName);
}
