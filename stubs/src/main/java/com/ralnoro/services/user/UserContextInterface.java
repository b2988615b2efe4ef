// Stand-in for the console's session and sign-in services (outside code, not available here).
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Signed-in user and the identities it holds.
 */
public interface UserContextInterface
{
	/**
	 * @return the server the user was authenticated against.
	 */
	AuthServerInterface getAuthServer() throws RemoteException;

	/**
	 * @param domain an authentication domain.
	 * @return the identity of the user in that domain, or null.
	 */
	UserIdentityInterface getIdentityByDomain(String domain) throws ServiceException, RemoteException;

	/**
	 * @return the user id the sign-in resolved to.
	 */
	String getResolvedUserId() throws RemoteException;
}
