package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Panel that chooses a scheduling server, with a New button.
 */
public class SchedulerServerPanel extends ServerChoicePanel
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(SchedulerServerPanel.class);

	/**
	 * Creates the panel.
	 * @param servers the scheduling servers to choose from
	 * @param server the server selected first, or null
	 */
	public SchedulerServerPanel(ArrayList servers, SchedulerServerInfo server)
	{
		super(servers, server, m_bundle.getString("SchedulerServerPanel.Label.txt"), m_bundle.getString("SchedulerServerPanel.NoServer.txt"));
	}

	/**
	 * Adds a listener to the New button.
	 * @param listener the listener
	 */
	public void addNewButtonListener(ActionListener listener)
	{
		addNewListener(listener);
	}

	/**
	 * Adds a server to the choice and selects it.
	 * @param server the server
	 */
	public void addServer(SchedulerServerInfo server)
	{
		addItem(server);
	}

	/**
	 * The server selected.
	 * @return the server, or null
	 */
	public SchedulerServerInfo getSelectedServer()
	{
		return (SchedulerServerInfo)getSelectedItem();
	}
}
