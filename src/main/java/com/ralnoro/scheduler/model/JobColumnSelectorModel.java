package com.ralnoro.scheduler.model;

/**
 * The columns of a table of jobs: names, keys, types, widths and visibility.
 */
public class JobColumnSelectorModel
{
	private int m_type;

	/**
	 * Creates the column model.
	 *
	 * @param type the kind of table the columns are for
	 */
	public JobColumnSelectorModel(int type)
	{
		m_type = type;
	}

	public int getColumnCount()
	{
		throw new UnsupportedOperationException("pending");
	}

	public String getColumnName(int index)
	{
		throw new UnsupportedOperationException("pending");
	}

	public int getColumnType(String columnName)
	{
		throw new UnsupportedOperationException("pending");
	}

	public int getColumnWidth(int index)
	{
		throw new UnsupportedOperationException("pending");
	}

	public boolean isHidden(int index)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the key of a column from its name.
	 *
	 * @param columnName the column name
	 * @return the column key
	 */
	public static int getColumnKeyFromName(String columnName)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Gets the name of a column from its key.
	 *
	 * @param key the column key
	 * @return the column name
	 */
	public static String getColumnNameForKey(int key)
	{
		throw new UnsupportedOperationException("pending");
	}
}
