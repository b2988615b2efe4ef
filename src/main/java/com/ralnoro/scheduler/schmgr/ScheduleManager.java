/*
 * Serves as the console navigation plugin for flow scheduling: it builds the root node, keeps user
 * preferences in a UserOptions object, and passes its metadata and scheduler work to one
 * ServerUtilities instance created in the constructor. secondaryInitialization has to run after
 * construction, because it sets the metadata factory, object store, repository and user context
 * that the later lookups, deletes and submissions read. The combined job and flow list is cached
 * in m_fulljfjoblist under a static lock, filled by a background runnable behind a progress
 * indicator, and dropped after a successful flow delete. The interactive methods open dialogs,
 * connect to the scheduling or workspace server, submit flows or browse remote files, and report
 * results in message boxes on the workspace frame.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginChangeListener;
import com.ralnoro.console.utils.WindowUtil;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdOMIUtil;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.oma.DeployedJob;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.api.servers.lsf.LSFScheduler;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DeployedJobCodeGenerationInterface;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.schmgr.visuals.AdvancePropertiesDialog;
import com.ralnoro.scheduler.schmgr.visuals.LSFTimeEventDialog;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.server.ServerUtilities;
import com.ralnoro.scheduler.visuals.swing.DeployedJobDialog;
import com.ralnoro.scheduler.visuals.swing.FileEventDialog;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.LoginDialog;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.scheduler.visuals.swing.RedeployedJobDialog;
import com.ralnoro.scheduler.visuals.swing.TimeEventDialog;
import com.ralnoro.scheduler.visuals.swing.TimeEventInterface;
import com.ralnoro.scheduler.visuals.swing.TriggerEventDialog;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.CallbackCancelledException;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.IFileServiceSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WorkspaceFile;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.mgmt.visuals.ServerWizard;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.IOException;
import java.rmi.RemoteException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Main entry class for the Schedule Manager platform plugin
 */
