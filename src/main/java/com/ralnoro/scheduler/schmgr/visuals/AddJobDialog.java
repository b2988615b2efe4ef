/*
 * A modal dialog where the user picks jobs or subflows and adds them to a server flow. When the
 * dialog is built, its inner panel fetches the candidate list through a ListOfJobs task run under
 * a progress indicator. It then shows that list in a selection panel with a Properties button. On
 * confirmation, validateData checks each selected job and can veto. moveViewToData then runs a
 * cRunnable under a second progress indicator, which wraps each selection, adds it to the flow and
 * commits. m_addedJobs and m_success are shared by validateData, the runnable and the caller,
 * which reads them through getAddedJobs and isJobAdded.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.ListOfJobs;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.UserOptions;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.JobSelectionPanel;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.Workspace;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class AddJobDialog extends StandardDialog {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(AddJobDialog.class);

	private AddJobPanel m_mainPanel;
	private ServerFlowInfo m_flow;
	/**
	 * Filled by cRunnable, one entry per wrapped job, before that job is added to the flow. After
	 * a failure partway through, it holds only the jobs processed so far. validateData clears it
	 * at its start.
	 */
	private ArrayList<ServerJobInfo> m_addedJobs = new ArrayList<ServerJobInfo>();
	/**
	 * Set only by cRunnable: either to the commit result or to false on a caught error.
	 * _writeMetadata returns it.
	 */
	private boolean m_success = false;

	private ScheduleManager m_schmgr;

	/**
	 * Building the panel here fetches the job list under a progress indicator and may show an
	 * error dialog, so construction blocks before the dialog appears. A RemoteException from that
	 * fetch propagates to the caller.
	 */
	public AddJobDialog(ScheduleManager plugin, ServerFlowInfo flow, ArrayList<?> jobList) throws RemoteException {
		super(plugin.getMainFrame(), m_bundle.getString("AddJobDialog.Title.txt"), true);
		m_schmgr = plugin;
		m_flow = flow;
		m_mainPanel = new AddJobPanel(jobList);
		setMainPanel(m_mainPanel);
		setHelpProduct("scheduler");
		setHelpTopic("window_addjob");
	}

	/**
	 * Only the panel and flow references are dropped, so m_addedJobs and m_success can still be
	 * read after the dialog closes.
	 */
	public void dispose() {
		super.dispose();
		m_mainPanel = null;
		m_flow = null;
	}

	/**
	 * Returns the live list, which validateData clears and cRunnable appends to.
	 */
	public List<ServerJobInfo> getAddedJobs() {
		return m_addedJobs;
	}

	public boolean isJobAdded() {
		return m_success;
	}

	protected class AddJobPanel extends StandardPanel {
		private static final long serialVersionUID = 1L;
		private JobSelectionPanel mc_pnljobSelection;
		private JButton mc_btnProperties;

		public AddJobPanel(ArrayList<?> jobList) throws RemoteException {
			__initialize(jobList);
		}

		@Override
		public void saveSettingsAndCleanUp() {
			mc_pnljobSelection = null;
			mc_btnProperties = null;
		}

		private void __initialize(ArrayList<?> jobList) throws RemoteException {
			String message = m_bundle.getString("AddJobDialog.BuildMetadataProgressIndicator.Message.txt");
			String title = m_bundle.getString("AddJobDialog.BuildMetadataProgressIndicator.Title.txt");
			ProgressIndicator progressIndicator = new ProgressIndicator(m_schmgr.getMainFrame(), message, title);
			setListeningForChanges(false);

			ListOfJobs jobs = new ListOfJobs(m_schmgr, jobList);
			progressIndicator.execute(jobs);

			// A load error is reported, but construction goes on and the selection panel is built
			// from whatever jobs.getList() returns.
			if (jobs.isError()) {
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),
						jobs.getErrorMessage(),
						m_bundle.getString("AddJobDialog.Title.txt"),
						JOptionPane.ERROR_MESSAGE,
						-1
				);
			}
			setListeningForChanges(true);
			mc_pnljobSelection = new JobSelectionPanel(m_schmgr.getMainFrame(), jobs.getList());

			String propertiesText = m_bundle.getString("AddJobDialog.JobProperties.txt");
			mc_btnProperties = new JButton(Util.getLabelWithoutMnemonic(propertiesText));
			mc_btnProperties.setMnemonic(Util.getDisplayedMnemonic(propertiesText));
			mc_btnProperties.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(propertiesText));
			mc_btnProperties.setToolTipText(m_bundle.getString("AddJobDialog.JobProperties.ToolTip.txt"));
			// Any exception from the properties action is logged at debug level and shown as an
			// error dialog, so it never leaves the listener.
			mc_btnProperties.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						btnPropertiesOnclicked();
					} catch (Exception ex) {
						Workspace.getDefaultLogger().debug(ex.toString());
						MessageUtil.displayMessage(m_schmgr.getMainFrame(),
								ex.getLocalizedMessage(),
								m_bundle.getString("AddJobDialog.Title.txt"),
								JOptionPane.ERROR_MESSAGE);
					}
				}
			});
			// The selection panel in row 0 takes all extra space. The button in row 1 keeps its
			// preferred size, left-aligned, with 5 pixels above and a 20-pixel left indent.
			this.setLayout(new GridBagLayout());
			this.add(mc_pnljobSelection, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			this.add(mc_btnProperties, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
		}

		@Override
		public boolean moveDataToView() {
			setListeningForChanges(true);
			return mc_pnljobSelection.moveDataToView();
		}

		@Override
		public boolean moveViewToData() {
			// An empty selection returns false before anything is written, so nothing is added or
			// committed.
			ArrayList<?> addedJobs = new ArrayList<Object>(mc_pnljobSelection.getSelectedJobList());
			if (addedJobs.size() == 0)
				return false;
			return _writeMetadata(addedJobs);
		}

		private boolean _writeMetadata(List<?> addedJobs) {
			// The wait cursor is reset to null on both the success and the error paths below.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				String message = m_bundle.getString("AddJobDialog.WriteMetadataProgressIndicator.Message.txt"); //$NON-NLS-1$
				String title = m_bundle.getString("AddJobDialog.WriteMetadataProgressIndicator.Title.txt"); //$NON-NLS-1$
				ProgressIndicator progressIndicator = new ProgressIndicator(m_schmgr.getMainFrame(), message, title);
				progressIndicator.setDelayBeforeProgressCancelDialog(200);
				progressIndicator.execute(new cRunnable(addedJobs));
			} catch (RuntimeException ex) {
				String exMessage = ex.toString();
				String lmessage = ex.getLocalizedMessage();
				if (lmessage != null && lmessage.length() > 0)
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),
							lmessage,
							m_bundle.getString("AddJobDialog.Title.txt"),
							JOptionPane.ERROR_MESSAGE,
							-1);
				else
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),
							exMessage,
							m_bundle.getString("AddJobDialog.Title.txt"),
							JOptionPane.ERROR_MESSAGE,
							-1);
				setCursor(null);
				return false;
			}

			setCursor(null);
			// Reports the flag the runnable set rather than a local result.
			return m_success;
		}

		@Override
		public boolean validateData() {
			// Cleared first so entries from an earlier attempt never carry into this one, even
			// when validation fails early.
			m_addedJobs.clear();

			if (!mc_pnljobSelection.validateData())
				return false;

			Iterator<?> iterator = mc_pnljobSelection.getSelectedJobList().iterator();
			while (iterator.hasNext()) {
				try {
					// Each selected entry is cast to JobInfo and wrapped with the current flow and
					// the manager's server utilities before being checked.
					ServerJobInfo job = new ServerJobInfo((JobInfo) iterator.next(), m_flow,
							m_schmgr.getServerUtilities());
					String jobname = job.getName();
					UserOptions userOptions = new UserOptions();
					// The source filename is checked only when the user option asks for it. If the
					// warning option is on, a bad name shows a warning and the loop continues; if
					// not, it shows an error and fails the whole validation.
					if (userOptions.sourceFilenameCheckCharacters()) {
						String filename = job.getSourceFileName();
						try {
							job.checkSourcFileName(filename);
						} catch (InvalidParameterException ex) {
							if (!userOptions.sourceFilenameCheckWarning()) {
								MessageUtil.displayMessage(m_schmgr.getMainFrame(),
										ex.getLocalizedMessage(),
										m_bundle.getString("AddJobDialog.Title.txt"),
										JOptionPane.ERROR_MESSAGE);
								return false;
							} else {
								MessageUtil.displayMessage(m_schmgr.getMainFrame(),
										ex.getLocalizedMessage(),
										m_bundle.getString("AddJobDialog.Title.txt"),
										JOptionPane.WARNING_MESSAGE);
							}
						}
					}
					// A rejected job name only produces a warning and never makes validation fail.
					try {
						m_flow.checkJobname(jobname);
					} catch (InvalidParameterException ex) {
						MessageUtil.displayMessage(m_schmgr.getMainFrame(),
								ex.getLocalizedMessage(),
								m_bundle.getString("AddJobDialog.Title.txt"),
								JOptionPane.WARNING_MESSAGE);
					}
				} catch (NullPointerException ex) {
					continue;	// nothing to check for this job; check the others
				} catch (RemoteException ex) {
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),
							ex.getLocalizedMessage(),
							m_bundle.getString("AddJobDialog.Title.txt"),
							JOptionPane.ERROR_MESSAGE);
					// A remote failure on any one job fails validation for the whole selection.
					return false;
				}
			}
			return true;
		}

		/**
		 * Opens properties for the single highlighted entry. A job is wrapped with the flow and
		 * server utilities and passed to showJobProperties. A subflow is wrapped with the
		 * utilities and the manager and passed to showSubflowProperties. With no selection, or an
		 * entry of neither kind, nothing happens.
		 */
		private void btnPropertiesOnclicked() throws RemoteException, SchedulerException {
			DisplayInfo jinfo = mc_pnljobSelection.getSelectedJob();
			if (jinfo != null) {
				if (jinfo instanceof JobInfo) {
					ServerJobInfo job = new ServerJobInfo(
							jinfo,
							m_flow,
							m_schmgr.getServerUtilities());
					job.generateAllInformation(false);
					if (job != null) {
						String title = m_bundle.messageString("AddJobDialog.Properties.Title.fmt", job.getName());
						m_schmgr.showJobProperties(title, job, m_flow);
					} else {
						MessageUtil.displayMessage(m_schmgr.getMainFrame(),
								m_bundle.getString("Common.NoJobSelected.txt"),
								m_bundle.getString("Common.NoJobSelected.Title.txt"),
								JOptionPane.ERROR_MESSAGE);
					}
				} else if (jinfo instanceof FlowInfo) {
					ServerFlowInfo subflow = new ServerFlowInfo(
							(FlowInfo) jinfo,
							m_schmgr.getServerUtilities(),
							m_schmgr);
					subflow.generateAllInformation(false);
					if (subflow != null) {
						String title = m_bundle.messageString("AddJobDialog.Properties.Title.fmt", subflow.getName());
						m_schmgr.showSubflowProperties(title, subflow, m_flow);
					} else {
						MessageUtil.displayMessage(m_schmgr.getMainFrame(),
								m_bundle.getString("Common.NoJobSelected.txt"),
								m_bundle.getString("Common.NoJobSelected.Title.txt"),
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	}

	/**
	 * Runs under the write progress indicator. For each entry in order it wraps the entry,
	 * generates its information, records it in m_addedJobs and adds it to the flow, then commits
	 * the flow once at the end. Errors are shown in a dialog and set m_success to false.
	 */
	private class cRunnable implements Runnable {
		List<?> mc_addedJobs;

		cRunnable(List<?> addedJobs) {
			mc_addedJobs = addedJobs;
		}

		public void run() {
			try {
				Iterator<?> iterator = mc_addedJobs.iterator();
				while (iterator.hasNext()) {
					ServerJobInfo djob = new ServerJobInfo((DisplayInfo) iterator.next(), m_flow,
							m_schmgr.getServerUtilities());
					djob.generateAllInformation(false);
					m_addedJobs.add(djob);
					m_flow.addJob(djob);
				}
				// The commit happens only after every add succeeds. If an exception stops the loop
				// early, jobs already added stay in the flow and in m_addedJobs, but no commit is
				// made.
				m_success = m_flow.commitChangesToOMR();
			} catch (InvalidParameterException ipe) {
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),
						ipe.getLocalizedMessage(),
						m_bundle.getString("AddJobDialog.Title.txt"),
						JOptionPane.ERROR_MESSAGE);
				m_success = false;
			} catch (RemoteException ex) {
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),
						ex.getLocalizedMessage(),
						m_bundle.getString("AddJobDialog.Title.txt"),
						JOptionPane.ERROR_MESSAGE);
				m_success = false;
			}
		}
	}

}
