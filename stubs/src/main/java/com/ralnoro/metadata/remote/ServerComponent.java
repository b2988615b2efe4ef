// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Metadata object of a server (or a part of one).
 */
public interface ServerComponent extends Root
{
	/**
	 * @return the id of the server type.
	 */
	String getClassIdentifier() throws RemoteException;

	/**
	 * @return the components that use this one (raw list of ServerComponent).
	 */
	List getUsingComponents() throws RemoteException, MdException;

	/**
	 * @return the machine the server runs on.
	 */
	Machine getAssociatedMachine() throws RemoteException, MdException;
}
