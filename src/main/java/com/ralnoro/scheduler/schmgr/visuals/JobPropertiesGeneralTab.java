/*
 * Adds job-specific checks and saving to the general property tab of a deployed job. The
 * constructor passes the job's metadata object to the superclass, warns in a dialog if the
 * deployed job reports errors, and keeps the name and description fields of the superclass's
 * general panel. validateData runs the superclass check and a name check, then writes back any
 * changed name, description or folder. The name goes through the metadata object and the other two
 * through the deployed job, followed by a single updateChanges call and a write event.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.metadata.remote.MdEvent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.api.oma.DeployedJob;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.visuals.WAGeneralPanel;
import com.ralnoro.workspace.visuals.WAGeneralPropertyTab;

import java.awt.Frame;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;

public class JobPropertiesGeneralTab extends WAGeneralPropertyTab
{
	  private static final long serialVersionUID = 1L;	
	  private static final PluginResourceBundle m_bundle = new PluginResourceBundle(JobPropertiesGeneralTab.class);
	  
      protected WAGeneralPanel mc_generalPanel;
      protected WATextField mc_txtName;
      protected WATextArea mc_description;
      
      //Local reference to the metadata object shown by this tab.
      private Root mc_localObject;
      
      /**
       * Deployed job that the tab edits; its current name, description and folder are the baseline
       * that validateData compares against.
       */
      private DeployedJob m_djob;

      private Frame mc_frame;

      //Callbacks
      public static final String NAMECHANGE_EVENT = "NAME";
      /**
       * Names sent in an MdEvent to the metadata object's listeners: NAMECHANGE_EVENT after a
       * rename, and WRITE_EVENT after updateChanges.
       */
      public static final String WRITE_EVENT = "WRITECHANGE";
      public static final String GATHER_FULL_METADATA = "GATHERMETADATA";
      
      public JobPropertiesGeneralTab(ScheduleManager plugin, ServerJobInfo info) throws RemoteException{
          super(info.getMetadataObject(plugin.getServerUtilities()), 
              null, 
              false,
              false,  
              true,
              true);
          mc_frame = plugin.getMainFrame();
          
          setHelpProduct("shared");
          setHelpTopic("tab_job_general");
          
          m_djob = info.getDeployedJob();

  		  if(m_djob.hasErrors())
  		  {
  		      MessageUtil.displayMessage(plugin.getMainFrame(), m_djob.errorConditions(), m_bundle.getString("SchMgrJobInfo.Title.txt"), JOptionPane.ERROR_MESSAGE);
  		  }
          
          mc_localObject = info.getMetadataObject(plugin.getServerUtilities()); 

          // The controls are found only if the superclass placed a WAGeneralPanel first; otherwise
          // these fields stay null, a case that validateData handles for the name field.
          if (getComponentCount() > 0 && this.getComponent(0) instanceof WAGeneralPanel)
          {
              mc_generalPanel = ((WAGeneralPanel) this.getComponent(0));   
              mc_generalPanel.setSelectFolderEnabled(true);
              mc_txtName = (WATextField) mc_generalPanel.getNameComponent();
              mc_description = (WATextArea) mc_generalPanel.getDescriptionComponent();
          }
      }
      
      public void saveSettingsAndCleanUp(){
    	  super.saveSettingsAndCleanUp();
    	  mc_generalPanel.saveSettingsAndCleanUp();
    	  mc_generalPanel = null;
    	  mc_txtName = null;
    	  mc_description = null;
      }
      
      public boolean validateData()
      {
    	// Without a name field, the empty name is what isValidName checks.
    	String jobName = "";
		if (mc_txtName != null)
		{
			jobName = mc_txtName.getText();
		}
        // When the superclass check fails, a general validation failure dialog is shown at the end
        // instead of the name error.
        if (super.validateData())
        {
        	if (!DeployedJob.isValidName(jobName))
        	{
        		displayInvalidJobNameMessage();
        		if (mc_txtName != null)
        		{
        			mc_txtName.grabFocus();
        		}
        		return false;
        	}

    		try
    		{
					boolean writechanges = false;
					// A rename goes to the metadata object rather than to the deployed job, and
					// listeners learn of it at once through the name event.
					if (m_djob.getName().compareTo(jobName)!=0)
					{
						mc_localObject.setName(jobName);
						mc_localObject.fireMdObjectModified(new MdEvent(NAMECHANGE_EVENT));
						writechanges = true;
					}
					
					if (m_djob.getDescription().compareTo(mc_description.getText()) != 0)
					{
						m_djob.setDescription(mc_description.getText());
						writechanges = true;
					}
					
					Tree folder = mc_generalPanel.getOwningTree();
					Tree f = m_djob.getFolder();
					// A job with no folder counts as moved; otherwise the two folders are compared
					// by getFQID.
					if (f == null || f.getFQID().compareTo(folder.getFQID()) != 0)
					{
						m_djob.setFolder(folder);
						writechanges = true;
					}

					// A single updateChanges call saves every change found, and it runs only when
					// at least one change was found.
					if (writechanges)
					{
						m_djob.updateChanges();
			            mc_localObject.fireMdObjectModified(new MdEvent(WRITE_EVENT));
					}
			        return true;
				}
				catch (MdException ex) 
				{
					final String errorMessage = m_bundle.messageString("SchMgrJobInfo.UnexpectedError.Message.fmt", ex.getLocalizedMessage());
					MessageUtil.displayMessage(mc_frame, errorMessage, m_bundle.getString("SchMgrJobInfo.Title.txt"), JOptionPane.ERROR_MESSAGE);
	      			return false;
				}
				catch (RemoteException ex) 
				{
					final String errorMessage = m_bundle.messageString("SchMgrJobInfo.UnexpectedError.Message.fmt", ex.getLocalizedMessage());
					MessageUtil.displayMessage(mc_frame, errorMessage, m_bundle.getString("SchMgrJobInfo.Title.txt"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
				catch (RuntimeException ex) 
				{
					final String errorMessage = m_bundle.messageString("SchMgrJobInfo.UnexpectedError.Message.fmt", ex.toString());
					MessageUtil.displayMessage(mc_frame, errorMessage, m_bundle.getString("SchMgrJobInfo.Title.txt"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
        }
        final String errorMessage = m_bundle.messageString("SchMgrJobInfo.ValidationFailure.Message.txt");
      	MessageUtil.displayMessage(mc_frame, errorMessage, m_bundle.getString("SchMgrJobInfo.Title.txt"), JOptionPane.ERROR_MESSAGE);
        return false;
      }

      public void displayInvalidJobNameMessage(){
        final String errorMessage = m_bundle.messageString("SchMgrJobInfo.InvalidChars.Message.fmt", DeployedJob.getInvalidChars());
        MessageUtil.displayMessage(mc_frame, errorMessage, m_bundle.getString("SchMgrJobInfo.Title.txt"), JOptionPane.ERROR_MESSAGE);
      }
}
