/*
 * Represents one flow in the console navigation tree and builds, on first use, a child JobNode for
 * each job or subflow the flow reports. Three structures are kept in step at the same index: the
 * child node vector, the vector of job or subflow info objects given to the jobs table model, and
 * the superclass tree children. Each add or remove fires a plugin change event on the schedule
 * manager so that views can follow. Expansion, leaf tests, child counts, the list view and
 * property tabs all start population when it has not yet happened, either on the calling thread or
 * under a progress indicator. Context-menu and toolbar actions are built once, and their enabled
 * state is recomputed from the flow's errors and submission state whenever they are requested or
 * the node is refreshed. The property-tab path also registers a metadata listener, once, which
 * handles renames of a flow that is already submitted.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.filter.visuals.FilterTableView;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.ConsoleTree;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.MdEvent;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.oma.DeployedFlow;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobColumnSelectorModel;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.model.JobsTableModel;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesAttributesTab;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesDefaultJobAttributesTab;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesDependenciesTab;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesGeneralTab;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerInfoInterface;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.server.ServerUtilities;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.workspace.Workspace;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Navigation tree node representing a flow and its job nodes.
 */
public class FlowNode extends AbstractNode implements ElementInterface,
        ServerInfoInterface {
    /**
     * Source of every title and message this node shows, all looked up by keys starting with
     * "FlowNode.".
     */
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(
            FlowNode.class);

    /**
     * Always this node; set in the constructor and used by population and refresh to add children.
     */
    private FlowNode m_node;
    /**
     * Child JobNode objects in display order; null until the first population, which is how
     * hasInitialized and getCurrentChildCount tell an unexpanded node.
     */
    private Vector m_jobNodeList;
    /**
     * Job or subflow info objects at the same index as their node in m_jobNodeList; every add and
     * remove touches both vectors so the indexes stay aligned.
     */
    private Vector m_schMgrInfoList;

    private ScheduleManager m_schmgr;
    /**
     * Built lazily by getListViewData; refresh sets it back to null when it clears existing
     * children, so the next request builds a new one.
     */
    private JobsTableModel m_tableModel = null;
    private ServerFlowInfo m_info = null;
    /**
     * Grouping value passed to getListOfJobs; this class only reads it.
     */
    private int m_jobGrouping = 0;
    /**
     * When this is a FlowPFDScrollView, its toolbar and context-menu actions replace this node's
     * own.
     */
    private CustomViewInterface m_pane = null;
    private ScheduleFlowAction m_sfa = null;
    private UnScheduleFlowAction m_usfa = null;
    /**
     * Built once in the constructor; the same list is returned on each request, with only the
     * enabled state of the schedule and unschedule actions updated.
     */
    private ArrayList<AbstractAction> m_actionList = null;
    /**
     * Set when the user declines to unschedule after a rename. While it is non-null, the metadata
     * listener resets any JFJob event source back to this name. It is cleared when the user
     * accepts the rename.
     */
    private String m_oldname = null;
    /**
     * Becomes true only after the metadata listener is registered, so that getPropertyTabs adds
     * the listener just once.
     */
    private boolean m_listening = false;

    /**
     * Creates a new instance.
     * 
     * @param pInterface the plugin navigation interface, or the 
     * parent node.
     * @param name the flow name;
     * @param flow the corresponding {@link ServerFlowInfo} object.
     */
    public FlowNode(PluginNavigationInterface pInterface, String name,
            ServerFlowInfo flow) {
        super(pInterface, name);

        // The navigation interface must be a ScheduleManager, otherwise this cast throws
        // ClassCastException.
        m_schmgr = (ScheduleManager) pInterface;
        m_info = flow;
        // Null lists mark the node as not yet populated; the first call that needs children fills
        // them.
        m_jobNodeList = null;
        m_schMgrInfoList = null;
        m_node = this;

        // Pre-populate Context Menu Actions
        m_sfa = new ScheduleFlowAction(flow, m_schmgr, this);
        // The schedule and unschedule actions are kept in fields because their enabled state is
        // recomputed later; the other actions are created inside buildContextMenuActions and never
        // touched again.
        m_usfa = new UnScheduleFlowAction(flow, m_schmgr, this);
        m_actionList = buildContextMenuActions(flow, m_schmgr, this, m_sfa,
                m_usfa);
    }

    /* ElementInterface implementation */
    /**
     * {@inheritDoc}
     */
    public CustomViewInterface getCustomView() {
        // getListViewData runs first so that m_tableModel is non-null before it is handed to
        // FilterTableView.
        if (m_pane == null) {
            getListViewData();
            m_pane = new FilterTableView(m_schmgr.getWorkspaceFile(), this,
                    m_tableModel, m_schmgr.getDefaultJobsRule());
        }
        return m_pane;
    }

    /**
     * {@inheritDoc}
     */
    public void setCustomView(CustomViewInterface pane) {
        // Listeners are removed only if a pane already existed; the first call has nothing to
        // detach.
        if (m_pane != null) {
            m_schmgr.removePluginChangeListener(m_tableModel);
            m_schmgr.removePluginChangeListener(m_pane);
        }

        m_pane = pane;

        // Selecting row 0 and then the saved path makes the tree selection actually change, so the
        // console redisplays this node with the new pane; setting the same path alone would not
        // change the selection.
        ConsoleTree tree = ((MainConsole) m_schmgr.getConsole()).getTree();
        TreePath mypath = tree.getSelectionPath();
        tree.setSelectionPath(tree.getPathForRow(0));
        tree.setSelectionPath(mypath);
    }

    /**
     * Builds the list of actions to be returned by {@link #getToolBarActions()} or
     * {@link #getContextMenuActions()}.
     * @param flow the corresponding {@link ServerFlowInfo} object.
     * @param schmgr the ScheduleManager
     * @param node the FlowNode
     * @param sfa the ScheduleFlowAction object
     * @param usfa the UnScheduleFlowAction object
     * 
     * @return the list of actions
     */
    public static ArrayList buildContextMenuActions(ServerFlowInfo flow,
            ScheduleManager schmgr, FlowNode node, ScheduleFlowAction sfa, UnScheduleFlowAction usfa) {
        // Resulting order: edit diagram, add job, report, schedule, set scheduler, unschedule,
        // delete. A null schedule or unschedule action is left out and the rest keep their order.
        ArrayList actionList = new ArrayList();
        actionList.add(new EditFlowDiagramAction(flow, schmgr, node));
        actionList.add(new AddJobAction(flow, schmgr, node));
        actionList.add(new ReportFlowAction(flow, schmgr, node));
        if (sfa != null) {
            actionList.add(sfa);
        }
        actionList.add(new SetSchedulerAction(flow, schmgr, node));
        if (usfa != null) {
            actionList.add(usfa);
        }
        actionList.add(new DeleteFlowAction(flow, schmgr, node));

        return actionList;
    }

    /**
     * {@inheritDoc}
     */
    public List getContextMenuActions() {
        // If a FlowPFDScrollView instance is already present, just return the
        // PFD view's actions; no need to populate our own
        if (m_pane instanceof FlowPFDScrollView) {
            // The PFD view supplies its own actions, so the schedule and unschedule state here is
            // not refreshed on this path.
            return m_pane.getContextMenuActions();
        }

        // Update ScheduleAction
        SetScheduleAction(m_info, m_sfa);

        // Update UnScheduleAction
        SetUnScheduleAction(m_info, m_usfa);

        // Update ActionList
        return m_actionList;
    }

    /**
     * Updates the state of {@link ScheduleFlowAction} depending on the flow
     * validity.
     * @param info the corresponding {@link ServerFlowInfo} object.
     * @param sfa the {@link ScheduleFlowAction} instance.
     */
    public static void SetScheduleAction(ServerFlowInfo info,
            ScheduleFlowAction sfa) {
        // Any RuntimeException from the critical-error check also disables scheduling, so the
        // action is enabled only after a successful check with no critical errors.
        try {
            // Disable ScheduleFlowAction if critical errors are detected
            if (info.hasCriticalErrors()) {
                sfa.setEnabled(false);
            } else {
                sfa.setEnabled(true);
            }
        } catch (RuntimeException e) {
            // Disable ScheduleFlowAction if testing for critical errors fails
            sfa.setEnabled(false);
        }
    }

    /**
     * Updates the state of {@link UnScheduleFlowAction} depending on the flow
     * submission status. 
     * @param info the corresponding {@link ServerFlowInfo} object.
     * @param sfa the {@link UnScheduleFlowAction} instance.
     */
    public static void SetUnScheduleAction(ServerFlowInfo info,
            UnScheduleFlowAction sfa) {
        // The enabled state equals the submitted flag; a RuntimeException while reading it
        // disables the action.
        try {
            // Enable UnScheduleFlowAction only if flow is already submitted
            sfa.setEnabled(info.isFlowSubmitted());
        } catch (RuntimeException e) {
            // Disable UnScheduleFlowAction
            sfa.setEnabled(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    public TableModelInterface getListViewData() {
        // Populates with a progress indicator (not quietly) when the list view is requested before
        // expansion.
        if (m_schMgrInfoList == null) {
            populateJobNodes(false);
        }

        if (m_tableModel == null) {
            // The model is built over the info vector with the default jobs rule and a column
            // selector created with 0.
            m_tableModel = new JobsTableModel(this, m_schMgrInfoList, m_schmgr
                    .getDefaultJobsRule(), new JobColumnSelectorModel(0));
        }

        return m_tableModel;
    }

    /**
     * {@inheritDoc}
     */
    public List getToolBarActions() {
        // The challenge callback handler is cleared on every toolbar request, before the check for
        // a PFD view.
        m_schmgr.clearChallengeCallbackHandler();
        // If a FlowPFDScrollView instance is already present, just return the
        // PFD view's actions; no need to populate our own
        if (m_pane instanceof FlowPFDScrollView)
            return m_pane.getToolBarActions();
        
        // Without a PFD view the toolbar shows the same actions as the context menu, with their
        // enabled state updated.
        return getContextMenuActions();
    }

    /**
     * Reports whether or not the node has already been expanded.
     * 
     * @return true if the child nodes are initialized; false otherwise.
     */
    public boolean hasInitialized() {
        return (m_jobNodeList != null);
    }

    /**
     * {@inheritDoc}
     */
    public void refresh() {
        // When the console is disconnected nothing happens and the current children stay as they
        // are.
        if (!m_schmgr.getConsole().isConnected()) {
            return;
        }

        // getChildCount populates the node first if it has never been populated, so an unexpanded
        // node is loaded here and then cleared.
        if (getChildCount() > 0) {
            removeAll();
            m_tableModel = null;
        }
        
        try {
            // On a RemoteException an error is shown, but the children are still rebuilt from
            // whatever job list m_info holds.
            m_info.refresh();

            // Refresh the pane (if any)
            if (m_pane != null && m_pane instanceof FlowPFDScrollView) {
                ((FlowPFDScrollView) m_pane).refresh();
            }
        } catch (RemoteException e) {
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), e
                    .getLocalizedMessage(), m_bundle
                    .getString("FlowNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
        }

        // re-create the nodeList based on m_info's joblist 
        Iterator i = m_info.getJobInfos().iterator();
        // Four element types are accepted: plain JobInfo and FlowInfo are wrapped in new server
        // objects tied to this flow's utilities, while ServerJobInfo and ServerFlowInfo are added
        // as they are; anything else is skipped.
        while (i.hasNext()) {
            Object obj = i.next();
            if (obj instanceof JobInfo) {
                ServerJobInfo job = new ServerJobInfo((JobInfo) obj, m_info,
                        m_schmgr.getServerUtilities());
                m_node.addJobNode(job);
            } else if (obj instanceof FlowInfo) {
                ServerFlowInfo sflow = new ServerFlowInfo((FlowInfo) obj, m_schmgr
                        .getServerUtilities(),m_schmgr);
                m_node.addJobNode(sflow);
            } else if (obj instanceof ServerJobInfo) {
                ServerJobInfo job = (ServerJobInfo) obj;
                m_node.addJobNode(job);
            } else if (obj instanceof ServerFlowInfo) {
                ServerFlowInfo flow = (ServerFlowInfo) obj;
                m_node.addJobNode(flow);
            }
        }

        // Re-initialize ContextMenu Actions
        SetScheduleAction(m_info, m_sfa);
        // The action state is recomputed because refreshing m_info may change its errors or
        // submission status.
        SetUnScheduleAction(m_info, m_usfa);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isLeaf() {
        // Asking whether the node is a leaf populates it with a progress indicator when it has not
        // been populated yet.
        if (m_jobNodeList == null) {
            populateJobNodes(false);
        }
        // A populated flow with no jobs or subflows counts as a leaf.
        if (m_jobNodeList.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean getAllowsChildren() {
    	// Based only on m_info.areJobs(); it neither reads nor loads the child list.
    	if (m_info.areJobs()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Refresh the icons with their most recent state.
     */
    public void refreshIcons() {
        // The flow's own icon is refreshed even before population; child icons are refreshed only
        // once children exist.
        m_info.refreshIcon();
        if (m_jobNodeList != null) {
            Iterator i = m_jobNodeList.iterator();
            while (i.hasNext()) {
                JobNode node = (JobNode) i.next();
                node.refreshIcon();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public Icon getIcon(int size) {
        // The size argument is ignored; every size gets the flow info's icon.
        return getIcon();
    }

    /**
     * {@inheritDoc}
     */
    public Icon getIcon() {
        return (m_info.getIcon());
    }

    /**
     * {@inheritDoc}
     */
    public Enumeration children() {
        // The child vector must already exist, so one of the populating calls such as
        // getChildCount or isLeaf has to run first.
        return (m_jobNodeList.elements());
    }

    /**
     * {@inheritDoc}
     */
    public int getChildCount() {
        return getChildCount(false);
    }

    /**
     * Gets the current number of children. This differs from 
     * {@link #getChildCount()} in that <code>getChildCount()</code> 
     * will always initialize the node if the node is not yet initialized;
     * this defeats the use of lazy loading. This API will not initialize the node.
     * @return the current number of children.
     */
    public int getCurrentChildCount() {
        // Returns 0 for an unpopulated node without loading it; 0 is also returned for a populated
        // flow with no jobs.
        return (m_jobNodeList != null) ? m_jobNodeList.size() : 0;
    }

    /**
     * Gets the number of children. This differs from {@link #getChildCount()}
     * in that this method allows for silent initialization of a node's children
     * nodes; which defeats the use of lazy loading.
     * @param silently whether to initialize the node's children nodes silently.
     * @return the number of children
     */
    public int getChildCount(boolean silently) {
        // If there is no default repository, then can't proceed
        if (getPlugin().getConsole().getDefaultRepository() == null) {
            // Without a default repository this returns 0 and does not populate, leaving
            // m_jobNodeList as it was.
            return 0;
        }
        if (m_jobNodeList == null) {
            // Populates only when the list is still null; later calls just return the size.
            populateJobNodes(silently);
        }
        return m_jobNodeList.size();
    }

    /**
     * Adds a {@link JobNode} relative to {@link ServerJobInfo}.
     * @param job the {@link ServerJobInfo}
     * @return the JobNode about to be added
     */
    public JobNode addJobNode(ServerJobInfo job) {
        // New nodes are always appended: with 3 children the index is 3, so the node goes to
        // position 3 in both vectors and the tree, and the event reports the pair (3, node).
        int index = getChildCount();
        JobNode node = new JobNode(m_schmgr, job.getName(), job);
        // The parent is set before the node is inserted so that it is already attached when
        // listeners get the event.
        node.setParent(this);
        m_jobNodeList.add(index, node);
        m_schMgrInfoList.add(index, job);
        insert(node, index);
        // The event carries a one-element list holding the index and the new node.
        IntObjPair ioPair = new IntObjPair(index, node);
        Vector childList = new Vector(0);
        childList.add(ioPair);
        // 1: insertion
        m_schmgr.firePluginChange(1, this, childList);
        return node;
    }
    
    /**
     * Adds a {@link JobNode} relative to {@link ServerFlowInfo}.
     * @param subflow the {@link ServerFlowInfo}
     * @return the JobNode about to be added
     */
    public JobNode addJobNode(ServerFlowInfo subflow) {
        // Same steps as the job overload, for a subflow: append at the current count and keep both
        // vectors and the tree aligned.
        int index = getChildCount();
        JobNode node = new JobNode(m_schmgr, subflow.getName(), subflow);
        node.setParent(this);
        m_jobNodeList.add(index, node);
        m_schMgrInfoList.add(index, subflow);
        insert(node, index);
        IntObjPair ioPair = new IntObjPair(index, node);
        Vector childList = new Vector(0);
        childList.add(ioPair);
        // 1: insertion
        m_schmgr.firePluginChange(1, this, childList);
        return node;
    }

    /**
     * Removes a {@link JobNode} relative to an index specified.
     * @param index the index in question.
     */
    public void remove(int index) {
        // The node is read before removal so that the deletion event can carry it together with
        // its old index; an index out of range makes Vector throw.
        JobNode jobNode = (JobNode) m_jobNodeList.get(index);
        m_jobNodeList.remove(index);
        // The info vector is trimmed at the same index to keep it aligned with the node vector.
        m_schMgrInfoList.remove(index);
        IntObjPair ioPair = new IntObjPair(index, jobNode);
        Vector childList = new Vector();
        childList.add(ioPair);
        // 0: deletion
        m_schmgr.firePluginChange(0, this, childList);
    }

    /**
     * Removes all job nodes attached to this instance.
     */
    public void removeAll() {
        // Removing from the last index down keeps the remaining indexes valid: with 3 children it
        // removes 2, then 1, then 0, whereas going up would shift later nodes past the loop.
        int count = getChildCount();
        for (int index = (count - 1); index >= 0; index--)
            remove(index);
    }

    /**
     * {@inheritDoc}
     */
    public TreeNode getChildAt(int index) {
        // Assumes the node is populated and the index is within 0 to the child count minus 1.
        return ((JobNode) m_jobNodeList.get(index));
    }

    /**
     * {@inheritDoc}
     */
    public List getPropertyTabs() {
        // Children are loaded before the tabs are built, with a progress indicator when needed.
        if (m_jobNodeList == null) {
            populateJobNodes(false);
        }

        ArrayList tabList = new ArrayList();
        try {
            // A RemoteException from any tab constructor drops the whole list, while a
            // SchedulerException only skips that one tab after a warning.
            FlowPropertiesGeneralTab generalTab = new FlowPropertiesGeneralTab(
                    m_schmgr, m_info);
            generalTab.setName(m_bundle.getString("FlowNode.GeneralTab.Name.txt"));
            tabList.add(generalTab);

            FlowPropertiesAttributesTab attributesTab = null;
            try {
                attributesTab = new FlowPropertiesAttributesTab(m_schmgr,
                        m_info);
                attributesTab.setName(m_bundle
                        .getString("FlowNode.FlowPropertiesAttributesTab.Name.txt"));
                tabList.add(attributesTab);
            } catch (SchedulerException se) {
                MessageUtil.displayMessage(m_schmgr.getMainFrame(), se
                        .getLocalizedMessage(),
                        m_bundle.getString("FlowNode.Title.txt"),
                        JOptionPane.WARNING_MESSAGE, -1);
            }

            FlowPropertiesDefaultJobAttributesTab defaultJobAttributesTab = null;
            try {
                defaultJobAttributesTab = new FlowPropertiesDefaultJobAttributesTab(
                        m_schmgr, m_info);
                defaultJobAttributesTab.setName(m_bundle
                        .getString("FlowNode.FlowPropertiesDefaultJobAttributesTab.Name.txt"));
                tabList.add(defaultJobAttributesTab);

                // The tabs form a chain: attributes, then default job attributes, then
                // dependencies. Each link is made only when both tabs in it were created.
                if (attributesTab != null) {
                    attributesTab.setDependentTab(defaultJobAttributesTab);
                }
            } catch (SchedulerException se) {
                MessageUtil.displayMessage(m_schmgr.getMainFrame(), se
                        .getLocalizedMessage(),
                        m_bundle.getString("FlowNode.Title.txt"),
                        JOptionPane.WARNING_MESSAGE, -1);
            }

            FlowPropertiesDependenciesTab dependenciesTab = null;
            try {
                dependenciesTab = new FlowPropertiesDependenciesTab(m_schmgr,
                        m_info);
                dependenciesTab.setName(m_bundle
                        .getString("FlowNode.FlowPropertiesDependenciesTab.Name.txt"));
                tabList.add(dependenciesTab);

                if (defaultJobAttributesTab != null) {
                    defaultJobAttributesTab.setDependentTab(dependenciesTab);
                }
            } catch (SchedulerException se) {
                MessageUtil.displayMessage(m_schmgr.getMainFrame(), se
                        .getLocalizedMessage(),
                        m_bundle.getString("FlowNode.Title.txt"),
                        JOptionPane.WARNING_MESSAGE, -1);
            }
            // Trimmed only on the path with no remote failure.
            tabList.trimToSize();
        } catch (RemoteException ex) {
            // After a remote failure the method returns null, but listener registration below is
            // still attempted.
            tabList = null;
            String errorMessage = m_bundle.messageString(
                    "FlowNode.UnexpectedError.Message.fmt", ex
                            .getLocalizedMessage());
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), errorMessage,
                    m_bundle.getString("FlowNode.Title.txt"),
                    JOptionPane.ERROR_MESSAGE);
        }

        try {
            // the node listens to the flow's metadata once, however often its tabs are made
            if (m_listening) {
                // A node already listening returns the tabs without adding a second listener.
                return (tabList);
            }
            // The listener switches on the event source: "NAME" handles a rename, "WRITECHANGE"
            // refreshes the node, and any other source is checked only while m_oldname is set.
            m_info.addMetaDataListener(new MdObjectListener() {
                public void MdObjectModified(MdEvent e) {
                    if (e.getSource().equals("NAME")) {
                        try {
                            // The new name is read from the metadata object, which already carries
                            // the rename.
                            Root root = getMetadataObject(m_schmgr
                                    .getServerUtilities());
                            String newname = root.getName();

                            // For a flow that is not submitted, the node just takes the new name;
                            // for a submitted one, the user chooses between unscheduling and
                            // keeping the old name.
                            if (m_info.isFlowSubmitted()) {
                                String oldname = getName();
                                Frame frame = m_schmgr.getMainFrame();
                                // Yes removes the flow from the scheduler and applies the new
                                // name; any other answer, including closing the dialog, restores
                                // the old name.
                                int response = JOptionPane.showConfirmDialog(
                                        frame, m_bundle
                                                .getString("FlowNode.FlowSubmitted.Remove.txt"),
                                        m_bundle.getString("FlowNode.Title.txt"),
                                        JOptionPane.YES_NO_OPTION);
                                if (JOptionPane.YES_OPTION == response) {
                                    DeployedFlow flow = m_info
                                            .getDeployedFlow();
                                    // The old name is put back on both metadata objects while the
                                    // scheduler calls below run, and the new name is applied only
                                    // after them.
                                    root.setName(oldname);
                                    flow.getMetadataObject().setName(oldname);
                                    try {
                                        Scheduler scheduler = flow
                                                .getSchedulingServer();
                                        // Because of short-circuiting, removeFlow is not called
                                        // when the connection fails; either failure shows the same
                                        // warning, and the code still goes on to the run-now name.
                                        if (!m_schmgr
                                                .connectToSchedulingServer(m_info)
                                                || !scheduler.removeFlow(m_info
                                                        .getInfo())) {
                                            MessageUtil
                                                    .displayMessage(
                                                            frame,
                                                            m_bundle
                                                                    .getString("FlowNode.UnableToRemoveFromScheduler.txt"),
                                                            m_bundle
                                                                    .getString("FlowNode.Title.txt"),
                                                            JOptionPane.WARNING_MESSAGE);
                                        }

                                        String flowname = scheduler
                                                .genFlowName(m_info.getInfo());
                                        String runnowname = scheduler
                                                .runNowName(flowname);
                                        // The run-now copy is removed only when its generated name
                                        // differs from the flow name; a failure here is only
                                        // logged at debug level.
                                        if (flowname.compareTo(runnowname) != 0) {
                                            try {
                                                scheduler
                                                        .removeFlow(runnowname);
                                            } catch (SchedulerException se) {
                                                Workspace
                                                        .getDefaultLogger()
                                                        .debug(se.getMessage());
                                            }
                                        }
                                    } catch (java.lang.UnsupportedOperationException ex) {
                                        // An unsupported operation and a scheduler error both end
                                        // in the same warning.
                                        MessageUtil
                                                .displayMessage(
                                                        frame,
                                                        m_bundle
                                                                .getString("FlowNode.UnableToRemoveFromScheduler.txt"),
                                                        m_bundle
                                                                .getString("FlowNode.Title.txt"),
                                                        JOptionPane.WARNING_MESSAGE);
                                    } catch (SchedulerException ex) {
                                        MessageUtil
                                                .displayMessage(
                                                        frame,
                                                        m_bundle
                                                                .getString("FlowNode.UnableToRemoveFromScheduler.txt"),
                                                        m_bundle
                                                                .getString("FlowNode.Title.txt"),
                                                        JOptionPane.WARNING_MESSAGE);
                                    }
                                    // The flow is marked as not submitted whatever the outcome of
                                    // the removal calls above.
                                    flow.setFlowSubmitted(false);

                                    root.setName(newname);
                                    flow.getMetadataObject().setName(newname);
                                    setName(newname);
                                    // Clearing the old name stops the listener from resetting job
                                    // names.
                                    m_oldname = null;
                                } else {
                                    DeployedFlow flow = m_info
                                            .getDeployedFlow();
                                    // The old name is written back to the metadata objects and the
                                    // node, and it is kept in m_oldname so that later job events
                                    // are reset to it.
                                    root.setName(oldname);
                                    flow.getMetadataObject().setName(oldname);
                                    setName(oldname);
                                    m_oldname = oldname;
                                }
                            } else {
                                // A flow that is not submitted is renamed with no scheduler work.
                                setName(newname);
                            }
                        } catch (RemoteException ex) {
                            String errorMessage = m_bundle
                                    .messageString(
                                            "FlowNode.UnexpectedError.Message.fmt",
                                            ex.getLocalizedMessage());
                            MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                    errorMessage, m_bundle
                                            .getString("FlowNode.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE);
                        } catch (RuntimeException ex) {
                            String errorMessage = m_bundle
                                    .messageString(
                                            "FlowNode.UnexpectedError.Message.fmt",
                                            ex.getLocalizedMessage());
                            MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                    errorMessage, m_bundle
                                            .getString("FlowNode.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    } else if (e.getSource().equals("WRITECHANGE")) {
                        // A written change reloads the flow and rebuilds all child nodes.
                        refresh();
                    } else if (m_oldname != null) {
                        Object obj = e.getSource();
                        // Only JFJob sources are handled: a job whose name differs from m_oldname
                        // is renamed back to it and written with updateMetadataAll.
                        if (obj instanceof JFJob) {
                            try {
                                JFJob jfjob = (JFJob) obj;
                                if (jfjob.getName().compareTo(m_oldname) != 0) {
                                    jfjob.setName(m_oldname);
                                    jfjob.updateMetadataAll();
                                }
                            } catch (java.lang.Exception e1) {
                                // Any failure is printed and also shown to the user; the listener
                                // keeps running.
                                e1.printStackTrace();
                                MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                        m_bundle.messageString("FlowNode.UnexpectedError.Message.fmt",
                                                e1.getLocalizedMessage()),
                                        m_bundle.getString("FlowNode.Title.txt"),
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        }                        
                    }
                }
            });
            // Set only after registration succeeds, so a RemoteException leaves it false and the
            // next getPropertyTabs call tries again.
            m_listening = true;
        } catch (RemoteException ex) {
            String errorMessage = m_bundle.messageString(
                    "FlowNode.UnexpectedError.Message.fmt", ex
                            .getLocalizedMessage());
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), errorMessage,
                    m_bundle.getString("FlowNode.Title.txt"),
                    JOptionPane.ERROR_MESSAGE);

        }
        return (tabList);
    }

    /**
     * {@inheritDoc}
     */
    public NodeInterface getNode() {
        return (this);
    }

    /**
     * {@inheritDoc}
     */
    public void delete() {
        // Deleting only removes the child nodes and fires their deletion events.
        removeAll();
    }

    /**
     * {@inheritDoc}
     */
    public void persist() {
    }

    /**
     * {@inheritDoc}
     */
    public Root getMetadataObject(ServerUtilities serverUtil) {
        // Delegates to the flow info, so the node and its tabs see the same metadata object.
        return (m_info.getMetadataObject(serverUtil));
    }

    /**
     * {@inheritDoc}
     */
    public ServerFlowInfo getFlowInfo() {
        return (m_info);
    }

    /**
     * Gets the child nodes.
     * 
     * @return the child nodes
     */
    public Vector getNodeList() {
        // Returns the live vector, which is null before population.
        return m_jobNodeList;
    }

    /**
     * private FlowNode's Runnable class used to allow FlowNode's expansion to
     * run through a {@link ProgressIndicator}.
     */
    private class cRunnable implements Runnable {
        /**
         * Creates a new instance.
         */
        cRunnable() {
        }

        /**
         * {@inheritDoc}
         */
        public void run() {
            // Delegates so that the same body can run directly or inside a ProgressIndicator.
            cRunnable_run();
        }
    }
   
    /**
     * private FlowNode's Runnable.run() implementation
     */
    private void cRunnable_run() {
        // Existing vectors are cleared in place and stay the same objects; new vectors are made
        // only on the first population.
        if (m_jobNodeList == null) {
            m_jobNodeList = new Vector();
        } else {
            m_jobNodeList.clear();
        }

        if (m_schMgrInfoList == null) {
            m_schMgrInfoList = new Vector();
        } else {
            m_schMgrInfoList.clear();
        }

        // populate the nodeList based on m_info's joblist 
        try {
            // The vectors must exist before this loop, because addJobNode calls getChildCount, and
            // that would start population again if m_jobNodeList were still null.
            SortedSet list = m_info.getListOfJobs(m_jobGrouping);
            Iterator i = list.iterator();
            while (i.hasNext()) {
                Object obj = i.next();
                // Nodes are added in the sorted set's order; entries that are neither
                // ServerJobInfo nor ServerFlowInfo are skipped.
                if (obj instanceof ServerJobInfo) {
                    ServerJobInfo job = (ServerJobInfo) obj;
                    m_node.addJobNode(job);
                } else if (obj instanceof ServerFlowInfo) {
                    ServerFlowInfo flow = (ServerFlowInfo) obj;
                    m_node.addJobNode(flow);
                }
            }

        } catch (RemoteException ex) {
            // On a remote or scheduler failure, the nodes added before the error stay in place and
            // the vectors are left non-null, so the node counts as populated.
            String errorMessage = m_bundle.messageString(
                    "FlowNode.UnexpectedError.Message.fmt", ex
                            .getLocalizedMessage());
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), errorMessage,
                    m_bundle.getString("FlowNode.Title.txt"),
                    JOptionPane.ERROR_MESSAGE);
        } catch (SchedulerException ex) {
            String errorMessage = m_bundle.messageString(
                    "FlowNode.UnexpectedError.Message.fmt", ex
                            .getLocalizedMessage());
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), errorMessage,
                    m_bundle.getString("FlowNode.Title.txt"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Populates the job nodes, either directly or through a
     * {@link ProgressIndicator}.
     * @param quietly - whether or not to populate without a progress indicator.
     */
    private void populateJobNodes(boolean quietly) {
        try {
            // The quiet path runs on the calling thread with no dialog, which getChildCount(true)
            // uses.
            if (quietly) {
                cRunnable_run();
            } else {
                String message = m_bundle.messageString(
                        "FlowNode.BuildMetadataProgressIndicator.Message.fmt",
                        m_info.getName());
                String title = m_bundle
                        .getString("FlowNode.BuildMetadataProgressIndicator.Title.txt");
                ProgressIndicator request = new ProgressIndicator(m_schmgr
                        .getMainFrame(), message, title);
                request.setDelayBeforeProgressCancelDialog(200);
                // The indicator runs the population body through cRunnable with the message naming
                // this flow.
                request.execute(new cRunnable());
            }
        } catch (RuntimeException ex) {
            // The localized message is preferred when it is non-empty; otherwise the exception's
            // toString is shown.
            String message = ex.toString();
            String lmessage = ex.getLocalizedMessage();
            if (lmessage != null && lmessage.length() > 0)
                MessageUtil.displayMessage( m_schmgr.getMainFrame(), lmessage,
                        m_bundle.getString("FlowNode.Title.txt"),
                        JOptionPane.ERROR_MESSAGE, -1);
            else
                MessageUtil.displayMessage( m_schmgr.getMainFrame(), message,
                        m_bundle.getString("FlowNode.Title.txt"),
                        JOptionPane.ERROR_MESSAGE, -1);
        }
    }
}
