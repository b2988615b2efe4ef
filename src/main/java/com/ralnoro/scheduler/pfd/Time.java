package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.TimeEventInfo;

/**
 * Node of the flow diagram that stands for a time event.
 */
public class Time
{
	private TimeEventInfo m_info;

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
		m_info = info;
	}

	/**
	 * Shows the changes made to the time event of the node.
	 * @param info the time event
	 */
	public void updateInfo(TimeEventInfo info)
	{
		throw new UnsupportedOperationException("pending");
	}
}
