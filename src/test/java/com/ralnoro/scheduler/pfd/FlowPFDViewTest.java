package com.ralnoro.scheduler.pfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.components.pfd.PFDNode;
import com.ralnoro.graphics.components.pfd.PFDScrollView;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.scheduler.ConsoleFixture;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.schmgr.FlowNode;
import com.ralnoro.scheduler.schmgr.FlowPFDScrollView;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.server.ServerUtilities;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Edit Flow Diagram: the diagram FlowPFDScrollView opens on a flow of three jobs A, B and C edits the flow.
 */
public class FlowPFDViewTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private ScheduleManager m_schmgr;
	private ServerFlowInfo m_flow;
	private FlowPFDScrollView m_scrollView;
	private FlowPFDView m_view;
	private List<String> m_messages = new ArrayList<String>();
	private Thread m_closer;

	@Before
	public void setUp() throws Exception
	{
		m_schmgr = new ConsoleFixture(m_tmp.getRoot()).m_schmgr;
		ServerUtilities util = m_schmgr.getServerUtilities();
		for (String name : new String[] {"A", "B", "C"})
		{
			Root job = util.getDefaultMdStore().createObject("JFJob", name);
			job.setAttribute("JobType", "job");
			job.updateMetadataAll();
		}
		FlowInfo flow = util.createFlow("F", null, util.getFolder("/Shared Data"), util.getDeployedJobs(null));
		m_flow = new ServerFlowInfo(flow, util, m_schmgr);
		m_scrollView = new FlowPFDScrollView(m_flow, m_schmgr, new FlowNode(m_schmgr, "F", m_flow));
		m_view = (FlowPFDView) ((PFDScrollView) m_scrollView.getComponent()).getViewport().getView();
		m_closer = new Thread()
		{
			public void run()
			{
				while (!isInterrupted())
				{
					for (Window window : Window.getWindows())
					{
						if (window instanceof JDialog && window.isShowing())
							closeMessage((JDialog) window);
					}
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
			}
		};
		m_closer.setDaemon(true);
		m_closer.start();
	}

	@After
	public void tearDown()
	{
		m_closer.interrupt();
	}

	/**
	 * Linking A to B and saving the diagram writes a job event of B on A into the flow's metadata.
	 */
	@Test
	public void linkMadeInTheDiagramBecomesAJobEventOfTheFlow() throws Exception
	{
		m_view.requestLink(node("A"), node("B"));
		perform("Save");

		List events = reread().getInfo().getJob(job("B").getId()).getJobEvents();
		assertEquals(1, events.size());
		JobEventInfo event = (JobEventInfo) events.get(0);
		assertEquals(job("A").getId(), event.getJobInfo().getId());
		assertEquals(1, event.getEventType());
		assertEquals(0, m_messages.size());
	}

	/**
	 * With A before B before C, a link from C to A closes a cycle: it is refused with a message.
	 */
	@Test
	public void linkClosingACycleIsRefused() throws Exception
	{
		m_view.requestLink(node("A"), node("B"));
		m_view.requestLink(node("B"), node("C"));
		m_view.requestLink(node("C"), node("A"));

		assertEquals(1, m_messages.size());
		assertTrue(job("A").getJobEvents().isEmpty());
		assertEquals(2, m_view.getLinks().size());
	}

	/**
	 * Removing a link and a job in the diagram and saving takes them out of the flow's metadata.
	 */
	@Test
	public void removingALinkAndAJobChangesTheFlow() throws Exception
	{
		m_view.requestLink(node("A"), node("B"));
		m_view.requestLink(node("B"), node("C"));
		perform("Save");
		m_view.setSelected(m_view.getLinks().get(0));
		perform("Remove");
		m_view.setSelected(node("C"));
		perform("Remove");
		perform("Save");

		FlowInfo flow = reread().getInfo();
		assertEquals(2, flow.getJobs().size());
		assertTrue(flow.getJob(job("B").getId()).getJobEvents().isEmpty());
	}

	/**
	 * A job added to the flow elsewhere (Add Job) shows after updateFlowList; one deleted (Delete Job)
	 * goes after resetView.
	 */
	@Test
	public void diagramShowsJobsAddedAndDeletedElsewhere() throws Exception
	{
		ServerUtilities util = m_schmgr.getServerUtilities();
		Root d = util.getDefaultMdStore().createObject("JFJob", "D");
		d.setAttribute("JobType", "job");
		d.updateMetadataAll();
		JobInfo added = (JobInfo) util.getDeployedJobs(m_flow.getJobNames()).get(0);
		m_flow.addJob(new ServerJobInfo(added, m_flow, util));
		m_scrollView.updateFlowList();
		assertEquals(4, m_view.getJobs().size());

		m_flow.removeJob(new ServerJobInfo(job("A"), m_flow, util));
		m_scrollView.resetView();
		assertEquals(3, m_view.getJobs().size());
		assertEquals(3, m_flow.getJobNames().size());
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

	private void perform(String command)
	{
		for (Object action : m_scrollView.getToolBarActions())
		{
			if (command.equals(((Action) action).getValue(Action.ACTION_COMMAND_KEY)))
			{
				((Action) action).actionPerformed(null);
				return;
			}
		}
		throw new AssertionError("no action " + command);
	}

	private ServerFlowInfo reread() throws Exception
	{
		ServerFlowInfo flow = new ServerFlowInfo(m_flow.getInfo(), m_schmgr.getServerUtilities(), m_schmgr);
		flow.refresh();
		return flow;
	}

	private synchronized void closeMessage(final JDialog dialog)
	{
		m_messages.add(dialog.getTitle());
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				dialog.dispose();
			}
		});
		try
		{
			Thread.sleep(300);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
