// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * Utilities over the open metadata interface (OMI) of the metadata server.
 */
public interface MdOMIUtil
{
	/**
	 * Finds (or creates, as the flags say) a folder under the home folder of a user.
	 * @param store the object store to read the folder into.
	 * @param userName the user whose home folder is searched.
	 * @param folderName the name of the folder.
	 * @param reposId the repository id, empty for the default one.
	 * @param flags the OMI flags of the request.
	 * @return the folder.
	 */
	Tree getUserHomeFolder(MdObjectStore store, String userName, String folderName, String reposId, int flags) throws RemoteException, MdException;
}
