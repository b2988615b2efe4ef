/*
 * Switches a flow node's content to a diagram view. A new FlowPFDScrollView is built for the flow
 * and set as the node's custom view, then the node's tree path is reselected in the console tree.
 * The main frame shows a wait cursor during the switch.
 */
package com.ralnoro.scheduler.schmgr;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.server.ServerFlowInfo;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditFlowDiagramAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private static final PluginResourceBundle m_bundle = new PluginResourceBundle(EditFlowDiagramAction.class);

    private ServerFlowInfo m_flow;
    private ScheduleManager m_schmgr;
    private FlowNode m_node;


    public EditFlowDiagramAction(ServerFlowInfo flow, ScheduleManager plugin, FlowNode node) {

	m_flow = flow;
	m_schmgr = plugin;
	m_node = node;

	String nameText = m_bundle.getString("EditFlowDiagramAction.Name.txt");
	putValue(NAME, Util.getLabelWithoutMnemonic(nameText));
	putValue(MNEMONIC_KEY, Util.getDisplayedMnemonic(nameText));
	putValue(SMALL_ICON, IconUtil.getIcon(IconUtil.ACTION_EditFlowDiagram));
	putValue(SHORT_DESCRIPTION, m_bundle.getString("EditFlowDiagramAction.ShortDescription.txt"));
    }

    public void actionPerformed(ActionEvent ae) {

	m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	// set a new CustomView on this flow node
	FlowPFDScrollView view = new FlowPFDScrollView(m_flow, m_schmgr, m_node);
	// The view is installed on the node before its keyboard handling is reset.
	m_node.setCustomView(view);
	view.resetPFDKeyboard();

	// notify the tree about the new custom view
	try {
	    // Only a MainConsole exposes the tree; any failure in this block is swallowed, so the
	    // cursor is still restored below.
	    ConsoleInterface console = m_node.getPlugin().getConsole();
	    if (console instanceof MainConsole) {
		((MainConsole)console).getTree().setSelectionPath(m_node.getTreePath());
	    }
	} catch (Exception ex) {
	}

	m_schmgr.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
