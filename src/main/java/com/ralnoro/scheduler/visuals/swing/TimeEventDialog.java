/*
 * Edits a TimeEventInfo in a modal dialog whose inner panel maps the event's fields to the widgets
 * and back. The recurrence choice holds bundle labels in the same order as RECURRENCES, so a combo
 * index and an array index name the same recurrence. The inherited makeVisible calls
 * moveDataToView to fill the widgets, and OK calls moveViewToData to write them into the held
 * event. getInstance swaps the event being edited and returns this same dialog.
 */
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog that edits a time event in the portable form: how often, at what time,
 * in which time zone when asked for, and a description.
 */
public class TimeEventDialog extends StandardDialog implements TimeEventInterface
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(TimeEventDialog.class);

	/** The recurrences offered, as kept in TimeEventInfo. */
	private static final String[] RECURRENCES = {"once", "daily@sys", "weekdays@sys", "weekends@sys", "Mondays@sys",
	                                             "Tuesdays@sys", "Wednesdays@sys", "Thursdays@sys", "Fridays@sys",
	                                             "Saturdays@sys", "Sundays@sys"};

	/**
	 * The event read when the dialog opens and written on OK; replacing it through getInstance
	 * only matters before makeVisible reads it.
	 */
	private TimeEventInfo m_info;
	private JComboBox m_cmbRecurrence = new JComboBox();
	/**
	 * The spinner bounds keep hours in 0 to 23 and minutes in 0 to 59, so the strings written back
	 * are always in range.
	 */
	private JSpinner m_spnHours = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
	private JSpinner m_spnMinutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
	/**
	 * Stays null unless showTimezone is true; the panel and both move methods skip the time zone
	 * when it is null.
	 */
	private JComboBox m_cmbTimezone = null;
	private JTextField m_txtDescription = new JTextField(30);

	/**
	 * Creates the dialog.
	 * @param frame the owning frame
	 * @param title the title
	 * @param info the time event, changed when the dialog is closed with OK
	 * @param showTimezone true to let the user choose the time zone
	 */
	public TimeEventDialog(Frame frame, String title, TimeEventInfo info, boolean showTimezone)
	{
		super(frame, title, true);
		m_info = info;
		for (String recurrence : RECURRENCES)
			m_cmbRecurrence.addItem(m_bundle.getString("TimeEventDialog.Recurrence." + recurrence + ".txt"));
		if (showTimezone)
		{
			String[] zones = TimeZone.getAvailableIDs();
			Arrays.sort(zones);
			m_cmbTimezone = new JComboBox(zones);
		}
		// Must come after the time zone combo is created, because the panel's constructor tests
		// m_cmbTimezone to decide on row 3.
		setMainPanel(new TimeEventPanel());
		setHelpButtonVisible(false);
	}

	public TimeEventInfo getTimeEvent()
	{
		return m_info;
	}

	public TimeEventInterface getInstance(TimeEventInfo event)
	{
		m_info = event;
		return this;
	}

	/**
	 * The fields of the dialog.
	 */
	private class TimeEventPanel extends StandardPanel
	{
		private static final long serialVersionUID = 1L;

		TimeEventPanel()
		{
			super(new GridBagLayout());
			setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			__addRow(0, "TimeEventDialog.Recurrence.txt", m_cmbRecurrence);
			__addRow(1, "TimeEventDialog.Hours.txt", m_spnHours);
			__addRow(2, "TimeEventDialog.Minutes.txt", m_spnMinutes);
			if (m_cmbTimezone != null)
				__addRow(3, "TimeEventDialog.Timezone.txt", m_cmbTimezone);
			__addRow(4, "TimeEventDialog.Description.txt", m_txtDescription);
		}

		private void __addRow(int row, String key, java.awt.Component field)
		{
			JLabel label = new JLabel(m_bundle.getString(key));
			label.setLabelFor(field);
			add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		}

		public boolean moveDataToView()
		{
			// A stored recurrence that is null or not in the list gives -1, which Math.max turns
			// into 0, selecting "once".
			int index = Arrays.asList(RECURRENCES).indexOf(m_info.getRecurrence());
			m_cmbRecurrence.setSelectedIndex(Math.max(index, 0));
			if (m_info.getHours() != null)
				m_spnHours.setValue(Integer.valueOf(m_info.getHours()));
			if (m_info.getMinutes() != null)
				m_spnMinutes.setValue(Integer.valueOf(m_info.getMinutes()));
			if (m_cmbTimezone != null)
				m_cmbTimezone.setSelectedItem((m_info.getTimezoneId() == null) ? TimeZone.getDefault().getID() : m_info.getTimezoneId());
			m_txtDescription.setText(m_info.getDescription());
			return true;
		}

		public boolean moveViewToData()
		{
			// Relies on the combo matching RECURRENCES, so index 3 writes "weekends@sys".
			String recurrence = RECURRENCES[m_cmbRecurrence.getSelectedIndex()];
			m_info.setRecurrence(recurrence);
			m_info.setHours(m_spnHours.getValue().toString());
			m_info.setMinutes(m_spnMinutes.getValue().toString());
			m_info.setDuration(0);
			// Occur is 1 only for "once" and 0 for every repeating recurrence, while duration is
			// always 0.
			m_info.setOccur("once".equals(recurrence) ? 1 : 0);
			m_info.setTimezoneId((m_cmbTimezone == null) ? null : (String)m_cmbTimezone.getSelectedItem());
			// Records the operating system account running the JVM as the event's user.
			m_info.setUser(System.getProperty("user.name"));
			m_info.setDescription(m_txtDescription.getText());
			return true;
		}
	}
}
