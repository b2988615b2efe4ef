/*
 * Asks through a DeleteJobDialog to delete one job, one subflow or a list of elements, then
 * updates the flow that held them. When the action fires, the parent flow node is the tree parent
 * of the given job node, or else the node passed with the list. After a confirmed removal, that
 * flow may be resubmitted and its view refreshed.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.filter.visuals.FilterTableView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.visuals.DeleteJobDialog;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class DeleteJobAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(DeleteJobAction.class);

    /**
     * The single-item constructors store their job or subflow as a one-element array, so the
     * dialog always receives an array.
     */
    private Object[] m_elementList;
    private ScheduleManager m_schmgr;
    private JobNode m_node;
    /**
     * Set only by the list constructor; otherwise the parent comes from m_node.
     */
    private NodeInterface m_parentNode;


    public DeleteJobAction(ServerJobInfo job, ScheduleManager plugin, JobNode node) {

	m_elementList = new Object[1];
	m_elementList[0] = job;
	m_schmgr = plugin;
	m_node = node;

	setMenuItem();
    }

    public DeleteJobAction(ServerFlowInfo subflow, ScheduleManager plugin, JobNode node) {

	m_elementList = new Object[1];
	m_elementList[0] = subflow;
	m_schmgr = plugin;
	m_node = node;

	setMenuItem();
    }

    public DeleteJobAction(Object[] jobList, ScheduleManager plugin, NodeInterface parentNode) {

	m_elementList = jobList;
	m_schmgr = plugin;
	m_node = null;
	m_parentNode = parentNode;

	setMenuItem();
    }

    private void setMenuItem() {

	String nameText = m_bundle.getString("DeleteJobAction.Name.txt");
	putValue(NAME, Util.getLabelWithoutMnemonic(nameText));
	putValue(MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
	putValue(SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Delete));
	putValue(SHORT_DESCRIPTION, m_bundle.getString("DeleteJobAction.ShortDescription.txt"));
    }

    public void actionPerformed(ActionEvent ae) {

	NodeInterface parentNode = m_parentNode;
	// A job node given to a constructor takes precedence over m_parentNode, and its tree parent
	// becomes the flow to update.
	if (m_node != null) {
	    parentNode = (NodeInterface)m_node.getParent();
	}

	DeleteJobDialog dialog = new DeleteJobDialog(m_schmgr, m_elementList, parentNode);

	dialog.makeVisible();

	// Follow-up work needs both a return value of 1 and a reported removal; otherwise nothing more
	// happens.
	if (dialog.getReturnValue() == 1 && dialog.isRemoved()) {

	    ServerFlowInfo parent_info = null;
	    if (parentNode != null) {
		// Cast to FlowNode to reach its flow info, which may be null and is checked before each
		// use.
		parent_info = ((FlowNode)parentNode).getFlowInfo();
		try {
		    // Resubmits only a submitted flow while auto-reschedule is on. A false result from
		    // interactiveAutoSubmit shows a warning naming the flow, and the view refresh below
		    // still runs.
		    if (parent_info != null && parent_info.isFlowSubmitted() && ScheduleManager.isAutoReschedule() && !m_schmgr.interactiveAutoSubmit(parent_info))
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
						   m_bundle.messageString("DeleteJobAction.ReSubmitFlowFailed.msg.fmt",
									  parent_info.getName()),
						   m_bundle.getString("DeleteJobAction.Title.txt"),
						   JOptionPane.WARNING_MESSAGE);

		    // refresh the view
		    CustomViewInterface view = parentNode.getCustomView();
		    // A diagram view needs the flow's PFD reset before the view itself is reset; a table
		    // view only needs the flow info refreshed; other views are left as they are.
		    if (view instanceof FlowPFDScrollView) {
			if (parent_info != null) {
			    parent_info.resetPFD();
			}
			FlowPFDScrollView pfdview = (FlowPFDScrollView)view;
			pfdview.resetView();
		    } else if (view instanceof FilterTableView) {
			if (parent_info != null) {
			    parent_info.refresh();
			}
		    }
		} catch (SchedulerException ex) {
		    // Each handler prints the stack trace and shows the exception's localized message in
		    // an error box with the action's title.
		    ex.printStackTrace();
		    MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
					       m_bundle.getString("DeleteJobAction.Title.txt"), JOptionPane.ERROR_MESSAGE);
		} catch (RemoteException ex) {
		    ex.printStackTrace();
		    MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
					       m_bundle.getString("DeleteJobAction.Title.txt"), JOptionPane.ERROR_MESSAGE);
		} catch (Exception ex) {
		    ex.printStackTrace();
		    MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(),
					       m_bundle.getString("DeleteJobAction.Title.txt"), JOptionPane.ERROR_MESSAGE);
		}
	    }
	}
    }
}
