package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.TimeEventInfo;

import java.awt.Frame;

/**
 * Dialog that edits a time event in the portable form.
 */
public class TimeEventDialog extends StandardDialog implements TimeEventInterface
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the dialog.
	 * @param frame the owning frame
	 * @param title the title
	 * @param info the time event, changed when the dialog is closed with OK
	 * @param showTimezone true to let the user choose the time zone
	 */
	public TimeEventDialog(Frame frame, String title, TimeEventInfo info, boolean showTimezone)
	{
		super(frame, title, true);
		throw new UnsupportedOperationException("pending");
	}
}
