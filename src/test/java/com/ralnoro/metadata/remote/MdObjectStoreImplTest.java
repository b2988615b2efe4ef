package com.ralnoro.metadata.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rules of the metadata replacement that the jobs rest on: what is stored is read back after a
 * restart, delete removes every association to the object, a new file holds SASApp.
 */
public class MdObjectStoreImplTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Objects, attributes, associations and folder members are read back from the file by a new store.
	 */
	@Test
	public void storeSurvivesRestart() throws Exception
	{
		File file = new File(m_tmp.getRoot(), "metadata.xml");
		MdObjectStoreImpl store = new MdObjectStoreImpl(file);
		Root job = store.createObject("JFJob", "Job1");
		job.setDesc("a job");
		job.setAttribute("CommandLine", "sas -sysin a.sas\nline2");
		Root server = store.getObjects("ServerComponent").get(0);
		job.addAssociation("BatchServer", server);
		Tree folder = store.getFolder("/Shared Data/Flows", true);
		folder.addMember(job);

		MdObjectStoreImpl restarted = new MdObjectStoreImpl(file);
		JFJob read = (JFJob)restarted.getObject(job.getFQID());
		assertEquals("Job1", read.getName());
		assertEquals("a job", read.getDesc());
		assertEquals("sas -sysin a.sas\nline2", read.getAttribute("CommandLine"));
		assertEquals(server.getId(), read.getAssociations("BatchServer").get(0).getId());
		assertEquals("/Shared Data/Flows", read.getTrees().get(0).getPath());
		assertEquals(read, restarted.getFolder("/Shared Data/Flows", false).getMembers().get(0));
	}

	/**
	 * Delete removes the object and every association to it; a deleted object is not found.
	 */
	@Test
	public void deleteRemovesAssociations() throws Exception
	{
		MdObjectStoreImpl store = new MdObjectStoreImpl(new File(m_tmp.getRoot(), "metadata.xml"));
		Tree folder = store.getFolder("/Shared Data", false);
		Root job = store.createObject("JFJob", "Job1");
		Root flow = store.createObject("JFJob", "Flow1");
		folder.addMember(job);
		flow.addAssociation("Jobs", job);
		job.delete();
		assertTrue(folder.getMembers().isEmpty());
		assertTrue(flow.getAssociations("Jobs").isEmpty());
		try
		{
			store.getObject(job.getId());
			fail("deleted object found");
		}
		catch (MdException e)
		{
			// expected
		}
	}

	/**
	 * A new file holds SASApp with its workspace server on this machine; an empty name is refused.
	 */
	@Test
	public void newFileHoldsSASApp() throws Exception
	{
		MdObjectStoreImpl store = new MdObjectStoreImpl(new File(m_tmp.getRoot(), "metadata.xml"));
		List<Root> contexts = store.getObjects("ServerContext");
		assertEquals(1, contexts.size());
		ServerContext app = (ServerContext)contexts.get(0);
		LogicalServer logical = (LogicalServer)app.getUsingComponents().get(0);
		ServerComponent ws = (ServerComponent)logical.getUsingComponents().get(0);
		assertEquals("workspace", ws.getClassIdentifier());
		assertEquals(store.getObjects("Machine").get(0), ws.getAssociatedMachine());
		assertTrue(store.getObjects("Directory").isEmpty());
		assertEquals("A0000001.A0000001", store.getRepository().getFQID());
		assertNull(store.getFolder("/Users", false));
		try
		{
			store.createObject("JFJob", "");
			fail("empty name accepted");
		}
		catch (MdException e)
		{
			// expected
		}
	}

	/**
	 * A folder change made on the list getTrees() hands out moves the flow on updateMetadataAll().
	 */
	@Test
	public void treesListMovesFlow() throws Exception
	{
		MdObjectStoreImpl store = new MdObjectStoreImpl(new File(m_tmp.getRoot(), "metadata.xml"));
		Tree from = store.getFolder("/Shared Data", false);
		Tree to = store.getFolder("/Shared Data/Flows", true);
		JFJob flow = (JFJob)store.createObject("JFJob", "Flow1");
		from.addMember(flow);
		List<Tree> trees = flow.getTrees();
		trees.clear();
		trees.add(to);
		flow.updateMetadataAll();
		assertTrue(from.getMembers().isEmpty());
		assertEquals(flow, to.getMembers().get(0));
		assertEquals(to, flow.getTrees().get(0));
	}
}
