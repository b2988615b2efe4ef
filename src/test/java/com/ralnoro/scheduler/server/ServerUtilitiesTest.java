package com.ralnoro.scheduler.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.scheduler.ConsoleFixture;
import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.LocalWorkspace;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.schmgr.RootNode;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.UserOptions;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs and flows through ScheduleManager and ServerUtilities on a metadata replacement kept in a temporary file.
 */
public class ServerUtilitiesTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private ConsoleFixture m_fx;
	private ScheduleManager m_schmgr;
	private ServerUtilities m_util;
	private BatchServerInfo m_batch;
	private DirectoryInfo m_dir;
	private JobDeployerInterface m_deployer;

	@Before
	public void setUp() throws Exception
	{
		m_fx = new ConsoleFixture(m_tmp.getRoot());
		m_schmgr = m_fx.m_schmgr;
		m_util = m_fx.m_util;
		m_batch = m_fx.m_batch;
		m_dir = m_fx.m_dir;
		m_deployer = m_fx.m_deployer;
	}

	private String program(String name, String text) throws Exception
	{
		return m_fx.file(name, text);
	}

	private JobInfo deploy(String name) throws Exception
	{
		return m_fx.deploy(name);
	}

	private SchedulerServerInfo scheduler(String name, String classId) throws Exception
	{
		return m_fx.scheduler(name, classId);
	}

	private FlowInfo flow(String name, JobInfo... jobs) throws Exception
	{
		return m_fx.flow(name, scheduler("OS " + name, ConsoleFixture.OS_CLASSID), jobs);
	}

	// ---------------------------------------------------------------- jobs

	/** Deploying copies the program into the directory and records the job with its command line. */
	@Test
	public void deployCopiesProgramAndRecordsJob() throws Exception
	{
		deploy("Job1");

		File copy = new File(m_dir.getPath(), "Job1.sas");
		assertTrue(copy.exists());
		JobInfo job = (JobInfo)m_schmgr.getDeployedJobs(null).get(0);
		assertEquals("Job1", job.getName());
		assertEquals("Batch", job.getBatchServer().getName());
		assertEquals("Deploy", job.getSourceDir().getName());
		assertEquals("/Shared Data", job.getLocation());
		assertEquals("sas -sysin \"" + copy.getPath() + "\" -log \"" + new File(m_dir.getPath(), "Job1.log").getPath() + "\"", job.getCommandLine());
	}

	/** Redeploying copies the changed program again and renames the job. */
	@Test
	public void redeployCopiesAgainAndRenames() throws Exception
	{
		JobInfo job = deploy("Job1");
		program("Job1.sas", "data changed; run;");

		m_deployer.redeployJob(job, "Job2", null, null, null);

		assertEquals("data changed; run;", new String(Files.readAllBytes(new File(m_dir.getPath(), "Job1.sas").toPath()), StandardCharsets.UTF_8));
		assertEquals("Job2", ((JobInfo)m_schmgr.getDeployedJobs(null).get(0)).getName());
		assertEquals(1, m_schmgr.getDeployedJobs(null).size());
	}

	/** Set Job from Manage Jobs (a job without its flow) puts the other job in every flow holding the job. */
	@Test
	public void setJobReplacesJobInItsFlows() throws Exception
	{
		JobInfo a = deploy("A");
		flow("Flow1", a);
		assertTrue(new ServerJobInfo(a, null, m_util).setJob(deploy("B")));

		FlowInfo stored = (FlowInfo)m_util.getFlowsFromRepository(0, true).first();
		assertEquals(Arrays.asList("B"), new ServerFlowInfo(stored, m_util, m_schmgr).getJobNames());
	}

	/** An empty or invalid job name, a name taken and, when the options say so, a bad file name are refused. */
	@Test
	public void deployRefusesBadNames() throws Exception
	{
		deploy("Job1");
		String source = program("ok.sas", "");
		for (String name : new String[] { " ", "a:b", "Job1" })
		{
			try
			{
				m_deployer.deployJob(name, m_batch, m_dir, source, m_schmgr.getFolder("/Shared Data"));
				fail(name);
			}
			catch (SchedulerException e)
			{
				assertNotNull(e.getMessage());
			}
		}
		UserOptions options = new UserOptions();
		options.setSourceFilenameCheckWarning(false);
		options.saveExisting();
		try
		{
			m_deployer.deployJob("Job3", m_batch, m_dir, program("bad?name.sas", ""), m_schmgr.getFolder("/Shared Data"));
			fail();
		}
		catch (SchedulerException e)
		{
			assertTrue(e.getMessage().contains("bad?name.sas"));
		}
		assertEquals(1, m_schmgr.getDeployedJobs(null).size());
	}

	/** A directory a job uses cannot be deleted, a name taken is not unique, and a directory left out is deleted. */
	@Test
	public void directoryRules() throws Exception
	{
		deploy("Job1");
		assertFalse(m_schmgr.okayToDeleteDirectory(m_dir));
		assertFalse(m_schmgr.isUniqueDirectory("Deploy"));

		SASAppServer app = (SASAppServer)m_schmgr.getAppServersWithDeployedDirectories().get(0);
		app.addDirectory(new DirectoryInfo("Other", m_tmp.newFolder("other").getPath()));
		m_schmgr.updateAppServerDirectories(app);
		app = (SASAppServer)m_schmgr.getAppServersWithDeployedDirectories().get(0);
		DirectoryInfo other = (DirectoryInfo)app.getDirectories().get(1);
		assertTrue(m_schmgr.okayToDeleteDirectory(other));
		app.deleteDirectory(1);
		m_schmgr.updateAppServerDirectories(app);
		assertTrue(m_schmgr.isUniqueDirectory("Other"));
	}

	// ---------------------------------------------------------------- flows

	/** A new flow with jobs is written, reaches the root node, and keeps the jobs' dependencies once committed. */
	@Test
	public void createAndCommitFlowWithJobs() throws Exception
	{
		JobInfo a = deploy("A");
		JobInfo b = deploy("B");
		FlowInfo flow = flow("Flow1", a, b);
		RootNode root = (RootNode)m_schmgr.getRootNode();
		assertEquals(1, root.getListofFlows().size());

		FlowInfo stored = (FlowInfo)m_util.getFlowsFromRepository(0, true).first();
		assertEquals(Arrays.asList("A", "B"), new ServerFlowInfo(stored, m_util, m_schmgr).getJobNames());
		stored.getJob(b.getId()).getJobEvents().add(new JobEventInfo(stored.getJob(a.getId()), 1));
		assertTrue(m_schmgr.commitFlowToOMR(stored));

		FlowInfo again = (FlowInfo)m_util.getFlowsFromRepository(0, true).first();
		JobEventInfo event = (JobEventInfo)again.getJob(b.getId()).getJobEvents().get(0);
		assertEquals("A", event.getJobInfo().getName());
		assertEquals(flow.getId(), again.getId());
	}

	/** A flow name must be valid and unique. */
	@Test
	public void flowNameRules() throws Exception
	{
		FlowInfo flow = flow("Flow1", deploy("A"));
		assertFalse(m_schmgr.isValidFlowName("", flow.getScheduler()));
		assertFalse(m_schmgr.isValidFlowName("a:b", flow.getScheduler()));
		assertTrue(m_schmgr.isValidFlowName("Flow 2", flow.getScheduler()));
		assertFalse(m_schmgr.isUniqueFlow("flow1", ""));
		assertTrue(m_schmgr.isUniqueFlow("Flow1", flow.getId()));
	}

	/** A dependency that closes a cycle is refused, and so is a subflow that holds the flow. */
	@Test
	public void circularDependencyRefused() throws Exception
	{
		JobInfo a = deploy("A");
		JobInfo b = deploy("B");
		FlowInfo outer = flow("Outer", a, b);
		a.getJobEvents().add(new JobEventInfo(b, 1));
		m_schmgr.checkCircularDependencies(outer, b.getId());
		b.getJobEvents().add(new JobEventInfo(a, 1));
		try
		{
			m_schmgr.checkCircularDependencies(outer, a.getId());
			fail();
		}
		catch (InvalidParameterException e)
		{
			b.getJobEvents().clear();
		}

		FlowInfo inner = flow("Inner", deploy("C"));
		ServerFlowInfo innerFlow = new ServerFlowInfo(inner, m_util, m_schmgr);
		innerFlow.addJob(new ServerJobInfo(outer, innerFlow, m_util));
		assertTrue(innerFlow.commitChangesToOMR());
		try
		{
			new ServerFlowInfo(outer, m_util, m_schmgr).addJob(new ServerJobInfo(inner, null, m_util));
			fail();
		}
		catch (InvalidParameterException e)
		{
			assertEquals(2, outer.getJobs().size());
		}
	}

	/** Deleting a flow that is not scheduled removes it from metadata and from the root node. */
	@Test
	public void deleteUnscheduledFlow() throws Exception
	{
		FlowInfo flow = flow("Flow1", deploy("A"));
		assertEquals(ScheduleManager.OKAY, m_schmgr.deleteUnscheduledFlow(new ServerFlowInfo(flow, m_util, m_schmgr)));
		assertEquals(0, m_util.getFlowsFromRepository(0, true).size());
		assertEquals(0, ((RootNode)m_schmgr.getRootNode()).getListofFlows().size());
		assertEquals(1, m_schmgr.getDeployedJobs(null).size());
	}

	/** The flow filter keeps the flows whose columns pass its rules. */
	@Test
	public void filterOnFlows() throws Exception
	{
		List<ServerFlowInfo> flows = new ArrayList<ServerFlowInfo>();
		flows.add(new ServerFlowInfo(flow("Daily", deploy("A")), m_util, m_schmgr));
		flows.add(new ServerFlowInfo(flow("Weekly", deploy("B"), deploy("C")), m_util, m_schmgr));

		List kept = m_schmgr.getFlows(new FilterSelector("f", new FilterRule("Scheduling Server", 2, "Weekly")), flows);
		assertEquals(1, kept.size());
		assertEquals("Weekly", ((ServerFlowInfo)kept.get(0)).getName());
		assertEquals(2, m_schmgr.getFlows(new FilterSelector("f", new FilterRule("Jobs", 0, "[12]")), flows).size());
	}

	// ---------------------------------------------------------------- scheduling

	/** A flow scheduled on LSF is listed for rescheduling, rescheduled, and deleted from LSF and metadata. */
	@Test
	public void rescheduleAllAndDeleteScheduledFlow() throws Exception
	{
		FlowInfo flow = m_schmgr.createFlow("Lsf Flow", scheduler("LSF", SchedulerServerInfo.LSF_CLASSID),
		                                    m_schmgr.getFolder("/Shared Data"), new ArrayList<JobInfo>(Arrays.asList(deploy("A"))));
		flow("Idle", deploy("B"));
		ServerFlowInfo info = new ServerFlowInfo(flow, m_util, m_schmgr);
		flow.setTrigger(Scheduler.TRIGGER_MANUAL, null);
		assertTrue(info.updateTriggers());
		assertEquals(1, m_util.submitFlow(info, false, false).getReturnValue());
		File definition = new File(m_tmp.getRoot(), "lsf-flows/Lsf_Flow.flow");
		assertTrue(definition.exists());

		List<FlowInfo> idle = new ArrayList<FlowInfo>();
		List<FlowInfo> scheduled = m_schmgr.getSubmittedFlows("", "", idle);
		assertEquals("Lsf Flow", scheduled.get(0).getName());
		assertEquals("Idle", idle.get(0).getName());
		assertEquals(1, m_schmgr.batchResubmit(scheduled.get(0)).getReturnValue());

		assertEquals(ScheduleManager.OKAY, m_schmgr.deleteScheduledFlow(new ServerFlowInfo(scheduled.get(0), m_util, m_schmgr)));
		assertFalse(definition.exists());
		assertEquals(1, m_util.getFlowsFromRepository(0, true).size());
	}

	// ---------------------------------------------------------------- reports and logs

	/** A report written in each form and imported back under another name gives the same flow. */
	@Test
	public void reportRoundTripsInEachForm() throws Exception
	{
		JobInfo a = deploy("A");
		JobInfo b = deploy("B");
		FlowInfo flow = flow("Flow1", a, b);
		flow.getJob(b.getId()).getJobEvents().add(new JobEventInfo(flow.getJob(a.getId()), 3));
		TimeEventInfo time = new TimeEventInfo();
		time.setRecurrence("daily");
		time.setHours("6");
		time.setMinutes("30");
		flow.getTimeEvents().add(time);
		FileEventInfo file = new FileEventInfo();
		file.setFileName("/tmp/trigger");
		flow.getFileEvents().add(file);
		assertTrue(m_schmgr.commitFlowToOMR(flow));
		ServerFlowInfo info = new ServerFlowInfo((FlowInfo)m_util.getFlowsFromRepository(0, true).first(), m_util, m_schmgr);
		SASAppServer app = (SASAppServer)m_schmgr.getAppServersWithDeployedDirectories().get(0);
		IWorkspace workspace = new LocalWorkspace("localhost");

		assertNull(m_schmgr.XMLExport(info, "XmlCopy", m_dir, app));
		assertNull(m_schmgr.SASExport(info, "SasCopy", m_dir, app));
		assertNull(m_schmgr.CSVExport(info, "CsvCopy", m_dir, app));
		assertEquals("XmlCopy", m_schmgr.XMLImport(workspace, new File(m_dir.getPath(), "XmlCopy.xml").getPath(), "t"));
		assertEquals("SasCopy", m_schmgr.SASImport(workspace, new File(m_dir.getPath(), "SasCopy.sas").getPath(), "t"));
		assertEquals("CsvCopy", m_schmgr.CSVImport(workspace, new File(m_dir.getPath(), "CsvCopy.csv").getPath(), "t"));

		String expected = FlowReport.toCSV(FlowReport.rows(info.getInfo())).replace("\"Flow1\"", "\"?\"").replace("/Flow1_", "/?_");
		for (Object imported : m_util.getFlowsFromRepository(0, true))
		{
			FlowInfo copy = (FlowInfo)imported;
			assertEquals(expected, FlowReport.toCSV(FlowReport.rows(copy)).replace("\"" + copy.getName() + "\"", "\"?\"").replace("/" + copy.getName() + "_", "/?_"));
		}
		assertEquals(4, m_util.getFlowsFromRepository(0, true).size());
	}

	/** A file that is no report, or no file at all, is refused. */
	@Test
	public void malformedReportRefused() throws Exception
	{
		flow("Flow1", deploy("A"));
		IWorkspace workspace = new LocalWorkspace("localhost");
		String bad = program("bad.xml", "<FlowReport><Job Job=\"A\"");
		assertNull(m_util.XMLImport(workspace, bad, 5));
		assertNull(m_util.CSVImport(workspace, program("bad.csv", "a,b\n"), 5));
		assertNull(m_util.SASImport(workspace, program("bad.sas", "data x; run;"), 5));
		assertNull(m_util.XMLImport(workspace, new File(m_tmp.getRoot(), "none.xml").getPath(), 5));
	}

	/** The log file the job's command line writes is read; a missing one gives a message. */
	@Test
	public void logFileRead() throws Exception
	{
		flow("Flow1", deploy("A"));
		ServerFlowInfo flow = new ServerFlowInfo((FlowInfo)m_util.getFlowsFromRepository(0, true).first(), m_util, m_schmgr);
		ServerJobInfo job = (ServerJobInfo)flow.getJobInfos().get(0);
		String path = job.getLogFilePath();
		assertTrue(((JobInfo)job.getJobInfo()).getCommandLine().contains(path));
		assertTrue(job.readLogfile(flow).toString().contains(path));

		Files.write(new File(path).toPath(), "NOTE: done".getBytes(StandardCharsets.UTF_8));
		assertEquals("NOTE: done", job.readLogfile(flow).toString());
		assertTrue(job.getLogFile().endsWith("A.log"));
	}
}
