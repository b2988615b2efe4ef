// Replacement for the SAS workspace server (outside code, not available here): its file service works on this machine's files.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * Workspace server on this machine: its file service works on this machine's files.
 */
public class LocalWorkspace implements IWorkspace
{
	private String m_host;

	/**
	 * @param host the host the server was asked for (this machine).
	 */
	public LocalWorkspace(String host)
	{
		m_host = host;
	}

	/**
	 * @param path a file.
	 * @return the text of the file.
	 */
	public String readFile(String path) throws GenericError
	{
		try
		{
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			throw error("Cannot read " + path, e);
		}
	}

	/**
	 * @param path a file, created or replaced.
	 * @param text the new text of the file.
	 */
	public void writeFile(String path, String text) throws GenericError
	{
		try
		{
			Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			throw error("Cannot write " + path, e);
		}
	}

	/**
	 * @param from the file copied.
	 * @param to the copy, replaced if it exists.
	 */
	public void copyFile(String from, String to) throws GenericError
	{
		try
		{
			Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			throw error("Cannot copy " + from + " to " + to, e);
		}
	}

	/**
	 * @param dir a directory.
	 * @return the names of the files and directories in it, sorted.
	 */
	public List<String> listFiles(String dir) throws GenericError
	{
		List<String> names = new ArrayList<String>();
		try (Stream<Path> s = Files.list(Paths.get(dir)))
		{
			s.forEach(p -> names.add(p.getFileName().toString()));
		}
		catch (IOException e)
		{
			throw error("Cannot list " + dir, e);
		}
		Collections.sort(names);
		return names;
	}

	/**
	 * @param path a file or directory.
	 * @return true if it exists.
	 */
	public boolean exists(String path)
	{
		return Files.exists(Paths.get(path));
	}

	/**
	 * @param path a path.
	 * @return true if it is a directory.
	 */
	public boolean isDirectory(String path)
	{
		return Files.isDirectory(Paths.get(path));
	}

	/**
	 * Nothing to close on this machine.
	 */
	public void Close()
	{
	}

	/**
	 * @return the error carrying the message and the cause's message.
	 */
	private GenericError error(String message, IOException e)
	{
		return new GenericError(message + " on " + m_host + ": " + e);
	}
}
