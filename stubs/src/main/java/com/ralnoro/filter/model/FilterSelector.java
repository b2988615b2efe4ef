// Stand-in for the management console's filter library (outside code, not available here).
package com.ralnoro.filter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named filter: a list of FilterRule, kept as text with one rule a line: column, condition and value
 * separated by tabs.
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
	 * @return true if the filter is one rule on the column "Name".
	 */
	public boolean isSimpleNameFilter()
	{
		return m_rules.size() == 1 && "Name".equalsIgnoreCase(m_rules.get(0).getColumn());
	}

	/**
	 * @return the rules of the filter.
	 */
	public List<FilterRule> getRules()
	{
		return m_rules;
	}

	/**
	 * @return the rules of the filter, as text.
	 */
	public String generateDefinition()
	{
		StringBuilder text = new StringBuilder();
		for (FilterRule rule : m_rules)
		{
			text.append(rule.getColumn()).append('\t').append(rule.getCondition()).append('\t').append(rule.getValue()).append('\n');
		}
		return text.toString();
	}

	/**
	 * Reads the rules of the filter from text made by generateDefinition().
	 *
	 * @param definition the text.
	 * @param bReplace whether the rules read replace the current ones.
	 */
	public void initFromDefinition(String definition, boolean bReplace)
	{
		if (bReplace)
		{
			m_rules.clear();
		}
		for (String line : definition.split("\n"))
		{
			String[] parts = line.split("\t", 3);
			if (parts.length == 3)
			{
				m_rules.add(new FilterRule(parts[0], Integer.parseInt(parts[1]), parts[2]));
			}
		}
	}

	/**
	 * @return the name of the filter.
	 */
	public String toString()
	{
		return m_name;
	}
}
