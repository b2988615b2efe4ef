// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

/**
 * Metadata object of a host machine.
 */
public interface Machine extends Root
{
}
