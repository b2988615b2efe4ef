package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.FlowTablePanel;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;

/**
 * Sets the dependencies of a flow.
 */
public class FlowPropertiesDependenciesTab extends WAPropertyTab
{
    /**
	 * Version ID for serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Resource Bundle.
	 */
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowPropertiesDependenciesTab.class);

    private FlowTablePanel m_pnlFlowTablePanel;

    private ServerFlowInfo m_info;
    private String m_message = "";
    private boolean m_readFromServer = false;

    /**
     * Constructor
     *
     * @param plugin ScheduleManager instance
     * @param flow The ServerFlowInfo that is used to initialize this tab's data
     */
    public FlowPropertiesDependenciesTab(ScheduleManager plugin, ServerFlowInfo flow) throws SchedulerException
    {
        super();

        setHelpProduct("shared");
        setHelpTopic("depend_tab");

        m_info = flow;

        initialize();

        if ( m_pnlFlowTablePanel != null )
        {
            layOutWidgets();
        }
        else
        {
        	String message = null;

        	// m_message is null only when the SchedulerException had no localized message. In that
        	// case the text without a detail argument is used.
        	if(m_message == null) {
        		message = m_bundle.getString("FlowPropertiesDependenciesTab.unableTocreateTableview.txt");
        	}
        	else {
        		message = m_bundle.messageString("FlowPropertiesDependenciesTab.unableTocreateTableview.fmt", m_message);
        	}

            // The exception carries the format key and its argument alongside the already
            // formatted text.
            throw new SchedulerException(message, FlowPropertiesDependenciesTab.class, "FlowPropertiesDependenciesTab.unableTocreateTableview.fmt", new Object[] {m_message});
        }
    }

    /**
     * Let the user save changes and clean up
     */
    public void saveSettingsAndCleanUp()
    {
        super.saveSettingsAndCleanUp();

        m_pnlFlowTablePanel.saveSettingsAndCleanUp();

        m_pnlFlowTablePanel   = null;
        m_info                = null;
        m_message             = null;
    }

    /**
     * Performs the calls on objects in this class that needs to be done in order for
     * this class and it's child objects to be initialized properly.
     */
    public void initialize()
    {
        try
        {
            m_pnlFlowTablePanel = new FlowTablePanel(m_info.getInfo());
        }
        catch ( SchedulerException ex )
        {
        	// The panel is kept null on every failure, because the constructor treats null as the
        	// failure signal.
        	m_pnlFlowTablePanel = null;
            m_message = ex.getLocalizedMessage();
        }
        catch ( NullPointerException ex )
        {
        	m_pnlFlowTablePanel = null;
        	ex.printStackTrace();
            m_message = m_bundle.getString("FlowPropertiesDependenciesTab.UnableToReadFlowInformation.txt");
        }
        catch ( RuntimeException ex )
        {
        	m_pnlFlowTablePanel = null;
        	ex.printStackTrace();
            m_message = ex.getLocalizedMessage();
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
        // A weight of 100 on both axes lets the table take all spare space in the tab.
        GridBagConstraints table_gbc = new GridBagConstraints(0, 0, 7, 10, 100.0, 100.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0);

        setLayout(new GridBagLayout());

        add(m_pnlFlowTablePanel, table_gbc);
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
        // Passing false means the table is not reloaded here. A reload happens only through
        // setDataChanged(true).
        setDataChanged(false);
    }

    /**
     * Move the data from the view to the under lying store.
     */
    public void moveDataToStore()
    {
    }

    /**
     * Use this to validate data on screen before it's saved
     *
     * @return True if data validation passes
     */
    public boolean validateData()
    {
        return m_pnlFlowTablePanel.validateData();
    }

    /**
     * (non-Javadoc)
     * @see com.ralnoro.workspace.WAPropertyTab#onParentCancel()
     */
    public void onParentCancel()
    {
        super.onParentCancel();

        // Use the information in the server to refresh the popup
        m_readFromServer = true;
    }

    /**
     * (non-Javadoc)
     * @see com.ralnoro.workspace.WAPropertyTab#onParentOK()
     */
    public void onParentOK()
    {
        super.onParentOK();

        // The user pushed OK - do not reread the flow from the server.
        m_readFromServer = false;
    }

    /**
     * Call setDataChanged in between panel.
     * Function setDataChanged is a protect method in WAPropertyTab class, you can't access it from panel class.
     * Only ways to access it are from property tab or from another plugin page (but their in the same package).
     */
    public void setDataChanged(boolean bDataChanged)
    {
        // Any failure returns early, so the base changed flag is not set. A remote failure is
        // silent, while a SchedulerException is shown as a warning.
        if (bDataChanged) {
            try {
            	// The flag is not cleared after a refresh, so every setDataChanged(true) until the
            	// next OK reads from the server again.
            	if(m_readFromServer) {
    				m_info.refresh();
            	}

				m_pnlFlowTablePanel.refreshData(m_info.getInfo());
            }
            catch(SchedulerException ex) {
			    MessageUtil.displayMessage(null, ex.getLocalizedMessage(),  m_bundle.getString("FlowPropertiesDependenciesTab.Title.txt"), JOptionPane.WARNING_MESSAGE);
            	return;
            }
            catch(RemoteException ex) {
				// if you can't read it from server, just do nothing.
            	return;
            }
        }

        super.setDataChanged(bDataChanged);
    }
}
