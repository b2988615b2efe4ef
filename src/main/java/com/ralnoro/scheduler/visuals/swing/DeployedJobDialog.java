package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerException;

import java.awt.Frame;
import java.util.List;

/**
 * Dialog that deploys a SAS DATA step program as a job: batch server, deployment directory,
 * source file and metadata folder. getReturnValue() gives 1 when the job was deployed.
 */
public class DeployedJobDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(DeployedJobDialog.class);

	public static final String Default_Title = m_bundle.getString("DeployedJobDialog.Title.txt");

	private String m_defaultBatchServer = null;
	private String m_defaultDirectory = null;
	private String m_defaultSourcePath = null;
	private BatchServerInfo m_batchServer = null;
	private String m_directoryName = null;
	private String m_sourcePath = null;
	private String m_folder = null;
	private DeployedJobPanel m_pnlMain;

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
		m_pnlMain = new DeployedJobPanel(frame, title, jobName, batchServers, deployer, callback, folder, redeploy ? job : null);
		setMainPanel(m_pnlMain);
		setHelpButtonVisible(false);
	}

	/**
	 * Selects the defaults set, then shows the dialog.
	 */
	public void makeVisible()
	{
		if (m_defaultBatchServer != null)
			m_pnlMain.setBatchServerName(m_defaultBatchServer);
		if (m_defaultDirectory != null)
			m_pnlMain.setDirectoryName(m_defaultDirectory);
		m_pnlMain.setInitialPath(m_defaultSourcePath);
		super.makeVisible();
	}

	/**
	 * Deploys the job; a refusal shows its message and keeps the dialog open.
	 * @return true when the job was deployed
	 * @throws SchedulerException when the job cannot be deployed
	 */
	protected boolean onOK() throws SchedulerException
	{
		if (!m_pnlMain.validateData() || !m_pnlMain.deploy())
			return false;
		m_batchServer = m_pnlMain.getBatchServer();
		m_directoryName = m_pnlMain.getDirectory().getName();
		String source = m_pnlMain.getSourcePath();
		m_sourcePath = source.substring(0, Math.max(0, Math.max(source.lastIndexOf('/'), source.lastIndexOf('\\'))));
		m_folder = m_pnlMain.getFolder();
		m_eReturnValue = 1;
		return true;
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
	 * The directory of the source file chosen.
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
