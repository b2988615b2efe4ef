package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.FlowCompletionPanel;
import com.ralnoro.scheduler.visuals.swing.FlowEmailNotificationPanel;
import com.ralnoro.scheduler.visuals.swing.SchedulerServerPanel;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

/**
 * Set Flow Attributes Properties Tab.
 */
public class FlowPropertiesAttributesTab extends WAPropertyTab
{
    /**
     * Version ID for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Resource Bundle.
     */
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowPropertiesAttributesTab.class);

    private SchedulerServerPanel        m_pnlSchedulerServerPanel;
    private FlowEmailNotificationPanel  m_pnlEmailNotificationPanel;
    private StandardPanel               m_pnlExclusive;
    private JCheckBox                   m_chkboxExclusive;
    private FlowCompletionPanel         m_pnlFlowCompletionPanel;
    private ScheduleManager             m_schmgr;

    private Frame                       m_frame;
    private ServerFlowInfo              m_info;
    private String                      m_message = "";
    private ArrayList<SchedulerServerInfo> m_serverList = new ArrayList<SchedulerServerInfo>();

    // this tab may dependent on another tab.
    private WAPropertyTab				m_dependentTab = null;

    /**
     * Constructor with a ServerFlowInfo model object.
     *
     * @param plugin ScheduleManager instance.
     * @param flow The Flow model object
     */
    public FlowPropertiesAttributesTab(ScheduleManager plugin, ServerFlowInfo flow) throws SchedulerException
    {
        super();

        m_schmgr     = plugin;
        m_frame      = plugin.getMainFrame();
        m_info       = flow;

        setHelpProduct("shared");
        setHelpTopic("attr_tab");

        initialize();

        // initialize() records failures in m_message instead of throwing. The email panel is the
        // last thing it builds, so a null here means an earlier step failed, and the constructor
        // must stop before laying out panels that were never built.
        if ( m_pnlEmailNotificationPanel == null )
        {
            // m_message holds the remote error text, a fixed "unable to read flow information"
            // text for a null pointer, or the text of any other runtime failure.
            throw new SchedulerException(m_message);
        }

        layOutWidgets();
        // These three enablement calls read the server selected in the scheduler panel, so they
        // must run after initialize() has built every panel.
        setFlowCompleteEnabled();
        setEmailNotificationEnabled();
        setExclusiveEnabled();
    }

    /**
     * Let the user save changes and clean up
     */
    public void saveSettingsAndCleanUp()
    {
        super.saveSettingsAndCleanUp();

        m_pnlSchedulerServerPanel.saveSettingsAndCleanUp();

        // After cleanup, the panels, m_info and the server list are null. Any later data exchange,
        // validation or setDataChanged(true) on this tab would throw, so the tab cannot be reused.
        m_pnlSchedulerServerPanel    = null;
        m_pnlEmailNotificationPanel  = null;
        m_pnlFlowCompletionPanel     = null;
        m_pnlExclusive               = null;
        m_chkboxExclusive            = null;

        m_frame                      = null;
        m_info                       = null;
        m_message                    = null;
        m_serverList                 = null;
    }

    /**
     * Performs the calls on objects in this class that needs to be done in order for
     * this class and it's child objects to be initialized properly.
     */
    public void initialize()
    {
        try
        {
            List<?>  list = m_info.getListOfSchedulers();
            String serverName = m_info.getServerName();
            SchedulerServerInfo dinfo = null;
            Iterator<?> i = list.iterator();

            while(i.hasNext()) {
                @SuppressWarnings("unchecked")
				SchedulerServerInfo sinfo = (SchedulerServerInfo)i.next();

                // Every scheduler goes into the list, whether or not it matches the flow's server.
                m_serverList.add(sinfo);

                // The name match ignores case, and the last match wins. With no match, or no
                // server name, dinfo stays null and the panel starts with no server selected.
                if(serverName != null && serverName.equalsIgnoreCase(sinfo.getName())) {
                    dinfo = sinfo;
                }
            }

            m_pnlSchedulerServerPanel    = new SchedulerServerPanel(m_serverList, dinfo);
            // The server is shown read-only here, so enablement depends only on the server the
            // panel starts with.
            m_pnlSchedulerServerPanel.setEnabled(false);

            FlowInfo info =  m_info.getInfo();

            m_pnlFlowCompletionPanel     = new FlowCompletionPanel(m_frame, info);

            m_pnlExclusive = new StandardPanel();
            m_pnlExclusive.setBorder(new EtchedBorder());
            m_chkboxExclusive   = new JCheckBox(m_bundle.getString("FlowPropertiesAttributesTab.Exclusive.txt"));
            m_pnlExclusive.add(m_chkboxExclusive, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            m_pnlExclusive.add(new JLabel(), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            m_pnlEmailNotificationPanel  = new FlowEmailNotificationPanel(m_frame, info);
        }
        catch ( RemoteException ex )
        {
        	m_message = ex.getLocalizedMessage();
        }
        catch ( NullPointerException ex )
        {
        	ex.printStackTrace();
            m_message = m_bundle.getString("FlowPropertiesAttributesTab.UnableToReadFlowInformation.txt");
        }
        catch ( RuntimeException ex )
        {
        	ex.printStackTrace();
        	m_message = ex.getLocalizedMessage();

        	// getLocalizedMessage() may be null, and toString() keeps the constructor's
        	// SchedulerException from getting a null message.
        	if(m_message == null) {
        		m_message = ex.toString();
        	}
        }
    }

    /**
     * Lays out all the widgets that was created in the initialize method.
     */
    private void layOutWidgets()
    {
        // The server row spans all 7 columns. The completion panel fills columns 0-3 across rows
        // 1-10. On the right, the exclusive box sits in row 1 above the email panel in rows 2-10.
        GridBagConstraints scheduler_gbc = new GridBagConstraints(0, 0, 7, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0);
        GridBagConstraints completion_gbc = new GridBagConstraints(0, 1, 4, 10, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0);
        GridBagConstraints exclusive_gbc = new GridBagConstraints(4, 1, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0);
        GridBagConstraints email_gbc = new GridBagConstraints(4, 2, 3, 9, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0);

        setLayout(new GridBagLayout());

        add(m_pnlSchedulerServerPanel, scheduler_gbc);
        add(m_pnlFlowCompletionPanel, completion_gbc);
        add(m_pnlExclusive, exclusive_gbc);
        add(m_pnlEmailNotificationPanel, email_gbc);
    }

    /**
     * Exchange data between the model and the store using the exchange toggle passed in.
     *
     * @param bSaveToModel Boolean indicating if the data is to be saved to the model
     * @return True
     */
    public boolean doDataExchange(boolean bSaveToModel)
    {
        if ( bSaveToModel )
        {
            moveDataToStore();
        }
        else
        {
            populateStore();
            moveDataToView();
        }

        return true;
    }

    /**
     * Call this method when we want to use the model values to populate the underlying data array.
     */
    public void populateStore()
    {
        if ( isStorePopulated() == true )
        {
            return;
        }

        setListeningForChanges(false);

        setStorePopulated(true);

        setListeningForChanges(true);
    }

    /**
     * Move the data from the underlying store to the view.
     */
    public void moveDataToView()
    {
        // Passing false skips the scheduler check and the dependent-tab propagation in the
        // override, and only clears this tab's flag.
        setDataChanged(false);

        m_pnlFlowCompletionPanel.moveDataToView();

        m_pnlEmailNotificationPanel.moveDataToView();

        // The checkbox is read straight from the flow model, because no child panel owns it.
        m_chkboxExclusive.setSelected(m_info.getInfo().hasExclusive());

        setFlowCompleteEnabled();
        setEmailNotificationEnabled();
        setExclusiveEnabled();
    }

    /**
     * Move the data from the view to the under lying store.
     */
    public void moveDataToStore()
    {
        // Each panel first copies its view into its own FlowInfo, and that value is then copied
        // into m_info. The commit runs last, so all three values go out in one write.
        m_pnlEmailNotificationPanel.moveViewToData();
        FlowInfo info =  m_pnlEmailNotificationPanel.getInfo();
        m_info.setEmailNotification(info);

        m_pnlFlowCompletionPanel.moveViewToData();
        FlowInfo info2 =  m_pnlFlowCompletionPanel.getInfo();
        m_info.setCompletionLevel(info2);

        m_info.setExclusive(m_chkboxExclusive.isSelected());

        m_info.commitChangesToOMR();
    }

    /**
     * Use this to validate data on screen before it's saved
     *
     * @return True if data validation passes
     */
    public boolean validateData()
    {
        // The email and completion panels are checked only when the selected server supports those
        // features. With no selected server, only the server panel's own check applies.
        if(m_pnlSchedulerServerPanel.validateData()) {
            SchedulerServerInfo ssi = m_pnlSchedulerServerPanel.getSelectedServer();

            if (ssi != null && ssi.isEmailNotificationSupported() == true) {
                if(m_pnlEmailNotificationPanel.validateData() == false) {
                    return false;
                }
            }

            if (ssi != null && ssi.isAdvanceFlowCompletionCriteriaSupported() == true) {
                if(m_pnlFlowCompletionPanel.validateData() == false) {
                    return false;
                }
            }
        }
        else {
            return false;
        }

        return true;
    }

    /**
     * React to any notifications sent from the property page on cancel
     */
    public void onParentCancel()
    {
        super.onParentCancel();

        // The flag is read after the base cancel handling. A cancel with no edits keeps the cached
        // flow and makes no remote call.
        if ( super.m_bDataChanged )
        {
            // Changes are only dropped if the user actually made some changes !

            try {
                // A failed refresh is only printed, and the tab is still marked as changed below.
                m_info.refresh();    // drop any local changes
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }

            // This goes through the override, so it also re-runs the scheduler connection check,
            // recomputes enablement and flags the dependent tab.
            setDataChanged(true);   // make sure we grab the latest data when this tab opens again
        }
    }

    /**
     * React to any notifications sent from the property page on OK
     */
    public void onParentOK()
    {
        super.onParentOK();
    }

    /**
     * Add a dependent tab.
     *
     * @param tab The PropertyTab set as dependent to this tab
     */
    public void setDependentTab(WAPropertyTab tab) {
				m_dependentTab = tab;
    }

    /**
     * Call setDataChanged in between panel.
     * Function setDataChanged is a protect method in WAPropertyTab class, you can't access it from panel class.
     * Only ways to access it are from property tab or from another plugin page (but their in the same package).
     */
    public void setDataChanged(boolean bDataChanged)
    {
        if (bDataChanged) {
            // Only true reaches the scheduler check and the dependent tab. The check runs before
            // enablement is recomputed from the selected server.
            m_schmgr.checkSchedulerConnectionForFlowEvents(m_info);

            setFlowCompleteEnabled();
            setEmailNotificationEnabled();
            setExclusiveEnabled();

	        // Passing true on lets the dependent tab reload its own view from the same flow.
	        if(m_dependentTab != null) {
		    	m_dependentTab.setDataChanged(bDataChanged);
	        }
        }

        super.setDataChanged(bDataChanged);
    }

    /**
     * Enable/Disable a FlowCompletionPanel depending on the selected Scheduling Server.
     */
    private void setFlowCompleteEnabled()
    {
        SchedulerServerInfo ssi = m_pnlSchedulerServerPanel.getSelectedServer();

        if (ssi != null && ssi.isAdvanceFlowCompletionCriteriaSupported() == true) {
            m_pnlFlowCompletionPanel.setEnabled(true);
        }
        else {
            m_pnlFlowCompletionPanel.setEnabled(false);
        }
    }

    /**
     * Enable/Disable a EmailNotificationPanel depending on the selected Scheduling Server.
     */
    private void setEmailNotificationEnabled()
    {
        SchedulerServerInfo ssi = m_pnlSchedulerServerPanel.getSelectedServer();

        if (ssi != null && ssi.isEmailNotificationSupported() == true) {
            m_pnlEmailNotificationPanel.setEnabled(true);
        }
        else
        {
            m_pnlEmailNotificationPanel.setEnabled(false);
        }
    }

    /**
     * Enable/Disable the exclusive check box depending on the selected Scheduling Server.
     */
    private void setExclusiveEnabled() {
        SchedulerServerInfo ssi = m_pnlSchedulerServerPanel.getSelectedServer();

        if (ssi != null && ssi.isExclusiveSupported() == true) {
            m_chkboxExclusive.setEnabled(true);
        }
        else
        {
            m_chkboxExclusive.setEnabled(false);
        }
    }
}
