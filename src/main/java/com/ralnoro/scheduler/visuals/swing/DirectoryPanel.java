package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Panel that enters the name and the path of a deployment directory, with a Browse button.
 * A name that is empty or already used by another directory is refused.
 */
public class DirectoryPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(DirectoryPanel.class);

	private Frame m_frame;
	private List m_directories = null;
	private DirectoryInfo m_directory = null;
	private JTextField m_txtName = new JTextField(30);
	private JTextField m_txtPath = new JTextField(30);
	private JButton m_btnBrowse;

	/**
	 * Creates the panel for a new directory.
	 * @param directories the directories that exist already
	 * @param frame the owning frame
	 */
	public DirectoryPanel(List directories, Frame frame)
	{
		m_directories = directories;
		m_frame = frame;
		__initialize();
	}

	/**
	 * Creates the panel that edits a directory.
	 * @param directory the directory
	 * @param frame the owning frame
	 */
	public DirectoryPanel(DirectoryInfo directory, Frame frame)
	{
		m_directory = directory;
		m_frame = frame;
		__initialize();
		m_txtName.setText(directory.getName());
		m_txtPath.setText(directory.getPath());
	}

	/**
	 * Adds a listener to the Browse button.
	 * @param listener the listener
	 */
	public void addBrowseListener(ActionListener listener)
	{
		m_btnBrowse.addActionListener(listener);
	}

	/**
	 * The directory entered.
	 * @return the directory, or null before the dialog was closed with OK
	 */
	public DirectoryInfo getDirectory()
	{
		return m_directory;
	}

	/**
	 * Sets the path shown in the panel.
	 * @param path the path
	 */
	public void setDirectoryText(String path)
	{
		m_txtPath.setText(path);
	}

	/**
	 * Refuses an empty name, a name another directory has, and an empty path.
	 * @return true when the directory can be kept
	 */
	public boolean validateData()
	{
		String name = m_txtName.getText().trim();
		String error = null;
		if (name.length() == 0)
			error = m_bundle.getString("DirectoryPanel.NoName.txt");
		else if (m_txtPath.getText().trim().length() == 0)
			error = m_bundle.getString("DirectoryPanel.NoPath.txt");
		else if (m_directories != null)
		{
			for (Object item : m_directories)
			{
				if (name.equalsIgnoreCase(((DirectoryInfo)item).getName()))
					error = m_bundle.messageString("DirectoryPanel.DuplicateName.fmt", name);
			}
		}
		if (error == null)
			return true;
		MessageUtil.displayMessage(m_frame, error, m_bundle.getString("DirectoryPanel.Title.txt"), JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Puts the name and path entered into the directory.
	 * @return true
	 */
	public boolean moveViewToData()
	{
		String name = m_txtName.getText().trim();
		String path = m_txtPath.getText().trim();
		if (m_directory == null)
			m_directory = new DirectoryInfo(name, path);
		else
		{
			m_directory.setName(name);
			m_directory.setPath(path);
		}
		return true;
	}

	/**
	 * Lays out the fields.
	 */
	private void __initialize()
	{
		String nameText = m_bundle.getString("DirectoryPanel.Name.txt");
		JLabel lblName = new JLabel(Util.getLabelWithoutMnemonic(nameText));
		lblName.setDisplayedMnemonic(Util.getDisplayedMnemonic(nameText));
		lblName.setLabelFor(m_txtName);
		String pathText = m_bundle.getString("DirectoryPanel.Path.txt");
		JLabel lblPath = new JLabel(Util.getLabelWithoutMnemonic(pathText));
		lblPath.setDisplayedMnemonic(Util.getDisplayedMnemonic(pathText));
		lblPath.setLabelFor(m_txtPath);
		String browseText = m_bundle.getString("DirectoryPanel.Browse.txt");
		m_btnBrowse = new JButton(Util.getLabelWithoutMnemonic(browseText));
		m_btnBrowse.setMnemonic(Util.getDisplayedMnemonic(browseText));

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add(m_txtName, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		add(lblPath, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add(m_txtPath, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		add(m_btnBrowse, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	}
}
