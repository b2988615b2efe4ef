package com.ralnoro.scheduler;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobDeployerInterface;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.schmgr.FlowNode;
import com.ralnoro.scheduler.schmgr.RootNode;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The console started as the README's start command starts it, on a new metadata file in a folder of the test's,
 * with a SAS DATA step batch server and one deployment directory; the actions a test runs get their dialogs answered.
 */
public class ConsoleFixture
{
	/** Class identifier of the operating-system scheduling servers. */
	public static final String OS_CLASSID = "b379c9c1-89e0-4e72-ba43-6a416899b5dd";

	public final File m_root;
	public final MainConsole m_console;
	public final ScheduleManager m_schmgr;
	public final ServerUtilities m_util;
	public final MdObjectStore m_store;
	public final BatchServerInfo m_batch;
	public final DirectoryInfo m_dir;
	public final JobDeployerInterface m_deployer;

	/**
	 * What a test does with a dialog an action opens.
	 */
	public interface Answer
	{
		void to(JDialog dialog) throws Exception;
	}

	/**
	 * @param root the folder of the metadata file, the user's home and the deployment directory.
	 */
	public ConsoleFixture(File root) throws Exception
	{
		// Windows an earlier test left showing would be taken by dialog() as the newest dialog and
		// answered in place of this test's own.
		closeLeftOpen();
		m_root = root;
		new File(root, "deploy").mkdirs();
		// Set before the console is built, so it reads and writes root/metadata.xml, the file
		// attribute() and the other readers parse.
		System.setProperty("user.home", new File(root, "home").getPath());
		System.setProperty("schmgr.metadata.file", new File(root, "metadata.xml").getPath());
		// The console is built and connected on the event thread, as Swing components are.
		m_console = onEdt(() ->
		{
			MainConsole console = new MainConsole();
			console.connect();
			return console;
		});
		Object top = m_console.getTree().getModel().getRoot();
		// The first child of the tree's top node is taken as the scheduling plug-in's node; the
		// cast fails if another plug-in comes first.
		m_schmgr = (ScheduleManager) ((NodeInterface) m_console.getTree().getModel().getChild(top, 0)).getPlugin();
		m_util = m_schmgr.getServerUtilities();
		m_store = m_util.getDefaultMdStore();

		Root server = m_store.createObject("ServerComponent", "Batch");
		server.setAttribute("ClassIdentifier", BatchServerInfo.DATASTEP_CLASSID);
		server.setAttribute("CommandLine", "sas");
		server.setAttribute("OperatingSystem", "1");
		// Needs at least one Machine in the store; get(0) throws on an empty list.
		server.addAssociation("AssociatedMachine", m_store.getObjects("Machine").get(0));
		m_batch = (BatchServerInfo) m_schmgr.getBatchServers(1, 0).get(0);
		// The deployment directory goes to the first listed application server, and
		// updateAppServerDirectories writes it back.
		SASAppServer app = (SASAppServer) m_schmgr.getAppServersWithDeployedDirectories().get(0);
		app.addDirectory(new DirectoryInfo("Deploy", new File(root, "deploy").getPath()));
		m_schmgr.updateAppServerDirectories(app);
		m_deployer = m_util.getDeployedJobUtilities(m_schmgr, null);
		m_dir = (DirectoryInfo) m_deployer.getDirectories(m_batch).get(0);
	}

	/**
	 * Closes the windows a test before left showing, and those its actions open then, till none shows. The consoles'
	 * frames are never shown (one disposed would end the JVM).
	 */
	private static void closeLeftOpen() throws Exception
	{
		// There is no time limit: the loop ends only when a pass finds nothing showing, since a
		// window closed may let its caller open another.
		boolean left = true;
		while (left)
		{
			left = onEdt(() ->
			{
				boolean showing = false;
				for (Window window : Window.getWindows())
				{
					if (window.isShowing())
					{
						window.dispose();
						showing = true;
					}
				}
				return showing;
			});
		}
	}

