package com.ralnoro.scheduler.model;

/**
 * A scheduling server as registered in metadata.
 */
public class SchedulerServerInfo
{
	private String m_id = null;
	private String m_name = null;
	private String m_classId = null;
	private String m_username = null;

	/**
	 * Creates a scheduling server description.
	 *
	 * @param name the server name
	 * @param classId the class identifier of the server type
	 */
	public SchedulerServerInfo(String name, String classId)
	{
		m_name = name;
		m_classId = classId;
	}

	public String getId()
	{
		return m_id;
	}

	public void setId(String id)
	{
		m_id = id;
	}

	public String getName()
	{
		return m_name;
	}

	public String getClassId()
	{
		return m_classId;
	}

	public String getUsername()
	{
		return m_username;
	}

	public boolean areQueues()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean isAdvanceFlowCompletionCriteriaSupported()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean isEmailNotificationSupported()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean isExclusiveSupported()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean isJobDefaultEmailNotificationSupported()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean isJobDefaultEnvironmentVariablesSupported()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean isJobDefaultPrioritySupported()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the job events a scheduling server type supports.
	 *
	 * @param classId the class identifier of the server type
	 * @return the event codes
	 */
	public static int[] getAllJobEvents(String classId)
	{
		throw new UnsupportedOperationException("pending");
	}
}
