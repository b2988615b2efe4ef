// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Metadata folder.
 */
public interface Tree extends Root
{
	/**
	 * @return the folder holding this one, null for a top folder.
	 */
	Tree getParentTree() throws RemoteException;

	/**
	 * @return the folders in this one.
	 */
	List<Tree> getSubTrees() throws RemoteException;

	/**
	 * @param member the object to put in this folder.
	 */
	void addMember(Root member) throws RemoteException;

	/**
	 * @param member the object to take out of this folder.
	 */
	void removeMember(Root member) throws RemoteException;

	/**
	 * @return the path of the folder, e.g. "/Shared Data/Flows".
	 */
	String getPath() throws RemoteException;
}
