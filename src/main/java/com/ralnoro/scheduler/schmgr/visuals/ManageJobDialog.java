/*
 * Builds a dialog that shows jobs in a tree and lets the user act on them. The constructor fetches
 * the job list through a ProgressIndicator, then CRunnable places each job under an in-flows or
 * not-in-flows branch, with the job's flows as leaf children. cSelectionListener filters the
 * selection down to job nodes. The buttons and the right-click menu hand the selected
 * ServerJobInfo objects to set-server, set-job, redeploy and delete actions. Deleting runs
 * CRunnableDelete, which takes each node out of the model, deletes and commits its job, and
 * records this in m_isRemoved; the static m_jobNodeList supplies the JobNode that single-selection
 * menu actions need.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.console.visuals.ToolTipStrippingJPopupMenu;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.DataStepProgramRedeployerAction;
import com.ralnoro.scheduler.schmgr.JobNode;
import com.ralnoro.scheduler.schmgr.ListOfJobs;
import com.ralnoro.scheduler.schmgr.PropertyAction;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.SetBatchServerAction;
import com.ralnoro.scheduler.schmgr.SetJobAction;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MaxDimension;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * This dialog displays a tree structure that contains a list of jobs contained in
 * flows and those that are not in flows.  The dialog provides buttons that allow you
 * to set the batch server of a job, set the job, redeploy a job's code, and delete a job.
 */
