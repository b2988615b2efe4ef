package com.ralnoro.scheduler.api.oma;

import com.ralnoro.scheduler.api.servers.lsf.LSFScheduler;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.TimeEventInfo;

/**
 * A time event of a deployed flow.
 */
public class TimeEvent
{
	private TimeEventInfo m_info = null;

	public TimeEventInfo getInfo()
	{
		return m_info;
	}

	/**
	 * Sets the time event from the condition string of an LSF time event.
	 *
	 * @param scheduler the LSF scheduling server
	 * @param condition the condition string
	 * @throws SchedulerException if the condition is not valid
	 */
	public void initFromCondition(LSFScheduler scheduler, String condition) throws SchedulerException
	{
		m_info = scheduler.parseConditionString(condition);
	}
}
