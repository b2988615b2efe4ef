/*
 * An action that opens the new-flow dialog, prefilled with the last scheduling server and flow
 * folder. Those values are read from the plugin when the action is built and then kept on the
 * action across invocations. Only a confirmed dialog that yields a new flow changes them and
 * clears the plugin's cached jobs and flows. After every successful dialog run, any non-null
 * values are written back to the plugin and the user options are saved. Failures appear as error
 * dialogs, with stack traces printed only in debug mode.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.schmgr.visuals.NewFlowDialog;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.services.user.UserContextInterface;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Defines the action to be performed to create a new flow.
 */
public class NewFlowAction extends AbstractAction {
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(NewFlowAction.class);
	private static final long serialVersionUID = 1L;
	private Frame m_frame = null;
	private ScheduleManager m_plugin;
	/**
	 * After construction this changes only from flows created through this action, so a value set
	 * on the plugin elsewhere does not reach this instance.
	 */
	private String m_lastSchedulingServer;
	private String m_location;

	/**
	 * Constructs a <b>NewFlowAction</b> action.
	 * <p>
	 * @param plugin The current plugin.
	 */
	public NewFlowAction(ScheduleManager plugin, UserContextInterface userContext) {
		m_frame = plugin.getMainFrame();
		m_plugin = plugin;

		String nameText = m_bundle.getString("NewFlowAction.Name.txt");
		putValue(Action.NAME, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(nameText));
		putValue(Action.MNEMONIC_KEY, com.ralnoro.swing.visuals.util.Util
				.getDisplayedMnemonic(nameText));
		putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_NewFlow));
		putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("NewFlowAction.ShortDescription.txt"));

		m_lastSchedulingServer = m_plugin.getLastSchedulingServer();
		m_location = m_plugin.getLastFlowFolderLocation();
	}

	/**
	 * Releases the reference to the main frame.
	 */
	public void dispose() {
		// Only the frame is released; the plugin reference stays.
		m_frame = null;
	}

	/**
	 * Overrides the base class definition to display the dialog
	 * that creates a new flow.
	 */
	public void actionPerformed(ActionEvent ae) {
		 try {
			NewFlowDialog dlg = new NewFlowDialog(m_plugin);

			if (m_lastSchedulingServer != null) {
				dlg.setDefaultScheduler(m_lastSchedulingServer);
				}

			if (m_location != null) {
				dlg.setDefaultFolder(m_location);
				}

			dlg.makeVisible();

			// The action's state changes only when the return value is 1 and getNewFlow returns a
			// non-null flow.
			if (dlg.getReturnValue() == 1) {
				FlowInfo flow = dlg.getNewFlow();
				if (flow != null) {
					// A new flow was created, so clear the cached jobs and flows.
					m_plugin.clearJobsAndFlows();
					// The new flow's location replaces the remembered folder even if it is null,
					// in which case it is not written back below.
					m_location = flow.getLocation();

					SchedulerServerInfo ssi = flow.getScheduler();
					if (ssi != null) {
						m_lastSchedulingServer = ssi.getId();
					} else {
						// A flow with no scheduler clears the remembered server, so nothing is
						// written back and the plugin keeps its previous value.
						m_lastSchedulingServer = null;
						}
				}
				}

			// This runs after any successful dialog run, including a cancelled one; null values
			// are skipped instead of overwriting the plugin's settings.
			if (m_lastSchedulingServer != null) {
				m_plugin.setLastSchedulingServer(m_lastSchedulingServer);
				}

			if (m_location != null) {
				m_plugin.setLastFlowFolderLocation(m_location);
				}

			// Save any changes to user options.
			m_plugin.saveUserOptions();
		} catch (java.rmi.RemoteException ex) {
			if (ScheduleManager.isDebug()) {
				ex.printStackTrace();
				}
	  	MessageUtil.displayMessage(
				m_frame,  ex.getLocalizedMessage(),
				m_bundle.getString("NewFlowAction.Title.txt"),
				JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		} catch (Exception e) {
			if (ScheduleManager.isDebug()) {
				e.printStackTrace();
				}
			MessageUtil.displayMessage(
				m_frame,  e.getLocalizedMessage(),
				m_bundle.getString("NewFlowAction.Title.txt"),
				JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			}
	}
}
