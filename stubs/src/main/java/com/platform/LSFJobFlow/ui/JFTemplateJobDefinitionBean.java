// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFTemplateJob;

import javax.swing.JPanel;

/**
 * Panel that shows the definition of an LSF flow manager template job.
 */
public class JFTemplateJobDefinitionBean extends JPanel
{
	private static final long serialVersionUID = 1L;

	private JFTemplateJob m_templateJob;
	private boolean m_editable = true;

	/**
	 * @param job the template job to show.
	 */
	public void setTemplateJob(JFTemplateJob job)
	{
		m_templateJob = job;
	}

	/**
	 * @param editable true if the panel can be edited.
	 */
	public void setEditable(boolean editable)
	{
		m_editable = editable;
	}
}
