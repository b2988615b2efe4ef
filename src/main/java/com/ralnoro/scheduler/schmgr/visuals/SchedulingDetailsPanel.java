/*
 * Shows a scheduled job's command line, batch server, source directory, source file and JCL file
 * name in read-only fields, and lets the user reset the command line, edit the JCL on the batch
 * server, or open the advanced job properties. The host calls moveDataToView to fill the fields
 * from the JobInfo held by the ServerJobInfo, validateData before saving, and moveViewToData to
 * push that JobInfo into the server job and flow and commit it. The Reset, Advance and Edit JCL
 * handlers change the JobInfo or the remote JCL directly, so the text fields mirror model state
 * rather than collect typed input. After saveSettingsAndCleanUp most fields are null, so no other
 * method may be called.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.oma.CommandUtilities;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.GeneralUtilities;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.ButtonsLayout;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Panel for the details section of the properties panel.
 */
public class SchedulingDetailsPanel extends StandardPanel
{
   private static final long serialVersionUID = 1L;
   /**
    * One bundle shared by all instances; every label, tooltip and error text below is looked up
    * from it by key.
    */
   private static final PluginResourceBundle m_bundle = new PluginResourceBundle(SchedulingDetailsPanel.class);

   private JLabel m_lblsascommand;
   /**
    * Not editable: its text changes only through moveDataToView, the Reset handler or an accepted
    * Advance dialog.
    */
   private JTextField m_txtsascommand;
   /**
    * Enabled only when the job carries a command line that is not derived, so there is something
    * to reset to.
    */
   private JButton m_btnReset;
   private JLabel m_lblsasbatchserver;
   private JTextField m_txtsasbatchserver;
   private JLabel m_lbldirectory;
   private JTextField m_txtdirectory;
   private JLabel m_lblsasfilename;
   private JTextField m_txtsasfilename;
   private JLabel m_lbljclfilename;
   private JTextField m_txtjclfilename;
   private JButton m_btnEditJCL;
   /**
    * Also the focus target when validateData finds an empty command, since the Advance dialog is
    * where a command can be set.
    */
   private JButton m_btnAdvance;

   private ServerFlowInfo m_flow;
   private ServerJobInfo m_jobinfo;
   /**
    * The job's JobInfo, or null when the server job holds some other kind of info; Reset, Edit JCL
    * and Advance all read it without a null check.
    */
   private JobInfo m_job;
   /**
    * Command line last shown in the text field; starts as an empty string and stays empty in the
    * view when there is no JobInfo.
    */
   private String m_sascommand;
   /**
    * Tooltip form of m_sascommand, rebuilt each time the command changes.
    */
   private String m_sascommand_multiline;
   /**
    * Null when the job has no batch server; validateData checks this field, not the text field.
    */
   private String m_batchservername;
   private ScheduleManager m_schmgr;
   private Frame m_frame;
   /**
    * Workspace connection obtained when Edit JCL is pressed and reused for the write that follows
    * the dialog.
    */
   private IWorkspace m_iworkspace = null;

   /**
    * Create the panel.
    * @param plugin - The plugin instance
    * @param job - a server job object
    * @param flow - a server flow object 
    * @param enableButtons - true if buttons of the panel are be enabled; false otherwise
    */
   public SchedulingDetailsPanel(ScheduleManager plugin, ServerJobInfo job, ServerFlowInfo flow, boolean enableButtons)
   {
      m_schmgr = plugin;
      m_frame = plugin.getMainFrame();
      m_jobinfo = job;
      // A JobInfo is needed for every action; any other kind of info leaves m_job null.
      if (job.getJobInfo() instanceof JobInfo)
         m_job = (JobInfo) job.getJobInfo();
      else
         m_job = null;
      m_flow = flow;
      m_sascommand = "";

      // Buttons start disabled when the caller asks for view mode or when there is no JobInfo to
      // act on.
      __initialize(enableButtons && m_job != null);   // no job: nothing to reset, edit or show advanced
   }

   /** Method to clean up non-widget objects before closing. */
   @Override
   public void saveSettingsAndCleanUp()
   {
      // The base class cleans up first, then every reference this panel holds except m_btnReset,
      // m_jobinfo and m_schmgr is dropped.
      super.saveSettingsAndCleanUp();

      m_frame = null;
      m_iworkspace = null;
      m_lblsascommand = null;
      m_txtsascommand = null;
      m_lblsasbatchserver = null;
      m_txtsasbatchserver = null;
      m_lbldirectory = null;
      m_txtdirectory = null;
      m_lblsasfilename = null;
      m_txtsasfilename = null;
      m_lbljclfilename = null;
      m_txtjclfilename = null;
      m_btnEditJCL = null;
      m_btnAdvance = null;
      m_flow = null;
      m_job = null;
      m_sascommand = null;
      m_sascommand_multiline = null;
      m_batchservername = null;
   }

