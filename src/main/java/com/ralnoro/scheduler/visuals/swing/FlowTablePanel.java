package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Panel that shows the dependencies of the jobs of a flow in a table: one row per job,
 * with the jobs it waits for and the events it waits on.
 */
public class FlowTablePanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowTablePanel.class);

	private DefaultTableModel m_model;

	/**
	 * Creates the panel.
	 * @param flow the flow
	 * @throws SchedulerException when the flow cannot be read
	 */
	public FlowTablePanel(FlowInfo flow) throws SchedulerException
	{
		super(new BorderLayout());
		m_model = new DefaultTableModel(new Object[] {m_bundle.getString("FlowTablePanel.Job.txt"),
		                                              m_bundle.getString("FlowTablePanel.Dependencies.txt")}, 0)
		{
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		JScrollPane scroll = new JScrollPane(new JTable(m_model));
		scroll.setPreferredSize(new Dimension(450, 200));
		add(scroll, BorderLayout.CENTER);
		refreshData(flow);
	}

	/**
	 * Shows a flow again.
	 * @param flow the flow
	 * @throws SchedulerException when the flow cannot be read
	 */
	public void refreshData(FlowInfo flow) throws SchedulerException
	{
		m_model.setRowCount(0);
		if (flow.getJobs() == null)
			return;
		for (Object item : flow.getJobs())
		{
			DisplayInfo job = (DisplayInfo)item;
			StringBuilder dependencies = new StringBuilder();
			if (job instanceof JobInfo)
			{
				for (Object event : ((JobInfo)job).getJobEvents())
				{
					JobEventInfo jobEvent = (JobEventInfo)event;
					if (dependencies.length() > 0)
						dependencies.append(m_bundle.getString("FlowTablePanel.Separator.txt"));
					dependencies.append(m_bundle.messageString("FlowTablePanel.Dependency.fmt", jobEvent.getJobInfo().getName(), jobEvent));
				}
			}
			m_model.addRow(new Object[] {job.getName(), dependencies.toString()});
		}
	}
}
