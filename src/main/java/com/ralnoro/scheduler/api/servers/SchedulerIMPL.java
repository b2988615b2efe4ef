package com.ralnoro.scheduler.api.servers;

/**
 * Base of the scheduling server implementations.
 */
public abstract class SchedulerIMPL implements Scheduler
{
	/** Character that stands for a blank in names on a scheduling server. */
	public static final char SUBCHAR = '_';
}
