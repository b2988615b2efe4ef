package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.LoginDialog;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Class to handle the interactive and automatic submission of a flow.
 * 
 */
public class FlowSubmitter {

	private final static PluginResourceBundle m_bundle = new PluginResourceBundle(FlowSubmitter.class); 

	private ServerFlowInfo m_flow;
	
	/**
	 * True if the flow has been modified; passed on to the interactive submit.
	 */
	private boolean m_flowModified;
	
	/**
	 * Constructor. 
	 * @param flow The flow to be submitted.
	 */
	public FlowSubmitter(ServerFlowInfo flow) {
		// The flow is treated as unmodified.
		this(flow, false);
	}

	/**
	 * Constructor.
	 * @param flow The flow to be submitted.
	 * @param flowModified True if the flow has been modified.
	 */
	public FlowSubmitter(ServerFlowInfo flow, boolean flowModified) {
		m_flow = flow;
		m_flowModified = flowModified;
	}

	/**
	 * This method submits the flow to the job scheduler as specified in the parameters
	 * determined by the user.
	 * @param schmgr The ScheduleManager object.
	 * @return True if the schedule attempt was successful. 
	 * @throws SchedulerException If an error occurs.
	 */
	public boolean interactiveAutoSubmit(ScheduleManager schmgr)
		throws SchedulerException 
	{
		// The modified flag is not passed on here; only interactiveSubmit uses it.
		return schmgr.interactiveAutoSubmit(m_flow);
	}
	
	/**
	 * This method submits the flow to the job scheduler as specified in the parameters
	 * determined by the user.
	 * @param schmgr The ScheduleManager object.
	 * @return True if the submit attempt was successful. 
	 * @throws SchedulerException If an error occurs.
	 */
	public boolean interactiveSubmit(ScheduleManager schmgr)
		throws SchedulerException
	{ 
		return schmgr.interactiveSubmit(m_flow, m_flowModified);

		
	}

	/**
	 * This method reschedules all the flows on the scheduling server.
	 * @param schmgr The SchedulerMgr object.
	 * @return A list of three elements, where element 0 is ArrayList&lt;FlowInfo&gt; of 
	 * flows scheduled successfully, element 1 is ArrayList&lt;FlowInfo&gt; of failed 
	 * flows, and element 2 is ArrayList&lt;FlowInfo&gt; of flows that were not scheduled.
	 */
	public static List<ArrayList<FlowInfo>> batchReschedule(ScheduleManager schmgr) 
		throws RemoteException, SchedulerException {
		ArrayList<ArrayList<FlowInfo>> list = new ArrayList<ArrayList<FlowInfo>>(3); 
		ArrayList<FlowInfo> successfulFlows = new ArrayList<FlowInfo>(); 
		ArrayList<FlowInfo> failedFlows = new ArrayList<FlowInfo>(); 
		ArrayList<FlowInfo> notScheduledFlows = new ArrayList<FlowInfo>(); 
	
		batchReschedule(schmgr, true, successfulFlows, failedFlows, notScheduledFlows); 
		
		// This index order is the contract read by displayScheduleAllFlowsResults(ScheduleManager,
		// List): 0 successful, 1 failed, 2 not scheduled.
		list.add(0, successfulFlows); 
		list.add(1, failedFlows);
		list.add(2, notScheduledFlows); 
		return list;
	}
	
	/**
	 * This method reschedules all the flows on the job scheduling servers
	 * without asking the user for confirmation.
	 * @param schmgr The SchedulerMgr object.
	 * @return The number of flows successfully scheduled.
	 */
	public static int batchResubmit(ScheduleManager schmgr) 
		throws RemoteException, SchedulerException {
		// Nothing is confirmed and no lists are collected; only the count of successful flows
		// comes back.
		return batchReschedule(schmgr, false, null, null, null); 
	}

