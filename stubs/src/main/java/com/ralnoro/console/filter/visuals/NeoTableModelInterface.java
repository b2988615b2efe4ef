// Stand-in for the management console's filtered table views (outside code, not available here).
package com.ralnoro.console.filter.visuals;

/**
 * Table data that a FilterTableView can show and filter.
 */
public interface NeoTableModelInterface
{
}
