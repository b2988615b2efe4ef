package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.visuals.SetSchedulerServerDialog;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * An action that allows a user to set schedules on a flow.
 *
 */
public class SetSchedulerAction extends AbstractAction {

	
	private static final long serialVersionUID = 1L;

	/** The PluginResourceBundle used to get the string values for this class from the resource bundle. */
	private final static PluginResourceBundle m_bundle = new PluginResourceBundle(SetSchedulerAction.class);

	private Object[] m_elementList;
	
	private ScheduleManager m_schmgr;
    
	/**
	 * The node argument is not stored. The single flow is wrapped in a one-element list so
	 * actionPerformed treats one flow and many flows the same way.
	 */
	public SetSchedulerAction(ServerFlowInfo info, ScheduleManager plugin, FlowNode node) {
		m_elementList = new Object[1];
		m_elementList[0] = info;
		m_schmgr = plugin;
		setMenuItem();
	}
	
	/**
	 * The caller's array is kept as given, so changes made to it before the action runs are seen
	 * by the dialog and the loop.
	 */
	public SetSchedulerAction(Object[] flowlist, ScheduleManager plugin) {
		m_elementList = flowlist;
		m_schmgr = plugin;
		setMenuItem();
	}
	
	/**
	 * Configure attributes.
	 * 
	 */
	private void setMenuItem() {
		String nameText = m_bundle.getString("SetSchedulerAction.Name.txt");
		// One resource string supplies both the label, with its mnemonic marker stripped, and the
		// mnemonic key.
		putValue(Action.NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(Action.MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_SetScheduler));		
		putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("SetSchedulerAction.ShortDescription.txt"));
	}
	
	/** 
	 * Define behavior to be called when the attached component is selected
	 * 
	 * @param ae
	 *            the ActionEvent
	 */
	public void actionPerformed(ActionEvent ae) {
		try {
			SetSchedulerServerDialog dialog = new SetSchedulerServerDialog(m_schmgr, m_elementList);
			dialog.makeVisible();

			// 1 is the dialog's OK return value
			if(dialog.getReturnValue() == 1) {
				// Errors are re-evaluated for every element only after OK. An element that is not
				// a ServerFlowInfo throws ClassCastException, which the RuntimeException handler
				// reports.
				for(int i = 0; i < m_elementList.length; i++) {
					ServerFlowInfo info = (ServerFlowInfo)m_elementList[i];
					// reevaluate the errors of each flow.
					info.reevaluateErrors();
				}
			}
		} catch (RuntimeException ex) {
			// toString is used so the exception class still shows when its message is null.
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.toString(),
					m_bundle.getString("SetSchedulerAction.CannotSchedule.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);				
		} catch (Exception e) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(), e.getLocalizedMessage(),
					m_bundle.getString("SetSchedulerAction.CannotSchedule.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);				
        }
	}
}
