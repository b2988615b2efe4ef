package com.ralnoro.scheduler.server;

import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.oma.DeployedFlow;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.api.servers.lsf.LSFScheduler;
import com.ralnoro.scheduler.model.CompareDisplayInfoObjects;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.schmgr.FlowNode;
import com.ralnoro.scheduler.schmgr.JobNode;
import com.ralnoro.scheduler.schmgr.RootNode;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.visuals.swing.IconUtil;

import java.rmi.RemoteException;
import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.Icon;

/**
 * A flow as the Schedule Manager works on it: its metadata, scheduling server and jobs. Changes are
 * made on its FlowInfo and written by commitChangesToOMR().
 */
public class ServerFlowInfo extends DisplayInfo implements ServerInfoInterface
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ServerFlowInfo.class);

	private FlowInfo m_info = null;
	private ServerUtilities m_serverUtil = null;
	private PromptCallbackInterface m_callback = null;
	private DeployedFlow m_deployedFlow = null;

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
		return m_info.getId();
	}

	public String getName()
	{
		return m_info.getName();
	}

	public void setName(String name)
	{
		m_info.setName(name);
	}

	public String getLocation()
	{
		return m_info.getLocation();
	}

	public Icon getIcon()
	{
		return IconUtil.getIcon(FlowInfo.getIconName(isFlowSubmitted(), hasErrors()));
	}

	/**
	 * Reads again from metadata whether the flow is scheduled and lacks jobs.
	 */
	public void refreshIcon()
	{
		reevaluateErrors();
		try
		{
			JFJob jf = getJFJob();
			if (jf != null)
				m_info.setFlowSubmitted("true".equals(jf.getAttribute("Submitted")));
		}
		catch (RemoteException e)
		{
			// the icon stays as it was
		}
	}

	public boolean hasErrors()
	{
		return m_info.hasErrors();
	}

	/**
	 * Tells whether the flow cannot be scheduled: some of its jobs are no longer in metadata.
	 *
	 * @return true when it cannot
	 */
	public boolean hasCriticalErrors()
	{
		return m_info.hasErrors();
	}

	/**
	 * Finds again whether jobs of the flow are no longer in metadata.
	 */
	public void reevaluateErrors()
	{
		if (getJFJob() != null)
			m_info.setErrors(getDeployedFlow().hasErrors());
	}

	public boolean isFlowSubmitted()
	{
		return m_info.isFlowSubmitted();
	}

	public boolean hasScheduler()
	{
		return m_info.getScheduler() != null;
	}

	public void setScheduler(SchedulerServerInfo scheduler)
	{
		m_info.setScheduler(scheduler);
	}

	/**
	 * Gets the scheduling servers the flow may be assigned to.
	 *
	 * @return the SchedulerServerInfo objects
	 */
	public List getListOfSchedulers() throws RemoteException
	{
		try
		{
			return m_serverUtil.getSchedulingServers(100);
		}
		catch (SchedulerException e)
		{
			return new ArrayList();
		}
	}

	public String getServerName()
	{
		return hasScheduler() ? m_info.getScheduler().getName() : "";
	}

	public String getApplicationName()
	{
		return m_bundle.getString("ServerFlowInfo.Application.txt");
	}

	public String getUsername()
	{
		return m_info.getOwner();
	}

	public Date getDateCreated()
	{
		return m_info.getDateCreated();
	}

	public Date getDateModified()
	{
		return m_info.getDateModified();
	}

	/**
	 * Gets when the flow last ran: when one of its jobs last wrote its log.
	 *
	 * @param locale the locale of the date
	 * @return the date, or a text in angle brackets when the flow has not run
	 */
	public String getLastExecutedDateTime(Locale locale)
	{
		Date lastRun = null;
		for (Iterator i = getJobInfos().iterator(); i.hasNext();)
		{
			Object job = i.next();
			Date run = (job instanceof ServerJobInfo) ? ((ServerJobInfo)job).getLastRun() : null;
			if (run != null && (lastRun == null || run.after(lastRun)))
				lastRun = run;
		}
		if (lastRun == null)
			return m_bundle.getString("ServerFlowInfo.NeverExecuted.txt");
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale).format(lastRun);
	}

	public boolean isDeployedFlowSet()
	{
		return m_deployedFlow != null;
	}

	public DeployedFlow getDeployedFlow()
	{
		if (m_deployedFlow == null)
			m_deployedFlow = new DeployedFlow(getJFJob(), m_serverUtil);
		return m_deployedFlow;
	}

	/**
	 * Reads the metadata of the flow.
	 *
	 * @param readFromServer true to read the flow again first
	 */
	public void generateAllInformation(boolean readFromServer) throws SchedulerException, RemoteException
	{
		if (readFromServer)
			refresh();
		getDeployedFlow();
	}

	/**
	 * Reads the flow again from metadata; changes not written are dropped. But while the name, description or
	 * folder in metadata are not those of the flow, the General tab has written them itself and the flow is to
	 * be written after it (commitChangesToOMR() takes them): the flow is kept, with the other tabs' changes.
	 */
	public void refresh() throws RemoteException
	{
		JFJob jf = getJFJob();
		if (jf == null)
			return;
		try
		{
			m_deployedFlow = new DeployedFlow(jf, m_serverUtil);
			FlowInfo info = m_deployedFlow.getInfo();
			if (Objects.equals(info.getName(), m_info.getName()) && Objects.equals(info.getDescription(), m_info.getDescription())
			    && Objects.equals(info.getLocation(), m_info.getLocation()))
				m_info = info;
		}
		catch (SchedulerException e)
		{
			throw new RemoteException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Reads again every flow the main window holds, so that a job changed through one flow or none is changed in all of
	 * them and a later save of any of them keeps it.
	 *
	 * @param nodes true to read again the nodes of the flows opened too
	 */
	public static void refreshMainWindowFlows(boolean nodes) throws RemoteException
	{
		RootNode root = (RootNode)ScheduleManager.getScheduleManager().getRootNode();
		for (int i = 0; i < root.getChildCount(); i++)
			((FlowNode)root.getChildAt(i)).getFlowInfo().refresh();
		if (nodes)
			root.refreshFlows();
	}

	/**
	 * The tabs of the flow's node when this is the flow of a node under the root; a subflow's tabs otherwise.
	 */
	public List getPropertyTabs()
	{
		FlowNode node = ScheduleManager.getScheduleManager().getNodeFromInfo(this);
		if (node != null && node.getFlowInfo() == this)
			return node.getPropertyTabs();
		return JobNode.getPropertyTabs(ScheduleManager.getScheduleManager(), this, null);
	}

	public Root getMetadataObject(ServerUtilities serverUtil)
	{
		return getJFJob();
	}

	/**
	 * Gets the metadata object of the flow.
	 *
	 * @return the object, or null when the flow is not in metadata
	 */
	private JFJob getJFJob()
	{
		return m_serverUtil.getJFJob(m_info.getId());
	}

	/**
	 * Tells a listener of the changes of the flow's metadata object.
	 */
	public void addMetaDataListener(MdObjectListener listener) throws RemoteException
	{
		JFJob jf = getJFJob();
		if (jf != null)
			jf.addMdObjectListener(listener);
	}

	/**
	 * Writes the flow to metadata. Its name, description and folder are those of its metadata object,
	 * which the General tab and a rename change directly.
	 *
	 * @return true when written
	 */
	public boolean commitChangesToOMR()
	{
		try
		{
			JFJob jf = getJFJob();
			if (jf != null)
			{
				m_info.setName(jf.getName());
				m_info.setDescription(jf.getDesc());
				Tree folder = (Tree)MetaUtilities.getFirst(jf, "Trees");
				if (folder != null)
					m_info.setLocation(folder.getPath());
			}
			return m_serverUtil.commitFlowToOMR(m_info);
		}
		catch (Exception e)
		{
			if (ScheduleManager.isDebug())
				e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes the trigger chosen for the flow to metadata.
	 *
	 * @return true when written
	 */
	public boolean updateTriggers()
	{
		return commitChangesToOMR();
	}

	public boolean areJobs()
	{
		return !m_info.getJobs().isEmpty();
	}

	public int getJobCount()
	{
		return m_info.getJobs().size();
	}

	/**
	 * Gets the jobs and subflows of the flow.
	 *
	 * @return the JobInfo objects
	 */
	public List getJobs()
	{
		return m_info.getJobs();
	}

	/**
	 * Gets the jobs of the flow as ServerJobInfo objects and its subflows as ServerFlowInfo objects.
	 *
	 * @return the objects, in the order of the flow
	 */
	public List getJobInfos()
	{
		List list = new ArrayList();
		for (Iterator i = m_info.getJobs().iterator(); i.hasNext();)
		{
			JobInfo job = (JobInfo)i.next();
			ServerFlowInfo subflow = job.isSubflow() ? readSubflow(job) : null;
			if (subflow != null)
				list.add(subflow);
			else
				list.add(new ServerJobInfo(job, this, m_serverUtil));
		}
		return list;
	}

	/**
	 * Reads a subflow of the flow from metadata.
	 *
	 * @return the subflow, or null when it is no longer in metadata
	 */
	private ServerFlowInfo readSubflow(JobInfo job)
	{
		try
		{
			JFJob jf = (JFJob)m_serverUtil.getDefaultMdStore().getObject(job.getId());
			return new ServerFlowInfo(new DeployedFlow(jf, m_serverUtil).getInfo(), m_serverUtil, m_callback);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public List getJobNames()
	{
		List names = new ArrayList();
		for (Iterator i = m_info.getJobs().iterator(); i.hasNext();)
			names.add(((JobInfo)i.next()).getName());
		return names;
	}

	/**
	 * Gets the jobs and subflows of the flow that pass every rule of a filter.
	 *
	 * @param filter the filter
	 * @return the ServerJobInfo and ServerFlowInfo objects
	 */
	public List getJobsForFlow(FilterSelector filter)
	{
		List list = new ArrayList();
		for (Iterator i = getJobInfos().iterator(); i.hasNext();)
		{
			Object obj = i.next();
			String[] values;
			if (obj instanceof ServerJobInfo)
			{
				ServerJobInfo job = (ServerJobInfo)obj;
				values = new String[] { job.getName(), job.getId(), ServerUtilities.format(job.getDateCreated()),
				                        ServerUtilities.format(job.getDateModified()), job.getBatchServerName(),
				                        job.getApplicationName(), job.getRunAs(), job.getLastExecuted(null, true),
				                        job.getLogFile(), job.getDeployedBy(), job.getLocation() };
			}
			else
			{
				ServerFlowInfo flow = (ServerFlowInfo)obj;
				values = new String[] { flow.getName(), flow.getId(), ServerUtilities.format(flow.getDateCreated()),
				                        ServerUtilities.format(flow.getDateModified()), null, flow.getApplicationName(),
				                        null, null, null, null, flow.getLocation() };
			}
			if (ServerUtilities.matches(filter, values, false))
				list.add(obj);
		}
		return list;
	}

	/**
	 * Gets the jobs and subflows of the flow ordered by name. The flow's node lists them: from then on
	 * its deployed flow is set, so a change of the flow's metadata reads its errors again.
	 *
	 * @param grouping how they are grouped: every grouping orders them by name
	 * @return the ServerJobInfo and ServerFlowInfo objects
	 */
	public SortedSet getListOfJobs(int grouping) throws RemoteException, SchedulerException
	{
		getDeployedFlow();
		SortedSet set = new TreeSet(new CompareDisplayInfoObjects());
		set.addAll(getJobInfos());
		return set;
	}

	/**
	 * Gets the flows that hold this flow as a subflow.
	 *
	 * @return the FlowInfo objects
	 */
	public List getListOfFlows() throws RemoteException
	{
		List list = new ArrayList();
		for (Iterator i = m_serverUtil.getFlowsHolding(getId()).iterator(); i.hasNext();)
			list.add(((ServerFlowInfo)i.next()).getInfo());
		return list;
	}

	/**
	 * Adds a job, or a flow as a subflow, to the flow; commitChangesToOMR() writes it. A job's derived
	 * command line is derived again in the flow.
	 *
	 * @param job the job; its getJobInfo() is a JobInfo or a FlowInfo
	 * @throws InvalidParameterException when a subflow would hold this flow
	 */
	public void addJob(ServerJobInfo job) throws RemoteException
	{
		DisplayInfo info = job.getJobInfo();
		JobInfo added;
		if (info instanceof JobInfo)
			added = (JobInfo)info;
		else
		{
			added = new JobInfo();
			added.setId(info.getId());
			added.setName(info.getName());
			added.setDescription(info.getDescription());
			added.setSubflow(true);
		}
		if (added.isSubflow())
		{
			try
			{
				m_serverUtil.checkCircularDependencies(m_info, added.getId());
			}
			catch (SchedulerException e)
			{
				throw new RemoteException(e.getLocalizedMessage(), e);
			}
		}
		else if (added.isCommandLineDerived())
			job.resetCommandLine();
		if (m_info.getJob(added.getId()) == null)
			m_info.getJobs().add(added);
	}

	/**
	 * Removes a job from the flow, with the dependencies of other jobs on it.
	 */
	public void removeJob(ServerJobInfo job)
	{
		removeJob(job.getId());
	}

	/**
	 * Removes a subflow from the flow, with the dependencies of other jobs on it.
	 */
	public void removeJob(ServerFlowInfo subflow)
	{
		removeJob(subflow.getId());
	}

	private void removeJob(String id)
	{
		JobInfo removed = m_info.getJob(id);
		if (removed == null)
			return;
		m_info.getJobs().remove(removed);
		for (Iterator i = m_info.getJobs().iterator(); i.hasNext();)
		{
			for (Iterator e = ((JobInfo)i.next()).getJobEvents().iterator(); e.hasNext();)
			{
				if (((JobEventInfo)e.next()).getJobInfo() == removed)
					e.remove();
			}
		}
	}

	/**
	 * Checks that the flow has no job of a name.
	 *
	 * @param name the name
	 * @throws InvalidParameterException with the message for the user when it has
	 */
	public void checkJobname(String name) throws RemoteException
	{
		if (getJobNames().contains(name))
			throw new InvalidParameterException(m_bundle.messageString("ServerFlowInfo.DuplicateJobName.fmt", name, getName()));
	}

	/**
	 * Drops the layout of the flow diagram, so that it is drawn anew.
	 */
	public void resetPFD()
	{
		m_info.setPFD(null);
	}

	/**
	 * Takes a flow as the model of this flow and writes it to metadata.
	 *
	 * @param info the flow
	 * @return true when written
	 */
	public boolean resetInfo(FlowInfo info) throws SchedulerException
	{
		m_info = info;
		return commitChangesToOMR();
	}

	/**
	 * Takes the settings a job has in this flow from a JobInfo of the same id.
	 *
	 * @param job the job
	 */
	public void resetJobInfo(JobInfo job)
	{
		JobInfo mine = m_info.getJob(job.getId());
		if (mine != null && mine != job)
			ServerJobInfo.copyFlowSettings(job, mine);
	}

	/**
	 * Removes this subflow from a flow and writes that flow.
	 *
	 * @return true when written
	 */
	public boolean remove(ServerFlowInfo flow) throws RemoteException
	{
		flow.removeJob(this);
		return flow.commitChangesToOMR();
	}

	/**
	 * Removes this subflow from every flow that holds it; the flows the main window holds are read again, the nodes being left to the caller.
	 */
	public void removeThisSubFlowFromAllFlows() throws RemoteException
	{
		for (Iterator i = m_serverUtil.getFlowsHolding(getId()).iterator(); i.hasNext();)
			remove((ServerFlowInfo)i.next());
		refreshMainWindowFlows(false);
	}

	/**
	 * Deletes the flow from metadata.
	 */
	public void delete() throws RemoteException
	{
		JFJob jf = getJFJob();
		if (jf == null)
			return;
		try
		{
			jf.delete();
		}
		catch (Exception e)
		{
			throw new RemoteException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Removes the flow, and its run-now copy, from its scheduling server, and records it as not scheduled.
	 *
	 * @return true when the server no longer holds it
	 */
	public boolean removeFromScheduler() throws SchedulerException
	{
		if (!hasScheduler())
			return false;
		Scheduler scheduler = m_serverUtil.getSchedulingServer(m_info.getScheduler());
		scheduler.removeFlow(m_info);
		String name = scheduler.genFlowName(m_info);
		if (!name.equals(scheduler.runNowName(name)))
			scheduler.removeFlow(scheduler.runNowName(name));
		m_info.setFlowSubmitted(false);
		if (getJFJob() != null)
			getDeployedFlow().setFlowSubmitted(false);
		return true;
	}

	public void setCompletionLevel(FlowInfo info)
	{
		m_info.setCompletionLevel(info.getCompletionLevel());
	}

	public void setEmailNotification(FlowInfo info)
	{
		m_info.setEmailNotificationLevel(info.getEmailNotificationLevel());
		m_info.setEmailAddress(info.getEmailAddress());
	}

	public void setExclusive(boolean exclusive)
	{
		m_info.setExclusive(exclusive);
	}

	public void setJobDefaultEmailNotification(FlowInfo info)
	{
		m_info.setJobDefaultEmailNotification(info.isJobDefaultEmailNotification(), info.jobDefaultEmailNotificationLevel(), info.jobDefaultEmailAddress());
	}

	public void setJobDefaultEnvironmentVariables(String variables)
	{
		m_info.setJobDefaultEnvironmentVariables(variables);
	}

	public void setJobDefaultPriority(int priority)
	{
		m_info.setJobDefaultPriority(priority);
	}

	public String getDefaultQueue()
	{
		return m_info.getDefaultQueue();
	}

	public void setDefaultQueue(String queue)
	{
		m_info.setDefaultQueue(queue);
	}

	/**
	 * Gets the queues of a scheduling server: those of LSF, none for the others.
	 *
	 * @param scheduler the scheduling server
	 * @return the queue names
	 */
	public List getQueues(SchedulerServerInfo scheduler) throws SchedulerException
	{
		if (!scheduler.areQueues())
			return new ArrayList();
		try
		{
			return Arrays.asList(((LSFScheduler)m_serverUtil.getSchedulingServer(scheduler)).getAdminManager().getQueues());
		}
		catch (Exception e)
		{
			throw ServerUtilities.schedulerException(e);
		}
	}
}
