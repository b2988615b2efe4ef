// Stand-in for the management console's main window (outside code, not available here).
package com.ralnoro.console.visuals;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginChangeListener;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.services.session.SessionContext;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The console's main window: the navigation tree of the plug-ins on the left, the view of the selected node
 * on the right, a tool bar with the selected node's actions, a Help menu and a status line.
 */
public class MainConsole extends Workspace implements ConsoleInterface, PluginChangeListener
{
	private static final long serialVersionUID = 1L;

	private Vector<AbstractNode> m_listeners = new Vector<AbstractNode>();
	private MdObjectStore m_store;
	private SessionContextInterface m_session;
	private ScheduleManager m_schmgr;
	private DefaultMutableTreeNode m_top = new DefaultMutableTreeNode("Environment Management");
	private DefaultTreeModel m_treeModel = new DefaultTreeModel(m_top, true);
	private ConsoleTree m_tree = new ConsoleTree(m_treeModel);
	private JPanel m_viewPanel = new JPanel(new BorderLayout());
	private JToolBar m_toolBar = new JToolBar();

	/**
	 * Builds the window, not yet connected nor shown.
	 */
	public MainConsole()
	{
		setTitle("Management Console");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// a dialog closed: show what it changed in the view
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener()
		{
			public void eventDispatched(AWTEvent e)
			{
				if (e.getID() == WindowEvent.WINDOW_CLOSED)
					m_viewPanel.repaint();
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				if (m_schmgr != null)
				{
					m_schmgr.dispose();
				}
				System.exit(0);
			}
		});

