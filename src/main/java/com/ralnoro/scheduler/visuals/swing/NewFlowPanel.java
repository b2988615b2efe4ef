package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Panel that enters a new flow: name, folder, scheduling server and jobs.
 */
public class NewFlowPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the panel.
	 * @param frame the owning frame
	 * @param jobs the jobs available
	 * @param servers the scheduling servers to choose from
	 */
	public NewFlowPanel(Frame frame, List jobs, ArrayList<SchedulerServerInfo> servers)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Adds a listener to the New button of the scheduling servers.
	 * @param listener the listener
	 */
	public void addNewServerButtonListener(ActionListener listener)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Adds a listener to the Properties button of the jobs.
	 * @param listener the listener
	 */
	public void addJobPropertyButtonListener(ActionListener listener)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Adds a listener to the Browse button of the folder.
	 * @param listener the listener
	 */
	public void addSelectFolderButtonListener(ActionListener listener)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Adds a scheduling server to the choice and selects it.
	 * @param server the server
	 */
	public void addServer(SchedulerServerInfo server)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Selects a scheduling server.
	 * @param id the id of the server
	 * @return true when the server is in the choice
	 */
	public boolean setServer(String id)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The scheduling server selected.
	 * @return the server
	 */
	public SchedulerServerInfo getServer()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Sets the folder location shown.
	 * @param folder the location
	 */
	public void setFolder(String folder)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The name entered for the flow.
	 * @return the name
	 */
	public String getFlowName()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The jobs selected for the flow.
	 * @return the list of jobs
	 */
	public List getJobs()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The job highlighted.
	 * @return the job, or null
	 */
	public DisplayInfo getSelectedJob()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean validateData()
	{
		throw new UnsupportedOperationException("pending");
	}
}
