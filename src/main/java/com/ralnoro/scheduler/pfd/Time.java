package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDNode;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;

/**
 * Node of the flow diagram that stands for a time event.
 */
public class Time extends PFDNode
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(Time.class);

	private TimeEventInfo m_info;

	/**
	 * Creates the node of a time event.
	 * @param info the time event
	 */
	public Time(TimeEventInfo info)
	{
		super(null, IconUtil.getIcon("TimeEvent"));
		updateTitle(info);
	}

	/**
	 * The time event of the node.
	 * @return the time event
	 */
	public TimeEventInfo getInfo()
	{
		return m_info;
	}

	public void setInfo(TimeEventInfo info)
	{
		updateTitle(info);
	}

	/**
	 * Shows the changes made to the time event of the node and marks the diagram changed.
	 * @param info the time event
	 */
	public void updateInfo(TimeEventInfo info)
	{
		updateTitle(info);
		if (getView() instanceof FlowPFDView)
			((FlowPFDView) getView()).markDirty();
	}

	private void updateTitle(TimeEventInfo info)
	{
		m_info = info;
		String text = info.getDescription();
		setTitleText(text == null || text.length() == 0 ? m_bundle.getString("Time.Title.txt") : text);
	}
}
