package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
 * Panel that enters a new flow: name, folder, scheduling server and jobs.
 * An empty name is refused.
 */
public class NewFlowPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(NewFlowPanel.class);

	private Frame m_frame;
	private JTextField m_txtName = new JTextField(30);
	private JTextField m_txtFolder = new JTextField(30);
	private JButton m_btnFolder;
	private JComboBox m_cmbServers = new JComboBox();
	private JButton m_btnNewServer;
	private JobSelectionPanel m_pnlJobs;
	private JButton m_btnProperties;

	/**
	 * Creates the panel.
	 * @param frame the owning frame
	 * @param jobs the jobs available
	 * @param servers the scheduling servers to choose from
	 */
	public NewFlowPanel(Frame frame, List jobs, ArrayList<SchedulerServerInfo> servers)
	{
		m_frame = frame;
		for (SchedulerServerInfo server : servers)
			m_cmbServers.addItem(server);
		m_pnlJobs = new JobSelectionPanel(frame, jobs);
		__initialize();
	}

	/**
	 * Adds a listener to the New button of the scheduling servers.
	 * @param listener the listener
	 */
	public void addNewServerButtonListener(ActionListener listener)
	{
		m_btnNewServer.addActionListener(listener);
	}

	/**
	 * Adds a listener to the Properties button of the jobs.
	 * @param listener the listener
	 */
	public void addJobPropertyButtonListener(ActionListener listener)
	{
		m_btnProperties.addActionListener(listener);
	}

	/**
	 * Adds a listener to the Browse button of the folder.
	 * @param listener the listener
	 */
	public void addSelectFolderButtonListener(ActionListener listener)
	{
		m_btnFolder.addActionListener(listener);
	}

	/**
	 * Adds a scheduling server to the choice and selects it.
	 * @param server the server
	 */
	public void addServer(SchedulerServerInfo server)
	{
		m_cmbServers.addItem(server);
		m_cmbServers.setSelectedItem(server);
	}

	/**
	 * Selects a scheduling server.
	 * @param id the id of the server
	 * @return true when the server is in the choice
	 */
	public boolean setServer(String id)
	{
		for (int index = 0; index < m_cmbServers.getItemCount(); index++)
		{
			if (id.equals(((SchedulerServerInfo)m_cmbServers.getItemAt(index)).getId()))
			{
				m_cmbServers.setSelectedIndex(index);
				return true;
			}
		}
		return false;
	}

	/**
	 * The scheduling server selected.
	 * @return the server
	 */
	public SchedulerServerInfo getServer()
	{
		return (SchedulerServerInfo)m_cmbServers.getSelectedItem();
	}

	/**
	 * Sets the folder location shown.
	 * @param folder the location
	 */
	public void setFolder(String folder)
	{
		m_txtFolder.setText(folder);
	}

	/**
	 * The name entered for the flow.
	 * @return the name
	 */
	public String getFlowName()
	{
		return m_txtName.getText();
	}

	/**
	 * The jobs selected for the flow.
	 * @return the list of jobs
	 */
	public List getJobs()
	{
		return m_pnlJobs.getSelectedJobList();
	}

	/**
	 * The job highlighted.
	 * @return the job, or null
	 */
	public DisplayInfo getSelectedJob()
	{
		return m_pnlJobs.getSelectedJob();
	}

	/**
	 * Refuses an empty flow name.
	 * @return true when a name was entered
	 */
	public boolean validateData()
	{
		if (getFlowName().trim().length() > 0)
			return true;
		MessageUtil.displayMessage(m_frame, m_bundle.getString("NewFlowPanel.NoName.txt"),
		                           m_bundle.getString("NewFlowPanel.Title.txt"), JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Lays out the fields.
	 */
	private void __initialize()
	{
		m_cmbServers.setRenderer(new NameRenderer());
		m_txtFolder.setEditable(false);
		String nameText = m_bundle.getString("NewFlowPanel.Name.txt");
		JLabel lblName = new JLabel(Util.getLabelWithoutMnemonic(nameText));
		lblName.setDisplayedMnemonic(Util.getDisplayedMnemonic(nameText));
		lblName.setLabelFor(m_txtName);
		String folderText = m_bundle.getString("NewFlowPanel.Folder.txt");
		JLabel lblFolder = new JLabel(Util.getLabelWithoutMnemonic(folderText));
		lblFolder.setDisplayedMnemonic(Util.getDisplayedMnemonic(folderText));
		lblFolder.setLabelFor(m_txtFolder);
		String serverText = m_bundle.getString("NewFlowPanel.Server.txt");
		JLabel lblServer = new JLabel(Util.getLabelWithoutMnemonic(serverText));
		lblServer.setDisplayedMnemonic(Util.getDisplayedMnemonic(serverText));
		lblServer.setLabelFor(m_cmbServers);
		m_btnFolder = new JButton(m_bundle.getString("NewFlowPanel.Browse.txt"));
		m_btnNewServer = new JButton(m_bundle.getString("NewFlowPanel.NewServer.txt"));
		String propertiesText = m_bundle.getString("NewFlowPanel.Properties.txt");
		m_btnProperties = new JButton(Util.getLabelWithoutMnemonic(propertiesText));
		m_btnProperties.setMnemonic(Util.getDisplayedMnemonic(propertiesText));

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add(m_txtName, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		add(lblFolder, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add(m_txtFolder, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		add(m_btnFolder, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		add(lblServer, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add(m_cmbServers, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		add(m_btnNewServer, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		add(m_pnlJobs, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
		add(m_btnProperties, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
}
