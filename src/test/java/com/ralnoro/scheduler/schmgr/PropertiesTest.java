package com.ralnoro.scheduler.schmgr;

import static com.ralnoro.scheduler.ConsoleFixture.action;
import static com.ralnoro.scheduler.ConsoleFixture.find;
import static com.ralnoro.scheduler.ConsoleFixture.onEdt;
import static com.ralnoro.scheduler.ConsoleFixture.press;
import static com.ralnoro.scheduler.ConsoleFixture.run;
import static com.ralnoro.scheduler.ConsoleFixture.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ralnoro.console.filter.visuals.FilterTableView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.scheduler.ConsoleFixture;
import com.ralnoro.scheduler.ConsoleFixture.Answer;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesDefaultJobAttributesTab;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesDependenciesTab;
import com.ralnoro.scheduler.schmgr.visuals.JobDependenciesPanel;
import com.ralnoro.scheduler.schmgr.visuals.SchedulingDetailsTab;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WAIntTextField;
import com.ralnoro.workspace.WATextField;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Flow Properties from the flows view's menu, Job Properties from a flow's jobs view menu, and a job's dependency
 * edited on the Dependencies tab; each OK reaches the metadata file.
 */
public class PropertiesTest
{
	/**
	 * Each test gets a fresh temporary root, so files the fixture writes under it never carry over
	 * from another test.
	 */
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private ConsoleFixture m_fx;
	private FlowInfo m_flow;
	private JobInfo m_alpha;
	private JobInfo m_beta;

	@Before
	public void setUp() throws Exception
	{
		// Both jobs go into FlowOne in this order. Row 1 of the Dependencies tab is taken to be
		// JobBeta.
		m_fx = new ConsoleFixture(m_tmp.getRoot());
		m_alpha = m_fx.deploy("JobAlpha");
		m_beta = m_fx.deploy("JobBeta");
		m_flow = m_fx.flow("FlowOne", m_fx.scheduler("OS", ConsoleFixture.OS_CLASSID), m_alpha, m_beta);
	}

	/** @return Properties of the flow of that row of the flows view (0: FlowOne), from its menu. */
	private PropertyAction propertiesOfFlow(int row) throws Exception
	{
		FilterTableView flows = (FilterTableView) m_fx.show(m_fx.rootNode());
		// The filter is set on the Swing event thread. The All flows rule keeps a saved filter
		// from hiding a flow, so rows index every flow.
		onEdt(() ->
		{
			flows.setFilter(UserOptions.getAllFlowsRule());
			return null;
		});
		select(flows, row, row);
		return (PropertyAction) action(flows::getContextMenuActions, PropertyAction.class);
	}

	/** Shows the Dependencies tab, selects a row (1: JobBeta's in FlowOne) and presses a button of it. */
	private static Answer dependencyOfRow(int row, String button)
	{
		// The returned Answer handles one dialog. A dialog opened by the pressed button is left to
		// the next Answer given to run.
		return dialog ->
		{
			FlowPropertiesDependenciesTab tab = find(dialog, FlowPropertiesDependenciesTab.class).get(0);
			// The tab is brought to the front before its table row is selected and its button
			// pressed.
			find(dialog, JTabbedPane.class).get(0).setSelectedComponent(tab);
			find(tab, JTable.class).get(0).setRowSelectionInterval(row, row);
			press(button).to(dialog);
		};
	}

