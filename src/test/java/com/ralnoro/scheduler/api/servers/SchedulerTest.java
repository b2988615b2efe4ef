package com.ralnoro.scheduler.api.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.platform.LSFJobFlow.api.JFAdminManager;
import com.platform.LSFJobFlow.api.JFJob;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.scheduler.api.servers.lsf.LSFScheduler;
import com.ralnoro.scheduler.api.servers.os.OSScheduler;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.UserOptions;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerUtilities;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Submitting flows to the operating system and LSF scheduling servers and reading back what they hold.
 */
public class SchedulerTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private File m_dir;

	@Before
	public void setUp() throws Exception
	{
		System.setProperty("user.home", m_tmp.newFolder("home").getPath());
		System.setProperty("schmgr.metadata.file", new File(m_tmp.getRoot(), "metadata.xml").getPath());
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
		JobEventInfo fails = new JobEventInfo(6);
		fails.setJobInfo(ja);
		jc.getJobEvents().add(fails);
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

	private Scheduler connect(String classId) throws SchedulerException
	{
		Scheduler sch = SchedulerIMPL.getScheduler(new SchedulerServerInfo("server", classId));
		sch.setDefaults("client", "/tmp/out.txt", null, m_dir.getPath(), 9999, 1);
		assertTrue(sch.connect("me", "secret"));
		return sch;
	}

	private static String read(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void osRunNowRunsJobsAsTheirEventsAskAndKeepsHistory() throws Exception
	{
		Scheduler sch = connect("os-scheduler");
		assertTrue(sch instanceof OSScheduler);
		File out = new File(m_tmp.getRoot(), "out.txt");
		String echo = "echo %s >>'" + out.getPath() + "'";
		sch.submitFlow(flow("my flow", String.format(echo, "A"), String.format(echo, "B"), String.format(echo, "C")), Scheduler.TRIGGER_RUNNOW);

		File script = new File(m_dir, "my_flow.sh");
		String text = read(script);
		assertTrue(text, text.indexOf(">>'" + out.getPath()) < text.indexOf("echo B"));
		for (int i = 0; i < 100 && !(out.exists() && read(out).contains("B")); i++)
			Thread.sleep(100);
		Thread.sleep(300);
		assertEquals("A\nB\n", read(out));
		assertEquals(Arrays.asList("my_flow"), sch.getFlowNames());

		Thread.sleep(1100);
		new ProcessBuilder("sh", script.getPath()).start().waitFor();
		assertEquals("A\nB\nA\nB\n", read(out));
		assertEquals(1, new File(m_dir, "history").list().length);

		assertTrue(sch.removeFlow("my_flow"));
		assertFalse(script.exists());
		assertTrue(sch.getFlowNames().isEmpty());
	}

	@Test
	public void osTimeEventWritesTriggerFile() throws Exception
	{
		Scheduler sch = connect("os-scheduler");
		FlowInfo flow = flow("timed", "true", "true", "true");
		TimeEventInfo event = new TimeEventInfo();
		event.setRecurrence("weekdays@sys");
		event.setHours("6");
		event.setMinutes("30");
		flow.setTrigger(Scheduler.TRIGGER_TIMEEVENT, event);
		sch.submitFlow(flow, Scheduler.TRIGGER_TIMEEVENT);
		assertEquals("30 6 * * 1-5 sh '" + new File(m_dir, "timed.sh").getPath() + "'\n", read(new File(m_dir, "timed.cron")));

		sch.submitFlow(flow, Scheduler.TRIGGER_MANUAL);
		assertFalse(new File(m_dir, "timed.cron").exists());
	}

	@Test
	public void lsfHoldsJobsWithDependenciesAndTimeEvents() throws Exception
	{
		Scheduler sch = connect(SchedulerIMPL.LSF_CLASSID);
		JFAdminManager admin = ((LSFScheduler)sch).getAdminManager();
		FlowInfo flow = flow("lsf flow", "run a", "run b", "run c");
		sch.submitFlow(flow, Scheduler.TRIGGER_MANUAL);
		assertTrue(admin.isFlowOnHold("lsf_flow"));
		JFJob[] jobs = admin.getFlowJobs("lsf_flow");
		assertEquals(3, jobs.length);
		assertEquals("job_c", jobs[0].getName());
		assertEquals("exit(job_a)", jobs[0].getAttribute("Dependency"));
		assertEquals("done(job_a)", jobs[1].getAttribute("Dependency"));
		assertEquals("run a", jobs[2].getAttribute("JobCmdLine"));
		assertEquals("me", jobs[2].getAttribute("UserName"));
		assertEquals("/tmp/out.txt", jobs[2].getAttribute("Stdout"));

		TimeEventInfo event = new TimeEventInfo();
		event.setRecurrence("daily@sys");
		event.setHours("2");
		event.setMinutes("15");
		flow.setTrigger(Scheduler.TRIGGER_TIMEEVENT, event);
		sch.submitFlow(flow, Scheduler.TRIGGER_TIMEEVENT);
		assertFalse(admin.isFlowOnHold("lsf_flow"));
		assertEquals("daily@sys", admin.getFlowTimeEvents("lsf_flow")[0].getCalendarName());

		sch.submitFlow(flow, Scheduler.TRIGGER_RUNNOW);
		assertTrue(sch.getFlowNames().contains("lsf_flow_RunNow"));
		assertFalse(sch.getFlowNames().contains("lsf_flow"));
		assertTrue(sch.removeFlow(sch.runNowName(sch.genFlowName(flow))));
		assertFalse(sch.removeFlow(flow));
	}

	@Test
	public void lsfConditionStringReadsBack() throws Exception
	{
		LSFScheduler sch = (LSFScheduler)connect(SchedulerIMPL.LSF_CLASSID);
		TimeEventInfo info = sch.parseConditionString(sch.createConditionString("daily@sys", "me", "2", "15", 60, 1, "Europe/Paris"));
		assertEquals("daily@sys", info.getRecurrence());
		assertEquals("me", info.getUser());
		assertEquals("15", info.getMinutes());
		assertEquals(60, info.getDuration());
		assertEquals("Europe/Paris", info.getTimezoneId());
		try
		{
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
		for (String classId : new String[] {"os-scheduler", SchedulerIMPL.LSF_CLASSID})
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

	@Test
	public void scheduleAndUnscheduleThroughServerUtilities() throws Exception
	{
		UserOptions options = new UserOptions();
		options.setFlowDefinitionDirectory(m_dir.getPath());
		options.saveExisting();
		MainConsole console = new MainConsole();
		console.connect();
		ScheduleManager schmgr = console.getScheduleManager();
		ServerUtilities util = schmgr.getServerUtilities();
		MdObjectStore store = util.getDefaultMdStore();
		Root batch = store.createObject("ServerComponent", "Batch");
		batch.setAttribute("ClassIdentifier", BatchServerInfo.DATASTEP_CLASSID);
		batch.setAttribute("CommandLine", "sas");
		batch.setAttribute("OperatingSystem", "1");
		batch.addAssociation("AssociatedMachine", store.getObjects("Machine").get(0));
		store.createObject("ServerComponent", "OS").setAttribute("ClassIdentifier", "b379c9c1-89e0-4e72-ba43-6a416899b5dd");
		SASAppServer app = (SASAppServer)schmgr.getAppServersWithDeployedDirectories().get(0);
		app.addDirectory(new DirectoryInfo("Deploy", m_tmp.newFolder("deploy").getPath()));
		schmgr.updateAppServerDirectories(app);
		JobDeployerInterface deployer = util.getDeployedJobUtilities(schmgr, null);
		BatchServerInfo server = (BatchServerInfo)schmgr.getBatchServers(1, 0).get(0);
		File program = m_tmp.newFile("A.sas");
		JobInfo job = deployer.deployJob("A", server, (DirectoryInfo)deployer.getDirectories(server).get(0), program.getPath(), schmgr.getFolder("/Shared Data"));
		FlowInfo flow = schmgr.createFlow("Flow1", (SchedulerServerInfo)schmgr.getSchedulerServers(100).get(0), schmgr.getFolder("/Shared Data"), new ArrayList<JobInfo>(Arrays.asList(job)));

		ServerFlowInfo sflow = new ServerFlowInfo(flow, util, schmgr);
		assertTrue(schmgr.connectToSchedulingServer(sflow));
		flow.setTrigger(Scheduler.TRIGGER_MANUAL, null);
		assertEquals(1, util.submitFlow(sflow, false, false).getReturnValue());
		assertTrue(read(new File(m_dir, "Flow1.sh")).contains(job.getCommandLine()));
		assertEquals(ScheduleManager.OKAY, util.removeScheduledFlow(sflow));
		assertFalse(new File(m_dir, "Flow1.sh").exists());
	}
}
