package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.FlowInfo;

import java.awt.Frame;

/**
 * Panel that sets when a flow counts as completed.
 */
public class FlowCompletionPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;

	private FlowInfo m_info;

	/**
	 * Creates the panel.
	 * @param frame the owning frame
	 * @param info the flow
	 */
	public FlowCompletionPanel(Frame frame, FlowInfo info)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The flow the panel edits.
	 * @return the flow
	 */
	public FlowInfo getInfo()
	{
		return m_info;
	}

	public boolean moveDataToView()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean moveViewToData()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean validateData()
	{
		throw new UnsupportedOperationException("pending");
	}
}
