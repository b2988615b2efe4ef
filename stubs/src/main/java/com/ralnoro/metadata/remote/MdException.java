// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

/**
 * Error reported by the metadata server or its client.
 */
public class MdException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param message the error message.
	 */
	public MdException(String message)
	{
		super(message);
	}
}
