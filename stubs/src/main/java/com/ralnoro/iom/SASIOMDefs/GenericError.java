// Stand-in for the SAS workspace server's client interface (outside code, not available here).
package com.ralnoro.iom.SASIOMDefs;

/**
 * Failure reported by a SAS workspace server call.
 */
public final class GenericError extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param message the error message.
	 */
	public GenericError(String message)
	{
		super(message);
	}
}
