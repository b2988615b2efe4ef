// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;

import javax.swing.JPanel;

/**
 * Panel that edits the definition of an LSF flow manager job.
 */
public class JFJobDefinitionBean extends JPanel
{
	private static final long serialVersionUID = 1L;

	private JFJob m_jobDefinition;
	private boolean m_editable = true;
	private boolean m_jobNameEditable = true;
	private boolean m_jfAdmin;
	private String[] m_hostList;
	private String[] m_hostSpecList;
	private String[] m_queueList;

	/**
	 * @return the job shown by the panel.
	 */
	public JFJob getJobDefinition()
	{
		return m_jobDefinition;
	}

	/**
	 * @param job the job to show.
	 */
	public void setJobDefinition(JFJob job)
	{
		m_jobDefinition = job;
	}

	/**
	 * Copies the values of the panel into the job.
	 */
	public void updateDefinition()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @param editable true if the panel can be edited.
	 */
	public void setEditable(boolean editable)
	{
		m_editable = editable;
	}

	/**
	 * @param editable true if the job name can be edited.
	 */
	public void setJobNameEditable(boolean editable)
	{
		m_jobNameEditable = editable;
	}

	/**
	 * @param admin true if the user is a flow manager administrator.
	 */
	public void setJFAdmin(boolean admin)
	{
		m_jfAdmin = admin;
	}

	/**
	 * @param hosts the host names offered.
	 */
	public void setHostList(String[] hosts)
	{
		m_hostList = hosts;
	}

	/**
	 * @param models the host models offered.
	 */
	public void setHostSpecList(String[] models)
	{
		m_hostSpecList = models;
	}

	/**
	 * @param queues the queue names offered.
	 */
	public void setQueueList(String[] queues)
	{
		m_queueList = queues;
	}
}
