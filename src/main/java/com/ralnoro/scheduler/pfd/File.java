package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FileEventInfo;

/**
 * Node of the flow diagram that stands for a file event.
 */
public class File
{
	private FileEventInfo m_info;

	/**
	 * The file event of the node.
	 * @return the file event
	 */
	public FileEventInfo getInfo()
	{
		return m_info;
	}

	public void setInfo(FileEventInfo info)
	{
		m_info = info;
	}

	/**
	 * Shows the changes made to the file event of the node.
	 * @param info the file event
	 */
	public void updateInfo(FileEventInfo info)
	{
		throw new UnsupportedOperationException("pending");
	}
}
