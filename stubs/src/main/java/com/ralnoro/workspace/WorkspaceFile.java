// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

import com.ralnoro.filter.model.FilterSelector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A file of user settings (key, value) kept by the workspace.
 */
public class WorkspaceFile
{
	private Properties m_properties = new Properties();
	private File m_file;

	/**
	 * Reads the settings from a file.
	 *
	 * @param filePath the path of the file.
	 * @return true if the file was read.
	 */
	public boolean openExisting(String filePath)
	{
		m_file = new File(filePath);
		if (!m_file.isFile())
		{
			return false;
		}
		try (InputStream in = new FileInputStream(m_file))
		{
			m_properties.load(in);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Writes the settings to the file they were read from.
	 *
	 * @return true if the file was written.
	 */
	public boolean saveExisting()
	{
		m_file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(m_file))
		{
			m_properties.store(out, null);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Writes the settings and releases the file.
	 *
	 * @return true if the file was written.
	 */
	public boolean closeExisting()
	{
		return saveExisting();
	}

	/**
	 * @param key the key of the setting.
	 * @param defaultValue the value returned when the setting is missing.
	 * @return the value of the setting.
	 */
	public String getPropertyString(String key, String defaultValue)
	{
		return m_properties.getProperty(key, defaultValue);
	}

	/**
	 * @param key the key of the setting.
	 * @param value the new value of the setting.
	 */
	public void setPropertyString(String key, String value)
	{
		m_properties.setProperty(key, value);
	}

	/**
	 * @param key the key of the setting.
	 * @param defaultValue the value returned when the setting is missing or not a number.
	 * @return the value of the setting.
	 */
	public int getPropertyInt(String key, int defaultValue)
	{
		try
		{
			return Integer.parseInt(m_properties.getProperty(key));
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/**
	 * @param key the key of the setting.
	 * @param value the new value of the setting.
	 */
	public void setPropertyInt(String key, int value)
	{
		m_properties.setProperty(key, String.valueOf(value));
	}

	/**
	 * @param key the key of the setting.
	 * @param defaultValue the value returned when the setting is missing.
	 * @return the value of the setting.
	 */
	public boolean getPropertyBoolean(String key, boolean defaultValue)
	{
		String value = m_properties.getProperty(key);
		return (value == null) ? defaultValue : Boolean.parseBoolean(value);
	}

	/**
	 * @param key the key of the setting.
	 * @param value the new value of the setting.
	 */
	public void setPropertyBoolean(String key, boolean value)
	{
		m_properties.setProperty(key, String.valueOf(value));
	}

	/**
	 * @param key the key of the setting removed.
	 */
	public void removeProperty(String key)
	{
		m_properties.remove(key);
	}

	/**
	 * Stores a filter: its rules under propName_name, its name in the ':'-separated list under propName.
	 *
	 * @param filter the filter stored.
	 * @param propName the key prefix of the filters of its kind.
	 * @return true if the file was written.
	 */
	public boolean writeFilter(FilterSelector filter, String propName)
	{
		String names = getPropertyString(propName, "");
		if (!(":" + names + ":").contains(":" + filter + ":"))
		{
			setPropertyString(propName, names.isEmpty() ? filter.toString() : names + ":" + filter);
		}
		setPropertyString(propName + "_" + filter, filter.generateDefinition());
		return saveExisting();
	}

	/**
	 * Replaces the rules of a stored filter.
	 *
	 * @param filter the filter stored.
	 * @param propName the key prefix of the filters of its kind.
	 * @return true if the file was written.
	 */
	public boolean updateFilter(FilterSelector filter, String propName)
	{
		setPropertyString(propName + "_" + filter, filter.generateDefinition());
		return saveExisting();
	}

	/**
	 * Removes a stored filter: its rules, and its name from the list.
	 *
	 * @param filter the filter removed.
	 * @param propName the key prefix of the filters of its kind.
	 * @return true if the file was written.
	 */
	public boolean removeFilter(FilterSelector filter, String propName)
	{
		removeProperty(propName + "_" + filter);
		String names = (":" + getPropertyString(propName, "") + ":").replace(":" + filter + ":", ":");
		setPropertyString(propName, names.substring(1, Math.max(1, names.length() - 1)));
		return saveExisting();
	}
}
