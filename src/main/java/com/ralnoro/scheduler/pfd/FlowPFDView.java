package com.ralnoro.scheduler.pfd;

import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.SchedulerException;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;

/**
 * Process flow diagram of a flow: its jobs, subflows and events, and the dependencies between them.
 * The listeners get the flow (FlowInfo) as the source of their events, the close listener this view,
 * the job properties listener the Job node and the event listeners the Time or File node.
 */
public class FlowPFDView extends JPanel
{
	private static final long serialVersionUID = 1L;

	private boolean m_bDirty = false;
	private ActionListener m_flowPropertyListener = null;
	private ActionListener m_circularListener = null;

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
		throw new UnsupportedOperationException("pending");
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
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Draws a flow again.
	 * @param flow the flow
	 * @throws SchedulerException when the flow cannot be read
	 */
	public void refresh(FlowInfo flow) throws SchedulerException
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Sets the jobs and the subflows that can be added to the flow.
	 * @param jobs the jobs
	 * @param subflows the subflows
	 */
	public void updateLists(List jobs, List subflows)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The job and subflow nodes of the diagram.
	 * @return a list of Job and Subflow nodes
	 */
	public List getJobs()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Removes a job node from the diagram.
	 * @param job the node
	 */
	public void removeJob(Job job)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Removes a subflow node from the diagram.
	 * @param subflow the node
	 */
	public void removeJob(Subflow subflow)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The actions of the diagram for the tool bar.
	 * @return a list of actions
	 */
	public List getToolBarActions()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The actions of the diagram for the context menu.
	 * @return a list of actions
	 */
	public List getContextMenuActions()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Turns the keyboard commands of the diagram on or off.
	 * @param enabled true to turn them on
	 */
	public void setKeyboardEnabled(boolean enabled)
	{
		throw new UnsupportedOperationException("pending");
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
	 * event is the id of the subflow added.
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
		throw new UnsupportedOperationException("pending");
	}
}
