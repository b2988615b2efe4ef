package com.ralnoro.scheduler.api.servers;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;

/**
 * A scheduling server flows are submitted to.
 */
public interface Scheduler
{
	/** Trigger: the flow runs once, now. */
	int TRIGGER_RUNNOW = 0;
	/** Trigger: the flow runs on its time events. */
	int TRIGGER_TIMEEVENT = 1;
	/** Trigger: the flow is held on the server and runs only when started there. */
	int TRIGGER_MANUAL = 2;

	/**
	 * Sets the user's defaults for flows submitted to this server.
	 *
	 * @param timeZone the time zone orientation, client or server
	 * @param stdout the default standard output file, or null
	 * @param stderr the default standard error file, or null
	 * @param flowDefDir the flow definition directory, empty for the default
	 * @param maxHistory the most runs kept over all flows
	 * @param maxHistoryPerFlow the most runs kept for each flow
	 */
	void setDefaults(String timeZone, String stdout, String stderr, String flowDefDir, int maxHistory, int maxHistoryPerFlow);

	/**
	 * Connects to the scheduling server.
	 *
	 * @param user the user
	 * @param password the password
	 * @return true if connected
	 * @throws SchedulerException if the scheduling server fails
	 */
	boolean connect(String user, String password) throws SchedulerException;

	/**
	 * Submits a flow, replacing an earlier definition of it.
	 *
	 * @param flow the flow
	 * @param trigger what starts the flow: TRIGGER_RUNNOW, TRIGGER_TIMEEVENT or TRIGGER_MANUAL
	 * @throws SchedulerException if the flow cannot be submitted
	 */
	void submitFlow(FlowInfo flow, int trigger) throws SchedulerException;

	/**
	 * Gets the highest job priority the scheduling server offers.
	 *
	 * @return the highest priority, 0 if there are none
	 */
	int getMaxJobPriority();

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
