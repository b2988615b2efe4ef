// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace.visuals;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyTab;

import javax.swing.Icon;

/**
 * Property tab showing a WAGeneralPanel (name, description and folder) for a metadata object.
 */
public class WAGeneralPropertyTab extends WAPropertyTab
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param object the metadata object shown.
	 */
	public WAGeneralPropertyTab(Root object)
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * @param object the metadata object shown.
	 * @param icon the icon shown next to the name, or null.
	 * @param bShowLocation whether the location of the object is shown.
	 * @param bShowKeywords whether the keywords of the object are shown.
	 * @param bShowDescription whether the description of the object is shown.
	 * @param bShowFolder whether the folder of the object is shown.
	 */
	public WAGeneralPropertyTab(Root object, Icon icon, boolean bShowLocation, boolean bShowKeywords, boolean bShowDescription, boolean bShowFolder)
	{
		throw new UnsupportedOperationException("pending");
	}
}
