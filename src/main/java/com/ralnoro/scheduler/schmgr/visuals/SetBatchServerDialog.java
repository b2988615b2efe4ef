package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.NewBatchServerAction;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.BatchServerPanel;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * SetBatchServerDialog allows the user to set or change batchserver
 * information associated with one or more metadata job objects.  After
 * choosing a batchserver and pressing the OK button, the associated batchserver
 * metadata will be stored immediately back to the server(s).
 */
public class SetBatchServerDialog extends StandardDialog
{
   private static final long serialVersionUID = 1L;
   
   static private final PluginResourceBundle m_bundle = new PluginResourceBundle(SetBatchServerDialog.class);

   private ScheduleManager m_schmgr;
   private Object[] m_elementList;
   private BatchServerPanel m_mainPanel;
   private BatchServerInfo m_batchserver;

   /**
    * Manages the set batchserver dialog.  This dialog will retrieve the
    * current batchserver properties associated with an individual job
    * or set of jobs and allow them to be modified.
    * @param plugin The schedule manager instance that created the dialog
    * @param elemlist An array of objects that are currently selected
    * @throws RemoteException 
    */
   public SetBatchServerDialog( ScheduleManager plugin, Object[] elemlist )
      throws RemoteException
   {
      super(plugin.getMainFrame(), m_bundle.getString("SetBatchServerDialog.Title.txt"), true);
      m_schmgr = plugin;
      m_elementList = elemlist;
      __initialize();
      setHelpProduct("scheduler");
      setHelpTopic("window_batch_server");
   }

   /* (non-Javadoc)
    * @see com.ralnoro.scheduler.visuals.swing.StandardDialog#dispose()
    */
   public void dispose()
   {
      super.dispose();
      // Called after super.dispose() so the panel and selection are no longer held. m_schmgr is
      // kept.
      m_elementList = null;
      m_mainPanel = null;
      m_batchserver = null;
   }

   /**
    * Initializes the object properties.
    */
   private void __initialize()
   {
      ArrayList serverList = new ArrayList();
      List list = m_schmgr.getBatchServers(-1, -1);
      if (list != null)
         serverList.addAll(list);
      // The placeholder is put at index 0 so the list opens on a "select one" prompt. validateData
      // refuses any selection whose name equals this text, so a real server with that exact name
      // is refused too.
      serverList.add(0, new BatchServerInfo(m_bundle.getString("SetBatchServerDialog.SelectOne.txt"), ""));
      // Determine if there is a preferred default batchserver based on the
      // original element selected when the dialog was invoked.
      BatchServerInfo defaultbs = null;
      // A default is offered only when exactly one element is selected. Every element must be a
      // ServerJobInfo, or the cast throws.
      if (m_elementList.length == 1)
      {
         DisplayInfo info = ((ServerJobInfo)m_elementList[0]).getJobInfo();
         // If the job info is not a JobInfo, no default is preselected.
         if (info instanceof JobInfo)
            defaultbs = ((JobInfo)info).getBatchServer();
      }
      m_mainPanel = new BatchServerPanel(serverList, defaultbs);
      m_mainPanel.addNewButtonListener(new ActionListener () {
         public void actionPerformed (ActionEvent e)
         {
            // A null result from the wizard leaves the list unchanged. A server it does return is
            // added so it can be picked at once.
            NewBatchServerAction nbsa = new NewBatchServerAction(m_schmgr);
            nbsa.runWizard();
            BatchServerInfo sinfo = nbsa.getServerInfo();
            if (sinfo != null)
               m_mainPanel.addServer(sinfo);
         }});
      setMainPanel(m_mainPanel);
   }

   /**
    * Validates the data entered by the user.
    * @return True if the data has been entered correctly, false otherwise.
    */
   public boolean validateData()
   {
      if (!m_mainPanel.validateData())
         return false;
      // onOK relies on validateData setting m_batchserver before the loop stores it on each job.
      m_batchserver = m_mainPanel.getSelectedServer();
      if (m_batchserver.getName().compareTo(m_bundle.getString("SetBatchServerDialog.SelectOne.txt")) == 0)
      {
         MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                    m_bundle.getString("SetBatchServerDialog.NoBatchServer.Msg.txt"),
                                    m_bundle.getString("SetBatchServerDialog.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE,
                                    -1);
         return false;
      }
      // If the remote check fails, validation fails and the dialog stays open with the error
      // shown.
      try
      {
         if (!m_schmgr.isValidBatchServer(m_batchserver))
         {
            MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                       m_bundle.getString("SetBatchServerDialog.InvalidBatchServer.Msg.txt"),
                                       m_bundle.getString("SetBatchServerDialog.Title.txt"),
                                       JOptionPane.ERROR_MESSAGE,
                                       -1);
            return false;
         }
      }
      catch (RemoteException ex)
      {
         ex.printStackTrace();
         MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                    ex.getLocalizedMessage(),
                                    m_bundle.getString("SetBatchServerDialog.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE,
                                    -1);
         return false;
      }
      return true;
   }

   /* (non-Javadoc)
    * @see com.ralnoro.scheduler.visuals.swing.StandardDialog#onOK()
    */
   public boolean onOK()
      throws SchedulerException
   {
      boolean rc = true;
      if (super.onOK() && validateData())
      {
         try
         {
            int index, jobs = m_elementList.length;
            ServerJobInfo job;
            // Each job is changed and committed on its own. A failed commit is reported and sets
            // rc to false, but the loop goes on. Only committed jobs get their node refreshed.
            for (index=0; index < jobs; index++)
            {
               job = (ServerJobInfo)m_elementList[index];
               job.setBatchServer(m_batchserver);
               if (!job.commitChangesToOMR())
               {
                  MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                            m_bundle.messageString("SetBatchServerDialog.UnableToSaveChange.Msg.fmt", job.errorConditions()),
                                            m_bundle.getString("SetBatchServerDialog.Title.txt"),
                                            JOptionPane.ERROR_MESSAGE,
                                            -1);
                  rc = false;
               }
               else
                  m_schmgr.refreshNodeFromInfo(job);
            }
         }
         catch (RemoteException ex)
         {
            MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                       ex.getLocalizedMessage(),
                                       m_bundle.getString("SetBatchServerDialog.Title.txt"),
                                       JOptionPane.ERROR_MESSAGE,
                                       -1);
            rc = false;
         }
         catch (RuntimeException ex)
         {
            MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                       ex.toString(),
                                       m_bundle.getString("SetBatchServerDialog.Title.txt"),
                                       JOptionPane.ERROR_MESSAGE,
                                       -1);
            rc = false;
         }
      }

      return rc;
   }
}
