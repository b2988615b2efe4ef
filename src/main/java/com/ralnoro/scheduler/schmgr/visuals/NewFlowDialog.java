/*
 * Modal dialog that gathers a flow's name, scheduling server, folder and jobs, checks them, and
 * asks the ScheduleManager to create the flow. The constructor loads the job list under a progress
 * indicator. It builds the server list with a leading placeholder entry and wires NewFlowPanel
 * buttons for adding a server, showing job properties and browsing folders. The chosen folder is
 * held in m_folder, which the folder listener, setDefaultFolder, validateData and onOK all read or
 * write. onOK creates the flow only when super.onOK() returns true, and the result is then read
 * through getNewFlow.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.schmgr.ListOfJobs;
import com.ralnoro.scheduler.schmgr.NewSchedulingServerAction;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.schmgr.UserOptions;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.NewFlowPanel;
import com.ralnoro.scheduler.visuals.swing.ProgressIndicator;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Dialog for creating a new flow
 */
public class NewFlowDialog extends StandardDialog
{
    // because StandardDialog is serializable...
    private static final long            serialVersionUID = 1L;

    // finals
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(NewFlowDialog.class);

 // instance variables

    /** Main panel of the dialog **/
    private NewFlowPanel      m_mainPanel        ;
    /**
     * Plugin that handles all server queries, folder lookups, name checks and flow creation for
     * this dialog.
     */
    private ScheduleManager   m_schmgr           ;
    /**
     * Main frame, used as the parent of the progress indicator and of every message box.
     */
    private Frame             m_frame            ;
    /**
     * Folder the new flow will be placed in; null means none is chosen, which validateData
     * rejects.
     */
    private SASFolder         m_folder           ;
    /**
     * Folder name last applied through setDefaultFolder, also passed to selectFolders as a
     * starting point; setDefaultFolder clears it whenever m_folder ends up null.
     */
    protected String          m_initfolder       = null;
    /**
     * Stays null until onOK has created a flow.
     */
    private FlowInfo          m_flow             = null;

    //------------------------------------------------------------
    // Initializers

    /**
     * Constructor
     *
     * @param plugin A reference to the plugin
     *
     * @throws RemoteException
     */
    public NewFlowDialog(ScheduleManager plugin) throws RemoteException
    {
        // Make sure we call super with a non-newed parent
        super(
                plugin.getMainFrame(),
                m_bundle.getString("NewFlowDialog.Title.txt"),
                true
                );

        // Both fields must be set before __initialize, whose lookups and listeners read them.
        m_schmgr = plugin;
        m_frame = plugin.getMainFrame();
        // Builds the panel and sets the default folder, so m_mainPanel exists once the constructor
        // returns.
        __initialize();
        setHelpProduct("scheduler");
        setHelpTopic("window_newflow");
    }

    //------------------------------------------------------------
    //------------------------------------------------------------

    @Override
    public void dispose()
    {
        super.dispose();

        // Methods that read m_mainPanel, such as validateData or setDefaultScheduler, throw
        // NullPointerException after dispose, so the dialog cannot be reused.
        m_mainPanel = null;
    }

