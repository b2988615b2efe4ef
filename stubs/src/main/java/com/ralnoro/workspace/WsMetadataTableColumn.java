// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace;

/**
 * Hidden column of a WsAbstractTableModel holding the object a row stands for.
 */
public class WsMetadataTableColumn extends WsAbstractTableColumn
{
	/**
	 * Creates the hidden column.
	 */
	public WsMetadataTableColumn()
	{
		super();
	}
}
