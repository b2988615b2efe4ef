/*
 * Swing action that starts deployment of a new data step program job and surfaces any error in a
 * dialog. The constructor takes the main frame from the schedule manager and sets the label,
 * mnemonic, icon and tooltip from the bundle. While the action runs, it shows a wait cursor around
 * launchDeployedJobDialog, which calls deploy(null). A result of 1 makes it clear the manager's
 * cached jobs and flows.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Deploys a SAS data step program.
 */
public class DataStepProgramDeployerAction
extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	
   /**
    * Resource Bundle - Contains locale-specific text.
    */
   private static final PluginResourceBundle m_bundle =
      new PluginResourceBundle(DataStepProgramDeployerAction.class);

   /**
    * Cached when the action is built; it parents the dialogs and carries the wait cursor.
    * dispose() drops it.
    */
   private Frame m_frame;
   private ScheduleManager m_plugin;

   /**
    * Constructs a <code>DataStepProgramDeployerAction</code> object.
    *
    * @param plugin          a reference to the plug-in object.
    */
   public DataStepProgramDeployerAction(ScheduleManager plugin)
   {
      m_frame = plugin.getMainFrame();

      m_plugin = plugin;

      String nameText = m_bundle.getString("DataStepProgramDeployerAction.Name.txt");

      putValue(Action.NAME,
               Util.getLabelWithoutMnemonic(nameText));

      putValue(Action.MNEMONIC_KEY,
               Util.getDisplayedMnemonic(nameText));

      putValue(Action.SMALL_ICON,
               IconUtil.getIcon(IconUtil.ACTION_DeployJob));

      putValue(Action.SHORT_DESCRIPTION,
               m_bundle.getString("DataStepProgramDeployerAction.Description.txt"));
   }

   public void dispose() {
      m_frame=null;
   }
   
   /**
    * Deploys a job.
    *
    * @param ae a reference to the <code>ActionEvent</code> object.
    */
   public void actionPerformed(ActionEvent ae)
   {
      // The wait cursor is set before deploying and reset after both the try and the catch, so it
      // is restored whether or not deployment throws.
      m_frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      try
      {
         launchDeployedJobDialog();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();

         String message = ex.getLocalizedMessage();
         // When the exception has no localized text, its toString() is shown instead, so the
         // dialog never shows an empty message.
         if(message == null || message.length() == 0)
            message = ex.toString();

         MessageUtil.displayMessage( m_frame,
               m_bundle.messageString(
                  "DataStepProgramDeployerAction.ErrorMsg.UnableToExecute.fmt",
                  message),
               m_bundle.getString("DataStepProgramDeployerAction.ErrorMsg.Title.txt"),
               JOptionPane.WARNING_MESSAGE, -1);
      }

      m_frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

   private void launchDeployedJobDialog()
   {
      try
      {
         // Only a return code of 1 clears the manager's jobs and flows; any other code leaves them
         // as they are.
         int rc = m_plugin.deploy(null);
         // 1: the job was added to the metadata
         if (rc == 1)
            m_plugin.clearJobsAndFlows();
      }
      catch (Exception se)
      {
         // Errors from deploy are reported here as an error dialog, so they do not reach the
         // warning handler in actionPerformed.
         MessageUtil.displayMessage( m_frame,
                                    se.getMessage(),
                                    m_bundle.getString("DataStepProgramDeployerAction.ErrorMsg.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE, -1);
      }
   }
}
