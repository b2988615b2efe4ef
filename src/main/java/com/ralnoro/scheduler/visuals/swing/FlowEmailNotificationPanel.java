/*
 * Edits a flow's e-mail notification: a combo of four levels and an address field. moveDataToView
 * copies the flow's level and address into the fields, validateData checks them, and
 * moveViewToData writes them back to the same FlowInfo, so validation should come before the
 * write. Level index 0 is the only one that needs no address.
 */
package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Panel that sets the e-mail notifications of a flow: when to send one, and to whom.
 * A notification without an address is refused.
 */
public class FlowEmailNotificationPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowEmailNotificationPanel.class);

	private Frame m_frame;
	private FlowInfo m_info;
	private JComboBox m_cmbLevel = new JComboBox();
	private JTextField m_txtAddress = new JTextField(25);

	/**
	 * Creates the panel.
	 * @param frame the owning frame
	 * @param info the flow
	 */
	public FlowEmailNotificationPanel(Frame frame, FlowInfo info)
	{
		m_frame = frame;
		m_info = info;
		// The combo's item index is the level stored in the flow: keys Level0 to Level3 give items
		// 0 to 3, so the index passes through unchanged in both directions.
		for (int level = 0; level < 4; level++)
			m_cmbLevel.addItem(m_bundle.getString("FlowEmailNotificationPanel.Level" + level + ".txt"));
		String levelText = m_bundle.getString("FlowEmailNotificationPanel.Level.txt");
		// Util splits the mnemonic out of the bundle text; setLabelFor makes that mnemonic move
		// focus to the combo.
		JLabel lblLevel = new JLabel(Util.getLabelWithoutMnemonic(levelText));
		lblLevel.setDisplayedMnemonic(Util.getDisplayedMnemonic(levelText));
		lblLevel.setLabelFor(m_cmbLevel);
		String addressText = m_bundle.getString("FlowEmailNotificationPanel.Address.txt");
		JLabel lblAddress = new JLabel(Util.getLabelWithoutMnemonic(addressText));
		lblAddress.setDisplayedMnemonic(Util.getDisplayedMnemonic(addressText));
		lblAddress.setLabelFor(m_txtAddress);

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(m_bundle.getString("FlowEmailNotificationPanel.Title.txt")));
		add(lblLevel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		add(m_cmbLevel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		add(lblAddress, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		add(m_txtAddress, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
	}

	/**
	 * The flow the panel edits.
	 * @return the flow
	 */
	public FlowInfo getInfo()
	{
		return m_info;
	}

	public boolean moveDataToView()
	{
		// A stored level outside -1 to 3 makes setSelectedIndex throw IllegalArgumentException; -1
		// leaves no item selected.
		m_cmbLevel.setSelectedIndex(m_info.getEmailNotificationLevel());
		m_txtAddress.setText(m_info.getEmailAddress());
		return true;
	}

	public boolean moveViewToData()
	{
		m_info.setEmailNotificationLevel(m_cmbLevel.getSelectedIndex());
		// The address is trimmed before it is stored, so " ops@host " is saved as "ops@host" and a
		// blank field as "".
		m_info.setEmailAddress(m_txtAddress.getText().trim());
		return true;
	}

	/**
	 * Refuses a notification without an address.
	 * @return true when no notification is asked for or an address is given
	 */
	public boolean validateData()
	{
		// Any level but 0 passes only with a non-blank address; level 2 with "   " is refused.
		if (m_cmbLevel.getSelectedIndex() == 0 || m_txtAddress.getText().trim().length() > 0)
			return true;
		MessageUtil.displayMessage(m_frame, m_bundle.getString("FlowEmailNotificationPanel.NoAddress.txt"),
		                           m_bundle.getString("FlowEmailNotificationPanel.Title.txt"), JOptionPane.ERROR_MESSAGE);
		return false;
	}

	public void setEnabled(boolean enabled)
	{
		// JComponent.setEnabled does not reach child components, so the combo and field are
		// switched explicitly.
		super.setEnabled(enabled);
		m_cmbLevel.setEnabled(enabled);
		m_txtAddress.setEnabled(enabled);
	}
}
