package com.ralnoro.scheduler.pfd;

import static com.ralnoro.scheduler.ConsoleFixture.action;
import static com.ralnoro.scheduler.ConsoleFixture.choose;
import static com.ralnoro.scheduler.ConsoleFixture.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralnoro.graphics.components.pfd.PFDNode;
import com.ralnoro.graphics.components.pfd.PFDScrollView;
import com.ralnoro.scheduler.ConsoleFixture;
import com.ralnoro.scheduler.ConsoleFixture.Answer;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.schmgr.EditFlowDiagramAction;
import com.ralnoro.scheduler.schmgr.FlowNode;
import com.ralnoro.scheduler.schmgr.FlowPFDScrollView;
import com.ralnoro.scheduler.server.ServerJobInfo;

import java.util.Collections;
import java.util.List;

import javax.swing.Action;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Edit Flow Diagram from the menu of a flow of three jobs A, B and C: the diagram edits the flow.
 */
public class FlowPFDViewTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private ConsoleFixture m_fx;
	private FlowNode m_node;
	private FlowPFDScrollView m_scrollView;
	private FlowPFDView m_view;

	@Before
	public void setUp() throws Exception
	{
		m_fx = new ConsoleFixture(m_tmp.getRoot());
		m_fx.flow("F", m_fx.scheduler("OS", ConsoleFixture.OS_CLASSID), m_fx.deploy("A"), m_fx.deploy("B"), m_fx.deploy("C"));
		// F is the only flow the fixture defines, so the root's first child is its node.
		m_node = (FlowNode) m_fx.rootNode().getChildAt(0);
		m_fx.show(m_node);
		// The diagram opens the way a user opens it, through the node's context menu. Only after
		// that does the node's custom view hold the diagram.
		run(action(m_node::getContextMenuActions, EditFlowDiagramAction.class));
		m_scrollView = (FlowPFDScrollView) m_node.getCustomView();
		// The diagram is the viewport view of the scroll pane the custom view wraps. Both casts
		// fail if the view is built any other way.
		m_view = (FlowPFDView) ((PFDScrollView) m_scrollView.getComponent()).getViewport().getView();
	}

	/**
	 * Linking A to B and saving the diagram writes a job event of B on A into the flow's metadata.
	 */
	@Test
	public void linkMadeInTheDiagramBecomesAJobEventOfTheFlow() throws Exception
	{
		assertEquals(Collections.emptyList(), link("A", "B"));
		perform("Save");

		// One event record is written for B. It begins with A's id and ends with ';'.
		assertEquals(job("A").getId() + ",1,-1,0,;", m_fx.attribute("F", "Job." + job("B").getId() + ".Events"));
	}

	/**
	 * With A before B before C, a link from C to A closes a cycle: it is refused with a message.
	 */
	@Test
	public void linkClosingACycleIsRefused() throws Exception
	{
		link("A", "B");
		link("B", "C");
		assertEquals(List.of("Flow Diagram: The dependencies of the flow F form a cycle through the job A."), link("C", "A"));

		assertEquals(Collections.emptyList(), job("A").getJobEvents());
		assertEquals(2, m_view.getLinks().size());
	}

	/**
	 * Removing a link and a job in the diagram and saving takes them out of the flow's metadata; a job removed is
	 * offered again by Add Job, and comes back without the link it was removed with.
	 */
	@Test
	public void removingALinkAndAJobChangesTheFlow() throws Exception
	{
		link("A", "B");
		link("B", "C");
		perform("Save");
		// C's id is read before C is removed, because node("C") throws once C leaves the diagram.
		String c = job("C").getId();
		m_view.setSelected(m_view.getLinks().get(0));
		perform("Remove");
		m_view.setSelected(node("C"));
		perform("Remove");
		perform("Save");

		assertEquals(List.of("A", "B"), m_fx.associations("F", "Jobs"));
		assertNull(m_fx.attribute("F", "Job." + job("B").getId() + ".Events"));
		assertNull(m_fx.attribute("F", "Job." + c + ".Events"));

		link("A", "B");
		m_view.setSelected(node("B"));
		perform("Remove");
		// B was removed, so Add Job offers it again and the answer chooses it. The prompt is the
		// only message.
		assertEquals(List.of("Flow Diagram: Choose the job or flow to add:"), perform("AddJob", choose("B")));
		perform("Save");
		assertEquals(List.of("A", "B"), m_fx.associations("F", "Jobs"));
		// B comes back without the A to B link it was removed with.
		assertNull(m_fx.attribute("F", "Job." + job("B").getId() + ".Events"));
	}

	/**
	 * A job added to the flow elsewhere (Add Job) shows after updateFlowList; one deleted (Delete Job)
	 * goes after resetView.
	 */
	@Test
	public void diagramShowsJobsAddedAndDeletedElsewhere() throws Exception
	{
		m_fx.deploy("D");
		// The job at index 0 is the one added. The count of 4 below holds only if that job is not
		// already in the flow.
		JobInfo added = (JobInfo) m_fx.m_util.getDeployedJobs(m_node.getFlowInfo().getJobNames()).get(0);
		m_node.getFlowInfo().addJob(new ServerJobInfo(added, m_node.getFlowInfo(), m_fx.m_util));
		m_scrollView.updateFlowList();
		// The three jobs A, B and C, plus the one just added.
		assertEquals(4, m_view.getJobs().size());

		m_node.getFlowInfo().removeJob(new ServerJobInfo(job("A"), m_node.getFlowInfo(), m_fx.m_util));
		m_scrollView.resetView();
		assertEquals(3, m_view.getJobs().size());
	}

	private List<String> link(String from, String to) throws Exception
	{
		// Returns the messages shown while the link is requested. The list is empty when the link
		// is accepted.
		return run(() -> m_view.requestLink(node(from), node(to)));
	}

	private JobInfo job(String name)
	{
		return ((Job) node(name)).getInfo();
	}

	private PFDNode node(String name)
	{
		for (Object node : m_view.getJobs())
		{
			if (((Job) node).getInfo().getName().equals(name))
				return (PFDNode) node;
		}
		throw new AssertionError("no node " + name);
	}

	/** Performs an action of the diagram; one given no answers shows no message. @return the messages shown */
	private List<String> perform(String command, Answer... answers) throws Exception
	{
		for (Object action : m_scrollView.getToolBarActions())
		{
			if (command.equals(((Action) action).getValue(Action.ACTION_COMMAND_KEY)))
			{
				List<String> shown = run((Action) action, answers);
				// An action given no answers could not answer a message, so none may be shown.
				if (answers.length == 0)
					assertEquals(Collections.emptyList(), shown);
				return shown;
			}
		}
		throw new AssertionError("no action " + command);
	}
}
