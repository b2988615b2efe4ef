package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Panel that chooses the job associated with a deployed job.
 */
public class AssociatedJobPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(AssociatedJobPanel.class);

	private Frame m_frame;
	private JList m_lstJobs;

	/**
	 * Creates the panel.
	 * @param frame the owning frame
	 * @param jobs the jobs to choose from
	 * @param job the job selected first, or null
	 */
	public AssociatedJobPanel(Frame frame, ArrayList jobs, JobInfo job)
	{
		super(new BorderLayout(0, 5));
		m_frame = frame;
		m_lstJobs = new JList(jobs.toArray());
		m_lstJobs.setCellRenderer(new NameRenderer());
		m_lstJobs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (job != null)
		{
			for (int index = 0; index < jobs.size(); index++)
			{
				if (job.getId() != null && job.getId().equals(((DisplayInfo)jobs.get(index)).getId()))
					m_lstJobs.setSelectedIndex(index);
			}
		}
		String labelText = m_bundle.getString("AssociatedJobPanel.Jobs.txt");
		JLabel label = new JLabel(Util.getLabelWithoutMnemonic(labelText));
		label.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelText));
		label.setLabelFor(m_lstJobs);
		JScrollPane scroll = new JScrollPane(m_lstJobs);
		scroll.setPreferredSize(new Dimension(300, 200));
		add(label, BorderLayout.NORTH);
		add(scroll, BorderLayout.CENTER);
	}

	/**
	 * The job selected.
	 * @return the job
	 */
	public DisplayInfo getSelectedJob()
	{
		return (DisplayInfo)m_lstJobs.getSelectedValue();
	}

	/**
	 * Refuses the panel when no job is selected.
	 * @return true when a job is selected
	 */
	public boolean validateData()
	{
		if (getSelectedJob() != null)
			return true;
		MessageUtil.displayMessage(m_frame, m_bundle.getString("AssociatedJobPanel.NoJob.txt"),
		                           m_bundle.getString("AssociatedJobPanel.Title.txt"), JOptionPane.ERROR_MESSAGE);
		return false;
	}
}
