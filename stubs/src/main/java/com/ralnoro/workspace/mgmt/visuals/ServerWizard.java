// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Wizard defining a new server in the metadata repository.
 */
public class ServerWizard extends JDialog
{
	private static final long serialVersionUID = 1L;

	private String m_repository;
	private String[] m_serverTypes;
	private int m_returnValue;

	/**
	 * @param owner the owner of the wizard.
	 * @param repository the id of the repository the server is defined in.
	 * @param title the title of the wizard.
	 * @param serverTypes the ids of the server types the user may choose from.
	 */
	public ServerWizard(Frame owner, String repository, String title, String[] serverTypes)
	{
		super(owner, title, true);
		m_repository = repository;
		m_serverTypes = serverTypes;
	}

	/**
	 * @return the button that closed the wizard (1 for Finish).
	 */
	public int getReturnValue()
	{
		return m_returnValue;
	}

	/**
	 * @param key the key of a piece of data gathered by the wizard ("Server" for the new Server).
	 * @return the data, or null.
	 */
	public Object getWizardData(String key)
	{
		throw new UnsupportedOperationException("pending");
	}
}
