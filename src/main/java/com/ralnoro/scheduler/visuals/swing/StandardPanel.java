package com.ralnoro.scheduler.visuals.swing;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Base panel of the scheduler dialogs: hooks a dialog or property tab calls on its main panel.
 */
public class StandardPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private boolean m_bListeningForChanges = true;

	/**
	 * Creates a panel with the default layout.
	 */
	public StandardPanel()
	{
		super();
	}

	/**
	 * Creates a panel with the given layout.
	 * @param layout the layout manager
	 */
	public StandardPanel(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * Releases what the panel holds before it is closed; nothing at this level.
	 */
	public void saveSettingsAndCleanUp()
	{
	}

	/**
	 * Checks the data entered in the panel.
	 * @return true; subclasses check their own data
	 */
	public boolean validateData()
	{
		return true;
	}

	/**
	 * Moves the data of the model into the widgets.
	 * @return true; subclasses move their own data
	 */
	public boolean moveDataToView()
	{
		return true;
	}

	/**
	 * Moves the data of the widgets into the model.
	 * @return true; subclasses move their own data
	 */
	public boolean moveViewToData()
	{
		return true;
	}

	/**
	 * Called when the parent dialog is closed with OK.
	 * @return true when the panel lets the dialog close
	 */
	public boolean onParentOK()
	{
		return true;
	}

	/**
	 * Called when the parent dialog is cancelled.
	 * @return true when the panel lets the dialog close
	 */
	public boolean onParentCancel()
	{
		return true;
	}

	/**
	 * Turns the tracking of changes made in the widgets on or off.
	 * @param listening true to track changes
	 */
	public void setListeningForChanges(boolean listening)
	{
		m_bListeningForChanges = listening;
	}
}
