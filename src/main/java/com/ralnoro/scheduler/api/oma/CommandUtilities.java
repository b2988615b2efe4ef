package com.ralnoro.scheduler.api.oma;

import com.ralnoro.scheduler.model.JobInfo;

/**
 * Helpers on the command lines and paths of jobs.
 */
public class CommandUtilities
{
	/**
	 * Gets the name of the application server a job runs on.
	 *
	 * @param job the job
	 * @return the application server name
	 */
	public static String getAppServerName(JobInfo job)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Normalizes a path for an operating system.
	 *
	 * @param path the path
	 * @param os the operating system, or -1 for the local one
	 * @return the normalized path
	 */
	public static String normalizePath(String path, int os)
	{
		throw new UnsupportedOperationException("pending");
	}
}
