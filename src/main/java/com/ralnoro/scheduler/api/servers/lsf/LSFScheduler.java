package com.ralnoro.scheduler.api.servers.lsf;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFTemplateJob;
import com.platform.LSFJobFlow.api.JFTimeEvent;
import com.ralnoro.scheduler.api.servers.SchedulerIMPL;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.io.IOException;

/**
 * The Platform LSF scheduling server.
 */
public class LSFScheduler extends SchedulerIMPL
{
	private SchedulerServerInfo m_info = null;

	/**
	 * Creates the scheduling server.
	 *
	 * @param info the scheduling server as registered in metadata
	 */
	public LSFScheduler(SchedulerServerInfo info)
	{
		m_info = info;
	}

	public String genFlowName(FlowInfo flow) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	public String runNowName(String flowName)
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean removeFlow(FlowInfo flow) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean removeFlow(String flowName) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the time zone orientation: client or server.
	 *
	 * @return the time zone orientation
	 */
	public String getTimeZoneOrientation()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the administration manager of the LSF server.
	 *
	 * @return the administration manager
	 * @throws SchedulerException if the LSF server cannot be reached
	 */
	public JFAdminManager getAdminManager() throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the template job of a job run on a mainframe batch server.
	 *
	 * @param job the job
	 * @return the template job
	 * @throws SchedulerException if the template job cannot be made
	 * @throws IOException if the LSF server cannot be reached
	 */
	public JFTemplateJob getMainframeJob(JobInfo job) throws SchedulerException, IOException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the standard output file of a job of a flow.
	 *
	 * @param flowName the flow name
	 * @param jobName the job name
	 * @return the file, or null if there is none
	 */
	public String getStdout(String flowName, String jobName)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the standard error file of a job of a flow.
	 *
	 * @param flowName the flow name
	 * @param jobName the job name
	 * @return the file, or null if there is none
	 */
	public String getStderr(String flowName, String jobName)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Makes an LSF time event from a time event.
	 *
	 * @param info the time event
	 * @return the LSF time event
	 * @throws SchedulerException if the time event is not valid
	 */
	public JFTimeEvent createTimeEvent(TimeEventInfo info) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Makes the condition string of an LSF time event.
	 *
	 * @param calendarName the calendar name
	 * @param user the user
	 * @param hour the hour
	 * @param minute the minute
	 * @param duration the duration
	 * @param occurrences the number of occurrences
	 * @param timeZoneId the time zone
	 * @return the condition string
	 */
	public String createConditionString(String calendarName, String user, String hour, String minute, int duration, int occurrences, String timeZoneId)
	{
		throw new UnsupportedOperationException("pending");
	}
}
