package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.BatchServerInfo;

import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Panel that chooses a batch server, with a New button.
 */
public class BatchServerPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the panel.
	 * @param servers the batch servers to choose from
	 * @param server the server selected first, or null
	 */
	public BatchServerPanel(ArrayList servers, BatchServerInfo server)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Adds a listener to the New button.
	 * @param listener the listener
	 */
	public void addNewButtonListener(ActionListener listener)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Adds a server to the choice and selects it.
	 * @param server the server
	 */
	public void addServer(BatchServerInfo server)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The server selected.
	 * @return the server
	 */
	public BatchServerInfo getSelectedServer()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean validateData()
	{
		throw new UnsupportedOperationException("pending");
	}
}
