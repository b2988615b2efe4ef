package com.ralnoro.scheduler.schmgr;

import static com.ralnoro.scheduler.ConsoleFixture.action;
import static com.ralnoro.scheduler.ConsoleFixture.choose;
import static com.ralnoro.scheduler.ConsoleFixture.find;
import static com.ralnoro.scheduler.ConsoleFixture.press;
import static com.ralnoro.scheduler.ConsoleFixture.run;
import static com.ralnoro.scheduler.ConsoleFixture.select;
import static com.ralnoro.scheduler.ConsoleFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.scheduler.ConsoleFixture;
import com.ralnoro.scheduler.ConsoleFixture.Answer;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;

import java.awt.Container;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Set Batch Server from a flow's jobs view, and new batch and scheduling servers made by the wizard the New...
 * buttons of Set Batch Server and Set Scheduling Server open.
 */
public class ServerActionsTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private ConsoleFixture m_fx;
	private FlowNode m_node;

	@Before
	public void setUp() throws Exception
	{
		m_fx = new ConsoleFixture(m_tmp.getRoot());
		// Job A is in both flows, so a batch server set through FlowOne must also reach FlowTwo's
		// copy of A.
		SchedulerServerInfo os = m_fx.scheduler("OS", ConsoleFixture.OS_CLASSID);
		JobInfo a = m_fx.deploy("A");
		m_fx.flow("FlowOne", os, a, m_fx.deploy("B"));
		m_fx.flow("FlowTwo", os, a);
		m_node = m_fx.flowNode("FlowOne");
	}

	/** @return Set Batch Server from FlowOne's jobs view menu, with rows first to last selected. */
	private SetBatchServerAction setBatchServer(int first, int last) throws Exception
	{
		CustomViewInterface jobs = m_fx.show(m_node);
		select(jobs, first, last);
		return (SetBatchServerAction) action(jobs::getContextMenuActions, SetBatchServerAction.class);
	}

	/** Fills the server wizard: the type of that index, name, host and, for a batch server, command line. */
	private static Answer wizard(int type, String name, String host, String commandLine)
	{
		return dialog ->
		{
			// The host is chosen by item, so it must already be listed in the second combo. The
			// command line is text field 2, and an empty one is passed for a scheduling server.
			find(dialog, JComboBox.class).get(0).setSelectedIndex(type);
			find(dialog, JTextField.class).get(0).setText(name);
			find(dialog, JComboBox.class).get(1).setSelectedItem(host);
			find(dialog, JTextField.class).get(2).setText(commandLine);
			press("Finish").to(dialog);
		};
	}

	/**
	 * Set Batch Server on both jobs, then on B alone: B's row reads its log file again; FlowTwo's copy of A has the new server and its command;
	 * FlowOne, saved again, keeps A's scheduling properties in it.
	 */
	@Test
	public void setBatchServer() throws Exception
	{
		// Batch2 is made on the fixture's machine so choose can pick it by name next to the
		// fixture's Batch.
		Root server = m_fx.m_store.createObject("ServerComponent", "Batch2");
		server.setAttribute("ClassIdentifier", BatchServerInfo.DATASTEP_CLASSID);
		server.setAttribute("CommandLine", "othersas");
		server.addAssociation("AssociatedMachine", m_fx.m_store.getObjects("Machine").get(0));

		JTable table = find((Container) m_fx.show(m_node).getComponent(), JTable.class).get(0);
		// The Log File column fills in later, so waitFor polls. The expected value is the flow
		// name, an underscore and the job name.
		BooleanSupplier logOfB = () -> "FlowOne_B.log".equals(table.getValueAt(1, table.getColumnModel().getColumnIndex("Log File")));
		waitFor(logOfB);
		JobInfo a = (JobInfo) m_node.getFlowInfo().getInfo().getJobs().get(0);
		// Scheduling properties are committed before the server change so the later commit can
		// show they are kept.
		a.setSchedulerProperties("Name=A\nQueue=night\n");
		assertTrue(m_node.getFlowInfo().commitChangesToOMR());
		// Rows 0 to 1 set Batch2 on both A and B at once.
		assertEquals(Collections.emptyList(), run(setBatchServer(0, 1), choose("Batch2")));
		assertEquals(Arrays.asList("Batch2"), m_fx.associations("A", "BatchServer"));
		assertEquals(Arrays.asList("Batch2"), m_fx.associations("B", "BatchServer"));
		assertTrue(m_fx.flowNode("FlowOne").getFlowInfo().commitChangesToOMR());
		assertEquals("Name=A\nQueue=night\n", m_fx.attribute("FlowOne", "Job." + a.getId() + ".Properties"));
		ServerJobInfo copy = (ServerJobInfo) m_fx.flowNode("FlowTwo").getFlowInfo().getJobInfos().get(0);
		assertEquals("Batch2", copy.getBatchServerName());
		// The command line is built again from Batch2's CommandLine, so it starts with othersas
		// and a space.
		assertTrue(((JobInfo) copy.getJobInfo()).getCommandLine().startsWith("othersas "));

		// Row 1 alone moves only B back to Batch. A keeps Batch2, and B's log is still read
		// afterwards.
		assertEquals(Collections.emptyList(), run(setBatchServer(1, 1), choose("Batch")));
		assertEquals(Arrays.asList("Batch2"), m_fx.associations("A", "BatchServer"));
		assertEquals(Arrays.asList("Batch"), m_fx.associations("B", "BatchServer"));
		waitFor(logOfB);
	}

	/** New Batch Server through Set Batch Server's New...: the server the wizard defined, set on job A. */
	@Test
	public void newBatchServer() throws Exception
	{
		// New... opens the wizard, Finish defines Batch2, and OK sets it on A.
		assertEquals(Collections.emptyList(), run(setBatchServer(0, 0), press("New..."), wizard(0, "Batch2", "batchhost", "sas -nonews"), press("OK")));

		assertEquals(BatchServerInfo.DATASTEP_CLASSID, m_fx.attribute("Batch2", "ClassIdentifier"));
		assertEquals("sas -nonews", m_fx.attribute("Batch2", "CommandLine"));
		assertEquals(Arrays.asList("batchhost"), m_fx.associations("Batch2", "AssociatedMachine"));
		assertEquals(Arrays.asList("Batch2"), m_fx.associations("A", "BatchServer"));
	}

	/** New Scheduling Server through Set Scheduling Server's New...: the server the wizard defined, set on FlowOne. */
	@Test
	public void newSchedulingServer() throws Exception
	{
		// Type index 1 of the wizard gives an operating-system scheduling server, as the
		// ClassIdentifier check shows.
		Answer operatingSystem = wizard(1, "OS2", "schedhost", "");
		assertEquals(Collections.emptyList(), run(action(m_node::getContextMenuActions, SetSchedulerAction.class), press("New..."), operatingSystem, press("OK")));

		assertEquals(ConsoleFixture.OS_CLASSID, m_fx.attribute("OS2", "ClassIdentifier"));
		assertEquals(Arrays.asList("schedhost"), m_fx.associations("OS2", "AssociatedMachine"));
		assertEquals(Arrays.asList("OS2"), m_fx.associations("FlowOne", "SchedulingServer"));
	}
}
