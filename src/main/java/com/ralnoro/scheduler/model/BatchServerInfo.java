package com.ralnoro.scheduler.model;

/**
 * A batch server as registered in metadata: its type, host, operating system and command.
 */
public class BatchServerInfo
{
	/** Class identifier of the SAS DATA step batch server. */
	public static final String DATASTEP_CLASSID = "e20e54b3-e5f4-47ed-b21d-03109bf9a4b8";

	private String m_id = null;
	private String m_name = null;
	private String m_classId = null;
	private String m_host = null;
	private String m_jclDirectory = null;
	private String m_commandLine = "";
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

	public String getHost()
	{
		return m_host;
	}

	public void setHost(String host)
	{
		m_host = host;
	}

	public String getJCLDirectory()
	{
		return m_jclDirectory;
	}

	public void setJCLDirectory(String directory)
	{
		m_jclDirectory = directory;
	}

	public String getCommandLine()
	{
		return m_commandLine;
	}

	public void setCommandLine(String commandLine)
	{
		m_commandLine = commandLine;
	}

	/**
	 * Gets the operating system of the server.
	 *
	 * @return 0 Windows, 1 Unix, 2 z/OS
	 */
	public int getOperatingSystem()
	{
		return m_operatingSystem;
	}

	public void setOperatingSystem(int operatingSystem)
	{
		m_operatingSystem = operatingSystem;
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
	 * Tells whether jobs of a batch server type need a source file: those of a SAS DATA step batch server.
	 *
	 * @param classId the class identifier of the server type
	 * @return true if a source file is needed
	 */
	public static boolean requiresSourceFile(String classId)
	{
		return DATASTEP_CLASSID.equals(classId);
	}
}
