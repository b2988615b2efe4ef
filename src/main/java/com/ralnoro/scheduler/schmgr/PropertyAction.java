package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.utils.WindowUtil;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.visuals.FlowPropertiesGeneralTab;
import com.ralnoro.scheduler.server.ServerInfoInterface;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPropertyDialog;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.visuals.Server;
import com.ralnoro.workspace.visuals.WAGeneralPropertyTab;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Action to display the properties of a SchedulerServer node.
 */

public class PropertyAction extends AbstractAction
{
	/**
	 * The remaining fields are fixed by the constructor. m_dirty starts false and changes only in
	 * actionPerformed.
	 */
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(PropertyAction.class);

	private ServerInfoInterface m_node;
	private ScheduleManager m_schmgr;
	private boolean m_commitChanges;
	private boolean m_dirty = false;

   /**
    * Shorthand for an action that commits metadata changes.
    */
   public PropertyAction(ServerInfoInterface node, ScheduleManager plugin)
	{
		this( node, plugin, true );
	}

   /**
    * Creates an action that shows the property tabs of a node.
    * 
    * @param node ServerNode to show properties.
    * @param plugin to use as UI context.
    * @param commitChanges should changes to metadata be committed.
    */
	public PropertyAction( ServerInfoInterface node,
	                       ScheduleManager plugin,
	                       boolean commitChanges )
	{
		super("properties");
      m_node = node;
      m_schmgr = plugin;
      m_commitChanges = commitChanges;

      String nameText = m_bundle.getString("PropertyAction.Name.txt");
      putValue(NAME, Util.getLabelWithoutMnemonic(nameText));
      putValue(MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
      putValue(SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_Properties));
      putValue(SHORT_DESCRIPTION, m_bundle.getString("PropertyAction.ShortDescription.txt"));
	}

	/**
	 * Reflects the last dialog shown. It stays false unless that dialog contained a
	 * FlowPropertiesGeneralTab.
	 */
	public boolean isDirty()
	{
		return m_dirty;
	}

   /** Shows the property dialog for the node. */
	public void actionPerformed(ActionEvent e)
	{
      // Get the property tabs of the current server node.
		List<?> viewList = m_node.getPropertyTabs();

      // create a editable copy of the metadata object.
		Root metaObject = m_node.getMetadataObject( m_schmgr.getServerUtilities() );
		// Stays null when the node has no metadata object. Both dialog branches and the dispose
		// step below must accept a null copy.
		Root copyRoot = null;
      if (metaObject != null)
         copyRoot = Server.createNewEditableObject(metaObject);

      // set the property dialog title.
      String strTitle = m_bundle.messageString("PropertyAction.Title.fmt.txt", m_node.toString());

      // A null list and an empty list are handled alike. A general tab is built from the copy if
      // one exists; otherwise only an information message appears.
      if(viewList == null || viewList.size() == 0)
      {
      	String strMessage;
 			strMessage = m_bundle.getString("PropertyAction.Message.NoProperties.txt");
         if (copyRoot != null)
         {
            // If there are no property tab, but there is a metadata object
            // to display as the generalPanel, then use the WAGeneralPropertyTab
            // to provide a general panel.

            WAGeneralPropertyTab generalTab = new WAGeneralPropertyTab( copyRoot );
            generalTab.setName(m_bundle.getString("PropertyAction.GeneralTab.txt"));
            WAPropertyDialog dialog = new WAPropertyDialog( m_schmgr.getMainFrame(), strTitle, true);
            dialog.setMetadataObject(copyRoot);
            dialog.addTab(generalTab.getName(), generalTab);
            dialog.pack();
            WindowUtil.center( dialog );
            dialog.show();	  			
         }
 			else
            MessageUtil.displayMessage(m_schmgr.getMainFrame(), strMessage, strTitle, JOptionPane.INFORMATION_MESSAGE);
      }
      else
      {
         WAPropertyDialog dialog = new WAPropertyDialog(m_schmgr.getMainFrame(), strTitle, true);
   		dialog.setHelpProduct( "scheduler" );

         // The editable copy is attached only when committing. Otherwise it is still created and
         // disposed, but the dialog never receives it.
         if (m_commitChanges)
            dialog.setMetadataObject( copyRoot );

   		FlowPropertiesGeneralTab ftab = null;

   		// Every element is cast to WAPropertyTab, so any other element type throws
   		// ClassCastException.
   		for (int index = 0; index < viewList.size(); ++index)
   		{
   			// Add each WAPropertyTab to the property dialog.
   			WAPropertyTab tab = (WAPropertyTab)viewList.get(index);

   			// If several tabs are FlowPropertiesGeneralTab, all get the commit flag but only the
   			// last one supplies the dirty state.
   			if( tab instanceof FlowPropertiesGeneralTab )
   			{
   				ftab = (FlowPropertiesGeneralTab)tab;
   				ftab.setCommitChanges( m_commitChanges );
   			}

   			dialog.addTab(tab.getName(), tab);
   		}

   		dialog.pack();

   		WindowUtil.center(dialog);

   		dialog.setVisible(true);

   		// Read after the dialog has been shown so that the flag covers edits made in it.
   		if( ftab != null )
   			m_dirty = ftab.isDirty();
      }

		// Dispose the object store of the editable copy.
		try
      {
         // Runs on every path, including when the copy was never attached to a dialog.
         if(copyRoot != null && copyRoot.getObjectStore() != null)
   		   copyRoot.getObjectStore().dispose();
      }
      catch(RemoteException ex)
      {
         // Remote failures while disposing go to the workspace handler instead of escaping the
         // event handler.
         Workspace.handleRemoteException(ex);
      }
	}
}
