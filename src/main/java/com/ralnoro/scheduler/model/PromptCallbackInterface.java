package com.ralnoro.scheduler.model;

/**
 * Callback through which the scheduling layer and the dialogs prompt the user.
 */
public interface PromptCallbackInterface
{
	/**
	 * Lets the user choose files on the machine of a batch server.
	 *
	 * @return the files chosen, joined by filesepchar, or null
	 */
	String browseFileSystem(BatchServerInfo bsinfo, String title, String initpath, String filesepchar, boolean multiselect);

	/**
	 * Lets the user define a new batch server.
	 *
	 * @param title the title of the wizard
	 * @return the server, or null
	 */
	BatchServerInfo newBatchServer(String title);

	/**
	 * Lets the user choose a metadata folder.
	 *
	 * @param initfolder the folder shown first
	 * @return the folder, or null
	 */
	SASFolder browseSASFolders(String initfolder);
}
