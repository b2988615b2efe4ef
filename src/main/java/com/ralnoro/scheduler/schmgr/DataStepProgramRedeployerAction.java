/*
 * Swing action that redeploys one or more data step program jobs. One constructor wraps a single
 * job into an array and records its tree node. The other takes an array of jobs directly and has
 * no node. When the action runs, one job goes through redeploy(info, jinfo, null), and its parent
 * flow or the root's flows are refreshed if the job's name changed. Several jobs are filtered to
 * JobInfo entries and passed together to redeploy(list, null). Items whose job info is not a
 * JobInfo are reported with a warning.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

/**
 * Redeploys SAS data step program jobs.
 */
public class DataStepProgramRedeployerAction
extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	
   /**
    * Resource Bundle - Contains locale-specific text.
    */
   private static final PluginResourceBundle m_bundle =
      new PluginResourceBundle(DataStepProgramRedeployerAction.class);
 
   private ScheduleManager m_schmgr;  
   /**
    * Set only by the single-job constructor. It is null when the action was built from an array,
    * which sends the refresh to the root node.
    */
   private JobNode m_node;
   /**
    * Every element is cast to ServerJobInfo in actionPerformed.
    */
   private Object[] m_elementList;

   /**
    * Constructs a <code>DataStepProgramRedeployerAction</code> object.
    *
    * @param info            the job to redeploy.
    * @param plugin          a reference to the plug-in object.
    * @param node            the tree node of the job.
    */
   public DataStepProgramRedeployerAction(ServerJobInfo info,
                                          ScheduleManager plugin,
                                          JobNode node)
   {
      // Delegates to the array constructor so the label, icon and tooltip are set in one place.
      // m_node is assigned afterwards because that constructor does not take it.
      this( makeSingleIntoList(info), plugin );
      m_node = node;
   }

   /**
    * Must be static because it is called in the argument of this(...), before the instance exists.
    */
   private static Object[] makeSingleIntoList(ServerJobInfo info)
   {
      Object[] elementList = new Object[1];
      elementList[0] = info;
      return elementList;
   }

   public DataStepProgramRedeployerAction(Object[] joblist, ScheduleManager plugin)
   {
      m_elementList = joblist;

      m_schmgr = plugin;

      String nameText = m_bundle.getString("DataStepProgramRedeployerAction.Name.txt");

      putValue(Action.NAME,
               Util.getLabelWithoutMnemonic(nameText));

      putValue(Action.MNEMONIC_KEY,
               Util.getDisplayedMnemonic(nameText));

      putValue(Action.SMALL_ICON,
               IconUtil.getIcon(IconUtil.ACTION_DeployJob));

      putValue(Action.SHORT_DESCRIPTION,
               m_bundle.getString("DataStepProgramRedeployerAction.Description.txt"));
   }

   public void dispose() {
      m_elementList=null;
      m_schmgr=null;
      m_node=null;
   }
   
   /**
    * Redeploys the selected jobs.
    *
    * @param ae a reference to the <code>ActionEvent</code> object.
    */
   public void actionPerformed(ActionEvent ae) {
      // The frame is fetched on each call, not cached, and it carries the wait cursor for the
      // whole action.
      Frame frame = m_schmgr.getMainFrame();
      frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      try{
         // The early return skips the reset at the end of the method, so the cursor is reset here.
         if (m_elementList.length <= 0) {
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
         }
         if (m_elementList.length == 1) {
             ServerJobInfo info =
               (ServerJobInfo) m_elementList[0];  
             DisplayInfo jinfo = info.getJobInfo();                                                                      
             if (jinfo instanceof JobInfo) {
               // 1: the job was added to the metadata
               if (m_schmgr.redeploy(info,jinfo,null) == 1) {
                  // refresh the parent flow when the job's name has changed
                  String name = info.getName();
                  // Compares the job's own name with the name held by its ServerJobInfo. For
                  // example, "Load" against "LoadDaily" is non-zero, so the tree is refreshed.
                  if (info.getJFJob().getName().compareTo(name) != 0) {
                     // With no node, or a parent that is not a FlowNode, the whole flow list under
                     // the root is refreshed instead.
                     TreeNode parent = (m_node == null) ? null : m_node.getParent();
                     if (parent instanceof FlowNode) {
                        ((FlowNode)parent).refresh();
                     } else {
                        ((RootNode)m_schmgr.getRootNode()).refreshFlows();
                     }
                  }                  
             }
             } else {
                MessageUtil.displayMessage(frame,
                                           m_bundle.messageString(
                                              "DataStepProgramRedeployerAction.ErrorMsg.UnableToExecute.fmt",
                                               jinfo.getName()),
                                           m_bundle.getString("DataStepProgramRedeployerAction.Title.txt"),
                                           JOptionPane.WARNING_MESSAGE, -1);
            }
         } else if (m_elementList.length > 1) {
            // Collects only the entries whose job info is a JobInfo. Each other entry gets its own
            // warning dialog, and the loop goes on.
            List<DisplayInfo> djobs = new ArrayList<DisplayInfo>();
            for (int x=0; x<m_elementList.length; x++) {
               ServerJobInfo info =
                  (ServerJobInfo) m_elementList[x];
               DisplayInfo jinfo = info.getJobInfo();
               if (jinfo instanceof JobInfo) {
                  djobs.add(jinfo);
               } else {
                  MessageUtil.displayMessage(frame,
                                             m_bundle.messageString(
                                                 "DataStepProgramRedeployerAction.ErrorMsg.UnableToExecute.fmt",
                                                 jinfo.getName()),
                                             m_bundle.getString("DataStepProgramRedeployerAction.Title.txt"),
                                             JOptionPane.WARNING_MESSAGE, -1);
               }
            }
            // Called even when no entry qualified. The result is not checked, and no tree refresh
            // follows in this path.
            m_schmgr.redeploy(djobs, null);            
         } else {
           MessageUtil.displayMessage(frame,
                                      m_bundle.messageString(
                                         "DataStepProgramRedeployerAction.ErrorMsg.UnableToExecute.fmt",
                                         ""),
                                      m_bundle.getString("DataStepProgramRedeployerAction.Title.txt"),
                                      JOptionPane.WARNING_MESSAGE, -1);
         }
      } catch (SchedulerException se) {
         // SchedulerException shows its own message as an error. Any other exception is printed
         // and shown as a warning, using the same toString() fallback as the deployer action.
         MessageUtil.displayMessage(frame,
                                    se.getMessage(),
                                    m_bundle.getString("DataStepProgramRedeployerAction.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE, -1);
      } catch (Exception ex) {
         ex.printStackTrace();
         String message = ex.getLocalizedMessage();
         if(message == null || message.length() == 0)
            message = ex.toString();
         MessageUtil.displayMessage( frame,
               m_bundle.messageString(
                  "DataStepProgramRedeployerAction.ErrorMsg.UnableToExecute.fmt",
                  message),
                  m_bundle.getString("DataStepProgramRedeployerAction.Title.txt"),
                  JOptionPane.WARNING_MESSAGE, -1);
      }

      frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }
}
