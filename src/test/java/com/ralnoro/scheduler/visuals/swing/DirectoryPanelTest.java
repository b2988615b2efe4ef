/*
 * Checks DirectoryPanel validation by typing a name and a path into its text fields and reading
 * validateData; after an accepted entry, moveViewToData copies the fields into getDirectory.
 */
package com.ralnoro.scheduler.visuals.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.scheduler.ConsoleFixture;
import com.ralnoro.scheduler.model.DirectoryInfo;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The deployment directory rules of DirectoryPanel: an empty or duplicate name is refused.
 */
public class DirectoryPanelTest
{
	private static boolean validate(final DirectoryPanel panel, String name, String path) throws Exception
	{
		// Relies on the name field coming first and the path field second among the panel's text
		// fields.
		List<JTextField> fields = ConsoleFixture.find(panel, JTextField.class);
		fields.get(0).setText(name);
		fields.get(1).setText(path);
		// A one-element array carries the result out, since the lambda cannot assign a local
		// variable.
		final boolean[] result = new boolean[1];
		ConsoleFixture.run(() -> result[0] = panel.validateData());
		return result[0];
	}

	@Test
	public void refusesEmptyAndDuplicateNames() throws Exception
	{
		DirectoryPanel panel = new DirectoryPanel(Arrays.asList(new DirectoryInfo("Jobs", "/tmp/jobs")), null);
		assertFalse(validate(panel, " ", "/tmp/x"));
		// Refused though only the case differs from the existing "Jobs".
		assertFalse(validate(panel, "jobs", "/tmp/x"));
		assertFalse(validate(panel, "Other", ""));
		assertTrue(validate(panel, "Other", "/tmp/other"));
		panel.moveViewToData();
		assertEquals("Other", panel.getDirectory().getName());
		assertEquals("/tmp/other", panel.getDirectory().getPath());
	}
}
