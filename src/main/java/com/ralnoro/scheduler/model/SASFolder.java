package com.ralnoro.scheduler.model;

/**
 * A folder of the metadata tree: a name and the path of its parent.
 */
public class SASFolder
{
	private String m_name = null;
	private String m_path = null;

	/**
	 * Creates a folder from its full path.
	 *
	 * @param path the full path of the folder
	 */
	public SASFolder(String path)
	{
		m_path = path;
	}

	/**
	 * Creates a folder from a name and the path of its parent.
	 *
	 * @param name the folder name
	 * @param path the path of the parent folder
	 */
	public SASFolder(String name, String path)
	{
		m_name = name;
		m_path = path;
	}
}
