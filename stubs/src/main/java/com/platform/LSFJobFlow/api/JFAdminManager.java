// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.api;

import java.io.IOException;

/**
 * Administration view of the LSF flow manager: hosts and queues.
 */
public class JFAdminManager
{
	/**
	 * @return the agent hosts of the cluster.
	 */
	public JFHost[] getAgentHosts() throws JFException, IOException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @return the names of the queues of the cluster.
	 */
	public String[] getQueues() throws JFException, IOException
	{
		throw new UnsupportedOperationException("pending");
	}
}
