package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.JobInfo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Panel that shows the properties of a job: name, batch server, directory, file and command line.
 */
public class JobPropertiesPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(JobPropertiesPanel.class);

	/**
	 * Creates the panel.
	 * @param job the job
	 */
	public JobPropertiesPanel(JobInfo job)
	{
		super(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		__addRow(0, "JobPropertiesPanel.Name.txt", job.getName());
		__addRow(1, "JobPropertiesPanel.BatchServer.txt", (job.getBatchServer() == null) ? "" : job.getBatchServer().getName());
		__addRow(2, "JobPropertiesPanel.Directory.txt", (job.getSourceDir() == null) ? "" : job.getSourceDir().getPath());
		__addRow(3, "JobPropertiesPanel.File.txt", job.getSourceFile());
		__addRow(4, "JobPropertiesPanel.CommandLine.txt", job.getCommandLine());
	}

	/**
	 * Adds a label and a read-only field.
	 * @param row the row
	 * @param key the key of the label
	 * @param value the value shown
	 */
	private void __addRow(int row, String key, String value)
	{
		JTextField field = new JTextField(value, 40);
		field.setEditable(false);
		JLabel label = new JLabel(m_bundle.getString(key));
		label.setLabelFor(field);
		add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
	}
}
