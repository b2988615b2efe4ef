package com.ralnoro.scheduler.pfd;

import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDListener;
import com.ralnoro.graphics.components.pfd.PFDNode;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobEventInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.scheduler.visuals.swing.JobPropertiesPanel;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * Process flow diagram of a flow: its jobs, subflows and events, and the dependencies between them.
 * A link from one job to another is a job event: the second job waits for the first one.
 * Time and file events are events of the whole flow.
 * The listeners get the flow (FlowInfo) as the source of their events, the close listener this view,
 * the job properties listener the Job node and the event listeners the Time or File node.
 */
public class FlowPFDView extends PFDView
{
	private static final long serialVersionUID = 1L;

	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowPFDView.class);

	private static final int MARGIN = 20;
	private static final int COLUMN_WIDTH = 180;
	private static final int ROW_HEIGHT = 60;

	private Frame m_frame;
	private FlowInfo m_flow;
	private List m_jobList;
	private List m_subflowList;
	private ActionListener m_scheduleListener;
	private ActionListener m_saveListener;
	private ActionListener m_closeListener;
	private ActionListener m_deleteListener;
	private ActionListener m_jobPropertiesListener;
	private FlowEventActionListener m_timeEventListener;
	private ActionListener m_timePropertiesListener;
	private FlowEventActionListener m_fileEventListener;
	private ActionListener m_filePropertiesListener;
	private boolean m_bDirty = false;
	private ActionListener m_flowPropertyListener = null;
	private ActionListener m_circularListener = null;
	private List<Action> m_actions = new ArrayList<Action>();
	private Action m_propertiesAction;
	private Action m_removeAction;
	private DiagramListener m_listener = new DiagramListener();

	/**
	 * Creates the diagram of a flow that has no scheduling server: no properties or events.
	 * @param frame the owning frame
	 * @param flow the flow
	 * @param jobs the jobs that can be added to the flow
	 * @param subflows the flows that can be added to the flow as subflows
	 * @param scheduleListener schedules the flow
	 * @param saveListener saves the flow
	 * @param closeListener closes the diagram
	 * @param deleteListener deletes the flow
	 */
	public FlowPFDView(Frame frame, FlowInfo flow, List jobs, List subflows,
	                   ActionListener scheduleListener, ActionListener saveListener,
	                   ActionListener closeListener, ActionListener deleteListener)
	{
		// Passing null for the five later listeners leaves out the new event actions, and subflow
		// properties then open through showJobProperties.
		this(frame, flow, jobs, subflows, scheduleListener, saveListener, closeListener, deleteListener,
		     null, null, null, null, null);
	}

	/**
	 * Creates the diagram of a flow that has a scheduling server.
	 * @param frame the owning frame
	 * @param flow the flow
	 * @param jobs the jobs that can be added to the flow
	 * @param subflows the flows that can be added to the flow as subflows
	 * @param scheduleListener schedules the flow
	 * @param saveListener saves the flow
	 * @param closeListener closes the diagram
	 * @param deleteListener deletes the flow
	 * @param jobPropertiesListener shows the properties of a job
	 * @param timeEventListener creates a time event
	 * @param timePropertiesListener edits a time event
	 * @param fileEventListener creates a file event
	 * @param filePropertiesListener edits a file event
	 */
	public FlowPFDView(Frame frame, FlowInfo flow, List jobs, List subflows,
	                   ActionListener scheduleListener, ActionListener saveListener,
	                   ActionListener closeListener, ActionListener deleteListener,
	                   ActionListener jobPropertiesListener,
	                   FlowEventActionListener timeEventListener, ActionListener timePropertiesListener,
	                   FlowEventActionListener fileEventListener, ActionListener filePropertiesListener)
	{
		m_frame = frame;
		m_jobList = jobs;
		m_subflowList = subflows;
		m_scheduleListener = scheduleListener;
		m_saveListener = saveListener;
		m_closeListener = closeListener;
		m_deleteListener = deleteListener;
		m_jobPropertiesListener = jobPropertiesListener;
		m_timeEventListener = timeEventListener;
		m_timePropertiesListener = timePropertiesListener;
		m_fileEventListener = fileEventListener;
		m_filePropertiesListener = filePropertiesListener;

		m_actions.add(new DiagramAction("Save", null));
		m_actions.add(new DiagramAction("Close", null));
		m_actions.add(new DiagramAction("Schedule", IconUtil.ACTION_ScheduleFlow));
		m_actions.add(new DiagramAction("Delete", IconUtil.ACTION_Delete));
		m_actions.add(new DiagramAction("FlowProperties", IconUtil.ACTION_Properties));
		m_actions.add(new DiagramAction("AddJob", IconUtil.ACTION_AddJob));
		// The new event actions are added only with their listener, because newEvent calls the
		// listener without a null check.
		if (timeEventListener != null)
			m_actions.add(new DiagramAction("NewTimeEvent", null));
		if (fileEventListener != null)
			m_actions.add(new DiagramAction("NewFileEvent", null));
		// Properties and Remove are kept in fields as well, because the popup menu and the Delete
		// key use these same instances.
		m_propertiesAction = new DiagramAction("Properties", IconUtil.ACTION_Properties);
		m_removeAction = new DiagramAction("Remove", IconUtil.ACTION_Delete);
		m_actions.add(m_propertiesAction);
		m_actions.add(m_removeAction);

		addPFDListener(m_listener);
		// build also sets m_flow, which the other methods read.
		build(flow);
	}

	/**
	 * Draws a flow again.
	 * @param flow the flow
	 * @throws SchedulerException when the flow cannot be read
	 */
	public void refresh(FlowInfo flow) throws SchedulerException
	{
		build(flow);
	}

	/**
	 * Sets the jobs and the subflows that can be added to the flow, and shows the jobs
	 * added to the flow elsewhere.
	 * @param jobs the jobs
	 * @param subflows the subflows
	 */
	public void updateLists(List jobs, List subflows)
	{
		m_jobList = jobs;
		m_subflowList = subflows;
		// This only adds nodes. Nodes of jobs no longer in the flow stay, and new nodes go below
		// the others. m_flow must already be set by build.
		for (Object obj : m_flow.getJobs())
		{
			JobInfo job = (JobInfo) obj;
			if (findJobNode(job.getId()) == null)
				placeNew(addJobNode(job));
		}
	}

	/**
	 * The job and subflow nodes of the diagram.
	 * @return a list of Job and Subflow nodes
	 */
	public List getJobs()
	{
		// A new list is built on each call, so changing it does not change the diagram.
		List<PFDNode> jobs = new ArrayList<PFDNode>();
		for (PFDNode node : getNodes())
		{
			if (node instanceof Job || node instanceof Subflow)
				jobs.add(node);
		}
		return jobs;
	}

	/**
	 * Removes a job node from the diagram and the job from the flow.
	 * @param job the node
	 */
	public void removeJob(Job job)
	{
		removeJobNode(job, job.getInfo());
	}

	/**
	 * Removes a subflow node from the diagram and the subflow from the flow.
	 * @param subflow the node
	 */
	public void removeJob(Subflow subflow)
	{
		removeJobNode(subflow, subflow.getInfo());
	}

	/**
	 * The actions of the diagram for the tool bar.
	 * @return a list of actions
	 */
	public List getToolBarActions()
	{
		// Both getters return the same live list, which saveSettingsAndCleanUp empties.
		return m_actions;
	}

	/**
	 * The actions of the diagram for the context menu.
	 * @return a list of actions
	 */
	public List getContextMenuActions()
	{
		return m_actions;
	}

	/**
	 * Turns the keyboard commands of the diagram (Delete removes the selection) on or off.
	 * @param enabled true to turn them on
	 */
	public void setKeyboardEnabled(boolean enabled)
	{
		KeyStroke delete = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		if (enabled)
		{
			// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Delete work while focus is on any child of
			// the view. The name "Remove" ties the key to m_removeAction.
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(delete, "Remove");
			getActionMap().put("Remove", m_removeAction);
		}
		else
		{
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(delete);
			getActionMap().remove("Remove");
		}
	}

	/**
	 * Sets the listener that shows the properties of the flow.
	 * @param listener the listener
	 */
	public void setFlowPropertyListener(ActionListener listener)
	{
		m_flowPropertyListener = listener;
	}

	/**
	 * Sets the listener that checks a new dependency for cycles; the command of its
	 * event is the id of the job or subflow the flow now depends on.
	 * The listener refuses it by throwing an InvalidParameterException.
	 * @param listener the listener
	 */
	public void setCircularListener(ActionListener listener)
	{
		m_circularListener = listener;
	}

	/**
	 * Marks the diagram as changed since it was saved.
	 */
	public void markDirty()
	{
		m_bDirty = true;
	}

	/**
	 * Marks the diagram as saved.
	 */
	public void clearDirty()
	{
		m_bDirty = false;
	}

	/**
	 * Releases what the diagram holds before it is closed.
	 */
	public void saveSettingsAndCleanUp()
	{
		// The key binding and the diagram listener are dropped first, so no gesture reaches the
		// handlers once the fields below are null. The view cannot be used after this.
		setKeyboardEnabled(false);
		removePFDListener(m_listener);
		clear();
		m_actions.clear();
		m_flow = null;
		m_frame = null;
		m_jobList = null;
		m_subflowList = null;
		m_scheduleListener = null;
		m_saveListener = null;
		m_closeListener = null;
		m_deleteListener = null;
		m_jobPropertiesListener = null;
		m_timeEventListener = null;
		m_timePropertiesListener = null;
		m_fileEventListener = null;
		m_filePropertiesListener = null;
		m_flowPropertyListener = null;
		m_circularListener = null;
	}

	/**
	 * Shows the properties of a job in a job properties dialog.
	 * @param info the job
	 */
	void showJobProperties(JobInfo info)
	{
		StandardDialog dlg = new StandardDialog(m_frame, info.getName(), true);
		dlg.setMainPanel(new JobPropertiesPanel(info));
		dlg.setHelpProduct("scheduler");
		dlg.setHelpTopic("window_job_properties");
		dlg.makeVisible();
	}

	private void build(FlowInfo flow)
	{
		clear();
		// m_flow is set before layOut runs, because event nodes are keyed by their position in the
		// flow's lists.
		m_flow = flow;
		Map<String, PFDNode> nodes = new HashMap<String, PFDNode>();
		for (Object obj : flow.getJobs())
		{
			JobInfo job = (JobInfo) obj;
			// Nodes are indexed by job id so the job events below can find both ends of each link.
			nodes.put(job.getId(), addJobNode(job));
		}
		for (Object event : flow.getTimeEvents())
			addNode(new Time((TimeEventInfo) event));
		for (Object event : flow.getFileEvents())
			addNode(new File((FileEventInfo) event));
		for (Object obj : flow.getJobs())
		{
			JobInfo job = (JobInfo) obj;
			for (Object event : job.getJobEvents())
			{
				PFDNode from = nodes.get(((JobEventInfo) event).getJobInfo().getId());
				// A job event on a job outside this flow has no node and gets no link.
				if (from != null)
					addLink(new EventLink(from, nodes.get(job.getId()), (JobEventInfo) event));
			}
		}
		layOut(flow.getPFD());
		// Building is not a change by the user, so the diagram starts clean.
		clearDirty();
	}

	private PFDNode addJobNode(JobInfo job)
	{
		PFDNode node;
		if (job.isSubflow())
		{
			node = new Subflow(job);
		}
		else
		{
			Job jobNode = new Job(job);
			// Only Job nodes take the properties listener; showProperties handles Subflow nodes
			// itself.
			jobNode.setPropertiesListener(m_jobPropertiesListener);
			node = jobNode;
		}
		addNode(node);
		return node;
	}

	private PFDNode findJobNode(String id)
	{
		for (Object node : getJobs())
		{
			if (getJobInfo((PFDNode) node).getId().equals(id))
				return (PFDNode) node;
		}
		return null;
	}

	private static JobInfo getJobInfo(PFDNode node)
	{
		// Callers pass only Job or Subflow nodes; any other node throws ClassCastException.
		return node instanceof Job ? ((Job) node).getInfo() : ((Subflow) node).getInfo();
	}

	/**
	 * Places the nodes where the layout text has them; the others in columns by their depth in the flow.
	 */
	private void layOut(String pfd)
	{
		Map<String, Point> places = new HashMap<String, Point>();
		if (pfd != null)
		{
			for (String line : pfd.split("\n"))
			{
				// Each line holds a key, x and y separated by tabs, as getLayoutText writes them.
				// Lines with another number of fields are skipped, but a field that is not an
				// integer throws NumberFormatException.
				String[] parts = line.split("\t");
				if (parts.length == 3)
					places.put(parts[0], new Point(Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
			}
		}
		List<PFDNode> nodes = getNodes();
		int count = nodes.size();
		int[] levels = new int[count];
		// A node's level is the length of the longest chain of links into it. count passes cover
		// the longest chain without a cycle, and the cap of count - 1 keeps a cycle from raising a
		// level past the end of rows. For example, links A to B to C give levels 0, 1 and 2, so
		// the columns sit at x 20, 200 and 380.
		for (int pass = 0; pass < count; pass++)
		{
			for (PFDLink link : getLinks())
			{
				int to = nodes.indexOf(link.getTo());
				levels[to] = Math.max(levels[to], Math.min(levels[nodes.indexOf(link.getFrom())] + 1, count - 1));
			}
		}
		int[] rows = new int[count];
		for (int i = 0; i < count; i++)
		{
			Point place = places.get(getKey(nodes.get(i)));
			if (place == null)
				place = new Point(MARGIN + levels[i] * COLUMN_WIDTH, MARGIN + rows[levels[i]]++ * ROW_HEIGHT);
			nodes.get(i).setLocation(place.x, place.y);
		}
	}

	/**
	 * Places a new node in the first column below the others.
	 */
	private void placeNew(PFDNode node)
	{
		// y ends up 60 below the lowest other node and at least MARGIN. With others at y 20 and
		// 80, the new node goes to (20, 140).
		int y = MARGIN;
		for (PFDNode other : getNodes())
		{
			if (other != node)
				y = Math.max(y, other.getBounds().y + ROW_HEIGHT);
		}
		node.setLocation(MARGIN, y);
		revalidate();
	}

	private String getKey(PFDNode node)
	{
		// Event keys are positions in the flow's lists, such as "T0" for the first time event. An
		// event node's info must therefore be in its list when the layout is read or written. Job
		// and subflow keys are their ids.
		if (node instanceof Time)
			return "T" + m_flow.getTimeEvents().indexOf(((Time) node).getInfo());
		if (node instanceof File)
			return "F" + m_flow.getFileEvents().indexOf(((File) node).getInfo());
		return getJobInfo(node).getId();
	}

	private String getLayoutText()
	{
		StringBuilder text = new StringBuilder();
		for (PFDNode node : getNodes())
			text.append(getKey(node)).append('\t').append(node.getBounds().x).append('\t').append(node.getBounds().y).append('\n');
		return text.toString();
	}

	private void removeJobNode(PFDNode node, JobInfo info)
	{
		// Removing a job also drops every job event in the flow that waits for it, so no
		// dependency points outside the flow. The removed job's own events are left to the caller.
		m_flow.getJobs().remove(info);
		for (Object obj : m_flow.getJobs())
		{
			for (Iterator it = ((JobInfo) obj).getJobEvents().iterator(); it.hasNext();)
			{
				if (((JobEventInfo) it.next()).getJobInfo().getId().equals(info.getId()))
					it.remove();
			}
		}
		removeNode(node);
	}

	/**
	 * Asks the circular listener whether the flow, with a new dependency on a job or subflow, has no cycle.
	 * @return false when it has one; the user has been told
	 */
	private boolean checkCircular(String id)
	{
		// Without a listener, every dependency is accepted.
		if (m_circularListener == null)
			return true;
		try
		{
			// The listener sees the flow already holding the new dependency. Only
			// InvalidParameterException means it was refused; other exceptions pass to the caller.
			m_circularListener.actionPerformed(new ActionEvent(m_flow, ActionEvent.ACTION_PERFORMED, id));
			return true;
		}
		catch (InvalidParameterException ex)
		{
			MessageUtil.displayMessage(m_frame, ex.getLocalizedMessage(), m_bundle.getString("FlowPFDView.Title.txt"),
			                           JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Makes the second job wait until the first one completes successfully, unless it already
	 * waits for it or that closes a cycle.
	 */
	private void link(PFDNode from, PFDNode to)
	{
		// Links to or from time and file events are ignored.
		if (!(from instanceof Job || from instanceof Subflow) || !(to instanceof Job || to instanceof Subflow))
			return;
		JobInfo job = getJobInfo(from);
		List events = getJobInfo(to).getJobEvents();
		for (Object other : events)
		{
			// A job waits for another job at most once.
			if (((JobEventInfo) other).getJobInfo().getId().equals(job.getId()))
				return;
		}
		JobEventInfo event = new JobEventInfo(job);
		// The event is added before the check so the listener sees the changed flow. It is taken
		// out again if refused.
		events.add(event);
		if (!checkCircular(job.getId()))
		{
			events.remove(event);
			return;
		}
		addLink(new EventLink(from, to, event));
		markDirty();
	}

	/**
	 * Removes a link, a job or subflow, or an event from the diagram and the flow; a job or subflow goes back,
	 * without its links, to those that can be added.
	 */
	private void remove(Object target)
	{
		if (target instanceof EventLink)
		{
			EventLink link = (EventLink) target;
			// m_event is the object held in the target job's list, so removing it drops that
			// dependency.
			getJobInfo(link.getTo()).getJobEvents().remove(link.m_event);
			removeLink(link);
		}
		else if (target instanceof Job || target instanceof Subflow)
		{
			JobInfo info = getJobInfo((PFDNode) target);
			removeJobNode((PFDNode) target, info);
			// The job returns to the choices without its own dependencies, so adding it again
			// starts it with no links.
			info.getJobEvents().clear();
			(info.isSubflow() ? m_subflowList : m_jobList).add(info);
		}
		else if (target instanceof Time)
		{
			m_flow.getTimeEvents().remove(((Time) target).getInfo());
			removeNode((PFDNode) target);
		}
		else if (target instanceof File)
		{
			m_flow.getFileEvents().remove(((File) target).getInfo());
			removeNode((PFDNode) target);
		}
		else
		{
			// A null or unknown target changes nothing and leaves the dirty mark as it was.
			return;
		}
		markDirty();
	}

	/**
	 * Shows the properties of a node, or of the flow when no node is given.
	 */
	private void showProperties(Object target)
	{
		// Job nodes show their own properties. Subflows use the job properties listener when there
		// is one and showJobProperties otherwise. Time and file nodes without a listener do
		// nothing, and neither does null without a flow property listener.
		if (target instanceof Job)
			((Job) target).customize(this);
		else if (target instanceof Subflow && m_jobPropertiesListener != null)
			m_jobPropertiesListener.actionPerformed(new ActionEvent(((Subflow) target).getInfo(), ActionEvent.ACTION_PERFORMED, null));
		else if (target instanceof Subflow)
			showJobProperties(((Subflow) target).getInfo());
		else if (target instanceof Time && m_timePropertiesListener != null)
			m_timePropertiesListener.actionPerformed(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, null));
		else if (target instanceof File && m_filePropertiesListener != null)
			m_filePropertiesListener.actionPerformed(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, null));
		else if (target == null && m_flowPropertyListener != null)
			m_flowPropertyListener.actionPerformed(new ActionEvent(m_flow, ActionEvent.ACTION_PERFORMED, null));
	}

	/**
	 * Lets the user pick a job or a subflow and adds it to the flow.
	 */
	private void addJob()
	{
		// Jobs come first, then subflows, in one copy. A position in names is thus a position in
		// choices, and m_jobList is not changed.
		List<JobInfo> choices = new ArrayList<JobInfo>(m_jobList);
		choices.addAll(m_subflowList);
		if (choices.isEmpty())
		{
			MessageUtil.displayMessage(m_frame, m_bundle.getString("FlowPFDView.NoJobs.txt"),
			                           m_bundle.getString("FlowPFDView.Title.txt"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		String[] names = new String[choices.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = choices.get(i).getName();
		Object name = JOptionPane.showInputDialog(m_frame, m_bundle.getString("FlowPFDView.ChooseJob.txt"),
		                                          m_bundle.getString("FlowPFDView.Title.txt"),
		                                          JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
		for (int i = 0; i < names.length; i++)
		{
			// Names are compared by identity: the dialog returns the chosen element of names, or
			// null when cancelled, which matches none.
			if (names[i] == name)
			{
				addJob(choices.get(i));
				return;
			}
		}
	}

	private void addJob(JobInfo job)
	{
		// The job joins the flow before the check so the listener sees it. Only subflows are
		// checked, because a new job node has no links yet.
		m_flow.getJobs().add(job);
		if (job.isSubflow() && !checkCircular(job.getId()))
		{
			m_flow.getJobs().remove(job);
			return;
		}
		(job.isSubflow() ? m_subflowList : m_jobList).remove(job);
		placeNew(addJobNode(job));
		markDirty();
	}

	/**
	 * Lets the user define a time or a file event through its listener and adds it to the flow.
	 */
	private void newEvent(PFDNode node, FlowEventActionListener listener)
	{
		// The listener fills in the node's info; any return value other than 1 discards the node.
		listener.actionPerformed(new ActionEvent(node, ActionEvent.ACTION_PERFORMED, null));
		if (listener.getReturnValue() != 1)
			return;
		// The info goes into the flow's list before the node is shown, so its key is its new
		// position there.
		if (node instanceof Time)
			m_flow.getTimeEvents().add(((Time) node).getInfo());
		else
			m_flow.getFileEvents().add(((File) node).getInfo());
		addNode(node);
		placeNew(node);
		markDirty();
	}

	private void save()
	{
		// The layout is stored in the flow before the save listener runs. Nothing here clears the
		// dirty mark, so the listener must call clearDirty on success, and close relies on that.
		m_flow.setPFD(getLayoutText());
		m_saveListener.actionPerformed(new ActionEvent(m_flow, ActionEvent.ACTION_PERFORMED, null));
	}

	/**
	 * Closes the diagram, asking first whether to save a changed one.
	 */
	private void close()
	{
		if (m_bDirty)
		{
			int rc = MessageUtil.displayMessage(m_frame, m_bundle.messageString("FlowPFDView.SaveChanges.fmt", m_flow.getName()),
			                                    m_bundle.getString("FlowPFDView.Title.txt"),
			                                    JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
			// Cancel, or closing the message, keeps the diagram open.
			if (rc != JOptionPane.YES_OPTION && rc != JOptionPane.NO_OPTION)
				return;
			if (rc == JOptionPane.YES_OPTION)
			{
				save();
				// Still dirty after saving means the save did not go through, so the diagram stays
				// open.
				if (m_bDirty)
					return;
			}
		}
		m_closeListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
	}

	/**
	 * A link standing for a job event.
	 */
	private static class EventLink extends PFDLink
	{
		/**
		 * This is the job event the link stands for, the same object as in the list of the job at
		 * its end.
		 */
		private JobEventInfo m_event;

		EventLink(PFDNode from, PFDNode to, JobEventInfo event)
		{
			super(from, to);
			m_event = event;
		}
	}

	/**
	 * An action of the diagram; its command is the key of its text.
	 */
	private class DiagramAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		DiagramAction(String command, String icon)
		{
			// The command names the bundle key, so "Save" reads FlowPFDView.Save.txt. That text
			// carries the mnemonic too.
			String text = m_bundle.getString("FlowPFDView." + command + ".txt");
			putValue(NAME, Util.getLabelWithoutMnemonic(text));
			putValue(MNEMONIC_KEY, Util.getDisplayedMnemonic(text));
			putValue(ACTION_COMMAND_KEY, command);
			if (icon != null)
				putValue(SMALL_ICON, IconUtil.getIcon(icon));
		}

		public void actionPerformed(ActionEvent e)
		{
			// Properties and Remove act on the current selection, which may be null. In that case
			// showProperties opens the flow properties and remove does nothing.
			String command = (String) getValue(ACTION_COMMAND_KEY);
			if (command.equals("Save"))
				save();
			else if (command.equals("Close"))
				close();
			else if (command.equals("Schedule"))
				m_scheduleListener.actionPerformed(new ActionEvent(m_flow, ActionEvent.ACTION_PERFORMED, null));
			else if (command.equals("Delete"))
				m_deleteListener.actionPerformed(new ActionEvent(m_flow, ActionEvent.ACTION_PERFORMED, null));
			else if (command.equals("FlowProperties"))
				showProperties(null);
			else if (command.equals("AddJob"))
				addJob();
			else if (command.equals("NewTimeEvent"))
				newEvent(new Time(new TimeEventInfo()), m_timeEventListener);
			else if (command.equals("NewFileEvent"))
				newEvent(new File(new FileEventInfo()), m_fileEventListener);
			else if (command.equals("Properties"))
				showProperties(getSelected());
			else if (command.equals("Remove"))
				remove(getSelected());
		}
	}

	/**
	 * Turns the gestures of the user into changes of the flow.
	 */
	private class DiagramListener implements PFDListener
	{
		public void linkRequested(PFDNode from, PFDNode to)
		{
			link(from, to);
		}

		public void nodeMoved(PFDNode node)
		{
			// Node places are saved with the flow, so moving a node counts as a change.
			markDirty();
		}

		public void nodeActivated(PFDNode node)
		{
			showProperties(node);
		}

		public void popupRequested(Object target, int x, int y)
		{
			JPopupMenu menu = new JPopupMenu();
			// A node gets Properties and Remove, a link only Remove, and empty space (null) every
			// action.
			if (target instanceof PFDNode)
				menu.add(m_propertiesAction);
			if (target != null)
			{
				menu.add(m_removeAction);
			}
			else
			{
				for (Action action : m_actions)
					menu.add(action);
			}
			menu.show(FlowPFDView.this, x, y);
		}
	}
}
