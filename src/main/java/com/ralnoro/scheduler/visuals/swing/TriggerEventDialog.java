package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;

import java.awt.Frame;

/**
 * Dialog that chooses the event that triggers a flow when it is scheduled.
 * getReturnValue() gives 2 when it was cancelled.
 */
public class TriggerEventDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	private TimeEventInterface m_timeEventDialog = null;

	/**
	 * Creates the dialog.
	 * @param frame the owning frame
	 * @param flow the flow to schedule
	 * @param title the title
	 * @param callback prompts the user
	 */
	public TriggerEventDialog(Frame frame, FlowInfo flow, String title, PromptCallbackInterface callback)
	{
		super(frame, title, true);
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Sets the dialog that edits a new time event.
	 * @param dialog the time event dialog
	 */
	public void setTimeEventDialog(TimeEventInterface dialog)
	{
		m_timeEventDialog = dialog;
	}
}
