package com.ralnoro.scheduler.model;

import java.util.Date;

/**
 * Base of the model objects shown in lists: an id, a name, a description, the folder and the dates.
 */
public class DisplayInfo
{
	private String m_id = null;
	private String m_name = null;
	private String m_description = "";
	private String m_location = null;
	private Date m_dateCreated = null;
	private Date m_dateModified = null;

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

	public String getLocation()
	{
		return m_location;
	}

	public void setLocation(String location)
	{
		m_location = location;
	}

	public Date getDateCreated()
	{
		return m_dateCreated;
	}

	public Date getDateModified()
	{
		return m_dateModified;
	}

	public void setDates(Date created, Date modified)
	{
		m_dateCreated = created;
		m_dateModified = modified;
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
