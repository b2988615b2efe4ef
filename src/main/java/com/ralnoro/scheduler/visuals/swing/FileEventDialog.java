package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog that edits a file event: the file, the condition on it (it exists, it does not,
 * its size or its age in minutes is greater than a value) and a description. An empty file name is refused.
 */
public class FileEventDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FileEventDialog.class);

	private FileEventInfo m_info;
	private JTextField m_txtFile = new JTextField(30);
	private JComboBox m_cmbCondition = new JComboBox();
	private JSpinner m_spnValue = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
	private JTextField m_txtDescription = new JTextField(30);

	/**
	 * Creates the dialog.
	 * @param frame the owning frame
	 * @param title the title
	 * @param info the file event, changed when the dialog is closed with OK
	 * @param callback prompts the user
	 */
	public FileEventDialog(Frame frame, String title, FileEventInfo info, PromptCallbackInterface callback)
	{
		super(frame, title, true);
		m_info = info;
		for (int condition = 0; condition < 4; condition++)
			m_cmbCondition.addItem(m_bundle.getString("FileEventDialog.Condition" + condition + ".txt"));
		setMainPanel(new FileEventPanel());
		setHelpButtonVisible(false);
	}

	/**
	 * The fields of the dialog.
	 */
	private class FileEventPanel extends StandardPanel
	{
		private static final long serialVersionUID = 1L;

		FileEventPanel()
		{
			super(new GridBagLayout());
			setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			__addRow(0, "FileEventDialog.File.txt", m_txtFile);
			__addRow(1, "FileEventDialog.Condition.txt", m_cmbCondition);
			__addRow(2, "FileEventDialog.Value.txt", m_spnValue);
			__addRow(3, "FileEventDialog.Description.txt", m_txtDescription);
		}

		private void __addRow(int row, String key, Component field)
		{
			JLabel label = new JLabel(m_bundle.getString(key));
			label.setLabelFor(field);
			add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		}

		public boolean moveDataToView()
		{
			m_txtFile.setText(m_info.getFileName());
			m_cmbCondition.setSelectedIndex(m_info.getCondition());
			m_spnValue.setValue(Integer.valueOf(m_info.getValue()));
			m_txtDescription.setText(m_info.getDescription());
			return true;
		}

		public boolean validateData()
		{
			if (m_txtFile.getText().trim().length() > 0)
				return true;
			MessageUtil.displayMessage(m_frame, m_bundle.getString("FileEventDialog.NoFile.txt"), getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		public boolean moveViewToData()
		{
			m_info.setFileName(m_txtFile.getText().trim());
			m_info.setCondition(m_cmbCondition.getSelectedIndex());
			m_info.setValue(((Integer)m_spnValue.getValue()).intValue());
			m_info.setDescription(m_txtDescription.getText());
			return true;
		}
	}
}
