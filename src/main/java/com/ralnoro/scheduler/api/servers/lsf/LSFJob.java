package com.ralnoro.scheduler.api.servers.lsf;

import com.platform.LSFJobFlow.api.JFException;
import com.platform.LSFJobFlow.api.JFJob;
import com.ralnoro.scheduler.api.oma.CommandUtilities;
import com.ralnoro.scheduler.api.oma.DeployedFlow;
import com.ralnoro.scheduler.api.servers.SchedulerIMPL;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.server.ServerUtilities;

import java.util.List;

/**
 * A job of the Platform LSF scheduling server.
 */
public class LSFJob
{
	/**
	 * Makes the LSF job definition of a job of a flow: its saved advanced properties, its command line,
	 * user, resources, output files, queue and the dependency its job events ask. The defaults fill the
	 * user, output files and queue the advanced properties leave blank.
	 *
	 * @param job the job
	 * @param sch the scheduling server
	 * @param flowName the name of the flow on the scheduling server
	 * @param queue the queue used when the job names none
	 * @return the LSF job
	 */
	public static JFJob createJob(JobInfo job, LSFScheduler sch, String flowName, String queue)
	{
		String name = genName(job);
		JFJob jf = new JFJob(name);
		if (job.getSchedulerProperties() != null)
		{
			try
			{
				jf.initFromDefinition(job.getSchedulerProperties());
				jf.setName(name);
			}
			catch (JFException e)
			{
				jf = new JFJob(name);
			}
		}
		jf.setAttribute("JobCmdLine", job.getCommandLine());
		if (job.getUserId() != null)
			jf.setAttribute("UserName", job.getUserId());
		else if (isBlank(jf.getAttribute("UserName")) && sch.getUser() != null)
			jf.setAttribute("UserName", sch.getUser());
		String resource = genResourceSyntax(job.getSchedulerResources());
		if (resource == null && ServerUtilities.isAppServerResource())
			resource = CommandUtilities.getAppServerName(job).replace(' ', SchedulerIMPL.SUBCHAR);
		if (resource != null)
			jf.setAttribute("ResReqStr", resource);
		if (isBlank(jf.getAttribute("Stdout")) && sch.getStdout(flowName, name) != null)
			jf.setAttribute("Stdout", sch.getStdout(flowName, name));
		if (isBlank(jf.getAttribute("Stderr")) && sch.getStderr(flowName, name) != null)
			jf.setAttribute("Stderr", sch.getStderr(flowName, name));
		if (isBlank(jf.getAttribute("Queue")) && queue != null)
			jf.setAttribute("Queue", queue);
		String dependency = genDependency(job.getJobEvents());
		if (dependency != null)
			jf.setAttribute("Dependency", dependency);
		return jf;
	}

	/**
	 * Tells whether an attribute of a job definition is left blank, so that its default applies.
	 *
	 * @param value the value of the attribute, or null
	 * @return true if the value is null or empty
	 */
	private static boolean isBlank(String value)
	{
		return value == null || value.length() == 0;
	}

	/**
	 * Generates the name a job has on the LSF server.
	 *
	 * @param job the job
	 * @return the name
	 */
	static String genName(JobInfo job)
	{
		return job.getName().replace(' ', SchedulerIMPL.SUBCHAR);
	}

	/**
	 * Turns the job events of a job into an LSF dependency expression, the conditions joined by &&.
	 *
	 * @param events the job events
	 * @return the expression, or null if there are no job events
	 */
	private static String genDependency(List events)
	{
		if (events.isEmpty())
			return null;
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < events.size(); i++)
		{
			JobEventInfo event = (JobEventInfo)events.get(i);
			String pred = genName(event.getJobInfo());
			if (i > 0)
				s.append(" && ");
			switch (event.getEventType())
			{
				case 1:
					s.append("done(").append(pred).append(')');
					break;
				case 3:
					s.append("exit(").append(pred).append(", ").append(genOperator(event.getOperator())).append(' ').append(event.getValue()).append(')');
					break;
				case 4:
					s.append("started(").append(pred).append(", ").append(event.getValue()).append(')');
					break;
				case 5:
					s.append("ended(").append(pred).append(", ").append(event.getValue()).append(')');
					break;
				case 6:
					s.append("exit(").append(pred).append(')');
					break;
				case 7:
					s.append("started(").append(pred).append(')');
					break;
				default:
					s.append("ended(").append(pred).append(')');
					break;
			}
		}
		return s.toString();
	}

	/**
	 * Turns a job event operator into an LSF exit code operator.
	 *
	 * @param operator the operator, 21 to 26
	 * @return the LSF operator
	 */
	private static String genOperator(int operator)
	{
		switch (operator)
		{
			case 22:
				return FlowInfo.ArithmeticOperator_NotEqual_Text;
			case 23:
				return FlowInfo.ArithmeticOperator_GreaterThan_Text;
			case 24:
				return FlowInfo.ArithmeticOperator_GreaterThanEqual_Text;
			case 25:
				return FlowInfo.ArithmeticOperator_LessThan_Text;
			case 26:
				return FlowInfo.ArithmeticOperator_LessThanEqual_Text;
			default:
				return "==";
		}
	}

	/**
	 * Turns the scheduler resources of a job into an LSF resource request.
	 *
	 * @param resources the scheduler resources of the job
	 * @return the resource request, or null if there is none
	 */
	public static String genResourceSyntax(String resources)
	{
		if (resources == null || resources.trim().length() == 0)
			return null;
		return resources.trim();
	}

	/**
	 * Tells whether a name is a valid LSF job name: not empty and without the characters flow names may not hold.
	 *
	 * @param name the name
	 * @return true if the name is valid
	 */
	public static boolean isValidName(String name)
	{
		if (name.trim().length() == 0)
			return false;
		String invalid = DeployedFlow.getInvalidChars();
		for (int i = 0; i < invalid.length(); i++)
		{
			if (name.indexOf(invalid.charAt(i)) >= 0)
				return false;
		}
		return true;
	}
}