	/**
	 * This method reschedules flows on the scheduling server.
	 * @param schmgr The SchedulerMgr object.
	 * @param confirm True if the user should be prompted for confirmation prior to
	 * processing.
	 * @param successful ArrayList&lt;FlowInfo&gt; of the flows scheduled successfully or null to ignore.
	 * @param failed ArrayList&lt;FlowInfo&gt; of the flows that failed to be scheduled or null to ignore.
	 * @param notscheduled ArrayList&lt;FlowInfo&gt; of the flows that were not scheduled at all or null to ignore.
	 * @return The number of flows scheduled successfully.
	 */
	private static int batchReschedule(ScheduleManager schmgr, boolean confirm, List<FlowInfo> successful,
		List<FlowInfo> failed, List<FlowInfo> notscheduled) 
		throws RemoteException, SchedulerException {	
	
		/**
		 * Get the main frame for building MessageBoxes.
		 */
		Frame owner = schmgr.getMainFrame(); 
	
		int nSuccessfulSchedules = 0; 	
		// prompt stays true until the user ticks the login dialog's checkbox. userid and password
		// keep the last accepted login for all later flows.
		boolean prompt = true; 
		String userid = ""; 
		String password = ""; 
	
		// Gather a list of all flows.  This will take time so
		// inform the user of what is happening.
		String progressMessage = m_bundle.getString("RescheduleAllFlowsAction.BuildMetadataProgressIndicator.Message.txt");
		String progressTitle = m_bundle.getString("RescheduleAllFlowsAction.BuildMetadataProgressIndicator.Title.txt");		
		// notscheduled is handed to getSubmittedFlows and this method never adds to it. It may be
		// null, as batchResubmit passes it.
		List<FlowInfo> flows = schmgr.getSubmittedFlows(progressMessage, progressTitle, notscheduled); 

		// Without confirm, an empty list shows no error; the loop does nothing and 0 is returned.
		if (confirm) {
			if (flows.size() == 0) {
				MessageUtil.displayMessage(owner, m_bundle.getString("FlowSubmitter.RescheduleError.txt"), 
					m_bundle.getString("FlowSubmitter.Reschedule.Title.txt"), JOptionPane.ERROR_MESSAGE );
				return 0; 
			}	
		
			// Confirm that we are to reschedule these flows...
			int response = JOptionPane.showConfirmDialog(owner, 
				m_bundle.messageString("FlowSubmitter.RescheduleFlowsMessage.fmt", new Integer(flows.size())),
				m_bundle.getString("FlowSubmitter.Reschedule.Title.txt"), JOptionPane.YES_NO_OPTION);
			
			if (JOptionPane.YES_OPTION != response) { 
				return 0;
			}
		}
		
		// Determine whether to display warning messages on the results.
	    UserOptions options = new UserOptions(); 
	    // The option is read once, so a change during the batch takes effect only on the next run.
	    boolean showWarnings = options.showWarnings(); 

		// Resubmit these flows one at a time...
		for (Iterator<?> i = flows.iterator(); i.hasNext(); ) {
			FlowInfo flow = (FlowInfo)i.next(); 
			SchedulerServerInfo scheduler = flow.getScheduler(); 
			// A flow with no scheduler gets its own error dialog and is recorded as failed. It
			// does not stop the batch or cause a login prompt.
			if (scheduler == null) {
				MessageUtil.displayMessage(owner, 
					m_bundle.messageString("FlowSubmitter.NoSchedulerAssigned.fmt", flow.getName()),
					m_bundle.getString("FlowSubmitter.Reschedule.Title.txt"), JOptionPane.ERROR_MESSAGE ); 
				if (failed != null) 
					failed.add(flow);
				continue; 
			}

			if (prompt) {
				String loginTitle = m_bundle.messageString("FlowSubmitter.Logon.title.fmt", 
					flow.getName(), scheduler.getName()); 
				String text = m_bundle.getString("FlowSubmitter.Login.Checkbox.txt"); 
				LoginDialog dialog = new LoginDialog(owner, loginTitle, text); 
				// The dialog is prefilled with the last accepted credentials, so every prompt
				// after the first starts from the previous entry.
				dialog.setUserName(userid);
				dialog.setPassword(password);
				dialog.makeVisible();   
				// The checkbox is read before the return value, so ticking it stops all later
				// prompts even if the dialog is cancelled. The rest of the batch then reuses the
				// last accepted userid and password, which are empty strings if none was accepted.
				prompt = !dialog.checkboxSelected(); 
				// 1 means the user confirmed the login dialog
				if (dialog.getReturnValue() == 1) {
					userid = dialog.getUserName();
					password = dialog.getPassword();
				}
			}
			
			// A failed connection counts as a failed flow. Once prompting is off, one login is
			// reused for every later flow, even on a different scheduler.
			if (schmgr.connectToSchedulingServer(scheduler, userid, password)) {
				SchedulerResultSet results = schmgr.batchResubmit(flow);
				// 0 = failed, 1 = successful, 2 = successful with warning
				switch (results.getReturnValue()) {
				case 0:
						if (failed != null) 
							failed.add(flow);
						break; 
				case 1:
					nSuccessfulSchedules++; 
					if (successful != null)
						successful.add(flow); 
					break; 
				case 2:
					nSuccessfulSchedules++; 
					if (successful != null) 
						successful.add(flow); 
					if (showWarnings) {
						String message = m_bundle.messageString("FlowSubmitter.Confirmation.Warning.msg.fmt",  
							flow.getName(), scheduler.getName(), results.getMessage()); 
						  
						MessageUtil.displayMessage(owner, message,
							m_bundle.getString("FlowSubmitter.Reschedule.Title.txt"), JOptionPane.WARNING_MESSAGE ); 
						// The summary status set after the loop overwrites this text.
						ScheduleManager.setStatusText(message); 
					}
				}
			} else if (failed != null) {
				failed.add(flow);
			}
		}
		
		// Inform the user of the number of successful submits...
		ScheduleManager.setStatusText(m_bundle.getString("FlowSubmitter.RescheduleFlowsResultsMessage.txt"));
		
		return nSuccessfulSchedules; 
	}

