// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Tree;

import java.rmi.RemoteException;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel showing the name, description and folder of a metadata object.
 */
public class WAGeneralPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * @return the widget holding the name (a WATextField).
	 */
	public JComponent getNameComponent()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @return the widget holding the description (a WATextArea).
	 */
	public JComponent getDescriptionComponent()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @return the folder chosen for the object.
	 */
	public Tree getOwningTree() throws RemoteException, MdException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @param bEnabled whether the folder may be changed.
	 */
	public void setSelectFolderEnabled(boolean bEnabled)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Cleans up before the panel is thrown away.
	 */
	public void saveSettingsAndCleanUp()
	{
		throw new UnsupportedOperationException("pending");
	}
}
