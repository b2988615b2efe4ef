/*
 * Shows a modal dialog for viewing or editing a job's advanced scheduler properties, then copies
 * the edits back into the JobInfo it was given. The constructor stores its arguments, and
 * initialize picks a panel: a read-only template panel, a JFJobDefinitionBean seeded from a JFJob,
 * or the inner BasicAdvJobPropertiesPanel for servers that are not LSF. On OK, validateData runs
 * before moveViewToData, and both pick their branch from whichever panel field initialize left
 * non-null. The inner panel stores its fields as an "OSJobV1:" text definition, and both its
 * editable flag and its JobInfo are shared with the dialog.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFHost;
import com.platform.LSFJobFlow.api.JFJob;
import com.platform.LSFJobFlow.api.JFTemplateJob;
import com.platform.LSFJobFlow.ui.JFJobDefinitionBean;
import com.platform.LSFJobFlow.ui.JFTemplateJobDefinitionBean;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.oma.CommandUtilities;
import com.ralnoro.scheduler.api.oma.DeployedFlow;
import com.ralnoro.scheduler.api.oma.DeployedJob;
import com.ralnoro.scheduler.api.servers.SchedulerIMPL;
import com.ralnoro.scheduler.api.servers.lsf.LSFJob;
import com.ralnoro.scheduler.api.servers.lsf.LSFScheduler;
import com.ralnoro.scheduler.api.servers.os.OSJob;
import com.ralnoro.scheduler.model.GeneralUtilities;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdvancePropertiesDialog extends StandardDialog {

	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(
			AdvancePropertiesDialog.class);
	private StandardPanel m_pnlMain;
	private JScrollPane m_pane;
	/**
	 * Shared with the inner panel, whose setEditable overwrites it; validateData skips all checks
	 * when it is false.
	 */
	private boolean m_editable;
	private JobInfo m_djob;
	private String m_flowname;
	private SchedulerServerInfo m_scheduler;
	private String m_schedulingUser;
	private String m_txtsascommand;
	private ScheduleManager m_schmgr;
	/**
	 * JFJob handed to the definition bean; moveViewToData reads its attributes after the bean's
	 * updateDefinition call, so it must be the object passed to setJobDefinition.
	 */
	private JFJob m_lsfJFJob;
	private JPanel m_jobDefinitionPanel;
	private JFTemplateJobDefinitionBean m_templateDefinitionPanel;


	/**
	 * Fields are assigned before initialize because it reads the scheduler, job, flow name,
	 * editable flag and command line.
	 */
	public AdvancePropertiesDialog(ScheduleManager plugin, String title,
			SchedulerServerInfo scheduler, String userid, boolean editable,
			String flowname, JobInfo djob, String sascmd) {
		super(plugin.getMainFrame(), title, true);
		m_schmgr = plugin;
		m_scheduler = scheduler;
		m_schedulingUser = userid;
		m_djob = djob;
		m_editable = editable;
		m_flowname = flowname;
		m_txtsascommand = sascmd;
		initialize();
		setHelpProduct("scheduler");
		setHelpTopic("window_advanced");
	}

	/**
	 * Builds the job definition panel that matches the scheduling server.
	 */
	private void initialize() {

		m_pnlMain = new StandardPanel();
		JFJobDefinitionBean jobDefinitionPanel = null;

		// The LSF branch is taken only on an exact class-id match; every other server gets the
		// basic command-line panel.
		if (m_scheduler.getClassId().compareTo(
				SchedulerServerInfo.LSF_CLASSID) == 0) {
			LSFScheduler sch = null;
			int os = -1;
			try {
				sch = (LSFScheduler)m_schmgr.getServerUtilities().getSchedulingServer(m_scheduler);
				// A job with no batch server gets -1, so only an operating-system value of exactly
				// 2 selects the read-only template panel.
				os = m_djob.getBatchServer() != null ? m_djob.getBatchServer().getOperatingSystem() : -1;
				if(os == 2){
					m_templateDefinitionPanel = new JFTemplateJobDefinitionBean();
					JFTemplateJob templateJob = sch.getMainframeJob(m_djob);
					m_templateDefinitionPanel.setTemplateJob(templateJob);
				} else {
					jobDefinitionPanel = new JFJobDefinitionBean();
					jobDefinitionPanel.setJobNameEditable(false);
					m_jobDefinitionPanel = jobDefinitionPanel;				
					String details = m_djob.getSchedulerProperties();
					m_lsfJFJob = new JFJob(m_djob.getName());
					if (details != null) {					
						try {
							// The stored definition may carry another name, so the job's own name
							// is reapplied; if parsing fails, a blank JFJob with the job's name
							// replaces the half-initialised one.
							m_lsfJFJob.initFromDefinition(details);
							m_lsfJFJob.setName(m_djob.getName());
						} catch (JFException jfe) {
							m_lsfJFJob = new JFJob(m_djob.getName());
						}
					}
					// A null user is stored as an empty string so the bean's UserName attribute is
					// always set.
					String runas = m_djob.getUserId();
					if (runas != null) {
						m_lsfJFJob.setAttribute("UserName", runas);
					} else {
						m_lsfJFJob.setAttribute("UserName", "");
					}

					String stdout = sch.getStdout(m_flowname,
							m_lsfJFJob.getName());
					if (stdout != null) {
						m_lsfJFJob.setAttribute("Stdout", stdout);
					}

					String stderr = sch.getStderr(m_flowname,
							m_lsfJFJob.getName());
					if (stderr != null) {
						m_lsfJFJob.setAttribute("Stderr", stderr);
					}

					// check for explicit resource requests and populate
					// jobdefinition
					String resource = LSFJob.genResourceSyntax(m_djob
							.getSchedulerResources());
					// Explicit resources overwrite ResReqStr. Otherwise ResReqStr is cleared only
					// when it equals the app-server name with spaces replaced by SUBCHAR, so any
					// other stored value is kept.
					if (resource != null) {
						m_lsfJFJob.setAttribute("ResReqStr", resource);
					} else { // need to clear out any implicit resource requests
						// set by jobflow plugin
						String res = m_lsfJFJob
								.getAttribute("ResReqStr");
						if (res != null
								&& res.compareTo(CommandUtilities
										.getAppServerName(m_djob).replace(' ',
												SchedulerIMPL.SUBCHAR)) == 0) {
							m_lsfJFJob.setAttribute("ResReqStr", "");
						}
					}
				}

			} catch (SchedulerException se) {
				// shown; the panel is still built below
				JOptionPane.showMessageDialog(this, se.getLocalizedMessage(),
						m_bundle.getString("AdvanceJobPropertiesDialog.Title.txt"), JOptionPane.ERROR_MESSAGE);
			} catch (IOException ioe) {
				// shown; the panel is still built below
				JOptionPane.showMessageDialog(this, ioe.getLocalizedMessage(),
						m_bundle.getString("AdvanceJobPropertiesDialog.Title.txt"), JOptionPane.ERROR_MESSAGE);
			} finally {
				// The finally block builds a panel even after an exception. If getSchedulingServer
				// throws, neither bean exists and the basic panel is used; if a later step throws,
				// the JFJob bean is built from whatever attributes were already set.
				if(m_templateDefinitionPanel!=null){
					// template jobs are shown read-only
					m_templateDefinitionPanel.setEditable(false);
					m_pane = new JScrollPane(m_templateDefinitionPanel,
							ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
							ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				} else if(jobDefinitionPanel!=null){
					// Set last so the command text passed to the dialog overrides any command line
					// from the stored definition.
					m_lsfJFJob.setAttribute("JobCmdLine",
							m_txtsascommand);
					jobDefinitionPanel.setJFAdmin(true);
					// Host, host-model and queue lists are loaded before the job is set. The
					// boolean result is ignored, so on failure the bean simply lacks those lists.
					_populateLSF(jobDefinitionPanel, sch);
					jobDefinitionPanel.setJobDefinition(m_lsfJFJob);
					jobDefinitionPanel.setEditable(m_editable);
	
					m_pane = new JScrollPane(m_jobDefinitionPanel,
							ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
							ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				} else {
					BasicAdvJobPropertiesPanel jobDefinitionBasicPanel = new BasicAdvJobPropertiesPanel(
							m_djob);
					m_jobDefinitionPanel = jobDefinitionBasicPanel;
					jobDefinitionBasicPanel.setCommandLine(m_txtsascommand);
					jobDefinitionBasicPanel.setRunAs(m_djob.getUserId());
					jobDefinitionBasicPanel.setJobDefinition(m_djob
							.getSchedulerProperties());
	
					jobDefinitionBasicPanel.setEditable(m_editable);
	
					m_pane = new JScrollPane(m_jobDefinitionPanel,
							ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
							ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				}
			}
		} else {
			BasicAdvJobPropertiesPanel jobDefinitionBasicPanel = new BasicAdvJobPropertiesPanel(
					m_djob);
			m_jobDefinitionPanel = jobDefinitionBasicPanel;
			jobDefinitionBasicPanel.setCommandLine(m_txtsascommand);
			jobDefinitionBasicPanel.setRunAs(m_djob.getUserId());
			jobDefinitionBasicPanel.setJobDefinition(m_djob
					.getSchedulerProperties());

			jobDefinitionBasicPanel.setEditable(m_editable);

			m_pane = new JScrollPane(m_jobDefinitionPanel,
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}

		// The scroll pane takes the single grid cell and stretches in both directions as the
		// resizable dialog grows.
		super.setMainPanel(m_pnlMain);
		m_pnlMain.setLayout(new GridBagLayout());

		m_pnlMain.add(m_pane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		this.setResizable(true);
	}

	/**
	 * Loads agent hosts and queues into the bean and shows a wait cursor on the main frame, which
	 * the finally block restores on every path. If the scheduler cannot supply an admin manager, a
	 * new default JFAdminManager is used. Returns false on JFException or IOException.
	 */
	private boolean _populateLSF(JFJobDefinitionBean jobbean, LSFScheduler sch) {
		JFAdminManager adminMgr = null;
		m_schmgr.getMainFrame().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			try {
				adminMgr = sch.getAdminManager();
			} catch (SchedulerException ex) {
				adminMgr = new JFAdminManager();
			}

			JFHost[] hosts = adminMgr.getAgentHosts();
			int numHosts = hosts.length;
			// Both arrays have one more slot than there are hosts. Only server hosts are packed to
			// the front, so trailing slots stay null: with 3 hosts of which 2 are servers, list
			// becomes [a, b, null, null].
			String[] list = new String[numHosts + 1];
			String[] modelList = new String[numHosts + 1];

			int index = 0;
			for (int i = 0; i < numHosts; i++) {
				if (hosts[i] != null && hosts[i].isServerHost()) {
					list[index] = hosts[i].getHostName();
					String hostModel = hosts[i].getHostModel();
					// A host whose model is UNKNOWN_AUTO_DETECT leaves its model slot null, yet
					// index still advances, so model positions stay aligned with host names.
					if (!hostModel.equalsIgnoreCase("UNKNOWN_AUTO_DETECT")) {
						modelList[index] = hostModel;
					}
					index++;
				}
			}

			// populate the job bean with server data
			jobbean.setHostList(list);
			jobbean.setHostSpecList(modelList);

			String[] tmpqueues = adminMgr.getQueues();
			int numqueues = tmpqueues.length;
			// The queue copy also has one extra trailing null slot; with 2 queues the bean gets
			// [q1, q2, null].
			String[] queues = new String[numqueues + 1];
			if (numqueues > 0) {
				for (int i = 0; i < numqueues; i++) {
					queues[i] = tmpqueues[i];
				}
			}

			jobbean.setQueueList(queues);
			return true;

		} catch (JFException jfe) {
			return false;
		} catch (IOException ioe) {
			return false;
		} finally {
			m_schmgr.getMainFrame().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Copies panel values into the job and returns true, or wraps any exception in a
	 * SchedulerException carrying its localized message. Template jobs change nothing.
	 */
	public boolean moveViewToData() throws SchedulerException {
		if (m_scheduler.getClassId().compareTo(
				SchedulerServerInfo.LSF_CLASSID) == 0) {
			try {
				if(m_templateDefinitionPanel!=null){
					// There are no fields to update on JFTemplateJobDefinitionPanel.
					return true;
				}
				// On LSF servers this field is null only when no JFJob bean was built, which makes
				// the save fail.
				if(m_jobDefinitionPanel==null){
					return false;
				}
				// this panel is responsive to jobflow api calls
				((JFJobDefinitionBean)m_jobDefinitionPanel).updateDefinition();

				// first, reconcile the job attributes
				String details = m_lsfJFJob.generateDefinition();
				// The full regenerated definition is stored first; the separate job fields are
				// then reconciled with it one by one.
				m_djob.setSchedulerProperties(details);

				// now sync up the job details, starting with the command line
				String tempcmdline = m_lsfJFJob
						.getAttribute("JobCmdLine");
				// The command line is written back only when it differs from the text the dialog
				// was opened with.
				if (m_txtsascommand.compareTo(tempcmdline) != 0) {
					m_djob.setCommandLine(tempcmdline);
				}

				// runas
				String temprunas = m_lsfJFJob
						.getAttribute("UserName");
				String runas = m_djob.getUserId();
				// If the job had a user and the field differs, a blank field clears the user and
				// anything else replaces it. If the job had no user, a value is copied only when
				// it is non-blank, differs from the scheduling user and is not "guest": with
				// scheduling user bob, typing alice sets alice, while bob leaves the user null.
				if (runas != null && temprunas.compareTo(runas) != 0) {
					if (temprunas.trim().length() == 0) {
						m_djob.setUserId(null);
					} else {
						m_djob.setUserId(temprunas);
					}
				} else if ((m_schedulingUser != null)
						&& (m_schedulingUser.compareTo(temprunas) != 0)
						&& (temprunas.trim().length() > 0)
						&& (temprunas.compareTo("guest") != 0)) {
					m_djob.setUserId(temprunas);
				}

				// resource
				String resource = m_lsfJFJob
						.getAttribute("ResReqStr");
				String res = LSFJob.genResourceSyntax(m_djob
						.getSchedulerResources());
				// A null bean resource counts as "". Example: a previous explicit resource with an
				// empty field gives null, so the job loses its resources. With no previous
				// resource, any non-null bean value, even "", is copied.
				if (res != null
						&& res.compareTo(resource != null ? resource : "") != 0) {
					if (resource != null && resource.length() != 0) {
						m_djob.setSchedulerResources(resource);
					} else {
						m_djob.setSchedulerResources(null);
					}
				} else if (res == null) { // res is effectively null if no
					// resource
					if (resource != null) {
						// there was a resource set in the bean and there
						// wasn't one previously
						m_djob.setSchedulerResources(resource);
					}
				}

				// with the name
				if (!m_lsfJFJob.getName().equalsIgnoreCase(m_djob.getName())) {
					// propagate the name!
					m_djob.setName(m_lsfJFJob.getName());
					// After the job takes the edited name, the JFJob takes its name back from the
					// job, and the definition is regenerated so the stored properties carry that
					// name.
					m_lsfJFJob.setName(m_djob.getName());
					m_djob.setSchedulerProperties(m_lsfJFJob.generateDefinition());
				}

			} catch (Exception ex) {
				throw new SchedulerException(
						ex.getLocalizedMessage());
			}

			return true;
		} else {
			try {
				// The basic panel reads and writes the dialog's JobInfo directly, so only the
				// command text comes from a widget; the definition string is rebuilt from the
				// current job fields.
				String details = ((BasicAdvJobPropertiesPanel) m_jobDefinitionPanel)
						.getJobDefinition();
				m_djob.setSchedulerProperties(details);

				m_txtsascommand = ((BasicAdvJobPropertiesPanel) m_jobDefinitionPanel)
						.getCommandLine();

				m_djob.setCommandLine(m_txtsascommand);

				String runas = ((BasicAdvJobPropertiesPanel) m_jobDefinitionPanel)
						.getRunAs();
				String ras = m_djob.getUserId();
				// The user changes only when both the job and panel values are non-null and
				// differ; an empty value clears it.
				if (ras != null && runas != null && runas.compareTo(ras) != 0) {
					if (runas.length() == 0) {
						m_djob.setUserId(null);
					} else {
						m_djob.setUserId(runas);
					}
				}

				if (!((BasicAdvJobPropertiesPanel) m_jobDefinitionPanel)
						.getName().equalsIgnoreCase(m_djob.getName())) {
					m_djob.setName(((BasicAdvJobPropertiesPanel) m_jobDefinitionPanel)
							.getName());
				}

				return true;
			} catch (Exception ex) {
				throw new SchedulerException(
						ex.getLocalizedMessage());
			}
		}
	}

	/**
	 * Validation runs before any data is copied, so an invalid name leaves the job untouched.
	 * Success sets the return value to 1.
	 */
	@Override
	protected boolean onOK() throws SchedulerException {
		try {
			if (!validateData()) {
				return false;
			}

			// Copy the values from the UI components to the data objects.
			if (moveViewToData()) {
				m_eReturnValue = 1;
				return true;
			}

			// Reached only when moveViewToData returns false, which happens on LSF servers when no
			// JFJob bean exists.
			JOptionPane
					.showMessageDialog(
							this,
							m_bundle.getString("AdvanceJobPropertiesDialog.ErrorMessage.UnableToSaveContents.txt"),
							m_bundle.getString("AdvanceJobPropertiesDialog.Title.txt"),
							JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (SchedulerException ex) {
			throw ex;
		}
	}

	/**
	 * Read-only dialogs always pass. Any exception here, including the invalid-name one built
	 * below, is rethrown as a SchedulerException with only its message.
	 */
	public boolean validateData() throws SchedulerException {
		// Do not validate data since it is read only
		if (m_editable == false) {
			return true;
		}

		// Verify data
		if (m_scheduler.getClassId().compareTo(
				SchedulerServerInfo.LSF_CLASSID) == 0) {
			try {
				if(m_templateDefinitionPanel!=null){
					// There are no fields to update on JFTemplateJobDefinitionPanel.
					return true;
				}
				if(m_jobDefinitionPanel==null){
					return false;
				}
				// this panel is responsive to jobflow api calls
				((JFJobDefinitionBean)m_jobDefinitionPanel).updateDefinition();

				JFJob newJob = ((JFJobDefinitionBean)m_jobDefinitionPanel).getJobDefinition();

				if (!LSFJob.isValidName(newJob.getName())) {
					throw new SchedulerException(m_bundle
							.messageString(
									"AdvanceJobPropertiesDialog.InvalidChars.Message.fmt",
									DeployedFlow.getInvalidChars()),
							LSFJob.class,
							"AdvanceJobPropertiesDialog.InvalidChars.Message.fmt",
							new Object[] { DeployedFlow.getInvalidChars() });
				}
			} catch (Exception e) {
				throw new SchedulerException(e.getMessage());
			}
		} else {
			try {
				// For the basic panel, getName returns the JobInfo's name, so the job's current
				// name is what gets checked.
				if (!DeployedJob.isValidName(m_jobDefinitionPanel.getName())) {
					throw new SchedulerException(m_bundle
							.messageString(
									"AdvanceJobPropertiesDialog.InvalidChars.Message.fmt",
									DeployedFlow.getInvalidChars()),
							OSJob.class,
							"AdvanceJobPropertiesDialog.InvalidChars.Message.fmt",
							new Object[] { DeployedFlow.getInvalidChars() });
				}
			} catch (Exception e) {
				throw new SchedulerException(e.getMessage());
			}
		}

		return true;
	} // end validateData

	/**
	 * Panel with a single command text field. Name, user and resources are read and written
	 * straight on the JobInfo passed to the constructor. The text form is "OSJobV1:" followed by
	 * sections shaped Tag:<element attr="value"/>||, for example OSJobV1:Name:<job
	 * Name="j1"/>||Command:<command Value="run.sh"/>||.
	 */
	private class BasicAdvJobPropertiesPanel extends StandardPanel {

		private static final long serialVersionUID = 1L;
		private JobInfo mc_job = null;
		private JTextField mc_command;

		private static final String OSJobTag = "OSJobV1:";
		private static final String OSJobDefinitionSeparator = "||";
		private static final String OSJobName = "Name:";
		private static final String OSJobCommand = "Command:";
		private static final String OSJobRunAs = "RunAs:";
		private static final String OSJobResource = "Resource:";

		public BasicAdvJobPropertiesPanel(JobInfo job) {
			mc_command = new JTextField();
			mc_job = job;
			initialize();
		}

		@Override
		public String getName() {
			return mc_job.getName();
		}

		@Override
		public void setName(String text) {
			mc_job.setName(text);
		}

		public String getCommandLine() {
			return mc_command.getText();
		}

		public boolean setCommandLine(String text) {
			mc_command.setText(text);
			return true;
		}

		public String getRunAs() {
			return mc_job.getUserId();

		}

		public boolean setRunAs(String text) {
			mc_job.setUserId(text);
			return true;
		}

		public String getResource() {
			return mc_job.getSchedulerResources();
		}

		public boolean setResource(String text) {
			mc_job.setSchedulerResources(text);
			return true;
		}

		/**
		 * The Name and Command sections are always written; RunAs and Resource appear only when
		 * the job has a user or resources, and each section ends with the separator.
		 */
		public String getJobDefinition() {
			StringBuffer jobDefinition = new StringBuffer(OSJobTag);

			jobDefinition.append(OSJobName);
			jobDefinition.append("<job Name=\"" + mc_job.getName() + "\"/>");
			jobDefinition.append(OSJobDefinitionSeparator);

			jobDefinition.append(OSJobCommand);
			jobDefinition.append("<command Value=\"" + mc_command.getText()
					+ "\"/>");
			jobDefinition.append(OSJobDefinitionSeparator);

			if (mc_job.getUserId() != null) {
				jobDefinition.append(OSJobRunAs);
				jobDefinition.append("<runas Value=\"" + mc_job.getUserId()
						+ "\"/>");
				jobDefinition.append(OSJobDefinitionSeparator);
			}

			if (mc_job.getSchedulerResources() != null) {
				jobDefinition.append(OSJobResource);
				jobDefinition.append("<resource Value=\""
						+ mc_job.getSchedulerResources() + "\"/>");
				jobDefinition.append(OSJobDefinitionSeparator);
			}

			return jobDefinition.toString();
		}

		/**
		 * @param text must be in OSJobV1: format.
		 * @return true iff text is in a parsable format and was used to init
		 *         this object's member properties.
		 */
		public boolean setJobDefinition(String text) {
			// Name and Command sections are required and return false when missing. RunAs and
			// Resource are optional, and when absent the job's user and resources are set to null.
			if (text == null) {
				return false;
			}

			String nameString = getString(text, OSJobName);
			if (nameString == null) {
				return false;
			}

			String commandString = getString(text, OSJobCommand);
			if (commandString == null) {
				return false;
			}

			String name = null;
			String command = null;
			String runas = null;
			String resource = null;

			try {
				// A missing element makes item(0) null, so getAttributes throws a
				// NullPointerException, caught below as a format failure.
				Document doc = GeneralUtilities.parseXML(nameString);
				NodeList nodes = doc.getElementsByTagName("job");
				Node node = nodes.item(0);
				NamedNodeMap map = node.getAttributes();
				Node node1 = map.getNamedItem("Name");
				if (node1 != null) {
					name = node1.getNodeValue();
				}
			} catch (SchedulerException ex) { // input is not in the proper
				// format
				return false;

			} catch (NullPointerException ex) {
				return false;
			}

			try {
				Document doc = GeneralUtilities.parseXML(commandString);
				NodeList nodes = doc.getElementsByTagName("command");
				Node node = nodes.item(0);
				NamedNodeMap map = node.getAttributes();
				Node node1 = map.getNamedItem("Value");
				if (node1 != null) {
					command = node1.getNodeValue();
				}

			} catch (SchedulerException ex) { // input is not in the proper
				// format
				return false;

			} catch (NullPointerException ex) {
				return false;
			}

			try {
				String runasString = getString(text, OSJobRunAs);
				if (runasString != null) {
					Document doc = GeneralUtilities.parseXML(runasString);
					NodeList nodes = doc.getElementsByTagName("runas");
					Node node = nodes.item(0);
					NamedNodeMap map = node.getAttributes();
					Node node1 = map.getNamedItem("Value");
					if (node1 != null) {
						runas = node1.getNodeValue();
					}
				}

			} catch (SchedulerException ex) { // input is not in the proper
				// format
				return false;

			} catch (NullPointerException ex) {
				return false;
			}

			try {
				String resourceString = getString(text, OSJobResource);
				if (resourceString != null) {
					Document doc = GeneralUtilities.parseXML(resourceString);
					NodeList nodes = doc.getElementsByTagName("resource");
					Node node = nodes.item(0);
					NamedNodeMap map = node.getAttributes();
					Node node1 = map.getNamedItem("Value");
					if (node1 != null) {
						resource = node1.getNodeValue();
					}
				}

			} catch (SchedulerException ex) { // input is not in the proper
				// format
				return false;

			} catch (NullPointerException ex) {
				return false;
			}

			// all errors checked out ok so set the member vars
			mc_job.setUserId(runas);
			mc_job.setSchedulerResources(resource);
			mc_command.setText(command);
			try {
				// A name that the job's setter rejects with a runtime exception is skipped, and
				// the other fields still load.
				mc_job.setName(name);
			} catch (RuntimeException re) { // an invalid name must not stop
											// the loading
			}

			return true;
		}

		public boolean isEditable() {
			return AdvancePropertiesDialog.this.m_editable;
		}

		/**
		 * Writes the enclosing dialog's flag, so it also controls whether validateData checks
		 * anything.
		 */
		public void setEditable(boolean flag) {
			AdvancePropertiesDialog.this.m_editable = flag;
			mc_command.setEditable(flag);
		}

		private void initialize() {
			String text = AdvancePropertiesDialog.m_bundle
					.getString("AdvanceJobPropertiesDialog.CommandLabel.txt");
			JLabel label = new JLabel(Util.getLabelWithoutMnemonic(text));
			label.setDisplayedMnemonic(Util.getDisplayedMnemonic(text));
			label.setLabelFor(mc_command);

			// The label takes column 0 and the field spans 10 columns from column 1, filling
			// horizontally at a preferred 300x20.
			GridBagConstraints gbc1 = new GridBagConstraints(0, 0, 1, 1, 1.0,
					1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0);

			GridBagConstraints gbc2 = new GridBagConstraints(1, 0, 10, 1, 1.0,
					1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);

			setLayout(new GridBagLayout());
			mc_command.setPreferredSize(new Dimension(300, 20));
			add(label, gbc1);
			add(mc_command, gbc2);
		}

		@Override
		public boolean onParentOK() {
			// The job reference is dropped only after the parent accepts the close, so later
			// accessor calls would fail.
			if (super.onParentOK()) {
				mc_job = null;
				return true;
			}

			return false;
		}

		@Override
		public boolean onParentCancel() {
			if (super.onParentCancel()) {
				mc_job = null;
				return true;
			}

			return false;
		}

		/**
		 * Returns the trimmed text between the first occurrence of the tag and the next separator
		 * after it, or null if either is missing. Example: "OSJobV1:Name:<job Name="a"/>||" with
		 * "Name:" gives <job Name="a"/>.
		 */
		private String getString(String definition, String type) {
			int start = definition.indexOf(type, 0);
			if (start < 0) {
				return null;
			}
			int end = definition.indexOf(OSJobDefinitionSeparator, start);
			if (end < 0) {
				return null;
			}
			return definition.substring(start + type.length(), end)
					.trim();
		}

	} // --- end class BasicAdvJobPropertiesPanel ---

}
