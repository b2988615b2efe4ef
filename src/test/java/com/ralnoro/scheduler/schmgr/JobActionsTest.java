package com.ralnoro.scheduler.schmgr;

import static com.ralnoro.scheduler.ConsoleFixture.action;
import static com.ralnoro.scheduler.ConsoleFixture.choose;
import static com.ralnoro.scheduler.ConsoleFixture.find;
import static com.ralnoro.scheduler.ConsoleFixture.onEdt;
import static com.ralnoro.scheduler.ConsoleFixture.press;
import static com.ralnoro.scheduler.ConsoleFixture.run;
import static com.ralnoro.scheduler.ConsoleFixture.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.scheduler.ConsoleFixture;
import com.ralnoro.scheduler.ConsoleFixture.Answer;
import com.ralnoro.scheduler.api.oma.MetaUtilities;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;

import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job actions as their menus build them: Delete Job, Manage Jobs (Redeploy..., Set Job..., Delete), Add Job.
 */
public class JobActionsTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private ConsoleFixture m_fx;
	private SchedulerServerInfo m_os;

	@Before
	public void setUp() throws Exception
	{
		m_fx = new ConsoleFixture(m_tmp.getRoot());
		m_os = m_fx.scheduler("OS", ConsoleFixture.OS_CLASSID);
		JobInfo a = m_fx.deploy("A");
		JobInfo b = m_fx.deploy("B");
		JobInfo c = m_fx.deploy("C");
		JobInfo d = m_fx.deploy("D");
		m_fx.deploy("E");
		m_fx.flow("FlowOne", m_os, a, b);
		// A is in both flows, so deleting it from one flow can be told apart from deleting it from
		// all.
		m_fx.flow("FlowTwo", m_os, a, c, d);
		// OS2 is only the target that saveFlow assigns, which makes a flow be written.
		m_fx.scheduler("OS2", ConsoleFixture.OS_CLASSID);
	}

	/** @return the names of the job nodes of a flow node, read on the event thread as the tree reads them. */
	private List<String> names(String flow) throws Exception
	{
		// The tree reads these nodes on the event thread, so they are read there too.
		return onEdt(() ->
		{
			FlowNode node = m_fx.flowNode(flow);
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < node.getChildCount(); i++)
				names.add(((JobNode) node.getChildAt(i)).getName());
			return names;
		});
	}

	/** Delete Job of one job from the tree's job node menu, then of two rows selected in a flow's jobs table. */
	@Test
	public void deleteJob() throws Exception
	{
		assertEquals(Arrays.asList("A", "B"), names("FlowOne"));
		JobNode a = (JobNode) m_fx.flowNode("FlowOne").getChildAt(0);
		// With the default answer, A leaves only FlowOne; FlowTwo keeps it.
		assertEquals(Collections.emptyList(), run(action(a::getContextMenuActions, DeleteJobAction.class), press("OK")));
		assertEquals(Arrays.asList("B"), m_fx.associations("FlowOne", "Jobs"));
		assertEquals(Arrays.asList("A", "C", "D"), m_fx.associations("FlowTwo", "Jobs"));

		CustomViewInterface view = m_fx.show(m_fx.flowNode("FlowTwo"));
		// Rows 0 to 1 of FlowTwo are A and C, which leaves D.
		select(view, 0, 1);
		assertEquals(Collections.emptyList(), run(action(view::getContextMenuActions, DeleteJobAction.class), press("OK")));
		assertEquals(Arrays.asList("D"), m_fx.associations("FlowTwo", "Jobs"));
		assertEquals(Arrays.asList("D"), names("FlowTwo"));
		// Delete Job only unlinks jobs. Every job object stays in the metadata.
		assertEquals(Arrays.asList("A", "B", "C", "D", "E", "FlowOne", "FlowTwo"), m_fx.objects("JFJob"));
	}

	/** Delete Job with Remove from all flows, the job kept: the opened flow's node loses it, and a later save of a flow never opened does not bring it back. */
	@Test
	public void deleteJobFromAllFlows() throws Exception
	{
		assertEquals(Arrays.asList("A", "B"), names("FlowOne"));
		JobNode a = (JobNode) m_fx.flowNode("FlowOne").getChildAt(0);
		assertEquals(Collections.emptyList(), run(action(a::getContextMenuActions, DeleteJobAction.class), fromAll()));
		assertEquals(Arrays.asList("B"), names("FlowOne"));
		// FlowTwo is written from the copy the main window holds. That copy must not still hold A.
		saveFlow("FlowTwo");
		assertEquals(Arrays.asList("C", "D"), listed("FlowTwo"));
		assertEquals(Arrays.asList("A", "B", "C", "D", "E", "FlowOne", "FlowTwo"), m_fx.objects("JFJob"));
	}

	/** Delete with Remove from all flows on the node of a subflow two flows hold: the opened flow's jobs table loses its row at once, and a later save of the other flow does not bring it back. */
	@Test
	public void deleteSubflowFromAllFlows() throws Exception
	{
		holdSubflow();
		CustomViewInterface view = m_fx.show(m_fx.flowNode("FlowOne"));
		assertEquals(Arrays.asList("A", "B", "FlowS"), FilterTest.rows(view));
		// FlowS is the third child, after A and B.
		JobNode node = (JobNode) m_fx.flowNode("FlowOne").getChildAt(2);
		assertEquals(Collections.emptyList(), run(action(node::getContextMenuActions, DeleteJobAction.class), fromAll()));
		// The table loses the row without being shown again.
		assertEquals(Arrays.asList("A", "B"), FilterTest.rows(view));
		saveFlow("FlowTwo");
		assertEquals(Arrays.asList("A", "C", "D"), listed("FlowTwo"));
	}

	/** Delete with Remove from the flow only, as offered, on the node of a subflow two flows hold: that flow's table and metadata lose it, the other flow keeps it. */
	@Test
	public void deleteSubflowFromOneFlow() throws Exception
	{
		holdSubflow();
		CustomViewInterface view = m_fx.show(m_fx.flowNode("FlowOne"));
		JobNode node = (JobNode) m_fx.flowNode("FlowOne").getChildAt(2);
		assertEquals(Collections.emptyList(), run(action(node::getContextMenuActions, DeleteJobAction.class), press("OK")));
		assertEquals(Arrays.asList("A", "B"), FilterTest.rows(view));
		assertEquals(Arrays.asList("A", "B"), listed("FlowOne"));
		// Removing the subflow from one flow leaves it in the other.
		assertEquals(Arrays.asList("A", "C", "D", "FlowS"), listed("FlowTwo"));
	}

	/** Adds a flow FlowS as a subflow of FlowOne and FlowTwo. */
	private void holdSubflow() throws Exception
	{
		FlowInfo s = m_fx.flow("FlowS", m_os, m_fx.deploy("S1"));
		for (String flow : new String[] { "FlowOne", "FlowTwo" })
		{
			ServerFlowInfo holder = m_fx.flowNode(flow).getFlowInfo();
			holder.addJob(new ServerJobInfo(s, holder, m_fx.m_util));
			// Each holder is committed, so the metadata lists FlowS in both flows.
			holder.commitChangesToOMR();
		}
	}

	/** Set Job... from a flow's jobs table on the row of a job gone from metadata: the row shows the job set, its log file and that it never ran, and the flow may be scheduled again. */
	@Test
	public void setJobOnBrokenRow() throws Exception
	{
		for (Object job : m_fx.m_store.getObjects("JFJob"))
		{
			// Deleting A's object leaves FlowOne's first row pointing at a job that no longer
			// exists.
			if (((Root) job).getName().equals("A"))
				((Root) job).delete();
		}
		// The tree is refreshed so that it reloads FlowOne without A's object.
		run(m_fx.rootNode()::refresh);
		CustomViewInterface view = m_fx.show(m_fx.flowNode("FlowOne"));
		select(view, 0, 0);
		assertEquals(Collections.emptyList(), run(action(view::getContextMenuActions, SetJobAction.class), chooseE(), press("OK")));
		JTable table = find((Container) view.getComponent(), JTable.class).get(0);
		// The log file name is the flow name, '_' and the job name, here FlowOne_E.log. A job that
		// never ran shows "<Never>".
		assertEquals(Arrays.asList("E", "<Never>", "FlowOne_E.log"), onEdt(() -> Arrays.asList(table.getValueAt(0, 0),
				table.getValueAt(0, table.getColumnModel().getColumnIndex("Last Executed")), table.getValueAt(0, table.getColumnModel().getColumnIndex("Log File")))));
		assertTrue(action(m_fx.flowNode("FlowOne")::getContextMenuActions, ScheduleFlowAction.class).isEnabled());
	}

	/** Read Log File from the Log File cell of FlowTwo's jobs table, of a job FlowOne above it holds too: it reads FlowTwo's log, and the cell still names it. */
	@Test
	public void readLogFromSecondFlow() throws Exception
	{
		CustomViewInterface view = m_fx.show(m_fx.flowNode("FlowTwo"));
		JTable table = find((Container) view.getComponent(), JTable.class).get(0);
		int log = table.getColumnModel().getColumnIndex("Log File");
		onEdt(() ->
		{
			// Row 0 is A, the job FlowOne holds too. The Log File cell is what picks the file.
			table.changeSelection(0, log, false, false);
			return null;
		});
		List<String> text = new ArrayList<String>();
		run(action(view::getContextMenuActions, ReadLogfileAction.class), dialog ->
		{
			text.add(find(dialog, JTextArea.class).get(0).getText());
			// The dialog is disposed so that run can return.
			dialog.dispose();
		});
		String path = new File(m_tmp.getRoot(), "deploy/FlowTwo_A.log").getPath();
		// The path is FlowTwo's log for A, not FlowOne_A.log.
		assertEquals(Arrays.asList("The log file " + path + " of the job A does not exist."), text);
		// Reading the log does not change what the cell shows.
		assertEquals("FlowTwo_A.log", onEdt(() -> table.getValueAt(0, log)));
	}

	/** @return an answer to Delete Job that removes it from all flows. */
	private static Answer fromAll()
	{
		return dialog ->
		{
			// Throws NoSuchElementException if the dialog has no such radio button.
			find(dialog, JRadioButton.class).stream().filter(b -> b.getText().equals("Remove from all flows")).findFirst().get().setSelected(true);
			press("OK").to(dialog);
		};
	}

	/** @return an answer to Set Job that chooses E. */
	private static Answer chooseE()
	{
		return dialog ->
		{
			pick(find(dialog, JList.class).get(0), "E");
			press("OK").to(dialog);
		};
	}

	/** Selects the item of that name in a list. */
	private static void pick(JList<?> list, String name)
	{
		// If no item matches, the selection is left as it was. If several match, the last one is
		// selected.
		for (int i = 0; i < list.getModel().getSize(); i++)
		{
			if (list.getModel().getElementAt(i).toString().equals(name))
				list.setSelectedIndex(i);
		}
	}

	/** @return an answer to Manage Jobs that selects a job in its tree and presses a button. */
	private static Answer manage(String job, String button)
	{
		return dialog ->
		{
			JTree tree = find(dialog, JTree.class).get(0);
			// Only visible rows are searched, so a job under a collapsed node is not found.
			for (int row = 0; row < tree.getRowCount(); row++)
			{
				if (tree.getPathForRow(row).getLastPathComponent().toString().equals(job))
					tree.setSelectionRow(row);
			}
			press(button).to(dialog);
		};
	}

	/** @return the job names a flow's Jobs attribute lists in the metadata file. */
	private List<String> listed(String flow) throws Exception
	{
		List<String> names = new ArrayList<String>();
		// Each decoded record is a String array whose second element is the job name.
		for (Object record : MetaUtilities.decode(m_fx.attribute(flow, "Jobs")))
			names.add(((String[]) record)[1]);
		return names;
	}

	/** Set Scheduling Server... OS2 from the menu of a flow node, which writes the flow the main window holds. */
	private void saveFlow(String flow) throws Exception
	{
		FlowNode node = m_fx.flowNode(flow);
		// Changing the server makes the flow be written to the metadata.
		assertEquals(Collections.emptyList(), run(action(node::getContextMenuActions, SetSchedulerAction.class), choose("OS2")));
	}

	/** Manage Jobs from the Schedule Manager node's menu: Redeploy... of a job under a new name; a later save of a flow never opened keeps it. */
	@Test
	public void manageJobs() throws Exception
	{
		assertEquals(Arrays.asList("A", "B"), names("FlowOne"));
		Answer rename = dialog ->
		{
			find(dialog, JTextField.class).get(0).setText("Renamed");
			press("OK").to(dialog);
		};
		assertEquals(Collections.emptyList(),
				run(action(m_fx.rootNode()::getContextMenuActions, ManageJobsAction.class), manage("A", "Redeploy..."), rename, press("OK")));
		// Renamed takes A's place.
		assertEquals(Arrays.asList("Renamed", "B", "C", "D", "E", "FlowOne", "FlowTwo"), m_fx.objects("JFJob"));
		assertEquals(Arrays.asList("Renamed", "B"), names("FlowOne"));
		saveFlow("FlowTwo");
		// FlowTwo was never opened, yet saving it keeps Renamed rather than A.
		assertEquals(Arrays.asList("Renamed", "C", "D"), listed("FlowTwo"));
	}

	/** Delete from Manage Jobs of a job two flows hold: its confirmation closed unanswered keeps it; answered Yes, no flow lists it, neither the opened flow's node nor a later save of the other. */
	@Test
	public void deleteFromManageJobs() throws Exception
	{
		assertEquals(Arrays.asList("A", "B"), names("FlowOne"));
		// The confirmation gets no answer, so it is reported as left open and nothing is deleted.
		assertEquals(Arrays.asList("Manage Jobs: Delete the 1 selected jobs?", "Manage Jobs: left open"),
				run(action(m_fx.rootNode()::getContextMenuActions, ManageJobsAction.class), manage("A", "Delete")));
		assertEquals(Arrays.asList("A", "B", "C", "D", "E", "FlowOne", "FlowTwo"), m_fx.objects("JFJob"));
		assertEquals(Arrays.asList("Manage Jobs: Delete the 1 selected jobs?"),
				run(action(m_fx.rootNode()::getContextMenuActions, ManageJobsAction.class), manage("A", "Delete"), press("Yes"), press("OK")));
		assertEquals(Arrays.asList("B", "C", "D", "E", "FlowOne", "FlowTwo"), m_fx.objects("JFJob"));
		assertEquals(Arrays.asList("B"), listed("FlowOne"));
		assertEquals(Arrays.asList("B"), names("FlowOne"));
		saveFlow("FlowTwo");
		assertEquals(Arrays.asList("C", "D"), listed("FlowTwo"));
	}

	/** Set Job... from Manage Jobs: the opened flow's node shows the job set at once, and a later save of each flow keeps it. */
	@Test
	public void setJobFromManageJobs() throws Exception
	{
		assertEquals(Arrays.asList("A", "B"), names("FlowOne"));
		assertEquals(Collections.emptyList(),
				run(action(m_fx.rootNode()::getContextMenuActions, ManageJobsAction.class), manage("A", "Set Job..."), chooseE(), press("OK"), press("OK")));
		// E takes A's place as the first node.
		assertEquals(Arrays.asList("E", "B"), names("FlowOne"));

		saveFlow("FlowOne");
		saveFlow("FlowTwo");
		// The metadata lists FlowOne's jobs as B, E, while the node shows them as E, B.
		assertEquals(Arrays.asList("B", "E"), m_fx.associations("FlowOne", "Jobs"));
		assertEquals(Arrays.asList("C", "D", "E"), m_fx.associations("FlowTwo", "Jobs"));
	}

	/** Add Jobs from the menu of a flow node never opened: the node shows the added job once, and its command line writes the log its Log File names. */
	@Test
	public void addJob() throws Exception
	{
		FlowNode one = m_fx.flowNode("FlowOne");
		Answer addE = dialog ->
		{
			pick(find(dialog, JList.class).get(0), "E");
			// ">" moves E into the chosen list, and only then does OK add it.
			press(">").to(dialog);
			press("OK").to(dialog);
		};
		assertEquals(Collections.emptyList(), run(action(one::getContextMenuActions, AddJobAction.class), addE));
		assertEquals(Arrays.asList("A", "B", "E"), m_fx.associations("FlowOne", "Jobs"));
		assertEquals(Arrays.asList("A", "B", "E"), names("FlowOne"));
		ServerJobInfo e = ((JobNode) one.getChildAt(2)).getJobInfo();
		String deploy = new File(m_tmp.getRoot(), "deploy").getPath();
		assertEquals(deploy + "/FlowOne_E.log", e.getLogFilePath());
		// The command line writes its log to the same path that getLogFilePath returns.
		assertEquals("sas -sysin \"" + deploy + "/E.sas\" -log \"" + deploy + "/FlowOne_E.log\"", ((JobInfo) e.getJobInfo()).getCommandLine());
	}
}
