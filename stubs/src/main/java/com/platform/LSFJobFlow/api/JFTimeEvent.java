// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.api;

import java.util.LinkedHashMap;
import java.util.Map;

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
	private Map<String, String> m_attributes = new LinkedHashMap<String, String>();

	/**
	 * @param calendarName the calendar the event follows (e.g. "daily").
	 * @param user the owner of the calendar.
	 * @param hour the hour(s) of the event.
	 * @param minute the minute(s) of the event.
	 * @param duration how long the event stays true, in minutes.
	 * @param occurrences how many times the event occurs.
	 * @param timeZoneID the time zone of the event.
	 */
	public JFTimeEvent(String calendarName, String user, String hour, String minute, int duration, int occurrences, String timeZoneID)
	{
		m_calendarName = calendarName;
		m_user = user;
		m_hour = hour;
		m_minute = minute;
		m_duration = duration;
		m_occurrences = occurrences;
		m_timeZoneID = timeZoneID;
	}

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
		return m_attributes.get(name);
	}

	/**
	 * @param name the name of an attribute (e.g. "Description").
	 * @param value the new value of the attribute.
	 */
	public void setAttribute(String name, String value)
	{
		m_attributes.put(name, value);
	}

	/**
	 * @return the definition text of the event: its fields and its attributes ("Attribute." names).
	 */
	String generateDefinition()
	{
		Map<String, String> all = new LinkedHashMap<String, String>();
		all.put("CalendarName", m_calendarName);
		all.put("User", m_user);
		all.put("Hour", m_hour);
		all.put("Minute", m_minute);
		all.put("Duration", String.valueOf(m_duration));
		all.put("Occurrences", String.valueOf(m_occurrences));
		all.put("TimeZoneID", m_timeZoneID);
		for (Map.Entry<String, String> a : m_attributes.entrySet())
		{
			all.put("Attribute." + a.getKey(), a.getValue());
		}
		return JFJob.format(all);
	}
}
