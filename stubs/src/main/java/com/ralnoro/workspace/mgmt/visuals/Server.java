// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;

/**
 * A server definition made by the ServerWizard.
 */
public class Server
{
	/**
	 * @param object a metadata object.
	 * @return a copy of the object, in a store of its own, that can be changed without changing the original.
	 */
	public static Root createNewEditableObject(Root object)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @return the server component the wizard deployed.
	 */
	public ServerComponent getDeployedComponent()
	{
		throw new UnsupportedOperationException("pending");
	}
}
