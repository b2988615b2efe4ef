package com.ralnoro.scheduler.visuals.swing;

/**
 * Runs an operation in a background thread, then an optional completion step.
 */
public class OperationThread
{
	private String m_name;
	private Runnable m_operation;
	private Runnable m_complete;

	/**
	 * Creates the thread, not started yet.
	 * @param name the name of the thread
	 * @param operation the operation
	 * @param complete what runs once the operation ended, or null
	 */
	public OperationThread(String name, Runnable operation, Runnable complete)
	{
		m_name = name;
		m_operation = operation;
		m_complete = complete;
	}

	/**
	 * Starts the operation.
	 */
	public void startThread()
	{
		throw new UnsupportedOperationException("pending");
	}
}
