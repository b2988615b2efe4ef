/*
 * Swing action that deletes one or more flows after asking the user to confirm. With several
 * flows, a bulk dialog comes first, and its checkbox can turn off the per-flow prompts. Each flow
 * is then confirmed on its own and sorted into a submitted or an unsubmitted list. For submitted
 * flows the scheduling server is checked, and if it cannot be reached the user can choose to
 * delete from metadata anyway. The deletions themselves run in CRunnable_deleteFlows through a
 * ProgressIndicator, and each failure is reported per flow. ConfirmationCheckboxPanel supplies the
 * message-and-checkbox body of every confirmation dialog.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Contains the code used for deleteing a flow.
 */
public class DeleteFlowAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	
   /**
    * Resource Bundle - Contains locale-specific text.
    */
   private static final PluginResourceBundle m_bundle =
      new PluginResourceBundle(DeleteFlowAction.class);

   /**
    * Flows to delete. Each element is cast to ServerFlowInfo in deleteFlows.
    */
   private Object[] m_elementList;
   private ScheduleManager m_schmgr;
   /**
    * Set only by the single-flow constructor. It is used afterwards to refresh the root node's
    * flow list.
    */
   private FlowNode m_node;

   /**
    * Constructs a <code>DeleteFlowAction()</code> object.
    *
    * @param flow a reference to a <code>ServerFlowInfo()</code> object.
    * @param plugin a reference to the <code>Schmgr</code> object.
    * @param node a reference to the <code>FlowNode</code> object.
    */
   public DeleteFlowAction(ServerFlowInfo flow, ScheduleManager plugin, FlowNode node)
   {
      // The single flow is wrapped in a one-element array so that deleteFlows handles both
      // constructors the same way.
      m_elementList = new Object[1];
      m_elementList[0] = flow;
      m_schmgr = plugin;
      m_node = node;
      setMenuItem();
   }

   /**
    * Constructs a <code>DeleteFlowAction()</code> object.
    *
    * @param flowList a reference to a list of <code>ServerFlowInfo()</code>
    *                 objects.
    * @param plugin a reference to the <code>Schmgr</code> object.
    */
   public DeleteFlowAction(Object[] flowList, ScheduleManager plugin)
   {
      m_elementList = flowList;
      m_schmgr = plugin;
      setMenuItem();
   }

   private void setMenuItem()
   {
      String nameText = m_bundle.getString("DeleteFlowAction.Name.txt");
      
      putValue(Action.NAME, Util.getLabelWithoutMnemonic(nameText));
      putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
      putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Delete));
      putValue(Action.SHORT_DESCRIPTION,
               m_bundle.getString("DeleteFlowAction.ShortDescription.txt"));
   }

   /**
    * Performs the "Delete-Flow" action.
    *
    * @param ae a reference to the <code>ActionEvent</code> object.
    */
   public void actionPerformed(ActionEvent ae)
   {
      Frame frame = m_schmgr.getMainFrame();

      try {
         deleteFlows(frame);
      } catch (RemoteException re) {
         MessageUtil.displayMessage(frame, re.getLocalizedMessage(),
               m_bundle.getString("DeleteFlowAction.Title.txt"), JOptionPane.PLAIN_MESSAGE);
      } catch (Exception mde) {
         MessageUtil.displayMetadataExceptionMessage(mde, m_bundle.getString("DeleteFlowAction.Title.txt"),
               4);
      }
   }

   /**
    * Works in two phases. First it collects the user's decisions through dialogs, without deleting
    * anything. Then it runs all the deletions at once. A failure in the first phase therefore
    * deletes nothing.
    */
   private void deleteFlows(Frame frame)
   throws RemoteException, SchedulerException
   {
      List<ServerFlowInfo> scheduledFlows = new ArrayList<ServerFlowInfo>();
      List<ServerFlowInfo> unscheduledFlows = new ArrayList<ServerFlowInfo>();
      String title = m_bundle.getString("DeleteFlowAction.Title.txt");

      // True while each flow still needs its own confirmation dialog. It turns false once the user
      // ticks a "don't ask again" checkbox.
      boolean prompt = true;
      int flows = m_elementList.length;
      // Checkbox text for the per-flow dialogs. It stays null for a single flow, so that flow's
      // dialog has no checkbox.
      String checkbox2 = null;
      
      // The bulk confirmation appears only for two or more flows. Cancelling it returns before any
      // flow is examined.
      if (flows > 1) {
         ConfirmationCheckboxPanel panel =
            new ConfirmationCheckboxPanel(
               m_bundle.messageString("DeleteFlowAction.ConfirmationMessage.fmt",
                                      String.valueOf(flows)),
               m_bundle.getString("DeleteFlowAction.Checkbox.txt"));
         StandardDialog dialog = new StandardDialog(frame, title, true);
         dialog.setMainPanel(panel);
         dialog.setHelpProduct("scheduler");
         dialog.setHelpTopic("window_delete_flow");
         dialog.makeVisible();

         // 1: the user confirmed the dialog
         if (dialog.getReturnValue() != 1) {
            return;
         }

         // Ticking the bulk checkbox skips every per-flow prompt. Otherwise the per-flow dialogs
         // offer their own checkbox.
         prompt = !panel.checkboxSelected();
         checkbox2 = m_bundle.getString("DeleteFlowAction.Checkbox2.txt");
      }
      
      // True while unreachable submitted flows still need the "delete from metadata anyhow"
      // dialog.
      boolean prompt2 = true;
      for (int index=0; index<flows; index++) {
         String message = null;
         // The last flow gets no checkbox because no later prompt is left to suppress. With 3
         // flows, index 2 gives 2+1 >= 3.
         if (index+1 >= flows) {
            checkbox2 = null;
         }
         ServerFlowInfo flow = (ServerFlowInfo) m_elementList[index];
         ConfirmationCheckboxPanel panel = null;
         boolean scheduled = false;
         boolean submitted = true;
         
         // If the submitted check throws, the flow is treated as unsubmitted and goes to the
         // metadata-only list.
         try {
            submitted = flow.isFlowSubmitted();
         } catch (Exception e) {
            submitted = false;
         }

         if (submitted) {
            panel = new ConfirmationCheckboxPanel(
                         m_bundle.messageString("DeleteFlowAction.Resubmission.fmt",
                                                flow.getName()),
                         checkbox2);
            scheduled = true;
         } else {
            panel = new ConfirmationCheckboxPanel(
                        m_bundle.messageString("DeleteFlowAction.ConfirmDelete.fmt",
                                               flow.getName()),
                        checkbox2);
         }

         // 1: delete the flow, 2: keep it
         int response = 1;
         if (prompt) {
            StandardDialog dialog = new StandardDialog(frame, title, true);
            dialog.setHelpButtonVisible(false);
            dialog.setMainPanel(panel);
            dialog.makeVisible();
            
            // A confirmed dialog with its checkbox ticked stops the prompts for the remaining
            // flows. A cancel skips only this flow.
            if (dialog.getReturnValue() == 1) {
               prompt = !panel.checkboxSelected();
            } else {
               response = 2;
            }
         }

         if (response == 1) {
            if (scheduled) {
               try {
                  // A reachable scheduling server queues the flow at once. If the server is
                  // unreachable, the user is asked, unless prompt2 was already turned off. Then
                  // the flow is queued without asking.
                  if (m_schmgr.connectToSchedulingServer(flow)) {
                     scheduledFlows.add(flow);
                  } else if (prompt2) {
                     panel =
                     new ConfirmationCheckboxPanel(
                        m_bundle.messageString("DeleteFlowAction.DeleteFromMetadataAnyhow.fmt",
                                               flow.getName()),
                        checkbox2);
                     
                     StandardDialog dialog = new StandardDialog(frame, title, true);
                     dialog.setMainPanel(panel);
                     dialog.setHelpButtonVisible(false);
                     dialog.makeVisible();
                
                     if (dialog.getReturnValue() == 1) {
                        prompt2 = !panel.checkboxSelected();
                        // When the user agrees, the flow still goes to the scheduled list, so
                        // deleteScheduledFlow handles its removal.
                        scheduledFlows.add(flow);
                     } else {
                        message = m_bundle.messageString("DeleteFlowAction.UnableToDelete.UserCancel.fmt",
                                                         flow.getName());
                        MessageUtil.displayMessage(
                           frame,
                           message,
                           m_bundle.getString("DeleteFlowAction.Title.txt"),
                           JOptionPane.WARNING_MESSAGE);
                     }
                  } else {
                     scheduledFlows.add(flow);
                  }
               } catch (Exception e) {
                  // Any error while checking the server aborts the whole method before the
                  // deletion phase. The SchedulerException wrapper is then caught in
                  // actionPerformed.
                  SchedulerException ex =
                     new SchedulerException();
                  ex.initCause(e);
                  throw ex;                  
               }
            } else {
               unscheduledFlows.add(flow);
            }
         }
      }

      String messageText =
         m_bundle.getString("DeleteFlowAction.ProgressIndicator.Message.txt");
      String titleText =
         m_bundle.getString("DeleteFlowAction.ProgressIndicator.Title.txt");
      ProgressIndicator request =
         new ProgressIndicator(frame, messageText, titleText);
      // The progress cancel dialog appears only after this delay, so quick deletions may never
      // show it.
      request.setDelayBeforeProgressCancelDialog(100);
      CRunnable_deleteFlows doDeletes = new CRunnable_deleteFlows(frame, unscheduledFlows, scheduledFlows, request);
      request.execute(doDeletes);
      
      // Only an action built from a flow node whose parent is the root refreshes the flow list. An
      // action built from a list leaves the tree unchanged.
      if (m_node != null && m_node.getParent() instanceof RootNode)
      {
         RootNode rootNode = (RootNode) m_node.getParent();
         rootNode.refreshFlows();
      }
   }

   /**
    * This class deletes flows possibly asynchronously.
    */
   private class CRunnable_deleteFlows implements Runnable
   {
      Frame mc_frame;
      List<ServerFlowInfo> mc_unscheduledFlows;
      List<ServerFlowInfo> mc_scheduledFlows;
      ProgressIndicator mc_parent;

      public CRunnable_deleteFlows(Frame frame,
                                   List<ServerFlowInfo> unscheduledFlows,
                                   List<ServerFlowInfo> scheduledFlows,
                                   ProgressIndicator parent)
      {
         mc_frame = frame;
         mc_unscheduledFlows = unscheduledFlows;
         mc_scheduledFlows = scheduledFlows;
         mc_parent = parent;
      }

      /**
       * Deletes the unsubmitted flows first, then the submitted ones. A failure is reported in a
       * dialog and the loop moves on to the next flow.
       */
      public void run()
      {
         String message;
         Iterator<ServerFlowInfo> i = mc_unscheduledFlows.iterator();
         while (i.hasNext()) {
            int success;
            ServerFlowInfo flow = i.next();
            try {
               // Errors while updating the progress text are ignored, so they cannot stop a
               // deletion.
               mc_parent.setMessage(
                  m_bundle.messageString("DeleteFlowAction.ProgressIndicator.Message.fmt",
                                         flow.getName()));
            } catch (Exception e) {
               // ignore
            }
            // Only NOT_REMOVED_FROM_METADATA is reported. Every other code passes silently.
            success = m_schmgr.deleteUnscheduledFlow(flow);
            switch (success) {
               // deletion failed
               case ScheduleManager.NOT_REMOVED_FROM_METADATA:
                  message = m_bundle.messageString("DeleteFlowAction.UnableToDelete.fmt",
                                                   flow.getName());
                  MessageUtil.displayMessage(
                     mc_frame,
                     message,
                     m_bundle.getString("DeleteFlowAction.Title.txt"),
                     JOptionPane.ERROR_MESSAGE);
                  break;
               default:
                  break;
            }
         }

         i = mc_scheduledFlows.iterator();
         while (i.hasNext()) {
            int success;
            message = null;
            ServerFlowInfo flow = i.next();
            try {
               mc_parent.setMessage(
                  m_bundle.messageString("DeleteFlowAction.ProgressIndicator.Message.fmt",
                                         flow.getName()));
            } catch (Exception e) {
               // ignore
            }
            success = m_schmgr.deleteScheduledFlow(flow);
            switch (success) {
               // the flow could not be removed from the scheduling server
               case ScheduleManager.NOT_REMOVED_FROM_SCHEDULER:
                  // If a flow could not be removed from the scheduler, metadata deletion is still
                  // tried. One flow can therefore produce two error dialogs.
                  message =
                     m_bundle.messageString("DeleteFlowAction.UnableToRemoveFromScheduler.fmt",
                                            flow.getName());
                  MessageUtil.displayMessage(
                     mc_frame,
                     message,
                     m_bundle.getString("DeleteFlowAction.Title.txt"),
                     JOptionPane.ERROR_MESSAGE);
                  if (!m_schmgr.deleteFlowFromMetadata(flow)) {
                     message = m_bundle.messageString(
                        "DeleteFlowAction.UnableToDelete.fmt",
                        flow.getName());
                     MessageUtil.displayMessage(
                        mc_frame, message,
                        m_bundle.getString("DeleteFlowAction.Title.txt"),
                        JOptionPane.ERROR_MESSAGE);
                  }
                  break;
               // deletion failed
               case ScheduleManager.NOT_REMOVED_FROM_METADATA:
                  message = m_bundle.messageString(
                     "DeleteFlowAction.UnableToDelete.fmt",
                     flow.getName());
                  MessageUtil.displayMessage(
                     mc_frame, message,
                     m_bundle.getString("DeleteFlowAction.Title.txt"),
                     JOptionPane.ERROR_MESSAGE);
                  break;
               default:
                  break;
            }
         }
      }
   }


   /**
    * This is a panel that shows the user a message and asks them for
    * confirmation. It contains a checkbox to optionally allow the user
    * to not be bothered about that confirmation message again.
    */
   private class ConfirmationCheckboxPanel extends StandardPanel
   {
		private static final long serialVersionUID = 1L;
		
      /**
       * Stays null when no checkbox text was given, and checkboxSelected() then returns false.
       */
      private JCheckBox m_checkbox = null;

      public ConfirmationCheckboxPanel(String text, String checkbox)
      {
         __layoutWidgets(text, checkbox);
      }

      /**
       * Left empty because the panel keeps no settings.
       */
      public void saveSettingsAndCleanUp()
      {
      }

      public boolean checkboxSelected()
      {
         return (m_checkbox != null)
                ? m_checkbox.isSelected()
                : false;
      }

      /**
       * The label goes in row 0 and the optional checkbox in row 1, each with 12-pixel top and
       * left insets.
       */
      private void __layoutWidgets(String text, String checkbox)
      {
         GridBagConstraints gbc;

         JLabel label = new JLabel(text);

         GridBagLayout gridBagLayout = new GridBagLayout();
         setLayout(gridBagLayout);

         int gridy = 0;
         gbc = new GridBagConstraints();
         gbc.gridx = 0;
         gbc.gridy = gridy;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.fill   = GridBagConstraints.HORIZONTAL;
         gbc.insets = new Insets(12,
                                 12,
                                 0 /* no bottom */,
                                 0 /* no right */);

         gridBagLayout.setConstraints(label, gbc);
         add(label);

         // A checkbox is added only when text is given. The last or only flow's prompt gets none.
         if (checkbox != null)
         {
            m_checkbox = new JCheckBox(checkbox);
            gridy++;
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = gridy;
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill   = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(12,
                                    12,
                                    0 /* no bottom */,
                                    0 /* no right */);
            gridBagLayout.setConstraints(m_checkbox, gbc);
            add(m_checkbox);
         }
      }
   }
}
