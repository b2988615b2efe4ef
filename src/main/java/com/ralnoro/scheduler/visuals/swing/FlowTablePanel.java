package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesDependenciesTab;
import com.ralnoro.scheduler.schmgr.visuals.JobDependenciesPanel;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Panel that shows the dependencies of the jobs of a flow in a table, one row per dependency
 * (and one for a job without any), and adds, edits and removes the dependencies of the selected job.
 */
public class FlowTablePanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowTablePanel.class);

	private DefaultTableModel m_model;
	private JTable m_table;
	private FlowInfo m_flow;
	private List<JobInfo> m_rowJobs = new ArrayList<JobInfo>();
	private List<JobEventInfo> m_rowEvents = new ArrayList<JobEventInfo>();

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
		m_table = new JTable(m_model);
		JScrollPane scroll = new JScrollPane(m_table);
		scroll.setPreferredSize(new Dimension(450, 200));
		add(scroll, BorderLayout.CENTER);
		StandardPanel pnlButtons = new StandardPanel(new ButtonsLayout(1, 5));
		for (int action = 0; action < 3; action++)
		{
			final int thisAction = action;
			JButton button = new JButton(m_bundle.getString("FlowTablePanel.Action" + action + ".txt"));
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					__change(thisAction);
				}
			});
			pnlButtons.add(button);
		}
		add(pnlButtons, BorderLayout.EAST);
		refreshData(flow);
	}

	/**
	 * Shows a flow again.
	 * @param flow the flow
	 * @throws SchedulerException when the flow cannot be read
	 */
	public void refreshData(FlowInfo flow) throws SchedulerException
	{
		m_flow = flow;
		m_model.setRowCount(0);
		m_rowJobs.clear();
		m_rowEvents.clear();
		if (flow.getJobs() == null)
			return;
		for (Object item : flow.getJobs())
		{
			JobInfo job = (JobInfo)item;
			List<?> events = job.getJobEvents();
			for (int i = 0; i < Math.max(1, events.size()); i++)
			{
				JobEventInfo event = events.isEmpty() ? null : (JobEventInfo)events.get(i);
				m_rowJobs.add(job);
				m_rowEvents.add(event);
				m_model.addRow(new Object[] {job.getName(), (event == null) ? ""
				                : m_bundle.messageString("FlowTablePanel.Dependency.fmt", event.getJobInfo().getName(), event)});
			}
		}
		// the time and file events of the flow: the whole flow waits for them
		for (Object event : flow.getTimeEvents())
			m_model.addRow(new Object[] {flow.getName(), m_bundle.messageString("FlowTablePanel.TimeEvent.fmt", ((TimeEventInfo)event).getDescription())});
		for (Object event : flow.getFileEvents())
			m_model.addRow(new Object[] {flow.getName(), m_bundle.messageString("FlowTablePanel.FileEvent.fmt", event)});
	}

	/**
	 * Adds a dependency to the job of the selected row, or edits or removes the dependency of that row,
	 * in a JobDependenciesPanel that refuses a cycle; then tells the Dependencies tab, which shows the flow again.
	 * @param action 0 to add, 1 to edit, 2 to remove
	 */
	@SuppressWarnings("unchecked")
	private void __change(int action)
	{
		int row = m_table.getSelectedRow();
		if (row < 0 || row >= m_rowJobs.size() || (action > 0 && m_rowEvents.get(row) == null))
			return;
		final List<Object> events = m_rowJobs.get(row).getJobEvents();
		JobEventInfo old = m_rowEvents.get(row);
		if (action == 2)
			events.remove(old);
		else
		{
			ScheduleManager schmgr = ScheduleManager.getScheduleManager();
			ServerFlowInfo flow = new ServerFlowInfo(m_flow, schmgr.getServerUtilities(), schmgr);
			ServerJobInfo job = new ServerJobInfo(m_rowJobs.get(row), flow, schmgr.getServerUtilities());
			ArrayList<String> ids = new ArrayList<String>();
			for (Object event : events)
			{
				if (event != old)
					ids.add(event.toString() + ((JobEventInfo)event).getJobInfo().getId());
			}
			final JobDependenciesPanel panel = (old == null) ? new JobDependenciesPanel(schmgr, job, flow, ids)
			                                                 : new JobDependenciesPanel(schmgr, old, job, flow, ids);
			StandardDialog dialog = new StandardDialog(schmgr.getMainFrame(), m_bundle.getString("FlowTablePanel.Title.txt"), true, panel)
			{
				private static final long serialVersionUID = 1L;

				// The dependency is in the flow while the panel checks the flow for a cycle.
				public boolean validateData() throws SchedulerException
				{
					events.add(panel.getJobEvent());
					try
					{
						return super.validateData();
					}
					finally
					{
						events.remove(panel.getJobEvent());
					}
				}
			};
			dialog.makeVisible();
			if (dialog.getReturnValue() != 1)
				return;
			if (old == null)
				events.add(panel.getJobEvent());
			else
				events.set(events.indexOf(old), panel.getJobEvent());
		}
		((FlowPropertiesDependenciesTab)SwingUtilities.getAncestorOfClass(FlowPropertiesDependenciesTab.class, this)).setDataChanged(true);
	}
}
