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

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * This class represents what the user sees when the user
 * views OS.Scheduler options.
 */
public class OSSchedulerOptionsTab extends WAPropertyTab
{
    // because WAPropertyTab is serializable...
    private static final long serialVersionUID = 1L;

    // finals
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(OSSchedulerOptionsTab.class);

    // references
    private ScheduleManager m_schmgr;

    // values
    private UserOptions     m_userOptions;

    // gui components
    private WAIntTextField  m_maxHistory;
    /**
     * History limits, edited as integers; they are written to the options only in validateData.
     */
    private WAIntTextField  m_maxHistoryPerFlow;

    //--------------------------------------------------
    //--------------------------------------------------

    /**
     * Constructor.
     *
     * @param plugin
     *            a reference to the ScheduleManager plugin object
     * @param userOptions
     *            a reference to the UserOptions object
     */
    public OSSchedulerOptionsTab(ScheduleManager plugin, UserOptions userOptions)
    {
        // set values
        m_schmgr = plugin;
        // The tab edits the UserOptions object it is given; values reach storage only through
        // moveDataToStore.
        m_userOptions = userOptions;

        // set props of tab
        this.setName(m_bundle.getString("OSSchedulerOptionsTab.Name.txt"));
        this.setHelpProduct("scheduler");
        this.setHelpTopic("os_sched_tab");

        // initialize
        _initialize();
    } // end constructor

    //--------------------------------------------------
    //--------------------------------------------------

    /**
     * Put data from the data model into the GUI controls
     *
     */
    public void moveDataToView()
    {
        // Fills both fields from the options each time the tab is shown.
        m_maxHistory.setValue(m_userOptions.getMaxFlowHistory());
        m_maxHistoryPerFlow.setValue(m_userOptions.getMaxHistoryForFlow());

    } // moveDataToView

    /**
     * Put data from the GUI controls into the data model.
     *
     */
    public void moveDataToStore()
    {
        // Only saves. The values were already copied into the options by validateData, so this
        // relies on validateData having succeeded first.
        m_userOptions.saveExisting();
    } // moveDataToStore

    /**
     * Validates the data in the GUI controls.
     *
     * @return true if the data is valid, false otherwise.
     */
    public boolean validateData()
    {
        // Both setters run in order. If the second field is invalid, the first limit has already
        // been written to the options.
        try
        {
            // If the maxhistory entry is blank or is not a number, throw error.
            m_userOptions.setMaxFlowHistory(m_maxHistory.getValue2());
            m_userOptions.setMaxHistoryForFlow(m_maxHistoryPerFlow.getValue2());

            return true;
        }
        catch(WAIntTextField.IllegalIntegerException iie)
        {
            // Display an error dialog describing the problem.
            MessageUtil.displayMessage(
                    m_schmgr.getMainFrame(),
                    iie.getLocalizedMessage(),
                    m_bundle.getString("OSSchedulerOptionsTab.Name.txt"),
                    JOptionPane.ERROR_MESSAGE,
                    -1);

            // Returning false keeps the tab open after the error message.
            return false;
        }
    } // END validateData

    /**
     * Data exchange is not used by this tab.
     *
     * @return boolean always true
     */
    public boolean doDataExchange(boolean saveToModel)
    {
        return true;
    } // END doDataExchange

    //--------------------------------------------
    // private
    //--------------------------------------------

    /**
     * Creates the widgets
     *
     */
    private void _initialize()
    {
        //-----------------------------------------
        m_maxHistory = new WAIntTextField(false);
        // The field and its label share one tooltip.
        m_maxHistory.setToolTipText(
                m_bundle.getString("OSSchedulerOptionsTab.MaxHistory.ToolTip.txt"));

        String label1Text = m_bundle.getString("OSSchedulerOptionsTab.MaxHistoryLabel.txt");
        JLabel label1 = new JLabel(Util.getLabelWithoutMnemonic(label1Text));
        label1.setDisplayedMnemonic(Util.getDisplayedMnemonic(label1Text));
        label1.setToolTipText(
                m_bundle.getString("OSSchedulerOptionsTab.MaxHistory.ToolTip.txt"));
        // Links the label's mnemonic to the field, so the mnemonic key moves focus to the field.
        label1.setLabelFor(m_maxHistory);
        //-----------------------------------------
        m_maxHistoryPerFlow = new WAIntTextField(false);
        m_maxHistoryPerFlow.setToolTipText(
                m_bundle.getString("OSSchedulerOptionsTab.MaxHistoryPerFlow.ToolTip.txt"));

        String label2Text = m_bundle.getString("OSSchedulerOptionsTab.MaxHistoryPerFlowLabel.txt");
        JLabel label2 = new JLabel(Util.getLabelWithoutMnemonic(label2Text));
        label2.setDisplayedMnemonic(Util.getDisplayedMnemonic(label2Text));
        label2.setToolTipText(
                m_bundle.getString("OSSchedulerOptionsTab.MaxHistoryPerFlow.ToolTip.txt"));
        label2.setLabelFor(m_maxHistoryPerFlow);

        //-----------------------------------------
        this.setLayout(new GridBagLayout());
        this.add(label1,
                 new GridBagConstraints(0,0,1,1,0.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
                                new Insets(5, 5, 0, 0),0,0));
        // The field spans columns 1-2 with weightx 1.0, so it takes the extra width while the
        // label keeps its natural size.
        this.add(m_maxHistory,
                 new GridBagConstraints(1,0,2,1,1.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                                new Insets(5, 5, 0, 0),0,0));
        this.add(label2,
                 new GridBagConstraints(0,1,1,1,0.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
                                new Insets(5, 5, 0, 0),0,0));
        this.add(m_maxHistoryPerFlow,
                 new GridBagConstraints(1,1,2,1,1.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                                new Insets(5, 5, 0, 0),0,0));

        // The empty label fills the last row across all three columns. Every row has weighty 1.0,
        // so spare height is shared and NORTHWEST keeps each control at the top-left of its cell.
        this.add(new JLabel(),
                 new GridBagConstraints(0,2,3,1,1.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
                                new Insets(5, 5, 0, 0),0,0));
    } // END _initialize
} // END OSSchedulerOptionsTab
