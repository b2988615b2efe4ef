package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDNode;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;

/**
 * Node of the flow diagram that stands for a subflow.
 */
public class Subflow extends PFDNode
{
	private JobInfo m_info;

	/**
	 * Creates the node of a subflow.
	 * @param info the subflow, as the job that stands for it
	 */
	public Subflow(JobInfo info)
	{
		super(JobEventInfo.genName(info), IconUtil.getIcon(FlowInfo.getIconName(false, false)));
		m_info = info;
	}

	/**
	 * The subflow of the node, as the job that stands for it.
	 * @return the subflow
	 */
	public JobInfo getInfo()
	{
		return m_info;
	}
}
