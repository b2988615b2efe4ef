/*
 * Drives both scheduling servers at two levels and checks what each writes to disk. Some tests go
 * through the console with ConsoleFixture's dialog answers and its seeded metadata, deployed jobs
 * and scheduling server. Others call a Scheduler directly: connect builds it, flow builds a
 * three-job flow in memory, and the asserts read back the cron, script and flow-definition files.
 * setUp has to run before either path, so that the home folder, metadata file and flows folder all
 * sit inside the temporary folder.
 */
package com.ralnoro.scheduler.api.servers;

import static com.ralnoro.scheduler.ConsoleFixture.action;
import static com.ralnoro.scheduler.ConsoleFixture.find;
import static com.ralnoro.scheduler.ConsoleFixture.onEdt;
import static com.ralnoro.scheduler.ConsoleFixture.press;
import static com.ralnoro.scheduler.ConsoleFixture.run;
import static com.ralnoro.scheduler.ConsoleFixture.select;
import static com.ralnoro.scheduler.ConsoleFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.platform.LSFJobFlow.ui.JFJobDefinitionBean;
import com.ralnoro.console.filter.visuals.FilterTableView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.scheduler.ConsoleFixture;
import com.ralnoro.scheduler.ConsoleFixture.Answer;
import com.ralnoro.scheduler.api.servers.lsf.LSFScheduler;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.schmgr.FlowNode;
import com.ralnoro.scheduler.schmgr.PropertyAction;
import com.ralnoro.scheduler.schmgr.ScheduleFlowAction;
import com.ralnoro.scheduler.schmgr.UserOptions;

import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Schedule Flow on the operating-system and the LSF scheduling servers, and what each keeps of a flow:
 * the script and trigger files of the operating-system scheduler, the definitions in lsf-flows/.
 */
