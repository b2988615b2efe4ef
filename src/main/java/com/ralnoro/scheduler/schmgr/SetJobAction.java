package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.visuals.SetJobDialog;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * This is the Action class used to set an Enterprise Scheduler job.
 * 
 */
public class SetJobAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(SetJobAction.class);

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
	public SetJobAction(ServerJobInfo job, ScheduleManager plugin, JobNode node) 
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
	public SetJobAction(Object[] joblist, ScheduleManager plugin) 
	{
		// The array is used as given and passed unchanged to the dialog.
		m_elementList = joblist;
		m_schmgr = plugin;

		setMenuItem();

	}

	/**
	 * This method sets the name, mnemonic key
	 * small icon and does the ToolTip, which is the description of the menu item.
	 * 
	 */
	private void setMenuItem() 
	{
		String nameText = m_bundle.getString("SetJobAction.Name.txt");
		putValue(NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_SetJob));
		putValue(SHORT_DESCRIPTION, m_bundle.getString("SetJobAction.ShortDescription.txt"));
	}

	/**
	 * Defines an <code>Action</code> object with the actionPerformed command, which
	 * implements the functionality of the SetJobAction.
	 * 
	 * @param      ActionEvent
	 */
	public void actionPerformed(ActionEvent ae) {
		try {
			SetJobDialog dialog = new SetJobDialog(m_schmgr, m_elementList);
			dialog.makeVisible();
			if (dialog.getReturnValue() == 1) 
			{
				// Unlike SetBatchServerAction, every element is cast. A non-ServerJobInfo element
				// throws ClassCastException, which the RuntimeException branch reports.
				for (int i=0; i < m_elementList.length; i++) 
				{
					((ServerJobInfo)m_elementList[i]).reevaluateErrors();
				}
			}
		} catch (RuntimeException ex) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					ex.getLocalizedMessage(),
					m_bundle.getString("SetJobAction.CannotSchedule.Title.txt"),
					JOptionPane.ERROR_MESSAGE, -1);
		} catch (RemoteException ex) {
			Workspace.handleRemoteException(ex);
		} catch (Exception e) {
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					e.getLocalizedMessage(),
					m_bundle.getString("SetJobAction.CannotSchedule.Title.txt"),
					JOptionPane.ERROR_MESSAGE, -1);
		}
	}
}