   /**
    * Move data from controls in view into data model.
    * 
    * @return boolean true for success; false otherwise
    */
   @Override
   public boolean moveViewToData()
   {
      // The panel's JobInfo is pushed into the server job, and into the flow when there is one,
      // before the commit, so the commit sees edits made through Reset and Advance.
      m_jobinfo.resetInfo(m_job);

      if (m_flow != null)
         m_flow.resetJobInfo(m_job);

      // The result of this commit is the panel's save result.
      return m_jobinfo.commitChangesToOMR();
   }

   /**
    * Move data from data model into controls in view.
    * 
    * @return boolean true for success; false otherwise
    */
   @Override
   public boolean moveDataToView()
   {
      // Change listening is off while the fields are filled, so the setText calls below run with
      // it disabled; it is turned back on at the end.
      setListeningForChanges(false);

      DirectoryInfo directory = null;
      String sasfilename = null;
      String jclfilename = null;
      String normFilename = null;
      int index;

      if (m_job != null)
      {
         m_sascommand = m_job.getCommandLine();
         // A derived command line is built by the schedule manager; when none has been built yet,
         // one is created for this job (with the flow's name, or null with no flow) and read back.
         if (m_job.isCommandLineDerived())
         {
            if(m_sascommand == null)
            {
               m_schmgr.updateJobCommandline(m_job, (m_flow!=null)?m_flow.getName():null);
               m_sascommand = m_job.getCommandLine();
            }
            // A derived command is already the reset value, so Reset is only useful for a command
            // the user changed through Advance.
            m_btnReset.setEnabled(false);
         }
         else
            m_btnReset.setEnabled(true);

         sasfilename = m_job.getSourceFile();
         // The directory is looked up only when a source file is set, so a job without a file
         // shows an empty directory as well.
         if (sasfilename != null)
            directory = m_job.getSourceDir();

         try
         {
            // A job with no batch server makes getName fail with NullPointerException, which is
            // caught below to leave the name null.
            m_batchservername = m_job.getBatchServer().getName();
         }
         catch (NullPointerException npe)
         {
            m_batchservername = null;
         }

         if (m_job.getJCL() != null)
         {
            // Only the base name of the JCL path is shown. For "/u/jobs/run.jcl\"" the last slash
            // is found, the index moves past it, the substring is "run.jcl\"", and the trailing
            // quote is stripped to give "run.jcl". With no slash lastIndexOf gives -1, the
            // increment makes it 0 and the whole name is kept.
            normFilename = CommandUtilities.normalizePath(m_schmgr.getJCLFile(m_jobinfo), -1);
            index = normFilename.lastIndexOf('/');
            index++;
            String baseName = normFilename.substring(index);
            // strip a trailing double quote
            if (baseName.endsWith("\""))
               jclfilename = baseName.substring(0,baseName.length()-1);
            else
               jclfilename = baseName;
         }
      }

      // The command field always gets m_sascommand, which is the empty string set in the
      // constructor when there is no JobInfo.
      m_txtsascommand.setText(m_sascommand);
      m_sascommand_multiline = GeneralUtilities.replaceString(m_sascommand, " ", "\n");
      m_txtsascommand.setToolTipText(m_sascommand_multiline);

      m_txtsasbatchserver.setText(m_batchservername);
      // The field shows the directory's name while its tooltip shows the full path.
      m_txtdirectory.setText(((directory != null) ? directory.getName() : null));
      m_txtdirectory.setToolTipText(((directory != null) ? directory.getPath() : null));
      m_txtsasfilename.setText(sasfilename);
      // The JCL row and its Edit JCL button are hidden for jobs without JCL and shown again when
      // the job has one, since this method can run more than once.
      if (jclfilename != null)
      {
         m_txtjclfilename.setText(jclfilename);
         m_lbljclfilename.setVisible(true);
         m_txtjclfilename.setVisible(true);
         m_btnEditJCL.setVisible(true);
      }
      else
      {
         m_lbljclfilename.setVisible(false);
         m_txtjclfilename.setVisible(false);
         m_btnEditJCL.setVisible(false);
      }

      setListeningForChanges(true);

      return true;
   }

