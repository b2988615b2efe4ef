package com.ralnoro.scheduler.model;

/**
 * A file event of a flow: the flow starts or goes on when a file appears.
 */
public class FileEventInfo
{
}
