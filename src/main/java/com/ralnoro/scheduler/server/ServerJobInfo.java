package com.ralnoro.scheduler.server;

import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.scheduler.api.oma.DeployedFlow;
import com.ralnoro.scheduler.api.oma.DeployedJob;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;

/**
 * A job as the Schedule Manager works on it: its metadata, batch server, flows and log.
 */
public class ServerJobInfo extends DisplayInfo implements ServerInfoInterface
{
	private DisplayInfo m_jobInfo = null;
	private ServerFlowInfo m_flow = null;
	private ServerUtilities m_serverUtil = null;

	/**
	 * Creates the server side of a job or subflow.
	 *
	 * @param jobInfo the job
	 * @param flow the flow the job is in; may be null
	 * @param serverUtil the server utilities
	 */
	public ServerJobInfo(DisplayInfo jobInfo, ServerFlowInfo flow, ServerUtilities serverUtil)
	{
		m_jobInfo = jobInfo;
		m_flow = flow;
		m_serverUtil = serverUtil;
	}

	public DisplayInfo getJobInfo()
	{
		return m_jobInfo;
	}

	public String getId()
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getName()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void setName(String name, DeployedFlow flow) throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getLocation()
	{
		throw new UnsupportedOperationException("pending");
	}

	public Icon getIcon()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void refreshIcon()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean hasErrors()
	{
		throw new UnsupportedOperationException("pending");
	}

	public String errorConditions()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void reevaluateErrors()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean isJobAssociationError()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean isRedeployable()
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getBatchServerName()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void setBatchServer(BatchServerInfo batchServer) throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean setJob(DisplayInfo job) throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getApplicationName()
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getRunAs()
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getDeployedBy()
	{
		throw new UnsupportedOperationException("pending");
	}

	public Date getDateCreated()
	{
		throw new UnsupportedOperationException("pending");
	}

	public Date getDateModified()
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getLastExecuted(Root flow, boolean format)
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean isDeployedJobSet()
	{
		throw new UnsupportedOperationException("pending");
	}

	public DeployedJob getDeployedJob()
	{
		throw new UnsupportedOperationException("pending");
	}

	public JFJob getJFJob()
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getSourceFileName()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void checkSourcFileName(String filename) throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getJCLFile()
	{
		throw new UnsupportedOperationException("pending");
	}

	public String resetCommandLine()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void resetInfo(JobInfo job)
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean isLogFileAvailable()
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getLogFile()
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getLogFilePath()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void genLogFile(ServerFlowInfo flow)
	{
		throw new UnsupportedOperationException("pending");
	}

	public StringBuffer readLogfile(ServerFlowInfo flow)
	{
		throw new UnsupportedOperationException("pending");
	}

	public void generateAllInformation(boolean readFromServer)
	{
		throw new UnsupportedOperationException("pending");
	}

	public void refresh() throws RemoteException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	public List getPropertyTabs()
	{
		throw new UnsupportedOperationException("pending");
	}

	public Root getMetadataObject(ServerUtilities serverUtil)
	{
		throw new UnsupportedOperationException("pending");
	}

	public void addMetaDataListener(MdObjectListener listener) throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean commitChangesToOMR()
	{
		throw new UnsupportedOperationException("pending");
	}

	public List getListOfFlows() throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean remove(ServerFlowInfo flow) throws RemoteException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	public void removeAll() throws RemoteException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	public void delete() throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}
}
