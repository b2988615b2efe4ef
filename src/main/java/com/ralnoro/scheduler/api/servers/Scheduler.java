package com.ralnoro.scheduler.api.servers;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;

/**
 * A scheduling server flows are submitted to.
 */
public interface Scheduler
{
	/**
	 * Generates the name a flow has on the scheduling server.
	 *
	 * @param flow the flow
	 * @return the name on the scheduling server
	 * @throws SchedulerException if the name cannot be made
	 */
	String genFlowName(FlowInfo flow) throws SchedulerException;

	/**
	 * Gets the name of the run-now copy of a flow.
	 *
	 * @param flowName the name of the flow on the scheduling server
	 * @return the name of the run-now copy
	 */
	String runNowName(String flowName);

	/**
	 * Removes a flow from the scheduling server.
	 *
	 * @param flow the flow
	 * @return true if the flow was removed
	 * @throws SchedulerException if the scheduling server fails
	 */
	boolean removeFlow(FlowInfo flow) throws SchedulerException;

	/**
	 * Removes a flow from the scheduling server by its name there.
	 *
	 * @param flowName the name of the flow on the scheduling server
	 * @return true if the flow was removed
	 * @throws SchedulerException if the scheduling server fails
	 */
	boolean removeFlow(String flowName) throws SchedulerException;
}