	/**
	 * @return the root node of the plug-in.
	 */
	public RootNode rootNode()
	{
		return (RootNode) m_schmgr.getRootNode();
	}

	/**
	 * @return the flow node of that name under the root node.
	 */
	public FlowNode flowNode(String name)
	{
		// Every child of the root node is cast to FlowNode; the first exact name match wins.
		for (int i = 0; i < rootNode().getChildCount(); i++)
		{
			FlowNode node = (FlowNode) rootNode().getChildAt(i);
			if (node.getName().equals(name))
				return node;
		}
		throw new AssertionError("no flow node " + name);
	}

	/**
	 * Writes a file in the test's folder.
	 * @return its path.
	 */
	public String file(String name, String text) throws Exception
	{
		File file = new File(m_root, name);
		// Overwrites a file of that name.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/**
	 * Deploys a DATA step program of that name into the deployment directory.
	 */
	public JobInfo deploy(String name) throws Exception
	{
		return m_deployer.deployJob(name, m_batch, m_dir, file(name + ".sas", "data _null_; run;"), m_schmgr.getFolder("/Shared Data"));
	}

	/**
	 * Adds a scheduling server to the metadata.
	 * @return the server as the plug-in lists it.
	 */
	public SchedulerServerInfo scheduler(String name, String classId) throws Exception
	{
		m_store.createObject("ServerComponent", name).setAttribute("ClassIdentifier", classId);
		for (Object server : m_schmgr.getSchedulerServers(100))
		{
			if (((SchedulerServerInfo) server).getName().equals(name))
				return (SchedulerServerInfo) server;
		}
		throw new AssertionError("no scheduling server " + name);
	}

	/**
	 * Creates a flow of these jobs in /Shared Data.
	 */
	public FlowInfo flow(String name, SchedulerServerInfo scheduler, JobInfo... jobs) throws Exception
	{
		// A modifiable copy, since Arrays.asList alone gives a fixed-size list.
		return m_schmgr.createFlow(name, scheduler, m_schmgr.getFolder("/Shared Data"), new ArrayList<JobInfo>(Arrays.asList(jobs)));
	}

	/**
	 * Selects a node in the navigation tree, as a click on it does.
	 * @return the view the console shows for it.
	 */
	public CustomViewInterface show(final AbstractNode node) throws Exception
	{
		return onEdt(() ->
		{
			m_console.getTree().setSelectionPath(node.getTreePath());
			return node.getCustomView();
		});
	}

	/**
	 * Selects rows of a table view, as clicks on them do.
	 */
	public static void select(CustomViewInterface view, int first, int last) throws Exception
	{
		// The table is found on the calling thread, and only the selection is made on the event
		// thread. Rows first to last are inclusive, and rows out of range make JTable throw
		// IllegalArgumentException.
		final JTable table = find((Container) view.getComponent(), JTable.class).get(0);
		onEdt(() ->
		{
			table.setRowSelectionInterval(first, last);
			return null;
		});
	}

	/**
	 * @return the action of that class among the actions of a menu, taken on the event thread.
	 */
	public static Action action(final Callable<List<?>> menu, Class<?> type) throws Exception
	{
		// The first action that is an instance of type wins.
		for (Object action : onEdt(menu))
		{
			if (type.isInstance(action))
				return (Action) action;
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Runs an action on the event thread as its menu item does, and waits for it to end. Each dialog it opens
	 * (but a progress dialog) gets the next answer; one opened or left open when no answer is left is closed.
	 * @return the title and text of each message box shown (not of a form), and the title of each other dialog left open.
	 */
	public static List<String> run(final Action action, Answer... answers) throws Exception
	{
		return run(() -> action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, null)), answers);
	}

	/**
	 * Does some work on the event thread, as a user's gesture does, and answers its dialogs as run(Action) does.
	 */
	public static List<String> run(final Runnable work, Answer... answers) throws Exception
	{
		final boolean[] done = { false };
		// invokeLater, not invokeAndWait: work that opens a modal dialog doesn't return till the
		// dialog closes, so waiting on it would leave nothing to answer the dialog.
		SwingUtilities.invokeLater(() ->
		{
			try
			{
				work.run();
			}
			finally
			{
				// Set even when work throws, so the loop still ends; the exception goes to the
				// event thread's handler, not to the test.
				done[0] = true;
			}
		});
		List<String> messages = new ArrayList<String>();
		Set<JDialog> read = new HashSet<JDialog>();
		int next = 0;
		while (true)
		{
			waitFor(() -> done[0] || dialog() != null);
			// Runs the events queued so far, so a dialog being shown or closed has settled before
			// dialog() is read again.
			onEdt(() -> null);
			JDialog dialog = dialog();
			// Returns only when work has ended and no dialog shows; dialogs still open after work
			// ends are answered or closed first.
			if (dialog == null && done[0])
				return messages;
			// A dialog closed between the two checks while work goes on; wait again.
			if (dialog == null)
				continue;
			// A dialog's messages are recorded once, even when it stays open and gets more
			// answers.
			if (read.add(dialog))
			{
				for (JOptionPane pane : find(dialog, JOptionPane.class))
				{
					Object message = pane.getMessage();
					// A message that is a component counts only through its first JTextArea; one
					// without any (a form) adds nothing, and any other message adds its string
					// form.
					List<JTextArea> text = (message instanceof Component) ? find((Container) message, JTextArea.class) : null;
					if (text == null || !text.isEmpty())
						messages.add(dialog.getTitle() + ": " + (text == null ? message : text.get(0).getText()));
				}
			}
			// Answers go one per pass in the order dialogs come up; a dialog still open after its
			// answer gets the next one too.
			if (next < answers.length)
				answer(dialog, answers[next++]);
			else
			{
				if (find(dialog, JOptionPane.class).isEmpty())
					messages.add(dialog.getTitle() + ": left open");
				answer(dialog, d -> d.dispose());
			}
		}
	}

	/**
	 * Gives an answer to a dialog on the event thread; returns once the answer is given, or the dialog it
	 * gave has closed or opened another.
	 */
	private static void answer(final JDialog dialog, final Answer answer) throws Exception
	{
		final boolean[] done = { false };
		final Throwable[] thrown = { null };
		// invokeLater for the same reason as in run: a button that opens a modal dialog blocks
		// this task till that dialog closes.
		SwingUtilities.invokeLater(() ->
		{
			try
			{
				answer.to(dialog);
			}
			catch (Throwable e)
			{
				thrown[0] = e;
			}
			finally
			{
				done[0] = true;
			}
		});
		// Also returns when the newest dialog is no longer this one, so an answer that opens
		// another dialog does not hang the test.
		waitFor(() -> done[0] || dialog() != dialog);
		if (thrown[0] != null)
			throw new AssertionError("answer to " + dialog.getTitle(), thrown[0]);
	}

	/**
	 * @return the newest dialog showing, but a progress dialog, or null.
	 */
	private static JDialog dialog()
	{
		JDialog newest = null;
		for (Window window : Window.getWindows())
		{
			// A dialog holding a progress bar is never returned, so it is never answered or closed
			// here; the last showing one in Window.getWindows() order wins.
			if (window instanceof JDialog && window.isShowing() && find((Container) window, JProgressBar.class).isEmpty())
				newest = (JDialog) window;
		}
		return newest;
	}

	/**
	 * @return an answer that presses the button of that text.
	 */
	public static Answer press(final String text)
	{
		return dialog ->
		{
			for (AbstractButton button : find(dialog, AbstractButton.class))
			{
				// The button must show, so one on a hidden tab is passed over; the first match in
				// find order is pressed.
				if (text.equals(button.getText()) && button.isShowing())
				{
					button.doClick();
					return;
				}
			}
			throw new AssertionError("no button " + text + " in " + dialog.getTitle());
		};
	}

	/**
	 * @return an answer that chooses the item of that name in the first combo box and presses OK.
	 */
	public static Answer choose(final String item)
	{
		return dialog ->
		{
			// When no item matches, OK is still pressed with the selection as it was.
			select(find(dialog, JComboBox.class).get(0), item);
			press("OK").to(dialog);
		};
	}

	/**
	 * Chooses the item of that name in a combo box, as a click on it does.
	 */
	public static void select(JComboBox<?> box, String item)
	{
		for (int i = 0; i < box.getItemCount(); i++)
		{
			// Each match is selected in turn, so the last one wins; a null item throws
			// NullPointerException.
			if (box.getItemAt(i).toString().equals(item))
				box.setSelectedIndex(i);
		}
	}

	/**
	 * @return the components of a type in a container and below it, in the order they were added.
	 */
	public static <T> List<T> find(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		// Depth first, a component before what it holds; the container itself is not included.
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(find((Container) component, type));
		}
		return found;
	}

