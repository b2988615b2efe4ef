/*
 * Reschedules every flow definition in one step. FlowSubmitter.batchReschedule produces the
 * results, which are passed together with the ScheduleManager to displayScheduleAllFlowsResults.
 * Scheduler and remote failures are shown in an error dialog instead of propagating out of the
 * Swing event handler.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Action to reschedule all flow definitions.
 *
 * This is used to submit all flow definitions to the server for scheduling.
 */
public class RescheduleAllFlowsAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(NewFlowAction.class);

	private ScheduleManager m_schmgr;

   public RescheduleAllFlowsAction( ScheduleManager plugin)
	{
		super( );

		m_schmgr = plugin;

	      String nameText = m_bundle.getString("RescheduleAllFlowsAction.Name.txt");
	      putValue(NAME, Util.getLabelWithoutMnemonic(nameText));
	      putValue(MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
	      putValue(SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_RescheduleAllFlows));
	      putValue(SHORT_DESCRIPTION, m_bundle.getString("RescheduleAllFlowsAction.ShortDescription.txt"));
	}

	/**
	 * Cleanup
	 * 
	 */
	public void dispose()
	{
		// Drops the reference to the schedule manager. actionPerformed dereferences m_schmgr, so
		// the action must not be triggered after this call.
		m_schmgr = null;
	}
	
	/** Submit all flow to the scheduler */
	public void actionPerformed(ActionEvent ae)
	{
		try
         {
           // The batch runs first and its result feeds the display call; if batchReschedule
           // throws, no results are shown.
           FlowSubmitter.displayScheduleAllFlowsResults( m_schmgr,FlowSubmitter.batchReschedule(m_schmgr));
         }
         catch( SchedulerException ex)
         {
            // Both catch blocks show the exception's localized message under the same bundle
            // title.
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), 
            		m_bundle.getString("RescheduleAllFlowsAction.Exception.txt"), JOptionPane.ERROR_MESSAGE);
         }
         catch (RemoteException ex)
         {
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), 
            		m_bundle.getString("RescheduleAllFlowsAction.Exception.txt"), JOptionPane.ERROR_MESSAGE);
         }
	}
}
