package com.ralnoro.scheduler.visuals.swing;

import java.awt.Frame;

/**
 * Runs a long operation while a progress dialog with a Cancel button is shown.
 */
public class ProgressIndicator
{
	private Frame m_frame;
	private String m_message;
	private String m_title;
	private int m_delay = 0;
	private String m_errors = null;

	/**
	 * Creates the indicator.
	 * @param frame the owning frame
	 * @param message the message shown while the operation runs
	 * @param title the title of the progress dialog
	 */
	public ProgressIndicator(Frame frame, String message, String title)
	{
		m_frame = frame;
		m_message = message;
		m_title = title;
	}

	/**
	 * Sets how long to wait before the progress dialog is shown.
	 * @param delay milliseconds
	 */
	public void setDelayBeforeProgressCancelDialog(int delay)
	{
		m_delay = delay;
	}

	public void setMessage(String message)
	{
		m_message = message;
	}

	/**
	 * Runs an operation; returns when it ends.
	 * @param operation the operation
	 */
	public void execute(Runnable operation)
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean hasErrors()
	{
		return m_errors != null;
	}

	/**
	 * The errors of the last operation.
	 * @return the error text, or null
	 */
	public String getErrors()
	{
		return m_errors;
	}
}
