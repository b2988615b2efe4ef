package com.ralnoro.scheduler.visuals.swing;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.model.FlowInfo;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Panel that sets when a flow counts as completed: when all its jobs have ended,
 * when all have succeeded, or as soon as one fails.
 */
public class FlowCompletionPanel extends StandardPanel
{
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(FlowCompletionPanel.class);

	private FlowInfo m_info;
	private JRadioButton[] m_rdoLevels = new JRadioButton[3];

	/**
	 * Creates the panel.
	 * @param frame the owning frame
	 * @param info the flow
	 */
	public FlowCompletionPanel(Frame frame, FlowInfo info)
	{
		super(new GridLayout(0, 1));
		m_info = info;
		setBorder(BorderFactory.createTitledBorder(m_bundle.getString("FlowCompletionPanel.Title.txt")));
		ButtonGroup group = new ButtonGroup();
		for (int level = 0; level < m_rdoLevels.length; level++)
		{
			m_rdoLevels[level] = new JRadioButton(m_bundle.getString("FlowCompletionPanel.Level" + level + ".txt"));
			group.add(m_rdoLevels[level]);
			add(m_rdoLevels[level]);
		}
	}

	/**
	 * The flow the panel edits.
	 * @return the flow
	 */
	public FlowInfo getInfo()
	{
		return m_info;
	}

	public boolean moveDataToView()
	{
		m_rdoLevels[m_info.getCompletionLevel()].setSelected(true);
		return true;
	}

	public boolean moveViewToData()
	{
		for (int level = 0; level < m_rdoLevels.length; level++)
		{
			if (m_rdoLevels[level].isSelected())
				m_info.setCompletionLevel(level);
		}
		return true;
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for (JRadioButton button : m_rdoLevels)
			button.setEnabled(enabled);
	}
}
