/*
 * A console tree leaf that stands for either one deployed job or one subflow in the scheduler
 * plugin; each public constructor sets one of the two and leaves the other null, and most methods
 * branch on which one is set. The node builds a one-row table model once and wraps it in a filter
 * table view. Its context-menu and toolbar actions depend on the job's association-error and
 * redeploy state. Property tabs come from static helpers. When property tabs are first requested,
 * the node registers a metadata listener, so later name changes rename the node and write changes
 * refresh it along with the plugin's flow list.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.filter.visuals.FilterTableView;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.metadata.remote.MdEvent;
import com.ralnoro.metadata.remote.MdObjectListener;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.JobColumnSelectorModel;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.model.JobsTableModel;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesAttributesTab;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesDependenciesTab;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesGeneralTab;
import com.ralnoro.scheduler.schmgr.visuals.JobPropertiesGeneralTab;
import com.ralnoro.scheduler.schmgr.visuals.SchedulingDetailsTab;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerInfoInterface;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.server.ServerUtilities;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * The job node.
 */
public class JobNode extends AbstractNode implements ElementInterface, ServerInfoInterface {
	/**
	 * Static so the static getPropertyTabs helpers can also use it for tab names and error texts.
	 */
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(JobNode.class);
	/**
	 * The navigation interface cast to the plugin, so construction throws ClassCastException if
	 * pInterface is not a ScheduleManager.
	 */
	private ScheduleManager m_schmgr;
	private ServerJobInfo m_job;
	/**
	 * Set only for a subflow node; null for a job node.
	 */
	private ServerFlowInfo m_subflow;
	private JobsTableModel m_tableModel;
	/**
	 * Flow info of the parent FlowNode, updated whenever the menu or property tabs are built, and
	 * used later by updateName. It stays at its last value, possibly null, if the parent is not a
	 * FlowNode.
	 */
	private ServerFlowInfo m_flow;
	private String m_Id;
	/**
	 * Created on the first getCustomView call and returned unchanged afterwards.
	 */
	private FilterTableView m_pane = null;
	/**
	 * Only job nodes get the set-job and redeploy actions; a subflow node gets only the delete
	 * action.
	 */
	private SetJobAction m_sja = null;
	private DeleteJobAction m_dja = null;
	private DataStepProgramRedeployerAction m_rja = null;
	/**
	 * Stays null in the shown code, but is handed to both the table model and the view.
	 */
	private FilterSelector m_filter = null;
	/**
	 * Ensures the metadata listener is added at most once, however often getPropertyTabs runs.
	 */
	private boolean m_listening = false;

	/**
	 * Constructs a job node.
	 * 
	 * @param pInterface the <b>PluginNavigationInterface</b> that
	 * contains the job node.
	 * @param name the name of the job node.
	 * @param job the <b>JobInfo</b> of the job node to be contained.
	 */
	public JobNode(PluginNavigationInterface pInterface, String name, ServerJobInfo job) {
		this(pInterface, name, job, null);
	}
	public JobNode(PluginNavigationInterface pInterface, String name, ServerFlowInfo subflow) {
		this(pInterface, name, null, subflow);
	}
	/**
	 * Both public constructors come here with one of job or subflow null. The else branch
	 * dereferences subflow, so the first constructor given a null job throws NullPointerException.
	 */
	private JobNode(PluginNavigationInterface pInterface, String name, ServerJobInfo job, ServerFlowInfo subflow) {
		super(pInterface, name);
		m_schmgr = (ScheduleManager)pInterface;
		this.m_plugin = pInterface;
		this.m_job = job;
		this.m_subflow = subflow;

		if (this.m_job != null) {
			this.m_Id = this.m_job.getId();
			// The actions are built once here; later menu requests reuse them and only toggle the
			// set-job action's enabled state.
			this.m_sja = new SetJobAction(this.m_job, this.m_schmgr, this);
			this.m_dja = new DeleteJobAction(this.m_job, this.m_schmgr, this);
			this.m_rja = new DataStepProgramRedeployerAction(this.m_job, this.m_schmgr, this);
			} else {
			this.m_Id = this.m_subflow.getId();
			this.m_dja = new DeleteJobAction(this.m_subflow, this.m_schmgr, this);
			}

		this.m_filter = null;
	}

	/**
	 * Overrides AbstractElement.
	 * @see com.ralnoro.console.plugins.ElementInterface#getCustomView()
	 */
	public CustomViewInterface getCustomView() {
		// getListViewData runs first so m_tableModel exists before the view is built around it.
		if (m_pane == null) {
			getListViewData();
			m_pane = new FilterTableView(this.m_schmgr.getWorkspaceFile(), this, m_tableModel, m_filter);
		}
		return m_pane;
	}

