package com.ralnoro.scheduler.model;

import com.ralnoro.plugins.PluginResourceBundle;

import java.util.Arrays;

/**
 * The columns of a table of flows: names, keys, types, widths and visibility. The key of a column is its
 * index; its name comes from the resources. JobColumnSelectorModel gives the same for a table of jobs.
 */
public class FlowColumnSelectorModel
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowColumnSelectorModel.class);
	private static final int COLUMNS = 10;
	private static final int[] m_dates = { 2, 3 };

	private String m_model;
	private int m_columns;
	private int[] m_hidden;
	private int m_numberKey;

	/**
	 * Creates the column model.
	 *
	 * @param type the kind of table the columns are for
	 */
	public FlowColumnSelectorModel(int type)
	{
		this("FlowColumnSelectorModel", COLUMNS, new int[] { 5, 7, 8 }, 1);
	}

	/**
	 * Creates the column model of a kind of table.
	 *
	 * @param model the name of the model, with which the resource keys of the column names start
	 * @param columns the number of columns
	 * @param hidden the keys of the hidden columns, in order
	 * @param numberKey the key of the column of integers, or -1
	 */
	FlowColumnSelectorModel(String model, int columns, int[] hidden, int numberKey)
	{
		m_model = model;
		m_columns = columns;
		m_hidden = hidden;
		m_numberKey = numberKey;
	}

	public int getColumnCount()
	{
		return m_columns;
	}

	public String getColumnName(int index)
	{
		return columnName(m_model, index);
	}

	/**
	 * Gets the type of a column.
	 *
	 * @param columnName the column name
	 * @return 0 string, 1 integer, 2 date
	 */
	public int getColumnType(String columnName)
	{
		int key = columnKey(m_model, m_columns, columnName);
		if (Arrays.binarySearch(m_dates, key) >= 0)
			return 2;
		return (key == m_numberKey) ? 1 : 0;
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
		return columnKey("FlowColumnSelectorModel", COLUMNS, columnName);
	}

	/**
	 * Gets the name of a column from its key.
	 *
	 * @param key the column key
	 * @return the column name
	 */
	public static String getColumnNameForKey(int key)
	{
		return columnName("FlowColumnSelectorModel", key);
	}

	/**
	 * Gets the key of a column of a model from its name, or -1 for an unknown name.
	 */
	static int columnKey(String model, int columns, String columnName)
	{
		for (int key = 0; key < columns; key++)
		{
			if (columnName(model, key).equals(columnName))
				return key;
		}
		return -1;
	}

	/**
	 * Gets the name of a column of a model from its key.
	 */
	static String columnName(String model, int key)
	{
		return m_bundle.getString(model + ".Column" + key + ".txt");
	}
}
