// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

import java.util.EventObject;

/**
 * Event fired when a metadata object changes.
 */
public class MdEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	/** An object was created. */
	public static final int CREATED = 1;
	/** An object was deleted. */
	public static final int DELETED = 2;
	/** An object was modified. */
	public static final int MODIFIED = 3;

	private int m_type;

	/**
	 * A modification event.
	 * @param source what changed (the changed object, or a name such as "NAME").
	 */
	public MdEvent(Object source)
	{
		this(source, MODIFIED);
	}

	/**
	 * @param source what changed (the changed object).
	 * @param type CREATED, DELETED or MODIFIED.
	 */
	public MdEvent(Object source, int type)
	{
		super(source);
		m_type = type;
	}

	/**
	 * @return CREATED, DELETED or MODIFIED.
	 */
	public int getType()
	{
		return m_type;
	}
}
