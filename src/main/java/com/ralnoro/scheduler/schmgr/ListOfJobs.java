package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.CompareDisplayInfoObjects;
import com.ralnoro.scheduler.model.SchedulerException;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.List;

/**
 * Retrieves a <code>List</code> of the jobs represented by
 * a provided <code>List</code> of <code>FlowJobInfo</code>
 * and <code>FlowDependencyInfo</code> objects.
 * <p>
 * @see ScheduleManager#getDeployedJobs(List)
 */
public class ListOfJobs implements java.lang.Runnable {
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ListOfJobs.class);
	private ScheduleManager m_schmgr;

	/**
	 * Starts as true, so a populator whose run() has not been called reports an error, with a null
	 * message and a null list.
	 */
	private boolean m_error = true;
	private String m_errorMessage = null;
	private List<?> m_joblist = null;
	private List<?> m_jobFilterList;
	private boolean m_sorted;

	/**
	 * Constructs a populator.
	 * <p>
	 * @param plugin the plugin that serves as the data source.
	 * @param filterList the list of <code>FlowJobInfo</code> and/or
	 * <code>FlowDependencyInfo</code> elements that identify the
	 * jobs to be represented in the table model.
	 */
	public ListOfJobs(ScheduleManager plugin, List<?> filterList) {
		this(plugin, filterList, false);
	}

	/**
	 * Constructs a populator.
	 * <p>
	 * @param plugin the plugin that serves as the data source.
	 * @param filterList the list of <code>FlowJobInfo</code> and/or
	 * <code>FlowDependencyInfo</code> elements that identify the
	 * jobs to be represented in the table model.
	 * @param sorted true if the resulting job list should be sorted.
	 */
	public ListOfJobs(ScheduleManager plugin, List<?> filterList, boolean sorted) {
		this.m_schmgr = plugin;
		m_jobFilterList = filterList;
		m_sorted = sorted;
	}

	/**
	 * Returns a <code>List</code> of
	 * <code>com.ralnoro.scheduler.model.jobs.FlowJobInfo</code> and
	 * <code>com.ralnoro.scheduler.schmgr.model.FlowDependencyInfo</code>
	 * objects that represent the jobs indicated by the associated
	 * filter list.
	 * @return a <code>List</code> of
	 * <code>com.ralnoro.scheduler.model.jobs.FlowJobInfo</code> and
	 * <code>com.ralnoro.scheduler.schmgr.model.FlowDependencyInfo</code>
	 * objects or null.
	 */
	public List<?> getList() {
		return m_joblist;
	}

	/**
	 * Indicates that an error was detected during the population of the
	 * List of jobs.
	 * @return true if an error occurred.
	 */
	public boolean isError() {
		return m_error;
	}

	/**
	 * Returns the associated error message.
	 * @return the error message.  Null if no error occurred.
	 */
	public String getErrorMessage() {
		// This is null whenever the error flag is false, even if a message had been stored
		// earlier.
		return (m_error ? m_errorMessage : null);
	}

	/** {@inheritDoc} */
	public void run() {
		try {
			// Only SchedulerException is caught. Any other exception leaves the flags as they were
			// before this call.
			m_joblist = m_schmgr.getDeployedJobs(m_jobFilterList);
			if (m_sorted)
				Collections.sort(m_joblist, new CompareDisplayInfoObjects());
			m_error = false;
			m_errorMessage = null;
		} catch (SchedulerException ex) {
			// If getDeployedJobs threw, m_joblist keeps its previous value, which is null on the
			// first run.
			m_error = true;
			m_errorMessage = m_bundle.messageString("ListOfJobs.PopulateJobException.fmt", ex.getMessage());
		}
	}
}
