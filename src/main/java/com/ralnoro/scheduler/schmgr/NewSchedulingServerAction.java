package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

/**
 * Displays a dialog to update information about a new scheduling server.
 */
public class NewSchedulingServerAction {
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(NewSchedulingServerAction.class);
	private ScheduleManager m_schmgr;
	private SchedulerServerInfo m_sinfo;

	/**
	 * Construct a scheduling server helper in order to display a wizard dialog
	 *
	 * @param plugin the Scheduler Manager plugin.
	 */
	public NewSchedulingServerAction(ScheduleManager plugin) {
		m_schmgr = plugin;
	}

	/**
	 * Returns new scheduling server Info after <code>runWizard()</code> has been called.
	 * @return the new <code>SchedulerServerInfo</code> or null if user decided not to
	 *         update any of the existing servers.
	 */
	public SchedulerServerInfo getServerInfo() {
		// This is null before runWizard() is called, and null when the user changes nothing.
		return m_sinfo;
		}

	/**
	 * Runs the wizard for new Scheduling Server registration.
	 */
	public void runWizard() {
		// Each call replaces the previous result.
		m_sinfo = this.m_schmgr.newSchedulerServer(m_bundle.getString("NewSchedulingServerAction.Title.txt"));
	}
}
