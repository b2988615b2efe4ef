package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.TimeEventInfo;

/**
 * A dialog that edits a time event.
 */
public interface TimeEventInterface
{
	/**
	 * Shows the dialog; a modal dialog returns once closed.
	 */
	public void makeVisible();

	/**
	 * How the dialog was closed.
	 * @return 1 for OK, 2 for Cancel
	 */
	public int getReturnValue();

	/**
	 * The time event edited.
	 * @return the time event
	 */
	public TimeEventInfo getTimeEvent();

	/**
	 * A dialog, not yet closed, that edits a time event.
	 * @param event the time event
	 * @return the dialog
	 */
	public TimeEventInterface getInstance(TimeEventInfo event);
}
