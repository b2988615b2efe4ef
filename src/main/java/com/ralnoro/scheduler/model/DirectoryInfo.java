package com.ralnoro.scheduler.model;

/**
 * A deployment directory of an application server: a name and a path; its metadata id once written.
 */
public class DirectoryInfo
{
	private String m_id = null;
	private String m_name = null;
	private String m_path = null;
	private String m_appServerName = "";

	/**
	 * Creates a directory description.
	 *
	 * @param name the name
	 * @param path the path on disk
	 */
	public DirectoryInfo(String name, String path)
	{
		m_name = name;
		m_path = path;
	}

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

	public String getPath()
	{
		return m_path;
	}

	public void setPath(String path)
	{
		m_path = path;
	}

	public String getAppServerName()
	{
		return m_appServerName;
	}

	public void setAppServerName(String name)
	{
		m_appServerName = name;
	}

	/**
	 * Lists show the name.
	 *
	 * @return the name
	 */
	public String toString()
	{
		return m_name;
	}
}
