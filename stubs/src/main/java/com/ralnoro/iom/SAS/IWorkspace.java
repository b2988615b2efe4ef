// Stand-in for the SAS workspace server's client interface (outside code, not available here).
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.util.List;

/**
 * Connection to a SAS workspace server, with its file service.
 */
public interface IWorkspace
{
	/**
	 * @param path a file on the server.
	 * @return the text of the file.
	 */
	String readFile(String path) throws GenericError;

	/**
	 * @param path a file on the server, created or replaced.
	 * @param text the new text of the file.
	 */
	void writeFile(String path, String text) throws GenericError;

	/**
	 * @param from the file copied.
	 * @param to the copy, replaced if it exists.
	 */
	void copyFile(String from, String to) throws GenericError;

	/**
	 * @param dir a directory on the server.
	 * @return the names of the files and directories in it, sorted.
	 */
	List<String> listFiles(String dir) throws GenericError;

	/**
	 * @param path a file or directory on the server.
	 * @return true if it exists.
	 */
	boolean exists(String path);

	/**
	 * @param path a path on the server.
	 * @return true if it is a directory.
	 */
	boolean isDirectory(String path);

	/**
	 * Closes the workspace and its connection.
	 */
	void Close() throws GenericError;
}
