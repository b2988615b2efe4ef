package com.ralnoro.scheduler.server;

import java.rmi.RemoteException;
import java.util.EventObject;

/**
 * Told when flows are created, deleted or modified in metadata.
 */
public interface ServerUtilitiesListener
{
	/**
	 * A flow was created.
	 *
	 * @param obj the event; its source is the FlowInfo of the flow
	 */
	void ObjectsCreated(EventObject obj) throws RemoteException;

	/**
	 * A flow was deleted.
	 *
	 * @param obj the event; its source is the id of the flow
	 */
	void ObjectsDeleted(EventObject obj) throws RemoteException;

	/**
	 * A flow was modified.
	 *
	 * @param obj the event; its source is the id of the flow
	 */
	void ObjectsModified(EventObject obj) throws RemoteException;
}
