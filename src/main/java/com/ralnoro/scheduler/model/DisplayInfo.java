package com.ralnoro.scheduler.model;

/**
 * Base of the model objects shown in lists: an id, a name and a description.
 */
public class DisplayInfo
{
	private String m_id = null;
	private String m_name = null;
	private String m_description = "";

	public String getId()
	{
		return m_id;
	}

	public void setId(String id)
	{
		m_id = id;
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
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
	 * Lists and choices show the name.
	 *
	 * @return the name
	 */
	public String toString()
	{
		return getName();
	}
}
