package com.ralnoro.scheduler.model;

/**
 * Callback through which the scheduling layer prompts the user.
 */
public interface PromptCallbackInterface
{
}
