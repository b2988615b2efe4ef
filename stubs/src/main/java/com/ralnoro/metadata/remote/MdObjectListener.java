// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

/**
 * Listener of changes to a metadata object.
 */
public interface MdObjectListener
{
	/**
	 * Called when the object was modified.
	 * @param e the event; its source tells what changed.
	 */
	void MdObjectModified(MdEvent e);
}
