package com.ralnoro.scheduler.api.servers.os;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.servers.SchedulerIMPL;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The operating system scheduling server: a flow is a shell script in the flow definition directory
 * that runs its jobs in dependency order, and a crontab-like trigger file when time events start it.
 */
public class OSScheduler extends SchedulerIMPL
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(OSScheduler.class);

	/** File suffix of a flow's script. */
	public static final String SCRIPT = ".sh";
	/** File suffix of a flow's trigger file. */
	public static final String TRIGGER = ".cron";

	private static final String[] DAYS = {"Sundays", "Mondays", "Tuesdays", "Wednesdays", "Thursdays", "Fridays", "Saturdays"};

	/**
	 * Creates the scheduling server.
	 *
	 * @param info the scheduling server as registered in metadata
	 */
	public OSScheduler(SchedulerServerInfo info)
	{
		super(info);
	}

	/**
	 * Gets the flow definition directory: the user's option, or .schmgr/flows in the user's home.
	 *
	 * @return the directory
	 */
	public File getFlowDirectory()
	{
		// An empty option means the default directory.
		if (m_flowDefDir.length() == 0)
			return new File(System.getProperty("user.home"), ".schmgr" + File.separator + "flows");
		return new File(m_flowDefDir);
	}

	public void submitFlow(FlowInfo flow, int trigger) throws SchedulerException
	{
		String name = genFlowName(flow);
		// The order is computed before any file is written, so a dependency cycle leaves the
		// existing files untouched.
		List<OSJob> jobs = order(flow);
		List<TimeEventInfo> events = trigger == TRIGGER_TIMEEVENT ? getTimeEvents(flow) : null;

		File dir = getFlowDirectory();
		File script = new File(dir, name + SCRIPT);
		File cron = new File(dir, name + TRIGGER);
		try
		{
			dir.mkdirs();
			write(script, genScript(flow, name, jobs, dir));
			// The old trigger file is always removed, so only a time-event submit leaves one.
			// Run-now and manual submits keep only the script.
			cron.delete();
			if (trigger == TRIGGER_TIMEEVENT)
				write(cron, genTrigger(events, script));
			else if (trigger == TRIGGER_RUNNOW)
				new ProcessBuilder("sh", script.getPath()).directory(dir).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		}
		catch (IOException e)
		{
			throw new SchedulerException(m_bundle.messageString("OSScheduler.WriteFailed.fmt", flow.getName(), e.getMessage()));
		}
	}

	public boolean removeFlow(String flowName) throws SchedulerException
	{
		// The trigger file is removed first. The result reports only whether the script was
		// deleted.
		new File(getFlowDirectory(), flowName + TRIGGER).delete();
		return new File(getFlowDirectory(), flowName + SCRIPT).delete();
	}

	public String runNowName(String flowName)
	{
		// The run-now copy has the flow's own name, so it writes over the flow's script.
		return flowName;
	}

	public int getMaxJobPriority()
	{
		return 0;
	}

	/**
	 * Puts the jobs of a flow in dependency order: each job after the jobs its job events name.
	 *
	 * @param flow the flow
	 * @return the jobs in script order
	 * @throws SchedulerException if the flow has no jobs or its dependencies form a cycle
	 */
	private static List<OSJob> order(FlowInfo flow) throws SchedulerException
	{
		List<JobInfo> left = new ArrayList<JobInfo>(getJobs(flow));
		List<OSJob> ordered = new ArrayList<OSJob>();
		// Each pass places the first job, in flow order, that waits for no unplaced job. A pass
		// that finds none means a cycle. For example, if A waits on B and B waits on nothing, B
		// becomes 1 and A becomes 2. A predecessor outside the flow never blocks, since only
		// unplaced jobs are checked.
		while (!left.isEmpty())
		{
			JobInfo next = null;
			for (int i = 0; next == null && i < left.size(); i++)
			{
				if (isReady(left.get(i), left))
					next = left.get(i);
			}
			if (next == null)
				throw new SchedulerException(m_bundle.messageString("OSScheduler.Cycle.fmt", flow.getName()));
			left.remove(next);
			ordered.add(new OSJob(next, ordered.size() + 1));
		}
		return ordered;
	}

	/**
	 * Tells whether none of the jobs a job waits for is still to be placed.
	 *
	 * @param job the job
	 * @param left the jobs still to be placed
	 * @return true if the job can be placed
	 */
	private static boolean isReady(JobInfo job, List<JobInfo> left)
	{
		List events = job.getJobEvents();
		for (int i = 0; i < events.size(); i++)
		{
			JobInfo pred = ((JobEventInfo)events.get(i)).getJobInfo();
			for (JobInfo other : left)
			{
				if (OSJob.same(other, pred))
					return false;
			}
		}
		return true;
	}

	/**
	 * Generates the script of a flow: its run logged in the history directory, the history bounded,
	 * the flow's file events checked, then its jobs.
	 *
	 * @param flow the flow
	 * @param name the name of the flow on this server
	 * @param jobs the jobs in script order
	 * @param dir the flow definition directory
	 * @return the script
	 */
	private String genScript(FlowInfo flow, String name, List<OSJob> jobs, File dir)
	{
		String hist = OSJob.quote(new File(dir, "history").getPath());
		String qname = OSJob.quote(name);
		StringBuffer s = new StringBuffer("#!/bin/sh\n");
		s.append("# Flow ").append(flow.getName()).append('\n');
		s.append("HIST=").append(hist).append('\n');
		s.append("mkdir -p \"$HIST\"\n");
		// From here on, all output goes to a timestamped log. The pruning below runs after that
		// log is created, so the current run counts among the logs kept.
		s.append("exec >>\"$HIST\"/").append(qname).append(".$(date +%Y%m%d%H%M%S).log 2>&1\n");
		// ls -1t lists the newest first, and tail -n +N+1 drops the first N. With a per-flow limit
		// of 5, the sixth newest log and all older ones are removed. The next line applies the
		// overall limit across the logs of all flows.
		s.append("ls -1t \"$HIST\"/").append(qname).append(".*.log 2>/dev/null | tail -n +").append(m_maxHistoryPerFlow + 1).append(" | while read f; do rm -f \"$f\"; done\n");
		s.append("ls -1t \"$HIST\"/*.log 2>/dev/null | tail -n +").append(m_maxHistory + 1).append(" | while read f; do rm -f \"$f\"; done\n");
		// Sleeps until the given epoch second. It returns 0 even when that time has passed, where
		// the test alone would fail.
		s.append("waitfor() { n=$(($1 - $(date +%s))); [ \"$n\" -gt 0 ] && sleep \"$n\"; return 0; }\n");
		List files = flow.getFileEvents();
		for (int i = 0; i < files.size(); i++)
		{
			FileEventInfo event = (FileEventInfo)files.get(i);
			// A file event that does not hold ends the run with status 0 before any job starts.
			s.append("{ ").append(genCondition(event)).append("; } || { echo ");
			s.append(OSJob.quote(m_bundle.messageString("OSScheduler.FileEvent.fmt", event.getFileName()))).append("; exit 0; }\n");
		}
		for (OSJob job : jobs)
			s.append(job.genScript(jobs, dir));
		return s.toString();
	}

	/**
	 * Generates the shell condition of a file event: the file exists, does not exist, is larger than
	 * its value in bytes, or is older than its value in minutes.
	 *
	 * @param event the file event
	 * @return the condition
	 */
	private static String genCondition(FileEventInfo event)
	{
		String file = OSJob.quote(event.getFileName());
		switch (event.getCondition())
		{
			case 1:
				return "[ ! -e " + file + " ]";
			case 2:
				// The file's size in bytes must exceed the value.
				return "[ -e " + file + " ] && [ \"$(wc -c <" + file + ")\" -gt " + event.getValue() + " ]";
			case 3:
				// The value is in minutes and is compared in seconds: 10 gives 600, checked
				// against the file's modification time.
				return "[ -e " + file + " ] && [ $(($(date +%s) - $(stat -c %Y " + file + "))) -gt " + event.getValue() * 60 + " ]";
			default:
				return "[ -e " + file + " ]";
		}
	}

	/**
	 * Generates the trigger file of a flow: a crontab line per time event.
	 *
	 * @param events the time events
	 * @param script the flow's script
	 * @return the trigger file text
	 */
	private static String genTrigger(List<TimeEventInfo> events, File script)
	{
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < events.size(); i++)
		{
			TimeEventInfo event = events.get(i);
			// CRON_TZ holds for every following line. Once a zone is set, an event without a zone
			// resets it to the JVM default zone instead of inheriting the previous event's zone.
			if (event.getTimezoneId() != null && event.getTimezoneId().length() > 0)
				s.append("CRON_TZ=").append(event.getTimezoneId()).append('\n');
			else if (s.indexOf("CRON_TZ=") >= 0)
				s.append("CRON_TZ=").append(TimeZone.getDefault().getID()).append('\n');
			// The crontab fields are minute and hour, then day, month and weekday.
			s.append(orZero(event.getMinutes())).append(' ').append(orZero(event.getHours())).append(' ');
			s.append(genDays(event)).append(" sh ").append(OSJob.quote(script.getPath())).append('\n');
		}
		return s.toString();
	}

	/**
	 * Turns a recurrence into the day, month and weekday fields of a crontab line.
	 *
	 * @param event the time event; its recurrence is the calendar: once (the next time the hour and minute
	 * come), daily, weekdays, weekends or Mondays to Sundays (each may end with @sys), or the three fields
	 * @return the three fields; for once, followed by the test of the year, so that the line runs in that year only
	 */
	private static String genDays(TimeEventInfo event)
	{
		String cal = event.getRecurrence() == null ? "daily" : event.getRecurrence().replace("@sys", "");
		// Once takes the next time the hour and minute come, in the JVM's zone. At 10:00 on day 14
		// of month 3, an 08:00 event gives "15 3 *". The year test is needed because cron has no
		// year field. The Java "\\%" writes \%, since cron reads a bare % in the command as a
		// newline.
		if (cal.equals("once"))
		{
			Calendar now = Calendar.getInstance();
			Calendar at = (Calendar)now.clone();
			at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(orZero(event.getHours())));
			at.set(Calendar.MINUTE, Integer.parseInt(orZero(event.getMinutes())));
			if (at.before(now))
				at.add(Calendar.DAY_OF_MONTH, 1);
			return at.get(Calendar.DAY_OF_MONTH) + " " + (at.get(Calendar.MONTH) + 1) + " * [ \"$(date +\\%Y)\" = " + at.get(Calendar.YEAR) + " ] &&";
		}
		if (cal.equals("daily"))
			return "* * *";
		if (cal.equals("weekdays"))
			return "* * 1-5";
		if (cal.equals("weekends"))
			return "* * 0,6";
		// Sundays maps to 0, as cron counts weekdays.
		int day = Arrays.asList(DAYS).indexOf(cal);
		if (day >= 0)
			return "* * " + day;
		// Any other recurrence is used as the three fields unchanged.
		return cal;
	}

	private static String orZero(String value)
	{
		return value == null || value.length() == 0 ? "0" : value;
	}

	private static void write(File file, String text) throws IOException
	{
		FileWriter out = new FileWriter(file);
		try
		{
			out.write(text);
		}
		finally
		{
			out.close();
		}
	}
}
