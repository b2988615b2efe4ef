// Stand-in for the management console's main window (outside code, not available here).
package com.ralnoro.console.visuals;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.workspace.Workspace;

/**
 * The console's main window: the navigation tree of the plug-ins and the view of the selected node.
 */
public class MainConsole extends Workspace implements ConsoleInterface
{
	private static final long serialVersionUID = 1L;

	/**
	 * @return the navigation tree.
	 */
	public ConsoleTree getTree()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void addConsoleListener(AbstractNode listener)
	{
		throw new UnsupportedOperationException("pending");
	}

	public void removeConsoleListener(AbstractNode listener)
	{
		throw new UnsupportedOperationException("pending");
	}

	public Root getDefaultRepository()
	{
		throw new UnsupportedOperationException("pending");
	}

	public SessionContextInterface getSessionContext()
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean isConnected()
	{
		throw new UnsupportedOperationException("pending");
	}

	public void setStatusLineText(String text)
	{
		throw new UnsupportedOperationException("pending");
	}
}
