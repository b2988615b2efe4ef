package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Tree;

import java.rmi.RemoteException;

/**
 * Helpers on metadata objects of the scheduling layer.
 */
public class MetaUtilities
{
	/**
	 * Gets the path of a metadata folder.
	 *
	 * @param tree the folder
	 * @return the path
	 * @throws RemoteException if the metadata server fails
	 * @throws MdException if the folder cannot be read
	 */
	public static String getFolderLocation(Tree tree) throws RemoteException, MdException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets a job from metadata by its id.
	 *
	 * @param id the job id
	 * @param store the object store to read with
	 * @param repository the repository id
	 * @return the job
	 * @throws RemoteException if the metadata server fails
	 * @throws MdException if the job cannot be read
	 */
	public static JFJob getJFJob(String id, MdObjectStore store, String repository) throws RemoteException, MdException
	{
		throw new UnsupportedOperationException("pending");
	}
}
