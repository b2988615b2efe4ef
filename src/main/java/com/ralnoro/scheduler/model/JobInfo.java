package com.ralnoro.scheduler.model;

/**
 * A deployed job as kept in metadata, or a subflow used as a job.
 */
public class JobInfo extends DisplayInfo
{
	private BatchServerInfo m_batchServer = null;
	private String m_commandLine = null;
	private boolean m_commandLineDerived = false;
	private String m_jcl = null;
	private String m_schedulerProperties = null;
	private String m_schedulerResources = null;
	private DirectoryInfo m_sourceDir = null;
	private String m_sourceFile = null;
	private String m_userId = null;
	private boolean m_subflow = false;

	public BatchServerInfo getBatchServer()
	{
		return m_batchServer;
	}

	public String getCommandLine()
	{
		return m_commandLine;
	}

	public void setCommandLine(String commandLine)
	{
		m_commandLine = commandLine;
	}

	public void setCommandLine(String commandLine, boolean derived)
	{
		m_commandLine = commandLine;
		m_commandLineDerived = derived;
	}

	public boolean isCommandLineDerived()
	{
		return m_commandLineDerived;
	}

	public void setCommandLineDerived(boolean derived)
	{
		m_commandLineDerived = derived;
	}

	public String getJCL()
	{
		return m_jcl;
	}

	public String getSchedulerProperties()
	{
		return m_schedulerProperties;
	}

	public void setSchedulerProperties(String properties)
	{
		m_schedulerProperties = properties;
	}

	public String getSchedulerResources()
	{
		return m_schedulerResources;
	}

	public void setSchedulerResources(String resources)
	{
		m_schedulerResources = resources;
	}

	public DirectoryInfo getSourceDir()
	{
		return m_sourceDir;
	}

	public String getSourceFile()
	{
		return m_sourceFile;
	}

	public String getUserId()
	{
		return m_userId;
	}

	public void setUserId(String userId)
	{
		m_userId = userId;
	}

	public boolean isSubflow()
	{
		return m_subflow;
	}

	/**
	 * Gets the name of the icon of a job.
	 *
	 * @param errors whether the job has errors
	 * @return the icon name
	 */
	public static String getIconName(boolean errors)
	{
		throw new UnsupportedOperationException("pending");
	}
}
