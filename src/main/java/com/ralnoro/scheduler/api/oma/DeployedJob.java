package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.server.ServerUtilities;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * A job deployed in metadata: a JFJob of JobType "job" with the attributes SourceFile, SourcePath,
 * DeployedBy, DateCreated and DateModified, the associations BatchServer and SourceDirectory, in one folder.
 */
public class DeployedJob
{
	/** Attribute that tells a job ("job") from a flow ("flow"). */
	public static final String JOBTYPE = "JobType";

	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(DeployedJob.class);

	private JFJob m_jfjob = null;
	private String m_name = null;
	private String m_description = null;
	private Tree m_folder = null;
	private String m_errors = "";

	/**
	 * Reads a job from its metadata object and notes what it lacks.
	 *
	 * @param jfjob the metadata object
	 * @throws RemoteException if the metadata server fails
	 */
	public DeployedJob(JFJob jfjob) throws RemoteException
	{
		m_jfjob = jfjob;
		m_name = jfjob.getName();
		m_description = jfjob.getDesc();
		m_folder = (Tree)MetaUtilities.getFirst(jfjob, "Trees");
		ServerComponent server = (ServerComponent)MetaUtilities.getFirst(jfjob, "BatchServer");
		if (server == null)
			m_errors += m_bundle.messageString("DeployedJob.NoBatchServer.fmt", m_name) + "\n";
		else if (BatchServerInfo.requiresSourceFile(server.getClassIdentifier()) && MetaUtilities.getFirst(jfjob, "SourceDirectory") == null)
			m_errors += m_bundle.messageString("DeployedJob.NoDirectory.fmt", m_name) + "\n";
	}

	public String getName()
	{
		return m_name;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}

	public Tree getFolder()
	{
		return m_folder;
	}

	public void setFolder(Tree folder)
	{
		m_folder = folder;
	}

	/**
	 * Tells whether errors were found when the job was read.
	 *
	 * @return true if there are errors
	 */
	public boolean hasErrors()
	{
		return m_errors.length() > 0;
	}

	/**
	 * Describes the errors found when the job was read.
	 *
	 * @return the description of the errors
	 */
	public String errorConditions()
	{
		return m_errors;
	}

	/**
	 * Writes the description and folder of the job to metadata.
	 *
	 * @throws RemoteException if the metadata server fails
	 * @throws MdException if the job cannot be written
	 */
	public void updateChanges() throws RemoteException, MdException
	{
		m_jfjob.setDesc(m_description);
		List trees = m_jfjob.getTrees();
		trees.clear();
		if (m_folder != null)
			trees.add(m_folder);
		MetaUtilities.touch(m_jfjob);
		m_jfjob.updateMetadataAll();
	}

	/**
	 * Tells whether a job name is valid: not empty and without the invalid characters.
	 *
	 * @param name the name
	 * @return true if the name is valid
	 */
	public static boolean isValidName(String name)
	{
		if (name == null || name.trim().length() == 0)
			return false;
		for (int i = 0; i < ServerUtilities.INVALIDFILENAMECHARACTERS.length(); i++)
		{
			if (name.indexOf(ServerUtilities.INVALIDFILENAMECHARACTERS.charAt(i)) >= 0)
				return false;
		}
		return true;
	}

	/**
	 * Gets the characters a job name may not hold.
	 *
	 * @return the characters
	 */
	public static String getInvalidChars()
	{
		return ServerUtilities.INVALIDFILENAMECHARACTERS;
	}

