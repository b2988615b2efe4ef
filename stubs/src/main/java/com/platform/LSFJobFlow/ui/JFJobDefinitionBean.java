// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.ui;

import com.platform.LSFJobFlow.api.JFJob;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel that edits the definition of an LSF flow manager job: its name, command line, user,
 * queue, host, resource requirement and output files.
 */
public class JFJobDefinitionBean extends JPanel
{
	private static final long serialVersionUID = 1L;

	private JFJob m_jobDefinition;
	private boolean m_editable = true;
	private boolean m_jobNameEditable = true;
	private JTextField m_name = new JTextField(30);
	private JTextField m_cmdLine = new JTextField(30);
	private JTextField m_user = new JTextField(30);
	private JComboBox<String> m_queue = new JComboBox<String>();
	private JComboBox<String> m_host = new JComboBox<String>();
	private JTextField m_resource = new JTextField(30);
	private JTextField m_stdout = new JTextField(30);
	private JTextField m_stderr = new JTextField(30);

	/**
	 * Lays out the fields.
	 */
	public JFJobDefinitionBean()
	{
		super(new GridBagLayout());
		m_queue.setEditable(true);
		m_host.setEditable(true);
		addRow(0, "Job name:", m_name);
		addRow(1, "Command line:", m_cmdLine);
		addRow(2, "Run as user:", m_user);
		addRow(3, "Queue:", m_queue);
		addRow(4, "Host:", m_host);
		addRow(5, "Resource requirement:", m_resource);
		addRow(6, "Standard output file:", m_stdout);
		addRow(7, "Standard error file:", m_stderr);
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
	 * @return the job shown by the panel.
	 */
	public JFJob getJobDefinition()
	{
		return m_jobDefinition;
	}

	/**
	 * Shows a job in the fields.
	 * @param job the job to show.
	 */
	public void setJobDefinition(JFJob job)
	{
		m_jobDefinition = job;
		m_name.setText(job.getName());
		m_cmdLine.setText(job.getAttribute("JobCmdLine"));
		m_user.setText(job.getAttribute("UserName"));
		m_queue.setSelectedItem(job.getAttribute("Queue"));
		m_host.setSelectedItem(job.getAttribute("Hosts"));
		m_resource.setText(job.getAttribute("ResReqStr"));
		m_stdout.setText(job.getAttribute("Stdout"));
		m_stderr.setText(job.getAttribute("Stderr"));
	}

	/**
	 * Copies the values of the panel into the job.
	 */
	public void updateDefinition()
	{
		m_jobDefinition.setName(m_name.getText().trim());
		m_jobDefinition.setAttribute("JobCmdLine", m_cmdLine.getText());
		m_jobDefinition.setAttribute("UserName", m_user.getText().trim());
		m_jobDefinition.setAttribute("Queue", text(m_queue));
		m_jobDefinition.setAttribute("Hosts", text(m_host));
		m_jobDefinition.setAttribute("ResReqStr", m_resource.getText().trim());
		m_jobDefinition.setAttribute("Stdout", m_stdout.getText().trim());
		m_jobDefinition.setAttribute("Stderr", m_stderr.getText().trim());
	}

	/**
	 * @return the text chosen or typed in a combo box, "" for none.
	 */
	private static String text(JComboBox<String> box)
	{
		Object item = box.getEditor().getItem();
		return (item == null) ? "" : item.toString().trim();
	}

	/**
	 * @param editable true if the panel can be edited.
	 */
	public void setEditable(boolean editable)
	{
		m_editable = editable;
		m_name.setEditable(editable && m_jobNameEditable);
		m_cmdLine.setEditable(editable);
		m_user.setEditable(editable);
		m_queue.setEnabled(editable);
		m_host.setEnabled(editable);
		m_resource.setEditable(editable);
		m_stdout.setEditable(editable);
		m_stderr.setEditable(editable);
	}

	/**
	 * @param editable true if the job name can be edited.
	 */
	public void setJobNameEditable(boolean editable)
	{
		m_jobNameEditable = editable;
		m_name.setEditable(editable && m_editable);
	}

	/**
	 * Every user may edit every field here.
	 * @param admin true if the user is a flow manager administrator.
	 */
	public void setJFAdmin(boolean admin)
	{
	}

	/**
	 * @param hosts the host names offered (null entries are skipped).
	 */
	public void setHostList(String[] hosts)
	{
		fill(m_host, hosts);
	}

	/**
	 * Host models are not edited here.
	 * @param models the host models offered.
	 */
	public void setHostSpecList(String[] models)
	{
	}

	/**
	 * @param queues the queue names offered (null entries are skipped).
	 */
	public void setQueueList(String[] queues)
	{
		fill(m_queue, queues);
	}

	/**
	 * Puts an empty choice and the non-null items in a combo box.
	 */
	private static void fill(JComboBox<String> box, String[] items)
	{
		box.removeAllItems();
		box.addItem("");
		for (String item : items)
		{
			if (item != null)
			{
				box.addItem(item);
			}
		}
	}
}
