// Stand-in for the management console's interface to its plug-ins (outside code, not available here).
package com.ralnoro.console;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.session.SessionContextInterface;

/**
 * What the console offers to the plug-ins it hosts.
 */
public interface ConsoleInterface
{
	/**
	 * @param listener node told of the console changes through its consoleChange(ConsoleChangeEvent).
	 */
	void addConsoleListener(AbstractNode listener);

	/**
	 * @param listener node no longer told of the console changes.
	 */
	void removeConsoleListener(AbstractNode listener);

	/**
	 * @return the repository the console is connected to, or null.
	 */
	Root getDefaultRepository();

	/**
	 * @return the session of the current connection, or null.
	 */
	SessionContextInterface getSessionContext();

	/**
	 * @return true if the console is connected to a metadata server.
	 */
	boolean isConnected();

	/**
	 * @param text text shown in the console's status line.
	 */
	void setStatusLineText(String text);
}
