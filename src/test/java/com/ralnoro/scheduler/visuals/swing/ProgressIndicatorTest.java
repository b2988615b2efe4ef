package com.ralnoro.scheduler.visuals.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * ProgressIndicator runs the work off the event thread and keeps what it throws as its errors.
 */
public class ProgressIndicatorTest
{
	@Test
	public void runsOffTheEventThreadAndKeepsErrors() throws Exception
	{
		final ProgressIndicator indicator = new ProgressIndicator(null, "working", "Test");
		indicator.setDelayBeforeProgressCancelDialog(50);
		final Thread[] worker = new Thread[1];
		final Thread[] edt = new Thread[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				edt[0] = Thread.currentThread();
				indicator.execute(new Runnable()
				{
					public void run()
					{
						worker[0] = Thread.currentThread();
						try
						{
							Thread.sleep(300);
						}
						catch (InterruptedException ex)
						{
						}
					}
				});
			}
		});
		assertNotSame(edt[0], worker[0]);
		assertFalse(indicator.hasErrors());

		indicator.execute(new Runnable()
		{
			public void run()
			{
				throw new IllegalStateException("no server");
			}
		});
		assertTrue(indicator.hasErrors());
		assertEquals("no server", indicator.getErrors());
	}
}
