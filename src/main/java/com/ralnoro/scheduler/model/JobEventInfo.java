package com.ralnoro.scheduler.model;

/**
 * A job event of a flow: a condition on another job the flow waits for.
 */
public class JobEventInfo
{
	private JobInfo m_jobInfo = null;
	private int m_eventType = -1;
	private int m_operator = -1;
	private int m_value = 0;
	private String m_description = null;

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
	 * Generates the name a job shows in a flow diagram.
	 *
	 * @param job the job
	 * @return the name
	 */
	public static String genName(JobInfo job)
	{
		throw new UnsupportedOperationException("pending");
	}
}
