package com.ralnoro.scheduler.model;

import com.ralnoro.plugins.PluginResourceBundle;

/**
 * A job event of a flow: a condition on another job (or subflow) that a job waits for.
 * Event types: 1 completes successfully, 2 ends, 3 exit code condition, 4 minutes after the start,
 * 5 minutes after the end, 6 fails, 7 starts.
 */
public class JobEventInfo
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(JobEventInfo.class);

	private JobInfo m_jobInfo = null;
	private int m_eventType = 1;
	private int m_operator = -1;
	private int m_value = 0;
	private String m_description = "";

	/**
	 * Creates an event of a type.
	 *
	 * @param eventType the event type
	 */
	public JobEventInfo(int eventType)
	{
		m_eventType = eventType;
	}

	/**
	 * Creates an event on a job of the default type: the job completes successfully.
	 *
	 * @param job the job waited for
	 */
	public JobEventInfo(JobInfo job)
	{
		m_jobInfo = job;
	}

	/**
	 * Creates an event of a type on a job.
	 *
	 * @param job the job waited for
	 * @param eventType the event type
	 */
	public JobEventInfo(JobInfo job, int eventType)
	{
		m_jobInfo = job;
		m_eventType = eventType;
	}

	public JobInfo getJobInfo()
	{
		return m_jobInfo;
	}

	public void setJobInfo(JobInfo jobInfo)
	{
		m_jobInfo = jobInfo;
	}

	public int getEventType()
	{
		return m_eventType;
	}

	public int getOperator()
	{
		return m_operator;
	}

	public void setOperator(int operator)
	{
		m_operator = operator;
	}

	public int getValue()
	{
		return m_value;
	}

	public void setValue(int value)
	{
		m_value = value;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}

	/**
	 * Lists show the name of the event type.
	 *
	 * @return the name of the event type
	 */
	public String toString()
	{
		return m_bundle.getString("JobEventInfo.Event" + m_eventType + ".txt");
	}

	/**
	 * Generates the name a job shows in a flow diagram.
	 *
	 * @param job the job
	 * @return the name
	 */
	public static String genName(JobInfo job)
	{
		return job.getName();
	}
}
