// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import java.rmi.RemoteException;

import javax.swing.JFrame;

/**
 * The application's main frame, with the services it offers to the rest of the application.
 */
public class Workspace extends JFrame
{
	private static final long serialVersionUID = 1L;

	private static Workspace m_workspace;
	private static boolean m_bDebug;
	private static final Logger m_logger = new Logger();

	/**
	 * @return the application's main frame.
	 */
	public static Workspace getWorkspace()
	{
		return m_workspace;
	}

	/**
	 * @return true when the application runs in debug mode.
	 */
	public static boolean isDebug()
	{
		return m_bDebug;
	}

	/**
	 * @return the application's logger.
	 */
	public static Logger getDefaultLogger()
	{
		return m_logger;
	}

	/**
	 * Reports a failed call to a server.
	 *
	 * @param exception the failure.
	 */
	public static void handleRemoteException(RemoteException exception)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @param text text shown in the status line of the frame.
	 */
	public void setStatusText(String text)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The application's logger.
	 */
	public static class Logger
	{
		/**
		 * @param message a message logged in debug mode.
		 */
		public void debug(String message)
		{
			throw new UnsupportedOperationException("pending");
		}
	}
}
