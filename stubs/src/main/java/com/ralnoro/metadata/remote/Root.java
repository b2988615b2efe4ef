// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * Base of all metadata objects held by the metadata server.
 */
public interface Root
{
	/**
	 * @return the metadata id of the object.
	 */
	String getId() throws RemoteException;

	/**
	 * @return the fully qualified id (repository id and object id).
	 */
	String getFQID() throws RemoteException;

	/**
	 * @return the name of the object.
	 */
	String getName() throws RemoteException;

	/**
	 * @param name the new name of the object.
	 */
	void setName(String name) throws RemoteException;

	/**
	 * @return the description of the object.
	 */
	String getDesc() throws RemoteException;

	/**
	 * @param desc the new description of the object.
	 */
	void setDesc(String desc) throws RemoteException;

	/**
	 * @return the object store that holds this object.
	 */
	MdObjectStore getObjectStore() throws RemoteException;

	/**
	 * Tells the listeners of this object that it was modified.
	 * @param event the modification event.
	 */
	void fireMdObjectModified(MdEvent event) throws RemoteException;

	/**
	 * Writes all the changes of this object to the metadata server.
	 */
	void updateMetadataAll() throws RemoteException, MdException;
}
