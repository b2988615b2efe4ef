package com.ralnoro.scheduler.visuals.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.scheduler.model.DirectoryInfo;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The deployment directory rules of DirectoryPanel: an empty or duplicate name is refused.
 */
public class DirectoryPanelTest
{
	/**
	 * Closes the message boxes the panel shows, from a background thread.
	 */
	private static void closeMessagesSoon()
	{
		Thread closer = new Thread(new Runnable()
		{
			public void run()
			{
				for (int i = 0; i < 50; i++)
				{
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException ex)
					{
						return;
					}
					for (Window window : Window.getWindows())
					{
						if (window instanceof JDialog && window.isVisible())
							window.dispose();
					}
				}
			}
		});
		closer.setDaemon(true);
		closer.start();
	}

	private static boolean validate(final DirectoryPanel panel, String name, String path) throws Exception
	{
		JTextField[] fields = {null, null};
		int found = 0;
		for (java.awt.Component comp : panel.getComponents())
		{
			if (comp instanceof JTextField)
				fields[found++] = (JTextField)comp;
		}
		fields[0].setText(name);
		fields[1].setText(path);
		final boolean[] result = new boolean[1];
		closeMessagesSoon();
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				result[0] = panel.validateData();
			}
		});
		return result[0];
	}

	@Test
	public void refusesEmptyAndDuplicateNames() throws Exception
	{
		DirectoryPanel panel = new DirectoryPanel(Arrays.asList(new DirectoryInfo("Jobs", "/tmp/jobs")), null);
		assertFalse(validate(panel, " ", "/tmp/x"));
		assertFalse(validate(panel, "jobs", "/tmp/x"));
		assertFalse(validate(panel, "Other", ""));
		assertTrue(validate(panel, "Other", "/tmp/other"));
		panel.moveViewToData();
		assertEquals("Other", panel.getDirectory().getName());
		assertEquals("/tmp/other", panel.getDirectory().getPath());
	}
}
