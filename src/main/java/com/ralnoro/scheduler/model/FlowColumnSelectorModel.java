package com.ralnoro.scheduler.model;

import com.ralnoro.plugins.PluginResourceBundle;

import java.util.Arrays;

/**
 * The columns of a table of flows: names, keys, types, widths and visibility. The key of a column is its
 * index; its name comes from the resources.
 */
public class FlowColumnSelectorModel
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowColumnSelectorModel.class);
	private static final int COLUMNS = 10;
	private static final int[] m_hidden = { 5, 7, 8 };
	private static final int[] m_dates = { 2, 3 };

	private int m_type;

	/**
	 * Creates the column model.
	 *
	 * @param type the kind of table the columns are for
	 */
	public FlowColumnSelectorModel(int type)
	{
		m_type = type;
	}

	public int getColumnCount()
	{
		return COLUMNS;
	}

	public String getColumnName(int index)
	{
		return getColumnNameForKey(index);
	}

	/**
	 * Gets the type of a column.
	 *
	 * @param columnName the column name
	 * @return 0 string, 1 integer, 2 date
	 */
	public int getColumnType(String columnName)
	{
		int key = getColumnKeyFromName(columnName);
		if (Arrays.binarySearch(m_dates, key) >= 0)
			return 2;
		return (key == 1) ? 1 : 0;
	}

	public int getColumnWidth(int index)
	{
		return (index == 0) ? 200 : 120;
	}

	public boolean isHidden(int index)
	{
		return Arrays.binarySearch(m_hidden, index) >= 0;
	}

	/**
	 * Gets the key of a column from its name.
	 *
	 * @param columnName the column name
	 * @return the column key, or -1 for an unknown name
	 */
	public static int getColumnKeyFromName(String columnName)
	{
		for (int key = 0; key < COLUMNS; key++)
		{
			if (getColumnNameForKey(key).equals(columnName))
				return key;
		}
		return -1;
	}

	/**
	 * Gets the name of a column from its key.
	 *
	 * @param key the column key
	 * @return the column name
	 */
	public static String getColumnNameForKey(int key)
	{
		return m_bundle.getString("FlowColumnSelectorModel.Column" + key + ".txt");
	}
}