	/**
	 * Flow Properties, opened a second time: JobBeta made to run after JobAlpha on the Dependencies tab, the
	 * description changed; one OK saves both. Opened a third time, the Default Job Attributes tab lists no
	 * environment variable.
	 */
	@Test
	public void flowProperties() throws Exception
	{
		// The first opening is cancelled so the edit below happens on a second opening. An empty
		// list means no message was shown.
		assertEquals(Collections.emptyList(), run(propertiesOfFlow(0), press("Cancel")));
		// Add... opens the dependency dialog. The first OK accepts it as it opens, and the second
		// closes Flow Properties, saving description and dependency together.
		assertEquals(Collections.emptyList(), run(propertiesOfFlow(0), dialog ->
		{
			find(dialog, WATextArea.class).get(0).setText("Nightly load");
			dependencyOfRow(1, "Add...").to(dialog);
		}, press("OK"), press("OK")));

		assertEquals("Nightly load", m_fx.description("FlowOne"));
		// The attribute holds the predecessor's id followed by 1,-1,0 and ",;". This is what an
		// Add... accepted unchanged stores.
		assertEquals(m_alpha.getId() + ",1,-1,0,;", m_fx.attribute("FlowOne", "Job." + m_beta.getId() + ".Events"));
		// A third opening checks that the save left no environment variable in the Default Job
		// Attributes list.
		assertEquals(Collections.emptyList(), run(propertiesOfFlow(0), dialog ->
		{
			FlowPropertiesDefaultJobAttributesTab tab = find(dialog, FlowPropertiesDefaultJobAttributesTab.class).get(0);
			assertEquals(0, find(tab, JList.class).get(0).getModel().getSize());
			press("Cancel").to(dialog);
		}));
	}

	/**
	 * A scheduled flow renamed in Flow Properties opened a second time: the user is asked once, and the flow is
	 * removed from its scheduling server and renamed.
	 */
	@Test
	public void renameScheduledFlow() throws Exception
	{
		ServerFlowInfo info = m_fx.flowNode("FlowOne").getFlowInfo();
		// A manual trigger is set before submitting. The test expects 1 from a successful submit.
		info.getInfo().setTrigger(Scheduler.TRIGGER_MANUAL, null);
		assertEquals(1, m_fx.m_util.submitFlow(info, false, false).getReturnValue());
		assertEquals(Collections.emptyList(), run(propertiesOfFlow(0), press("Cancel")));
		// The question is the only message. Messages read as the dialog title, a colon and the
		// text, and Yes lets the rename go on.
		assertEquals(Arrays.asList("Flow: The flow is scheduled. Renaming it removes it from its scheduling server, and it must be scheduled again. Do you want to continue?"),
				run(propertiesOfFlow(0), dialog ->
				{
					find(dialog, WATextField.class).get(0).setText("FlowRenamed");
					press("OK").to(dialog);
				}, press("Yes")));

		assertEquals("FlowRenamed", m_fx.flowNode("FlowRenamed").getName());
		// After the rename the flow has no Submitted attribute, and the script kept for the old
		// name under home/.schmgr/flows is gone.
		assertNull(m_fx.attribute("FlowRenamed", "Submitted"));
		assertFalse(new File(m_tmp.getRoot(), "home/.schmgr/flows/FlowOne.sh").exists());
	}

	/** Job Properties of JobAlpha from FlowOne's jobs view: a changed description alone is saved. */
	@Test
	public void jobProperties() throws Exception
	{
		// Child 0 of the root node is FlowOne, the only flow.
		CustomViewInterface jobs = m_fx.show((FlowNode) m_fx.rootNode().getChildAt(0));
		select(jobs, 0, 0);
		Answer describe = dialog ->
		{
			find(dialog, WATextArea.class).get(0).setText("Loads the stores");
			press("OK").to(dialog);
		};
		assertEquals(Collections.emptyList(), run(action(jobs::getContextMenuActions, PropertyAction.class), describe));

		assertEquals("Loads the stores", m_fx.description("JobAlpha"));
	}