	/**
	 * Overrides AbstractNode.
	 * 
	 * @see com.ralnoro.console.plugins.NodeInterface#getContextMenuActions()
	 */
	public List getContextMenuActions() {
		// The order is the set-job action (if present), then redeploy, with delete always last.
		ArrayList actionList = new ArrayList();

		// Keeps m_flow current so that a later updateName can pass the parent's deployed flow.
		if (getParent() instanceof FlowNode) {
			m_flow = ((FlowNode)getParent()).getFlowInfo();
			}

		if (m_job != null) {
			// For example, a job with an association error that is also redeployable yields [set,
			// redeploy, delete]; a job with neither yields [delete], and so does a subflow.
			if (m_job.isJobAssociationError()) {
				m_sja.setEnabled(true);
				actionList.add(m_sja);
			} else {
				m_sja.setEnabled(false);
				}
			if (m_job.isRedeployable()) {
				actionList.add(m_rja);
				}
			}
		actionList.add(m_dja);

		return actionList;
	}

	/**
	 * Overrides AbstractNode.
	 * 
	 * @see com.ralnoro.console.plugins.NodeInterface#getListViewData().
	 */
	public TableModelInterface getListViewData() {
		// Built once around a single-element list that holds the job, or the subflow when there is
		// no job.
		if (m_tableModel == null) {
			List jobs = new java.util.Vector();
			if (m_job != null) {
				jobs.add(m_job);
			} else {
				jobs.add(m_subflow);
				}
			m_tableModel = new JobsTableModel(this, jobs, m_filter, new JobColumnSelectorModel(0));
			}
		return m_tableModel;
	}

	/**
	 * Overrides AbstractNode.
	 * 
	 * @see com.ralnoro.console.plugins.NodeInterface#getToolbarActions().
	 */
	public List getToolBarActions() {
		// The toolbar shows the same actions as the context menu; the plugin's challenge callback
		// handler is cleared before they are built.
		m_schmgr.clearChallengeCallbackHandler();
		return getContextMenuActions();
	}

	/**
	 * A job node is always a leaf.
	 * @see com.ralnoro.console.plugins.NodeInterface#isLeaf()
	 */
	public boolean isLeaf() {
		return true;
	}

	/**
	 * Overrides AbstractNode.
	 * @see com.ralnoro.console.plugins.NodeInterface#getAllowsChildren()
	 */
	public boolean getAllowsChildren() {
		return false;
	}

	/**
	 * @see javax.swing.tree.TreeNode#getChildCount()
	 */
	public int getChildCount() {
		return 0;
	}

	/**
	 * Implements ElementInterface
	 * @see com.ralnoro.console.plugins.ElementInterface#getIcon(int)
	 */
	public Icon getIcon(int size) {
		return getIcon();
	}

	/**
	 * The subflow's icon wins when it is set. Any RuntimeException falls back to the generic job
	 * icon, including the NullPointerException thrown after delete has nulled both references.
	 */
	public Icon getIcon() {
		try {
			if (m_subflow == null) {
				return m_job.getIcon();
			} else {
				return m_subflow.getIcon();
				}
		} catch (RuntimeException ex) {
			return IconUtil.getIcon(IconUtil.NODE_Job);
			}
	}

	public void refreshIcon() {
		if (m_job != null) {
			m_job.refreshIcon();
		} else {
			m_subflow.refreshIcon();
			}
	}

	/**
	 * Implements ElementInterface
	 * @see com.ralnoro.console.plugins.ElementInterface#refresh()
	 */
	public void refresh() {
		// Reevaluating errors after the refresh makes the error state match the fresh data. Remote
		// and scheduler failures are shown in an error dialog and not rethrown.
		try {
			if (m_job != null) {
				m_job.refresh();
				m_job.reevaluateErrors();
			} else {
				m_subflow.refresh();
				m_subflow.reevaluateErrors();
				}
		} catch (java.rmi.RemoteException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), m_bundle.getString("JobNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
		} catch (SchedulerException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), m_bundle.getString("JobNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
			}
	}

	public String getID() {
		return m_Id;
	}

