/*
 * Shows five validation preference checkboxes, grouped under three header labels, and copies their
 * states to and from a shared UserOptions instance. moveDataToView loads each box from the
 * options, and moveDataToStore writes every box back before calling saveExisting once. The
 * warn-only filename box depends on the filename check box: it is enabled only while that box is
 * selected, a rule applied both when data is loaded and whenever the user clicks the check box.
 * validateData and doDataExchange accept everything unconditionally.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.UserOptions;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

/**
 * Manages the data for the "Validation" tab in 
 * the Scheduler Plug-in dialog.
 */
public class ValidationOptionsTab extends WAPropertyTab
{
   private static final long serialVersionUID = 1L;
   
   static private final PluginResourceBundle m_bundle = new PluginResourceBundle(ValidationOptionsTab.class);

   /**
    * Options object supplied by the caller; this tab reads and writes it but never creates it.
    */
   private UserOptions m_userOptions;

   /**
    * Labels come from the static bundle, which is ready before these instance fields are
    * initialized, so all five boxes exist by the time the constructor calls _initialize.
    */
   private JCheckBox m_showWarnings = new JCheckBox(m_bundle.getString("ValidationOptionsTab.ShowWarnings.txt"));
   private JCheckBox m_errorOnDeleteFailure = new JCheckBox(m_bundle.getString("ValidationOptionsTab.ErrorOnDeleteFailure.txt"));
   private JCheckBox m_showFlowWarnings = new JCheckBox(m_bundle.getString("ValidationOptionsTab.ShowFlowWarnings.txt"));
   private JCheckBox m_checkFilenames = new JCheckBox(m_bundle.getString("ValidationOptionsTab.CheckFilenames.txt"));
   private JCheckBox m_warnOnlyInvalidFilenames = new JCheckBox(m_bundle.getString("ValidationOptionsTab.WarnOnlyInvalidFilenames.txt"));

    /**
     * Creates an instance of an ValidationOptionsTab.
     * @param userOptions The user option instance to use.
     */
    public ValidationOptionsTab(UserOptions userOptions)
    {
       m_userOptions = userOptions;
       setName(m_bundle.getString("ValidationOptionsTab.Name.txt"));
       setHelpProduct("scheduler");
       setHelpTopic("validation_tab");
       // _initialize adds tooltips, the listener and the layout for the already-built boxes but
       // loads no values, so moveDataToView must be called before the boxes reflect the options.
       _initialize();
    }

   /**
    * Moves user options to the dialog.
    */
   public void moveDataToView()
   {
      m_showWarnings.setSelected(m_userOptions.showWarnings());
      m_errorOnDeleteFailure.setSelected(m_userOptions.errorOnDeletionFromScheduler());
      m_showFlowWarnings.setSelected(m_userOptions.showFlowWarnings());
      // The stored filename-check flag is kept in a local so that one value drives both the check
      // box and the enabled state of the dependent box.
      boolean checkfilenames = m_userOptions.sourceFilenameCheckCharacters();
      m_checkFilenames.setSelected(checkfilenames);
      m_warnOnlyInvalidFilenames.setSelected(m_userOptions.sourceFilenameCheckWarning());
      // Needed because setSelected does not fire the ActionEvent the listener in _initialize
      // reacts to, so loading alone would leave the dependent box enabled or disabled from an
      // earlier state.
      m_warnOnlyInvalidFilenames.setEnabled(checkfilenames);
   }

   /**
    * Moves the dialog data to a user option.
    */
   public void moveDataToStore()
   {
      m_userOptions.setShowWarnings(m_showWarnings.isSelected());
      m_userOptions.setErrorOnDeletionFromScheduler(m_errorOnDeleteFailure.isSelected());
      m_userOptions.setShowFlowWarnings(m_showFlowWarnings.isSelected());
      m_userOptions.setSourceFilenameCheckCharacters(m_checkFilenames.isSelected());
      // The warn-only value is stored even while its box is disabled, so the earlier choice is
      // kept when filename checking is turned off.
      m_userOptions.setSourceFilenameCheckWarning(m_warnOnlyInvalidFilenames.isSelected());
      // Called once after all five setters, so whatever it saves covers the complete set of
      // values.
      m_userOptions.saveExisting();
   }

   /**
    * Verifies the data entered 
    */
   public boolean validateData()
   {
      // Every combination of the boxes is accepted, so there is nothing to reject.
      return true;
   }

   /**
    * Returns true in either direction without moving data; the transfers happen in moveDataToView
    * and moveDataToStore.
    */
   public boolean doDataExchange(boolean saveToModel)
   {
      return true;
   }

   private void _initialize()
   {
      m_showWarnings.setToolTipText(m_bundle.getString("ValidationOptionsTab.ShowWarnings.ToolTip.txt"));
      m_errorOnDeleteFailure.setToolTipText(m_bundle.getString("ValidationOptionsTab.ErrorOnDeleteFailure.ToolTip.txt"));
      m_showFlowWarnings.setToolTipText(m_bundle.getString("ValidationOptionsTab.ShowFlowWarnings.ToolTip.txt"));
      m_checkFilenames.setToolTipText(m_bundle.getString("ValidationOptionsTab.CheckFilenames.ToolTip.txt"));
      m_warnOnlyInvalidFilenames.setToolTipText(m_bundle.getString("ValidationOptionsTab.WarnOnlyInvalidFilenames.ToolTip.txt"));

      // Keeps the dependent box enabled only while filename checking is selected, matching what
      // moveDataToView sets when loading.
      m_checkFilenames.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            m_warnOnlyInvalidFilenames.setEnabled(m_checkFilenames.isSelected());
         }});

      JLabel information1 = new JLabel(m_bundle.getString("ValidationOptionsTab.InformationSubmitHeader.txt"));
      JLabel information2 = new JLabel(m_bundle.getString("ValidationOptionsTab.InformationSaveHeader.txt"));
      JLabel information3 = new JLabel(m_bundle.getString("ValidationOptionsTab.InformationAddJobHeader.txt"));

      // Empty labels with etched borders act as separators between the three groups.
      JLabel lblSeperator1 = new JLabel(); 
      lblSeperator1.setBorder(new EtchedBorder());
      JLabel lblSeperator2 = new JLabel(); 
      lblSeperator2.setBorder(new EtchedBorder());

      // One column with rows 0 to 9 in display order; every row has weight 1.0 in both directions,
      // so extra height is shared equally among the rows.
      setLayout(new GridBagLayout());
      add(information1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
      add(m_showWarnings, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
      add(m_errorOnDeleteFailure, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
      add(lblSeperator1, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
      add(information2, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
      add(m_showFlowWarnings, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
      add(lblSeperator2, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
      add(information3, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
      add(m_checkFilenames, new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
      // A left inset of 25 instead of 5 indents this box under the filename check box it depends
      // on.
      add(m_warnOnlyInvalidFilenames, new GridBagConstraints(0, 9, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 25, 0, 0), 0, 0));
   }
}
