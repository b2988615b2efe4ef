// Stand-in for the LSF flow manager's client API (outside code, not available here).
package com.platform.LSFJobFlow.api;

/**
 * Template job of the LSF flow manager (mainframe jobs).
 */
public class JFTemplateJob
{
}
