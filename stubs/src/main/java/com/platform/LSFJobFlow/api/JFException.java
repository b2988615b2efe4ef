// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.api;

/**
 * Error reported by the LSF flow manager.
 */
public class JFException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param message the error message.
	 */
	public JFException(String message)
	{
		super(message);
	}
}
