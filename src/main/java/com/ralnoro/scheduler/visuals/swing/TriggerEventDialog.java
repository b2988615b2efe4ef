package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * Dialog that chooses the event that triggers a flow when it is scheduled: run it now,
 * a time event, or manually on the scheduling server. The choice is set on the flow with OK.
 * getReturnValue() gives 2 when it was cancelled.
 */
public class TriggerEventDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(TriggerEventDialog.class);

	private TimeEventInterface m_timeEventDialog = null;
	private FlowInfo m_flow;
	private TimeEventInfo m_timeEvent = null;
	private JRadioButton m_rdoRunNow = new JRadioButton(m_bundle.getString("TriggerEventDialog.RunNow.txt"), true);
	private JRadioButton m_rdoTimeEvent = new JRadioButton(m_bundle.getString("TriggerEventDialog.TimeEvent.txt"));
	private JRadioButton m_rdoManual = new JRadioButton(m_bundle.getString("TriggerEventDialog.Manual.txt"));
	private JButton m_btnDefine = new JButton(m_bundle.getString("TriggerEventDialog.Define.txt"));
	/**
	 * A single space gives the label its text height, so the layout does not jump when an event is
	 * defined.
	 */
	private JLabel m_lblTimeEvent = new JLabel(" ");

	/**
	 * Creates the dialog.
	 * @param frame the owning frame
	 * @param flow the flow to schedule
	 * @param title the title
	 * @param callback prompts the user
	 */
	public TriggerEventDialog(Frame frame, FlowInfo flow, String title, PromptCallbackInterface callback)
	{
		super(frame, title, true);
		m_flow = flow;
		ButtonGroup group = new ButtonGroup();
		group.add(m_rdoRunNow);
		group.add(m_rdoTimeEvent);
		group.add(m_rdoManual);
		// Only run now and manual are offered until setTimeEventDialog supplies an editor; run now
		// is selected at first.
		m_rdoTimeEvent.setEnabled(false);
		m_btnDefine.setEnabled(false);
		m_btnDefine.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				__defineTimeEvent();
			}
		});

		StandardPanel panel = new StandardPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		panel.add(new JLabel(m_bundle.messageString("TriggerEventDialog.Prompt.fmt", flow.getName())), new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		panel.add(m_rdoRunNow, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(m_rdoTimeEvent, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		panel.add(m_btnDefine, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(m_lblTimeEvent, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		panel.add(m_rdoManual, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		setMainPanel(panel);
		setHelpButtonVisible(false);
	}

	/**
	 * Sets the dialog that edits a new time event.
	 * @param dialog the time event dialog
	 */
	public void setTimeEventDialog(TimeEventInterface dialog)
	{
		m_timeEventDialog = dialog;
		m_rdoTimeEvent.setEnabled(true);
		m_btnDefine.setEnabled(true);
	}

	/**
	 * Opens the time event dialog and keeps the event when it is closed with OK.
	 */
	private void __defineTimeEvent()
	{
		// The first Define starts from an empty event. Later ones edit the event already defined.
		m_timeEventDialog = m_timeEventDialog.getInstance((m_timeEvent == null) ? new TimeEventInfo() : m_timeEvent);
		m_timeEventDialog.makeVisible();
		// Any close but OK (1) keeps the previous event and selection.
		if (m_timeEventDialog.getReturnValue() != 1)
			return;
		m_timeEvent = m_timeEventDialog.getTimeEvent();
		m_rdoTimeEvent.setSelected(true);
		String key = "TimeEventDialog.Recurrence." + m_timeEvent.getRecurrence() + ".txt";
		// A bundle answer equal to the key is taken as no text. The raw recurrence is then shown,
		// e.g. for a value not among RECURRENCES.
		String recurrence = m_bundle.getString(key).equals(key) ? m_timeEvent.getRecurrence() : m_bundle.getString(key);
		m_lblTimeEvent.setText(m_bundle.messageString("TriggerEventDialog.TimeEventDefined.fmt",
		                                              recurrence, m_timeEvent.getHours(), Integer.valueOf(m_timeEvent.getMinutes())));
		// Packed again because the label text may now be wider.
		pack();
	}

	/**
	 * Refuses a time event trigger before a time event was defined.
	 * @return true when the choice is complete
	 */
	public boolean validateData()
	{
		// Run now and manual always pass; a time event passes only once one is defined.
		if (!m_rdoTimeEvent.isSelected() || m_timeEvent != null)
			return true;
		MessageUtil.displayMessage(m_frame, m_bundle.getString("TriggerEventDialog.NoTimeEvent.txt"), getTitle(), JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Sets the trigger chosen on the flow: run now, the time event or manual.
	 * @return true when the dialog may close
	 */
	protected boolean onOK()
	{
		if (!validateData())
			return false;
		// The event goes with TRIGGER_TIMEEVENT only. If the user switches to another choice, a
		// defined event is dropped and null is set.
		if (m_rdoTimeEvent.isSelected())
			m_flow.setTrigger(Scheduler.TRIGGER_TIMEEVENT, m_timeEvent);
		else
			m_flow.setTrigger(m_rdoManual.isSelected() ? Scheduler.TRIGGER_MANUAL : Scheduler.TRIGGER_RUNNOW, null);
		// 1 means OK, as in TimeEventInterface.getReturnValue.
		m_eReturnValue = 1;
		return true;
	}
}
