// Stand-in for the console's session and sign-in services (outside code, not available here).
package com.ralnoro.services.user;

import java.rmi.RemoteException;

/**
 * Identity (credentials) of a user in one authentication domain.
 */
public interface UserIdentityInterface
{
	/**
	 * @return the credential of the identity (the user id).
	 */
	Object getCredential() throws RemoteException;
}
