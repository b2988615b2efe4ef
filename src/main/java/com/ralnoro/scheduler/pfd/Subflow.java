package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.JobInfo;

/**
 * Node of the flow diagram that stands for a subflow.
 */
public class Subflow
{
	private JobInfo m_info;

	/**
	 * The subflow of the node, as the job that stands for it.
	 * @return the subflow
	 */
	public JobInfo getInfo()
	{
		return m_info;
	}
}
