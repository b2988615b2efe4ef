// Stand-in for the management console's filter library (outside code, not available here).
package com.ralnoro.filter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named filter: a list of FilterRule.
 */
public class FilterSelector
{
	private String m_name;
	private List<FilterRule> m_rules = new ArrayList<FilterRule>();

	/**
	 * @param name the name of the filter.
	 */
	public FilterSelector(String name)
	{
		m_name = name;
	}

	/**
	 * @param name the name of the filter.
	 * @param rule the only rule of the filter.
	 */
	public FilterSelector(String name, FilterRule rule)
	{
		m_name = name;
		m_rules.add(rule);
	}

	/**
	 * @param index the index of a rule.
	 * @return the rule.
	 */
	public FilterRule getRule(int index)
	{
		return m_rules.get(index);
	}

	/**
	 * @return true if the filter is one rule on the name column.
	 */
	public boolean isSimpleNameFilter()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @return the rules of the filter, as text.
	 */
	public String generateDefinition()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Reads the rules of the filter from text made by generateDefinition().
	 *
	 * @param definition the text.
	 * @param bReplace whether the rules read replace the current ones.
	 */
	public void initFromDefinition(String definition, boolean bReplace)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @return the name of the filter.
	 */
	public String toString()
	{
		return m_name;
	}
}
