package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.SASAppServer;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;

/**
 * Dialog that chooses a flow file to import: the application server that reads it, the file
 * and its format (0 = XML, 1 = SAS, 2 = CSV, as in ReportFlowDialog).
 * getReturnValue() gives 1 when the user confirmed the import.
 */
public class ImportFlowDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ImportFlowDialog.class);

	/**
	 * Creates the dialog.
	 * @param plugin the schedule manager
	 */
	public ImportFlowDialog(ScheduleManager plugin)
	{
		super(plugin.getMainFrame(), m_bundle.getString("ImportFlowDialog.Title.txt"), true);
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The application server chosen to read the file.
	 * @return the server
	 */
	public SASAppServer getSelectedServer()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The workspace the dialog connected to while browsing for the file.
	 * @return the workspace, or null when it holds none
	 */
	public IWorkspace getWorkspace()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The path of the file chosen.
	 * @return the path
	 */
	public String getInputFile()
	{
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * The format of the file chosen.
	 * @return ReportFlowDialog.XML, ReportFlowDialog.SAS or ReportFlowDialog.CSV
	 */
	public int getReportType()
	{
		throw new UnsupportedOperationException("pending");
	}
}
