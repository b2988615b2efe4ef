// Stand-in for the console's session and sign-in services (outside code, not available here).
package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

/**
 * Session of the console with its services.
 */
public interface SessionContextInterface
{
	/**
	 * @return the signed-in user of the session.
	 */
	UserContextInterface getUserContext() throws RemoteException;
}
