package com.ralnoro.scheduler.model;

/**
 * A file event of a flow: a condition on a file (0 it exists, 1 it does not exist,
 * 2 its size is greater than the value, 3 its age in minutes is greater than the value).
 */
public class FileEventInfo
{
	private String m_fileName = null;
	private int m_condition = 0;
	private int m_value = 0;
	private String m_description = "";

	public String getFileName()
	{
		return m_fileName;
	}

	public void setFileName(String fileName)
	{
		m_fileName = fileName;
	}

	public int getCondition()
	{
		return m_condition;
	}

	public void setCondition(int condition)
	{
		m_condition = condition;
	}

	public int getValue()
	{
		return m_value;
	}

	public void setValue(int value)
	{
		m_value = value;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}

	/**
	 * Lists show the file name.
	 *
	 * @return the file name
	 */
	public String toString()
	{
		return m_fileName;
	}
}
