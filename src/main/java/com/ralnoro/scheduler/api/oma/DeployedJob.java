package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.rmi.RemoteException;

/**
 * A job deployed in metadata.
 */
public class DeployedJob
{
	private String m_name = null;
	private String m_description = null;
	private Tree m_folder = null;

	public String getName()
	{
		return m_name;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}

	public Tree getFolder()
	{
		return m_folder;
	}

	public void setFolder(Tree folder)
	{
		m_folder = folder;
	}

	/**
	 * Tells whether errors were found when the job was read.
	 *
	 * @return true if there are errors
	 */
	public boolean hasErrors()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Describes the errors found when the job was read.
	 *
	 * @return the description of the errors
	 */
	public String errorConditions()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Writes the changes of the job to metadata.
	 *
	 * @throws RemoteException if the metadata server fails
	 * @throws MdException if the job cannot be written
	 */
	public void updateChanges() throws RemoteException, MdException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether a job name is valid.
	 *
	 * @param name the name
	 * @return true if the name is valid
	 */
	public static boolean isValidName(String name)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the characters a job name may not hold.
	 *
	 * @return the characters
	 */
	public static String getInvalidChars()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Reads a job from its metadata object.
	 *
	 * @param jfjob the metadata object of the job
	 * @param batchServer the batch server, or null to read it from metadata
	 * @param flowName the name of the flow the job is in
	 * @param scheduler the scheduling server, or null
	 * @param userId the user the job runs as, or null
	 * @param sourceDir the source directory, or null
	 * @return the job
	 * @throws RemoteException if the metadata server fails
	 * @throws SchedulerException if the job cannot be read
	 */
	public static JobInfo getInfo(JFJob jfjob, BatchServerInfo batchServer, String flowName, SchedulerServerInfo scheduler, String userId, String sourceDir) throws RemoteException, SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}
}
