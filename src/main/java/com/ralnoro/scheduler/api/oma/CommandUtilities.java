package com.ralnoro.scheduler.api.oma;

import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.JobInfo;

import java.io.File;

/**
 * Helpers on the command lines and paths of jobs. A job of a SAS DATA step batch server runs
 * "command -sysin program -log logfile"; a job of another batch server runs "command program".
 */
public class CommandUtilities
{
	/**
	 * Gets the name of the application server a job runs on: that of its deployment directory.
	 *
	 * @param job the job
	 * @return the application server name, or "" when the job has no deployment directory
	 */
	public static String getAppServerName(JobInfo job)
	{
		return (job.getSourceDir() == null) ? "" : job.getSourceDir().getAppServerName();
	}

	/**
	 * Normalizes a path for an operating system.
	 *
	 * @param path the path
	 * @param os the operating system (0 Windows, 1 Unix, 2 z/OS), or -1 for the local one
	 * @return the normalized path
	 */
	public static String normalizePath(String path, int os)
	{
		if (path == null || os == 2)
			return path;
		char separator = (os == -1) ? File.separatorChar : ((os == 0) ? '\\' : '/');
		return path.replace((separator == '/') ? '\\' : '/', separator);
	}

	/**
	 * Gets the path of a file in a directory, for the operating system of a batch server.
	 *
	 * @param directory the directory path
	 * @param file the file name
	 * @param os the operating system, or -1 for the local one
	 * @return the path
	 */
	public static String getPath(String directory, String file, int os)
	{
		return normalizePath(directory + "/" + file, os);
	}

	/**
	 * Gets the path of the program of a job.
	 *
	 * @param job the job
	 * @return the path, or null when the job has no program
	 */
	public static String getSourcePath(JobInfo job)
	{
		DirectoryInfo dir = job.getSourceDir();
		if (dir == null || job.getSourceFile() == null)
			return null;
		return getPath(dir.getPath(), job.getSourceFile(), getOperatingSystem(job));
	}

	/**
	 * Gets the path of the log file a job writes: next to its program, named after the job,
	 * and after the flow before it when the flow name is given.
	 *
	 * @param job the job
	 * @param flowName the flow name, or null
	 * @return the path, or null when the job has no program
	 */
	public static String getLogPath(JobInfo job, String flowName)
	{
		DirectoryInfo dir = job.getSourceDir();
		if (dir == null || job.getSourceFile() == null)
			return null;
		String name = ((flowName == null) ? "" : flowName + "_") + job.getName() + ".log";
		return getPath(dir.getPath(), name, getOperatingSystem(job));
	}

	/**
	 * Generates the command line of a job from the command of its batch server.
	 *
	 * @param job the job
	 * @param flowName the flow name the log file is prefixed with, or null
	 * @return the command line, or null when the job has no batch server
	 */
	public static String genCommandLine(JobInfo job, String flowName)
	{
		BatchServerInfo server = job.getBatchServer();
		if (server == null)
			return null;
		String command = server.getCommandLine();
		String source = getSourcePath(job);
		if (source == null)
			return command;
		if (BatchServerInfo.requiresSourceFile(server.getClassId()))
			return command + " -sysin \"" + source + "\" -log \"" + getLogPath(job, flowName) + "\"";
		return command + " \"" + source + "\"";
	}

	private static int getOperatingSystem(JobInfo job)
	{
		return (job.getBatchServer() == null) ? -1 : job.getBatchServer().getOperatingSystem();
	}
}
