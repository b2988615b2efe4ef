// Stand-in for the management console's filter library (outside code, not available here).
package com.ralnoro.filter.model;

/**
 * One rule of a filter: a column, a condition (0 matches, 1 begins with, 2 ends with, 3 contains) and a value.
 */
public class FilterRule
{
	private String m_column;
	private int m_condition;
	private String m_value;

	/**
	 * @param column the name of the column the rule applies to.
	 * @param condition the condition.
	 * @param value the value compared.
	 */
	public FilterRule(String column, int condition, String value)
	{
		m_column = column;
		m_condition = condition;
		m_value = value;
	}

	/**
	 * @return the name of the column the rule applies to.
	 */
	public String getColumn()
	{
		return m_column;
	}

	/**
	 * @return the condition.
	 */
	public int getCondition()
	{
		return m_condition;
	}

	/**
	 * @return the value compared.
	 */
	public String getValue()
	{
		return m_value;
	}
}
