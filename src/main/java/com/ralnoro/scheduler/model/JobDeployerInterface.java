package com.ralnoro.scheduler.model;

import java.util.List;

/**
 * Deploys SAS DATA step programs as jobs: copies the program into a deployment directory and records the job.
 */
public interface JobDeployerInterface
{
	/**
	 * Gets a metadata folder from its path.
	 *
	 * @param path the folder path
	 * @return the folder, or null
	 */
	SASFolder getFolder(String path);

	/**
	 * Gets the deployment directories a job of a batch server can be deployed into.
	 *
	 * @param server the batch server
	 * @return the DirectoryInfo objects
	 * @throws SchedulerException if the directories cannot be read
	 */
	List getDirectories(BatchServerInfo server) throws SchedulerException;

	/**
	 * Deploys a program as a new job.
	 *
	 * @param name the job name
	 * @param server the batch server
	 * @param directory the deployment directory
	 * @param sourcePath the path of the program on the batch server's machine
	 * @param folder the metadata folder of the job
	 * @return the job
	 * @throws SchedulerException with the message for the user when the job cannot be deployed
	 */
	JobInfo deployJob(String name, BatchServerInfo server, DirectoryInfo directory, String sourcePath, SASFolder folder) throws SchedulerException;

	/**
	 * Deploys a job again.
	 *
	 * @param job the job
	 * @param name the new name, or null to keep it
	 * @param server the batch server, or null to keep it
	 * @param directory the deployment directory, or null to keep it
	 * @param sourcePath the program, or null for the one it was last deployed from
	 * @return the job
	 * @throws SchedulerException with the message for the user when the job cannot be deployed
	 */
	JobInfo redeployJob(JobInfo job, String name, BatchServerInfo server, DirectoryInfo directory, String sourcePath) throws SchedulerException;
}
