package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.server.ServerUtilities;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A flow deployed in metadata: a JFJob of JobType "flow" in one folder, with the association
 * SchedulingServer, the association Jobs to the JFJob of each job and subflow, and attributes:
 * Jobs (records id,name in order), Job.&lt;id&gt;.Events (records predecessor id,type,operator,value,description),
 * Job.&lt;id&gt;.CommandLine (when not derived), .Properties, .Resources, .UserId, TimeEvents, FileEvents,
 * Trigger, TriggerTimeEvent, Submitted (written by setFlowSubmitted only), and the flow's settings.
 */
public class DeployedFlow
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(DeployedFlow.class);

	private JFJob m_metadataObject = null;
	private ServerUtilities m_serverUtil = null;

	/**
	 * Wraps the metadata object of a flow.
	 *
	 * @param jfjob the metadata object
	 * @param serverUtil the server utilities that reach its scheduling server
	 */
	public DeployedFlow(JFJob jfjob, ServerUtilities serverUtil)
	{
		m_metadataObject = jfjob;
		m_serverUtil = serverUtil;
	}

	public JFJob getMetadataObject()
	{
		return m_metadataObject;
	}

	/**
	 * Records in metadata whether the flow is scheduled.
	 *
	 * @param submitted true when the flow is scheduled
	 */
	public void setFlowSubmitted(boolean submitted)
	{
		try
		{
			// A null value removes the attribute, so a flow set to false reads like one never
			// submitted: getInfo counts only "true" as submitted.
			m_metadataObject.setAttribute("Submitted", submitted ? "true" : null);
		}
		catch (RemoteException e)
		{
			// This method declares no checked exception, so a metadata failure surfaces unchecked.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Tells whether errors were found when the flow was read: jobs deleted from metadata.
	 *
	 * @return true if there are errors
	 */
	public boolean hasErrors()
	{
		// Reads metadata again on every call. A metadata failure also counts as an error, because
		// its message becomes the text.
		return errorConditions().length() > 0;
	}

	/**
	 * Describes the errors found when the flow was read: each job deleted from metadata.
	 *
	 * @return the description of the errors
	 */
	public String errorConditions()
	{
		StringBuffer errors = new StringBuffer();
		try
		{
			// A job is missing when the id in its Jobs record matches the FQID of no Jobs
			// association. It is reported by the name stored in that record.
			List present = ids(m_metadataObject.getAssociations("Jobs"));
			for (Iterator i = MetaUtilities.decode(m_metadataObject.getAttribute("Jobs")).iterator(); i.hasNext();)
			{
				String[] record = (String[])i.next();
				if (!present.contains(record[0]))
					errors.append(m_bundle.messageString("DeployedFlow.JobMissing.fmt", record[1])).append('\n');
			}
		}
		catch (RemoteException e)
		{
			errors.append(e.getLocalizedMessage());
		}
		return errors.toString();
	}

	/**
	 * Gets the scheduling server of the flow.
	 *
	 * @return the scheduling server
	 * @throws SchedulerException if the flow has no scheduling server or it cannot be made
	 */
	public Scheduler getSchedulingServer() throws SchedulerException
	{
		try
		{
			// Only the first SchedulingServer association counts.
			Root server = MetaUtilities.getFirst(m_metadataObject, "SchedulingServer");
			if (server == null)
				throw new SchedulerException(m_bundle.messageString("DeployedFlow.NoScheduler.fmt", m_metadataObject.getName()));
			return m_serverUtil.getSchedulingServer(getSchedulerServerInfo((ServerComponent)server));
		}
		catch (RemoteException e)
		{
			SchedulerException se = new SchedulerException(e.getLocalizedMessage());
			se.initCause(e);
			throw se;
		}
	}

	/**
	 * Tells whether a flow name is valid: not empty and without the invalid characters.
	 *
	 * @param name the name
	 * @return true if the name is valid
	 */
	public static boolean isValidFlowName(String name)
	{
		return DeployedJob.isValidName(name);
	}

	/**
	 * Gets the characters a flow name may not hold.
	 *
	 * @return the characters
	 */
	public static String getInvalidChars()
	{
		return DeployedJob.getInvalidChars();
	}

	/**
	 * Reads a scheduling server from its metadata object.
	 *
	 * @param server the metadata object
	 * @return the scheduling server
	 * @throws RemoteException if the metadata server fails
	 */
	public static SchedulerServerInfo getSchedulerServerInfo(ServerComponent server) throws RemoteException
	{
		SchedulerServerInfo info = new SchedulerServerInfo(server.getName(), server.getClassIdentifier());
		info.setId(server.getFQID());
		return info;
	}

	/**
	 * Reads the flow from its metadata object; jobs deleted from metadata are kept by the name
	 * they had, and make the flow answer hasErrors().
	 *
	 * @return the flow
	 * @throws RemoteException if the metadata server fails
	 * @throws SchedulerException if a job cannot be read
	 */
	public FlowInfo getInfo() throws RemoteException, SchedulerException
	{
		JFJob jf = m_metadataObject;
		FlowInfo flow = new FlowInfo();
		flow.setId(jf.getFQID());
		flow.setName(jf.getName());
		flow.setDescription(jf.getDesc());
		Tree folder = (Tree)MetaUtilities.getFirst(jf, "Trees");
		if (folder != null)
			flow.setLocation(folder.getPath());
		Root server = MetaUtilities.getFirst(jf, "SchedulingServer");
		if (server != null)
			flow.setScheduler(getSchedulerServerInfo((ServerComponent)server));
		flow.setOwner(jf.getAttribute("Owner"));
		flow.setDates(MetaUtilities.getDate(jf, "DateCreated"), MetaUtilities.getDate(jf, "DateModified"));
		flow.setFlowSubmitted("true".equals(jf.getAttribute("Submitted")));
		flow.setExclusive("true".equals(jf.getAttribute("Exclusive")));
		// Absent attributes take these defaults: levels 0, job priority 2, job notification level
		// -1, trigger run now.
		flow.setCompletionLevel(getInt(jf, "CompletionLevel", 0));
		flow.setEmailNotificationLevel(getInt(jf, "EmailNotificationLevel", 0));
		flow.setEmailAddress(jf.getAttribute("EmailAddress"));
		flow.setDefaultQueue(jf.getAttribute("DefaultQueue"));
		flow.setPFD(jf.getAttribute("PFD"));
		flow.setJobDefaultPriority(getInt(jf, "JobDefaultPriority", 2));
		flow.setJobDefaultEnvironmentVariables(jf.getAttribute("JobDefaultEnvironmentVariables"));
		flow.setJobDefaultEmailNotification("true".equals(jf.getAttribute("JobDefaultEmailNotification")),
		                                    getInt(jf, "JobDefaultEmailNotificationLevel", -1),
		                                    jf.getAttribute("JobDefaultEmailAddress"));
		// Only the first TriggerTimeEvent record is used. No record gives a trigger without a time
		// event.
		List times = MetaUtilities.decode(jf.getAttribute("TriggerTimeEvent"));
		flow.setTrigger(getInt(jf, "Trigger", Scheduler.TRIGGER_RUNNOW), times.isEmpty() ? null : toTimeEvent((String[])times.get(0), flow.getScheduler()));

		// The associations are indexed by FQID, but the Jobs attribute, not the associations,
		// fixes the order of the jobs.
		Map present = new HashMap();
		for (Iterator i = jf.getAssociations("Jobs").iterator(); i.hasNext();)
		{
			Root job = (Root)i.next();
			present.put(job.getFQID(), job);
		}
		for (Iterator i = MetaUtilities.decode(jf.getAttribute("Jobs")).iterator(); i.hasNext();)
		{
			String[] record = (String[])i.next();
			String prefix = "Job." + record[0] + ".";
			Root jobObject = (Root)present.get(record[0]);
			JobInfo job;
			// A job deleted from metadata keeps only the id and name from its record, and marks
			// the flow as in error.
			if (jobObject == null)
			{
				job = new JobInfo();
				job.setId(record[0]);
				job.setName(record[1]);
				flow.setErrors(true);
			}
			else
				job = DeployedJob.getInfo((JFJob)jobObject, null, flow.getName(), flow.getScheduler(), jf.getAttribute(prefix + "UserId"), null);
			// write stores CommandLine only for a job whose command line is not derived, so when
			// present it overrides the one read from the job.
			String command = jf.getAttribute(prefix + "CommandLine");
			if (command != null)
				job.setCommandLine(command, false);
			job.setSchedulerProperties(jf.getAttribute(prefix + "Properties"));
			job.setSchedulerResources(jf.getAttribute(prefix + "Resources"));
			flow.getJobs().add(job);
		}
		// Events are read only after every job is in the flow, so a predecessor placed later in
		// the order still resolves. An event whose predecessor is not in the flow is dropped.
		for (Iterator i = flow.getJobs().iterator(); i.hasNext();)
		{
			JobInfo job = (JobInfo)i.next();
			for (Iterator e = MetaUtilities.decode(jf.getAttribute("Job." + job.getId() + ".Events")).iterator(); e.hasNext();)
			{
				String[] record = (String[])e.next();
				JobInfo predecessor = flow.getJob(record[0]);
				if (predecessor == null)
					continue;
				// The fields follow the record write makes: predecessor id, type, operator, value,
				// description. A non-numeric field throws NumberFormatException.
				JobEventInfo event = new JobEventInfo(predecessor, Integer.parseInt(record[1]));
				event.setOperator(Integer.parseInt(record[2]));
				event.setValue(Integer.parseInt(record[3]));
				event.setDescription(record[4]);
				job.getJobEvents().add(event);
			}
		}
		for (Iterator i = MetaUtilities.decode(jf.getAttribute("TimeEvents")).iterator(); i.hasNext();)
			flow.getTimeEvents().add(toTimeEvent((String[])i.next(), flow.getScheduler()));
		// Records hold file name, condition, value and description, in the order write stores
		// them.
		for (Iterator i = MetaUtilities.decode(jf.getAttribute("FileEvents")).iterator(); i.hasNext();)
		{
			String[] record = (String[])i.next();
			FileEventInfo event = new FileEventInfo();
			event.setFileName(record[0]);
			event.setCondition(Integer.parseInt(record[1]));
			event.setValue(Integer.parseInt(record[2]));
			event.setDescription(record[3]);
			flow.getFileEvents().add(event);
		}
		return flow;
	}

	/**
	 * Writes a flow to the metadata object: its name, description, folder, scheduling server,
	 * jobs, events and settings; tells the listeners.
	 *
	 * @param flow the flow
	 * @throws RemoteException if the metadata server fails
	 * @throws MdException if an object the flow refers to is not in metadata
	 */
	public void write(FlowInfo flow) throws RemoteException, MdException
	{
		JFJob jf = m_metadataObject;
		MdObjectStore store = jf.getObjectStore();
		jf.setName(flow.getName());
		jf.setDesc(flow.getDescription());
		jf.setAttribute(DeployedJob.JOBTYPE, "flow");
		Tree folder = (Tree)MetaUtilities.getFirst(jf, "Trees");
		// A null location leaves the folder as it is. The flow moves only when the location
		// differs from its current folder, and the target folder is created if needed.
		if (flow.getLocation() != null && (folder == null || !folder.getPath().equals(flow.getLocation())))
		{
			if (folder != null)
				folder.removeMember(jf);
			store.getFolder(flow.getLocation(), true).addMember(jf);
		}
		SchedulerServerInfo scheduler = flow.getScheduler();
		// A null scheduler clears the association.
		MetaUtilities.setFirst(jf, "SchedulingServer", (scheduler == null) ? null : store.getObject(scheduler.getId()));
		jf.setAttribute("Exclusive", flow.hasExclusive() ? "true" : null);
		jf.setAttribute("CompletionLevel", String.valueOf(flow.getCompletionLevel()));
		jf.setAttribute("EmailNotificationLevel", String.valueOf(flow.getEmailNotificationLevel()));
		jf.setAttribute("EmailAddress", flow.getEmailAddress());
		jf.setAttribute("DefaultQueue", flow.getDefaultQueue());
		jf.setAttribute("PFD", flow.getPFD());
		jf.setAttribute("JobDefaultPriority", String.valueOf(flow.getJobDefaultPriority()));
		jf.setAttribute("JobDefaultEnvironmentVariables", flow.getJobDefaultEnvironmentVariables());
		jf.setAttribute("JobDefaultEmailNotification", flow.isJobDefaultEmailNotification() ? "true" : null);
		jf.setAttribute("JobDefaultEmailNotificationLevel", String.valueOf(flow.jobDefaultEmailNotificationLevel()));
		jf.setAttribute("JobDefaultEmailAddress", flow.jobDefaultEmailAddress());
		jf.setAttribute("Trigger", String.valueOf(flow.getTriggerType()));
		List trigger = new ArrayList();
		if (flow.getTriggerTimeEvent() != null)
			trigger.add(toRecord(flow.getTriggerTimeEvent()));
		jf.setAttribute("TriggerTimeEvent", MetaUtilities.encode(trigger));

		// The per-job attributes of the jobs listed before this write are cleared while the old
		// Jobs attribute is still in place. Jobs dropped from the flow therefore leave no
		// Job.<id>. attributes behind.
		for (Iterator i = MetaUtilities.decode(jf.getAttribute("Jobs")).iterator(); i.hasNext();)
		{
			String prefix = "Job." + ((String[])i.next())[0] + ".";
			jf.setAttribute(prefix + "Events", null);
			jf.setAttribute(prefix + "CommandLine", null);
			jf.setAttribute(prefix + "Properties", null);
			jf.setAttribute(prefix + "Resources", null);
			jf.setAttribute(prefix + "UserId", null);
		}
		List present = ids(jf.getAssociations("Jobs"));
		List ids = new ArrayList();
		List records = new ArrayList();
		for (Iterator i = flow.getJobs().iterator(); i.hasNext();)
		{
			JobInfo job = (JobInfo)i.next();
			ids.add(job.getId());
			records.add(new String[] { job.getId(), job.getName() });
			// Only jobs new to the flow get an association. A job no longer in metadata keeps just
			// its record.
			if (!present.contains(job.getId()))
			{
				try
				{
					jf.addAssociation("Jobs", store.getObject(job.getId()));
				}
				catch (MdException e)
				{
					// a job deleted from metadata stays in the flow by its name
				}
			}
			String prefix = "Job." + job.getId() + ".";
			List events = new ArrayList();
			for (Iterator e = job.getJobEvents().iterator(); e.hasNext();)
			{
				JobEventInfo event = (JobEventInfo)e.next();
				events.add(new String[] { event.getJobInfo().getId(), String.valueOf(event.getEventType()),
				                          String.valueOf(event.getOperator()), String.valueOf(event.getValue()), event.getDescription() });
			}
			jf.setAttribute(prefix + "Events", MetaUtilities.encode(events));
			// A derived command line is not stored, so getInfo takes it from the job again.
			if (!job.isCommandLineDerived())
				jf.setAttribute(prefix + "CommandLine", job.getCommandLine());
			jf.setAttribute(prefix + "Properties", job.getSchedulerProperties());
			jf.setAttribute(prefix + "Resources", job.getSchedulerResources());
			jf.setAttribute(prefix + "UserId", job.getUserId());
		}
		// Associations of jobs no longer in the flow are removed. The Jobs attribute then records
		// the new order.
		for (Iterator i = jf.getAssociations("Jobs").iterator(); i.hasNext();)
		{
			Root job = (Root)i.next();
			if (!ids.contains(job.getFQID()))
				jf.removeAssociation("Jobs", job);
		}
		jf.setAttribute("Jobs", MetaUtilities.encode(records));

		List times = new ArrayList();
		for (Iterator i = flow.getTimeEvents().iterator(); i.hasNext();)
			times.add(toRecord((TimeEventInfo)i.next()));
		jf.setAttribute("TimeEvents", MetaUtilities.encode(times));
		List files = new ArrayList();
		for (Iterator i = flow.getFileEvents().iterator(); i.hasNext();)
		{
			FileEventInfo event = (FileEventInfo)i.next();
			files.add(new String[] { event.getFileName(), String.valueOf(event.getCondition()), String.valueOf(event.getValue()), event.getDescription() });
		}
		jf.setAttribute("FileEvents", MetaUtilities.encode(files));
		MetaUtilities.touch(jf);
		jf.updateMetadataAll();
	}

	private static List ids(List objects) throws RemoteException
	{
		List ids = new ArrayList();
		for (Iterator i = objects.iterator(); i.hasNext();)
			ids.add(((Root)i.next()).getFQID());
		return ids;
	}

	/**
	 * An absent attribute gives the default. A non-numeric value throws NumberFormatException.
	 */
	private static int getInt(Root obj, String name, int defaultValue) throws RemoteException
	{
		String value = obj.getAttribute(name);
		return (value == null) ? defaultValue : Integer.parseInt(value);
	}

	/**
	 * Eight fields, in the order toTimeEvent reads them.
	 */
	private static String[] toRecord(TimeEventInfo event)
	{
		return new String[] { event.getRecurrence(), event.getUser(), event.getHours(), event.getMinutes(),
		                      String.valueOf(event.getDuration()), String.valueOf(event.getOccur()),
		                      event.getTimezoneId(), event.getDescription() };
	}

	private static TimeEventInfo toTimeEvent(String[] record, SchedulerServerInfo scheduler)
	{
		TimeEventInfo event = new TimeEventInfo();
		event.setScheduler(scheduler);
		event.setRecurrence(record[0]);
		event.setUser(record[1]);
		event.setHours(record[2]);
		event.setMinutes(record[3]);
		event.setDuration(Integer.parseInt(record[4]));
		event.setOccur(Integer.parseInt(record[5]));
		// An empty zone reads back as null.
		event.setTimezoneId(record[6].length() == 0 ? null : record[6]);
		event.setDescription(record[7]);
		return event;
	}
}