	/**
	 * This method prompts the user to confirm whether all available
	 * flows should be scheduled or not.
	 * @param schmgr The ScheduleMgr object.
	 * @return True if they selected confirmation. False, otherwise
	 * because no flows were available to schedule or the user
	 * did not select to schedule the flows.
	 */ 
	public static boolean confirmScheduleAllFlows(ScheduleManager schmgr)
		throws RemoteException, SchedulerException {
		
		Frame frame = schmgr.getMainFrame(); 
		
		// Gather a list of all flows.  This will take time so
		// inform the user of what is happening.
		String progressMessage = m_bundle.getString("RescheduleAllFlowsAction.BuildMetadataProgressIndicator.Message.txt");
		String progressTitle = m_bundle.getString("RescheduleAllFlowsAction.BuildMetadataProgressIndicator.Title.txt");		
		// null is passed because the confirmation message needs only the number of flows; the
		// fetched list is not kept.
		List<?> flows = schmgr.getSubmittedFlows(progressMessage, progressTitle, null);
	
		if (flows.size() == 0) {
			MessageUtil.displayMessage(frame, m_bundle.getString("FlowSubmitter.RescheduleError.txt"), 
				m_bundle.getString("FlowSubmitter.Reschedule.Title.txt"), JOptionPane.ERROR_MESSAGE );
			return false; 
		}

		// Confirm that we are to reschedule these flows...
		int response = JOptionPane.showConfirmDialog(frame, 
			m_bundle.messageString("FlowSubmitter.RescheduleFlowsMessage.fmt", new Integer(flows.size())),
			m_bundle.getString("FlowSubmitter.Reschedule.Title.txt"), JOptionPane.YES_NO_OPTION);
			
		// Closing the dialog gives neither YES nor NO and counts as a refusal.
		if (JOptionPane.YES_OPTION == response) { 
			return true; 
		} else if (JOptionPane.NO_OPTION == response) {
			return false; 
		} else  {
			return false; 
		}		
	}

