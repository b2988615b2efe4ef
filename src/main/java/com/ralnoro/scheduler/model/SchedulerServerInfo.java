package com.ralnoro.scheduler.model;

/**
 * A scheduling server as registered in metadata. The LSF flow manager supports every flow and job
 * attribute; the operating-system schedulers support none of them.
 */
public class SchedulerServerInfo
{
	/** Class identifier of the LSF flow manager. */
	public static final String LSF_CLASSID = "a1661499-5d7d-4fcc-8fc3-c6509853e116";

	private static final int[] m_jobEvents = { 1, 2, 3, 4, 5, 6, 7 };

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

	public void setUsername(String username)
	{
		m_username = username;
	}

	public boolean isLSF()
	{
		return LSF_CLASSID.equals(m_classId);
	}

	public boolean areQueues()
	{
		return isLSF();
	}

	public boolean isAdvanceFlowCompletionCriteriaSupported()
	{
		return isLSF();
	}

	public boolean isEmailNotificationSupported()
	{
		return isLSF();
	}

	public boolean isExclusiveSupported()
	{
		return isLSF();
	}

	public boolean isJobDefaultEmailNotificationSupported()
	{
		return isLSF();
	}

	public boolean isJobDefaultEnvironmentVariablesSupported()
	{
		return isLSF();
	}

	public boolean isJobDefaultPrioritySupported()
	{
		return isLSF();
	}

	/**
	 * Lists show the name.
	 *
	 * @return the name
	 */
	public String toString()
	{
		return m_name;
	}

	/**
	 * Gets the job events a scheduling server type supports; every type here supports all of them.
	 *
	 * @param classId the class identifier of the server type
	 * @return the event codes
	 */
	public static int[] getAllJobEvents(String classId)
	{
		return m_jobEvents;
	}
}
