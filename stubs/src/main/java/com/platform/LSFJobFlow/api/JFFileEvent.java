// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * File event of the LSF flow manager: a condition on a file that the flow waits for.
 */
public class JFFileEvent
{
	private String m_fileName;
	private int m_condition;
	private int m_value;

	/**
	 * @param fileName the file the event watches.
	 * @param condition 0 the file exists, 1 it does not exist, 2 its size in bytes is greater than the value,
	 * 3 its age in minutes is greater than the value.
	 * @param value the value the condition compares with.
	 */
	public JFFileEvent(String fileName, int condition, int value)
	{
		m_fileName = fileName;
		m_condition = condition;
		m_value = value;
	}

	/**
	 * @return the definition text of the event.
	 */
	String generateDefinition()
	{
		Map<String, String> all = new LinkedHashMap<String, String>();
		all.put("FileName", m_fileName);
		all.put("Condition", String.valueOf(m_condition));
		all.put("Value", String.valueOf(m_value));
		return JFJob.format(all);
	}
}
