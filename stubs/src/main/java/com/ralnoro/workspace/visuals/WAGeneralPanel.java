// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace.visuals;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.workspace.WATextArea;
import com.ralnoro.workspace.WATextField;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Panel showing the name, description and folder of a metadata object; the folder is chosen among the
 * repository's folders.
 */
public class WAGeneralPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private Root m_object;
	private WATextField m_name = new WATextField();
	private WATextArea m_description = new WATextArea();
	private JTextField m_folder = new JTextField();
	private JButton m_selectFolder = new JButton("Browse...");

	/**
	 * @param object the metadata object shown.
	 * @param icon the icon shown next to the name, or null.
	 * @param bShowDescription whether the description is shown.
	 * @param bShowFolder whether the folder is shown.
	 */
	public WAGeneralPanel(Root object, Icon icon, boolean bShowDescription, boolean bShowFolder)
	{
		super(new GridBagLayout());
		m_object = object;
		try
		{
			m_name.setText(object.getName());
			m_description.setText(object.getDesc());
			List<Root> folders = object.getAssociations("Trees");
			if (!folders.isEmpty())
			{
				m_folder.setText(((Tree) folders.get(0)).getPath());
			}
		}
		catch (RemoteException e)
		{
			throw new IllegalStateException(e.getMessage(), e);
		}
		m_description.setRows(4);
		m_folder.setEditable(false);
		m_selectFolder.setEnabled(false);
		m_selectFolder.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectFolder();
			}
		});

		Insets insets = new Insets(5, 5, 0, 5);
		add(new JLabel("Name:", icon, JLabel.LEADING), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(m_name, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		if (bShowDescription)
		{
			add(new JLabel("Description:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
			add(new JScrollPane(m_description), new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		}
		if (bShowFolder)
		{
			add(new JLabel("Location:"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
			add(m_folder, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
			add(m_selectFolder, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		}
		add(new JLabel(), new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets, 0, 0));
	}

	/**
	 * @return the widget holding the name (a WATextField).
	 */
	public JComponent getNameComponent()
	{
		return m_name;
	}

	/**
	 * @return the widget holding the description (a WATextArea).
	 */
	public JComponent getDescriptionComponent()
	{
		return m_description;
	}

	/**
	 * @return the folder chosen for the object, or null when it has none.
	 */
	public Tree getOwningTree() throws RemoteException, MdException
	{
		String path = m_folder.getText();
		return (path.length() == 0) ? null : m_object.getObjectStore().getFolder(path, false);
	}

	/**
	 * @param bEnabled whether the folder may be changed.
	 */
	public void setSelectFolderEnabled(boolean bEnabled)
	{
		m_selectFolder.setEnabled(bEnabled);
	}

	/**
	 * Cleans up before the panel is thrown away.
	 */
	public void saveSettingsAndCleanUp()
	{
		m_object = null;
	}

	/**
	 * Lets the user choose the folder among the repository's folders.
	 */
	private void selectFolder()
	{
		InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel(m_folder.getText(), null,
			new LinkedHashMap<String, String>(), true);
		panel.setSelectionMode(BaseRemoteFileSelectorPanel.DIRECTORIES_ONLY);
		RemoteFileSelectorDialog dialog = new RemoteFileSelectorDialog((Frame) SwingUtilities.getAncestorOfClass(Frame.class, this),
			"Select a Folder", true, 2, panel);
		dialog.setVisible(true);
		dialog.dispose();
		List chosen = panel.getReturnedInformation(true);
		if (chosen != null)
		{
			m_folder.setText((String) chosen.get(0));
		}
	}
}
