package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.SchedulerException;

/**
 * A flow deployed in metadata.
 */
public class DeployedFlow
{
	private JFJob m_metadataObject = null;
	private boolean m_flowSubmitted = false;

	public JFJob getMetadataObject()
	{
		return m_metadataObject;
	}

	public void setFlowSubmitted(boolean submitted)
	{
		m_flowSubmitted = submitted;
	}

	/**
	 * Tells whether errors were found when the flow was read.
	 *
	 * @return true if there are errors
	 */
	public boolean hasErrors()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Describes the errors found when the flow was read.
	 *
	 * @return the description of the errors
	 */
	public String errorConditions()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the scheduling server of the flow.
	 *
	 * @return the scheduling server
	 * @throws SchedulerException if the scheduling server cannot be made
	 */
	public Scheduler getSchedulingServer() throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Tells whether a flow name is valid.
	 *
	 * @param name the name
	 * @return true if the name is valid
	 */
	public static boolean isValidFlowName(String name)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the characters a flow name may not hold.
	 *
	 * @return the characters
	 */
	public static String getInvalidChars()
	{
		throw new UnsupportedOperationException("pending");
	}
}
