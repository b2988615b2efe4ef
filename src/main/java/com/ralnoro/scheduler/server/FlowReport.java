package com.ralnoro.scheduler.server;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.oma.CommandUtilities;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.GeneralUtilities;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The report of a flow: one row for the flow, one per job, dependency, time event and file event,
 * each with the columns of COLUMNS. Written and read as XML (an element per row, named by its record
 * type, with an attribute per column that has a value), CSV (a header and the rows) or a SAS program
 * (a DATA step holding the rows as datalines).
 */
class FlowReport
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowReport.class);

	/**
	 * The order is the index of each field in a row. row() puts the record type at 0 and the flow
	 * at 1, and toXML relies on both positions. A CSV report is only read back when its header
	 * matches this list exactly, so reordering or renaming a column refuses reports written
	 * before.
	 */
	static final List COLUMNS = Arrays.asList(new String[] { "Record", "Flow", "Location", "SchedulingServer", "Job",
		"BatchServer", "Directory", "File", "CommandLine", "Predecessor", "Event", "Operator", "Value", "Recurrence",
		"User", "Hours", "Minutes", "Duration", "Occur", "TimeZone", "Description" });

	/**
	 * Makes the rows of the report of a flow.
	 *
	 * @param flow the flow
	 * @return the rows, each an array of the COLUMNS
	 */
	static List rows(FlowInfo flow)
	{
		List rows = new ArrayList();
		// The flow row must come first, because check() refuses rows whose first record is not
		// "Flow".
		String[] row = row("Flow", flow.getName());
		set(row, "Location", flow.getLocation());
		set(row, "SchedulingServer", (flow.getScheduler() == null) ? null : flow.getScheduler().getName());
		set(row, "Description", flow.getDescription());
		rows.add(row);
		for (Iterator i = flow.getJobs().iterator(); i.hasNext();)
		{
			JobInfo job = (JobInfo)i.next();
			row = row("Job", flow.getName());
			set(row, "Job", job.getName());
			set(row, "BatchServer", (job.getBatchServer() == null) ? null : job.getBatchServer().getName());
			set(row, "Directory", (job.getSourceDir() == null) ? null : job.getSourceDir().getPath());
			set(row, "File", job.getSourceFile());
			set(row, "CommandLine", job.getCommandLine());
			rows.add(row);
		}
		// Dependencies are written only after every job row, since toFlow looks up both the job
		// and its predecessor among the jobs already added.
		for (Iterator i = flow.getJobs().iterator(); i.hasNext();)
		{
			JobInfo job = (JobInfo)i.next();
			for (Iterator e = job.getJobEvents().iterator(); e.hasNext();)
			{
				JobEventInfo event = (JobEventInfo)e.next();
				row = row("Dependency", flow.getName());
				set(row, "Job", job.getName());
				set(row, "Predecessor", event.getJobInfo().getName());
				set(row, "Event", String.valueOf(event.getEventType()));
				set(row, "Operator", String.valueOf(event.getOperator()));
				set(row, "Value", String.valueOf(event.getValue()));
				set(row, "Description", event.getDescription());
				rows.add(row);
			}
		}
		for (Iterator i = flow.getTimeEvents().iterator(); i.hasNext();)
		{
			TimeEventInfo event = (TimeEventInfo)i.next();
			row = row("TimeEvent", flow.getName());
			set(row, "Recurrence", event.getRecurrence());
			set(row, "User", event.getUser());
			set(row, "Hours", event.getHours());
			set(row, "Minutes", event.getMinutes());
			set(row, "Duration", String.valueOf(event.getDuration()));
			set(row, "Occur", String.valueOf(event.getOccur()));
			set(row, "TimeZone", event.getTimezoneId());
			set(row, "Description", event.getDescription());
			rows.add(row);
		}
		for (Iterator i = flow.getFileEvents().iterator(); i.hasNext();)
		{
			FileEventInfo event = (FileEventInfo)i.next();
			row = row("FileEvent", flow.getName());
			set(row, "File", event.getFileName());
			set(row, "Event", String.valueOf(event.getCondition()));
			set(row, "Value", String.valueOf(event.getValue()));
			set(row, "Description", event.getDescription());
			rows.add(row);
		}
		return rows;
	}

	private static String[] row(String record, String flow)
	{
		String[] row = new String[COLUMNS.size()];
		// Empty rather than null, so that toCSV can quote every field and toXML can test the
		// length of every field.
		Arrays.fill(row, "");
		row[0] = record;
		row[1] = flow;
		return row;
	}

	private static void set(String[] row, String column, String value)
	{
		// A column name not in COLUMNS gives index -1, which throws
		// ArrayIndexOutOfBoundsException.
		row[COLUMNS.indexOf(column)] = (value == null) ? "" : value;
	}

	private static String get(String[] row, String column)
	{
		return row[COLUMNS.indexOf(column)];
	}

	private static int getInt(String[] row, String column) throws ReportException
	{
		try
		{
			// An empty field, such as a missing XML attribute, fails to parse and makes the file
			// count as not a report.
			return Integer.parseInt(get(row, column));
		}
		catch (NumberFormatException e)
		{
			throw new ReportException();
		}
	}

	/**
	 * Writes rows as CSV lines, every field quoted.
	 */
	static String toCSV(List rows)
	{
		StringBuffer text = new StringBuffer();
		for (Iterator i = rows.iterator(); i.hasNext();)
		{
			String[] row = (String[])i.next();
			for (int c = 0; c < row.length; c++)
				text.append((c > 0) ? "," : "").append('"').append(row[c].replace("\"", "\"\"")).append('"');
			text.append('\n');
		}
		return text.toString();
	}

	/**
	 * Reads CSV lines into rows; the last line may have no end of line.
	 */
	static List fromCSV(String text)
	{
		List rows = new ArrayList();
		List fields = new ArrayList();
		StringBuffer field = new StringBuffer();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (quoted)
			{
				// Inside quotes, a doubled quote gives one quote, and a comma or newline stays in
				// the field. Outside quotes, a carriage return is dropped.
				if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"')
					field.append(text.charAt(++i));
				else if (c == '"')
					quoted = false;
				else
					field.append(c);
			}
			else if (c == '"')
				quoted = true;
			else if (c == ',')
			{
				fields.add(field.toString());
				field.setLength(0);
			}
			else if (c == '\n')
			{
				fields.add(field.toString());
				field.setLength(0);
				rows.add(fields.toArray(new String[0]));
				fields.clear();
			}
			else if (c != '\r')
				field.append(c);
		}
		// Text that ends in a newline adds no empty last row.
		if (field.length() > 0 || !fields.isEmpty())
		{
			fields.add(field.toString());
			rows.add(fields.toArray(new String[0]));
		}
		return rows;
	}

	/**
	 * Writes rows as CSV with a header line of the columns.
	 */
	static String toCSVReport(List rows)
	{
		return toCSV(withHeader(rows));
	}

	private static List withHeader(List rows)
	{
		List all = new ArrayList();
		all.add(COLUMNS.toArray(new String[0]));
		all.addAll(rows);
		return all;
	}

	/**
	 * Reads a CSV report: its header line must be the columns.
	 */
	static List fromCSVReport(String text) throws SchedulerException
	{
		List rows = fromCSV(text);
		if (rows.isEmpty() || !Arrays.asList((String[])rows.get(0)).equals(COLUMNS))
			throw new ReportException();
		return check(rows.subList(1, rows.size()));
	}

	/**
	 * Writes rows as a SAS program: a DATA step reading them as datalines.
	 */
	static String toSAS(List rows)
	{
		// The datalines4 block ends only at a line of ";;;;", so fields may hold semicolons. dsd
		// reads the quoted, comma-separated fields written by toCSV.
		StringBuffer text = new StringBuffer("data flow_report;\n\tinfile datalines4 dsd truncover;\n\tlength");
		for (Iterator i = COLUMNS.iterator(); i.hasNext();)
			text.append(' ').append(i.next()).append(" $1024");
		text.append(";\n\tinput");
		for (Iterator i = COLUMNS.iterator(); i.hasNext();)
			text.append(' ').append(i.next()).append(" $");
		text.append(";\ndatalines4;\n").append(toCSV(rows)).append(";;;;\nrun;\n");
		return text.toString();
	}

	/**
	 * Reads the datalines of a SAS program made by toSAS.
	 */
	static List fromSAS(String text) throws SchedulerException
	{
		// Windows line ends are made plain so that both markers match.
		text = text.replace("\r\n", "\n");
		int start = text.indexOf("datalines4;\n");
		int end = text.indexOf("\n;;;;", start);
		if (start < 0 || end < 0)
			throw new ReportException();
		// The newline before ";;;;" is kept, so the last row ends like every other row.
		return check(fromCSV(text.substring(start + "datalines4;\n".length(), end + 1)));
	}

	/**
	 * Writes rows as an XML document.
	 */
	static String toXML(List rows) throws SchedulerException
	{
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("FlowReport");
			doc.appendChild(root);
			for (Iterator i = rows.iterator(); i.hasNext();)
			{
				String[] row = (String[])i.next();
				// The record type becomes the element name; a type that is not a valid XML name
				// throws, and the exception is rethrown.
				Element e = doc.createElement(row[0]);
				for (int c = 1; c < row.length; c++)
				{
					// Empty fields are left out; getAttribute gives "" for them when the document
					// is read back.
					if (row[c].length() > 0)
						e.setAttribute((String)COLUMNS.get(c), row[c]);
				}
				root.appendChild(e);
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		}
		catch (Exception e)
		{
			throw ServerUtilities.schedulerException(e);
		}
	}

	/**
	 * Reads the rows of an XML document made by toXML.
	 */
	static List fromXML(String text) throws SchedulerException
	{
		Element root;
		try
		{
			root = GeneralUtilities.parseXML(text).getDocumentElement();
		}
		catch (SchedulerException e)
		{
			throw new ReportException();
		}
		if (!root.getTagName().equals("FlowReport"))
			throw new ReportException();
		List rows = new ArrayList();
		NodeList nodes = root.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			// Skips the whitespace text that the indented output puts between elements.
			if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element e = (Element)nodes.item(i);
			String[] row = row(e.getTagName(), "");
			for (int c = 1; c < row.length; c++)
				row[c] = e.getAttribute((String)COLUMNS.get(c));
			rows.add(row);
		}
		return check(rows);
	}

	/**
	 * Refuses rows that do not have the columns, or whose first row is not a flow.
	 */
	private static List check(List rows) throws SchedulerException
	{
		for (Iterator i = rows.iterator(); i.hasNext();)
		{
			// A CSV line can have too few or too many fields. An XML row always has the full
			// count.
			if (((String[])i.next()).length != COLUMNS.size())
				throw new ReportException();
		}
		if (rows.isEmpty() || !((String[])rows.get(0))[0].equals("Flow"))
			throw new ReportException();
		return rows;
	}

	/**
	 * Makes a new flow from the rows of a report: its jobs are found by name among the deployed jobs
	 * and flows, its scheduling server by name.
	 *
	 * @param rows the rows
	 * @param name the name of the new flow
	 * @param util the server utilities
	 * @param maxPredecessors the most dependencies a job may have
	 * @return the flow, not yet in metadata
	 * @throws SchedulerException with the message for the user when the report does not fit
	 */
	static FlowInfo toFlow(List rows, String name, ServerUtilities util, int maxPredecessors) throws SchedulerException, RemoteException
	{
		FlowInfo flow = new FlowInfo();
		flow.setName(name);
		List all = util.readJobsAndFlows();
		for (Iterator i = rows.iterator(); i.hasNext();)
		{
			String[] row = (String[])i.next();
			String record = row[0];
			if (record.equals("Flow"))
			{
				flow.setDescription(get(row, "Description"));
				// The location is only taken when that folder exists; otherwise the flow gets
				// none.
				if (util.getFolder(get(row, "Location")) != null)
					flow.setLocation(get(row, "Location"));
				for (Iterator s = util.getSchedulingServers(100).iterator(); s.hasNext();)
				{
					SchedulerServerInfo server = (SchedulerServerInfo)s.next();
					// The last server with a matching name wins. When none matches, the flow has
					// no scheduler.
					if (server.getName().equals(get(row, "SchedulingServer")))
						flow.setScheduler(server);
				}
			}
			else if (record.equals("Job"))
			{
				JobInfo job = find(all, get(row, "Job"));
				if (job == null)
					throw new SchedulerException(m_bundle.messageString("FlowReport.NoJob.fmt", get(row, "Job")));
				String command = get(row, "CommandLine");
				// The command line is only set, as not derived, when it differs both from the
				// job's own and from the one made for the flow named in the report.
				if (command.length() > 0 && !command.equals(job.getCommandLine()) && !command.equals(CommandUtilities.genCommandLine(job, get(row, "Flow"))))
					job.setCommandLine(command, false);
				flow.getJobs().add(job);
			}
			else if (record.equals("Dependency"))
			{
				JobInfo job = find(flow.getJobs(), get(row, "Job"));
				JobInfo predecessor = find(flow.getJobs(), get(row, "Predecessor"));
				if (job == null || predecessor == null)
					throw new SchedulerException(m_bundle.messageString("FlowReport.NoJob.fmt", get(row, (job == null) ? "Job" : "Predecessor")));
				// Counts the events already on the job, so a job ends with at most maxPredecessors
				// dependencies.
				if (job.getJobEvents().size() >= maxPredecessors)
					throw new SchedulerException(m_bundle.messageString("FlowReport.TooManyPredecessors.fmt", job.getName(), String.valueOf(maxPredecessors)));
				JobEventInfo event = new JobEventInfo(predecessor, getInt(row, "Event"));
				event.setOperator(getInt(row, "Operator"));
				event.setValue(getInt(row, "Value"));
				event.setDescription(get(row, "Description"));
				job.getJobEvents().add(event);
			}
			else if (record.equals("TimeEvent"))
			{
				TimeEventInfo event = new TimeEventInfo();
				// Uses the scheduler set by the Flow row, which check() has ensured comes first.
				event.setScheduler(flow.getScheduler());
				event.setRecurrence(get(row, "Recurrence"));
				event.setUser(get(row, "User"));
				event.setHours(get(row, "Hours"));
				event.setMinutes(get(row, "Minutes"));
				event.setDuration(getInt(row, "Duration"));
				event.setOccur(getInt(row, "Occur"));
				event.setTimezoneId(get(row, "TimeZone").length() == 0 ? null : get(row, "TimeZone"));
				event.setDescription(get(row, "Description"));
				flow.getTimeEvents().add(event);
			}
			else if (record.equals("FileEvent"))
			{
				FileEventInfo event = new FileEventInfo();
				event.setFileName(get(row, "File"));
				event.setCondition(getInt(row, "Event"));
				event.setValue(getInt(row, "Value"));
				event.setDescription(get(row, "Description"));
				flow.getFileEvents().add(event);
			}
		}
		// Rows of any other record type are ignored.
		return flow;
	}

	private static JobInfo find(List jobs, String name)
	{
		for (Iterator i = jobs.iterator(); i.hasNext();)
		{
			JobInfo job = (JobInfo)i.next();
			// When names repeat, the first job with the name is taken.
			if (job.getName().equals(name))
				return job;
		}
		return null;
	}

	/**
	 * Thrown when a file is not a flow report.
	 */
	static class ReportException extends SchedulerException
	{
		private static final long serialVersionUID = 1L;

		ReportException()
		{
			super(m_bundle.getString("FlowReport.BadReport.txt"));
		}
	}
}
