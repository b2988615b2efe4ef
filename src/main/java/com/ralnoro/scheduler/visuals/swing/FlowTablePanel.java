package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;

/**
 * Panel that shows the dependencies of the jobs of a flow in a table.
 */
public class FlowTablePanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the panel.
	 * @param flow the flow
	 * @throws SchedulerException when the flow cannot be read
	 */
	public FlowTablePanel(FlowInfo flow) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Shows a flow again.
	 * @param flow the flow
	 * @throws SchedulerException when the flow cannot be read
	 */
	public void refreshData(FlowInfo flow) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean validateData()
	{
		throw new UnsupportedOperationException("pending");
	}
}
