/*
 * Builds a modal dialog that shows the log file of each selected job in its own tab. The
 * constructor stores the schedule manager, the selection and the parent node, then __initialize
 * walks the selection once. Entries that are not jobs are skipped, and jobs without a log path
 * raise an error message box. For every other job, it derives a tab title from the log file name
 * and reads the log through the flow info of the job's node. Panels and titles are kept in
 * parallel arrays indexed by selection position.
 */
package com.ralnoro.scheduler.schmgr.visuals;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.schmgr.FlowNode;
import com.ralnoro.scheduler.schmgr.ScheduleManager;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.server.ServerJobInfo;
import com.ralnoro.scheduler.visuals.swing.MessageUtil;
import com.ralnoro.scheduler.visuals.swing.StandardDialog;
import com.ralnoro.scheduler.visuals.swing.StandardPanel;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class ReadLogfileDialog extends StandardDialog {
	private static final long serialVersionUID = 1L;
	private static final PluginResourceBundle m_bundle = new PluginResourceBundle(ReadLogfileDialog.class);
	private ScheduleManager m_schmgr;
	private Object[] m_elementList;
    private NodeInterface m_parentNode;

	public ReadLogfileDialog(ScheduleManager plugin, Object[] elementList, NodeInterface parentNode) {
		super(plugin.getMainFrame(), m_bundle.getString("ReadLogfileDialog.Title.txt"), true);
		setCancelButtonVisible(false);
		m_schmgr = plugin;
		m_elementList = elementList;
		m_parentNode = parentNode;
		// __initialize reads all three fields, so they must be assigned before this call.
		__initialize();

		setHelpProduct("scheduler");
		setHelpButtonVisible(false);
	}

	public void dispose() {
		super.dispose();
		m_schmgr = null;
		m_elementList = null;
		m_parentNode = null;
	}

	private void __initialize() {
		// Arrays are sized to the whole selection so slot i matches element i; slots for skipped
		// elements stay null.
		int numSelected = m_elementList.length;
		JScrollPane[] panels = new JScrollPane[numSelected];
		String[] tabs = new String[numSelected];
		int count = 0;
		
		for(int i = 0; i < numSelected; i++) {
			if(m_elementList[i] instanceof ServerJobInfo) {
				ServerJobInfo info = (ServerJobInfo)m_elementList[i];
				String logfile = info.getLogFilePath();
				
				if(logfile == null) {
					MessageUtil.displayMessage(m_schmgr.getMainFrame(), m_bundle.messageString("ReadLogfileDialog.ErrorMsg.NoLogfile.fmt", info.getName()), m_bundle.getString("ReadLogfileDialog.Title.txt"), JOptionPane.ERROR_MESSAGE, -1);
				} else {
					// Either separator is accepted; e.g. "C:\logs\run.txt" has no "/", so the
					// backslash index gives "run.txt", then "run". With no separator, index + 1 is
					// 0 and the whole path is kept.
					int index = logfile.lastIndexOf("/");
					
					if(index < 0) {
						index = logfile.lastIndexOf("\\");
					}
					String tab = logfile.substring(index + 1);
					
					index = tab.lastIndexOf(".");
					
					// Requiring index > 0 keeps a leading-dot name such as ".log" intact.
					if(index > 0) {
						tab = tab.substring(0, index);
					}
					// tab titles share the panel's index
					tabs[i] = tab;
					count++;
					
					ServerFlowInfo flow = null;
					AbstractNode node = m_schmgr.getNodeFromInfo(info, m_parentNode);
					
					// A flow node supplies its own flow info; for any other node, the parent is
					// cast to FlowNode and asked instead.
					if(node instanceof FlowNode) {
						flow = ((FlowNode)node).getFlowInfo();
					} else {
						flow = ((FlowNode)node.getParent()).getFlowInfo();
					}
					StringBuffer buffer = info.readLogfile(flow);
					
					// A null read still yields a tab, with an empty scroll pane.
					if(buffer != null) {
						panels[i] = new JScrollPane(new JTextArea(buffer.toString()));
					} else {
						panels[i] = new JScrollPane();
					}
				}
			}
		}
		
		// count counts jobs that had a log path, not successful reads.
		if(count > 0) {
			ReadlogPanel mainpanel = new ReadlogPanel(panels, tabs);
			setMainPanel(mainpanel);	
		} else {
			StandardPanel panel = new StandardPanel();
			JLabel text = new JLabel(m_bundle.getString("ReadLogfileDialog.ErrorMsg.NoLogfiles.txt"));
			panel.add(new JScrollPane(text));
			setMainPanel(panel);
		}
	}

	// *********************
	// Private Inner Classes
	// *********************

	private class ReadlogPanel extends StandardPanel {
		private static final long serialVersionUID = 1L;

		public ReadlogPanel(JScrollPane[] panels, String[] tabs) {
			JTabbedPane tabbedPane = new JTabbedPane();
			tabbedPane.setPreferredSize(new Dimension(550, 300));

			int numPanels = panels.length;

			for (int i = 0; i < numPanels; i++) {
				// Null titles mark skipped selection slots, so those panels are not added.
				if(tabs[i] != null) {
					tabbedPane.add(tabs[i], panels[i]);
				}
			}
			add(tabbedPane);
		}
	}

}
