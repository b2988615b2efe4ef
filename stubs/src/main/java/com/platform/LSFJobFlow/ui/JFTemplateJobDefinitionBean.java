// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFTemplateJob;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel that shows the definition of an LSF flow manager template job: its name and attributes.
 */
public class JFTemplateJobDefinitionBean extends JPanel
{
	private static final long serialVersionUID = 1L;

	private boolean m_editable = true;

	/**
	 * An empty panel until a job is set.
	 */
	public JFTemplateJobDefinitionBean()
	{
		super(new GridBagLayout());
	}

	/**
	 * Shows a template job, one row per attribute.
	 * @param job the template job to show.
	 */
	public void setTemplateJob(JFTemplateJob job)
	{
		removeAll();
		addRow(0, "Job name:", job.getName());
		int row = 1;
		for (Map.Entry<String, String> a : job.getAttributes().entrySet())
		{
			addRow(row++, a.getKey() + ":", a.getValue());
		}
	}

	/**
	 * Adds a labelled field in a row.
	 */
	private void addRow(int row, String label, String value)
	{
		JTextField field = new JTextField(value, 30);
		field.setEditable(m_editable);
		add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
	}

	/**
	 * @param editable true if the panel can be edited.
	 */
	public void setEditable(boolean editable)
	{
		m_editable = editable;
		for (java.awt.Component c : getComponents())
		{
			if (c instanceof JTextField)
			{
				((JTextField)c).setEditable(editable);
			}
		}
	}
}
