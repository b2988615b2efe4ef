package com.ralnoro.scheduler.model;

/**
 * A deployment directory: a name and a path.
 */
public class DirectoryInfo
{
	private String m_name = null;
	private String m_path = null;

	public String getName()
	{
		return m_name;
	}

	public String getPath()
	{
		return m_path;
	}
}
