package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDNode;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;

/**
 * Node of the flow diagram that stands for a file event.
 */
public class File extends PFDNode
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(File.class);

	private FileEventInfo m_info;

	/**
	 * Creates the node of a file event.
	 * @param info the file event
	 */
	public File(FileEventInfo info)
	{
		super(null, IconUtil.getIcon("FileEvent"));
		updateTitle(info);
	}

	/**
	 * The file event of the node.
	 * @return the file event
	 */
	public FileEventInfo getInfo()
	{
		return m_info;
	}

	public void setInfo(FileEventInfo info)
	{
		updateTitle(info);
	}

	/**
	 * Shows the changes made to the file event of the node and marks the diagram changed.
	 * @param info the file event
	 */
	public void updateInfo(FileEventInfo info)
	{
		updateTitle(info);
		if (getView() instanceof FlowPFDView)
			((FlowPFDView) getView()).markDirty();
	}

	private void updateTitle(FileEventInfo info)
	{
		m_info = info;
		String text = info.getFileName();
		setTitleText(text == null || text.length() == 0 ? m_bundle.getString("File.Title.txt") : text);
	}
}
