package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.DirectoryInfo;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Panel that enters the name and the path of a deployment directory, with a Browse button.
 */
public class DirectoryPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the panel for a new directory.
	 * @param directories the directories that exist already
	 * @param frame the owning frame
	 */
	public DirectoryPanel(List directories, Frame frame)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Creates the panel that edits a directory.
	 * @param directory the directory
	 * @param frame the owning frame
	 */
	public DirectoryPanel(DirectoryInfo directory, Frame frame)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Adds a listener to the Browse button.
	 * @param listener the listener
	 */
	public void addBrowseListener(ActionListener listener)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The directory entered.
	 * @return the directory, or null
	 */
	public DirectoryInfo getDirectory()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Sets the path shown in the panel.
	 * @param path the path
	 */
	public void setDirectoryText(String path)
	{
		throw new UnsupportedOperationException("pending");
	}
}
