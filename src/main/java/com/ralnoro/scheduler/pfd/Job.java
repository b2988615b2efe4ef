package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDNode;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Node of the flow diagram that stands for a job.
 */
public class Job extends PFDNode
{
	private JobInfo m_info;
	private ActionListener m_propertiesListener;

	/**
	 * Creates the node of a job.
	 * @param info the job
	 */
	public Job(JobInfo info)
	{
		super(JobEventInfo.genName(info), IconUtil.getIcon(JobInfo.getIconName(false)));
		m_info = info;
	}

	/**
	 * The job of the node.
	 * @return the job
	 */
	public JobInfo getInfo()
	{
		return m_info;
	}

	/**
	 * Sets the listener called to show the properties of the job.
	 * @param listener the listener, or null
	 */
	public void setPropertiesListener(ActionListener listener)
	{
		m_propertiesListener = listener;
	}

	/**
	 * Shows the properties of the job of the node in the diagram: through the properties listener,
	 * or, without one, in a job properties dialog.
	 * @param view the diagram
	 */
	public void customize(FlowPFDView view)
	{
		if (m_propertiesListener != null)
		{
			m_propertiesListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
			return;
		}
		view.showJobProperties(m_info);
	}
}
