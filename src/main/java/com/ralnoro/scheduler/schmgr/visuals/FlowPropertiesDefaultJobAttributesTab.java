/*
 * Builds a property-sheet tab for editing a flow's default job attributes: queue, priority,
 * flow-level environment variables and email notification. The constructor stores the plugin,
 * frame, flow and its scheduler, then calls initialize. initialize builds every widget inside one
 * try block, and a null email panel afterwards is the failure signal that makes the constructor
 * throw with m_message. doDataExchange(false) marks the store populated and has the two inner
 * panels re-read the flow. doDataExchange(true) writes the panels, plus the priority and queue
 * tracked by the combo listeners, back into the flow and commits it. setPanelEnabled gates each
 * group of widgets on what the scheduler supports; it runs at construction, on every view refresh
 * and on every change.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.ButtonsLayout;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

/**
 * This Class supports 'Flow Properties' within Schedule Manager.
 */
public class FlowPropertiesDefaultJobAttributesTab extends WAPropertyTab
{

    // //////////////////////////////////////////////////////////////////////////
    // Instance Data
    // //////////////////////////////////////////////////////////////////////////
    private static final long serialVersionUID = 1L;
    /**
     * Static bundle that supplies every label, tooltip and message key used by this tab and by its
     * inner panels, which reach it directly.
     */
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowPropertiesDefaultJobAttributesTab.class);

    /**
     * Plugin that performs the scheduler connection checks and the maximum-priority lookup;
     * saveSettingsAndCleanUp clears it, so setDataChanged(true) must not run after cleanup.
     */
    private ScheduleManager m_schmgr;
    /**
     * Owner for the warning dialogs and for the modal dialogs that edit a variable.
     */
    private Frame           m_frame;

    /**
     * Flow being edited; moveDataToStore writes all the defaults back into it and commits them.
     */
    private ServerFlowInfo  m_info;

    /**
     * Scheduler captured at construction; when null, setPanelEnabled disables every widget.
     */
    private SchedulerServerInfo m_scheduler;
    /**
     * Reason initialize failed, which the constructor uses as the exception text; it stays empty
     * when nothing failed.
     */
    private String          m_message = "";

    /**
     * Optional second tab that is also marked changed whenever this tab is marked changed.
     */
    private WAPropertyTab   m_dependentTab = null;

    // Misc Widgets
    private StandardPanel   m_pnlMisc;

    // Priority
    private JComboBox       m_priority;
    /**
     * Enabled and disabled together with m_priority in every branch below.
     */
    private JLabel          m_lblpriority;

    // Queue
    private JComboBox       m_queues;
    private JLabel          m_lblqueues;
    /**
     * Queue to save; set by the queue listener and by getQueues, and still null if no queue was
     * ever selected.
     */
    private String          m_jobqueue;
    /**
     * Priority code to save: 0 to 4 from the combo index, -1 when the combo has no selection,
     * otherwise the value first read from the flow.
     */
    private int             m_jobpriority;

    // Environment Variables
    private EnvironmentVariablesPanel m_pnlEnvironmentVariables;

    // Email Notification
    private JobEmailNotificationPanel m_pnlEmailNotificationPanel;

    // //////////////////////////////////////////////////////////////////////////
    // Public Interface
    // //////////////////////////////////////////////////////////////////////////

    /**
     * Standard Constructor
     */
    public FlowPropertiesDefaultJobAttributesTab(ScheduleManager plugin, ServerFlowInfo flow) throws SchedulerException
    {
        // References are stored before initialize because initialize and the methods it calls read
        // them.
        m_schmgr = plugin;
        m_frame = plugin.getMainFrame();
        m_info = flow;
        // Kept for setPanelEnabled, getJobPriority and getQueues; a null here disables the whole
        // tab.
        m_scheduler = flow.getInfo().getScheduler();
        
        setHelpProduct("shared");
        setHelpTopic("jobprop_tab");
        
        // initialize catches its own runtime failures, so success is tested by whether the email
        // panel was built.
        initialize();

        if (m_pnlEmailNotificationPanel == null)
        {
            // m_message holds the text set by one of initialize's catch blocks.
            throw new SchedulerException(m_message);
        }

        // Sets the capability-based enablement before the tab is first shown; this overrides
        // whatever initialize enabled.
        setPanelEnabled();
        return;
    }

    /**
     * Save all of the settings and clean up any memory associated with this
     * class.
     */
    public void saveSettingsAndCleanUp()
    {
        // Call only when the tab is being discarded: moveDataToView, moveDataToStore and
        // setDataChanged(true) all use fields that are nulled here.
        super.saveSettingsAndCleanUp();
        m_schmgr = null;
        m_frame = null;
        m_info = null;
        m_message = null;
        m_dependentTab = null;

        m_pnlMisc = null;

        m_priority = null;
        m_lblpriority = null;

        m_queues = null;
        m_lblqueues = null;

        m_pnlEnvironmentVariables = null;
        m_pnlEmailNotificationPanel = null;

        return;
    }

    /**
     * This method initializes this Panel and must be called first.
     */
    public void initialize()
    {

        // Description Label
        JLabel topDesc = new JLabel(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Description.txt"));

        FlowInfo info;
        String top;
        String high;
        String normal;
        String medium;
        String low;
        String priorityText;
        String queueText;

        // Every step from reading the flow to building both inner panels shares one try; a
        // NullPointerException gets a generic unreadable-flow message, and any other runtime
        // exception reports its own text.
        try
        {
            // This FlowInfo object goes to both inner panels, so they edit the same instance.
            info = m_info.getInfo();
            
    		// Misc
    		m_pnlMisc = new StandardPanel();
    
    		// Priority Widgets
    		top = m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Priority.TopLabel.txt");
    		high = m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Priority.HighLabel.txt");
    		normal = m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Priority.NormalLabel.txt");
    		medium = m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Priority.MediumLabel.txt");
    		low = m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Priority.LowLabel.txt");
    
    		m_priority = new JComboBox();
    		m_priority.setToolTipText(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Priority.ToolTip.txt"));
    		// Insertion order matters: each item's index equals its priority code (top 0, high 1,
    		// normal 2, medium 3, low 4), which the listener below relies on.
    		m_priority.addItem(top);
    		m_priority.addItem(high);
    		m_priority.addItem(normal);
    		m_priority.addItem(medium);
    		m_priority.addItem(low);
    
    		priorityText = m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Priority.txt");
    		m_lblpriority = new JLabel(Util.getLabelWithoutMnemonic(priorityText));
    		m_lblpriority.setDisplayedMnemonic(Util.getDisplayedMnemonic(priorityText));
    		m_lblpriority.setLabelFor(m_priority);
    
    		// Seeds m_jobpriority from the flow, so saving without touching the combo writes the
    		// same value back.
    		m_jobpriority = info.getJobDefaultPriority();
    
    		// Priority values: 0 top, 1 high, 2 normal, 3 medium, 4 low
    		switch (m_jobpriority)
    		{
    			case 1:
    				m_priority.setSelectedItem(high);
    				break;
    
    			case 3:
    				m_priority.setSelectedItem(medium);
    				break;
    
    			case 4:
    				m_priority.setSelectedItem(low);
    				break;
    
    			case 0:
    				m_priority.setSelectedItem(top);
    				break;
    
    			// Codes outside 0 to 4 also show as normal; for example, stored code 7 shows
    			// normal, yet m_jobpriority stays 7 and is saved unchanged unless the user picks
    			// an item.
    			case 2:
    			default:
    				m_priority.setSelectedItem(normal);
    				break;
    		}
    
    		// Registered only after the initial selection, so the setSelectedItem calls above do
    		// not overwrite m_jobpriority.
    		m_priority.addActionListener(new ActionListener()
    		{
    			public void actionPerformed(ActionEvent ae)
    			{
    				// Copies the selected index as the code; picking "medium" at index 3 sets 3,
    				// and no selection gives -1.
    				switch (m_priority.getSelectedIndex())
    				{
    				case 0:
    					m_jobpriority = 0;
    					break;
    				case 1:
    					m_jobpriority = 1;
    					break;
    				case 2:
    					m_jobpriority = 2;
    					break;
    				case 3:
    					m_jobpriority = 3;
    					break;
    				case 4:
    					m_jobpriority = 4;
    					break;
    				default:
    					m_jobpriority = -1;
    				}
    			}
    		});
    
    		// Queue Widgets
    		m_queues = new JComboBox();
    		queueText = m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Queues.txt");
    		m_queues.setToolTipText(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Queues.ToolTip.txt"));
    		m_lblqueues = new JLabel(Util.getLabelWithoutMnemonic(queueText));
    		m_lblqueues.setDisplayedMnemonic(Util.getDisplayedMnemonic(queueText));
    		m_lblqueues.setLabelFor(m_queues);
    		// Registered before getQueues fills the combo, so selection changes made there also
    		// update m_jobqueue.
    		m_queues.addActionListener(new ActionListener()
    		{
    			public void actionPerformed(ActionEvent ae)
    			{
    				m_jobqueue = (String) m_queues.getSelectedItem();
    			}
    		});
    
    		// With no scheduler, priority and queue are disabled and the queue combo gets an empty
    		// model so no entries show.
    		SchedulerServerInfo scheduler = m_info.getInfo().getScheduler();
    		if (scheduler != null)
    		{
    			// Sets priority enablement from the scheduler's maximum priority, then loads the
    			// queue list and the flow's default queue.
    			getJobPriority();
    			getQueues(m_info);
    		}
    		else
    		{
    			m_lblpriority.setEnabled(false);
    			m_priority.setEnabled(false);
    
    			m_lblqueues.setEnabled(false);
    			m_queues.setModel(new DefaultComboBoxModel());
    			m_queues.setEnabled(false);
    		}
            
    
    		// Layout Misc Panel Widgets
    		m_pnlMisc.setLayout(new GridBagLayout());
    
    		// Misc panel grid: the queue label and combo sit on row 0 and the priority label and
    		// combo on row 1; labels use column 0 and combos span columns 1 to 10.
    		GridBagConstraints lblqueues_gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
    			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0,
    			0);
    
    		GridBagConstraints queues_gbc = new GridBagConstraints(1, 0, 10, 1, 1.0, 1.0,
    			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
    
    		GridBagConstraints lblpriority_gbc = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
    			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0,
    			0);
    
    		GridBagConstraints priority_gbc = new GridBagConstraints(1, 1, 10, 1, 1.0, 1.0,
    			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
    
    		m_pnlMisc.setBorder(new EtchedBorder());
    		m_pnlMisc.setLayout(new GridBagLayout());
    		m_pnlMisc.setBorder(new EtchedBorder());
    
    		m_pnlMisc.add(m_lblqueues, lblqueues_gbc);
    		m_pnlMisc.add(m_queues, queues_gbc);
    		m_pnlMisc.add(m_lblpriority, lblpriority_gbc);
    		m_pnlMisc.add(m_priority, priority_gbc);
    
            // Setup the flow level environment variable panel
            m_pnlEnvironmentVariables = new EnvironmentVariablesPanel(info);

            // Setup the flow level Email notification panel
            m_pnlEmailNotificationPanel = new JobEmailNotificationPanel(info);
        }
        catch (NullPointerException ex)
        {
        	ex.printStackTrace();
            m_message = m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.UnableToReadFlowInformation.txt");
        }
        catch (RuntimeException ex)
        {
        	ex.printStackTrace();
            // Falls back to toString when there is no localized message, so this branch never
            // leaves m_message null.
            m_message = ex.getLocalizedMessage();
            if (m_message == null)
            {
                m_message = ex.toString();
            }
        }

        // On failure the layout is skipped and the constructor throws.
        if (m_pnlEmailNotificationPanel == null)
        {
            return;
        }
 
        // Layout 'this' Panel Widgets
        GridBagConstraints description_gbc = new GridBagConstraints(0, 0, 8, 0, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0);

        // The 40-pixel top inset pushes the two upper panels below the description label.
        GridBagConstraints environment_gbc = new GridBagConstraints(0, 1, 4, 5, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(40, 0, 0, 0), 0, 0);

        GridBagConstraints email_gbc = new GridBagConstraints(4, 1, 4, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(40, 0, 0, 0), 0, 0);

        GridBagConstraints misc_gbc = new GridBagConstraints(4, 2, 4, 4, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0);

        setLayout(new GridBagLayout());

        add(topDesc, description_gbc);
        add(m_pnlEnvironmentVariables, environment_gbc);
        add(m_pnlEmailNotificationPanel, email_gbc);
        add(m_pnlMisc, misc_gbc);

        return;
    }

    /**
     * Move the Data from this Panel to the Model and vise-versa based up the
     * passed parameter.
     * 
     * @return true the data was moved successfully else false for failure.
     */
    public boolean doDataExchange(boolean bSaveToModel)
    {
        // true saves the view into the flow; false marks the store populated and refreshes the
        // view. The method returns true in both cases, so failures show up only as exceptions.
        if (bSaveToModel)
            moveDataToStore();
        else
        {
            populateStore();
            moveDataToView();
        }

        return true;
    }

    /**
     * This method marks the Data Store as populated.
     */
    public void populateStore()
    {
        // Runs at most once; later calls return here at once, so repeated refreshes do not set the
        // flag again.
        if (isStorePopulated())
            return;

        // Change listening is off while the populated flag is set and back on afterward, so the
        // populated state is the only effect this method has.
        setListeningForChanges(false);
        setStorePopulated(true);
        setListeningForChanges(true);

        return;
    }

    /**
     * This method moves the data from the store to the view.
     */
    public void moveDataToView()
    {
        // With false, setDataChanged skips the connection check and the dependent-tab notice and
        // only passes the flag to the superclass.
        setDataChanged(false);

        // Only the two inner panels re-read the flow; the queue and priority combos keep what
        // initialize set.
        m_pnlEmailNotificationPanel.moveDataToView();
        m_pnlEnvironmentVariables.moveDataToView();
        setPanelEnabled();
        return;
    }

    /**
     * This method moves the data to the store from the view.
     */
    public void moveDataToStore()
    {

        // The email panel first writes its widgets into its FlowInfo, which is the object
        // initialize took from m_info, and that object is then handed back to the flow.
        m_pnlEmailNotificationPanel.moveViewToData();
        FlowInfo info = m_pnlEmailNotificationPanel.getInfo();
        m_info.setJobDefaultEmailNotification(info);

        m_pnlEnvironmentVariables.moveViewToData();
        // The list arrives as "name=value;" entries, for example "A=1;B=2;" with a trailing
        // separator.
        String vars = m_pnlEnvironmentVariables.getVariableList();
        m_info.setJobDefaultEnvironmentVariables(vars);

        // Priority and queue come from the fields the combo listeners keep current, not from the
        // combos themselves.
        m_info.setJobDefaultPriority(m_jobpriority);
        m_info.setDefaultQueue(m_jobqueue);

        // Committed once after all the setters, so a single commit carries every change.
        m_info.commitChangesToOMR();
        return;
    }

    /**
     * This method validates the data of all the panels within this tab.
     */
    public boolean validateData()
    {
        // Stops at the first panel that reports invalid, so later panels are not checked; the
        // email panel shows its own error dialog before returning false.
        if (m_pnlMisc.validateData() == false
              || m_pnlEmailNotificationPanel.validateData() == false
              || m_pnlEnvironmentVariables.validateData() == false)
        {
            return false;
        }
        return true;
    }

    /**
     * This method will be called when the parent cancels from the parent
     * container. It assumes that no updates should occur.
     */
    public void onParentCancel()
    {
        super.onParentCancel();
        return;
    }

    /**
     * This method will be called when the parent finishes from the parent
     * container. It assumes that updates should occur. If this method is
     * overrode than be sure to call super().
     */
    public void onParentOK()
    {
        super.onParentOK();
        return;
    }

    /**
     * Register a tab that is also marked as changed when data changes in
     * this tab.
     */
    public void setDependentTab(WAPropertyTab tab)
    {
        // Only one dependent tab is kept; a second call replaces the first, and null removes it.
        m_dependentTab = tab;
        return;
    }

    /**
     * This API will set the isDataChanged flag. When set to 'true' the
     * scheduler connection is checked, the widgets are refreshed and the
     * dependent tab is notified.
     */
    public void setDataChanged(boolean bDataChanged)
    {
        // Only a true value triggers the connection check, the enablement refresh and the notice
        // to the dependent tab; false passes straight to the superclass.
        if (bDataChanged == true)
        {
            // The boolean result is not used here.
            m_schmgr.checkSchedulerConnectionForFlowEvents(m_info);
            setPanelEnabled();
            if (m_dependentTab != null)
            {
                m_dependentTab.setDataChanged(bDataChanged);
            }
        }
        super.setDataChanged(bDataChanged);
        return;
    }

    // //////////////////////////////////////////////////////////////////////////
    // Private Interface
    // //////////////////////////////////////////////////////////////////////////  
    
    // check capability of scheduler
    private void setPanelEnabled()
    {
        // Each feature is enabled only if the scheduler reports support for it. Because the
        // constructor runs this after initialize, this result overrides what getJobPriority and
        // getQueues set.
        if (m_scheduler != null)
        {
            if (m_scheduler.isJobDefaultEmailNotificationSupported()) 
            {
                m_pnlEmailNotificationPanel.setEnabled(true);
            }
            else
            {
                m_pnlEmailNotificationPanel.setEnabled(false);
            }
            
            if (m_scheduler.isJobDefaultEnvironmentVariablesSupported())
            {
                m_pnlEnvironmentVariables.setEnabled(true);
            }
            else
            {
                m_pnlEnvironmentVariables.setEnabled(false);
            }
            
            // Queue widgets follow only the scheduler's queue flag, so they can end up enabled
            // here even when getQueues found no queues and left an empty model.
            if (m_scheduler.areQueues())
            {
            	m_lblqueues.setEnabled(true);
            	m_queues.setEnabled(true);
            }
            else 
            {
            	m_lblqueues.setEnabled(false);
            	m_queues.setEnabled(false);
            }
            
            // Priority also needs a maximum other than -1; for example, support on with maximum 0
            // enables priority here, although getJobPriority disabled it for 0.
            if (m_scheduler.isJobDefaultPrioritySupported() && (m_schmgr.getMaxJobPriority(m_scheduler) != -1))            
            {
            	m_lblpriority.setEnabled(true);
            	m_priority.setEnabled(true);
            }
            else
            {
            	m_lblpriority.setEnabled(false);
            	m_priority.setEnabled(false);
            }
        }
        else
        {
            m_pnlEmailNotificationPanel.setEnabled(false);
            m_pnlEnvironmentVariables.setEnabled(false);
            m_lblqueues.setEnabled(false);
            m_queues.setEnabled(false);
    		m_lblpriority.setEnabled(false);
    		m_priority.setEnabled(false);            
        }
    }

    // get Job Priority
    private void getJobPriority()
    {
        // Enables priority only for a maximum above 0; any final state is set by setPanelEnabled,
        // which runs afterward.
        int max = m_schmgr.getMaxJobPriority(m_scheduler);
        if (max > 0)
        {
			m_lblpriority.setEnabled(true);
			m_priority.setEnabled(true);        
		}
		else
        {
			m_lblpriority.setEnabled(false);
			m_priority.setEnabled(false);        
        }
    }

    // get Queues
    private void getQueues(ServerFlowInfo info)
    {
        // The warning appears only when the scheduler uses queues and the connection check fails;
        // the queue fetch below still runs either way.
        if (m_scheduler.areQueues() && !m_schmgr.checkSchedulerConnectionForFlowEvents(info))
        {
            MessageUtil
                .displayMessage(
                    m_frame,
                    m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.UnableToConnectToScheduler.txt"),
                    m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Title.txt"), JOptionPane.WARNING_MESSAGE);
        }

        List<?> queues = null;
        try 
        {
            // A SchedulerException leaves queues null, which takes the disabled branch below.
            queues = info.getQueues(m_scheduler);
        }
        catch (SchedulerException ex)
        {
        	// treated as no queues available
        }
        
        if (queues != null && queues.size() > 0)
        {
            // A DefaultComboBoxModel built from a non-empty array selects its first entry by
            // default.
            m_queues.setModel(new DefaultComboBoxModel(queues.toArray()));
            String defaultqueue = m_info.getDefaultQueue();
            // On a non-editable combo, setSelectedItem with a value not in the list keeps the
            // current selection; for example, a default "q2" with queues [q1, q3] leaves q1
            // selected.
            if(defaultqueue != null)
            {
                m_queues.setSelectedItem(defaultqueue);
            }
            // Read directly so m_jobqueue matches the shown entry even when no selection event
            // fired, such as when the default is null and the model's first entry stays selected.
            m_jobqueue = (String)m_queues.getSelectedItem();
            
            m_lblqueues.setEnabled(true);
            m_queues.setEnabled(true);
        }
        else
        {
            m_lblqueues.setEnabled(false);
            // The empty model clears entries left from any earlier load.
            m_queues.setModel(new DefaultComboBoxModel());
            m_queues.setEnabled(false);
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // Private Classes
    // //////////////////////////////////////////////////////////////////////////
    /**
     * This widget will allow an User to specify Email Notifications.
     */
    private class JobEmailNotificationPanel extends StandardPanel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Flow Information
         */
        private FlowInfo          mc_flow;

        /**
         * Notify CheckBox
         */
        private JCheckBox         mc_notify;
        private JLabel            mc_whenLabel;
        /**
         * Items are added in the order starts, ends, start-and-end; moveViewToData maps these
         * indices to levels 0, 4 and 1.
         */
        private JComboBox         mc_when;
        private JLabel            mc_userLabel;
        private JTextField        mc_user;

        /**
         * Constructor.
         */
        public JobEmailNotificationPanel(FlowInfo info)
        {
            // The same FlowInfo the outer tab read, which getInfo later returns for saving.
            mc_flow = info;

            __initialize();
            return;
        }

        /**
         * Save all of the settings and cleanup any outstanding memory.
         */
        public void saveSettingsAndCleanUp()
        {
            // mc_flow is not cleared here, so getInfo still returns the flow after cleanup.
            super.saveSettingsAndCleanUp();
            mc_notify = null;
            mc_whenLabel = null;
            mc_when = null;
            mc_userLabel = null;
            mc_user = null;
            return;
        }

        /**
         * Return the associated Info Object
         */
        public FlowInfo getInfo()
        {
            return mc_flow;
        }

        /**
         * Initialize this class and setup the widgets.
         */
        private void __initialize()
        {
            setLayout(new GridBagLayout());

            mc_notify = new JCheckBox(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Email.CheckBox.NotifyLabel.txt"));

            // Labels are kept as locals so the switch below can select items by value.
            String starts = m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Email.Criteria.StartsLabel.txt");
            String ends = m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Email.Criteria.EndsLabel.txt");
            String startend = m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Email.Criteria.StartEndLabel.txt");
            mc_when = new JComboBox();
            mc_when.addItem(starts);
            mc_when.addItem(ends);
            mc_when.addItem(startend);
            mc_whenLabel = new JLabel(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Email.Criteria.Label.txt"));
            mc_whenLabel.setToolTipText(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Email.Criteria.ToolTip.txt"));
            mc_whenLabel.setLabelFor(mc_when);     

            mc_userLabel = new JLabel(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Email.User.Label.txt"));
            mc_user = new JTextField();
            mc_user.setToolTipText(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Email.User.ToolTip.txt"));
            mc_userLabel.setLabelFor(mc_user);            

            // Notification levels: 0 starts, 1 starts or ends, 4 ends
            int level = mc_flow.jobDefaultEmailNotificationLevel();
            // A level outside 0, 1 and 4, such as -1, leaves the combo on its first item,
            // "starts", because the first added item is selected automatically.
            switch (level)
            {
                case 0:
                    mc_when.setSelectedItem(starts);
                    break;
                case 1:
                    mc_when.setSelectedItem(startend);
                    break;
                case 4:
                    mc_when.setSelectedItem(ends);
                    break;
                default:
                    break;
            }

            // Setting null text on a Swing text field clears it, so a missing address shows as an
            // empty field.
            String address = mc_flow.jobDefaultEmailAddress();
            mc_user.setText(address);

            // Ticking or unticking the box re-derives whether the criteria and address widgets are
            // enabled.
            mc_notify.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    setWidgets();
                }
            });

            // Grid: the checkbox spans two columns on row 0; the criteria on row 1 and the address
            // on row 2 have labels indented 20 pixels.
            GridBagConstraints notify_gbc = new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0,
                0);

            GridBagConstraints whenlabel_gbc = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0);

            GridBagConstraints when_gbc = new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0,
                0);

            GridBagConstraints userlabel_gbc = new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0);

            GridBagConstraints user_gbc = new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0,
                0);

            // Empty filler spanning 50 rows with full weight takes up the extra height and keeps
            // the widgets at the top.
            GridBagConstraints filler_gbc = new GridBagConstraints(0, 3, 2, 50, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

            setBorder(new EtchedBorder());

            add(mc_notify, notify_gbc);
            add(mc_whenLabel, whenlabel_gbc);
            add(mc_when, when_gbc);
            add(mc_userLabel, userlabel_gbc);
            add(mc_user, user_gbc);

            add(new JLabel(), filler_gbc);
            return;
        }

        /**
         * This API will set the state of the Widgets.
         */
        public void setEnabled(boolean flag)
        {
            // Only the checkbox takes the flag directly; the other widgets follow through
            // setWidgets, and super.setEnabled is not called.
            mc_notify.setEnabled(flag);
            setWidgets();
        }

        /**
         * Move the data from the Model to the View
         */
        public boolean moveDataToView()
        {
            // Level -1 means notification is off; otherwise the box is ticked and the level is
            // mapped to a combo index: 0 to 0, 1 to 2 and 4 to 1.
            int level = mc_flow.jobDefaultEmailNotificationLevel();
            if (level != -1)
            {

                mc_notify.setSelected(true);

                switch (level)
                {
                    case 0:
                        mc_when.setSelectedIndex(0);
                        break;
                    case 1:
                        mc_when.setSelectedIndex(2);
                        break;
                    case 4:
                        mc_when.setSelectedIndex(1);
                        break;
                    default:
                        break;
                }
            }
            else
            {
                mc_notify.setSelected(false);
            }

            String user = mc_flow.jobDefaultEmailAddress();
            // A null address leaves the text already in the field.
            if (user != null)
            {
                mc_user.setText(user);
            }

            // Re-derives enablement, since the checkbox may have changed.
            setWidgets();
            return true;
        }

        /**
         * Move the data from the View to the Model.
         */
        public boolean moveViewToData()
        {
            if (mc_notify.isSelected())
            {
                // Inverse of moveDataToView: index 0 saves level 0, index 1 ("ends") saves 4 and
                // index 2 saves 1; for example, choosing "ends" stores 4, which moveDataToView
                // turns back into index 1.
                switch (mc_when.getSelectedIndex())
                {
                    case 0:
                        mc_flow.setJobDefaultEmailNotification(true, 0,
                            mc_user.getText());
                        break;
                    case 1:
                        mc_flow
                            .setJobDefaultEmailNotification(true, 4,
                                mc_user.getText());
                        break;
                    case 2:
                        mc_flow.setJobDefaultEmailNotification(true,
                            1, mc_user.getText());
                        break;
                    default:
                        break;
                }
            }
            else
            {
                // Unticked saves level -1 but still passes the typed address along.
                mc_flow.setJobDefaultEmailNotification(false, -1, mc_user.getText());
            }

            return true;
        }

        /**
         * This method will validate the data within this Panel.
         */
        public boolean validateData()
        {
            // Checked only while notification is ticked, and only for an empty string; an address
            // of spaces passes.
            if (mc_notify.isSelected())
            {
                String user = mc_user.getText();
                if (user == null || user.length() < 1)
                {
            	    MessageUtil.displayMessage(m_frame,
            		               m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Email.NoUserGiven.txt"),
            		               m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Email.Title.txt"),
            		               JOptionPane.ERROR_MESSAGE, -1);
                    return false;
                }
            }
            return true;
        }

        /**
         * Enable or Disable the Widgets based up the state.
         */
        private void setWidgets()
        {
            // Requires the box to be both ticked and enabled, so disabling the panel through
            // setEnabled also disables a ticked box's dependents.
            if (mc_notify.isSelected() && mc_notify.isEnabled())
            {
                mc_whenLabel.setEnabled(true);
                mc_when.setEnabled(true);
                mc_userLabel.setEnabled(true);
                mc_user.setEnabled(true);
            }
            else
            {
                mc_whenLabel.setEnabled(false);
                mc_when.setEnabled(false);
                mc_userLabel.setEnabled(false);
                mc_user.setEnabled(false);
            }
            invalidate();
            return;
        }

    }

    /**
     * This widget will allow an user to manage the Flow Level Environment
     * Variables.
     */
    private class EnvironmentVariablesPanel extends StandardPanel
    {

        private static final long serialVersionUID = 1L;

        /**
         * Private Data
         */
        private FlowInfo          mc_flow;

        /**
         * Widgets
         */
        private JList             mc_list;
        /**
         * Holds entries as "name=value" strings; getVariableList serializes it and the three
         * buttons edit it.
         */
        private DefaultListModel  mc_model;
        private JScrollPane       mc_variables = null;
        /**
         * Assigned near the end of __initialize, before the scroll pane is added with it.
         */
        private GridBagConstraints mc_gbc_variables = null;

        /**
         * Buttons
         */
        private JButton           mc_newBtn = new JButton(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.EnvironmentVariables.Button.New.txt"));

        /**
         * Buttons are built in field initializers, which run before the constructor body, so
         * __initialize can attach listeners to them.
         */
        private JButton           mc_editBtn = new JButton(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.EnvironmentVariables.Button.Edit.txt"));

        private JButton           mc_deleteBtn = new JButton(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.EnvironmentVariables.Button.Delete.txt"));

        /**
         * Public Interface
         */
        /**
         * Constructor.
         */
        public EnvironmentVariablesPanel(FlowInfo flow)
        {
            mc_flow = flow;
            // mc_flow must be set first because __initialize reads the flow's variable list.
            __initialize();
            return;
        }

        /**
         * Save all of the settings and cleanup any outstanding memory.
         */
        public void saveSettingsAndCleanUp()
        {
            // The list model and buttons are not cleared here, so getVariableList still works
            // after this call.
            super.saveSettingsAndCleanUp();
            mc_flow = null;
            mc_variables = null;
            mc_gbc_variables = null;
            return;
        }

        /**
         * Return the List of Environment Variables in a ';' delimited list.
         */
        public String getVariableList()
        {
            // Joins every entry with a trailing ';'; for example, ["A=1", "B=2"] gives "A=1;B=2;",
            // and an empty list gives "". A value containing ';' comes back as separate entries
            // when __initialize reads it again.
            StringBuffer buf = new StringBuffer();
            int num = mc_model.getSize();

            for (int i = 0; i < num; i++)
            {
                String var = (String) mc_model.get(i);
                buf.append(var + ";");
            }
            return buf.toString();
        }

        /**
         * Private Interface
         */
        /**
         * This method will make a String from an environment variable in the
         * required format.
         */
        private String makeStr(String name, String value)
        {
            // The name is joined to the value with '='.
            return name + '=' + value;
        }

        /**
         * This method will parse an environment variable to retrieve its name.
         * The expected format is "var=value".
         */
        private String parseName(String var)
        {
            // Returns the text before the first '='; for example, "PATH=/a=b" gives "PATH". An
            // entry with no '=' makes substring throw.
            return var.substring(0, var.indexOf('='));
        }

        /**
         * This method will parse an environment variable to retrieve the value.
         * The expected format is "var=value".
         */
        private String parseValue(String var)
        {
            // Returns the text after the first '='; for example, "PATH=/a=b" gives "/a=b", and an
            // entry with no '=' returns the whole string, since indexOf gives -1 and -1 + 1 is 0.
            return var.substring(var.indexOf('=') + 1);
        }

        /**
         * Modify the State of the Widgets.
         */
        public void setEnabled(boolean flag)
        {
            // New follows the flag, but Edit and Delete stay disabled while the list is empty
            // whatever the flag; super.setEnabled is not called.
            mc_list.setEnabled(flag);

            mc_newBtn.setEnabled(flag);

            if (mc_model.size() > 0)
            {
                mc_editBtn.setEnabled(flag);
                mc_deleteBtn.setEnabled(flag);
            }
            else
            {
                mc_editBtn.setEnabled(false);
                mc_deleteBtn.setEnabled(false);
            }
            return;
        }

        /**
         * This API will initialize this class and prepare its State.
         */
        private void __initialize()
        {

            JLabel label = new JLabel(m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.EnvironmentVariables.Description.txt"));

            mc_model = new DefaultListModel();

            // Splits the stored list on ';' and drops empty pieces; for example, "A=1;;B=2;"
            // yields two entries. Entries are not checked for '='.
            String list = mc_flow.getJobDefaultEnvironmentVariables();
            if (list != null)
            {
                String[] variableList = list.split(";");
                for (int i = 0; i < variableList.length; i++)
                {
                    if (variableList[i].length() > 0)
                    {
                        mc_model.addElement(variableList[i]);
                    }
                }
            }
            mc_list = new JList(mc_model);
            // Single selection, so Edit and Delete act on at most one entry.
            mc_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            mc_variables = new JScrollPane(mc_list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // Fixed preferred size, so the list does not collapse when it is empty.
            mc_variables.setPreferredSize(new Dimension(250, 200));

            add(mc_variables, mc_gbc_variables);
            setWidgets();

            paintAll(mc_variables.getGraphics());

            mc_newBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Modal dialog that blocks in makeVisible; only a return value of 1 adds the
                    // entry.
                    StandardDialog dlg = new StandardDialog(m_frame, true);
                    EnvVarPanel pnl = new EnvVarPanel();
                    dlg.setMainPanel(pnl);
                    dlg.makeVisible();
                    if (dlg.getReturnValue() == 1)
                    {
                        // The name is not checked for emptiness or for '='; a name containing '='
                        // is split at its first '=' when it is later edited.
                        String newVar = makeStr(pnl.getName(), pnl.getValue());
                        mc_model.addElement(newVar);
                        // Selects the new entry and scrolls it into view.
                        mc_list.setSelectedValue(newVar, true);
                        setWidgets();
                    }
                }
            });

            mc_editBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Edit needs a selected entry; with none, a warning is shown and nothing
                    // changes.
                    int index = mc_list.getSelectedIndex();
                    if (index < 0)
                    {
                	    MessageUtil.displayMessage(m_frame,
                                    m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.Edit.NoVariableSelected.txt"),
                                    m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.EnvironmentVariables.Description.txt"),
                                    JOptionPane.WARNING_MESSAGE);
                        return;
                    }

                    StandardDialog dlg = new StandardDialog(m_frame, true);
                    EnvVarPanel pnl = new EnvVarPanel();

                    // The dialog is pre-filled with the current name and value, split at the first
                    // '='.
                    String var = (String) mc_model.get(index);
                    pnl.setName(parseName(var));
                    pnl.setValue(parseValue(var));

                    dlg.setMainPanel(pnl);
                    dlg.makeVisible();
                    if (dlg.getReturnValue() == 1)
                    {
                        var = makeStr(pnl.getName(), pnl.getValue());
                        // Replaces the entry at the same position, so the list order is kept.
                        mc_model.set(index, var);
                    }
                }
            });

            mc_deleteBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Returns indices in ascending order; with no selection the array is empty,
                    // and only the button states are refreshed.
                    int[] indices = mc_list.getSelectedIndices();

                    // Delete them backwards so we don't have to manage
                    // positional shifts.
                    int num = indices.length;
                    for (int i = num - 1; i >= 0; i--)
                    {
                        mc_model.remove(indices[i]);
                    }
                    setWidgets();
                }
            });

            StandardPanel pnlButtons = new StandardPanel();
            // Stacks the New, Edit and Delete buttons in one column beside the list.
            pnlButtons.setLayout(new ButtonsLayout(1, 1));
            pnlButtons.add(mc_newBtn);
            pnlButtons.add(mc_editBtn);
            pnlButtons.add(mc_deleteBtn);

            // Grid: the description is on row 0 across 10 columns, the list fills columns 0 to 8
            // on rows 1 to 8, and the buttons use column 9 on the same rows.
            GridBagConstraints gbc_label = new GridBagConstraints(0, 0, 10, 0, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0);

            mc_gbc_variables = new GridBagConstraints(0, 1, 9, 8, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(25, 5, 5, 0), 0, 0);

            GridBagConstraints gbc_buttons = new GridBagConstraints(9, 1, 1, 8, 1.0, 1.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.VERTICAL, new Insets(30, 0, 0, 5), 0, 0);

            setBorder(new EtchedBorder());
            setLayout(new GridBagLayout());

            add(label, gbc_label);
            add(mc_variables, mc_gbc_variables);
            add(pnlButtons, gbc_buttons);
        }

        /**
         * This method will set the Widgets Enablement.
         */
        private void setWidgets()
        {
            // Depends only on whether the list has entries, not on the state set by setEnabled.
            if (mc_model.size() > 0)
            {
                mc_editBtn.setEnabled(true);
                mc_deleteBtn.setEnabled(true);
            }
            else
            {
        		mc_editBtn.setEnabled(false);
        		mc_deleteBtn.setEnabled(false);
            }
        }

        /**
         * This panel will edit an individual Environment Variable
         */
        private class EnvVarPanel extends StandardPanel
        {
            private static final long serialVersionUID = 1L;

            private JLabel            mc_nameLabel;
            /**
             * Both text fields are built in field initializers, so setName and setValue can be
             * called right after construction.
             */
            private JTextField        mc_nameText = new JTextField();
            private JLabel            mc_valueLabel;
            private JTextField        mc_valueText = new JTextField();

            /**
             * Cached copies of the typed text, so the getters still return values after cleanup
             * nulls the fields.
             */
            private String            mc_name;
            private String            mc_value;

            /**
             * Constructor
             */
            public EnvVarPanel()
            {
                // Only lays out the widgets; the editor opens with empty fields unless setName and
                // setValue fill them.
                __layoutWidgets();
            }

            /**
             * Save all of the settings and cleanup any outstanding memory.
             */
            public void saveSettingsAndCleanUp()
            {
                // Saves the typed text before the fields are dropped, so a later getName or
                // getValue still returns it.
                if (mc_nameText != null)
                {
                    mc_name = mc_nameText.getText();
                }
                if (mc_valueText != null)
                {
                    mc_value = mc_valueText.getText();
                }
                mc_nameLabel = null;
                mc_nameText = null;
                mc_valueLabel = null;
                mc_valueText = null;
            }

            /**
             * Get the Name property
             */
            public String getName()
            {
                // Overrides java.awt.Component.getName, so any code that reads this component's
                // name gets the typed variable name instead.
                if (mc_nameText != null)
                {
                    mc_name = mc_nameText.getText();
                }
                return mc_name;
            }

            /**
             * Get the Value property
             */
            public String getValue()
            {
                if (mc_valueText != null)
                {
                    mc_value = mc_valueText.getText();
                }
                return mc_value;
            }

            /**
             * Set the Name property
             */
            public void setName(String name)
            {
                // Overrides java.awt.Component.setName and writes into the text field, not into
                // the cached mc_name.
                mc_nameText.setText(name);
            }

            /**
             * Set the Value property
             */
            public void setValue(String value)
            {
                mc_valueText.setText(value);
            }

            /**
             * Private Interface
             */

            /**
             * This API will layout all of the framework provided Widgets.
             */
            private void __layoutWidgets()
            {
                // Load our Widgets
                String nameText = m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.View.Name.txt");
                // The mnemonic marker is stripped from the label text and set as the displayed
                // mnemonic instead.
                mc_nameLabel = new JLabel(Util.getLabelWithoutMnemonic(nameText));
                mc_nameLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(nameText));

                String valueText = m_bundle.getString("FlowPropertiesDefaultJobAttributesTab.View.Value.txt");
                mc_valueLabel = new JLabel(Util.getLabelWithoutMnemonic(valueText));
                mc_valueLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(valueText));

                // Layout Widgets
                GridBagLayout gridBagLayout = new GridBagLayout();
                this.setLayout(gridBagLayout);
                // Fixed preferred size, which sets the size of the editing dialog's content.
                this.setPreferredSize(new Dimension(315, 80));

                // Row counter, advanced once after each label and field pair.
                int gridy = 0;
                GridBagConstraints gbc = null;

                // First Row : <Label> <Text>
                gbc = new GridBagConstraints();
                gbc.gridx = 0;
                gbc.gridy = gridy;
                gbc.anchor = GridBagConstraints.WEST;
                gbc.fill = GridBagConstraints.NONE;
                gbc.insets = new Insets(12, 12, 0, 0);
                gridBagLayout.setConstraints(mc_nameLabel, gbc);
                add(mc_nameLabel);

                gbc = new GridBagConstraints();
                gbc.gridx = 1;
                gbc.gridy = gridy;
                // Only the text fields take horizontal weight, so they absorb any extra width
                // while the labels keep their natural size.
                gbc.weightx = 1.0;
                gbc.anchor = GridBagConstraints.WEST;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.insets = new Insets(12, 12, 0, 12);
                gridBagLayout.setConstraints(mc_nameText, gbc);
                add(mc_nameText);

                ++gridy;

                // Second Row: <Label> <Text>            	
                gbc = new GridBagConstraints();
                gbc.gridx = 0;
                gbc.gridy = gridy;
                gbc.anchor = GridBagConstraints.WEST;
                gbc.fill = GridBagConstraints.NONE;
                gbc.insets = new Insets(12, 12, 0, 0);
                gridBagLayout.setConstraints(mc_valueLabel, gbc);
                add(mc_valueLabel);

                gbc = new GridBagConstraints();
                gbc.gridx = 1;
                gbc.gridy = gridy;
                gbc.weightx = 1.0;
                gbc.anchor = GridBagConstraints.WEST;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.insets = new Insets(12, 12, 0, 12);
                gridBagLayout.setConstraints(mc_valueText, gbc);
                add(mc_valueText);
            }
        }
    }
}
