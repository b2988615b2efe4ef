// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * Client-side store of metadata objects read from the metadata server.
 */
public interface MdObjectStore
{
	/**
	 * Releases the store and the objects it holds.
	 */
	void dispose() throws RemoteException;
}
