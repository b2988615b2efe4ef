package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.PromptCallbackInterface;

import java.awt.Frame;

/**
 * Dialog that edits a file event.
 */
public class FileEventDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the dialog.
	 * @param frame the owning frame
	 * @param title the title
	 * @param info the file event, changed when the dialog is closed with OK
	 * @param callback prompts the user, e.g. to browse the files of a server
	 */
	public FileEventDialog(Frame frame, String title, FileEventInfo info, PromptCallbackInterface callback)
	{
		super(frame, title, true);
		throw new UnsupportedOperationException("pending");
	}
}
