package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DirectoryInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a model object of a list or a combo box by its name.
 */
class NameRenderer extends DefaultListCellRenderer
{
	private static final long serialVersionUID = 1L;

	/**
	 * The name of a model object.
	 * @param value a job, flow, server or directory
	 * @return its name, or "" for null
	 */
	static String nameOf(Object value)
	{
		if (value instanceof DisplayInfo)
			return ((DisplayInfo)value).getName();
		if (value instanceof BatchServerInfo)
			return ((BatchServerInfo)value).getName();
		if (value instanceof SchedulerServerInfo)
			return ((SchedulerServerInfo)value).getName();
		if (value instanceof DirectoryInfo)
			return ((DirectoryInfo)value).getName();
		if (value instanceof SASAppServer)
			return ((SASAppServer)value).getName();
		return (value == null) ? "" : value.toString();
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		return super.getListCellRendererComponent(list, nameOf(value), index, isSelected, cellHasFocus);
	}
}
