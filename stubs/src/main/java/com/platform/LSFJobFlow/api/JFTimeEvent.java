// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.api;

import java.util.Hashtable;

/**
 * Time event of the LSF flow manager.
 */
public class JFTimeEvent
{
	private String m_calendarName;
	private String m_user;
	private String m_hour;
	private String m_minute;
	private int m_duration;
	private int m_occurrences;
	private String m_timeZoneID;
	private Hashtable m_attributes = new Hashtable();

	/**
	 * @return the name of the calendar the event follows.
	 */
	public String getCalendarName()
	{
		return m_calendarName;
	}

	/**
	 * @return the owner of the calendar.
	 */
	public String getUser()
	{
		return m_user;
	}

	/**
	 * @return the hour(s) of the event.
	 */
	public String getHour()
	{
		return m_hour;
	}

	/**
	 * @return the minute(s) of the event.
	 */
	public String getMinute()
	{
		return m_minute;
	}

	/**
	 * @return how long the event stays true, in minutes.
	 */
	public int getDuration()
	{
		return m_duration;
	}

	/**
	 * @return how many times the event occurs.
	 */
	public int getOccurrences()
	{
		return m_occurrences;
	}

	/**
	 * @return the time zone of the event.
	 */
	public String getTimeZoneID()
	{
		return m_timeZoneID;
	}

	/**
	 * @param name the name of an attribute (e.g. "Description").
	 * @return the value of the attribute, or null.
	 */
	public String getAttribute(String name)
	{
		return (String)m_attributes.get(name);
	}
}