	/**
	 * This method displays a dialog containing the results of the
	 * batch rescheduling of multiple flows. 
	 * @param schmgr The ScheduleMgr object.
	 * @param num The number of flows rescheduled successfully.
	 */
	public static void displayScheduleAllFlowsResults(ScheduleManager schmgr, int num) {
		// Inform the user of the number of successful submits...
		MessageUtil.displayMessage(schmgr.getMainFrame(),
			m_bundle.messageString("FlowSubmitter.RescheduleFlowsResults.fmt", new Integer(num)),
			m_bundle.getString("FlowSubmitter.Reschedule.Title.txt"), JOptionPane.INFORMATION_MESSAGE );
		
		// Clears the status text left by the batch run.
		ScheduleManager.setStatusText(""); 
	}
	
	/**
	 * This method displays a dialog containing the results of the
	 * batch rescheduling of multiple flows. 
	 * @param schmgr The ScheduleManager object.
	 * @param listOfLists A list categorizing flows as being either successful, failed
	 * or not scheduled. The list contains three elements corresponding to these categories.
	 */
	public static void displayScheduleAllFlowsResults(ScheduleManager schmgr, List<?> listOfLists) {		
		// Inform the user of the results of the rescheduling. 
		List<?> successList = (List<?>)listOfLists.get(0); 
		// These indices must match the order built by batchReschedule. A list with fewer than
		// three elements throws IndexOutOfBoundsException here.
		List<?> failList = (List<?>)listOfLists.get(1); 
		List<?> notList = (List<?>)listOfLists.get(2); 
		
		// Build the category nodes of the result tree. 
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(
			m_bundle.getString("FlowSubmitter.TreeTopName.txt"));
		
		// Each category label carries its count; for example, three successful flows pass "3" to
		// the format.
		DefaultMutableTreeNode success = new DefaultMutableTreeNode(m_bundle.messageString(
			"FlowSubmitter.TreeSuccess.fmt", String.valueOf(successList.size()))); 

		DefaultMutableTreeNode fail = new DefaultMutableTreeNode(m_bundle.messageString(
			"FlowSubmitter.TreeFail.fmt", String.valueOf(failList.size()))); 

		DefaultMutableTreeNode not = new DefaultMutableTreeNode(m_bundle.messageString(
			"FlowSubmitter.TreeNotScheduled.fmt", String.valueOf(notList.size()))); 
		
		// Connect them to the root. 
		top.add(success);
		top.add(fail);
		top.add(not);

		Iterator<?> i = successList.iterator();
		while ( i.hasNext() ) {
			// The flow object itself becomes the node's user object, so the tree shows it through
			// toString().
			success.add(new DefaultMutableTreeNode( i.next() ));
		}				
		
		i = failList.iterator();
		while ( i.hasNext() ) {
			fail.add(new DefaultMutableTreeNode( i.next() ));
		}				

		i = notList.iterator();
		while ( i.hasNext() ) {
			not.add(new DefaultMutableTreeNode( i.next() ));
		}				
		
		// With asksAllowsChildren false, a category with no flows is drawn as a leaf, not an empty
		// folder.
		JTree tree = new JTree( top, false );
		tree.setEditable(false);
		tree.setFocusable(false);
		tree.setScrollsOnExpand(true);
		JScrollPane scrollpane = new JScrollPane(tree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		scrollpane.setPreferredSize(new Dimension(300, 150));

		StandardPanel mainPanel = new StandardPanel();
		mainPanel.setLayout(new GridBagLayout());
		// Weights of 1.0 with BOTH fill let the scroll pane grow with the dialog beyond its 300 by
		// 150 preferred size.
		mainPanel.add(scrollpane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		StandardDialog dia = new StandardDialog(schmgr.getMainFrame(), 
			m_bundle.getString("FlowSubmitter.Reschedule.Title.txt"), true, mainPanel);
		// Only the OK button is shown because the dialog just reports results.
		dia.setCancelButtonVisible(false);
		dia.setHelpProduct("scheduler");
		dia.setHelpTopic("window_reschedule_all_flows" );
		dia.makeVisible();
		ScheduleManager.setStatusText(""); 
	}
	
}