	/** JobBeta's dependency on JobAlpha edited in JobDependenciesPanel to an exit code of at most 4; in a flow of one job, a new dependency is refused with a message. */
	@Test
	public void jobDependency() throws Exception
	{
		// The dependency is added to the model and committed directly, so Edit... finds a row to
		// change.
		m_flow.getJob(m_beta.getId()).getJobEvents().add(new JobEventInfo(m_flow.getJob(m_alpha.getId()), 1));
		m_fx.m_schmgr.commitFlowToOMR(m_flow);
		Answer exitCode = dialog ->
		{
			JobDependenciesPanel panel = find(dialog, JobDependenciesPanel.class).get(0);
			// Index 2 of the second combo, index 5 of the third and the typed 4 are stored as 3,
			// 26 and 4, as checked below.
			find(panel, JComboBox.class).get(1).setSelectedIndex(2);
			find(panel, JComboBox.class).get(2).setSelectedIndex(5);
			find(panel, WAIntTextField.class).get(1).setText("4");
			press("OK").to(dialog);
		};
		assertEquals(Collections.emptyList(), run(propertiesOfFlow(0), dependencyOfRow(1, "Edit..."), exitCode, press("OK")));

		assertEquals(m_alpha.getId() + ",3,26,4,;", m_fx.attribute("FlowOne", "Job." + m_beta.getId() + ".Events"));

		// a flow of one job: no job to depend on
		m_fx.flow("FlowSolo", m_flow.getScheduler(), m_fx.deploy("JobSolo"));
		assertEquals(Arrays.asList("Job Dependency: There is no other job in the flow that this job can depend on."),
				run(propertiesOfFlow(1), dependencyOfRow(0, "Add..."), press("OK"), press("OK"), press("Cancel"), press("Cancel")));
	}

	/** Job Properties of a job on a z/OS batch server: Edit JCL shows the job's JCL file and saves what is typed. */
	@Test
	public void jobJcl() throws Exception
	{
		// A second batch server of the DATASTEP class on the fixture's machine. Edit JCL... is
		// checked only for this server.
		Root server = m_fx.m_store.createObject("ServerComponent", "Mainframe");
		server.setAttribute("ClassIdentifier", BatchServerInfo.DATASTEP_CLASSID);
		server.setAttribute("CommandLine", "sas");
		server.setAttribute("OperatingSystem", "2");
		server.addAssociation("AssociatedMachine", m_fx.m_store.getObjects("Machine").get(0));
		// Index 1 is taken to be the server just created, index 0 being the fixture's own batch
		// server.
		BatchServerInfo mainframe = (BatchServerInfo) m_fx.m_schmgr.getBatchServers(1, 0).get(1);
		JobInfo job = m_fx.m_deployer.deployJob("JobZ", mainframe, m_fx.m_dir, m_fx.file("JobZ.sas", ""), m_fx.m_schmgr.getFolder("/Shared Data"));
		m_fx.flow("FlowZ", m_flow.getScheduler(), job);
		// The JCL file sits next to the job's program in the deployment directory and is named
		// after the job. The editor must show exactly this text.
		File jcl = new File(m_fx.m_dir.getPath(), "JobZ.jcl");
		Files.write(jcl.toPath(), "//JOBZ JOB".getBytes(StandardCharsets.UTF_8));
		CustomViewInterface jobs = m_fx.show((FlowNode) m_fx.rootNode().getChildAt(1));
		select(jobs, 0, 0);
		Answer editJcl = dialog ->
		{
			find(dialog, JTabbedPane.class).get(0).setSelectedComponent(find(dialog, SchedulingDetailsTab.class).get(0));
			press("Edit JCL...").to(dialog);
		};
		Answer typeJcl = dialog ->
		{
			JTextArea text = find(dialog, JTextArea.class).get(0);
			assertEquals("//JOBZ JOB", text.getText());
			text.setText("//JOBZ JOB CLASS=A");
			press("OK").to(dialog);
		};

		// The Answers run in order: open the JCL editor, change and OK it, then cancel Job
		// Properties.
		assertEquals(Collections.emptyList(), run(action(jobs::getContextMenuActions, PropertyAction.class), editJcl, typeJcl, press("Cancel")));
		// The JCL is written by the editor's OK even though Job Properties was cancelled.
		assertEquals("//JOBZ JOB CLASS=A", new String(Files.readAllBytes(jcl.toPath()), StandardCharsets.UTF_8));
	}
}
