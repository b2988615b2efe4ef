package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.visuals.SetBatchServerDialog;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * This action sets the batch server for Batch Server jobs only.
 * 
 */
public class SetBatchServerAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;

	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(SetBatchServerAction.class);

	/**
	 * The array is used as given and passed unchanged to the dialog.
	 */
	private Object[] m_elementList;
	private ScheduleManager m_schmgr;

	/**
	 * constructor
	 * This constructor makes a one-element array of object of the ServerJobInfo object.
	 * Sets the menu item.
	 *
	 * @param      ServerJobInfo
	 * @param      ScheduleManager object
	 */
	public SetBatchServerAction(ServerJobInfo job, ScheduleManager plugin, JobNode node) 
	{
		m_elementList = new Object[1];
		m_elementList[0] = job;
		m_schmgr = plugin;

		setMenuItem();

	}

	/**
	 * constructor
	 * This constructor uses the given array of objects.
	 * Sets the menu item.
	 *
	 * @param      joblist array of object Info
	 * @param      ScheduleManager object
	 */
	public SetBatchServerAction(Object[] joblist, ScheduleManager plugin) 
	{
		m_elementList = joblist;
		m_schmgr = plugin;

		setMenuItem();

	}
	
        /**
         * Sets the name, mnemonic key.
         * Sets small icon and does the ToolTip, which is the description of the menu item.
         *
         */
	private void setMenuItem() 
	{
		String nameText = m_bundle.getString("SetBatchServerAction.Name.txt");
		putValue(NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_SetBatchServer));
		putValue(SHORT_DESCRIPTION, m_bundle.getString("SetBatchServerAction.ShortDescription.txt"));
	}

	/**
	 * Defines an <code>Action</code> object with the actionPerformed command, which
	 * implements the functionality of the SetBatchServerAction.
	 *
	 * @param      ActionEvent
	 */
	public void actionPerformed(ActionEvent ae) 
	{
		try {
			SetBatchServerDialog dialog = new SetBatchServerDialog(m_schmgr, 
					                                               m_elementList);
			dialog.makeVisible();       
			
			// Errors are re-evaluated only when the dialog returns 1. Elements that are not
			// ServerJobInfo are skipped.
			if ( dialog.getReturnValue() == 1) 
			{
				for (int i=0; i < m_elementList.length; i++) 
				{
					if (m_elementList[i] instanceof ServerJobInfo) 
					{
					  ((ServerJobInfo)m_elementList[i]).reevaluateErrors();
					}
				}
			}
		} catch (RuntimeException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					ex.toString(),
					m_bundle.getString("SetBatchServerAction.CannotSchedule.Title.txt"),
					JOptionPane.ERROR_MESSAGE, -1);
		} catch (Exception e) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					e.getLocalizedMessage(),
					m_bundle.getString("SetBatchServerAction.CannotSchedule.Title.txt"),
					JOptionPane.ERROR_MESSAGE, -1);
		}
	}
}
