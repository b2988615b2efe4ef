package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * A labelled choice of servers with a New button; base of the batch and scheduling server panels.
 */
class ServerChoicePanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ServerChoicePanel.class);

	private JComboBox m_cmbServers = new JComboBox();
	private JButton m_btnNew;
	private String m_noneText;

	/**
	 * Creates the panel.
	 * @param servers the servers to choose from
	 * @param server the server selected first, or null
	 * @param labelText the text of the label, with its mnemonic
	 * @param noneText the message shown when no server is selected
	 */
	ServerChoicePanel(List servers, Object server, String labelText, String noneText)
	{
		m_noneText = noneText;
		m_cmbServers.setRenderer(new NameRenderer());
		if (servers != null)
		{
			for (Object item : servers)
			{
				m_cmbServers.addItem(item);
				if (server != null && NameRenderer.nameOf(item).equals(NameRenderer.nameOf(server)))
					m_cmbServers.setSelectedItem(item);
			}
		}
		JLabel label = new JLabel(Util.getLabelWithoutMnemonic(labelText));
		label.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelText));
		label.setLabelFor(m_cmbServers);
		String newText = m_bundle.getString("ServerChoicePanel.New.txt");
		m_btnNew = new JButton(Util.getLabelWithoutMnemonic(newText));
		m_btnNew.setMnemonic(Util.getDisplayedMnemonic(newText));
		m_btnNew.setVisible(false);

		setLayout(new GridBagLayout());
		add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		add(m_cmbServers, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		add(m_btnNew, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Shows the New button and adds a listener to it.
	 * @param listener the listener
	 */
	void addNewListener(ActionListener listener)
	{
		m_btnNew.addActionListener(listener);
		m_btnNew.setVisible(true);
	}

	/**
	 * Adds a listener told when the selection changes.
	 * @param listener the listener
	 */
	void addSelectionListener(ActionListener listener)
	{
		m_cmbServers.addActionListener(listener);
	}

	/**
	 * Adds a server to the choice and selects it.
	 * @param server the server
	 */
	void addItem(Object server)
	{
		m_cmbServers.addItem(server);
		m_cmbServers.setSelectedItem(server);
	}

	/**
	 * Selects a server by name.
	 * @param name the name
	 */
	void selectByName(String name)
	{
		for (int index = 0; index < m_cmbServers.getItemCount(); index++)
		{
			if (name.equals(NameRenderer.nameOf(m_cmbServers.getItemAt(index))))
				m_cmbServers.setSelectedIndex(index);
		}
	}

	/**
	 * The server selected.
	 * @return the server, or null
	 */
	Object getSelectedItem()
	{
		return m_cmbServers.getSelectedItem();
	}

	/**
	 * Refuses the panel when no server is selected.
	 * @return true when a server is selected
	 */
	public boolean validateData()
	{
		if (m_cmbServers.getSelectedItem() != null)
			return true;
		MessageUtil.displayMessage(null, m_noneText, m_bundle.getString("ServerChoicePanel.Title.txt"), JOptionPane.ERROR_MESSAGE);
		return false;
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		m_cmbServers.setEnabled(enabled);
		m_btnNew.setEnabled(enabled);
	}
}
