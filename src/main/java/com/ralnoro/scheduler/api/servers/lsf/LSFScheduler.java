package com.ralnoro.scheduler.api.servers.lsf;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFFileEvent;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFTemplateJob;
import com.platform.LSFJobFlow.api.JFTimeEvent;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.servers.SchedulerIMPL;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.io.IOException;
import java.util.List;

/**
 * The Platform LSF scheduling server: flows are handed to its flow manager as LSF jobs with dependencies,
 * time events and file events.
 */
public class LSFScheduler extends SchedulerIMPL
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(LSFScheduler.class);

	private JFAdminManager m_admin = new JFAdminManager();

	/**
	 * Creates the scheduling server.
	 *
	 * @param info the scheduling server as registered in metadata
	 */
	public LSFScheduler(SchedulerServerInfo info)
	{
		super(info);
	}

	/**
	 * Time and file events are converted before anything on the LSF server changes. An event
	 * without a recurrence therefore fails the submit before the flow is removed there.
	 */
	public void submitFlow(FlowInfo flow, int trigger) throws SchedulerException
	{
		List jobs = getJobs(flow);
		String name = genFlowName(flow);
		// Time events reach LSF only with TRIGGER_TIMEEVENT. File events are always passed.
		JFTimeEvent[] jfevents = new JFTimeEvent[0];
		if (trigger == TRIGGER_TIMEEVENT)
		{
			List<TimeEventInfo> events = getTimeEvents(flow);
			jfevents = new JFTimeEvent[events.size()];
			for (int i = 0; i < jfevents.length; i++)
			{
				jfevents[i] = createTimeEvent(events.get(i));
				if (jfevents[i] == null)
					throw new SchedulerException(m_bundle.messageString("LSFScheduler.NoRecurrence.fmt", flow.getName()));
			}
		}
		List files = flow.getFileEvents();
		JFFileEvent[] jffiles = new JFFileEvent[files.size()];
		for (int i = 0; i < jffiles.length; i++)
		{
			FileEventInfo file = (FileEventInfo)files.get(i);
			jffiles[i] = new JFFileEvent(file.getFileName(), file.getCondition(), file.getValue());
		}
		try
		{
			// Run now removes the flow under its scheduled name, then submits a copy under
			// runNowName: name + SUBCHAR + "RunNow".
			if (trigger == TRIGGER_RUNNOW)
			{
				m_admin.removeFlow(name);
				name = runNowName(name);
			}
			// The flow's default queue wins; without one, the LSF server's default queue is used.
			String queue = flow.getDefaultQueue() != null ? flow.getDefaultQueue() : m_admin.getDefaultQueue();
			JFJob[] jfjobs = new JFJob[jobs.size()];
			for (int i = 0; i < jfjobs.length; i++)
				jfjobs[i] = LSFJob.createJob((JobInfo)jobs.get(i), this, name, queue);
			// Only TRIGGER_MANUAL submits the flow held.
			m_admin.submitFlow(name, jfjobs, jfevents, jffiles, trigger == TRIGGER_MANUAL);
		}
		catch (JFException e)
		{
			throw new SchedulerException(e.getMessage());
		}
		catch (IOException e)
		{
			throw new SchedulerException(e.getMessage());
		}
	}

	public String runNowName(String flowName)
	{
		return flowName + SUBCHAR + "RunNow";
	}

	public boolean removeFlow(String flowName) throws SchedulerException
	{
		try
		{
			return m_admin.removeFlow(flowName);
		}
		catch (JFException e)
		{
			throw new SchedulerException(e.getMessage());
		}
		catch (IOException e)
		{
			throw new SchedulerException(e.getMessage());
		}
	}

	public int getMaxJobPriority()
	{
		return 100;
	}

	/**
	 * Gets the user connected to the scheduling server.
	 *
	 * @return the user, or null if not connected
	 */
	public String getUser()
	{
		return m_user;
	}

	/**
	 * Gets the time zone orientation: client or server.
	 *
	 * @return the time zone orientation
	 */
	public String getTimeZoneOrientation()
	{
		return m_timeZone;
	}

	/**
	 * Gets the administration manager of the LSF server.
	 *
	 * @return the administration manager
	 * @throws SchedulerException if the LSF server cannot be reached
	 */
	public JFAdminManager getAdminManager() throws SchedulerException
	{
		return m_admin;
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
		JFTemplateJob template = new JFTemplateJob(LSFJob.genName(job));
		template.setAttribute("JobCmdLine", job.getCommandLine());
		template.setAttribute("JCL", job.getJCL());
		return template;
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
		return m_stdout;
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
		return m_stderr;
	}

	/**
	 * Makes an LSF time event from a time event.
	 *
	 * @param info the time event
	 * @return the LSF time event, or null if the time event has no recurrence yet
	 * @throws SchedulerException if the time event is not valid
	 */
	public JFTimeEvent createTimeEvent(TimeEventInfo info) throws SchedulerException
	{
		// submitFlow turns a null result into an error naming the flow.
		if (info.getRecurrence() == null)
			return null;
		JFTimeEvent event = new JFTimeEvent(info.getRecurrence(), info.getUser(), info.getHours(), info.getMinutes(),
				info.getDuration(), info.getOccur(), info.getTimezoneId());
		event.setAttribute("Description", info.getDescription());
		return event;
	}

	/**
	 * Makes the condition string of an LSF time event:
	 * calendar@user:hour:minute%duration#occurrences;timezone.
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
		// Null fields become empty, and parseConditionString turns empty back into null, so the
		// two round-trip. For example, ("daily", null, "8", "30", 60, 1, null) gives
		// "daily@:8:30%60#1;".
		return orEmpty(calendarName) + "@" + orEmpty(user) + ":" + orEmpty(hour) + ":" + orEmpty(minute)
				+ "%" + duration + "#" + occurrences + ";" + orEmpty(timeZoneId);
	}

	/**
	 * Reads a time event from the condition string of an LSF time event.
	 *
	 * @param condition the condition string, as createConditionString makes it
	 * @return the time event
	 * @throws SchedulerException if the condition is not valid
	 */
	public TimeEventInfo parseConditionString(String condition) throws SchedulerException
	{
		// The separators are found relative to one another. '@' is the last one before the first
		// ':'. ';' is the last in the string, '#' the last before ';', and '%' the last before
		// '#'. For "daily@ops:8:30%60#1;UTC" the result is recurrence daily, user ops, 8, 30,
		// duration 60, 1 occurrence, zone UTC.
		int colon = condition.indexOf(':');
		int at = colon < 0 ? -1 : condition.lastIndexOf('@', colon);
		int tz = condition.lastIndexOf(';');
		int occur = condition.lastIndexOf('#', tz);
		int duration = condition.lastIndexOf('%', occur);
		// Without ';' the search for '#' also gives -1, so the condition is rejected. The text
		// between the first ':' and '%' must split into exactly two parts: hours and minutes.
		String[] time = at < 0 || occur < 0 || duration < colon ? null : condition.substring(colon + 1, duration).split(":", -1);
		if (time == null || time.length != 2)
			throw new SchedulerException(m_bundle.messageString("LSFScheduler.InvalidCondition.fmt", condition));
		TimeEventInfo info = new TimeEventInfo();
		try
		{
			info.setDuration(Integer.parseInt(condition.substring(duration + 1, occur)));
			info.setOccur(Integer.parseInt(condition.substring(occur + 1, tz)));
		}
		catch (NumberFormatException e)
		{
			throw new SchedulerException(m_bundle.messageString("LSFScheduler.InvalidCondition.fmt", condition));
		}
		info.setScheduler(m_info);
		info.setRecurrence(condition.substring(0, at));
		info.setUser(orNull(condition.substring(at + 1, colon)));
		info.setHours(orNull(time[0]));
		info.setMinutes(orNull(time[1]));
		info.setTimezoneId(orNull(condition.substring(tz + 1)));
		return info;
	}

	private static String orEmpty(String value)
	{
		return value == null ? "" : value;
	}

	private static String orNull(String value)
	{
		return value.length() == 0 ? null : value;
	}
}
