package com.ralnoro.scheduler.server;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.oma.CommandUtilities;
import com.ralnoro.scheduler.api.oma.DeployedFlow;
import com.ralnoro.scheduler.api.oma.DeployedJob;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.JobNode;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.visuals.swing.IconUtil;

import java.io.File;
import java.rmi.RemoteException;
import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;

/**
 * A job as the Schedule Manager works on it: its metadata, batch server, flows and log. The job is
 * the JobInfo of its flow when it has one, so that changes made here are written with the flow.
 */
public class ServerJobInfo extends DisplayInfo implements ServerInfoInterface
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ServerJobInfo.class);

	/**
	 * Either a JobInfo or some other DisplayInfo, such as a subflow. The job-only getters test for
	 * JobInfo, and some methods cast to it directly.
	 */
	private DisplayInfo m_jobInfo = null;
	private ServerFlowInfo m_flow = null;
	private ServerUtilities m_serverUtil = null;
	private DeployedJob m_deployedJob = null;
	/**
	 * null means not yet worked out; "" means no errors.
	 */
	private String m_errors = null;
	/**
	 * null means not yet worked out; "" means the job writes no log.
	 */
	private String m_logFile = null;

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
		return m_jobInfo.getId();
	}

	public String getName()
	{
		return m_jobInfo.getName();
	}

	/**
	 * Takes the name the job was given in metadata.
	 *
	 * @param name the name
	 * @param flow the flow the job is in, or null
	 */
	public void setName(String name, DeployedFlow flow) throws RemoteException
	{
		m_jobInfo.setName(name);
	}

	public String getLocation()
	{
		return (m_jobInfo instanceof JobInfo) ? ((JobInfo)m_jobInfo).getLocation() : null;
	}

	public Icon getIcon()
	{
		return IconUtil.getIcon(JobInfo.getIconName(hasErrors()));
	}

	public void refreshIcon()
	{
		reevaluateErrors();
	}

	public boolean hasErrors()
	{
		if (m_errors == null)
			reevaluateErrors();
		return m_errors.length() > 0;
	}

	public String errorConditions()
	{
		if (m_errors == null)
			reevaluateErrors();
		return m_errors;
	}

	/**
	 * Finds again what the job lacks: its metadata object, batch server or directory.
	 */
	public void reevaluateErrors()
	{
		if (isJobAssociationError())
			m_errors = m_bundle.messageString("ServerJobInfo.JobMissing.fmt", getName());
		else
		{
			try
			{
				JFJob jf = getJFJob();
				m_errors = (jf == null) ? "" : new DeployedJob(jf).errorConditions();
			}
			catch (RemoteException e)
			{
				m_errors = e.getLocalizedMessage();
			}
		}
	}

	/**
	 * Tells whether the job of the flow is no longer in metadata.
	 *
	 * @return true when the job was deleted
	 */
	public boolean isJobAssociationError()
	{
		// A job that never had an id is not counted as deleted.
		return m_jobInfo.getId() != null && getJFJob() == null;
	}

	/**
	 * Tells whether the job can be deployed again: a job with a program, still in metadata.
	 *
	 * @return true when it can
	 */
	public boolean isRedeployable()
	{
		return m_jobInfo instanceof JobInfo && ((JobInfo)m_jobInfo).getSourceFile() != null && !isJobAssociationError();
	}

	public String getBatchServerName()
	{
		BatchServerInfo server = getBatchServer();
		return (server == null) ? "" : server.getName();
	}

	private BatchServerInfo getBatchServer()
	{
		return (m_jobInfo instanceof JobInfo) ? ((JobInfo)m_jobInfo).getBatchServer() : null;
	}

	/**
	 * Sets the batch server of the job; commitChangesToOMR() writes it.
	 *
	 * @param batchServer the batch server
	 */
	public void setBatchServer(BatchServerInfo batchServer) throws RemoteException
	{
		JobInfo job = (JobInfo)m_jobInfo;
		job.setBatchServer(batchServer);
		// A command line set by hand is kept; only a derived one follows the new batch server.
		if (job.isCommandLineDerived())
			resetCommandLine();
	}

	/**
	 * Makes the job of the flow, which is no longer in metadata, another deployed job, and writes the flow;
	 * without a flow, does so in every flow holding the job, and the flows the main window holds are read again.
	 *
	 * @param job the deployed job
	 * @return true when written
	 */
	public boolean setJob(DisplayInfo job) throws RemoteException
	{
		if (m_flow == null)
		{
			boolean done = true;
			for (Iterator i = getListOfFlows().iterator(); i.hasNext();)
			{
				ServerFlowInfo flow = (ServerFlowInfo)i.next();
				// The job is found in each flow by its current id, before that id is replaced.
				// `&=` still calls setJob for every flow after one fails.
				done &= new ServerJobInfo(flow.getInfo().getJob(getId()), flow, m_serverUtil).setJob(job);
			}
			ServerFlowInfo.refreshMainWindowFlows(true);
			return done;
		}
		JobInfo mine = (JobInfo)m_jobInfo;
		JobInfo other = (JobInfo)job;
		// Once the id is set, getJFJob finds the other job. The DeployedJob below is therefore
		// built from that job, and the command line is made from the new batch server.
		mine.setId(other.getId());
		mine.setName(other.getName());
		mine.setDescription(other.getDescription());
		mine.setBatchServer(other.getBatchServer());
		mine.setSourceDir(other.getSourceDir());
		mine.setSourceFile(other.getSourceFile());
		mine.setSourcePath(other.getSourcePath());
		mine.setLocation(other.getLocation());
		mine.setDeployedBy(other.getDeployedBy());
		mine.setDates(other.getDateCreated(), other.getDateModified());
		mine.setJCL(other.getJCL());
		// The command line is derived again even when it was set by hand.
		resetCommandLine();
		m_deployedJob = new DeployedJob(getJFJob());
		genLogFile(m_flow);
		m_errors = null;
		return commitChangesToOMR();
	}

	public String getApplicationName()
	{
		return (m_jobInfo instanceof JobInfo) ? CommandUtilities.getAppServerName((JobInfo)m_jobInfo) : "";
	}

	public String getRunAs()
	{
		return (m_jobInfo instanceof JobInfo) ? ((JobInfo)m_jobInfo).getUserId() : null;
	}

	public String getDeployedBy()
	{
		return (m_jobInfo instanceof JobInfo) ? ((JobInfo)m_jobInfo).getDeployedBy() : null;
	}

	public Date getDateCreated()
	{
		return (m_jobInfo instanceof JobInfo) ? ((JobInfo)m_jobInfo).getDateCreated() : null;
	}

	public Date getDateModified()
	{
		return (m_jobInfo instanceof JobInfo) ? ((JobInfo)m_jobInfo).getDateModified() : null;
	}

	/**
	 * Gets when the job last ran: when its log file was last written.
	 *
	 * @param flow the metadata object of the flow, or null
	 * @param format unused: the date is always formatted
	 * @return the date, or a text in angle brackets when the job has not run
	 */
	public String getLastExecuted(Root flow, boolean format)
	{
		Date date = getLastRun();
		if (date == null)
			return m_bundle.getString("ServerJobInfo.NeverExecuted.txt");
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(date);
	}

	/**
	 * Gets when the log file of the job was last written.
	 *
	 * @return the date, or null when there is no log file
	 */
	Date getLastRun()
	{
		String path = getLogFilePath();
		// The file is looked for on this machine's file system, whereas readLogfile goes through
		// the workspace server.
		if (path == null || !new File(path).exists())
			return null;
		return new Date(new File(path).lastModified());
	}

	public boolean isDeployedJobSet()
	{
		return m_deployedJob != null;
	}

	public DeployedJob getDeployedJob()
	{
		// This can stay null: for a subflow, a job not in metadata, or when reading fails.
		if (m_deployedJob == null)
			generateAllInformation(false);
		return m_deployedJob;
	}

	/**
	 * Gets the metadata object of the job.
	 *
	 * @return the object, or null when it is not in metadata
	 */
	public JFJob getJFJob()
	{
		return m_serverUtil.getJFJob(m_jobInfo.getId());
	}

	public String getSourceFileName()
	{
		return (m_jobInfo instanceof JobInfo) ? ((JobInfo)m_jobInfo).getSourceFile() : null;
	}

	/**
	 * Checks that a file name holds no invalid character.
	 *
	 * @param filename the file name
	 * @throws InvalidParameterException with the message for the user when it does
	 */
	public void checkSourcFileName(String filename) throws RemoteException
	{
		if (filename != null && !m_serverUtil.isValidFilename(filename))
			throw new InvalidParameterException(m_bundle.messageString("ServerJobInfo.InvalidFileName.fmt", getName(), filename, ServerUtilities.INVALIDFILENAMECHARACTERS));
	}

	/**
	 * Gets the JCL file of a job on a z/OS batch server.
	 *
	 * @return the path, or null for a job without a batch server
	 */
	public String getJCLFile()
	{
		// The cast holds, because only a JobInfo yields a batch server.
		return (getBatchServer() == null) ? null : DeployedJob.getJCLPath((JobInfo)m_jobInfo);
	}

	/**
	 * Makes the command line of the job the one derived from its batch server again.
	 *
	 * @return the command line
	 */
	public String resetCommandLine()
	{
		JobInfo job = (JobInfo)m_jobInfo;
		job.setCommandLine(CommandUtilities.genCommandLine(job, getLogPrefix(m_flow)), true);
		return job.getCommandLine();
	}

	private static String getLogPrefix(ServerFlowInfo flow)
	{
		return (flow != null && ServerUtilities.isAllowFlowPrefixForLogfile()) ? flow.getName() : null;
	}

	/**
	 * Takes the settings a job has in its flow: command line, scheduling properties and user.
	 *
	 * @param job the job
	 */
	public void resetInfo(JobInfo job)
	{
		// When the two are the same object, there is nothing to copy.
		if (job != m_jobInfo)
			copyFlowSettings(job, (JobInfo)m_jobInfo);
	}

	/**
	 * Copies the settings a job has in its flow from one JobInfo to another.
	 */
	static void copyFlowSettings(JobInfo from, JobInfo to)
	{
		to.setCommandLine(from.getCommandLine(), from.isCommandLineDerived());
		to.setSchedulerProperties(from.getSchedulerProperties());
		to.setSchedulerResources(from.getSchedulerResources());
		to.setUserId(from.getUserId());
	}

	public boolean isLogFileAvailable()
	{
		return m_logFile != null;
	}

	/**
	 * Gets the name of the log file of the job.
	 *
	 * @return the file name, "" when the job writes none
	 */
	public String getLogFile()
	{
		String path = getLogFilePath();
		return (path == null) ? "" : new File(path).getName();
	}

	/**
	 * Gets the path of the log file of the job.
	 *
	 * @return the path, or null when the job writes none
	 */
	public String getLogFilePath()
	{
		if (m_logFile == null)
			genLogFile(m_flow);
		return (m_logFile.length() == 0) ? null : m_logFile;
	}

	/**
	 * Works out the log file the job writes when run in a flow.
	 *
	 * @param flow the flow, or null
	 */
	public void genLogFile(ServerFlowInfo flow)
	{
		String path = (m_jobInfo instanceof JobInfo) ? CommandUtilities.getLogPath((JobInfo)m_jobInfo, getLogPrefix(flow)) : null;
		m_logFile = (path == null) ? "" : path;
	}

	/**
	 * Reads the log file of the job through the workspace server of its batch server.
	 *
	 * @param flow the flow the job ran in, or null
	 * @return the text of the log, or the message that it cannot be read
	 */
	public StringBuffer readLogfile(ServerFlowInfo flow)
	{
		// The path is worked out for the given flow and stays cached, so later calls of
		// getLogFilePath give that path.
		genLogFile(flow);
		String path = getLogFilePath();
		try
		{
			IWorkspace workspace = m_serverUtil.checkConnectionToWorkspaceServer(getBatchServer(), null);
			if (path == null || !workspace.exists(path))
				return new StringBuffer(m_bundle.messageString("ServerJobInfo.NoLogFile.fmt", getName(), String.valueOf(path)));
			return new StringBuffer(workspace.readFile(path));
		}
		catch (Exception e)
		{
			return new StringBuffer(m_bundle.messageString("ServerJobInfo.LogFileError.fmt", String.valueOf(path), e.getLocalizedMessage()));
		}
	}

	/**
	 * Reads the metadata of the job.
	 *
	 * @param readFromServer true to read the job again first
	 */
	public void generateAllInformation(boolean readFromServer)
	{
		try
		{
			if (readFromServer)
				refresh();
			JFJob jf = getJFJob();
			// Subflows get no DeployedJob.
			if (jf != null && !"flow".equals(jf.getAttribute(DeployedJob.JOBTYPE)))
				m_deployedJob = new DeployedJob(jf);
		}
		catch (Exception e)
		{
			m_deployedJob = null;
		}
		// This runs even when reading failed, so the errors match whatever m_deployedJob is now.
		reevaluateErrors();
	}

	/**
	 * Reads the job again from metadata; its settings in the flow are kept.
	 */
	public void refresh() throws RemoteException, SchedulerException
	{
		JFJob jf = getJFJob();
		if (jf == null || !(m_jobInfo instanceof JobInfo))
			return;
		JobInfo job = (JobInfo)m_jobInfo;
		// The job is rebuilt from metadata using this flow's name and the job's user. The flow
		// settings are then laid over it: a command line set by hand and the scheduling properties
		// and resources. Those settings are copied back onto the job before its metadata fields.
		JobInfo fresh = DeployedJob.getInfo(jf, null, (m_flow == null) ? null : m_flow.getName(), null, job.getUserId(), null);
		if (!job.isCommandLineDerived())
			fresh.setCommandLine(job.getCommandLine(), false);
		fresh.setSchedulerProperties(job.getSchedulerProperties());
		fresh.setSchedulerResources(job.getSchedulerResources());
		copyFlowSettings(fresh, job);
		job.setName(fresh.getName());
		job.setDescription(fresh.getDescription());
		job.setBatchServer(fresh.getBatchServer());
		job.setSourceDir(fresh.getSourceDir());
		job.setSourceFile(fresh.getSourceFile());
		job.setSourcePath(fresh.getSourcePath());
		job.setLocation(fresh.getLocation());
		job.setDates(fresh.getDateCreated(), fresh.getDateModified());
		job.setJCL(fresh.getJCL());
		m_deployedJob = new DeployedJob(jf);
		genLogFile(m_flow);
		// The errors are found again on next use.
		m_errors = null;
	}

	public List getPropertyTabs()
	{
		return JobNode.getPropertyTabs(ScheduleManager.getScheduleManager(), this, m_flow);
	}

	public Root getMetadataObject(ServerUtilities serverUtil)
	{
		return getJFJob();
	}

	/**
	 * Tells a listener of the changes of the job's metadata object.
	 */
	public void addMetaDataListener(MdObjectListener listener) throws RemoteException
	{
		JFJob jf = getJFJob();
		if (jf != null)
			jf.addMdObjectListener(listener);
	}

	/**
	 * Writes the batch server of the job, and the flow with the job's settings in it; when the batch server changed,
	 * the flows the main window holds are read again, as each holds its own copy of the job.
	 *
	 * @return true when written
	 */
	public boolean commitChangesToOMR()
	{
		try
		{
			JFJob jf = getJFJob();
			BatchServerInfo server = getBatchServer();
			boolean serverChanged = false;
			if (jf != null && server != null)
			{
				Root other = m_serverUtil.getDefaultMdStore().getObject(server.getId());
				// Compared before it is set, to know whether the other flows hold a stale batch
				// server.
				serverChanged = !other.equals(MetaUtilities.getFirst(jf, "BatchServer"));
				MetaUtilities.setFirst(jf, "BatchServer", other);
				MetaUtilities.touch(jf);
				jf.updateMetadataAll();
			}
			boolean done = true;
			if (m_flow != null)
			{
				// The flow takes this job's settings before it is written.
				m_flow.resetJobInfo((JobInfo)m_jobInfo);
				done = m_flow.commitChangesToOMR();
			}
			if (serverChanged)
				ServerFlowInfo.refreshMainWindowFlows(true);
			return done;
		}
		catch (RemoteException e)
		{
			// Kept so that hasErrors and errorConditions report why writing failed.
			m_errors = e.getLocalizedMessage();
			return false;
		}
		catch (MdException e)
		{
			m_errors = e.getLocalizedMessage();
			return false;
		}
	}

	/**
	 * Gets the flows the job is in.
	 *
	 * @return the ServerFlowInfo objects
	 */
	public List getListOfFlows() throws RemoteException
	{
		return m_serverUtil.getFlowsHolding(getId());
	}

	/**
	 * Removes the job from a flow and writes the flow.
	 *
	 * @return true when written
	 */
	public boolean remove(ServerFlowInfo flow) throws RemoteException, SchedulerException
	{
		flow.removeJob(this);
		return flow.commitChangesToOMR();
	}

	/**
	 * Removes the job from every flow; the flows the main window holds are read again, the nodes being left to the caller.
	 */
	public void removeAll() throws RemoteException, SchedulerException
	{
		for (Iterator i = getListOfFlows().iterator(); i.hasNext();)
			remove((ServerFlowInfo)i.next());
		ServerFlowInfo.refreshMainWindowFlows(false);
	}

	/**
	 * Deletes the job from metadata, once it is removed from every flow.
	 */
	public void delete() throws SchedulerException
	{
		JFJob jf = getJFJob();
		if (jf == null)
			return;
		try
		{
			// The job is taken out of every flow first, so no flow is left holding a job that is
			// gone from metadata. If that throws, the job is not deleted.
			removeAll();
			jf.delete();
		}
		catch (Exception e)
		{
			throw ServerUtilities.schedulerException(e);
		}
	}
}
