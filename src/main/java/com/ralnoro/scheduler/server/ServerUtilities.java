package com.ralnoro.scheduler.server;

import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.LocalWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.MdEvent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.oma.CommandUtilities;
import com.ralnoro.scheduler.api.oma.DeployedFlow;
import com.ralnoro.scheduler.api.oma.DeployedJob;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.api.servers.SchedulerIMPL;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.CompareDisplayInfoObjects;
import com.ralnoro.scheduler.model.DeployedJobCodeGenerationInterface;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.FlowColumnSelectorModel;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobColumnSelectorModel;
import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.UserOptions;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.CallbackCancelledException;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.rmi.RemoteException;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.PatternSyntaxException;

/**
 * Reaches metadata and the scheduling, batch and workspace servers for the Schedule Manager.
 */
public class ServerUtilities
{
	/** Characters a file name may not hold. */
	public static final String INVALIDFILENAMECHARACTERS = "\\/:*?\"<>|";

	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ServerUtilities.class);
	private static final String DIRECTORIES = "DeployedComponents";
	private static final List BATCHSERVER_CLASSIDS = Arrays.asList(new String[] { BatchServerInfo.DATASTEP_CLASSID,
		"0069e914-b58c-4094-a686-a87df433ec4b", "a1ff485f-9e44-4c82-90b5-062916cfa9b9" });
	private static final List SCHEDULER_CLASSIDS = Arrays.asList(new String[] { SchedulerServerInfo.LSF_CLASSID,
		"b379c9c1-89e0-4e72-ba43-6a416899b5dd", "c8b4baf0-5f9f-488e-ba76-1201e1e81aef", "c8b4baf0-5f9f-471e-ba76-1201e1e81aef" });

	/**
	 * These flags are static, so they are shared by every ServerUtilities in the process.
	 */
	private static boolean m_allowFlowPrefixForLogfile = false;
	private static boolean m_appServerResource = false;
	private static boolean m_portableTimeEvent = false;

	private PromptCallbackInterface m_callback = null;
	private MdFactory m_defaultMdFactory = null;
	private MdObjectStore m_defaultMdStore = null;
	private String m_defaultMdRepository = null;
	private String m_defaultFolder = null;
	private SessionContextInterface m_defaultSessionContext = null;
	private UserContextInterface m_defaultUserContext = null;
	/**
	 * Scheduler objects by server id, or by name for a server without an id. Cleared by
	 * clearServerCaches.
	 */
	private Map m_schedulers = new HashMap();
	private List m_allJobsAndFlows = null;
	/**
	 * A copy-on-write list lets flowChanged go through the listeners while others are added or
	 * removed.
	 */
	private List m_factoryListeners = new CopyOnWriteArrayList();
	/**
	 * The ids of the flows known to flowChanged. They are read when the store listener is added
	 * and kept up to date by each event.
	 */
	private Set m_flowIds = new HashSet();
	private MdObjectListener m_storeListener = null;

	/**
	 * Creates the server utilities.
	 *
	 * @param callback the callback used to prompt the user
	 */
	public ServerUtilities(PromptCallbackInterface callback)
	{
		m_callback = callback;
	}

	public static boolean isAppServerResource()
	{
		return m_appServerResource;
	}

	public static void setAppServerResource(boolean flag)
	{
		m_appServerResource = flag;
	}

	public static boolean usePortableTimeEvent()
	{
		return m_portableTimeEvent;
	}

	public static void setPortableTimeEvent(boolean flag)
	{
		m_portableTimeEvent = flag;
	}

	public static void setAllowFlowPrefixForLogfile(boolean flag)
	{
		m_allowFlowPrefixForLogfile = flag;
	}

	public MdFactory getDefaultMdFactory()
	{
		return m_defaultMdFactory;
	}

	public MdObjectStore getDefaultMdStore()
	{
		return m_defaultMdStore;
	}

	public void setDefaultMdStore(MdObjectStore store)
	{
		m_defaultMdStore = store;
	}

	public String getDefaultMdRepository()
	{
		return m_defaultMdRepository;
	}

	public void setDefaultMdRepository(String repository)
	{
		m_defaultMdRepository = repository;
	}

	public void setDefaultFolder(String folder)
	{
		m_defaultFolder = folder;
	}

	public void setDefaultSessionContext(SessionContextInterface sessionContext)
	{
		m_defaultSessionContext = sessionContext;
	}

	public UserContextInterface getDefaultUserContext()
	{
		return m_defaultUserContext;
	}

	/**
	 * Tells whether log files are named after the flow as well as the job.
	 *
	 * @return true when the flow name prefixes log file names
	 */
	public static boolean isAllowFlowPrefixForLogfile()
	{
		return m_allowFlowPrefixForLogfile;
	}

	/**
	 * Clears the caches of scheduling servers and of jobs and flows.
	 */
	public void clearServerCaches()
	{
		m_schedulers.clear();
		m_allJobsAndFlows = null;
	}

	/**
	 * Clears the challenge callback handler of the current connection; the servers here ask for none.
	 */
	public boolean clearChallengeCallbackHandler()
	{
		// The servers here ask for no challenge, so there is always nothing to clear.
		return true;
	}

	/**
	 * Gets the deployment directories of an application server.
	 */
	public List getDirectories(SASAppServer server)
	{
		return server.getDirectories();
	}

	/**
	 * Gets the application servers with their deployment directories.
	 */
	public List getAppServersWithDeployedDirectories() throws RemoteException
	{
		List list = new ArrayList();
		for (Iterator i = m_defaultMdStore.getObjects("ServerContext").iterator(); i.hasNext();)
		{
			Root context = (Root)i.next();
			SASAppServer server = new SASAppServer(context.getFQID(), context.getName());
			for (Iterator d = context.getAssociations(DIRECTORIES).iterator(); d.hasNext();)
				server.addDirectory(DeployedJob.getDirectoryInfo((Root)d.next()));
			list.add(server);
		}
		return list;
	}

	/**
	 * Writes the deployment directories of an application server to metadata: new ones are created,
	 * changed ones updated, and those no longer listed deleted.
	 */
	public void updateSASAppServerDirectories(SASAppServer server) throws RemoteException, SchedulerException
	{
		try
		{
			Root context = m_defaultMdStore.getObject(server.getId());
			List kept = new ArrayList();
			for (Iterator i = server.getDirectories().iterator(); i.hasNext();)
			{
				DirectoryInfo dir = (DirectoryInfo)i.next();
				Root obj;
				// A directory without an id is created. Its new id is written back into the
				// DirectoryInfo, so saving again updates it rather than creating a second one.
				if (dir.getId() == null)
				{
					obj = m_defaultMdStore.createObject("Directory", dir.getName());
					context.addAssociation(DIRECTORIES, obj);
					dir.setId(obj.getFQID());
				}
				else
				{
					obj = m_defaultMdStore.getObject(dir.getId());
					obj.setName(dir.getName());
				}
				obj.setAttribute("DirectoryName", dir.getPath());
				kept.add(obj);
			}
			// This runs after every listed directory is in kept, so new and changed directories
			// are never deleted. Any association not in kept is deleted from metadata.
			for (Iterator i = context.getAssociations(DIRECTORIES).iterator(); i.hasNext();)
			{
				Root obj = (Root)i.next();
				if (!kept.contains(obj))
					obj.delete();
			}
		}
		catch (MdException e)
		{
			throw schedulerException(e);
		}
	}

	/**
	 * Tells whether a deployment directory may be deleted: no job is deployed in it.
	 */
	public boolean okayToDeleteDirectory(DirectoryInfo directory)
	{
		// A directory never saved has nothing deployed in it.
		if (directory.getId() == null)
			return true;
		try
		{
			Root dir = m_defaultMdStore.getObject(directory.getId());
			for (Iterator i = m_defaultMdStore.getObjects("JFJob").iterator(); i.hasNext();)
			{
				if (((Root)i.next()).getAssociations("SourceDirectory").contains(dir))
					return false;
			}
			return true;
		}
		catch (Exception e)
		{
			// Any failure counts as not deletable, so nothing is deleted on doubt.
			return false;
		}
	}

	/**
	 * Deletes a deployment directory from metadata when no job is deployed in it.
	 */
	public boolean deleteDirectory(DirectoryInfo directory)
	{
		if (!okayToDeleteDirectory(directory))
			return false;
		try
		{
			if (directory.getId() != null)
				m_defaultMdStore.getObject(directory.getId()).delete();
			return true;
		}
		catch (Exception e)
		{
			// A failed delete reports false, the same as a refusal.
			return false;
		}
	}

	/**
	 * Tells whether no deployment directory has this name.
	 */
	public boolean isUniqueDirectory(String name)
	{
		try
		{
			for (Iterator i = m_defaultMdStore.getObjects("Directory").iterator(); i.hasNext();)
			{
				// Names are compared ignoring case across every directory of every application
				// server.
				if (((Root)i.next()).getName().equalsIgnoreCase(name))
					return false;
			}
			return true;
		}
		catch (RemoteException e)
		{
			// When metadata cannot be read, the name is not treated as unique.
			return false;
		}
	}

	/**
	 * Gets the jobs that belong to no flow.
	 */
	public SortedSet getNonAssociatedJobsFromRepository() throws RemoteException, SchedulerException
	{
		List used = new ArrayList();
		for (Iterator i = getFlowObjects().iterator(); i.hasNext();)
			used.addAll(((Root)i.next()).getAssociations("Jobs"));
		SortedSet set = new TreeSet(new CompareDisplayInfoObjects());
		for (Iterator i = getJobObjects().iterator(); i.hasNext();)
		{
			JFJob jf = (JFJob)i.next();
			// Jobs are matched by object equality against every job that any flow holds.
			if (!used.contains(jf))
				set.add(DeployedJob.getInfo(jf, null, null, null, null, null));
		}
		return set;
	}

	/**
	 * Gets all the jobs of the repository.
	 */
	public SortedSet getJobObjectsFromRepository() throws RemoteException, SchedulerException
	{
		SortedSet set = new TreeSet(new CompareDisplayInfoObjects());
		set.addAll(readJobs());
		return set;
	}

	/**
	 * Gets the flows of the repository, ordered by name.
	 *
	 * @param grouping how the flows are grouped: every grouping lists them by name
	 * @param readFromServer ignored: flows are always read from metadata
	 * @return the FlowInfo objects, or null when they cannot be read
	 */
	public SortedSet getFlowsFromRepository(int grouping, boolean readFromServer)
	{
		try
		{
			SortedSet set = new TreeSet(new CompareDisplayInfoObjects());
			for (Iterator i = getFlowObjects().iterator(); i.hasNext();)
				set.add(new DeployedFlow((JFJob)i.next(), this).getInfo());
			return set;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Gets all the jobs and flows, flows as JobInfo objects that answer isSubflow().
	 */
	public List getAllJobsAndFlowsByRole(boolean readFromServer) throws RemoteException, SchedulerException
	{
		// The list is cached until readFromServer asks for a new read or a write clears it. Every
		// method that changes jobs or flows sets it to null.
		if (m_allJobsAndFlows == null || readFromServer)
			m_allJobsAndFlows = readJobsAndFlows();
		return m_allJobsAndFlows;
	}

	/**
	 * Reads every job and flow, flows as JobInfo objects that answer isSubflow().
	 */
	List readJobsAndFlows() throws RemoteException, SchedulerException
	{
		List list = new ArrayList();
		for (Iterator i = m_defaultMdStore.getObjects("JFJob").iterator(); i.hasNext();)
			list.add(DeployedJob.getInfo((JFJob)i.next(), null, null, null, null, null));
		return list;
	}

	/**
	 * Gets the deployed jobs whose names are not in a list.
	 *
	 * @param filter the names of the jobs left out, or null
	 * @return the JobInfo objects
	 */
	public List getDeployedJobs(List filter) throws SchedulerException
	{
		try
		{
			List list = new ArrayList();
			for (Iterator i = readJobs().iterator(); i.hasNext();)
			{
				JobInfo job = (JobInfo)i.next();
				if (filter == null || !filter.contains(job.getName()))
					list.add(job);
			}
			return list;
		}
		catch (RemoteException e)
		{
			throw schedulerException(e);
		}
	}

	/**
	 * Gets the flows that pass every rule of a filter.
	 *
	 * @param select the filter
	 * @param itemsList the ServerFlowInfo objects
	 * @return those that pass
	 */
	public List getFlows(FilterSelector select, List itemsList)
	{
		List list = new ArrayList();
		for (Iterator i = itemsList.iterator(); i.hasNext();)
		{
			ServerFlowInfo flow = (ServerFlowInfo)i.next();
			// The order of these values must match the column keys of FlowColumnSelectorModel,
			// since matches picks a value by key.
			String[] values = { flow.getName(), String.valueOf(flow.getJobCount()), format(flow.getDateCreated()),
			                    format(flow.getDateModified()), flow.getLastExecutedDateTime(Locale.getDefault()), flow.getId(),
			                    flow.getServerName(), flow.getApplicationName(), flow.getUsername(), flow.getLocation() };
			if (matches(select, values, true))
				list.add(flow);
		}
		return list;
	}

	/**
	 * Tells whether values pass every rule of a filter; a rule names its column, whose key is the index of the value.
	 *
	 * @param filter the filter
	 * @param values the values by column key
	 * @param flowColumns true for flow columns, false for job columns
	 * @return true when every rule passes
	 */
	static boolean matches(FilterSelector filter, String[] values, boolean flowColumns)
	{
		for (Iterator i = filter.getRules().iterator(); i.hasNext();)
		{
			FilterRule rule = (FilterRule)i.next();
			int key = flowColumns ? FlowColumnSelectorModel.getColumnKeyFromName(rule.getColumn())
			                      : JobColumnSelectorModel.getColumnKeyFromName(rule.getColumn());
			// A rule whose column has no key, or a key past the values, or a null value, is tested
			// against "". So a starts-with rule with text "" still passes, while a matches rule
			// with text "x" fails.
			String value = (key < 0 || key >= values.length || values[key] == null) ? "" : values[key];
			boolean pass;
			// Condition 0 is a match, 1 starts with, 2 ends with. Any other value is taken as
			// contains, so an unknown condition never throws.
			switch (rule.getCondition())
			{
				case 0:
					pass = matches(value, rule.getValue());
					break;
				case 1:
					pass = value.startsWith(rule.getValue());
					break;
				case 2:
					pass = value.endsWith(rule.getValue());
					break;
				default:
					pass = value.indexOf(rule.getValue()) >= 0;
					break;
			}
			if (!pass)
				return false;
		}
		return true;
	}

	/**
	 * Tells whether a value matches the text of a filter's matches rule: the text as a regular expression, or the
	 * text itself when it is no regular expression.
	 *
	 * @param value the value
	 * @param text the text of the rule
	 * @return true when it matches
	 */
	public static boolean matches(String value, String text)
	{
		try
		{
			// String.matches needs the whole value to match. For example, "ab" matches "a." but
			// not "a".
			return value.matches(text);
		}
		catch (PatternSyntaxException e)
		{
			// Text that is no valid pattern, such as "a(", is compared as plain text instead.
			return value.equals(text);
		}
	}

	/**
	 * Formats a date as the tables show it.
	 */
	static String format(Date date)
	{
		// A new SimpleDateFormat is made on each call because instances of it are not safe to
		// share between threads. The month abbreviation follows the default locale, so the filter
		// text must be written in that locale.
		return (date == null) ? "" : new SimpleDateFormat("ddMMMyyyy:HH:mm:ss").format(date);
	}

	/**
	 * Renames a job or flow in the cached list of all jobs and flows.
	 */
	public void renameInListForAllJobsAndFlows(String id, String name)
	{
		// When nothing is cached there is nothing to rename. The next read takes the name from
		// metadata.
		if (m_allJobsAndFlows == null)
			return;
		for (Iterator i = m_allJobsAndFlows.iterator(); i.hasNext();)
		{
			JobInfo job = (JobInfo)i.next();
			if (job.getId().equals(id))
				job.setName(name);
		}
	}

	/**
	 * Tells whether a job name is valid for a scheduling server.
	 */
	public boolean isValidJobName(String name, SchedulerServerInfo scheduler)
	{
		return DeployedJob.isValidName(name);
	}

	/**
	 * Tells whether a job has a source file.
	 */
	public boolean isJobSourceFile(JobInfo job)
	{
		return job.getSourceFile() != null;
	}

	/**
	 * Tells whether the source file name of a job holds no invalid character.
	 */
	public boolean isValidJobSourceFile(JobInfo job)
	{
		return isValidFilename(job.getSourceFile());
	}

	/**
	 * Gets the characters a job name may not hold on a scheduling server.
	 */
	public String getInvalidCharsJob(SchedulerServerInfo scheduler)
	{
		return DeployedJob.getInvalidChars();
	}

	/**
	 * Gets the highest job priority of a scheduling server, or -1 when it cannot be had.
	 */
	public int getMaxJobPriorityFromScheduler(SchedulerServerInfo scheduler)
	{
		try
		{
			return getSchedulingServer(scheduler).getMaxJobPriority();
		}
		catch (SchedulerException e)
		{
			// -1 tells the caller that no priority is known.
			return -1;
		}
	}

	/**
	 * Gets the job deployer.
	 */
	public JobDeployerInterface getDeployedJobUtilities(PromptCallbackInterface callback, DeployedJobCodeGenerationInterface codegen)
	{
		return new JobDeployer(callback);
	}

	/**
	 * Gets the batch servers of a type.
	 *
	 * @param type 1 for the SAS DATA step batch servers, any other value for every batch server
	 * @param subtype unused
	 * @return the BatchServerInfo objects
	 */
	public List getBatchServers(int type, int subtype) throws RemoteException, SchedulerException
	{
		List list = new ArrayList();
		for (Iterator i = m_defaultMdStore.getObjects("ServerComponent").iterator(); i.hasNext();)
		{
			ServerComponent server = (ServerComponent)i.next();
			String classId = server.getClassIdentifier();
			// Type 1 keeps only DATASTEP_CLASSID. Any other type keeps every id in
			// BATCHSERVER_CLASSIDS.
			if ((type == 1) ? BatchServerInfo.DATASTEP_CLASSID.equals(classId) : BATCHSERVER_CLASSIDS.contains(classId))
				list.add(DeployedJob.getBatchServerInfo(server));
		}
		return list;
	}

	/**
	 * Gets the scheduling servers.
	 *
	 * @param type unused: every scheduling server is given
	 * @return the SchedulerServerInfo objects
	 */
	public List getSchedulingServers(int type) throws RemoteException, SchedulerException
	{
		List list = new ArrayList();
		for (Iterator i = m_defaultMdStore.getObjects("ServerComponent").iterator(); i.hasNext();)
		{
			ServerComponent server = (ServerComponent)i.next();
			if (SCHEDULER_CLASSIDS.contains(server.getClassIdentifier()))
				list.add(DeployedFlow.getSchedulerServerInfo(server));
		}
		return list;
	}

	/**
	 * Creates a flow of jobs in a folder and writes it to metadata.
	 */
	public FlowInfo createFlow(String name, SchedulerServerInfo scheduler, SASFolder folder, List jobs) throws SchedulerException
	{
		FlowInfo flow = new FlowInfo();
		flow.setName(name);
		flow.setScheduler(scheduler);
		flow.setLocation(folder.getPath());
		flow.getJobs().addAll(jobs);
		try
		{
			commitFlowToOMR(flow);
		}
		catch (RemoteException e)
		{
			throw schedulerException(e);
		}
		return flow;
	}

	/**
	 * Writes a flow to metadata; a flow without an id is created.
	 */
	public boolean commitFlowToOMR(FlowInfo flow) throws SchedulerException, RemoteException
	{
		try
		{
			JFJob jf;
			if (flow.getId() == null)
			{
				jf = (JFJob)m_defaultMdStore.createObject("JFJob", flow.getName());
				// The owner and the default folder are set only when the flow is created, never on
				// later writes.
				jf.setAttribute("Owner", getUserName());
				flow.setId(jf.getFQID());
				if (flow.getLocation() == null)
					flow.setLocation(ScheduleManager.getDefaultFolder());
			}
			else
				jf = (JFJob)m_defaultMdStore.getObject(flow.getId());
			new DeployedFlow(jf, this).write(flow);
			// The cache is dropped after each write so that readers see the flow as written.
			m_allJobsAndFlows = null;
			return true;
		}
		catch (MdException e)
		{
			throw schedulerException(e);
		}
	}

	/**
	 * Deletes a scheduled flow from its scheduling server and from metadata.
	 *
	 * @return 0 when done, 1 when it could not be removed from the server and the options ask to
	 *         be told (it is left in metadata), 2 when it could not be deleted from metadata
	 */
	public int deleteScheduledFlow(ServerFlowInfo flow)
	{
		// The option is read only when removal failed. With the option off, the flow is still
		// deleted from metadata though it may stay on the scheduling server.
		if (removeScheduledFlow(flow) != ScheduleManager.OKAY && new UserOptions().errorOnDeletionFromScheduler())
			return ScheduleManager.NOT_REMOVED_FROM_SCHEDULER;
		return deleteUnscheduledFlow(flow);
	}

	/**
	 * Deletes a flow that is not scheduled.
	 *
	 * @return 0 when done, 2 when it could not be deleted from metadata
	 */
	public int deleteUnscheduledFlow(ServerFlowInfo flow)
	{
		return deleteFlowFromMetadata(flow) ? ScheduleManager.OKAY : ScheduleManager.NOT_REMOVED_FROM_METADATA;
	}

	/**
	 * Deletes a flow from metadata, and from the flows that hold it as a subflow.
	 */
	public boolean deleteFlowFromMetadata(ServerFlowInfo flow)
	{
		try
		{
			// The flow is taken out of the flows that hold it before it is deleted, so that no
			// flow keeps a link to a deleted one.
			flow.removeThisSubFlowFromAllFlows();
			flow.delete();
			m_allJobsAndFlows = null;
			return true;
		}
		catch (RemoteException e)
		{
			return false;
		}
	}

	/**
	 * Removes a flow from its scheduling server.
	 *
	 * @return 0 when done, 1 when it could not be removed
	 */
	public int removeScheduledFlow(ServerFlowInfo flow)
	{
		try
		{
			// A false answer and an exception both give NOT_REMOVED_FROM_SCHEDULER.
			return flow.removeFromScheduler() ? ScheduleManager.OKAY : ScheduleManager.NOT_REMOVED_FROM_SCHEDULER;
		}
		catch (SchedulerException e)
		{
			return ScheduleManager.NOT_REMOVED_FROM_SCHEDULER;
		}
	}

	/**
	 * Tells whether a flow name is valid for a scheduling server.
	 */
	public boolean isValidFlowName(String name, SchedulerServerInfo scheduler)
	{
		return DeployedFlow.isValidFlowName(name);
	}

	/**
	 * Tells whether no other flow has this name.
	 *
	 * @param name the name
	 * @param id the id of the flow the name is for, or "" for a new flow
	 */
	public boolean isUniqueFlow(String name, String id)
	{
		try
		{
			for (Iterator i = getFlowObjects().iterator(); i.hasNext();)
			{
				Root flow = (Root)i.next();
				// The id is compared with both the full and the short id, so a caller may pass
				// either form. The name is trimmed but stored names are not, and the case is
				// ignored.
				if (flow.getName().equalsIgnoreCase(name.trim()) && !flow.getFQID().equals(id) && !flow.getId().equals(id))
					return false;
			}
			return true;
		}
		catch (RemoteException e)
		{
			return false;
		}
	}

	/**
	 * Checks a flow for circular dependencies.
	 *
	 * @param flow the flow as it stands
	 * @param subflow the id of a job or subflow of the flow
	 * @throws InvalidParameterException with the message for the user when the job events of the flow
	 *         form a cycle, or when the subflow is the flow or holds it at any depth
	 */
	public void checkCircularDependencies(FlowInfo flow, String subflow) throws SchedulerException
	{
		List path = new ArrayList();
		for (Iterator i = flow.getJobs().iterator(); i.hasNext();)
		{
			JobInfo job = (JobInfo)i.next();
			if (findCycle(job, path))
				throw new InvalidParameterException(m_bundle.messageString("ServerUtilities.CircularDependency.fmt", flow.getName(), job.getName()));
		}
		// The subflow check needs both ids. A flow not yet written has no id, so nothing can hold
		// it yet.
		if (subflow == null || flow.getId() == null)
			return;
		try
		{
			if (holds(subflow, flow.getId(), new ArrayList()))
				throw new InvalidParameterException(m_bundle.messageString("ServerUtilities.CircularSubflow.fmt", flow.getName()));
		}
		catch (RemoteException e)
		{
			throw schedulerException(e);
		}
	}

	/**
	 * Tells whether following the job events from a job comes back to a job on the path.
	 */
	private boolean findCycle(JobInfo job, List path)
	{
		// The path holds only the current chain of predecessors. Removing the job on the way back
		// means a job reached by two routes, as in A after B and C, both after D, is not taken for
		// a cycle.
		if (path.contains(job))
			return true;
		path.add(job);
		for (Iterator i = job.getJobEvents().iterator(); i.hasNext();)
		{
			JobInfo predecessor = ((JobEventInfo)i.next()).getJobInfo();
			if (predecessor != null && findCycle(predecessor, path))
				return true;
		}
		path.remove(path.size() - 1);
		return false;
	}

	/**
	 * Tells whether a flow is another flow or holds it as a subflow at any depth.
	 *
	 * @param id the id of the job or flow looked into
	 * @param flowId the id of the flow looked for
	 * @param seen the ids already looked into
	 */
	private boolean holds(String id, String flowId, List seen) throws RemoteException
	{
		// The target is checked before the seen list, so reaching the flow by any route counts.
		// The seen list only stops shared or looping holdings from being walked twice.
		if (id.equals(flowId))
			return true;
		if (seen.contains(id))
			return false;
		seen.add(id);
		Root obj;
		try
		{
			obj = m_defaultMdStore.getObject(id);
		}
		catch (MdException e)
		{
			// An id not in metadata is taken to hold nothing, rather than failing the check.
			return false;
		}
		for (Iterator i = obj.getAssociations("Jobs").iterator(); i.hasNext();)
		{
			if (holds(((Root)i.next()).getFQID(), flowId, seen))
				return true;
		}
		return false;
	}

	/**
	 * Gets the JCL directory of a batch server: its attribute JCLDirectory.
	 */
	public String getJCLDir(BatchServerInfo batchServer) throws RemoteException, MdException
	{
		return m_defaultMdStore.getObject(batchServer.getId()).getAttribute("JCLDirectory");
	}

	/**
	 * Connects to the workspace server on the machine of a batch server.
	 */
	public IWorkspace checkConnectionToWorkspaceServer(BatchServerInfo batchServer, PromptCallbackInterface callback) throws RemoteException, SchedulerException, CallbackCancelledException
	{
		return new LocalWorkspace(batchServer.getHost());
	}

	/**
	 * Connects to the workspace server on the machine of a scheduling server.
	 */
	public IWorkspace checkConnectionToWorkspaceServer(SchedulerServerInfo scheduler, PromptCallbackInterface callback) throws RemoteException, SchedulerException, CallbackCancelledException
	{
		return new LocalWorkspace(getHost(scheduler.getId()));
	}

	/**
	 * Connects to the workspace server of an application server.
	 */
	public IWorkspace checkConnectionToWorkspaceServer(SASAppServer appServer) throws RemoteException, SchedulerException, CallbackCancelledException
	{
		return new LocalWorkspace(getHost(appServer.getId()));
	}

	/**
	 * Gets the host of a server: the machine associated with it or with a component it uses.
	 */
	private String getHost(String id) throws RemoteException, SchedulerException
	{
		try
		{
			Root server = m_defaultMdStore.getObject(id);
			while (server != null)
			{
				Root machine = MetaUtilities.getFirst(server, "AssociatedMachine");
				if (machine != null)
					return machine.getName();
				server = MetaUtilities.getFirst(server, "UsingComponents");
			}
			// When no machine is found along the first UsingComponents at each step, the workspace
			// is reached on "localhost".
			return "localhost";
		}
		catch (MdException e)
		{
			throw schedulerException(e);
		}
	}

	/**
	 * Tells whether the advanced properties need a connection to the scheduling server: those of LSF.
	 */
	public boolean isConnectionNeededForAdvanceProperties(SchedulerServerInfo scheduler) throws SchedulerException
	{
		return scheduler.isLSF();
	}

	/**
	 * Tells whether the time events need a connection to the scheduling server: those of LSF.
	 */
	public boolean isConnectionNeededForTimeEvents(SchedulerServerInfo scheduler) throws SchedulerException
	{
		return scheduler.isLSF();
	}

	/**
	 * Connects to the scheduling server of a flow with the user's defaults.
	 */
	public boolean connectToSchedulingServer(ServerFlowInfo flow, String timeZone, String stdout, String stderr, String flowDefDir, int maxHistory, int maxHistoryPerFlow)
	{
		SchedulerServerInfo scheduler = flow.getInfo().getScheduler();
		if (scheduler == null)
			return false;
		try
		{
			// The connection is made with a null password and the current user.
			return makeSchedulerConnection(scheduler, getUserName(), null, timeZone, stdout, stderr, flowDefDir, maxHistory, maxHistoryPerFlow) == 1;
		}
		catch (SchedulerException e)
		{
			return false;
		}
	}

	/**
	 * Gives the scheduling server of a flow the user's defaults.
	 */
	public void resetSchedulerDefaults(ServerFlowInfo flow, String timeZone, String stdout, String stderr, String flowDefDir, int maxHistory, int maxHistoryPerFlow)
	{
		SchedulerServerInfo scheduler = flow.getInfo().getScheduler();
		if (scheduler == null)
			return;
		try
		{
			getSchedulingServer(scheduler).setDefaults(timeZone, stdout, stderr, flowDefDir, maxHistory, maxHistoryPerFlow);
		}
		catch (SchedulerException e)
		{
			// the defaults are given again when connecting
		}
	}

	/**
	 * Connects to a scheduling server with a user and password; once connected, the user is the scheduling user of the server.
	 *
	 * @return 1 when connected, 0 otherwise
	 */
	public int makeSchedulerConnection(SchedulerServerInfo scheduler, String user, String password, String timeZone, String stdout, String stderr, String flowDefDir, int maxHistory, int maxHistoryPerFlow) throws SchedulerException
	{
		Scheduler server = getSchedulingServer(scheduler);
		// The defaults are given before connecting, and the user is recorded only when the
		// connection succeeds.
		server.setDefaults(timeZone, stdout, stderr, flowDefDir, maxHistory, maxHistoryPerFlow);
		if (!server.connect(user, password))
			return 0;
		scheduler.setUsername(user);
		return 1;
	}

	/**
	 * Gets the scheduling server object of a scheduling server, the same one for the same server.
	 */
	public Scheduler getSchedulingServer(SchedulerServerInfo scheduler) throws SchedulerException
	{
		// The id is the key when there is one, else the name. So two infos with the same id share
		// one Scheduler object, and the connection and defaults set on it.
		String key = (scheduler.getId() != null) ? scheduler.getId() : scheduler.getName();
		Scheduler server = (Scheduler)m_schedulers.get(key);
		if (server == null)
		{
			server = SchedulerIMPL.getScheduler(scheduler);
			m_schedulers.put(key, server);
		}
		return server;
	}

	/**
	 * Tells whether a scheduling server is registered in metadata.
	 */
	public boolean isValidScheduler(SchedulerServerInfo scheduler) throws SchedulerException
	{
		return scheduler != null && exists(scheduler.getId());
	}

	/**
	 * Tells whether a batch server is registered in metadata.
	 */
	public boolean isValidBatchServer(BatchServerInfo batchServer) throws RemoteException
	{
		return batchServer != null && exists(batchServer.getId());
	}

	/**
	 * Gets the metadata object of a job or flow, or null when it is not in metadata.
	 */
	JFJob getJFJob(String id)
	{
		try
		{
			return (JFJob)m_defaultMdStore.getObject(id);
		}
		catch (Exception e)
		{
			// Any failure, including an object that is no JFJob, gives null.
			return null;
		}
	}

	private boolean exists(String id)
	{
		try
		{
			// A null id is never looked up and counts as not registered.
			return id != null && m_defaultMdStore.getObject(id) != null;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Submits a flow to its scheduling server with the trigger it holds, and records it as scheduled.
	 * A flow already scheduled is first removed from the server.
	 *
	 * @param errorOnDeletionFailure true when a failure to remove the earlier schedule fails the submit
	 * @return 0 failed, 1 done, 2 done but the earlier schedule could not be removed
	 */
	public SchedulerResultSet submitFlow(ServerFlowInfo flow, boolean interactive, boolean errorOnDeletionFailure) throws SchedulerException
	{
		FlowInfo info = flow.getInfo();
		// These checks come before the server is reached, so a flow without a scheduler or jobs
		// never opens a connection.
		if (info.getScheduler() == null)
			return new SchedulerResultSet(0, m_bundle.messageString("ServerUtilities.NoScheduler.fmt", info.getName()), flow);
		if (info.getJobs().isEmpty())
			return new SchedulerResultSet(0, m_bundle.messageString("ServerUtilities.EmptyFlow.fmt", info.getName()), flow);
		Scheduler server = getSchedulingServer(info.getScheduler());
		String warning = null;
		try
		{
			// A flow already submitted is removed first so that it is not scheduled twice. A
			// failed removal only becomes a warning unless errorOnDeletionFailure is set.
			if (info.isFlowSubmitted())
				server.removeFlow(info);
		}
		catch (SchedulerException e)
		{
			warning = m_bundle.messageString("ServerUtilities.NotRemoved.fmt", info.getName(), e.getLocalizedMessage());
			if (errorOnDeletionFailure)
				return new SchedulerResultSet(0, warning, flow);
		}
		try
		{
			server.submitFlow(info, info.getTriggerType());
		}
		catch (SchedulerException e)
		{
			return new SchedulerResultSet(0, e.getLocalizedMessage(), flow);
		}
		// The flow is marked submitted only once the server accepts it, on both the FlowInfo and
		// its DeployedFlow, so the two stay in step.
		info.setFlowSubmitted(true);
		flow.getDeployedFlow().setFlowSubmitted(true);
		// A warning left by a failed removal turns a success into result 2.
		if (warning != null)
			return new SchedulerResultSet(2, warning, flow);
		return new SchedulerResultSet(1, m_bundle.messageString("ServerUtilities.Submitted.fmt", info.getName()), flow);
	}

	/**
	 * Submits a flow again to its scheduling server.
	 */
	public SchedulerResultSet batchResubmit(ServerFlowInfo flow, boolean errorOnDeletionFailure) throws SchedulerException
	{
		return submitFlow(flow, false, errorOnDeletionFailure);
	}

	/**
	 * Gets the flows that are scheduled; collects those that are not.
	 *
	 * @param notscheduled the list the flows not scheduled are added to, or null
	 */
	public List<FlowInfo> getSubmittedFlows(String message, String title, List<FlowInfo> notscheduled) throws RemoteException, SchedulerException
	{
		List<FlowInfo> list = new ArrayList<FlowInfo>();
		for (Iterator i = getFlowObjects().iterator(); i.hasNext();)
		{
			FlowInfo flow = new DeployedFlow((JFJob)i.next(), this).getInfo();
			if (flow.isFlowSubmitted())
				list.add(flow);
			else if (notscheduled != null)
				notscheduled.add(flow);
		}
		return list;
	}

	/**
	 * Tells whether a file name holds none of INVALIDFILENAMECHARACTERS.
	 */
	public boolean isValidFilename(String filename)
	{
		// A null name counts as invalid.
		if (filename == null)
			return false;
		for (int i = 0; i < INVALIDFILENAMECHARACTERS.length(); i++)
		{
			if (filename.indexOf(INVALIDFILENAMECHARACTERS.charAt(i)) >= 0)
				return false;
		}
		return true;
	}

	/**
	 * Reads a JCL file through a workspace server.
	 *
	 * @return the text, or "" when the file cannot be read
	 */
	public String readJCL(IWorkspace workspace, String jclFile)
	{
		try
		{
			// A missing or unreadable file gives "", so the caller cannot tell it from an empty
			// file.
			return workspace.exists(jclFile) ? workspace.readFile(jclFile) : "";
		}
		catch (GenericError e)
		{
			return "";
		}
	}

	/**
	 * Writes a JCL file through a workspace server.
	 */
	public boolean writeJCL(IWorkspace workspace, String jclFile, String text)
	{
		try
		{
			workspace.writeFile(jclFile, text);
			return true;
		}
		catch (GenericError e)
		{
			return false;
		}
	}

	/**
	 * Gets the command line of a job from the command of its batch server.
	 */
	public String getJobCommandline(JobInfo job)
	{
		return CommandUtilities.genCommandLine(job, null);
	}

	/**
	 * Gets a metadata folder from its path.
	 *
	 * @return the folder, or null when there is none
	 */
	public SASFolder getFolder(String path)
	{
		try
		{
			return (path != null && m_defaultMdStore.getFolder(path, false) != null) ? new SASFolder(path) : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Gets the path of a metadata folder.
	 */
	public String getFolderLocation(SASFolder folder) throws RemoteException
	{
		return folder.getPath();
	}

	/**
	 * Writes the report of a flow as XML into a deployment directory of an application server.
	 *
	 * @param name the name of the report file, or null for the flow's name
	 * @return null when written, else the error text
	 */
	public String XMLExport(ServerFlowInfo flow, String name, SASAppServer appServer, DirectoryInfo directory) throws IOException, SchedulerException
	{
		return export(FlowReport.toXML(FlowReport.rows(flow.getInfo())), flow, name, ".xml", appServer, directory);
	}

	/**
	 * Reads a flow from an XML report; its name is the report's file name.
	 *
	 * @return the flow, not yet in metadata, or null when the file is missing or no report
	 */
	public FlowInfo XMLImport(IWorkspace workspace, String file, int maxPredecessors) throws RemoteException, IOException, SchedulerException
	{
		return imported(workspace, file, ".xml", maxPredecessors);
	}

	/**
	 * Writes the report of a flow as a SAS program into a deployment directory of an application server.
	 *
	 * @param name the name of the report file, or null for the flow's name
	 * @return null when written, else the error text
	 */
	public String SASExport(ServerFlowInfo flow, String name, SASAppServer appServer, DirectoryInfo directory) throws IOException, SchedulerException
	{
		return export(FlowReport.toSAS(FlowReport.rows(flow.getInfo())), flow, name, ".sas", appServer, directory);
	}

	/**
	 * Reads a flow from a SAS program report; its name is the report's file name.
	 *
	 * @return the flow, not yet in metadata, or null when the file is missing or no report
	 */
	public FlowInfo SASImport(IWorkspace workspace, String file, int maxPredecessors) throws RemoteException, IOException, SchedulerException
	{
		return imported(workspace, file, ".sas", maxPredecessors);
	}

	/**
	 * Writes the report of a flow as CSV into a deployment directory of an application server.
	 *
	 * @param name the name of the report file, or null for the flow's name
	 * @return null when written, else the error text
	 */
	public String CSVExport(ServerFlowInfo flow, String name, SASAppServer appServer, DirectoryInfo directory) throws IOException, SchedulerException
	{
		return export(FlowReport.toCSVReport(FlowReport.rows(flow.getInfo())), flow, name, ".csv", appServer, directory);
	}

	/**
	 * Reads a flow from a CSV report; its name is the report's file name.
	 *
	 * @return the flow, not yet in metadata, or null when the file is missing or no report
	 */
	public FlowInfo CSVImport(IWorkspace workspace, String file, int maxPredecessors) throws RemoteException, IOException, SchedulerException
	{
		return imported(workspace, file, ".csv", maxPredecessors);
	}

	/**
	 * Writes a report file through the workspace server of an application server.
	 *
	 * @return null when written, else the error text
	 */
	private String export(String text, ServerFlowInfo flow, String name, String extension, SASAppServer appServer, DirectoryInfo directory)
	{
		// A blank name falls back to the flow's name. For example, " q1 " with ".xml" gives
		// "q1.xml".
		String file = ((name == null || name.trim().length() == 0) ? flow.getName() : name.trim()) + extension;
		String path = CommandUtilities.getPath(directory.getPath(), file, -1);
		try
		{
			checkConnectionToWorkspaceServer(appServer).writeFile(path, text);
			return null;
		}
		catch (Exception e)
		{
			// Any failure, including a failed connection, becomes the message text rather than an
			// exception.
			return m_bundle.messageString("ServerUtilities.ReportNotWritten.fmt", path, e.getLocalizedMessage());
		}
	}

	/**
	 * Reads a flow from a report of a kind; its name is the report's file name.
	 *
	 * @param extension ".xml", ".sas" or ".csv": the kind of report, as export writes it
	 * @return the flow, not yet in metadata, or null when the file is missing or no report
	 */
	private FlowInfo imported(IWorkspace workspace, String file, String extension, int maxPredecessors) throws SchedulerException, RemoteException
	{
		// The name is what follows the last '/' or '\'. For example, "C:\d\flow1.csv" gives
		// "flow1" and "a.b.csv" gives "a.b".
		String name = file.substring(Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\')) + 1);
		// The extension is cut only when the dot is not the first character, so a file named
		// ".sas" keeps the whole name.
		if (name.lastIndexOf('.') > 0)
			name = name.substring(0, name.lastIndexOf('.'));
		try
		{
			// A missing file gives null, the same as a file that cannot be parsed.
			if (!workspace.exists(file))
				return null;
			String text = workspace.readFile(file);
			// Any extension other than ".xml" or ".sas" is read as CSV.
			List rows = extension.equals(".xml") ? FlowReport.fromXML(text) : extension.equals(".sas") ? FlowReport.fromSAS(text) : FlowReport.fromCSVReport(text);
			// The duplicate-name check comes after parsing. A file that is no report gives null
			// before the name is ever checked.
			if (!isUniqueFlow(name, ""))
				throw new SchedulerException(m_bundle.messageString("ServerUtilities.FlowExists.fmt", name));
			return FlowReport.toFlow(rows, name, this, maxPredecessors);
		}
		catch (GenericError e)
		{
			return null;
		}
		catch (FlowReport.ReportException e)
		{
			return null;
		}
	}

	/**
	 * Starts telling a listener about flows created, deleted or modified in metadata.
	 *
	 * @return true when the listener is told from now on
	 */
	public boolean setFactoryListener(ServerUtilitiesListener listener)
	{
		// Without a metadata store nothing can be watched, so the listener is not added.
		if (m_defaultMdStore == null)
			return false;
		try
		{
			// The store listener is added only once, however many factory listeners come. Later
			// calls only add to m_factoryListeners.
			if (m_storeListener == null)
			{
				// The ids of existing flows are taken before the store listener is added, so that
				// flowChanged can tell a new flow from a change to one already there.
				m_flowIds.clear();
				for (Iterator i = getFlowObjects().iterator(); i.hasNext();)
					m_flowIds.add(((Root)i.next()).getFQID());
				m_storeListener = new MdObjectListener()
				{
					public void MdObjectModified(MdEvent e)
					{
						flowChanged(e);
					}
				};
				m_defaultMdStore.addMdObjectListener(m_storeListener);
			}
		}
		catch (RemoteException e)
		{
			return false;
		}
		// A listener is added only once, so it is not told twice of one change.
		if (!m_factoryListeners.contains(listener))
			m_factoryListeners.add(listener);
		return true;
	}

	/**
	 * Tells the factory listeners of a flow created (its FlowInfo), deleted or modified (its id).
	 * A flow counts as created when it is first written with its JobType.
	 */
	private void flowChanged(MdEvent e)
	{
		if (!(e.getSource() instanceof JFJob))
			return;
		try
		{
			JFJob jf = (JFJob)e.getSource();
			String id = jf.getFQID();
			for (Iterator i = m_factoryListeners.iterator(); i.hasNext();)
			{
				ServerUtilitiesListener listener = (ServerUtilitiesListener)i.next();
				if (e.getType() == MdEvent.DELETED)
				{
					// Deletions are reported only for ids known as flows. A deleted job or unknown
					// object tells no listener.
					if (m_flowIds.contains(id))
						listener.ObjectsDeleted(new EventObject(id));
				}
				else if ("flow".equals(jf.getAttribute(DeployedJob.JOBTYPE)))
				{
					// A flow id not yet in the set counts as created whatever the event type. So
					// the first write that gives an object the JobType "flow" reports it as
					// created, and only later MODIFIED events on a known id report it as modified.
					if (!m_flowIds.contains(id))
						listener.ObjectsCreated(new EventObject(new DeployedFlow(jf, this).getInfo()));
					else if (e.getType() == MdEvent.MODIFIED)
						listener.ObjectsModified(new EventObject(id));
				}
			}
			if (e.getType() == MdEvent.DELETED)
				m_flowIds.remove(id);
			else if ("flow".equals(jf.getAttribute(DeployedJob.JOBTYPE)))
				m_flowIds.add(id);
		}
		catch (Exception ex)
		{
			// Failures are swallowed here so that a bad object or a failing listener never throws
			// back into the metadata store's event delivery.
			if (ScheduleManager.isDebug())
				ex.printStackTrace();
		}
	}

	/**
	 * Stops telling a listener about flows.
	 */
	public void removeFactoryListener(ServerUtilitiesListener listener)
	{
		m_factoryListeners.remove(listener);
	}

	/**
	 * Creates the default metadata factory: the in-process metadata replacement.
	 */
	public void setDefaultMdFactory(boolean debug)
	{
		m_defaultMdFactory = new MdFactoryImpl(debug);
	}

	/**
	 * Sets the default user context from the session context.
	 */
	public void setDefaultUserContext()
	{
		try
		{
			// Without a session there is no user context, and getUserName falls back to the
			// operating-system user.
			m_defaultUserContext = (m_defaultSessionContext == null) ? null : m_defaultSessionContext.getUserContext();
		}
		catch (RemoteException e)
		{
			m_defaultUserContext = null;
		}
	}

	/**
	 * Gets the signed-in user, or the operating-system user without a session.
	 */
	private String getUserName()
	{
		try
		{
			if (m_defaultUserContext != null)
				return m_defaultUserContext.getResolvedUserId();
		}
		catch (RemoteException e)
		{
			// the operating-system user is taken
		}
		// This is reached also when the user context fails to answer.
		return System.getProperty("user.name");
	}

	/**
	 * Gets the flows that hold a job or subflow.
	 *
	 * @param id the id of the job or subflow
	 * @return the ServerFlowInfo objects
	 */
	List getFlowsHolding(String id) throws RemoteException
	{
		List list = new ArrayList();
		for (Iterator i = getFlowObjects().iterator(); i.hasNext();)
		{
			JFJob jf = (JFJob)i.next();
			for (Iterator j = jf.getAssociations("Jobs").iterator(); j.hasNext();)
			{
				if (((Root)j.next()).getFQID().equals(id))
				{
					try
					{
						list.add(new ServerFlowInfo(new DeployedFlow(jf, this).getInfo(), this, m_callback));
					}
					catch (SchedulerException e)
					{
						// The SchedulerException is wrapped so the method keeps throwing only
						// RemoteException. The message and cause are kept.
						throw new RemoteException(e.getLocalizedMessage(), e);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Gets the metadata objects of the flows.
	 */
	List getFlowObjects() throws RemoteException
	{
		return getJFJobs("flow");
	}

	/**
	 * Gets the metadata objects of the deployed jobs.
	 */
	private List getJobObjects() throws RemoteException
	{
		return getJFJobs("job");
	}

	private List getJFJobs(String type) throws RemoteException
	{
		List list = new ArrayList();
		for (Iterator i = m_defaultMdStore.getObjects("JFJob").iterator(); i.hasNext();)
		{
			Root jf = (Root)i.next();
			// Objects with no JobType match neither "flow" nor "job", and are left out.
			if (type.equals(jf.getAttribute(DeployedJob.JOBTYPE)))
				list.add(jf);
		}
		return list;
	}

	/**
	 * Reads every deployed job.
	 */
	private List readJobs() throws RemoteException, SchedulerException
	{
		List list = new ArrayList();
		for (Iterator i = getJobObjects().iterator(); i.hasNext();)
			list.add(DeployedJob.getInfo((JFJob)i.next(), null, null, null, null, null));
		return list;
	}

	/**
	 * Wraps an exception in a SchedulerException with its message.
	 */
	static SchedulerException schedulerException(Exception e)
	{
		SchedulerException se = new SchedulerException(e.getLocalizedMessage());
		// The original exception is kept as the cause so its stack trace is not lost.
		se.initCause(e);
		return se;
	}

	/**
	 * Deploys SAS DATA step programs: copies them through the workspace server of the batch server
	 * into a deployment directory and records them as jobs.
	 */
	private class JobDeployer implements JobDeployerInterface
	{
		private PromptCallbackInterface mc_callback;

		JobDeployer(PromptCallbackInterface callback)
		{
			mc_callback = callback;
		}

		public SASFolder getFolder(String path)
		{
			return ServerUtilities.this.getFolder(path);
		}

		/**
		 * Gets the directories of the application servers that use the batch server, or of every
		 * application server when none does.
		 */
		public List getDirectories(BatchServerInfo server) throws SchedulerException
		{
			try
			{
				List all = new ArrayList();
				List own = new ArrayList();
				for (Iterator i = getAppServersWithDeployedDirectories().iterator(); i.hasNext();)
				{
					SASAppServer appServer = (SASAppServer)i.next();
					all.addAll(appServer.getDirectories());
					Root context = m_defaultMdStore.getObject(appServer.getId());
					for (Iterator u = context.getAssociations("UsingComponents").iterator(); u.hasNext();)
					{
						Root used = (Root)u.next();
						// An application server counts as the batch server's own when it uses the
						// batch server directly, or uses a component that uses it, one level deep.
						if (used.getFQID().equals(server.getId()) || used.getAssociations("UsingComponents").contains(m_defaultMdStore.getObject(server.getId())))
							own.addAll(appServer.getDirectories());
					}
				}
				// When no application server uses the batch server, every directory is offered, so
				// the choice is never empty.
				return own.isEmpty() ? all : own;
			}
			catch (Exception e)
			{
				throw schedulerException(e);
			}
		}

		public JobInfo deployJob(String name, BatchServerInfo server, DirectoryInfo directory, String sourcePath, SASFolder folder) throws SchedulerException
		{
			try
			{
				// The checks and the copy come before the JFJob is created, so a refused name or a
				// failed copy leaves no job object in metadata.
				checkJob(name, null, sourcePath);
				copy(server, directory, sourcePath);
				JFJob jf = (JFJob)m_defaultMdStore.createObject("JFJob", name.trim());
				jf.setAttribute(DeployedJob.JOBTYPE, "job");
				jf.setAttribute("DeployedBy", getUserName());
				m_defaultMdStore.getFolder(folder.getPath(), true).addMember(jf);
				return deploy(jf, server, directory, sourcePath);
			}
			catch (RemoteException e)
			{
				throw schedulerException(e);
			}
			catch (MdException e)
			{
				throw schedulerException(e);
			}
		}

		/**
		 * Deploys a job again; the flows the main window holds are read again, as each holds its own copy of the job.
		 */
		public JobInfo redeployJob(JobInfo job, String name, BatchServerInfo server, DirectoryInfo directory, String sourcePath) throws SchedulerException
		{
			try
			{
				JFJob jf = (JFJob)m_defaultMdStore.getObject(job.getId());
				// Null arguments keep the job's current name, program, batch server and directory.
				name = (name == null) ? jf.getName() : name.trim();
				sourcePath = (sourcePath == null) ? jf.getAttribute("SourcePath") : sourcePath;
				// The job's own id is passed so that keeping its own name is not taken for a
				// duplicate.
				checkJob(name, jf.getFQID(), sourcePath);
				server = (server == null) ? job.getBatchServer() : server;
				directory = (directory == null) ? job.getSourceDir() : directory;
				copy(server, directory, sourcePath);
				jf.setName(name);
				JobInfo info = deploy(jf, server, directory, sourcePath);
				// The flows are read again only after the job is written, so they take up the new
				// values.
				ServerFlowInfo.refreshMainWindowFlows(true);
				return info;
			}
			catch (RemoteException e)
			{
				throw schedulerException(e);
			}
			catch (MdException e)
			{
				throw schedulerException(e);
			}
		}

		/**
		 * Refuses an empty or invalid job name, a name another job has, and, as the options ask,
		 * a program whose file name holds invalid characters.
		 */
		private void checkJob(String name, String id, String sourcePath) throws SchedulerException, RemoteException
		{
			if (name == null || name.trim().length() == 0)
				throw new SchedulerException(m_bundle.getString("ServerUtilities.EmptyJobName.txt"));
			if (!DeployedJob.isValidName(name))
				throw new SchedulerException(m_bundle.messageString("ServerUtilities.InvalidJobName.fmt", name, DeployedJob.getInvalidChars()));
			for (Iterator i = getJobObjects().iterator(); i.hasNext();)
			{
				Root other = (Root)i.next();
				// Names are compared trimmed and ignoring case, so "Job1" and " job1 " clash.
				if (other.getName().equalsIgnoreCase(name.trim()) && !other.getFQID().equals(id))
					throw new SchedulerException(m_bundle.messageString("ServerUtilities.DuplicateJobName.fmt", name));
			}
			UserOptions options = new UserOptions();
			// A bad file name is refused only when checking is on and warnings are off. In warning
			// mode it passes here.
			if (options.sourceFilenameCheckCharacters() && !options.sourceFilenameCheckWarning() && !isValidFilename(getFileName(sourcePath)))
				throw new SchedulerException(m_bundle.messageString("ServerUtilities.InvalidFileName.fmt", getFileName(sourcePath), INVALIDFILENAMECHARACTERS));
		}

		/**
		 * Copies the program into the directory; refuses a program that does not exist.
		 */
		private void copy(BatchServerInfo server, DirectoryInfo directory, String sourcePath) throws SchedulerException, RemoteException
		{
			String file = getFileName(sourcePath);
			try
			{
				IWorkspace workspace = checkConnectionToWorkspaceServer(server, mc_callback);
				if (!workspace.exists(sourcePath))
					throw new SchedulerException(m_bundle.messageString("ServerUtilities.NoSourceFile.fmt", sourcePath));
				String target = CommandUtilities.getPath(directory.getPath(), file, server.getOperatingSystem());
				// The copy is skipped when the source is already the target, for example on
				// redeploying from the deployment directory.
				if (!new java.io.File(sourcePath).getAbsoluteFile().equals(new java.io.File(target).getAbsoluteFile()))
					workspace.copyFile(sourcePath, target);
			}
			catch (GenericError e)
			{
				throw schedulerException(e);
			}
			catch (CallbackCancelledException e)
			{
				throw schedulerException(e);
			}
		}

		/**
		 * Records the job's batch server, directory, program and dates.
		 */
		private JobInfo deploy(JFJob jf, BatchServerInfo server, DirectoryInfo directory, String sourcePath) throws SchedulerException, RemoteException, MdException
		{
			String file = getFileName(sourcePath);
			jf.setAttribute("SourceFile", file);
			jf.setAttribute("SourcePath", sourcePath);
			MetaUtilities.setFirst(jf, "BatchServer", m_defaultMdStore.getObject(server.getId()));
			MetaUtilities.setFirst(jf, "SourceDirectory", m_defaultMdStore.getObject(directory.getId()));
			MetaUtilities.touch(jf);
			jf.updateMetadataAll();
			// The cached job list is dropped so that the next read shows the deployed job.
			m_allJobsAndFlows = null;
			return DeployedJob.getInfo(jf, null, null, null, null, null);
		}

		private String getFileName(String path)
		{
			// Text after the last '/' or '\'. For example, "/a/b\c.sas" gives "c.sas", and a path
			// with no separator is returned whole.
			return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
		}
	}
}
