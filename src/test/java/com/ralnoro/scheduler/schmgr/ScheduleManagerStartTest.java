package com.ralnoro.scheduler.schmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.scheduler.schmgr.model.FlowsTableModel;

import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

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
	 * After connect the plug-in is initialized on the metadata store, its node is in the tree and selecting
	 * it shows the flows view, empty on a new store.
	 */
	@Test
	public void consoleStartsAndConnectsThePlugin() throws Exception
	{
		System.setProperty("user.home", m_tmp.getRoot().getPath());
		System.setProperty("schmgr.metadata.file", new File(m_tmp.getRoot(), "metadata.xml").getPath());
		final MainConsole console = new MainConsole();
		console.connect();
		ScheduleManager schmgr = console.getScheduleManager();
		final RootNode root = (RootNode) schmgr.getRootNode();

		TreeModel tree = console.getTree().getModel();
		assertSame(root, tree.getChild(tree.getRoot(), 0));
		assertTrue(console.isConnected());
		assertNotNull(schmgr.getServerUtilities().getDefaultMdStore());

		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				console.getTree().setSelectionPath(root.getTreePath());
			}
		});
		FlowsTableModel flows = (FlowsTableModel) root.getListViewData();
		assertEquals(0, flows.getRowCount());
		assertTrue(SwingUtilities.isDescendingFrom(root.getCustomView().getComponent(), console));
		assertEquals(0, root.getListofFlows().size());
	}
}
