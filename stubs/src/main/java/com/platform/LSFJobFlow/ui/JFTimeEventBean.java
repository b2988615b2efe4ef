// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFTimeEvent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Panel that edits an LSF flow manager time event: calendar, user, hour, minute, duration,
 * occurrences, time zone and description.
 */
public class JFTimeEventBean extends JPanel
{
	private static final long serialVersionUID = 1L;

	private JComboBox<String> m_calendar = new JComboBox<String>(new String[] { "daily", "weekdays", "weekends", "weekly", "monthly" });
	private JTextField m_user = new JTextField(20);
	private JTextField m_hour = new JTextField("0", 20);
	private JTextField m_minute = new JTextField("0", 20);
	private JSpinner m_duration = new JSpinner(new SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(1)));
	private JSpinner m_occurrences = new JSpinner(new SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(1)));
	private JTextField m_timeZone = new JTextField(20);
	private JTextField m_description = new JTextField(20);

	/**
	 * Lays out the fields.
	 */
	public JFTimeEventBean()
	{
		super(new GridBagLayout());
		m_calendar.setEditable(true);
		addRow(0, "Calendar:", m_calendar);
		addRow(1, "Calendar owner:", m_user);
		addRow(2, "Hour(s):", m_hour);
		addRow(3, "Minute(s):", m_minute);
		addRow(4, "Duration (minutes):", m_duration);
		addRow(5, "Occurrences:", m_occurrences);
		addRow(6, "Time zone:", m_timeZone);
		addRow(7, "Description:", m_description);
	}

	/**
	 * Adds a labelled field in a row.
	 */
	private void addRow(int row, String label, JComponent field)
	{
		add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
	}

	/**
	 * @return the event as the fields define it.
	 */
	public JFTimeEvent getEvent()
	{
		Object calendar = m_calendar.getEditor().getItem();
		JFTimeEvent event = new JFTimeEvent((calendar == null) ? "" : calendar.toString().trim(), m_user.getText().trim(),
			m_hour.getText().trim(), m_minute.getText().trim(), ((Integer)m_duration.getValue()).intValue(),
			((Integer)m_occurrences.getValue()).intValue(), m_timeZone.getText().trim());
		event.setAttribute("Description", m_description.getText());
		return event;
	}

	/**
	 * Shows an event in the fields.
	 * @param event the event to show.
	 */
	public void setEvent(JFTimeEvent event)
	{
		m_calendar.setSelectedItem(event.getCalendarName());
		m_user.setText(event.getUser());
		m_hour.setText(event.getHour());
		m_minute.setText(event.getMinute());
		m_duration.setValue(Integer.valueOf(event.getDuration()));
		m_occurrences.setValue(Integer.valueOf(event.getOccurrences()));
		m_timeZone.setText(event.getTimeZoneID());
		m_description.setText(event.getAttribute("Description"));
	}

	/**
	 * @param editable true if the panel can be edited.
	 */
	public void setEditable(boolean editable)
	{
		m_calendar.setEnabled(editable);
		m_user.setEditable(editable);
		m_hour.setEditable(editable);
		m_minute.setEditable(editable);
		m_duration.setEnabled(editable);
		m_occurrences.setEnabled(editable);
		m_timeZone.setEditable(editable);
		m_description.setEditable(editable);
	}

	/**
	 * @return the panel to add to a dialog.
	 */
	public JPanel getBeanPanel()
	{
		return this;
	}
}
