package com.ralnoro.scheduler.pfd;

import java.awt.event.ActionListener;

/**
 * Listener of the flow diagram that creates a flow event (a time or a file event) when it is called.
 */
public interface FlowEventActionListener extends ActionListener
{
	/**
	 * The button the user ended the event dialog with.
	 * @return 1 when the event was created
	 */
	int getReturnValue();
}
