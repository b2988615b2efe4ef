/*
 * Options tab for one scheduler type that shows and edits six settings held in a shared
 * UserOptions object: a flow definition directory, default standard output and error files, and
 * three check boxes. moveDataToView copies each setting into its control, and moveDataToStore
 * copies the controls back and then calls saveExisting. validateData performs no checks, so any
 * text, including an empty field, is stored. The constructor runs _initialize, so the controls
 * exist before either transfer method can be called.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.UserOptions;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.workspace.WAPropertyTab;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This class represents what the user sees when the user
 * views PlatformComputing options.
 */
public class PlatformComputingOptionsTab extends WAPropertyTab
{
    // because WAPropertyTab is serializable...
    private static final long serialVersionUID = 1L;

    // finals
    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(PlatformComputingOptionsTab.class);

    // values
    private UserOptions     m_userOptions;

    // controls
    private JTextField m_flowOutputDir;
    /**
     * Text controls hold raw strings, and nothing checks that a path or file name is well formed.
     */
    private JTextField m_defaultStdout;
    private JTextField m_defaultStderr;
    /**
     * The three check boxes map one to one onto boolean settings in UserOptions.
     */
    private JCheckBox  m_timezone;
    private JCheckBox  m_appServerResource;
    private JCheckBox  m_portableTimeEvent;

    //--------------------------------------------------
    //--------------------------------------------------

    /**
     * Constructor.
     *
     * @param userOptions
     *            a reference to the UserOptions object
     */
    public PlatformComputingOptionsTab(UserOptions userOptions)
    {
        // set values
        m_userOptions = userOptions;

        // set props of tab
        this.setName(m_bundle.getString("PlatformComputingOptionsTab.Name.txt"));
        // The help product and topic are set in the constructor, before the widgets are built.
        this.setHelpProduct("scheduler");
        this.setHelpTopic("platform_sched_tab");

        // initialize
        _initialize();
    } // end constructor

    //--------------------------------------------------
    //--------------------------------------------------

    /**
     * Put data from the data model into the GUI controls
     *
     */
    public void moveDataToView()
    {
        // get props
        m_flowOutputDir.setText(m_userOptions.getFlowDefinitionDirectory());
        // Each text field's tooltip repeats its value, so the full setting stays readable on hover
        // even when the field is too narrow to show it.
        m_flowOutputDir.setToolTipText(m_userOptions.getFlowDefinitionDirectory());
        m_defaultStdout.setText(m_userOptions.getDefaultStandardOutfile());
        m_defaultStdout.setToolTipText(m_userOptions.getDefaultStandardOutfile());
        m_defaultStderr.setText(m_userOptions.getDefaultStandardErrfile());
        m_defaultStderr.setToolTipText(m_userOptions.getDefaultStandardErrfile());
        // Check box states come straight from the boolean getters, so loading a view does not
        // change any setting.
        m_timezone.setSelected(m_userOptions.isTimezoneOrientationToClient());
        m_appServerResource.setSelected(m_userOptions.isAppServerResource());
        m_portableTimeEvent.setSelected(m_userOptions.usePortableTimeEvent());
    } // moveDataToView

    /**
     * Put data from the GUI controls into the data model.
     *
     */
    public void moveDataToStore()
    {
        // set props
        m_userOptions.setFlowDefinitionDirectory(m_flowOutputDir.getText());
        // Text is stored exactly as typed, with no trimming and no empty check, so a cleared field
        // saves an empty string.
        m_userOptions.setDefaultStandardOutfile(m_defaultStdout.getText());
        m_userOptions.setDefaultStandardErrfile(m_defaultStderr.getText());
        m_userOptions.setTimezoneOrientationToClient(m_timezone.isSelected());
        m_userOptions.setAppServerResource(m_appServerResource.isSelected());
        // All six setters run before saveExisting below, so every value is written in one save.
        m_userOptions.setPortableTimeEvent(m_portableTimeEvent.isSelected());

        // save props
        m_userOptions.saveExisting();
    } // moveDataToStore

    /**
     * Validates the data in the GUI controls.
     *
     * @return true if the data is valid, false otherwise.
     */
    public boolean validateData()
    {
        // Always true, so the surrounding property dialog never blocks on this tab.
        return true;
    } // END validateData

    /**
     * Data exchange is not used by this tab.
     *
     * @return boolean always true
     */
    public boolean doDataExchange(boolean saveToModel)
    {
        // Always true, whichever direction saveToModel gives.
        return true;
    } // END doDataExchange

    //--------------------------------------------
    // private
    //--------------------------------------------

