package com.ralnoro.scheduler.model;

/**
 * Generates the code of a job being deployed.
 */
public interface DeployedJobCodeGenerationInterface
{
}
