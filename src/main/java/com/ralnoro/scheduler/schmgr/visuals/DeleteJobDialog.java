package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.FlowNode;
import com.ralnoro.scheduler.schmgr.JobNode;
import com.ralnoro.scheduler.schmgr.RootNode;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Delete dialog for jobs.  Support also for deleting a flow.
 * 
 */
public class DeleteJobDialog extends StandardDialog
{
	private static final long serialVersionUID =  1L;

	private final static PluginResourceBundle m_bundle = new PluginResourceBundle(DeleteJobDialog.class);
	private final static int FLOWNAME_DISPLAYLIMIT = 32;

    /** Instance attributes **/
	private ScheduleManager m_schmgr;					// Plugin for the Schedule Manager.
	/**
	 * Elements that are neither ServerJobInfo nor ServerFlowInfo are skipped both in the tree and
	 * in the write.
	 */
	private Object[]        m_elementList;				// Array of JobInfo and FlowInfo objects
	private NodeInterface   m_parentNode;				// Parent node of the selected elements.
	private boolean         m_isRemoved = false;		// Flag - Removed/Deleted the job(s)?

	// Widgets
	private JScrollPane        m_scrollpane = new JScrollPane();	// Scroller for the tree (empty if it cannot be built)
	private JTree              m_tree;				// tree UI object.
	private JCheckBox          m_destroyFromAllBox;		// Checkbox dependent upon "RemoveAll" option
	private JRadioButton       m_removeFromAllButton;	// Radio button for removing from all flows


	/**
	 * The tree of selected elements and their flows is built here, behind a progress indicator,
	 * before the dialog is shown.
	 */
	public DeleteJobDialog(ScheduleManager plugin, Object[] elementList, NodeInterface parentNode)
	{
		super(plugin.getMainFrame(), m_bundle.getString("DeleteJobDialog.Title.txt"), true); // Modal dialog.

		m_schmgr      = plugin;
		m_elementList = elementList;
		m_parentNode  = parentNode;

		__initialize();
	}

	public void dispose()
	{
		// References are cleared only after the base class has disposed the window.
		super.dispose();
		m_schmgr      = null;
		m_elementList = null;
		m_parentNode  = null;

		m_scrollpane        = null;
		m_tree              = null;
		m_destroyFromAllBox = null;
		m_removeFromAllButton = null;
	}

	/**
	 * Reflects the result of the last element processed by the write, false if none was.
	 */
	public boolean isRemoved()
	{
		return m_isRemoved;
	}

