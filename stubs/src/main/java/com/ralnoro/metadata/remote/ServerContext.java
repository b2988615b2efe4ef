// Stand-in for the metadata server's client API (outside code, not available here).
package com.ralnoro.metadata.remote;

/**
 * Metadata object of a server context (an application server).
 */
public interface ServerContext extends ServerComponent
{
}
