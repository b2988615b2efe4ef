package com.ralnoro.scheduler.model;

/**
 * Result of a scheduling operation: a return value, a message and a count.
 */
public class SchedulerResultSet
{
	private int m_returnValue;
	private String m_message;
	private Object m_source;
	private int m_count;

	/**
	 * Creates a result.
	 *
	 * @param returnValue the return value
	 * @param message the message
	 * @param source the object the result is about
	 */
	public SchedulerResultSet(int returnValue, String message, Object source)
	{
		m_returnValue = returnValue;
		m_message = message;
		m_source = source;
	}

	public int getReturnValue()
	{
		return m_returnValue;
	}

	public String getMessage()
	{
		return m_message;
	}

	public int getCount()
	{
		return m_count;
	}
}
