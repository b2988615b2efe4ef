/*
 * An action that builds a fresh modal property dialog with four option tabs, all editing the
 * plugin's user options object. After show, a return value of 1 re-applies the
 * allow-flow-prefix-for-logfile setting from those options. The dialog has no Apply button, so the
 * return value read after show is the single point where that setting is re-applied.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.visuals.GeneralOptionsTab;
import com.ralnoro.scheduler.schmgr.visuals.OSSchedulerOptionsTab;
import com.ralnoro.scheduler.schmgr.visuals.PlatformComputingOptionsTab;
import com.ralnoro.scheduler.schmgr.visuals.ValidationOptionsTab;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.workspace.WAPropertyDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Defines the action to be performed to set options.
 */
public class OptionsAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(OptionsAction.class);
	private ScheduleManager m_schmgr;

	/**
	 * Constructor
	 * @param plugin the Scheduler Manager plugin.
	 */
	public OptionsAction(ScheduleManager plugin) {
		this.m_schmgr = plugin;
		// The bundle text carries the mnemonic marker, from which both the display name and the
		// mnemonic key are taken.
		String nameText = m_bundle.getString("OptionsAction.Name.txt");
		putValue(Action.NAME, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(nameText));
		putValue(Action.MNEMONIC_KEY, com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(nameText));
		putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Options));
		putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("OptionsAction.ShortDescription.txt"));
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// A new dialog is built on each invocation, so the tabs always start from the current user
		// options.
		WAPropertyDialog dialog = new WAPropertyDialog(this.m_schmgr.getMainFrame());
		dialog.setTitle(m_bundle.getString("OptionsAction.Title.txt"));
		dialog.setModal(true);
		dialog.setApplyButtonVisible(false);
		dialog.setHelpProduct("scheduler");
		dialog.setHelpTopic("window_flow_options");
		// The general and OS scheduler tabs also get the plugin. The validation and platform
		// computing tabs get only the user options.
		GeneralOptionsTab gtab = new GeneralOptionsTab(this.m_schmgr.getUserOptions(), this.m_schmgr);
		// Each tab supplies its own title through getName.
		dialog.addTab(gtab.getName(), gtab);

		ValidationOptionsTab vtab = new ValidationOptionsTab(this.m_schmgr.getUserOptions());
		dialog.addTab(vtab.getName(), vtab);
		
		PlatformComputingOptionsTab ptab = new PlatformComputingOptionsTab(this.m_schmgr.getUserOptions());
    dialog.addTab(ptab.getName(), ptab);

		OSSchedulerOptionsTab otab = new OSSchedulerOptionsTab(m_schmgr, this.m_schmgr.getUserOptions());
		dialog.addTab(otab.getName(), otab);

		dialog.show();
		// The dialog was made modal above, and its return value is read right after show. Only a
		// value of 1 re-applies the logfile prefix setting.
		if (dialog.getReturnValue() == 1) {
			ScheduleManager.setAllowFlowPrefixForLogfile(this.m_schmgr.getUserOptions());
			}
	}
}
