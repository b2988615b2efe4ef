package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SASFolder;

import java.awt.Frame;
import java.util.List;

/**
 * Dialog that deploys a SAS DATA step program as a job: batch server, deployment directory,
 * source file and metadata folder. getReturnValue() gives 1 when the job was deployed.
 */
public class DeployedJobDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	public static final String Default_Title = "Deploy SAS DATA Step Program";

	private String m_defaultBatchServer = null;
	private String m_defaultDirectory = null;
	private String m_defaultSourcePath = null;
	private BatchServerInfo m_batchServer = null;
	private String m_directoryName = null;
	private String m_sourcePath = null;
	private String m_folder = null;

	/**
	 * Creates the dialog.
	 * @param frame the owning frame
	 * @param jobName the name proposed for the job, or ""
	 * @param title the title
	 * @param batchServers the batch servers to choose from
	 * @param deployer deploys the job
	 * @param callback prompts the user
	 * @param redeploy true when an existing job is deployed again
	 * @param folder the metadata folder proposed, or null
	 * @param job the job deployed again, or null
	 */
	public DeployedJobDialog(Frame frame, String jobName, String title, List batchServers,
	                         JobDeployerInterface deployer, PromptCallbackInterface callback,
	                         boolean redeploy, SASFolder folder, JobInfo job)
	{
		super(frame, title, true);
		throw new UnsupportedOperationException("pending");
	}

	public void setDefaultBatchServer(String name)
	{
		m_defaultBatchServer = name;
	}

	public void setDefaultDirectory(String name)
	{
		m_defaultDirectory = name;
	}

	public void setDefaultSourcePath(String path)
	{
		m_defaultSourcePath = path;
	}

	/**
	 * The batch server chosen.
	 * @return the batch server, or null
	 */
	public BatchServerInfo getBatchServer()
	{
		return m_batchServer;
	}

	/**
	 * The name of the deployment directory chosen.
	 * @return the name, or null
	 */
	public String getDirectoryName()
	{
		return m_directoryName;
	}

	/**
	 * The path of the source file chosen.
	 * @return the path, or null
	 */
	public String getSourcePath()
	{
		return m_sourcePath;
	}

	/**
	 * The location of the metadata folder chosen.
	 * @return the folder location, or null
	 */
	public String getFolder()
	{
		return m_folder;
	}
}
