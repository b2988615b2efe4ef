// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;

/**
 * A server definition made by the ServerWizard.
 */
public class Server
{
	private ServerComponent m_component;

	/**
	 * @param component the server component the wizard wrote.
	 */
	Server(ServerComponent component)
	{
		m_component = component;
	}

	/**
	 * @param object a metadata object.
	 * @return the object to edit; the metadata replacement has one store per JVM, so it is the object itself.
	 */
	public static Root createNewEditableObject(Root object)
	{
		return object;
	}

	/**
	 * @return the server component the wizard wrote.
	 */
	public ServerComponent getDeployedComponent()
	{
		return m_component;
	}
}
