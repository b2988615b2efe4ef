package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.JobInfo;

import java.awt.event.ActionListener;

/**
 * Node of the flow diagram that stands for a job.
 */
public class Job
{
	private JobInfo m_info;
	private String m_titleText;
	private ActionListener m_propertiesListener;

	/**
	 * The job of the node.
	 * @return the job
	 */
	public JobInfo getInfo()
	{
		return m_info;
	}

	/**
	 * The text shown as the title of the node.
	 * @return the text
	 */
	public String getTitleText()
	{
		return m_titleText;
	}

	public void setTitleText(String text)
	{
		m_titleText = text;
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
	 * Shows the properties of the job of the node in the diagram.
	 * @param view the diagram
	 */
	public void customize(FlowPFDView view)
	{
		throw new UnsupportedOperationException("pending");
	}
}
