package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Runs a long operation while a progress dialog with a Cancel button is shown.
 * The operation runs off the event thread; the dialog shows once the delay has passed.
 */
public class ProgressIndicator
{
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ProgressIndicator.class);

	private Frame m_frame;
	private JLabel m_lblMessage;
	private String m_title;
	private int m_delay = 0;
	private String m_errors = null;
	private Thread m_worker = null;

	/**
	 * Creates the indicator.
	 * @param frame the owning frame
	 * @param message the message shown while the operation runs
	 * @param title the title of the progress dialog
	 */
	public ProgressIndicator(Frame frame, String message, String title)
	{
		m_frame = frame;
		m_lblMessage = new JLabel(message);
		m_title = title;
	}

	/**
	 * Sets how long to wait before the progress dialog is shown.
	 * @param delay milliseconds
	 */
	public void setDelayBeforeProgressCancelDialog(int delay)
	{
		m_delay = delay;
	}

	/**
	 * Changes the message shown, also while the dialog is showing.
	 * @param message the message
	 */
	public void setMessage(final String message)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				m_lblMessage.setText(message);
			}
		});
	}

	/**
	 * Runs an operation; returns when it ends, or when the user cancels it.
	 * Called on the event thread, the operation runs in a thread of its own while the
	 * progress dialog keeps the window alive; elsewhere it runs in the calling thread.
	 * @param operation the operation
	 */
	public void execute(final Runnable operation)
	{
		// Cleared first so a message from an earlier run is never reported for this one.
		m_errors = null;
		if (!SwingUtilities.isEventDispatchThread())
		{
			// Off the event thread the caller is its own worker, so __run still records the errors
			// of this run.
			m_worker = Thread.currentThread();
			__run(operation);
			return;
		}

		// document-modal: blocks the frame, but not an application-modal message the work shows
		final JDialog dialog = new JDialog(m_frame, m_title, Dialog.ModalityType.DOCUMENT_MODAL);
		final Thread worker = new Thread(new Runnable()
		{
			public void run()
			{
				__run(operation);
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// Queued to the event thread, which is busy in execute until setVisible
						// starts the modal loop. Work that ends while the dialog is being built
						// still closes it.
						dialog.dispose();
					}
				});
			}
		}, m_title);
		m_worker = worker;
		// A daemon, so a worker still running after Cancel does not keep the JVM alive.
		worker.setDaemon(true);
		worker.start();
		try
		{
			// Work that ends within the delay returns here, and no dialog is built or shown.
			worker.join(m_delay);
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
		if (!worker.isAlive())
			return;

		JButton btnCancel = new JButton(m_bundle.getString("ProgressIndicator.Cancel.txt"));
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Clearing m_worker under the lock __run takes means a late exception from the
				// cancelled worker cannot replace the Cancelled message.
				synchronized (ProgressIndicator.this)
				{
					m_worker = null;
					m_errors = m_bundle.getString("ProgressIndicator.Cancelled.txt");
				}
				// Interrupting only asks the operation to stop. execute returns once the dialog is
				// disposed, even if the worker keeps running.
				worker.interrupt();
				dialog.dispose();
			}
		});
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.add(btnCancel);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(m_lblMessage, BorderLayout.NORTH);
		panel.add(bar, BorderLayout.CENTER);
		panel.add(pnlButtons, BorderLayout.SOUTH);
		// The window cannot be closed by its frame; only Cancel or the end of the work disposes
		// it.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.getContentPane().add(panel);
		dialog.pack();
		dialog.setLocationRelativeTo(m_frame);
		dialog.setVisible(true);
	}

	/**
	 * Runs the operation and keeps the message of what it throws, unless it was cancelled or another run began.
	 * @param operation the operation
	 */
	private void __run(Runnable operation)
	{
		try
		{
			operation.run();
		}
		catch (RuntimeException ex)
		{
			ex.printStackTrace();
			String message = ex.getLocalizedMessage();
			synchronized (this)
			{
				// Only the current worker's exception is kept, so a cancelled or superseded run
				// leaves the errors alone.
				if (Thread.currentThread() == m_worker)
					m_errors = (message == null || message.length() == 0) ? ex.toString() : message;
			}
		}
	}

	public boolean hasErrors()
	{
		return m_errors != null;
	}

	/**
	 * The errors of the last operation.
	 * @return the error text, or null
	 */
	public String getErrors()
	{
		return m_errors;
	}
}
