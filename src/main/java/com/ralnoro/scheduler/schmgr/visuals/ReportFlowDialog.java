/*
 * Builds a modal dialog where the user picks an application server, one of its directories, an
 * optional name and a report format (XML, SAS or CSV as 0, 1, 2). __initialize asks the
 * ScheduleManager singleton for servers with deployed directories and builds the inner panel; a
 * RemoteException is printed and rethrown out of the constructor. The dialog's getters read from
 * the panel while it exists and cache each value in a field. dispose copies the final choices
 * before dropping the panel, so callers can read the results after the dialog closes. In the
 * panel, changing the server repopulates the directory combo and repacks the window.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.visuals.swing.MaxDimension;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public class ReportFlowDialog extends StandardDialog {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ReportFlowDialog.class);
	public static final int XML = 0;
	public static final int SAS = 1;
	public static final int CSV = 2;
	private ScheduleManager m_schmgr;
	private cReportFlowPanel m_mainPanel;
	/**
	 * Stays XML until the panel is read.
	 */
	private int m_type = XML;
	private String m_name;
	private DirectoryInfo m_selectedDirectory = null;
	private SASAppServer m_selectedServer = null;

	public ReportFlowDialog(ScheduleManager plugin) throws RemoteException {
		super(plugin.getMainFrame(), m_bundle.getString("ReportFlowDialog.Title.txt"), true);
		m_schmgr = plugin;
		setHelpProduct("scheduler");
		setHelpTopic("window_report_flow");
		__initialize();
	}

	public void dispose() {
		// The choices must be copied before the panel reference is cleared below; afterwards the
		// getters return these cached values.
		if(m_mainPanel != null) {
			m_selectedServer = m_mainPanel.getSelectedServer();
			m_selectedDirectory = m_mainPanel.getSelectedDirectory();
			m_type = m_mainPanel.getType();
			m_name = m_mainPanel.getName();
		}
		super.dispose();
		m_mainPanel = null;
	}
	
	/**
	 * Overrides Component.getName, so reading the dialog's component name yields the report name
	 * text.
	 */
	public String getName() {
		if(m_mainPanel != null) {
			m_name = m_mainPanel.getName();
		}
		return m_name;
	}
	
	/**
	 * Only forwards to the panel; with no panel (after dispose) the value is dropped, and m_name
	 * is refreshed on the next getName.
	 */
	public void setName(String name) {
		if(m_mainPanel != null) {
			m_mainPanel.setName(name);
		}
	}
	
	public SASAppServer getSelectedServer() {
		if(m_mainPanel != null) {
			m_selectedServer = m_mainPanel.getSelectedServer();
		}
		return m_selectedServer;
	}

	public DirectoryInfo getSelectedDirectory() {
		if(m_mainPanel != null) {
			m_selectedDirectory = m_mainPanel.getSelectedDirectory();
		}
		return m_selectedDirectory;
	}

	public int getReportType() {
		if(m_mainPanel != null) {
			m_type = m_mainPanel.getType();
		}
		return m_type;
	}
	
	private boolean __initialize() throws RemoteException {
		try {
			// The server list comes from the static accessor, not from m_schmgr.
			ScheduleManager schmgr = ScheduleManager.getScheduleManager();
			List<?> servers = schmgr.getAppServersWithDeployedDirectories();

			m_mainPanel = new cReportFlowPanel(servers);
			setMainPanel(m_mainPanel);
			return true;
		} catch (RemoteException ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	private class cReportFlowPanel extends StandardPanel {
		private static final long serialVersionUID = 1L;
		private SASAppServer mc_server;
		private List<?> mc_servers;
		private String mc_errormsg;
		private JComboBox mc_comboServers = new JComboBox();
		private JComboBox mc_directories = new JComboBox();
		private JButton mc_newdir = new JButton();
		private JLabel mc_namelabel = new JLabel();
		private JTextField mc_name = new JTextField();
		private JRadioButton mc_xmlReport;
		private JRadioButton mc_sasReport;
		private JRadioButton mc_csvReport;

		private static final int FIELD_WIDTH = 350;
		private static final int FIELD_HEIGHT = 20;

		public cReportFlowPanel(List<?> servers) {
			// super.setName sets the component name to the panel title, since this class's own
			// setName writes the name text field instead.
			super.setName(m_bundle.getString("ReportFlowPanel.Title.txt"));
			mc_servers = servers;
			_initialize();
		}

		public void saveSettingsAndCleanUp() {
			super.saveSettingsAndCleanUp();
			mc_servers = null;
			mc_comboServers = null;
			mc_newdir = null;
		}

		/**
		 * Resyncs with the combo first, which also refreshes the directory list and repacks the
		 * window if the server changed.
		 */
		public SASAppServer getSelectedServer() {
			serverSelectionChanged();
			return mc_server;
		}

		public DirectoryInfo getSelectedDirectory() {
			return (DirectoryInfo) mc_directories.getSelectedItem();
		}

		public int getNumDirectories() {
			return mc_directories.getItemCount();
		}

		/**
		 * The directory is added to the combo and selected only when the current server accepts
		 * it; the server's answer is returned. mc_server must be non-null.
		 */
		public boolean addDirectory(DirectoryInfo dir) {
			if (mc_server.addDirectory(dir)) {
				mc_directories.addItem(dir);
				mc_directories.setSelectedItem(dir);
				return true;
			}
			return false;
		}

		/**
		 * The button is hidden by _initialize until a listener is attached; invalidate lets the
		 * layout account for it becoming visible.
		 */
		public void addNewDirListener(ActionListener al) {
			mc_newdir.addActionListener(al);
			mc_newdir.setVisible(true);
			invalidate();
		}

		public void addServerListener(ActionListener al) {
			mc_comboServers.addActionListener(al);
		}

		public String getName() {
			return mc_name.getText();
		}

		/**
		 * A null name hides both the field and its label; any non-null name, even empty, shows
		 * them.
		 */
		public void setName(String name) {
			mc_name.setText(name);
			mc_namelabel.setVisible(name != null);
			mc_name.setVisible(name != null);
		}
		
		/**
		 * CSV is checked first, then SAS, with XML as the fallback; the button group allows only
		 * one selection, and XML starts selected.
		 */
		public int getType() {
			if(mc_csvReport.isSelected()) {
				return CSV;
			} else if(mc_sasReport.isSelected()) {
				return SAS;
			} else {
				return XML;
			}
		}

		public String getErrorMessage() {
			return mc_errormsg;
		}

		/**
		 * Succeeds only with a selected directory whose path is non-empty. Any failure stores the
		 * message for getErrorMessage, shows it in an error box and returns false.
		 */
		public boolean validateData() {
			try {
				DirectoryInfo directory = getSelectedDirectory();
				if (directory == null || directory.getPath().length() <= 0) {
					mc_errormsg = m_bundle.getString("ReportFlowPanel.Error.Invalid_DirName.txt");
					MessageUtil.displayMessage(m_schmgr.getMainFrame(), mc_errormsg, m_bundle.getString("ReportFlowDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
				} else {
					mc_errormsg = null;
					return true;
				}
			}
			catch (RuntimeException ex) {
				// A RuntimeException from the directory lookup is reported with its localized
				// message, or with toString when that message is null or empty.
				mc_errormsg = ex.getLocalizedMessage();
				if(mc_errormsg == null || mc_errormsg.length() == 0) {
					mc_errormsg = ex.toString();
				}
				MessageUtil.displayMessage(m_schmgr.getMainFrame(), mc_errormsg, m_bundle.getString("ReportFlowDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
			}
			
			return false;
		}

		private void _initialize() {
			SASAppServer server;
			// Each list element is cast to SASAppServer, so any other type throws
			// ClassCastException here.
			Iterator<?> it = mc_servers.iterator();
			while (it.hasNext()) {
				server = (SASAppServer) it.next();
				mc_comboServers.addItem(server);
			}

			// listener for first combo box, to update second box when first
			// one changes
			mc_comboServers.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					serverSelectionChanged();
				}
			});

			String serverText = m_bundle.getString("ReportFlowPanel.AppServerLabel.txt");
			// The label text carries a mnemonic marker; Util splits it into display text and key,
			// and setLabelFor sends that key's focus to the combo.
			JLabel serverlabel = new JLabel(Util.getLabelWithoutMnemonic(serverText));
			serverlabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(serverText));
			serverlabel.setLabelFor(mc_comboServers);

			String dirText = m_bundle.getString("ReportFlowPanel.DirectoryLabel.txt");
			JLabel dirlabel = new JLabel(Util.getLabelWithoutMnemonic(dirText));
			dirlabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(dirText));
			dirlabel.setLabelFor(mc_directories);

			mc_newdir.setText(m_bundle.getString("ReportFlowPanel.NewDir.txt"));

			String nameText = m_bundle.getString("ReportFlowPanel.NameLabel.txt");
			mc_namelabel.setText(Util.getLabelWithoutMnemonic(nameText));
			mc_namelabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(nameText));
			mc_namelabel.setLabelFor(mc_name);
			mc_namelabel.setVisible(false);
			mc_name.setVisible(false);
			
			JLabel reportlabel = new JLabel(m_bundle.getString("ReportFlowPanel.ReportLabel.txt"));
			mc_xmlReport = new JRadioButton(m_bundle.getString("ReportFlowPanel.XMLReport.Option.txt"), true);
			mc_sasReport = new JRadioButton(m_bundle.getString("ReportFlowPanel.SASReport.Option.txt"), false);
			mc_csvReport = new JRadioButton(m_bundle.getString("ReportFlowPanel.CSVReport.Option.txt"), false);
			
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(mc_xmlReport);
			buttonGroup.add(mc_sasReport);
			buttonGroup.add(mc_csvReport);

			MaxDimension dim = new MaxDimension(0, 0);
			dim.max(mc_newdir.getPreferredSize());
			mc_newdir.setPreferredSize(dim);

			// Column 0 holds the labels for rows 0 to 3. The server, directory and name fields
			// span columns 1 and 2, and the new-directory button sits in column 2 of row 1. The
			// three radio buttons span all three columns in rows 4 to 6, indented 10 pixels. A top
			// inset of 7 separates rows after the first.
			GridBagConstraints gbc_serversLabel = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0);
			GridBagConstraints gbc_servers = new GridBagConstraints(1, 0, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0);
			GridBagConstraints gbc_directoriesLabel = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 0, 0, 5), 0, 0);
			GridBagConstraints gbc_directories = new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 0, 0, 5), 0, 0);
			GridBagConstraints gbc_newdir = new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 0, 0, 5), 0, 0);
			GridBagConstraints gbc_nameLabel = new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(7, 0, 0, 5), 0, 0);
			GridBagConstraints gbc_name = new GridBagConstraints(1, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 5), 0, 0);
			GridBagConstraints gbc_reportlabel = new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(7, 0, 0, 0), 0, 0);
			GridBagConstraints gbc_xmlreport = new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0);
			GridBagConstraints gbc_sasreport = new GridBagConstraints(0, 5, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0);
			GridBagConstraints gbc_csvreport = new GridBagConstraints(0, 6, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0);

			// Both combos get the same 350 by 20 preferred size, so they line up.
			Dimension fielddim = new Dimension(FIELD_WIDTH, FIELD_HEIGHT);
			mc_comboServers.setPreferredSize(fielddim);
			mc_directories.setPreferredSize(fielddim);
			mc_directories.setAutoscrolls(true);
			mc_directories.setRenderer(new MyCellRenderer());

			setLayout(new GridBagLayout());
			add(serverlabel, gbc_serversLabel);
			add(mc_comboServers, gbc_servers);
			add(dirlabel, gbc_directoriesLabel);
			add(mc_directories, gbc_directories);
			add(mc_newdir, gbc_newdir);
			add(mc_namelabel, gbc_nameLabel);
			add(mc_name, gbc_name);
			add(reportlabel, gbc_reportlabel);
			add(mc_xmlReport, gbc_xmlreport);
			add(mc_sasReport, gbc_sasreport);
			add(mc_csvReport, gbc_csvreport);

			mc_newdir.setVisible(false);
			// Fills the directory combo for the first server. The panel has no window yet, so the
			// pack step inside does nothing here.
			serverSelectionChanged();
		}

		/**
		 * Shows each directory by name; the full path is a tooltip only on the selected row, where
		 * foreground and background swap between white and the highlight colour.
		 */
		private class MyCellRenderer extends JLabel implements ListCellRenderer {
			private static final long serialVersionUID = 1L;

			public MyCellRenderer() {
				setOpaque(true);
			}

			public Component getListCellRendererComponent(JList list, Object value, // value
					// to
					// display
					int index, // cell index
					boolean isSelected, // is the cell selected
					boolean cellHasFocus) // the list and the cell have the
			// focus
			{
				DirectoryInfo dir = (DirectoryInfo) value;
				// The combo can pass null, for example when nothing is selected, and this renders
				// as an empty row.
				if (dir != null) {
					setText(dir.getName());

					Color highlight = new Color(1);
					setForeground(isSelected ? Color.WHITE : highlight);
					setBackground(isSelected ? highlight : Color.WHITE);

					setToolTipText(isSelected ? dir.getPath() : "");
				} else {
					setText("");
				}
				return this;
			}
		}

		private void serverSelectionChanged() {
			Object oSelectedItem = mc_comboServers.getSelectedItem();
			
			// The comparison is by reference: the directory list is rebuilt only when a different
			// server object is selected. Entries that are not DirectoryInfo are skipped.
			if (mc_server != oSelectedItem) {
				mc_server = (SASAppServer) mc_comboServers.getSelectedItem();

				mc_directories.removeAllItems();

				Iterator<?> it = mc_server.getDirectories().iterator();
				while (it.hasNext()) {
					Object obj = it.next();
					if (obj instanceof DirectoryInfo) {
						DirectoryInfo dir = (DirectoryInfo) obj;
						mc_directories.addItem(dir);
					}
				}
			}
			// The window is repacked on every call so it resizes to the current combo contents and
			// visible fields; it is skipped while the panel has no window.
			Window parentWindow = (Window) getTopLevelAncestor();

			if (parentWindow != null) {
				parentWindow.pack();
			}
		}
	}
}
