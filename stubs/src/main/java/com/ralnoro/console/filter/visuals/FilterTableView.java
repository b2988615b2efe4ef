// Stand-in for the management console's filtered table views (outside code, not available here).
package com.ralnoro.console.filter.visuals;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.workspace.WorkspaceFile;

import java.util.List;

/**
 * View showing the table data of a node, filtered by a FilterSelector.
 */
public class FilterTableView implements CustomViewInterface
{
	private WorkspaceFile m_settings;
	private NodeInterface m_node;
	private NeoTableModelInterface m_model;
	private FilterSelector m_filter;

	/**
	 * @param settings the file keeping the view's settings.
	 * @param node the node whose data is shown.
	 * @param model the table data.
	 * @param filter the filter applied to the data, or null.
	 */
	public FilterTableView(WorkspaceFile settings, NodeInterface node, NeoTableModelInterface model, FilterSelector filter)
	{
		m_settings = settings;
		m_node = node;
		m_model = model;
		m_filter = filter;
	}

	/**
	 * @param filter the new filter applied to the data.
	 */
	public void setFilter(FilterSelector filter)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @return the table part of the view.
	 */
	public FilterTablePane getFilterTablePane()
	{
		throw new UnsupportedOperationException("pending");
	}

	public List getContextMenuActions()
	{
		throw new UnsupportedOperationException("pending");
	}

	public List getToolBarActions()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void pluginChange(PluginChangeEvent event)
	{
		throw new UnsupportedOperationException("pending");
	}
}
