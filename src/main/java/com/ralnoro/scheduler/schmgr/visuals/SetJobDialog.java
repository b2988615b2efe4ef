package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.AssociatedJobPanel;
import com.ralnoro.scheduler.visuals.swing.ConfirmCheckboxDialog;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.SortedSet;

import javax.swing.JOptionPane;

/**
 * SetJobDialog allows the user to associate or change the associated job
 * metadata information for one or more server side jobs.  After
 * choosing a job and pressing the OK button, the associated job information
 * will be stored immediately back to the server(s).
 */
public class SetJobDialog extends StandardDialog
{
   private static final long serialVersionUID = 1L;
   
   static private final PluginResourceBundle m_bundle = new PluginResourceBundle(SetJobDialog.class);

   private Object[] m_elementList;
   private AssociatedJobPanel m_mainPanel;
   private ScheduleManager m_schmgr;

   /**
    * Manages the set job dialog.  This dialog will retrieve the
    * current job information associated to an individual job or 
    * set of jobs and allow them to be changed.
    * @param plugin The schedule manager instance that created the dialog
    * @param elemlist An array of objects that are currently selected
    * @throws RemoteException 
    */
   public SetJobDialog(ScheduleManager plugin, Object[] elemlist )
      throws RemoteException
   {
      super(plugin.getMainFrame(), m_bundle.getString("SetJobDialog.Title.txt"), true);
      m_schmgr = plugin;
      m_elementList = elemlist;
      __initialize();
      setHelpProduct("scheduler");
      setHelpTopic("window_set_associated_job");
   }

   /* (non-Javadoc)
    * @see com.ralnoro.scheduler.visuals.swing.StandardDialog#dispose()
    */
   public void dispose()
   {
      super.dispose();
      m_elementList = null;
      m_mainPanel = null;
   }

   /**
    * Initializes the main panel for the set job dialog.
    */
   private void __initialize()
   {
      try
      {
         // If every job is already associated, the user may list all jobs instead. Answering No
         // aborts construction with NoSuchElementException.
         SortedSet list = m_schmgr.getNonAssociatedJobsFromRepository();
         if (list.size() < 1)
         {
            int response = JOptionPane.showConfirmDialog(m_schmgr.getMainFrame(), 
                                                         m_bundle.getString("SetJobDialog.NoJobsNotAssociated.Msg.txt"),
                                                         m_bundle.getString("SetJobDialog.Title.txt"),
                                                         JOptionPane.YES_NO_OPTION);
            if (JOptionPane.NO_OPTION == response)
               throw(new NoSuchElementException());
            else
               list = m_schmgr.getJobObjectsFromRepository();
         }
         ArrayList jobList = new ArrayList(list);
         // Determine if there is a preferred default job based on the original element
         // selected when the dialog was invoked.
         JobInfo defaultjob = null;
         if (m_elementList.length == 1)
         {
            DisplayInfo info = ((ServerJobInfo)m_elementList[0]).getJobInfo();
            if (info instanceof JobInfo)
               defaultjob = (JobInfo)info;
         }
         m_mainPanel = new AssociatedJobPanel(m_schmgr.getMainFrame(), jobList, defaultjob);
      }
      catch (RemoteException ex)
      {
         // After a Remote or SchedulerException, m_mainPanel stays null and setMainPanel gets
         // null. validateData then returns false, so OK cannot store anything.
         MessageUtil.displayMessage(m_schmgr.getMainFrame(), 
                                    ex.getLocalizedMessage(),
                                    m_bundle.getString("SetJobDialog.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE);
      }
      catch (SchedulerException ex)
      {
         MessageUtil.displayMessage(m_schmgr.getMainFrame(), 
                                    ex.getLocalizedMessage(),
                                    m_bundle.getString("SetJobDialog.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE);
      }
      catch (NoSuchElementException ex)
      {
         throw(ex);
      }
      catch (RuntimeException ex)
      {
         MessageUtil.displayMessage(m_schmgr.getMainFrame(), 
                                    ex.getLocalizedMessage(),
                                    m_bundle.getString("SetJobDialog.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE);
      }
      setMainPanel(m_mainPanel);
   }

   /**
    * Validates the data that has been entered by the user.
    * @return True if the data has been entered correctly, false otherwise (also when the jobs could not be read).
    */
   public boolean validateData()
   {
      // The null check covers the case where the job list could not be read.
      return (m_mainPanel != null) && m_mainPanel.validateData();
   }

   /* (non-Javadoc)
    * @see com.ralnoro.scheduler.visuals.swing.StandardDialog#onOK()
    */
   public boolean onOK()
      throws SchedulerException
   {
      // rc starts false, so OK fails when the base check or validation fails.
      boolean rc = false;
      if (super.onOK() && validateData())
      {
         try
         {
            int index, jobs = m_elementList.length;
            // Every element is confirmed one by one until the user clears the "still confirm" box.
            // From then on the remaining elements are set without asking.
            boolean confirm = true;
            ServerJobInfo jobinfo;
            for (index=0; index < jobs; index++)
            {
               jobinfo = (ServerJobInfo)m_elementList[index];
               // The selection cannot change while the loop runs, so every element gets the same
               // job.
               DisplayInfo info = m_mainPanel.getSelectedJob();
               if (confirm)
               {
                  ConfirmCheckboxDialog dia = 
                     new ConfirmCheckboxDialog(m_schmgr.getMainFrame(), 
                                               m_bundle.getString("SetJobDialog.Title.txt"),
                                               m_bundle.messageString("SetJobDialog.Confirmation.Msg.fmt", jobinfo.getName(), info.getName()));
                  dia.makeVisible();
                  confirm = dia.stillConfirm();
                  // Cancel with the box still checked skips only this element. Cancel with the box
                  // cleared stops at once and leaves the remaining elements unchanged.
                  if (JOptionPane.CANCEL_OPTION == dia.getReturnValue())
                  {
                     if (confirm)
                        continue;
                     // The return holds the result of the last setJob call, or false if none has
                     // run yet.
                     return rc;
                  }
               }
               // rc is overwritten on each pass, so after the loop it reflects only the last
               // element. Earlier failures are still shown to the user.
               rc = jobinfo.setJob(info);
               if (!rc)
                  MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                             m_bundle.messageString("SetJobDialog.UnableToSaveChange.Msg.fmt", jobinfo.errorConditions()),
                                             m_bundle.getString("SetJobDialog.Title.txt"),
                                             JOptionPane.ERROR_MESSAGE,
                                             -1);
            }
         }
         catch (RemoteException ex)
         {
            MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                       m_bundle.messageString("SetJobDialog.UnableToSaveChange.Msg.fmt", ex.getLocalizedMessage()),
                                       m_bundle.getString("SetJobDialog.Title.txt"),
                                       JOptionPane.ERROR_MESSAGE,
                                       -1);
            rc = false;
         }
         catch (RuntimeException ex)
         {
            MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                       m_bundle.messageString("SetJobDialog.UnableToSaveChange.Msg.fmt", ex.toString()),
                                       m_bundle.getString("SetJobDialog.Title.txt"),
                                       JOptionPane.ERROR_MESSAGE,
                                       -1);
            rc = false;
         }
      }
      return rc;
   }
}
