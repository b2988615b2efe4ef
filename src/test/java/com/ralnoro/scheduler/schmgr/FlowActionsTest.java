package com.ralnoro.scheduler.schmgr;

import static com.ralnoro.scheduler.ConsoleFixture.action;
import static com.ralnoro.scheduler.ConsoleFixture.choose;
import static com.ralnoro.scheduler.ConsoleFixture.find;
import static com.ralnoro.scheduler.ConsoleFixture.onEdt;
import static com.ralnoro.scheduler.ConsoleFixture.press;
import static com.ralnoro.scheduler.ConsoleFixture.run;
import static com.ralnoro.scheduler.ConsoleFixture.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.console.filter.visuals.FilterTableView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.scheduler.ConsoleFixture;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.server.ServerFlowInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.Action;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Flow actions from the tree's and the flows table's menus, after a job was deleted in a flow's jobs view.
 */
public class FlowActionsTest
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
		m_fx.flow("FlowOne", m_os, m_fx.deploy("A"), m_fx.deploy("B"));
		m_fx.flow("FlowTwo", m_os, m_fx.deploy("C"), m_fx.deploy("D"));
	}

	/**
	 * FlowTwo's jobs view shown, its last job selected and removed from the flow through the view's menu.
	 */
	private void deleteLastJobOfFlowTwo() throws Exception
	{
		CustomViewInterface view = m_fx.show(m_fx.flowNode("FlowTwo"));
		// Rows 1 to 1 select only the second row, D.
		select(view, 1, 1);
		// OK confirms the delete with the dialog's default choice.
		assertEquals(Collections.emptyList(), run(action(view::getContextMenuActions, DeleteJobAction.class), press("OK")));
		assertEquals(Arrays.asList("C"), m_fx.associations("FlowTwo", "Jobs"));
	}

	/** Delete Flow of an unscheduled and of a scheduled flow, each shown: gone from metadata and the tree, the other flow keeps its jobs. */
	@Test
	public void deleteFlow() throws Exception
	{
		m_fx.flow("FlowThree", m_os, m_fx.deploy("E"));
		ServerFlowInfo three = m_fx.flowNode("FlowThree").getFlowInfo();
		// The flow gets a manual trigger so that it can be submitted. A return value of 1 is
		// expected, and the flow's script is written.
		three.getInfo().setTrigger(Scheduler.TRIGGER_MANUAL, null);
		assertEquals(1, m_fx.m_util.submitFlow(three, false, false).getReturnValue());
		File script = new File(m_tmp.getRoot(), "home/.schmgr/flows/FlowThree.sh");
		assertTrue(script.exists());
		// FlowTwo's jobs view is changed before the other flows are deleted. Deleting them must
		// leave FlowTwo intact.
		deleteLastJobOfFlowTwo();

		for (String name : new String[] {"FlowOne", "FlowThree"})
		{
			FlowNode node = m_fx.flowNode(name);
			m_fx.show(node);
			assertEquals(Collections.emptyList(), run(action(node::getContextMenuActions, DeleteFlowAction.class), press("OK")));
		}

		// Deleting a flow keeps its jobs: A, B and E remain. FlowOne and FlowThree are gone.
		assertEquals(Arrays.asList("A", "B", "C", "D", "FlowTwo", "E"), m_fx.objects("JFJob"));
		// Deleting the scheduled flow also removes its script.
		assertFalse(script.exists());
		// Only FlowTwo is left under the root, and it holds only C.
		assertEquals(1, m_fx.rootNode().getChildCount());
		assertEquals(1, m_fx.flowNode("FlowTwo").getChildCount());
		// A deleted flow was shown, yet no tree selection is left pointing at it.
		assertNull(onEdt(() -> m_fx.m_console.getTree().getSelectionPath()));
	}

	/**
	 * Schedule Flow, to be started manually, then Unschedule Flow from the flow node's menu: the script is gone and the
	 * flow is no longer marked scheduled, so Unschedule Flow is disabled; Unschedule Flow made for a list of flows says so too.
	 */
	@Test
	public void unscheduleFlow() throws Exception
	{
		FlowNode one = m_fx.flowNode("FlowOne");
		File script = new File(m_tmp.getRoot(), "home/.schmgr/flows/FlowOne.sh");
		assertEquals(Arrays.asList("Schedule Flow: The flow FlowOne was scheduled on OS."),
				run(action(one::getContextMenuActions, ScheduleFlowAction.class), dialog ->
				{
					// The third radio button is taken as the manual start. Reordering the dialog's
					// buttons breaks this.
					find(dialog, JRadioButton.class).get(2).setSelected(true);
					press("OK").to(dialog);
				}, press("OK")));
		assertTrue(script.exists());
		assertEquals("true", m_fx.attribute("FlowOne", "Submitted"));

		assertEquals(Arrays.asList("Unschedule Flow: The flow FlowOne is no longer scheduled."),
				run(action(one::getContextMenuActions, UnScheduleFlowAction.class), press("OK")));
		assertFalse(script.exists());
		assertNull(m_fx.attribute("FlowOne", "Submitted"));
		// Once the flow is unscheduled, its node's menu disables Unschedule Flow.
		assertFalse(action(one::getContextMenuActions, UnScheduleFlowAction.class).isEnabled());
		assertEquals(Arrays.asList("Unschedule Flow: The flow FlowOne is no longer scheduled."),
				run(new UnScheduleFlowAction(new Object[] {one.getFlowInfo()})));
	}

	/** Schedule Flow on LSF, a time event defined, then defined again in the same dialog: the second is kept and written. */
	@Test
	public void scheduleFlowOnLsfRedefinesTimeEvent() throws Exception
	{
		m_fx.flow("Lsf", m_fx.scheduler("LSF", SchedulerServerInfo.LSF_CLASSID), m_fx.deploy("E"));
		ConsoleFixture.Answer hour22 = dialog ->
		{
			// The third text field is the hour.
			find(dialog, JTextField.class).get(2).setText("22");
			press("OK").to(dialog);
		};
		assertEquals(Arrays.asList("Schedule Flow: The flow Lsf was scheduled on LSF."),
				run(action(m_fx.flowNode("Lsf")::getContextMenuActions, ScheduleFlowAction.class),
						press("Define..."), press("OK"), press("Define..."), hour22, press("OK"), press("OK")));
		// Only the second definition, hour 22, is written to the flow file.
		assertTrue(new String(Files.readAllBytes(new File(m_tmp.getRoot(), "lsf-flows/Lsf.flow").toPath())).contains("\n[TimeEvent]\nCalendarName=daily\nHour=22\n"));
		assertEquals("1", m_fx.attribute("Lsf", "Trigger"));
	}

	/**
	 * Set Scheduling Server on one flow from the tree, then on two flows from the flows table, then on the same two
	 * when FlowOne was deleted from the metadata meanwhile: its failure is told, FlowTwo is saved.
	 */
	@Test
	public void setSchedulingServer() throws Exception
	{
		m_fx.scheduler("OS2", ConsoleFixture.OS_CLASSID);
		deleteLastJobOfFlowTwo();

		FlowNode one = m_fx.flowNode("FlowOne");
		assertEquals(Collections.emptyList(), run(action(one::getContextMenuActions, SetSchedulerAction.class), choose("OS2")));
		assertEquals(Arrays.asList("OS2"), m_fx.associations("FlowOne", "SchedulingServer"));

		FilterTableView flows = (FilterTableView) m_fx.show(m_fx.rootNode());
		onEdt(() ->
		{
			// Without the All rule the table would start empty under None, and rows 0 to 1 would
			// not exist.
			flows.setFilter(UserOptions.getAllFlowsRule());
			return null;
		});
		// Rows 0 to 1 are both flows.
		select(flows, 0, 1);
		assertEquals(Collections.emptyList(), run(action(flows::getContextMenuActions, SetSchedulerAction.class), choose("OS")));
		assertEquals(Arrays.asList("OS"), m_fx.associations("FlowOne", "SchedulingServer"));
		assertEquals(Arrays.asList("OS"), m_fx.associations("FlowTwo", "SchedulingServer"));

		select(flows, 0, 1);
		// The action is built before FlowOne is deleted, so its selection still holds FlowOne.
		Action assign = action(flows::getContextMenuActions, SetSchedulerAction.class);
		m_fx.m_store.getObject(m_fx.flowNode("FlowOne").getFlowInfo().getInfo().getId()).delete();
		assertEquals(Arrays.asList("Assign Scheduling Server: The change to the flow FlowOne could not be saved.",
				"Assign Scheduling Server: left open"), run(assign, choose("OS2")));
		// FlowTwo is saved even though FlowOne failed.
		assertEquals(Arrays.asList("OS2"), m_fx.associations("FlowTwo", "SchedulingServer"));
	}
}