		JMenuBar menuBar = new JMenuBar();
		JMenu help = new JMenu("Help");
		help.setMnemonic('H');
		help.add(new AbstractAction("About")
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				showAbout();
			}
		});
		menuBar.add(help);
		setJMenuBar(menuBar);

		m_tree.setRootVisible(true);
		m_tree.setShowsRootHandles(true);
		m_tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				showSelectedNode();
			}
		});
		m_tree.addTreeWillExpandListener(new TreeWillExpandListener()
		{
			public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
			{
				Object node = e.getPath().getLastPathComponent();
				if (node instanceof AbstractNode)
				{
					((AbstractNode) node).willExpand(e);
					// the node reads its children now, before the tree lays them out
					((AbstractNode) node).getChildCount();
				}
			}

			public void treeWillCollapse(TreeExpansionEvent e)
			{
			}
		});
		m_tree.addTreeExpansionListener(new TreeExpansionListener()
		{
			public void treeExpanded(TreeExpansionEvent e)
			{
				Object node = e.getPath().getLastPathComponent();
				if (node instanceof AbstractNode)
				{
					((AbstractNode) node).expanded(e);
				}
			}

			public void treeCollapsed(TreeExpansionEvent e)
			{
				Object node = e.getPath().getLastPathComponent();
				if (node instanceof AbstractNode)
				{
					((AbstractNode) node).collapsed(e);
				}
			}
		});
		m_tree.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				popup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				popup(e);
			}
		});

		m_toolBar.setFloatable(false);
		JScrollPane treeScroll = new JScrollPane(m_tree);
		treeScroll.setPreferredSize(new Dimension(250, 550));
		m_viewPanel.setPreferredSize(new Dimension(900, 550));
		getContentPane().add(m_toolBar, BorderLayout.NORTH);
		getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, m_viewPanel), BorderLayout.CENTER);
		pack();
	}

	/**
	 * Starts the console: connects, then shows the main window.
	 *
	 * @param args not used.
	 */
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					MainConsole console = new MainConsole();
					console.connect();
					console.setLocationRelativeTo(null);
					console.setVisible(true);
				}
				catch (RemoteException e)
				{
					JOptionPane.showMessageDialog(null, e.getLocalizedMessage(), "Management Console", JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
			}
		});
	}

	/**
	 * Connects to the metadata server and the session service, creates the Schedule Manager plug-in, puts its
	 * node in the tree and tells the listening nodes that the console is connected.
	 *
	 * @throws RemoteException when the metadata server can't be reached.
	 */
	public void connect() throws RemoteException
	{
		m_store = new MdFactoryImpl(false).createObjectStore(null, "Console");
		m_session = new SessionContext();
		m_schmgr = new ScheduleManager(this);
		m_schmgr.addPluginChangeListener(this);
		m_top.add((AbstractNode) m_schmgr.getRootNode());
		m_treeModel.nodeStructureChanged(m_top);

		ConsoleChangeEvent event = new ConsoleChangeEvent(this, 1);
		for (AbstractNode listener : new ArrayList<AbstractNode>(m_listeners))
		{
			listener.consoleChange(event);
		}
	}

	/**
	 * @return the navigation tree.
	 */
	public ConsoleTree getTree()
	{
		return m_tree;
	}

	public void addConsoleListener(AbstractNode listener)
	{
		m_listeners.add(listener);
	}

	public void removeConsoleListener(AbstractNode listener)
	{
		m_listeners.remove(listener);
	}

	public Root getDefaultRepository()
	{
		try
		{
			return (m_store == null) ? null : m_store.getRepository();
		}
		catch (RemoteException e)
		{
			return null;
		}
	}

	public SessionContextInterface getSessionContext()
	{
		return m_session;
	}

	public boolean isConnected()
	{
		return m_store != null;
	}

	public void setStatusLineText(String text)
	{
		setStatusText(text);
	}

	/**
	 * Updates the tree for children added (1) or removed (0) by a plug-in: at once on the event thread,
	 * otherwise by reading the changed node again on the event thread.
	 *
	 * @param event the change.
	 */
	public void pluginChange(final PluginChangeEvent event)
	{
		final TreeNode parent = event.getParentNode();
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					reloadNode(parent);
				}
			});
			return;
		}
		List pairs = event.getPairList();
		for (int i = 0; i < pairs.size(); i++)
		{
			IntObjPair pair = (IntObjPair) pairs.get(i);
			if (event.getEventType() == 1)
			{
				m_treeModel.nodesWereInserted(parent, new int[] { pair.getIndex() });
			}
			else if (event.getEventType() == 0)
			{
				m_treeModel.nodesWereRemoved(parent, new int[] { pair.getIndex() }, new Object[] { pair.getChild() });
			}
		}
	}

	/**
	 * Reads a node's children again, keeping the expanded and selected nodes below it that are still there.
	 *
	 * @param parent the node.
	 */
	private void reloadNode(TreeNode parent)
	{
		TreePath path = new TreePath(m_treeModel.getPathToRoot(parent));
		List<TreePath> expanded = new ArrayList<TreePath>();
		Enumeration<TreePath> e = m_tree.getExpandedDescendants(path);
		while (e != null && e.hasMoreElements())
		{
			expanded.add(e.nextElement());
		}
		TreePath[] selected = m_tree.getSelectionPaths();
		m_treeModel.nodeStructureChanged(parent);
		for (TreePath p : expanded)
		{
			if (isInTree(p))
			{
				m_tree.expandPath(p);
			}
		}
		for (int i = 0; selected != null && i < selected.length; i++)
		{
			if (isInTree(selected[i]) && !m_tree.isPathSelected(selected[i]))
			{
				m_tree.addSelectionPath(selected[i]);
			}
		}
	}

	/**
	 * @param path a path of nodes.
	 * @return true if each node of the path is still a child of the one before.
	 */
	private boolean isInTree(TreePath path)
	{
		for (int i = 1; i < path.getPathCount(); i++)
		{
			TreeNode parent = (TreeNode) path.getPathComponent(i - 1);
			if (parent.getIndex((TreeNode) path.getPathComponent(i)) < 0)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Shows the view and the tool bar actions of the selected node.
	 */
	private void showSelectedNode()
	{
		m_viewPanel.removeAll();
		m_toolBar.removeAll();
		TreePath path = m_tree.getSelectionPath();
		if (path != null && path.getLastPathComponent() instanceof NodeInterface)
		{
			NodeInterface node = (NodeInterface) path.getLastPathComponent();
			CustomViewInterface view = node.getCustomView();
			if (view != null)
			{
				m_schmgr.addPluginChangeListener(view);
				m_viewPanel.add(view.getComponent(), BorderLayout.CENTER);
			}
			List actions = node.getToolBarActions();
			for (int i = 0; actions != null && i < actions.size(); i++)
			{
				JButton button = m_toolBar.add((Action) actions.get(i));
				button.setHideActionText(false);
				button.setHorizontalTextPosition(SwingConstants.RIGHT);
				button.setVerticalTextPosition(SwingConstants.CENTER);
			}
		}
		m_viewPanel.revalidate();
		m_viewPanel.repaint();
		m_toolBar.revalidate();
		m_toolBar.repaint();
	}

	/**
	 * Pops up the context menu of the node under the mouse.
	 *
	 * @param e the mouse event.
	 */
	private void popup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
		{
			return;
		}
		TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());
		if (path == null || !(path.getLastPathComponent() instanceof NodeInterface))
		{
			return;
		}
		m_tree.setSelectionPath(path);
		List actions = ((NodeInterface) path.getLastPathComponent()).getContextMenuActions();
		if (actions == null || actions.isEmpty())
		{
			return;
		}
		ToolTipStrippingJPopupMenu menu = new ToolTipStrippingJPopupMenu();
		for (int i = 0; i < actions.size(); i++)
		{
			menu.add((Action) actions.get(i));
		}
		menu.show(m_tree, e.getX(), e.getY());
	}

	/**
	 * Shows the About dialog of the plug-in.
	 */
	private void showAbout()
	{
		AboutInterface about = m_schmgr.getAbout();
		String text = about.getFormalName() + "\n" + about.getVersion() + "\n\n" + about.getDescription() + "\n\n"
			+ about.getCopyright();
		JOptionPane.showMessageDialog(this, text, "About", JOptionPane.INFORMATION_MESSAGE, about.getImage());
	}
}
