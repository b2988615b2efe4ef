/*
 * Holds the settings of one time event as plain fields with getters and setters: scheduling
 * server, recurrence, user, hours and minutes as text, duration, occur and time zone id. No field
 * is checked or derived from another, and each setter just replaces its value.
 */
package com.ralnoro.scheduler.model;

/**
 * A time event of a flow: when and how often the flow runs.
 */
public class TimeEventInfo
{
	private SchedulerServerInfo m_scheduler = null;
	private String m_recurrence = null;
	private String m_user = null;
	/**
	 * Hours and minutes are stored as text and never parsed here, so any check on their format
	 * rests with the code that sets them.
	 */
	private String m_hours = null;
	private String m_minutes = null;
	private int m_duration = 0;
	private int m_occur = 0;
	private String m_timezoneId = null;
	/**
	 * Starts empty rather than null; the diagram node of the event shows this text as its title
	 * and falls back to a resource title when it is null or empty.
	 */
	private String m_description = "";

	public SchedulerServerInfo getScheduler()
	{
		return m_scheduler;
	}

	public void setScheduler(SchedulerServerInfo scheduler)
	{
		m_scheduler = scheduler;
	}

	public String getRecurrence()
	{
		return m_recurrence;
	}

	public void setRecurrence(String recurrence)
	{
		m_recurrence = recurrence;
	}

	public String getUser()
	{
		return m_user;
	}

	public void setUser(String user)
	{
		m_user = user;
	}

	public String getHours()
	{
		return m_hours;
	}

	public void setHours(String hours)
	{
		m_hours = hours;
	}

	public String getMinutes()
	{
		return m_minutes;
	}

	public void setMinutes(String minutes)
	{
		m_minutes = minutes;
	}

	public int getDuration()
	{
		return m_duration;
	}

	public void setDuration(int duration)
	{
		m_duration = duration;
	}

	public int getOccur()
	{
		return m_occur;
	}

	public void setOccur(int occur)
	{
		m_occur = occur;
	}

	public String getTimezoneId()
	{
		return m_timezoneId;
	}

	public void setTimezoneId(String timezoneId)
	{
		m_timezoneId = timezoneId;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}
}