   /**
    * Validate the data before saving.
    *
    * @return boolean true if data valid; false otherwise
    */
   @Override
   public boolean validateData()
   {
      // Checks run in a fixed order and stop at the first failure, so the user sees one error at a
      // time.
      if (m_txtsascommand.getText().length() == 0)
      {
         MessageUtil.displayMessage(m_frame,
                                    m_bundle.getString("SchedulingDetailsPanel.SASCommandError.txt"),
                                    m_bundle.getString("SchedulingDetailsPanel.ErrorDialog.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE);
         // Focus goes to Advance because the command field itself is not editable.
         m_btnAdvance.grabFocus();
         return false;
      }
      if (m_batchservername == null)
      {
         MessageUtil.displayMessage(m_frame,
                                    m_bundle.getString("SchedulingDetailsPanel.InvalidBatchServerError.txt"),
                                    m_bundle.getString("SchedulingDetailsPanel.ErrorDialog.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE);
         return false;
      }
      // An empty file name passes here; the paired directory checks below decide whether empty is
      // allowed.
      if (!isValidFileName())
      {
         MessageUtil.displayMessage(m_frame,
                                    m_bundle.getString("SchedulingDetailsPanel.InvalidFilenameError.fmt"),
                                    m_bundle.getString("SchedulingDetailsPanel.ErrorDialog.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE);
         return false;
      }

      int filenamelength = m_txtsasfilename.getText().length();
      int dirnamelength = m_txtdirectory.getText().length();
      // File and directory must be both set or both empty; either one alone is rejected with its
      // own message.
      if ( (filenamelength>0) && (dirnamelength==0) )
      {
         MessageUtil.displayMessage(m_frame,
                                    m_bundle.getString("SchedulingDetailsPanel.SASFileAndNoDirectoryError.txt"),
                                    m_bundle.getString("SchedulingDetailsPanel.ErrorDialog.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE);
         return false;
      }
      if ( (filenamelength==0) && (dirnamelength>0) )
      {
         MessageUtil.displayMessage(m_frame,
                                    m_bundle.getString("SchedulingDetailsPanel.NoSASFileAndDirectoryError.txt"),
                                    m_bundle.getString("SchedulingDetailsPanel.ErrorDialog.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE);
         return false;
      }

      return true;
   }

   /** Check to see if filename is valid; return true if okay, or false if not. */
   private boolean isValidFileName()
   {
      String fileName = m_txtsasfilename.getText();
      // An empty name is accepted here; any other name is checked by the schedule manager.
      if (fileName.length() == 0)  // ok to be empty
         return true;
      return m_schmgr.isValidFilename(fileName);
   }

   // Initialize all the components in this panel.
   public void __initialize(boolean enableButtons)
   {
      // Inner grid of label and field rows: command (row 0), Reset (row 1), batch server (row 2),
      // directory (row 3), source file (row 4), JCL file with Edit JCL (row 5).
      StandardPanel pnldetails = new StandardPanel();
      m_txtsascommand = new JTextField();
      m_txtsascommand.setEditable(false);

      String sascommandText = m_bundle.getString("SchedulingDetailsPanel.sascommand.txt");
      // Each label text from the bundle carries a mnemonic marker; the label is shown without it
      // and the mnemonic is set separately.
      m_lblsascommand = new JLabel(Util.getLabelWithoutMnemonic(sascommandText));
      m_lblsascommand.setDisplayedMnemonic(Util.getDisplayedMnemonic(sascommandText));
      m_lblsascommand.setToolTipText(m_bundle.getString("SchedulingDetailsPanel.sascommand.ToolTip.txt"));
      // setLabelFor lets the label's mnemonic move focus to its field.
      m_lblsascommand.setLabelFor(m_txtsascommand);

      String resetText = m_bundle.getString("SchedulingDetailsPanel.ResetButton.txt");
      m_btnReset = new JButton(Util.getLabelWithoutMnemonic(resetText));
      m_btnReset.setMnemonic(Util.getDisplayedMnemonic(resetText));
      m_btnReset.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(resetText));
      m_btnReset.setToolTipText(m_bundle.getString("SchedulingDetailsPanel.ResetButton.ToolTip.txt"));
      m_btnReset.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e) 
         {
            m_btnResetOnclicked();
         }
      });

      m_txtsasbatchserver = new JTextField();
      m_txtsasbatchserver.setEditable(false);

      String item = m_bundle.getString("SchedulingDetailsPanel.sasbatchserver.txt");
      String text = Util.getLabelWithoutMnemonic(item);
      int index = Util.getDisplayedMnemonicIndex(item);
      m_lblsasbatchserver = new JLabel(text);
      // Unlike the other labels, the batch server mnemonic and its index are set only when the
      // text actually contains one.
      if (index > -1)
      {
         int mnemonic = Util.getDisplayedMnemonic(item);
         m_lblsasbatchserver.setDisplayedMnemonic(mnemonic);
         m_lblsasbatchserver.setDisplayedMnemonicIndex(index);
      }
      m_lblsasbatchserver.setLabelFor(m_txtsasbatchserver);

      m_txtdirectory = new JTextField();
      m_txtdirectory.setEditable(false);

      String directoryText = m_bundle.getString("SchedulingDetailsPanel.directory.txt");
      m_lbldirectory = new JLabel(Util.getLabelWithoutMnemonic(directoryText));
      m_lbldirectory.setDisplayedMnemonic(Util.getDisplayedMnemonic(directoryText));
      m_lbldirectory.setToolTipText(m_bundle.getString("SchedulingDetailsPanel.directory.ToolTip.txt"));
      m_lbldirectory.setLabelFor(m_txtdirectory);

      m_txtsasfilename = new JTextField();
      m_txtsasfilename.setEditable(false);

      String sasfilenameText = m_bundle.getString("SchedulingDetailsPanel.sasfilename.txt");
      m_lblsasfilename = new JLabel(Util.getLabelWithoutMnemonic(sasfilenameText));
      m_lblsasfilename.setDisplayedMnemonic(Util.getDisplayedMnemonic(sasfilenameText));
      m_lblsasfilename.setToolTipText(m_bundle.getString("SchedulingDetailsPanel.sasfilename.ToolTip.txt"));
      m_lblsasfilename.setLabelFor(m_txtsasfilename);

      m_txtjclfilename = new JTextField();
      m_txtjclfilename.setEditable(false);

      String jclfilenameText = m_bundle.getString("SchedulingDetailsPanel.jclfilename.txt");
      m_lbljclfilename = new JLabel(Util.getLabelWithoutMnemonic(jclfilenameText));
      m_lbljclfilename.setDisplayedMnemonic(Util.getDisplayedMnemonic(jclfilenameText));
      m_lbljclfilename.setToolTipText(m_bundle.getString("SchedulingDetailsPanel.jclfilename.ToolTip.txt"));
      m_lbljclfilename.setLabelFor(m_txtjclfilename);

      String editjclText = m_bundle.getString("SchedulingDetailsPanel.EditJCLButton.txt");
      m_btnEditJCL = new JButton(Util.getLabelWithoutMnemonic(editjclText));
      m_btnEditJCL.setMnemonic(Util.getDisplayedMnemonic(editjclText));
      m_btnEditJCL.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(editjclText));
      m_btnEditJCL.setToolTipText(m_bundle.getString("SchedulingDetailsPanel.EditJCLButton.ToolTip.txt"));
      m_btnEditJCL.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e) 
         {
            m_btnEditJCLOnclicked();
         }
      });

      pnldetails.setLayout(new GridBagLayout());
      pnldetails.add(m_lblsascommand, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      pnldetails.add(m_txtsascommand, new GridBagConstraints(1, 0, 3, 1, 1.0, 1.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 0, 0), 0, 0));
      // Reset sits alone in column 3 of row 1, under the right end of the command field.
      pnldetails.add(m_btnReset, new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0,
         GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
      // The 30-pixel top inset separates the command block from the location fields.
      pnldetails.add(m_lblsasbatchserver, new GridBagConstraints(0, 2, 1, 1,0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(30, 0, 0, 0), 0, 0));
      pnldetails.add(m_txtsasbatchserver, new GridBagConstraints(1, 2, 3, 1, 1.0, 1.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(30, 20, 0, 0), 0, 0));
      pnldetails.add(m_lbldirectory, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      pnldetails.add(m_txtdirectory, new GridBagConstraints(1, 3, 3, 1, 1.0, 1.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 0, 0), 0, 0));

      pnldetails.add(m_lblsasfilename, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      pnldetails.add(m_txtsasfilename, new GridBagConstraints(1, 4, 3, 1, 1.0, 1.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 0, 0), 0, 0));

      pnldetails.add(m_lbljclfilename, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      // The JCL field spans two columns instead of three so Edit JCL can sit in column 3 of the
      // same row.
      pnldetails.add(m_txtjclfilename, new GridBagConstraints(1, 5, 2, 1, 1.0, 1.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 0, 0), 0, 0));
      pnldetails.add(m_btnEditJCL, new GridBagConstraints(3, 5, 1, 1, 1.0, 1.0,
         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 12, 0, 0), 0, 0));

      StandardPanel pnlButtons = new StandardPanel();

      String advanceText = m_bundle.getString("SchedulingDetailsPanel.AdvanceButton.txt");
      m_btnAdvance = new JButton(Util.getLabelWithoutMnemonic(advanceText));
      m_btnAdvance.setMnemonic(Util.getDisplayedMnemonic(advanceText));
      m_btnAdvance.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(advanceText));
      m_btnAdvance.setToolTipText(m_bundle.getString("SchedulingDetailsPanel.AdvanceButton.ToolTip.txt"));
      // Disable the reset, edit jcl and advance buttons if we are in view mode
      enableButtons(enableButtons);
      m_btnAdvance.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e) 
         {
            m_btnAdvanceOnclicked();
         }
      });

      // Advance sits in its own button panel placed below and to the right of the details grid.
      pnlButtons.setLayout(new ButtonsLayout(0, 4));
      pnlButtons.add(m_btnAdvance);

      setLayout(new GridBagLayout());
      add(pnldetails, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0 ,
         GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      add(pnlButtons, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
         GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(20, 150, 0, 0), 0, 0));
   }

   /** Enable the edit jcl and advance buttons, or disable them together with the reset button.
    * @param enableButtons true if buttons are enabled; false otherwise
    */
   public void enableButtons (boolean enableButtons)
   {
      // Enabling leaves Reset as it is, because moveDataToView decides whether there is a
      // non-derived command to reset; disabling turns all three off.
      if (enableButtons)
      {
         m_btnEditJCL.setEnabled(true);
         m_btnAdvance.setEnabled(true);
      }
      else
      {
         m_btnReset.setEnabled(false);
         m_btnEditJCL.setEnabled(false);
         m_btnAdvance.setEnabled(false);
      }
   }

   /** The Reset button on the SAS details panel was clicked. */
   private void m_btnResetOnclicked()
   {
      // The server job supplies the derived command line; the text, its tooltip and the Reset
      // state are updated from it, and Reset turns off because the command is now the derived one.
      m_sascommand = m_jobinfo.resetCommandLine();
      m_txtsascommand.setText(m_sascommand);
      m_sascommand_multiline = GeneralUtilities.replaceString(m_sascommand, " ", "\n");
      m_txtsascommand.setToolTipText(m_sascommand_multiline);
      m_btnReset.setEnabled(false);
   }

   /** The Edit JCL button on the SAS details panel was clicked. */
   private void m_btnEditJCLOnclicked()
   {
      // These variables are for the size of the EditJCL dialog's edit panel.
      int PANE_WIDTH = 550;
      // Size of the JCL text area's scroll pane and the number of visible rows.
      int PANE_HEIGHT = 300;
      int PANE_ROWS = 10;
      try
      {
         StandardPanel zOSPanel = new StandardPanel();
         final JTextArea editpanel = new JTextArea();
         editpanel.setLineWrap(false);
         editpanel.setRows(PANE_ROWS);
         JScrollPane scrollpane = new JScrollPane(editpanel);
         scrollpane.setPreferredSize(new Dimension(PANE_WIDTH, PANE_HEIGHT));
         GridBagConstraints gbc_editpanel = new GridBagConstraints(0, 0, 1, 10, 1.0, 1.0,
            GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0);
         zOSPanel.setLayout(new GridBagLayout());
         zOSPanel.add(scrollpane, gbc_editpanel);

         // The wait cursor covers the connection to the batch server's workspace and the JCL read;
         // each catch below restores the default cursor.
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         BatchServerInfo batchserver = m_job.getBatchServer();
         // Uses the job's batch server, so this needs a non-null JobInfo; the returned workspace
         // is kept for the write below.
         m_iworkspace = m_schmgr.checkConnectionToWorkspaceServer(batchserver);
         String jclFile = m_schmgr.getJCLFile(m_jobinfo);
         String jcl = m_schmgr.readJCL(m_iworkspace, jclFile);
         editpanel.setText(jcl.toString());
         setCursor(Cursor.getDefaultCursor());

         StandardDialog dia = new StandardDialog(
            m_frame,
            m_bundle.getString("SchedulingDetailsPanel.EditJCLDlgTitle.txt"),
            true); // modal
         dia.setMainPanel(zOSPanel);
         dia.setHelpProduct("scheduler");
         dia.setHelpTopic("jcl");

         // The dialog is modal, so this call returns only after the user closes it.
         dia.makeVisible();

         // A return value of 1 writes the edited text back to the same file through the same
         // workspace; any other value discards the edits.
         if (dia.getReturnValue() == 1)
         {
            String jclText = editpanel.getText();
            m_schmgr.writeJCL(m_iworkspace, jclFile, jclText);
         }
      }
      catch (SchedulerException ex)
      {
         setCursor(Cursor.getDefaultCursor());
         MessageUtil.displayMessage(m_frame,
                                    ex.getLocalizedMessage(),
                                    m_bundle.getString("SchedulingDetailsPanel.EditJCLDlgTitle.txt"),
                                    JOptionPane.ERROR_MESSAGE,
                                    -1);
      }
      catch (RemoteException ex)
      {
         setCursor(Cursor.getDefaultCursor());
         String message = ex.getLocalizedMessage();
         // A remote error with an empty or missing message falls back to the exception's toString
         // so the dialog never shows a blank message.
         if (message == null || message.length() == 0)
            message = ex.toString();

         MessageUtil.displayMessage(m_frame,
                                    message,
                                    m_bundle.getString("SchedulingDetailsPanel.EditJCLDlgTitle.txt"),
                                    JOptionPane.ERROR_MESSAGE,
                                    -1);
      }
   }

   /** The Advance button on the SAS details panel was clicked. */
   private void m_btnAdvanceOnclicked()
   {
      // Advanced properties need a scheduler connection for the flow; without one only an error
      // message is shown.
      if (m_schmgr.checkSchedulerConnectionForProperties(m_flow) == true)
      {
         String title = m_bundle.getString("SchedulingDetailsPanel.AdvanceDialog.Title.txt");
         SchedulerServerInfo scheduler;
         // Without a flow there is no scheduler, and the dialog is opened with null.
         if (m_flow != null)
            scheduler = m_flow.getInfo().getScheduler();
         else
            scheduler = null;
         // The dialog is given m_job itself, so these six settings are copied into a separate
         // JobInfo first to put them back if the user cancels.
         JobInfo resetJob = new JobInfo();
         resetJob.setName(m_job.getName());
         resetJob.setCommandLine(m_job.getCommandLine());
         resetJob.setCommandLineDerived(m_job.isCommandLineDerived());
         resetJob.setSchedulerProperties(m_job.getSchedulerProperties());
         resetJob.setSchedulerResources(m_job.getSchedulerResources());
         resetJob.setUserId(m_job.getUserId());

         int rc = m_schmgr.showJobAdvanceProperties(title, m_job, m_flow, scheduler);
         // A return of 1 keeps the dialog's edits; only a non-null command line that differs from
         // the shown one updates the view.
         if (rc == 1)
         {
            String cmdLine = m_job.getCommandLine();
            if (cmdLine != null && !cmdLine.equals(m_txtsascommand.getText()))
            {
               m_txtsascommand.setText(cmdLine);
               m_job.setCommandLine(cmdLine);
               // A command line set through Advance is a user choice, so it is marked as not
               // derived and Reset is enabled to return to the derived one.
               m_job.setCommandLineDerived(false);
               m_sascommand = cmdLine;
               m_sascommand_multiline = GeneralUtilities.replaceString(m_sascommand, " ", "\n");
               m_txtsascommand.setToolTipText(m_sascommand_multiline);
               m_btnReset.setEnabled(true);
            }
         }
         else
         {
            // restore the job settings saved before the dialog was shown
            m_job.setName(resetJob.getName());
            // Any result other than 1 puts back the six settings saved before the dialog, undoing
            // what the dialog changed in m_job.
            m_job.setCommandLine(resetJob.getCommandLine());
            m_job.setCommandLineDerived(resetJob.isCommandLineDerived());
            m_job.setSchedulerProperties(resetJob.getSchedulerProperties());
            m_job.setSchedulerResources(resetJob.getSchedulerResources());
            m_job.setUserId(resetJob.getUserId());
         }
      }
      else
      {
         MessageUtil.displayMessage(m_frame,
                                    m_bundle.getString("SchedulingDetailsPanel.CannotConnectToShowAdvanceProperties.txt"),
                                    m_bundle.getString("SchedulingDetailsPanel.AdvanceDialog.Title.txt"),
                                    JOptionPane.ERROR_MESSAGE);
      }
   }
}
