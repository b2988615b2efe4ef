// Stand-in for the management console's Swing library (outside code, not available here).
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Base of the panels choosing files or folders on a remote file service: the current folder, a button to
 * go up, and the list of its items (folders end with "/"); a double click opens a folder. Paths are
 * separated by "/".
 */
public abstract class BaseRemoteFileSelectorPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public static final int FILES_ONLY = 0;
	public static final int DIRECTORIES_ONLY = 1;

	private int m_selectionMode = FILES_ONLY;
	private boolean m_bCancelled = true;
	private String m_currentPath;
	private List<String> m_selection;
	private JLabel m_pathLabel = new JLabel();
	private DefaultListModel<String> m_items = new DefaultListModel<String>();
	private JList<String> m_list = new JList<String>(m_items);

	/**
	 * Lays out the panel; the subclass opens its first folder with openFolder.
	 */
	protected BaseRemoteFileSelectorPanel()
	{
		super(new BorderLayout(5, 5));
		JButton up = new JButton("Up");
		up.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				openFolder(getParentPath(m_currentPath));
			}
		});
		m_list.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				String item = m_list.getSelectedValue();
				if (e.getClickCount() == 2 && item != null && item.endsWith("/"))
				{
					openFolder(child(item));
				}
			}
		});
		JPanel top = new JPanel(new BorderLayout(5, 5));
		top.add(m_pathLabel, BorderLayout.CENTER);
		top.add(up, BorderLayout.EAST);
		JScrollPane scroll = new JScrollPane(m_list);
		scroll.setPreferredSize(new Dimension(400, 250));
		add(top, BorderLayout.NORTH);
		add(scroll, BorderLayout.CENTER);
	}

	/**
	 * @param path a folder.
	 * @return the names of its items.
	 */
	protected abstract List<String> listItems(String path);

	/**
	 * @param path an item.
	 * @return true if it is a folder.
	 */
	protected abstract boolean isFolder(String path);

	/**
	 * @param path an item.
	 * @return the folder holding it ("/" for the top).
	 */
	protected String getParentPath(String path)
	{
		int index = path.lastIndexOf('/');
		return (index <= 0) ? "/" : path.substring(0, index);
	}

	/**
	 * @param pattern a file pattern such as "*.sas" or "*".
	 * @param name a file name.
	 * @return true if the name fits the pattern.
	 */
	protected static boolean matches(String pattern, String name)
	{
		return name.matches(pattern.replace(".", "\\.").replace("*", ".*"));
	}

	/**
	 * Shows the items of a folder; only folders in DIRECTORIES_ONLY mode.
	 *
	 * @param path the folder.
	 */
	protected void openFolder(String path)
	{
		m_currentPath = path;
		m_pathLabel.setText(path);
		m_items.clear();
		for (String name : listItems(path))
		{
			boolean folder = isFolder(child(name));
			if (folder || m_selectionMode == FILES_ONLY)
			{
				m_items.addElement(folder ? name + "/" : name);
			}
		}
	}

	/**
	 * @param item an item of the current folder.
	 * @return its path.
	 */
	private String child(String item)
	{
		String name = item.endsWith("/") ? item.substring(0, item.length() - 1) : item;
		return m_currentPath.endsWith("/") ? m_currentPath + name : m_currentPath + "/" + name;
	}

	/**
	 * Takes the chosen items: the selected files, or the selected folders (the current folder when none is
	 * selected). A single selected folder in FILES_ONLY mode is opened instead.
	 *
	 * @return true if items were chosen.
	 */
	boolean approve()
	{
		List<String> selection = new ArrayList<String>();
		for (String item : m_list.getSelectedValuesList())
		{
			if (item.endsWith("/") && m_selectionMode == FILES_ONLY)
			{
				openFolder(child(item));
				return false;
			}
			selection.add(child(item));
		}
		if (selection.isEmpty() && m_selectionMode == DIRECTORIES_ONLY && !"/".equals(m_currentPath))
		{
			selection.add(m_currentPath);
		}
		if (selection.isEmpty())
		{
			return false;
		}
		m_selection = selection;
		m_bCancelled = false;
		return true;
	}

	/**
	 * @return the items chosen, or null.
	 */
	List<String> getSelection()
	{
		return m_selection;
	}

	/**
	 * @param selectionMode FILES_ONLY or DIRECTORIES_ONLY.
	 */
	public void setSelectionMode(int selectionMode)
	{
		m_selectionMode = selectionMode;
		openFolder(m_currentPath);
	}

	/**
	 * @param bEnabled whether several items may be chosen.
	 */
	public void setMultiSelectionEnabled(boolean bEnabled)
	{
		m_list.setSelectionMode(bEnabled ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * @return true if the user cancelled the choice.
	 */
	public boolean isCancelled()
	{
		return m_bCancelled;
	}

	/**
	 * Marks the choice as cancelled, before the panel is shown again.
	 */
	void reset()
	{
		m_bCancelled = true;
		m_selection = null;
	}
}
