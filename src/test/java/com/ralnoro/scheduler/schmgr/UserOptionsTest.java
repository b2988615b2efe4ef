package com.ralnoro.scheduler.schmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.scheduler.schmgr.visuals.OSSchedulerOptionsTab;
import com.ralnoro.workspace.WAIntTextField;

import java.awt.Component;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Options are kept in UserOptions' file under the user's home and read back after a restart.
 */
public class UserOptionsTest
{
	@Rule
	public TemporaryFolder m_home = new TemporaryFolder();

	@Before
	public void setUp()
	{
		System.setProperty("user.home", m_home.getRoot().getPath());
	}

	/**
	 * A value changed in an options tab is there for the next UserOptions.
	 */
	@Test
	public void valueChangedInOptionsTabIsReadAfterRestart()
	{
		UserOptions options = new UserOptions();
		OSSchedulerOptionsTab tab = new OSSchedulerOptionsTab(null, options);
		tab.moveDataToView();
		firstIntField(tab).setText("7");

		assertTrue(tab.validateData());
		tab.moveDataToStore();

		assertEquals(7, new UserOptions().getMaxFlowHistory());
	}

	/**
	 * A saved flow filter is read back with its rules after a restart.
	 */
	@Test
	public void savedFlowFilterIsReadAfterRestart()
	{
		new UserOptions().writeFilter(new FilterSelector("Nightly", new FilterRule("Name", 3, "night")), UserOptions.FlowFilters);

		List<FilterSelector> filters = new UserOptions().getFlowFilters();

		FilterSelector nightly = filters.get(filters.size() - 1);
		assertEquals("Nightly", nightly.toString());
		assertEquals(3, nightly.getRule(0).getCondition());
		assertEquals("night", nightly.getRule(0).getValue());
		assertTrue(nightly.isSimpleNameFilter());
	}

	/**
	 * The built-in All and None filters are not written.
	 */
	@Test
	public void builtInFilterIsNotWritten()
	{
		assertFalse(new UserOptions().writeFilter(UserOptions.getAllFlowsRule(), UserOptions.FlowFilters));
	}

	private static WAIntTextField firstIntField(java.awt.Container container)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof WAIntTextField)
			{
				return (WAIntTextField) c;
			}
		}
		throw new AssertionError("no number field");
	}
}