	private void __initialize()
	{
		setHelpProduct("scheduler");

		setHelpTopic("window_delete");		// Help file ref.

        StandardPanel mainPanel = new StandardPanel();

        JLabel textmsg = new JLabel(m_bundle.getString("DeleteJobDialog.Info.txt"));

		m_destroyFromAllBox = new JCheckBox(m_bundle.getString("DeleteJobDialog.DestroyAllOption.txt"), true);
		// Disabled at first because "remove from selected" starts selected; the checkbox only
		// matters for "remove from all".
		m_destroyFromAllBox.setEnabled(false);

		// Retrieve a truncated string, as the full name could be very long.
		String flowName = m_parentNode.getName();
		if(flowName.length() > FLOWNAME_DISPLAYLIMIT)
		{
			String truncString = m_bundle.messageString("DeleteJobDialog.Truncation.Indicator.txt");
			// Keeps the displayed name at exactly FLOWNAME_DISPLAYLIMIT characters including the
			// indicator; for example, a 40-character name with a 3-character indicator becomes its
			// first 29 characters plus the indicator, 32 in all.
			flowName = flowName.substring(0, FLOWNAME_DISPLAYLIMIT-truncString.length()) + truncString; 
		}
		// Create UI
		String selectedFlowString = m_bundle.messageString("DeleteJobDialog.RemoveSelectedOption.fmt", flowName);
		JRadioButton removeFromSelectedButton = new JRadioButton(selectedFlowString, true);
		// The label may be truncated, so the tooltip shows the full flow name.
		removeFromSelectedButton.setToolTipText(m_parentNode.getName());	// Full name.
		removeFromSelectedButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					JRadioButton b = (JRadioButton)ae.getSource();
					// A ButtonGroup fires an action only on the button that was clicked, so each
					// radio button sets the checkbox state itself.
					m_destroyFromAllBox.setEnabled(!b.isSelected());
				}
			});

		m_removeFromAllButton = new JRadioButton(m_bundle.getString("DeleteJobDialog.RemoveAllOption.txt"), false);
		m_removeFromAllButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					JRadioButton b = (JRadioButton)ae.getSource();
					m_destroyFromAllBox.setEnabled(b.isSelected());
				}
			});

		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(removeFromSelectedButton);
		buttonGroup.add(m_removeFromAllButton);

		try
		{
			String messageText = m_bundle.getString("DeleteJobDialog.BuildMetadataProgressIndicator.Message.txt");
			// Title of dialog should indicate the long operation.
			String titleText   = m_bundle.getString("DeleteJobDialog.BuildMetadataProgressIndicator.Title.txt");
			ProgressIndicator request = new ProgressIndicator(m_schmgr.getMainFrame(), messageText, titleText);
			request.setDelayBeforeProgressCancelDialog(200);
			// TreeBuilder replaces m_scrollpane and m_tree, so it must run before the scroll pane
			// is added to the layout below. If the build is cancelled or fails, the empty scroll
			// pane created with the field is shown instead.
			request.execute(new TreeBuilder());  // Display the modal dialog and progress indicator.
			if(request.hasErrors())
				MessageUtil.displayMessage(m_schmgr.getMainFrame(), request.getErrors(), m_bundle.getString("DeleteJobDialog.ErrorMsg.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
		}
		catch(RuntimeException ex)
		{
			// Report any cancel of the request (or failure to build).
			String message = ex.toString();
			String lmessage = ex.getLocalizedMessage();
			if(lmessage != null && lmessage.length() > 0)
				MessageUtil.displayMessage(
					m_schmgr.getMainFrame(),
					lmessage,
					m_bundle.getString("DeleteJobDialog.ErrorMsg.Title.txt"),
					JOptionPane.ERROR_MESSAGE,
					-1);
			else
				MessageUtil.displayMessage(
					m_schmgr.getMainFrame(),
					message,
					m_bundle.getString("DeleteJobDialog.ErrorMsg.Title.txt"),
					JOptionPane.ERROR_MESSAGE,
					-1);
		}

		mainPanel.setLayout(new GridBagLayout());
		mainPanel.add(textmsg,		 
			new GridBagConstraints(	0, 0, 1, 1, 1.0D ,1.0D, 
										GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
										new Insets(5,10,5,0), 0, 0 ));

		mainPanel.add(m_scrollpane,		 
			new GridBagConstraints(	0, 1, 1, 1, 1.0D ,1.0D, 
										GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
										new Insets(0,10,5,0), 0, 0 ));

		mainPanel.add(removeFromSelectedButton,		 
			new GridBagConstraints(	0, 2, 1, 1, 1.0D ,1.0D, 
										GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
										new Insets(0,10,0,0), 0, 0 ));

		mainPanel.add(m_removeFromAllButton,		 
			new GridBagConstraints(	0, 3, 1, 1, 1.0D ,1.0D, 
										GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
										new Insets(0,10,0,0), 0, 0 ));

		mainPanel.add(m_destroyFromAllBox,		 
			new GridBagConstraints(	0, 4, 1, 1, 1.0D ,1.0D, 
										GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
										new Insets(0,25,0,0), 0, 0 ));
		setMainPanel(mainPanel);
 	}

	/**
	 * Tree builder 
	 */
	private class TreeBuilder implements Runnable
	{
		TreeBuilder()
		{
		}

		public void run()
		{
			int len = m_elementList.length;

			// Create the top of JTree
			DefaultMutableTreeNode top = new DefaultMutableTreeNode(m_bundle.getString("DeleteJobDialog.TreeTopName.txt"));

			// Iterate through the elements (could be jobinfo's or flowinfo's)
			for(int i=0;i<len;i++)
			{
				// The tree is read-only; it only shows each element with the flows it belongs to.
				Object obj = m_elementList[i];
				if(obj instanceof ServerJobInfo)
				{
					ServerJobInfo job = (ServerJobInfo)m_elementList[i];
					// Create a job node
					DefaultMutableTreeNode jobNode = null;
					try
					{
						jobNode = new DefaultMutableTreeNode(job);
						top.add(jobNode);
						// Fill the listing of flows.
						List flows = job.getListOfFlows();
						int num = flows.size();
						for(int j=0;j<num;j++)
						{
							ServerFlowInfo flow = (ServerFlowInfo)flows.get(j);
							DefaultMutableTreeNode flowNode = new DefaultMutableTreeNode(flow);
							jobNode.add(flowNode);
						}
					}
					catch(RemoteException re)
					{
						// Provide a leaf node indicating an error 
						jobNode = new DefaultMutableTreeNode(m_bundle.getString("DeleteJobDialog.AbortMessage.txt"));
						top.add(jobNode);
						DefaultMutableTreeNode flowNode = new DefaultMutableTreeNode(re.getMessage());
						jobNode.add(flowNode);
						// Only the first remote failure is shown; later elements are left out of
						// the tree, which is still built from the nodes added so far.
						break;  // Stop iterating through the other elements.
					}
				}
				else if(obj instanceof ServerFlowInfo)
				{
					ServerFlowInfo subflow = (ServerFlowInfo)m_elementList[i];
					// Create a flow node
					DefaultMutableTreeNode jobNode = null;
					try
					{
						jobNode = new DefaultMutableTreeNode(subflow);
						top.add(jobNode);
						// Fill the listing of flows.
						List flows = subflow.getListOfFlows();
						int num = flows.size();
						for(int j=0;j<num;j++)
						{
							FlowInfo flow = (FlowInfo)flows.get(j);
							DefaultMutableTreeNode flowNode = new DefaultMutableTreeNode(flow);
							jobNode.add(flowNode);
						}
					}
					catch(RemoteException re)
					{
						// Provide a leaf node indicating an error 
						jobNode = new DefaultMutableTreeNode(m_bundle.getString("DeleteJobDialog.AbortMessage.txt"));
						top.add(jobNode);
						DefaultMutableTreeNode flowNode = new DefaultMutableTreeNode(re.getMessage());
						jobNode.add(flowNode);
						// Same as the job case: the first remote failure ends the listing.
						break;  // Stop iterating through the other elements.
					}
				}
			}
			m_tree = new JTree(top, false);						// Create the tree
			m_tree.setEditable(false);							// Read-only
			m_tree.setFocusable(false);
			m_tree.setScrollsOnExpand(true);					// Should scroll on an expand
			m_tree.setCellRenderer(new JobTreeCellRenderer());	// Add the icons for job and flows

			m_scrollpane = new JScrollPane(m_tree, 
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);	
			m_scrollpane.setPreferredSize(new Dimension(300, 150));
		}
	}


	/**
	 * Custom renderer for the Job and Flow nodes in the jobs tree.
	 *
	 * Flow nodes have an icon depending upon their state; job and subflow
	 * nodes use the icon supplied by their info object.
	 *
	 */
	private class JobTreeCellRenderer extends DefaultTreeCellRenderer
	{
		private static final long serialVersionUID =  1L;

		public JobTreeCellRenderer()
		{
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, 
													  boolean leaf, int row, boolean hasfocus)
		{
			// Realize the cell
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasfocus);
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			// A FlowInfo user object always gets the state-based icon, even if it would also match
			// a later branch. The plain error-text nodes match no branch and keep the default icon
			// set by super.
			if(node.getUserObject() instanceof FlowInfo)
			{
				// Assign the proper icon, depending upon the state of a flow.
				FlowInfo flow = (FlowInfo)node.getUserObject();
				try
				{
					// Any runtime failure while reading the flow state falls back to the generic
					// flow icon instead of breaking the tree painting.
					setIcon(IconUtil.getIcon(
						FlowInfo.getIconName(flow.isFlowSubmitted(), flow.hasErrors())));
				}
				// Safeguard - back to a default generic icon.
				catch(RuntimeException ex)
				{
					setIcon(IconUtil.getIcon(IconUtil.NODE_Flow));
				}
			}
			else if(node.getUserObject() instanceof ServerJobInfo)
			{
				// Assign the icon for the node type.
				ServerJobInfo job = (ServerJobInfo)node.getUserObject();
				setIcon(job.getIcon());
			}
			else if(node.getUserObject() instanceof ServerFlowInfo)		
			{
				// Assign the icon for the node type.
				ServerFlowInfo subflow = (ServerFlowInfo)node.getUserObject();
				setIcon(subflow.getIcon());

			}
			// The same renderer component is reused for every cell, so each call must reset the
			// icon.
			return this;
		}
	}

	/********************************************************************************************
	 * User Interface Event Processing
	 ********************************************************************************************/

	/**
	 * Remove the job
	 */
	protected boolean onOK() throws SchedulerException
	{
		// If the base check rejects the input, nothing is removed.
		if (!super.onOK())
		{
			return false;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if(m_elementList == null)	// Unknown object to delete
			return true;

		try
		{
			String messageText = m_bundle.getString("DeleteJobDialog.WriteMetadataProgressIndicator.Message.txt");
			// Title of dialog should indicate the long operation.
			String titleText   = m_bundle.getString("DeleteJobDialog.WriteMetadataProgressIndicator.Title.txt");
			ProgressIndicator request = new ProgressIndicator(m_schmgr.getMainFrame(), messageText, titleText);
			request.setDelayBeforeProgressCancelDialog(200);
			// MetadataWriter runs all removals and the matching tree updates behind a modal
			// progress indicator.
			request.execute(new MetadataWriter());  // Display the modal dialog and progress indicator.
		}
		catch(RuntimeException ex)
		{
			// Report any cancel of the request (or failure to write).
			String message = ex.toString();
			String lmessage = ex.getLocalizedMessage();
			if(lmessage != null && lmessage.length() > 0)
				MessageUtil.displayMessage(
					m_schmgr.getMainFrame(),
					lmessage,
					m_bundle.getString("DeleteJobDialog.ErrorMsg.Title.txt"),
					JOptionPane.ERROR_MESSAGE,
					-1);
			else
				MessageUtil.displayMessage(
					m_schmgr.getMainFrame(),
					message,
					m_bundle.getString("DeleteJobDialog.ErrorMsg.Title.txt"),
					JOptionPane.ERROR_MESSAGE,
					-1);
		}
		setCursor(null);
		return true;
	}

	/**
	 * Extensive Metadata Write - Definition and scheduling information
	 *
     * How the job is destroyed is based upon the action of:
	 *	Destroy from all flows.
     * If single removal is selected, just remove from selected flow.
	 */
	private class MetadataWriter implements Runnable
	{
		MetadataWriter()
		{
		}

		public void run()
		{
		    // Flag to destroy the job ENTIRELY FROM THE METADATAREPOSITORY
			boolean deleteFromServer = (m_removeFromAllButton.isSelected() && 
				!m_destroyFromAllBox.isSelected());
			// Flag to destroy all from the flows.
			boolean removeAll = m_removeFromAllButton.isSelected();

			int jobs = m_elementList.length;		// Multiple selection?
			String id = null;
			for(int index=0;index<jobs; index++)
			{
				Object obj = m_elementList[index];
				NodeInterface node = null;
				if(obj instanceof ServerJobInfo)
				{
					// Remove the selected job based upon 
					ServerJobInfo job = (ServerJobInfo)obj;		// Job to remove
					// The id is kept for the remove-all scan below, which matches nodes in every
					// flow by this id.
					id = job.getId();							// Job Id (will be removed from flows too)
					// The node is looked up here so the same node can be removed from the parent
					// flow after the metadata update.
					node = m_schmgr.getNodeFromInfo(job, m_parentNode); // Associated Job Node in component.
					try
					{
						// Only the outcome of the last processed element is kept; a
						// RemoteException counts as a failed removal.
						m_isRemoved = _removeJob(job, removeAll, deleteFromServer);
					}
					catch(RemoteException ex)
					{
						m_isRemoved = false;
					}
				}
				else if(obj instanceof ServerFlowInfo)			// Delete a subflow?
				{
					ServerFlowInfo subflow = (ServerFlowInfo)obj;		// Subflow to remove
					id = subflow.getId();								// Flow Id (will be removed from flows too)
					node = _getSubflowNode(subflow); // Associated Job Node in component.
					try
					{
						m_isRemoved = _removeSubflow(subflow, removeAll, deleteFromServer);
					}
					catch(RemoteException ex)
					{
						m_isRemoved = false;
					}
				}
				// Processing stops at the first element that fails. Earlier elements stay removed
				// from both the metadata and the tree, later ones are left untouched, and the
				// server job and flow lists are not cleared.
				if(!m_isRemoved)
					return;		// Abort metadata updates - get the UI updated.

				// ##############################################################################
				// METADATA is Updated (removal of selected or all from their respective flows.
				// Now, clean up the UI.
				// ##############################################################################
		
				// Scenario #1 - Remove selected.
				if(!removeAll)
				{
					// Update the in-method UI elements for Job/Subflow removals
					// Remove from the parent node (if necessary.)
					//
					// The Job/SubFlow Node will be also be removed from its parent flow
					// (if necessary).  
					// The version in the parentFlow may be a different node, but the 
					// logical "same" one.
					if(m_parentNode instanceof FlowNode)
					{
						FlowNode flowNode  = (FlowNode)m_parentNode;
						// Update the flow (remove the job)?
						 Vector jobNodeList = flowNode.getNodeList();
						int indexToRemove = jobNodeList.indexOf(node);	// Position of the node in the parent flow.
						flowNode.remove(indexToRemove);	// Remove job or subflow.
					}
				}
				// Scenario #2 - Remove all from every flow.
				//
				// Scenario #2.1 - Removal of the JOB.
				//
				// Scenario.2.2 - Removal of SUBFLOW
				//
				// Job can be found in any flow - need to find ALL instances of the "same"
				// job and remove if needed.  So, simply iterate through the tree and
				// remove the nodes.
				else
				{
					// Remove-all requires the parent node to sit directly under the RootNode,
					// which holds the list of every flow.
					RootNode topNode = (RootNode)m_parentNode.getParent();
					Vector allFlowNodes = topNode.getListofFlows();	
					int numFlows = allFlowNodes.size();

					// Work from the top of the tree, removing necessary nodes.
					for(int i=0;i<numFlows;i++)
					{
						FlowNode flowNode  = (FlowNode)allFlowNodes.get(i);
						Vector jobNodeList = flowNode.getNodeList();	// Nodes with the
						// A flow with no node list is treated as empty.
						for(int j=0;j<(jobNodeList!=null?jobNodeList.size():0);j++)
						{
							if(jobNodeList != null)
							{
								JobNode jobNode = (JobNode)jobNodeList.get(j);
								// Check if the jobnode has a matching Id - if so, remove it
								if(jobNode.getID().equalsIgnoreCase(id))
								{
									// Deleting the job should additionally remove from the respective 
									// JobsOfFlowList (both within the tree and the java object).
									ServerFlowInfo flow = flowNode.getFlowInfo();
									// Remove the job and related job from the flow
									ServerJobInfo jobinfo = jobNode.getJobInfo();
									// A JobNode holds either a job info or a subflow info; a null
									// job info means this entry is a subflow.
									if(jobinfo != null)
										flow.removeJob(jobinfo);
									else
									{
										ServerFlowInfo subflow = jobNode.getFlowInfo();
										flow.removeJob(subflow);
									}

									// Position of the node in this flow.
									int indexToRemove = jobNodeList.indexOf(jobNode);
									flowNode.remove(indexToRemove);	// Remove job
								}
							}
						}
					}
				}

			}
			// Clear the GlobalJobsList and JobsOfFlow Lists if server job is gone.
			if(deleteFromServer)
				m_schmgr.clearJobsAndFlows();
		}

	    /**
		 * Removal of Operator's Job and optionally Server Job
		 *
		 * If the job's node has no parent flow, nothing is removed when
		 * removing from a single flow.
		 *
		 * Also, remove/destroy the Job from the server
		 */
		private boolean _removeJob(ServerJobInfo job,
								   boolean allflows,			// Remove from ALL flows?
								   boolean permanently)		throws RemoteException	// Destroy from server entirely?
		{
			try
			{
				ServerFlowInfo flow = null;
				NodeInterface node = m_schmgr.getNodeFromInfo(job, m_parentNode);
				// The flow is left null when the job's node does not sit under a flow node.
				if(node.getParent() instanceof FlowNode)
					flow = ((FlowNode)node.getParent()).getFlowInfo();

				if(allflows)	// Remove from all flows
				{
					// The job is detached from every flow before any server delete.
					job.removeAll();

					if(permanently)	// Destroy the job from the server (remove from flows)
					{
						job.delete();
					}
					// True is returned whether or not the job was deleted from the server.
					return true;	// Assume that a delete succeeded.
				}
				else	// Just remove job from the specific flow node.
				{
					if(flow == null)
						return true;

					return job.remove(flow);
				}
			}
			catch(SchedulerException ex)
			{
				MessageUtil.displayMessage( 
					m_schmgr.getMainFrame(),         
					m_bundle.getString("DeleteJobDialog.ErrorMsg.Title.txt"),
					ex.getMessage(),
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

	    /**
		 * Removal of SubFlow and optionally the Subflow complete.
		 *
		 * If the subflow's node has no parent flow, nothing is removed when
		 * removing from a single flow.
		 */
		private	boolean _removeSubflow(ServerFlowInfo	subflow,
								       boolean			allflows,			// Remove from ALL flows?
								       boolean			permanently)		// Destroy from server entirely?
									   throws RemoteException
		{
			ServerFlowInfo flow = null;
			// Subflows are found through the parent flow's node list, because getNodeFromInfo
			// would return the subflow's own flow node.
			NodeInterface node = _getSubflowNode(subflow);
			if(node.getParent() instanceof FlowNode)
				flow = ((FlowNode)node.getParent()).getFlowInfo();

			if(allflows)	// Remove from all flows
			{
				// Detaches the subflow from every flow before any server delete.
				subflow.removeThisSubFlowFromAllFlows();	// Remove the flow node everywhere

				if(permanently)
				{
					subflow.delete();
				}
			}
			else
			{
				if(flow != null)	// Remove the flow node from the selected (parent) flow only
					return subflow.remove(flow);
			}
			// Also reached when the subflow has no parent flow, in which case nothing was removed.
			return true;
		}

		/**
		 * The subflow's job node in the parent flow node; getNodeFromInfo finds only the subflow's own flow node.
		 */
		private NodeInterface _getSubflowNode(ServerFlowInfo subflow)
		{
			// Requires m_parentNode to be a FlowNode. Returns null when no node in it matches the
			// subflow id, compared ignoring case.
			Vector jobNodeList = ((FlowNode)m_parentNode).getNodeList();
			for(int j=0;j<jobNodeList.size();j++)
			{
				JobNode jobNode = (JobNode)jobNodeList.get(j);
				if(jobNode.getID().equalsIgnoreCase(subflow.getId()))
					return jobNode;
			}
			return null;
		}
	}
}
