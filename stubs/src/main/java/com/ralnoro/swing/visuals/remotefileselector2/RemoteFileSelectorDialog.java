// Stand-in for the management console's Swing library (outside code, not available here).
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Dialog holding a remote file selector panel.
 */
public class RemoteFileSelectorDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private boolean m_bAllowNonExistentSelections = true;

	/**
	 * @param owner the owner of the dialog, or null.
	 * @param title the title of the dialog.
	 * @param modal whether the dialog is modal.
	 * @param dialogType the kind of dialog (2 for select).
	 * @param panel the selector panel shown.
	 */
	public RemoteFileSelectorDialog(Frame owner, String title, boolean modal, int dialogType, BaseRemoteFileSelectorPanel panel)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @param bAllow whether items that do not exist may be chosen.
	 */
	public void setAllowNonExistentSelections(boolean bAllow)
	{
		m_bAllowNonExistentSelections = bAllow;
	}
}
