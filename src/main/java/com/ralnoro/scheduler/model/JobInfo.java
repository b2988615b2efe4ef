package com.ralnoro.scheduler.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A deployed job as kept in metadata, or a subflow used as a job; in a flow, it also holds the events it waits for.
 */
public class JobInfo extends DisplayInfo
{
	private BatchServerInfo m_batchServer = null;
	private String m_commandLine = null;
	private boolean m_commandLineDerived = true;
	private String m_jcl = null;
	private String m_schedulerProperties = null;
	private String m_schedulerResources = null;
	private DirectoryInfo m_sourceDir = null;
	private String m_sourceFile = null;
	private String m_sourcePath = null;
	private String m_userId = null;
	private boolean m_subflow = false;
	private String m_deployedBy = null;
	private List m_events = new ArrayList();

	public BatchServerInfo getBatchServer()
	{
		return m_batchServer;
	}

	public void setBatchServer(BatchServerInfo batchServer)
	{
		m_batchServer = batchServer;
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

	public void setJCL(String jcl)
	{
		m_jcl = jcl;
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

	public void setSourceDir(DirectoryInfo sourceDir)
	{
		m_sourceDir = sourceDir;
	}

	public String getSourceFile()
	{
		return m_sourceFile;
	}

	public void setSourceFile(String sourceFile)
	{
		m_sourceFile = sourceFile;
	}

	public String getSourcePath()
	{
		return m_sourcePath;
	}

	public void setSourcePath(String sourcePath)
	{
		m_sourcePath = sourcePath;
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

	public void setSubflow(boolean subflow)
	{
		m_subflow = subflow;
	}

	public String getDeployedBy()
	{
		return m_deployedBy;
	}

	public void setDeployedBy(String deployedBy)
	{
		m_deployedBy = deployedBy;
	}

	/**
	 * Gets the jobs and subflows this job waits for in its flow.
	 *
	 * @return the live list of JobEventInfo objects
	 */
	public List getJobEvents()
	{
		return m_events;
	}

	/**
	 * Gets the name of the icon of a job.
	 *
	 * @param errors whether the job has errors
	 * @return the icon name
	 */
	public static String getIconName(boolean errors)
	{
		return errors ? "JobError" : "Job";
	}
}
