package com.ralnoro.scheduler.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A flow as kept in metadata: its jobs and their events, scheduling server, trigger and job defaults.
 */
public class FlowInfo extends DisplayInfo
{
	public static final String ArithmeticOperator_Equal_Text = "=";
	public static final String ArithmeticOperator_NotEqual_Text = "!=";
	public static final String ArithmeticOperator_GreaterThan_Text = ">";
	public static final String ArithmeticOperator_GreaterThanEqual_Text = ">=";
	public static final String ArithmeticOperator_LessThan_Text = "<";
	public static final String ArithmeticOperator_LessThanEqual_Text = "<=";

	private List m_jobs = new ArrayList();
	private List m_timeEvents = new ArrayList();
	private List m_fileEvents = new ArrayList();
	private SchedulerServerInfo m_scheduler = null;
	private boolean m_hasErrors = false;
	private boolean m_flowSubmitted = false;
	private boolean m_exclusive = false;
	private String m_pfd = null;
	private int m_completionLevel = 0;
	private int m_emailNotificationLevel = 0;
	private String m_emailAddress = null;
	private int m_triggerType = 0;
	private TimeEventInfo m_triggerTimeEvent = null;
	private String m_defaultQueue = null;
	private String m_owner = null;
	private String m_jobDefaultEnvironmentVariables = null;
	private int m_jobDefaultPriority = 2;
	private boolean m_jobDefaultEmailNotification = false;
	private int m_jobDefaultEmailNotificationLevel = -1;
	private String m_jobDefaultEmailAddress = null;

	/**
	 * Gets the jobs of the flow; subflows are JobInfo objects that answer isSubflow().
	 *
	 * @return the live list of jobs
	 */
	public List getJobs()
	{
		return m_jobs;
	}

	/**
	 * Gets the job of the flow with an id.
	 *
	 * @param id the id
	 * @return the job, or null
	 */
	public JobInfo getJob(String id)
	{
		for (Iterator i = m_jobs.iterator(); i.hasNext();)
		{
			JobInfo job = (JobInfo)i.next();
			if (job.getId() != null && job.getId().equals(id))
				return job;
		}
		return null;
	}

	/**
	 * Gets the time events of the flow.
	 *
	 * @return the live list of TimeEventInfo objects
	 */
	public List getTimeEvents()
	{
		return m_timeEvents;
	}

	/**
	 * Gets the file events of the flow.
	 *
	 * @return the live list of FileEventInfo objects
	 */
	public List getFileEvents()
	{
		return m_fileEvents;
	}

	public SchedulerServerInfo getScheduler()
	{
		return m_scheduler;
	}

	public void setScheduler(SchedulerServerInfo scheduler)
	{
		m_scheduler = scheduler;
	}

	public boolean hasErrors()
	{
		return m_hasErrors;
	}

	public void setErrors(boolean errors)
	{
		m_hasErrors = errors;
	}

	public boolean isFlowSubmitted()
	{
		return m_flowSubmitted;
	}

	public void setFlowSubmitted(boolean submitted)
	{
		m_flowSubmitted = submitted;
	}

	public boolean hasExclusive()
	{
		return m_exclusive;
	}

	public void setExclusive(boolean exclusive)
	{
		m_exclusive = exclusive;
	}

	public String getPFD()
	{
		return m_pfd;
	}

	public void setPFD(String pfd)
	{
		m_pfd = pfd;
	}

	/**
	 * Gets when the flow counts as completed: 0 all its jobs ended, 1 all succeeded, 2 one failed.
	 *
	 * @return the completion level
	 */
	public int getCompletionLevel()
	{
		return m_completionLevel;
	}

	public void setCompletionLevel(int level)
	{
		m_completionLevel = level;
	}

	/**
	 * Gets when mail is sent: 0 never, 1 when the flow ends, 2 when it fails, 3 when it starts and ends.
	 *
	 * @return the notification level
	 */
	public int getEmailNotificationLevel()
	{
		return m_emailNotificationLevel;
	}

	public void setEmailNotificationLevel(int level)
	{
		m_emailNotificationLevel = level;
	}

	public String getEmailAddress()
	{
		return m_emailAddress;
	}

	public void setEmailAddress(String address)
	{
		m_emailAddress = address;
	}

	/**
	 * Sets what starts the flow when it is scheduled.
	 *
	 * @param type 0 run now, 1 a time event, 2 manual
	 * @param event the time event for type 1, or null
	 */
	public void setTrigger(int type, TimeEventInfo event)
	{
		m_triggerType = type;
		m_triggerTimeEvent = event;
	}

	public int getTriggerType()
	{
		return m_triggerType;
	}

	public TimeEventInfo getTriggerTimeEvent()
	{
		return m_triggerTimeEvent;
	}

	public String getDefaultQueue()
	{
		return m_defaultQueue;
	}

	public void setDefaultQueue(String queue)
	{
		m_defaultQueue = queue;
	}

	public String getOwner()
	{
		return m_owner;
	}

	public void setOwner(String owner)
	{
		m_owner = owner;
	}

	public String getJobDefaultEnvironmentVariables()
	{
		return m_jobDefaultEnvironmentVariables;
	}

	public void setJobDefaultEnvironmentVariables(String variables)
	{
		m_jobDefaultEnvironmentVariables = variables;
	}

	public int getJobDefaultPriority()
	{
		return m_jobDefaultPriority;
	}

	public void setJobDefaultPriority(int priority)
	{
		m_jobDefaultPriority = priority;
	}

	public boolean isJobDefaultEmailNotification()
	{
		return m_jobDefaultEmailNotification;
	}

	public int jobDefaultEmailNotificationLevel()
	{
		return m_jobDefaultEmailNotificationLevel;
	}

	public String jobDefaultEmailAddress()
	{
		return m_jobDefaultEmailAddress;
	}

	public void setJobDefaultEmailNotification(boolean notify, int level, String address)
	{
		m_jobDefaultEmailNotification = notify;
		m_jobDefaultEmailNotificationLevel = level;
		m_jobDefaultEmailAddress = address;
	}

	/**
	 * Gets the name of the icon of a flow.
	 *
	 * @param scheduled whether the flow is scheduled
	 * @param errors whether the flow has errors
	 * @return the icon name
	 */
	public static String getIconName(boolean scheduled, boolean errors)
	{
		return "Flow" + (scheduled ? "Scheduled" : "") + (errors ? "Error" : "");
	}
}
