// Replacement for the metadata server (outside code, not available here): an in-process store kept in one XML file.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * Factory of the in-process metadata replacement; it is also its OMI utilities.
 */
public class MdFactoryImpl implements MdFactory, MdOMIUtil
{
	/**
	 * @param debug true to trace (unused here).
	 */
	public MdFactoryImpl(boolean debug)
	{
	}

	/**
	 * @return this factory, which gives the OMI utilities.
	 */
	public MdOMIUtil getOMIUtil()
	{
		return this;
	}

	/**
	 * @param parent the owner of the store (unused).
	 * @param name the name of the store (unused).
	 * @return the store of the metadata file of system property schmgr.metadata.file.
	 */
	public MdObjectStore createObjectStore(Object parent, String name) throws RemoteException
	{
		return MdObjectStoreImpl.getStore();
	}

	/**
	 * @return the folder "/Users/&lt;userName&gt;/&lt;folderName&gt;", created on first use.
	 */
	public Tree getUserHomeFolder(MdObjectStore store, String userName, String folderName, String reposId, int flags) throws RemoteException, MdException
	{
		return store.getFolder("/Users/" + userName + "/" + folderName, true);
	}
}
