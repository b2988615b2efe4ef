package com.ralnoro.scheduler.server;

import com.ralnoro.metadata.remote.Root;

import java.util.List;

/**
 * A node whose properties come from a metadata object.
 */
public interface ServerInfoInterface
{
	/**
	 * Gets the property tabs of the node.
	 *
	 * @return the property tabs
	 */
	List getPropertyTabs();

	/**
	 * Gets the metadata object behind the node.
	 *
	 * @param serverUtil the server utilities to reach metadata with
	 * @return the metadata object
	 */
	Root getMetadataObject(ServerUtilities serverUtil);
}
