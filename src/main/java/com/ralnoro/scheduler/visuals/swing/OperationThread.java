package com.ralnoro.scheduler.visuals.swing;

import javax.swing.SwingUtilities;

/**
 * Runs an operation in a background thread, then an optional completion step on the event thread.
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
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				m_operation.run();
				if (m_complete != null)
					SwingUtilities.invokeLater(m_complete);
			}
		}, m_name);
		thread.setDaemon(true);
		thread.start();
	}
}
