package com.ralnoro.scheduler.model;

import java.util.List;

/**
 * A flow as kept in metadata: its jobs, scheduling server and job defaults.
 */
public class FlowInfo extends DisplayInfo
{
	public static final String ArithmeticOperator_Equal_Text = "=";
	public static final String ArithmeticOperator_NotEqual_Text = "!=";
	public static final String ArithmeticOperator_GreaterThan_Text = ">";
	public static final String ArithmeticOperator_GreaterThanEqual_Text = ">=";
	public static final String ArithmeticOperator_LessThan_Text = "<";
	public static final String ArithmeticOperator_LessThanEqual_Text = "<=";

	private List m_jobs = null;
	private String m_location = null;
	private SchedulerServerInfo m_scheduler = null;
	private boolean m_hasErrors = false;
	private boolean m_flowSubmitted = false;
	private boolean m_exclusive = false;
	private String m_pfd = null;
	private String m_jobDefaultEnvironmentVariables = null;
	private int m_jobDefaultPriority = 0;
	private boolean m_jobDefaultEmailNotification = false;
	private int m_jobDefaultEmailNotificationLevel = -1;
	private String m_jobDefaultEmailAddress = null;

	public List getJobs()
	{
		return m_jobs;
	}

	public String getLocation()
	{
		return m_location;
	}

	public SchedulerServerInfo getScheduler()
	{
		return m_scheduler;
	}

	public boolean hasErrors()
	{
		return m_hasErrors;
	}

	public boolean isFlowSubmitted()
	{
		return m_flowSubmitted;
	}

	public boolean hasExclusive()
	{
		return m_exclusive;
	}

	public void setPFD(String pfd)
	{
		m_pfd = pfd;
	}

	public String getJobDefaultEnvironmentVariables()
	{
		return m_jobDefaultEnvironmentVariables;
	}

	public int getJobDefaultPriority()
	{
		return m_jobDefaultPriority;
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
		throw new UnsupportedOperationException("pending");
	}
}
