// Stand-in for the management console's Swing library (outside code, not available here).
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Panel choosing folders of the metadata repository ("/Shared Data/Flows"); the top ("/") lists the folders
 * that have no parent folder.
 */
public class InformationServicesSelectorPanel extends BaseRemoteFileSelectorPanel
{
	private static final long serialVersionUID = 1L;

	private MdObjectStore m_store;

	/**
	 * @param initialPath the folder shown first, or null for the top.
	 * @param userContext the user browsing the folders.
	 * @param fileTypes the item types offered (only folders are shown).
	 * @param bShowFolders whether folders are shown.
	 */
	public InformationServicesSelectorPanel(String initialPath, UserContextInterface userContext, LinkedHashMap<String, String> fileTypes, boolean bShowFolders)
	{
		try
		{
			m_store = new MdFactoryImpl(false).createObjectStore(null, "InformationServices");
		}
		catch (RemoteException e)
		{
			throw new IllegalStateException(e.getMessage(), e);
		}
		openFolder((initialPath != null && isFolder(initialPath)) ? initialPath : "/");
	}

	protected List<String> listItems(String path)
	{
		List<String> names = new ArrayList<String>();
		try
		{
			if ("/".equals(path))
			{
				for (Root folder : m_store.getObjects("Tree"))
				{
					if (((Tree) folder).getParentTree() == null)
					{
						names.add(folder.getName());
					}
				}
			}
			else
			{
				for (Tree folder : m_store.getFolder(path, false).getSubTrees())
				{
					names.add(folder.getName());
				}
			}
		}
		catch (RemoteException | MdException e)
		{
			// an unreadable folder shows empty
		}
		return names;
	}

	protected boolean isFolder(String path)
	{
		try
		{
			return "/".equals(path) || m_store.getFolder(path, false) != null;
		}
		catch (RemoteException | MdException e)
		{
			return false;
		}
	}

	/**
	 * @param bSelectable whether the top may be chosen; it never can here.
	 */
	public void setRootFolderSelectable(boolean bSelectable)
	{
	}

	/**
	 * @param bAsPaths whether the items are returned as paths (they always are here).
	 * @return the paths of the folders chosen ("/Shared Data/Flows"), or null.
	 */
	public List getReturnedInformation(boolean bAsPaths)
	{
		return getSelection();
	}
}
