package com.ralnoro.scheduler.schmgr;

import static com.ralnoro.scheduler.ConsoleFixture.find;
import static com.ralnoro.scheduler.ConsoleFixture.onEdt;
import static com.ralnoro.scheduler.ConsoleFixture.press;
import static com.ralnoro.scheduler.ConsoleFixture.run;
import static com.ralnoro.scheduler.ConsoleFixture.select;
import static org.junit.Assert.assertEquals;

import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.scheduler.ConsoleFixture;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The filters a user picks above the flows view and a flow's jobs view.
 */
public class FilterTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * The flows view: None at first, then All, then a filter saved on the scheduling server; job filters saved in one
	 * flow's jobs view, one named as the start of the other, both listed, one deleted; the other chosen in another's.
	 * A name that matches a text which is no regular expression is that text.
	 */
	@Test
	public void filters() throws Exception
	{
		ConsoleFixture fx = new ConsoleFixture(m_tmp.getRoot());
		fx.flow("FlowOne", fx.scheduler("OS", ConsoleFixture.OS_CLASSID), fx.deploy("Load"), fx.deploy("Report"));
		fx.flow("FlowTwo", fx.scheduler("OS2", ConsoleFixture.OS_CLASSID), fx.deploy("Load2"), fx.deploy("Clean"));
		fx.flow("FlowThree", fx.scheduler("OS3", ConsoleFixture.OS_CLASSID), fx.deploy("Merge"));

		CustomViewInterface flows = fx.show(fx.rootNode());
		// The filter is None at first, so the table has no rows.
		assertEquals(Collections.emptyList(), rows(flows));
		filter(flows, "All");
		// Rows come in name order, so FlowThree comes before FlowTwo.
		assertEquals(Arrays.asList("FlowOne", "FlowThree", "FlowTwo"), rows(flows));
		save(flows, "On OS2", "Scheduling Server", "matches", "OS2");
		assertEquals(Arrays.asList("FlowTwo"), rows(flows));
		// "Flow[" is no valid regular expression, so it matches as plain text. No flow has that
		// name.
		save(flows, "Odd", "Name", "matches", "Flow[");
		assertEquals(Collections.emptyList(), rows(flows));

		CustomViewInterface one = fx.show(fx.flowNode("FlowOne"));
		assertEquals(Arrays.asList("Load", "Report"), rows(one));
		save(one, "Loads", "Name", "begins with", "Load");
		assertEquals(Arrays.asList("Load"), rows(one));
		// This filter is named "Load", the start of "Loads". Both names must be listed as separate
		// filters.
		save(one, "Load", "Name", "ends with", "port");
		assertEquals(Arrays.asList("Report"), rows(one));
		// All and None come first, then the saved filters in the order they were saved.
		assertEquals(Arrays.asList("All", "None", "Loads", "Load"), choices(one));
		onEdt(() ->
		{
			// This deletes the chosen filter "Load". Afterwards both jobs of FlowOne show again.
			button(one, "Delete Filter").doClick();
			return null;
		});
		assertEquals(Arrays.asList("All", "None", "Loads"), choices(one));
		assertEquals(Arrays.asList("Load", "Report"), rows(one));
		CustomViewInterface two = fx.show(fx.flowNode("FlowTwo"));
		// A job filter saved in FlowOne's view is offered in FlowTwo's view too.
		filter(two, "Loads");
		assertEquals(Arrays.asList("Load2"), rows(two));
		// "Load[" is no regular expression either, so it matches only a job named exactly that.
		// There is none.
		save(two, "Odd", "Name", "matches", "Load[");
		assertEquals(Collections.emptyList(), rows(two));
	}

	/**
	 * Chooses a filter in the view's filter box.
	 */
	private static void filter(CustomViewInterface view, String name) throws Exception
	{
		JComboBox<?> box = find((Container) view.getComponent(), JComboBox.class).get(0);
		onEdt(() ->
		{
			select(box, name);
			return null;
		});
	}

	/**
	 * Saves a one-rule filter through the view's Save Filter... button; the value is typed, or chosen when the
	 * column's values are a set. No message is shown.
	 */
	private static void save(CustomViewInterface view, String name, String column, String operator, String value) throws Exception
	{
		assertEquals(Collections.emptyList(), run(button(view, "Save Filter...")::doClick, dialog ->
		{
			// The first text field is the filter's name.
			find(dialog, JTextField.class).get(0).setText(name);
			select(find(dialog, JComboBox.class).get(0), column);
			select(find(dialog, JComboBox.class).get(1), operator);
			List<JComboBox> boxes = find(dialog, JComboBox.class);
			// A third combo box appears only when the column's values are a set. Otherwise the
			// value goes into the second text field.
			if (boxes.size() > 2)
				select(boxes.get(2), value);
			else
				find(dialog, JTextField.class).get(1).setText(value);
			press("OK").to(dialog);
		}));
	}

	/**
	 * @return the button of the view with that text.
	 */
	private static AbstractButton button(CustomViewInterface view, String text)
	{
		// Throws NoSuchElementException if the view has no button with that text.
		return find((Container) view.getComponent(), AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/**
	 * @return the names of the filters the view's filter box offers.
	 */
	private static List<String> choices(CustomViewInterface view)
	{
		JComboBox<?> box = find((Container) view.getComponent(), JComboBox.class).get(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < box.getItemCount(); i++)
			names.add(box.getItemAt(i).toString());
		return names;
	}

	/**
	 * @return the names the view's table shows.
	 */
	static List<Object> rows(CustomViewInterface view) throws Exception
	{
		JTable table = find((Container) view.getComponent(), JTable.class).get(0);
		// The table is read on the event thread.
		return onEdt(() ->
		{
			List<Object> names = new ArrayList<Object>();
			for (int i = 0; i < table.getRowCount(); i++)
				names.add(table.getValueAt(i, 0));
			return names;
		});
	}
}
