// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

/**
 * Metadata folder.
 */
public interface Tree extends Root
{
}
