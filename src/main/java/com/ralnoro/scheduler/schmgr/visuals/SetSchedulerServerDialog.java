/*
 * Lets the user pick a scheduling server and assign it to each selected flow, saving each change
 * back at once. The constructor stores the manager and the selection, then __initialize builds a
 * choice list headed by a localized placeholder entry and installs a panel whose New button can
 * add a server created by a wizard. On OK, validateData rejects the placeholder and any server the
 * manager reports as invalid. onOK then tries to remove already-submitted flows from scheduling,
 * sets the new scheduler, commits and refreshes each flow in turn.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.schmgr.NewSchedulingServerAction;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.SchedulerServerPanel;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Provides the logic for managing the set scheduler server dialog.
 * After choosing a scheduler and pressing OK, the scheduler
 * will be associated to the current job or set of jobs selected.
 */
public class SetSchedulerServerDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;
	static private final PluginResourceBundle m_bundle = new PluginResourceBundle(SetSchedulerServerDialog.class);

   private ScheduleManager m_schmgr;
   private Object[] m_elementList;
   private SchedulerServerPanel m_mainPanel;
   /**
    * Server chosen by the user, recorded by validateData; onOK uses it only after validateData has
    * returned true.
    */
   private SchedulerServerInfo m_scheduler;

   /**
    * Creates an modal dialog instance and initializes its contents by invoking the
    * __initialize method.
    * @param plugin The schedule manager instance that created the dialog
    * @param elemlist An array of objects that are currently selected
    * @throws RemoteException 
    */
   public SetSchedulerServerDialog(ScheduleManager plugin, Object[] elemlist )
      throws RemoteException
   {
      super(plugin.getMainFrame(), m_bundle.getString("SetSchedulerServerDialog.Title.txt"), true);
      m_schmgr = plugin;
      m_elementList = elemlist;
      // __initialize reads both m_schmgr and m_elementList, so they must be assigned before this
      // call.
      __initialize();
      setHelpProduct("scheduler");
      setHelpTopic("window_scheduling_server");
   }

   /**
    * Cleanup the dialog.
    */
   public void dispose()
   {
      // References are dropped after the base class disposes the dialog; validateData and onOK
      // would then dereference null fields, so the dialog must not be used afterwards.
      super.dispose();
      m_schmgr = null;
      m_elementList = null;
      m_mainPanel = null;
      m_scheduler = null;
   }

   /**
    * Initializes the main panel for the set scheduler server dialog.
    */
   private void __initialize()
   {
      ArrayList serverList = new ArrayList();
      // A null result is tolerated and leaves the list holding only the placeholder added next.
      List list = m_schmgr.getSchedulerServers(100);
      if (list != null)
         serverList.addAll(list);
      // The placeholder goes to index 0 so it heads the list; validateData later recognizes it
      // only by comparing names with this same localized text.
      serverList.add(0, new SchedulerServerInfo(m_bundle.getString("SetSchedulerServerDialog.SelectOne.txt"), ""));
      // Determine if there is a preferred default scheduler based on the original element
      // selected when the dialog was invoked.
      SchedulerServerInfo defaultsch = null;
      // A default is chosen only for a single selection; with zero or several elements null is
      // passed and the panel has no preferred server. Each element is assumed to be a
      // ServerFlowInfo, and anything else fails the cast.
      if (m_elementList.length == 1)
         defaultsch     = ((ServerFlowInfo)m_elementList[0]).getInfo().getScheduler();
      m_mainPanel = new SchedulerServerPanel(serverList, defaultsch);
      // getServerInfo is read after runWizard returns, and only a non-null result is appended, so
      // otherwise the list stays as it was.
      m_mainPanel.addNewButtonListener(new ActionListener () {
         public void actionPerformed (ActionEvent e)
         {
            NewSchedulingServerAction nssa = new NewSchedulingServerAction(m_schmgr);
            nssa.runWizard();
            SchedulerServerInfo sinfo = nssa.getServerInfo();
            if (sinfo != null)
               m_mainPanel.addServer(sinfo);
         }});
      setMainPanel(m_mainPanel);
   }

   /**
    * Validates the current data that has been entered by the user.
    * @return True if the data is valid, false otherwise.
    */
   public boolean validateData() throws SchedulerException
   {
      if (!m_mainPanel.validateData())
         return false;
      m_scheduler = m_mainPanel.getSelectedServer();
      // Because the placeholder is identified by name, this check must use the same bundle key as
      // __initialize.
      if (m_scheduler.getName().compareTo(m_bundle.getString("SetSchedulerServerDialog.SelectOne.txt")) == 0)
      {
         MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                   m_bundle.getString("SetSchedulerServerDialog.NoScheduler.Msg.txt"),
                                   m_bundle.getString("SetSchedulerServerDialog.Title.txt"),
                                   JOptionPane.ERROR_MESSAGE,
                                   -1);
         return false;
      }
      // Unlike the checks above, this one consults the manager; validateData declares
      // SchedulerException, which is not caught here or in onOK and reaches onOK's caller.
      if (!m_schmgr.isValidScheduler(m_scheduler))
      {
         MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                    m_bundle.getString("SetSchedulerServerDialog.InvalidScheduler.Msg.txt"),
                                    m_bundle.getString("SetSchedulerServerDialog.Title.txt"),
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
      boolean rc = false;
      if (super.onOK() && validateData())
      {
         // rc becomes true only once validation passes; any flow whose commit fails turns it
         // false, yet the loop still processes the remaining flows, so a false result can mean
         // some flows were updated.
         rc = true;
         try
         {
            int index, flows = m_elementList.length;
            ServerFlowInfo info;
            for (index=0; index < flows; index++)
            {
               info = (ServerFlowInfo)m_elementList[index];
               // Connecting is attempted before removal and the || short-circuits, so removal is
               // skipped when connecting fails; a nonzero removal result also counts as failure.
               // Either failure only warns and leaves rc alone, so the new scheduler is still set.
               if (info.isFlowSubmitted())
               {
                  if (!m_schmgr.connectToSchedulingServer(info) ||
                      m_schmgr.getServerUtilities().removeScheduledFlow(info) != 0)
                  {
                     MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                                m_bundle.getString ("FlowPropertiesAttributesTab.UnableToRemoveFromScheduler.txt"),
                                                m_bundle.getString("SetSchedulerServerDialog.Title.txt"),
                                                JOptionPane.WARNING_MESSAGE);
                  }
               }
               info.setScheduler(m_scheduler);
               // Only a flow whose commit succeeded has its node refreshed.
               if (info.commitChangesToOMR())
                  m_schmgr.refreshNodeFromInfo(info);
               else
               {
                  MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                             m_bundle.messageString("SetSchedulerServerDialog.UnableToSaveChange.Msg.fmt", info.getName()),
                                             m_bundle.getString("SetSchedulerServerDialog.Title.txt"),
                                             JOptionPane.ERROR_MESSAGE,
                                             -1);
                  rc = false;
               }
            }
         }
         catch (RuntimeException ex)
         {
            // A runtime failure ends the loop early, leaving the later flows untouched, and is
            // reported using the exception's toString text.
            MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                       ex.toString(),
                                       m_bundle.getString("SetSchedulerServerDialog.Title.txt"),
                                       JOptionPane.ERROR_MESSAGE,
                                       -1);
            rc = false;
         }
      }
      return rc;
   }
}
