package com.ralnoro.scheduler.model;

/**
 * Exception raised by the scheduling layer.
 */
public class SchedulerException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an exception without a message.
	 */
	public SchedulerException()
	{
		super();
	}

	/**
	 * Creates an exception with a message.
	 *
	 * @param message the message
	 */
	public SchedulerException(String message)
	{
		super(message);
	}

	/**
	 * Creates an exception with a message made from a resource key; only the message is kept.
	 *
	 * @param message the message
	 * @param bundleClass the class whose resource bundle holds the key
	 * @param key the resource key
	 * @param args the arguments of the key
	 */
	public SchedulerException(String message, Class bundleClass, String key, Object[] args)
	{
		super(message);
	}
}
