// Stand-in for the management console's Swing library (outside code, not available here).
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Panel choosing files or folders through the file service of a workspace server; it lists the files that
 * fit the first file type given.
 */
public class IFileServiceSelectorPanel extends BaseRemoteFileSelectorPanel
{
	private static final long serialVersionUID = 1L;

	private IWorkspace m_workspace;
	private String m_pattern;

	/**
	 * @param initialPath the path shown first, or null for the user's home folder.
	 * @param workspace the workspace server.
	 * @param fileTypes the file types offered (description, pattern).
	 * @param operatingSystem the operating system of the server (the paths are this machine's).
	 */
	public IFileServiceSelectorPanel(String initialPath, IWorkspace workspace, LinkedHashMap<String, String> fileTypes, int operatingSystem)
	{
		this(initialPath, workspace, fileTypes, false);
	}

	/**
	 * @param initialPath the path shown first, or null for the user's home folder.
	 * @param workspace the workspace server.
	 * @param fileTypes the file types offered (description, pattern).
	 * @param bDirectoryChooser whether the panel is laid out for choosing folders.
	 */
	public IFileServiceSelectorPanel(String initialPath, IWorkspace workspace, LinkedHashMap<String, String> fileTypes, boolean bDirectoryChooser)
	{
		m_workspace = workspace;
		m_pattern = fileTypes.isEmpty() ? "*" : fileTypes.values().iterator().next();
		String path = (initialPath == null || initialPath.length() == 0) ? System.getProperty("user.home") : initialPath;
		openFolder(workspace.isDirectory(path) ? path : getParentPath(path));
	}

	protected List<String> listItems(String path)
	{
		List<String> items = new ArrayList<String>();
		try
		{
			for (String name : m_workspace.listFiles(path))
			{
				if (isFolder(path + "/" + name) || matches(m_pattern, name))
				{
					items.add(name);
				}
			}
		}
		catch (GenericError e)
		{
			// an unreadable folder shows empty
		}
		return items;
	}

	protected boolean isFolder(String path)
	{
		return m_workspace.isDirectory(path);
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
		RemoteFileSelectorDialog dialog = new RemoteFileSelectorDialog(owner, title, modal, dialogType, panel);
		dialog.setVisible(true);
		dialog.dispose();
		return panel.getSelection();
	}
}
