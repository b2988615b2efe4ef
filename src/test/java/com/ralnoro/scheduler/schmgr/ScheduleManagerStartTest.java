package com.ralnoro.scheduler.schmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.scheduler.ConsoleFixture;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console stand-in starts the plug-in: it creates ScheduleManager, connects it and shows its node.
 */
public class ScheduleManagerStartTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * The plug-in's node is in the tree and selecting it shows the flows view, empty on a new store, and the
	 * number of flows in the status line; once it holds a flow, the node is no leaf.
	 */
	@Test
	public void consoleStartsAndConnectsThePlugin() throws Exception
	{
		ConsoleFixture fx = new ConsoleFixture(m_tmp.getRoot());
		RootNode root = fx.rootNode();
		CustomViewInterface view = fx.show(root);

		assertEquals("Schedule Manager", root.getName());
		// The view must be placed inside the console frame, not only created.
		assertTrue(SwingUtilities.isDescendingFrom(view.getComponent(), fx.m_console));
		// The first table of the content pane is the flows view, with no rows on a new store.
		assertEquals(0, ConsoleFixture.find(fx.m_console.getContentPane(), JTable.class).get(0).getRowCount());
		List<String> labels = new ArrayList<String>();
		for (JLabel label : ConsoleFixture.find(fx.m_console.getContentPane(), JLabel.class))
			labels.add(label.getText());
		assertTrue(labels.toString(), labels.contains("Flows: 0"));
		// The root node is a leaf until a flow exists.
		fx.flow("FlowOne", fx.scheduler("OS", ConsoleFixture.OS_CLASSID), fx.deploy("A"));
		assertFalse(root.isLeaf());
	}

	/** Help > About shows the plug-in's name and version. */
	@Test
	public void helpAboutShowsThePlugin() throws Exception
	{
		ConsoleFixture fx = new ConsoleFixture(m_tmp.getRoot());
		// Menu 0, item 0 is taken to be Help > About. With no Answer, run returns the message the
		// action shows.
		List<String> messages = ConsoleFixture.run(fx.m_console.getJMenuBar().getMenu(0).getItem(0).getAction());

		// The message is the title, a colon, then name and version on their own lines.
		assertTrue(messages.toString(), messages.get(0).startsWith("About: Schedule Manager\n1.0\n"));
	}
}
