package com.ralnoro.scheduler.model;

/**
 * The columns of a table of jobs: names, keys, types, widths and visibility. The key of a column is its
 * index; its name comes from the resources.
 */
public class JobColumnSelectorModel extends FlowColumnSelectorModel
{
	private static final int COLUMNS = 11;

	/**
	 * Creates the column model.
	 *
	 * @param type the kind of table the columns are for
	 */
	public JobColumnSelectorModel(int type)
	{
		super("JobColumnSelectorModel", COLUMNS, new int[] { 1, 9 }, -1);
	}

	/**
	 * Gets the key of a column from its name.
	 *
	 * @param columnName the column name
	 * @return the column key, or -1 for an unknown name
	 */
	public static int getColumnKeyFromName(String columnName)
	{
		return columnKey("JobColumnSelectorModel", COLUMNS, columnName);
	}

	/**
	 * Gets the name of a column from its key.
	 *
	 * @param key the column key
	 * @return the column name
	 */
	public static String getColumnNameForKey(int key)
	{
		return columnName("JobColumnSelectorModel", key);
	}
}
