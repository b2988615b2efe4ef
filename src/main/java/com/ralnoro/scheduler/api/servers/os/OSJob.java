package com.ralnoro.scheduler.api.servers.os;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.servers.SchedulerIMPL;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;

import java.io.File;
import java.util.List;

/**
 * A job of the operating system scheduling server: its part of the flow's shell script.
 */
public class OSJob
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(OSJob.class);

	private JobInfo m_job = null;
	private int m_index = 0;

	/**
	 * Creates the job.
	 *
	 * @param job the job of the flow
	 * @param index the number of the job in the script
	 */
	public OSJob(JobInfo job, int index)
	{
		m_job = job;
		m_index = index;
	}

	public JobInfo getJobInfo()
	{
		return m_job;
	}

	/**
	 * Generates the script lines that run the job when its predecessors ended as its job events ask, and
	 * record when it started, when it ended and its exit code.
	 *
	 * @param jobs the jobs of the flow, in script order
	 * @param dir the flow definition directory (subflows run their own script there)
	 * @return the script lines
	 */
	public String genScript(List<OSJob> jobs, File dir)
	{
		String name = m_job.getName();
		String command = m_job.getCommandLine();
		if (m_job.isSubflow())
			command = "sh " + quote(new File(dir, name.replace(' ', SchedulerIMPL.SUBCHAR) + OSScheduler.SCRIPT).getPath());

		StringBuffer condition = new StringBuffer();
		List events = m_job.getJobEvents();
		for (int i = 0; i < events.size(); i++)
		{
			JobEventInfo event = (JobEventInfo)events.get(i);
			OSJob pred = find(jobs, event.getJobInfo());
			if (pred == null)
				continue;
			if (condition.length() > 0)
				condition.append(" && ");
			condition.append(pred.genCondition(event));
		}

		StringBuffer s = new StringBuffer();
		s.append("# Job ").append(m_index).append(": ").append(name).append('\n');
		String indent = "";
		if (condition.length() > 0)
		{
			s.append("if ").append(condition).append("\nthen\n");
			indent = "\t";
		}
		s.append(indent).append("echo ").append(quote(m_bundle.messageString("OSJob.Starts.fmt", name))).append(" \"$(date)\"\n");
		s.append(indent).append("S").append(m_index).append("=$(date +%s)\n");
		s.append(indent).append(command).append('\n');
		s.append(indent).append("R").append(m_index).append("=$?\n");
		s.append(indent).append("E").append(m_index).append("=$(date +%s)\n");
		s.append(indent).append("echo ").append(quote(m_bundle.messageString("OSJob.Ends.fmt", name))).append(" \"$R").append(m_index).append("\"\n");
		if (condition.length() > 0)
		{
			s.append("else\n");
			s.append("\techo ").append(quote(m_bundle.messageString("OSJob.NotRun.fmt", name))).append('\n');
			s.append("fi\n");
		}
		return s.toString();
	}

	/**
	 * Generates the shell condition that a job event on this job asks.
	 *
	 * @param event the job event
	 * @return the condition
	 */
	private String genCondition(JobEventInfo event)
	{
		String rc = "\"$R" + m_index + "\"";
		String ended = "[ -n " + rc + " ]";
		switch (event.getEventType())
		{
			case 1:
				return "[ " + rc + " = 0 ]";
			case 3:
				return ended + " && [ " + rc + " " + genOperator(event.getOperator()) + " " + event.getValue() + " ]";
			case 4:
				return "[ -n \"$S" + m_index + "\" ] && waitfor $((S" + m_index + " + 60 * " + event.getValue() + "))";
			case 5:
				return ended + " && waitfor $((E" + m_index + " + 60 * " + event.getValue() + "))";
			case 6:
				return ended + " && [ " + rc + " != 0 ]";
			case 7:
				return "[ -n \"$S" + m_index + "\" ]";
			default:
				return ended;
		}
	}

	/**
	 * Turns a job event operator into the test operator of the shell.
	 *
	 * @param operator the operator, 21 to 26
	 * @return the test operator
	 */
	private static String genOperator(int operator)
	{
		switch (operator)
		{
			case 22:
				return "-ne";
			case 23:
				return "-gt";
			case 24:
				return "-ge";
			case 25:
				return "-lt";
			case 26:
				return "-le";
			default:
				return "-eq";
		}
	}

	/**
	 * Finds the job of the flow a job event names, by id, else by name.
	 *
	 * @param jobs the jobs of the flow
	 * @param job the job a job event names
	 * @return the job, or null if it is not in the flow
	 */
	private static OSJob find(List<OSJob> jobs, JobInfo job)
	{
		for (OSJob j : jobs)
		{
			if (same(j.getJobInfo(), job))
				return j;
		}
		return null;
	}

	/**
	 * Tells whether two jobs are the same job: the same id, else the same name.
	 *
	 * @param a a job
	 * @param b another job
	 * @return true if they are the same job
	 */
	static boolean same(JobInfo a, JobInfo b)
	{
		return a == b || (b.getId() != null ? b.getId().equals(a.getId()) : b.getName().equals(a.getName()));
	}

	/**
	 * Quotes a text for the shell.
	 *
	 * @param text the text
	 * @return the quoted text
	 */
	static String quote(String text)
	{
		return "'" + text.replace("'", "'\\''") + "'";
	}
}
