/*
 * Lists the directories each application server has deployed and lets the user add, edit and
 * delete them through modal dialogs. moveDataToView fills the server combo box, and each server
 * selection loads that server's directory list into the table model. The New, Edit and Delete
 * actions open a DirectoryPanel whose Browse button calls launchDirChooser. launchDirChooser
 * connects to the server's workspace, builds a remote directory selector under a progress
 * indicator and returns the chosen path. New and Delete change both m_oSelectedAppserver and the
 * table model at the same row index, so the two lists stay aligned. moveViewToData writes the
 * model back and asks the schedule manager to update every listed server.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.model.DirectoriesTableModel;
import com.ralnoro.scheduler.visuals.swing.ButtonsLayout;
import com.ralnoro.scheduler.visuals.swing.DirectoryPanel;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.IFileServiceSelectorPanel;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WsTable;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// -------------------------------------------------------------------------------------------------
// Class DeploymentDirectoriesPanel
// 
// This panel lists the deployment directories of the SAS application servers and lets the
// user add, edit and delete them.
// -------------------------------------------------------------------------------------------------
public class DeploymentDirectoriesPanel extends StandardPanel {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances; every label, tooltip and message shown by the panel and its actions
	 * is looked up here by key.
	 */
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle (DeploymentDirectoriesPanel.class);
	
	/**
	 * Supplies the server list, directory lists, delete checks, workspace connections and the main
	 * frame. Unlike the other fields, it is not cleared in saveSettingsAndCleanUp.
	 */
	private ScheduleManager 	   m_schmgr;
	/**
	 * Owner of the New and Edit dialogs and of the delete confirmation.
	 */
	private StandardDialog			 m_dlgParent;
	private JComboBox				     m_cmbAppservers;
	private WsTable                  m_tblDirectories;
	private DirectoriesTableModel	   m_mdlDirectories;
	private JButton                  m_btnNew;
	private JButton                  m_btnEdit;
	private JButton                  m_btnDelete;
	/**
	 * Server whose directories are currently loaded in m_mdlDirectories. appserverSelectionChanged
	 * compares it by reference, so a repeated combo event for the same server does not reload the
	 * table.
	 */
	private SASAppServer             m_oSelectedAppserver;
	
	// ---------------------------------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------------------------------
	public DeploymentDirectoriesPanel (ScheduleManager schmgr, StandardDialog dlgParent) {
		// Both fields must be set before initialize, because the table model is built from
		// m_schmgr there.
		m_schmgr = schmgr;
		m_dlgParent = dlgParent;
		initialize ();
	}
	
	
	// ---------------------------------------------------------------------------------------------
	// saveSettingsAndCleanUp
	// ---------------------------------------------------------------------------------------------
	public void saveSettingsAndCleanUp ()
	{
		super.saveSettingsAndCleanUp ();
		// Dropping these references leaves the panel unusable: its listeners and actions would
		// then dereference null fields.
		m_dlgParent = null;
		m_cmbAppservers = null;
		m_tblDirectories = null;
		m_mdlDirectories = null;
		m_btnNew = null;
		m_btnEdit = null;
		m_btnDelete = null;	
		m_oSelectedAppserver = null;
	}
	
	
	// ---------------------------------------------------------------------------------------------
	// initialize
	// ---------------------------------------------------------------------------------------------
	private void initialize ()
	{
		// The actions are created first so each button takes its text, mnemonic and tooltip from
		// its action.
		AbstractAction actNew = new DeploymentDirectoriesPanel.cNewAction ();
		AbstractAction actEdit = new DeploymentDirectoriesPanel.cEditAction ();
		AbstractAction actDelete = new DeploymentDirectoriesPanel.cDeleteAction ();
		
		m_btnNew = createTextButton (actNew);
		m_btnEdit = createTextButton (actEdit);
		m_btnDelete = createTextButton (actDelete);
		
		StandardPanel pnlButtons = new StandardPanel (new ButtonsLayout (1, 1));
		pnlButtons.add (m_btnNew);
		pnlButtons.add (m_btnEdit);
		pnlButtons.add (m_btnDelete);
		
		// Edit and Delete stay disabled until a table row is selected. The New button's state is
		// set later, in appserverSelectionChanged.
		enableButtons (false);
		
    // The combo box starts empty and is filled in moveDataToView.
    m_cmbAppservers = new JComboBox ();
    String appText = m_bundle.getString ("DeploymentDirectoriesPanel.AppserverLabel.txt");
    JLabel lblAppserver = new JLabel (Util.getLabelWithoutMnemonic (appText));
    lblAppserver.setDisplayedMnemonic (Util.getDisplayedMnemonic (appText));
    lblAppserver.setLabelFor (m_cmbAppservers);
		
		m_mdlDirectories = new DirectoriesTableModel (m_schmgr);
		m_tblDirectories = new WsTable (m_mdlDirectories);
		// The table is read-only and allows one selected row, so Edit and Delete always act on
		// exactly one row, aSelectedRows[0].
		m_tblDirectories.setEditable (false);
		m_tblDirectories.setRowHeaderVisible (false);
		m_tblDirectories.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		m_tblDirectories.setRowSelectionAllowed (true);
		m_tblDirectories.setCellSelectionEnabled (false);
	 	m_tblDirectories.setColumnHidingEnabled (false);
	 	m_tblDirectories.setColumnHoldingEnabled (false);
		
		String dirText = m_bundle.getString ("DeploymentDirectoriesPanel.DirectoriesLabel.txt");
    JLabel lblDirectories = new JLabel (Util.getLabelWithoutMnemonic (dirText));
		lblDirectories.setDisplayedMnemonic (Util.getDisplayedMnemonic (dirText));
    lblDirectories.setLabelFor (m_tblDirectories); 
		JScrollPane scrDirectories = new JScrollPane (m_tblDirectories);
		// Preferred size of 284 by 150 pixels for the table's scroll area.
		scrDirectories.setPreferredSize (new Dimension (284, 150));
		lblDirectories.setLabelFor (m_tblDirectories);
		
		// JComboBox fires this on each selection change. That includes the first addItem in
		// moveDataToView, which makes the first server the selection.
		m_cmbAppservers.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent evt) {
				appserverSelectionChanged ();
			}
		});
		
		m_tblDirectories.getRowModel ().getSelectionModel ().addListSelectionListener (
		                                                     new ListSelectionListener () {
			public void valueChanged(ListSelectionEvent evt) {
			// With single selection the count is 0 or 1, so Edit and Delete are enabled exactly
			// while one row is selected.
			if (m_tblDirectories.getSelectedRowCount () == 0) {
				enableButtons (false);
			} else {
				enableButtons (true);
			}
		}});
		
		// Column 0 holds the labels and column 1 the combo and table. Only the table has both
		// weights at 1.0, so it takes all extra space. Column 2 holds the buttons beside the
		// table.
		this.setLayout (new GridBagLayout ());
		
		this.add (lblAppserver, new GridBagConstraints (0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets (0, 0, 0, 5), 0, 0));
		
		this.add (lblDirectories, new GridBagConstraints (0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets (5, 0, 0, 5), 0, 0));

		this.add (m_cmbAppservers, new GridBagConstraints (1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets (0, 0, 0, 5), 0, 0));

    this.add (scrDirectories, new GridBagConstraints (1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
			GridBagConstraints.BOTH, new Insets (5, 0, 0, 5), 0, 0));
			
    this.add (pnlButtons, new GridBagConstraints (2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.BOTH, new Insets (5, 0, 0, 0), 0, 0));
	}

	
	// ---------------------------------------------------------------------------------------------
	// appserverSelectionChanged
	// ---------------------------------------------------------------------------------------------
	private void appserverSelectionChanged ()
	{
		SASAppServer oSelectedItem = (SASAppServer)m_cmbAppservers.getSelectedItem ();
		if (m_oSelectedAppserver != oSelectedItem) {
			m_oSelectedAppserver = (SASAppServer)m_cmbAppservers.getSelectedItem ();
			// The model is first given the server's list and then rebuilds its rows from it.
			m_mdlDirectories.setDirectories (m_oSelectedAppserver.getDirectories ());
			m_mdlDirectories.moveDataToModel ();
		}
		
		// New is enabled only while a server is selected, since its dialog and addDirectory both
		// need one.
		if (null == oSelectedItem) {
			m_btnNew.setEnabled (false);
		} else {
			m_btnNew.setEnabled (true);
		}
	}
	
	
	// ---------------------------------------------------------------------------------------------
	// enableButtons
	// ---------------------------------------------------------------------------------------------
	private void enableButtons (boolean bEnable)
	{
	  m_btnEdit.setEnabled (bEnable);
	  m_btnDelete.setEnabled (bEnable);
	}
	
	
	// ---------------------------------------------------------------------------------------------
	// moveViewToData
	// ---------------------------------------------------------------------------------------------
	public boolean moveViewToData () 
	{
		// The table model is written back first. Then every server in the combo, not only the
		// selected one, is passed to the schedule manager. Always returns true.
		m_mdlDirectories.moveDataToStore ();
		
		int size = m_cmbAppservers.getItemCount ();
		for (int i = 0; i < size; i++) {
			m_schmgr.updateAppServerDirectories ((SASAppServer)m_cmbAppservers.getItemAt (i));
		}
		
		return true;
	}

	
	// ---------------------------------------------------------------------------------------------
	// moveDataToView
	// ---------------------------------------------------------------------------------------------
	public boolean moveDataToView ()
	{
		try {
			// A RemoteException from here skips the rest of the method.
			List appservers = m_schmgr.getAppServersWithDeployedDirectories ();
			Iterator it = appservers.iterator ();
			while (it.hasNext ()) {
				SASAppServer server = (SASAppServer)it.next ();
				m_cmbAppservers.addItem (server);
			}
			// Called explicitly so the table and the New button reflect the current selection even
			// when no combo event fired, e.g. with an empty server list, where New becomes
			// disabled.
			appserverSelectionChanged ();
			
			// Selecting the first row triggers the selection listener, which enables Edit and
			// Delete.
			if (m_mdlDirectories.getRowCount () > 0) {
				m_tblDirectories.selectCell (0, 0);
			}
			return true;
		} catch (RemoteException ex) {
			// On a remote failure the trace is printed and false is returned.
			ex.printStackTrace();
		}
		
		return false;
	}
	
	
	// ---------------------------------------------------------------------------------------------
	// validateData
	// ---------------------------------------------------------------------------------------------
	public boolean validateData ()
	{
		// No checks are made; data is always reported valid.
		return true;
	}
	
	
	// ---------------------------------------------------------------------------------------------
	// createTextButton
	// Creates a button based on action.  The Text and mnemonic will be set from the action.
	// ---------------------------------------------------------------------------------------------
	private static JButton createTextButton (AbstractAction act) 
	{
		JButton btn = new JButton (act);
		// The icon is cleared so the button shows text only.
		btn.setIcon(null);
		
		// When the action carries a "MnemonicIndex" value other than -1, that character position
		// is underlined; index 2, for example, marks the third character.
		Integer iMnem = (Integer)act.getValue("MnemonicIndex");
		if (iMnem != null && iMnem.intValue() != -1) {
			btn.setDisplayedMnemonicIndex (iMnem);
		}
		
		return btn;
	}
	
	
	// ---------------------------------------------------------------------------------------------
	// Class: cNewAction
	// ---------------------------------------------------------------------------------------------
	private class cNewAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		
		public cNewAction ()
		{
			// The bundle text embeds the mnemonic. Util splits it into the visible name and the
			// mnemonic key.
			String nameText = m_bundle.getString ("DeploymentDirectoriesPanel.New.txt");
			putValue (AbstractAction.NAME, Util.getLabelWithoutMnemonic (nameText));
			putValue (AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic (nameText));
	  	putValue (AbstractAction.SHORT_DESCRIPTION, 
		  	        m_bundle.getString ("DeploymentDirectoriesPanel.New.ShortDescription.txt"));
		}
		
		public void actionPerformed (ActionEvent evt) 
		{
			try {
				DirectoryInfo newDirectory;
				StandardDialog dlg = new StandardDialog (m_dlgParent,
					m_bundle.getString ("DeploymentDirectoriesPanel.NewDirectory.txt"), true);
				
				// The DirectoryPanel receives the selected server's existing directories from the
				// schedule manager; this call can throw the RemoteException handled below.
				DirectoryPanel panel = new DirectoryPanel (m_schmgr.getDirectories (
						(SASAppServer)m_cmbAppservers.getSelectedItem ()), m_schmgr.getMainFrame ());
					panel.addBrowseListener (new cBrowseAction (panel));
				dlg.setMainPanel (panel);
				dlg.setHelpProduct ("scheduler");
		    dlg.setHelpTopic ("window_newdeploymentdir");	
		    dlg.makeVisible ();
		    
		    // A return value of 1 is treated as acceptance; any other value discards the dialog.
		    if (1 == dlg.getReturnValue ()) {
		    	
		    	m_mdlDirectories.getRowCount ();
		      newDirectory = panel.getDirectory ();
		      
		      if (newDirectory != null) {
		      	// The new entry goes to both the server and the model, keeping row indices aligned
		      	// for Delete.
		      	m_oSelectedAppserver.addDirectory (newDirectory);
		      	m_mdlDirectories.addRow (newDirectory);
		    	}
		    }
			} catch (RemoteException ex) {
				// Remote failures are shown to the user with the exception's localized text.
				MessageUtil.displayMessage (m_schmgr.getMainFrame (), ex.getLocalizedMessage (),
		    	m_bundle.getString ("DeploymentDirectoriesPanel.Exception.txt"), 
			    JOptionPane.ERROR_MESSAGE );
			} 
		}
	}
	
	
	// ---------------------------------------------------------------------------------------------
	// Class: cEditAction
	// ---------------------------------------------------------------------------------------------
	private class cEditAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		
		public cEditAction ()
		{
			String nameText = m_bundle.getString ("DeploymentDirectoriesPanel.Edit.txt");
			putValue (AbstractAction.NAME, Util.getLabelWithoutMnemonic (nameText));
			putValue (AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic (nameText));
	  	putValue (AbstractAction.SHORT_DESCRIPTION,
		  	        m_bundle.getString ("DeploymentDirectoriesPanel.Edit.ShortDescription.txt"));
		}
		
		public void actionPerformed (ActionEvent evt) 
		{
			// Get the selected row to edit
			int [] aSelectedRows = m_tblDirectories.getSelectedRowsFromSelectedCells ();
			// The view row is converted to a model index before the model is read. The selection
			// is present because Edit is enabled only with a selected row.
			int iSelectedRow = m_tblDirectories.convertRowIndexToModel (aSelectedRows[0]);
			
			// Edit the row
			DirectoryInfo directory = (DirectoryInfo)m_mdlDirectories.getValueAt (iSelectedRow, DirectoriesTableModel.METADATA_COL);
			StandardDialog dlg = new StandardDialog (m_dlgParent,
				m_bundle.getString ("DeploymentDirectoriesPanel.EditDirectory.txt"), true);
			DirectoryPanel panel = new DirectoryPanel (directory, m_schmgr.getMainFrame ());
			panel.addBrowseListener (new cBrowseAction (panel));
			dlg.setMainPanel (panel);
			dlg.setHelpProduct ("scheduler");
		  	dlg.setHelpTopic ("window_editdeploymentdir");
		  dlg.makeVisible ();
		  
		  if (1 == dlg.getReturnValue ()) {
		    DirectoryInfo updatedDir = panel.getDirectory ();
		    if (updatedDir != null) {
			    // Only the table model is changed here; unlike New and Delete,
			    // m_oSelectedAppserver is not touched. All three columns are replaced and the row
			    // is then repainted through fireTableRowsUpdated.
			    m_mdlDirectories.setValueAt (updatedDir.getName (), iSelectedRow, DirectoriesTableModel.NAME_COL);
			    m_mdlDirectories.setValueAt (updatedDir.getPath (), iSelectedRow, DirectoriesTableModel.DIRECTORY_COL);
			    m_mdlDirectories.setValueAt (updatedDir, iSelectedRow, DirectoriesTableModel.METADATA_COL);
			    m_mdlDirectories.fireTableRowsUpdated (iSelectedRow, iSelectedRow);
		    }
		  }
		}
	}
		
	
	// ---------------------------------------------------------------------------------------------
	// Class: cDeleteAction
	// ---------------------------------------------------------------------------------------------
	private class cDeleteAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		
		public cDeleteAction ()
		{
			String nameText = m_bundle.getString ("DeploymentDirectoriesPanel.Delete.txt");
			putValue (AbstractAction.NAME, Util.getLabelWithoutMnemonic (nameText));
			putValue (AbstractAction.MNEMONIC_KEY, Util.getDisplayedMnemonic (nameText));
	  	putValue (AbstractAction.SHORT_DESCRIPTION,
		  	        m_bundle.getString ("DeploymentDirectoriesPanel.Delete.ShortDescription.txt"));
		}
		
		public void actionPerformed (ActionEvent evt) 
		{
			// Ask user to verify
			int returnValue = JOptionPane.showConfirmDialog (m_dlgParent,
				m_bundle.getString ("DeploymentDirectoriesPanel.SelectedDelete.txt"),
				m_bundle.getString ("DeploymentDirectoriesPanel.Title.txt"), JOptionPane.OK_CANCEL_OPTION, 
				                                                         JOptionPane.WARNING_MESSAGE);
			// Cancel and closing the dialog both abort; only OK proceeds to the delete.
			if ((JOptionPane.CANCEL_OPTION == returnValue) || (JOptionPane.CLOSED_OPTION == returnValue)) {
				return;
			}
			
			// Delete the selected row
			int [] aSelectedRows = m_tblDirectories.getSelectedRowsFromSelectedCells ();
				int iSelectedRow = m_tblDirectories.convertRowIndexToModel (aSelectedRows[0]);
				DirectoryInfo directory = (DirectoryInfo)m_mdlDirectories.getValueAt (iSelectedRow, DirectoriesTableModel.METADATA_COL);
				// The schedule manager can refuse the delete. In that case an information message
				// is shown and neither the server nor the model changes.
				if (!m_schmgr.okayToDeleteDirectory (directory)) {
					MessageUtil.displayMessage (m_schmgr.getMainFrame (),
						m_bundle.getString ("DeploymentDirectoriesPanel.CannotDelete.txt"),
						m_bundle.getString ("DeploymentDirectoriesPanel.Title.txt"),
						JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// The same model index is removed from the server's list and from the model, in
				// that order. Buttons are disabled afterwards because no row remains selected.
				m_oSelectedAppserver.deleteDirectory (iSelectedRow);
				m_mdlDirectories.deleteRow (iSelectedRow);
				enableButtons (false);
		}
	}
	
	
	// ---------------------------------------------------------------------------------------------
	// launchDirChooser
	// Method that invokes a remote file chooser to select a directory on the workspace server.
	// ---------------------------------------------------------------------------------------------
	private String launchDirChooser() {
		
		// Every return path below restores the default cursor: both connection failures, a
		// successful selection and the final fall-through after errors.
		setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
		try {
			Frame frame = m_schmgr.getMainFrame ();
			
			IWorkspace iworkspace = null;
			SASAppServer oSelectedItem = (SASAppServer)m_cmbAppservers.getSelectedItem ();
			try {
				// Both a SchedulerException and a null workspace produce the same formatted
				// message naming the server, and both return null.
				iworkspace = m_schmgr.checkConnectionToWorkspaceServer (oSelectedItem);
			} catch (SchedulerException se) {
				String message = m_bundle.messageString
				    ("DeploymentDirectoriesPanel.ErrorMsg.NoConnectionToWorkspaceServer.fmt",
				    oSelectedItem.getName ());
				MessageUtil.displayMessage (m_schmgr.getMainFrame (), message,
          m_bundle.getString ("DeploymentDirectoriesPanel.Title.txt"), JOptionPane.ERROR_MESSAGE);
				
				setCursor (Cursor.getDefaultCursor ());
				return null;
			}
			
			if (iworkspace == null) {
				String message = m_bundle.messageString
				    ("DeploymentDirectoriesPanel.ErrorMsg.NoConnectionToWorkspaceServer.fmt",
				    oSelectedItem.getName ());
				MessageUtil.displayMessage (frame, message,
          m_bundle.getString ("DeploymentDirectoriesPanel.Title.txt"), JOptionPane.ERROR_MESSAGE);
				
				setCursor (Cursor.getDefaultCursor ());
				return null;
			}
			
			String msg = m_bundle.getString
				    ("DeploymentDirectoriesPanel.BuildFileSelectorProgressIndicator.Message.txt");
			String title = m_bundle.getString
				    ("DeploymentDirectoriesPanel.BuildFileSelectorProgressIndicator.Title.txt");
			ProgressIndicator request = new ProgressIndicator (frame, msg, title);
			// The delay value is passed on as-is to the progress indicator.
			request.setDelayBeforeProgressCancelDialog (200);
			        
			cRunnable_Dirs selector = new cRunnable_Dirs(iworkspace, null);
			// Builds the selector panel through the indicator. Reported errors are shown, but the
			// selection dialog is still opened afterwards.
			request.execute (selector);
			
			if (request.hasErrors ()) {
				MessageUtil.displayMessage (frame, request.getErrors (),
					m_bundle.getString ("DeploymentDirectoriesPanel.Title.txt"), 
					JOptionPane.ERROR_MESSAGE, -1);        
			}
			IFileServiceSelectorPanel pnlSelector = selector.getSelector();
			
			// showDialog returns the selected paths; only the first is used, since the selector
			// allows a single directory.
			ArrayList alFileList = (ArrayList) IFileServiceSelectorPanel.showDialog (m_schmgr.getMainFrame (),
				m_bundle.getString ("DeploymentDirectoriesPanel.RemoteFileSelectorTitle.txt"),
			  true,
			  0,
			  null,
			  iworkspace,
			  true,
			  false,
			  pnlSelector);
			// A null or empty result falls through to return null, so the caller leaves its text
			// unchanged.
			if ((alFileList != null) && (alFileList.size() > 0)) {
				// Return the selected directory path
				setCursor (Cursor.getDefaultCursor ());
			    return (String)alFileList.get (0);
			}
		} catch (RemoteException re) {
			// An empty or missing exception message is replaced by the bundle's generic exception
			// text. The RuntimeException branch below does the same.
			String message = re.getLocalizedMessage ();
				if ((message == null) || (message.length () == 0)) {
					message = m_bundle.getString ("DeploymentDirectoriesPanel.Exception.txt");
				}
				MessageUtil.displayMessage (m_schmgr.getMainFrame (), message,
				m_bundle.getString ("DeploymentDirectoriesPanel.Title.txt"), JOptionPane.ERROR_MESSAGE);
		} catch (RuntimeException ae) {
			String message = ae.getLocalizedMessage ();
			if ((message == null) || (message.length () == 0)) {
				message = m_bundle.getString ("DeploymentDirectoriesPanel.Exception.txt");
			}
			MessageUtil.displayMessage (m_schmgr.getMainFrame (), message,
				m_bundle.getString ("DeploymentDirectoriesPanel.Title.txt"),
				JOptionPane.ERROR_MESSAGE);
		}
		
		setCursor (Cursor.getDefaultCursor ());
		return null;
	}
	
	
	// ---------------------------------------------------------------------------------------------
	// cRunnable_Dirs
	// Builds the remote directory selector panel.
	// ---------------------------------------------------------------------------------------------
	protected class cRunnable_Dirs implements Runnable
	{
		/**
		 * These fields are written in run and read through getSelector after
		 * ProgressIndicator.execute returns.
		 */
		IWorkspace mc_iworkspace = null;
		String mc_initialpath = null;
		IFileServiceSelectorPanel mc_selector = null;
		
		/**
		 * launchDirChooser passes null as the initial path.
		 */
		cRunnable_Dirs (IWorkspace iworkspace, String initpath ) {
			mc_iworkspace = iworkspace;
			mc_initialpath = initpath;
		}
		
		public IFileServiceSelectorPanel getSelector () { return mc_selector; }
		
		public void run ()
		{
			try {
				// Accept all file types
				LinkedHashMap fileTypes = new LinkedHashMap();
				fileTypes.put (m_bundle.getString ("DeploymentDirectoriesPanel.RemoteFileSelectorFileTypeText.txt"), "*");
				
				mc_selector = new IFileServiceSelectorPanel ( mc_initialpath, mc_iworkspace, 
				  fileTypes, 2);
				mc_selector.setSelectionMode( BaseRemoteFileSelectorPanel.DIRECTORIES_ONLY );
				mc_selector.setMultiSelectionEnabled(false);
			} catch (RuntimeException ae) {
				// On failure the cursor is reset and the error is shown, and mc_selector keeps its
				// earlier value.
				setCursor (Cursor.getDefaultCursor ());
				String message = ae.getLocalizedMessage ();
				if ((message == null) || (message.length() == 0)) {
					message = m_bundle.getString ("DeploymentDirectoriesPanel.Exception.txt");
				}
				MessageUtil.displayMessage (m_schmgr.getMainFrame (), message,
					m_bundle.getString ("DeploymentDirectoriesPanel.Title.txt"), 
					JOptionPane.ERROR_MESSAGE);
			}
		}    
	}
	
	// ------------------------------------------------------------------------------------------------------------
	// Class: cBrowseAction
	//
	// This action is the listener for the Browse button in the DirectoryPanel
	// ------------------------------------------------------------------------------------------------------------
	private class cBrowseAction implements ActionListener
	{
		/**
		 * Panel whose directory field receives the chosen path.
		 */
		DirectoryPanel mc_panel;
		
		public cBrowseAction(DirectoryPanel panel) {
			super();
			mc_panel = panel;
		}
		
		public void actionPerformed(ActionEvent evt) {
			// A null result, from cancelling or from any error in launchDirChooser, leaves the
			// field untouched.
			String text = launchDirChooser ();
		  if (text != null) {
		  	mc_panel.setDirectoryText (text);
		  } 	
		}
	}
	
}