	/**
	 * Creates property tabs.
	 * @return List with the property tabs for the job or subflow.
	 */
	public List getPropertyTabs() {
		if (getParent() instanceof FlowNode) {
			m_flow = ((FlowNode)getParent()).getFlowInfo();
			}

		// The listener reacts to only two event sources: "NAME" re-reads the name from metadata,
		// and "WRITECHANGE" refreshes this node and the root's flows. Any other source is ignored.
		MdObjectListener mol = new MdObjectListener() {
			public void MdObjectModified(MdEvent e) {

				if (e.getSource().equals("NAME")) {
					try {
						updateName();
					} catch (RemoteException ex) {
						String errorMessage = m_bundle.messageString("JobNode.UnexpectedError.Message.fmt", ex.getLocalizedMessage());
						MessageUtil.displayMessage(m_schmgr.getMainFrame(), errorMessage, m_bundle.getString("JobNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
					} catch (RuntimeException ex) {
						String errorMessage = m_bundle.messageString("JobNode.UnexpectedError.Message.fmt", ex.getLocalizedMessage());
						MessageUtil.displayMessage(m_schmgr.getMainFrame(), errorMessage, m_bundle.getString("JobNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
						}

				} else {
					if (e.getSource().equals("WRITECHANGE")) {
						refreshNode();
						}
					}

				}
			};

		// Capture changes to metadata, once however often the tabs are made.
		List list = null;
		if (m_job != null) {
			list = JobNode.getPropertyTabs(m_schmgr, m_job, m_flow);
			try {
				// The flag is set only after addMetaDataListener returns, so if a remote failure
				// blocks registration, the next call tries again.
				if (!m_listening) {
					m_job.addMetaDataListener(mol);
					m_listening = true;
					}
			} catch (RemoteException ex) {
				String errorMessage = m_bundle.messageString("JobNode.UnexpectedError.Message.fmt", ex.getLocalizedMessage());
				MessageUtil.displayMessage(m_schmgr.getMainFrame(), errorMessage, m_bundle.getString("JobNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
				};
		} else {
			// If neither a job nor a subflow is held, as after delete, no tabs are built, no
			// listener is added, and null is returned.
			if (m_subflow != null) {
				list = JobNode.getPropertyTabs(m_schmgr, m_subflow, m_flow);
				try {
					if (!m_listening) {
						m_subflow.addMetaDataListener(mol);
						m_listening = true;
						}
				} catch (RemoteException e1) {
					String errorMessage = m_bundle.messageString("JobNode.UnexpectedError.Message.fmt", e1.getLocalizedMessage());
					MessageUtil.displayMessage(m_schmgr.getMainFrame(), errorMessage, m_bundle.getString("JobNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
					}
			}
		}

		return list;
	}

	/**
	 * Creates property tabs.
	 * @param schmgr the schmgr plugin.
	 * @param job the JobInfo of interest.
	 * @param flow the FlowInfo of interest.  May be null.
	 * @return List with General and Scheduling Details tabs.
	 */
	public static List getPropertyTabs(final ScheduleManager schmgr, final ServerJobInfo job, final ServerFlowInfo flow) {

		// On a RemoteException the whole list is replaced by null after an error dialog, so
		// callers get either both tabs or null.
		ArrayList tabList = new java.util.ArrayList();
		try {
			// Get all of the information for this job
			job.generateAllInformation(false);

			// The fourth argument is true only when a parent flow is known. The list still holds
			// General first and Scheduling Details second, whatever the construction order.
			SchedulingDetailsTab tab2 = new SchedulingDetailsTab(schmgr, job, flow, flow != null);
			tab2.setName(m_bundle.getString("JobNode.SchedulingDetailsTab.Name.txt"));

			JobPropertiesGeneralTab tab1 = new JobPropertiesGeneralTab(schmgr, job);
			tab1.setName(m_bundle.getString("JobNode.GeneralTab.Name.txt"));

			tabList.add(tab1);
			tabList.add(tab2);

			tabList.trimToSize();

		} catch (java.rmi.RemoteException ex) {
			tabList = null;
			String errorMessage = m_bundle.messageString("JobNode.UnexpectedError.Message.fmt", ex.getLocalizedMessage());
			MessageUtil.displayMessage(schmgr.getMainFrame(), errorMessage, m_bundle.getString("JobNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
			}
		return tabList;
	}

	/**
	 * Creates property tabs.
	 * @param schmgr the schmgr plugin.
	 * @param subflow the subflow of interest.
	 * @param flow the FlowInfo of interest.  May be null.
	 * @return List with General, Attributes and Dependencies tabs.
	 */
	public static List getPropertyTabs(final ScheduleManager schmgr, final ServerFlowInfo subflow, final ServerFlowInfo flow) {

		ArrayList tabList = new java.util.ArrayList();
		try {
			FlowPropertiesGeneralTab tab1 = new FlowPropertiesGeneralTab(schmgr, subflow);
			tab1.setName(m_bundle.getString("FlowNode.GeneralTab.Name.txt"));

			tabList.add(tab1);

			// tab2 is declared outside its try so the dependencies tab can be linked to it. A
			// SchedulerException only drops that tab with a warning, so the list can hold one to
			// three tabs.
			FlowPropertiesAttributesTab tab2 = null;
			try {
				tab2 = new FlowPropertiesAttributesTab(schmgr, subflow);
				tab2.setName(m_bundle.getString("FlowNode.FlowPropertiesAttributesTab.Name.txt"));

				tabList.add(tab2);
			} catch (SchedulerException se) {
				MessageUtil.displayMessage(
					schmgr.getMainFrame(),  se.getLocalizedMessage(),
					m_bundle.getString("FlowNode.Title.txt"),	JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
				}

			try {
				FlowPropertiesDependenciesTab tab3 = new FlowPropertiesDependenciesTab(schmgr, subflow);
				tab3.setName(m_bundle.getString("FlowNode.FlowPropertiesDependenciesTab.Name.txt"));

				tabList.add(tab3);

				// The dependencies tab is linked only when the attributes tab was built.
				if (tab2 != null) {
					tab2.setDependentTab(tab3);
					}
			} catch (SchedulerException se) {
				MessageUtil.displayMessage(
					schmgr.getMainFrame(),  se.getLocalizedMessage(),
					m_bundle.getString("FlowNode.Title.txt"),	JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
				}

			tabList.trimToSize();

		} catch (java.rmi.RemoteException ex) {
			// A RemoteException, for example from the general tab, discards any tabs already
			// built.
			tabList = null;
			String errorMessage = m_bundle.messageString("JobNode.UnexpectedError.Message.fmt", ex.getLocalizedMessage());
			MessageUtil.displayMessage(schmgr.getMainFrame(), errorMessage, m_bundle.getString("JobNode.Title.txt"), JOptionPane.ERROR_MESSAGE);
			}
		return tabList;
	}

	public ServerJobInfo getJobInfo() {
		return m_job;
	}

	public ServerFlowInfo getFlowInfo() {
		return m_subflow;
	}

	public NodeInterface getNode() {
		return this;
	}

	/*
	 * Implements ElementInterface
	 * @see com.ralnoro.console.plugins.ElementInterface#delete()
	 */
	public void delete() {
		// Only the node's own references are cleared. After this, getPropertyTabs returns null and
		// getIcon falls back to the generic icon.
		this.m_job = null;
		this.m_subflow = null;
		this.m_tableModel = null;
		this.m_flow = null;
		this.m_Id = null;
	}

	/**
	 * Implements the <code>ElementInterface</code> interface.
	 * @see com.ralnoro.console.plugins.ElementInterface#persist()
	 */
	public void persist() {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.scheduler.server.ServerInfoInterface#refreshNode()
	 */
	public void refreshNode() {
		// This node refreshes first, then the root node, which is cast to RootNode, reloads its
		// flows.
		refresh();
		((RootNode)m_plugin.getRootNode()).refreshFlows();
		}

	/**
	 * Starts from the current name, so the node keeps it when neither a job nor a subflow is held.
	 * A RemoteException goes back to the metadata listener, which shows it.
	 */
	public void updateName() throws RemoteException {
		String jobName = getName();
		if (m_job != null) {
			jobName = updateName(m_job, m_flow);
		} else if (m_subflow != null) {
			jobName = updateName(m_subflow, m_flow);
			}
		this.setName(jobName);
	}

	public Root getMetadataObject(ServerUtilities serverUtil) {
		if (m_job != null) {
			return this.m_job.getMetadataObject(serverUtil);
		} else {
			return this.m_subflow.getMetadataObject(serverUtil);
			}
	}

	/**
	 * Reads the current name from the metadata object and renames the entry in the server
	 * utilities' list of all jobs and flows. It then sets the name on the job against the parent's
	 * deployed flow, or against none when no parent flow is known.
	 */
	private String updateName(ServerJobInfo job, ServerFlowInfo flow) throws RemoteException {
		ServerUtilities serverUtil = this.m_schmgr.getServerUtilities();
		String jobName = job.getMetadataObject(serverUtil).getName();
		serverUtil.renameInListForAllJobsAndFlows(job.getId(), jobName);
		if (flow != null) {
			job.setName(jobName, flow.getDeployedFlow());
		} else {
			job.setName(jobName, null);
			}
		return jobName;
	}

	/**
	 * Unlike the job variant, this only renames the subflow itself and leaves the server
	 * utilities' job and flow list unchanged.
	 */
	private String updateName(ServerFlowInfo subflow, ServerFlowInfo flow) throws RemoteException {
		String jobName = subflow.getMetadataObject(m_schmgr.getServerUtilities()).getName();
		subflow.setName(jobName);
		return jobName;
	}
}
