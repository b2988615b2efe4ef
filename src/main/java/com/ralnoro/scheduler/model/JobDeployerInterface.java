package com.ralnoro.scheduler.model;

/**
 * Deploys jobs into metadata folders.
 */
public interface JobDeployerInterface
{
	/**
	 * Gets a metadata folder from its path.
	 *
	 * @param path the folder path
	 * @return the folder
	 */
	SASFolder getFolder(String path);
}
