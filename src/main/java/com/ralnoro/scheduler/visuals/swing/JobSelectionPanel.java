package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Panel that selects jobs out of a list of available jobs: two lists with Add and Remove buttons.
 */
public class JobSelectionPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(JobSelectionPanel.class);

	private Frame m_frame;
	private List m_jobs;
	private DefaultListModel m_mdlAvailable = new DefaultListModel();
	private DefaultListModel m_mdlSelected = new DefaultListModel();
	private JList m_lstAvailable = new JList(m_mdlAvailable);
	private JList m_lstSelected = new JList(m_mdlSelected);
	private JList m_lstLastFocused = m_lstAvailable;

	/**
	 * Creates the panel.
	 * @param frame the owning frame
	 * @param jobs the jobs available, or null when they could not be read
	 */
	public JobSelectionPanel(Frame frame, List jobs)
	{
		m_frame = frame;
		m_jobs = (jobs == null) ? Collections.EMPTY_LIST : jobs;
		__initialize();
		moveDataToView();
	}

	/**
	 * The job highlighted in the list that had the focus last.
	 * @return the job, or null
	 */
	public DisplayInfo getSelectedJob()
	{
		return (DisplayInfo)m_lstLastFocused.getSelectedValue();
	}

	/**
	 * The jobs selected.
	 * @return the list of jobs
	 */
	public List getSelectedJobList()
	{
		return new ArrayList(Collections.list(m_mdlSelected.elements()));
	}

	/**
	 * Shows every job as available and none as selected.
	 * @return true
	 */
	public boolean moveDataToView()
	{
		m_mdlAvailable.clear();
		m_mdlSelected.clear();
		for (Object job : m_jobs)
			m_mdlAvailable.addElement(job);
		return true;
	}

	/**
	 * Refuses the panel when no job is selected.
	 * @return true when at least one job is selected
	 */
	public boolean validateData()
	{
		if (m_mdlSelected.size() > 0)
			return true;
		MessageUtil.displayMessage(m_frame, m_bundle.getString("JobSelectionPanel.NoJob.txt"),
		                           m_bundle.getString("JobSelectionPanel.Title.txt"), JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Moves the highlighted jobs of one list to the other.
	 * @param from the list the jobs leave
	 * @param to the model of the list they join
	 */
	private void __move(JList from, DefaultListModel to)
	{
		for (Object job : from.getSelectedValuesList())
		{
			((DefaultListModel)from.getModel()).removeElement(job);
			to.addElement(job);
		}
	}

	/**
	 * Lays out the lists and the buttons.
	 */
	private void __initialize()
	{
		FocusAdapter focus = new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				m_lstLastFocused = (JList)e.getComponent();
			}
		};
		m_lstAvailable.setCellRenderer(new NameRenderer());
		m_lstSelected.setCellRenderer(new NameRenderer());
		m_lstAvailable.addFocusListener(focus);
		m_lstSelected.addFocusListener(focus);

		String availableText = m_bundle.getString("JobSelectionPanel.Available.txt");
		JLabel lblAvailable = new JLabel(Util.getLabelWithoutMnemonic(availableText));
		lblAvailable.setDisplayedMnemonic(Util.getDisplayedMnemonic(availableText));
		lblAvailable.setLabelFor(m_lstAvailable);
		String selectedText = m_bundle.getString("JobSelectionPanel.Selected.txt");
		JLabel lblSelected = new JLabel(Util.getLabelWithoutMnemonic(selectedText));
		lblSelected.setDisplayedMnemonic(Util.getDisplayedMnemonic(selectedText));
		lblSelected.setLabelFor(m_lstSelected);

		JButton btnAdd = new JButton(m_bundle.getString("JobSelectionPanel.Add.txt"));
		btnAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				__move(m_lstAvailable, m_mdlSelected);
			}
		});
		JButton btnRemove = new JButton(m_bundle.getString("JobSelectionPanel.Remove.txt"));
		btnRemove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				__move(m_lstSelected, m_mdlAvailable);
			}
		});
		StandardPanel pnlButtons = new StandardPanel(new ButtonsLayout(1, 5));
		pnlButtons.add(btnAdd);
		pnlButtons.add(btnRemove);

		JScrollPane scrAvailable = new JScrollPane(m_lstAvailable);
		scrAvailable.setPreferredSize(new Dimension(220, 200));
		JScrollPane scrSelected = new JScrollPane(m_lstSelected);
		scrSelected.setPreferredSize(new Dimension(220, 200));

		setLayout(new GridBagLayout());
		add(lblAvailable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
		add(lblSelected, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
		add(scrAvailable, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(pnlButtons, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		add(scrSelected, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
}
