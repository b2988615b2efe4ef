package com.ralnoro.scheduler.schmgr;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.schmgr.visuals.ImportFlowDialog;
import com.ralnoro.scheduler.schmgr.visuals.ReportFlowDialog;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Action to import a flow. This action will import the Flow into the
 * selected workspace server.
 * Can be of type XML, SAS or CSV.
 * 
 */
public class ImportFlowAction extends AbstractAction {
	/**
	 * Serial identifier. 
	 */
	private static final long serialVersionUID = 1L;

	/** PluginResourceBundle for this class */
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ImportFlowAction.class);
	
	/**
	 * Top level tree node, refreshed after a successful import. 
	 */
	private RootNode m_rootNode = null;

	/**
	 *  The ScheduleManager that performs the import. 
	 */
	private ScheduleManager m_schmgr = null;

	/**
	 * Constructor.
	 * @param node RootNode, the top level node of the tree.
	 * @param plugin ScheduleManager object.
	 */ 
	public ImportFlowAction(RootNode node, ScheduleManager plugin ) {
		super( );
		m_rootNode = node;
		m_schmgr = plugin;

    	// One bundle string supplies both the action label and its mnemonic key.
    	final String nameText = m_bundle.getString("ImportFlowAction.Name.txt");
    	putValue(Action.NAME, 
    		Util.getLabelWithoutMnemonic(nameText));
	    putValue(Action.MNEMONIC_KEY,
        	Util.getDisplayedMnemonic(nameText));
		putValue(Action.SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_ImportFlow));
		putValue(Action.SHORT_DESCRIPTION, m_bundle.getString("ImportFlowAction.ShortDescription.txt"));
	}

	/**
	 * Imports a flow from a file through a workspace server.
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) { 
		// Surround with a try block in order to catch any possible uncaught
		// exceptions.
		IWorkspace iworkspace = null; 
		try {
			// Bring up Swing dialogs to ask the user to select the type of
			// flow to import, where to get it from, what type of flow it is,
			// and where to put the database entries for it.
			ImportFlowDialog dia = new ImportFlowDialog(m_schmgr);
			// A cancel leaves through the return below. The finally block then finds iworkspace
			// still null and closes nothing.
			dia.makeVisible();
			
			// Quit here (without reporting any errors) if the user has
			// aborted the importing process by cancelling the dialog.
			if(dia.getReturnValue() != 1)
				return;
	
			// Obtain a workspace object that can be used to create the database
			// entries. The dialog may already hold one; otherwise connect to
			// the selected server.
			iworkspace = dia.getWorkspace(); 
			// The workspace may come from the dialog or from a new connection, and this action
			// owns it either way: the finally block closes it in both cases.
			if (iworkspace == null) {
			    iworkspace = m_schmgr.checkConnectionToWorkspaceServer(dia.getSelectedServer());
			}
            
			// Initialize variables used in loading the flow metadata
			// from the given file
			String flowname = null;
			String file = dia.getInputFile();
			// A format other than XML, SAS or CSV matches no case. Nothing is imported and no
			// message is shown, but the workspace is still closed.
			int format = dia.getReportType();
	
			// Call the appropriate method, to import the flow metadata objects and
			// create the database objects for them, based on the type of flow being
			// imported: 0 = XML, 1 = SAS, 2 = CSV.
			switch (format) {
				case ReportFlowDialog.XML:
					// Import the given flow
					flowname = m_schmgr.XMLImport(iworkspace, file,
					        m_bundle.getString("ImportFlowAction.Title.txt"));
		
					// If the flow was successfully created, refresh the Metadata Tree
					// and display a success message to the user.
					if(flowname != null) {
		                // The tree is refreshed only when a flow name comes back; a null name gets
		                // the failure message and no refresh.
		                m_rootNode.refresh(); 
		                String message = null;
		                message = m_bundle.messageString("ImportFlowAction.Success.Message.fmt", flowname, file);
		                MessageUtil.displayMessage(m_schmgr.getMainFrame(), message, m_bundle.getString("ImportFlowAction.Title.txt"), JOptionPane.INFORMATION_MESSAGE, -1);
		            }
		    
					// Otherwise, the attempt to import the flow metadata objects failed
					// (for an unknown reason), so display an informative message to the user.
					else {
		                MessageUtil.displayMessage(m_schmgr.getMainFrame(), m_bundle.getString("ImportFlowAction.Failed.txt"), m_bundle.getString("ImportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
		            }
		    
					break;
		
				case ReportFlowDialog.SAS:
					// Import the given flow
					flowname = m_schmgr.SASImport(iworkspace, file, 
					        m_bundle.getString("ImportFlowAction.Title.txt"));
		
					// If the flow was successfully created, refresh the Metadata Tree
					// and display a success message to the user
					if(flowname != null) {
		                m_rootNode.refresh(); 
		                String message = null;
		                message = m_bundle.messageString("ImportFlowAction.Success.Message.fmt", flowname, file);
		                MessageUtil.displayMessage(m_schmgr.getMainFrame(), message, m_bundle.getString("ImportFlowAction.Title.txt"), JOptionPane.INFORMATION_MESSAGE, -1);
		            }
		    
					// Otherwise, the attempt to import the flow metadata objects failed
					// (for an unknown reason), so display error message to the user.
					else {
		                MessageUtil.displayMessage(m_schmgr.getMainFrame(), m_bundle.getString("ImportFlowAction.Failed.txt"), m_bundle.getString("ImportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
		            }
		    
					break;
		
				case ReportFlowDialog.CSV:
					// Import the given flow
					flowname = m_schmgr.CSVImport(iworkspace, file, 
					        m_bundle.getString("ImportFlowAction.Title.txt"));
		
					// If the flow was successfully created, refresh the Metadata Tree
					// and display a success message to the user
					if(flowname != null) { 
		                m_rootNode.refresh(); 
		                String message = null;
		                message = m_bundle.messageString("ImportFlowAction.Success.Message.fmt", flowname, file);
		                MessageUtil.displayMessage(m_schmgr.getMainFrame(), message, m_bundle.getString("ImportFlowAction.Title.txt"), JOptionPane.INFORMATION_MESSAGE, -1);
		            }
		    
					// Otherwise, the attempt to import the flow metadata objects failed
					// (for an unknown reason), so display an error message to the user.
					else {
		                MessageUtil.displayMessage(m_schmgr.getMainFrame(), m_bundle.getString("ImportFlowAction.Failed.txt"), m_bundle.getString("ImportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
		            }
		    
					break;	
			}
		} catch (SchedulerException ex) { 	
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), m_bundle.getString("ImportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
		} catch (RemoteException ex) {
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), m_bundle.getString("ImportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
		} catch (IOException ex) {
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), m_bundle.getString("ImportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
		} catch (IllegalArgumentException ex) {
            // This catch must stay ahead of the RuntimeException catch, which already covers it;
            // in the other order the code does not compile. Here the exception's own message is
            // shown.
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), ex.getLocalizedMessage(), m_bundle.getString("ImportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
		} catch (RuntimeException ex) {
		    // Other runtime failures show the user only a generic message; the stack trace on
		    // standard error is the only detail.
		    ex.printStackTrace(); 
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), m_bundle.getString("ImportFlowAction.RunTimeException.txt"), m_bundle.getString("ImportFlowAction.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
		} finally {
		    // Close the workspace object. 
		    if (iworkspace != null) { 
				try {
					// A GenericError from Close is swallowed, so no second message is shown and it
					// does not escape actionPerformed after the result has been reported.
					iworkspace.Close(); 
					iworkspace = null;
				} catch (GenericError ge) {
					// GenericError indicates a failure, we cannot fix this
					iworkspace = null;
				}
			}

		}
	}
}
