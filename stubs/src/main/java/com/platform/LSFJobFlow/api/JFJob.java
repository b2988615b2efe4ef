// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.api;

import java.util.Hashtable;

/**
 * Job definition of the LSF flow manager.
 */
public class JFJob
{
	private String m_name;
	private Hashtable m_attributes = new Hashtable();

	/**
	 * @param name the name of the job.
	 */
	public JFJob(String name)
	{
		m_name = name;
	}

	/**
	 * @return the name of the job.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * @param name the new name of the job.
	 */
	public void setName(String name)
	{
		m_name = name;
	}

	/**
	 * @param name the name of an attribute (e.g. "UserName", "ResReqStr").
	 * @return the value of the attribute, or null.
	 */
	public String getAttribute(String name)
	{
		return (String)m_attributes.get(name);
	}

	/**
	 * @param name the name of an attribute.
	 * @param value the new value of the attribute.
	 */
	public void setAttribute(String name, String value)
	{
		m_attributes.put(name, value);
	}

	/**
	 * Reads the job from its text definition.
	 * @param definition the definition.
	 */
	public void initFromDefinition(String definition) throws JFException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @return the text definition of the job.
	 */
	public String generateDefinition()
	{
		throw new UnsupportedOperationException("pending");
	}
}
