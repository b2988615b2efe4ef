package com.ralnoro.scheduler.api.servers.os;

/**
 * A job of the operating system scheduling server.
 */
public class OSJob
{
}
