// Stand-in for the management console's Swing library (outside code, not available here).
package com.ralnoro.swing.visuals.remotefileselector2;

import javax.swing.JPanel;

/**
 * Base of the panels choosing files or folders on a remote file service.
 */
public class BaseRemoteFileSelectorPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public static final int FILES_ONLY = 0;
	public static final int DIRECTORIES_ONLY = 1;

	private int m_selectionMode = FILES_ONLY;
	private boolean m_bMultiSelectionEnabled;
	private boolean m_bCancelled;

	/**
	 * @param selectionMode FILES_ONLY or DIRECTORIES_ONLY.
	 */
	public void setSelectionMode(int selectionMode)
	{
		m_selectionMode = selectionMode;
	}

	/**
	 * @param bEnabled whether several items may be chosen.
	 */
	public void setMultiSelectionEnabled(boolean bEnabled)
	{
		m_bMultiSelectionEnabled = bEnabled;
	}

	/**
	 * @return true if the user cancelled the choice.
	 */
	public boolean isCancelled()
	{
		return m_bCancelled;
	}
}
