// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.api;

/**
 * Host known to the LSF flow manager.
 */
public class JFHost
{
	private String m_hostName;
	private String m_hostModel;
	private boolean m_serverHost;

	/**
	 * @param hostName the name of the host.
	 * @param hostModel the host model, "UNKNOWN_AUTO_DETECT" if not known.
	 * @param serverHost true if the host is an LSF server host.
	 */
	public JFHost(String hostName, String hostModel, boolean serverHost)
	{
		m_hostName = hostName;
		m_hostModel = hostModel;
		m_serverHost = serverHost;
	}

	/**
	 * @return the name of the host.
	 */
	public String getHostName()
	{
		return m_hostName;
	}

	/**
	 * @return the host model, "UNKNOWN_AUTO_DETECT" if not known.
	 */
	public String getHostModel()
	{
		return m_hostModel;
	}

	/**
	 * @return true if the host is an LSF server host.
	 */
	public boolean isServerHost()
	{
		return m_serverHost;
	}
}
