package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.filter.visuals.FilterTableView;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FlowColumnSelectorModel;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.schmgr.model.FlowsTableModel;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerUtilities;
import com.ralnoro.scheduler.server.ServerUtilitiesListener;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

/**
 * This class represents the "top node" for all BatchDeploy flows.
 *
 */
public class RootNode extends AbstractNode implements ServerUtilitiesListener
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(RootNode.class);

	private ScheduleManager m_schmgr;
	private ConsoleInterface m_console;
	/**
	 * m_flowNodeList and m_infoList stay index-aligned. addFlowNode inserts into both at the same
	 * index, and remove(int) drops the same index from both.
	 */
	private Vector<FlowNode>  m_flowNodeList;
	private Vector<ServerFlowInfo> m_infoList;
	/**
	 * Passed as the grouping argument to getFlowsFromRepository. Nothing in this class changes it
	 * from 0.
	 */
	private int m_flowGrouping = 0;
	private FlowsTableModel m_tableModel;
	/**
	 * Set once a load or an expansion has been attempted, and cleared by console cleanup so the
	 * next getListViewData reloads. getAllowsChildren reads it to decide whether an empty list
	 * still offers an expander.
	 */
	private boolean m_hasinitialized = false;
	private FilterTableView m_pane = null;
	private FilterSelector m_filter = null;
	private ArrayList<AbstractAction> m_actionList = null;
	private UserContextInterface m_userContext = null;

	public RootNode (PluginNavigationInterface pInterface, String name) 
	{
		super(pInterface, name);
		m_schmgr = (ScheduleManager)pInterface;
		m_console = m_schmgr.getConsole();
		// dispose removes this console listener again.
		m_console.addConsoleListener(this);
		m_flowNodeList = new Vector<FlowNode>();
		m_infoList = new Vector<ServerFlowInfo>();
		m_filter = m_schmgr.getDefaultFlowsRule();
	}

	/**
	 * Sets the filter of the view.
	 *
	 * @param filter the new filter; ignored when null
	 * @return true if the filter was set
	 */
	public boolean setFilter(FilterSelector filter) 
	{
		if (filter!=null) 
		{
			m_filter = filter;
			// Requires getCustomView to have created m_pane first; before that m_pane is null.
			m_pane.setFilter(m_filter);
			return true;
		} 
		else 
		{
			return false;
		}
	}

	/**
	 * Returns a list of Actions to display in the menu, for this object.
	 * There may be more than one, and they may be a submenu.
	 * @return List of Actions
	 */
	public List<AbstractAction> getContextMenuActions() 
	{
		// Built once and cached. initialize and cleanup set it back to null so the next call
		// rebuilds it, re-reading isImportActivated and passing the current m_userContext to
		// NewFlowAction.
		if (m_actionList==null) 
		{
			m_actionList = new ArrayList<AbstractAction>(6);
			m_actionList.add(new NewFlowAction(m_schmgr, m_userContext));
			m_actionList.add(new DeploymentDirectoriesAction(m_schmgr));
			m_actionList.add(new RescheduleAllFlowsAction(m_schmgr));
			m_actionList.add(new DataStepProgramDeployerAction(m_schmgr));
			m_actionList.add(new ManageJobsAction(m_schmgr));
			if (m_schmgr.isImportActivated()) 
			{
				m_actionList.add(new ImportFlowAction(this, m_schmgr));
			}
			m_actionList.add(new OptionsAction(m_schmgr));
		}
		return m_actionList;
	}

	/**
	 * Returns an instance of a Visual interface that encapsulates the view of this object, 
	 * when this object "is selected", i.e., a left click.
	 *
	 * @return     a <code>CustomViewInterface</code> suitable for display in the console. 
	 */
	public CustomViewInterface getCustomView() 
	{
		if (m_pane == null)
		{
			m_pane = new FilterTableView(m_schmgr.getWorkspaceFile(),
					this, (FlowsTableModel)getListViewData(),
					m_filter);
		}
		return m_pane;
	}

	/**
	 * Returns the list of flows for the of BatchDeploy flows defined in the repository.
	 *
	 * @return     Vector<FlowNode>List of flows.
	 */
	public Vector<FlowNode> getListofFlows() 
	{
		return m_flowNodeList;
	}

	/**
	 * Called right before this node is expanded. Will veto this action
	 * if there are no flows to display.
	 *
	 * @param      TreeExpansionEvent 
	 * 			That the tree wants to expand a node.
	 * @exception  ExpandVetoException
	 * 			Thrown when there are no flows.
	 */
	public void willExpand(TreeExpansionEvent event) throws ExpandVetoException 
	{
		// Tries one reload when empty and vetoes only if still empty. m_hasinitialized is set even
		// on a veto, so getAllowsChildren then reports false.
		if (m_flowNodeList.size()==0) 
		{
			refresh();
		}

		if (m_flowNodeList.size()==0) 
		{
			m_hasinitialized = true;
			throw new ExpandVetoException(event, m_bundle.getString("RootNode.NoFlows.txt")); 
		}

	}

	/**
	 *  Informs that the top node expand "Schedule Flows" has been expanded. The node is now open.
	 *
	 * @param      TreeExpansionEvent event
	 *
	 * @see #willExpand
	 * @see #collapsed
	 */
	public void expanded(TreeExpansionEvent event) 
	{
		m_hasinitialized = true;
	}

	/**
	 *  Informs that the top node "Schedule Flows" has been collapse. The node is now closed.
	 *
	 * @param      TreeExpansionEvent event
	 *
	 * @see #expanded
	 * @see #willExpand
	 */
	public void collapsed(TreeExpansionEvent event) {}

	/**
	 * Returns the data for this object. This data will be displayed in the detail
	 * view.  
	 * 
	 * @return     TableModelInterface Table of flows 
	 */
	public TableModelInterface getListViewData() 
	{
		// The model is created once. If a RuntimeException occurs the message is shown, null is
		// returned, and the next call tries again.
		if (m_tableModel==null) 
		{
			try {
				if (!m_hasinitialized) 
				{
					refresh();
					m_hasinitialized = true;
				}
				m_tableModel = new FlowsTableModel(this, m_infoList, m_filter, 
						new FlowColumnSelectorModel(0));

			} catch (RuntimeException ex) {
				String message = ex.toString();
				String lmessage = ex.getLocalizedMessage();
				// Prefer the localized message; fall back to toString when it is null or empty.
				if (lmessage!=null && lmessage.length()>0) 
				{
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),lmessage,
							m_bundle.getString("RootNode.ErrorMsg.Title.txt"),
							JOptionPane.ERROR_MESSAGE, -1);
				} else {
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),message,
							m_bundle.getString("RootNode.ErrorMsg.Title.txt"),
							JOptionPane.ERROR_MESSAGE, -1);
				}
			}
		}
		return m_tableModel;
	}

	/**
	 * Returns a  list of Actions to display in the trees toolbar, for this object.
	 * There may be more than one, and they may be a submenu.
	 *
	 * @return     List<AbstractAction> List of actions for the tool bar.
	 */
	public List<AbstractAction> getToolBarActions() 
	{
		m_schmgr.clearChallengeCallbackHandler();
		return getContextMenuActions();

	}

	/**
	 * Rebuilds this object's list of flows.
	 *
	 */
	public void refresh() 
	{
		// Without a connection or a default repository the existing nodes are left untouched.
		if (!m_console.isConnected() || m_console.getDefaultRepository()==null) return;

		m_schmgr.clearJobsAndFlows();
		m_schmgr.clearServerCaches();
		try
		{
			// A load failure is only printed in debug mode; the node list is still rebuilt from
			// whatever the server utilities hold.
			m_schmgr.getAllJobsAndFlows();
		} 
		catch (Exception ex)
		{
			if (ScheduleManager.isDebug())
			{
				ex.printStackTrace();
			}
		}
		// Old nodes are removed, each with its own change event, before repopulating, so flows are
		// not listed twice.
		if (getChildCount()>0) {
			removeAll();
		}
		populateFlowNodes();
	}

	/**
	 * Refreshes the flow nodes that have been initialized.
	 */
	public void refreshFlows() 
	{
		Iterator<FlowNode> i = m_flowNodeList.iterator();
		while (i.hasNext()) 
		{
			FlowNode node = i.next();
			// Only nodes that have already loaded are refreshed; the others load when first used.
			if (node.hasInitialized()) 
			{
				node.refresh();
			}
		}
	}

	/**
	 * Called to remove all the nodes in the lists.
	 * Each node is removed through remove(int), which notifies the observers.
	 *
	 */
	public void removeAll() 
	{
		int count = m_flowNodeList.size();
		// Removes from the last index down so the remaining indices do not shift; with 3 nodes it
		// removes 2, then 1, then 0.
		for (int index=count-1; index >= 0; index--) 
		{
			remove(index);
		}
	}

	/**
	 * Called to remove a specified node.
	 * This method notifies the observers.
	 *
	 * @param      index of the node being removed
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void remove(int index) 
	{
		// index must be valid for both lists. The fired pair carries the index the node had before
		// removal.
		FlowNode node = m_flowNodeList.get(index);
		m_flowNodeList.remove(index);
		m_infoList.remove(index);

		IntObjPair ioPair = new IntObjPair(index, node);
		Vector childList = new Vector();
		childList.add(ioPair);		 
		m_schmgr.firePluginChange(0,
				this,
				childList);
	}

	/**
	 * Returns true when this node holds no flow nodes.
	 *
	 * @return     true if the flow list is empty. False otherwise.
	 */
	public boolean isLeaf() 
	{
		if (m_flowNodeList.size()>0) return false;
		return true;
	}

	/**
	 * If true, this object is allowed to have children.
	 * This returns true if the nodes have not been initialized.
	 *
	 * @return     true if the object can have children, false otherwise.
	 */
	public boolean getAllowsChildren()
	{
		// Before the first load this reports true so the tree shows an expander and willExpand
		// gets the chance to load flows.
		if (!m_hasinitialized) return true;
		return (m_flowNodeList.size()>0);
	}

	/**
	 * Gets the icon for this object.
	 *
	 * @param      int size of the icon
	 * @return     Icon the icon
	 */
	public Icon getIcon(int size) 
	{
		return m_schmgr.getIcon(size);
	}

	/**
	 * Adds a FlowNode to the Vector.  The information is added to 
	 * both the m_flowNodeList and m_infoList
	 *
	 * @param      ServerFlowInfo information representing a flow
	 * @return     FlowNode new node that was created
	 */
	public FlowNode addFlowNode(ServerFlowInfo flow) 
	{
		// Appends at the current size. When there is no default repository getChildCount gives 0,
		// so the node is inserted at the front.
		int index = getChildCount();
		FlowNode node = new FlowNode(m_schmgr, flow.getName(), flow);
		node.setParent(this);
		m_flowNodeList.add(index, node);
		m_infoList.add(index, flow);
		insert(node, index);

		// Notify people that a child was added
		Vector<IntObjPair> childList = new Vector<IntObjPair>(0);
		IntObjPair ioPair = new IntObjPair(index,node);
		childList.add(ioPair);		 
		// One change event is fired per added node, so a bulk load fires one per flow.
		m_schmgr.firePluginChange(1, this, childList);
		return node;
	}

	/**
	 * When the console changes, this method is called.
	 *
	 * @param      ConsoleChangeEvent event
	 */
	public void consoleChange(ConsoleChangeEvent event) 
	{
		// Type 1 initializes only if no user context exists yet, and type 3 always initializes.
		// Type 2 clears the user context when the session or repository is gone and then runs type
		// 12's cleanup. Type 9 only detaches the factory listener.
		switch(event.getEventType())
		{
		case 1:
			if (m_userContext == null)
			{
				initialize();
			}
			break;

		case 2:
			SessionContextInterface sessionContext = m_console.getSessionContext();
			if (sessionContext == null || m_console.getDefaultRepository() == null)
			{
				m_userContext = null;
			}
			//fall through no break intentional
		case 12:
			// cleanup plugin's in-memory data structures.
			if (m_hasinitialized)
			{
				if (m_flowNodeList.size()>0)
				{
					removeAll();
				}
				cleanup();
				m_hasinitialized = false;
			}
			m_schmgr.getServerUtilities().removeFactoryListener(this);
			break;

		case 3:
			initialize();
			break;

		case 9:
			m_schmgr.getServerUtilities().removeFactoryListener(this);
			break;

		default:
			break;
		}
	}

	/**
	 * Book-keeping work when connecting to the server.
	 * Establishes listeners.
	 * 
	 */
	private void initialize()
	{
		try 
		{
			// A RemoteException leaves m_userContext null. The action list is reset only when a
			// session context exists.
			SessionContextInterface sessionContext = m_console.getSessionContext();
			if (sessionContext != null) 
			{
				ServerUtilities serverUtil = m_schmgr.getServerUtilities();
				if (serverUtil!=null) 
				{
					serverUtil.setDefaultSessionContext(sessionContext);
					m_userContext = sessionContext.getUserContext();
				} 
				else 
				{
					m_userContext = null;
				}
				m_actionList = null; // reset actions to force recheck
			}
		} 
		catch (RemoteException re) 
		{
			m_userContext = null;
		}

		// A secondary-initialization failure is printed and does not stop listener registration.
		if (m_console.isConnected())
		{
			try 
			{
				m_schmgr.secondaryInitialization(true);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

		// Menu actions are rebuilt only when the factory listener registration returns true.
		if (m_schmgr.getServerUtilities().setFactoryListener(this))
		{
			getContextMenuActions();
		}

	}

	/**
	 * Cleanup plugin's in-memory data structures.
	 *
	 */	
	private void cleanup()
	{
		// The table model is cleaned but kept, so getListViewData will not create a new one.
		if (m_tableModel!=null)
		{
			m_tableModel.cleanup();
		}
		m_userContext = null;
		m_actionList = null;
	}

	/**
	 * Returns the elements of this node as an Enumeration.
	 *
	 * @return     Enumeration list of children
	 */
	public Enumeration<FlowNode> children() 
	{
		return m_flowNodeList.elements();
	}

	/**
	 * Returns the number of children TreeNodes this receiver contains.
	 *
	 * @return     int number of children.
	 */
	public int getChildCount() 
	{
		// Reports no children while there is no default repository, even if m_flowNodeList still
		// holds nodes; children() and getChildAt still read the list.
		if (this.getPlugin().getConsole().getDefaultRepository()==null) return 0;
		return m_flowNodeList.size();
	}

	/**
	 * Returns the child TreeNode at index childIndex.
	 *
	 * @return     TreeNode node at requested index
	 */
	public TreeNode getChildAt(int index) 
	{
		return m_flowNodeList.get(index);
	}

	/**
	 * Populate the list of flow nodes
	 *
	 */
	@SuppressWarnings("unchecked")
	private void populateFlowNodes() 
	{
		if (m_console.isConnected())
		{ 
			try 
			{
				String message = m_bundle.getString("Common.BuildMetadataProgressIndicator.Message.txt");
				String title = m_bundle.getString("Common.BuildMetadataProgressIndicator.Title.txt");
				ProgressIndicator request = new ProgressIndicator(
						m_schmgr.getMainFrame(),
						message,
						title);
				request.setDelayBeforeProgressCancelDialog(1200);
				// Nodes are added through addFlowNode, one change event per flow.
				request.execute(new PopulateFlowsRunnable());
			} catch (RuntimeException ex) {
				String message = ex.toString();
				String lmessage = ex.getLocalizedMessage();
				if (lmessage!=null && lmessage.length()>0) 
				{
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),lmessage,
							m_bundle.getString("RootNode.ErrorMsg.Title.txt"),
							JOptionPane.ERROR_MESSAGE, -1);
				} 
				else 
				{
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),message,
							m_bundle.getString("RootNode.ErrorMsg.Title.txt"),
							JOptionPane.ERROR_MESSAGE, -1);
				}
			}

		}
		// The status line is updated even when disconnected, using the current node count.
		m_console.setStatusLineText(m_bundle.messageString("RootNode.StatusLine.fmt", String.valueOf(m_flowNodeList.size())));
	}

	private class PopulateFlowsRunnable implements Runnable
	{
		PopulateFlowsRunnable() 
		{
		}

		public void run() 
		{
			SortedSet<?> list = m_schmgr.getServerUtilities().getFlowsFromRepository(m_flowGrouping, true);
			// A null result shows an error and adds nothing. Every element must be a FlowInfo or
			// the cast throws.
			if (list == null)
			{
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),
						m_bundle.messageString("RootNode.PopulateFlowNodeException.txt"),
						m_bundle.getString("RootNode.ErrorMsg.Title.txt"),
						JOptionPane.ERROR_MESSAGE, -1);
				return;
			}

			Iterator<?>  i = list.iterator();
			while(i.hasNext())
			{
				FlowInfo flow = (FlowInfo)i.next();
				addFlowNode(new ServerFlowInfo(flow, m_schmgr.getServerUtilities(), m_schmgr));
			}
		}
	}

	public void ObjectsCreated(EventObject obj) throws RemoteException 
	{
		// The event source must be a FlowInfo; the new flow is appended.
		FlowInfo info = (FlowInfo)obj.getSource();
		addFlowNode(new ServerFlowInfo(info, m_schmgr.getServerUtilities(), m_schmgr));
	}

	public void ObjectsDeleted(EventObject obj) throws RemoteException 
	{
		// The source is the flow id, compared ignoring case; only the first match is removed.
		String strID = (String)obj.getSource();
		for (int j = 0; j<m_flowNodeList.size(); j++)
		{
			FlowNode node = m_flowNodeList.get(j);
			if (node.getFlowInfo().getId().equalsIgnoreCase(strID)) 
			{
				remove(j);
				break;
			}
		}
	}

	public void ObjectsModified(EventObject obj) throws RemoteException 
	{
		String strID = (String)obj.getSource();
		for (int j = 0; j<m_flowNodeList.size(); j++)
		{
			FlowNode node = m_flowNodeList.get(j);
			// Only a node whose flow info has its deployed flow set gets its icons refreshed, and
			// only the first match.
			if (node.getFlowInfo().isDeployedFlowSet() && node.getFlowInfo().getId().equalsIgnoreCase(strID)) 
			{
				node.refreshIcons();
				break;
			}
		}		
	}

	public void dispose() 
	{
		// Detaches the factory listener from initialize and the console listener from the
		// constructor.
		m_schmgr.getServerUtilities().removeFactoryListener(this);	
		m_console.removeConsoleListener(this);
	}
}
