package com.ralnoro.scheduler.model;

/**
 * A batch server as registered in metadata.
 */
public class BatchServerInfo
{
	private String m_id = null;
	private String m_name = null;
	private String m_classId = null;
	private String m_host = null;
	private String m_jclDirectory = null;
	private int m_operatingSystem = -1;

	/**
	 * Creates a batch server description.
	 *
	 * @param name the server name
	 * @param classId the class identifier of the server type
	 */
	public BatchServerInfo(String name, String classId)
	{
		m_name = name;
		m_classId = classId;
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

	public void setHost(String host)
	{
		m_host = host;
	}

	public void setJCLDirectory(String directory)
	{
		m_jclDirectory = directory;
	}

	public int getOperatingSystem()
	{
		return m_operatingSystem;
	}

	/**
	 * Tells whether jobs of a batch server type need a source file.
	 *
	 * @param classId the class identifier of the server type
	 * @return true if a source file is needed
	 */
	public static boolean requiresSourceFile(String classId)
	{
		throw new UnsupportedOperationException("pending");
	}
}
