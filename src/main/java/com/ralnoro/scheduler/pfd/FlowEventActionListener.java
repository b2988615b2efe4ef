package com.ralnoro.scheduler.pfd;

import java.awt.event.ActionListener;

/**
 * Listener of the flow diagram that creates a flow event (a time or a file event) when it is called.
 */
public interface FlowEventActionListener extends ActionListener
{
}
