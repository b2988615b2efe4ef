/*
 * Shows a scheduler flow as an editable diagram inside the console: it builds a FlowPFDView panel
 * for one ServerFlowInfo and wraps it in a PFDScrollView. The panel is built lazily by
 * getComponent, or by the toolbar, context-menu and keyboard methods that call it, and then
 * reports user actions back through the private listener classes. Those listeners turn diagram
 * events into ScheduleManager calls, dialogs and node refreshes. The instance shares m_flow,
 * m_node, m_pfdPanel and m_schmgr with every listener. refresh, resetView and updateFlowList
 * dereference m_pfdPanel without a check, so getComponent must have run first.
 * saveSettingsAndCleanUp, reached from the close and delete listeners, ends the instance's use.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.graphics.components.pfd.PFDScrollView;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.pfd.File;
import com.ralnoro.scheduler.pfd.FlowEventActionListener;
import com.ralnoro.scheduler.pfd.FlowPFDView;
import com.ralnoro.scheduler.pfd.Job;
import com.ralnoro.scheduler.pfd.Subflow;
import com.ralnoro.scheduler.pfd.Time;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.JobPropertiesPanel;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class FlowPFDScrollView implements CustomViewInterface {

    /**
     * Shared by all instances; supplies the localized titles and messages looked up under
     * "FlowPFDScrollView." keys.
     */
    private static final PluginResourceBundle m_bundle =
                        new PluginResourceBundle(FlowPFDScrollView.class);

    /**
     * Console tree node that shows this view; transient, so it is skipped by Java serialization.
     */
    private transient FlowNode m_node;
    private ServerFlowInfo m_flow;
    /**
     * Diagram panel, built once in getComponent; null before the first build and again after
     * saveSettingsAndCleanUp.
     */
    private FlowPFDView m_pfdPanel;
    private PFDScrollView m_view;
    private ScheduleManager m_schmgr;
    
    /**
     * Static, so one lock covers panel construction for every instance of this class, not just
     * this one.
     */
    private static Object critsect = new Object();

    /**
     * Only stores its arguments; no Swing component is built until getComponent is first called.
     */
    public FlowPFDScrollView(ServerFlowInfo flow, ScheduleManager plugin, FlowNode node)
    {
        m_flow = flow;
        m_node = node;
        m_schmgr = plugin;

    }
    /**
     * Reloads the diagram from the flow's current info, then re-reads the job and subflow lists. A
     * SchedulerException is shown to the user as a warning dialog rather than thrown to the
     * caller.
     */
    public void refresh() {
        try
        {
            m_pfdPanel.refresh(m_flow.getInfo());
            updateFlowList();
        }
        catch(SchedulerException e)
        {
            MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                 e.getLocalizedMessage(), m_bundle.getString("FlowPFDScrollView.Title.txt"), JOptionPane.WARNING_MESSAGE);

        }
    }

    /**
     * m_schmgr is kept, but the node, flow, panel and view references are dropped. The panel is
     * dereferenced before it is set to null, so this can run only once per built instance.
     */
    public void saveSettingsAndCleanUp()
    {
        m_node = null;
        m_flow= null;
        m_pfdPanel.saveSettingsAndCleanUp();
        m_pfdPanel = null;
        m_view = null;
    }

    /**
     * The null test sits outside the lock and getComponent repeats it inside its own block on the
     * same monitor; Java monitors are reentrant, so the nested synchronized does not deadlock.
     */
    public List getToolBarActions()
    {
        if(m_pfdPanel == null)
        {
           synchronized(critsect)
           {
             getComponent();
           }
        }
        return m_pfdPanel.getToolBarActions();
    }

    public List getContextMenuActions()
    {
        if(m_pfdPanel == null)
        {
           synchronized(critsect)
           {
             getComponent();
           }
        }
        return m_pfdPanel.getContextMenuActions();
    }

    public NodeInterface getNode() {
        return m_node;
    }

    public void setNode(FlowNode node) {
        m_node = node;
    }
    /**
     * Ensures the panel exists, then switches its keyboard handling off and back on, in that
     * order, so it always ends enabled.
     */
    public void resetPFDKeyboard()
    {
           if(m_pfdPanel == null)
            {
               synchronized(critsect)
               {
                 getComponent();
               }
            }
           m_pfdPanel.setKeyboardEnabled(false);
           m_pfdPanel.setKeyboardEnabled(true);
    }
    /**
     * Removes from the diagram every Job or Subflow whose name is no longer among the flow's job
     * names; other diagram objects are not touched. Example: if the flow lists A and B, and the
     * diagram holds Job A, Job C and Subflow S, then C and S are removed and A stays.
     */
    public void resetView()
    {
       List flowjoblist = m_flow.getJobNames();
       List nodes = m_pfdPanel.getJobs();
       for(Iterator it2 = nodes.iterator(); it2.hasNext();)
       {
                Object obj = it2.next();
                if(obj instanceof Job)
                {
                   Job job = (Job) obj;
                   // Matching is by name through List.contains, so it relies on equals of the name
                   // values.
                   if(!flowjoblist.contains(job.getInfo().getName()))
                   {
                       m_pfdPanel.removeJob( job);
                   }                    
                }
                else if( obj instanceof Subflow)
                {
                     Subflow sflow = (Subflow) obj;
                    if(!flowjoblist.contains( sflow.getInfo().getName()))
                    {
                        m_pfdPanel.removeJob( sflow);
                    }
                }
       }
    }
    /**
     * Shows the wait cursor on the main frame while it re-fetches the flow's jobs and subflows and
     * hands both lists to the panel.
     */
    public void updateFlowList()
    {
       m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       List flowjoblist = m_flow.getJobNames();
       List list = m_schmgr.getJobAndSubflowLists(m_flow.getId(), flowjoblist, false);
       // getJobAndSubflowLists returns a pair: index 0 holds the jobs and index 1 the subflows.
       List jobs = (List) list.get(0);
       List subflows = (List) list.get(1);
       m_pfdPanel.updateLists(jobs, subflows);
       m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    /**
     * Builds the view once and returns the same PFDScrollView on every later call. The panel
     * itself is built under the shared lock from the flow's job names, split into job and subflow
     * lists.
     */
    public Component getComponent() {
        java.util.List flowjoblist;
        java.util.List joblist;
        java.util.List flowlist;
        java.util.List list;
        if(m_view == null)
        {
            if(m_pfdPanel == null)
            {
                synchronized(critsect)
                {
                   flowjoblist =  m_flow.getJobNames();
                   list = m_schmgr.getJobAndSubflowLists(m_flow.getId(), flowjoblist, false);
                   joblist = (java.util.List) list.get(0);
                   flowlist = (java.util.List) list.get(1);
                   // Only a flow with a scheduler gets the job-properties, time-event and
                   // file-event listeners; otherwise the panel receives just the schedule, save,
                   // close and delete listeners.
                   if( m_flow.hasScheduler())
                   {
                       m_pfdPanel = new FlowPFDView(m_schmgr.getMainFrame(), m_flow.getInfo(), joblist, flowlist,
                                                   new myScheduleListener(),
                                                   new mySaveListener(),
                                                   new myCloseListener(),
                                                   new myDeleteListener(),
                                                   new myJobPropertiesListener(),
                                                   new myTimeEventListener(),
                                                   new myTimePropertiesListener(),
                                                   new myFileEventListener(),
                                                   new myFilePropertiesListener());
                   }
                   else
                   {
                        m_pfdPanel = new FlowPFDView(m_schmgr.getMainFrame(), m_flow.getInfo(), joblist, flowlist,
                                                   new myScheduleListener(),
                                                   new mySaveListener(),
                                                   new myCloseListener(),
                                                   new myDeleteListener());
                   }

                   // The flow-properties and circular-check listeners are attached in both
                   // branches, after the panel exists.
                   m_pfdPanel.setFlowPropertyListener(new myFlowPropertiesListener());
                   m_pfdPanel.setCircularListener(new myCircularcheckListener());
                }
            }
            // This wrapping happens outside the lock and runs whenever m_view is null, even if
            // m_pfdPanel was already built by a toolbar or menu call.
            m_view = new PFDScrollView(m_pfdPanel);


        }
        return m_view;
    }

    /**
     * The event source is the diagram's FlowInfo. It is wrapped in a fresh ServerFlowInfo with the
     * manager's server utilities and handed to ScheduleFlowAction, which is invoked with a null
     * event. The finally block restores the cursor even if scheduling throws.
     */
    private class myScheduleListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                FlowInfo finfo = (FlowInfo) ae.getSource();
                ServerFlowInfo  info=new ServerFlowInfo(finfo, m_schmgr.getServerUtilities(), m_schmgr);
                ScheduleFlowAction action = new ScheduleFlowAction(info, m_schmgr, m_node);
                action.actionPerformed(null);
            }
            finally
            {
                m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
         }
    }
    /**
     * Detaches the view from the node first, then runs DeleteFlowAction, and only then cleans up.
     */
    private class myDeleteListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                m_node.setCustomView(null);
                FlowInfo finfo = (FlowInfo) ae.getSource();
                ServerFlowInfo  info=new ServerFlowInfo(finfo, m_schmgr.getServerUtilities(), m_schmgr);
                DeleteFlowAction action = new DeleteFlowAction(info, m_schmgr, m_node);
                action.actionPerformed(null);
                // Must come last because it nulls m_node, which DeleteFlowAction received above.
                saveSettingsAndCleanUp();

            }
            finally
            {
                m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
         }
    }
    /**
     * Writes the edited FlowInfo back through m_flow.resetInfo. When the write succeeds, the node
     * is refreshed and the panel's dirty flag is cleared.
     */
    private class mySaveListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                FlowInfo info = (FlowInfo) ae.getSource();
                try
                {
                    if (m_flow.resetInfo(info))
                    {
                        m_schmgr.refreshNodeFromInfo(m_node, info);
                        m_pfdPanel.clearDirty();
                    }
                    else
                    {
                        MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                            m_bundle.messageString("FlowPFDScrollView.CannotSaveFlowToMetadata.fmt",new SecurityException()),
                            m_bundle.getString("FlowPFDScrollView.Title.txt"), JOptionPane.ERROR_MESSAGE);
                        // After a failed write, the node is refreshed from the edited info when
                        // the RecoverOnMetadataWriteFailure system property is unset. When it is
                        // set to any value, the panel is only marked dirty, so the edits still
                        // count as unsaved.
                        if(System.getProperty("sas.sch.RecoverOnMetadataWriteFailure") == null)
                            m_schmgr.refreshNodeFromInfo(m_node, info);
                        else
                            m_pfdPanel.markDirty();
                    }
                }
                catch (SchedulerException ex)
                {
                    MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                        m_bundle.messageString("FlowPFDScrollView.CannotSaveFlowToMetadata.fmt",ex),
                        m_bundle.getString("FlowPFDScrollView.Title.txt"), JOptionPane.ERROR_MESSAGE);
                }
            }
            finally
            {
                m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
         }
    }
    /**
     * Acts only when the event comes from this instance's own panel; a close event from any other
     * panel is ignored.
     */
    private class myCloseListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                FlowPFDView panel = (FlowPFDView)ae.getSource();
                if (m_pfdPanel.equals(panel))
                {
                    // The view is detached and the node refreshed before cleanup nulls m_node.
                    m_node.setCustomView(null);
                    m_node.refresh();
                    saveSettingsAndCleanUp();
                }

             }
             finally
             {
                m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
             }
        }

    }
    /**
     * Opens the properties for a job, whose event source is either a diagram Job or a bare
     * JobInfo. For any other source, info stays null and the title stays empty. Advanced
     * properties are shown only when the flow has a scheduler and a connection check passes;
     * otherwise the job is edited locally.
     */
    private class myJobPropertiesListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                int rc = 0;
                String title="";
                com.ralnoro.scheduler.pfd.Job node = null;
                com.ralnoro.scheduler.model.JobInfo info = null;
                Object obj = ae.getSource();
                if(obj instanceof com.ralnoro.scheduler.pfd.Job )
                {
                    node = (Job) obj;
                    info = node.getInfo();
                    title = info.getName();
                }
                else if( obj instanceof JobInfo)
                {
                    info = (JobInfo) obj;
                    title = info.getName();
                }
                 if( m_flow.getInfo().getScheduler() != null)
                 {
                    if(m_schmgr.checkSchedulerConnectionForProperties(m_flow))
                    {
                        SchedulerServerInfo scheduler = m_flow.getInfo().getScheduler();
                        rc =  m_schmgr.showJobAdvanceProperties(title, info, m_flow, scheduler);
                        // A return code of 1 from the advanced dialog leads to a title update,
                        // which applies only when a diagram Job is present. The title changes only
                        // if it differs from the name JobEventInfo.genName builds from the edited
                        // info.
                        if(rc == 1 && node != null)
                        {
                             String namestr = node.getTitleText();
                            if (!namestr.equals(JobEventInfo.genName(info))) {
                            node.setTitleText(JobEventInfo.genName(info));
                    }
                        }
                    }
                    else
                    {
                        // When the scheduler cannot be reached, the user is warned and then gets
                        // the same local editing as a flow with no scheduler.
                        MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                             m_bundle.getString("FlowPFDScrollView.CannotConnectToScheduler.txt"),
                             m_bundle.getString("FlowPFDScrollView.Title.txt"), JOptionPane.WARNING_MESSAGE);
                        if(node != null)
                        {
                            // The listener is removed while the node runs customize on the panel
                            // and is put back afterwards.
                            node.setPropertiesListener(null);
                            node.customize(m_pfdPanel);
                            node.setPropertiesListener(this);
                        }
                        else if( info != null)
                        {
                            // The manager's command line, when not null, replaces the one in the
                            // info before the modal JobPropertiesPanel dialog opens.
                            String cmd=m_schmgr.getJobCommandline(info);
                            if (cmd !=null)
                            {
                                info.setCommandLine(cmd);
                            }
                            JobPropertiesPanel panel = new JobPropertiesPanel(info);
                            StandardDialog dlg = new StandardDialog(m_schmgr.getMainFrame(), title, true);
                            dlg.setMainPanel(panel);
                            dlg.setHelpProduct("scheduler");
                            dlg.setHelpTopic("window_job_properties");
                            dlg.makeVisible();
                        }

                    }
                 }
                 else
                 {
                    if(node != null)
                    {
                        node.setPropertiesListener(null);
                        node.customize(m_pfdPanel);
                        node.setPropertiesListener(this);
                    }
                    else if( info != null)
                    {
                                String cmd=m_schmgr.getJobCommandline(info);
                                if (cmd !=null)
                                {
                                    info.setCommandLine(cmd);
                                }
                                JobPropertiesPanel panel = new JobPropertiesPanel(info);
                                StandardDialog dlg = new StandardDialog(m_schmgr.getMainFrame(), title, true);
                                dlg.setMainPanel(panel);
                                dlg.setHelpProduct("scheduler");
                                dlg.setHelpTopic("window_job_properties");
                                dlg.makeVisible();

                    }

                 }

            }
            finally
            {
                m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
         }
    }
    /**
     * Handles a new time event. The dialog result is kept in returnValue so that callers can read
     * it through getReturnValue after actionPerformed.
     */
    private class myTimeEventListener implements FlowEventActionListener {
        private int returnValue;


        public int getReturnValue() {
            return returnValue;
        }

        public void actionPerformed(ActionEvent ae)
        {
            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            Time node = (Time) ae.getSource();
            TimeEventInfo info = node.getInfo();
            String title = m_bundle.getString("FlowPFDScrollView.NewTimeEvent.Title.txt");

            SchedulerServerInfo scheduler = m_flow.getInfo().getScheduler();
            // Without a scheduler, no dialog is shown and returnValue keeps its previous value,
            // which is 0 before the first call.
            if (scheduler != null) {
                if (m_schmgr.checkSchedulerConnectionForFlowEvents(m_flow)) {
                    try {

                        // The flow's scheduler is stored in the event info before the dialog
                        // opens; the edit listener below does not do this.
                        info.setScheduler(scheduler);
                        returnValue = m_schmgr.showTimeEvent(title, info, scheduler);
                        // A result of 1 stores the edited info on the node with setInfo.
                        if (returnValue == 1 && node != null) {
                            node.setInfo(info);
                        }
                    } catch (SchedulerException se) {
                        MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                se.getLocalizedMessage(),
                                m_bundle.getString("FlowPFDScrollView.Title.txt"),
                                       JOptionPane.ERROR_MESSAGE, -1);
                    }
                } else {
                    MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                            m_bundle.getString("FlowPFDScrollView.CannotConnectToScheduler.txt"),
                            m_bundle.getString("FlowPFDScrollView.Title.txt"),
                            JOptionPane.ERROR_MESSAGE, -1);

                }
            }
            // The cursor is restored here rather than in a finally block, so this step runs only
            // if the code above completes normally.
            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Edits an existing time event. It follows the same scheduler and connection checks as the
     * new-event listener, but applies the result with updateInfo and does not keep the return
     * code.
     */
    private class myTimePropertiesListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            Time node = (Time)ae.getSource();
            TimeEventInfo info = node.getInfo();
            String title = m_bundle.getString("FlowPFDScrollView.EditTimeEvent.Title.txt");

            SchedulerServerInfo scheduler = m_flow.getInfo().getScheduler();
            if (scheduler != null) {
                if (m_schmgr.checkSchedulerConnectionForFlowEvents(m_flow)) {
                    try {
                        int rc = m_schmgr.showTimeEvent(title, info, scheduler);
                        if (rc == 1 && node != null) {
                                    node.updateInfo(info);
                        }
                    } catch (SchedulerException se) {
                        MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                se.getLocalizedMessage(),
                                m_bundle.getString("FlowPFDScrollView.Title.txt"),
                                JOptionPane.ERROR_MESSAGE, -1);
                    }
                } else {
                    MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                            m_bundle.getString("FlowPFDScrollView.CannotConnectToScheduler.txt"),
                            m_bundle.getString("FlowPFDScrollView.Title.txt"),
                            JOptionPane.ERROR_MESSAGE, -1);

                }
            }
            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * The file-event counterpart of myTimeEventListener. It keeps the dialog result for
     * getReturnValue, and a result of 1 stores the info on the node with setInfo.
     */
    private class myFileEventListener implements FlowEventActionListener {

        private int returnValue;


        public int getReturnValue() {
            return returnValue;
        }

        public void actionPerformed(ActionEvent ae)
        {
            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            File node = (File) ae.getSource();
            FileEventInfo info = node.getInfo();
            String title = m_bundle.getString("FlowPFDScrollView.NewFileEvent.Title.txt");

            SchedulerServerInfo scheduler = m_flow.getInfo().getScheduler();
            if (scheduler != null) {
                if (m_schmgr.checkSchedulerConnectionForFlowEvents(m_flow)) {
                    try {

                        // showFileEvent takes no scheduler argument, and the info is not given a
                        // scheduler before the dialog.
                        returnValue = m_schmgr.showFileEvent(title, info);
                        if (returnValue == 1 && node != null) {
                            node.setInfo(info);
                        }
                    } catch (SchedulerException se) {
                        MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                se.getLocalizedMessage(),
                                m_bundle.getString("FlowPFDScrollView.Title.txt"),
                                JOptionPane.ERROR_MESSAGE, -1);
                    }
                } else {
                    MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                            m_bundle.getString("FlowPFDScrollView.CannotConnectToScheduler.txt"),
                            m_bundle.getString("FlowPFDScrollView.Title.txt"),
                            JOptionPane.ERROR_MESSAGE, -1);
                }
            }

            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Edits an existing file event; a result of 1 applies the edited info with updateInfo.
     */
    private class myFilePropertiesListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            File node = (File)ae.getSource();
            FileEventInfo info = node.getInfo();
            String title = m_bundle.getString("FlowPFDScrollView.EditFileEvent.Title.txt");

            SchedulerServerInfo scheduler = m_flow.getInfo().getScheduler();
            if (scheduler != null) {
                if (m_schmgr.checkSchedulerConnectionForFlowEvents(m_flow)) {
                    try {

                        int rc = m_schmgr.showFileEvent(title, info);
                        if (rc == 1 && node != null) {
                                    node.updateInfo(info);
                        }
                    } catch (SchedulerException se) {
                        MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                se.getLocalizedMessage(),
                                m_bundle.getString("FlowPFDScrollView.Title.txt"),
                                JOptionPane.ERROR_MESSAGE, -1);
                    }
                } else {
                    MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                            m_bundle.getString("FlowPFDScrollView.CannotConnectToScheduler.txt"),
                            m_bundle.getString("FlowPFDScrollView.Title.txt"),
                            JOptionPane.ERROR_MESSAGE, -1);

                }
            }
            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    /**
     * Runs PropertyAction for the node with a synthetic ActionEvent whose source is m_flow. If the
     * action reports changes, the diagram is marked dirty.
     */
    private class myFlowPropertiesListener implements ActionListener
    {
         public void actionPerformed(ActionEvent ae)
         {
            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            PropertyAction prop= new PropertyAction(m_node, m_schmgr, false);
            prop.actionPerformed(new ActionEvent(m_flow,ActionEvent.ACTION_PERFORMED,null));
            // m_pfdPanel is checked because it is null once the view has been cleaned up.
            if (m_pfdPanel != null && prop.isDirty())
                m_pfdPanel.markDirty();
            m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         }
    }
    /**
     * The event source is the flow's FlowInfo, and the action command carries the id handed to
     * checkCircularDependencies.
     */
    private class myCircularcheckListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            FlowInfo flow = (FlowInfo)ae.getSource();
            String id = ae.getActionCommand();
            try
            {
                m_schmgr.checkCircularDependencies(flow, id);
            }
            catch(SchedulerException ex)
            {
                // failures of the circular dependency check are ignored
            }
        }
    }

    /**
     * Plugin change events have no effect on this view.
     */
    public void pluginChange(PluginChangeEvent evt) {
    }

}
