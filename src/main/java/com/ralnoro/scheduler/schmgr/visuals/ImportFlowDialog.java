/*
 * Lets the user pick an application server, a flow file on it and the file's format, then hands
 * these choices back to the caller. The server list is loaded once, when the dialog is built.
 * Browsing opens a workspace on the selected server only when needed and keeps it together with
 * that server. getWorkspace returns it only while that same server is still selected, so the
 * caller can reuse the connection. The inner panel's validateData will not let the dialog be
 * confirmed until a server is chosen and the trimmed path is not empty.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.IFileServiceSelectorPanel;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Dialog that chooses a flow file to import: the application server that reads it, the file
 * and its format (0 = XML, 1 = SAS, 2 = CSV, as in ReportFlowDialog). An empty file name is refused.
 * getReturnValue() gives 1 when the user confirmed the import.
 */
public class ImportFlowDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ImportFlowDialog.class);

	private ScheduleManager m_schmgr;
	/**
	 * Paired with m_workspaceServer, the server this workspace was opened on; getWorkspace
	 * compares the two by identity, not equals.
	 */
	private IWorkspace m_workspace = null;
	private SASAppServer m_workspaceServer = null;
	private JComboBox m_cmbServers = new JComboBox();
	private JTextField m_txtFile = new JTextField(30);
	/**
	 * XML starts selected, and the ButtonGroup built in the panel keeps exactly one format
	 * selected.
	 */
	private JRadioButton m_rdoXML = new JRadioButton(m_bundle.getString("ImportFlowDialog.XML.txt"), true);
	private JRadioButton m_rdoSAS = new JRadioButton(m_bundle.getString("ImportFlowDialog.SAS.txt"));
	private JRadioButton m_rdoCSV = new JRadioButton(m_bundle.getString("ImportFlowDialog.CSV.txt"));

	/**
	 * Creates the dialog.
	 * @param plugin the schedule manager
	 */
	public ImportFlowDialog(ScheduleManager plugin)
	{
		super(plugin.getMainFrame(), m_bundle.getString("ImportFlowDialog.Title.txt"), true);
		m_schmgr = plugin;
		try
		{
			// If this call throws, the combo box stays empty, the error is shown, and the dialog
			// still opens; validateData then refuses with the no-server message.
			List<?> servers = plugin.getAppServersWithDeployedDirectories();
			for (Object server : servers)
				m_cmbServers.addItem(server);
		}
		catch (RemoteException ex)
		{
			MessageUtil.displayMessage(m_frame, ex.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
		// Servers are added before the panel is built; a Swing JComboBox selects its first added
		// item, so the first server starts selected.
		setMainPanel(new ImportFlowPanel());
		setHelpProduct("scheduler");
		setHelpTopic("window_import_flow");
	}

	/**
	 * The application server chosen to read the file.
	 * @return the server
	 */
	public SASAppServer getSelectedServer()
	{
		return (SASAppServer)m_cmbServers.getSelectedItem();
	}

	/**
	 * The workspace the dialog connected to while browsing for the file.
	 * @return the workspace, or null when it holds none for the server chosen
	 */
	public IWorkspace getWorkspace()
	{
		// Example: browsing on server A caches A's workspace; selecting B then returns null, and
		// selecting A again returns the cached workspace, since m_workspaceServer is still A.
		return (m_workspaceServer == getSelectedServer()) ? m_workspace : null;
	}

	/**
	 * The path of the file chosen.
	 * @return the path
	 */
	public String getInputFile()
	{
		// Trimming means a path of only spaces counts as empty in validateData.
		return m_txtFile.getText().trim();
	}

	/**
	 * The format of the file chosen.
	 * @return ReportFlowDialog.XML, ReportFlowDialog.SAS or ReportFlowDialog.CSV
	 */
	public int getReportType()
	{
		// SAS is checked before CSV; if neither is selected the result falls back to XML.
		if (m_rdoSAS.isSelected())
			return ReportFlowDialog.SAS;
		if (m_rdoCSV.isSelected())
			return ReportFlowDialog.CSV;
		return ReportFlowDialog.XML;
	}

	/**
	 * Connects to the server chosen and lets the user pick the file on it.
	 */
	private void __browse()
	{
		SASAppServer server = getSelectedServer();
		if (server == null)
			return;
		try
		{
			// A connection is made only when no workspace is cached for this server; the pair is
			// overwritten, so the workspace of an earlier server is no longer held.
			if (getWorkspace() == null)
			{
				m_workspace = m_schmgr.checkConnectionToWorkspaceServer(server);
				m_workspaceServer = server;
			}
			// If no workspace was obtained, the null is stored for this server, so getWorkspace
			// keeps returning null and the next browse tries to connect again.
			if (m_workspace == null)
				return;
			// A LinkedHashMap keeps the filters in insertion order; here there is a single
			// all-files entry matching "*".
			LinkedHashMap<String, String> fileTypes = new LinkedHashMap<String, String>();
			fileTypes.put(m_bundle.getString("ImportFlowDialog.AllFiles.txt"), "*");
			// The current text is passed in as the selector's starting path.
			IFileServiceSelectorPanel selector = new IFileServiceSelectorPanel(getInputFile(), m_workspace, fileTypes, false);
			selector.setSelectionMode(BaseRemoteFileSelectorPanel.FILES_ONLY);
			selector.setMultiSelectionEnabled(false);
			List<?> files = IFileServiceSelectorPanel.showDialog(m_frame, getTitle(), true, 0, "", m_workspace, true, false, selector);
			// A cancelled or empty result leaves the typed path unchanged; with multi-selection
			// off, only the first entry is taken.
			if (files != null && files.size() > 0)
				m_txtFile.setText((String)files.get(0));
		}
		catch (RemoteException ex)
		{
			MessageUtil.displayMessage(m_frame, ex.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
		catch (SchedulerException ex)
		{
			MessageUtil.displayMessage(m_frame, ex.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The fields of the dialog.
	 */
	private class ImportFlowPanel extends StandardPanel
	{
		private static final long serialVersionUID = 1L;

		ImportFlowPanel()
		{
			super(new GridBagLayout());
			setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			String serverText = m_bundle.getString("ImportFlowDialog.Server.txt");
			// The resource text holds both the caption and its mnemonic; Util splits them, so the
			// caption is shown without the marker and Alt plus the mnemonic focuses the combo box.
			JLabel lblServer = new JLabel(Util.getLabelWithoutMnemonic(serverText));
			lblServer.setDisplayedMnemonic(Util.getDisplayedMnemonic(serverText));
			lblServer.setLabelFor(m_cmbServers);
			String fileText = m_bundle.getString("ImportFlowDialog.File.txt");
			JLabel lblFile = new JLabel(Util.getLabelWithoutMnemonic(fileText));
			lblFile.setDisplayedMnemonic(Util.getDisplayedMnemonic(fileText));
			lblFile.setLabelFor(m_txtFile);
			JButton btnBrowse = new JButton(m_bundle.getString("ImportFlowDialog.Browse.txt"));
			btnBrowse.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					__browse();
				}
			});
			ButtonGroup group = new ButtonGroup();
			group.add(m_rdoXML);
			group.add(m_rdoSAS);
			group.add(m_rdoCSV);

			add(lblServer, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			// The combo box spans columns 1 and 2, so it lines up with the text field and Browse
			// button below; a weightx of 1.0 gives it, and the text field, any extra width.
			add(m_cmbServers, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
			add(lblFile, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			add(m_txtFile, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
			add(btnBrowse, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			// The format caption spans all three columns; the radio buttons below get a 10-pixel
			// left inset so they sit indented under it.
			add(new JLabel(m_bundle.getString("ImportFlowDialog.Format.txt")), new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
			add(m_rdoXML, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
			add(m_rdoSAS, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
			add(m_rdoCSV, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
		}

		/**
		 * Refuses the import without a server or a file.
		 * @return true when both are given
		 */
		public boolean validateData()
		{
			String error = null;
			// The server is checked first, so when both the server and the file are missing, only
			// the no-server message is shown.
			if (getSelectedServer() == null)
				error = m_bundle.getString("ImportFlowDialog.NoServer.txt");
			else if (getInputFile().length() == 0)
				error = m_bundle.getString("ImportFlowDialog.NoFile.txt");
			if (error == null)
				return true;
			MessageUtil.displayMessage(m_frame, error, getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
