package com.ralnoro.scheduler.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A SAS application server and its deployment directories.
 */
public class SASAppServer
{
	private String m_id = null;
	private String m_name = null;
	private List m_directories = new ArrayList();

	/**
	 * Creates an application server description.
	 *
	 * @param id the metadata id
	 * @param name the name
	 */
	public SASAppServer(String id, String name)
	{
		m_id = id;
		m_name = name;
	}

	public String getId()
	{
		return m_id;
	}

	public String getName()
	{
		return m_name;
	}

	public List getDirectories()
	{
		return m_directories;
	}

	public boolean addDirectory(DirectoryInfo directory)
	{
		return m_directories.add(directory);
	}

	public void deleteDirectory(int index)
	{
		m_directories.remove(index);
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
