// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Metadata object of a deployed job or flow.
 */
public interface JFJob extends Root
{
	/**
	 * @return the folders the job or flow is in; changes made to the list are applied by updateMetadataAll().
	 */
	List<Tree> getTrees() throws RemoteException, MdException;
}
