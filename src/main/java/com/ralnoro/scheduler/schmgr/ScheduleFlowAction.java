package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * This is the Action class that schedules flows when you select
 * "Schedule This Flow" from the context menu in the details view.
 *
 */
public class ScheduleFlowAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ScheduleFlowAction.class);

	/**
	 * Elements must be ServerFlowInfo; any other type fails the cast in actionPerformed and is
	 * reported through the RuntimeException branch.
	 */
	private Object[] m_elementList;
	private ScheduleManager m_schmgr;
	/**
	 * Set only by the single-flow constructor; with the array constructor it stays null and no
	 * icons are refreshed.
	 */
	private FlowNode m_node;

	/**
	 * constructor
	 * Creates a ScheduleFlowAction object and sets the components of the Action by
	 * invoking the setMenuItem() method.
	 *
	 * @param      ServerFlowInfo
	 * @param      ScheduleManager object
	 * @see        #setMenuItem
	 */
	public ScheduleFlowAction(ServerFlowInfo info, ScheduleManager plugin, FlowNode node) 
	{
		m_elementList = new Object[1];
		m_elementList[0] = info;
		m_schmgr = plugin;
		m_node = node;
		setMenuItem();
	}

	/**
	 * constructor
	 * Creates a ScheduleFlowAction object and sets the components of the Action by
	 * invoking the setMenuItem() method.
	 *
	 * @param      Object[] a list of flow info objects which will be scheduled
	 * @param      ScheduleManager object
	 * @see        #setMenuItem
	 */
	public ScheduleFlowAction(Object[] flowList, ScheduleManager plugin) 
	{
		m_elementList = flowList;
		m_schmgr = plugin;
		setMenuItem();
	}

	/**
	 * Sets the components for the context menu item.
	 * <P>
	 * It sets a name, mnemonic key, small icon, and sets up a ShortDescription,
	 * which is the description of the menu item that is used for the tool tip.
	 *
	 * @see        #ScheduleFlowAction constructor
	 */
	private void setMenuItem() 
	{
		String nameText = m_bundle.getString("ScheduleFlowAction.Name.txt");
		putValue(NAME, Util.getLabelWithoutMnemonic(nameText));
		putValue(MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
		putValue(SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_ScheduleFlow));
		putValue(SHORT_DESCRIPTION, m_bundle.getString("ScheduleFlowAction.ShortDescription.txt"));
	}

	/**
	 * Defines an <code>Action</code> object with the actionPerformed command, which
	 * implements the functionality of the ScheduleFlowAction.
	 * <p>
	 * ScheduleFlowAction submits each of the given flows for scheduling.
	 *
	 * @param      ActionEvent
	 */
	public void actionPerformed(ActionEvent ae) 
	{
		int flows = m_elementList.length;

		// Each flow is handled independently, so one failure shows its message and the loop moves
		// on to the next flow.
		for (int index=0; index< flows; index++)
		{
			try 
			{
				ServerFlowInfo info = (ServerFlowInfo)m_elementList[index];

				// A false result shows an error naming the flow; icons are refreshed either way.
				if (! m_schmgr.interactiveSubmit(info)) 
				{
					MessageUtil.displayMessage(m_schmgr.getMainFrame(),
							m_bundle.messageString("ScheduleFlowAction.CannotSchedule.Msg.fmt", info.getName()),
							m_bundle.getString("ScheduleFlowAction.CannotSchedule.Title.txt"),
							JOptionPane.ERROR_MESSAGE, -1);
				}

				// Icon refresh failures are only printed so they do not raise a scheduling error
				// dialog.
				try 
				{
					if (m_node != null)
					{
						m_node.refreshIcons();
					}
				} catch(Exception ex)
				{
					ex.printStackTrace();
				}
			} 
			catch (SchedulerException ex) 
			{
				String message = m_bundle.messageString("ScheduleFlowAction.CannotSchedule.Msg.fmt", ex.getMessage());
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),
						message,
						m_bundle.getString("ScheduleFlowAction.CannotSchedule.Title.txt"),
						JOptionPane.ERROR_MESSAGE, -1);
			} 
			catch (NullPointerException ex) 
			{
				ex.printStackTrace();
				String message = m_bundle.getString("ScheduleFlowAction.CannotSchedule.Msg.txt");
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),
						message,
						m_bundle.getString("ScheduleFlowAction.CannotSchedule.Title.txt"),
						JOptionPane.ERROR_MESSAGE, -1);
			} 
			catch (RuntimeException ex) 
			{
				String message = m_bundle.messageString("ScheduleFlowAction.CannotSchedule.Msg.fmt", ex.toString());
				MessageUtil.displayMessage(m_schmgr.getMainFrame(),
						message,
						m_bundle.getString("ScheduleFlowAction.CannotSchedule.Title.txt"),
						JOptionPane.ERROR_MESSAGE, -1);
			}
		}
	}


}
