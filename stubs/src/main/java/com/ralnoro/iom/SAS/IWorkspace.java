// Stand-in for the SAS workspace server's client interface (outside code, not available here).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

/**
 * Connection to a SAS workspace server.
 */
public interface IWorkspace
{
	/**
	 * Closes the workspace and its connection.
	 */
	void Close() throws GenericError;
}
