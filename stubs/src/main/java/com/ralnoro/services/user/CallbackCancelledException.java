// Stand-in for the console's session and sign-in services (outside code, not available here).
package com.ralnoro.services.user;

/**
 * Thrown when the user cancels a sign-in prompt.
 */
public class CallbackCancelledException extends Exception
{
	private static final long serialVersionUID = 1L;
}
