// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.api;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The LSF flow manager on this machine: it keeps the flows submitted to it, one file "&lt;flow&gt;.flow" each
 * in the directory "lsf-flows" next to the metadata file (system property schmgr.metadata.file).
 * A flow file holds "Hold=true|false", then a "[Job]" line before each job definition, a
 * "[TimeEvent]" line before each time event definition and a "[FileEvent]" line before each file event definition.
 */
public class JFAdminManager
{
	/**
	 * @return the directory of the flow files.
	 */
	private static File getFlowDirectory()
	{
		String path = System.getProperty("schmgr.metadata.file", System.getProperty("user.home") + "/.schmgr/metadata.xml");
		return new File(new File(path).getAbsoluteFile().getParentFile(), "lsf-flows");
	}

	/**
	 * @return the file of a flow.
	 */
	private static File getFlowFile(String flowName)
	{
		return new File(getFlowDirectory(), flowName + ".flow");
	}

	/**
	 * @return the agent hosts of the cluster: this machine.
	 */
	public JFHost[] getAgentHosts() throws JFException, IOException
	{
		String host;
		try
		{
			host = InetAddress.getLocalHost().getHostName();
		}
		catch (IOException e)
		{
			host = "localhost";
		}
		return new JFHost[] { new JFHost(host, "UNKNOWN_AUTO_DETECT", true) };
	}

	/**
	 * @return the names of the queues of the cluster.
	 */
	public String[] getQueues() throws JFException, IOException
	{
		return new String[] { getDefaultQueue() };
	}

	/**
	 * @return the queue jobs go to when they name none.
	 */
	public String getDefaultQueue()
	{
		return "normal";
	}

	/**
	 * Keeps a flow, replacing a flow of the same name.
	 * @param flowName the name of the flow.
	 * @param jobs its jobs, at least one.
	 * @param events its time events.
	 * @param files its file events.
	 * @param hold true to keep it on hold (run only when started here).
	 */
	public void submitFlow(String flowName, JFJob[] jobs, JFTimeEvent[] events, JFFileEvent[] files, boolean hold) throws JFException, IOException
	{
		if (jobs == null || jobs.length == 0)
		{
			throw new JFException("The flow " + flowName + " has no jobs.");
		}
		StringBuilder text = new StringBuilder("Hold=" + hold + "\n");
		for (JFJob job : jobs)
		{
			text.append("[Job]\n").append(job.generateDefinition());
		}
		for (JFTimeEvent event : (events == null) ? new JFTimeEvent[0] : events)
		{
			text.append("[TimeEvent]\n").append(event.generateDefinition());
		}
		for (JFFileEvent file : (files == null) ? new JFFileEvent[0] : files)
		{
			text.append("[FileEvent]\n").append(file.generateDefinition());
		}
		getFlowDirectory().mkdirs();
		Files.write(getFlowFile(flowName).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * @param flowName the name of a flow.
	 * @return true if it was kept and is now removed, false if it was not there.
	 */
	public boolean removeFlow(String flowName) throws JFException, IOException
	{
		return Files.deleteIfExists(getFlowFile(flowName).toPath());
	}
}
