package com.ralnoro.scheduler.visuals.swing;

import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons of the scheduler by name; each name gives a blank 16x16 icon drawn in code.
 */
public class IconUtil
{
	public static final String ACTION_AddJob = "AddJob";
	public static final String ACTION_Delete = "Delete";
	public static final String ACTION_DeployJob = "DeployJob";
	public static final String ACTION_DeploymentDirectories = "DeploymentDirectories";
	public static final String ACTION_EditFlowDiagram = "EditFlowDiagram";
	public static final String ACTION_ImportFlow = "ImportFlow";
	public static final String ACTION_ManageJob = "ManageJob";
	public static final String ACTION_NewFlow = "NewFlow";
	public static final String ACTION_Options = "Options";
	public static final String ACTION_Properties = "Properties";
	public static final String ACTION_ReadLogfile = "ReadLogfile";
	public static final String ACTION_ReportFlow = "ReportFlow";
	public static final String ACTION_RescheduleAllFlows = "RescheduleAllFlows";
	public static final String ACTION_ScheduleFlow = "ScheduleFlow";
	public static final String ACTION_SetBatchServer = "SetBatchServer";
	public static final String ACTION_SetJob = "SetJob";
	public static final String ACTION_SetScheduler = "SetScheduler";
	public static final String ACTION_UnScheduleFlow = "UnScheduleFlow";
	public static final String NODE_Flow = "Flow";
	public static final String NODE_Job = "Job";
	public static final String NODE_Schmgr = "Schmgr";

	private static final int ICON_SIZE = 16;
	private static final HashMap<String, ImageIcon> m_icons = new HashMap<String, ImageIcon>();

	/**
	 * The icon of a name.
	 * @param name an icon name, one of the constants or a name given by the model
	 * @return the icon
	 */
	public static Icon getIcon(String name)
	{
		return getImageIcon(name);
	}

	/**
	 * The icon of a name as an image icon.
	 * @param name an icon name, one of the constants or a name given by the model
	 * @return the icon, the same instance for the same name
	 */
	public static synchronized ImageIcon getImageIcon(String name)
	{
		ImageIcon icon = m_icons.get(name);
		if (icon == null)
		{
			icon = new ImageIcon(new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_ARGB), name);
			m_icons.put(name, icon);
		}
		return icon;
	}
}
