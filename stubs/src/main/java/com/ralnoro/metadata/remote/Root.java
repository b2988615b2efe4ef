// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Base of all metadata objects held by the metadata server.
 */
public interface Root
{
	/**
	 * @return the metadata id of the object (e.g. "A5000012").
	 */
	String getId() throws RemoteException;

	/**
	 * @return the fully qualified id (repository id and object id, e.g. "A0000001.A5000012").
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
	 * @param name the name of an attribute.
	 * @return the value of the attribute, null when unset.
	 */
	String getAttribute(String name) throws RemoteException;

	/**
	 * @param name the name of an attribute.
	 * @param value the new value, null removes the attribute.
	 */
	void setAttribute(String name, String value) throws RemoteException;

	/**
	 * @param name the name of an association.
	 * @return a copy of the objects associated under that name, never null.
	 */
	List<Root> getAssociations(String name) throws RemoteException;

	/**
	 * @param name the name of an association.
	 * @param other the object to associate.
	 */
	void addAssociation(String name, Root other) throws RemoteException;

	/**
	 * @param name the name of an association.
	 * @param other the object no longer associated.
	 */
	void removeAssociation(String name, Root other) throws RemoteException;

	/**
	 * Deletes the object and every association to it.
	 */
	void delete() throws RemoteException, MdException;

	/**
	 * @return the object store that holds this object.
	 */
	MdObjectStore getObjectStore() throws RemoteException;

	/**
	 * @param listener told when this object is modified or deleted (besides the store's listeners).
	 */
	void addMdObjectListener(MdObjectListener listener) throws RemoteException;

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
