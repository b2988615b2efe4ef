package com.ralnoro.scheduler.model;

/**
 * Base of the model objects shown in lists: an id and a name.
 */
public class DisplayInfo
{
	private String m_id = null;
	private String m_name = null;

	public String getId()
	{
		return m_id;
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}
}
