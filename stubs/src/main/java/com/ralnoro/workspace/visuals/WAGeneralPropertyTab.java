// Stand-in for the management console's workspace library (outside code, not available here).
package com.ralnoro.workspace.visuals;

import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.WATextField;

import java.awt.BorderLayout;

import javax.swing.Icon;

/**
 * Property tab showing a WAGeneralPanel (name, description and folder) for a metadata object as its first
 * component; its data is valid when the name is not empty.
 */
public class WAGeneralPropertyTab extends WAPropertyTab
{
	private static final long serialVersionUID = 1L;

	private WAGeneralPanel m_panel;

	/**
	 * @param object the metadata object shown.
	 */
	public WAGeneralPropertyTab(Root object)
	{
		this(object, null, false, false, true, true);
	}

	/**
	 * @param object the metadata object shown.
	 * @param icon the icon shown next to the name, or null.
	 * @param bShowLocation whether the location of the object is shown (it is, with the folder).
	 * @param bShowKeywords whether the keywords of the object are shown (there are none).
	 * @param bShowDescription whether the description of the object is shown.
	 * @param bShowFolder whether the folder of the object is shown.
	 */
	public WAGeneralPropertyTab(Root object, Icon icon, boolean bShowLocation, boolean bShowKeywords, boolean bShowDescription, boolean bShowFolder)
	{
		super();
		setLayout(new BorderLayout());
		m_panel = new WAGeneralPanel(object, icon, bShowDescription, bShowFolder);
		add(m_panel, BorderLayout.CENTER);
	}

	/**
	 * @return true if the name is not empty.
	 */
	public boolean validateData()
	{
		return ((WATextField) m_panel.getNameComponent()).getText().trim().length() > 0;
	}
}
