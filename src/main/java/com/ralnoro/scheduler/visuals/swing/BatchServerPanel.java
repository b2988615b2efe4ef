package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.BatchServerInfo;

import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Panel that chooses a batch server, with a New button.
 */
public class BatchServerPanel extends ServerChoicePanel
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(BatchServerPanel.class);

	/**
	 * Creates the panel.
	 * @param servers the batch servers to choose from
	 * @param server the server selected first, or null
	 */
	public BatchServerPanel(ArrayList servers, BatchServerInfo server)
	{
		super(servers, server, m_bundle.getString("BatchServerPanel.Label.txt"), m_bundle.getString("BatchServerPanel.NoServer.txt"));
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
	public void addServer(BatchServerInfo server)
	{
		addItem(server);
	}

	/**
	 * The server selected.
	 * @return the server
	 */
	public BatchServerInfo getSelectedServer()
	{
		return (BatchServerInfo)getSelectedItem();
	}
}
