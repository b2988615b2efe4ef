package com.ralnoro.scheduler.api.servers.lsf;

/**
 * A job of the Platform LSF scheduling server.
 */
public class LSFJob
{
	/**
	 * Turns the scheduler resources of a job into an LSF resource request.
	 *
	 * @param resources the scheduler resources of the job
	 * @return the resource request, or null if there is none
	 */
	public static String genResourceSyntax(String resources)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether a name is a valid LSF job name.
	 *
	 * @param name the name
	 * @return true if the name is valid
	 */
	public static boolean isValidName(String name)
	{
		throw new UnsupportedOperationException("pending");
	}
}
