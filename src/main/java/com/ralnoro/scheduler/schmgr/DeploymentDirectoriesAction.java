/*
 * Opens a dialog for the deployment directories. The action takes its label from the resource
 * bundle. Each time it fires, it builds a new StandardDialog on the manager's main frame, fills it
 * with a DeploymentDirectoriesPanel, attaches help and shows it.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.visuals.DeploymentDirectoriesPanel;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that opens the deployment directories dialog.
 */

public class DeploymentDirectoriesAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(DeploymentDirectoriesAction.class);

    private ScheduleManager m_schmgr;


    /**
     * This is the Action Constructor.
     * 
     * @param plugin
     *            ScheduleManager reference
     */
    public DeploymentDirectoriesAction(ScheduleManager plugin) {
	m_schmgr = plugin;

	String nameText = m_bundle.getString("DeploymentDirectoriesAction.Name.txt");
	putValue(NAME, Util.getLabelWithoutMnemonic(nameText));
	putValue(MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
	putValue(SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_DeploymentDirectories));
	putValue(SHORT_DESCRIPTION,
			m_bundle.getString("DeploymentDirectoriesAction.ShortDescription.txt"));
    }

    /**
     * Drops the manager reference; actionPerformed dereferences m_schmgr, so it must not run after
     * this.
     */
    public void dispose() {
	
	m_schmgr = null;
    }


    /**
     * Shows the deployment directories dialog.
     * 
     * @param ae
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent ae) {

	StandardDialog dlg = new StandardDialog(m_schmgr.getMainFrame(), m_bundle.getString("DeploymentDirectoriesAction.Title.txt"), true);

	// The panel receives both the manager and the dialog that will hold it.
	DeploymentDirectoriesPanel pnlDirectories = new DeploymentDirectoriesPanel(m_schmgr, dlg);

	// The panel and help settings are applied before makeVisible so they are in place when the
	// dialog appears.
	dlg.setMainPanel(pnlDirectories);

	// Set the help
	dlg.setHelpProduct("scheduler"); //$NON-NLS-1$
	dlg.setHelpTopic("window_deploymentdir"); //$NON-NLS-1$

	// Show the dialog
	dlg.makeVisible();
    }
}
