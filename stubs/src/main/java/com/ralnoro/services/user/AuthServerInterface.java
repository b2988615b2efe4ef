// Stand-in for the console's session and sign-in services (outside code, not available here).
package com.ralnoro.services.user;

import java.rmi.RemoteException;

/**
 * Server that authenticated a user.
 */
public interface AuthServerInterface
{
	/**
	 * @return the authentication domain of the server.
	 */
	String getDomain() throws RemoteException;
}
