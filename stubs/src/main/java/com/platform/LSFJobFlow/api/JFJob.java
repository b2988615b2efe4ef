// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Job definition of the LSF flow manager. Its definition text is one attribute per line,
 * name=value, the first line "Name=" the job's name; backslash, newline and return are escaped.
 */
public class JFJob
{
	private String m_name;
	private Map<String, String> m_attributes = new LinkedHashMap<String, String>();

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
		return m_attributes.get(name);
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
	 * Reads the job from its text definition: its name and attributes replace the current ones.
	 * @param definition the definition.
	 */
	public void initFromDefinition(String definition) throws JFException
	{
		Map<String, String> attributes = parse(definition);
		String name = attributes.remove("Name");
		if (name == null)
		{
			throw new JFException("The job definition has no name.");
		}
		m_name = name;
		m_attributes = attributes;
	}

	/**
	 * @return the text definition of the job.
	 */
	public String generateDefinition()
	{
		Map<String, String> all = new LinkedHashMap<String, String>();
		all.put("Name", m_name);
		all.putAll(m_attributes);
		return format(all);
	}

	/**
	 * @param attributes names and values (null values are left out).
	 * @return one escaped name=value line per attribute.
	 */
	static String format(Map<String, String> attributes)
	{
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> a : attributes.entrySet())
		{
			if (a.getValue() != null)
			{
				text.append(a.getKey()).append('=');
				text.append(a.getValue().replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r")).append('\n');
			}
		}
		return text.toString();
	}

	/**
	 * @param text name=value lines; empty lines are skipped.
	 * @return the attributes, in the order of the text.
	 */
	static Map<String, String> parse(String text) throws JFException
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		for (String line : text.split("\\r?\\n"))
		{
			if (line.length() == 0)
			{
				continue;
			}
			int eq = line.indexOf('=');
			if (eq <= 0)
			{
				throw new JFException("Not a name=value line in the definition: " + line);
			}
			StringBuilder value = new StringBuilder();
			for (int i = eq + 1; i < line.length(); i++)
			{
				char c = line.charAt(i);
				if (c == '\\' && i + 1 < line.length())
				{
					c = line.charAt(++i);
					c = (c == 'n') ? '\n' : (c == 'r') ? '\r' : c;
				}
				value.append(c);
			}
			attributes.put(line.substring(0, eq), value.toString());
		}
		return attributes;
	}
}
