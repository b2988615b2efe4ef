// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Template job of the LSF flow manager (mainframe jobs): a name and attributes.
 */
public class JFTemplateJob
{
	private String m_name;
	private Map<String, String> m_attributes = new LinkedHashMap<String, String>();

	/**
	 * @param name the name of the job.
	 */
	public JFTemplateJob(String name)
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
	 * @param name the name of an attribute.
	 * @param value the new value of the attribute.
	 */
	public void setAttribute(String name, String value)
	{
		m_attributes.put(name, value);
	}

	/**
	 * @return the attributes, in the order set (for the read-only panel).
	 */
	public Map<String, String> getAttributes()
	{
		return m_attributes;
	}
}
