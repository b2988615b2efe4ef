package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.MdEvent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.oma.DeployedFlow;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.visuals.WAGeneralPanel;
import com.ralnoro.workspace.visuals.WAGeneralPropertyTab;

import java.rmi.RemoteException;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * This class is the UI object for the General property page.
 */
public class FlowPropertiesGeneralTab extends WAGeneralPropertyTab
{
	/**
	 * Publicly defined event id that is fired when the name object has changed.
	 */
	public  static final String NAMECHANGE_EVENT="NAME";
	/**
	 * Publicly defined event id that is fired when the write has been executed on
	 * the object
	 */
	public  static final String WRITE_EVENT = "WRITECHANGE";
	/**
	 * Publicly defined event id that is fired when all the metadata for an object
	 * should be read into the in-memory object, i.e. all the attributes.
	 */
	public static final String GATHER_FULL_METADATA = "GATHERMETADATA";

    /**
     * Version ID for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Resource Bundle
     */
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowPropertiesGeneralTab.class);

    private DeployedFlow m_myflow;
    private ScheduleManager m_schmgr;
    private ServerFlowInfo m_info;
    private boolean m_commitChanges = true;
    private boolean m_dirty = false;
    private WAGeneralPanel m_panel;
    private WATextField m_txtName;
    private WATextArea m_description;
    private Root m_localObject;

    /**
     * Constructor
     *
     * @param plugin ScheduleManager instance
     * @param info The flow model object
     */
    public FlowPropertiesGeneralTab(ScheduleManager plugin, ServerFlowInfo info) throws RemoteException
    {
        // The base class builds its general panel from the flow's metadata object. m_localObject
        // below is fetched with a separate call.
        super(info.getMetadataObject(plugin.getServerUtilities()),
        	  null,
        	  false,
        	  false,
        	  true,
        	  true);

        m_schmgr = plugin;
        m_info   = info;

 		DeployedFlow flow = info.getDeployedFlow();

        // Report any errors that were detected when creating the DeployedFlow object.
        if(flow.hasErrors()) {
        	// Errors found while building the DeployedFlow are shown to the user, but they do not
        	// stop the tab from being built.
        	MessageUtil.displayMessage(m_schmgr.getMainFrame(), flow.errorConditions(), m_bundle.getString("SchMgrFlowInfo.Title.txt"), JOptionPane.ERROR_MESSAGE);
        }

        setHelpProduct("shared");
        setHelpTopic("window_flow_general");

        m_myflow = flow;
        m_localObject = info.getMetadataObject(plugin.getServerUtilities());

        // The name field, description field and folder button exist only when the base class put a
        // WAGeneralPanel first. Otherwise m_panel, m_txtName and m_description stay null.
        if ( getComponentCount() > 0 && getComponent(0) instanceof WAGeneralPanel )
        {
            m_panel = (WAGeneralPanel)getComponent(0);

            // Enable the select folder button so the folder of the flow can be changed
            // through the select folder dialog.
            m_panel.setSelectFolderEnabled(true);

            m_txtName        = (WATextField)m_panel.getNameComponent();
            m_description    = (WATextArea)m_panel.getDescriptionComponent();
        }
    }

    /**
     * Call this method to clean up before the object is recycled.
     */
    public void saveSettingsAndCleanUp()
    {
        super.saveSettingsAndCleanUp();

        m_myflow = null;
        m_schmgr = null;
        m_panel.saveSettingsAndCleanUp();
        m_panel = null;
        m_txtName = null;
        m_description = null;
    }

    /**
     * Overiding the validateData method of WAGeneralPropertyTab.
     * Validates the name, and writes changed name, description and folder
     * to the metadata.
     *
     * @return True if all data checks pass
     */
     public boolean validateData()
     {
         // The default validation of the WAGeneralPanel needs to be done.
     	 if ( super.validateData() == true )
     	 {
             String flowName = "";

             if ( m_txtName != null )
             {
                 flowName = m_txtName.getText();
             }

             try
             {
            	 // The metadata job is read first because its id is passed to the uniqueness
            	 // check, and its current values are compared below.
            	 JFJob jfjob = m_myflow.getMetadataObject();

                 // Check for invalid characters in the name
                 if ( DeployedFlow.isValidFlowName(flowName) == false )
                 {
                    String errorMessage = m_bundle.getString("SchMgrFlowInfo.InvalidChars.Message.txt");

                    MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                               errorMessage,
                                               m_bundle.getString("SchMgrFlowInfo.Title.txt"),
                                               JOptionPane.ERROR_MESSAGE);

                    if ( m_txtName != null )
                    {
                        m_txtName.grabFocus();
                    }

                    return false;
                 }

                 // Check for a non-unique name
                 if ( m_schmgr.isUniqueFlow(flowName, jfjob.getId()) == false )
                 {
                     MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                                m_bundle.getString("SchMgrFlowInfo.NonUnique.Message.txt"),
                                                m_bundle.getString("SchMgrFlowInfo.Title.txt"),
                                                JOptionPane.ERROR_MESSAGE);

                     if ( m_txtName != null )
                     {
                       m_txtName.grabFocus();
                     }

                     return false;
                 }

                 boolean writechanges = false;

                 // The new name goes onto both the job and the local object, and NAMECHANGE fires
                 // before the write. Listeners therefore see the new name even if
                 // updateMetadataAll fails later.
                 if ( jfjob.getName().compareTo(flowName) != 0 )
                 {
                	 jfjob.setName(flowName);
                	 m_localObject.setName(flowName);
                	 m_localObject.fireMdObjectModified(new MdEvent(NAMECHANGE_EVENT));
                	 writechanges = true;
                 }

                 if ( jfjob.getDesc().compareTo(m_description.getText()) != 0 )
                 {
                	 jfjob.setDesc(m_description.getText());
                	 writechanges = true;
                 }

                 Tree t;
                 Tree folder = m_panel.getOwningTree();
                 List<Tree> folders = jfjob.getTrees();

                 // Only the first folder is compared. A change replaces the whole list with the
                 // selected folder, and a null selection leaves the list untouched.
                 if ( folders.size() > 0 )
                 {
                	 t = folders.get(0);

                     if ( folder != null && t.getFQID().compareTo(folder.getFQID()) != 0 )
                     {
                    	 folders.clear();
                    	 folders.add(folder);
                    	 writechanges = true;
                     }
                 }
                 else if ( folder != null )
                 {
                	 folders.add(folder);
                	 writechanges = true;
                 }

                 // One updateMetadataAll call covers name, description and folder. Nothing is
                 // written when nothing changed, and WRITE_EVENT fires only after a write that did
                 // not throw.
                 if ( writechanges == true )
                 {
                	 jfjob.updateMetadataAll();
                     m_localObject.fireMdObjectModified(new MdEvent(WRITE_EVENT));
                 }
             }
             catch ( MdException ex )
             {
                 String errorMessage = m_bundle.messageString("SchMgrFlowInfo.UnexpectedError.Message.fmt", ex.getLocalizedMessage());

                 MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                            errorMessage,
                                            m_bundle.getString("SchMgrFlowInfo.Title.txt"),
                                            JOptionPane.ERROR_MESSAGE);
                 return false;
             }
             catch ( RemoteException ex )
             {
                 String errorMessage = m_bundle.messageString("SchMgrFlowInfo.UnexpectedError.Message.fmt", ex.getLocalizedMessage());

                 MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                            errorMessage,
                                            m_bundle.getString("SchMgrFlowInfo.Title.txt"),
                                            JOptionPane.ERROR_MESSAGE);
                 return false;
             }
             catch ( RuntimeException ex )
             {
                 String errorMessage = m_bundle.messageString("SchMgrFlowInfo.UnexpectedError.Message.fmt", ex.getLocalizedMessage());

                 MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                            errorMessage,
                                            m_bundle.getString("SchMgrFlowInfo.Title.txt"),
                                            JOptionPane.ERROR_MESSAGE);
                 return false;
             }

             return true;
     	 }
     	 else
     	 {
            // The default validation failed.
             String errorMessage = m_bundle.messageString("SchMgrFlowInfo.ValidationFailure.Message.txt");

             MessageUtil.displayMessage(m_schmgr.getMainFrame(),
                                        errorMessage,
                                        m_bundle.getString("SchMgrFlowInfo.Title.txt"),
                                        JOptionPane.ERROR_MESSAGE);
     		 return false;
     	 }

     }

     /**
      * Set this property to determine if changes should be committed
      * when the ok button is pressed.  Default is set to TRUE.
      *
      * @param value If true, the changes should be committed, false to
      * 	have them not be committed.
      */
     public void setCommitChanges(boolean value)
     {
    	 m_commitChanges = value;
     }

     /**
      * Use this property to determine if information in this tab is
      * dirty.  This is useful if commit changes is set to false.
      *
      * @return True if changes have not been committed and False
      * 	otherwise.
      */
     public boolean isDirty()
     {
    	return m_dirty;
     }

     /**
      * Validation has already written the general metadata, so OK only commits the flow info and
      * refreshes its node.
      */
     public void onParentOK() {
    	super.onParentOK();

    	// When commits are turned off, nothing is written here, and m_dirty tells the caller that
    	// a commit is still owed.
    	if (m_commitChanges) {
    		m_info.commitChangesToOMR();
    		// The node is refreshed after the commit so it shows the stored values.
    		m_schmgr.refreshNodeFromInfo(m_info);
    	} else {
    		m_dirty = true;
    	}
    }
}
