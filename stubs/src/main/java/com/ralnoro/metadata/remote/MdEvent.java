// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

import java.util.EventObject;

/**
 * Event fired when a metadata object changes.
 */
public class MdEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param source what changed (an event id or the changed object).
	 */
	public MdEvent(Object source)
	{
		super(source);
	}
}
