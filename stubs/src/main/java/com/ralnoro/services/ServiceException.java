// Stand-in for the console's session and sign-in services (outside code, not available here).
package com.ralnoro.services;

/**
 * Error reported by a console service.
 */
public class ServiceException extends Exception
{
	private static final long serialVersionUID = 1L;
}
