package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.JobInfo;

/**
 * Panel that shows the properties of a job.
 */
public class JobPropertiesPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the panel.
	 * @param job the job
	 */
	public JobPropertiesPanel(JobInfo job)
	{
		throw new UnsupportedOperationException("pending");
	}
}
