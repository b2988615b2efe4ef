package com.ralnoro.scheduler.server;

import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DeployedJobCodeGenerationInterface;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.CallbackCancelledException;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.SortedSet;

/**
 * Reaches metadata and the scheduling, batch and workspace servers for the Schedule Manager.
 */
public class ServerUtilities
{
	/** Characters a file name may not hold. */
	public static final String INVALIDFILENAMECHARACTERS = "\\/:*?\"<>|";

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
	 * Clears the caches of scheduling and batch servers.
	 */
	public void clearServerCaches()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Clears the challenge callback handler of the current connection.
	 */
	public boolean clearChallengeCallbackHandler()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the deployment directories of an application server.
	 */
	public List getDirectories(SASAppServer server)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the application servers that have deployment directories.
	 */
	public List getAppServersWithDeployedDirectories() throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Updates the deployment directories of an application server in metadata.
	 */
	public void updateSASAppServerDirectories(SASAppServer server) throws RemoteException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether a deployment directory may be deleted.
	 */
	public boolean okayToDeleteDirectory(DirectoryInfo directory)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Deletes a deployment directory.
	 */
	public boolean deleteDirectory(DirectoryInfo directory)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether no deployment directory has this name.
	 */
	public boolean isUniqueDirectory(String name)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the jobs that belong to no flow.
	 */
	public SortedSet getNonAssociatedJobsFromRepository() throws RemoteException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets all the jobs of the repository.
	 */
	public SortedSet getJobObjectsFromRepository() throws RemoteException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the flows of the repository.
	 */
	public SortedSet getFlowsFromRepository(int grouping, boolean readFromServer)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets all the jobs and flows the user's role may see.
	 */
	public List getAllJobsAndFlowsByRole(boolean readFromServer) throws RemoteException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the deployed jobs that pass the filters.
	 */
	public List getDeployedJobs(List filter) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the flows that pass a filter.
	 */
	public List getFlows(FilterSelector select, List itemsList)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Renames a job or flow in the cached list of all jobs and flows.
	 */
	public void renameInListForAllJobsAndFlows(String id, String name)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether a job name is valid for a scheduling server.
	 */
	public boolean isValidJobName(String name, SchedulerServerInfo scheduler)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether a job has a source file.
	 */
	public boolean isJobSourceFile(JobInfo job)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether the source file of a job is valid.
	 */
	public boolean isValidJobSourceFile(JobInfo job)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the characters a job name may not hold on a scheduling server.
	 */
	public String getInvalidCharsJob(SchedulerServerInfo scheduler)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the highest job priority of a scheduling server.
	 */
	public int getMaxJobPriorityFromScheduler(SchedulerServerInfo scheduler)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the job deployer.
	 */
	public JobDeployerInterface getDeployedJobUtilities(PromptCallbackInterface callback, DeployedJobCodeGenerationInterface codegen)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the batch servers of a type.
	 */
	public List getBatchServers(int type, int subtype) throws RemoteException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the scheduling servers of a type.
	 */
	public List getSchedulingServers(int type) throws RemoteException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Creates a flow.
	 */
	public FlowInfo createFlow(String name, SchedulerServerInfo scheduler, SASFolder folder, List jobs) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Writes a flow to metadata.
	 */
	public boolean commitFlowToOMR(FlowInfo flow) throws SchedulerException, RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Deletes a scheduled flow from its scheduling server and from metadata.
	 */
	public int deleteScheduledFlow(ServerFlowInfo flow)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Deletes a flow that is not scheduled.
	 */
	public int deleteUnscheduledFlow(ServerFlowInfo flow)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Deletes a flow from metadata.
	 */
	public boolean deleteFlowFromMetadata(ServerFlowInfo flow)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Removes a flow from its scheduling server.
	 */
	public int removeScheduledFlow(ServerFlowInfo flow)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether a flow name is valid for a scheduling server.
	 */
	public boolean isValidFlowName(String name, SchedulerServerInfo scheduler)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether no other flow has this name.
	 */
	public boolean isUniqueFlow(String name, String id)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Checks that adding a subflow makes no circular dependency.
	 */
	public void checkCircularDependencies(FlowInfo flow, String subflow) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the JCL directory of a batch server.
	 */
	public String getJCLDir(BatchServerInfo batchServer) throws RemoteException, MdException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Connects to the workspace server of a batch server.
	 */
	public IWorkspace checkConnectionToWorkspaceServer(BatchServerInfo batchServer, PromptCallbackInterface callback) throws RemoteException, SchedulerException, CallbackCancelledException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Connects to the workspace server of a scheduling server.
	 */
	public IWorkspace checkConnectionToWorkspaceServer(SchedulerServerInfo scheduler, PromptCallbackInterface callback) throws RemoteException, SchedulerException, CallbackCancelledException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Connects to the workspace server of an application server.
	 */
	public IWorkspace checkConnectionToWorkspaceServer(SASAppServer appServer) throws RemoteException, SchedulerException, CallbackCancelledException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether the advanced properties need a connection to the scheduling server.
	 */
	public boolean isConnectionNeededForAdvanceProperties(SchedulerServerInfo scheduler) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether the time events need a connection to the scheduling server.
	 */
	public boolean isConnectionNeededForTimeEvents(SchedulerServerInfo scheduler) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Connects to the scheduling server of a flow.
	 */
	public boolean connectToSchedulingServer(ServerFlowInfo flow, String timeZone, String stdout, String stderr, String flowDefDir, int maxHistory, int maxHistoryPerFlow)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Resets the defaults of the scheduling server of a flow.
	 */
	public void resetSchedulerDefaults(ServerFlowInfo flow, String timeZone, String stdout, String stderr, String flowDefDir, int maxHistory, int maxHistoryPerFlow)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Connects to a scheduling server with a user and password.
	 */
	public int makeSchedulerConnection(SchedulerServerInfo scheduler, String user, String password, String timeZone, String stdout, String stderr, String flowDefDir, int maxHistory, int maxHistoryPerFlow) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the scheduling server object of a scheduling server.
	 */
	public Scheduler getSchedulingServer(SchedulerServerInfo scheduler) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether a scheduling server is valid.
	 */
	public boolean isValidScheduler(SchedulerServerInfo scheduler) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether a batch server is valid.
	 */
	public boolean isValidBatchServer(BatchServerInfo batchServer) throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Submits a flow to its scheduling server.
	 */
	public SchedulerResultSet submitFlow(ServerFlowInfo flow, boolean interactive, boolean errorOnDeletionFailure) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Submits a flow again to its scheduling server.
	 */
	public SchedulerResultSet batchResubmit(ServerFlowInfo flow, boolean errorOnDeletionFailure) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the flows that are scheduled; collects those that are not.
	 */
	public List<FlowInfo> getSubmittedFlows(String message, String title, List<FlowInfo> notscheduled) throws RemoteException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether a file name is valid.
	 */
	public boolean isValidFilename(String filename)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Reads a JCL file through a workspace server.
	 */
	public String readJCL(IWorkspace workspace, String jclFile)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Writes a JCL file through a workspace server.
	 */
	public boolean writeJCL(IWorkspace workspace, String jclFile, String text)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the command line of a job.
	 */
	public String getJobCommandline(JobInfo job)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets a metadata folder from its path.
	 */
	public SASFolder getFolder(String path)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the path of a metadata folder.
	 */
	public String getFolderLocation(SASFolder folder) throws RemoteException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Exports a flow as XML.
	 */
	public String XMLExport(ServerFlowInfo flow, String name, SASAppServer appServer, DirectoryInfo directory) throws IOException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Imports a flow from XML.
	 */
	public FlowInfo XMLImport(IWorkspace workspace, String file, int maxPredecessors) throws RemoteException, IOException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Exports a flow as SAS code.
	 */
	public String SASExport(ServerFlowInfo flow, String name, SASAppServer appServer, DirectoryInfo directory) throws IOException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Imports a flow from SAS code.
	 */
	public FlowInfo SASImport(IWorkspace workspace, String file, int maxPredecessors) throws RemoteException, IOException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Exports a flow as CSV.
	 */
	public String CSVExport(ServerFlowInfo flow, String name, SASAppServer appServer, DirectoryInfo directory) throws IOException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Imports a flow from CSV.
	 */
	public FlowInfo CSVImport(IWorkspace workspace, String file, int maxPredecessors) throws RemoteException, IOException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Starts telling a listener about flows created, deleted or modified.
	 */
	public boolean setFactoryListener(ServerUtilitiesListener listener)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Stops telling a listener about flows.
	 */
	public void removeFactoryListener(ServerUtilitiesListener listener)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Creates the default metadata factory.
	 */
	public void setDefaultMdFactory(boolean debug)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Sets the default user context from the session context.
	 */
	public void setDefaultUserContext()
	{
		throw new UnsupportedOperationException("pending");
	}
}