public class SchedulerTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private File m_dir;

	@Before
	public void setUp() throws Exception
	{
		// These two properties are set again by ConsoleFixture's constructor to the same paths;
		// the tests that only call connect rely on them being set here.
		System.setProperty("user.home", m_tmp.newFolder("home").getPath());
		System.setProperty("schmgr.metadata.file", new File(m_tmp.getRoot(), "metadata.xml").getPath());
		// connect passes this folder to setDefaults, and the operating-system tests expect the
		// flow's .sh and .cron files to be written into it.
		m_dir = m_tmp.newFolder("flows");
	}

	/** A flow of three jobs: b runs when a succeeds, c only when a fails. */
	private FlowInfo flow(String name, String a, String b, String c)
	{
		FlowInfo flow = new FlowInfo();
		flow.setName(name);
		JobInfo ja = job("1", "job a", a);
		JobInfo jb = job("2", "job b", b);
		JobInfo jc = job("3", "job c", c);
		jb.getJobEvents().add(new JobEventInfo(ja));
		// The event made from 6 and job a is written to the LSF definition as
		// Dependency=exit(job_a), as lsfTimeEventReleasesFlow checks.
		JobEventInfo fails = new JobEventInfo(6);
		fails.setJobInfo(ja);
		jc.getJobEvents().add(fails);
		// Jobs are added in the order c, b, a, not a, b, c. lsfTimeEventReleasesFlow relies on
		// this, because the LSF definition lists jobs in this order and must start with job_c.
		flow.getJobs().addAll(Arrays.asList(jc, jb, ja));
		return flow;
	}

	private JobInfo job(String id, String name, String command)
	{
		JobInfo job = new JobInfo();
		job.setId(id);
		job.setName(name);
		job.setCommandLine(command);
		return job;
	}

	private static TimeEventInfo timeEvent(String recurrence, String hours, String minutes)
	{
		TimeEventInfo event = new TimeEventInfo();
		event.setRecurrence(recurrence);
		event.setHours(hours);
		event.setMinutes(minutes);
		return event;
	}

	private Scheduler connect(String classId) throws SchedulerException
	{
		Scheduler sch = SchedulerIMPL.getScheduler(new SchedulerServerInfo("server", classId));
		// Only m_dir is relied on by the asserts; the other default values are passed through and
		// never checked.
		sch.setDefaults("client", "/tmp/out.txt", null, m_dir.getPath(), 9999, 1);
		assertTrue(sch.connect("me", "secret"));
		return sch;
	}

	/** @return the text of a file, "" when there is none. */
	private static String read(File file)
	{
		try
		{
			return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
		}
		catch (IOException e)
		{
			throw new AssertionError(e);
		}
	}

	/** @return the definition of a flow the LSF flow manager keeps. */
	private String definition(String flowName)
	{
		return read(new File(m_tmp.getRoot(), "lsf-flows/" + flowName + ".flow"));
	}

	/** Schedule Flow from a flow node's menu, to be started manually on its scheduling server. */
	private static void scheduleManually(FlowNode node) throws Exception
	{
		// The answers match the dialogs in the order they open. The first picks the third radio
		// button, which is Manual in TriggerEventDialog's order (Run now, Time event, Manual). The
		// second presses OK on the message box, so the returned list holds only that box's title
		// and text.
		assertEquals(Arrays.asList("Schedule Flow: The flow Flow was scheduled on LSF."),
				run(action(node::getContextMenuActions, ScheduleFlowAction.class), dialog ->
				{
					find(dialog, JRadioButton.class).get(2).setSelected(true);
					press("OK").to(dialog);
				}, press("OK")));
	}

	/**
	 * Schedule Flow, run now, on the operating-system scheduling server from the flows table: the jobs run as
	 * their events ask, and the table's Last Executed is the latest run of the flow's jobs.
	 */
	@Test
	public void osRunNowRunsJobsAsTheirEventsAsk() throws Exception
	{
		ConsoleFixture fx = new ConsoleFixture(m_tmp.getRoot());
		String sas = fx.file("sas", "while [ \"$1\" != -log ]; do shift; done\necho ran >\"$2\"\n");
		fx.m_store.getObject(fx.m_batch.getId()).setAttribute("CommandLine", "sh " + sas);
		JobInfo a = fx.deploy("A");
		JobInfo b = fx.deploy("B");
		JobInfo c = fx.deploy("C");
		FlowInfo flow = fx.flow("Flow", fx.scheduler("OS", ConsoleFixture.OS_CLASSID), a, b, c);
		flow.getJob(b.getId()).getJobEvents().add(new JobEventInfo(flow.getJob(a.getId())));
		// B depends on A succeeding, while C carries event code 6 on A. A succeeds, so C never
		// runs, which the history log and the missing Flow_C.log both confirm.
		flow.getJob(c.getId()).getJobEvents().add(new JobEventInfo(flow.getJob(a.getId()), 6));
		assertTrue(fx.m_schmgr.commitFlowToOMR(flow));
		FilterTableView view = (FilterTableView) fx.show(fx.rootNode());
		JTable table = find((Container) view.getComponent(), JTable.class).get(0);
		onEdt(() ->
		{
			view.setFilter(UserOptions.getAllFlowsRule());
			return null;
		});
		// The table must show the flow's row, with Last Executed still <Never>, before row 0 is
		// selected. Otherwise the selection could land on an empty table.
		waitFor(() -> "<Never>".equals(table.getValueAt(0, 4)));
		select(view, 0, 0);

		assertEquals(Arrays.asList("Schedule Flow: The flow Flow was scheduled on OS."),
				run(action(view::getContextMenuActions, ScheduleFlowAction.class), press("OK"), press("OK")));
		File history = new File(m_tmp.getRoot(), "home/.schmgr/flows/history");
		waitFor(() ->
		{
			File[] logs = history.listFiles();
			// The flow is done once exactly one history log exists and it ends with the line about
			// C. Waiting on the log files alone could read them before the run finished.
			return logs != null && logs.length == 1 && read(logs[0]).endsWith("Job C was not run because its condition was not met.\n");
		});
		File deploy = new File(m_tmp.getRoot(), "deploy");
		assertEquals("ran\n", read(new File(deploy, "Flow_A.log")));
		assertEquals("ran\n", read(new File(deploy, "Flow_B.log")));
		assertFalse(new File(deploy, "Flow_C.log").exists());
		// A's log is given a later modification time than B's. The column must then show A's time,
		// formatted short date and short time, which shows that Last Executed takes the newest log
		// of the flow's jobs.
		long latest = new GregorianCalendar(2024, 4, 6, 7, 8).getTimeInMillis();
		new File(deploy, "Flow_A.log").setLastModified(latest);
		new File(deploy, "Flow_B.log").setLastModified(new GregorianCalendar(2023, 0, 2, 3, 4).getTimeInMillis());
		assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(latest), onEdt(() -> table.getValueAt(0, 4)));
	}

	@Test
	public void osTimeEventWritesTriggerFile() throws Exception
	{
		Scheduler sch = connect("os-scheduler");
		FlowInfo flow = flow("timed", "true", "true", "true");
		flow.setTrigger(Scheduler.TRIGGER_TIMEEVENT, timeEvent("weekdays@sys", "6", "30"));
		sch.submitFlow(flow, Scheduler.TRIGGER_TIMEEVENT);
		// A weekdays@sys event at hours 6 and minutes 30 becomes the cron line "30 6 * * 1-5".
		// That line runs the flow's script with sh.
		assertEquals("30 6 * * 1-5 sh '" + new File(m_dir, "timed.sh").getPath() + "'\n", read(new File(m_dir, "timed.cron")));

		sch.submitFlow(flow, Scheduler.TRIGGER_MANUAL);
		// Resubmitting with a manual trigger must remove the cron file instead of leaving the old
		// schedule in place.
		assertFalse(new File(m_dir, "timed.cron").exists());

		flow.setTrigger(Scheduler.TRIGGER_TIMEEVENT, timeEvent("once", "6", "30"));
		sch.submitFlow(flow, Scheduler.TRIGGER_TIMEEVENT);
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, 6);
		at.set(Calendar.MINUTE, 30);
		// A once event fires at the next 06:30. If the test runs after 06:30, the expected day
		// moves to tomorrow. Calendar.MONTH is zero-based, so one is added to it. The date +%Y
		// guard (with % escaped for cron) stops the line from firing again a year later.
		if (at.before(Calendar.getInstance()))
			at.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals("30 6 " + at.get(Calendar.DAY_OF_MONTH) + " " + (at.get(Calendar.MONTH) + 1) + " * [ \"$(date +\\%Y)\" = " + at.get(Calendar.YEAR)
				+ " ] && sh '" + new File(m_dir, "timed.sh").getPath() + "'\n", read(new File(m_dir, "timed.cron")));
	}

	/**
	 * Schedule Flow on LSF, to be started there: the flow manager holds the jobs with their dependencies and
	 * the flow's file event.
	 */
	@Test
	public void lsfManualHoldsJobsWithDependenciesAndFileEvents() throws Exception
	{
		ConsoleFixture fx = new ConsoleFixture(m_tmp.getRoot());
		JobInfo a = fx.deploy("A");
		JobInfo b = fx.deploy("B");
		fx.flow("Flow", fx.scheduler("LSF", SchedulerServerInfo.LSF_CLASSID), a, b);
		FlowNode node = (FlowNode) fx.rootNode().getChildAt(0);
		FlowInfo flow = node.getFlowInfo().getInfo();
		flow.getJob(b.getId()).getJobEvents().add(new JobEventInfo(flow.getJob(a.getId())));
		FileEventInfo file = new FileEventInfo();
		file.setFileName("/data/ready");
		file.setCondition(2);
		file.setValue(100);
		flow.getFileEvents().add(file);
		assertTrue(node.getFlowInfo().commitChangesToOMR());

		scheduleManually(node);
		String deploy = new File(m_tmp.getRoot(), "deploy").getPath();
		// The flow name is the file name. A manual trigger writes Hold=true first, and job A comes
		// first because fx.flow was given a then b.
		assertTrue(definition("Flow"), definition("Flow").startsWith("Hold=true\n[Job]\nName=A\n"));
		// B's command line is the batch server's "sas" with -sysin pointing at the deployed B.sas
		// and -log pointing at Flow_B.log in the deployment directory. The plain JobEventInfo on A
		// becomes done(A). The file event's name, condition and value are copied unchanged.
		assertTrue(definition("Flow"), definition("Flow").endsWith("[Job]\nName=B\nJobCmdLine=sas -sysin \"" + deploy + "/B.sas\" -log \"" + deploy
				+ "/Flow_B.log\"\nUserName=" + System.getProperty("user.name") + "\nQueue=normal\nDependency=done(A)\n"
				+ "[FileEvent]\nFileName=/data/ready\nCondition=2\nValue=100\n"));
	}

	@Test
	public void lsfTimeEventReleasesFlow() throws Exception
	{
		Scheduler sch = connect(SchedulerServerInfo.LSF_CLASSID);
		FlowInfo flow = flow("lsf flow", "run a", "run b", "run c");
		flow.setTrigger(Scheduler.TRIGGER_TIMEEVENT, timeEvent("daily@sys", "2", "15"));
		sch.submitFlow(flow, Scheduler.TRIGGER_TIMEEVENT);
		// Spaces become underscores in both the flow file name and the job names ("lsf flow"
		// becomes lsf_flow, "job c" becomes job_c). A time event writes Hold=false.
		assertTrue(definition("lsf_flow"), definition("lsf_flow").startsWith("Hold=false\n[Job]\nName=job_c\n"));
		assertTrue(definition("lsf_flow"), definition("lsf_flow").contains("\nDependency=exit(job_a)\n"));
		assertTrue(definition("lsf_flow"), definition("lsf_flow").contains("\n[TimeEvent]\nCalendarName=daily@sys\nHour=2\nMinute=15\n"));

		// A time event with no recurrence is refused, and the error message must name the flow.
		flow.setTrigger(Scheduler.TRIGGER_TIMEEVENT, timeEvent(null, "2", "15"));
		try
		{
			sch.submitFlow(flow, Scheduler.TRIGGER_TIMEEVENT);
			fail();
		}
		catch (SchedulerException e)
		{
			assertTrue(e.getMessage().contains("lsf flow"));
		}
	}

	@Test
	public void lsfRunNowReplacesHeldFlow() throws Exception
	{
		Scheduler sch = connect(SchedulerServerInfo.LSF_CLASSID);
		FlowInfo flow = flow("lsf flow", "run a", "run b", "run c");
		sch.submitFlow(flow, Scheduler.TRIGGER_MANUAL);
		sch.submitFlow(flow, Scheduler.TRIGGER_RUNNOW);
		// After a manual submit and then a run-now submit, only the _RunNow definition remains.
		// The held definition written by the first submit has been replaced, not kept beside it.
		assertEquals(Arrays.asList("lsf_flow_RunNow.flow"), Arrays.asList(new File(m_tmp.getRoot(), "lsf-flows").list()));
		assertTrue(definition("lsf_flow_RunNow"), definition("lsf_flow_RunNow").startsWith("Hold=false\n"));
	}

	/**
	 * Advanced Properties of a job of a flow on LSF, its fields left blank, then Schedule Flow: the job's
	 * definition has the default user and queue.
	 */
	@Test
	public void advancedPropertiesLeftBlankMeanDefaults() throws Exception
	{
		ConsoleFixture fx = new ConsoleFixture(m_tmp.getRoot());
		fx.flow("Flow", fx.scheduler("LSF", SchedulerServerInfo.LSF_CLASSID), fx.deploy("A"));
		FlowNode node = (FlowNode) fx.rootNode().getChildAt(0);
		CustomViewInterface view = fx.show(node);
		select(view, 0, 0);
		// The answers handle, in order: the Properties dialog, where tab 1's Advanced... button is
		// pressed; the Advanced dialog, where OK is pressed without any changes; and the
		// Properties dialog again. The empty list shows that no message box appeared and no dialog
		// was left open.
		assertEquals(Collections.emptyList(), run(action(view::getContextMenuActions, PropertyAction.class), dialog ->
		{
			find(dialog, JTabbedPane.class).get(0).setSelectedIndex(1);
			press("Advanced...").to(dialog);
		}, press("OK"), press("OK")));

		scheduleManually(node);
		// Blank advanced fields fall back to the JVM's user.name as UserName and "normal" as
		// Queue, as the two asserts check.
		assertTrue(definition("Flow"), definition("Flow").contains("\nUserName=" + System.getProperty("user.name") + "\nJobCmdLine="));
		assertTrue(definition("Flow"), definition("Flow").contains("\nQueue=normal\n"));
	}

	/**
	 * Advanced Properties of a job of a flow on LSF, Run as user typed: the Run As column shows the user, and Advanced
	 * opened again shows it.
	 */
	@Test
	public void advancedRunAsUserReadsBack() throws Exception
	{
		ConsoleFixture fx = new ConsoleFixture(m_tmp.getRoot());
		fx.flow("Flow", fx.scheduler("LSF", SchedulerServerInfo.LSF_CLASSID), fx.deploy("A"));
		CustomViewInterface view = fx.show((FlowNode) fx.rootNode().getChildAt(0));
		select(view, 0, 0);
		Answer advanced = dialog ->
		{
			find(dialog, JTabbedPane.class).get(0).setSelectedIndex(1);
			press("Advanced...").to(dialog);
		};
		List<String> shown = new ArrayList<String>();
		Answer runAs = dialog ->
		{
			// The Run as field is the third text field inside the JFJobDefinitionBean. Its text is
			// recorded before the field is overwritten with x.
			JTextField user = find(find(dialog, JFJobDefinitionBean.class).get(0), JTextField.class).get(2);
			shown.add(user.getText());
			user.setText("x");
			press("OK").to(dialog);
		};
		assertEquals(Collections.emptyList(), run(action(view::getContextMenuActions, PropertyAction.class), advanced, runAs, press("OK")));
		JTable table = find((Container) view.getComponent(), JTable.class).get(0);
		assertEquals("x", onEdt(() -> table.getValueAt(0, table.getColumnModel().getColumnIndex("Run As"))));
		assertEquals(Collections.emptyList(), run(action(view::getContextMenuActions, PropertyAction.class), advanced, runAs, press("OK")));
		// The first pass shows an empty field, and the second pass shows the x saved by the first.
		// This proves the user is stored and read back, not just displayed in the Run As column.
		assertEquals(Arrays.asList("", "x"), shown);
	}

	/** An LSF time event's condition string reads back as the event it was made of; one without a time is refused. */
	@Test
	public void lsfConditionStringReadsBack() throws Exception
	{
		LSFScheduler sch = (LSFScheduler)connect(SchedulerServerInfo.LSF_CLASSID);
		// Builds a condition string and parses it back. Every field given is asserted except the
		// argument 1.
		TimeEventInfo info = sch.parseConditionString(sch.createConditionString("daily@sys", "me", "2", "15", 60, 1, "Europe/Paris"));
		assertEquals("daily@sys", info.getRecurrence());
		assertEquals("me", info.getUser());
		assertEquals("2", info.getHours());
		assertEquals("15", info.getMinutes());
		assertEquals(60, info.getDuration());
		assertEquals("Europe/Paris", info.getTimezoneId());
		try
		{
			// A bare recurrence with no time is refused, and the message must quote the input.
			sch.parseConditionString("daily");
			fail();
		}
		catch (SchedulerException e)
		{
			assertTrue(e.getMessage().contains("daily"));
		}
	}

	@Test
	public void emptyFlowIsRefused() throws Exception
	{
		// Both schedulers must reject a flow with no jobs. The check is that the message contains
		// the flow's name, empty.
		for (String classId : new String[] {"os-scheduler", SchedulerServerInfo.LSF_CLASSID})
		{
			FlowInfo flow = new FlowInfo();
			flow.setName("empty");
			try
			{
				connect(classId).submitFlow(flow, Scheduler.TRIGGER_RUNNOW);
				fail();
			}
			catch (SchedulerException e)
			{
				assertTrue(e.getMessage().contains("empty"));
			}
		}
	}
}
