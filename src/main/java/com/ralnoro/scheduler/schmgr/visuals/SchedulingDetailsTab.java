package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Panel containing the details section of the properties panel.
 */
public class SchedulingDetailsTab extends WAPropertyTab
{
   private static final long serialVersionUID = 1L;

   private SchedulingDetailsPanel m_pnlSchedulingDetailsPanel;

   private ScheduleManager m_schmgr;
   private ServerJobInfo m_job;
   private ServerFlowInfo m_flow;
   private boolean m_enableButtons;

   /**
    * Create the tab.
    * @param plugin - The plugin instance
    * @param job - a server job object
    * @param flow - a server flow object 
    * @param enableButtons - true if buttons of the panel are be enabled; false otherwise
    */
   public SchedulingDetailsTab(ScheduleManager plugin, ServerJobInfo job, ServerFlowInfo flow, boolean enableButtons)
   {
      m_schmgr = plugin;
      m_job = job;
      m_flow = flow;
      m_enableButtons = enableButtons;

      // initialize must run first: layOutWidgets adds the panel that initialize creates.
      initialize();
      layOutWidgets();
   }

   /**
    * Perform data exchange. Move data from view into data model (if
    * bSaveToModel is true); move data from data model into view (if false).
    *
    * @param bSaveToModel - boolean
    * @return boolean
    */
   public boolean doDataExchange(boolean bSaveToModel)
   {
      // true saves the view into the model; false loads the model into the view.
      if (bSaveToModel)
         return m_pnlSchedulingDetailsPanel.moveViewToData();
      else
      {
         // A read-only tab disables the panel's buttons every time the view is reloaded, before
         // the panel fills its fields.
         if (!isEditable())
            m_pnlSchedulingDetailsPanel.enableButtons(false);
         return m_pnlSchedulingDetailsPanel.moveDataToView();
      }
   }

   /** Method to clean up non-widget objects before closing. */
   @Override
   public void saveSettingsAndCleanUp()
   {
      super.saveSettingsAndCleanUp();

      // The panel is cleaned up before the reference to it is dropped, because it cannot be
      // reached afterwards.
      m_pnlSchedulingDetailsPanel.saveSettingsAndCleanUp();

      m_pnlSchedulingDetailsPanel = null;
      m_job = null;
      m_flow = null;
   }

   // Initialize all the components in this panel.
   public void initialize()
   {
      setHelpProduct("shared");
      setHelpTopic("schedule_details_tab");

      m_pnlSchedulingDetailsPanel = new SchedulingDetailsPanel(m_schmgr, m_job, m_flow, m_enableButtons);
   }

   // Layout the widgets onto the panel.
   private void layOutWidgets()
   {
      setLayout(new GridBagLayout());
      add(m_pnlSchedulingDetailsPanel,
         new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
   }

   /**
    * Validate the data before saving.
    *
    * @return boolean true if data valid; false otherwise
    */
   public boolean validateData()
   {
      // The checks and any error messages all come from the panel.
      return m_pnlSchedulingDetailsPanel.validateData();
   }
}
