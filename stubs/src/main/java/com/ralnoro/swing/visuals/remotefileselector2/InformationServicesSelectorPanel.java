// Stand-in for the management console's Swing library (outside code, not available here).
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.services.user.UserContextInterface;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Panel choosing folders of the metadata repository, through the information services.
 */
public class InformationServicesSelectorPanel extends BaseRemoteFileSelectorPanel
{
	private static final long serialVersionUID = 1L;

	private boolean m_bRootFolderSelectable;

	/**
	 * @param initialPath the folder shown first, or null.
	 * @param userContext the user browsing the folders.
	 * @param fileTypes the item types offered (description, pattern).
	 * @param bShowFolders whether folders are shown.
	 */
	public InformationServicesSelectorPanel(String initialPath, UserContextInterface userContext, LinkedHashMap<String, String> fileTypes, boolean bShowFolders)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @param bSelectable whether the root folder may be chosen.
	 */
	public void setRootFolderSelectable(boolean bSelectable)
	{
		m_bRootFolderSelectable = bSelectable;
	}

	/**
	 * @param bAsPaths whether the items are returned as path URLs.
	 * @return the items chosen, or null.
	 */
	public List getReturnedInformation(boolean bAsPaths)
	{
		throw new UnsupportedOperationException("pending");
	}
}
