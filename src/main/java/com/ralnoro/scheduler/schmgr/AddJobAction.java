/*
 * Swing action that lets the user pick jobs in a dialog and attaches them to an existing flow. The
 * constructor keeps the flow, the schedule manager and the flow's tree node, and sets the menu
 * label, mnemonic, icon and tooltip from the resource bundle. When the action fires, the names of
 * the flow's current jobs go to AddJobDialog. Each job the user adds gets a node under the flow
 * node. A flow that is already submitted is then resubmitted when auto-reschedule is on, and the
 * flow's custom view reloads its list. Every failure ends in an error dialog titled from the
 * bundle.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.visuals.AddJobDialog;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Adds jobs to a job flow.
 */
public class AddJobAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	
   /**
    * Resource Bundle - Contains locale-specific text.
    */
   private static final PluginResourceBundle
   m_bundle = new PluginResourceBundle(AddJobAction.class);

   /**
    * The flow being edited; its job list fills the dialog, and it is resubmitted after a change.
    */
   private ServerFlowInfo m_info;
   private ScheduleManager m_schmgr;
   /**
    * Tree node of the flow; each added job gets a child node here, and its custom view is
    * refreshed.
    */
   private FlowNode m_node;

   /**
    * Constructs a <code>AddJobAction()</code> object.
    *
    * @param flow a reference to the flow the jobs are added to.
    * @param plugin a reference to the <code>Schmgr</code> object.
    * @param node a reference to the flow's <code>FlowNode</code>.
    */
   public AddJobAction(ServerFlowInfo flow, ScheduleManager plugin, FlowNode node)
   {
      m_info = flow;
      m_schmgr = plugin;
      m_node = node;
      // The bundle text carries both the label and its mnemonic; Util splits it into the NAME and
      // MNEMONIC_KEY values.
      String nameText = m_bundle.getString("AddJobAction.Name.txt");

      putValue(Action.NAME,
               Util.getLabelWithoutMnemonic(nameText));

      putValue(Action.MNEMONIC_KEY,
               Util.getDisplayedMnemonic(nameText));

      putValue(Action.SMALL_ICON,
               IconUtil.getIcon(IconUtil.ACTION_AddJob));

      putValue(Action.SHORT_DESCRIPTION,
               m_bundle.getString("AddJobAction.ShortDescription.txt"));
  }

   /**
    * Lets the user pick jobs and adds them to the job flow.
    *
    * @param ae a reference to the <code>ActionEvent</code> object.
    */
   public void actionPerformed(ActionEvent ae)
   {
      try
      {
         // The dialog receives the current jobs as their toString() names, in the flow's order.
         List<?> jobs = m_info.getJobs();
         int nodeCount = jobs.size();
         ArrayList<String> list = new ArrayList<String>();
         for(int i = 0; i < nodeCount; i++)
         {
            list.add(jobs.get(i).toString());
         }
         m_node.getChildCount();
         AddJobDialog dlg = new AddJobDialog(m_schmgr, m_info, list);
         dlg.makeVisible();
         // The list is read whether or not the user confirmed, but it is used only when
         // isJobAdded() is true.
         List<?> addedJobs = dlg.getAddedJobs();
         if(dlg.isJobAdded())
         {
            // A null or empty list means nothing changed, so no node, PFD, resubmit or view update
            // happens.
            if((addedJobs != null) && addedJobs.size() > 0)
            {
               for(int i = 0; i < addedJobs.size(); i++)
               {
                  // Each element is cast to ServerJobInfo; any other type throws
                  // ClassCastException, which ends in the generic catch below.
                  ServerJobInfo job = (ServerJobInfo)addedJobs.get(i);
                  m_node.addJobNode(job);
               }
               m_info.getInfo().setPFD(null);
               // Only a flow that is already submitted, with auto-reschedule turned on, is
               // resubmitted. If that fails, the user sees a warning, but the jobs stay added.
               if(m_info.isFlowSubmitted())
               {
            	   if(ScheduleManager.isAutoReschedule())
            	   {
            		   if (!(m_schmgr.interactiveAutoSubmit(m_info))) 	
            		   {
                           MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                     m_bundle.messageString("AddJobAction.ReSubmitFlowFailed.msg.fmt", m_info.getName()),
                                     m_bundle.getString("AddJobAction.Title.txt"), JOptionPane.WARNING_MESSAGE);
            		   }
            	   }
               }
               // Only a FlowPFDScrollView view is told to reload its flow list; other views are
               // left alone.
               if(m_node.getCustomView() instanceof FlowPFDScrollView)
               {
            	   ((FlowPFDScrollView)m_node.getCustomView()).updateFlowList();
               }
            }
         }
      }
      catch(SchedulerException ex)
      {
         Workspace.getDefaultLogger().debug(ex.getMessage());
         MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
                                    m_bundle.getString("AddJobAction.Title.txt"), JOptionPane.ERROR_MESSAGE);
      }
      catch(RemoteException ex)
      {
         // Remote failures also go to the workspace handler before the dialog is shown.
         Workspace.handleRemoteException(ex);
         MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
                                    m_bundle.getString("AddJobAction.Title.txt"), JOptionPane.ERROR_MESSAGE);
      }
      catch(Exception e)
      {
         Workspace.getDefaultLogger().debug(e.getMessage());
         MessageUtil.displayMessage(m_schmgr.getMainFrame(), e.getLocalizedMessage(),
                                    m_bundle.getString("AddJobAction.Title.txt"), JOptionPane.ERROR_MESSAGE);
      }
   }
}