	/**
	 * Reads a job, or a flow used as a subflow, from its metadata object.
	 *
	 * @param jfjob the metadata object of the job
	 * @param batchServer the batch server, or null to read it from metadata
	 * @param flowName the name of the flow the job is in, or null
	 * @param scheduler the scheduling server, or null
	 * @param userId the user the job runs as, or null
	 * @param sourceDir the source directory, or null
	 * @return the job
	 * @throws RemoteException if the metadata server fails
	 * @throws SchedulerException if the job cannot be read
	 */
	public static JobInfo getInfo(JFJob jfjob, BatchServerInfo batchServer, String flowName, SchedulerServerInfo scheduler, String userId, String sourceDir) throws RemoteException, SchedulerException
	{
		JobInfo job = new JobInfo();
		job.setId(jfjob.getFQID());
		job.setName(jfjob.getName());
		job.setDescription(jfjob.getDesc());
		job.setUserId(userId);
		Tree folder = (Tree)MetaUtilities.getFirst(jfjob, "Trees");
		if (folder != null)
			job.setLocation(folder.getPath());
		job.setDeployedBy(jfjob.getAttribute("DeployedBy"));
		job.setDates(MetaUtilities.getDate(jfjob, "DateCreated"), MetaUtilities.getDate(jfjob, "DateModified"));
		if ("flow".equals(jfjob.getAttribute(JOBTYPE)))
		{
			job.setSubflow(true);
			return job;
		}
		if (batchServer == null)
		{
			Root server = MetaUtilities.getFirst(jfjob, "BatchServer");
			if (server != null)
				batchServer = getBatchServerInfo((ServerComponent)server);
		}
		job.setBatchServer(batchServer);
		Root dir = MetaUtilities.getFirst(jfjob, "SourceDirectory");
		if (dir != null)
			job.setSourceDir(getDirectoryInfo(dir));
		job.setSourceFile(jfjob.getAttribute("SourceFile"));
		job.setSourcePath(jfjob.getAttribute("SourcePath"));
		boolean prefix = flowName != null && ServerUtilities.isAllowFlowPrefixForLogfile();
		job.setCommandLine(CommandUtilities.genCommandLine(job, prefix ? flowName : null), true);
		if (batchServer != null && batchServer.getOperatingSystem() == 2)
			job.setJCL(getJCLPath(job));
		return job;
	}

	/**
	 * Gets the path of the JCL file of a job on a z/OS batch server: the job name with ".jcl" in the
	 * JCL directory of the server, else in the job's deployment directory.
	 *
	 * @param job the job
	 * @return the path
	 */
	public static String getJCLPath(JobInfo job)
	{
		String dir = job.getBatchServer().getJCLDirectory();
		if (dir == null && job.getSourceDir() != null)
			dir = job.getSourceDir().getPath();
		return CommandUtilities.getPath(dir, job.getName() + ".jcl", 2);
	}

	/**
	 * Reads a batch server from its metadata object.
	 *
	 * @param server the metadata object
	 * @return the batch server
	 * @throws RemoteException if the metadata server fails
	 */
	public static BatchServerInfo getBatchServerInfo(ServerComponent server) throws RemoteException
	{
		BatchServerInfo info = new BatchServerInfo(server.getName(), server.getClassIdentifier());
		info.setId(server.getFQID());
		Root machine = MetaUtilities.getFirst(server, "AssociatedMachine");
		if (machine != null)
			info.setHost(machine.getName());
		String command = server.getAttribute("CommandLine");
		info.setCommandLine((command == null) ? "" : command);
		String os = server.getAttribute("OperatingSystem");
		if (os != null)
			info.setOperatingSystem(Integer.parseInt(os));
		info.setJCLDirectory(server.getAttribute("JCLDirectory"));
		return info;
	}

	/**
	 * Reads a deployment directory from its metadata object, with the application server holding it.
	 *
	 * @param dir the metadata object
	 * @return the directory
	 * @throws RemoteException if the metadata server fails
	 */
	public static DirectoryInfo getDirectoryInfo(Root dir) throws RemoteException
	{
		DirectoryInfo info = new DirectoryInfo(dir.getName(), dir.getAttribute("DirectoryName"));
		info.setId(dir.getFQID());
		for (Iterator i = dir.getObjectStore().getObjects("ServerContext").iterator(); i.hasNext();)
		{
			Root context = (Root)i.next();
			if (context.getAssociations("DeployedComponents").contains(dir))
				info.setAppServerName(context.getName());
		}
		return info;
	}
}
