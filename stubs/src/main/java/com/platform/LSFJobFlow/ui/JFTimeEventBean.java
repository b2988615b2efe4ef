// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFTimeEvent;

import javax.swing.JPanel;

/**
 * Panel that edits an LSF flow manager time event.
 */
public class JFTimeEventBean extends JPanel
{
	private static final long serialVersionUID = 1L;

	private JFTimeEvent m_event;
	private boolean m_editable = true;

	/**
	 * @return the event shown by the panel.
	 */
	public JFTimeEvent getEvent()
	{
		return m_event;
	}

	/**
	 * @param event the event to show.
	 */
	public void setEvent(JFTimeEvent event)
	{
		m_event = event;
	}

	/**
	 * @param editable true if the panel can be edited.
	 */
	public void setEditable(boolean editable)
	{
		m_editable = editable;
	}

	/**
	 * @return the panel to add to a dialog.
	 */
	public JPanel getBeanPanel()
	{
		return this;
	}
}