public class ScheduleManager extends AbstractNavigationPlugin implements PromptCallbackInterface
{
	/**
	 * Shared resource bundle that supplies every localized title and message text shown by this
	 * class's dialogs and message boxes.
	 */
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ScheduleManager.class);
	/**
	 * Static handle to the most recently constructed plugin, set in the constructor and returned
	 * by getScheduleManager to code that holds no reference.
	 */
	private static ScheduleManager m_this;
	private ConsoleInterface m_sasmc = null;
	private ServerUtilities m_serverUtil = null;
	private UserOptions m_userOptions = null;
	/**
	 * Cached jobs and flows read by getAllJobsAndFlows; null means no current list and forces a
	 * reload on the next call.
	 */
	private List m_fulljfjoblist = null;
	/**
	 * Static lock object: getAllJobsAndFlows checks and fills the cache inside it, so concurrent
	 * callers cannot start two loads at once.
	 */
	private static Object critsect = new Object();
	boolean m_listAvailable;

	//
	//  return codes used when deleting flows
	//
	public static final int OKAY = 0;
	/**
	 * Return codes for deleteScheduledFlow and deleteUnscheduledFlow; only OKAY makes those
	 * methods clear the cached job and flow list.
	 */
	public static final int NOT_REMOVED_FROM_SCHEDULER  = 1;
	public static final int NOT_REMOVED_FROM_METADATA  = 2;
	/**
	 * Folder name passed to the home folder lookup and searched for in the resolved path by
	 * getMyFolder.
	 */
	public static final String MYFOLDER_NAME = "My Folder";
	/**
	 * Timezone orientation values; getTimeEventDialog compares the LSF scheduler's orientation
	 * against Tzclient to decide whether the portable time dialog shows a timezone.
	 */
	public static final String Tzclient = "client";
	public static final String Tzserver = "server";


	/**
	 * Creates and initializes a plugin.
	 *
	 * @param sasmc
	 *            instance of classes that implement
	 *            com.ralnoro.console.ConsoleInterface.
	 */
	public ScheduleManager(ConsoleInterface sasmc)
	{
      super(sasmc);
      // Publishes this instance through the static field before the rest of setup runs, so
      // getScheduleManager returns it from then on.
      m_this = this;

      m_userOptions = new UserOptions();
      // ServerUtilities receives this plugin, and every delegating method below goes through this
      // one instance.
      m_serverUtil = new ServerUtilities(this);
      m_sasmc = sasmc;

      setName(m_bundle.getString("ScheduleManager.PluginNode.txt"));
      setDescription(m_bundle.getString("ScheduleManager.PluginNodeDescription.txt"));
      _setCategoryID("Environment");

	  setIcon(IconUtil.getImageIcon(IconUtil.NODE_Schmgr));

      // The root node is built with the display name just set, so setName must come before this
      // line.
      setRootNode(new RootNode(this, getName()));

      // Copies the saved log file prefix option into the static ServerUtilities flag at
      // construction time.
      ServerUtilities.setAllowFlowPrefixForLogfile(m_userOptions.isLogfilePrefixedWithFlowname());

    }

	public static String getDefaultFolder()
	{
		// Fixed fallback folder; secondaryInitialization only overrides the server's default
		// folder when the user's last flow folder differs from this path.
		return "/Shared Data";
	}

	public SASFolder getMyFolder()
	{
		try
		{
  			// Resolves the current user's home folder from metadata and returns its parent
  			// location. The user name is the identity credential in the authentication server's
  			// domain, or the resolved user id when no identity exists there. For a path like
  			// /Users/x/My Folder, lastIndexOf finds the folder name and substring(0,i-1) also
  			// drops the separator before it, leaving /Users/x. A remote, metadata or service
  			// failure returns null.
  			MdOMIUtil util = m_serverUtil.getDefaultMdFactory().getOMIUtil();
  			UserContextInterface user = m_serverUtil.getDefaultUserContext();

  			//  get the domain of the current connection
  			String domain = user.getAuthServer().getDomain();

  			//  get the identity for the current user in this domain
  			UserIdentityInterface ident = user.getIdentityByDomain(domain);

  			String userName = ((ident == null) ? user.getResolvedUserId() : (String)ident.getCredential());

  			Tree tree = util.getUserHomeFolder( m_serverUtil.getDefaultMdStore(),
                                                userName,
                                                MYFOLDER_NAME,
                                                "",
                                                8584);
  			String path = MetaUtilities.getFolderLocation(tree);
  			int i = path.lastIndexOf(MYFOLDER_NAME);
  			// Trimming only happens when the name is found past position 0; at 0 or when absent
  			// (-1) the path is kept whole.
  			if(i>0)
  			{
  				path = path.substring(0,i-1);
  			}
  			return new SASFolder(MYFOLDER_NAME,path);
		}
		catch(RemoteException e)
		{
			if(isDebug())
        		e.printStackTrace();
		}
		catch(MdException e)
		{
			if(isDebug())
        		e.printStackTrace();
		}
		catch(ServiceException e)
		{
			if(isDebug())
        		e.printStackTrace();
		}
		return null;
	}

	public SASFolder getFolder(String defaultDefaultFolder)
	{
		// Resolves a folder path through the shared ServerUtilities; used as the pass-through for
		// callers that only have a path string.
		return m_serverUtil.getFolder(defaultDefaultFolder);
	}

	/**
	 * Allows subclasses to perform initialization on the plugin after
	 * constructors have completed
	 *
	 * @param reset
	 *            Set to true to indicate that this plugin is to be reset to a
	 *            state prior to a reconnect.
	 */
	public void secondaryInitialization(boolean reset)
	{
		// A metadata factory is created on a reset or when none exists yet; later steps that need
		// the factory are skipped if this still leaves it null.
		if(reset || m_serverUtil.getDefaultMdFactory()==null)
			m_serverUtil.setDefaultMdFactory(isDebug());

		if(m_serverUtil.getDefaultMdFactory()!=null)
		{
            try
            {
				// The object store and repository id are set together; a failure here is printed
				// but does not stop the remaining setup.
				m_serverUtil.setDefaultMdStore(m_serverUtil.getDefaultMdFactory().createObjectStore(null,"ScheduleManager"));
				m_serverUtil.setDefaultMdRepository(getRepositoryID(m_sasmc));
			}
			catch(RemoteException ex){
				ex.printStackTrace();
			}
			catch(Exception ex)
			{
				if(isDebug())
					ex.printStackTrace();
			}
			String defaultDefaultFolder = getDefaultFolder();
			String userDefaultFolder = m_userOptions.getLastFlowFolderLocation();
			// Only a last flow folder that differs from the default folder is pushed to
			// ServerUtilities, so the default is otherwise left as it is.
			if(!defaultDefaultFolder.equals(userDefaultFolder))
				m_serverUtil.setDefaultFolder(userDefaultFolder);
		}

		// The user context is set whether or not a factory exists, and the static application
		// server and portable time event flags are refreshed from the saved options.
		m_serverUtil.setDefaultUserContext();

	    ServerUtilities.setAppServerResource(m_userOptions.isAppServerResource());
	    ServerUtilities.setPortableTimeEvent(m_userOptions.usePortableTimeEvent());
    }

    public static ScheduleManager getScheduleManager()
    {
		return m_this;
	}

   	public Frame getMainFrame()
   	{
   		// The workspace object is cast to a Frame and serves as the parent for the dialogs and
   		// cursor changes in this class.
   		return (Frame)Workspace.getWorkspace();
   	}

	public static void setStatusText(String message)
	{
		Workspace workspace = Workspace.getWorkspace();
		workspace.setStatusText(message);
	}

	public boolean clearChallengeCallbackHandler()
	{
		return m_serverUtil.clearChallengeCallbackHandler();
	}

    public boolean refreshNodeFromInfo(DisplayInfo info)
    {
		// Finds the tree node for a flow or job info and refreshes it through the two-argument
		// overload; any other info type, or a node that cannot be found, gives false.
		if(info instanceof ServerFlowInfo)
		{
			ServerFlowInfo finfo = (ServerFlowInfo)info;
    		FlowNode node = getNodeFromInfo(finfo);
    		return refreshNodeFromInfo(node,info);
		}
		else if (info instanceof ServerJobInfo)
		{
    		JobNode node = getNodeFromInfo((ServerJobInfo)info);
    		return refreshNodeFromInfo(node,info);
		}
		return false;
    }

    public boolean refreshNodeFromInfo(AbstractNode node, DisplayInfo info)
    {
		// Refreshes a node and, when auto rescheduling is on and the owning flow is already
		// submitted, resubmits that flow. For a flow the flow itself is resubmitted; for a job the
		// parent node is cast to FlowNode and its flow resubmitted. A false resubmit result shows
		// a warning and a SchedulerException is only printed in debug mode; true still means the
		// node was refreshed.
		if(info instanceof ServerFlowInfo)
		{
			ServerFlowInfo finfo = (ServerFlowInfo)info;
			if(node != null)
			{
				node.refresh();
				if(isAutoReschedule() && finfo.isFlowSubmitted())
				{
					try
					{
						if(!interactiveAutoSubmit(finfo))
						{
							MessageUtil.displayMessage(getMainFrame(),
													   m_bundle.messageString("ScheduleManager.ErrorMsg.ReSubmitFlowFailed.msg.fmt",finfo.getName()),
													   m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
													   JOptionPane.WARNING_MESSAGE);
						}
					}
					catch (SchedulerException se)
					{
						if (isDebug()) se.printStackTrace();
					}
				}
				return true;
			}
		}
		else if (info instanceof ServerJobInfo)
		{
			if(node != null)
			{
				node.refresh();
				try
				{
					// A job's parent node is read and cast to FlowNode, so a job node is expected
					// to sit directly under a flow node.
					NodeInterface parentNode = (NodeInterface) node.getParent();
					if (parentNode != null)
					{
						ServerFlowInfo parent_info = ((FlowNode) parentNode).getFlowInfo() ;
						if(isAutoReschedule() && parent_info != null && parent_info.isFlowSubmitted())
						{
							if(!interactiveAutoSubmit(parent_info))
							{
								MessageUtil.displayMessage(getMainFrame(),
														   m_bundle.messageString("ScheduleManager.ErrorMsg.ReSubmitFlowFailed.msg.fmt",parent_info.getName()),
														   m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
														   JOptionPane.WARNING_MESSAGE);
							}
						}
					}
				}
				catch (SchedulerException se)
				{
					if (isDebug()) se.printStackTrace();
				}
				return true;
	    	}
		}
		else if (node != null)
		{
			node.refresh();
			if(info instanceof FlowInfo)
			{
				ServerFlowInfo finfo = ((FlowNode)node).getFlowInfo();
				if(isAutoReschedule() && finfo.isFlowSubmitted())
				{
					try
					{
						if(!interactiveAutoSubmit(finfo))
						{
							MessageUtil.displayMessage(getMainFrame(),
													   m_bundle.messageString("ScheduleManager.ErrorMsg.ReSubmitFlowFailed.msg.fmt",finfo.getName()),
													   m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
													   JOptionPane.WARNING_MESSAGE);
						}
					}
					catch (SchedulerException se)
					{
						if (isDebug()) se.printStackTrace();
					}
				}
				return true;
			}
		}
		return false;
	}

	public FlowNode getNodeFromInfo(ServerFlowInfo info)
	{
		return getNodeFromInfo(info,null);
	}

	/**
	 * Searches the top-level children of the root without descending, so only flows directly under
	 * the root can match. With a parent given, a match counts only when that child is the parent
	 * node itself; the second findNode call then returns the same node because its id already
	 * matched. Without a parent, the first matching FlowNode is returned. A null id returns null
	 * before any search.
	 */
	public FlowNode getNodeFromInfo(ServerFlowInfo info, NodeInterface parent)
	{
		if(info.getId() == null)
			return null;

		AbstractNode node;
		RootNode root = (RootNode)getRootNode();
		for(int x=0;x<root.getChildCount();x++)
		{
			node = findNode(info.getId(),(AbstractNode)root.getChildAt(x),false);
			if(parent!= null)
			{
				if (parent == node)
				{
					AbstractNode subnode = findNode(info.getId(),node);
					if(subnode instanceof FlowNode)
						return (FlowNode)subnode;
				}
			}
			else if(node instanceof FlowNode)
				return (FlowNode)node;
		}
		return null;
	}

	public JobNode getNodeFromInfo(ServerJobInfo info)
	{
		return getNodeFromInfo(info,null);
	}

	/**
	 * Searches the root's children recursively for a job with the given id. With a parent, only
	 * the child that is that parent is searched; without one, each child is tried in turn. A match
	 * that is not a JobNode is skipped and the search moves on to the next child, so a subflow
	 * sharing the id never satisfies this lookup.
	 */
	public JobNode getNodeFromInfo(ServerJobInfo info, NodeInterface parent)
	{
		if(info.getId() == null)
			return null;

		AbstractNode node;
		RootNode root = (RootNode)getRootNode();
		for(int x=0;x<root.getChildCount();x++)
		{
			if(parent != null)
			{
				node = (AbstractNode)root.getChildAt(x);
				if(parent == node)
				{
					node = findNode(info.getId(),node);
					if(node instanceof JobNode)
						return (JobNode)node;
				}
			}
			else
			{
				node = findNode(info.getId(),(AbstractNode)root.getChildAt(x));
				if(node instanceof JobNode)
					return (JobNode)node;
			}
		}
		return null;
	}

	private AbstractNode findNode(String jfjobId, AbstractNode node)
	{
		return findNode(jfjobId,node,true);
	}

	/**
	 * Compares ids with compareTo and returns the first node in depth-first order whose flow or
	 * job id equals jfjobId. A FlowNode that does not match is searched into only when
	 * checkSubNodes is true, and the recursive call always searches further levels. Nodes that are
	 * neither flows nor jobs never match.
	 */
	private AbstractNode findNode(String jfjobId, AbstractNode node,boolean checkSubNodes)
	{
		if(node instanceof FlowNode)
		{
			String id = ((FlowNode)node).getFlowInfo().getId();
			if(jfjobId.compareTo(id) == 0)
				return node;
			else if(checkSubNodes)
			{
				AbstractNode cnode;
				for(int x=0;x<node.getChildCount();x++)
				{
					cnode = findNode(jfjobId,(AbstractNode)node.getChildAt(x));
					if(cnode!=null)
						return cnode;
				}
			}
		}
		else if(node instanceof JobNode)
		{
			DisplayInfo d = ((JobNode)node).getJobInfo();
			// A job node without info gets the id "missing", so compareTo has a non-null string to
			// compare against instead of failing.
			String id = d!=null ? d.getId() : "missing";
			if(jfjobId.compareTo(id) == 0)
				return node;
		}
		return null;
	}

	public List getAppServersWithDeployedDirectories() throws RemoteException
	{
		return m_serverUtil.getAppServersWithDeployedDirectories();
	}

	public List getDirectories(SASAppServer server)
	{
		return m_serverUtil.getDirectories(server);
	}

	public boolean okayToDeleteDirectory(DirectoryInfo dinfo)
	{
		return m_serverUtil.okayToDeleteDirectory(dinfo);
	}

	public boolean isUniqueDirectory(String name)
	{
		return m_serverUtil.isUniqueDirectory(name);
	}

  	/**
  	* Returns the SAS HELP context high-level title.
  	*
  	* @return context high-level title.
  	*/
	public String getHelpProduct()
	{
		return "scheduler";
	}

	public ServerUtilities getServerUtilities()
	{
		return m_serverUtil;
	}

	public SortedSet getNonAssociatedJobsFromRepository() throws RemoteException, SchedulerException
	{
		return m_serverUtil.getNonAssociatedJobsFromRepository();
	}

	public SortedSet getJobObjectsFromRepository() throws RemoteException, SchedulerException
	{
		return m_serverUtil.getJobObjectsFromRepository();
	}

	public boolean delete(DisplayInfo info)
	{
		// DirectoryInfo is tested first through an Object cast; jobs are refused with false, flows
		// are wrapped in a ServerFlowInfo and removed from metadata, and any other info returns
		// false. Unlike deleteFlowFromMetadata, this path does not clear the job and flow cache.
		if((Object)info instanceof DirectoryInfo)
			return m_serverUtil.deleteDirectory((DirectoryInfo)(Object)info);
		else if(info instanceof JobInfo)
			return false;
		else if(info instanceof FlowInfo)
			return m_serverUtil.deleteFlowFromMetadata(new ServerFlowInfo((FlowInfo)info,m_serverUtil,this));
		else
			return false;
	}

	public List getDeployedJobs(List filter) throws SchedulerException
	{
		return m_serverUtil.getDeployedJobs(filter);
	}

	public boolean isValidJobName(JobInfo jinfo,SchedulerServerInfo ssi)
	{
		return m_serverUtil.isValidJobName(jinfo.getName(),ssi);
	}

	public boolean isJobSourceFile(JobInfo jinfo)
	{
		return m_serverUtil.isJobSourceFile(jinfo);
	}

	public boolean isValidJobSourceFile(JobInfo jinfo)
	{
		return m_serverUtil.isValidJobSourceFile(jinfo);
	}

	public String getInvalidCharsJob(SchedulerServerInfo ssi)
	{
		return m_serverUtil.getInvalidCharsJob(ssi);
	}

	public String getInvalidCharsFile()
	{
		return ServerUtilities.INVALIDFILENAMECHARACTERS;
	}

	public int getMaxJobPriority(SchedulerServerInfo ssi)
	{
		return m_serverUtil.getMaxJobPriorityFromScheduler(ssi);
	}

	public static boolean isDebug()
	{
		return Workspace.isDebug();
	}

    public WorkspaceFile getWorkspaceFile()
    {
    	return m_userOptions;
	}

	public boolean isImportActivated()
	{
		return m_userOptions.isImportActivated();
	}

	public boolean showWarnings()
	{
		return m_userOptions.showWarnings();
	}

	public boolean errorOnFlowDeletionFailure()
	{
		return m_userOptions.errorOnDeletionFromScheduler();
	}

	public int getMaximumPredecessorsPerJob()
	{
		return m_userOptions.getMaximumPredecessorsPerJob();
	}

	public List getFlowFilters()
	{
		return m_userOptions.getFlowFilters();
	}

    public FilterSelector getFlowFilter(String name)
    {
    	return m_userOptions.getFlowFilter(name);
	}

	public List getJobFilters()
	{
		return m_userOptions.getJobFilters();
	}

    public FilterSelector getJobFilter(String name)
    {
    	return m_userOptions.getJobFilter(name);
	}

    public FilterSelector getDefaultFlowsRule()
    {
		return m_userOptions.getDefaultFlowsRule();
	}

	public FilterSelector getDefaultJobsRule()
	{
		return m_userOptions.getDefaultJobsRule();
	}

    public boolean writeFlowFilter(FilterSelector filter)
    {
		// Flow filters are stored under the RootNode key and job filters under the FlowNode key,
		// so the write, update and remove methods must use the same key for the same kind of
		// filter.
		return m_userOptions.writeFilter(filter,"RootNode");
	}

	public boolean updateFlowFilter(FilterSelector filter)
	{
		return m_userOptions.updateFilter(filter,"RootNode");
	}

    public boolean writeJobFilter(FilterSelector filter)
    {
		return m_userOptions.writeFilter(filter,"FlowNode");
	}

	public boolean updateJobFilter(FilterSelector filter)
	{
		return m_userOptions.updateFilter(filter,"FlowNode");
	}

	public boolean removeFlowFilter(FilterSelector filter)
	{
		return m_userOptions.removeFilter(filter,"RootNode");
	}

	public boolean removeJobFilter(FilterSelector filter)
	{
		return m_userOptions.removeFilter(filter,"FlowNode");
	}

	public String getLastSchedulingServer()
	{
		return m_userOptions.getLastSchedulingServer();
	}

	public boolean setLastSchedulingServer(String schedulingserver)
	{
		// Each setter for a last-used value only updates the in-memory options and always returns
		// true; saveUserOptions must be called to persist them.
		m_userOptions.setLastSchedulingServer(schedulingserver);
	    return true;
	}

    public String getLastBatchServer()
    {
    	return m_userOptions.getLastBatchServer();
	}

	public boolean setLastBatchServer(String batchserver)
	{
		m_userOptions.setLastBatchServer(batchserver);
	    return true;
	}

    public String getLastDeploymentDirectory()
    {
    	return m_userOptions.getLastDeploymentDirectory();
	}

	public boolean setLastDeploymentDirectory(String directory)
	{
		m_userOptions.setLastDeploymentDirectory(directory);
	    return true;
	}

    public String getLastSourceDirectory()
    {
    	return m_userOptions.getLastSourceDirectory();
	}

	public boolean setLastSourceDirectory(String directory)
	{
		m_userOptions.setLastSourceDirectory(directory);
	    return true;
	}

    public String getLastFlowFolderLocation()
    {
    	return m_userOptions.getLastFlowFolderLocation();
	}

	public boolean setLastFlowFolderLocation(String folder)
	{
		m_userOptions.setLastFlowFolderLocation(folder);
	    return true;
	}

    public String getLastFolderLocation()
    {
    	return m_userOptions.getLastFolderLocation();
	}

	public boolean setLastFolderLocation(String folder)
	{
		m_userOptions.setLastFolderLocation(folder);
		return true;
	}

	public static boolean setAllowFlowPrefixForLogfile(UserOptions userOptions)
	{
		// Static counterpart of the constructor step: copies the given options' log prefix setting
		// into the shared ServerUtilities flag.
		ServerUtilities.setAllowFlowPrefixForLogfile(userOptions.isLogfilePrefixedWithFlowname());
		return true;
	}

	public static boolean isAppServerResource()
	{
	     return ServerUtilities.isAppServerResource();
	}

	public static void setAppServerResource(boolean flag)
	{
	     ServerUtilities.setAppServerResource(flag);
	}

	public static boolean usePortableTimeEvent()
	{
		 return ServerUtilities.usePortableTimeEvent();
	}

	public static void setPortableTimeEvent(boolean flag)
	{
	     ServerUtilities.setPortableTimeEvent(flag);
	}

	public UserOptions getUserOptions()
	{
		return m_userOptions;
	}

	public boolean saveUserOptions()
	{
		return m_userOptions.saveExisting();
	}

    public int deploy(DeployedJobCodeGenerationInterface codegen) throws RemoteException, SchedulerException
    {
		// Opens the deploy dialog prefilled with the last batch server, deployment directory,
		// source path and folder. Only when the dialog returns 1 are the chosen values stored as
		// the new defaults and the options saved; any other return value leaves the saved options
		// untouched. The dialog's return value is passed back to the caller.
		Frame frame = getMainFrame();
		JobDeployerInterface deployjobutil = m_serverUtil.getDeployedJobUtilities(this,codegen);
		List batchservers = m_serverUtil.getBatchServers(1,0);
		String folder = getLastFolderLocation();
		SASFolder defaultFolder = null;
		if(folder != null)
	        defaultFolder = deployjobutil.getFolder(folder);
		DeployedJobDialog dialog = new DeployedJobDialog(frame,"",DeployedJobDialog.Default_Title,batchservers,deployjobutil,this,false,defaultFolder,null);

		if(getLastBatchServer() != null)
			dialog.setDefaultBatchServer(getLastBatchServer());
		if(getLastDeploymentDirectory() != null)
			dialog.setDefaultDirectory(getLastDeploymentDirectory());
		if(getLastSourceDirectory() != null)
			dialog.setDefaultSourcePath(getLastSourceDirectory());
		dialog.makeVisible();
		int rc = dialog.getReturnValue();
        if(rc == 1)
        {
			if(dialog.getBatchServer() != null)
				setLastBatchServer(dialog.getBatchServer().getName());
			if(dialog.getDirectoryName() != null)
				setLastDeploymentDirectory(dialog.getDirectoryName());
			if(dialog.getSourcePath() != null)
				setLastSourceDirectory(dialog.getSourcePath());
			if(dialog.getFolder()!=null)
			setLastFolderLocation(dialog.getFolder());
			saveUserOptions();
        }
		return rc;
    }

    public int redeploy(ServerJobInfo info,DisplayInfo jinfo,DeployedJobCodeGenerationInterface codegen) throws RemoteException, SchedulerException
    {
		Frame frame = getMainFrame();
		JobDeployerInterface deployjobutil = m_serverUtil.getDeployedJobUtilities(this,codegen);
		List batchservers = m_serverUtil.getBatchServers(1,0);

		// The display info is cast to JobInfo, so callers must pass job info here; the dialog
		// result is returned without storing any defaults.
		RedeployedJobDialog dialog = new RedeployedJobDialog(frame, (JobInfo)jinfo,"",deployjobutil,this,batchservers);
		dialog.makeVisible();
		return dialog.getReturnValue();
    }

    public int redeploy(List djobs,DeployedJobCodeGenerationInterface codegen) throws RemoteException, SchedulerException
    {
		Frame frame = getMainFrame();
		JobDeployerInterface deployjobutil = m_serverUtil.getDeployedJobUtilities(this,codegen);
		List batchservers = m_serverUtil.getBatchServers(1,0);
		// The bulk redeploy uses the last folder location as the default folder for every job in
		// the list.
		SASFolder defaultFolder = deployjobutil.getFolder(getLastFolderLocation());
		RedeployedJobDialog dialog = new RedeployedJobDialog(frame,djobs,deployjobutil,this,batchservers,defaultFolder);
		dialog.makeVisible();
		return dialog.getReturnValue();
	}

	public void clearJobsAndFlows()
	{
		// Drops the cached list so the next getAllJobsAndFlows call reads it again.
		m_fulljfjoblist = null;
	}

	public void clearServerCaches()
	{
		m_serverUtil.clearServerCaches();
	}

	public List getAllJobsAndFlows() throws RemoteException, Exception
	{
		// The null check and load happen inside the static lock, so only the first caller loads
		// and the others wait and then reuse the list. The loader runs under a progress indicator
		// with a cancel dialog delay of 200; its exception is rethrown here only when no list came
		// back. If neither a list nor an exception is produced, null is cached and returned.
		synchronized (critsect) {
			if(m_fulljfjoblist == null)
			{
				String msg = m_bundle.getString("Common.BuildMetadataProgressIndicator.Message.txt");
				String title = m_bundle.getString("Common.BuildMetadataProgressIndicator.Title.txt");
	        	ProgressIndicator request = new ProgressIndicator(Workspace.getWorkspace(),msg,title);
				request.setDelayBeforeProgressCancelDialog(200);

				cRunnable_getJFJobs getJFJobs = new cRunnable_getJFJobs(true);

	        	request.execute(getJFJobs);

				m_fulljfjoblist = getJFJobs.getList();

				if (m_fulljfjoblist == null && getJFJobs.getException() != null)
				{
					throw getJFJobs.getException();
				}
			}
		}

		return m_fulljfjoblist;

	}

	/**
	 * Runnable that performs the job and flow load for the progress indicator and keeps either the
	 * list or the exception, since run cannot throw checked exceptions; the caller reads both
	 * after execute returns.
	 */
	private class cRunnable_getJFJobs implements Runnable
	{
		List mc_fulljfjoblist = null;
		/**
		 * Passed straight to getAllJobsAndFlowsByRole; the shown caller always constructs this
		 * runnable with true.
		 */
		boolean mc_readFromServer = false;
		Exception mc_exception = null;

		public cRunnable_getJFJobs(boolean readFromServer)
        {
  			mc_readFromServer = readFromServer;
  		}

		public List getList()
		{
			return mc_fulljfjoblist;
		}

		public Exception getException()
		{
			return mc_exception;
		}

		public void run()
		{
  			try
  			{
			  	// Any exception clears the list and is kept so getAllJobsAndFlows can rethrow it
			  	// on the calling thread.
			  	mc_fulljfjoblist = m_serverUtil.getAllJobsAndFlowsByRole(mc_readFromServer);
			}
			catch (java.rmi.RemoteException e)
			{
			  	mc_fulljfjoblist = null;
			  	mc_exception = e;
			}
			catch (Exception e)
			{
			  	mc_fulljfjoblist = null;
			  	mc_exception = e;
			}
		}
	}

	public FlowInfo createFlow(String flowname, SchedulerServerInfo scheduler, SASFolder folder, List listofJobs) throws SchedulerException
	{
		return m_serverUtil.createFlow(flowname,scheduler,folder,listofJobs);
	}

	public boolean commitFlowToOMR(FlowInfo flow) throws SchedulerException, RemoteException
	{
		return m_serverUtil.commitFlowToOMR(flow);
	}

	public List getFlows(FilterSelector select,List itemsList)
	{
		return m_serverUtil.getFlows(select,itemsList);
	}

	public int deleteScheduledFlow(ServerFlowInfo flow)
	{
	    // A successful delete invalidates the cached job and flow list so deleted flows are not
	    // offered again.
	    int rc = m_serverUtil.deleteScheduledFlow(flow);
		if(rc == OKAY)
			clearJobsAndFlows();
		return rc;
	}

	public int deleteUnscheduledFlow(ServerFlowInfo flow)
	{
	    int rc = m_serverUtil.deleteUnscheduledFlow(flow);
		if(rc == OKAY)
			clearJobsAndFlows();
		return rc;
	}

	public boolean deleteFlowFromMetadata(ServerFlowInfo flow)
	{
		// Only a successful metadata delete clears the cache; false leaves the cached list as it
		// was.
		boolean rc = m_serverUtil.deleteFlowFromMetadata(flow);
		if(rc)
		{
			clearJobsAndFlows();
			return true;
		}
		return false;
	}

	public List getJobAndSubflowLists(String flowid, List flowjoblist, boolean readFromServer)
	{
		// Returns a two-element list: candidate jobs first, candidate subflows second. Subflows
		// skip the flow itself (matched by id) and, when flowjoblist is given, any name already in
		// it; jobs skip only names in flowjoblist. Example: flowjoblist [A] and entries job A, job
		// B, subflow F with flowid, subflow G give jobs [B] and subflows [G]. On a read failure an
		// error is shown and the job slot is null while the subflow slot keeps whatever was
		// collected.
		List<List<DisplayInfo>> list = new ArrayList<List<DisplayInfo>>();
		List<DisplayInfo> joblist = new ArrayList<DisplayInfo>();
		List<DisplayInfo> flowlist = new ArrayList<DisplayInfo>();
		try
		{
			// Clearing the cache first makes getAllJobsAndFlows read a fresh list from the server.
			if(readFromServer)
				clearJobsAndFlows();        // make sure a fresh list is read

			List fulljfjoblist = getAllJobsAndFlows();

			JobInfo job;
			int listsize = fulljfjoblist.size();
			for(int i=0; i < listsize; i++)
			{
				job = (JobInfo)fulljfjoblist.get(i);

				if(job.isSubflow())
				{
					if(flowjoblist != null)
					{
						if(flowjoblist.contains(job.getName()) == false && job.getId().compareTo(flowid) != 0)
							flowlist.add(job);
					}
					else
					{
						if(job.getId().compareTo(flowid) != 0)
							flowlist.add(job);
					}
				}
				else
				{
					if(flowjoblist != null)
					{
						if(flowjoblist.contains(job.getName()) == false)
							joblist.add(job);
					}
					else
						joblist.add(job);
				}
			}
		}
	    catch(java.rmi.RemoteException re)
		{
	    	joblist = null;
	    	MessageUtil.displayMessage(getMainFrame(), m_bundle.getString("RootNode.PopulateFlowNodeException.txt"),
	    	                           m_bundle.getString("RootNode.ErrorMsg.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
		}
	    catch(Exception mde)
		{
	    	joblist = null;
	    	MessageUtil.displayMessage(getMainFrame(), m_bundle.getString("RootNode.PopulateFlowNodeException.txt"),
	    	                           m_bundle.getString("RootNode.ErrorMsg.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
		}

		list.add(joblist);
		list.add(flowlist);
		return list;
	}

	public boolean isValidFlowName(String name, SchedulerServerInfo ssi)
	{
		return m_serverUtil.isValidFlowName(name,ssi);
	}

	public boolean isUniqueFlow(String name, String id)
	{
		return m_serverUtil.isUniqueFlow(name,id);
	}

	public void checkCircularDependencies(FlowInfo flow, String subflow) throws InvalidParameterException, SchedulerException
	{
		// Shows the wait cursor while the check runs and restores the default cursor in finally.
		// InvalidParameterException is a runtime exception and is rethrown unchanged before the
		// general clause; every other exception is wrapped in a SchedulerException with the
		// original as its cause.
		getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			m_serverUtil.checkCircularDependencies(flow,subflow);
		}
		catch (InvalidParameterException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			SchedulerException se = new SchedulerException(ex.getLocalizedMessage());
			se.initCause(ex);
			throw se;
		}
		finally
		{
			getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
        return;
	}

	public BatchServerInfo newBatchServer(String title)
	{
		BatchServerInfo sinfo = null;
		try
		{
			// Server type identifiers offered by the wizard; they are passed through as given.
			String []listofServerTypes = new String[3];
			listofServerTypes[0] = "e20e54b3-e5f4-47ed-b21d-03109bf9a4b8";
			listofServerTypes[1] = "0069e914-b58c-4094-a686-a87df433ec4b";
			listofServerTypes[2] = "a1ff485f-9e44-4c82-90b5-062916cfa9b9";

		    ServerWizard wizard = new ServerWizard((Frame)Workspace.getWorkspace(),
		    									   m_serverUtil.getDefaultMdRepository(),
		    									   title,
		    									   listofServerTypes);
		    wizard.show();

		    Server server = (Server)wizard.getWizardData("Server");
			// Only wizard return values 1 and 3 lead to building the result; any other value
			// returns null.
			if ((wizard.getReturnValue() == 1) ||
				(wizard.getReturnValue() == 3))
			{
			    // Walks from the deployed component down to the server that is read: a
			    // ServerContext is replaced by its first using component, which is cast to
			    // LogicalServer and so also matches the next test, and a LogicalServer is replaced
			    // by its first using component. The name, class id, FQID, host machine and JCL
			    // directory are then copied into the result.
			    Object sc = server.getDeployedComponent();
				if (sc instanceof ServerContext)
					sc = ((LogicalServer)((ServerComponent)sc).getUsingComponents().get(0));
				if (sc instanceof LogicalServer)
					sc = ((ServerComponent)((ServerComponent)sc).getUsingComponents().get(0));
				if (sc != null)
				{
					sinfo = new BatchServerInfo(((ServerComponent)sc).getName(),((ServerComponent)sc).getClassIdentifier());
					sinfo.setId(((ServerComponent)sc).getFQID());
					Machine machine = ((ServerComponent)sc).getAssociatedMachine();
					String host = machine.getName();
					sinfo.setHost(host);
					sinfo.setJCLDirectory(m_serverUtil.getJCLDir(sinfo));
				}
			}
		}
		catch(MdException ex)
		{
			// ignored
		}
		catch(RemoteException ex)
		{
			// ignored
		}
		// Metadata and remote failures are swallowed, so null means either a cancelled wizard or a
		// failed lookup.
		return sinfo;
	}


	public SchedulerServerInfo newSchedulerServer(String title)
	{
		SchedulerServerInfo sinfo = null;
		try
		{
			// Server type identifiers offered by the scheduler wizard; they are passed through as
			// given.
			String []listofServerTypes = new String[4];
			listofServerTypes[0] = "a1661499-5d7d-4fcc-8fc3-c6509853e116";
			listofServerTypes[1] = "b379c9c1-89e0-4e72-ba43-6a416899b5dd";
			listofServerTypes[2] = "c8b4baf0-5f9f-488e-ba76-1201e1e81aef";
			listofServerTypes[3] = "c8b4baf0-5f9f-471e-ba76-1201e1e81aef";

		    ServerWizard wizard = new ServerWizard((Frame)Workspace.getWorkspace(),
		    									   m_serverUtil.getDefaultMdRepository(),
		    									   title,
		    									   listofServerTypes);
		    wizard.show();

		    Server server = (Server)wizard.getWizardData("Server");
			if ((wizard.getReturnValue() == 1) ||
				(wizard.getReturnValue() == 3))
			{
			    ServerComponent sc = server.getDeployedComponent();
				// A LogicalServer is replaced by its first using component, and that component's
				// name, class id and FQID fill the result; unlike newBatchServer, no ServerContext
				// step is taken.
				if (sc instanceof LogicalServer)
					sc = (ServerComponent)sc.getUsingComponents().get(0);
				if (sc != null)
				{
					sinfo = new SchedulerServerInfo(sc.getName(),sc.getClassIdentifier());
					sinfo.setId(sc.getFQID());
   				}
			}
		}
		catch(MdException ex)
		{
			// ignored
		}
		catch(RemoteException ex)
		{
			// ignored
		}
		return sinfo;
	}

	public IWorkspace checkConnectionToWorkspaceServer(BatchServerInfo batchserver)  throws  RemoteException,
	                                                                              	 		 InvalidParameterException,
																				  	 		 SchedulerException
	{
		try {
			// A user cancelling the credential callback gives null instead of an exception;
			// remote, parameter and scheduler failures still reach the caller.
			return m_serverUtil.checkConnectionToWorkspaceServer(batchserver,this);
		} catch (CallbackCancelledException e) {
			e.printStackTrace();
			return null;  // callback cancelled by user
		}
	}

	public IWorkspace checkConnectionToWorkspaceServer(SASAppServer appserver)  throws  RemoteException,
	                                                                              	 		  InvalidParameterException,
																				  	 		  SchedulerException
	{
		try
		{
			return m_serverUtil.checkConnectionToWorkspaceServer(appserver);
		}
		catch (CallbackCancelledException e)
		{
			e.printStackTrace();
			return null;  // callback cancelled by user
		}
	}

	public boolean checkSchedulerConnectionForProperties(ServerFlowInfo info)
	{
		SchedulerServerInfo sinfo;

		// Returns false when the flow has no scheduler or the check throws, and true without
		// connecting when the scheduler needs no connection for advanced properties. Otherwise the
		// result of connectToSchedulingServer is returned, with the wait cursor shown during the
		// connect.
		sinfo = info.getInfo().getScheduler();

		if (sinfo == null)
			return false;

		try
		{
			if (m_serverUtil.isConnectionNeededForAdvanceProperties(sinfo) == false)
				return true;

			getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			boolean rc = connectToSchedulingServer(info);
			getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return rc;
		}
		catch (SchedulerException ex)
		{
			return false;
		}
	}

	public boolean checkSchedulerConnectionForFlowEvents(ServerFlowInfo info)
	{
		SchedulerServerInfo sinfo;
		// Same decision as the properties check but for time events, and without a cursor change.
		sinfo = info.getInfo().getScheduler();
		if (sinfo == null)
			return false;

		try
		{
			if (m_serverUtil.isConnectionNeededForTimeEvents(sinfo) == false)
				return true;

			return connectToSchedulingServer(info);
		}
		catch (SchedulerException ex)
		{
			return false;
	    }
	}

	public boolean connectToSchedulingServer(ServerFlowInfo info)
	{
		// Builds a fresh UserOptions rather than using m_userOptions and passes its timezone,
		// output and error files, flow definition directory and history limits to the connection
		// call.
		UserOptions userOptions = new UserOptions();
		String timeZone 			= userOptions.getTimezoneOrientation();
		String stdout 				= userOptions.getDefaultStandardOutfile();
		String stderr 				= userOptions.getDefaultStandardErrfile();
		String flowDefDir 			= userOptions.getFlowDefinitionDirectory();
		int maxHistory 				= userOptions.getMaxFlowHistory();
		int maxHistoryPerFlow 		= userOptions.getMaxHistoryForFlow();
		return m_serverUtil.connectToSchedulingServer(
			info,
			timeZone,
			stdout,
			stderr,
			flowDefDir,
			maxHistory,
			maxHistoryPerFlow);
	}

	public boolean interactiveSubmit(ServerFlowInfo info) throws SchedulerException
	{
		return interactiveSubmit(info,false);
	}
	/**
	 * With modified set, an unsubmitted flow returns true at once so an edit does not trigger a
	 * first submission. An empty flow shows an error result and returns false. The scheduler
	 * defaults are reset from a fresh UserOptions before connecting, and a failed connection shows
	 * an error and returns false. The trigger dialog then collects events; its return value 2
	 * returns true without submitting.
	 */
	public boolean interactiveSubmit(ServerFlowInfo info, boolean modified) throws SchedulerException
	{
		SchedulerServerInfo scheduler = info.getInfo().getScheduler();
		if(scheduler == null)
			return false;

		Frame frame = getMainFrame();

		if (modified)
		{
			if (info.isFlowSubmitted() == false)
				return true;
		}

		if(info.getJobCount() <= 0)
		{
			showResults(m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
					    new SchedulerResultSet(0,
					                           m_bundle.getString("ScheduleManager.ErrorMsg.EmptyFlowErrorMessage.txt"),
					                           info));
			return false;
		}

		UserOptions userOptions = new UserOptions();
		String timeZone = userOptions.getTimezoneOrientation();
		String stdout = userOptions.getDefaultStandardOutfile();
		String stderr = userOptions.getDefaultStandardErrfile();
		String flowDefDir = userOptions.getFlowDefinitionDirectory();
		int maxHistory = userOptions.getMaxFlowHistory();
		int maxHistoryPerFlow = userOptions.getMaxHistoryForFlow();

		m_serverUtil.resetSchedulerDefaults(info,
										    timeZone,
										    stdout,
										    stderr,
										    flowDefDir,
										    maxHistory,
										    maxHistoryPerFlow);
		boolean connected = m_serverUtil.connectToSchedulingServer(info,
																   timeZone,
																   stdout,
																   stderr,
																   flowDefDir,
																   maxHistory,
										    					   maxHistoryPerFlow);
		if(connected == false)
		{
			MessageUtil.displayMessage(frame,
									   m_bundle.messageString("ScheduleManager.ErrorMsg.UnableToConnectToScheduler.msg.fmt",scheduler.getName()),
									   m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
					   				   JOptionPane.ERROR_MESSAGE);
			return false;
		}
		SchedulerResultSet rc;
		FlowInfo finfo = info.getInfo();
		TriggerEventDialog dlg = new TriggerEventDialog(frame,
													    finfo,
													    m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
													    this);

		// A time event dialog chosen for the flow's scheduler type is attached so the trigger
		// dialog can edit time events.
		TimeEventInterface timeDlg = getTimeEventDialog("",new TimeEventInfo(),finfo.getScheduler());
		if (timeDlg != null)
		{
		    dlg.setTimeEventDialog(timeDlg);
		}

		dlg.makeVisible();

		if (2 == dlg.getReturnValue())
		{
			return true;
		}

		String flowname = info.getName();
		String message = null;

		// Triggers are written before submitting; when that write fails, a write failure note is
		// added to the message shown for the submit result.
		boolean changesWritten = info.updateTriggers();

		rc = m_serverUtil.submitFlow(info,true,userOptions.errorOnDeletionFromScheduler());

		// Return value 0 shows an error, 1 a confirmation (or a warning when the trigger write
		// failed), 2 a warning including the scheduler's message; any other value shows nothing.
		// Each of these paths returns true after the dialog was accepted.
		switch(rc.getReturnValue()) {
			case 0:
				if (!changesWritten)
					message = rc.getMessage() + "\n" + m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Write.msg.fmt",flowname);
				else
					message = rc.getMessage();
				MessageUtil.displayMessage(frame,
										   m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Parms.msg.fmt", flowname, message),
										   m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
										   JOptionPane.ERROR_MESSAGE);
				break;

			case 1:
				if (!changesWritten) {
					message = m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Write.msg.fmt",flowname);
					MessageUtil.displayMessage(frame,
											   m_bundle.messageString("ScheduleManager.SubmitFlow.Confirmation.Warning.msg.fmt",flowname,scheduler.getName(),message),
											   m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
									   		   JOptionPane.WARNING_MESSAGE);
				} else {

					MessageUtil.displayMessage(frame,
											   m_bundle.messageString("ScheduleManager.SubmitFlow.Confirmation.msg.fmt",flowname,scheduler.getName()),
											   m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
									   		   JOptionPane.INFORMATION_MESSAGE);
				}
				break;

			case 2:
				if (!changesWritten)
					message = rc.getMessage() + "\n" + m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Write.msg.fmt",flowname);
				else
					message = rc.getMessage();
				MessageUtil.displayMessage(frame,
										   m_bundle.messageString("ScheduleManager.SubmitFlow.Confirmation.Warning.msg.fmt",flowname,scheduler.getName(),message),
										   m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
										   JOptionPane.WARNING_MESSAGE);
				break;
		}

		return true;
	}

	/**
	 * Resubmits an already submitted flow without showing the trigger dialog; refreshNodeFromInfo
	 * calls it when auto rescheduling is on. An unsubmitted flow returns true with nothing done,
	 * an empty one shows an error and returns false, and a failed connection shows an error and
	 * returns false. Changes are committed with commitChangesToOMR instead of updateTriggers, and
	 * the result is reported with the same messages as interactiveSubmit.
	 */
	public boolean interactiveAutoSubmit(ServerFlowInfo info) throws SchedulerException
	{
		SchedulerServerInfo scheduler = info.getInfo().getScheduler();
		if(scheduler == null)
			return false;

		boolean submitted = info.isFlowSubmitted();
		boolean empty = info.getJobCount() <= 0;

		Frame frame = getMainFrame();

		if (! submitted)
		{
			return true;
		}

		if(empty)
		{
			showResults(m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
					    new SchedulerResultSet(0,
					                           m_bundle.getString("ScheduleManager.ErrorMsg.EmptyFlowErrorMessage.txt"),
					                           info));
			return false;
		}

		UserOptions userOptions = new UserOptions();
		String timeZone			= userOptions.getTimezoneOrientation();
		String stdout			= userOptions.getDefaultStandardOutfile();
		String stderr			= userOptions.getDefaultStandardErrfile();
		String flowDefDir		= userOptions.getFlowDefinitionDirectory();
		int	maxHistory			= userOptions.getMaxFlowHistory();
		int maxHistoryPerFlow	= userOptions.getMaxHistoryForFlow();


		m_serverUtil.resetSchedulerDefaults(info,
										    timeZone,
										    stdout,
										    stderr,
										    flowDefDir,
										    maxHistory,
										    maxHistoryPerFlow);
		boolean connected = m_serverUtil.connectToSchedulingServer(info,
																   timeZone,
																   stdout,
																   stderr,
																   flowDefDir,
																   maxHistory,
										    					   maxHistoryPerFlow);

		if(connected == false)
		{
			MessageUtil.displayMessage(frame,
									   m_bundle.messageString("ScheduleManager.ErrorMsg.UnableToConnectToScheduler.msg.fmt",scheduler.getName()),
									   m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
					   				   JOptionPane.ERROR_MESSAGE);
			return false;
		}
		SchedulerResultSet rc;

		String flowname = info.getName();
		String message = null;

		boolean changesWritten = info.commitChangesToOMR();

		rc = m_serverUtil.submitFlow(info,true,userOptions.errorOnDeletionFromScheduler());

		switch(rc.getReturnValue()) {
			case 0:
				if (!changesWritten)
					message = rc.getMessage() + "\n" + m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Write.msg.fmt",flowname);
				else
					message = rc.getMessage();
				MessageUtil.displayMessage(frame,
										   m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Parms.msg.fmt", flowname, message),
										   m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
										   JOptionPane.ERROR_MESSAGE);
				break;

			case 1:
				if (!changesWritten) {
					message = m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Write.msg.fmt",flowname);
					MessageUtil.displayMessage(frame,
											   m_bundle.messageString("ScheduleManager.SubmitFlow.Confirmation.Warning.msg.fmt",flowname,scheduler.getName(),message),
											   m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
									   		   JOptionPane.WARNING_MESSAGE);
				} else {

					MessageUtil.displayMessage(frame,
											   m_bundle.messageString("ScheduleManager.SubmitFlow.Confirmation.msg.fmt",flowname,scheduler.getName()),
											   m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
									   		   JOptionPane.INFORMATION_MESSAGE);
				}
				break;

			case 2:
				if (!changesWritten)
					message = rc.getMessage() + "\n" + m_bundle.messageString("ScheduleManager.SubmitFlow.Failure.Write.msg.fmt",flowname);
				else
					message = rc.getMessage();
				MessageUtil.displayMessage(frame,
										   m_bundle.messageString("ScheduleManager.SubmitFlow.Confirmation.Warning.msg.fmt",flowname,scheduler.getName(),message),
										   m_bundle.getString("ScheduleManager.SubmitFlow.Schedule.Title.txt"),
										   JOptionPane.WARNING_MESSAGE);
				break;
		}

		return true;

	}

	public List<FlowInfo> getSubmittedFlows(String message,String title, List<FlowInfo> notscheduled) throws RemoteException, SchedulerException
	{
		return m_serverUtil.getSubmittedFlows(message,title,notscheduled);
	}

	public SchedulerResultSet batchResubmit(FlowInfo info) throws SchedulerException
	{
		// The plain flow info is wrapped with this plugin and its ServerUtilities, and the user's
		// deletion error option decides how removal from the scheduler is treated during
		// resubmission.
		ServerFlowInfo flow = new ServerFlowInfo(info,m_serverUtil,this);
		return m_serverUtil.batchResubmit(flow,errorOnFlowDeletionFailure());
	}

	public boolean isValidFilename(String filename)
	{
		return m_serverUtil.isValidFilename(filename);
	}

	public String getJCLFile(ServerJobInfo job)
	{
		return job.getJCLFile();
	}

	public boolean writeJCL(IWorkspace iworkspace, String jclfile, String text)
	{
		return m_serverUtil.writeJCL(iworkspace,jclfile,text);
	}

	public String readJCL(IWorkspace iworkspace, String jclfile)
	{
		return m_serverUtil.readJCL(iworkspace,jclfile);
	}

	public String getJobCommandline(JobInfo info)
	{
		return m_serverUtil.getJobCommandline(info);
	}

	public void showJobProperties(String title, ServerJobInfo job,ServerFlowInfo flow)
	{
		// Builds a read-only modal property dialog from the tabs JobNode supplies for this job and
		// flow, centred on screen.
		WAPropertyDialog propertydlg = new WAPropertyDialog(getMainFrame(),title,true);
		List tabs = JobNode.getPropertyTabs(this,job,flow);
	    Iterator i = tabs.iterator();
	    while(i.hasNext())
	    {
	    	WAPropertyTab tab = (WAPropertyTab)i.next();
	    	propertydlg.addTab(tab.getName(),tab);
		}
		propertydlg.pack();
		propertydlg.setEditable(false);
		WindowUtil.center(propertydlg);
		propertydlg.show();
	}

	public void showSubflowProperties(String title, ServerFlowInfo subflow,ServerFlowInfo flow)
	{
		// Same read-only dialog as for jobs, with the tabs built for a subflow inside its parent
		// flow.
		WAPropertyDialog propertydlg = new WAPropertyDialog(getMainFrame(),title,true);
		List tabs = JobNode.getPropertyTabs(this,subflow,flow);
	    Iterator i = tabs.iterator();
	    while(i.hasNext())
	    {
	    	WAPropertyTab tab = (WAPropertyTab)i.next();
	    	propertydlg.addTab(tab.getName(),tab);
		}
		propertydlg.pack();
		propertydlg.setEditable(false);
		WindowUtil.center(propertydlg);
		propertydlg.show();
	}

	public int showJobAdvanceProperties(String title, JobInfo job, ServerFlowInfo flow, SchedulerServerInfo scheduler)
	{
		String userid = scheduler.getUsername();
		String cmdline = job.getCommandLine();
	    // A missing command line is filled in from metadata first when the job says it can be
	    // derived, so the dialog opens with a value.
	    if (cmdline == null && job.isCommandLineDerived()) {
			updateJobCommandline(job,flow.getName());
	    	cmdline = job.getCommandLine();
		}

		AdvancePropertiesDialog dia = new AdvancePropertiesDialog(this,
																  title,
																  scheduler,
																  userid,
																  true,
																  flow.getName(),
																  job,
																  cmdline);
		dia.makeVisible();
		return dia.getReturnValue();
	}

	public void updateJobCommandline(JobInfo job,String flowname)
	{
		try
		{
			// Reloads the job from metadata through the default store and repository, rebuilds its
			// info with the flow name, and copies the resulting command line into the given job
			// with the flag set to true. Remote, metadata and scheduler failures are printed only
			// in debug mode, leaving the job unchanged.
			JobInfo temp = DeployedJob.getInfo(MetaUtilities.getJFJob(job.getId(),
																      m_serverUtil.getDefaultMdStore(),
																      m_serverUtil.getDefaultMdRepository()
																	 ),
											   null,
											   flowname,
											   null,
											   null,
											   null
											  );
		    String cmdline = temp.getCommandLine();
		    job.setCommandLine(cmdline,true);
		}
		catch (RemoteException e)
		{
			if(isDebug())
				e.printStackTrace();
		}
		catch (MdException e)
		{
			if(isDebug())
				e.printStackTrace();
		}
		catch (SchedulerException e)
		{
			if(isDebug())
				e.printStackTrace();
		}
	}

	public void updateAppServerDirectories(SASAppServer server)
	{
		try
		{
			m_serverUtil.updateSASAppServerDirectories(server);
		}
		catch (RemoteException e)
		{
			if(isDebug())
				e.printStackTrace();
		}
		catch (SchedulerException e)
		{
			if(isDebug())
				e.printStackTrace();
		}
	}

	public int showTimeEvent(String title, TimeEventInfo info, SchedulerServerInfo scheduler) throws SchedulerException
	{
		// The chosen dialog is shown modally and its return value passed back; the chosen
		// TimeEventInfo is edited by the dialog.
		TimeEventInterface dlg = getTimeEventDialog(title,info,scheduler);
		dlg.makeVisible();
		return dlg.getReturnValue();
	}

	private TimeEventInterface getTimeEventDialog(String title, TimeEventInfo info, SchedulerServerInfo scheduler) throws SchedulerException
	{
		// For the LSF class id, the connected scheduling server is reused when it is an
		// LSFScheduler, otherwise a new one is built from the server info. Without portable time
		// events the LSF-specific dialog is returned; with them, the generic dialog shows a
		// timezone only when the LSF orientation equals the client value. Any other scheduler gets
		// the generic dialog without a timezone.
		if(scheduler.getClassId().compareTo(SchedulerServerInfo.LSF_CLASSID) == 0)
		{
			Scheduler sch = m_serverUtil.getSchedulingServer(scheduler);
			LSFScheduler lsf = null;
			if(sch instanceof LSFScheduler)
				lsf = (LSFScheduler)sch;
			else
				lsf = new LSFScheduler(scheduler);
			if(usePortableTimeEvent()==false)
			{
				return new LSFTimeEventDialog(this,title,lsf,info);
			}
			else
			{
				boolean showTimezone = lsf.getTimeZoneOrientation().compareTo(Tzclient)==0;
				return new TimeEventDialog(getMainFrame(),title,info,showTimezone);
			}
		}
		return new TimeEventDialog(getMainFrame(),title,info,false);
	}

	public int showFileEvent(String title, FileEventInfo info) throws SchedulerException
	{
		FileEventDialog dlg = new FileEventDialog(getMainFrame(),title,info,this);
		dlg.makeVisible();
		return dlg.getReturnValue();
	}

	public void firePluginChange( final int eventType, final NodeInterface parentNode, final List pairList)
	{
		Vector targets;
		PluginChangeEvent event;
		PluginChangeListener target;

		// Nothing is sent without a parent node or a listener list.
		if (parentNode == null || m_pluginListenerList == null)
			return;

		synchronized (this)
		{
			// Listeners are copied under the lock and notified from the copy, so a listener that
			// adds or removes listeners during dispatch does not change the loop.
			targets = (Vector)m_pluginListenerList.clone();
		}

		event = new PluginChangeEvent(this, eventType, parentNode, pairList);

		for (int index = 0; index < targets.size(); index++)
		{
			target = (PluginChangeListener) targets.elementAt(index);
			target.pluginChange(event);
		}
	}

	public List getSchedulerServers(int type)
	{
		// Any failure is turned into null, so callers must handle a null list as well as an empty
		// one.
		try {
			return m_serverUtil.getSchedulingServers(type);
		} catch (Exception ex) {
			return null;
		}
	}

	public boolean isValidScheduler(SchedulerServerInfo scheduler) throws SchedulerException
	{
		return m_serverUtil.isValidScheduler(scheduler);
	}

	public boolean connectToSchedulingServer(SchedulerServerInfo scheduler, String user, String password)
	{
		// Makes up to three connection attempts while the result stays 0; a SchedulerException
		// counts as an attempt. An InvalidParameterException shows its message and stops at once
		// with false. Only a final result of 1 returns true: results 0, 0, 0 end after three tries
		// with false, and any value other than 0 or 1 stops the loop and also gives false.
		int MaxCount = 3;
		ClassLoader classloader = ScheduleManager.class.getClassLoader();
		Thread currThread = Thread.currentThread();
		// The current thread's context class loader is set to this class's loader before
		// connecting.
		currThread.setContextClassLoader(classloader);

		int rc=0;
		UserOptions userOptions = new UserOptions();
		String timeZone 		= userOptions.getTimezoneOrientation();
		String stdout 			= userOptions.getDefaultStandardOutfile();
		String stderr 			= userOptions.getDefaultStandardErrfile();
		String flowDefDir 		= userOptions.getFlowDefinitionDirectory();
		int    maxHistory 		= userOptions.getMaxFlowHistory();
		int	   maxHistoryPerFlow = userOptions.getMaxHistoryForFlow();

	    int count=0;
		while( rc==0 && count<MaxCount)
		{
			try
			{
				rc = m_serverUtil.makeSchedulerConnection(scheduler,
														  user,
														  password,
														  timeZone,
														  stdout,
														  stderr,
														  flowDefDir,
														  maxHistory,
														  maxHistoryPerFlow);
				count++;
			}
			catch (java.security.InvalidParameterException ex)
			{
				MessageUtil.displayMessage(  (java.awt.Frame)Workspace.getWorkspace(),
											 ex.getLocalizedMessage(),
						   				     m_bundle.getString("ScheduleManager.CannotConnectToSchedulerTitle.txt"),
						   				     JOptionPane.ERROR_MESSAGE);
				return false;
			}
			catch (SchedulerException ex)
			{
				count++;
			}
		}
		if(rc==1)
			return true;
		else
			return false;
	}

	public static boolean isAutoReschedule()
	{
		 // Reads the auto reschedule option from a fresh UserOptions on each call instead of the
		 // cached m_userOptions.
		 UserOptions userOptions = new UserOptions();
		 return userOptions.isAutoRescheduleFlow();
	}

	public List getBatchServers(int type,int subtype)
	{
		try {
			// As with scheduler servers, any failure becomes null.
			return m_serverUtil.getBatchServers(type,subtype);
		} catch (Exception ex) {
			return null;
		}
	}

	public boolean isValidBatchServer(BatchServerInfo batchserver) throws RemoteException
	{
		return m_serverUtil.isValidBatchServer(batchserver);
	}

	/**
	 * helper method to get opened repository of current connection.
	 * @param console console interface
	 * @return the repository id, or null if anything goes wrong.
	 */
	private static String getRepositoryID (ConsoleInterface console) {
	    try {
	    	// Drops the first nine characters of the repository FQID; a missing repository or any
	    	// other exception gives null.
	    	return console.getDefaultRepository().getFQID().substring(9);
	    }
	    catch (Exception ex) {
	        return null;
	    }
	}

	public SASFolder selectFolders(String initfolder, SASFolder folder, String title) throws java.rmi.RemoteException
	{
		// Opens a single-selection, directory-only metadata folder chooser, starting from the
		// given folder's location when no initial path is passed. A cancel or an empty selection
		// returns null; otherwise the first item is parsed as a PathUrl and its display path
		// resolved through ServerUtilities. The dialog is disposed in finally on every return
		// path.
		LinkedHashMap mapFileTypes = new LinkedHashMap();

		if (initfolder == null && folder != null) {
			initfolder = m_serverUtil.getFolderLocation(folder);
		}

		InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel(initfolder,m_serverUtil.getDefaultUserContext(),mapFileTypes,true);
		panel.setSelectionMode(InformationServicesSelectorPanel.DIRECTORIES_ONLY);
		panel.setMultiSelectionEnabled(false);
		panel.setRootFolderSelectable(false);
		RemoteFileSelectorDialog dialog = null;
		dialog = new RemoteFileSelectorDialog(getMainFrame(), title, true, 2, panel);
		dialog.setAllowNonExistentSelections(false);
		dialog.setVisible(true);
		try
		{
			if (panel.isCancelled())
				return null;

			List lReturnedItems = panel.getReturnedInformation(true);
			if (lReturnedItems == null || lReturnedItems.isEmpty()) {
				return null;
			}
			String value = lReturnedItems.get(0).toString();
			PathUrl pathUrl = new PathUrl(value);
			String folderPath = pathUrl.getDisplayPath();
			return m_serverUtil.getFolder(folderPath);
		}
		finally
		{
			dialog.dispose();
		}
	}

	public String getFolderLocation(SASFolder finfo) throws java.rmi.RemoteException
	{
		return m_serverUtil.getFolderLocation(finfo);
	}

	public String XMLExport(ServerFlowInfo info,String name,DirectoryInfo dir,SASAppServer appServer) throws InvalidParameterException,SchedulerException
	{
		try
		{
		  return m_serverUtil.XMLExport(info,name,appServer,dir);
		}
		catch (IOException e)
		{
		  SchedulerException se = new SchedulerException(e.getLocalizedMessage());
		  se.initCause(e);
		  throw se;
		}
	}

	public String XMLImport(IWorkspace workspace, String file,String title) throws RemoteException,IOException,SchedulerException
	{
		// Reads a flow from the file, limited by the maximum predecessors per job, and commits it
		// to metadata. A null read shows a scrollable error and returns null; a failed commit also
		// returns null, and success returns the flow name.
		FlowInfo info = m_serverUtil.XMLImport(workspace,file,getMaximumPredecessorsPerJob());
		if(info == null)
		{
			MessageUtil.displayScrollableMessage(getMainFrame(),
					   				     		 m_bundle.messageString("ScheduleManager.CannotReadFromFile.Msg.fmt",file),
					   				     		 title,
					   					         JOptionPane.ERROR_MESSAGE,
					   					         -1);
			return null;
		}
		if(commitFlowToOMR(info))
			return info.getName();
		else return null;
	}

	public String SASExport(ServerFlowInfo info,String name,DirectoryInfo dir,SASAppServer appServer) throws InvalidParameterException,SchedulerException
	{
		try
		{
		  // IOException from the export is wrapped in a SchedulerException with the original as
		  // cause, matching the XML and CSV exports.
		  return m_serverUtil.SASExport(info,name,appServer,dir);
		}
		catch (IOException e)
		{
		  SchedulerException se = new SchedulerException(e.getLocalizedMessage());
		  se.initCause(e);
		  throw se;
		}
	}

	public String SASImport(IWorkspace workspace, String file,String title) throws RemoteException,IOException,SchedulerException
	{
		FlowInfo info = m_serverUtil.SASImport(workspace,file,getMaximumPredecessorsPerJob());
		if(info == null)
		{
			MessageUtil.displayScrollableMessage(getMainFrame(),
					   				     		 m_bundle.messageString("ScheduleManager.CannotReadFromFile.Msg.fmt",file),
					   				     		 title,
					   					         JOptionPane.ERROR_MESSAGE,
					   					         -1);
			return null;
		}
		if(commitFlowToOMR(info))
			return info.getName();
		else return null;
	}

   	public String CSVExport(ServerFlowInfo info,String name,DirectoryInfo dir,SASAppServer appServer) throws InvalidParameterException,SchedulerException
	{
		try
		{
		  return m_serverUtil.CSVExport(info,name,appServer,dir);
		}
		catch (IOException e)
		{
		  SchedulerException se = new SchedulerException(e.getLocalizedMessage());
		  se.initCause(e);
		  throw se;
		}
	}

	public String CSVImport(IWorkspace workspace, String file,String title) throws RemoteException,IOException,SchedulerException
	{
		FlowInfo info = m_serverUtil.CSVImport(workspace,file,getMaximumPredecessorsPerJob());
		if(info == null)
		{
			MessageUtil.displayScrollableMessage(getMainFrame(),
					   				     		 m_bundle.messageString("ScheduleManager.CannotReadFromFile.Msg.fmt",file),
					   					         title,
					   					         JOptionPane.ERROR_MESSAGE,
					   					         -1);
			return null;
		}
		if(commitFlowToOMR(info))
			return info.getName();
		else return null;
	}

	public boolean supportsDropOperations()
	{
		return false;
	}

	public boolean needsConnection()
	{
		return true;
	}

	public AboutInterface getAbout()
	{
		return new AboutScheduler();
	}

	@Override
	public void dispose()
	{
		// The parent plugin is disposed first, then the metadata store if one exists, then the
		// options file is closed; a remote failure is printed and stops the steps after it.
		super.dispose();
		try
		{
			if(m_serverUtil.getDefaultMdStore() != null)
				m_serverUtil.getDefaultMdStore().dispose();
			m_userOptions.closeExisting();
		}
		catch(RemoteException e)
		{
			e.printStackTrace();
		}
	}

	public SASFolder browseSASFolders(String initfolder)
	{
		// Works like selectFolders but builds the SASFolder straight from the selected display
		// path, uses no parent frame, and returns null when the path cannot be parsed.
		LinkedHashMap mapFileTypes = new LinkedHashMap();

 		InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel(initfolder,m_serverUtil.getDefaultUserContext(),mapFileTypes,true);
		panel.setSelectionMode(InformationServicesSelectorPanel.DIRECTORIES_ONLY);
		panel.setMultiSelectionEnabled(false);
		panel.setRootFolderSelectable(false);
		RemoteFileSelectorDialog dialog = null;
		dialog = new RemoteFileSelectorDialog((Frame)null, m_bundle.getString("ScheduleManager.BrowseFolder.txt"), true, 2, panel);
		dialog.setAllowNonExistentSelections(false);
		dialog.setVisible(true);
		try
		{
			if (panel.isCancelled())
			{
				return null;
			}
			List lReturnedItems = panel.getReturnedInformation(true);
			if (lReturnedItems == null || lReturnedItems.isEmpty())
			{
				return null;
			}
			String value = lReturnedItems.get(0).toString();
			try
			{
		    	PathUrl pathUrl = new PathUrl(value);
	            String folder = pathUrl.getDisplayPath();
    	        return new SASFolder(folder);
			}
			catch (Exception e)
			{
			}
			return null;
		}
		finally
		{
			dialog.dispose();
		}
	}

   	public String browseFileSystem(SchedulerServerInfo sinfo, String title, String initpath, String filesepchar,boolean multiselect)
	{
		// Connects to the workspace server for the scheduler and opens the file chooser with a
		// single all-files type and operating system value -1. A null connection or any runtime,
		// remote or scheduler failure shows an error, using the exception's message or the
		// bundle's connection message when that is empty, and returns null. A cancelled credential
		// callback returns null without a message.
		Frame frame = getMainFrame();

		LinkedHashMap<String,String> fileTypes = new LinkedHashMap<String,String>();
		fileTypes.put(m_bundle.getString("ScheduleManager.RemoteFileSelectorFileTypeText.txt"), "*"); //$NON-NLS-1$

		IWorkspace iworkspace = null;
		try
		{
			iworkspace = m_serverUtil.checkConnectionToWorkspaceServer(sinfo,this);

			if(iworkspace == null)
			{
				String message = m_bundle.getString("ScheduleManager.ErrorMsg.UnableToConnectToAppServer.txt");
				MessageUtil.displayMessage(frame,
						                   message,
						                   title,
						                   JOptionPane.ERROR_MESSAGE,
						                   -1);
				return null;
			}
		}
		catch (RuntimeException ex)
		{
			String message = ex.getLocalizedMessage();
			if(message == null || message.length() == 0)
                message = m_bundle.getString("ScheduleManager.ErrorMsg.UnableToConnectToAppServer.txt");
			MessageUtil.displayMessage(frame,
					                   message,
					                   title,
					                   JOptionPane.ERROR_MESSAGE,
					                   -1);
			return null;
		}
		catch (java.rmi.RemoteException e)
		{
			String message = e.getLocalizedMessage();
			if(message == null || message.length() == 0)
				message = m_bundle.getString("ScheduleManager.ErrorMsg.UnableToConnectToAppServer.txt");
			MessageUtil.displayMessage(frame,
					                   message,
					                   title,
					                   JOptionPane.ERROR_MESSAGE,
					                   -1);
			return null;
		}
		catch (SchedulerException e)
		{
			String message = e.getLocalizedMessage();
			if(message == null || message.length() == 0)
				message = m_bundle.getString("ScheduleManager.ErrorMsg.UnableToConnectToAppServer.txt");
			MessageUtil.displayMessage(frame,
					                   message,
					                   title,
					                   JOptionPane.ERROR_MESSAGE,
					                   -1);
			return null;
		}
		catch (CallbackCancelledException e) {
			e.printStackTrace();
			return null;  // callback canceled by user
		}

		return _browseFileSystem(iworkspace,-1,title,initpath,filesepchar,fileTypes,multiselect);
	}

	public String browseFileSystem(BatchServerInfo bsinfo, String title, String initpath, String filesepchar,boolean multiselect)
	{
		Frame frame = getMainFrame();

		LinkedHashMap<String,String> fileTypes = new LinkedHashMap<String,String>();
		// Uses the bundle's file type description and pattern and passes the batch server's
		// operating system value to the chooser; unlike the scheduler variant, a null connection
		// returns null without a message.
		fileTypes.put(m_bundle.getString("ScheduleManager.FileTypeDesc.txt"), m_bundle.getString("ScheduleManager.FileTypePattern.lcl"));

		IWorkspace iworkspace = null;
		try
		{
			iworkspace = m_serverUtil.checkConnectionToWorkspaceServer(bsinfo,this);

			if(iworkspace == null)
			{
				return null;
			}
		}
		catch (RuntimeException ex)
		{
			String message = ex.getLocalizedMessage();
			if(message == null || message.length() == 0)
                message = m_bundle.getString("ScheduleManager.ErrorMsg.UnableToConnectToAppServer.txt");
			MessageUtil.displayMessage(frame,
					                   message,
					                   title,
					                   JOptionPane.ERROR_MESSAGE,
					                   -1);
			return null;
		}
		catch (java.rmi.RemoteException e)
		{
			String message = e.getLocalizedMessage();
			if(message == null || message.length() == 0)
				message = m_bundle.getString("ScheduleManager.ErrorMsg.UnableToConnectToAppServer.txt");
			MessageUtil.displayMessage(frame,
					                   message,
					                   title,
					                   JOptionPane.ERROR_MESSAGE,
					                   -1);
			return null;
		}
		catch (SchedulerException e)
		{
			String message = e.getLocalizedMessage();
			if(message == null || message.length() == 0)
				message = m_bundle.getString("ScheduleManager.ErrorMsg.UnableToConnectToAppServer.txt");
			MessageUtil.displayMessage(frame,
					                   message,
					                   title,
					                   JOptionPane.ERROR_MESSAGE,
					                   -1);
			return null;
		}
		catch (CallbackCancelledException e) {
			e.printStackTrace();
			return null;  // callback cancelled by user
		}

		return _browseFileSystem(iworkspace,bsinfo.getOperatingSystem(),title,initpath,filesepchar,fileTypes,multiselect);
	}

	/**
	 * Builds the selector panel on the progress indicator, so a slow remote listing shows
	 * progress, and reports any errors it recorded. The dialog is then shown in a loop that only
	 * ends on cancel, on a dialog exception, or on a non-empty selection; an empty list simply
	 * shows the dialog again. Several selections are joined with filesepchar, so a.sas and b.sas
	 * with ";" become a.sas;b.sas.
	 */
	private String _browseFileSystem(IWorkspace iworkspace,int os, String title, String initpath, String filesepchar,
	                                 LinkedHashMap<String,String> fileTypes,boolean multiselect)
	{
		Frame frame = getMainFrame();

		String msg = m_bundle.getString("ScheduleManager.BuildFileSelectorProgressIndicator.Message.txt");
        ProgressIndicator request = new ProgressIndicator(frame,msg,title);
		request.setDelayBeforeProgressCancelDialog(200);

        cRunnable_Files fileselector = new cRunnable_Files(iworkspace,os,initpath,fileTypes);

        request.execute(fileselector);

		if(request.hasErrors()==true)
		{
			MessageUtil.displayMessage(frame,request.getErrors(),title,JOptionPane.ERROR_MESSAGE,-1);
			return null;
		}

		IFileServiceSelectorPanel pnlSelector = fileselector.getSelector();

		// Multi-selection follows the caller's flag on the panel built by the runnable.
		if (multiselect)
			pnlSelector.setMultiSelectionEnabled(true);
		else
			pnlSelector.setMultiSelectionEnabled(false);

		while(true)
		{
			ArrayList alFileList = null;

			try
			{
				alFileList = (ArrayList) IFileServiceSelectorPanel.showDialog(frame,
					    									  m_bundle.getString("ScheduleManager.FileSelection.txt"),
					                                          true,
					                                          0,
					                                          "",
					                                          iworkspace,
				                                              true, false, pnlSelector);
			}
			catch (Exception ex)
			{
				MessageUtil.displayMessage(frame,
										   ex.getLocalizedMessage(),
					   					   title,
					   				       JOptionPane.ERROR_MESSAGE,
					   				       -1);
				return null;
			}

			if(pnlSelector.isCancelled())
				return null;

	        if (alFileList != null && alFileList.size() > 0)
	        {
	        	String file = (String)alFileList.get(0);
				for(int x=1;x<alFileList.size();x++)
				{
					file += filesepchar;
					file += alFileList.get(x);
				}
				// The joined string is returned only when it is non-empty; an empty name shows the
				// missing program message and the loop shows the dialog again.
				if(file!=null && file.length()>0)
		    		return file;
		    	else
					MessageUtil.displayMessage(frame,
											   m_bundle.getString("ScheduleManager.ErrorMsg.MissingProgram.txt"),
					   						   title,
					   					       JOptionPane.ERROR_MESSAGE,
					   					       -1);
			}
		}
	}

   	public String launchDirChooser(BatchServerInfo bsinfo, String title)
	{
		Frame frame = getMainFrame();

		IWorkspace iworkspace = null;
		try
		{
			// Connection failures are reported with the exception's message, falling back to
			// toString for runtime exceptions with no message; a null connection or a cancelled
			// callback returns null without a message.
			iworkspace = m_serverUtil.checkConnectionToWorkspaceServer(bsinfo,this);

			if(iworkspace == null)
			{
				return null;
			}
		}
		catch (SchedulerException ex)
		{
			MessageUtil.displayMessage(frame,
									   ex.getLocalizedMessage(),
									   title,
									   JOptionPane.ERROR_MESSAGE,
									   -1);
			return null;
		}
		catch (RemoteException ex)
		{
			MessageUtil.displayMessage(frame,
									   ex.getLocalizedMessage(),
									   title,
									   JOptionPane.ERROR_MESSAGE,
                                   	   -1);
			return null;
		}
		catch (RuntimeException ex)
		{
			String message = ex.getLocalizedMessage();
			if(message == null || message.length() == 0)
				message = ex.toString();
			MessageUtil.displayMessage(frame,
									   message,
									   title,
									   JOptionPane.ERROR_MESSAGE,
	                                   -1);
			return null;
		}
		catch (CallbackCancelledException e) {
			e.printStackTrace();
			return null;  // callback cancelled by user
		}

		// The wait cursor is restored on each exit path below: on a selection, after a runtime
		// failure, and before the final null return.
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
		{
			LinkedHashMap<String,String> fileTypes = new LinkedHashMap<String,String>();
			fileTypes.put(m_bundle.getString("ScheduleManager.RemoteFileSelectorFileTypeText.txt"), "*"); //$NON-NLS-1$

			IFileServiceSelectorPanel pnlSelector = null;

			// An operating system value of 2 selects the constructor taking an int; other values
			// use the boolean one. The panel is limited to one directory.
			if(bsinfo.getOperatingSystem() == 2)
	  			pnlSelector = new IFileServiceSelectorPanel(null, iworkspace, fileTypes, 2);
	  		else
			    pnlSelector = new IFileServiceSelectorPanel(null, iworkspace, fileTypes, true);
			pnlSelector.setSelectionMode(BaseRemoteFileSelectorPanel.DIRECTORIES_ONLY);
			pnlSelector.setMultiSelectionEnabled(false);

			ArrayList alFileList = (ArrayList) IFileServiceSelectorPanel.showDialog(
											      frame,
												  m_bundle.getString("ScheduleManager.RemoteFileSelectorTitle.txt"),
				                                  true,
				                                  0,
				                                  "",
				                                  iworkspace,
				                                  true, true, pnlSelector);
	        if (alFileList != null && alFileList.size() > 0)
	        {
	        	frame.setCursor(Cursor.getDefaultCursor());
	    		return (String)alFileList.get(0);
			}
		}
		catch (RuntimeException e)
		{
			frame.setCursor(Cursor.getDefaultCursor());
            String message = e.getLocalizedMessage();
 			if(message == null || message.length() == 0)
				message = e.toString();
			MessageUtil.displayMessage(frame,
									   message,
									   title,
									   JOptionPane.ERROR_MESSAGE,
							           -1);
		}
		frame.setCursor(Cursor.getDefaultCursor());
		return null;
	}

	/**
	 * Inner class used to build the remote file selector panel for a workspace connection.
	 */
	protected static class cRunnable_Files implements Runnable
	{
		/**
		 * Runnable that builds the file selector panel for the progress indicator; the panel is
		 * kept in mc_fileList for getSelector to read once execute returns.
		 */
		IWorkspace mc_workspace = null;
		int mc_os = -1;
		String mc_initialpath = null;
		IFileServiceSelectorPanel mc_fileList = null;
		LinkedHashMap<String,String> mc_fileTypes = null;

		cRunnable_Files(IWorkspace iworkspace,int operatingsystem, String initpath, LinkedHashMap<String,String> fileTypes) {
			mc_workspace = iworkspace;
			mc_os = operatingsystem;
			mc_initialpath = initpath;
			mc_fileTypes = fileTypes;
		}

		public IFileServiceSelectorPanel getSelector() {
			return mc_fileList;
		}

		public void run() {
  			try
  			{
				// Operating system value 2 selects the int-argument panel constructor; other
				// values, including the -1 passed for schedulers, use the boolean one with false.
				// The panel accepts files only, and a failure clears the panel before the
				// exception leaves run.
				if(mc_os == 2)
		    		mc_fileList = new IFileServiceSelectorPanel(mc_initialpath, mc_workspace, mc_fileTypes, 2);
  				else
		    		mc_fileList = new IFileServiceSelectorPanel(mc_initialpath, mc_workspace, mc_fileTypes, false);
				mc_fileList.setSelectionMode(BaseRemoteFileSelectorPanel.FILES_ONLY);
            }
			catch (Exception ex)
  			{
				mc_fileList = null;
				throw ex;
			}
		}
	}

	public void showResults(String title, SchedulerResultSet results)
	{
		Frame frame = getMainFrame();
		int rc = results.getReturnValue();

		// A return value of 2 shows nothing. Otherwise a count of 0 or 1 uses a plain message and
		// larger counts use a scrollable one, with the result's return value passed as the message
		// type.
		if (rc != 2)
		{
			int count = results.getCount();

			switch(count) {
				case 0:
				case 1:
						MessageUtil.displayMessage(frame,
				                                   results.getMessage(),
				                                   title,
				                                   results.getReturnValue(),
				                                   -1);
						break;

				default:
						MessageUtil.displayScrollableMessage(frame,
				                                             results.getMessage(),
				                                             title,
		   					                                 results.getReturnValue(),
		   					                                 -1);
		   				break;
			}
		}
	}

	public int warningMessageOKCancel(String message, String title)
	{
		// Returns the button chosen in a warning dialog with OK and Cancel options.
		return MessageUtil.displayMessage(getMainFrame(),
										  message,
										  title,
										  JOptionPane.WARNING_MESSAGE,
										  JOptionPane.OK_CANCEL_OPTION);
	}

	public int promptMessage(String prompt,String title,Object[] options)
	{
		// The first option is the default choice, so options must hold at least one element.
		return JOptionPane.showOptionDialog(getMainFrame(),
											prompt,
											title,
											JOptionPane.DEFAULT_OPTION,
											JOptionPane.QUESTION_MESSAGE,
											null,
											options,
											options[0]);
	}

	public String [] promptLogin(String title, String initUser, String initPassword)
	{
		LoginDialog dia = new LoginDialog(getMainFrame(),title);
		dia.setUserName(initUser);
		dia.setPassword(initPassword);

		dia.makeVisible();
		// Returns three strings in a fixed order: the dialog's return value, the entered user name
		// and the entered password.
		String rc[]  = {  String.valueOf(dia.getReturnValue()),
			   			  dia.getUserName(),
			   			  dia.getPassword()
			   		   };
    	return rc;
	}

}