    /**
     * Initialize the object.
     *
     */
    private void __initialize()
    {
        // load the list of jobs
        String messageText = m_bundle.getString("NewFlowDialog.BuildMetadataProgressIndicator.Message.txt");
        String titleText = m_bundle.getString("NewFlowDialog.BuildMetadataProgressIndicator.Title.txt");
        // The progress indicator is parented to the main frame because the dialog itself is not
        // built yet.
        ProgressIndicator indicator = new ProgressIndicator(m_frame, messageText, titleText);
        ListOfJobs jobs = new ListOfJobs(m_schmgr, null);
        // The indicator runs the job loading while its message is shown; errors are reported
        // afterwards through jobs.isError().
        indicator.execute(jobs);

        // A load failure is only reported; construction carries on and hands the panel whatever
        // jobs.getList() returns.
        if(jobs.isError())
        {
            MessageUtil.displayMessage(m_frame,
                    jobs.getErrorMessage(),
                    m_bundle.getString("NewFlowDialog.Title.txt"),
                    JOptionPane.ERROR_MESSAGE,
                    -1);
        }

        // Add things to the panel
        List<?> list = m_schmgr.getSchedulerServers(100);
        // The placeholder entry goes first; validateData compares the selected server's name with
        // this same text to detect that no real server was picked.
        ArrayList<SchedulerServerInfo> serverList = new ArrayList<SchedulerServerInfo>();
        serverList.add(new SchedulerServerInfo(m_bundle.getString("NewFlowDialog.SelectOne.txt"),""));
        // A null server list leaves the placeholder as the only entry.
        if(list != null)
        {
            Iterator<?> i = list.iterator();
            while(i.hasNext())
            {
                // Each element is cast to SchedulerServerInfo, so any other element type throws
                // ClassCastException.
                SchedulerServerInfo sinfo = (SchedulerServerInfo) i.next();
                serverList.add(sinfo);
            }
        }

        m_mainPanel = new NewFlowPanel(m_frame,jobs.getList(),serverList);

        m_mainPanel.addNewServerButtonListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The wizard runs to completion before getServerInfo is read; a null result adds
                // nothing to the panel's server list.
                NewSchedulingServerAction nssa = new NewSchedulingServerAction(m_schmgr);
                nssa.runWizard();
                SchedulerServerInfo sinfo = nssa.getServerInfo();
                if(sinfo != null)
                {
                    m_mainPanel.addServer(sinfo);
                }
            }
        }); // end action listener

        // to catch the properties of a selected job.
        m_mainPanel.addJobPropertyButtonListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Runtime exceptions from building or showing the properties are turned into
                    // an error box, so the button listener never throws; stack traces appear only
                    // in debug mode.
                    btnPropertiesOnclicked();
                }
                catch(RuntimeException rtex)
                {
                    if (ScheduleManager.isDebug())
                    {
                        rtex.printStackTrace();
                    }
                    MessageUtil.displayMessage(m_frame, rtex.toString(), m_bundle.getString("NewFlowDialog.Title.txt"), JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        // To catch events pertaining to selecting folders
        ActionListener selectFolderListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The last default folder name and the current folder are both passed as
                    // starting points; a null result keeps the current choice.
                    SASFolder folder =
                        m_schmgr.selectFolders(m_initfolder, m_folder, m_bundle.getString("NewFlowDialog.BrowseFolder.txt"));
                    if(folder != null)
                    {
                        m_folder = folder;
                        m_mainPanel.setFolder(m_folder.toString());
                    }
                }
                catch (RemoteException rex)
                {
                    if (ScheduleManager.isDebug())
                    {
                      rex.printStackTrace();
                    }
                    // A RemoteException clears both the folder and its displayed text, so
                    // validateData blocks the flow until another folder is picked.
                    m_folder = null;
                    m_mainPanel.setFolder("");
                }
            }
        };
        m_mainPanel.addSelectFolderButtonListener(selectFolderListener);

        // m_folder is still null here during construction, so the last flow folder location from
        // ScheduleManager is applied as the default.
        if(m_folder == null)
        {
            String name = m_schmgr.getLastFlowFolderLocation();
            if (setDefaultFolder(name))
            {
                // setDefaultFolder always returns true, so the panel shows m_initfolder, which is
                // null when the name was null or resolved to no folder.
                m_mainPanel.setFolder(m_initfolder);
            }
        }

        // Set this panel as the newflow dialogs main panel
        setMainPanel(m_mainPanel);
    }

    /**
     * Gets the new flow created by the dialog.
     *
     * @return The new flow created by the dialog
     */
    public FlowInfo getNewFlow()
    {
        // Returns null if onOK never succeeded.
        return m_flow;
    }

    /**
     * Sets the default scheduling server
     * @param id ID of the server
     */
    public boolean setDefaultScheduler(String id)
    {
        // A null id leaves the panel's server selection alone and reports true; otherwise the
        // panel's own result is returned.
        if(id != null)
        {
            return m_mainPanel.setServer(id);
        }
        return true;
    }

    /**
     * Sets the default folder
     */
    public boolean setDefaultFolder(String initfolder)
    {
        // A null name clears the folder, and the check below then clears m_initfolder too.
        if (initfolder == null)
        {
            m_folder = null;
        }
        else
        {
            // A repeated name skips the lookup and keeps the current m_folder, for example calling
            // twice with "Reports" resolves it only once.
            if (m_initfolder == null || m_initfolder.compareTo(initfolder) != 0)
            {
                m_initfolder = initfolder;

                // The literal "My Folder" maps to getMyFolder; every other name is looked up by
                // getFolder.
                if (m_initfolder.compareTo("My Folder") == 0)
                {
                  m_folder = m_schmgr.getMyFolder();
                }
                else
                {
                  m_folder = m_schmgr.getFolder(m_initfolder);
                }
            }
        }

        // On exit m_initfolder is non-null only when m_folder is non-null, so a name that resolves
        // to nothing is forgotten and retried on the next call.
        if (m_folder == null)
        {
            m_initfolder = null;
        }

        // Always true; callers learn whether a folder was found only by checking the folder state.
        return true;
    }


    //------------------------------------------------------------
    //------------------------------------------------------------
    /**
     * Validates dialog data. This method will ensure
     *  that at the folder, server & name are unique &
     *  valid.
     *
     * @return A boolean value indicating whether the data is valid
     */
    public boolean validateData()
    {
        // Get data from the panel
        String flowname = m_mainPanel.getFlowName();
        // Both values are read before the try block, so the panel must have a current selection;
        // sinfo is dereferenced below without a null check.
        SchedulerServerInfo sinfo = m_mainPanel.getServer();

        // Validate the panel
        try
        {
            // Panel checks run first. The rest run in this order and stop at the first failure:
            // server chosen, name characters, uniqueness, folder.
            if (!m_mainPanel.validateData()) return false;

            // Check to make sure that the user has chosen a scheduler
            if(sinfo.getName().compareTo(m_bundle.getString("NewFlowDialog.SelectOne.txt")) == 0)
            {
                // The selection is still the placeholder added in __initialize, matched by its
                // display text.
                MessageUtil.displayMessage(m_frame,
                        m_bundle.getString("NewFlowDialog.NoScheduler.Msg.txt"),
                        m_bundle.getString("NewFlowDialog.Title.txt"),
                        JOptionPane.ERROR_MESSAGE,
                        -1);
                return false;
            }

            // Characters in the name are checked against the chosen server, so the same name can
            // pass for one server and fail for another.
            if (!m_schmgr.isValidFlowName(flowname, sinfo))
            {
                String errorMessage = m_bundle.getString("NewFlowDialog.InvalidChars.Message.txt");
                MessageUtil.displayMessage(m_frame,
                        errorMessage,
                        m_bundle.getString("NewFlowDialog.Title.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Uniqueness is checked only after the name's characters are known to be valid.
            if(!isUniqueName(flowname))
            {
                MessageUtil.displayMessage(m_frame,
                                           m_bundle.messageString("NewFlowDialog.NonUnique.Message.txt"),
                                           m_bundle.getString("NewFlowDialog.Title.txt"),
                                           JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (m_folder == null)
            {
                String message = m_bundle.getString("NewFlowDialog.ErrorMsg.NoFolderAssignedToFlow.txt");
                MessageUtil.displayMessage(m_frame, message, m_bundle.getString("NewFlowDialog.Title.txt"), JOptionPane.ERROR_MESSAGE);

                return false;
            }
        }
        catch(RemoteException ex)
        {
            // A RemoteException from any of the server queries above fails validation and shows
            // its localized message.
            MessageUtil.displayMessage(m_frame, ex.getLocalizedMessage(), m_bundle.getString("NewFlowDialog.Title.txt"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Validate jobs
        ArrayList<String> jobsProcessed = new ArrayList<String>();

        // Jobs are checked in panel order, and the first failing job ends validation.
        Iterator<?> i = m_mainPanel.getJobs().iterator();
        while(i.hasNext())
        {
            JobInfo job = (JobInfo) i.next();
            try
            {
                String jobname = job.getName();

                // Iterate the job names, making sure they are unique.
                if(jobsProcessed.contains(jobname))
                {
                    String errorMessage =
                        m_bundle.messageString("NewFlowDialog.DuplicateJobname.Message.fmt", jobname);
                    MessageUtil.displayMessage(m_frame,
                            errorMessage,
                            m_bundle.getString("NewFlowDialog.Title.txt"),
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                // Names seen so far are recorded here; with jobs "A", "B", "A", the third job
                // fails with a duplicate-name error for "A".
                jobsProcessed.add(jobname);

                // Options are read fresh for each job, and they decide whether the source file
                // checks run at all.
                UserOptions userOptions = new UserOptions();
                if (userOptions.sourceFilenameCheckCharacters())
                {
                    // A job with a source file has its file checked for invalid characters, and
                    // the user options decide whether a failure blocks the flow or only warns.
                    if (m_schmgr.isJobSourceFile(job))
                    {
                        // If we're using an existing file, we need to check if the file
                        //  contains any invalid characters
                        if (!m_schmgr.isValidJobSourceFile(job))
                        {
                            String invalidchars = m_schmgr.getInvalidCharsFile();
                            if (!userOptions.sourceFilenameCheckWarning())
                            {
                                String errorMessage =
                                    m_bundle.messageString("NewFlowDialog.SourceFile.InvalidChars.Error.Message.fmt",
                                                           jobname, invalidchars);
                                MessageUtil.displayMessage(m_frame,
                                        errorMessage,
                                        m_bundle.getString("NewFlowDialog.Title.txt"),
                                        JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                            else
                            {
                                // Warning mode shows the message and lets the loop go on to the
                                // next checks.
                                String errorMessage =
                                    m_bundle.messageString("NewFlowDialog.SourceFile.InvalidChars.Warning.Message.fmt",
                                                           jobname, invalidchars);
                                MessageUtil.displayMessage(m_frame,
                                        errorMessage,
                                        m_bundle.getString("NewFlowDialog.Title.txt"),
                                        JOptionPane.WARNING_MESSAGE);
                            }
                        }
                    }
                    else if (BatchServerInfo.requiresSourceFile(job.getBatchServer().getClassId()))
                    {
                        // A job with no source file fails only when its batch server's class
                        // requires one.
                        String errorMessage =
                            m_bundle.messageString("NewFlowDialog.SourceFile.Missing.Error.Message.fmt", jobname);
                        MessageUtil.displayMessage(m_frame,
                                errorMessage,
                                m_bundle.getString("NewFlowDialog.Title.txt"),
                                JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }

                // We don't care if this fails -- we're not gonna return false, just warn the user that
                //  there are residual characters that he should consider clearing up
                if (!m_schmgr.isValidJobName(job, sinfo))
                {
                    // Invalid characters in a job name only warn, as the comment above says;
                    // validation goes on.
                    String invalidchars = m_schmgr.getInvalidCharsJob(sinfo);

                    String errorMessage =
                        m_bundle.messageString("NewFlowDialog.JobName.InvalidChars.Message.fmt",
                                               jobname, invalidchars);
                    MessageUtil.displayMessage(m_frame,
                            errorMessage,
                            m_bundle.getString("NewFlowDialog.Title.txt"),
                            JOptionPane.WARNING_MESSAGE);
                }
            }
            catch(NullPointerException ex)
            {
                // A NullPointerException from any check on this job, such as a job with no batch
                // server, fails validation with a job-not-checked message.
                MessageUtil.displayMessage(m_frame,
                        m_bundle.messageString("NewFlowDialog.JobNotChecked.Message.fmt", job.getName()),
                        m_bundle.getString("NewFlowDialog.Title.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // Reached only when every job passed all of its blocking checks.
        return true;
    }

    //------------------------------------------------------------
    //------------------------------------------------------------
    /**
     *  This method decides if the flow with the proposed name is unique.
     *
     *
     * @param flowname A String containing the proposed new flow
     *
     * @return - A boolean value indicating whether the proposed flow is unique
     *
     * @throws RemoteException
     *
     */
    public boolean isUniqueName(String flowname)
        throws RemoteException
    {
        // Delegates to ScheduleManager with an empty string as the second argument.
        return m_schmgr.isUniqueFlow(flowname, "");
    }

    //------------------------------------------------------------
    //------------------------------------------------------------

    /**
     * perform action on clicking of "Ok" button
     * @return boolean return value to indicate whether to
     *                  close window or not
     */
    @Override
    public boolean onOK()
        throws SchedulerException
    {
        boolean rc = false;
        // The flow is created only when the base class accepts the OK press; otherwise rc stays
        // false.
        if(super.onOK())
        {
            try
            {
                // Create the flow
                ArrayList<?> list = new ArrayList<Object>(m_mainPanel.getJobs());
                // The jobs are copied into a new list before they are handed over, and the name is
                // trimmed, so "  Nightly " is created as "Nightly".
                m_flow =
                    m_schmgr.createFlow(m_mainPanel.getFlowName().trim(),
                            m_mainPanel.getServer(),
                            m_folder,
                            list);
                rc = true;
            }
            catch(RuntimeException ex)
            {
                // An exception with a null or empty message falls back to toString, so the error
                // box is never blank.
                String message = ex.getMessage();
                if (message == null || message.length() == 0)
                {
                    message = ex.toString();
                }
                MessageUtil.displayMessage(m_frame, message, m_bundle.getString("NewFlowDialog.Title.txt"), JOptionPane.ERROR_MESSAGE);
                // Returning false keeps the dialog open, and m_flow keeps its previous value.
                rc = false;
            }
        }

        return rc;
    }

    //-----------------------------------------------------------------
    //-----------------------------------------------------------------
    /**
     * Displays the properties of the selected job.
     *
     */
    private void btnPropertiesOnclicked()
    {
        // Show properties, and for that we need to get JobInfo first
        DisplayInfo jinfo = m_mainPanel.getSelectedJob();
        // With no selected job, job stays null and the else branch shows a no-job-selected error.
        ServerJobInfo job = null;
        if ( jinfo != null )
        {
            // The selected entry is wrapped in a ServerJobInfo and its information is generated
            // before the properties window opens.
            job = new ServerJobInfo(jinfo, null, m_schmgr.getServerUtilities());
            job.generateAllInformation(false);
        }

        // Show properties
        if(job != null)
        {
            m_schmgr.showJobProperties(m_bundle.getString("NewFlowDialog.Title.txt"),
                    job,
                    null);
        }
        else
        {
            MessageUtil.displayMessage(m_frame,
                    m_bundle.getString("Common.NoJobSelected.txt"),
                    m_bundle.getString("Common.NoJobSelected.Title.txt"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

}