    /**
     * Creates the widgets
     *
     */
    private void _initialize()
    {
        // output directory
        m_flowOutputDir = new JTextField();

        // Util splits the mnemonic marker out of the resource text: the label shows the plain text
        // and underlines the mnemonic key.
        String outdirText = m_bundle.getString("PlatformComputingOptionsTab.FlowOutputDir.Label.txt");
        JLabel outdirLabel = new JLabel(Util.getLabelWithoutMnemonic(outdirText));
        outdirLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(outdirText));
        outdirLabel.setToolTipText(m_bundle.getString("PlatformComputingOptionsTab.FlowOutputDir.ToolTip.txt"));
        // setLabelFor moves focus to the text field when the label's mnemonic is pressed.
        outdirLabel.setLabelFor(m_flowOutputDir);

        // stdout
        m_defaultStdout = new JTextField();

        // The stdout and stderr rows repeat the same label-and-mnemonic pattern as the directory
        // row.
        String stdoutText = m_bundle.getString("PlatformComputingOptionsTab.Stdout.Label.txt");
        JLabel stdoutLabel = new JLabel(Util.getLabelWithoutMnemonic(stdoutText));
        stdoutLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(stdoutText));
        stdoutLabel.setToolTipText(m_bundle.getString("PlatformComputingOptionsTab.Stdout.ToolTip.txt"));
        stdoutLabel.setLabelFor(m_defaultStdout);

        // stderr
        m_defaultStderr = new JTextField();

        String stderrText = m_bundle.getString("PlatformComputingOptionsTab.Stderr.Label.txt");
        JLabel stderrLabel = new JLabel(Util.getLabelWithoutMnemonic(stderrText));
        stderrLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(stderrText));
        stderrLabel.setToolTipText(m_bundle.getString("PlatformComputingOptionsTab.Stderr.ToolTip.txt"));
        stderrLabel.setLabelFor(m_defaultStderr);

        //timezone
        m_timezone = new JCheckBox(
                m_bundle.getString("PlatformComputingOptionsTab.TimezoneOrientation.txt"));
        // Check boxes carry their own text, so they need no separate label or mnemonic.
        m_timezone.setToolTipText(
                m_bundle.getString("PlatformComputingOptionsTab.TimezoneOrientation.ToolTip.txt"));

        // App server resource
        m_appServerResource = new JCheckBox(
                m_bundle.getString("PlatformComputingOptionsTab.AppServerResource.txt"));
        // Tooltip text comes from the plugin bundle, as it does for every other control.
        m_appServerResource.setToolTipText(
                m_bundle.getString("PlatformComputingOptionsTab.AppServerResource.ToolTip.txt"));

        // Use portable time events
        m_portableTimeEvent = new JCheckBox(
                m_bundle.getString("PlatformComputingOptionsTab.PortableTimeEvent.txt"));
        // Each check box's tooltip comes from its own ToolTip resource key.
        m_portableTimeEvent.setToolTipText(
                m_bundle.getString("PlatformComputingOptionsTab.PortableTimeEvent.ToolTip.txt"));

        // layout
        this.setLayout(new GridBagLayout());

        // Labels sit in column 0 with zero horizontal weight and no fill, so they keep their
        // preferred width.
        this.add(outdirLabel,
                 new GridBagConstraints(0,0,1,1,0.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
                                new Insets(5, 5, 0, 0),0,0));
        // Text fields span columns 1 to 3 with horizontal weight 1.0 and horizontal fill, so they
        // take all the extra width.
        this.add(m_flowOutputDir,
                 new GridBagConstraints(1,0,3,1,1.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                                new Insets(5, 5, 0, 0),0,0));

        this.add(stdoutLabel,
                 new GridBagConstraints(0,1,1,1,0.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
                                new Insets(5, 5, 0, 0),0,0));
        this.add(m_defaultStdout,
                 new GridBagConstraints(1,1,3,1,1.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                                new Insets(5, 5, 0, 0),0,0));

        this.add(stderrLabel,
                 new GridBagConstraints(0,2,1,1,0.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
                                new Insets(5, 5, 0, 0),0,0));
        this.add(m_defaultStderr,
                 new GridBagConstraints(1,2,3,1,1.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                                new Insets(5, 5, 0, 0),0,0));

        // Check boxes start at column 0 and span all four columns, so they line up under the
        // labels rather than the fields.
        this.add(m_timezone,
                 new GridBagConstraints(0,3,4,1,1.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                                new Insets(5, 5, 0, 0),0,0));

        this.add(m_appServerResource,
                 new GridBagConstraints(0,4,4,1,1.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                                new Insets(5, 5, 0, 0),0,0));

        this.add(m_portableTimeEvent,
                 new GridBagConstraints(0,5,4,1,1.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                                new Insets(5, 5, 0, 0),0,0));

        // The empty label in row 6 fills in both directions. Every row has vertical weight 1.0, so
        // extra height is shared across all seven rows, not given to the filler alone.
        this.add(new JLabel(),
                 new GridBagConstraints(0,6,4,1,1.0,1.0,
                                GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
                                new Insets(5, 5, 0, 0),0,0));
    } // END _initialize
} // END PlatformComputingOptionsTab
