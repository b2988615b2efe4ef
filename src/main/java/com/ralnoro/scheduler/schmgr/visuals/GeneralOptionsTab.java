/*
 * Shows five yes-or-no user options as check boxes and the maximum number of predecessors per job
 * as an integer field. moveDataToView copies the values from UserOptions into the controls.
 * validateData parses the integer field and writes it to the options; if parsing fails, it shows
 * an error and returns false. moveDataToStore writes the check boxes back and saves the options.
 * Only validateData writes the predecessor limit, so that limit reaches the options only if
 * validation runs before the store step.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.UserOptions;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAIntTextField;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Manages the data for the "General" tab in
 * the Scheduler Plug-in dialog.
 */
public class GeneralOptionsTab extends WAPropertyTab
{
	private static final long serialVersionUID = 1L;

	static private final PluginResourceBundle m_bundle = new PluginResourceBundle(GeneralOptionsTab.class);

	private ScheduleManager m_schmgr;
	private UserOptions m_userOptions;

	private JCheckBox m_autoReschedule = new JCheckBox(m_bundle.getString("GeneralOptionsTab.AutoReschedule.txt"));
	private JCheckBox m_logfilePrefixed = new JCheckBox(m_bundle.getString("GeneralOptionsTab.LogfilePrefixed.txt"));
	private JCheckBox m_importActivated = new JCheckBox(m_bundle.getString("GeneralOptionsTab.ImportActivated.txt"));
	private JCheckBox m_defaultFlowsAll = new JCheckBox(m_bundle.getString("GeneralOptionsTab.DefaultFlowsAll.txt"));
	private JCheckBox m_defaultJobsAll = new JCheckBox(m_bundle.getString("GeneralOptionsTab.DefaultJobsAll.txt"));
	private WAIntTextField m_maxPredecessors;

	/**
	 * Creates an instance of a GeneralOptionsTab.
	 * @param userOptions The user option instance to use.
	 * @param plugin The schedule manager.
	 */
	public GeneralOptionsTab(UserOptions userOptions, ScheduleManager plugin)
	{
		m_userOptions = userOptions;
		m_schmgr = plugin;
		setName(m_bundle.getString("GeneralOptionsTab.Name.txt"));
		setHelpProduct("scheduler");
		setHelpTopic("general_tab");
		// Must come last: moveDataToView and validateData use m_maxPredecessors, and only
		// _initialize creates that field.
		_initialize();
	}

	/**
	 * Moves user options to the dialog.
	 */
	public void moveDataToView()
	{
		m_autoReschedule.setSelected(m_userOptions.isAutoRescheduleFlow());
		m_logfilePrefixed.setSelected(m_userOptions.isLogfilePrefixedWithFlowname());
		m_importActivated.setSelected(m_userOptions.isImportActivated());
		m_defaultFlowsAll.setSelected(m_userOptions.isDefaultFlowsAll());
		m_defaultJobsAll.setSelected(m_userOptions.isDefaultJobsAll());
		m_maxPredecessors.setValue(m_userOptions.getMaximumPredecessorsPerJob());
	}

	/**
	 * Moves the dialog data to a user option.
	 */
	public void moveDataToStore()
	{
		m_userOptions.setAutoRescheduleFlow(m_autoReschedule.isSelected());
		m_userOptions.setLogfilePrefixedWithFlowname(m_logfilePrefixed.isSelected());
		m_userOptions.setImportActivated(m_importActivated.isSelected());
		m_userOptions.setDefaultFlowsRule(m_defaultFlowsAll.isSelected());
		m_userOptions.setDefaultJobsRule(m_defaultJobsAll.isSelected());
		// Called once, after all five setters, so a single save holds every change, including any
		// predecessor limit that validateData set earlier on the same options object.
		m_userOptions.saveExisting();
	}

	/**
	 * Verifies the data entered
	 */
	public boolean validateData()
	{
		// getValue2 throws for a blank or non-numeric entry before the setter runs, so the options
		// keep their previous limit when the entry is rejected.
		try
		{
			// If the entry is blank or is not a number, show an error.
			m_userOptions.setMaximumPredecessorsPerJob(m_maxPredecessors.getValue2());
			return true;
		}
		catch (WAIntTextField.IllegalIntegerException iie)
		{
			// The exception's localized message is the text and the tab name is the title; the
			// false result tells the caller the entry was not accepted.
			MessageUtil.displayMessage(m_schmgr.getMainFrame(),
					iie.getLocalizedMessage(),
					m_bundle.getString("GeneralOptionsTab.Name.txt"),
					JOptionPane.ERROR_MESSAGE,
					-1);
			return false;
		}
	}

	public boolean doDataExchange(boolean saveToModel)
	{
		return true;
	}

	private void _initialize()
	{
		m_autoReschedule.setToolTipText(m_bundle.getString("GeneralOptionsTab.AutoReschedule.ToolTip.txt"));
		m_logfilePrefixed.setToolTipText(m_bundle.getString("GeneralOptionsTab.LogfilePrefixed.ToolTip.txt"));
		m_importActivated.setToolTipText(m_bundle.getString("GeneralOptionsTab.ImportActivated.ToolTip.txt"));
		m_defaultFlowsAll.setToolTipText(m_bundle.getString("GeneralOptionsTab.DefaultFlowsAll.ToolTip.txt"));
		m_defaultJobsAll.setToolTipText(m_bundle.getString("GeneralOptionsTab.DefaultJobsAll.ToolTip.txt"));

		// Created before the label below so that setLabelFor can point at it; the label's mnemonic
		// then moves focus to this field.
		m_maxPredecessors = new WAIntTextField(false);
		m_maxPredecessors.setToolTipText(m_bundle.getString("GeneralOptionsTab.MaxPredecessors.ToolTip.txt"));
		String maxText = m_bundle.getString("GeneralOptionsTab.MaxPredecessorsLabel.txt");
		JLabel lblMaxPredecessors = new JLabel(Util.getLabelWithoutMnemonic(maxText));
		lblMaxPredecessors.setDisplayedMnemonic(Util.getDisplayedMnemonic(maxText));
		lblMaxPredecessors.setLabelFor(m_maxPredecessors);

		// Rows 0 to 4 hold the check boxes, each spanning both columns. Row 5 puts the label in
		// column 0 with no stretch and the field in column 1 with weightx 1.0, so the field takes
		// the extra width.
		setLayout(new GridBagLayout());
		add(m_autoReschedule, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		add(m_logfilePrefixed, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		add(m_importActivated, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		add(m_defaultFlowsAll, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		add(m_defaultJobsAll, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		add(lblMaxPredecessors, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		add(m_maxPredecessors, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		// An empty label in row 6 with weighty 1.0 takes all extra height, which keeps the rows
		// above packed at the top of the tab.
		add(new JLabel(), new GridBagConstraints(0, 6, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
	}
}
