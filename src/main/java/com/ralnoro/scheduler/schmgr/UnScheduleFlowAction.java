/*
 * Swing action that removes the schedule from each flow in its list and reports the outcome in a
 * dialog per flow. Flows already submitted need a connection to the scheduling server before
 * removal; flows not submitted are reported as done at once. After each flow, icons are refreshed
 * through the tree node when one was given, or through the flow itself otherwise.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * An action that allows a user to un-schedule a flow.
 */
public class UnScheduleFlowAction extends AbstractAction {

	
	private static final long serialVersionUID = 1L;

	/** The PluginResourceBundle used to get the string values for this class from the resource bundle. */
	private final static PluginResourceBundle m_bundle = new PluginResourceBundle(UnScheduleFlowAction.class);

	/**
	 * Every element is cast to ServerFlowInfo when the action runs.
	 */
	private Object[] m_elementList;
	
	private ScheduleManager m_schmgr;
	
	/**
	 * Null when built from a flow list, which makes each flow refresh its own icon.
	 */
	private FlowNode m_node;
    
	public UnScheduleFlowAction(ServerFlowInfo info, ScheduleManager plugin, FlowNode node) {
		m_elementList = new Object[1];
		m_elementList[0] = info;
		m_schmgr = plugin;
		m_node = node;
		setMenuItem();
	}
	
	/**
	 * The manager comes from ScheduleManager.getScheduleManager() rather than from the caller, and
	 * no node is kept.
	 */
	public UnScheduleFlowAction(Object[] flowList) {
		m_elementList = flowList;
		m_schmgr = ScheduleManager.getScheduleManager();
		setMenuItem();
	}
	
	/**
	 * Configure attributes.
	 * 
	 */
	private void setMenuItem() {
		// The name text carries the mnemonic, which is split out into the label and the key.
		String nameText = m_bundle.getString("UnScheduleFlowAction.Name.txt");
		putValue(Action.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_UnScheduleFlow));		
		putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("UnScheduleFlowAction.ShortDescription.txt"));
	}
	
	/** 
	 * Define behavior to be called when the attached component is selected
	 * 
	 * @param ae
	 *            the ActionEvent
	 */
	public void actionPerformed(ActionEvent ae) {

    	int len = m_elementList.length;

    	// Each flow has its own try block, so a failure on one still lets the rest run; three
    	// flows where the second cannot connect give three dialogs, two informational and one
    	// error.
    	for(int i = 0; i < len; i++) {

    		try {

    			// An element of another type throws ClassCastException, which the last catch shows
    			// as an error for that flow only.
    			ServerFlowInfo info = (ServerFlowInfo)m_elementList[i];
    	        
    			// An unsubmitted flow has no server schedule, so it is reported as unscheduled
    			// without contacting the server.
    			if(info.isFlowSubmitted()) {
    				if(m_schmgr.connectToSchedulingServer(info)) {

    					if(info.removeFromScheduler()) {
    						String message = m_bundle.messageString("UnScheduleFlowAction.Complete.fmt", info.getName());
    						MessageUtil.displayMessage(m_schmgr.getMainFrame(), message,
    								m_bundle.getString("UnScheduleFlowAction.Title.txt"), JOptionPane.INFORMATION_MESSAGE, -1);
    					}
    					else {
    						String message = m_bundle.messageString("UnScheduleFlowAction.CannotRemoveSchedule.Msg.fmt", info.getName());
    						MessageUtil.displayMessage(m_schmgr.getMainFrame(), message,
    								m_bundle.getString("UnScheduleFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
    					}
    				}
    				else {
    					// A failed connection shows the same message as a failed removal.
    					String message = m_bundle.messageString("UnScheduleFlowAction.CannotRemoveSchedule.Msg.fmt", info.getName());
    					MessageUtil.displayMessage(m_schmgr.getMainFrame(), message,
    							m_bundle.getString("UnScheduleFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
    				}
    			}
    			else {
					String message = m_bundle.messageString("UnScheduleFlowAction.Complete.fmt", info.getName());
					MessageUtil.displayMessage(m_schmgr.getMainFrame(), message,
							m_bundle.getString("UnScheduleFlowAction.Title.txt"), JOptionPane.INFORMATION_MESSAGE, -1);
    	        	
    	        	}
    			
    			// Update the node and the flow icons.
    			try {// since this is optional we do not want to fail even if it does fail.
    				// Icon refresh runs on success and on a reported failure alike, but not after
    				// an exception.
    				if(m_node != null) {
    					m_node.refreshIcons();
    				}
    				else {
    					info.refreshIcon();
    				}
    			}
    			catch(Exception ex) {
    				// Refresh errors are printed only in debug mode and never shown to the user.
    				if(ScheduleManager.isDebug()) {
    					ex.printStackTrace();
    				}
    			}
    	        
    		} catch (SchedulerException ex) {
        		// The exception message fills the template slot that otherwise holds the flow
        		// name.
        		String message = m_bundle.messageString("UnScheduleFlowAction.CannotRemoveSchedule.Msg.fmt", ex.getMessage());
    			MessageUtil.displayMessage(m_schmgr.getMainFrame(), message,
    					m_bundle.getString("UnScheduleFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);				
    		} catch (NullPointerException ex) {
    				ex.printStackTrace();
    	        	// Uses the plain text variant, which needs no argument.
    	        	String message = m_bundle.getString("UnScheduleFlowAction.CannotRemoveSchedule.Msg.txt");
    	        	MessageUtil.displayMessage(m_schmgr.getMainFrame(), message,
    	        			m_bundle.getString("UnScheduleFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);				
    		} catch (Exception e) {
        		String message = m_bundle.messageString("UnScheduleFlowAction.CannotRemoveSchedule.Msg.fmt", e.getMessage());
    			MessageUtil.displayMessage(m_schmgr.getMainFrame(), message,
    					m_bundle.getString("UnScheduleFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);				
            }
    	}
	}
}
