// Stand-in for the console's session and sign-in services (outside code, not available here).
package com.ralnoro.services.session;

import com.ralnoro.services.user.AuthServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;

/**
 * Session of the console: the signed-in user is the operating-system user.
 */
public class SessionContext implements SessionContextInterface, UserContextInterface, AuthServerInterface, UserIdentityInterface
{
	/**
	 * @return this session, which is also its user.
	 */
	public UserContextInterface getUserContext()
	{
		return this;
	}

	/**
	 * @return this session, which is also the server that authenticated the user.
	 */
	public AuthServerInterface getAuthServer()
	{
		return this;
	}

	/**
	 * @return the one authentication domain, "DefaultAuth".
	 */
	public String getDomain()
	{
		return "DefaultAuth";
	}

	/**
	 * @param domain an authentication domain.
	 * @return the identity of the user (this session).
	 */
	public UserIdentityInterface getIdentityByDomain(String domain)
	{
		return this;
	}

	/**
	 * @return the operating-system user.
	 */
	public String getResolvedUserId()
	{
		return System.getProperty("user.name");
	}

	/**
	 * @return the operating-system user.
	 */
	public Object getCredential()
	{
		return System.getProperty("user.name");
	}
}
