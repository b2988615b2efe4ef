package com.ralnoro.scheduler.model;

/**
 * A folder of the metadata tree: a name and the path of its parent.
 */
public class SASFolder
{
	private String m_name = null;
	private String m_parentPath = null;

	/**
	 * Creates a folder from its full path.
	 *
	 * @param path the full path of the folder
	 */
	public SASFolder(String path)
	{
		int i = path.lastIndexOf('/');
		m_name = path.substring(i + 1);
		// A path without a slash gives an index of -1, so Math.max keeps the parent at "". For
		// example, "Flows" becomes name "Flows" and parent "", and getPath then returns "/Flows".
		m_parentPath = path.substring(0, Math.max(i, 0));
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
		m_parentPath = path;
	}

	/**
	 * Gets the full path of the folder.
	 *
	 * @return the path, e.g. "/Shared Data/Flows"
	 */
	public String getPath()
	{
		return m_parentPath + "/" + m_name;
	}

	/**
	 * Lists show the full path.
	 *
	 * @return the full path
	 */
	public String toString()
	{
		return getPath();
	}
}
