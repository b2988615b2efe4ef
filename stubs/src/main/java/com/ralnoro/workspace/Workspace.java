// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The application's main frame, with its status line and the services it offers to the rest of the application.
 */
public class Workspace extends JFrame
{
	private static final long serialVersionUID = 1L;

	private static Workspace m_workspace;
	private static boolean m_bDebug = Boolean.getBoolean("schmgr.debug");
	private static final Logger m_logger = new Logger();

	private JLabel m_statusLine = new JLabel(" ");

	/**
	 * Creates the main frame, with an empty status line at its bottom.
	 */
	public Workspace()
	{
		m_workspace = this;
		m_statusLine.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		getContentPane().add(m_statusLine, BorderLayout.SOUTH);
	}

	/**
	 * @return the application's main frame.
	 */
	public static Workspace getWorkspace()
	{
		return m_workspace;
	}

	/**
	 * @return true when the application runs in debug mode (system property schmgr.debug).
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
	 * Reports a failed call to a server in a message box.
	 *
	 * @param exception the failure.
	 */
	public static void handleRemoteException(RemoteException exception)
	{
		JOptionPane.showMessageDialog(m_workspace, exception.getLocalizedMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * @param text text shown in the status line of the frame.
	 */
	public void setStatusText(String text)
	{
		m_statusLine.setText((text == null || text.length() == 0) ? " " : text);
	}

	/**
	 * The application's logger.
	 */
	public static class Logger
	{
		/**
		 * @param message a message written to the error stream in debug mode.
		 */
		public void debug(String message)
		{
			if (m_bDebug)
			{
				System.err.println(message);
			}
		}
	}
}