public class ManageJobDialog extends StandardDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Shared resource bundle for every label, title and message; being static, it can also be read
     * by the static nested CRunnable for its abort message.
     */
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ManageJobDialog.class);
    /**
     * Set by removeData only after a job has been both deleted and committed; callers read it
     * through isRemoved.
     */
    private boolean m_isRemoved = false;
    /**
     * Model holding the root, the two category branches and the job and flow nodes; removeData
     * edits it so the tree view follows.
     */
    private DefaultTreeModel m_treeModel;
    private JTree m_tree;
    private Frame m_frame;
    private ScheduleManager m_schmgr;
    /**
     * Maps job id to the JobNode built for it in CRunnable.run. It is static, so all dialogs share
     * it, and an entry stays until the same id is put again. Only the single-selection popup menu
     * reads it.
     */
    private static HashMap<String,JobNode> m_jobNodeList = new HashMap<String,JobNode>();


    /**
     * Constructor, initializes the title of the dialog and builds its contents.
     *
     * @param plugin the schedule manager
     */
    public ManageJobDialog(ScheduleManager plugin) {
        super(plugin.getMainFrame(), m_bundle.getString("ManageJobDialog.Title.txt"), true);
        // m_frame and m_schmgr must be assigned before __initialize, which uses both for the
        // progress indicator, the job fetch and error messages.
        m_frame = plugin.getMainFrame();
        m_schmgr = plugin;
        __initialize(plugin);
        this.setHelpProduct("scheduler");
        this.setHelpTopic("window_manage_jobs");
    }


    /**
     * Releases any system resources associated with this Window and its subcomponents.
     *
     * @see java.awt.Dialog#dispose()
     */
    public void dispose() {
        // After the window resources are released, the tree and model references are dropped, so
        // this dialog no longer holds the nodes or their job objects.
        super.dispose();
        m_tree = null;
        m_treeModel = null;
    }


    /**
     * Call this method to determine whether jobs were removed in the dialog.
     *
     * @return true if jobs were removed, else false
     */
    public boolean isRemoved() {
        return m_isRemoved;
    }


    /**
     * Method removeData
     *
     * @param node the node whose corresponding job, and flow object association
     * will be removed
     *
     * @throws SchedulerException
     *
     */
    private void removeData(DefaultMutableTreeNode node) throws SchedulerException {
        // The cast is unchecked; CRunnableDelete calls this only for nodes whose user object it
        // has tested to be a ServerJobInfo.
        ServerJobInfo info = (ServerJobInfo) node.getUserObject();
        // The node is taken out of the model first so the view updates, then unlinked from its job
        // and parent before the server-side delete.
        m_treeModel.removeNodeFromParent(node);
        node.setUserObject(null);
        node.setParent(null);
        // Delete and then commit; if either throws SchedulerException, the flag below is not set
        // and the exception goes to the caller, which shows it.
        info.delete();
        info.commitChangesToOMR();
        m_isRemoved = true;
    }


    /**
     * Method initialize
     *
     * @param plugin the schedule manager
     */
    private void __initialize(ScheduleManager plugin) {
        StandardPanel mainPanel;

        // Created before the try so the layout below still has a component to add if building the
        // tree throws.
        JScrollPane scrollpane = new JScrollPane();
        mainPanel = new StandardPanel();

        JLabel textmsg1 = new JLabel(m_bundle.getString("ManageJobDialog.Info1.txt"));
        JLabel textmsg2 = new JLabel(m_bundle.getString("ManageJobDialog.Info2.txt"));

        JButton setServerbtn = new JButton(m_bundle.getString("ManageJobDialog.Button.SetServer.txt"));
        JButton setJobbtn = new JButton(m_bundle.getString("ManageJobDialog.Button.SetJob.txt"));
        JButton redeploybtn = new JButton(m_bundle.getString("ManageJobDialog.Button.Redeploy.txt"));
        JButton deletebtn = new JButton(m_bundle.getString("ManageJobDialog.Button.Delete.txt"));

        try
        {
            // build tree
            DefaultMutableTreeNode top = new DefaultMutableTreeNode(m_bundle.getString("ManageJobDialog.TreeTopName.txt"));
            // The root holds exactly two branches, added in this order: jobs in flows first, then
            // jobs not in flows.
            m_treeModel = new DefaultTreeModel(top);
            DefaultMutableTreeNode inFlows = new DefaultMutableTreeNode(m_bundle.getString("ManageJobDialog.TreeInFlowsName.txt"));
            DefaultMutableTreeNode notInFlow = new DefaultMutableTreeNode(m_bundle.getString("ManageJobDialog.TreeNotInFlowsName.txt"));

            top.add(inFlows);
            top.add(notInFlow);

            // text displayed while fetching and building the metadata tree
            String messageText = m_bundle.getString("ManageJobDialog.BuildMetadataProgressIndicator.Message.txt");
            String titleText = m_bundle.getString("ManageJobDialog.ProgressIndicator.Title.txt");

            // One progress indicator runs both phases, fetching the job list and then building the
            // tree, with its message changed between them.
            ProgressIndicator request =new ProgressIndicator(m_frame, messageText, titleText);
            request.setDelayBeforeProgressCancelDialog(200);

            ListOfJobs jobs = new ListOfJobs(m_schmgr, null, true);
            request.execute(jobs);

            // A fetch error is reported but does not stop the dialog; the tree is still built from
            // whatever list the ListOfJobs returns.
            if (jobs.isError()) {
                MessageUtil.displayMessage(m_frame,
                        jobs.getErrorMessage(),
                        m_bundle.getString("ManageJobDialog.Title.txt"),
                        JOptionPane.ERROR_MESSAGE,
                        -1);
            }

            request.setMessage(m_bundle.getString("ManageJobDialog.BuildTreeProgressIndicator.Message.txt"));
            // CRunnable fills inFlows and notInFlow and may add an abort node under top. The JTree
            // is created only after this, so it shows the finished model.
            CRunnable build = new CRunnable(jobs, plugin, top, inFlows, notInFlow);
            request.execute(build);

            m_tree = new JTree(m_treeModel);
            m_tree.setEditable(false);
            m_tree.setScrollsOnExpand(true);

            // create custom renderer/icons etc.
            m_tree.setCellRenderer(new cMyRenderer());
            // The selection listener keeps only job nodes selected; the mouse listener opens the
            // right-click menu.
            m_tree.addTreeSelectionListener(new cSelectionListener());
            m_tree.addMouseListener(new cMouseListener());

            // Both branches are expanded so every placed job is visible on opening, while each
            // job's own flow children stay collapsed.
            m_tree.expandPath(new TreePath(inFlows.getPath()));
            m_tree.expandPath(new TreePath(notInFlow.getPath()));
            scrollpane = new JScrollPane(m_tree,
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollpane.setPreferredSize(new Dimension(200, 350));

            // The integer picks the operation in defaultActionListener: 3 sets the batch server, 2
            // sets the job and 1 redeploys. Delete has its own action, which asks for
            // confirmation.
            setServerbtn.addActionListener(new defaultActionListener(3));
            setJobbtn.addActionListener(new defaultActionListener(2));
            redeploybtn.addActionListener(new defaultActionListener(1));
            deletebtn.addActionListener(new deleteActionListener());

            // make sure buttons are equal width
            MaxDimension dim = new MaxDimension(0, 0);

            // Each preferred size is passed to dim.max, and the resulting dimension is then given
            // to all four buttons so they share one size.
            dim.max(setServerbtn.getPreferredSize());
            dim.max(setJobbtn.getPreferredSize());
            dim.max(redeploybtn.getPreferredSize());
            dim.max(deletebtn.getPreferredSize());

            setServerbtn.setPreferredSize(dim);
            setJobbtn.setPreferredSize(dim);
            redeploybtn.setPreferredSize(dim);
            deletebtn.setPreferredSize(dim);
        }
        catch(RuntimeException ex)
        {
            // Any RuntimeException while building is shown with its localized message when that
            // text is non-empty, otherwise with toString, which at least carries the exception
            // class name. The layout below runs either way.
            String message = ex.toString();
            String lmessage = ex.getLocalizedMessage();

            if ( lmessage != null && lmessage.length() > 0 ) {
                MessageUtil.displayMessage(
                        m_frame,
                        lmessage,
                        m_bundle.getString("ManageJobDialog.Title.txt"),
                        JOptionPane.ERROR_MESSAGE,
                        -1);
            } else {
                MessageUtil.displayMessage(
                        m_frame,
                        message,
                        m_bundle.getString("ManageJobDialog.Title.txt"),
                        JOptionPane.ERROR_MESSAGE,
                        -1);
            }
        }

        // layout components
        mainPanel.setLayout(new GridBagLayout());

        // Four-column grid: the two text lines and the scroll pane span all four columns, and the
        // buttons sit in one row beneath, one per column. Every cell has weight 1.0, so extra
        // space is shared out, but only the scroll pane stretches to fill its cell.
        mainPanel.add(textmsg1, new GridBagConstraints(0, 0, 4, 1, 1.0d, 1.0d,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5, 10, 5, 0), 0, 0));
        mainPanel.add(textmsg2, new GridBagConstraints(0, 1, 4, 1, 1.0d, 1.0d,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 10, 5, 0), 0, 0));
        mainPanel.add(scrollpane, new GridBagConstraints(0, 2, 4, 1, 1.0d, 1.0d,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(0, 10, 5, 0), 0, 0));
        // The first button gets a 15-pixel left inset and the others 5, so the row starts indented
        // past the scroll pane's 10.
        mainPanel.add(setServerbtn, new GridBagConstraints(0, 3, 1, 1, 1.0d, 1.0d,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(0, 15, 10, 0), 0, 0));
        mainPanel.add(setJobbtn, new GridBagConstraints(1, 3, 1, 1, 1.0d, 1.0d,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(0, 5, 10, 0), 0, 0));
        mainPanel.add(redeploybtn, new GridBagConstraints(2, 3, 1, 1, 1.0d, 1.0d,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(0, 5, 10, 0), 0, 0));
        mainPanel.add(deletebtn, new GridBagConstraints(3, 3, 1, 1, 1.0d, 1.0d,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(0, 5, 10, 0), 0, 0));

        setMainPanel(mainPanel);
    }


    /**
     * This runnable takes the list of jobs and populates the JTree
     * @see Runnable
     */
    private static class CRunnable implements Runnable {

        /**
         * All five fields are set once by the constructor and read in run; the nodes belong to the
         * dialog's tree model.
         */
        ListOfJobs mc_jobs;
        ScheduleManager mc_schmgr;
        DefaultMutableTreeNode mc_top;
        DefaultMutableTreeNode mc_inFlows;
        DefaultMutableTreeNode mc_notInFlow;


        /**
         * Constructor
         *
         * @param jobs a list of existing jobs
         * @param plugin the schedule manager
         * @param top the top node in the JTree
         * @param inFlows the node that contains all jobs that are in flows
         * @param notInFlow the node that contains all jobs that are *not* in flows
         */
        public CRunnable(ListOfJobs jobs, ScheduleManager plugin,
                         DefaultMutableTreeNode top,
                         DefaultMutableTreeNode inFlows,
                         DefaultMutableTreeNode notInFlow) {
            mc_jobs = jobs;
            mc_schmgr = plugin;
            mc_top = top;
            mc_inFlows = inFlows;
            mc_notInFlow = notInFlow;
        }


        /**
         * Adds every job of the list to the "Jobs in flows" node or the
         * "Jobs not in flows" node.
         */
        public void run() {

            ServerJobInfo job = null;
            // The list elements are cast to DisplayInfo, and each is wrapped in a new
            // ServerJobInfo carrying the schedule manager's server utilities.
            List <?> jobList = mc_jobs.getList();
            int len = jobList.size();

            for (int i = 0; i < len; i++) {
                job = new ServerJobInfo((DisplayInfo) jobList.get(i),
                                  null,
                                  mc_schmgr.getServerUtilities());

                // Every job is registered in the JobNode map before its flows are looked up, so
                // the entry exists even if that lookup then fails.
                m_jobNodeList.put(job.getId(), new JobNode(mc_schmgr, job.getName(), job));
                DefaultMutableTreeNode jobNode = null;

                try {
                    jobNode = new DefaultMutableTreeNode(job);

                    // find any flow associations
                    List<?> flows = job.getListOfFlows();
                    int num = flows.size();

                    if (num > 0) {
                        mc_inFlows.add(jobNode);

                        for (int j = 0; j < num; j++) {
                            ServerFlowInfo flow = (ServerFlowInfo) flows.get(j);
                            DefaultMutableTreeNode flowNode = new DefaultMutableTreeNode(flow);
                            // Flow nodes are marked as not allowing children, so they stay leaves
                            // and any add on them is refused.
                            flowNode.setAllowsChildren(false);
                            jobNode.add(flowNode);
                        }
                    } else {
                        mc_notInFlow.add(jobNode);
                    }
                }
                catch (RemoteException re) {
                    // On a RemoteException, an abort node is added directly under the root, with
                    // the exception message as its child, and run returns. Jobs already placed
                    // stay in the tree, and the current and later jobs are not added.
                    jobNode = new DefaultMutableTreeNode(m_bundle.getString("ManageJobDialog.AbortMessage.txt"));
                    mc_top.add(jobNode);
                    DefaultMutableTreeNode flowNode = new DefaultMutableTreeNode(re.getMessage());
                    jobNode.add(flowNode);
                    return;
                }
            }
        }
    }


    /**
     * This runnable grabs the specified paths and removes the corresponding jobs and nodes
     * @see Runnable
     */
    private class CRunnableDelete implements Runnable {

        /**
         * Paths captured when the delete was confirmed; run works on this array, not on the tree's
         * current selection.
         */
        private TreePath[] mc_spaths;


        /**
         * Constructor
         *
         * @param spaths the selected paths
         */
        public CRunnableDelete(TreePath[] spaths) {
            mc_spaths = spaths;
        }


        /**
         * Remove the specified nodes.
         */
        public void run() {
            // Only paths ending at a job node are removed; flow, branch or root nodes in the array
            // are skipped. A failure on one job is shown and the loop goes on to the next.
            for (int i = 0; i < mc_spaths.length; i++) {
                TreePath path = mc_spaths[i];
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
                Object obj = node.getUserObject();

                if (obj instanceof ServerJobInfo) {
                    try {
                        ManageJobDialog.this.removeData(node);
                    } catch (SchedulerException ex) {
                        // Same message choice as in __initialize: the localized message when
                        // non-empty, else toString.
                        String message = ex.toString();
                        String lmessage = ex.getLocalizedMessage();

                        if ( lmessage != null && lmessage.length() > 0 ) {
                            MessageUtil.displayMessage(m_frame,
                                                       lmessage,
                                                       m_bundle.getString("ManageJobDialog.Title.txt"),
                                                       JOptionPane.ERROR_MESSAGE,
                                                       -1);
                        } else {
                            MessageUtil.displayMessage(m_frame,
                                                       message,
                                                       m_bundle.getString("ManageJobDialog.Title.txt"),
                                                       JOptionPane.ERROR_MESSAGE,
                                                       -1);
                        }
                    }
                }
            }
        }
    }


    /**
     * This listener listens for mouse events on the JTree
     *
     * @see MouseListener
     */
    private class cMouseListener implements MouseListener {


        /**
         * Method mousePressed
         *
         * @param e
         *
         * @see MouseListener#mousePressed(MouseEvent)
         */
        public void mousePressed(MouseEvent e) {
        }


        /**
         * Method mouseExited
         *
         * @param e
         *
         * @see MouseListener#mouseExited(MouseEvent)
         */
        public void mouseExited(MouseEvent e) {
        }


        /**
         * Method mouseClicked
         *
         * @param e
         *
         * @see MouseListener#mouseClicked(MouseEvent)
         */
        public void mouseClicked(MouseEvent e) {
        }


        /**
         * Method mouseEntered
         *
         * @param e
         *
         * @see MouseListener#mouseEntered(MouseEvent)
         */
        public void mouseEntered(MouseEvent e) {
        }


        /**
         * Method mouseReleased
         *
         * @param e
         *
         * @see MouseListener#mouseReleased(MouseEvent)
         */
        public void mouseReleased(MouseEvent e) {
            // Only the right button opens the menu, detected on release through the BUTTON3_MASK
            // bit of the event modifiers.
            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                // getRowForLocation gives -1 when the pointer is not on a row, so a right-click on
                // empty space shows nothing.
                int selectedRow = m_tree.getRowForLocation(e.getX(), e.getY());
                if( selectedRow != -1 ) {
                    // The menu is built from the current selection, not from the row under the
                    // pointer.
                    JPopupMenu popMenu = _buildPopupMenu(m_tree.getSelectionPaths());
                    popMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }


        /**
         * This method builds the popup menu for the specified paths.
         *
         * @param paths the array of TreePaths for which menu items are required
         * @return JPopupMenu the completed menu object
         */
        protected JPopupMenu _buildPopupMenu(TreePath[] paths) {
            // Create Popup menu.
            JPopupMenu popMenu = new ToolTipStrippingJPopupMenu();

            // With nothing selected, an empty menu is returned.
            if( paths == null )  {
                return popMenu;
            }

            int num = paths.length;
            // For several paths, the array-based actions get every selected job, and paths not
            // ending at a job leave null at their index: job A and flow F give [A, null]. No
            // properties item is offered here.
            if( num > 1 ) { // multi-select

                Object[] elements = new Object[num];

                for (int i = 0; i < num; i++) {
                    TreePath path = paths[i];
                    Object obj = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
                    if (obj instanceof ServerJobInfo) {
                        ServerJobInfo info = (ServerJobInfo) obj;
                        elements[i] = info;
                    }
                }

                Action newAction = new SetBatchServerAction(elements, m_schmgr);
                popMenu.add(newAction);
                newAction = new SetJobAction(elements, m_schmgr);
                popMenu.add(newAction);
                newAction = new DataStepProgramRedeployerAction(elements, m_schmgr);
                popMenu.add(newAction);
                // The delete item reads the tree selection when invoked, just like the delete
                // button.
                popMenu.add(new deleteActionListener());

            } else {

                // For a single path, items are added only when it ends at a job node; any other
                // node yields an empty menu.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
                if (node.getUserObject() instanceof ServerJobInfo) {
                    ServerJobInfo info = (ServerJobInfo) node.getUserObject();
                    // The JobNode comes from the static map filled by CRunnable, keyed by job id,
                    // and is also passed to the properties item.
                    JobNode jobnode = m_jobNodeList.get(info.getId());
                    Action newAction = new SetBatchServerAction(info, m_schmgr, jobnode);
                    popMenu.add(newAction);
                    newAction = new SetJobAction(info, m_schmgr, jobnode);
                    popMenu.add(newAction);
                    newAction = new DataStepProgramRedeployerAction(info, m_schmgr, jobnode);
                    popMenu.add(newAction);
                    popMenu.add(new deleteActionListener());
                    PropertyAction propertiesAction = new PropertyAction(jobnode, m_schmgr);
                    popMenu.add(propertiesAction);
                }
            }

            return popMenu;
        }
    }


    /**
     * This listener listens for selections on the JTree.  It ensures that only job nodes
     * are selected for further processing.
     *
     * @see TreeSelectionListener
     */
    private class cSelectionListener implements TreeSelectionListener {


        /**
         * Method valueChanged
         *
         * @param tse
         *
         * @see TreeSelectionListener#valueChanged(TreeSelectionEvent)
         */
        public void valueChanged(TreeSelectionEvent tse) {
            // Rebuilds the selection so that it holds job paths only.
            TreePath[] spaths = m_tree.getSelectionPaths();
            TreePath[] tpaths = null;

            if( spaths != null ) {

                int index = 0;
                int num = spaths.length;

                // tpaths keeps the length of the original selection, with job paths packed to the
                // front and the rest left null. For example, job A, a flow, then job B gives [A,
                // B, null].
                tpaths = new TreePath[num];

                for (int i = 0; i < num; i++) {
                    TreePath path = spaths[i];
                    Object obj = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
                    if (obj instanceof ServerJobInfo) {
                        tpaths[index++] = path;
                    }
                }
            } else {
                // No selection becomes an empty array.
                tpaths = new TreePath[0];
            }

            // Replacing the selection with the filtered paths deselects any flow, branch or root
            // node the user clicked.
            m_tree.setSelectionPaths(tpaths);

        }
    }


    /**
     * This class is used to customize the look and behavior of the JTree
     */
    private static class cMyRenderer extends DefaultTreeCellRenderer {

        private static final long serialVersionUID = 1L;


        /**
         * Constructor
         */
        public cMyRenderer() {
        }


        /**
         * Method getTreeCellRendererComponent
         *
         * @param tree
         * @param value
         * @param sel
         * @param expanded
         * @param leaf
         * @param row
         * @param hasfocus
         * @return Component
         *
         * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(JTree, Object, boolean, boolean, boolean, int, boolean)
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                      boolean sel, boolean expanded, boolean leaf, int row, boolean hasfocus) {
            // The superclass call sets text, default icon, colours and the enabled state from the
            // tree, so each call starts fresh before the overrides below.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasfocus);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            // Flow nodes get an icon from FlowInfo for their submitted and error state and are
            // drawn disabled. If reading that state throws a RuntimeException, the plain flow icon
            // is used instead.
            if (node.getUserObject() instanceof ServerFlowInfo) {
                ServerFlowInfo flow = (ServerFlowInfo) node.getUserObject();
                try {
                    boolean scheduled = flow.isFlowSubmitted();
                    boolean errors = flow.hasErrors();
                    setIcon(IconUtil.getIcon(FlowInfo.getIconName(scheduled, errors)));
                } catch (RuntimeException ex) {
                    setIcon(IconUtil.getIcon(IconUtil.NODE_Flow));
                }

                setEnabled(false);
            } else if (node.getUserObject() instanceof ServerJobInfo) {
                // Job nodes use the job's own icon and show the batch server name as tooltip, or
                // an empty tooltip when there is none.
                ServerJobInfo job = (ServerJobInfo) node.getUserObject();
                setIcon(job.getIcon());

                String tip = job.getBatchServerName();
                setToolTipText((tip!=null)?tip:"");

            } else {
                // Root and branch labels, including the abort node and its message, are drawn
                // disabled.
                setEnabled(false);
            }
            return this;
        }
    }


    /**
     * This action deletes the selected job nodes.  It is associated with the delete menu item
     * and the delete button.
     *
     * @see AbstractAction
     */
    private class deleteActionListener extends AbstractAction {

        private static final long serialVersionUID = 1L;


        /**
         * Constructor
         */
        public deleteActionListener()
        {
            // One bundle string supplies both the label and its mnemonic; Util splits it into the
            // label text and the mnemonic key.
            String nameText = m_bundle.getString("ManageJobDialog.DeleteJobAction.Name.txt");

            putValue(AbstractAction.NAME, Util.getLabelWithoutMnemonic(nameText));
            putValue(AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
            putValue(AbstractAction.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Delete));
            putValue(AbstractAction.SHORT_DESCRIPTION,
                    m_bundle.getString("ManageJobDialog.DeleteJobAction.ShortDescription.txt"));
        }


        /**
         * Method actionPerformed
         *
         * @param ae
         *
         * @see AbstractAction#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent ae) {
            // Works on the selection at the time of the action; with nothing selected, a warning
            // is shown and nothing is deleted.
            TreePath[] spaths = m_tree.getSelectionPaths();

            if( spaths == null ) {
                MessageUtil.displayMessage(m_frame,
                        m_bundle.getString("ManageJobDialog.NoSelection.txt"),
                        m_bundle.getString("ManageJobDialog.Title.txt"),
                        JOptionPane.WARNING_MESSAGE,
                        -1);
                return;
            }

            // The confirmation shows the number of selected paths. Only a YES answer continues, so
            // NO or closing the prompt cancels.
            int response = JOptionPane.showConfirmDialog(
                    m_frame,
                    m_bundle.messageString("ManageJobDialog.DeleteConfirmation.fmt", String.valueOf(spaths.length)),
                    m_bundle.getString("ManageJobDialog.Title.txt"),
                    JOptionPane.YES_NO_OPTION);

            if (response != JOptionPane.YES_OPTION) {
                return;
            }

            // text displayed while deleting the selected jobs
            String messageText = m_bundle.getString("ManageJobDialog.DeleteProgressIndicator.Message.txt");
            String titleText = m_bundle.getString("ManageJobDialog.ProgressIndicator.Title.txt");

            ProgressIndicator request =new ProgressIndicator(m_frame, messageText, titleText);
            request.setDelayBeforeProgressCancelDialog(200);

            // The captured paths go to CRunnableDelete, which runs through a progress indicator as
            // the tree build does.
            CRunnableDelete doDeletes = new CRunnableDelete(spaths);
            request.execute(doDeletes);
        }
    }


    /**
     * This action sets the batch server, sets the job or redeploys the code
     * of the selected jobs.
     *
     * @see AbstractAction
     */
    private class defaultActionListener extends AbstractAction {

        private static final long serialVersionUID = 1L;
        /**
         * Operation code from the constructor: 1 redeploys, 2 sets the job and 3 sets the batch
         * server; any other value reaches the default branch.
         */
        private int mc_type = 0;


        /**
         * constructor
         * @param type the type of operation that must be performed by the defaultActionListener.
         */
        public defaultActionListener(int type) {
            mc_type = type;
        }


        /**
         * This method performs the operation of this action on the selected jobs.
         *
         * @param ae the ActionEvent that triggered this method
         */
        public void actionPerformed(ActionEvent ae) {
            Action newAction;
            TreePath[] spaths = m_tree.getSelectionPaths();

            if( spaths == null ) {
                MessageUtil.displayMessage(m_frame,
                        m_bundle.getString("ManageJobDialog.NoSelection.txt"),
                        m_bundle.getString("ManageJobDialog.Title.txt"),
                        JOptionPane.WARNING_MESSAGE,
                        -1);
                return;
            }

            boolean found = false;
            Object[] joblist = null;
            // joblist has one slot per selected path; job nodes fill their slot, and found records
            // whether there was at least one. For example, job A and flow F give [A, null] with
            // found true.
            int numJobs = spaths.length;

            if (numJobs > 0) {

                joblist = new Object[spaths.length];

                for (int i = 0; i < spaths.length; i++) {
                    TreePath path = spaths[i];
                    Object obj = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                    if (obj instanceof ServerJobInfo) {
                        ServerJobInfo jobinfo = (ServerJobInfo) obj;
                        joblist[i] = jobinfo;
                        found = true;
                    }
                }
            }

            try {
                // With no job in the selection, nothing happens and no message is shown.
                if (found) {
                    switch(mc_type) {
                        case 1: // Redeploy the code of the selected jobs
                            newAction = new DataStepProgramRedeployerAction(joblist, m_schmgr);
                            // The redeploy action is run at once with a null event rather than
                            // being added to a menu.
                            newAction.actionPerformed(null);
                            break;

                        case 2: // Set the job for the selected jobs
                            try {
                                SetJobDialog dialog = new SetJobDialog(m_schmgr, joblist);
                                dialog.makeVisible();
                            } catch (NoSuchElementException ex) {
                                return;
                            } catch (RuntimeException ex) {
                                MessageUtil.displayMessage(m_frame,
                                                           ex.getLocalizedMessage(),
                                                           m_bundle.getString("ManageJobDialog.Title.txt"),
                                                           JOptionPane.ERROR_MESSAGE,
                                                           -1);
                            } catch (RemoteException ex) {
                                if (ScheduleManager.isDebug()) {
                                    ex.printStackTrace();
                                }
                                MessageUtil.displayMessage(m_frame,
                                                           ex.getLocalizedMessage(),
                                                           m_bundle.getString("ManageJobDialog.Title.txt"),
                                                           JOptionPane.ERROR_MESSAGE,
                                                           -1);
                            }
                            break;

                        case 3: // Set the batch server for the selected jobs
                            try {
                                // This branch has no NoSuchElementException case, so such an
                                // exception is shown like any other runtime failure.
                                SetBatchServerDialog dialog = new SetBatchServerDialog(m_schmgr, joblist);
                                dialog.makeVisible();
                            } catch (RuntimeException ex) {
                                MessageUtil.displayMessage(m_frame,
                                                           ex.getLocalizedMessage(),
                                                           m_bundle.getString("ManageJobDialog.Title.txt"),
                                                           JOptionPane.ERROR_MESSAGE,
                                                           -1);
                            } catch (RemoteException ex) {
                                if (ScheduleManager.isDebug()) {
                                    ex.printStackTrace();
                                }
                                MessageUtil.displayMessage(m_frame,
                                                           ex.getLocalizedMessage(),
                                                           m_bundle.getString("ManageJobDialog.Title.txt"),
                                                           JOptionPane.ERROR_MESSAGE,
                                                           -1);
                            }
                            break;

                        default: // should never happen
                            // An unknown code only prints the stack trace of a fresh exception; no
                            // message reaches the user.
                            RuntimeException ex = new RuntimeException();
                            ex.printStackTrace();
                            break;
                    }
                }
            } catch (RuntimeException ex) {
                // The outer catch shows runtime failures from the redeploy branch, which has no
                // catch of its own.
                MessageUtil.displayMessage(m_frame,
                        ex.getLocalizedMessage(),
                        m_bundle.getString("ManageJobDialog.Title.txt"),
                        JOptionPane.ERROR_MESSAGE,
                        -1);
            }
        }
    }
}
