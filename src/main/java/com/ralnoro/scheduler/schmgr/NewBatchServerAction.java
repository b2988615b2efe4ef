package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.BatchServerInfo;

/**
 * Displays a dialog to update information about a new batch server.
 */
public class NewBatchServerAction {
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(NewBatchServerAction.class);
	private ScheduleManager m_schmgr;
	private BatchServerInfo m_sinfo;

	/**
	 * Construct a batch server helper in order to display a dialog that registers a new batch server.
	 *
	 * @param plugin the Scheduler Manager plugin.
	 */
	public NewBatchServerAction(ScheduleManager plugin) {
		m_schmgr = plugin;
	}

	/**
	 * Returns a new Batch Server after <code>runWizard()</code> has been called.
	 *
	 * @return the new <code>BatchServerInfo</code> or null if user decided not to
	 *         create new server.
	 */
	public BatchServerInfo getServerInfo() {
		// This is null before runWizard() is called, and null when the user cancels.
		return m_sinfo;
	}

	/**
	 * Runs the wizard for new Batch Server registration.
	 */
	public void runWizard() {
		// Each call replaces the previous result.
		m_sinfo = this.m_schmgr.newBatchServer(m_bundle.getString("NewBatchServerAction.Title.txt"));
	}
}
