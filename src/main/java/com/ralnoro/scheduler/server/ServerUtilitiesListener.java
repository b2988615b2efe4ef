package com.ralnoro.scheduler.server;

/**
 * Told when flows are created, deleted or modified in metadata.
 */
public interface ServerUtilitiesListener
{
}
