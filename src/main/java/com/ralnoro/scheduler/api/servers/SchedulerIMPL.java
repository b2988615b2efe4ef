package com.ralnoro.scheduler.api.servers;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.servers.lsf.LSFScheduler;
import com.ralnoro.scheduler.api.servers.os.OSScheduler;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the scheduling server implementations: the user's defaults, the connection and flow names.
 */
public abstract class SchedulerIMPL implements Scheduler
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(SchedulerIMPL.class);

	/** Character that stands for a blank in names on a scheduling server. */
	public static final char SUBCHAR = '_';

	protected SchedulerServerInfo m_info = null;
	protected String m_user = null;
	protected String m_timeZone = "client";
	protected String m_stdout = null;
	protected String m_stderr = null;
	protected String m_flowDefDir = "";
	protected int m_maxHistory = 9999;
	protected int m_maxHistoryPerFlow = 25;

	/**
	 * Creates the scheduling server.
	 *
	 * @param info the scheduling server as registered in metadata
	 */
	protected SchedulerIMPL(SchedulerServerInfo info)
	{
		m_info = info;
	}

	/**
	 * Makes the scheduling server of a registered scheduling server: LSF for the LSF type, the
	 * operating system scheduler for every other type.
	 *
	 * @param info the scheduling server as registered in metadata
	 * @return the scheduling server
	 */
	public static Scheduler getScheduler(SchedulerServerInfo info)
	{
		if (SchedulerServerInfo.LSF_CLASSID.equals(info.getClassId()))
			return new LSFScheduler(info);
		return new OSScheduler(info);
	}

	public void setDefaults(String timeZone, String stdout, String stderr, String flowDefDir, int maxHistory, int maxHistoryPerFlow)
	{
		m_timeZone = timeZone;
		m_stdout = stdout;
		m_stderr = stderr;
		m_flowDefDir = flowDefDir;
		m_maxHistory = maxHistory;
		m_maxHistoryPerFlow = maxHistoryPerFlow;
	}

	public boolean connect(String user, String password) throws SchedulerException
	{
		m_user = user;
		return true;
	}

	public String genFlowName(FlowInfo flow) throws SchedulerException
	{
		return flow.getName().replace(' ', SUBCHAR);
	}

	public boolean removeFlow(FlowInfo flow) throws SchedulerException
	{
		return removeFlow(genFlowName(flow));
	}

	/**
	 * Gets the jobs of a flow to submit.
	 *
	 * @param flow the flow
	 * @return the jobs
	 * @throws SchedulerException if the flow has no jobs
	 */
	protected static List getJobs(FlowInfo flow) throws SchedulerException
	{
		List jobs = flow.getJobs();
		if (jobs.isEmpty())
			throw new SchedulerException(m_bundle.messageString("SchedulerIMPL.EmptyFlow.fmt", flow.getName()));
		return jobs;
	}

	/**
	 * Gets the time events that start a flow: its trigger time event, then its own time events.
	 *
	 * @param flow the flow
	 * @return the time events
	 * @throws SchedulerException if the flow has no time event
	 */
	protected static List<TimeEventInfo> getTimeEvents(FlowInfo flow) throws SchedulerException
	{
		List<TimeEventInfo> events = new ArrayList<TimeEventInfo>();
		if (flow.getTriggerTimeEvent() != null)
			events.add(flow.getTriggerTimeEvent());
		for (Object event : flow.getTimeEvents())
		{
			if (!events.contains(event))
				events.add((TimeEventInfo)event);
		}
		if (events.isEmpty())
			throw new SchedulerException(m_bundle.messageString("SchedulerIMPL.NoTimeEvents.fmt", flow.getName()));
		return events;
	}
}
