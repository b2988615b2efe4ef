package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.JobInfo;

import java.awt.Frame;
import java.util.ArrayList;

/**
 * Panel that chooses the job associated with a deployed job.
 */
public class AssociatedJobPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the panel.
	 * @param frame the owning frame
	 * @param jobs the jobs to choose from
	 * @param job the job selected first, or null
	 */
	public AssociatedJobPanel(Frame frame, ArrayList jobs, JobInfo job)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The job selected.
	 * @return the job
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
