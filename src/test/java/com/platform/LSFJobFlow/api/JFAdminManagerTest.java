package com.platform.LSFJobFlow.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The LSF flow manager stand-in keeps submitted flows (next to the metadata file) and the job
 * definition text exchanges every attribute.
 */
public class JFAdminManagerTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * A definition generated and read back gives the same name and attributes; a bad line is refused.
	 */
	@Test(expected = JFException.class)
	public void definitionRoundTrip() throws Exception
	{
		JFJob job = new JFJob("Job 1");
		job.setAttribute("JobCmdLine", "sas -sysin \"c:\\a b.sas\"\nx=1");
		job.setAttribute("Dependency", "done(a) && exit(b, >= 2)");
		JFJob read = new JFJob("other");
		read.initFromDefinition(job.generateDefinition());
		assertEquals("Job 1", read.getName());
		assertEquals(job.getAttribute("JobCmdLine"), read.getAttribute("JobCmdLine"));
		assertEquals(job.getAttribute("Dependency"), read.getAttribute("Dependency"));
		read.initFromDefinition("Name=x\nno value line\n");
	}

	/**
	 * Submitted flows are listed and read back, replaced by name, and removed.
	 */
	@Test
	public void keepsListsAndRemovesFlows() throws Exception
	{
		System.setProperty("schmgr.metadata.file", new File(m_tmp.getRoot(), "metadata.xml").getPath());
		JFAdminManager admin = new JFAdminManager();
		JFJob job = new JFJob("Job1");
		job.setAttribute("Queue", admin.getDefaultQueue());
		JFTimeEvent event = new JFTimeEvent("daily", "", "6", "30", 0, 0, "");
		event.setAttribute("Description", "morning");
		admin.submitFlow("Flow1", new JFJob[] { new JFJob("Old") }, null, false);
		admin.submitFlow("Flow1", new JFJob[] { job }, new JFTimeEvent[] { event }, true);
		admin.submitFlow("Flow0", new JFJob[] { job }, null, false);

		JFAdminManager restarted = new JFAdminManager();
		assertArrayEquals(new String[] { "Flow0", "Flow1" }, restarted.getFlowNames());
		assertEquals("Job1", restarted.getFlowJobs("Flow1")[0].getName());
		assertEquals("normal", restarted.getFlowJobs("Flow1")[0].getAttribute("Queue"));
		assertEquals("morning", restarted.getFlowTimeEvents("Flow1")[0].getAttribute("Description"));
		assertEquals("30", restarted.getFlowTimeEvents("Flow1")[0].getMinute());
		assertTrue(restarted.isFlowOnHold("Flow1"));
		assertTrue(restarted.removeFlow("Flow1"));
		assertFalse(restarted.removeFlow("Flow1"));
		assertNull(restarted.getFlowJobs("Flow1"));
		assertArrayEquals(new String[] { "Flow0" }, restarted.getFlowNames());
	}
}
