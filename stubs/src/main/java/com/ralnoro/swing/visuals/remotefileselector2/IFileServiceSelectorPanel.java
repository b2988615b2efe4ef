// Stand-in for the management console's Swing library (outside code, not available here).
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.iom.SAS.IWorkspace;

import java.awt.Frame;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Panel choosing files or folders through the file service of a workspace server.
 */
public class IFileServiceSelectorPanel extends BaseRemoteFileSelectorPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param initialPath the path shown first, or null.
	 * @param workspace the workspace server.
	 * @param fileTypes the file types offered (description, pattern).
	 * @param operatingSystem the operating system of the server.
	 */
	public IFileServiceSelectorPanel(String initialPath, IWorkspace workspace, LinkedHashMap<String, String> fileTypes, int operatingSystem)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @param initialPath the path shown first, or null.
	 * @param workspace the workspace server.
	 * @param fileTypes the file types offered (description, pattern).
	 * @param bDirectoryChooser whether the panel is laid out for choosing folders.
	 */
	public IFileServiceSelectorPanel(String initialPath, IWorkspace workspace, LinkedHashMap<String, String> fileTypes, boolean bDirectoryChooser)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Shows a dialog holding a selector panel.
	 *
	 * @param owner the owner of the dialog.
	 * @param title the title of the dialog.
	 * @param modal whether the dialog is modal.
	 * @param dialogType the kind of dialog (0 for open).
	 * @param approveText the text of the approve button, or "" for the default.
	 * @param workspace the workspace server.
	 * @param bMustExist whether the chosen items must exist.
	 * @param bDirectories whether folders are chosen.
	 * @param panel the selector panel shown.
	 * @return the paths chosen (String), or null.
	 */
	public static List showDialog(Frame owner, String title, boolean modal, int dialogType, String approveText, IWorkspace workspace,
		boolean bMustExist, boolean bDirectories, IFileServiceSelectorPanel panel)
	{
		throw new UnsupportedOperationException("pending");
	}
}
