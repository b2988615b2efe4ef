/*
 * A Swing action that opens the job-management dialog over the plugin's main frame with a wait
 * cursor. When the dialog reports that something was removed, it asks the main window to reload
 * its flows. A remote failure shows a fixed warning, and a runtime failure shows a warning built
 * from the exception text. The cursor is restored after success and after either caught failure.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.visuals.ManageJobDialog;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Displays a dialog to view, add, delete or modify jobs known to the
 * system.
 */
public class ManageJobsAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ManageJobsAction.class);
	private ScheduleManager m_schmgr;
	private Frame m_frame;

	/**
	 * Constructs a new action and sets its default state.
	 * @param plugin current scheduler plugin
	 */
	public ManageJobsAction(ScheduleManager plugin) {
		m_frame = plugin.getMainFrame();
		m_schmgr = plugin;

		String nameText = m_bundle.getString("ManageJobsAction.Name.txt");
		// The bundle text carries the mnemonic marker, so the name and the mnemonic key are both
		// derived from it.
		putValue(Action.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_ManageJob));
		putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ManageJobsAction.Description.txt"));
	}

	public void dispose() {
		m_schmgr = null;
		m_frame = null;
	}

	/**
	 * Displays the dialog to manage jobs.
	 */
	public void actionPerformed(ActionEvent arg0) {
		// set cursor to busy while getting data
		m_frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			ManageJobDialog dialog = new ManageJobDialog(m_schmgr);
			dialog.makeVisible();
			// isRemoved is read straight after makeVisible and decides whether the main window's
			// flows are reloaded.
			if (dialog.isRemoved()) {
				ServerFlowInfo.refreshMainWindowFlows(true);
				}
		} catch (RemoteException ex) {
			// The stack trace is always printed here, and the user sees a general populate-failure
			// text rather than the exception's message.
			ex.printStackTrace();
			MessageUtil.displayMessage(m_frame,
				m_bundle.getString("RootNode.PopulateFlowNodeException.txt"),
				m_bundle.getString("ManageJobsAction.ErrorMsg.Title.txt"),
				JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
		} catch (RuntimeException ex) {
			String message = ex.getLocalizedMessage();
			// A null localized message becomes empty text, so the format message always gets a
			// string argument.
			if (message == null) {
				message = "";
				}
			MessageUtil.displayMessage(m_frame,
				m_bundle.messageString("ManageJobsAction.ErrorMsg.UnableToExecute.fmt", message),
				m_bundle.getString("ManageJobsAction.ErrorMsg.Title.txt"),
				JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
			}
		// Not in a finally block, so it runs after success or a caught exception but is skipped by
		// anything the catches miss.
		m_frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
