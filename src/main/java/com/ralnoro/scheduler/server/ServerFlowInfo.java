package com.ralnoro.scheduler.server;

import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.scheduler.api.oma.DeployedFlow;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;

import javax.swing.Icon;

/**
 * A flow as the Schedule Manager works on it: its metadata, scheduling server and jobs.
 */
public class ServerFlowInfo extends DisplayInfo implements ServerInfoInterface
{
	private FlowInfo m_info = null;
	private ServerUtilities m_serverUtil = null;
	private PromptCallbackInterface m_callback = null;

	/**
	 * Creates the server side of a flow.
	 *
	 * @param info the flow
	 * @param serverUtil the server utilities
	 * @param callback the callback used to prompt the user
	 */
	public ServerFlowInfo(FlowInfo info, ServerUtilities serverUtil, PromptCallbackInterface callback)
	{
		m_info = info;
		m_serverUtil = serverUtil;
		m_callback = callback;
	}

	public FlowInfo getInfo()
	{
		return m_info;
	}

	public String getId()
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getName()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void setName(String name)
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

	public boolean hasCriticalErrors()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void reevaluateErrors()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean isFlowSubmitted()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean hasScheduler()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void setScheduler(SchedulerServerInfo scheduler)
	{
		throw new UnsupportedOperationException("pending");
	}

	public List getListOfSchedulers() throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getServerName()
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getApplicationName()
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getUsername()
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

	public String getLastExecutedDateTime(Locale locale)
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean isDeployedFlowSet()
	{
		throw new UnsupportedOperationException("pending");
	}

	public DeployedFlow getDeployedFlow()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void generateAllInformation(boolean readFromServer) throws SchedulerException, RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	public void refresh() throws RemoteException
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

	public boolean updateTriggers()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean areJobs()
	{
		throw new UnsupportedOperationException("pending");
	}

	public int getJobCount()
	{
		throw new UnsupportedOperationException("pending");
	}

	public List getJobs()
	{
		throw new UnsupportedOperationException("pending");
	}

	public List getJobInfos()
	{
		throw new UnsupportedOperationException("pending");
	}

	public List getJobNames()
	{
		throw new UnsupportedOperationException("pending");
	}

	public List getJobsForFlow(FilterSelector filter)
	{
		throw new UnsupportedOperationException("pending");
	}

	public SortedSet getListOfJobs(int grouping) throws RemoteException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	public List getListOfFlows() throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	public void addJob(ServerJobInfo job) throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	public void removeJob(ServerJobInfo job)
	{
		throw new UnsupportedOperationException("pending");
	}

	public void removeJob(ServerFlowInfo subflow)
	{
		throw new UnsupportedOperationException("pending");
	}

	public void checkJobname(String name) throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	public void resetPFD()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean resetInfo(FlowInfo info) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	public void resetJobInfo(JobInfo job)
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean remove(ServerFlowInfo flow) throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	public void removeThisSubFlowFromAllFlows() throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	public void delete() throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean removeFromScheduler() throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	public void setCompletionLevel(FlowInfo info)
	{
		throw new UnsupportedOperationException("pending");
	}

	public void setEmailNotification(FlowInfo info)
	{
		throw new UnsupportedOperationException("pending");
	}

	public void setExclusive(boolean exclusive)
	{
		throw new UnsupportedOperationException("pending");
	}

	public void setJobDefaultEmailNotification(FlowInfo info)
	{
		throw new UnsupportedOperationException("pending");
	}

	public void setJobDefaultEnvironmentVariables(String variables)
	{
		throw new UnsupportedOperationException("pending");
	}

	public void setJobDefaultPriority(int priority)
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getDefaultQueue()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void setDefaultQueue(String queue)
	{
		throw new UnsupportedOperationException("pending");
	}

	public List getQueues(SchedulerServerInfo scheduler) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}
}