	/**
	 * Waits for a condition, thirty seconds at the most.
	 */
	public static void waitFor(BooleanSupplier condition)
	{
		// Polled every 20 ms on the calling thread.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("waited thirty seconds");
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * @return what the callable returns, called on the event thread.
	 */
	public static <T> T onEdt(final Callable<T> callable) throws Exception
	{
		final List<T> result = new ArrayList<T>();
		final Exception[] thrown = { null };
		// invokeAndWait throws an Error when called on the event thread, so onEdt must not be
		// called from an answer or from work run by run().
		SwingUtilities.invokeAndWait(() ->
		{
			try
			{
				// An ArrayList holds a null result, so onEdt(() -> null) returns null.
				result.add(callable.call());
			}
			catch (Exception e)
			{
				thrown[0] = e;
			}
		});
		if (thrown[0] != null)
			throw thrown[0];
		return result.get(0);
	}

	/**
	 * @return the value of an attribute of the object of that name in the metadata file, or null.
	 */
	public String attribute(String object, String attribute) throws Exception
	{
		// getElementsByTagName searches at any depth, so Attribute elements of objects nested in
		// this one count too.
		for (Element element : elements(object(object), "Attribute"))
		{
			if (element.getAttribute("Name").equals(attribute))
				return element.getAttribute("Value");
		}
		return null;
	}

	/**
	 * @return the description of the object of that name in the metadata file.
	 */
	public String description(String object) throws Exception
	{
		return object(object).getAttribute("Desc");
	}

	/**
	 * @return the names of the objects an object of the metadata file is associated with under that name.
	 */
	public List<String> associations(String object, String association) throws Exception
	{
		List<String> names = new ArrayList<String>();
		Element root = object(object);
		for (Element element : elements(root, "Association"))
		{
			if (element.getAttribute("Name").equals(association))
			{
				for (Element other : objects())
				{
					if (other.getAttribute("Id").equals(element.getAttribute("Ref")))
						names.add(other.getAttribute("Name"));
				}
			}
		}
		return names;
	}

	/**
	 * @return the names of the objects of a type in the metadata file.
	 */
	public List<String> objects(String type) throws Exception
	{
		List<String> names = new ArrayList<String>();
		for (Element element : objects())
		{
			if (element.getAttribute("Type").equals(type))
				names.add(element.getAttribute("Name"));
		}
		return names;
	}

	private Element object(String name) throws Exception
	{
		for (Element element : objects())
		{
			if (element.getAttribute("Name").equals(name))
				return element;
		}
		throw new AssertionError("no object " + name + " in the metadata file");
	}

	private List<Element> objects() throws Exception
	{
		// The file is parsed again on each call, so readers see what the console has saved by
		// then; object() takes the first object of that name.
		return elements(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(m_root, "metadata.xml"))
				.getDocumentElement(), "Object");
	}

	private static List<Element> elements(Element parent, String tag)
	{
		List<Element> elements = new ArrayList<Element>();
		NodeList list = parent.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++)
			elements.add((Element) list.item(i));
		return elements;
	}
}
