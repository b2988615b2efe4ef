package com.ralnoro.scheduler.schmgr;

import static com.ralnoro.scheduler.ConsoleFixture.action;
import static com.ralnoro.scheduler.ConsoleFixture.find;
import static com.ralnoro.scheduler.ConsoleFixture.press;
import static com.ralnoro.scheduler.ConsoleFixture.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.scheduler.ConsoleFixture;
import com.ralnoro.scheduler.schmgr.visuals.OSSchedulerOptionsTab;
import com.ralnoro.workspace.WAIntTextField;

import java.util.Collections;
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
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private ConsoleFixture m_fx;

	@Before
	public void setUp() throws Exception
	{
		m_fx = new ConsoleFixture(m_tmp.getRoot());
	}

	/**
	 * Options from the tool bar, a box checked on the General tab and a number changed on the Operating System
	 * Scheduling tab, OK: the next UserOptions has both.
	 */
	@Test
	public void valueChangedInOptionsIsReadAfterRestart() throws Exception
	{
		assertEquals(Collections.emptyList(), run(action(m_fx.rootNode()::getToolBarActions, OptionsAction.class), dialog ->
		{
			// Pressing the box once must leave it checked for the value read back below.
			press("Allow flows to be imported").to(dialog);
			// The first int field of the Operating System Scheduling tab is read back as the
			// maximum flow history.
			find(find(dialog, OSSchedulerOptionsTab.class).get(0), WAIntTextField.class).get(0).setText("7");
			press("OK").to(dialog);
		}));

		// A new UserOptions reads the file again, which acts as the restart.
		UserOptions options = new UserOptions();
		assertTrue(options.isImportActivated());
		assertEquals(7, options.getMaxFlowHistory());
	}

	/**
	 * A saved flow filter is read back with its rules after a restart.
	 */
	@Test
	public void savedFlowFilterIsReadAfterRestart()
	{
		// A single Name rule with condition 3 must be read back as a simple name filter.
		new UserOptions().writeFilter(new FilterSelector("Nightly", new FilterRule("Name", 3, "night")), UserOptions.FlowFilters);

		List<FilterSelector> filters = new UserOptions().getFlowFilters();

		// The written filter is expected last, after any filters already listed.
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
		// false means nothing was written.
		assertFalse(new UserOptions().writeFilter(UserOptions.getAllFlowsRule(), UserOptions.FlowFilters));
	}
}
