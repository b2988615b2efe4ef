package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Fields of a job being deployed or deployed again: name, batch server, deployment directory,
 * source file and, for a new job, its metadata folder. Deploys the job on OK.
 */
class DeployedJobPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(DeployedJobPanel.class);

	private Frame m_frame;
	private String m_title;
	private JobDeployerInterface m_deployer;
	private PromptCallbackInterface m_callback;
	private JobInfo m_job;
	private SASFolder m_folder;
	private String m_initPath = null;
	private JTextField m_txtName = new JTextField(30);
	private BatchServerPanel m_pnlServer;
	private JComboBox m_cmbDirectories = new JComboBox();
	private JTextField m_txtSource = new JTextField(30);
	private JTextField m_txtFolder = new JTextField(30);

	/**
	 * Creates the panel.
	 * @param frame the owning frame
	 * @param title the title of the dialog, used for the prompts
	 * @param jobName the name proposed for the job
	 * @param batchServers the batch servers to choose from
	 * @param deployer deploys the job
	 * @param callback prompts the user
	 * @param folder the metadata folder proposed, or null
	 * @param job the job deployed again, or null for a new job
	 */
	DeployedJobPanel(Frame frame, String title, String jobName, List batchServers, JobDeployerInterface deployer,
	                 PromptCallbackInterface callback, SASFolder folder, JobInfo job)
	{
		m_frame = frame;
		m_title = title;
		m_deployer = deployer;
		m_callback = callback;
		m_folder = folder;
		m_job = job;
		m_txtName.setText(jobName);
		m_txtFolder.setEditable(false);
		if (folder != null)
			m_txtFolder.setText(folder.toString());
		m_cmbDirectories.setRenderer(new NameRenderer());
		m_pnlServer = new BatchServerPanel(new ArrayList(batchServers), (job == null) ? null : job.getBatchServer());
		m_pnlServer.addNewButtonListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				BatchServerInfo server = m_callback.newBatchServer(m_title);
				if (server != null)
					m_pnlServer.addServer(server);
			}
		});
		m_pnlServer.addSelectionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				__readDirectories();
			}
		});
		__initialize();
		__readDirectories();
		if (job != null && job.getSourceDir() != null)
			setDirectoryName(job.getSourceDir().getName());
	}

	/**
	 * Selects a batch server by name.
	 * @param name the name
	 */
	void setBatchServerName(String name)
	{
		m_pnlServer.selectByName(name);
	}

	/**
	 * Selects a deployment directory by name.
	 * @param name the name
	 */
	void setDirectoryName(String name)
	{
		for (int index = 0; index < m_cmbDirectories.getItemCount(); index++)
		{
			if (name.equals(((DirectoryInfo)m_cmbDirectories.getItemAt(index)).getName()))
				m_cmbDirectories.setSelectedIndex(index);
		}
	}

	/**
	 * Sets the path the source file browser opens at.
	 * @param path the path
	 */
	void setInitialPath(String path)
	{
		m_initPath = path;
	}

	BatchServerInfo getBatchServer()
	{
		return m_pnlServer.getSelectedServer();
	}

	DirectoryInfo getDirectory()
	{
		return (DirectoryInfo)m_cmbDirectories.getSelectedItem();
	}

	String getSourcePath()
	{
		return m_txtSource.getText().trim();
	}

	String getFolder()
	{
		return m_txtFolder.getText();
	}

	/**
	 * Refuses an empty job name, no batch server, no deployment directory, and for a new job
	 * no source file or no folder.
	 * @return true when the job can be deployed
	 */
	public boolean validateData()
	{
		String error = null;
		if (m_txtName.getText().trim().length() == 0)
			error = m_bundle.getString("DeployedJobPanel.NoName.txt");
		else if (getBatchServer() == null)
			error = m_bundle.getString("DeployedJobPanel.NoBatchServer.txt");
		else if (getDirectory() == null)
			error = m_bundle.getString("DeployedJobPanel.NoDirectory.txt");
		else if (m_job == null && getSourcePath().length() == 0)
			error = m_bundle.getString("DeployedJobPanel.NoSource.txt");
		else if (m_job == null && m_folder == null)
			error = m_bundle.getString("DeployedJobPanel.NoFolder.txt");
		if (error == null)
			return true;
		MessageUtil.displayMessage(m_frame, error, m_title, JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Deploys the job, or deploys it again.
	 * @return true
	 * @throws SchedulerException when the job cannot be deployed; its message says why
	 */
	boolean deploy() throws SchedulerException
	{
		String name = m_txtName.getText().trim();
		if (m_job == null)
			m_deployer.deployJob(name, getBatchServer(), getDirectory(), getSourcePath(), m_folder);
		else
			m_deployer.redeployJob(m_job, name, getBatchServer(), getDirectory(), (getSourcePath().length() == 0) ? null : getSourcePath());
		return true;
	}

	/**
	 * Fills the deployment directories of the batch server selected.
	 */
	private void __readDirectories()
	{
		m_cmbDirectories.removeAllItems();
		BatchServerInfo server = getBatchServer();
		if (server == null)
			return;
		try
		{
			for (Object directory : m_deployer.getDirectories(server))
				m_cmbDirectories.addItem(directory);
		}
		catch (SchedulerException ex)
		{
			MessageUtil.displayMessage(m_frame, ex.getLocalizedMessage(), m_title, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Lays out the fields.
	 */
	private void __initialize()
	{
		JButton btnSource = new JButton(m_bundle.getString("DeployedJobPanel.Browse.txt"));
		btnSource.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (getBatchServer() == null)
					return;
				String path = m_callback.browseFileSystem(getBatchServer(), m_title, m_initPath, ";", false);
				if (path != null)
					m_txtSource.setText(path);
			}
		});
		JButton btnFolder = new JButton(m_bundle.getString("DeployedJobPanel.Browse.txt"));
		btnFolder.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				SASFolder folder = m_callback.browseSASFolders(m_txtFolder.getText());
				if (folder != null)
				{
					m_folder = folder;
					m_txtFolder.setText(folder.toString());
				}
			}
		});
		if (m_job != null)
			m_txtSource.setToolTipText(m_bundle.getString("DeployedJobPanel.Source.Redeploy.ToolTip.txt"));

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		__addRow(0, "DeployedJobPanel.Name.txt", m_txtName, null);
		add(m_pnlServer, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		__addRow(2, "DeployedJobPanel.Directory.txt", m_cmbDirectories, null);
		__addRow(3, "DeployedJobPanel.Source.txt", m_txtSource, btnSource);
		if (m_job == null)
			__addRow(4, "DeployedJobPanel.Folder.txt", m_txtFolder, btnFolder);
	}

	/**
	 * Adds a label, a field and an optional button.
	 * @param row the row
	 * @param key the key of the label
	 * @param field the field
	 * @param button the button, or null
	 */
	private void __addRow(int row, String key, Component field, JButton button)
	{
		String text = m_bundle.getString(key);
		JLabel label = new JLabel(Util.getLabelWithoutMnemonic(text));
		label.setDisplayedMnemonic(Util.getDisplayedMnemonic(text));
		label.setLabelFor(field);
		add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add(field, new GridBagConstraints(1, row, (button == null) ? 2 : 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		if (button != null)
			add(button, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	}
}
