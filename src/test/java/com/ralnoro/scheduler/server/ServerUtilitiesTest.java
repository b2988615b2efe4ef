package com.ralnoro.scheduler.server;

import static com.ralnoro.scheduler.ConsoleFixture.action;
import static com.ralnoro.scheduler.ConsoleFixture.find;
import static com.ralnoro.scheduler.ConsoleFixture.press;
import static com.ralnoro.scheduler.ConsoleFixture.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.scheduler.ConsoleFixture;
import com.ralnoro.filter.model.FilterRule;
import com.ralnoro.filter.model.FilterSelector;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.LocalWorkspace;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.schmgr.ImportFlowAction;
import com.ralnoro.scheduler.schmgr.RescheduleAllFlowsAction;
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

import javax.swing.Action;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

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

	@Before
	public void setUp() throws Exception
	{
		m_fx = new ConsoleFixture(m_tmp.getRoot());
		m_schmgr = m_fx.m_schmgr;
		m_util = m_fx.m_util;
	}

	/** Creates a flow of these jobs on an operating-system scheduling server of its own, named "OS " and the flow's name. */
	private FlowInfo flow(String name, JobInfo... jobs) throws Exception
	{
		// Each flow gets its own scheduling server named "OS " and the flow name, e.g. "OS
		// Weekly". filterOnFlows and the reports rely on this name.
		return m_fx.flow(name, m_fx.scheduler("OS " + name, ConsoleFixture.OS_CLASSID), jobs);
	}

	// ---------------------------------------------------------------- jobs

	/** Deploying copies the program into the directory and records the job with its command line. */
	@Test
	public void deployCopiesProgramAndRecordsJob() throws Exception
	{
		m_fx.deploy("Job1");

		File copy = new File(m_fx.m_dir.getPath(), "Job1.sas");
		assertTrue(copy.exists());
		JobInfo job = (JobInfo)m_schmgr.getDeployedJobs(null).get(0);
		assertEquals("Job1", job.getName());
		assertEquals("Batch", job.getBatchServer().getName());
		assertEquals("Deploy", job.getSourceDir().getName());
		assertEquals("/Shared Data", job.getLocation());
		// The program and the log are both quoted full paths in the deployment directory: sas
		// -sysin "…/Job1.sas" -log "…/Job1.log".
		assertEquals("sas -sysin \"" + copy.getPath() + "\" -log \"" + new File(m_fx.m_dir.getPath(), "Job1.log").getPath() + "\"", job.getCommandLine());
	}

	/** Redeploy of one job, as its Redeploy dialog does it, copies the changed program again and keeps the one job. */
	@Test
	public void redeployCopiesAgain() throws Exception
	{
		JobInfo job = m_fx.deploy("Job1");
		// The program is changed after the first deploy, so its copy's content shows whether
		// redeploy copied it again.
		m_fx.file("Job1.sas", "data changed; run;");

		m_fx.m_deployer.redeployJob(job, null, null, null, null);

		assertEquals("data changed; run;", read("Job1.sas"));
		// Redeploy must not add a second job object.
		assertEquals(Arrays.asList("Job1"), m_fx.objects("JFJob"));
	}

	/** An empty or invalid job name, a name taken, a missing file and, when the options say so, a bad file name are refused. */
	@Test
	public void deployRefusesBadNames() throws Exception
	{
		m_fx.deploy("Job1");
		String source = m_fx.file("ok.sas", "");
		// A blank name counts as empty. Each refusal is checked by its exact message.
		String[][] refused = { { " ", "Enter a name for the job." },
			{ "a:b", "The job name a:b may not hold any of these characters: \\/:*?\"<>|" },
			{ "Job1", "A job named Job1 is already deployed." } };
		for (String[] nameAndMessage : refused)
		{
			try
			{
				m_fx.m_deployer.deployJob(nameAndMessage[0], m_fx.m_batch, m_fx.m_dir, source, m_schmgr.getFolder("/Shared Data"));
				fail(nameAndMessage[0]);
			}
			catch (SchedulerException e)
			{
				assertEquals(nameAndMessage[1], e.getMessage());
			}
		}
		// The option is saved before deploying so the refusal of bad?name.sas follows from the
		// saved value.
		UserOptions options = new UserOptions();
		options.setSourceFilenameCheckWarning(false);
		options.saveExisting();
		try
		{
			m_fx.m_deployer.deployJob("Job3", m_fx.m_batch, m_fx.m_dir, m_fx.file("bad?name.sas", ""), m_schmgr.getFolder("/Shared Data"));
			fail();
		}
		catch (SchedulerException e)
		{
			assertTrue(e.getMessage().contains("bad?name.sas"));
		}
		try
		{
			m_fx.m_deployer.deployJob("Job4", m_fx.m_batch, m_fx.m_dir, new File(m_tmp.getRoot(), "none.sas").getPath(), m_schmgr.getFolder("/Shared Data"));
			fail();
		}
		catch (SchedulerException e)
		{
			assertTrue(e.getMessage().contains("none.sas"));
		}
		// None of the refused deploys left a job behind.
		assertEquals(Arrays.asList("Job1"), m_fx.objects("JFJob"));
	}

	/** A directory a job uses cannot be deleted, a name taken is not unique, and a directory left out is deleted. */
	@Test
	public void directoryRules() throws Exception
	{
		m_fx.deploy("Job1");
		// Job1 uses the Deploy directory, so the directory can't be deleted and its name is taken.
		assertFalse(m_schmgr.okayToDeleteDirectory(m_fx.m_dir));
		assertFalse(m_schmgr.isUniqueDirectory("Deploy"));

		SASAppServer app = (SASAppServer)m_schmgr.getAppServersWithDeployedDirectories().get(0);
		app.addDirectory(new DirectoryInfo("Other", m_tmp.newFolder("other").getPath()));
		m_schmgr.updateAppServerDirectories(app);
		// The app server is read back after the update, so the new directory comes from the store,
		// at index 1 after Deploy.
		app = (SASAppServer)m_schmgr.getAppServersWithDeployedDirectories().get(0);
		DirectoryInfo other = (DirectoryInfo)app.getDirectories().get(1);
		assertTrue(m_schmgr.okayToDeleteDirectory(other));
		// Once the directory is deleted and saved, its name is free again.
		app.deleteDirectory(1);
		m_schmgr.updateAppServerDirectories(app);
		assertTrue(m_schmgr.isUniqueDirectory("Other"));
	}

	// ---------------------------------------------------------------- flows

	/** A new flow with jobs is written, reaches the root node, and keeps the jobs' dependencies once committed. */
	@Test
	public void createAndCommitFlowWithJobs() throws Exception
	{
		JobInfo a = m_fx.deploy("A");
		JobInfo b = m_fx.deploy("B");
		FlowInfo flow = flow("Flow1", a, b);
		RootNode root = (RootNode)m_schmgr.getRootNode();
		assertEquals(1, root.getListofFlows().size());

		FlowInfo stored = (FlowInfo)m_util.getFlowsFromRepository(0, true).first();
		assertEquals(Arrays.asList("A", "B"), new ServerFlowInfo(stored, m_util, m_schmgr).getJobNames());
		// B is made to depend on A through the stored flow, then committed.
		stored.getJob(b.getId()).getJobEvents().add(new JobEventInfo(stored.getJob(a.getId()), 1));
		assertTrue(m_schmgr.commitFlowToOMR(stored));

		FlowInfo again = (FlowInfo)m_util.getFlowsFromRepository(0, true).first();
		JobEventInfo event = (JobEventInfo)again.getJob(b.getId()).getJobEvents().get(0);
		assertEquals("A", event.getJobInfo().getName());
		// Committing keeps the flow's id.
		assertEquals(flow.getId(), again.getId());
	}

	/** A flow name must be valid and unique. */
	@Test
	public void flowNameRules() throws Exception
	{
		FlowInfo flow = flow("Flow1", m_fx.deploy("A"));
		assertFalse(m_schmgr.isValidFlowName("", flow.getScheduler()));
		assertFalse(m_schmgr.isValidFlowName("a:b", flow.getScheduler()));
		assertTrue(m_schmgr.isValidFlowName("Flow 2", flow.getScheduler()));
		// Flow names clash regardless of case. With an empty id nothing is excluded.
		assertFalse(m_schmgr.isUniqueFlow("flow1", ""));
		// Passing the flow's own id keeps it from clashing with itself.
		assertTrue(m_schmgr.isUniqueFlow("Flow1", flow.getId()));
	}

	/** A subflow that holds the flow is refused with a message, and the flow keeps its jobs. */
	@Test
	public void circularSubflowRefused() throws Exception
	{
		FlowInfo outer = flow("Outer", m_fx.deploy("A"), m_fx.deploy("B"));
		FlowInfo inner = flow("Inner", m_fx.deploy("C"));
		ServerFlowInfo innerFlow = new ServerFlowInfo(inner, m_util, m_schmgr);
		// Outer becomes a subflow of Inner, so adding Inner to Outer would close a cycle.
		innerFlow.addJob(new ServerJobInfo(outer, innerFlow, m_util));
		assertTrue(innerFlow.commitChangesToOMR());
		try
		{
			new ServerFlowInfo(outer, m_util, m_schmgr).addJob(new ServerJobInfo(inner, null, m_util));
			fail();
		}
		catch (InvalidParameterException e)
		{
			assertEquals("The subflow would hold the flow Outer within itself.", e.getMessage());
		}
		// The refused add leaves Outer's two jobs as they were.
		assertEquals(2, outer.getJobs().size());
	}

	/** The flow filter keeps the flows whose columns pass its rules. */
	@Test
	public void filterOnFlows() throws Exception
	{
		List<ServerFlowInfo> flows = new ArrayList<ServerFlowInfo>();
		flows.add(new ServerFlowInfo(flow("Daily", m_fx.deploy("A")), m_util, m_schmgr));
		flows.add(new ServerFlowInfo(flow("Weekly", m_fx.deploy("B"), m_fx.deploy("C")), m_util, m_schmgr));

		// The rule matches "OS Weekly" and not "OS Daily".
		List kept = m_schmgr.getFlows(new FilterSelector("f", new FilterRule("Scheduling Server", 2, "Weekly")), flows);
		assertEquals(1, kept.size());
		assertEquals("Weekly", ((ServerFlowInfo)kept.get(0)).getName());
		// "[12]" keeps both flows, of one and two jobs.
		assertEquals(2, m_schmgr.getFlows(new FilterSelector("f", new FilterRule("Jobs", 0, "[12]")), flows).size());
		// The unclosed "[2" keeps no flow and must not throw.
		assertEquals(0, m_schmgr.getFlows(new FilterSelector("f", new FilterRule("Jobs", 0, "[2")), flows).size());
	}

	// ---------------------------------------------------------------- scheduling

	/**
	 * A flow scheduled on LSF is listed for rescheduling, left as it is when Reschedule All Flows' question is closed,
	 * rescheduled, and deleted from LSF and metadata.
	 */
	@Test
	public void rescheduleAllAndDeleteScheduledFlow() throws Exception
	{
		// The flow is made on an LSF scheduling server. Its definition file is written under
		// lsf-flows with the space in its name turned into an underscore.
		FlowInfo flow = m_schmgr.createFlow("Lsf Flow", m_fx.scheduler("LSF", SchedulerServerInfo.LSF_CLASSID),
		                                    m_schmgr.getFolder("/Shared Data"), new ArrayList<JobInfo>(Arrays.asList(m_fx.deploy("A"))));
		// Idle is never scheduled, so it must land in the idle list.
		flow("Idle", m_fx.deploy("B"));
		ServerFlowInfo info = new ServerFlowInfo(flow, m_util, m_schmgr);
		// The trigger is set and updated before submitting.
		flow.setTrigger(Scheduler.TRIGGER_MANUAL, null);
		assertTrue(info.updateTriggers());
		assertEquals(1, m_util.submitFlow(info, false, false).getReturnValue());
		File definition = new File(m_tmp.getRoot(), "lsf-flows/Lsf_Flow.flow");
		assertTrue(definition.exists());

		List<FlowInfo> idle = new ArrayList<FlowInfo>();
		List<FlowInfo> scheduled = m_schmgr.getSubmittedFlows("", "", idle);
		assertEquals("Lsf Flow", scheduled.get(0).getName());
		assertEquals("Idle", idle.get(0).getName());
		// With no Answer the question is left open. Nothing is rescheduled, and the count in the
		// question is the 1 scheduled flow.
		assertEquals(Arrays.asList("Reschedule Flows: Schedule the 1 scheduled flows again?", "Reschedule Flows: left open"),
				run(new RescheduleAllFlowsAction(m_schmgr)));
		assertEquals(1, m_schmgr.batchResubmit(scheduled.get(0)).getReturnValue());

		// Deleting removes the LSF definition and the flow's metadata, leaving only Idle.
		assertEquals(ScheduleManager.OKAY, m_schmgr.deleteScheduledFlow(new ServerFlowInfo(scheduled.get(0), m_util, m_schmgr)));
		assertFalse(definition.exists());
		assertEquals(1, m_util.getFlowsFromRepository(0, true).size());
	}

	// ---------------------------------------------------------------- reports and logs

	/** Report Flow writes the flow's rows, its dependency among them, as XML, a SAS program and CSV. */
	@Test
	public void reportFlow() throws Exception
	{
		JobInfo a = m_fx.deploy("A");
		JobInfo b = m_fx.deploy("B");
		FlowInfo flow = flow("Flow1", a, b);
		// B depends on A with event 3. The reports show operator -1 and value 0 beside it.
		flow.getJob(b.getId()).getJobEvents().add(new JobEventInfo(flow.getJob(a.getId()), 3));
		assertTrue(m_schmgr.commitFlowToOMR(flow));
		ServerFlowInfo info = new ServerFlowInfo((FlowInfo)m_util.getFlowsFromRepository(0, true).first(), m_util, m_schmgr);
		SASAppServer app = (SASAppServer)m_schmgr.getAppServersWithDeployedDirectories().get(0);

		// Each export is expected to return null when it writes its file.
		assertNull(m_schmgr.XMLExport(info, "Report", m_fx.m_dir, app));
		assertNull(m_schmgr.SASExport(info, "Report", m_fx.m_dir, app));
		assertNull(m_schmgr.CSVExport(info, "Report", m_fx.m_dir, app));

		// The CSV file ends with this Dependency record, and the SAS program has it as its last
		// data line before ";;;;".
		String row = "\"Dependency\",\"Flow1\",\"\",\"\",\"B\",\"\",\"\",\"\",\"\",\"A\",\"3\",\"-1\",\"0\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"\n";
		assertTrue(read("Report.xml").contains("<Dependency Event=\"3\" Flow=\"Flow1\" Job=\"B\" Operator=\"-1\" Predecessor=\"A\" Value=\"0\"/>"));
		assertTrue(read("Report.sas").contains("datalines4;\n\"Flow\",\"Flow1\",\"/Shared Data\",\"OS Flow1\","));
		assertTrue(read("Report.sas").contains(row + ";;;;\nrun;"));
		assertTrue(read("Report.csv").startsWith("\"Record\",\"Flow\",\"Location\",\"SchedulingServer\",\"Job\","));
		assertTrue(read("Report.csv").endsWith(row));
	}

	private String read(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(m_fx.m_dir.getPath(), name).toPath()), StandardCharsets.UTF_8);
	}

	/** A report in each form, a CSV one also with no end of line after its last row, is imported as a new flow of the jobs, dependency and events it names. */
	@Test
	public void importFlow() throws Exception
	{
		m_fx.deploy("A");
		m_fx.deploy("B");
		m_fx.scheduler("OS", ConsoleFixture.OS_CLASSID);
		// The same records for every format, in the CSV header's column order. The Dependency
		// record names job B, predecessor A, then 3, -1 and 0.
		String rows = "Flow,F,/Shared Data,OS,,,,,,,,,,,,,,,,,\nJob,F,,,A,,,,,,,,,,,,,,,,\nJob,F,,,B,,,,,,,,,,,,,,,,\n"
			+ "Dependency,F,,,B,,,,,A,3,-1,0,,,,,,,,\nTimeEvent,F,,,,,,,,,,,,daily,,6,30,0,0,,\nFileEvent,F,,,,,,/tmp/go,,,0,,0,,,,,,,,\n";
		IWorkspace workspace = new LocalWorkspace("localhost");

		// Each import returns the new flow's name, the file name without its extension.
		assertEquals("XmlCopy", m_schmgr.XMLImport(workspace, m_fx.file("XmlCopy.xml", "<FlowReport><Flow SchedulingServer=\"OS\"/>"
			+ "<Job Job=\"A\"/><Job Job=\"B\"/><Dependency Job=\"B\" Predecessor=\"A\" Event=\"3\" Operator=\"-1\" Value=\"0\"/>"
			+ "<TimeEvent Recurrence=\"daily\" Hours=\"6\" Minutes=\"30\" Duration=\"0\" Occur=\"0\"/>"
			+ "<FileEvent File=\"/tmp/go\" Event=\"0\" Value=\"0\"/></FlowReport>"), "t"));
		assertEquals("SasCopy", m_schmgr.SASImport(workspace, m_fx.file("SasCopy.sas", "data r;\ndatalines4;\n" + rows + ";;;;\nrun;\n"), "t"));
		String header = "Record,Flow,Location,SchedulingServer,Job,BatchServer,"
			+ "Directory,File,CommandLine,Predecessor,Event,Operator,Value,Recurrence,User,Hours,Minutes,Duration,Occur,TimeZone,Description\n";
		assertEquals("CsvCopy", m_schmgr.CSVImport(workspace, m_fx.file("CsvCopy.csv", header + rows), "t"));
		// trim drops the last end of line, so the last record ends at the end of the file.
		assertEquals("CsvNoEnd", m_schmgr.CSVImport(workspace, m_fx.file("CsvNoEnd.csv", header + rows.trim()), "t"));

		// Four flows, one per import.
		assertEquals(4, m_util.getFlowsFromRepository(0, true).size());
		for (Object imported : m_util.getFlowsFromRepository(0, true))
		{
			FlowInfo copy = (FlowInfo)imported;
			assertEquals("OS", copy.getScheduler().getName());
			// Job 1 is B, and its first event is the dependency on A.
			JobEventInfo dependency = (JobEventInfo)((JobInfo)copy.getJobs().get(1)).getJobEvents().get(0);
			assertEquals("A", dependency.getJobInfo().getName());
			assertEquals(3, dependency.getEventType());
			TimeEventInfo time = (TimeEventInfo)copy.getTimeEvents().get(0);
			assertEquals("daily 6:30", time.getRecurrence() + " " + time.getHours() + ":" + time.getMinutes());
			assertEquals("/tmp/go", ((FileEventInfo)copy.getFileEvents().get(0)).getFileName());
		}
	}

	/**
	 * Import Flow, from the menu of a console started with imports allowed, of a file that is no report, in each
	 * format: a message says that no flow could be read from it.
	 */
	@Test
	public void malformedReportRefused() throws Exception
	{
		File root = m_tmp.newFolder("import");
		// user.home is moved under the new folder before the options are saved, so the second
		// fixture's console reads imports as allowed.
		System.setProperty("user.home", new File(root, "home").getPath());
		UserOptions options = new UserOptions();
		options.setImportActivated(true);
		options.saveExisting();
		ConsoleFixture fx = new ConsoleFixture(root);
		Action importFlow = action(fx.rootNode()::getContextMenuActions, ImportFlowAction.class);
		String[] files = { fx.file("bad.xml", "<FlowReport><Job Job=\"A\""), fx.file("bad.sas", "data x; run;"), fx.file("bad.csv", "a,b\n") };
		for (int i = 0; i < files.length; i++)
		{
			// The loop index is copied into a final local so the lambda can use it.
			final int format = i;
			assertEquals(Arrays.asList("Import Flow: No flow could be read from the file " + files[i] + ".", "Import Flow: The flow could not be imported."),
					run(importFlow, dialog ->
					{
						find(dialog, JTextField.class).get(0).setText(files[format]);
						// Radio button order matches the files: XML, SAS program, CSV.
						find(dialog, JRadioButton.class).get(format).setSelected(true);
						press("OK").to(dialog);
					}));
		}
	}

	/** Read Log File of a job of Flow1 says that its log, Flow1_A.log in the deployment directory, does not exist, then shows it. */
	@Test
	public void logFileRead() throws Exception
	{
		flow("Flow1", m_fx.deploy("A"));
		ServerFlowInfo flow = new ServerFlowInfo((FlowInfo)m_util.getFlowsFromRepository(0, true).first(), m_util, m_schmgr);
		ServerJobInfo job = (ServerJobInfo)flow.getJobInfos().get(0);
		File log = new File(m_fx.m_dir.getPath(), "Flow1_A.log");
		// A missing log gives a message, not an exception.
		assertEquals("The log file " + log.getPath() + " of the job A does not exist.", job.readLogfile(flow).toString());

		Files.write(log.toPath(), "NOTE: done".getBytes(StandardCharsets.UTF_8));
		assertEquals("NOTE: done", job.readLogfile(flow).toString());
	}
}
