// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Client-side store of metadata objects read from the metadata server.
 */
public interface MdObjectStore
{
	/**
	 * @return the repository object.
	 */
	Root getRepository() throws RemoteException;

	/**
	 * Creates a new object.
	 * @param type the type of the object ("JFJob", "Tree", "ServerComponent", ...).
	 * @param name the name of the object, not empty.
	 * @return the new object.
	 */
	Root createObject(String type, String name) throws RemoteException, MdException;

	/**
	 * @param idOrFqid the id or fully qualified id of an object.
	 * @return the object.
	 */
	Root getObject(String idOrFqid) throws RemoteException, MdException;

	/**
	 * @param type a type of object.
	 * @return every object of that type.
	 */
	List<Root> getObjects(String type) throws RemoteException;

	/**
	 * @param path the path of a folder, e.g. "/Shared Data/Flows".
	 * @param create true to create the folder (and those above it) when absent.
	 * @return the folder, null if absent and not created.
	 */
	Tree getFolder(String path, boolean create) throws RemoteException, MdException;

	/**
	 * @param listener the listener told of every change.
	 */
	void addMdObjectListener(MdObjectListener listener);

	/**
	 * Releases the store and the objects it holds.
	 */
	void dispose() throws RemoteException;
}
