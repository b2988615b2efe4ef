package com.ralnoro.scheduler.visuals.swing;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Message boxes of the scheduler; message types and option types are those of JOptionPane.
 */
public class MessageUtil
{
	/**
	 * Shows a message with an OK button.
	 * @param parent the owning frame, or null
	 * @param message the message
	 * @param title the title
	 * @param messageType the JOptionPane message type
	 * @return the JOptionPane option the user chose
	 */
	public static int displayMessage(Frame parent, String message, String title, int messageType)
	{
		return displayMessage(parent, message, title, messageType, JOptionPane.DEFAULT_OPTION);
	}

	/**
	 * Shows a message with the buttons of an option type.
	 * @param parent the owning frame, or null
	 * @param message the message
	 * @param title the title
	 * @param messageType the JOptionPane message type
	 * @param optionType the JOptionPane option type, -1 for an OK button only
	 * @return the JOptionPane option the user chose
	 */
	public static int displayMessage(Frame parent, String message, String title, int messageType, int optionType)
	{
		return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
	}

	/**
	 * Shows a long message in a scrolling text area.
	 * @param parent the owning frame, or null
	 * @param message the message
	 * @param title the title
	 * @param messageType the JOptionPane message type
	 * @param optionType the JOptionPane option type, -1 for an OK button only
	 * @return the JOptionPane option the user chose
	 */
	public static int displayScrollableMessage(Frame parent, String message, String title, int messageType, int optionType)
	{
		JTextArea text = new JTextArea(message);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		JScrollPane scrollpane = new JScrollPane(text);
		scrollpane.setPreferredSize(new Dimension(450, 200));
		return JOptionPane.showConfirmDialog(parent, scrollpane, title, optionType, messageType);
	}

	/**
	 * Shows the message of an exception raised by the metadata server.
	 * @param ex the exception
	 * @param title the title
	 * @param messageType the JOptionPane message type; any other number shows an error
	 */
	public static void displayMetadataExceptionMessage(Exception ex, String title, int messageType)
	{
		String message = ex.getLocalizedMessage();
		if (message == null || message.length() == 0)
			message = ex.toString();
		if (messageType < JOptionPane.PLAIN_MESSAGE || messageType > JOptionPane.QUESTION_MESSAGE)
			messageType = JOptionPane.ERROR_MESSAGE;
		displayMessage(null, message, title, messageType);
	}
}
