// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * Factory of the metadata client: object stores and the OMI utilities.
 */
public interface MdFactory
{
	/**
	 * @return the OMI utilities of this factory.
	 */
	MdOMIUtil getOMIUtil();

	/**
	 * Creates a new object store.
	 * @param parent the owner of the store, may be null.
	 * @param name the name of the store.
	 * @return the new object store.
	 */
	MdObjectStore createObjectStore(Object parent, String name) throws RemoteException;
}
