// Stand-in for the management console's console events (outside code, not available here).
package com.ralnoro.console;

import java.util.EventObject;

/**
 * Event sent by the console to its listeners when its state changes (connect, disconnect, ...).
 */
public class ConsoleChangeEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private int m_eventType;

	/**
	 * @param source the console sending the event.
	 * @param eventType the kind of change.
	 */
	public ConsoleChangeEvent(Object source, int eventType)
	{
		super(source);
		m_eventType = eventType;
	}

	/**
	 * @return the kind of change.
	 */
	public int getEventType()
	{
		return m_eventType;
	}
}
