package com.ralnoro.scheduler.visuals.swing;

import java.awt.Frame;

/**
 * Asks the user to confirm a message, with a check box to keep confirming the next ones.
 * getReturnValue() gives 1 for OK, JOptionPane.CANCEL_OPTION (2) for Cancel.
 */
public class ConfirmCheckboxDialog extends StandardDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the dialog.
	 * @param frame the owning frame
	 * @param title the title
	 * @param message the message to confirm
	 */
	public ConfirmCheckboxDialog(Frame frame, String title, String message)
	{
		super(frame, title, true);
		throw new UnsupportedOperationException("pending");
	}

	/**
	 * Whether the user wants to be asked again.
	 * @return true when the next messages are to be confirmed too
	 */
	public boolean stillConfirm()
	{
		throw new UnsupportedOperationException("pending");
	}
}
