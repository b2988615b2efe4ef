package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.DisplayInfo;

import java.awt.Frame;
import java.util.List;

/**
 * Panel that selects jobs out of a list of available jobs.
 */
public class JobSelectionPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the panel.
	 * @param frame the owning frame
	 * @param jobs the jobs available
	 */
	public JobSelectionPanel(Frame frame, List jobs)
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

	/**
	 * The jobs selected.
	 * @return the list of jobs
	 */
	public List getSelectedJobList()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean moveDataToView()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean validateData()
	{
		throw new UnsupportedOperationException("pending");
	}
}
