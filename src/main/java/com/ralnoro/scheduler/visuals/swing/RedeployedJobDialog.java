package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Dialog that deploys the code of one or more deployed jobs again.
 * One job: its name, batch server, directory and source file can be changed.
 * Several jobs: each is deployed again from the file it was deployed from.
 * getReturnValue() gives 1 when the jobs were deployed.
 */
public class RedeployedJobDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(RedeployedJobDialog.class);

	private DeployedJobPanel m_pnlJob = null;
	private List m_jobs = null;
	private JobDeployerInterface m_deployer;

	/**
	 * Creates the dialog for one job.
	 * @param frame the owning frame
	 * @param job the job
	 * @param title the title, or ""
	 * @param deployer deploys the job
	 * @param callback prompts the user
	 * @param batchServers the batch servers to choose from
	 */
	public RedeployedJobDialog(Frame frame, JobInfo job, String title, JobDeployerInterface deployer,
	                           PromptCallbackInterface callback, List batchServers)
	{
		super(frame, (title.length() == 0) ? m_bundle.getString("RedeployedJobDialog.Title.txt") : title, true);
		m_pnlJob = new DeployedJobPanel(frame, getTitle(), job.getName(), batchServers, deployer, callback, null, job);
		setMainPanel(m_pnlJob);
		setHelpButtonVisible(false);
	}

	/**
	 * Creates the dialog for several jobs.
	 * @param frame the owning frame
	 * @param jobs the deployed jobs
	 * @param deployer deploys the jobs
	 * @param callback prompts the user
	 * @param batchServers the batch servers to choose from
	 * @param folder the metadata folder proposed, or null
	 */
	public RedeployedJobDialog(Frame frame, List jobs, JobDeployerInterface deployer,
	                           PromptCallbackInterface callback, List batchServers, SASFolder folder)
	{
		super(frame, true);
		setTitle(m_bundle.getString("RedeployedJobDialog.Title.txt"));
		m_jobs = jobs;
		m_deployer = deployer;
		JList list = new JList(jobs.toArray());
		list.setCellRenderer(new NameRenderer());
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(300, 150));
		StandardPanel panel = new StandardPanel(new BorderLayout(0, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		panel.add(new JLabel(m_bundle.getString("RedeployedJobDialog.Jobs.txt")), BorderLayout.NORTH);
		panel.add(scroll, BorderLayout.CENTER);
		setMainPanel(panel);
		setHelpButtonVisible(false);
	}

	/**
	 * Deploys the job or jobs again; the jobs that fail are named in the message of the exception.
	 * @return true when every job was deployed
	 * @throws SchedulerException when a job cannot be deployed
	 */
	protected boolean onOK() throws SchedulerException
	{
		if (m_pnlJob != null)
		{
			if (!m_pnlJob.validateData() || !m_pnlJob.deploy())
				return false;
		}
		else
		{
			StringBuilder errors = new StringBuilder();
			for (Object item : m_jobs)
			{
				JobInfo job = (JobInfo)item;
				try
				{
					m_deployer.redeployJob(job, null, null, null, null);
				}
				catch (SchedulerException ex)
				{
					errors.append(m_bundle.messageString("RedeployedJobDialog.JobFailed.fmt", job.getName(), ex.getLocalizedMessage()));
					errors.append('\n');
				}
			}
			if (errors.length() > 0)
				throw new SchedulerException(errors.toString());
		}
		m_eReturnValue = 1;
		return true;
	}
}
